/*
 * Shows a paged, keyword-searchable list of events of one kind, chosen by the intent's "flag"
 * extra ("0" or "1"). Search, pull-to-refresh, load-more and a successful return from the apply
 * page all go through searchDate, which keeps at most one search request in flight and records the
 * page only when a load succeeds. On the "1" list, a logged-in user can long-press an event they
 * founded and, after confirming, delete it through deleteMyEvent, which removes the row from the
 * adapter when the server reports success.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankEventTypePosterAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.net.DeleteMyEventRequest;
import com.ss.zcl.model.net.DeleteMyEventResponse;
import com.ss.zcl.model.net.EventByTypeRequest;
import com.ss.zcl.model.net.EventByTypeResponse;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

/**
 * 根据类型显示榜区列表页面
 */
public class RankEventTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullRefreshListView.PullRefreshListener, AdapterView.OnItemLongClickListener {

    /**
     * String from the "flag" extra. It sets the title, whether the apply button shows and the
     * adapter mode, and it is sent with every search; long-press deletion works only when it is
     * "1".
     */
    private String flag;

    private static final int GOTO = 1; //跳转申请邀请页面返回码

    private PullRefreshListView listView;

    /**
     * Handler of the search request now in flight, or null when none is running. A new search
     * cancels it in onPreExecute, so only the latest request fills the list.
     */
    private AsyncHttpResponseHandler mHttpResponseHandler;

    private RankEventTypePosterAdapter mAdapter;

    private EditText editText;

    private LinearLayout linearLayout;

    //当前页
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before the base onCreate, and init runs after both, so init's
        // findViewById calls find this layout's views.
        setContentView(R.layout.activity_rank_event_type);
        super.onCreate(savedInstanceState);
        init();
    }

    // 初始化
    private void init() {
        flag = getIntent().getStringExtra("flag");
        // With "0" the apply button is hidden and the official title is used; any other value,
        // null included, shows the button and uses the other title.
        if ("0".equals(flag)) {
            nvShowRightButton(false);
            nvSetRightButtonText(R.string.rank_apply_invite);
            nvSetTitle(getResources().getString(R.string.rank_guanfang_title));
        } else {
            nvShowRightButton(true);
            nvSetRightButtonText(R.string.rank_apply_invite);
            nvSetTitle(getResources().getString(R.string.rank_minjian_title));
        }
        nvGetRightButton().setOnClickListener(this);
        editText = (EditText) findViewById(R.id.rank_event_type_edit);
        findViewById(R.id.rank_event_type_search).setOnClickListener(this);
        listView = (PullRefreshListView) findViewById(R.id.rank_event_type_listview);
        listView.setPullRefreshListener(this);
        // Load-more stays off until a response reports more pages.
        listView.setCanRefresh(true);
        listView.setExplainBottom(R.string.loading_pk_title);
        listView.setCanLoadMore(false);
        mAdapter = new RankEventTypePosterAdapter(this);
        // The adapter gets true only for flag "1".
        if (flag.equals("1")) {
            mAdapter.setFlag(true);
        } else {
            mAdapter.setFlag(false);
        }
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        linearLayout = (LinearLayout) findViewById(R.id.mylinear);
        searchDate(1, flag, editText.getText().toString().trim()); //执行查询请求
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.navigation_right_button:
                // A guest gets a toast and the login screen. A logged-in user opens the apply page
                // for result, so that onActivityResult can reload the list.
                if (Constants.hasLogin()) {
                    Intent intent = new Intent(RankEventTypeActivity.this, ApplyActivity.class);
                    startActivityForResult(intent, GOTO);
                } else {
                    showToast(R.string.nologin);
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.rank_event_type_search:
                // A new search hides the keyboard and the empty hint and clears the rows before
                // the request, so old results disappear even if the request fails.
                hideMethod();
                linearLayout.setVisibility(View.GONE);
                mAdapter.cleanData();
                searchDate(1, flag, editText.getText().toString().trim()); //执行查询请求
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the apply page reloads page 1, using the keyword now in the
        // field.
        if (resultCode == RESULT_OK && requestCode == GOTO) {
            searchDate(1, flag, editText.getText().toString().trim());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent intent = new Intent();
        // The code treats list positions as one ahead of adapter indices; for example, a tap at
        // position 1 opens adapter item 0, passing its id and havesublist to RankEventActivity.
        intent.putExtra("event_Id", mAdapter.getItem(position - 1).getId());
        intent.putExtra("havesublist", mAdapter.getItem(position - 1).getHavesublist());
        intent.setClass(this, RankEventActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Refresh turns load-more off until the response says more pages exist, then reloads page
        // 1 with the current keyword.
        listView.setCanLoadMore(false);
        linearLayout.setVisibility(View.GONE);
        searchDate(1, flag, editText.getText().toString().trim());
    }

    @Override
    public void onLoadMore() {
        // page changes only after a status-1 response, so a failed load-more asks for the same
        // page again; after page 2 succeeds, the next load-more asks for page 3.
        searchDate(page + 1, flag, editText.getText().toString().trim());
    }

    /**
     * 执行查询奖区请求
     *
     * @param p        请求页
     * @param flag     榜区标记（1:用户榜区 or 0:官方榜区）
     * @param keywords 奖区关键字
     */
    private void searchDate(final int p, String flag, String keywords) {
        EventByTypeRequest request = new EventByTypeRequest();
        request.setCurrentpage(p);
        // Each page holds 20 events.
        request.setEverypage(20);
        request.setFlag(flag);
        request.setKeywords(keywords);
        TopManager.getEventByTypeSearch(request, new AsyncHttpResponseHandler() {
            @Override
            protected void onPreExecute() {
                // Cancels the earlier search so that its late response cannot mix rows into this
                // one.
                if (mHttpResponseHandler != null) {
                    mHttpResponseHandler.cancle();
                }
                mHttpResponseHandler = this;
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                mHttpResponseHandler = this;
                // Only a first-page load shows the loading dialog.
                if (p == 1) {
                    showLoading(R.string.loading);
                }
                super.onStart();
            }

            @Override
            public void onFinish() {
                // onFinish runs after success or failure. It ends both the refresh and the
                // load-more indicator, whichever of them started the request.
                mHttpResponseHandler = null;
                hideLoading();
                listView.onRefreshComplete(null);
                listView.onLoadMoreComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                EventByTypeResponse response = null;
                try {
                    response = JSON.parseObject(content, EventByTypeResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    // An unparseable body only shows a toast; the rows and page stay as they were.
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response != null) {
                    // Status 0 shows the server's message, status 1 applies the page, and any
                    // other status changes nothing.
                    if (response.getStatus() == 0) {
                        showToast(response.getMessage());
                    } else if (response.getStatus() == 1) {
                        page = p;
                        if (p == 1) {
                            mAdapter.cleanData();
                        }
                        // A null list shows the empty hint on any page. Rows already present stay,
                        // except that page 1 was cleared just above.
                        if (response.getList() != null) {
                            mAdapter.getList().addAll(response.getList());
                        } else {
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                        listView.setFlag(response.hasMore());
                        // A hasmore of 0 turns load-more off; any other value turns it on.
                        if (response.getHasmore() == 0) {
                            listView.setCanLoadMore(false);
                        } else {
                            listView.setCanLoadMore(true);
                        }
                        mAdapter.notifyDataSetChanged();
                        if (p == 1) {
                            // After a first-page load the list jumps to position 1, the first
                            // adapter row under the shifted indexing.
                            listView.setSelection(1);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }
        });

    }

    // 隐藏键盘
    private void hideMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
        // The dialog opens only on the "1" list, for a logged-in user whose uid equals the row's
        // founder id. Returning true in every case consumes the long press, so onItemClick does
        // not also fire.
        if ("1".equals(flag) && Constants.hasLogin() && Constants.uid.equals(mAdapter.getList().get(position - 1).getFounderid())) {
            MyDialog myDialog = new MyDialog(this, getString(R.string.dialog_title), getString(R.string.rank_input_activity_delete), "是", "否", "",
                    new MyDialog.DialogBtnOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_ok_btn:
                                    // Only the confirm button deletes. The adapter index position
                                    // - 1 gives both the event id and the row to remove.
                                    deleteMyEvent(mAdapter.getList().get(position - 1).getId(), position - 1);
                                    break;
                            }
                        }
                    });
            myDialog.show();
        }

        return true;
    }

    /**
     * 执行删除自己录入榜区
     *
     * @param id       奖区id
     * @param position 奖区在列表中的位置
     */
    public void deleteMyEvent(String id, final int position) {
        DeleteMyEventRequest request = new DeleteMyEventRequest();
        request.setCompetitionid(id);
        TopManager.deleteMyEvent(request, new AsyncHttpResponseHandler() {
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
                    DeleteMyEventResponse respones = JSON.parseObject(content, DeleteMyEventResponse.class);
                    if (respones != null) {
                        // Any status other than 1 shows the server's message. On 1, remove(Object)
                        // drops the first row equal to the one at that index, then the list
                        // redraws.
                        if (respones.getStatus() != 1) {
                            showToast(respones.getMessage());
                        } else if (respones.getStatus() == 1) {
                            mAdapter.getList().remove(mAdapter.getList().get(position));
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure shows the data-format message here through showMsg rather
                    // than showToast.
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


}
