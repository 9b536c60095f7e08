/*
 * Shows the user's contact blacklist and lets entries be removed. On creation it fetches the list
 * from the server, tags each entry with the first pinyin character of its nick, sorts by that tag
 * and appends the entries to the adapter's list. That adapter list is the only store of entries:
 * item lookups and deletions both read it. A long press asks for confirmation, then sends a delete
 * request for that entry's id and drops the row at the same position when the reply status is
 * nonzero.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.ContactBookBlackListNewAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.ContactBookManager;
import com.ss.zcl.model.CBBlackList;
import com.ss.zcl.model.net.ContactBookBlackResponse;
import com.ss.zcl.model.net.ContactBookDeleteBlackListRequest;
import com.ss.zcl.model.net.ContactBookDeleteBlackListRespones;
import com.ss.zcl.util.PinyinUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactBookBlackListActivite extends BaseActivity implements AdapterView.OnItemLongClickListener {

	private ListView blackList;
	private ContactBookBlackListNewAdapter mAdapter;
	/**
	 * Placeholder view, made visible only when the server returns an empty list.
	 */
	private LinearLayout linearLayout;
	private static CBBlackList mCBBlackList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contact_book_black_list);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		nvSetTitle(R.string.contact_book_blacklist);
		blackList = (ListView) findViewById(R.id.contact_book_black_list_left);
		blackList.setOnItemLongClickListener(this);
		mAdapter = new ContactBookBlackListNewAdapter(this);
		blackList.setAdapter(mAdapter);
		linearLayout=(LinearLayout)findViewById(R.id.mylinear);
		getBlackListHttp();
	}

	/**
	 * Called once from initView. The loading indicator is shown in onStart and hidden in onFinish,
	 * which the HTTP library runs after either success or failure.
	 */
	private void getBlackListHttp() {
		ContactBookManager.getBlack(new AsyncHttpResponseHandler() {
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
					// A malformed body throws here and is caught below, which shows the data
					// format error message.
					ContactBookBlackResponse respones = JSON.parseObject(content, ContactBookBlackResponse.class);
					if (respones != null) {
						if (respones.getList() != null) {
							if (respones.getList().size() > 0) {
								// Every entry needs its pinyin key set before sorting, because
								// myCompare calls compareTo on that key.
								for (int i = 0; i < respones.getList().size(); i++) {
									CBBlackList cbBlackList = (CBBlackList) respones.getList().get(i);
									respones.getList().get(i)
											.setPinyin(PinyinUtil.getFirstChar(cbBlackList.getNick()));
								}
								myCompare(respones.getList());
								// Appends rather than replaces; the adapter starts empty because
								// this runs only once.
								mAdapter.getList().addAll(respones.getList());
							}else{
								// A present but empty list shows the placeholder; a missing list
								// falls to the server message below instead.
								linearLayout.setVisibility(View.VISIBLE);
							}
							mAdapter.notifyDataSetChanged();
						} else {
							showMsg(respones.getMessage());
						}
					}
				} catch (Exception e) {
					showMsg(R.string.data_format_error);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * position is final so the callback can use it once the reply arrives; it must still index the
	 * same row in the adapter list.
	 */
	public void deleteBlackListHttp(String id, final int position) {
		ContactBookDeleteBlackListRequest request = new ContactBookDeleteBlackListRequest();
		request.setId(id);
		ContactBookManager.deleteBlack(request, new AsyncHttpResponseHandler() {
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
					ContactBookDeleteBlackListRespones respones = JSON.parseObject(content,
							ContactBookDeleteBlackListRespones.class);
					if (respones != null) {
						// Status 0 is treated as refusal and the server's message is shown. Any
						// other status removes the row.
						if (respones.getStatus() == 0) {
							showMsg(respones.getMessage());
						} else {
							// Looks up the object at position, then removes it by equality, which
							// removes its first match in the list.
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
	 * Sorts the list in place, ascending by pinyin key. The sign of compareTo is mapped to -1, 0
	 * or 1, giving the same order: "L" against "Z" yields -1, so "L" sorts first.
	 */
	private void myCompare(List<CBBlackList> list) {
		Collections.sort(list, new Comparator<CBBlackList>() {
			@Override
			public int compare(CBBlackList lhs, CBBlackList rhs) {
				int flag = lhs.getPinyin().compareTo(rhs.getPinyin());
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

	/**
	 * The dialog buttons read yes and no. Only the OK button id starts a deletion; other clicks
	 * match no case. Returning true consumes the long press.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long id) {

		new MyDialog(this, getString(R.string.dialog_title), getString(R.string.contact_book_sure_delete_black), "是",
				"否", "", new MyDialog.DialogBtnOnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.dialog_ok_btn:
							deleteBlackListHttp(mAdapter.getItem(position).getId(), position);
							break;
						}
					}
				}).show();
		return true;
	}

}
