/*
 * Compound view pairing an icon with a text line built from a format string resource; setInitDate
 * sets the icon and loads the format, and setDate then fills that format with a value.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.zcl.R;

public class StatisticsNumberLayout extends LinearLayout {

    private ImageView mIcon;
    private TextView mInfo;

    private String mFormat;

    public StatisticsNumberLayout(Context context) {
        super(context);
        init();
    }

    public StatisticsNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatisticsNumberLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_statistics_number,this);
        mIcon=(ImageView) findViewById(R.id.iv_icon);
        mInfo=(TextView) findViewById(R.id.tv_info);
    }

    public void setInitDate(int iconId,int txtIdFormat){
        mIcon.setImageResource(iconId);
        mFormat=getContext().getString(txtIdFormat);
    }

    public void setDate(String val){
        // Requires a prior setInitDate call, otherwise mFormat is null and String.format throws.
        // With a format of "%s plays" and value "12" the text reads "12 plays".
        mInfo.setText(String.format(mFormat,val));
    }
}
