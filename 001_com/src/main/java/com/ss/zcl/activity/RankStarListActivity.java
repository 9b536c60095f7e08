/*
 * Lists competitions fetched from TopManager.getEventByType 20 per page, optionally filtered by a
 * keyword typed into a search box. The search button hides the keyboard, clears the adapter and
 * loads page 1 with the trimmed text. A successful response records its page and keyword in
 * pageIndex and keywords, so load-more continues the same search. Each new request cancels the one
 * still in flight through the shared responseHandler field. Load-more is enabled only while the
 * server reports more pages.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankStarListAdapter;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.net.EventByTypeRequest;
import com.ss.zcl.model.net.SongsGetCompetitionsResponse;

import java.util.ArrayList;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class RankStarListActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener, View.OnClickListener {
	
	private RankStarListAdapter adapter;
	private EditText editText;
	private PullRefreshListView lv;
	private int pageIndex = 1; //记录当前第几页
	private String keywords = ""; // the keywords of the pages shown, for load-more
	private final int PAGE_SIZE = 20;
	private AsyncHttpResponseHandler responseHandler; 
	private LinearLayout linearLayout; //缺省页，隐藏
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rank_event_type);
		super.onCreate(savedInstanceState);
		
		initView();
		
		// The first load uses an empty keyword, which returns the unfiltered list.
		loadCompetitions(pageIndex, "");
	}

	private void initView() {
		nvSetTitle(R.string.select_star);
		nvShowRightButton(false);
		nvSetRightButtonText(R.string.confirm);
		
		lv = (PullRefreshListView) findViewById(R.id.rank_event_type_listview);
		// Refresh and load-more start off. Load-more is switched on only by a response whose
		// hasMore is true.
		lv.setCanRefresh(false);
		lv.setCanLoadMore(false);
		lv.setDividerHeight(0);
		lv.setExplainBottom(R.string.loading_pk_title);
		lv.setPullRefreshListener(this);
		
		editText = (EditText) findViewById(R.id.rank_event_type_edit);
		findViewById(R.id.rank_event_type_search).setOnClickListener(this);
		linearLayout=(LinearLayout) findViewById(R.id.mylinear);
		adapter = new RankStarListAdapter(this);
		lv.setAdapter(adapter);
		
	}
	
	/**
	 * 加载赛事
	 * @param page
	 */
	private void loadCompetitions(final int page,final String key) {
		EventByTypeRequest request = new EventByTypeRequest();
		request.setFlag("2");
		request.setKeywords(key);
		request.setEverypage(PAGE_SIZE);
		request.setCurrentpage(page);
		TopManager.getEventByType(request, new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				if(page == 1){
					showLoading(R.string.loading);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
				lv.onRefreshComplete(null);
				lv.onLoadMoreComplete();
				responseHandler =null;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SongsGetCompetitionsResponse response = null;
				try {
					response = JSON.parseObject(content, SongsGetCompetitionsResponse.class);
					// A null parse result makes this call throw. The catch below turns that into
					// the data-format toast. A missing competitions array becomes an empty list so
					// that addAll can still run.
					if(response.getCompetitions() == null){
						response.setCompetitions(new ArrayList<>());//没数据
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if(response.isSuccess()){
					
					// Page and keyword are committed only on success, so a failed load-more
					// repeats the same page and keyword.
					pageIndex = page;
					keywords = key;
					// Rows are always appended. Callers that load page 1 after the first load
					// clear the adapter first, so rows are not duplicated.
					adapter.getCompetitions().addAll(response.getCompetitions());
					adapter.notifyDataSetChanged();
					lv.onLoadMoreComplete();
					lv.setFlag(response.hasMore());
					lv.setCanLoadMore(response.hasMore());
					// Checks the total row count after appending, so the toast appears only when
					// nothing at all is listed.
					if (adapter.getCompetitions().size() == 0) {
						showToast(R.string.no_competitions);
					}
				}else{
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
				// Cancels the previous request, for example a pending load-more when a new search
				// starts, so its rows cannot mix into the new results.
				if (responseHandler != null) {
					responseHandler.cancle();
				}
				responseHandler = this;
			}
			
		});
	}
	

	@Override
	public void onRefresh() {
		adapter.cleanData(); //清空数据
		// Refresh drops any search keyword and reloads the unfiltered first page.
		loadCompetitions(1, "");
	}

	@Override
	public void onLoadMore() {
		loadCompetitions(pageIndex +1, keywords);
	}
	
	private void hideMethod(){
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Hides the soft keyboard using the search box's window token.
	    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

	@Override
	public void onClick(View v) {
		hideMethod();
		linearLayout.setVisibility(View.GONE);
		adapter.cleanData(); //清空数据
		loadCompetitions(1,editText.getText().toString().trim());
		
	}

}
