/*
 * Shows the user's messages in a pull-to-refresh list, filtered by four tab radio buttons and
 * searchable by nickname. Checking a tab maps it to a server type code in mType, clears the search
 * and loads page 1. Code 2 loads forwards and comments; other codes load messages, either the
 * plain list or search results. The three loaders share mHttpResponseHandler, so a new request
 * cancels the one in flight. Page 1 replaces the list and later pages append, in whichever adapter
 * type matches the data.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.MessageListAdapter;
import com.ss.zcl.adapter.MessageListForwardingAdapter;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.http.WeiboManager;
import com.ss.zcl.model.net.ForwardCommentListResponse;
import com.ss.zcl.model.net.MsgListRequest;
import com.ss.zcl.model.net.MsgListResponse;
import com.ss.zcl.model.net.SearchMsgRequest;
import com.ss.zcl.model.net.WeiboGetForwardCommentListRequest;
import com.ss.zcl.widget.EditTextInput;

import totem.util.KeyboardUtil;
import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class MessageListActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private PullRefreshListView mListView;
    private EditText mSearchEdit;
    // 关键字
    private String mKeywords;
    // 当前页
    private int mPage = 1;
    /**
     * Server type code for the selected tab: -1 all, 1 flowers, 0 ordinary, 2 forwards and
     * comments. Code 2 sends loads to loadRepost instead of the message endpoints. It is not the
     * Type index; for example, Type index 2 maps to code 0.
     */
    private int mType = -1;
    /**
     * Handler of the request currently in flight, shared by all three loaders. Each new request
     * cancels it in onPreExecute so only the latest response fills the list, and onDestroy cancels
     * it too.
     */
    private AsyncHttpResponseHandler mHttpResponseHandler;

    /**
     * 跳转到本页面
     */
    public static void show(Context context, Type index) {
        // A null context or type is ignored without starting anything.
        if (context == null || index == null)
            return;
        Intent intent = new Intent(context, MessageListActivity.class);
        // The extra carries the enum's own index, which onCreate reads back with allMessage's
        // index 0 as the default.
        intent.putExtra("index", index.getIndex());
        context.startActivity(intent);
    }

    /**
     * 类型
     */
    public static enum Type {
        // 全部消息
        allMessage(0),
        // 鲜花信
        flowersMessage(1),
        // 普通消息
        ordinaryMessage(2),
        // 转发和评论
        repostnumMessage(3);
        /**
         * Tab position this type opens, matched by the switch in initListener; the values follow
         * declaration order 0 to 3.
         */
        private int index;

        private Type(int index) {
            this.index = index;
        }

        /**
         * @return the index
         */
        public int getIndex() {
            return index;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_list);
        super.onCreate(savedInstanceState);
        // A launch without the extra opens the all-messages tab.
        int index = getIntent().getIntExtra("index", Type.allMessage.getIndex());
        initFindViewByIds();
        initView();
        // initListener runs last because it checks a radio button, which fires onCheckedChanged
        // and starts the first load; that load needs the views found and the refresh listener set.
        initListener(index);
    }

    private void initView() {
        nvSetTitle(R.string.message_list);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        // Load more stays off until a response reports hasMore.
        mListView.setCanLoadMore(false);
        // Makes the keyboard's action key a search key, which the editor-action listener in
        // initListener handles.
        mSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void initFindViewByIds() {
        mListView = (PullRefreshListView) findViewById(R.id.listview);
        EditTextInput eti_search = (EditTextInput) findViewById(R.id.eti_search);
        // The search field is the inner EditText of the EditTextInput widget.
        mSearchEdit = eti_search.getEditText();
    }

    private void initListener(int index) {
        mListView.setOnItemClickListener(this);
        // Only the search action is handled. The trimmed text becomes mKeywords; an empty text
        // reloads the plain list for the current type, otherwise the search endpoint is queried
        // from page 1. Returning false leaves the event to the default handling.
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        KeyboardUtil.hideSoftInput(MessageListActivity.this);
                        String key = mSearchEdit.getText().toString().trim();
                        mKeywords = key;
                        if (TextUtils.isEmpty(key)) {
                            loadMsg(1, mType);
                        } else {
                            loadSearchMsg(1, key, mType);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // All four tab buttons share onCheckedChanged. The listeners are attached before the
        // switch below checks a button, so that check triggers the first load.
        RadioButton rbtn_all_message = (RadioButton) findViewById(R.id.rbtn_all_message);
        rbtn_all_message.setOnCheckedChangeListener(this);

        RadioButton rbtn_flowers_message = (RadioButton) findViewById(R.id.rbtn_flowers_message);
        rbtn_flowers_message.setOnCheckedChangeListener(this);

        RadioButton rbtn_ordinary_message = (RadioButton) findViewById(R.id.rbtn_ordinary_message);
        rbtn_ordinary_message.setOnCheckedChangeListener(this);

        RadioButton rbtn_system_message = (RadioButton) findViewById(R.id.rbtn_system_message);
        rbtn_system_message.setOnCheckedChangeListener(this);

        // Maps the launch index to a server type code and checks the matching tab. For example,
        // index 3 gives code 2 and checks the system-message button, which loads forwards and
        // comments. Any other index checks no button and leaves mType at -1.
        switch (index) {
            case 0:
                // 所有消息
                mType = -1;
                rbtn_all_message.setChecked(true);
                break;
            case 1:
                // 鲜花信
                mType = 1;
                rbtn_flowers_message.setChecked(true);
                break;
            case 2:
                // 普通消息
                mType = 0;
                rbtn_ordinary_message.setChecked(true);
                break;
            case 3:
                // 转发和评论
                mType = 2;
                rbtn_system_message.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        KeyboardUtil.hideSoftInput(this);
        super.onStart();
    }

    /**
     * Requests one page of 20 messages of the given type. Only the page-1 load shows the blocking
     * loading indicator, so a load-more does not cover the list.
     */
    private void loadMsg(final int page, int type) {
        MsgListRequest msgListRequest = new MsgListRequest();
        msgListRequest.setCount(20);
        msgListRequest.setPage(page);
        msgListRequest.setType(type);

        AccountManager.msgList(msgListRequest, new AsyncHttpResponseHandler() {

            @Override
            protected void onPreExecute() {
                // Cancels the request still running so its stale response cannot overwrite this
                // one, then takes over the shared slot.
                if (mHttpResponseHandler != null) {
                    mHttpResponseHandler.cancle();
                }
                mHttpResponseHandler = this;
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                mHttpResponseHandler = this;
                if (page == 1) {
                    showLoading(R.string.loading);
                }
                super.onStart();
            }

            @Override
            public void onFinish() {
                if (page == 1) {
                    hideLoading();
                }
                // Both the refresh and load-more indicators are ended whichever gesture started
                // the load, and also after a failure.
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsgListResponse response = null;
                try {
                    // A body that fails to parse is logged and shown as a toast, and it leaves
                    // mPage and the list unchanged.
                    response = JSON.parseObject(content, MsgListResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }

                // mPage records the last page received, and onLoadMore asks for mPage + 1. For
                // example, after page 2 succeeds, the next load-more requests page 3.
                mPage = page;
                MessageListAdapter adapter = null;
                // The pull list wraps its adapter in a HeaderViewListAdapter, so the message
                // adapter is found by unwrapping. If the list holds a forwarding adapter instead,
                // as it does after the forwards tab, a new MessageListAdapter replaces it.
                if (mListView.getAdapter() != null
                        && mListView.getAdapter() instanceof HeaderViewListAdapter) {
                    HeaderViewListAdapter adp = (HeaderViewListAdapter) mListView.getAdapter();
                    if (adp.getWrappedAdapter() != null
                            && adp.getWrappedAdapter() instanceof MessageListAdapter) {
                        adapter = (MessageListAdapter) adp.getWrappedAdapter();
                    }
                }
                if (adapter == null) {
                    adapter = new MessageListAdapter(MessageListActivity.this);
                    mListView.setAdapter(adapter);
                }
                // Page 1 replaces the list contents; later pages append to them.
                if (page == 1) {
                    adapter.clearData();
                }
                if (response.getMsgInfos() != null) {
                    adapter.getMsgInfos().addAll(response.getMsgInfos());
                }

                // Load more stays enabled only while the server reports more pages.
                mListView.setCanLoadMore(response.hasMore());
                adapter.notifyDataSetChanged();
                super.onSuccess(statusCode, content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * Same flow as loadMsg, but it queries by nickname keyword within the given type. Its onFinish
     * also empties the shared handler slot.
     */
    private void loadSearchMsg(final int page, String keywords, int type) {
        SearchMsgRequest searchMsgRequest = new SearchMsgRequest();
        searchMsgRequest.setCount(20);
        searchMsgRequest.setNick(keywords);
        searchMsgRequest.setPage(page);
        searchMsgRequest.setType(type);
        AccountManager.searchMsg(searchMsgRequest, new AsyncHttpResponseHandler() {

            @Override
            protected void onPreExecute() {
                if (mHttpResponseHandler != null) {
                    mHttpResponseHandler.cancle();
                }
                mHttpResponseHandler = this;
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                mHttpResponseHandler = this;
                if (page == 1) {
                    showLoading(R.string.loading);
                }
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsgListResponse response = null;
                try {
                    response = JSON.parseObject(content, MsgListResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }

                mPage = page;
                MessageListAdapter adapter = null;
                if (mListView.getAdapter() != null
                        && mListView.getAdapter() instanceof HeaderViewListAdapter) {
                    HeaderViewListAdapter adp = (HeaderViewListAdapter) mListView.getAdapter();
                    if (adp.getWrappedAdapter() != null
                            && adp.getWrappedAdapter() instanceof MessageListAdapter) {
                        adapter = (MessageListAdapter) adp.getWrappedAdapter();
                    }
                }
                if (adapter == null) {
                    adapter = new MessageListAdapter(MessageListActivity.this);
                    mListView.setAdapter(adapter);
                    mListView.setOnItemClickListener(MessageListActivity.this);
                }
                if (page == 1) {
                    adapter.clearData();
                }
                if (response.getMsgInfos() != null) {
                    adapter.getMsgInfos().addAll(response.getMsgInfos());
                }

                mListView.setCanLoadMore(response.hasMore());
                adapter.notifyDataSetChanged();
                super.onSuccess(statusCode, content);
            }

            @Override
            public void onFinish() {
                // Releases the shared slot, so a later onDestroy has nothing left to cancel.
                mHttpResponseHandler = null;
                if (page == 1) {
                    hideLoading();
                }
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                super.onFinish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * Loads pages of 20 forwards and comments into a MessageListForwardingAdapter, replacing a
     * message adapter if one is shown. It takes no type or keyword, which is why the search box is
     * disabled on this tab.
     */
    private void loadRepost(final int page) {
        WeiboGetForwardCommentListRequest commentRequest = new WeiboGetForwardCommentListRequest();
        commentRequest.setCount(20);
        commentRequest.setPage(page);

        WeiboManager.getForwardCommentList(commentRequest, new AsyncHttpResponseHandler() {

            @Override
            protected void onPreExecute() {
                if (mHttpResponseHandler != null) {
                    mHttpResponseHandler.cancle();
                }
                mHttpResponseHandler = this;
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                mHttpResponseHandler = this;
                if (page == 1) {
                    showLoading(R.string.loading);
                }
                super.onStart();
            }

            @Override
            public void onFinish() {
                mHttpResponseHandler = null;
                if (page == 1) {
                    hideLoading();
                }
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                ForwardCommentListResponse response = null;
                try {
                    response = JSON.parseObject(content, ForwardCommentListResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }

                mPage = page;
                MessageListForwardingAdapter adapter = null;
                if (mListView.getAdapter() != null
                        && mListView.getAdapter() instanceof HeaderViewListAdapter) {
                    HeaderViewListAdapter adp = (HeaderViewListAdapter) mListView.getAdapter();
                    if (adp.getWrappedAdapter() != null
                            && adp.getWrappedAdapter() instanceof MessageListForwardingAdapter) {
                        adapter = (MessageListForwardingAdapter) adp.getWrappedAdapter();
                    }
                }
                if (adapter == null) {
                    adapter = new MessageListForwardingAdapter(MessageListActivity.this);
                    mListView.setAdapter(adapter);
                }
                if (page == 1) {
                    adapter.clearData();
                }
                // A response that parses but reports failure shows its server message and adds no
                // rows. Page 1 has already been cleared and mPage already set by this point.
                if (response.isSuccess()) {
                    if (response.getForwardCommentList() != null) {
                        adapter.getData().addAll(response.getForwardCommentList());
                    }
                } else {
                    showToast(response.getMessage());
                }
                mListView.setCanLoadMore(response.hasMore());
                adapter.notifyDataSetChanged();
                super.onSuccess(statusCode, content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Network or HTTP failures here also show a generic server-failure toast, which
                // the two message loaders do not.
                showToast(R.string.load_server_failure);
            }

        });
    }

    /**
     * Pull-to-refresh reloads page 1 of whatever the tab and search box select. That is forwards
     * for code 2, otherwise search results when keywords are set, else the plain list.
     */
    @Override
    public void onRefresh() {
        if (mType == 2) {
            loadRepost(1);
        } else {
            if (TextUtils.isEmpty(mKeywords)) {
                loadMsg(1, mType);
            } else {
                loadSearchMsg(1, mKeywords, mType);
            }
        }
    }

    /**
     * Makes the same choice as onRefresh, but for the page after the last one received.
     */
    @Override
    public void onLoadMore() {
        if (mType == 2) {
            loadRepost(mPage + 1);
        } else {
            if (TextUtils.isEmpty(mKeywords)) {
                loadMsg(mPage + 1, mType);
            } else {
                loadSearchMsg(mPage + 1, mKeywords, mType);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels an outstanding request so its callbacks do not update a finishing activity.
        if (mHttpResponseHandler != null) {
            mHttpResponseHandler.cancle();
        }
        KeyboardUtil.hideSoftInput(this);
        super.onDestroy();
    }

    /**
     * Only the newly checked button acts; the event for the button losing its check is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Switching tabs drops any search, so the new tab starts from its unfiltered list.
            mSearchEdit.setText("");
            mKeywords = null;

            switch (buttonView.getId()) {
                case R.id.rbtn_all_message:
                    //所有消息
                    mType = -1;
                    mSearchEdit.setEnabled(true);
                    break;
                case R.id.rbtn_flowers_message:
                    //鲜花信
                    mType = 1;
                    mSearchEdit.setEnabled(true);
                    break;
                case R.id.rbtn_ordinary_message:
                    //普通消息
                    mType = 0;
                    mSearchEdit.setEnabled(true);
                    break;
                case R.id.rbtn_system_message:
                    //转发和评论消息
                    mType = 2;
                    // Forwards and comments cannot be searched, so the search box is disabled on
                    // that tab.
                    mSearchEdit.setEnabled(false);
                    break;
                default:
                    break;
            }

            KeyboardUtil.hideSoftInput(this);

            // 通知列表数据刷新
            ListAdapter adapter = mListView.getAdapter();
            if (adapter != null && adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter adp = (HeaderViewListAdapter) adapter;
                if (adp.getWrappedAdapter() != null
                        && adp.getWrappedAdapter() instanceof BaseAdapter) {
                    BaseAdapter ba = (BaseAdapter) adp.getWrappedAdapter();
                    ba.notifyDataSetChanged();
                }
            }

            // Reloads page 1 for the new tab. Keywords were just cleared, so the plain message
            // list is used rather than search.
            if (mType == 2) {
                loadRepost(1);
            } else {
                loadMsg(1, mType);
            }
        }

    }

    /**
     * Position - 1 skips the header row at position 0. A message row opens the dialogue for that
     * message. A forward row opens the user's own home page when its uid equals Constants.uid,
     * otherwise that friend's home by nick and uid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        ListAdapter adapter = mListView.getAdapter();
        if (adapter != null && adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter adp = (HeaderViewListAdapter) mListView.getAdapter();
            if (adp.getWrappedAdapter() != null
                    && adp.getWrappedAdapter() instanceof MessageListAdapter) {
                MessageListAdapter ba = (MessageListAdapter) adp.getWrappedAdapter();
                MessageDialogueActivity.show(this, ba.getItem(position - 1));
            } else if (adp.getWrappedAdapter() != null
                    && adp.getWrappedAdapter() instanceof MessageListForwardingAdapter) {
                MessageListForwardingAdapter ba = (MessageListForwardingAdapter) adp.getWrappedAdapter();
                ForwardCommentListResponse.ForwardCommentList info = ba.getItem(position - 1);
                if(info.getUid().equals(Constants.uid)){
                    startActivity(new Intent(this,MyHomeActivity.class));
                }else{
                    FriendsHomeActivity.show(this, info.getNick(), info.getUid());
                }
            }
        }
    }
}
