package com.ss.zcl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ss.zcl.R;

import totem.widget.HighlightButton;

public class EditTextInput extends LinearLayout {
    private EditText mInput;
    private HighlightButton mCleanInput;
    private ImageView mSearchIcon;

    public EditTextInput(Context context) {
        super(context);
        init();
    }

    public EditTextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttrs(context, attrs);
    }

    public EditTextInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        initAttrs(context, attrs);
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_edit_text_input, this);

        mInput = (EditText) findViewById(R.id.et_input);
        mCleanInput = (HighlightButton) findViewById(R.id.btn_clear_input);
        mSearchIcon = (ImageView) findViewById(R.id.iv_search_icon);

        initListener();
    }

    // Indices below refer to attributes of R.styleable.EditTextInput
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.EditTextInput);
        // The raw int goes straight to setVisibility, so the attribute must hold View.VISIBLE (0),
        // INVISIBLE (4) or GONE (8); the default 0 leaves the icon visible.
        int searchIconVisibility = a.getInt(0, 0);
        mSearchIcon.setVisibility(searchIconVisibility);

        // -1 marks an absent attribute; a size that resolves to exactly -1 px is treated the same
        // way and leaves the view unchanged.
        int searchIconW = a
                .getDimensionPixelOffset(1, -1);
        if (searchIconW != -1) {
            setViewWidth(mSearchIcon, searchIconW);
        }

        int searchIconH = a
                .getDimensionPixelOffset(2, -1);
        if (searchIconH != -1) {
            setViewHeight(mSearchIcon, searchIconH);
        }

        int cleanBtnH = a.getDimensionPixelOffset(4, -1);
        if (cleanBtnH != -1) {
            setViewHeight(mCleanInput, cleanBtnH);
        }

        int cleanBtnW = a.getDimensionPixelOffset(3, -1);
        if (cleanBtnW != -1) {
            setViewWidth(mCleanInput, cleanBtnW);
        }
        
        int inputSize = a.getDimensionPixelOffset(5, -1);
        if(inputSize != -1){
            // The dimension arrives already in pixels, so COMPLEX_UNIT_PX avoids a second scaling:
            // 16dp on a 2x screen arrives as 32 and is applied as 32 px.
            mInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputSize);
        }
        
        String inputHint = a.getString(6);
        // Without a hint attribute getString returns null, which leaves the field with no hint.
        mInput.setHint(inputHint);

    }

    private void initListener() {
        mInput.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change, including the empty text set by the clear button, so the
                // button's visibility follows the current content.
                if(!TextUtils.isEmpty(s.toString()))
                    mCleanInput.setVisibility(View.VISIBLE);
                else
                    mCleanInput.setVisibility(View.INVISIBLE);
            }
        });
        
        mCleanInput.setOnClickListener(new View.OnClickListener() {            
            @Override
            public void onClick(View v) {
                mInput.setText(null);
            }
        });
    }

    public EditText getEditText() {
        return mInput;
    }

    public ImageView getSearchIcon() {
        return mSearchIcon;
    }

    private void setViewWidth(View v, int w) {
        ViewGroup.LayoutParams oldLp = v.getLayoutParams();
        if (oldLp instanceof LinearLayout.LayoutParams) {
            // Inside this class LayoutParams resolves to the inherited LinearLayout.LayoutParams,
            // so this cast matches the instanceof check above it.
            LinearLayout.LayoutParams lp = (LayoutParams) oldLp;
            lp.width = w;
            // Setting the params again makes the view relayout with the new size; params of any
            // other layout type are left untouched and the size request is ignored.
            v.setLayoutParams(lp);
        } else if (oldLp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) oldLp;
            lp.width = w;
            v.setLayoutParams(lp);
        }
    }

    private void setViewHeight(View v, int h) {
        ViewGroup.LayoutParams oldLp = v.getLayoutParams();
        if (oldLp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LayoutParams) oldLp;
            lp.height = h;
            v.setLayoutParams(lp);
        } else if (oldLp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) oldLp;
            lp.height = h;
            v.setLayoutParams(lp);
        }
    }
}
