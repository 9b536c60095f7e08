package com.ss.zcl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.fragment.FriendsForwardingFragment;
import com.ss.zcl.fragment.FriendsInteractiveFragment;
import com.ss.zcl.fragment.FriendsListOfWorksFragment;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.DontfollowRequest;
import com.ss.zcl.model.net.FollowRequest;
import com.ss.zcl.model.net.GetFamousAllMsgRequest;
import com.ss.zcl.model.net.GetFamousAllMsgResponse;
import com.ss.zcl.model.net.IsFriendRequest;
import com.ss.zcl.model.net.IsFriendResponse;
import com.ss.zcl.model.net.UserfamousResponse;
import com.ss.zcl.util.AvatarUtil;
import com.ss.zcl.util.chat.ChatDB;
import com.ss.zcl.util.chat.ChatUtil;
import com.ss.zcl.util.chat.XMPPManager;
import com.ss.zcl.util.chat.model.ChatMessage;
import com.ss.zcl.util.chat.model.ChatUser;
import com.ss.zcl.util.chat.model.ChatWindow;
import com.ss.zcl.widget.FloatSprite;
import com.ss.zcl.widget.PersonalScrollView;

import java.util.Observable;
import java.util.Observer;

import totem.util.LogUtil;
import totem.widget.HighlightButton;

public class FriendsHomeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ChatWindow,
		View.OnClickListener {
	private static final int REQUEST_CODE_DISPLAY_USER_INFO = 1;
	private static final int REQUEST_CODE_BUY_CHANNEL = 2;
	
	private ImageLoader mImageLoader;
	private FriendsInteractiveFragment mInteInfoFrag;
	private FriendsListOfWorksFragment mLOWFrag;
	private FriendsForwardingFragment mForwarding;
	private PersonalScrollView mPersonalScrollView;
	private ImageView mPersonalBg;
	private HighlightButton mFollowBtn;
	private HighlightButton mUnfollowBtn;
	private View fmListOfWorks, fmInteInformation, fmForwarding;
	private TextView mCashNum, mMikeNum;
	private FloatSprite mSprite;
	private RadioButton listOfWk;
	public static final String USER_INFO = "user_info";

	private UserInfo mUserInfo;

	private ImageView mAvatar;
	private ImageView mAvatarFamous;
	private TextView mNickName;
	private ImageView mGender;
	private TextView mSign;
	private ImageView mMember;
	private ImageView mV;
	private ImageView iv_cash;
	private ImageView iv_mike;

	private ImageView ivFamousDot;
	private TextView tvFamousFrameTip;
	private View layoutAvatar;
	private View layoutAvatarFamous;

	private UserfamousResponse.User zoneUser;

	/**
	 * Opens the user's own home when the id matches the logged-in uid. Otherwise it passes a
	 * UserInfo holding only nick and id, and the full profile is fetched in onCreate. A null id
	 * goes to this page, which then loads nothing.
	 */
	public static void show(Context context, String nick, String id) {
		if (Constants.uid.equals(id)) {
			Intent intent = new Intent(context, MyHomeActivity.class);
			context.startActivity(intent);
		} else {
			UserInfo userInfo = new UserInfo();
			userInfo.setNick(nick);
			userInfo.setId(id);

			Intent intent = new Intent(context, FriendsHomeActivity.class);
			intent.putExtra(USER_INFO, userInfo);
			context.startActivity(intent);
		}
	}

	/**
	 * Only the friend page is started for a result. The own-home branch uses plain startActivity,
	 * so the caller gets no result for requestCode.
	 */
	public static void showForResult(Activity context, int requestCode, String nick, String id) {
		if (Constants.uid.equals(id)) {
			Intent intent = new Intent(context, MyHomeActivity.class);
			context.startActivity(intent);
		} else {
			UserInfo userInfo = new UserInfo();
			userInfo.setNick(nick);
			userInfo.setId(id);

			Intent intent = new Intent(context, FriendsHomeActivity.class);
			intent.putExtra(USER_INFO, userInfo);
			context.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_friends_home);
		super.onCreate(savedInstanceState);

		nvSetTitle(R.string.profile);
		mUserInfo = (UserInfo) getIntent().getSerializableExtra(USER_INFO);
		initView();

		mSprite = new FloatSprite(this);
		setListener();
		// Without an id no data is loaded and no fragments are added. Tab clicks then change no
		// visibility, and every click is ignored.
		if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getId())) {
			getUserData(mUserInfo.getId());
			addContent(mUserInfo);
			isFriend(mUserInfo.getId());
			// Can be null here. loadFamousMsgCount creates and registers one once the messages
			// load.
			zoneUser = MingrenZoneDetailActivity.getZoneUser(mUserInfo.getId());
		}
	}

	private void initView() {
		mPersonalBg = (ImageView) findViewById(R.id.iv_personal_bg);
		mPersonalScrollView = (PersonalScrollView) findViewById(R.id.personal_scroll_view);
		ViewGroup.LayoutParams lp = mPersonalBg.getLayoutParams();
		// Height equals screen width, so the background image area is square.
		lp.height = Constants.screenWidth;
		mPersonalBg.setLayoutParams(lp);

		View headView = findViewById(R.id.ly_head_view);
		headView.setOnClickListener(this);
		mPersonalScrollView.setImageView(mPersonalBg, headView);
		mPersonalScrollView.setTurnListener(new PersonalScrollView.onTurnListener() {

			// Pull-to-refresh reloads the profile and the first page of every tab.
			@Override
			public void onTurn() {
				getUserData(mUserInfo.getId());
				mInteInfoFrag.reloadData();
				mLOWFrag.loadData(1);
				mForwarding.loadData(1);
			}
		});

		mFollowBtn = (HighlightButton) findViewById(R.id.navigation_add_focus);
		mUnfollowBtn = (HighlightButton) findViewById(R.id.navigation_focus_cance);

		fmListOfWorks = findViewById(R.id.fm_list_of_works);
		fmInteInformation = findViewById(R.id.fm_interactive_information);

		fmForwarding = findViewById(R.id.fm_forwarding);

		mImageLoader = ImageLoader.getInstance();
		mNickName = (TextView) findViewById(R.id.tv_name);
		mMember = (ImageView) findViewById(R.id.iv_member);

		mGender = (ImageView) findViewById(R.id.iv_gender);
		mAvatar = (ImageView) findViewById(R.id.iv_avatar);
		mAvatarFamous = (ImageView) findViewById(R.id.iv_avatar_famous);
		mSign = (TextView) findViewById(R.id.tv_motto);
		mMikeNum = (TextView) findViewById(R.id.tv_mike_num);
		mCashNum = (TextView) findViewById(R.id.tv_cash_num);
		iv_cash = (ImageView) findViewById(R.id.iv_cash);
		iv_mike = (ImageView) findViewById(R.id.iv_mike);
		mV = (ImageView) findViewById(R.id.img_v);
		mMember.setOnClickListener(this);

		ivFamousDot = (ImageView) findViewById(R.id.iv_famous_dot);
		findViewById(R.id.bottom_layout).setOnClickListener(this);
		mAvatar.setOnClickListener(this);
		mAvatarFamous.setOnClickListener(this);

		layoutAvatar = findViewById(R.id.layout_avatar);
		layoutAvatarFamous = findViewById(R.id.layout_avatar_famous);
		// Stays hidden until updateUserInfo chooses between the plain and the famous avatar frame.
		layoutAvatar.setVisibility(View.INVISIBLE);

		tvFamousFrameTip = (TextView) findViewById(R.id.tv_famous_frame_tip);
	}

	private void setListener() {
		listOfWk = (RadioButton) findViewById(R.id.rbtn_list_of_works);
		listOfWk.setOnCheckedChangeListener(this);

		RadioButton forwarding = (RadioButton) findViewById(R.id.rbtn_forwarding);
		forwarding.setOnCheckedChangeListener(this);

		RadioButton inteInfo = (RadioButton) findViewById(R.id.rbtn_interactive_information);
		inteInfo.setOnCheckedChangeListener(this);
		// This fires before addContent, while mInteInfoFrag is still null, so no frame is shown
		// here. addContent makes the interactive frame visible itself.
		inteInfo.setChecked(true);

		mFollowBtn.setOnClickListener(this);
		mUnfollowBtn.setOnClickListener(this);

		findViewById(R.id.layout_enter_famous_zone).setOnClickListener(this);
	}

	/**
	 * Fetches up to 100 famous messages from page 1. Their count is added to the unread chat count
	 * for the dot.
	 */
	private void loadFamousMsgCount() {
		GetFamousAllMsgRequest request = new GetFamousAllMsgRequest();
		request.setFid(mUserInfo.getId());
		request.setCount(100);
		request.setPageIndex(1);
		MingrenManager.getFamousAllMsg(request, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					GetFamousAllMsgResponse response = JSON.parseObject(content, GetFamousAllMsgResponse.class);
					if (response.isSuccess()) {
						if (zoneUser == null) {
							zoneUser = new UserfamousResponse.User();
							zoneUser.setId(mUserInfo.getId());
							zoneUser.setOfusername(mUserInfo.getOfusername());
							zoneUser.setNick(mUserInfo.getNick());
							try {
								// A gender that does not parse is logged and left unset, and the
								// other fields are still filled in.
								zoneUser.setGender(Integer.valueOf(mUserInfo.getGender()));
							} catch (Exception ex) {
								LogUtil.w(ex);
							}
							zoneUser.setPortrait(mUserInfo.getPortrait());

							// Registered so later getZoneUser lookups for this id find the same
							// object.
							MingrenZoneDetailActivity.addZoneuser(zoneUser);
						}
						zoneUser.setMsgs(response.getMsgs());
						setFamousMsgStatus();
					}
				} catch (Exception ex) {
					LogUtil.w(ex);
				}
			}
		});
	}

	private boolean showOpushForMessage = false;

	/**
	 * The order matters here. setChecked fires onCheckedChanged, which clears showOpushForMessage,
	 * so the flag must be set after the check. Setting it before would see it reset at once.
	 */
	public void showListOfWkForMessage() {
		if (listOfWk != null) {
			listOfWk.setChecked(true);
			showOpushForMessage = true;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked callbacks are ignored. Each case shows its frame only once its fragment
		// exists.
		if (isChecked) {
			showOpushForMessage = false;
			switch (buttonView.getId()) {
			case R.id.rbtn_interactive_information:
				if (mInteInfoFrag != null) {
					fmListOfWorks.setVisibility(View.GONE);
					fmInteInformation.setVisibility(View.VISIBLE);
					fmForwarding.setVisibility(View.GONE);
				}
				break;
			case R.id.rbtn_list_of_works:
				if (mLOWFrag != null) {
					fmListOfWorks.setVisibility(View.VISIBLE);
					fmInteInformation.setVisibility(View.GONE);
					fmForwarding.setVisibility(View.GONE);
				}
				break;
			case R.id.rbtn_forwarding:
				if (mForwarding != null) {
					fmListOfWorks.setVisibility(View.GONE);
					fmInteInformation.setVisibility(View.GONE);
					fmForwarding.setVisibility(View.VISIBLE);
				}
				break;
			}
			findViewById(R.id.root_view).invalidate();
		}
	}

	private void addContent(UserInfo userInfo) {
		mInteInfoFrag = new FriendsInteractiveFragment();
		mInteInfoFrag.setUserInfo(userInfo);

		mLOWFrag = new FriendsListOfWorksFragment();
		mLOWFrag.setUserInfo(userInfo);

		mForwarding = new FriendsForwardingFragment();
		// The forwarding tab gets only the id, while the other two tabs get the whole UserInfo.
		mForwarding.setUserId(userInfo.getId());

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fm_interactive_information, mInteInfoFrag);
		ft.add(R.id.fm_list_of_works, mLOWFrag);
		ft.add(R.id.fm_forwarding, mForwarding);
		ft.commit();

		fmInteInformation.setVisibility(View.VISIBLE);
	}

	private void updateUserInfo(UserInfo userInfo) {
		mLOWFrag.setUserInfo(userInfo);
		mInteInfoFrag.setUserInfo(userInfo);
		if (!TextUtils.isEmpty(userInfo.getBgpic())) {
			mImageLoader.displayImage(userInfo.getBgpic(), mPersonalBg,
					App.getCurrentApp().getDisplayPersonalBgFriend());
		}
		if (userInfo.getIsmember() == 1) {
			mNickName.setTextColor(0xFFFF0E21);
		}
		mNickName.setText(userInfo.getNick());

		String gender = userInfo.getGender();
		if (!TextUtils.isEmpty(gender)) {
			mGender.setVisibility(View.VISIBLE);
			// "1" shows the male icon and any other non-empty value the female one. An empty
			// gender hides the icon.
			int res = gender.equals("1") ? R.drawable.icon_male : R.drawable.icon_female;
			mGender.setImageResource(res);
		} else {
			mGender.setVisibility(View.GONE);
		}

		// Auth info takes precedence over the signature. With neither, the viewer's own profile
		// gets a different placeholder text.
		if (!TextUtils.isEmpty(userInfo.getAuthinfo())) {
			mSign.setText(getString(R.string.auth_info, userInfo.getAuthinfo()));
		} else {
			if (TextUtils.isEmpty(userInfo.getSign())) {
				int id = R.string.no_signature;
				if (userInfo.getId() != null && userInfo.getId().equals(Constants.uid)) {
					id = R.string.you_are_not_your_own_personalized_signature;
				}
				mSign.setText(id);
			} else {
				String format = getResources().getString(R.string.signature);
				String sign = String.format(format, userInfo.getSign());
				mSign.setText(sign);
			}
		}
		iv_cash.setImageResource(App.getRichsImage(userInfo.getRiches_grade()));
		iv_mike.setImageResource(App.getSingersImage(userInfo.getTitle()));

		AvatarUtil.displayAvatar(mAvatar, userInfo.getPortrait(), gender, mImageLoader);
		AvatarUtil.displayAvatar(mAvatarFamous, userInfo.getPortrait(), gender, mImageLoader);
		
		int memberRes;
		if (userInfo.getIsmember() == 1) {// 会员
			memberRes = R.drawable.member_hat;
		} else {
			memberRes = R.drawable.gray_hat;// 不是会员
		}
		mMember.setImageResource(memberRes);

		// Authtype 2 shows the silver badge and 3 the gold one. Other values leave the badge as it
		// was.
		if (userInfo.getAuthtype() == 2) {
			mV.setVisibility(View.VISIBLE);
			mV.setImageResource(R.drawable.icon_silver_vip);
		} else if (userInfo.getAuthtype() == 3) {
			mV.setVisibility(View.VISIBLE);
			mV.setImageResource(R.drawable.icon_vip);
		}
			if (userInfo != null) {
				// Authtype 3 switches to the famous frame. The tip offers zone entry for the
				// user's own profile or status 1, and otherwise offers to make friends.
				if (userInfo.getAuthtype() == 3) {
				layoutAvatar.setVisibility(View.INVISIBLE);
				layoutAvatarFamous.setVisibility(View.VISIBLE);
				if (userInfo.getId().equals(Constants.uid) || userInfo.getStatus() == 1) {
					tvFamousFrameTip.setText(R.string.enter_private_zone);
				} else {
					tvFamousFrameTip.setText(R.string.make_friends_with_him);
				}
				setFamousMsgStatus();
				loadFamousMsgCount();
			} else {
				layoutAvatar.setVisibility(View.VISIBLE);
				layoutAvatarFamous.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only for authtype 3 users. The unread chat messages plus the loaded famous messages decide
	 * the marker. For example, 2 unread plus 3 messages makes 5, so the red dot shows; 0 shows the
	 * arrow.
	 */
	private void setFamousMsgStatus() {
		if (mUserInfo != null && mUserInfo.getAuthtype() == 3) {
			int msgCount = ChatDB.getInstance().getMsgUnreadCount(Constants.ofusername, mUserInfo.getOfusername());

			if (zoneUser != null && zoneUser.getMsgs() != null) {
				msgCount += zoneUser.getMsgs().size();
			}
			if (msgCount <= 0) {
				ivFamousDot.setImageResource(R.drawable.famous_frame_avatar_arrow);
				tvFamousFrameTip.setTextColor(0xFFE5B652);
			} else {
				ivFamousDot.setImageResource(R.drawable.common_user_icon_dot);
				tvFamousFrameTip.setTextColor(0xFFCB0808);
			}
		}
	}

	/**
	 * The loading indicator shows in onStart and hides in onFinish, whatever the outcome. A parse
	 * error and a missing userInfo both show the data-format toast.
	 */
	private void getUserData(String uid) {
		CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
		request.setOther_uid(uid);
		CommonManager.getUserInfo(request, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoading(null);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CommonGetUserInfoResponse response;
				try {
					response = JSON.parseObject(content, CommonGetUserInfoResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response != null && response.getUserInfo() != null) {
					// Replaces the partial nick/id record with the full server record.
					mUserInfo = response.getUserInfo();
					updateUserInfo(mUserInfo);
					// Sending stays off here until the isFriend response below grants it.
					mInteInfoFrag.setCanSendMsg(false, mUserInfo);
					isFriend(mUserInfo.getId());
				} else {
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

	@Override
	public void onClick(View v) {
		// Every click is ignored until a user id is known.
		if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getId())) {
			switch (v.getId()) {
			case R.id.ly_head_view:
				Intent intent = new Intent(FriendsHomeActivity.this, AlbumListActivity.class);
				intent.putExtra(USER_INFO, mUserInfo);
				startActivity(intent);
				break;
			case R.id.iv_avatar:
			case R.id.bottom_layout:
			case R.id.iv_avatar_famous:
				Intent i = new Intent(this, PersonalDetailsActivity.class);
				i.putExtra(PersonalDetailsActivity.USER, mUserInfo);
				// PersonalDetailsActivity returns the edited user under the "mark_name" extra, and
				// onActivityResult reads it.
				startActivityForResult(i, REQUEST_CODE_DISPLAY_USER_INFO);
				break;
			case R.id.iv_member:
				// 打开购买VIP界面
				if (mUserInfo == null) {
					ZhaoCaiBuygoods.show(this, ZhaoCaiBuygoods.ShowType.VIP);
				} else {
					ZhaoCaiBuygoods.showVip(this, mUserInfo);
				}
				break;
			case R.id.layout_enter_famous_zone:
				if (mUserInfo != null) {
					// The user's own profile or status 1 opens the zone directly. Everyone else
					// goes through the payment flow.
					if (mUserInfo.getId().equals(Constants.uid) || mUserInfo.getStatus() == 1) {
						MingrenHomePageActivity.show(this, mUserInfo.getId(), mUserInfo.getNick(),
								mUserInfo.getOfusername(), true);
					} else {
						// 开始付钱会话
						gotoBuyChannel();
					}

				}
				break;
			case R.id.navigation_add_focus:
				follow(mUserInfo.getId());
				break;
			case R.id.navigation_focus_cance:
				unfollow(mUserInfo.getId());
				break;
			default:
				break;
			}
		}

	}

	public void gotoBuyChannel() {
		FamousPayActivity.buyChannel(this, mUserInfo.getId(), mUserInfo.getNick(), REQUEST_CODE_BUY_CHANNEL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_DISPLAY_USER_INFO:
			if (resultCode == RESULT_OK) {
				UserInfo userInfo = (UserInfo) data.getSerializableExtra("mark_name");
				if (userInfo != null) {
					mUserInfo = userInfo;
					updateUserInfo(userInfo);
				}
			}
			break;
		// Runs whatever the resultCode is, so cancelling the payment still refreshes the profile.
		// After the profile reload it checks the XMPP login, then, when the line was bought,
		// sends the notification.
		case REQUEST_CODE_BUY_CHANNEL:
			getUserData(mUserInfo.getId());
			MingrenZoneDetailActivity.checkUserInfoToLoginXMPPServer(this, null);

			if (resultCode == RESULT_OK) {
				notificationVIP();
			}
			break;
		}
	}

	private AsyncHttpResponseHandler isFriendResponseHandler;

	/**
	 * Asks the server for the follow relation. onCreate, onResume, follow and unfollow all call
	 * it, so requests can overlap. onPreExecute cancels the earlier request, so only the latest
	 * answer updates the buttons.
	 */
	private void isFriend(String uid) {
		IsFriendRequest srequest = new IsFriendRequest(uid);
		AccountManager.isFriend(srequest, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (FriendsHomeActivity.this == null || isFinishing()) {
					return;
				}
				IsFriendResponse response;
				try {
					response = JSON.parseObject(content, IsFriendResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					int followCode;
					boolean canSendMsg = false;
					Intent mResultData = new Intent();
					if (response.getIsFriend().getIsFollow() == 1) {
						mResultData.putExtra("isFollow", true);
						mFollowBtn.setVisibility(View.GONE);
						mUnfollowBtn.setVisibility(View.VISIBLE);
						if (response.getIsFriend().getIsFollowed() == 1) {
							followCode = 2;// 互相关注
							canSendMsg = true;
						} else {
							followCode = 1;// 我关注了他
						}
					} else {
						followCode = 0;// 我没关注他
						mResultData.putExtra("isFollow", false);
						mFollowBtn.setVisibility(View.VISIBLE);
						mUnfollowBtn.setVisibility(View.GONE);
					}

					// Sending is allowed on mutual follow, or whenever the server reports
					// allowSendMsg == 1.
					if (!canSendMsg && 1 == response.getIsFriend().getAllowSendMsg()) {
						canSendMsg = true;
					}
					mInteInfoFrag.setCanSendMsg(canSendMsg, mUserInfo);
					mResultData.putExtra("followCode", followCode);
					// Hands isFollow and followCode back to a caller that used showForResult, so
					// that screen can update its follow state.
					setResult(RESULT_OK, mResultData);
				} else {
					showToast(response.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (isFriendResponseHandler != null) {
					isFriendResponseHandler.cancle();
				}
				isFriendResponseHandler = this;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Cleared when a request finishes, so onDestroy only cancels a request that is
				// still running.
				isFriendResponseHandler = null;
			}
		});
	}

	private void follow(String uid) {
		FollowRequest srequest = new FollowRequest(uid);
		AccountManager.follow(srequest, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showLoading(null);
				super.onStart();
			}

			@Override
			public void onFinish() {
				hideLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				BaseResponse response;
				try {
					response = JSON.parseObject(content, BaseResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					showToast(R.string.follow_success);
					mFollowBtn.setVisibility(View.GONE);
					// Buttons swap at once. isFriend then fetches followCode and the send
					// permission.
					mUnfollowBtn.setVisibility(View.VISIBLE);
					isFriend(mUserInfo.getId());
				} else {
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

	private void unfollow(String uid) {
		DontfollowRequest srequest = new DontfollowRequest(uid);
		AccountManager.dontfollow(srequest, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showLoading(null);
				super.onStart();
			}

			@Override
			public void onFinish() {
				hideLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				BaseResponse response;
				try {
					response = JSON.parseObject(content, BaseResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					showToast(R.string.unfollow_success);
					mFollowBtn.setVisibility(View.VISIBLE);
					mUnfollowBtn.setVisibility(View.GONE);
					// Sending is disabled before the recheck, so it stays off unless the server
					// still allows it.
					mInteInfoFrag.setCanSendMsg(false, mUserInfo);
					if (mUserInfo != null) {
						isFriend(mUserInfo.getId());
					}
				} else {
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

	@Override
	protected void onDestroy() {
		mSprite.onDestroy();
		if (isFriendResponseHandler != null) {
			isFriendResponseHandler.cancle();
		}

		// manager is set only once sendMessage has registered this chat window, so this
		// unregisters exactly that registration.
		if (manager != null) {
			manager.unregisterChatWindow(mUserInfo.getOfusername());
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {
		mSprite.onResume();
		super.onResume();
		if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getId())) {
			String toid = mUserInfo.getId();
			isFriend(toid);
		}
		setFamousMsgStatus();
		// Added in onResume and removed in onPause, so the dot follows message changes only while
		// this page is in the foreground.
		newMsgData.addObserver(msgCountOberver);
	}

	@Override
	public void onPause() {
		mSprite.onPause();
		super.onPause();
		newMsgData.deleteObserver(msgCountOberver);
	}

	private final Observer msgCountOberver = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			setFamousMsgStatus();
		}
	};

	public boolean isShowOpushForMessage() {
		return showOpushForMessage;
	}

	public void setShowOpushForMessage(boolean showOpushForMessage) {
		this.showOpushForMessage = showOpushForMessage;
	}

	private XMPPManager manager;

	private void notificationVIP() {
		sendMessage();
	}

	/**
	 * Marks this chat as read (only when the own ofusername is known) and stores the chat user. It
	 * then registers this page as the chat window and sends the notification text. The send
	 * callbacks do nothing beyond a debug log.
	 */
	private void sendMessage() {
		String owner_ofusername = Constants.ofusername;
		ChatDB chatDB = ChatDB.getInstance();
		if (!TextUtils.isEmpty(owner_ofusername)) {
			chatDB.setMsgToRead(owner_ofusername, mUserInfo.getOfusername());
		}
		chatDB.saveOrUpdateUser(
				new ChatUser(mUserInfo.getId(), mUserInfo.getOfusername(), mUserInfo.getNick(), mUserInfo.getPortrait()));
		manager = XMPPManager.getInstance();
		manager.registerChatWindow(mUserInfo.getOfusername(), this);
		ChatMessage chat = ChatUtil.createChatMessageOfText(mUserInfo.getOfusername(), getString(R.string.send_text));
		manager.sendChatMessage(chat, new XMPPManager.IListener() {
			@Override
			public void onSendSuccess(ChatMessage msg) {
				LogUtil.d("");
			}

			@Override
			public void onSendFailed(ChatMessage msg) {
			}

			@Override
			public void onStart(ChatMessage msg) {
			}

			@Override
			public void onFinish(ChatMessage msg) {
			}
		});
	}

	@Override
	public void onReceiveMessage(ChatMessage msg) {
		Log.i("", "vip succeed");
	}

	@Override
	public boolean isVisible() {
		return false;
	}

}
