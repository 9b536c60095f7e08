/*
 * Hosts the discovery screen, a hub of buttons that each open another feature screen. It also
 * holds the login and logout buttons. Features that need an account first check
 * Constants.hasLogin(); without a login they start GuidActivity for a result under their own
 * request code. onActivityResult then re-checks the login and continues to the feature the user
 * asked for. Logout is an asynchronous request whose handler swaps the two buttons, clears the
 * login state and reopens GuidActivity. A FloatSprite is created with the screen and follows its
 * resume, pause and destroy callbacks.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.http.AppLogoutManager;
import com.ss.zcl.model.net.AppLogoutRequest;
import com.ss.zcl.model.net.AppLogoutResponse;
import com.ss.zcl.share.ShareManager;
import com.ss.zcl.widget.FloatSprite;

import totem.widget.HighlightButton;

public class DiscoveryActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Each feature that needs a login has its own request code, so onActivityResult knows which
	 * page to open once login succeeds. The values 0 to 4 only need to be distinct within this
	 * activity.
	 */
	private final int REQUEST_CODE_LOGIN_4_MESSAGE_CENTER = 0x00, REQUEST_CODE_LOGIN_4_ZHAOCAI_ACCOUNT = 0x01, REQUEST_CODE_LOGIN_4_GOODS_LIST = 0x02, REQUEST_CODE_LOGIN_4_CREATE_COMPETITION = 0x03,
			REQUEST_CODE_LOGIN = 0x04;

	private HighlightButton backLoginBtn;
	private HighlightButton back_btn_logout;
	private boolean hasLogout = false;

	/**
	 * Holds the logout handler while its request runs. A second tap cancels the earlier request
	 * instead of running two at once, and onFinish sets it back to null.
	 */
	private AsyncHttpResponseHandler generalAsynHandler;

	private FloatSprite floatSprite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the nv* title-bar calls come only after
		// both.
		setContentView(R.layout.activity_discovery);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.discovery);
		nvShowRightButton(true);
		nvSetRightButtonText(R.string.contacts);
		nvGetRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DiscoveryActivity.this, ContactBookActivity.class));
			}
		});

		findViewById(R.id.btn_buy_goods).setOnClickListener(this);
		findViewById(R.id.btn_shake).setOnClickListener(this);
		findViewById(R.id.btn_repost).setOnClickListener(this);
		findViewById(R.id.btn_settings).setOnClickListener(this);
		findViewById(R.id.btn_create_competition).setOnClickListener(this);
		findViewById(R.id.btn_account).setOnClickListener(this);
		findViewById(R.id.btn_message_center).setOnClickListener(this);
		findViewById(R.id.btn_recommends).setOnClickListener(this);

		backLoginBtn = (HighlightButton) findViewById(R.id.back_btn_login);
		backLoginBtn.setOnClickListener(this);
		back_btn_logout = (HighlightButton) findViewById(R.id.back_btn_logout);
		back_btn_logout.setOnClickListener(this);
		// Only one of the two buttons is visible at a time, chosen from the login state when the
		// screen is created. The logout callback swaps them later.
		if (Constants.hasLogin()) {
			back_btn_logout.setVisibility(View.VISIBLE);
			backLoginBtn.setVisibility(View.GONE);
		} else {
			back_btn_logout.setVisibility(View.GONE);
			backLoginBtn.setVisibility(View.VISIBLE);
		}

		// Created here and never null afterwards, so the lifecycle methods below can forward to it
		// without a check.
		floatSprite = new FloatSprite(this);
	}

	/**
	 * 抢购
	 */
	private void gotoBuyGoodsPage() {
		ZhaoCaiBuygoods.show(this, ZhaoCaiBuygoods.ShowType.VIP);
	}

	/**
	 * 摇一摇
	 */
	private void gotoShake() {
		startActivity(new Intent(this, MainActivity.class));
	}

	/**
	 * 分享
	 */
	private void gotoRepost() {
		ShareManager.showShareApp(this);
	}

	/**
	 * 设置
	 */
	private void gotoSettings() {
		startActivity(new Intent(this, GeneralSettingActivity.class));
	}

	/**
	 * 创建赛事
	 */
	private void gotoCreateCompetitionPage() {
		startActivity(new Intent(this, ApplyActivity.class));
	}

	private void gotoZhaocaiAccount() {
		ZhaocaiAccountActivity.show(this, ZhaocaiAccountActivity.ShowType.CashAccount);
	}

	private void gotoMessageCenter() {
		MyHomeActivity.showMessageList(this);
	}

	private void gotoRecommend() {
		RecommendAppActivity.show(this);
	}

	@Override
	public void onClick(View v) {
		// Shake, recommend, share and settings open directly. The buy, create-competition, account
		// and message buttons need a login: without one they show a toast and start the login
		// screen, with the request code that onActivityResult uses to resume.
		switch (v.getId()) {
			case R.id.btn_buy_goods:
				if (Constants.hasLogin()) {
					gotoBuyGoodsPage();
				} else {
					showToast(R.string.nologin);
					startActivityForResult(new Intent(this, GuidActivity.class), REQUEST_CODE_LOGIN_4_GOODS_LIST);
				}
				break;
			case R.id.btn_shake:
				gotoShake();
				break;

			case R.id.btn_recommends:
				gotoRecommend();
				break;
			case R.id.btn_repost:
				gotoRepost();
				break;
			case R.id.btn_settings:
				gotoSettings();
				break;
			case R.id.btn_create_competition:
				if (Constants.hasLogin()) {
					gotoCreateCompetitionPage();
				} else {
					showToast(R.string.nologin);
					startActivityForResult(new Intent(this, GuidActivity.class), REQUEST_CODE_LOGIN_4_CREATE_COMPETITION);
				}
				break;
			case R.id.btn_account:
				if (Constants.hasLogin()) {
					gotoZhaocaiAccount();
				} else {
					showToast(R.string.nologin);
					startActivityForResult(new Intent(this, GuidActivity.class), REQUEST_CODE_LOGIN_4_ZHAOCAI_ACCOUNT);
				}
				break;
			case R.id.btn_message_center:
				if (Constants.hasLogin()) {
					gotoMessageCenter();
				} else {
					showToast(R.string.nologin);
					startActivityForResult(new Intent(this, GuidActivity.class), REQUEST_CODE_LOGIN_4_MESSAGE_CENTER);
				}
				break;
			// Plain login, using REQUEST_CODE_LOGIN, so a successful login leads to the
			// friend-circle screen rather than to a feature page.
			case R.id.back_btn_login: {
				Intent intent = new Intent(DiscoveryActivity.this, GuidActivity.class);
				startActivityForResult(intent, REQUEST_CODE_LOGIN);
			}
				break;
			case R.id.back_btn_logout:

				final AppLogoutRequest appLogoutRequest = new AppLogoutRequest();
				// The anonymous handler runs onPreExecute, then onStart, then onSuccess or
				// onFailure, and always onFinish, which hides the loading view.
				AppLogoutManager.AppLogout(appLogoutRequest, new AsyncHttpResponseHandler() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						if (generalAsynHandler != null) {
							generalAsynHandler.cancle();
						}
						generalAsynHandler = this;
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoading(R.string.please_wait);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast(R.string.load_server_failure);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoading();
						generalAsynHandler = null;
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						AppLogoutResponse appLogoutResponse = null;
						try {
							// If the body cannot be parsed, the user gets a format error toast and
							// the login state is left unchanged.
							appLogoutResponse = JSON.parseObject(content, AppLogoutResponse.class);
						} catch (Exception e) {
							e.printStackTrace();
							showToast(R.string.data_format_error);
							return;
						}
						// This is a business-level result. The network call succeeded either way,
						// but only here are the buttons swapped and the local login cleared.
						if (appLogoutResponse.isSuccess()) {
							hasLogout = true;
							backLoginBtn.setVisibility(View.VISIBLE);
							back_btn_logout.setVisibility(View.GONE);
							Constants.logout();
							// RESULT_OK tells whichever activity started this screen that the user
							// has logged out.
							DiscoveryActivity.this.setResult(RESULT_OK);
							showToast(R.string.cancel_app_success);
							PushManager.resumeWork(DiscoveryActivity.this);
							// Reopens the login screen right away under REQUEST_CODE_LOGIN, so
							// logging in again opens the friend-circle screen.
							startActivityForResult(new Intent(DiscoveryActivity.this, GuidActivity.class), REQUEST_CODE_LOGIN);

						} else {
							// 联网成功，但是业务失败
							back_btn_logout.setVisibility(View.VISIBLE);
							backLoginBtn.setVisibility(View.GONE);
							showToast(R.string.cancel_app_fail);
						}
					}
				});
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored. Each case decides by calling Constants.hasLogin() again, so
		// cancelling the login screen simply leaves the user here.
		switch (requestCode) {
			case REQUEST_CODE_LOGIN_4_ZHAOCAI_ACCOUNT:
				if (Constants.hasLogin()) {
					gotoZhaocaiAccount();
				}
				break;
			case REQUEST_CODE_LOGIN_4_MESSAGE_CENTER:
				if (Constants.hasLogin()) {
					gotoMessageCenter();
				}
				break;
			case REQUEST_CODE_LOGIN_4_GOODS_LIST:
				if (Constants.hasLogin()) {
					gotoBuyGoodsPage();
				}
				break;
			case REQUEST_CODE_LOGIN_4_CREATE_COMPETITION:
				if (Constants.hasLogin()) {
					gotoCreateCompetitionPage();
				}
				break;

			// 登录后进入主页
			case REQUEST_CODE_LOGIN:
				if (Constants.hasLogin()) {
					Context context = App.getCurrentApp();
					Intent intent = new Intent(context, SingerFriendCircleActivity.class);
					// The intent is started from the application context rather than the activity,
					// which Android only allows with FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP with
					// SINGLE_TOP reuses an existing friend-circle screen and removes the
					// activities above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}

			// The REQUEST_CODE_LOGIN case has no break, so execution continues here and the base
			// class also receives that result.
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		floatSprite.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// FloatSprite receives the activity's resume, pause and destroy calls, each after the
		// matching super call.
		floatSprite.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		floatSprite.onPause();
	}
}
