/*
 * Shows a message-page header whose get-coin area forwards taps to a listener, but only while the
 * isGetCoin flag is set. setGetCoinEnabled sets that flag and swaps the prompt text. coinReceiving
 * only changes the text, so the flag and click gating stay as they were.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.zcl.R;

public class HomeMessageHeadView extends RelativeLayout{

	private View mGetCoin;
	private TextView mGetCoinInfo;
	
	private GetCoinOnClickListener mListener;
	/**
	 * Starts true, so taps reach the listener even before setGetCoinEnabled is first called.
	 */
	private boolean isGetCoin = true;
	private ImageView square_icon_money_bg;
	
	public HomeMessageHeadView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_home_message_head, this);
	
		mGetCoin = findViewById(R.id.hll_getcoin);
		square_icon_money_bg = (ImageView) findViewById(R.id.square_icon_money_bg);
		mGetCoinInfo = (TextView) findViewById(R.id.tv_getcoin_info);
		mGetCoin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both a registered listener and the enabled flag are required; a disabled area
				// swallows the tap silently.
				if(mListener!=null&&isGetCoin){
					mListener.onGetCoinClick(v);
				}
			}
		});
	}
	
	public void setGetCoinEnabled(boolean isGet){
		isGetCoin = isGet;
		if(isGet){
			mGetCoinInfo.setText(R.string.lucky_to_receive_daily_currency);
			square_icon_money_bg.setBackgroundResource(R.drawable.account_t_coin_has_get_2);
		}else{
			mGetCoinInfo.setText(R.string.lucky_credits_already_received);
			square_icon_money_bg.setBackgroundResource(R.drawable.account_t_coin_has_get_2);
		}
	}
	
	/**
	 * Only changes the text; isGetCoin is untouched, so further taps still reach the listener
	 * while a claim is in progress.
	 */
	public void coinReceiving(){
		mGetCoinInfo.setText(R.string.lucky_are_receiving_credits);
	}
	
	public void setGetCoinOnClickListener(GetCoinOnClickListener listener){
		mListener = listener;
	}
	
	public interface GetCoinOnClickListener{
		void onGetCoinClick(View view);
	}

}
