/*
 * Lists famous users page by page in a load-more list, either by a list flag (recommended, all, by
 * category, mine) or, after the search button is pressed, by keyword search. Each load cancels the
 * request still in flight, and page 1 clears the adapter before the new page arrives; pageIndex
 * remembers the last page that loaded so onLoadMore can ask for the next. A static weak map caches
 * users with their message lists; getZoneUser reads it and clearMsg removes a user's messages by
 * type. checkUserInfoToLoginXMPPServer refetches the profile and logs the chat service in when
 * chat credentials or the connection are missing.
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
import com.ss.zcl.model.net.CategoryResponse.Category;
import com.ss.zcl.model.net.ClearMsgRequest;
import com.ss.zcl.model.net.ClearMsgResponse;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.SearchAllFamousRequest;
import com.ss.zcl.model.net.UserfamousRequest;
import com.ss.zcl.model.net.UserfamousResponse;
import com.ss.zcl.model.net.UserfamousResponse.Msg;
import com.ss.zcl.service.ChatService;
import com.ss.zcl.util.chat.GroupMessageManager;
import com.ss.zcl.util.chat.XMPPManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.WeakHashMap;

import totem.util.FileUtil;
import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class MingrenZoneDetailActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener, View.OnClickListener{
    /**
     * Keys are held weakly, so an entry can vanish once nothing else references that User, and
     * reads and writes go through the synchronized wrapper. Page 1 of a successful load empties
     * it, and only the my-famous list refills it.
     */
    private static Map<UserfamousResponse.User, List<Msg>> userAndMsgs = Collections.synchronizedMap(new WeakHashMap<UserfamousResponse.User, List<Msg>>());
    
    /**
     * Scans the cached users one by one and returns the first whose id equals uid; an empty or
     * null uid, or no match, returns null.
     */
    public static UserfamousResponse.User getZoneUser(String uid){
        if(!TextUtils.isEmpty(uid)){
            for(UserfamousResponse.User user : userAndMsgs.keySet()){
                if(uid.equals(user.getId())){
                    return user;
                }
            }
        }
        return null;
    }
    
    /**
     * Null users are ignored; the value stored is the user's message list as it is at the time of
     * the call.
     */
    public static void addZoneuser(UserfamousResponse.User user){
        if(user != null){
            userAndMsgs.put(user, user.getMsgs());
        }
    }
    
    public static final int REQUEST_CODE_BUY_CHANNEL = 0;
    public static final int REQUEST_CODE_LOGIN = 1;
    
    /**
     * Sent to the server as the request flag; only USER_FLAG_KIND adds a category id, and only
     * USER_FLAG_ALL shows the search bar.
     */
    public static final int USER_FLAG_RECOMMEND = 1;
    public static final int USER_FLAG_ALL = 2;
    public static final int USER_FLAG_KIND = 3;
    public static final int USER_FLAG_MY_FAMOUS = 4;
    
    /**
     * Used as the page size for both the list request and the search request.
     */
    private final int PAGE_SIZE = 20;
    
    private int userFlag;
    private Category currentCategory;
    private PullRefreshListView lvMingren;
    private MingrenZoneDetailAdapter adapterMingren;
    /**
     * Last page that loaded successfully, 0 before any page has loaded; onLoadMore asks for
     * pageIndex + 1.
     */
    private int pageIndex;
    /**
     * The request in flight, if any; load cancels it before starting another, and onFinish clears
     * it.
     */
    private AsyncHttpResponseHandler responseHandler;
    private TextView tvNoContentTip;
    private EditText etSearchInput;
    private Button btnClearInput;
    private String keywords;
    /**
     * Set on the first search and never reset, so later load-more calls and reloads after a
     * returned activity also use the keyword search.
     */
    private boolean mSearchFlag = false;
    
    public static void show(Context context, String title, int userFlag, Category currentCategory){
        Intent intent=new Intent(context,MingrenZoneDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("category", currentCategory);
        intent.putExtra("user_flag", userFlag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mingren_zone_detail);
        super.onCreate(savedInstanceState);
        initView();
        Intent intent=getIntent();
        currentCategory = (Category) intent.getSerializableExtra("category");
        // Without the extra, the screen behaves as the all-users list.
        userFlag = intent.getIntExtra("user_flag", USER_FLAG_ALL);
        final String title = intent.getStringExtra("title");
        // Replaces the default title set in initView, so initView must run first.
        nvSetTitle(title);
        if(userFlag == USER_FLAG_ALL){
            findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.layout_search).setVisibility(View.GONE);
        }
        load(1);
    }
    
    private void initView(){
        nvSetTitle(R.string.mingren_zone);
        lvMingren = (PullRefreshListView) findViewById(R.id.lv_mingren); 
        // Load-more stays off until a response reports more pages; pull-to-refresh is never
        // enabled, which matches the empty onRefresh.
        lvMingren.setCanLoadMore(false);
        lvMingren.setCanRefresh(false);
        lvMingren.setPullRefreshListener(this);
        adapterMingren = new MingrenZoneDetailAdapter(this);
        lvMingren.setAdapter(adapterMingren);
        lvMingren.setExplainBottom(R.string.loading_singer_title);
        
        
        tvNoContentTip = (TextView)findViewById(R.id.tv_no_content_tip);
        
        etSearchInput = (EditText) findViewById(R.id.et_keywords);
        btnClearInput = (Button) findViewById(R.id.btn_clear_input);
        etSearchInput.setHint(R.string.please_input_famous_nick);
        etSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, so typing only spaces keeps the clear
                // button hidden.
                String trim = etSearchInput.getText().toString().trim();
                if(TextUtils.isEmpty(trim)){
                    btnClearInput.setVisibility(View.INVISIBLE);
                }else{
                    btnClearInput.setVisibility(View.VISIBLE);
                }
            }
        });
        btnClearInput.setOnClickListener(this);
        
        findViewById(R.id.btn_search).setOnClickListener(this);
    }
    
    private void load(final int page){
        LogUtil.d("load:" + page);
        // Starting over clears the rows at once, so an old result is not shown while the new query
        // runs. It also resets pageIndex, so a failed first page leaves load-more asking for page
        // 1.
        if(page == 1){
            lvMingren.setCanLoadMore(false);
            adapterMingren.getUsers().clear();
            adapterMingren.notifyDataSetChanged();
            pageIndex = 0;
        }
        if(responseHandler != null){
            responseHandler.cancle();
        }
        
        responseHandler = new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                // The blocking loading view appears only for the first page; later pages rely on
                // the list footer.
                if(page == 1){
                    showLoading(R.string.loading);
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                lvMingren.onLoadMoreComplete();
                responseHandler = null;
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                UserfamousResponse response;
                try {
                    response = JSON.parseObject(content, UserfamousResponse.class);
                    // A missing user array becomes an empty list, so the loop and addAll below
                    // work unchanged.
                    if(response.getUsers() == null){
                        response.setUsers(new ArrayList<UserfamousResponse.User>());
                    }
                } catch (Exception e) {
                    LogUtil.w(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                
                if (response.isSuccess()) {
                    pageIndex = page;
                    if(page == 1){
                        adapterMingren.getUsers().clear();
                        // Every successful first page empties the shared cache, including users
                        // added through addZoneuser.
                        userAndMsgs.clear();
                    }
                    
                    // Only the my-famous list caches users with their messages; other flags leave
                    // the cache empty after page 1.
                    if(userFlag == USER_FLAG_MY_FAMOUS){
                        for(UserfamousResponse.User user : response.getUsers()){
                            userAndMsgs.put(user, user.getMsgs());
                        }
                    }
                    adapterMingren.getUsers().addAll(response.getUsers());
                    adapterMingren.notifyDataSetChanged();
                    lvMingren.setCanLoadMore(response.hasMore());
                    lvMingren.setFlag(response.hasMore());
                    pageIndex = page;
                    if(page == 1){
                        lvMingren.setSelection(0);
                    }
                    // On an empty result, a search only shows a toast, while a flag list shows the
                    // tip with empty text.
                    if(adapterMingren.getUsers().size() > 0){
                        tvNoContentTip.setVisibility(View.GONE);
                    }else{
                        if(mSearchFlag) {
                            showToast(R.string.search_mr_empty);
                            lvMingren.setFlag(true);
                        } else {
                            lvMingren.setFlag(true);
                            tvNoContentTip.setText("");
                            tvNoContentTip.setVisibility(View.VISIBLE);
                        }
                    }
                    lvMingren.setCanLoadMore(response.hasMore());
                }else{
                    String msg = response.getMessage();
                    // The server message is matched by exact text: only this message adds the
                    // login tip, and every failure message is toasted.
                    if("请先登录".equals(msg)){
                        tvNoContentTip.setText(R.string.mingren_denglu);
                        tvNoContentTip.setVisibility(View.VISIBLE);
                    }
                    showToast(msg);
                }
                
            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }
        };
        
        // Example: pressing search with keywords sends a SearchAllFamousRequest for page 1 with
        // count 20, and onLoadMore then sends page 2 the same way.
        if(!mSearchFlag) {
            UserfamousRequest request = new UserfamousRequest();
            request.setEverypage(PAGE_SIZE);
            request.setFlag(userFlag);
            request.setCurrentpage(page);
            // The category id is sent only for the category flag, and only when a category came
            // with the intent.
            if(userFlag == USER_FLAG_KIND){
                if(currentCategory != null){
                    request.setCateid(currentCategory.getId());
                }
            }
            MingrenManager.userfamous(request, responseHandler);
        } else {
            SearchAllFamousRequest request = new SearchAllFamousRequest();
            request.setCount(PAGE_SIZE);
            request.setPageIndex(page);
            request.setKeywords(keywords);
            MingrenManager.searchAllFamous(request, responseHandler);
        }
    }
    
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        load(pageIndex+1);
    }
    
    /**
     * The login result comes back through onActivityResult with REQUEST_CODE_LOGIN, which reloads
     * page 1 only if the user is now logged in.
     */
    public void gotoLogin(){
        showToast(R.string.nologin);
        Intent intent = new Intent(this,LoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }
    
    public static void checkUserInfoToLoginXMPPServer(final Context context, final Runnable runnable){
        checkUserInfoToLoginXMPPServer(context, runnable, null);
    }
    
    /**
     * When both chat credentials are set and the XMPP connection is up, nothing is sent and
     * neither runnable runs. Otherwise the profile is fetched, written to the user_info file and
     * Constants.initUserInfo() runs; the chat service logs in only if both credentials are
     * non-empty afterwards.
     */
    public static void checkUserInfoToLoginXMPPServer(final Context context, final Runnable runnable, final Runnable failedRunable){
        if(TextUtils.isEmpty(Constants.ofusername) || 
                TextUtils.isEmpty(Constants.ofuserpasswd) || 
                !XMPPManager.getInstance().isConnected()){
            CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
            CommonManager.getUserInfo(request, new AsyncHttpResponseHandler(){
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
                        // A reply that parses but is not successful runs neither runnable.
                        if (response.isSuccess()) {
                            UserInfo userInfo = response.getUserInfo();
                            FileUtil.writeFile(context, "user_info", JSON.toJSONString(userInfo));
                            Constants.initUserInfo();
                            if(!TextUtils.isEmpty(Constants.ofusername) && !TextUtils.isEmpty(Constants.ofuserpasswd)){
                                ChatService.login(context);
                            }
                            if(runnable != null){
                                // new Handler() binds to the current thread's looper, so the
                                // runnable runs on a later turn of that thread's queue rather than
                                // inside this callback.
                                new Handler().post(runnable);
                            }
                        }
                    } catch (Exception e) {
                        // A parse error, or any exception from saving the file or logging in, runs
                        // the failure runnable.
                        LogUtil.w(e);
                        if(failedRunable != null){
                            new Handler().post(failedRunable);
                        }
                    }
                }
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    if(failedRunable != null){
                        new Handler().post(failedRunable);
                    }
                }
            });
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // The result code is ignored: returning from this request always reloads page 1 and
        // rechecks the chat login.
        case REQUEST_CODE_BUY_CHANNEL:
            load(1);
            checkUserInfoToLoginXMPPServer(this, null);
            break;
        case REQUEST_CODE_LOGIN:
            if(Constants.hasLogin()){
                load(1);
            }
            break;

        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows so changes made while paused, such as messages removed by clearMsg,
        // show up.
        adapterMingren.notifyDataSetChanged();
        GroupMessageManager.getInstance().retrieveGroupMsg();
        newMsgData.addObserver(msgCountOberver);
    }

    @Override
    public void onPause() {
        super.onPause();
        newMsgData.deleteObserver(msgCountOberver);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
    
    /**
     * Redraws the list whenever newMsgData notifies; it is registered only between onResume and
     * onPause.
     */
    private final Observer msgCountOberver = new Observer() {
        @Override
        public void update(Observable arg0, Object arg1) {
            adapterMingren.notifyDataSetChanged();
        }
    };
    
    public static void clearMsg(UserfamousResponse.User zoneUser, int[] types){
        clearMsg(zoneUser, types, null);
    }
    
    /**
     * Sends one request that clears every message of the user whose type appears in types; types
     * must not be null when the user has messages. Example: messages with ids 5, 7 and 9 of types
     * 1, 2 and 1, with types {1}, give the id string "5,9". Nothing is sent when no type matches.
     */
    public static void clearMsg(final UserfamousResponse.User zoneUser, int[] types, final Runnable runnable){
        if(zoneUser != null && zoneUser.getMsgs() != null && zoneUser.getMsgs().size() > 0){
            StringBuilder sb = new StringBuilder();
            final List<Msg> selectedMsgs = new ArrayList<Msg>();
            for(Msg msg : zoneUser.getMsgs()){
                int type = msg.getType();
                for(int t : types){
                    if(type == t){
                        sb.append(msg.getId()).append(",");
                        selectedMsgs.add(msg);
                        break;
                    }
                }
            }
            if(sb.length() > 0){
                // Drops the trailing comma left by the loop.
                sb.deleteCharAt(sb.length() - 1);
                ClearMsgRequest request = new ClearMsgRequest();
                request.setId(sb.toString());
                request.setToid(Constants.uid);
                MingrenManager.clearMsg(request, new AsyncHttpResponseHandler(){
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        ClearMsgResponse response;
                        try {
                            response = JSON.parseObject(content, ClearMsgResponse.class);
                        } catch (Exception e) {
                            LogUtil.w(e);
                            return;
                        }
                        if(response.isSuccess()){
                            if(zoneUser.getMsgs() != null){
                                // Matched messages are removed locally and the runnable is posted
                                // only after the server confirms; a network failure has no
                                // override here, so it changes nothing and runs nothing.
                                zoneUser.getMsgs().removeAll(selectedMsgs);
                            }
                            if(runnable != null){
                                new Handler().post(runnable);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_input:
                // Setting null text fires the watcher, which hides the clear button.
                etSearchInput.setText(null);
                break;
            case R.id.btn_search:
                mSearchFlag = true;
                hideKeyboard();
                // Keywords are trimmed, and empty keywords are still searched.
                keywords = etSearchInput.getText().toString().trim();
                load(1);
                break;
        }
    }
}
