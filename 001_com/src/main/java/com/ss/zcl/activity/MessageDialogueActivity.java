/*
 * Shows one conversation thread with another user, taken from the MsgInfo in the launching Intent,
 * and lets the user send, delete and clear messages. History comes in through loadData. It asks
 * the server for a page, drops messages the adapter already holds, merges and sorts the rest, and
 * updates the coin and flower counters. Three things call it: pull-to-refresh, a 30-second timer
 * that runs while the activity is resumed, and the RECEIVER_NEW_MSG broadcast. Sending adds a
 * local entry with status 0, which sendMsg later marks 1 or 2. Each request stores its handler in
 * a field or list so that a newer call or onDestroy can cancel it.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.MessageDialogueAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.AccountInfo;
import com.ss.zcl.model.MsgInfo;
import com.ss.zcl.model.net.AccountInfoResponse;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.DelMsgRequest;
import com.ss.zcl.model.net.DialogRequest;
import com.ss.zcl.model.net.DialogResponse;
import com.ss.zcl.model.net.SendMsgRequest;
import com.ss.zcl.model.net.SendMsgResponse;
import com.ss.zcl.util.Util;
import com.ss.zcl.widget.ChatEditBar;
import com.ss.zcl.widget.expression.ExpressionLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import totem.util.KeyboardUtil;
import totem.util.LogUtil;
import totem.widget.MessagePullRefreshListView;

public class MessageDialogueActivity extends BaseActivity implements MessagePullRefreshListView.PullRefreshListener{
	
	/**
	 * Broadcast action that makes an open thread fetch its newest messages. It is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	public static final String RECEIVER_NEW_MSG = "com.ss.zcl.activity.MessageDialogueActivity.new_msg";

	private MessagePullRefreshListView mListView;
	private MessageDialogueAdapter mAdapter;
	/**
	 * Thread descriptor read from the "info" extra. Its fid and type address every request below,
	 * so those methods assume it has been set.
	 */
	private MsgInfo mInfo;
	private AsyncHttpResponseHandler mLoadDataHandler;
	/**
	 * Send handlers still in flight. Each one adds itself in onStart and removes itself in
	 * onFinish, so several sends can run at once and onDestroy can cancel them all.
	 */
	private List<AsyncHttpResponseHandler> mSendDataHandlers;
	private ChatEditBar mChatEditBar;
	private ExpressionLayout mExpressionLayout;
	/**
	 * Coin balance as text. It is set from the account info or from the first new message of a
	 * loaded page, and drops by one after each successful send. When it is empty or "0", sending
	 * is blocked.
	 */
	private String mCoin;
	private TextView mCoinView;
	private TextView mFlowersView;
	
	/**
	 * Handler of the current delete or clear request. A new delete cancels the previous one
	 * through this field.
	 */
	private AsyncHttpResponseHandler mDelAllMessage;
	
	private AsyncHttpResponseHandler mAccountInfoAsync;
	
	final private int MSG_TIMER_LOAD_LATEST = 0;
    private boolean isPaused = false;
	
    // 定时拉取最新消息
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMER_LOAD_LATEST: {
                	// The flag check stops the chain from rescheduling itself if a message is
                	// still handled after onPause has run.
                	if (!isPaused) {
                		loadData("0", true, false);
                        // Reposts itself every 30000 ms (30 s), so polling keeps going until
                        // onPause removes the pending message.
                        this.sendEmptyMessageDelayed(MSG_TIMER_LOAD_LATEST, 30000);
                	}
                } break;
            }
        }
    };
	
	public static void show(Context context, MsgInfo info){
		Intent i = new Intent(context,MessageDialogueActivity.class);
		Bundle b = new Bundle();
		// The "info" key must match the one onCreate reads back, and MsgInfo must be Serializable
		// to be stored this way.
		b.putSerializable("info", info);
		i.putExtras(b);
		context.startActivity(i);
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.activity_message_dialogue);
        super.onCreate(savedInstanceState);
        Util.changeSoftInputModeBasedOnDevice(this);
        
        registerReceiver(receiver, new IntentFilter(RECEIVER_NEW_MSG));
        
        final Bundle b = getIntent().getExtras();
        // Without extras there is no thread to show, so the activity closes. The receiver
        // registered above is still unregistered in onDestroy.
        if (null == b) {
			this.finish();
        } else{
        	
        	mSendDataHandlers = new ArrayList<AsyncHttpResponseHandler>();
        	mInfo = (MsgInfo) b.getSerializable("info");
        	nvSetTitle(R.string.message_session);
        	nvSetRightButtonText(R.string.empty_message);
        	nvShowRightButton(true);
        	nvGetRightButton().setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					clearMessages();
				}
			});
        	
        	mCoinView = (TextView) findViewById(R.id.tv_coin_num);
        	mFlowersView = (TextView) findViewById(R.id.tv_flower_num);
        	
        	mListView = (MessagePullRefreshListView) findViewById(R.id.list);
        	// Only pulling down is enabled, because onLoadMore does nothing beyond logging.
        	mListView.setCanLoadMore(false);
        	mListView.setCanRefresh(true);
        	mListView.setPullRefreshListener(this);
        	
        	mAdapter = new MessageDialogueAdapter(this, mInfo.getPortrait());
        	mAdapter.setUserInfo(mInfo.getFid(), mInfo.getNick(), 1, mInfo.getType()+"");
        	mListView.setAdapter(mAdapter);
        	
        	mChatEditBar = (ChatEditBar) findViewById(R.id.chat_edit_bar);
        	mExpressionLayout = (ExpressionLayout) findViewById(R.id.expression_layout);
        	
        	// bind
        	mExpressionLayout.setEditView(mChatEditBar.getInputView());
        	
        	// Tapping the input hides the panel and restores the face icon, so the keyboard and
        	// the panel are not shown together.
        	mChatEditBar.getInputView().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mExpressionLayout.setVisibility(View.GONE);
					mChatEditBar.getExpressionBtn().setBackgroundResource(R.drawable.face_icons);
				}
			});
        	
        	// Switches between the panel and the keyboard. The button icon changes to show which
        	// one the next tap brings back.
        	mChatEditBar.getExpressionBtn().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mExpressionLayout.getVisibility() == View.VISIBLE) {
						mExpressionLayout.setVisibility(View.GONE);
						v.setBackgroundResource(R.drawable.face_icons);
						KeyboardUtil.showKeyboard(mChatEditBar.getInputView());
					} else {
						mExpressionLayout.setVisibility(View.VISIBLE);
						v.setBackgroundResource(R.drawable.keyboard_icon);
						KeyboardUtil.hideKeyboard(MessageDialogueActivity.this, mChatEditBar.getInputView());
					}
				}
			});
        	
        	mChatEditBar.getSendBtn().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String send = mChatEditBar.getInputView().getText().toString();
					if (!TextUtils.isEmpty(send)) {
						// A null, empty or "0" balance opens the purchase prompt instead of
						// sending. Any other value lets the send go ahead, even one that is not a
						// number.
						if (TextUtils.isEmpty(mCoin) || mCoin.equals("0")) {
							// 余额不足
							new MyDialog(MessageDialogueActivity.this, "提示", "您的招财币数量不够", "购买招财币", "暂不购买", null , new MyDialog.DialogBtnOnClickListener() {
								public void onClick(View view) {
									ZhaoCaiBuygoods.show(MessageDialogueActivity.this, ZhaoCaiBuygoods.ShowType.coin);
								}
							}).show();
						} else {
							com.ss.zcl.model.Message msg = new com.ss.zcl.model.Message();
							msg.setContent(send);
							msg.setSender(Constants.uid);
							// Converts milliseconds to seconds, e.g. 5,123 ms becomes 5.
							long now = new Date().getTime()/1000;
							msg.setSend_time(now);
							// Status 0 marks the local copy as pending. sendMsg sets it to 1 on
							// success or 2 on failure.
							msg.setStatus(0);
							mAdapter.getMessages().add(msg);
							mAdapter.notifyDataSetChanged();
							// Scrolls to the last row, which is the message just added.
							mListView.setSelection(mAdapter.getCount() -1);
							sendMsg(msg);
							mChatEditBar.getInputView().setText("");
						}
					} else {
						showToast(R.string.send_content_can_not_be_empty);
					}
				}
			});
        	
        	findViewById(R.id.btn_buy_coin).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ZhaoCaiBuygoods.show(MessageDialogueActivity.this, ZhaoCaiBuygoods.ShowType.coin);
				}
			});
        	getAccountInfo();
        	
        	// Waits 500 ms, then triggers the first pull refresh. That runs onRefresh and so the
        	// first loadData.
        	new Handler().postDelayed(new Runnable() {
				public void run() {
					mListView.triggerRefresh(false);
				}
			}, 500);
        }
        
    }
    
    /**
     * Fetches one page of the thread. max goes into the request unchanged: the timer and broadcast
     * pass "0", and onRefresh passes the id of the first message held. isMoveBom scrolls to the
     * last row after a merge. tryLoadLatest asks for 5 messages instead of 20.
     */
    private void loadData(String max ,final boolean isMoveBom, final boolean tryLoadLatest) {
    	
    	DialogRequest request = new DialogRequest();
    	request.setType(mInfo.getType()+"");
    	request.setToid(mInfo.getFid());
    	request.setCount(tryLoadLatest ? 5 : 20);
    	request.setMax(max); //开始加载值
    	
    	AccountManager.dialog(request, new AsyncHttpResponseHandler() {
    		
    		public void onSuccess(int statusCode, String content) {
    			DialogResponse res;
    			try {
    				res =  JSON.parseObject(content, DialogResponse.class);
    				// A missing list is replaced by an empty one, so the code below needs no null
    				// check.
    				if (res.getMessages() == null) {
						res.setMessages(new ArrayList<com.ss.zcl.model.Message>());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
    			if (res.isSuccess()) {
    				
    				List<com.ss.zcl.model.Message> list = res.getMessages();
					List<com.ss.zcl.model.Message> totalList = mAdapter.getMessages();
					// 去掉已经显示过的消息
					for (int i = list.size() - 1; i >= 0; i--) {
						com.ss.zcl.model.Message msg = list.get(i);
						for (com.ss.zcl.model.Message totalMsg : totalList) {
							if (msg.getId().equals(totalMsg.getId())) {
								list.remove(i);
								break;
							}
						}
					}
    				
    				// If every message was already shown, nothing changes, not even the counters.
    				if (list.size() > 0) {
    					
    					// The coin and flower counters are taken from the first message that
    					// survived the filter.
    					com.ss.zcl.model.Message msg = list.get(0);
						mCoin = msg.getCoin();
						mCoinView.setText(mCoin);
						mFlowersView.setText(msg.getReceivedflower());
						
						mAdapter.getMessages().addAll(list);
						// Re-sorts the whole list by Message's natural order, so older pages and
						// new arrivals end up in one order.
						Collections.sort(mAdapter.getMessages());
						
                    	mAdapter.notifyDataSetChanged();
                    	if (isMoveBom){
                    		mListView.setSelection(mAdapter.getMessages().size()-1);
                    	}
                    	
					} 
				}else{
					showToast(res.getMessage());
				}
    		}
    		
    		protected void onPreExecute() {
    			// Cancels any earlier load so only one is in flight. onStart then stores this
    			// handler in its place.
    			if (mLoadDataHandler != null) {
					mLoadDataHandler.cancle();
					mLoadDataHandler = null;
				}
    			super.onPreExecute();
    		}
    		
    		public void onStart() {
    			mLoadDataHandler = this;
    			super.onStart();
    		}
    		
    		public void onFinish() {
    			mLoadDataHandler = null;
    			// Ends both indicators, whichever one started this load.
    			mListView.onRefreshComplete();
    			mListView.onLoadMoreComplete();
    			super.onFinish();
    		}
    		
    		public void onFailure(Throwable error, String content) {
    			showToast(R.string.load_server_failure);
    			super.onFailure(error, content);
    		}
    	});
    }
    
    private void sendMsg(final com.ss.zcl.model.Message msg){
    	SendMsgRequest request = new SendMsgRequest();
    	request.setContent(msg.getContent());
    	request.setToid(mInfo.getFid());
    	// The type is always 0 here, whatever the thread's own type is.
    	request.setType(0);
    	AccountManager.sendMsg(request, new AsyncHttpResponseHandler() {
    		
    		public void onStart() {
    			mSendDataHandlers.add(this);
    			super.onStart();
    		}
    		
    		public void onFinish() {
    			mSendDataHandlers.remove(this);
    			mAdapter.notifyDataSetChanged();
    			super.onFinish();
    		}
    		
    		public void onSuccess(int statusCode, String content) {
    			SendMsgResponse res ;
    			try {
					res = JSON.parseObject(content, SendMsgResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
    			// On success, the server's time and msgid replace the local values. The id is what
    			// later lets deleteMessage act on this message.
    			if (res.isSuccess()) {
    				msg.setStatus(1);
        			if (res.getMsg() != null) {
        				msg.setSend_time(res.getMsg().getTime());
        				msg.setId(res.getMsg().getMsgid());
        			}
        			
        			try {
        				// Takes one coin off the local balance, e.g. "5" becomes "4". A balance
        				// that is not a number stays as it is and is only logged.
        				long coinL = Long.valueOf(mCoin);
        				coinL -= 1;
        				mCoin = String.valueOf(coinL);
        				mCoinView.setText(mCoin);
        			} catch (Exception e) {
        				LogUtil.w(e);
        			}
    			} else {
					// Status 2 marks the send as failed. onFinish then refreshes the adapter so
					// the row shows the new status.
					msg.setStatus(2);
					showToast(res.getMessage());
				}
    		}
    		
    		public void onFailure(Throwable error, String content) {
    			showToast(R.string.load_server_failure);
    			msg.setStatus(2);
    			super.onFailure(error, content);
    		}
    	});
    }
    
    private void getAccountInfo(){
    	ZhaoCaiUserManager.accountInfo( new AsyncHttpResponseHandler() {
    		@Override
    		protected void onPreExecute() {
    			// Cancels an earlier account request still running before this one starts.
    			if (mAccountInfoAsync != null) {
    				mAccountInfoAsync.cancle();
				}
    			super.onPreExecute();
    		}
    		
    		@Override
    		public void onStart() {
    			super.onStart();
    			mAccountInfoAsync = this;
    			showLoading(R.string.loading);
    		}
    		
    		@Override
    		public void onFinish() {
    			super.onFinish();
    			mAccountInfoAsync = null;
    			hideLoading();
    		}
    		
    		@Override
    		public void onSuccess(int statusCode, String content) {
    			super.onSuccess(statusCode, content);
    			AccountInfoResponse response;
    			try {
					response = JSON.parseObject(content, AccountInfoResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.data_format_error);
					return;
				}
    			if ( response.isSuccess() ) {
    				AccountInfo info = response.getAccountInfo();

        			// This balance is what the send button checks before sending.
        			mCoin = info.getCoin();
        			mCoinView.setText(mCoin);
        			String flowers = info.getReceivedflower();
        			mFlowersView.setText(flowers);
				} else {
					showToast( response.getMessage() );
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
    	// Cancels every request still pending so none of their callbacks update views after the
    	// activity is gone.
    	if (mLoadDataHandler != null) {
			mLoadDataHandler.cancle();
			mListView=null;
		}
    	if (mSendDataHandlers != null) {
	    	for (AsyncHttpResponseHandler h : mSendDataHandlers) {
	    		h.cancle();
			}
	    	mSendDataHandlers.clear();
    	}
    	
    	if (mAccountInfoAsync != null) {
			mAccountInfoAsync.cancle();
			mAccountInfoAsync = null;
		}
    	
    	if (mDelAllMessage != null) {
    		mDelAllMessage.cancle();
    		mDelAllMessage = null;
		}
    	// Pairs with the registration made at the start of onCreate.
    	unregisterReceiver(receiver);
    	super.onDestroy();
    }

    @Override
    public void onResume() {
    	super.onResume();
    	isPaused = false;
        // Restarts the polling chain 30 s after each resume. onPause removes it again.
        handler.sendEmptyMessageDelayed(MSG_TIMER_LOAD_LATEST, 30000);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        handler.removeMessages(MSG_TIMER_LOAD_LATEST);
    }

		
	public void onRefresh() {
		LogUtil.d("onRefresh");
		int size = mAdapter.getMessages().size();
		// Passes the id of the first held message as max, or "0" when the list is empty.
		loadData(size > 0 ? mAdapter.getMessages().get(0).getId() : "0", false, false);
	}
	
	public void onLoadMore() {
		LogUtil.d("onLoadMore");
	}
	
	/**
	 * Asks for confirmation before deleting one message. Messages without an id, such as a pending
	 * send, are ignored because the request needs one.
	 */
	public void deleteMessage(final com.ss.zcl.model.Message msg){
		if (!TextUtils.isEmpty(msg.getId())) {
			Resources res = getResources();
			String title = res.getString(R.string.prompt);
			String message = res.getString(R.string.whether_to_delete);
			String ok = res.getString(R.string.delete);
			String cancel = res.getString(R.string.cancel);
			new MyDialog(this, title, message, ok, cancel, null, new MyDialog.DialogBtnOnClickListener() {
				
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					// Only the ok button starts the delete.
					case R.id.dialog_ok_btn:
						deleteMessage(msg.getId(), msg);
						break;
					}
				}
			}).show();
		}
	}
	
	private void clearMessages(){
		// A null id and a null message mean the whole thread is cleared.
		deleteMessage(null, null);
	}
	
	/**
	 * Sends the delete request for the thread named by mInfo. A null msgid asks the server to
	 * clear the thread. When it succeeds, msg tells the callback whether to empty the adapter or
	 * remove that single message object.
	 */
	private void deleteMessage(String msgid, final com.ss.zcl.model.Message msg){
		DelMsgRequest request = new DelMsgRequest();
		request.setFid(mInfo.getFid());
		request.setType(mInfo.getType());
		request.setMsgid(msgid);
		AccountManager.delMsg(request, new AsyncHttpResponseHandler() {
			protected void onPreExecute() {
				if (mDelAllMessage != null) {
					mDelAllMessage.cancle();
				}
				super.onPreExecute();
			};
			
			public void onStart() {
				mDelAllMessage = this;
				showLoading(R.string.message_is_being_emptied);
				super.onStart();
			};
			
			public void onFinish() {
				hideLoading();
				super.onFinish();
			};
			
			public void onSuccess(int statusCode, String content) {
				BaseResponse response;
				try {
					response = JSON.parseObject(content, BaseResponse.class);
				} catch (Exception e) {
					showToast(R.string.data_format_error);
					LogUtil.w(e);
					return;
				}
				if (response.isSuccess()) {
					// A null msg means the whole thread was cleared, so the adapter is emptied.
					// Otherwise only the deleted object is removed.
					if (msg == null) {
						mAdapter.clearData();
					} else {
						mAdapter.getMessages().remove(msg);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					showToast(response.getMessage() );
				}
				super.onSuccess(statusCode, content);
			};
			
			public void onFailure(Throwable error, String content) {
				showToast(R.string.load_server_failure);
				super.onFailure(error, content);
			};
		});
	}
	
	/**
	 * Called on the new-message broadcast. It fetches the 5 newest messages and scrolls to the
	 * bottom.
	 */
	private void tryLoadLatest(){
		loadData("0", true, true);
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(RECEIVER_NEW_MSG.equals(action)){
				tryLoadLatest();
			}
		}
	};
}
