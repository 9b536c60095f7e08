/*
 * Shows the user's own ringtone ranking list, loaded page by page from the server, and plays it in
 * sequence from the navigation button or by shaking the phone. loadTopList fills
 * RankMyRingAdapter, and its onSuccess decides whether more pages can load or whether to offer the
 * VIP action sheet. Playback state is held in isPlaying, isPlayed, open and the 1-based
 * currentPosition. myPlay reads that state to pause, resume or start a fresh
 * RankMediaPlayerManager, while track completion, shake detection and deletion each move
 * currentPosition and wrap past the end back to 1. Incoming calls and a pause-all broadcast pause
 * or stop playback, and returning from the VIP screen refetches and caches the user's info.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.RankMyRingAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankMyRing;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.DeleteMySingRequest;
import com.ss.zcl.model.net.DeleteMySingResponse;
import com.ss.zcl.model.net.MyRingtoneRequest;
import com.ss.zcl.model.net.RankMyRingResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.RankMediaPlayerManager;
import com.ss.zcl.util.ShakeManager;
import com.ss.zcl.util.SoundManager;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class RankMyRingActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, View.OnClickListener, ShakeManager.IShakeListener, RankMediaPlayerManager.OnMediaPlayerManagerListener {
	private RankMyRingAdapter       mAdapter;                  	 //我的铃声列表
	private RankMediaPlayerManager  rankMediaPlayerManager;   //播放
	private ShakeManager            shakeManager;             //摇一摇
	/**
	 * Last page whose response parsed; onLoadMore asks for mPage + 1.
	 */
	private int                     mPage = 1;
	/**
	 * Number of items requested per page.
	 */
	private int                     EVER_PAGE = 20;
	private boolean                 isPlaying = false;        //true播放 false停止
	/**
	 * When true a player already holds the current track, so myPlay resumes it instead of creating
	 * a new player.
	 */
	private boolean                 isPlayed = false;         //true已播放 false未播放
	private LinearLayout            linearLayout; 			 //没有铃声列表时显示
	/**
	 * 1-based index into the adapter data; list positions are offset by one from adapter indexes
	 * (see onItemClick), so this value also works as a ListView position for setSelection.
	 */
	private int                     currentPosition = 1;      //播放的位置
	/**
	 * Shake detection only advances tracks while this is true; myPlay sets it together with
	 * isPlaying.
	 */
	private boolean                 open = false;             //true摇一摇播放已开启 false已关闭
	private TextView                mInfo;  
	/**
	 * Handler of the list request still in flight, kept so a newer request or onDestroy can cancel
	 * it; null once the request finishes.
	 */
	private AsyncHttpResponseHandler mHttpResponseHandler;
	private PullRefreshListView      mListView;   
	private static final int RANK_PRODUCE_REQUEST_CODE = 5;  //开通会员的请求码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rank_my_ring);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		nvSetTitle("我的铃声榜");
		nvShowRightButton(true);
		nvSetRightButtonText(R.string.shake_song);
		((Button)findViewById(R.id.navigation_left_button)).setOnClickListener(this);
		((Button)findViewById(R.id.navigation_right_button)).setOnClickListener(this);
		
		mInfo                   = (TextView) findViewById(R.id.tv_info);
		mListView               = (PullRefreshListView)findViewById(R.id.listview);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		// Load-more stays off until a response reports further pages.
		mListView.setCanLoadMore(false);
		mListView.setExplainBottom(R.string.loading_microblog);
		mListView.setOnItemClickListener(this);
		mAdapter                = new RankMyRingAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		linearLayout            = (LinearLayout) findViewById(R.id.mylinear);
		shakeManager            = new ShakeManager();
		shakeManager.setListener(this);
		registerReceiver();
		findViewById(R.id.btn_renewals).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZhaoCaiBuygoods.photoShowVip(RankMyRingActivity.this, true, RANK_PRODUCE_REQUEST_CODE);
			}
		});
		loadTopList(mPage);
	}
	/**
	 * 网络请求执行
	 */
	private void loadTopList(final int page){
	       MyRingtoneRequest request=new MyRingtoneRequest();
	       request.setEvery_page(EVER_PAGE);
	       request.setCurrent(page);
	       TopManager.myringtone(request, new AsyncHttpResponseHandler(){
	         @Override
	       	  protected void onPreExecute() {
	       		// Cancels any older list request so only the newest one delivers results into the
	       		// adapter.
	       		if(mHttpResponseHandler!=null){
	        	      mHttpResponseHandler.cancle();
	        	 }
	       		mHttpResponseHandler=this;
	       		super.onPreExecute();
	       	}
	         
	         @Override
			public void onStart() {
	        	 mHttpResponseHandler=this;
	        	 // Only the first page shows the full-screen loading dialog; later pages rely on
	        	 // the list's own footer.
	        	 if(page==1){
	        		showLoading(R.string.loading);
	        	 }
	        	 
	        	 super.onStart();
	 		}
	         
	         @Override
			public void onFinish() {
	        	 mHttpResponseHandler=null;
	        	 if(page==1){
	        	     hideLoading();
	        	 }
	        	 
	        	 // Both indicators are ended whichever gesture started the request.
	        	 mListView.onRefreshComplete(null);
	        	 mListView.onLoadMoreComplete();
	 			super.onFinish();
	 		}
	        
	         @Override
	   		public void onSuccess(int statusCode, String content) {
	   			super.onSuccess(statusCode, content);
	   			RankMyRingResponse response = null;
	   			try {
	   				response=JSON.parseObject(content, RankMyRingResponse.class); 
	   			} catch (Exception e) {
	   				LogUtil.e(e);
	   				showToast(R.string.data_format_error);
	   				// Returning here skips the mPage update, so after a bad response the next
	   				// load-more asks for the same page again.
	   				return;
	   			}
	   			mPage = page;
	   			// Page 1 replaces the list, while later pages append to it.
	   			if(page==1){
	   				mAdapter.cleanData();
	   			}
	   			if(response != null){
	   				if(response.isSuccess()){
	   					   // Remaining time is shown as a number of days.
	   					   mInfo.setText(String.valueOf(response.getRemainTime())+"天");	
	   					   if(response.getRankMyRingList()!=null){
	   						   if(response.getRankMyRingList().getOpus_list()!=null&&response.getRankMyRingList().getOpus_list().size()>0){
	   							mAdapter.getDate().addAll(response.getRankMyRingList().getOpus_list());
	   						   }
	   							mListView.setFlag(response.hasMore());
	   							// A hasmore value of 0 disables load-more, and any other value
	   							// enables it.
	   							if(response.getRankMyRingList().getHasmore()==0){
	   								mListView.setCanLoadMore(false);
	   							}else{
	   								mListView.setCanLoadMore(true);
	   							}
	   							mAdapter.notifyDataSetChanged();
	   					   }else{
	   						   // The empty-state layout appears only when the list object itself
	   						   // is missing; an empty opus list leaves it hidden.
	   						   linearLayout.setVisibility(View.VISIBLE);
	   					   }
	   	
	   				}else{
	   					// Unsuccessful status: zero days are shown and the action sheet offers
	   					// opening a membership.
	   					mInfo.setText("0天");
	   					showPopuWindow();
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
	/**
	 * 删除我的铃声
	 */
	private void deleteSing(String id,final int position){
		DeleteMySingRequest request=new DeleteMySingRequest();
		request.setId(id);
		TopManager.deleteMySing(request, new AsyncHttpResponseHandler(){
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
					DeleteMySingResponse respones=JSON.parseObject(content, DeleteMySingResponse.class);
					if(respones!=null){
						// Status 0 shows the server's message; any other status removes the item
						// only when the message is exactly "success".
						if(respones.getStatus()==0){
							showMsg(respones.getMessage());
						}else if(respones.getMessage().equals("success")){
							// position is already an adapter index, because the caller subtracted
							// the header offset.
							mAdapter.getDate().remove(mAdapter.getDate().get(position));
							// Keeps currentPosition in range after the list shrinks, e.g. 3 items
							// with currentPosition 3, one deleted, count 2, so it resets to 1.
							if(currentPosition > mAdapter.getCount()) {
								currentPosition = 1;
							}
							mAdapter.notifyDataSetChanged();
							// Tells the home screen to reload its data.
							sendBroadcast(new Intent("com.ss.zcl.activity.MyHomeActivity.needReloadData"));
						}
					}
				} catch (Exception e) {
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
	@Override
	public void onRefresh() {
		// Pull-to-refresh stops and discards the player and resets all playback state before
		// reloading page 1.
		open = false;
		isPlaying = false;
		isPlayed = false;
		mListView.setCanLoadMore(false);
		currentPosition = 1;
		nvSetRightButtonText(R.string.shake_song);
		if(rankMediaPlayerManager != null) {
			rankMediaPlayerManager.myStop();
    		rankMediaPlayerManager = null;
		}
		linearLayout.setVisibility(View.GONE);
		loadTopList(1);
		
	}
	@Override
	public void onLoadMore() {
		loadTopList(mPage+1);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // The list position equals the 1-based data index, so the next shake advances from the
	    // tapped item.
	    currentPosition = position;
	    SongsPlayActivity.play(this, mAdapter.getDate().get(position-1).getId());
	}
	
	private void showPopuWindow( ){
		ActionSheet actionSheet=ActionSheet.getInstance(this);
		actionSheet.setTitle(getResources().getString(R.string.ranking_singer_set_ring_wheres));
		actionSheet.setItems(new String[]{getString(R.string.ranking_singer_invisity_huiyuan),getString(R.string.ranking_singer_not_invisity_huiyuan)});
		actionSheet.setListener(new ActionSheet.IListener(){
			@Override
			public void onItemClicked(int index, String item) {
				// Only the first item acts, opening the VIP purchase screen; the second just
				// closes the sheet.
				switch (index) {
				case 0:
					ZhaoCaiBuygoods.photoShowVip(RankMyRingActivity.this, true, RANK_PRODUCE_REQUEST_CODE);
					break;
				
				}
			}
		});
		actionSheet.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 does the same reset as onRefresh but also empties the adapter at once.
		if(requestCode==1){
			open = false;
			mAdapter.cleanData();
			isPlaying = false;
			isPlayed = false;
			mListView.setCanLoadMore(false);
			currentPosition = 1;
			nvSetRightButtonText(R.string.shake_song);
			if(rankMediaPlayerManager != null) {
				rankMediaPlayerManager.myStop();
	    		rankMediaPlayerManager = null;
			}
			linearLayout.setVisibility(View.GONE);
			loadTopList(1);
		}else if(requestCode==RANK_PRODUCE_REQUEST_CODE){
			// Back from the VIP purchase screen, the current user's info is fetched again.
			getUserData(Constants.userInfo.getId());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The shake sensor is listened to only while the activity is in the foreground.
		shakeManager.register();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		shakeManager.unregister();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the pending list request so its callbacks do not run against destroyed views.
		if(mHttpResponseHandler!=null){
		   mHttpResponseHandler.cancle(); 
		}

		unRegisterReceiver();
		if(rankMediaPlayerManager != null) {
			rankMediaPlayerManager.myStop();
    		rankMediaPlayerManager = null;
		}
		super.onDestroy();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_left_button:
			this.finish();
			break;
		case R.id.navigation_right_button:
			// With an empty list the button does nothing, since myPlay reads items by index.
			if(mAdapter.getCount() > 0) {
				myPlay();
			}
			break;
		default:
			break;	
		}
	}

	@Override
	public void onShakeDetected() {
		// Ignored until playback has been switched on with the button, which sets open.
		if(mAdapter.getCount() > 0 && open) {
			SoundManager.getInstance().shake();
			isPlaying = false;
	    	isPlayed = false;
	    	// Moves to the next track and wraps, e.g. count 5, currentPosition 5 becomes 6, then
	    	// 1.
	    	currentPosition ++;
	    	if(currentPosition > mAdapter.getCount()) {
	    		currentPosition = 1;
	    	}
	    	if(rankMediaPlayerManager == null) {	
	    		rankMediaPlayerManager = new RankMediaPlayerManager(this);
		    	rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
	    	} else if(rankMediaPlayerManager != null) {
	    		rankMediaPlayerManager.myStop();
	    		rankMediaPlayerManager = null;
	    		rankMediaPlayerManager = new RankMediaPlayerManager(this);
	    		rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
	    	}
	    	// isPlaying and isPlayed are false here, so myPlay takes its start branch and builds
	    	// its own player for the new position.
	    	myPlay();
			mListView.setSelection(currentPosition);	
			
		}
	}

	@Override
	public void onMediaPlayerManager(boolean isSuccess,
			int position) {
		// Completion callback; position is the 1-based index passed to shakePlay. With 4 items,
		// position 4 gives 1 and position 2 gives 3.
		isPlaying = false;
    	isPlayed = false;
    	if(position == mAdapter.getCount()) {
    		currentPosition = 1;
    	} else {
    	    currentPosition = position + 1;
    	}
    	// Auto-advance only happens while a player still exists; the stop paths null it, so a
    	// stopped player does not continue. Cleared flags make myPlay start the next track fresh.
    	if(rankMediaPlayerManager != null) {
    		rankMediaPlayerManager.myStop();
    		rankMediaPlayerManager = null;
    		myPlay();
    	}
		
	}

	@Override
	public void onMediaPlayerManagerFail(boolean isSuccess,
			int position) {
		// On failure, playback and shake mode are switched off and currentPosition stays on the
		// failed track.
		isPlaying = false;
    	isPlayed = false;
		open = false;
		nvSetRightButtonText(R.string.shake_song);
    	if(rankMediaPlayerManager != null) {
    		rankMediaPlayerManager.myStop();
    		rankMediaPlayerManager = null;
    	}
	}
	/**
	 * Toggles playback: pauses if playing, otherwise resumes the held track or starts the one at
	 * currentPosition.
	 */
	private void myPlay() {
	    if(isPlaying) {
	    	nvSetRightButtonText(R.string.shake_song);
	    	isPlaying = false;
	    	// The pause branch keeps the player and isPlayed, so the next call resumes instead of
	    	// restarting.
	    	open = false;
	    	rankMediaPlayerManager.myPause();
	    } else {
	    	nvSetRightButtonText(R.string.shake_song_stop);
	    	isPlaying = true;
	    	open = true;
	    	if(isPlayed) {
	    		rankMediaPlayerManager.myResume();
	    	} else {
	    		rankMediaPlayerManager = new RankMediaPlayerManager(this);
		    	rankMediaPlayerManager.setOnMediaPlayerManagerListener(this);
		    	// Marks the current item "Yes" and clears the one played before it; for position 1
		    	// that predecessor is the last item, because playback wraps.
		    	if(currentPosition == 1) {
		    		mAdapter.getDate().get(currentPosition-1).setIsSlected("Yes");	
		    		mAdapter.getDate().get(mAdapter.getCount()-1).setIsSlected(null);	    		
		    	} else if(currentPosition > 1) {
		    		mAdapter.getDate().get(currentPosition-2).setIsSlected(null);
		    		mAdapter.getDate().get(currentPosition-1).setIsSlected("Yes");
		    	}
	    		mAdapter.notifyDataSetChanged();
	    		// The marks are cleared again after a delay, so the highlight is only a brief
	    		// flash.
	    		delayedNotify(currentPosition);
		    	isPlayed = true;
		    	// Items with an empty URL are not handed to the player, although the state above
		    	// already says playing.
		    	if(!TextUtils.isEmpty(mAdapter.getDate().get(currentPosition-1).getOpus_url())) {
			    	rankMediaPlayerManager.shakePlay(mAdapter.getDate().get(currentPosition-1).getOpus_url(), mAdapter.getDate().get(currentPosition-1).getId(), currentPosition);
		    	}
	    	}
	    }
	}
	
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			LogUtil.d("onCallStateChanged");
			LogUtil.d("state:" + state);
			LogUtil.d("incomingNumber:" + incomingNumber);
			LogUtil.d("case");
			switch (state) {
			// Hanging up only logs, so playback does not restart by itself after a call.
			case TelephonyManager.CALL_STATE_IDLE:
				// 挂断
				LogUtil.d("挂断");
				break;
			// Ringing and answering pause without clearing isPlayed, so the next button press
			// resumes the same track.
			case TelephonyManager.CALL_STATE_RINGING:
				// 响铃,incomingNumber是来电号码
				LogUtil.d("响铃:" + incomingNumber);
				if(rankMediaPlayerManager != null) {
		    		rankMediaPlayerManager.myPause();
				}
				nvSetRightButtonText(R.string.shake_song);
				open = false;
				isPlaying = false;
				
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// 接听
				LogUtil.d("接听");
				if(rankMediaPlayerManager != null) {
		    		rankMediaPlayerManager.myPause();
				}
				nvSetRightButtonText(R.string.shake_song);
				open = false;
				isPlaying = false;
				break;
			}
		}
	};
	
	/**
	 * Called from initView and undone by unRegisterReceiver in onDestroy; the call listener and
	 * the broadcast receiver are paired across the two.
	 */
	private void registerReceiver() {
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		registerReceiver(myReceiver, new IntentFilter(Constants.BroadcastReceiverFilters.PAUSE_ALL_MUSIC));
	}
	
	private void unRegisterReceiver() {
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(myReceiver);
	}
	
	/**
	 * Any PAUSE_ALL_MUSIC broadcast stops and discards the player; isPlayed becomes false, so the
	 * next press starts the current track from its beginning.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
				nvSetRightButtonText(R.string.shake_song);
				open = false;
				isPlaying = false;
				isPlayed = false;
				if(rankMediaPlayerManager != null) {
		    		rankMediaPlayerManager.myStop();
		    		rankMediaPlayerManager = null;
		    	}
		}
	};

	
	/**
	 * Used only to post the delayed highlight reset; it is created on the activity's thread, so
	 * the posted work runs there.
	 */
	private Handler  handler=new Handler(){
		
	};
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int position, long arg3) {
		// Asks for confirmation before deleting the long-pressed item.
		new MyDialog(this, getString(R.string.dialog_title), getString(R.string.rank_sure_delete_sing), "是", "否", "", new MyDialog.DialogBtnOnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_ok_btn:
					// position - 1 turns the list position into an adapter index for both the item
					// lookup and the removal.
					deleteSing(mAdapter.getItem(position-1).getRingtoneid(),position-1);
					break;
				default:
					break;
				}
			}
		}).show();
		// Returning true consumes the long press, so the item click does not also start playback.
		return true;
	}
	
	/**
	 * Clears, 800 ms later, the selection marks myPlay set for positionNotify, using the value
	 * captured when it was posted.
	 */
	private void delayedNotify(final int positionNotify) {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(positionNotify == 1 ) {
					mAdapter.getDate().get(positionNotify-1).setIsSlected(null);
					mAdapter.getDate().get(mAdapter.getCount()-1).setIsSlected(null);	    		
		    	} else if(currentPosition > 1) {
		    		mAdapter.getDate().get(positionNotify-2).setIsSlected(null);
		    		mAdapter.getDate().get(positionNotify -1).setIsSlected(null);
		    	}
				mAdapter.notifyDataSetChanged();
			}
		}, 800);
	
	}
	/**
	 * 获取用户信息，保存到文件
	 */
	private void getUserData(String userId){
		//通过接口获取用户信息信息
		CommonGetUserInfoRequest request=new CommonGetUserInfoRequest();
		// The user's own id is sent as other_uid to fetch their own profile.
		request.setOther_uid(userId);
		CommonManager.getUserInfo(request, new AsyncHttpResponseHandler(){
			
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoading(null);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CommonGetUserInfoResponse response=null;
				try {					
					response=JSON.parseObject(content,CommonGetUserInfoResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					showToast(R.string.data_format_error);
					return;
				}
				if(response!=null &&response.getUserInfo()!=null){
					//将个人信息保存到文件中
					writeFile("user_info", JSON.toJSONString(response.getUserInfo()));
					//初始化用户信息
					Constants.initUserInfo();
				}else{
					showToast(R.string.data_format_error);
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
