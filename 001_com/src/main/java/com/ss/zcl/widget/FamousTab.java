package com.ss.zcl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.util.Util;

public class FamousTab extends RelativeLayout {
    private ImageView iv;
    private TextView tv;
    private ImageView ivDot;

    public FamousTab(Context context) {
        super(context);
        init(context,null);
    }

    public FamousTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public FamousTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }
    
    private void init(Context context,AttributeSet attrs){
        // Inflated without attaching and then added, so the children can be looked up right after.
        View view = LayoutInflater.from(context).inflate(R.layout.famous_tab, this, false);
        addView(view);
        iv = (ImageView) findViewById(R.id.iv);
        tv = (TextView) findViewById(R.id.tv);
        ivDot = (ImageView) findViewById(R.id.iv_dot);
        // The final color fields below are assigned before any constructor body runs, so they are
        // usable here even though they are declared later.
        setBackgroundColor(COLOR_NORMAL);
        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.famous_tab);
            // Indices refer to attributes of R.styleable.famous_tab
            int picId = a.getResourceId(1, R.drawable.ic_launcher);
            int txtId = a.getResourceId(0, R.string.app_name);
            a.recycle();
            
            iv.setImageResource(picId);
            setText(txtId);
        }
        Util.resizeAllView(view, Constants.screenWidthScale, true);
    }
    
    public void setText(int txtId){
        tv.setText(txtId);
    }
    
    public void setText(String txt){
        tv.setText(txt);
    }

    private final int COLOR_HIGHLIGHT = 0xff181818;
    private final int COLOR_NORMAL = 0xff2d2d2d;
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            setBackgroundColor(COLOR_NORMAL);
            break;
        case MotionEvent.ACTION_DOWN:
            setBackgroundColor(COLOR_HIGHLIGHT);
            break;
        }
        // The base class still decides whether the event is consumed; the color change happens
        // either way.
        return super.onTouchEvent(event);
    }

    public void setMsgCount(int count){
        // Zero or a negative count hides the dot with INVISIBLE, so it keeps its space in the
        // layout.
        if(count<=0)
            ivDot.setVisibility(INVISIBLE);
        else
            ivDot.setVisibility(VISIBLE);
    }
}
