/*
 * A dot button shows or hides a strip holding flower and comment buttons, with an in or out
 * animation, and reports toggles and button taps to one optional listener. Each callback site
 * checks the listener for null, so leaving it unset only silences events. hideButtons and
 * showButtons change the strip at once and stop any animation that is running.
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
 * 说说的“点击评论”按钮的View
 * 
 */
public class MoodPostDotCommentView extends RelativeLayout{
	
	/**
	 * Its visibility is the toggle state. INVISIBLE rather than GONE keeps its space in the
	 * layout.
	 */
	private View layoutBtns;
	
	private onMoodPostDotCommentListener onMoodDotCommentListener;
	
	public MoodPostDotCommentView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	public MoodPostDotCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public MoodPostDotCommentView(Context context) {
		super(context);
		
		init(context);
	}
	
	private void init(Context context){
		
		View contentView = LayoutInflater.from(context).inflate(R.layout.activity_mood_post_dot_comment, this, false);
		addView(contentView);
		
		layoutBtns = contentView.findViewById(R.id.layout_btns);
		
		View btnDot = contentView.findViewById(R.id.btn_dot);
		btnDot.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The strip stays VISIBLE until the out animation ends, so a second tap during
				// that animation takes the show branch.
				if(layoutBtns.getVisibility() == View.VISIBLE){
					hideButtonsWithAnimation();
					if(onMoodDotCommentListener != null){
						// Clicks report causeByClick as true; no shown caller passes false.
						onMoodDotCommentListener.onHide(true);
					}
				}else{
					showButtonsWithAnimation();
					if(onMoodDotCommentListener != null){
						onMoodDotCommentListener.onShow(true);
					}
				}
			}
		});
		
		// One listener serves both buttons and picks the callback by view id.
		OnClickListener btnOnClickListenr = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.btn_flower:
					if(onMoodDotCommentListener != null){
						onMoodDotCommentListener.onFlowerClick();
					}
					break;
				case R.id.btn_comment:
					if(onMoodDotCommentListener != null){
						onMoodDotCommentListener.onCommentClick();
					}
					break;
				}
			}
		};
		
		contentView.findViewById(R.id.btn_flower).setOnClickListener(btnOnClickListenr);
		contentView.findViewById(R.id.btn_comment).setOnClickListener(btnOnClickListenr);
	}
	
	/**
	 * 隐藏两个按钮（没有动画）
	 */
	public void hideButtons(){
		// Stops any running show or hide animation so the plain visibility set next takes effect
		// at once.
		layoutBtns.clearAnimation();
		layoutBtns.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 显示两个按钮（没有动画）
	 */
	public void showButtons(){
		layoutBtns.clearAnimation();
		layoutBtns.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示两个按钮（有动画）
	 */
	public void showButtonsWithAnimation(){
		Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.dot_comment_view_in);
		// Made visible before starting so that the in animation is drawn.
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
	
	/**
	 * 隐藏两个按钮（有动画）
	 */
	public void hideButtonsWithAnimation(){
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
				// Hidden only when the animation ends, so the buttons stay on screen while the out
				// animation plays.
				layoutBtns.setVisibility(View.INVISIBLE);
			}
		});
		layoutBtns.startAnimation(ani);
	}
	
	/**
	 * onShow and onHide report the strip toggling; onFlowerClick and onCommentClick report button
	 * taps.
	 */
	public interface onMoodPostDotCommentListener{
		public void onShow(boolean causeByClick);
		public void onHide(boolean causeByClick);
		
		public void onFlowerClick();
		public void onCommentClick();
	}
	
	public void setOnMoodPostDotCommentListener(
			onMoodPostDotCommentListener onMoodDotCommentListener) {
		this.onMoodDotCommentListener = onMoodDotCommentListener;
	}

}
