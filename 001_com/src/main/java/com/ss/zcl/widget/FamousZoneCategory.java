package com.ss.zcl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.MingrenZoneDetailActivity;
import com.ss.zcl.model.net.CategoryResponse;

import java.util.List;

import totem.util.FileUtil;
import totem.widget.HighlightButton;

/**
 *  名人专区分类
 */
public class FamousZoneCategory extends RelativeLayout {
    
    /**
     * Shrink shows two rows with an expand cell; expand shows four rows with an "other" cell.
     */
    public static final int TYPE_SHRINK = 0;
    public static final int TYPE_EXPAND = 1;
    
    private int spaceSize;
    private int blockWidth;
    private int blockHeight;
    private int type;
    
    private List<CategoryResponse.Category> categories;
    
    /**
     * Changing the type rebuilds the whole grid at once.
     */
    public void setType(int type) {
        this.type = type;
        fillBlocks();
    }
    
    
    public FamousZoneCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FamousZoneCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FamousZoneCategory(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The grey shows through the gaps between blocks and acts as grid lines.
        setBackgroundColor(0xffd3d3d3);
        
        // The gap scales with the screen but never drops below one pixel, so blocks stay apart.
        spaceSize = (int)(1 * Constants.screenWidthScale);
        if (spaceSize < 1) {
            spaceSize = 1;
        }
        // Five columns with four gaps fill the screen width. With width 720 and gap 1: (720 - 4) /
        // 5 = 143.
        blockWidth = (Constants.screenWidth  - spaceSize*4)/5;
        // Keeps a 127:125 width-to-height ratio. With width 143: 143 / 127 * 125 = 140.7,
        // truncated to 140.
        blockHeight = (int)(blockWidth/127f * 125f);
        
        // Padding equal to the gap shows the grey above the first row and below the last.
        setPadding(0, spaceSize, 0, spaceSize);
        
        String jsonStr = FileUtil.readAssets(context, "famous_zone_category.txt");
        categories = JSON.parseArray(jsonStr, CategoryResponse.Category.class);
        
        // Runs last, because fillBlocks needs the sizes and the parsed categories.
        setType(TYPE_SHRINK);
    }

    /**
     * Needs at least 9 categories for shrink and 19 for expand. Fewer throws
     * IndexOutOfBoundsException.
     */
    private void fillBlocks() {
        // Without this, each setType call would stack a new grid on top of the old one.
        removeAllViews();
        
        int rowSize;
        if (this.type == TYPE_SHRINK) {
            rowSize = 2;
        } else {
            rowSize = 4;
        }
        
        for (int row=0; row<rowSize; row++) {
            for (int column=0; column<5; column++) {
                final CategoryResponse.Category category;
                // the last cell of the last row is the expand / other button
                if (row == rowSize - 1 && column == 4) {
                    category = null;
                } else {
                    // Row-major index. Row 1, column 2 gives 7.
                    category = categories.get(row*5 + column);
                }
                View block = generateABlock(category);
                
                // Blocks are placed by margins. With block 143 and gap 1, column 2 starts at 288.
                int x = (blockWidth + spaceSize) * column;
                int y = (blockHeight + spaceSize) * row;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(blockWidth, blockHeight);
                lp.leftMargin = x;
                lp.topMargin = y;
                addView(block, lp);
            }
        }
    }

    private View generateABlock(final CategoryResponse.Category category) {
        Button block = new HighlightButton(getContext());
        block.setBackgroundColor(0xfff7f7f7);
        if (category != null) {
            // Sort is one-based and the drawable suffix is zero-based, so sort 1 uses
            // celebrity_list_icon_0.
            int bgResId = getResources().getIdentifier("celebrity_list_icon_" + (category.getSort() - 1), "drawable", getContext().getPackageName());
            block.setBackgroundResource(bgResId);
            block.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MingrenZoneDetailActivity.show(getContext(), category.getType(), 3, category);
                }
            });
        } else {
            // The trailing cell gets no click listener here; only its image depends on the type.
            block.setBackgroundResource((this.type == TYPE_SHRINK)?R.drawable.celebrity_list_btn_expand:R.drawable.icon_list_other);
        }
        return block;
    }

}
