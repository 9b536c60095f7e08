/*
 * Lists the friends the user follows, with a keyword search, a link to each friend's home page and
 * unfollowing. initView loads everyone by sending an empty keyword. The search button clears the
 * adapter, strips all whitespace from the search text and fetches again with that keyword. Each
 * result gets a first-character pinyin key and is sorted by it before being appended to the
 * adapter's list. Taps, long presses and deletions all index into that adapter list by position.
 * An unfollow confirmed from a long press removes the row when the server's status is nonzero.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.ContactBookFromFriendNewAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.ContactBookManager;
import com.ss.zcl.model.CBFriend;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.CancleGuanZhuFriendRequest;
import com.ss.zcl.model.net.CancleGuanZhuFriendResponse;
import com.ss.zcl.model.net.ContactBookFromFriendRequest;
import com.ss.zcl.model.net.ContactBookFromFriendResponse;
import com.ss.zcl.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactBookFromFriend extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView flistView;
	private List<CBFriend> list;
	private ContactBookFromFriendNewAdapter mAdapter;
	/**
	 * Search text field; its window token is also used to hide the soft keyboard.
	 */
	private EditText meditText;
	/**
	 * Placeholder view, shown when a fetch returns no friends.
	 */
	private LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contact_book_from_friend);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		nvSetTitle(R.string.contact_book_friend);
		flistView = (ListView) findViewById(R.id.contact_book_friend_lv);
		flistView.setOnItemClickListener(this);
		flistView.setOnItemLongClickListener(this);
		meditText = (EditText) findViewById(R.id.contact_book_friend_search_edit);
		list = new ArrayList<CBFriend>();
		mAdapter = new ContactBookFromFriendNewAdapter(this);
		flistView.setAdapter(mAdapter);
		findViewById(R.id.contact_book_friend_search_bt).setOnClickListener(this);
		linearLayout = (LinearLayout) findViewById(R.id.mylinear);
		getFriendHttp("");
	}

	/**
	 * The keyword is sent as is: initView and a blank search both send "". Loading is shown in
	 * onStart and hidden in onFinish, which runs after success or failure.
	 */
	private void getFriendHttp(String keyboard) {
		ContactBookFromFriendRequest request = new ContactBookFromFriendRequest();
		request.setKeyword(keyboard);
		ContactBookManager.getFriend(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.loading);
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
					ContactBookFromFriendResponse respones = JSON.parseObject(content,
							ContactBookFromFriendResponse.class);
					// The success flag decides between listing results and toasting the server
					// message. A body that fails to parse lands in the catch below.
					if (respones.isSuccess()) {
						// A null list and an empty list are handled alike and both show the
						// placeholder.
						if (respones.getList() != null && respones.getList().size() > 0) {

							for (int i = 0; i < respones.getList().size(); i++) {
								CBFriend cbFriend = (CBFriend) respones.getList().get(i);
								// The pinyin key must be set on every entry before myCompare,
								// which compares these keys.
								respones.getList().get(i).setPinYin(PinyinUtil.getFirstChar(cbFriend.getNick()));
							}
							myCompare(respones.getList());
							// Appends. A repeated search does not stack results because onClick
							// clears the adapter list first.
							mAdapter.getList().addAll(respones.getList());
						} else {
							linearLayout.setVisibility(View.VISIBLE);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						showToast(respones.getMessage());
					}
				} catch (Exception e) {
					showMsg(R.string.data_format_error);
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
	 * Sends the friend's uid as the request id. Status 0 shows the server message; any other
	 * status removes the row at position, which must still match the tapped item.
	 */
	public void deletefriend(String id, final int position) {
		CancleGuanZhuFriendRequest request = new CancleGuanZhuFriendRequest();
		request.setId(id);
		ContactBookManager.cancleGuanZhuFriend(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.contact_book_deleteing);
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
					CancleGuanZhuFriendResponse respones = JSON.parseObject(content, CancleGuanZhuFriendResponse.class);
					if (respones != null) {
						if (respones.getStatus() == 0) {
							showMsg(respones.getMessage());
						} else {
							// Finds the object at position, then removes it by equality from the
							// adapter list.
							mAdapter.getList().remove(mAdapter.getList().get(position));
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					showMsg(R.string.data_format_error);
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
	 * Registered only on the search button. The rows are cleared before the request, so old
	 * results disappear while the new ones load.
	 */
	@Override
	public void onClick(View v) {
		hiddenInputmethod();
		list.clear();
		mAdapter.getList().clear();
		mAdapter.notifyDataSetChanged();
		String keyboard = meditText.getText().toString().trim();
		// The pattern "\s*" also matches empty runs, so replaceAll removes every whitespace
		// character: " Li Ming " trims to "Li Ming" and becomes "LiMing".
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(keyboard);
		keyboard = m.replaceAll("");
		// An input made only of whitespace ends as "", the same request initView sends.
		if (keyboard.length() > 0) {
			getFriendHttp(keyboard);
		} else {
			getFriendHttp("");
		}
	}

	/**
	 * Hides the soft keyboard attached to the search field's window, with no flags.
	 */
	private void hiddenInputmethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(meditText.getWindowToken(), 0);
	}

	/**
	 * Sorts in place, ascending by pinyin key, clamping the sign of compareTo to -1, 0 or 1.
	 */
	private void myCompare(List<CBFriend> list) {
		Collections.sort(list, new Comparator<CBFriend>() {
			@Override
			public int compare(CBFriend lhs, CBFriend rhs) {
				lhs.getPinYin();
				rhs.getPinYin();
				int flag = lhs.getPinYin().compareTo(rhs.getPinYin());
				if (flag > 0) {
					return 1;
				} else if (flag < 0) {
					return -1;
				} else {
					return 0;
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		Intent intent = new Intent();
		UserInfo userInfo = new UserInfo();
		String friendId = mAdapter.getList().get(position).getUid();
		String friendNick = mAdapter.getList().get(position).getNick();
		userInfo.setId(mAdapter.getList().get(position).getUid());
		userInfo.setNick(mAdapter.getList().get(position).getNick());
		intent.putExtra("user_info", userInfo);
		intent.setClass(this, FriendsHomeActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long id) {
		new MyDialog(this, getString(R.string.dialog_title), getString(R.string.contact_book_sure_delete_friend), "是",
				"否", "", new MyDialog.DialogBtnOnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.dialog_ok_btn:
							deletefriend(mAdapter.getItem(position).getUid(), position);
							break;
						}
					}
				}).show();
		return true;// 返回true后onlistItemclick（）就不执行
	}

}
