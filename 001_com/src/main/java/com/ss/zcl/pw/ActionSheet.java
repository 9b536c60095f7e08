/*
 * Builds the whole dialog in code on each show(): a padded vertical LinearLayout holding an
 * optional gray title and one full-width Button per item, inside a transparent window pinned to
 * the bottom and stretched to full width. The setters only store values, so call them before
 * show(); later changes affect only the next show().
 */
package com.ss.zcl.pw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import totem.util.DensityUtil;

/**
 * A sheet of choices that rises from the bottom of the screen: an optional title and one button
 * per item. Tapping an item closes the sheet and tells the listener its index and text; tapping
 * outside or Back only closes it. Each getInstance gives a new sheet.
 */
public class ActionSheet {

	private Context context;
	private String title;
	private String[] items;
	private IListener listener;

	private ActionSheet(Context context) {
		this.context = context;
	}

	public static ActionSheet getInstance(Context context) {
		return new ActionSheet(context);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}

	public void show() {
		// show() creates a new Dialog each time, so calling it twice stacks two sheets.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);

		int pad = DensityUtil.dip2px(context, 10);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(pad, pad, pad, pad);
		content.setBackgroundColor(0xfff4f1ea);

		// isEmpty treats null and "" alike, so either one leaves out the title view.
		if (!TextUtils.isEmpty(title)) {
			TextView tvTitle = new TextView(context);
			tvTitle.setText(title);
			tvTitle.setTextColor(Color.GRAY);
			tvTitle.setGravity(Gravity.CENTER);
			tvTitle.setPadding(pad, pad, pad, pad);
			content.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// A null items array shows only the title, or an empty padded panel if there is no title.
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				// Copied into finals so each click listener keeps its own index and text rather
				// than the values from the last loop pass.
				final int index = i;
				final String item = items[i];
				Button btn = new Button(context);
				btn.setText(item);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The sheet is dismissed before the callback, so the listener can open
						// another dialog without this one still showing.
						dialog.dismiss();
						// listener is read at click time, so calling setListener after show()
						// changes what a click reports.
						if (listener != null) {
							listener.onItemClicked(index, item);
						}
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Integer division: a pad of 21 gives a 10 px gap above each button.
				lp.topMargin = pad / 2;
				content.addView(btn, lp);
			}
		}

		dialog.setContentView(content);
		Window window = dialog.getWindow();
		// A transparent window background removes the dialog's own frame, so only the panel's
		// color shows.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		dialog.show();
	}

	/**
	 * Called from a button's click after the sheet is dismissed; index is the item's position in
	 * the array given to setItems.
	 */
	public interface IListener {
		void onItemClicked(int index, String item);
	}
}
