/*
 * Runs a one-to-one chat screen with the contact passed in the launching intent, keeping history
 * in the local chat database and sending through the shared XMPP manager. Startup first makes sure
 * XMPP credentials exist, logging in if needed. Then init marks messages read, builds the views,
 * loads the newest page of history and registers this window for incoming messages. Two chained
 * server calls set three flags: whether the channel is open, whether the contact is blacklisted,
 * and whether the current user acts as the famous side. The first two gate the text, voice and
 * image entry points, and the third picks the visible panel and the blacklist tip.
 */
package com.ss.zcl.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.MingrenLineChatAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.net.FamousAddBlackListRequest;
import com.ss.zcl.model.net.FamousAddBlackListResponse;
import com.ss.zcl.model.net.FamousDelBlackListRequest;
import com.ss.zcl.model.net.FamousDelBlackListResponse;
import com.ss.zcl.model.net.FamousUserTimeRequest;
import com.ss.zcl.model.net.FamousUserTimeResponse;
import com.ss.zcl.model.net.GetTalkStatusRequest;
import com.ss.zcl.model.net.GetTalkStatusResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.AppCoomentUtil;
import com.ss.zcl.util.ImageUtil;
import com.ss.zcl.util.chat.ChatDB;
import com.ss.zcl.util.chat.ChatUtil;
import com.ss.zcl.util.chat.GroupMessageManager;
import com.ss.zcl.util.chat.XMPPManager;
import com.ss.zcl.util.chat.model.ChatMessage;
import com.ss.zcl.util.chat.model.ChatUser;
import com.ss.zcl.util.chat.model.ChatWindow;
import com.ss.zcl.util.Util;
import com.ss.zcl.widget.BottomMenuLayoutMingrenWithKeyboard;
import com.ss.zcl.widget.RecordView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import totem.util.FileUtil;
import totem.util.LogUtil;
import totem.widget.InputViewSensitiveLinearLayout;
import totem.widget.MessagePullRefreshListView;

/**
 * 名人热线聊天窗口：收发消息、清空聊天记录、显示频道剩余天数、黑名单管理、发送语音和图片
 */
public class MingrenLineChatActivity extends BaseActivity implements
		MessagePullRefreshListView.PullRefreshListener, ChatWindow,
		View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell camera, gallery and channel-purchase
	 * results apart, so the three must stay distinct.
	 */
	private final int REQUEST_CODE_SELECT_PHOTO_BY_CAMEAR = 0;
	private final int REQUEST_CODE_SELECT_PHOTO_BY_PHOTO_LIB = 1;
	private final int REQUEST_CODE_BUY_CHANNEL = 2;
	/**
	 * Messages read per page from chatDB. onRefresh passes the current list size as the offset, so
	 * each pull-down fetches the next 30 older rows.
	 */
	private final int PAGE_SIZE = 30;
	private RecordView recordView;
	private BottomMenuLayoutMingrenWithKeyboard bottomMenu;
	private MessagePullRefreshListView lv;
	private XMPPManager manager;
	private ChatDB chatDB;
	/**
	 * Content Uri created in takePhoto for the camera to write into. The camera result reads it
	 * from here, and onSaveInstanceState keeps it across recreation.
	 */
	private Uri mPhotoUri;
	/**
	 * Scratch file shared by rotation and scaling: doPhoto may write the rotated image here, and
	 * sendImageMessage then scales into it before copying it to a per-message file.
	 */
	private final File tempPhotoFile = new File(Constants.Directorys.TEMP
			+ "temp_photo.jpg");
	/**
	 * Created with the activity on the main thread, so posted runnables touch views safely; used
	 * for the delayed history load and for scrolling.
	 */
	private final Handler handler = new Handler();
	// 获取的是 要和谁聊天
	private ChatUser user;
	/**
	 * Current user's XMPP name, copied from Constants.ofusername in init and again after a
	 * purchase; loadMsges does nothing while it is empty.
	 */
	private String owner_ofusername;
	/**
	 * True between onStart and onStop and reported through ChatWindow.isVisible.
	 */
	private boolean isVisible;
	private View layoutChannelLeftDays;
	private TextView tvChannelLeftDays;
	private View layoutBlackList;
	private Button btnBlackList;
	/**
	 * Starts true, so sending is allowed until the channel query answers; only a failed channel
	 * response sets it false.
	 */
	private boolean isChannelOpened = true;
	/**
	 * Set from talk status 1 and flipped by the add and remove calls; blocks text, starting a
	 * recording and picking images.
	 */
	private boolean isInBlackList = false;
	/**
	 * True when the current user is on the famous side: the contact id is "0", the channel time is
	 * zero or less, or the channel query fails and the auth type is 3.
	 */
	private boolean isAsFamous = false;

	// 传递参数 chatUser：user.getId()和user.getOfusername()不为空
	public static void show(Context context, ChatUser user) {
		LogUtil.d("chatUser:" + user);
		if (TextUtils.isEmpty(user.getId())
				|| TextUtils.isEmpty(user.getOfusername())) {
			Toast.makeText(context, R.string.lack_necessary_data,
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(context, MingrenLineChatActivity.class);
			intent.putExtra("user", user);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mingren_line_chat);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The camera's target, so that a result arriving after the activity is
			// recreated still finds it.
			mPhotoUri = savedInstanceState.getParcelable("photoUri");
		}
		nvSetTitle(R.string.mingren_line);
		// Make sure the chat, image and voice directories exist before any voice or image file is
		// generated into them.
		Constants.makeDirectoryIngoreMedia(Constants.Directorys.CHAT);
		Constants.makeDirectoryIngoreMedia(Constants.Directorys.CHAT_IMAGE);
		Constants.makeDirectoryIngoreMedia(Constants.Directorys.CHAT_VOICE);
		user = (ChatUser) getIntent().getSerializableExtra("user");
		LogUtil.d("user if " + user);
		chatDB = ChatDB.getInstance();
		manager = XMPPManager.getInstance();
		// With cached credentials init runs at once; otherwise a loading view stays up while the
		// login check runs either the success or the failure callback.
		if (!TextUtils.isEmpty(Constants.ofusername)
				&& !TextUtils.isEmpty(Constants.ofuserpasswd)) {
			init();
		} else {
			showLoading(R.string.please_wait);
			MingrenZoneDetailActivity.checkUserInfoToLoginXMPPServer(this,
					new Runnable() {
						@Override
						public void run() {
							// The callbacks can arrive after the screen is gone, so all UI work is
							// skipped once it is destroyed.
							if (!isDestroyed) {
								hideLoading();
								// A completed check can still leave no credentials, which means
								// the user has not opened the line; the screen then closes with a
								// toast.
								if (!TextUtils.isEmpty(Constants.ofusername)
										&& !TextUtils
												.isEmpty(Constants.ofuserpasswd)) {
									init();
								} else {
									showToast(R.string.user_not_open_mingrenline);
									finish();
								}
							}
						}
					}, new Runnable() {
						@Override
						public void run() {
							if (!isDestroyed) {
								hideLoading();
								showToast(R.string.load_user_info_failed);
								finish();
							}
						}
					});
		}
	}

	/**
	 * Order matters here: initView must run before loadMsges and getChannelLeftDay, which use the
	 * list, adapter, layouts and bottom menu, and the window is registered only once the adapter
	 * exists.
	 */
	private void init() {
		owner_ofusername = Constants.ofusername;
		if (!TextUtils.isEmpty(owner_ofusername)) {
			// Mark stored messages from this contact read before they are loaded and shown.
			chatDB.setMsgToRead(owner_ofusername, user.getOfusername());
		}
		// 希望聊天的人 保存到 tb_chatter里
		chatDB.saveOrUpdateUser(user);

		// 初始化视图
		initView();
		loadMsges(0);
		manager.registerChatWindow(user.getOfusername(), this);
		getChannelLeftDay();
		// 清空该名人的消息未读数
		MingrenZoneDetailActivity.clearMsg(
				MingrenZoneDetailActivity.getZoneUser(user.getId()), new int[] { 1 });
	}

	/**
	 * The famous flag picks the wording: the famous side has blocked the contact, or the contact
	 * has blocked the current user.
	 */
	private void showBlackListTip() {
		if (isAsFamous) {
			// 对方在自己的黑名单中
			showToast(R.string.ta_is_in_blacklist_of_you_and_cannot_send_msg);
		} else {
			showToast(getString(
					R.string.you_are_in_blacklist_of_him_and_cannot_send_msg,
					user.getNick()));
		}
	}

	/**
	 * The list starts with pull-refresh off; loadMsges turns it on only when the database holds
	 * more messages than are shown.
	 */
	private void initView() {
		lv = (MessagePullRefreshListView) findViewById(R.id.lv);
		lv.setCanLoadMore(false);
		lv.setCanRefresh(false);
		lv.setPullRefreshListener(this);
		adapter = new MingrenLineChatAdapter(this);
		lv.setAdapter(adapter);
		layoutChannelLeftDays = findViewById(R.id.layout_channel_left_day);
		tvChannelLeftDays = (TextView) findViewById(R.id.tv_channel_left_day);
		// Shows the label with an empty day count until the channel query fills it in.
		tvChannelLeftDays.setText(getString(R.string.mingren_channel_left_day_n,
				""));
		layoutBlackList = findViewById(R.id.layout_blacklist);
		btnBlackList = (Button) findViewById(R.id.btn_blacklist);
		nvGetLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.btn_channel_buy).setOnClickListener(this);
		btnBlackList.setOnClickListener(this);
		nvSetRightButtonText(R.string.clear);
		nvShowRightButton(true);
		// Clear deletes the stored conversation and empties the list; the reload from offset 0
		// then finds nothing and turns pull-refresh off.
		nvGetRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chatDB.deleteChat(Constants.ofusername, user.getOfusername());
				adapter.getMsges().clear();
				loadMsges(0);
			}
		});
		recordView = (RecordView) findViewById(R.id.record_view);
		recordView.setBaseActivity(this);
		recordView.setListener(new RecordView.IListener() {

			@Override
			public void onRecordOver(File recordFile, long duration) {
				// Only the channel is checked here; the blacklist was checked when recording
				// started in onSayPressed. The recording is copied into a freshly generated voice
				// file, which the message then refers to.
				if (isChannelOpened) {
					LogUtil.d("record file size " + recordFile.length()
							/ (long) 1024 + "kb");
					File voiceFile = ChatUtil.generateAVoiceFile();
					FileUtil.copy(recordFile, voiceFile);
					ChatMessage msg = ChatUtil.createChatMessageOfVoice(
							user.getOfusername(), voiceFile, duration);
					addAMessageToList(msg);
					sendMessage(msg, false);
				} else {
					hideKeyboard();
					gotoBuyMinglineChannel();
				}
			}
		});
		bottomMenu = (BottomMenuLayoutMingrenWithKeyboard) findViewById(R.id.bottom_menu);
		bottomMenu.setActivity(this);
		bottomMenu.setFamousId(user.getId());
		bottomMenu.setFamousOfusername(user.getOfusername());
		bottomMenu.setFamousNick(user.getNick());
		bottomMenu.setListener(new BottomMenuLayoutMingrenWithKeyboard.IListener() {
			@Override
			public void onSendMessage(String msgTxt) {
				// The channel is checked before the blacklist, so a closed channel offers the
				// purchase sheet even when the contact is blacklisted.
				if (isChannelOpened) {
					if (!isInBlackList) {
						ChatMessage msg = ChatUtil.createChatMessageOfText(
								user.getOfusername(), msgTxt);
						addAMessageToList(msg);
						sendMessage(msg, false);
					} else {
						showBlackListTip();
					}
				} else {
					hideKeyboard();
					gotoBuyMinglineChannel();
				}
			}

			@Override
			public void onFaceboardShow() {
				moveToBottom();
			}

			@Override
			public void onSayPressed() {
				if (isChannelOpened) {
					if (!isInBlackList) {
						// Recording needs mounted external storage; otherwise only a toast is
						// shown.
						if (Environment.MEDIA_MOUNTED.equals(Environment
								.getExternalStorageState())) {
							if (recordView.canStartRecord()) {
								recordView.startRecord();
							}
						} else {
							showToast(R.string.cannot_find_sdcard);
						}
					} else {
						showBlackListTip();
					}
				} else {
					hideKeyboard();
					gotoBuyMinglineChannel();
				}
			}

			@Override
			public void onSayReleased() {
				// Stops only while a recording is running, so a release without a started
				// recording does nothing.
				if (recordView.canStopRecord()) {
					recordView.stopRecord(true);
				}
			}

			@Override
			public void onImageClicked() {
				if (isChannelOpened) {
					if (!isInBlackList) {
						showImageSelection();
					} else {
						showBlackListTip();
					}
				} else {
					hideKeyboard();
					gotoBuyMinglineChannel();
				}
			}
		});
		((InputViewSensitiveLinearLayout) findViewById(R.id.layout_content))
				.setOnInputViewListener(new InputViewSensitiveLinearLayout.OnInputViewListener() {

					@Override
					public void onShowInputView() {
						// When the soft keyboard opens, the list scrolls to the end so the newest
						// message stays visible above it.
						bottomMenu.onSoftInputShow();
						moveToBottom();
					}

					@Override
					public void onHideInputView() {
						bottomMenu.onSoftInputHide();
					}
				});
	}

	/**
	 * Contact id "0" is handled locally: channel open, both panels hidden, the menu switched to
	 * the current user, and no blacklist query. Any other id asks the server for remaining channel
	 * time, and the reply then chains into getBlackListStatus. The loading view opened in onStart
	 * is closed by that second call's onFinish, or here on a parse or network error.
	 */
	private void getChannelLeftDay() {
		if ("0".equals(user.getId())) {
			isChannelOpened = true;
			layoutChannelLeftDays.setVisibility(View.GONE);
			bottomMenu.setFamousId(Constants.uid);
			bottomMenu.setFamousNick(Constants.userInfo.getNick());
			layoutBlackList.setVisibility(View.GONE);
			layoutChannelLeftDays.setVisibility(View.GONE);
			isAsFamous = true;
		} else {
			FamousUserTimeRequest request = new FamousUserTimeRequest();
			request.setUid(user.getId());
			MingrenManager.famousUserTime(request,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							FamousUserTimeResponse response;
							try {
								// A reply that cannot be parsed closes the screen, since none of
								// the flags can be set.
								response = JSON.parseObject(content,
										FamousUserTimeResponse.class);
							} catch (Exception e) {
								LogUtil.w(e);
								hideLoading();
								showToast(R.string.data_format_error);
								finish();
								return;
							}
							if (response.isSuccess()) {
								isChannelOpened = true;
								if (response.getData().getTime() > 0) {
									isAsFamous=false;
									layoutChannelLeftDays
											.setVisibility(View.VISIBLE);
									// Time is treated as seconds and rounded up to whole days:
									// 90000 / 86400 = 1.04 gives 2 days, exactly 86400 gives 1.
									int day = (int) Math.ceil(response.getData()
											.getTime() / (24 * 3600.0));
									tvChannelLeftDays.setText(getString(
											R.string.mingren_channel_left_day_n,
											day));
								} else {
									// A successful reply with no remaining time means the current
									// user is the famous side, so the bottom menu takes the
									// current user's id and nick.
									isAsFamous=true;
									bottomMenu.setFamousId(Constants.uid);
									bottomMenu.setFamousNick(Constants.userInfo
											.getNick());
								}
							} else {
								// A failed reply means the channel is closed. Auth type 3 users
								// are treated as the famous side and see no day count; everyone
								// else sees 0 days.
								isChannelOpened = false;
								isAsFamous = Constants.userInfo != null
										&& Constants.userInfo.getAuthtype() == 3;
								if (isAsFamous) {
									isAsFamous=true;
									bottomMenu.setFamousId(Constants.uid);
									bottomMenu.setFamousNick(Constants.userInfo
											.getNick());
								} else {
									layoutChannelLeftDays
											.setVisibility(View.VISIBLE);
									tvChannelLeftDays.setText(getString(
											R.string.mingren_channel_left_day_n,
											0));
								}
							}
							// Runs only after the famous flag is final, because the blacklist
							// reply uses it to choose which panel to show.
							getBlackListStatus(isAsFamous);
						};

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// Without a reply the flags cannot be known, so the screen closes.
							hideLoading();
							showToast(R.string.load_server_failure);
							finish();
						};

						@Override
						public void onFinish() {
							super.onFinish();
						};

						@Override
						public void onStart() {
							super.onStart();
							showLoading(R.string.please_wait);
						};
					});
		}
	}

	/**
	 * Talk status 1 means the contact is blacklisted, and the button label follows it. The famous
	 * side sees the blacklist panel; anyone else sees the channel-days panel. A non-success reply,
	 * a parse error or a network failure closes the screen. onFinish hides the loading view opened
	 * by the channel query.
	 */
	private void getBlackListStatus(final boolean isCurrentUserFamous) {
		GetTalkStatusRequest request = new GetTalkStatusRequest();
		request.setId(user.getId());
		MingrenManager.getTalkStatus(request,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoading();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						LogUtil.d("talk status is " + content);
						GetTalkStatusResponse response;
						try {
							response = JSON.parseObject(content,
									GetTalkStatusResponse.class);
						} catch (Exception e) {
							LogUtil.w(e);
							showToast(R.string.data_format_error);
							finish();
							return;
						}
						if (response.isSuccess()) {
							isInBlackList = response.getTalkStatus() == 1;
							if (isInBlackList) {
								btnBlackList
										.setText(R.string.remove_from_blacklist);
							} else {
								btnBlackList.setText(R.string.add_to_blacklist);
							}
							if (isCurrentUserFamous) {
								layoutBlackList.setVisibility(View.VISIBLE);
								layoutChannelLeftDays.setVisibility(View.GONE);
							} else {
								layoutBlackList.setVisibility(View.GONE);
								layoutChannelLeftDays
										.setVisibility(View.VISIBLE);
							}
						} else {
							showToast(response.getMessage());
							finish();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast(R.string.data_format_error);
						finish();
					}
				});
	}

	/**
	 * Item 0 starts the purchase with REQUEST_CODE_BUY_CHANNEL, whose result reloads this chat;
	 * the cancel item matches no case and only closes the sheet.
	 */
	private void gotoBuyMinglineChannel() {
		ActionSheet actionSheet = ActionSheet.getInstance(this);
		actionSheet
				.setTitle(getString(R.string.cannot_use_mingrenline_until_open_mingren_channel_with_him));
		actionSheet.setItems(new String[] {
				getString(R.string.open_mingren_channel_with_him),
				getString(R.string.cancel) });
		actionSheet.setListener(new ActionSheet.IListener() {

			@Override
			public void onItemClicked(int index, String item) {
				switch (index) {
				case 0:
					FamousPayActivity.buyChannel(MingrenLineChatActivity.this,
							user.getId(), user.getNick(), REQUEST_CODE_BUY_CHANNEL);
					break;
				}
			}
		});
		actionSheet.show();
	}

	/**
	 * @param msg
	 *            消息
	 * @param resend
	 *            是否是重新发送 为true时表示重新发送
	 */
	private void sendMessage(ChatMessage msg, final boolean resend) {
		// Callers add the message to the list before sending, so the callbacks only refresh rows
		// to show its state. A failure toast tells a lost XMPP connection apart from other network
		// trouble.
		manager.sendChatMessage(msg, new XMPPManager.IListener() {

			@Override
			public void onSendSuccess(ChatMessage msg) {
				LogUtil.d("");
			}

			@Override
			public void onSendFailed(ChatMessage msg) {
				if (!manager.isConnected()) {
					showToast(R.string.nologin);
				} else {
					showToast(R.string.network_problem);
				}
			}

			@Override
			public void onStart(ChatMessage msg) {
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFinish(ChatMessage msg) {
				adapter.notifyDataSetChanged();
				if (!resend) {
					// 如果是重新发送的则不移动到底
					moveToBottom();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// After a 500 ms delay, loads the next older page, using the current list size as the
		// offset: with 30 rows shown, rows 30 to 59 are read.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMsges(adapter.getMsges().size());
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		// 不启用加载更多的功能
	}

	/**
	 * New and received messages go at the end of the list, where the newest messages sit, and the
	 * list scrolls down to them.
	 */
	private void addAMessageToList(ChatMessage msg) {
		adapter.getMsges().add(msg);
		adapter.notifyDataSetChanged();
		moveToBottom();
	}

	private void moveToBottom() {
		// Posted so the selection applies after the list has taken the new data.
		handler.post(new Runnable() {

			@Override
			public void run() {
				lv.setSelection(lv.getCount());
			}
		});
	}

	/**
	 * @param alreadyLoadCount
	 *            已经加载到消息列表中的消息条数
	 */
	private void loadMsges(int alreadyLoadCount) {
		// Called first so the pull indicator is closed even when the method returns early.
		lv.onRefreshComplete();
		if (TextUtils.isEmpty(user.getOfusername())
				|| TextUtils.isEmpty(owner_ofusername)) {
			return;
		}
		List<ChatMessage> msges = chatDB.getMessages(owner_ofusername,
				user.getOfusername(), alreadyLoadCount, PAGE_SIZE);
		List<ChatMessage> items = adapter.getMsges();
		// Each fetched message is inserted at index 0 in turn, so the whole page goes above the
		// rows already shown and the last returned message ends up first.
		for (ChatMessage msg : msges) {
			items.add(0, msg);
		}
		adapter.notifyDataSetChanged();
		if (alreadyLoadCount == 0) {
			// 不管怎样 都跳到列表的最后一条
			lv.setSelection(lv.getCount());
		} else {
			// After an older page is added, selecting msges.size() keeps the row that used to be
			// on top in view: with 30 added, row 30 is the former first row.
			lv.setSelection(msges.size());
		}
		// 没有更多聊天记录了不需要显示下拉刷新
		int count = chatDB.getMessageCount(owner_ofusername,
				user.getOfusername());
		// Pull-refresh stays on only while the stored total is larger than the rows shown: 75
		// stored and 60 shown keeps it on, 60 and 60 turns it off.
		if (count > adapter.getMsges().size()) {
			lv.setCanRefresh(true);
		} else {
			lv.setCanRefresh(false);
		}
	}

	/**
	 * Only the confirm button resends, passing resend = true so the list keeps its scroll
	 * position.
	 */
	public void showWhetherResendMessageDialog(final ChatMessage msg) {
		MyDialog dialog = new MyDialog(this, getString(R.string.resend),
				getString(R.string.whether_sure_to_resend_this_message),
				getString(R.string.confirm), getString(R.string.cancel), "",
				new MyDialog.DialogBtnOnClickListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_ok_btn:
							sendMessage(msg, true);
							break;
						}

					}
				});
		dialog.show();
	}

	@Override
	public void onReceiveMessage(ChatMessage msg) {
		addAMessageToList(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so the manager stops delivering to this window, and stops any voice
		// playback.
		manager.unregisterChatWindow(user.getOfusername());
		if (adapter != null) {
			adapter.voiceStop();
		}
	}

	/**
	 * Inserts an empty MediaStore image row to get a Uri for the camera to write into; the Uri is
	 * kept in a field because the camera result reads it from there.
	 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ContentValues values = new ContentValues();
			mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values);
			AppCoomentUtil.takePhoto(this, mPhotoUri,
					REQUEST_CODE_SELECT_PHOTO_BY_CAMEAR);
		} else {
			showToast(R.string.sdcard_no_exist);
		}
	}

	public void showImageSelection() {
		ActionSheet actionSheet = ActionSheet.getInstance(this);
		actionSheet.setItems(new String[] { getString(R.string.btn_take_photo),
				getString(R.string.btn_pick_photo), getString(R.string.cancel) });
		// Item 0 takes a photo and item 1 opens the gallery; the cancel item matches no case.
		actionSheet.setListener(new ActionSheet.IListener() {

			@Override
			public void onItemClicked(int index, String item) {
				switch (index) {
				case 0:
					takePhoto();
					break;
				case 1:
					AppCoomentUtil.pickPhoto(MingrenLineChatActivity.this,
							REQUEST_CODE_SELECT_PHOTO_BY_PHOTO_LIB);
					break;
				}
			}
		});
		actionSheet.show();
	}

	private String getUriPath(Uri uri) {
		return Util.getUriPath(this, uri);
	}

	/**
	 * A null Uri or an unresolvable path shows the same toast. Images that need rotation are
	 * rotated into tempPhotoFile on a background task, which then sends the rotated copy unless
	 * the screen has been destroyed; other images are sent from their own path.
	 */
	private void doPhoto(Uri uri) {
		if (uri == null) {
			showToast(R.string.pic_path_iswrong);
		} else {
			final String path = getUriPath(uri);
			LogUtil.d("path is " + path);
			if (path == null) {
				showToast(R.string.pic_path_iswrong);
			} else {
				if (ImageUtil.needRotate(this, path)) {
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							ImageUtil.rotatedBitmap(
									MingrenLineChatActivity.this, path,
									tempPhotoFile.getAbsolutePath());
							return null;
						}

						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							showLoading(R.string.please_wait);
						}

						@Override
						protected void onPostExecute(Void result) {
							super.onPostExecute(result);
							hideLoading();
							if (!isDestroyed) {
								sendImageMessage(tempPhotoFile);
							}
						}
					}.execute();
				} else {
					sendImageMessage(new File(path));
				}
			}
		}
	}

	/**
	 * A bounds-only decode reads the width without loading pixels. Wider images get inSampleSize =
	 * round(width / 640): 1280 gives 2 and 640 pixels, 1000 gives round(1.5625) = 2 and 500. The
	 * result is written as JPEG at quality 100. The source is fully decoded before the output
	 * stream opens, so scaling a file onto itself works. On failure the bitmap is recycled and the
	 * exception is rethrown.
	 */
	private void scaleImageFile(File fromFile, File toFile) throws Exception {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fromFile.getAbsolutePath(), opts);
		int inSampleSize = 1;
		int maxWidth = 640;
		if (opts.outWidth > maxWidth) {
			inSampleSize = Math.round((float) opts.outWidth / (float) maxWidth);
		}
		BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
		decodeOpts.inSampleSize = inSampleSize;
		decodeOpts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(fromFile.getAbsolutePath(),
				decodeOpts);
		try {
			FileOutputStream fos = new FileOutputStream(toFile);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			if (bmp != null) {
				bmp.recycle();
			}
		} catch (Exception e) {
			if (bmp != null) {
				bmp.recycle();
			}
			throw e;
		}
	}

	private void sendImageMessage(File srcFile) {
		try {
			// Any scaling failure shows a toast and nothing is sent.
			scaleImageFile(srcFile, tempPhotoFile);
		} catch (Exception e) {
			LogUtil.w(e);
			showToast(R.string.read_failed);
			return;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Reads the scaled size back so the per-message file is generated with the dimensions of
		// the image actually sent.
		BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		final File dstFile = ChatUtil.generateAImageFile(width, height);
		LogUtil.d("dstFile:" + dstFile.getAbsolutePath());
		// Copies to a separate file so the message keeps its own image while tempPhotoFile is
		// reused by the next pick.
		FileUtil.copy(tempPhotoFile, dstFile);
		// 显示dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.image);
		View dialogView = getLayoutInflater().inflate(
				R.layout.activity_mingren_line_chat_send_image_dialog, null);
		builder.setView(dialogView);
		final ImageView iv = (ImageView) dialogView.findViewById(R.id.iv);
		// The preview loads asynchronously and fills the dialog's image view once it is ready.
		imageLoader.loadImage(Uri.fromFile(dstFile).toString(),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						iv.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		builder.setPositiveButton(R.string.send,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only Send creates and sends the message; Cancel only closes the dialog.
						ChatMessage msg = ChatUtil.createChatMessageOfImage(
								user.getOfusername(), dstFile);
						addAMessageToList(msg);
						sendMessage(msg, false);
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the camera target so a result arriving after recreation can still find it.
		outState.putParcelable("photoUri", mPhotoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 当选择照相时
		case REQUEST_CODE_SELECT_PHOTO_BY_CAMEAR:
			if (resultCode == RESULT_OK) {
				// The camera result is read from mPhotoUri, the Uri created in takePhoto, not from
				// the returned intent.
				doPhoto(mPhotoUri);
			}
			break;
		// 选择手机里的照片
		case REQUEST_CODE_SELECT_PHOTO_BY_PHOTO_LIB:
			if (resultCode == RESULT_OK) {
				// The gallery result carries the chosen image's Uri in its data.
				Uri photoUri = data.getData();
				doPhoto(photoUri);
			}
			break;
		case REQUEST_CODE_BUY_CHANNEL:
			Runnable refresh =
					new Runnable() {
						@Override
						public void run() {
							// After a purchase: re-read the owner name, mark messages read, reload
							// history from scratch and re-query channel and blacklist state.
							owner_ofusername = Constants.ofusername;
							if (!TextUtils.isEmpty(owner_ofusername)) {
								chatDB.setMsgToRead(owner_ofusername,
										user.getOfusername());
								adapter.getMsges().clear();
								loadMsges(0);
								getChannelLeftDay();
							}
						}
					};
			// That check runs refresh only when it logs in again, so a chat logged in already
			// refreshes here.
			MingrenZoneDetailActivity.checkUserInfoToLoginXMPPServer(this, refresh);
			if (!TextUtils.isEmpty(Constants.ofusername) && !TextUtils.isEmpty(Constants.ofuserpasswd)
					&& manager.isConnected()) {
				// Posted so the reload runs after onActivityResult has returned.
				handler.post(refresh);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Created in initView; it stays null if init never ran, which is why onDestroy checks it.
	 */
	private MingrenLineChatAdapter adapter;

	public String getUname() {
		// Returns the contact's nick.
		return user.getNick();
	}

	public String getOwner_ofusername() {
		// Empty until init has run.
		return owner_ofusername;
	}

	/**
	 * 指示当前Activity是否呈现给用户看
	 */
	@Override
	public boolean isVisible() {
		return isVisible;
	}

	@Override
	protected void onStart() {
		super.onStart();
		isVisible = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isVisible = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches pending group messages each time the screen resumes.
		GroupMessageManager.getInstance().retrieveGroupMsg();
	}

	@Override
	public void onClick(View v) {
		// The buy button starts a purchase whose result reloads the chat; the blacklist button
		// chooses add or remove from the current flag.
		switch (v.getId()) {
		case R.id.btn_channel_buy:// 开通频道
			FamousPayActivity.buyChannel(this, user.getId(), user.getNick(),
					REQUEST_CODE_BUY_CHANNEL);
			break;
		case R.id.btn_blacklist:
			if (isInBlackList) {// 移除黑名单
				removeFromBlackList();
			} else {
				addToBlackList();
			}
			break;
		}
	}

	/**
	 * The flag and the label change only on a successful reply; a failed or unreadable reply
	 * leaves them unchanged and shows a toast. The loading view stays up until onFinish.
	 */
	private void addToBlackList() {
		MingrenManager.famousAddBlackList(new FamousAddBlackListRequest(user.getId()), new AsyncHttpResponseHandler() {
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
				try {
					FamousAddBlackListResponse response = JSON.parseObject(content, FamousAddBlackListResponse.class);
					if (response.isSuccess()) {
						isInBlackList = true;
						btnBlackList.setText(R.string.remove_from_blacklist);
						showToast(R.string.already_added_to_blacklist);
					} else {
						showToast(response.getMessage());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}
		});
	}

	/**
	 * Mirrors addToBlackList: only a successful reply clears the flag and restores the add label.
	 */
	private void removeFromBlackList() {
		MingrenManager.famousDelBlackList(new FamousDelBlackListRequest(user.getId()), new AsyncHttpResponseHandler() {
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
				try {
					FamousDelBlackListResponse response = JSON.parseObject(content, FamousDelBlackListResponse.class);
					if (response.isSuccess()) {
						isInBlackList = false;
						btnBlackList.setText(R.string.add_to_blacklist);
						showToast(R.string.already_removed_from_blacklist);
					} else {
						showToast(response.getMessage());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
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
