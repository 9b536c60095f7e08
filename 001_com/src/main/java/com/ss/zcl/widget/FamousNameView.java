package com.ss.zcl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ss.zcl.Constants;
import com.ss.zcl.util.PinyinUtil;

import totem.util.LogUtil;

public class FamousNameView extends View{
    
    public enum Type{
        VERTICAL,HORIZONTAL
    }
    
    public FamousNameView(Context context) {
        super(context);
        init(context);
    }

    public FamousNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FamousNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.d(this, "onMeasure");
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        Rect r = getSizeOfChars(name);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec((int) (62 * Constants.screenWidthScale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(r.height(), MeasureSpec.EXACTLY));
    }
    
    /**
     * In VERTICAL mode the text is drawn rotated, so the glyph's width and height trade places.
     */
    private Rect getSizeOfChar(char c){
        Rect rect = new Rect();
        paint.getTextBounds(""+c, 0, 1, rect);
        if(type == Type.VERTICAL)
            return new Rect(0,0,rect.height(),rect.width());
        else
            return new Rect(0,0,rect.width(),rect.height());
    }
    
    private Rect getSizeOfChars(String str){
        if(type != Type.VERTICAL){
            int width = 0;
            int singleHeight = 0;
            for(int i = 0 ; i < str.length() ; i++){
                Rect r = getSizeOfChar(str.charAt(i));
                if(r.width() > width)
                    width = r.width();
                if(r.height() > singleHeight)
                    singleHeight = r.height();
            }
            // Adds 0.3 of a row below the last glyph: 3 characters with 40 px rows and padding 3
            // give 120 + 6 + 12 = 138; an empty name gives 0.
            int height = singleHeight*str.length() + charPadding*Math.max(0, str.length()-1) + (int)(singleHeight*0.3);
            return new Rect(0,0,width,height);
        }else{
            Rect rect = new Rect();
            paint.getTextBounds(str, 0, str.length(), rect);
            // Swapped so that the rotated string's length becomes the view's height.
            return new Rect(0,0,rect.height(),rect.width());
        }
    }

    private void init(Context context){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffe49305);
        paint.setTextSize(40 * Constants.screenWidthScale);
        charPadding = (int)(3 * Constants.screenWidthScale);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds;
        if(type == Type.VERTICAL){
            bounds = getSizeOfChars(name);
            canvas.rotate(90);
            // After the clockwise rotation the canvas x axis runs down the view; shifting by
            // -getWidth() brings the drawing back into the visible area.
            canvas.translate(0, -getWidth());
            // bounds.width() holds the text height here, so this baseline centers the rotated text
            // across the view's width.
            canvas.drawText(name, 0, getWidth()/2+bounds.width()/2, paint);
        }else{
            if(name.length()<=0)
                return;
            int x = 0;
            int y = 0;
            int width = 0;
            int singleHeight = 0;
            for(int i = 0 ; i < name.length() ; i++){
                Rect r = getSizeOfChar(name.charAt(i));
                if(r.width() > width)
                    width = r.width();
                if(r.height() > singleHeight)
                    singleHeight = r.height();
            }
            for(int i= 0 ; i < name.length() ; i++){
                char c = name.charAt(i);
                Rect r = getSizeOfChar(c);
                // Each glyph is centered on the view's horizontal middle with its baseline one row
                // below y; y then advances by a row plus the padding.
                canvas.drawText(""+c, getWidth()/2 + x - r.width()/2,y+singleHeight,paint);
                y += charPadding+singleHeight;
            }
        }
    }
    
    /**
     * Starts empty and HORIZONTAL, so measuring and drawing work before setName is called.
     */
    private String name = "";
    private Paint paint;
    private Type type = Type.HORIZONTAL;
    private int charPadding;
    
    public void setName(String n){
        LogUtil.d("setName:"+n);
        if(n == null)
            n = "";
        name = n;
        if(PinyinUtil.isFirstCharChinese(name)){
            type = Type.HORIZONTAL;
        }else{
            type = Type.VERTICAL;
        }
        requestLayout();
        invalidate();
    }
}
