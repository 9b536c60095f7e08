/*
 * Lists messages for one user id in a paged list. show() starts this screen with the id, onCreate
 * builds the list and fetches page 1, and each load-more gesture fetches the page after the last
 * successful one. Pages hold 20 items. Page 1 replaces the adapter's messages, later pages append
 * to them, and pull-to-refresh stays disabled.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.MoodMessageAdapter;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.net.GetMoodMsgRequest;
import com.ss.zcl.model.net.GetMoodMsgResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 言论本人消息
 */
public class MoodMessageActivity extends BaseActivity implements
		PullRefreshListView.PullRefreshListener {
	private String uid;

	private final int PAGE_SIZE = 20;
	/**
	 * The last page that loaded successfully. It starts at 0 and only moves inside a successful
	 * response, so a failed load-more leaves it unchanged and the next gesture retries the same
	 * page.
	 */
	private int pageIndex;

	private PullRefreshListView lv;
	private MoodMessageAdapter adapter;

	public static void show(Context context, String uid) {
		Intent intent = new Intent(context, MoodMessageActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mood_message);
		super.onCreate(savedInstanceState);

		uid = getIntent().getStringExtra("uid");
		
		initView();
		load(1);
	}

	private void load(final int pageIndex) {
		GetMoodMsgRequest request = new GetMoodMsgRequest();
		request.setCid(uid);
		request.setCount(PAGE_SIZE);
		request.setPageIndex(pageIndex);

		MingrenManager.getMoodMsg(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// Only the first page shows the blocking loading indicator; later pages show none
				// here.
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
				// Runs after success and after failure, so the list leaves its loading state even
				// when parsing fails.
				lv.onLoadMoreComplete();
				lv.onRefreshComplete(null);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				GetMoodMsgResponse response = null;
				try {
					response = JSON
							.parseObject(content, GetMoodMsgResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}

				if (response.isSuccess()) {
					MoodMessageActivity.this.pageIndex = pageIndex;

					// For example, after pages 1 and 2 the field holds 2 and onLoadMore asks for
					// page 3; loading page 1 again clears the old messages first.
					if (pageIndex == 1) {
						adapter.getMsgs().clear();
					}
					if (response.getMsgs() != null) {
						adapter.getMsgs().addAll(response.getMsgs());
					}

					MoodMessageActivity.this.pageIndex = pageIndex;
					adapter.notifyDataSetChanged();

					// Load-more is enabled only while the server reports more data; initView
					// starts it disabled.
					lv.setCanLoadMore(response.hasMore());
				} else {
					showToast(response.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				showToast(R.string.load_server_failure);
			}
		});
	}

	private void initView() {
		nvSetTitle(R.string.messages_list);

		lv = (PullRefreshListView) findViewById(R.id.lv);
		lv.setCanLoadMore(false);
		lv.setCanRefresh(false);

		lv.setPullRefreshListener(this);
		adapter = new MoodMessageAdapter(this);
		lv.setAdapter(adapter);
	}

	public String getUid() {
		return uid;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		load(pageIndex + 1);
	}
}
