/*
 * Shows another user's follow and fan counts and lets the current user message them, open their
 * lists, or add or remove them from the blacklist. Accounts with authtype 3 who are not the
 * current user get a separate panel for the mingren line instead. The host hands in the user
 * through setUserInfo before onCreateView, or through setCanSendMsg after it. onCreateView binds
 * the views and, when the user id is non-empty, sends the interInfo and blacklist requests, whose
 * callbacks write the counts and blacklist state into those views. mIsAddBlack is shared by the
 * blacklist callbacks and onClick, and decides whether the blacklist button sends an add or a
 * remove request.
 */
package com.ss.zcl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FansListActivity;
import com.ss.zcl.activity.FollowListActivity;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.MessageDialogueActivity;
import com.ss.zcl.activity.MingrenHomePageActivity;
import com.ss.zcl.activity.MingrenLineChatActivity;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.Blacklist;
import com.ss.zcl.model.InterInfo;
import com.ss.zcl.model.MsgInfo;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.AddToBlacklistRequest;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.DelfromblRequest;
import com.ss.zcl.model.net.GetBlacklistResponse;
import com.ss.zcl.model.net.InterInfoRequest;
import com.ss.zcl.model.net.InterInfoResponse;
import com.ss.zcl.util.chat.model.ChatUser;

import java.util.List;

import totem.util.LogUtil;
import totem.widget.HighlightButton;

/**
 * 好友互动
 */
public class FriendsInteractiveFragment extends Fragment implements OnClickListener {

	private TextView mFollowNum;
	private TextView mFansNum;
	/**
	 * mOperating, mLookOver and mFamous are the three alternative panels; setCanSendMsg makes
	 * exactly one of them visible.
	 */
	private View mOperating;
	private View mLookOver;
	private View mFamous;
	private TextView mOperatingInfo;
	private HighlightButton mAddBlacklist;
	private UserInfo mUserInfo;
	private ImageView iv_info_famous;
	private TextView tv_look_over_info_famous;
	private Button btn_mingren_line;
	
	/**
	 * True once the server has confirmed that the shown user is on the current user's blacklist.
	 * getBlacklist and addToBlacklist set it, removeToBlacklist clears it, and it always matches
	 * the blacklist button's text.
	 */
	private boolean mIsAddBlack;

	/**
	 * Caches the views and wires three click listeners that do not pass through onClick(View). It
	 * must run before setCanSendMsg or any request callback, because those write to these fields.
	 */
	private void finViewByIds(View v) {
		mFollowNum = (TextView) v.findViewById(R.id.tv_follow_num);
		mFansNum = (TextView) v.findViewById(R.id.tv_fans_num);
		mOperating = v.findViewById(R.id.ll_operating);
		mLookOver = v.findViewById(R.id.rl_look_over);
		mFamous = v.findViewById(R.id.ll_famous_chat);
		mOperatingInfo = (TextView) v.findViewById(R.id.tv_look_over_info);
		mAddBlacklist = (HighlightButton) v.findViewById(R.id.hb_add_to_blacklist);
		iv_info_famous = (ImageView) v.findViewById(R.id.iv_info_famous);
		tv_look_over_info_famous = (TextView) v.findViewById(R.id.tv_look_over_info_famous);
		btn_mingren_line = (Button) v.findViewById(R.id.btn_mingren_line);
		btn_mingren_line.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Branch order: a logged-out user goes to login; the shown user being oneself
				// opens one's own mingren home page with flag true; status 1 opens the line chat;
				// any other status asks a FriendsHomeActivity host to gotoBuyChannel, and other
				// hosts get nothing. A null mUserInfo does nothing.
				if (Constants.hasLogin()) {
					if (null != mUserInfo) {
						// Constants.uid is the receiver, so a null id on mUserInfo compares as
						// "not self" instead of throwing.
						if (!Constants.uid.equals(mUserInfo.getId())) {
							if (mUserInfo.getStatus() == 1) {
								MingrenLineChatActivity.show(getActivity(), new ChatUser(mUserInfo.getId(), mUserInfo.getOfusername(), mUserInfo.getNick(), mUserInfo.getPortrait()));
							} else {
								if (getActivity() instanceof FriendsHomeActivity) {
									((FriendsHomeActivity) getActivity()).gotoBuyChannel();
								}
							}
						} else {
							MingrenHomePageActivity.show(getActivity(), mUserInfo.getId(), mUserInfo.getNick(), mUserInfo.getOfusername(), true);
						}
					}
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			}
		});
		// The fans and follow screens both get the shown user's id under the "uid" extra, so
		// mUserInfo must be set before these rows are tapped.
		v.findViewById(R.id.ll_fans).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), FansListActivity.class);
				intent.putExtra("uid", mUserInfo.getId());
				startActivity(intent);
			}

		});
		v.findViewById(R.id.ll_follow).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), FollowListActivity.class);
				intent.putExtra("uid", mUserInfo.getId());
				startActivity(intent);
			}

		});
	}

	/**
	 * These three buttons share the fragment's own onClick, which switches on the view id.
	 */
	private void initListener(View v) {
		v.findViewById(R.id.hb_leave_a_message).setOnClickListener(this);
		mAddBlacklist.setOnClickListener(this);
		v.findViewById(R.id.hb_look_over).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hb_leave_a_message: {
			MsgInfo msgInfo = new MsgInfo();
			msgInfo.setFid(mUserInfo.getId());
			msgInfo.setNick(mUserInfo.getNick());
			msgInfo.setPortrait(mUserInfo.getPortrait());
			msgInfo.setType(-1);
			MessageDialogueActivity.show(getActivity(), msgInfo);
		}
			break;
		// This only sends the request. mIsAddBlack and the button text change in the success
		// callback, so a rejected or failed request leaves both as they were.
		case R.id.hb_add_to_blacklist: {
			if (mIsAddBlack) {
				removeToBlacklist(mUserInfo.getId());
			} else {
				addToBlacklist(mUserInfo.getId());
			}
		}
			break;
		case R.id.hb_look_over: {
			Activity activity = getActivity();
			// Looking over the list is delegated to the host, so it does nothing unless the host
			// is a FriendsHomeActivity.
			if (null != activity && activity instanceof FriendsHomeActivity) {
				FriendsHomeActivity act = (FriendsHomeActivity) activity;
				act.showListOfWkForMessage();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the user, then picks the panel. Authtype 3 and not oneself wins regardless of
	 * canSend; otherwise canSend shows mOperating, else mLookOver. For example, authtype 3 with id
	 * equal to Constants.uid and canSend false shows mLookOver.
	 */
	public void setCanSendMsg(boolean canSend, UserInfo userInfo) {
		mUserInfo = userInfo;
		if (null != userInfo && userInfo.getAuthtype() == 3 && !userInfo.getId().equals(Constants.uid)) {// 加V用户，并且不是自己
			mOperating.setVisibility(View.GONE);
			mLookOver.setVisibility(View.GONE);
			mFamous.setVisibility(View.VISIBLE);
			// Status 1 selects the "open" button background, icon and sentence; any other status
			// selects the "not open" set, whose sentence prompts a tap on the button.
			if (userInfo.getStatus() == 1) {
				btn_mingren_line.setBackgroundResource(R.drawable.celebrity_temp_1);
				iv_info_famous.setImageResource(R.drawable.icon_celebrity_open);
				SpannableStringBuilder ss = new SpannableStringBuilder("你和");
				ss.append(userInfo.getNick());
				// The span covers only the nick. After "你和" (2 chars) plus nick "Amy", the length
				// is 5, so the span is 2..5. Because it is INCLUSIVE_EXCLUSIVE, the sentence
				// appended at the end next is not coloured.
				ss.setSpan(new ForegroundColorSpan(0xffb07943), ss.length() - userInfo.getNick().length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.append("的名人专线已经开通，可以跟TA进行一对一的对话啦！");
				tv_look_over_info_famous.setText(ss);
			} else {
				btn_mingren_line.setBackgroundResource(R.drawable.celebrity_temp);
				iv_info_famous.setImageResource(R.drawable.icon_celebrity_nopen);
				SpannableStringBuilder ss = new SpannableStringBuilder("你和");
				ss.append(userInfo.getNick());
				ss.setSpan(new ForegroundColorSpan(0xffb07943), ss.length() - userInfo.getNick().length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.append("的名人专线还未开通，点击按钮马上开通！");
				tv_look_over_info_famous.setText(ss);
			}
		} else if (canSend) {
			mOperating.setVisibility(View.VISIBLE);
			mLookOver.setVisibility(View.GONE);
			mFamous.setVisibility(View.GONE);
		} else {
			mOperating.setVisibility(View.GONE);
			mLookOver.setVisibility(View.VISIBLE);
			mFamous.setVisibility(View.GONE);
		}
	}

	/**
	 * Only stores the user. It neither reloads nor touches views, so onCreateView or reloadData
	 * must follow for anything to show.
	 */
	public void setUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root ignores layout params from the container.
		View v = inflater.inflate(R.layout.fragment_friends_interactive, null);

		finViewByIds(v);
		initListener(v);

		// Requests and the prompt text are only produced for a non-empty id; otherwise the counts
		// and blacklist button keep their layout defaults.
		if (null != mUserInfo && !TextUtils.isEmpty(mUserInfo.getId())) {
			loadData(0, mUserInfo.getId());
			getBlacklist();
			// The prompt is prompts_1, then the nick in the highlight colour, then prompts_2; an
			// empty nick is skipped, leaving just the two strings.
			SpannableStringBuilder sb = new SpannableStringBuilder();
			sb.append(getString(R.string.application_message_prompts_1));
			if (!TextUtils.isEmpty(mUserInfo.getNick())) {
				sb.append(mUserInfo.getNick());
				sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ranking_home_name_hot)), sb.length() - mUserInfo.getNick().length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			sb.append(getString(R.string.application_message_prompts_2));
			mOperatingInfo.setText(sb);
		}

		return v;
	}

	/**
	 * Needs a non-null mUserInfo and created views, since the callbacks write the counts and the
	 * blacklist button.
	 */
	public void reloadData() {
		loadData(0, mUserInfo.getId());
		getBlacklist();
	}

	/**
	 * Fetches the interaction info starting from fromID (callers here always pass 0) and writes
	 * the follow and fan counts.
	 */
	private void loadData(long fromID, String id) {
		MyHomeManager.interInfo(new InterInfoRequest(fromID, id), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				Activity activity = getActivity();
				// The response arrives later, when the fragment may be detached (null activity) or
				// the activity finishing; in that case nothing is updated. Only BaseActivity hosts
				// get the counts.
				if (null != activity && activity instanceof BaseActivity) {
					if (activity.isFinishing()) {
						return;
					}
					BaseActivity baseActivity = (BaseActivity) activity;
					InterInfoResponse response;
					try {
						response = JSON.parseObject(content, InterInfoResponse.class);
					} catch (Exception e) {
						LogUtil.e(e);
						baseActivity.showToast(R.string.data_format_error);
						return;
					}
					if (null != response && null != response.getInfo()) {
						InterInfo interInfo = response.getInfo();
						// Renders the number as decimal text, e.g. 12 becomes "12".
						mFollowNum.setText(new StringBuilder(String.valueOf(interInfo.getFollownum())).toString());
						mFansNum.setText(new StringBuilder(String.valueOf(interInfo.getFansnum())).toString());
					}

					super.onSuccess(statusCode, content);
				}
			}

			@Override
			public void onFailure(Throwable throwable, String content) {
				super.onFailure(throwable, content);
			}

		});
	}

	/**
	 * Shows the host's loading indicator for the request's lifetime. A server-confirmed add
	 * switches the button to the remove text and sets mIsAddBlack; a server refusal shows its
	 * message, and a network failure shows a generic toast.
	 */
	private void addToBlacklist(String id) {
		AccountManager.addToBlacklist(new AddToBlacklistRequest(id), new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				Activity actTmp = getActivity();
				if (null != actTmp && actTmp instanceof BaseActivity) {
					((BaseActivity) actTmp).showLoading(null);
				}
				super.onStart();
			}

			@Override
			public void onFinish() {
				Activity actTmp = getActivity();
				if (null != actTmp && actTmp instanceof BaseActivity) {
					BaseActivity activity = (BaseActivity) actTmp;
					activity.hideLoading();
				}
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				Activity actTmp = getActivity();
				if (null != actTmp && actTmp instanceof BaseActivity) {
					BaseActivity activity = (BaseActivity) actTmp;
					BaseResponse response;
					try {
						response = JSON.parseObject(content, BaseResponse.class);
					} catch (Exception e) {
						LogUtil.e(e);
						activity.showToast(R.string.data_format_error);
						return;
					}
					if (response.isSuccess()) {
						mAddBlacklist.setText(R.string.remove_to_blacklist);
						mIsAddBlack = true;
					} else {
						activity.showToast(response.getMessage());
					}
				}
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable throwable, String content) {
				Activity actTmp = getActivity();
				if (null != actTmp && actTmp instanceof BaseActivity) {
					((BaseActivity) actTmp).showToast(R.string.load_server_failure);
				}
				super.onFailure(throwable, content);
			}
		});
	}

	/**
	 * Mirror of addToBlacklist: a confirmed removal restores the add text and clears mIsAddBlack.
	 */
	private void removeToBlacklist(String id) {
		AccountManager.delfrombl(new DelfromblRequest(id), new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				Activity actTmp = getActivity();
				if (null != actTmp && actTmp instanceof BaseActivity) {
					((BaseActivity) actTmp).showLoading(null);
				}
				super.onStart();
			}

			@Override
			public void onFinish() {
				Activity actTmp = getActivity();
				if (null != actTmp && actTmp instanceof BaseActivity) {
					BaseActivity activity = (BaseActivity) actTmp;
					activity.hideLoading();
				}
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				Activity actTmp = getActivity();
				if (null != actTmp && actTmp instanceof BaseActivity) {
					BaseActivity activity = (BaseActivity) actTmp;
					BaseResponse response;
					try {
						response = JSON.parseObject(content, BaseResponse.class);
					} catch (Exception e) {
						LogUtil.e(e);
						activity.showToast(R.string.data_format_error);
						return;
					}
					if (response.isSuccess()) {
						mAddBlacklist.setText(R.string.add_to_blacklist);
						mIsAddBlack = false;
					} else {
						activity.showToast(response.getMessage());
					}
				}
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable throwable, String content) {
				Activity actTmp = getActivity();
				if (null != actTmp && actTmp instanceof BaseActivity) {
					((BaseActivity) actTmp).showToast(R.string.load_server_failure);
				}
				super.onFailure(throwable, content);
			}

		});
	}

	/**
	 * Fetches the current user's whole blacklist and scans it for the shown user's id. A match
	 * sets the remove text and mIsAddBlack; no match leaves both untouched instead of resetting
	 * them to false.
	 */
	private void getBlacklist() {
		AccountManager.getblacklist(new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				Activity actTmp = getActivity();
				if (null != actTmp && actTmp instanceof BaseActivity) {
					((BaseActivity) actTmp).showLoading(null);
				}
				super.onStart();
			}

			@Override
			public void onFinish() {
				Activity actTmp = getActivity();
				if (null != actTmp && actTmp instanceof BaseActivity) {
					BaseActivity activity = (BaseActivity) actTmp;
					activity.hideLoading();
				}
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				Activity actTmp = getActivity();
				if (null != actTmp && actTmp instanceof BaseActivity) {
					BaseActivity activity = (BaseActivity) actTmp;
					GetBlacklistResponse response;
					try {
						response = JSON.parseObject(content, GetBlacklistResponse.class);
					} catch (Exception e) {
						LogUtil.e(e);
						activity.showToast(R.string.data_format_error);
						return;
					}
					if (response.isSuccess()) {
						List<Blacklist> blacklists = response.getBlacklists();
						if (null != blacklists) {
							for (Blacklist item : blacklists) {
								// Each entry's id is the receiver here, so mUserInfo must be
								// non-null when the response arrives.
								if (item.getId().equals(mUserInfo.getId())) {
									mAddBlacklist.setText(R.string.remove_to_blacklist);
									mIsAddBlack = true;
								}
							}
						}
					} else {
						activity.showToast(response.getMessage());
					}
				}
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable throwable, String content) {
				Activity actTmp = getActivity();
				if (null != actTmp && actTmp instanceof BaseActivity) {
					((BaseActivity) actTmp).showToast(R.string.load_server_failure);
				}
				super.onFailure(throwable, content);
			}

		});
	}

}
