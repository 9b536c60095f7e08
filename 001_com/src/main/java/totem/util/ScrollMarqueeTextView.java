/*
 * A ScrollView subclass; each of its three constructors only passes its arguments to the matching
 * ScrollView constructor, so it is created exactly as a ScrollView would be.
 */
package totem.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

public class ScrollMarqueeTextView extends ScrollView {
    private TextView tv;

    public ScrollMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollMarqueeTextView(Context context) {
        super(context);
    }

    private void init(Context context) {

    }
}
