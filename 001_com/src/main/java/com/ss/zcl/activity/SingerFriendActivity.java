/*
 * Shows a paged list of singer friends, optionally filtered by a nickname keyword typed into the
 * search box. load builds a GetNormalInfoRequest for one page of PAGE_SIZE rows. On success, page
 * 1 replaces the adapter's list and later pages are appended, and then the page number is
 * recorded. The search button stores the trimmed keyword and reloads from page 1, and the list's
 * load-more callback asks for the next page; pull-to-refresh stays off.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.SingerFriendAdapter;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.net.GetNormalInfoRequest;
import com.ss.zcl.model.net.GetNormalInfoResponse;

import java.util.ArrayList;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/** 音乐人歌友页面 */
public class SingerFriendActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener {

	private PullRefreshListView lv;
	private SingerFriendAdapter adapter;
	/**
	 * Last page loaded successfully; only onSuccess updates it, so a failed load-more asks for the
	 * same page again.
	 */
	private int pageIndex;
	private final int PAGE_SIZE = 20; // 网络请求分页显示条目数量
	private TextView tvNoContentTip;

	private EditText etInput;
	private Button btnClear;
	private Button btnSearch;
	/** 网络请求的歌手名关键字 */
	private String keywords;
	/** 只允许同时有一处网络请求 */
	private AsyncHttpResponseHandler responseHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_singer_friend);
		super.onCreate(savedInstanceState);
		initView();
		load(1);
	}

	private void initView() {
		nvSetTitle(R.string.singer_friends_list);
		
		lv = (PullRefreshListView) findViewById(R.id.lv);
		// Load-more stays off until a response reports that more pages exist.
		lv.setCanLoadMore(false);
		lv.setCanRefresh(false);
		lv.setPullRefreshListener(this);
		
		adapter = new SingerFriendAdapter(this);
		lv.setAdapter(adapter);
		tvNoContentTip = (TextView) findViewById(R.id.tv_no_content_tip);

		etInput = (EditText) findViewById(R.id.et_keywords);
		etInput.setHint(R.string.please_input_singer_friend_nick);
		
		btnClear = (Button) findViewById(R.id.btn_clear_input);
		btnSearch = (Button) findViewById(R.id.btn_search);
		
		etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is visible only while the box has text.
				if (s.length() > 0) {
					btnClear.setVisibility(View.VISIBLE);
				} else {
					btnClear.setVisibility(View.INVISIBLE);
				}
			}
		});
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etInput.setText(null);
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// An empty keyword is kept as it is, and load then leaves it out of the request.
				keywords = etInput.getText().toString().trim();
				load(1);
			}
		});
	}

	/**
	 * 歌友的详细信息列表.
	 * 
	 * @param pageIndex
	 */
	private void load(final int pageIndex) {
		GetNormalInfoRequest request = new GetNormalInfoRequest();
		request.setCount(PAGE_SIZE);
		request.setPageIndex(pageIndex);
		if (!TextUtils.isEmpty(keywords)) {
			request.setKeywords(keywords);
		}
		MingrenManager.getNormalInfo(request, new AsyncHttpResponseHandler() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Cancels the previous request if one is still held, so only the newest request is
				// tracked.
				if (responseHandler != null) {
					responseHandler.cancle();
				}
				responseHandler = this;
			}

			@Override
			public void onStart() {
				super.onStart();
				// Only first-page loads show the blocking loading indicator.
				if (pageIndex == 1) {
					showLoading(R.string.loading);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (pageIndex == 1) {
					hideLoading();
				}
				// Both list indicators are reset whatever the outcome, and the held handler is
				// released.
				lv.onLoadMoreComplete();
				lv.onRefreshComplete(null);
				responseHandler = null;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				GetNormalInfoResponse response = null;
				try {
					response = JSON.parseObject(content, GetNormalInfoResponse.class);
					// A missing list is replaced with an empty one, so the append below still
					// works and an empty result shows the no-content tip.
					if (response.getSingerFriends() == null) {
						response.setSingerFriends(new ArrayList<>());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					// Page 1 replaces the list and then scrolls to the top; later pages append, so
					// with 20 rows per page, page 3 brings rows 41 to 60.
					if (pageIndex == 1) {
						adapter.getSingerFriends().clear();
					}
					adapter.getSingerFriends().addAll(response.getSingerFriends());
					tvNoContentTip.setVisibility(adapter.getSingerFriends().size() > 0 ? View.GONE : View.VISIBLE);
					lv.setCanLoadMore(response.hasMore());
					SingerFriendActivity.this.pageIndex = pageIndex;
					adapter.notifyDataSetChanged();
					if (pageIndex == 1) {
						lv.setSelection(0);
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
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one that loaded successfully.
		load(pageIndex + 1);
	}

}
