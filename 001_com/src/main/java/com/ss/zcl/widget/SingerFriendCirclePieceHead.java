/*
 * A section header for the singer friend circle whose title, height and click target all follow
 * the Type passed to setType. FAMOUS, FRIEND and FRIENDS each get their own title and open their
 * own list activity on click, and only FAMOUS is made taller. A click before setType does nothing,
 * and setMsgCount shows a dot whenever the count is positive.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.BottomSingersActivity;
import com.ss.zcl.activity.FamiliarSingersActivity;
import com.ss.zcl.activity.MingrenZoneActivity;
import com.ss.zcl.util.Util;

public class SingerFriendCirclePieceHead extends RelativeLayout implements View.OnClickListener {

	private View contentView;
	private TextView tvTitle;
	private ImageView ivDot;
	
	public SingerFriendCirclePieceHead(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public SingerFriendCirclePieceHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SingerFriendCirclePieceHead(Context context) {
		super(context);
		init(context, null);
	}
	
	private void init(Context context, AttributeSet attrs) {
		contentView = LayoutInflater.from(context).inflate(R.layout.activity_singer_friend_circle_lines_piece_head, this, false);
		addView(contentView);
		
		float scale = Constants.screenWidthScale;
		
		tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		ivDot = (ImageView) contentView.findViewById(R.id.iv_dot);
		
		// The header, its title and its "more" text are each scaled by the screen-width factor.
		Util.resizeView(contentView, scale);
		Util.resizeView(tvTitle, scale);
		Util.resizeView(contentView.findViewById(R.id.tv_more), scale);
		
		setOnClickListener(this);
	}
	
	public void setType(SingerFriendCirclePieceLine.Type type) {
		this.type = type;
		switch (type) {
		case FAMOUS:
			tvTitle.setText(R.string.famous_singer_friends);
			// Height grows by 2200 / 1500, about 1.47 times, as the FAMOUS tiles do; calling
			// setType with FAMOUS again scales it again.
			LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
			lp.height *= (2200.0F / 1500.0F);
			contentView.setLayoutParams(lp);
			break;
		case FRIEND:
			tvTitle.setText(R.string.friend_singer_friends);
			break;
		case FRIENDS:
			tvTitle.setText(R.string.friends_singer_friends);
		}
	}
	
	private SingerFriendCirclePieceLine.Type type;

	@Override
	public void onClick(View v) {
		Context context = getContext();
		// Nothing happens until setType has given the header a type.
		if (type != null) {
			switch (type) {
			case FAMOUS:
				context.startActivity(new Intent(context, MingrenZoneActivity.class));
				break;
			case FRIEND:
				context.startActivity(new Intent(context, FamiliarSingersActivity.class));
				break;
			case FRIENDS:
				context.startActivity(new Intent(context, BottomSingersActivity.class));
				break;
			}
		}
	}
	
	public void setMsgCount(int count) {
		if (count <= 0) {
			// INVISIBLE keeps the dot's space, so the title does not shift when the dot is shown
			// or hidden.
			ivDot.setVisibility(View.INVISIBLE);
		} else {
			ivDot.setVisibility(View.VISIBLE);
		}
	}

}
