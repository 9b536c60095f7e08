/*
 * Shows a three-tab bottom bar whose labels and click targets depend on two things: whether the id
 * passed to setFamousId equals Constants.uid (the user's own page or someone else's), and whether
 * the host context is a FamousAccountActivity. init inflates the layout and routes the three tab
 * containers to onClick. setFamousId relabels the tabs. onClick compares the stored id again at
 * click time to pick the screen to open, so the id should be set before the user taps.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FamousAccountActivity;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.MingrenZoneActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.ZhaoCaiStrategyActivity;

public class BottomMenuLayoutMingren extends RelativeLayout implements OnClickListener {

	private View contentView;

	private TextView tvPrivateHomePage;
	private TextView tvPersonalHomepage;
	private TextView tvZhaocaiAccount;

	private String famousId;
	private String famousNick;
	private String famousOfusername;

	public BottomMenuLayoutMingren(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public BottomMenuLayoutMingren(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public BottomMenuLayoutMingren(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context) {
		// Passing this as the root with attachToRoot false lets the XML root keep RelativeLayout
		// layout params; the view is then attached explicitly by addView.
		contentView = LayoutInflater.from(context).inflate(R.layout.bottom_menu_mingren, this, false);
		addView(contentView);

		tvPrivateHomePage = (TextView) contentView.findViewById(R.id.tv_private_homepage);
		tvPersonalHomepage = (TextView) contentView.findViewById(R.id.tv_personal_homepage);
		tvZhaocaiAccount = (TextView) contentView.findViewById(R.id.tv_zhaocai_account);

		// The clickable views are the three tab containers, not the TextViews above; findViewById
		// on this reaches them because contentView is already a child.
		findViewById(R.id.bottom_menu_private_page).setOnClickListener(this);
		findViewById(R.id.bottom_menu_personal_page).setOnClickListener(this);
		findViewById(R.id.bottom_menu_zhaocai_page).setOnClickListener(this);

		// Sets the starting label only; setFamousId later overwrites all three labels, repeating
		// the same FamousAccountActivity check.
		if (getContext() instanceof FamousAccountActivity) {
			tvZhaocaiAccount.setText(R.string.zhaocai_strategy);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_menu_private_page: {
			//私房首页
			if (!Constants.uid.equals(famousId)) {
				Intent intent = new Intent(getContext(), MingrenZoneActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				getContext().startActivity(intent);
			}
		}
			break;
		case R.id.bottom_menu_personal_page:
			//个人主页（我的主页+明星主页）
			if (Constants.uid.equals(famousId)) {
				gotoPage(MyHomeActivity.class);
			} else {
				FriendsHomeActivity.show(getContext(), famousNick, famousId);
			}

			break;
		case R.id.bottom_menu_zhaocai_page:
			//招财账户（招财账户页+明人招财策略+现金招财策略）
			if (Constants.uid.equals(famousId)) {
				if (getContext() instanceof FamousAccountActivity) {
					ZhaoCaiStrategyActivity.show((BaseActivity) getContext(), ZhaoCaiStrategyActivity.ShowType.Cash);
				} else {
					gotoPage(FamousAccountActivity.class);
				}
			} else {
				ZhaoCaiStrategyActivity.show((BaseActivity) getContext(), ZhaoCaiStrategyActivity.ShowType.MingRen);
			}

			break;

		default:
			break;
		}
	}

	private void gotoPage(Class activityClass) {
		Context context = getContext();
		context.startActivity(new Intent(context, activityClass));
	}

	private void gotoLogin() {
		gotoPage(LoginActivity.class);
	}

	/**
	 * Relabels all three tabs at once, e.g. own id gives private_homepage / my_homepage /
	 * zhaocai_account (zhaocai_strategy inside FamousAccountActivity).
	 */
	public void setFamousId(String famousId) {
		this.famousId = famousId;
		if (Constants.uid.equals(famousId)) {
			// 自己的私房
			tvPrivateHomePage.setText(R.string.private_homepage);
			tvPersonalHomepage.setText(R.string.my_homepage);
			if (getContext() instanceof FamousAccountActivity) {
				tvZhaocaiAccount.setText(R.string.zhaocai_strategy);
			} else {
				tvZhaocaiAccount.setText(R.string.zhaocai_account);
			}
		} else {
			// 别人的私房
			tvPrivateHomePage.setText(R.string.more_famous);
			tvPersonalHomepage.setText(R.string.ta_homepage);
			tvZhaocaiAccount.setText(R.string.famous_strategy);
		}
	}

	public void setFamousNick(String famousNick) {
		this.famousNick = famousNick;
	}

	public String getFamousOfusername() {
		return famousOfusername;
	}

	public void setFamousOfusername(String famousOfusername) {
		this.famousOfusername = famousOfusername;
	}
}
