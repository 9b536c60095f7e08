/*
 * Searches famous users by keyword in pages of 20 and shows them in a pull list where refresh is
 * off and load-more is switched on only while the server reports more results. Keywords come first
 * from the "keywords" extra and load on create. The search button re-reads the trimmed input and
 * reloads from page 1. pageIndex holds the last page that loaded successfully, and onLoadMore asks
 * for the page after it. A static helper fetches user info and starts the chat login when chat
 * credentials are missing.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.MingrenZoneDetailAdapter;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.SearchAllFamousRequest;
import com.ss.zcl.model.net.SearchAllFamousResponse;
import com.ss.zcl.service.ChatService;

import java.util.ArrayList;

import totem.util.FileUtil;
import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 名人搜索Activity
 */
public class MingrenSearchActivity extends BaseActivity implements View.OnClickListener, PullRefreshListView.PullRefreshListener {

	/**
	 * Request codes handled in onActivityResult.
	 */
	public static final int REQUEST_CODE_BUY_CHANNEL = 0;
	public static final int REQUEST_CODE_LOGIN = 1;

	private PullRefreshListView lvMingren;
	private MingrenZoneDetailAdapter adapterMingren;
	private TextView tvNoContentTip;
	private EditText etSearchInput;
	private Button btnClearInput;
	/**
	 * Last page loaded successfully; 0 means none yet.
	 */
	private int pageIndex;
	private String keywords;
	private final int PAGE_SIZE = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mingren_search);
		super.onCreate(savedInstanceState);

		keywords = getIntent().getStringExtra("keywords");

		initView();
		load(1);
	}

	private void initView() {
		nvSetTitle(R.string.mingren_zone);

		lvMingren = (PullRefreshListView) findViewById(R.id.lv_mingren);
		// Load-more stays off until a first response says hasMore; refresh is never enabled.
		lvMingren.setCanLoadMore(false);
		lvMingren.setCanRefresh(false);
		lvMingren.setPullRefreshListener(this);
		adapterMingren = new MingrenZoneDetailAdapter(this);
		lvMingren.setAdapter(adapterMingren);

		tvNoContentTip = (TextView) findViewById(R.id.tv_no_content_tip);
		etSearchInput = (EditText) findViewById(R.id.et_keywords);
		btnClearInput = (Button) findViewById(R.id.btn_clear_input);
		etSearchInput.setHint(R.string.please_input_famous_nick);
		// The clear button is visible only while the trimmed input is non-empty.
		etSearchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(etSearchInput.getText().toString().trim())) {
					btnClearInput.setVisibility(View.VISIBLE);
				} else {
					btnClearInput.setVisibility(View.INVISIBLE);
				}
			}
		});
		btnClearInput.setOnClickListener(this);

		findViewById(R.id.btn_search).setOnClickListener(this);
		// setText fires the watcher above, so the clear button matches the initial keywords; a
		// null extra leaves the field empty.
		etSearchInput.setText(keywords);
	}

	private void load(final int page) {
		// A page-1 load empties the list before the request, so old rows vanish even if the search
		// then fails.
		if (page == 1) {
			lvMingren.setCanLoadMore(false);
			adapterMingren.getUsers().clear();
			adapterMingren.notifyDataSetChanged();
			pageIndex = 0;
		}

		SearchAllFamousRequest request = new SearchAllFamousRequest();
		request.setCount(PAGE_SIZE);
		request.setPageIndex(page);
		request.setKeywords(keywords);
		MingrenManager.searchAllFamous(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// Only the first page shows the loading dialog; later pages rely on the list's
				// load-more footer.
				if (page == 1) {
					showLoading(R.string.loading);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
				lvMingren.onLoadMoreComplete();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SearchAllFamousResponse response = null;
				try {
					response = JSON.parseObject(content, SearchAllFamousResponse.class);
					// A missing user list becomes empty so addAll below does not throw.
					if (response.getUsers() == null) {
						response.setUsers(new ArrayList<>());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}

				if (response.isSuccess()) {
					// Set only on success, so a failed load-more asks for the same page again:
					// after pages 1 and 2, a failed page 3 leaves pageIndex at 2 and the next
					// load-more requests 3.
					pageIndex = page;
					if (page == 1) {
						adapterMingren.getUsers().clear();
					}
					adapterMingren.getUsers().addAll(response.getUsers());
					adapterMingren.notifyDataSetChanged();
					pageIndex = page;
					lvMingren.setCanLoadMore(response.hasMore());
					if (page == 1) {
						lvMingren.setSelection(0);
					}

					// The empty tip depends on the whole accumulated list, not just this page.
					if (adapterMingren.getUsers().size() > 0) {
						tvNoContentTip.setVisibility(View.GONE);
					} else {
						tvNoContentTip.setVisibility(View.VISIBLE);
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
		// Asks for the page after the last one that succeeded.
		load(pageIndex + 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_input:
			etSearchInput.setText(null);
			break;

		case R.id.btn_search:
			hideKeyboard();
			// Keywords are trimmed, and an empty string still sends a search.
			keywords = etSearchInput.getText().toString().trim();
			load(1);
			break;

		default:
			break;
		}
	}

	/**
	 * The login result returns through onActivityResult with REQUEST_CODE_LOGIN.
	 */
	public void gotoLogin() {
		showToast(R.string.nologin);
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, MingrenSearchActivity.REQUEST_CODE_LOGIN);
	}

	/**
	 * 检查用户信息并登陆XMPP服务器
	 * 
	 * @param context
	 * @param runnable
	 */
	public static void checkUserInfoToLoginXMPPServer(final Context context, final Runnable runnable) {
		// Does nothing when both chat credentials are already set; runnable then never runs, and
		// it also runs only after a successful fetch.
		if (TextUtils.isEmpty(Constants.ofusername) || TextUtils.isEmpty(Constants.ofuserpasswd)) {
			CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
			CommonManager.getUserInfo(request, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						LogUtil.d("load user info success");
						CommonGetUserInfoResponse response = JSON.parseObject(content, CommonGetUserInfoResponse.class);
						if (response.isSuccess()) {
							UserInfo userInfo = response.getUserInfo();
							// Stores the user info as JSON under "user_info", then re-initialises
							// Constants before the credentials are checked again.
							FileUtil.writeFile(context, "user_info", JSON.toJSONString(userInfo));
							Constants.initUserInfo();

							if (!TextUtils.isEmpty(Constants.ofusername) && !TextUtils.isEmpty(Constants.ofuserpasswd)) {
								ChatService.login(context);
							}
							if (runnable != null) {
								// Posted rather than called inline, so it runs after this callback
								// returns.
								new Handler().post(runnable);
							}
						}
					} catch (Exception e) {
						// Any failure, including a parse error, is only logged, and runnable is
						// skipped.
						LogUtil.w(e);
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Reloads the first page and refreshes user info; resultCode is not checked.
		case REQUEST_CODE_BUY_CHANNEL:
			load(1);
			checkUserInfoToLoginXMPPServer(this, null);
			break;
		case REQUEST_CODE_LOGIN:
			// Reloads only if login took effect, whatever resultCode says.
			if (Constants.hasLogin()) {
				load(1);
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

}
