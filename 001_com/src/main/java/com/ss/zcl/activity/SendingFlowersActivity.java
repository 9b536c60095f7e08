/*
 * Lets a logged-in user post a comment on a song, with an optional number of flowers and an
 * optional repost to Weibo, and then closes with the result. onCreate reads the mbid and the
 * repost default from the intent, and every onResume fetches the account's coin balance into
 * send_flower_count. The confirm button runs sendFlower, which checks the comment and flower count
 * and sends an OpusCommentRequest. On success it returns the comment details through setResult,
 * and a delayed message on handler finishes the screen. The emoji panel and the soft keyboard are
 * kept apart by the listeners set in initView and by onBackPressed.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.Song;
import com.ss.zcl.model.net.AccountInfoResponse;
import com.ss.zcl.model.net.OpusCommentRequest;
import com.ss.zcl.model.net.OpusCommentResponse;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.widget.FaceRelativeLayout;

import totem.util.KeyboardUtil;
import totem.util.LogUtil;
import totem.widget.InputViewSensitiveLinearLayout;

/**赠送鲜花*/
public class SendingFlowersActivity extends BaseActivity implements View.OnClickListener {
	private TextView send_flower_count;
	private EditText lucky_dollar_count;
	private EditText et_sendmessage;
	private EditText send_song_flower_count;
	private FaceRelativeLayout faceRelativeLayout;

	/**
	 * Holds the account-info request in flight, so that a newer request or onDestroy can cancel
	 * it; onFinish clears it.
	 */
	private AsyncHttpResponseHandler mAccountInfoAsync;
	private AsyncHttpResponseHandler userInfoHandler;
	/**
	 * Optional id from the launching intent; it goes into the request only when non-empty.
	 */
	private String mbid;
	/**
	 * Song being commented on, read from the intent's song extra; its id goes into both the
	 * request and the result.
	 */
	private Song song;
	/** 是否同时转发到微博*/
	private boolean defaultRepostToWeibo = false;
	/**
	 * Its selected state is the repost checkbox value: it starts from defaultRepostToWeibo, is
	 * toggled by the row click and is read when sending.
	 */
	private View chkRepostToWeiboSameTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sending_flowers);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mbid = intent.getStringExtra("mbid");
		defaultRepostToWeibo = intent.getBooleanExtra("defaultRepostToWeibo", false);
		// A user who is not logged in gets a toast, and the screen finishes before any view is
		// wired up.
		if (!Constants.hasLogin()) {
			showToast(R.string.nologin);
			finish();
		} else {
			initView();
		}
	}

	private void initView() {
		nvSetTitle(R.string.comment);
		nvGetLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtil.hideSoftInput(SendingFlowersActivity.this);
				finish();
			}
		});
		findViewById(R.id.btn_round_confirm).setOnClickListener(this);
		lucky_dollar_count = (EditText) findViewById(R.id.lucky_dollar_count);
		// The lucky-dollar box is display only; the flower-count watcher below sets its text.
		lucky_dollar_count.setEnabled(false);
		send_flower_count = (TextView) findViewById(R.id.send_flower_count);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		faceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
		faceRelativeLayout.setEt_sendmessage(et_sendmessage);
		send_song_flower_count = (EditText) findViewById(R.id.send_song_flower_count);
		song = (Song) getIntent().getSerializableExtra("song");
		send_song_flower_count.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						String count = send_song_flower_count.getText()
								.toString();
						try {
							if (!TextUtils.isEmpty(count)) {
								// The count is scaled by 100 and back: entering 3 gives 300, and 3
								// is shown. Entering 0 gives 0, which falls in the 0..64 range, so
								// the user is warned and the field is cleared. Clearing runs this
								// watcher again with empty text, which sets the box to 0.
								long num = Long.valueOf(count) * 100;
								if (num >= 0 && num <= 64) {
									showToast(R.string.limit_exceeded);
									lucky_dollar_count.setText("0");
									send_song_flower_count.setText("");
								} else {
									lucky_dollar_count.setText(""
											+ (num / 100));
								}

							} else {
								lucky_dollar_count.setText("0");
							}

						} catch (Exception e) {
							e.printStackTrace();
							showToast(R.string.limit_exceeded);
							lucky_dollar_count.setText("0");
							send_song_flower_count.setText("");
						}
					}
				});
		
		InputViewSensitiveLinearLayout linearlayout =  (InputViewSensitiveLinearLayout) findViewById(R.id.layout_content);
		linearlayout.setOnInputViewListener(new InputViewSensitiveLinearLayout.OnInputViewListener() {
			
			@Override
			public void onShowInputView() {
				// When the soft keyboard appears, the emoji panel is hidden so that the two never
				// show together.
				faceRelativeLayout.hideFaceView(false, false);
			}
			
			@Override
			public void onHideInputView() {
			}
		});

		//表情界面与输入换状态切换时，激活输入框和键盘状态
		faceRelativeLayout.setListener(new FaceRelativeLayout.IListener() {
			@Override
			public void onVisibleStateChanged(boolean isVisible, boolean showKeyBoard) {
				if (isVisible) {
					// 显示表情界面时，激活输入框
					et_sendmessage.requestFocus();
					// 并隐藏键盘
					KeyboardUtil.hideSoftInput(SendingFlowersActivity.this);
				} else {
					// When the panel closes, the keyboard is reopened only if the panel's callback
					// asks for it.
					if (showKeyBoard) {
						KeyboardUtil.showKeyboard(et_sendmessage);
					}
				}
			}
		});
		// Tapping anywhere on the repost row toggles the checkbox view.
		findViewById(R.id.layout_repost_to_weibo_same_time).setOnClickListener(this);
		chkRepostToWeiboSameTime = findViewById(R.id.chk_repost_to_weibo);
		chkRepostToWeiboSameTime.setSelected(defaultRepostToWeibo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reselect_song_btn:
				finish();
				break;
			case R.id.btn_round_confirm:
				sendFlower();
				break;
			case R.id.layout_repost_to_weibo_same_time:
				chkRepostToWeiboSameTime.setSelected(!chkRepostToWeiboSameTime.isSelected());
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		// The coin balance is fetched again on every resume, so coming back from another screen
		// shows the latest value.
		getAccountInfo();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Calls cancle on any request handler still held and drops the reference before the base
		// teardown.
		if (mAccountInfoAsync != null) {
			mAccountInfoAsync.cancle();
			mAccountInfoAsync = null;
		}
		if (userInfoHandler != null) {
			userInfoHandler.cancle();
			userInfoHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * 获取账户信息
	 */
	private void getAccountInfo() {
		ZhaoCaiUserManager.accountInfo(new AsyncHttpResponseHandler() {
			@Override
			protected void onPreExecute() {
				// Cancels the previous account request if it is still held, so one account request
				// at a time is tracked; this handler then becomes the one onDestroy cancels.
				if (mAccountInfoAsync != null) {
					mAccountInfoAsync.cancle();
				}
				mAccountInfoAsync = this;
				super.onPreExecute();
			}

			@Override
			public void onStart() {
				super.onStart();
				//默认不显示loading...
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mAccountInfoAsync = null;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				AccountInfoResponse response = null;
				try {
					// A body that cannot be parsed shows a format error and leaves the balance
					// label as it was.
					response = JSON.parseObject(content, AccountInfoResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					String coin = response.getAccountInfo().getCoin();
					// An empty coin value leaves the label unchanged; a non-numeric value, or an
					// empty string from CountUtil, shows 0.
					if (!TextUtils.isEmpty(coin)) {
						try {
							long coinCount = Long.valueOf(coin);
							String count = new CountUtil(SendingFlowersActivity.this).getCount(coinCount);
							if (!TextUtils.isEmpty(count)) {
								send_flower_count.setText(count);
							} else {
								send_flower_count.setText("0");
							}
						} catch (Exception e) {
							e.printStackTrace();
							send_flower_count.setText("0");
						}
					}
				} else {
					// When the server reports failure, its message is shown as a toast.
					showToast(response.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}
		});
	}

	/** 是否同时转发到微博 */
	private boolean alsoRepostToWeibo;
	/**
	 * 赠送鲜花
	 */
	private void sendFlower() {
		// The trimmed comment is required; when it is empty the user gets a prompt and nothing is
		// sent.
		final String comment = et_sendmessage.getText().toString().trim();
		if (TextUtils.isEmpty(comment)) {
			showToast(R.string.congraulate);
		} else {
			int flowerCount = 0;
			// An empty flower count sends 0 flowers. A negative or non-integer value stops the
			// send with a warning: 5 sends 5, while -2 or 2.5 sends nothing.
			String flowerCountStr = send_song_flower_count.getText().toString().trim();
			if (!TextUtils.isEmpty(flowerCountStr)) {
				try {
					flowerCount = Integer.valueOf(flowerCountStr);
					if (flowerCount < 0) {
						showToast(R.string.flower_count_must_integer_bigger_than_zero);
						return;
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.flower_count_must_integer_bigger_than_zero);
					return;
				}
			}
			// Copied into a final local so the callback can put the same count into the result.
			final int flowerCountFinal = flowerCount;
			// The repost choice is captured into a field at send time, and the success callback
			// reads it from there.
			alsoRepostToWeibo = chkRepostToWeiboSameTime.isSelected();
			OpusCommentRequest request = new OpusCommentRequest();
			request.setComment(comment);
			request.setFlower(flowerCountFinal);
			request.setOpus_id(song.getId());
			request.setReposttoweibo(alsoRepostToWeibo ? 1 : 0);
			if (!TextUtils.isEmpty(mbid)) {
				request.setMbid(mbid);
			}
			CommonManager.opusComment(request, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					showLoading(R.string.please_wait);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					hideLoading();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					// A response that arrives after the activity's isDestroyed flag is set is
					// ignored.
					if (isDestroyed) {
						return;
					}
					OpusCommentResponse response = null;
					try {
						response = JSON.parseObject(content, OpusCommentResponse.class);
					} catch (Exception e) {
						LogUtil.w(e);
						showToast(R.string.data_format_error);
						return;
					}
					if (response.isSuccess()) {
						showMsg(R.string.comment_success);						
						// With RESULT_OK the caller receives the repost flag, the song id, the
						// comment text, the new comment id and the flower count.
						Intent data = new Intent();
						data.putExtra("alsoRepostToWeibo", alsoRepostToWeibo);
						data.putExtra("opusid", song.getId());
						data.putExtra("comment", comment);
						data.putExtra("comment_id", response.getCommentId());
						data.putExtra("flowerCount", flowerCountFinal);
						setResult(RESULT_OK, data);
						et_sendmessage.setText("");
						send_song_flower_count.setText("");

						hideKeyboard();
						// 延时关闭页面
						SendingFlowersActivity.this.handler.sendEmptyMessageDelayed(1, 500);

						// A repost also broadcasts the Weibo refresh action and calls
						// GetCoinActiivty.showWhenVisible with 5.
						if (alsoRepostToWeibo) {
							sendBroadcast(new Intent("com.ss.zcl.activity.MyMicroblogActivity.refresh_weibo"));
							GetCoinActiivty.showWhenVisible(5, null);
						}
					} else if (Constants.hasLogin()) {
						// Status -1 opens a dialog with the server message, and its OK button
						// opens the coin purchase screen; any other failure status only shows the
						// message.
						if (response.getStatus() == -1) {
							MyDialog dialog = new MyDialog(SendingFlowersActivity.this, getString(R.string.comment_title), response.getMessage(),
								getString(R.string.buy_ok), getString(R.string.buy_cancel), "", new MyDialog.DialogBtnOnClickListener() {
									@Override
									public void onClick(View view) {
										switch (view.getId()) {
											case R.id.dialog_ok_btn:
												ZhaoCaiBuygoods.show(SendingFlowersActivity.this, ZhaoCaiBuygoods.ShowType.coin);
												break;
										}
									}
								});
							dialog.show();
						} else {
							showToast(response.getMessage());
						}
					} else {
						// If the user is no longer logged in, a failed post leads to the login
						// screen instead.
						showToast(R.string.nologin);
						startActivity(new Intent(SendingFlowersActivity.this, LoginActivity.class));
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					showToast(R.string.load_server_failure);
				}
			});
		}
	}
	/**
	 * Bound to the thread that constructs the activity; message 1, posted 500 ms after a
	 * successful send, finishes the screen.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				finish();
			}
		}
	};

	/** 覆写返回事件. 在表情界面可见的情况下,返回事件隐藏表情界面. */
	@Override
	public void onBackPressed() {
		if (faceRelativeLayout.isShowingFaceView()) {
			faceRelativeLayout.hideFaceView(false, false);
		} else {
			super.onBackPressed();
		}
	}
	

}
