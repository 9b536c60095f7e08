/*
 * Searches works or users by keyword, with a radio pair choosing the mode in SEARCH_FLAG, which
 * decides which list is visible and which request checkInputAndSearch sends. Works search fetches
 * one page of 5 songs and replaces its list, showing the sum of their opus counts; user search
 * fetches pages of 20 into a pull-refresh list and appends later pages through onLoadMore, using
 * the keyword and page saved on the last success. Only one request runs at a time: each response
 * handler cancels the previous one in onPreExecute and clears responseHandler in onFinish.
 * Switching mode clears both lists and paging state, and onDestroy cancels the request,
 * unregisters the receiver and ends the float sprite.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.GlobalSearchUserAdapter;
import com.ss.zcl.adapter.GlobalSearchWorksAdapter;
import com.ss.zcl.http.GlobalSearchManager;
import com.ss.zcl.model.net.GlobalSearchRequest;
import com.ss.zcl.model.net.GlobalSearchUsersResponse;
import com.ss.zcl.model.net.GlobalSearchWorksResponse;
import com.ss.zcl.widget.FloatSprite;

import java.util.ArrayList;

import totem.util.KeyboardUtil;
import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class GlobalSearchActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PullRefreshListView.PullRefreshListener {

    /**
     * onActivityResult matches this code and, once logged in, reopens the homepage saved in
     * userHomePageId and userHomePageNick.
     */
    private final int REQUEST_CODE_LOGIN_HOMEPAGE = 0;
    private Button btnClearInput;
    private EditText et_input;
    private GlobalSearchUserAdapter userAdapter;
    private GlobalSearchWorksAdapter worksAdapter;
    private PullRefreshListView lv_users;
    private ListView lv_works;
    /**
     * Handler of the request in flight: set in onPreExecute, set back to null in onFinish, and
     * cancelled when a newer request starts or the activity is destroyed.
     */
    private AsyncHttpResponseHandler responseHandler;
    /**
     * keyWords and pageIndex hold the keyword and page of the last successful user search;
     * onLoadMore requests pageIndex + 1 with them, and clearListData resets them to null and 0.
     */
    private String keyWords;
    private final int PAGE_SIZE_USERS = 20;
    private final int PAGE_SIZE_WORKS = 5;
    private int pageIndex;
    /**
     * Kept so onActivityResult can open the same homepage again after a login.
     */
    private String userHomePageId;
    private String userHomePageNick;
    private View layoutSearchResultCount;
    private TextView tvSearchResultCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_globle_search);
        super.onCreate(savedInstanceState);
        initView();
        floatSprite = new FloatSprite(this);
        registerReceiver();
    }

    /**
     * Works mode hides the user list and shows the works list; user mode also resets the user
     * list's bottom and load-more texts before showing it. Any other flag value leaves visibility
     * as it is.
     */
    private void setListViewVisibilityBaseOnSearchFlag() {
        switch (SEARCH_FLAG) {
            case SEARCH_FLAG_WORKS:
                lv_users.setVisibility(View.GONE);
                lv_works.setVisibility(View.VISIBLE);
                break;
            case SEARCH_FLAG_USER:
                lv_users.setExplainBottom(R.string.loading_searcsingers_title);
                lv_users.setLoadMoreTipTextView(R.string.loading_searcsingers_title);
                lv_users.setVisibility(View.VISIBLE);
                lv_works.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void registerReceiver() {
        // The receiver registered here is unregistered in onDestroy, so each onCreate pairs with
        // one onDestroy.
        IntentFilter filter = new IntentFilter("com.ss.zcl.util.download.DownloadManager.download_completed");
        registerReceiver(receiver, filter);
    }

    private void initView() {
        nvSetTitle(R.string.globle_search);
        et_input = (EditText) findViewById(R.id.et_input);
        lv_users = (PullRefreshListView) findViewById(R.id.lv_users);
        layoutSearchResultCount = findViewById(R.id.layout_search_result_count);
        tvSearchResultCount = (TextView) findViewById(R.id.tv_search_result_count);
        userAdapter = new GlobalSearchUserAdapter(this);
        lv_users.setAdapter(userAdapter);
        lv_users.setCanLoadMore(false);
        lv_users.setCanRefresh(false);
        lv_users.setExplainBottom(R.string.loading_searcsingers_title);
        lv_works = (ListView) findViewById(R.id.lv_works);
        worksAdapter = new GlobalSearchWorksAdapter(this);
        lv_works.setAdapter(worksAdapter);
        btnClearInput = (Button) findViewById(R.id.btn_clear_input);
        // Runs with the default SEARCH_FLAG, so the screen starts in works mode with the works
        // list visible.
        setListViewVisibilityBaseOnSearchFlag();
        hideResultCountLayout();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.btn_search).setOnClickListener(this);
        RadioButton rbtnWorks = (RadioButton) findViewById(R.id.rbtn_works);
        RadioButton rbtnUsers = (RadioButton) findViewById(R.id.rbtn_users);
        // Checked before the listeners are attached, so this does not call onCheckedChanged or
        // clear the lists.
        rbtnWorks.setChecked(true);
        rbtnWorks.setOnCheckedChangeListener(this);
        rbtnUsers.setOnCheckedChangeListener(this);
        lv_users.setPullRefreshListener(this);
        btnClearInput.setOnClickListener(this);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button appears only while there is text; INVISIBLE rather than GONE
                // keeps its space in the layout.
                if (!TextUtils.isEmpty(s.toString())) {
                    btnClearInput.setVisibility(View.VISIBLE);
                } else {
                    btnClearInput.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_input:
                et_input.setText(null);
                break;
            case R.id.btn_search:
                // Resets any load-more footer still running before a new search starts from page
                // 1.
                lv_users.onLoadMoreComplete();
                checkInputAndSearch();
                break;
            default:
                break;
        }
    }

    private void checkInputAndSearch() {
        KeyboardUtil.hideSoftInput(this);
        // The keyword is trimmed, so input of only spaces counts as empty and the hint is shown as
        // the field error instead of sending a request.
        String keyWord = et_input.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            et_input.setError(et_input.getHint());
        } else {
            switch (SEARCH_FLAG) {
                case SEARCH_FLAG_WORKS:
                    // A button search always asks for page 1, which shows the loading dialog and,
                    // for users, clears the list on success.
                    searchWorks(keyWord, 1);
                    break;
                case SEARCH_FLAG_USER:
                    searchUsers(keyWord, 1);
                    break;
                default:
                    break;
            }
        }
    }

    private void searchWorks(String keyWords, final int pageIndex) {
        GlobalSearchRequest request = new GlobalSearchRequest();
        request.setCurrentpage(pageIndex);
        request.setEverypage(PAGE_SIZE_WORKS);
        request.setKeywords(keyWords);

        // Callbacks run as onPreExecute (cancel the older request), onStart (loading dialog on
        // page 1), onSuccess or onFailure, then onFinish (hide dialog, clear responseHandler).
        GlobalSearchManager.globalSearchWorks(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (pageIndex == 1) {
                    showLoading(R.string.searching);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (pageIndex == 1) {
                    hideLoading();
                }
                responseHandler = null;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                GlobalSearchWorksResponse response = null;
                // A parse error, including a null parse result whose getter throws, shows the
                // format toast and returns; a missing song list becomes empty so the loop and
                // addAll below still work.
                try {
                    response = JSON.parseObject(content, GlobalSearchWorksResponse.class);
                    if (response.getOriginalSongs() == null) {
                        response.setOriginalSongs(new ArrayList<GlobalSearchWorksResponse.OriginalSong>());
                    }
                } catch (Exception e) {
                    LogUtil.w(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response.isSuccess()) {
                    // Works results always replace the list, since works search requests only page
                    // 1 and has no load-more.
                    worksAdapter.getOriginalSongs().clear();
                    worksAdapter.getOriginalSongs().addAll(response.getOriginalSongs());
                    worksAdapter.notifyDataSetChanged();
                    // The count shown is the sum of every song's opus_count, not the number of
                    // songs; songs with 3 and 4 opus give 7.
                    int resultCount = 0;
                    for (GlobalSearchWorksResponse.OriginalSong originalSong : response.getOriginalSongs()) {
                        resultCount += originalSong.getOpus_count();
                    }
                    tvSearchResultCount.setText(String.valueOf(resultCount));
                    showResultCountLayout();
                    if (response.getOriginalSongs() == null || response.getOriginalSongs().size() == 0) {
                        showToast(R.string.search_works_does_not_exist);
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

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Cancels any older request, works or users, so a late reply cannot overwrite
                // newer results.
                if (responseHandler != null) {
                    responseHandler.cancle();
                }
                responseHandler = this;
            }


        });

    }

    private void showResultCountLayout() {
        layoutSearchResultCount.setVisibility(View.VISIBLE);
    }

    private void hideResultCountLayout() {
        layoutSearchResultCount.setVisibility(View.INVISIBLE);
    }

    public void gotoHisHomepage(String uid, String nick) {
        userHomePageId = uid;
        userHomePageNick = nick;
        // A match with the logged-in uid opens the user's own homepage; any other uid opens the
        // friend homepage with its nick.
        if (Constants.uid.equals(userHomePageId)) {
            startActivity(new Intent(this, MyHomeActivity.class));
        } else {
            FriendsHomeActivity.show(this, userHomePageNick, userHomePageId);
        }
    }

    private void searchUsers(final String keyWords, final int pageIndex) {
        GlobalSearchRequest request = new GlobalSearchRequest();
        request.setCurrentpage(pageIndex);
        request.setEverypage(PAGE_SIZE_USERS);
        request.setKeywords(keyWords);

        GlobalSearchManager.globalSearchUsers(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (pageIndex == 1) {
                    showLoading(R.string.searching);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (pageIndex == 1) {
                    hideLoading();
                }
                responseHandler = null;
                // Ends the load-more footer after success or failure alike, so the list can ask
                // for the next page again.
                lv_users.onLoadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                GlobalSearchUsersResponse response = null;
                try {
                    response = JSON.parseObject(content, GlobalSearchUsersResponse.class);
                    // A missing data object or singer list becomes empty, so addAll later adds
                    // nothing and the "no user" toast is shown.
                    if (response.getData() != null) {
                        if (response.getData().getSingerList() == null) {
                            response.getData().setSingerList(new ArrayList<>());
                        }
                    } else {
                        response.setData(new GlobalSearchUsersResponse.Data());
                        response.getData().setSingerList(new ArrayList<>());
                    }
                } catch (Exception e) {
                    LogUtil.w(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                if (response.isSuccess()) {
                    // Page 1 replaces the list and later pages append: page 1 shows 20 users, then
                    // onLoadMore asks for page 2 and adds up to 20 more.
                    if (pageIndex == 1) {
                        userAdapter.getUsers().clear();
                    }
                    // Keyword and page are saved only on success, so after a failed load-more
                    // pageIndex is unchanged and the next load-more asks for the same page again.
                    GlobalSearchActivity.this.keyWords = keyWords;
                    GlobalSearchActivity.this.pageIndex = pageIndex;
                    // The server's hasMore flag decides whether the list still offers loading
                    // another page.
                    lv_users.setFlag(response.hasMore());
                    lv_users.setCanLoadMore(response.hasMore());
                    userAdapter.getUsers().addAll(response.getData().getSingerList());
                    userAdapter.notifyDataSetChanged();
                    // The count comes from the server total, not the number of users loaded so
                    // far.
                    tvSearchResultCount.setText(String.valueOf(response.getData().getCount()));
                    showResultCountLayout();
                    if (response.getData().getSingerList() == null || response.getData().getSingerList().size() == 0) {
                        showToast(R.string.search_user_does_not_exist);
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

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Same single-request rule as works search: the newest request replaces and
                // cancels the older one.
                if (responseHandler != null) {
                    responseHandler.cancle();
                }
                responseHandler = this;
            }


        });

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isDownloadCompleted = "com.ss.zcl.util.download.DownloadManager.download_completed".equals(intent.getAction());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the request still running is cancelled so its
        // callbacks do not touch this destroyed activity's views.
        unregisterReceiver();
        if (responseHandler != null) {
            responseHandler.cancle();
            responseHandler = null;
        }
        floatSprite.onDestroy();
    }

    private void unregisterReceiver() {
        unregisterReceiver(receiver);
    }

    /**
     * Mode values for SEARCH_FLAG; works is the start mode, matching the radio button checked in
     * initListener.
     */
    private final int SEARCH_FLAG_WORKS = 1;
    private final int SEARCH_FLAG_USER = 2;
    private int SEARCH_FLAG = SEARCH_FLAG_WORKS;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Called for both the button being unchecked and the one being checked; only the checked
        // one acts, so each switch runs once.
        if (isChecked) {
            lv_users.onLoadMoreComplete();
            switch (buttonView.getId()) {
                case R.id.rbtn_works:
                    hideResultCountLayout();
                    // Clearing before the flag changes leaves no results or paging state from the
                    // old mode in either list.
                    clearListData();
                    SEARCH_FLAG = SEARCH_FLAG_WORKS;
                    setListViewVisibilityBaseOnSearchFlag();
                    et_input.setHint(R.string.please_input_complete_works_name);
                    et_input.setError(null);
                    break;
                case R.id.rbtn_users:
                    hideResultCountLayout();
                    clearListData();
                    SEARCH_FLAG = SEARCH_FLAG_USER;
                    setListViewVisibilityBaseOnSearchFlag();
                    et_input.setHint(R.string.please_input_user_nick_name);
                    et_input.setError(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Empties both adapters, resets keyword and page, scrolls both lists to the top and turns off
     * load-more and refresh until a user search succeeds again.
     */
    private void clearListData() {
        worksAdapter.getOriginalSongs().clear();
        worksAdapter.notifyDataSetChanged();
        userAdapter.getUsers().clear();
        userAdapter.notifyDataSetChanged();
        keyWords = null;
        pageIndex = 0;
        lv_users.setSelection(0);
        lv_works.setSelection(0);
        lv_users.setCanLoadMore(false);
        lv_users.setCanRefresh(false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Uses the keyword and page saved by the last successful user search, so more pages always
        // follow that search and not the current text in the field.
        searchUsers(keyWords, pageIndex + 1);
    }


    public void gotoPlay(String opusId) {
        SongsPlayActivity.play(this, opusId);
    }


    public void gotoRecord(GlobalSearchWorksResponse.OriginalSong originalSong) {
        SongsRecordActivity.record(this, originalSong.getSong_id());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When this code returns and login has succeeded, the saved homepage is opened; other
        // request codes go to the superclass.
        switch (requestCode) {
            case REQUEST_CODE_LOGIN_HOMEPAGE:
                if (Constants.hasLogin()) {
                    gotoHisHomepage(userHomePageId, userHomePageNick);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Created in onCreate and kept in step with the activity's resume, pause and destroy calls.
     */
    private FloatSprite floatSprite;

    @Override
    public void onResume() {
        super.onResume();
        floatSprite.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        floatSprite.onPause();
    }
}
