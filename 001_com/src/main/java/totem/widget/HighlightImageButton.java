/*
 * ImageButton that clears its background on every image change, including a null image. It wraps
 * any non-null image that is not a StateListDrawable in a HighlightDrawable before ImageButton
 * receives it.
 */
package totem.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class HighlightImageButton extends ImageButton {

    public HighlightImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HighlightImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightImageButton(Context context) {
        super(context);
    }

    @Override
    public void setImageDrawable(Drawable d) {
        setBackgroundResource(0);
        // A StateListDrawable already carries its own per-state images, so it is kept as given,
        // and null clears the image.
        if (d == null || d instanceof StateListDrawable) {
            super.setImageDrawable(d);
        } else {
            HighlightDrawable layer = new HighlightDrawable(d);
            super.setImageDrawable(layer);
        }
    }

}
