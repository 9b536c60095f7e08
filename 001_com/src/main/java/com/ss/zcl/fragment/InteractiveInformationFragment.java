/*
 * Shows the member interaction screen: follow and fan counts, a lucky-coin header and a list of
 * unread counts, each row opening its own detail activity. onCreateView binds views, builds the
 * header and adapter, then sets the coin button from the stored last-claim value. Each onResume
 * reloads counts from the server and registers a broadcast receiver that can push an InterInfo
 * directly; onPause unregisters it. Both the load and the coin claim keep their running handler in
 * a field, so a newer request cancels an older one and a second coin claim is refused while one is
 * running.
 */
package com.ss.zcl.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FansListActivity;
import com.ss.zcl.activity.FollowListActivity;
import com.ss.zcl.activity.GetCoinActiivty;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.ReceiveCashActivity;
import com.ss.zcl.activity.ReceiveCoinActivity;
import com.ss.zcl.activity.ReceiveFlowerActivity;
import com.ss.zcl.activity.ReceiveForwardCommentsActivity;
import com.ss.zcl.activity.ReceiveMessageFlowersActivity;
import com.ss.zcl.activity.ReceiveMusicDriftingActivity;
import com.ss.zcl.activity.ReceivePrivateSongActivity;
import com.ss.zcl.activity.ReceiveSystemNotificationsActivity;
import com.ss.zcl.activity.ReceiveVipActivity;
import com.ss.zcl.activity.ReceiveWorksFlowersActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.adapter.InterInfoGridAdapter;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.InterInfo;
import com.ss.zcl.model.InterInfoItem;
import com.ss.zcl.model.net.GetCoinResponse;
import com.ss.zcl.model.net.InterInfoRequest;
import com.ss.zcl.model.net.InterInfoResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.widget.HomeMessageHeadView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import totem.util.LogUtil;

/**
 * 会员互动
 * 
 */

public class InteractiveInformationFragment extends Fragment implements AdapterView.OnItemClickListener,
                                                                HomeMessageHeadView.GetCoinOnClickListener{
	
	private TextView mFollowNum;
	private TextView mFansNum;
	private TextView mFansNewNum;
	/**
	 * The interaction load now running, or null; a new loadData call cancels it, and so does
	 * onDestroy.
	 */
	private AsyncHttpResponseHandler mHandler;
	/**
	 * The coin claim now running, or null; onGetCoinClick starts no new claim while this is set.
	 */
	private AsyncHttpResponseHandler mCoinHandler;
	
	private ListView mListView;
	
	private InterInfoGridAdapter mAdapter;
	/**
	 * Shared with mAdapter, so it is refilled in place rather than replaced; onItemClick indexes
	 * into it directly.
	 */
	private List<InterInfoItem> mList;
	private BaseActivity mActivity;
	
	private HomeMessageHeadView mHeadView;

	/**
	 * Looks up the count views and wires the fans and follow panels to list activities for the
	 * current user's uid.
	 */
	private void finViewByIds(View rootView){
		mListView = (ListView) rootView.findViewById(R.id.listview);
		mFollowNum = (TextView) rootView.findViewById(R.id.tv_follow_num);
		mFansNum = (TextView) rootView.findViewById(R.id.tv_fans_num);
		mFansNewNum = (TextView) rootView.findViewById(R.id.tv_fans_new_num);
		rootView.findViewById(R.id.ll_fans).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the fan list hides the new-fan badge at once; handleInterInfo only shows
				// it again when a later load reports a nonzero count.
				mFansNewNum.setVisibility(View.GONE);
				Intent intent = new Intent(getActivity(),FansListActivity.class);
				intent.putExtra("uid", Constants.uid);
				startActivity(intent);
			}
		});
		rootView.findViewById(R.id.ll_follow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),FollowListActivity.class);
				intent.putExtra("uid", Constants.uid);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Needs mListView, so it must run after finViewByIds.
	 */
	private void init(){
		mList = new ArrayList<InterInfoItem>();
		mAdapter = new InterInfoGridAdapter(getActivity(), mList);
		
		mHeadView = new HomeMessageHeadView(getActivity());
		mHeadView.setGetCoinOnClickListener(this);
		// The header is added before setAdapter and takes list position 0, which is why list rows
		// are offset by one in onItemClick.
		mListView.addHeaderView(mHeadView);
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(0);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_interactive_information, null);
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			mActivity = (BaseActivity) getActivity();
		}
		
		finViewByIds(view);
		init();
		checkGetCoin();
		return view;
	}
	
	/**
	 * Turns the coin button on or off by comparing the stored last-claim value with
	 * DateUtil.getCurrentDateTime(); when they are equal the button is disabled and its listener
	 * removed, so no claim can start.
	 */
	private void checkGetCoin(){
		
		String lastCoinRece = App.getPreferenceManager().getLuckCoinReceivedLastTime("");
		String date = DateUtil.getCurrentDateTime();
		if (!TextUtils.isEmpty(lastCoinRece) && date.equals(lastCoinRece)) {
			//已领取过
			mHeadView.setGetCoinEnabled(false);
			mHeadView.setGetCoinOnClickListener(null);
		}else{
			mHeadView.setGetCoinEnabled(true);
			mHeadView.setGetCoinOnClickListener(this);
		}
	}
	
	/**
	 * Asks the server for interaction data changed since the stored load time, then passes a
	 * successful result to handleInterInfo.
	 */
	public void loadData(){
		//加载会员互动信息 
		long messageTime = App.getPreferenceManager().getMsgLoadTime(0);
		MyHomeManager.interInfo(new InterInfoRequest(messageTime),new AsyncHttpResponseHandler() {
				@Override
			protected void onPreExecute() {
				// Only the latest load is kept; an earlier one still in flight is cancelled so its
				// result cannot overwrite newer data.
				if(mHandler != null){
					mHandler.cancle();
				}
				mHandler = this;
				
				super.onPreExecute();
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFinish() {
				mHandler = null;
				super.onFinish();
				// Runs on success and failure alike; the host is asked to scroll only while it is
				// not destroyed.
				MyHomeActivity messageActivity = ((MyHomeActivity)getActivity());
				if (messageActivity != null && !messageActivity.isDestroyed) {
					messageActivity.scrollToMessageListIfNeed();
				}
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				InterInfoResponse response = null;
				try {
					response = JSON.parseObject(content, InterInfoResponse.class);
				} catch (Exception e) {
					LogUtil.e(e);
					if (mActivity != null) {
						mActivity.showToast(R.string.data_format_error);
					}
					return;
				}
				if (response == null) {
					if (mActivity != null) {
						mActivity.showToast(R.string.data_format_error);
					}
					return;
				}
				if (response.isSuccess()) {
					// Stored in seconds, not milliseconds: 5000 ms since the epoch is saved as 5.
					App.getPreferenceManager().setMsgLoadTime((new Date().getTime()/1000));
					if(response.getInfo() != null){
						InterInfo info = response.getInfo();
						handleInterInfo(info);
					}
				}else{
					if(mActivity != null){
						mActivity.showToast(response.getMessage());
					}
				}
				super.onSuccess(statusCode, content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if(mActivity != null ){
					mActivity.showToast(R.string.load_server_failure);
				}
			}
		});
	}
	
	/**
	 * Fills the count views and rebuilds the list; a null info, as from a broadcast without the
	 * extra, changes nothing.
	 */
	private void handleInterInfo(InterInfo info){
		if(info != null ){
			// Going through StringBuilder passes setText text rather than a number.
			mFollowNum.setText(new StringBuilder().append(info.getFollownum()).toString());
			mFansNum.setText(new StringBuilder().append(info.getFansnum()).toString());
			// A zero count leaves the badge as it was; this method never hides it.
			if(info.getNewfan() != 0){
				mFansNewNum.setVisibility(View.VISIBLE);
				mFansNewNum.setText(new StringBuilder().append(info.getNewfan()).toString());
			}
			
			// The list is rebuilt from scratch in a fixed order, so each row's position and type
			// are the same after every load.
			mList.clear();
			
			mList.add(new InterInfoItem(1, info.getMembertime()));// 会员到期时间
			mList.add(new InterInfoItem(9, info.getReceivemoney()));//收到现金
			mList.add(new InterInfoItem(2, info.getReccoin()));  //收到的点播币
			mList.add(new InterInfoItem(10, info.getReceiveflower()));  //收到鲜花
			mList.add(new InterInfoItem(7, info.getRepost()));  //收到转发品
			mList.add(new InterInfoItem(4, info.getMsgflower()));  //收到心情鲜花
			mList.add(new InterInfoItem(5, info.getBottle()));  //收到音乐飘流瓶
			mList.add(new InterInfoItem(6, info.getSecretopus()));  //收到私藏歌曲
			mList.add(new InterInfoItem(8, info.getSysmsg()));  //收到系统通知
			
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (position != 0) {
			InterInfoItem item = mList.get(position - 1);
			// 点击未读列表后 数量重置 为0，界面立即更新
			item.setNum(0);
			mAdapter.notifyDataSetChanged();
			switch (item.getType()) {
			case 1:   //会员到期时间
				ReceiveVipActivity.show(getActivity());
				break;

			case 2:   //收到的点播币
				ReceiveCoinActivity.show(getActivity());
				break;
			case 3:   //收到作品鲜花
				ReceiveWorksFlowersActivity.show(getActivity());
				break;
			case 4:   //收到心情鲜花
				ReceiveMessageFlowersActivity.show(getActivity());
				break;
			case 5:   //进入音乐飘流瓶页面
				ReceiveMusicDriftingActivity.show(getActivity());
				break;
			case 6:   //进入私藏歌曲页面
				ReceivePrivateSongActivity.show(getActivity());
				break;
			case 7: //进入评论/转发
				 ReceiveForwardCommentsActivity.show(getActivity());
				break;
			case 8:   //系统通知
				 ReceiveSystemNotificationsActivity.show(getActivity());
				break;
			case 9:
				ReceiveCashActivity.show(getActivity());  //收到的现金
				break;
			case 10:
				ReceiveFlowerActivity.show(getActivity()); //收到的鲜花
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Cancels an unfinished load so its callbacks do not touch this destroyed fragment.
		if(mHandler != null ){
			mHandler.cancle();
			mHandler = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Sends the coin claim; the header shows a receiving state from onStart until onFinish runs
	 * checkGetCoin again.
	 */
	private void getCoin(){
			AccountManager.getCoin(new  AsyncHttpResponseHandler() {
				@Override
				protected void onPreExecute() {
					if(mCoinHandler != null){
						mCoinHandler.cancle();
					}
					mCoinHandler = this;
					
				}
				@Override
				public void onStart() {
					mHeadView.coinReceiving();
				}
				@Override
				public void onFinish() {
					// Resets the button from the stored value, so it stays disabled after a claim
					// that stored the current value.
					checkGetCoin();
					mCoinHandler =  null;
				}
				@Override
				public void onSuccess(int statusCode, String content) {
					GetCoinResponse response = null;
					try {
						response = JSON.parseObject(content, GetCoinResponse.class);
					} catch (Exception e) {
						LogUtil.w(e);
						if (mActivity != null) {
							mActivity.showToast(R.string.data_format_error);
						}
						return;
					}
//					status--　0、不是会员、1、领取点播币成功、2、已领取过
					if(response.getStatus() == 1){
						// Status 1 means the coin was received: store the current value to block
						// another claim, then reload counts and show the amount.
						String date = DateUtil.getCurrentDateTime();
						App.getPreferenceManager().setLuckCoinReceivedLastTime(date);
						mAdapter.notifyDataSetChanged();
						//重新加载会员互动信息
						loadData();
						if(response.getData() != null ){
							GetCoinActiivty.showWhenVisible(response.getData().getNum(), response.getData().getNum());
						}
					}else if (response.getStatus() == 2) {
						// Status 2 means already claimed today, so the value is stored as well and
						// the button is disabled in onFinish.
						String date = DateUtil.getCurrentDateTime();
						App.getPreferenceManager().setLuckCoinReceivedLastTime(date);
						
					}
					
					// Any server message on an unsuccessful response is shown as a toast.
					if (!response.isSuccess()) {
						if(!TextUtils.isEmpty(response.getMessage())){
							mActivity.showToast(response.getMessage());
						}
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					if(mActivity != null){
						mActivity.showToast(R.string.load_server_failure);
					}
				}
			});
	}
	@Override
	public void onGetCoinClick(View v) {
		// Non-members get the membership sheet instead of a claim.
		int isVip = Constants.userInfo.getIsmember();
		if(isVip != 1){
			showAddMemberSheet();
			return ;
		}else if(mCoinHandler == null ){
			// A claim already running is not repeated.
			getCoin();
		}
	}
	/**
	 * Offers a membership purchase to users who are not members; nothing happens when there is no
	 * BaseActivity host.
	 */
	private void showAddMemberSheet() {
		if (getActivity() == null || !(getActivity() instanceof BaseActivity)) {
			return;
		}
		MyHomeActivity activity = (MyHomeActivity) getActivity();
		ActionSheet actionSheet = ActionSheet.getInstance(activity);
		actionSheet.setTitle(getString(R.string.only_members_can_receive_the_lucky_coin));
		actionSheet.setItems(new String[] {
			getString(R.string.ranking_singer_invisity_huiyuan),
			getString(R.string.ranking_singer_not_invisity_huiyuan)
		});
		actionSheet.setListener(new ActionSheet.IListener() {
			@Override
			public void onItemClicked(int position, String name) {
				// Only the first item opens the VIP purchase; any other choice just closes the
				// sheet.
				switch (position) {
				case 0:
					// 开通会员
					ZhaoCaiBuygoods.showVip(getActivity(), true, 6);
					break;
				default:
					break;
				}
			}
		});
		actionSheet.show();
	}
	
	/**
	 * Broadcast action used to push fresh InterInfo into this screen without a server call.
	 */
	public static final String RECEIVER_REFERSH_INTERINFO = "com.ss.zcl.fragment.InteractiveInformationFragment.refresh_interinfo";
	
	/**
	 * Applies an InterInfo carried in the broadcast's "InterInfo" extra; it is only registered
	 * between onResume and onPause.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (RECEIVER_REFERSH_INTERINFO.equals(action)) {
				InterInfo info = (InterInfo) intent.getSerializableExtra("InterInfo");
				handleInterInfo(info);
			}
		}

	};
	
	@Override
	public void onPause() {
		super.onPause();
		if (mActivity != null) {
			// Pairs with the registration in onResume, so the receiver is never left registered
			// while the fragment is paused.
			mActivity.unregisterReceiver(receiver);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Counts are refreshed each time the fragment comes back into view, not only when it is
		// first created.
		loadData(); //重新加载数据
		if (mActivity != null) {
			IntentFilter filter = new IntentFilter(RECEIVER_REFERSH_INTERINFO);
			mActivity.registerReceiver(receiver, filter);
		}
	}
	
}
