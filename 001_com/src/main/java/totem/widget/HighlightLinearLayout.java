/*
 * Clickable LinearLayout whose background setter wraps any non-null drawable that is not a
 * StateListDrawable in a HighlightDrawable. Null and StateListDrawable backgrounds pass through
 * unchanged.
 */
package totem.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HighlightLinearLayout extends LinearLayout{

    public HighlightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }

    public HighlightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HighlightLinearLayout(Context context) {
        super(context);
        init(context);
    }


    private void init(final Context context) {
        // Every constructor makes the layout clickable, so it takes press events and gets pressed
        // state even without a click listener.
        setClickable(true);
    }
    
    @Override
    public void setBackgroundDrawable(Drawable d) {
        if (d == null || d instanceof StateListDrawable) {
            super.setBackgroundDrawable(d);
        } else {
            HighlightDrawable layer = new HighlightDrawable(d);
            super.setBackgroundDrawable(layer);
        }
    }
}
