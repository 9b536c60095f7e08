/*
 * Adds no behaviour to ListView: both constructors pass straight through, so it measures, scrolls
 * and recycles rows exactly as ListView does.
 */
package totem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of past periods (weeks, months, years) a chart can be looked back at. A plain list:
 * no header row, so item i is at position i.
 */
public class GetTimeListView extends ListView {

	public GetTimeListView(Context context) {
		super(context);
	}

	public GetTimeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
