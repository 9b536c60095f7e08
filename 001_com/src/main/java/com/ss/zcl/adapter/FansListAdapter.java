/*
 * Backs a list of fans. Each row shows a Fan's avatar, nickname, level badges and latest work,
 * plus a follow button whose icon reflects the follow relation. Callers fill the list through
 * getFans() and empty it with clearData(). Neither call notifies the list, so a caller that
 * changes it must call notifyDataSetChanged() itself. getView() inflates or reuses a row and hands
 * the Fan to ViewHolder.setData(), which also stores the Fan as the button's tag. The button's
 * click listener reads that tag and posts a follow request through AccountManager.follow; on a
 * successful response it marks the Fan as followed and refreshes the list so the icon is redrawn.
 */
package com.ss.zcl.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.Fan;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.FollowRequest;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;
import totem.widget.HighlightImageView;

public class FansListAdapter extends BaseAdapter
{
	/**
	 * Used to inflate rows and read colours, and to show the loading indicator and toasts around
	 * follow requests.
	 */
	private BaseActivity mActivity;
	/**
	 * Backing rows. getFans() hands out this same list, so whatever the caller puts into it is
	 * what the adapter shows.
	 */
	private List<Fan> mList;
	/**
	 * Shared ImageLoader singleton that loads each avatar URL into its ImageView.
	 */
	private ImageLoader mImageLoader;

	public FansListAdapter(BaseActivity activity)
	{
		mList = new ArrayList<Fan>();

		this.mActivity = activity;
		this.mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Fan getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	/**
	 * Inflates activity_fans_list_item only when no recycled row is passed in, and parks a
	 * ViewHolder in the row's tag so later calls skip the findViewById lookups.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.activity_fans_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();

		holder.setData(getItem(position), position);

		return convertView;
	}
	
	public void clearData(){
		mList.clear();
	}
	
	public List<Fan> getFans(){
		return mList;
	}

	/**
	 * Caches one row's child views. The follow button's listener is attached once here and reads
	 * the Fan from the button's tag, so it stays correct when the row is rebound to a different
	 * Fan.
	 */
	private class ViewHolder {
		//等级标志
		ImageView iv_microphone;
		ImageView iv_cash;
		ImageView avatar;
		TextView username;
		TextView singer;
		TextView cash;
		TextView musicName;
		HighlightImageView option;
		ImageView image_vip;

		public ViewHolder(View view)
		{
			iv_microphone = (ImageView) view.findViewById(R.id.iv_microphone);
			iv_cash = (ImageView) view.findViewById(R.id.iv_cash);
			avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			username = (TextView) view.findViewById(R.id.tv_username);
			singer = (TextView) view.findViewById(R.id.tv_singer);
			cash = (TextView) view.findViewById(R.id.tv_cash_num);
			musicName = (TextView) view.findViewById(R.id.tv_music_name);
			option = (HighlightImageView) view.findViewById(R.id.hiv_option);
			image_vip=(ImageView)view.findViewById(R.id.image_vip);
			option.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v)
				{
					// The tag was set by setData to the Fan this row is showing right now.
					final Fan fan=(Fan)v.getTag();
				
					// Stops when the Fan is the signed-in user or isFollow is already "1"; a null
					// value or any other value, such as "0", goes on to send the request.
					if(fan.getId().equals(Constants.uid)||!(fan.getIsFollow()==null||!fan.getIsFollow().equals("1"))){
						return;
					}
					FollowRequest followrequest=new FollowRequest(fan.getId());
					AccountManager.follow(followrequest, new AsyncHttpResponseHandler(){

						@Override
						public void onStart()
						{
							// The loading indicator stays up for the whole request; onFinish hides
							// it after success and after failure alike.
							mActivity.showLoading(null);
							super.onStart();
						}

						@Override
						public void onFinish()
						{
							mActivity.hideLoading();
							super.onFinish();
						}

						@Override
						public void onSuccess(int statusCode, String content)
						{
							super.onSuccess(statusCode, content);
							BaseResponse follow;
							try
							{
								// A body that is not valid JSON for BaseResponse shows a
								// format-error toast and leaves the Fan unchanged.
								follow=JSON.parseObject(content, BaseResponse.class);
							}
							catch (Exception e)
							{
								LogUtil.e(e);
								mActivity.showToast(R.string.data_format_error);
								return;
							}
							if (follow.isSuccess())
							{
								// Marking the Fan followed and redrawing makes setData pick the
								// new icon, and the check at the top of onClick then blocks a
								// second request for it.
								fan.setIsFollow("1");
								notifyDataSetChanged();
								mActivity.showToast(R.string.operation_success);
							} else
							{
								mActivity.showToast(R.string.operation_failed);
							}
						}


						@Override
						public void onFailure(Throwable error, String content)
						{
							super.onFailure(error, content);
							// Network and HTTP failures show the same toast as a body that cannot
							// be parsed.
							mActivity.showToast(R.string.data_format_error);
						}
						});
				
				}});
		}

		/**
		 * Binds one Fan to every view in the row. Each view is set in every case, because a
		 * recycled row may still show another Fan's values.
		 */
		public void setData(final Fan fan, int position)
		{
			mImageLoader.displayImage(fan.getPortrait(), avatar);
			// An ismember value of 1 colours the name with member_name_color; any other value
			// resets it to normal_name_color.
			if(fan.getIsmember()==1){//app会员
				username.setTextColor(mActivity.getResources().getColor(R.color.member_name_color));
			}else{
				username.setTextColor(mActivity.getResources().getColor(R.color.normal_name_color));
			}
			username.setText(fan.getNick());
			// Without a latest work the text is cleared, so a recycled row does not keep an
			// earlier title.
			if (fan.getLatestopus() != null)
				musicName.setText(fan.getLatestopus().getName());
			else
				musicName.setText(null);
			// The badge images come from App lookups keyed by the title and the riches grade, and
			// the grade is also shown as text.
			iv_microphone.setImageResource(App.getSingersImage(fan.getTitle()));
			iv_cash.setImageResource(App.getRichsImage(fan.getRiches_grade()));
			cash.setText(fan.getRiches_grade());
			 singer.setText(fan.getTitle());
			
			 option.setTag(fan);
			 String is_ft=fan.getIsFollow();
			 String is_ft2=fan.getIsFollowed();
			 
			 // Reset to visible first, because a recycled row last used for the signed-in user was
			 // hidden.
			 option.setVisibility(View.VISIBLE);
			 
			 if(fan.getId().equals(Constants.uid)){
				 option.setVisibility(View.GONE);//本人则关注 图标隐藏
				 
			 }else if(!TextUtils.isEmpty(is_ft)&&is_ft.equals("1") //已经关注
					 &&!TextUtils.isEmpty(is_ft2)&&is_ft2.equals("1")){//相互关注
				 
				 option.setImageResource(R.drawable.attention_two);
				 
			 }else if(!TextUtils.isEmpty(fan.getIsFollow())&&!fan.getIsFollow().equals("1")){//未关注
				 option.setImageResource(R.drawable.add_attention);
				 
			 }else{
				// Reached when isFollow is "1" without a mutual follow, for example isFollow "1"
				// and isFollowed "0". It is also reached when isFollow is null or empty.
				option.setImageResource(R.drawable.attention_single_me_to);
				 
			 }
			 
			 // An authtype of "1" hides the badge, "2" shows the silver badge and "3" shows the
			 // plain one. With null or any other value, image_vip is hidden.
			 image_vip.setVisibility(View.GONE);
			 if(fan.getAuthtype()!=null){
					if(fan.getAuthtype().equals("1")){//没加V 图标隐藏
						image_vip.setVisibility(View.GONE);
					}else if(fan.getAuthtype().equals("2")){//银V 图标显示
						image_vip.setVisibility(View.VISIBLE);
						image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
					}else if(fan.getAuthtype().equals("3")){//V  图标显示
						image_vip.setVisibility(View.VISIBLE);
						image_vip.setBackgroundResource(R.drawable.icon_vip);
					}
				}
		}

	}

}
