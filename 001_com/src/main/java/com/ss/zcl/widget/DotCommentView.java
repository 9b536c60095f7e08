/*
 * Shows a dot button that toggles a row of flower, comment and report buttons with in and out
 * animations, and reports taps to an IListener. Open or closed is read only from the row's
 * visibility. The animated show sets VISIBLE before its animation starts, while the animated hide
 * sets INVISIBLE only when its animation ends. showButtons and hideButtons change the state at
 * once without notifying the listener. onShow and onHide are called with fromUser true, and only
 * from the dot tap.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.ss.zcl.R;

/**
 * 微信圈点赞评论组件
 */
public class DotCommentView extends RelativeLayout {

	private View layoutBtns;

	private IListener listener;

	public interface IListener {
		void onShow(boolean fromUser);

		void onHide(boolean fromUser);

		void onFlowerClick();

		void onCommentClick();

		void onReportClick();
	}

	public DotCommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public DotCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public DotCommentView(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dot_comment_view, this, false);
		addView(contentView);

		layoutBtns = contentView.findViewById(R.id.layout_btns);
		contentView.findViewById(R.id.btn_dot).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Because the out animation leaves the row VISIBLE until it ends, a second tap
				// during it sees VISIBLE again and restarts the hide instead of showing.
				if (layoutBtns.getVisibility() == View.VISIBLE) {
					hideButtonsWithAnimation();
					if (listener != null) {
						listener.onHide(true);
					}
				} else {
					showButtonsWithAnimation();
					if (listener != null) {
						listener.onShow(true);
					}
				}
			}
		});

		// One listener serves all three buttons and dispatches by view id; the null checks make
		// taps before setListener do nothing.
		OnClickListener btnOnClickListenr = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_flower:
					if (listener != null) {
						listener.onFlowerClick();
					}
					break;
				case R.id.btn_comment:
					if (listener != null) {
						listener.onCommentClick();
					}
					break;
				case R.id.btn_report:
					if (listener != null) {
						listener.onReportClick();
					}
					break;
				default:
					break;
				}
			}
		};

		contentView.findViewById(R.id.btn_flower).setOnClickListener(btnOnClickListenr);
		contentView.findViewById(R.id.btn_comment).setOnClickListener(btnOnClickListenr);
		contentView.findViewById(R.id.btn_report).setOnClickListener(btnOnClickListenr);
	}

	/**
	 * clearAnimation stops any running in or out animation so it cannot override the state set
	 * here; INVISIBLE keeps the row's space in the layout.
	 */
	public void hideButtons() {
		layoutBtns.clearAnimation();
		layoutBtns.setVisibility(View.INVISIBLE);
	}

	public void showButtons() {
		layoutBtns.clearAnimation();
		layoutBtns.setVisibility(View.VISIBLE);
	}

	public void showButtonsWithAnimation() {
		Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.dot_comment_view_in);
		// Made visible before the in animation starts so the animation plays on a shown view.
		layoutBtns.setVisibility(View.VISIBLE);
		ani.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		layoutBtns.startAnimation(ani);
	}

	public void hideButtonsWithAnimation() {
		Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.dot_comment_view_out);

		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The row stays visible while the out animation plays and is hidden only here,
				// when it finishes.
				layoutBtns.setVisibility(View.INVISIBLE);
			}
		});
		
		layoutBtns.startAnimation(ani);
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}
}
