/*
 * Lets the user search a paged list of friends, pick some and return them to the caller under the
 * "fans" extra. loadFans(1) runs at start and on each search, replacing the list and clearing
 * selections; onLoadMore appends the page after pageIndex. Each new request cancels the previously
 * tracked one in onPreExecute, and onDestroy cancels any still running. The search text is
 * captured only when the search button is pressed, so typing alone does not change what later
 * pages query.
 */
package com.ss.zcl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.SongsFanListAdapter;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.SingerCommend;
import com.ss.zcl.model.net.GetFamilyFriendRequest;
import com.ss.zcl.model.net.GetFamilyFriendResponse;

import java.util.ArrayList;
import java.util.Set;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;
import totem.widget.PullRefreshListView.PullRefreshListener;

public class SongsFanListActivity extends BaseActivity implements
		PullRefreshListener {
	private EditText etKeywords;
	private Button btnClear;
	private Button btnSearch;

	/**
	 * Last searched text, not the live field contents; load-more pages reuse it.
	 */
	private String keywords;
	private PullRefreshListView lv;
	private SongsFanListAdapter adapter;
	/**
	 * Last page loaded successfully. It is updated only on success, so a failed load-more retries
	 * the same next page.
	 */
	private int pageIndex;
	private AsyncHttpResponseHandler responseHandler;

	private final int PAGE_SIZE = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_songs_fanlist);
		super.onCreate(savedInstanceState);

		initView();
		loadFans(1);
	}

	private void initView() {
		nvSetTitle(R.string.select_friends);
		nvSetRightButtonText(R.string.confirm);
		nvShowRightButton(true);

		lv = (PullRefreshListView) findViewById(R.id.lv);
		adapter = new SongsFanListAdapter(this);
		lv.setCanRefresh(false);
		lv.setCanLoadMore(false);
		lv.setAdapter(adapter);

		etKeywords = (EditText) findViewById(R.id.et_keywords);
		btnClear = (Button) findViewById(R.id.btn_clear_input);
		btnSearch = (Button) findViewById(R.id.btn_search);
		etKeywords.setHint(R.string.please_input_friend_nick);

		initListener();
	}

	private void initListener() {
		nvGetRightButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Set<SingerCommend> fansSet = adapter.getSelectedFans();
				if (fansSet.size() > 0) {
					ArrayList<SingerCommend> selectedFans = new ArrayList<SingerCommend>();
					// Walking the adapter's list rather than the set returns the picks in display
					// order.
					for (SingerCommend fan : adapter.getFans()) {
						if (fansSet.contains(fan)) {
							selectedFans.add(fan);
						}
					}

					Intent data = new Intent();
					data.putExtra("fans", selectedFans);
					setResult(Activity.RESULT_OK, data);
					finish();
				} else {
					showToast(R.string.please_select_friends);
				}
			}
		});

		lv.setPullRefreshListener(this);

		etKeywords.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the field has text.
				if (s.length() > 0) {
					btnClear.setVisibility(View.VISIBLE);
				} else {
					btnClear.setVisibility(View.INVISIBLE);
				}
			}
		});

		btnClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Emptying the field triggers afterTextChanged, which hides the clear button
				// again.
				etKeywords.setText(null);
			}
		});

		btnSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed, so whitespace-only input counts as empty and loads the
				// unfiltered list.
				keywords = etKeywords.getText().toString().trim();
				hideKeyboard();
				loadFans(1);
			}
		});
	}

	private void loadFans(final int pageIndex) {
		GetFamilyFriendRequest request = new GetFamilyFriendRequest();
		request.setCount(PAGE_SIZE);
		request.setPageIndex(pageIndex);
		// TextUtils.isEmpty covers both null and "", so with no keywords the request carries no
		// filter.
		if (!TextUtils.isEmpty(keywords)) {
			request.setKeywords(keywords);
		}

		MingrenManager.getFamilyFriend(request, new AsyncHttpResponseHandler() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (responseHandler != null) {
					responseHandler.cancle();
				}
				responseHandler = this;
			}

			@Override
			public void onStart() {
				super.onStart();
				if (pageIndex == 1) {
					showLoading(R.string.loading);
				}
			};

			@Override
			public void onFinish() {
				super.onFinish();
				responseHandler = null;
				// The dialog is only shown for page 1, so it is only hidden for page 1.
				if (pageIndex == 1) {
					hideLoading();
				}
				lv.onRefreshComplete(null);
				lv.onLoadMoreComplete();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				GetFamilyFriendResponse response;
				try {
					response = JSON.parseObject(content,
							GetFamilyFriendResponse.class);
					if (response.getList() == null) {
						response.setList(new ArrayList<SingerCommend>());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					// A first page means a fresh load or a new search, so old rows and any
					// selections made on them are dropped.
					if (pageIndex == 1) {
						adapter.clearData();
						adapter.getSelectedFans().clear();
					}
					SongsFanListActivity.this.pageIndex = pageIndex;
					adapter.getFans().addAll(response.getList());
					adapter.notifyDataSetChanged();
					if (adapter.getFans().size() == 0) {
						showToast(R.string.you_have_no_friends);
					}
					// Load-more follows the server's flag for the latest page.
					lv.setCanLoadMore(response.hasMore());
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
		super.onDestroy();
		// Cancels a request still running when the screen closes and drops the reference.
		if (responseHandler != null) {
			responseHandler.cancle();
			responseHandler = null;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Requests the page after the last one loaded. For example, after page 1 it asks for page
		// 2 with the same keywords.
		loadFans(pageIndex + 1);
	}

}
