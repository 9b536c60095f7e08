/*
 * Feeds a grid of user cards from an in-memory list of UserfamousResponse.User. Each card shows a
 * nick, a fan count, a picture, a gender icon and a follow toggle. getView binds a card and wires
 * two clicks: the toggle sends a follow or unfollow request through AccountManager, and the card
 * itself opens either the viewer's own home or a friend's home. When a request succeeds, the
 * matching list entry's status is changed and notifyDataSetChanged rebinds the card. The mHeader
 * flag selects a taller header layout with different fields, and it must be set before rows are
 * first inflated.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.DontfollowRequest;
import com.ss.zcl.model.net.FollowRequest;
import com.ss.zcl.model.net.UserfamousResponse;
import com.ss.zcl.util.HomeLoadImage;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

public class HomeGridViewStarAdapter extends BaseAdapter {

	private List<UserfamousResponse.User> list;
	private BaseActivity baseActivity;
	/**
	 * Read in getView on every bind, but read by the ViewHodler constructor only once per inflated
	 * view, so changing it later leaves already inflated cards with their old sizes and
	 * visibility.
	 */
	private boolean mHeader;
	private GridView mGridview;
	public void setmHeader(boolean mHeader) {
		this.mHeader = mHeader;
	}

	public HomeGridViewStarAdapter(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		list = new ArrayList<UserfamousResponse.User>();
	}

	/**
	 * Neither clear nor addAll notifies the grid; callers must call notifyDataSetChanged after
	 * changing the data.
	 */
	public void clear() {
		list.clear();
	}

	public void addAll(List<UserfamousResponse.User> singerCommends) {
		list.addAll(singerCommends);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserfamousResponse.User getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot be used to tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;
		// A view is inflated only when the grid has none to recycle; the holder caches the child
		// lookups on the view's tag.
		if (convertView == null) {
			
				convertView = LayoutInflater.from(baseActivity).inflate(
						R.layout.include_home_grid_view, parent, false);
				viewHodler = new ViewHodler(convertView);

				convertView.setTag(viewHodler);
			
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		final UserfamousResponse.User commend = getItem(index);
		viewHodler.title.setText(commend.getNick());
		// Non-header cards show getSingfriend in the fans field; header cards overwrite it below
		// with getFannum.
		viewHodler.fans.setText(new StringBuilder().append(commend.getSingfriend()).toString());
		// Header cards prefer getBackground and non-header cards prefer getM_background, and each
		// falls back to the portrait when that field is null.
		if(mHeader){
			viewHodler.flower.setText(commend.getReceivedflower());
			viewHodler.fans.setText(new StringBuilder().append(commend.getFannum()).toString());
			String top = commend.getBackground();
			if(top != null){
				HomeLoadImage.getImageStar(top,viewHodler.pic);
			}else{
				HomeLoadImage.getImageStar(commend.getPortrait(),viewHodler.pic);
			}
		}else{
			String background = commend.getM_background();
			if (background != null) {
				HomeLoadImage.getImageStar(background, viewHodler.pic);
			} else {
				HomeLoadImage.getImageStar(commend.getPortrait(),
						viewHodler.pic);
			} 
		}
		// Gender code 2 shows the female icon; any other value, including 0, shows the male one.
		if (commend.getGender() == 2) {
			viewHodler.sex.setImageResource(R.drawable.icon_female);
		} else {
			viewHodler.sex.setImageResource(R.drawable.icon_male);
		}
		// The status is expected to be non-null: "1" means already followed, and any other string
		// counts as not followed.
		if (commend.getAttion_status().equals("1")) {
			viewHodler.attention
					.setImageResource(R.drawable.rank_user_icon_attentioned_p);
		} else {
			viewHodler.attention
					.setImageResource(R.drawable.rank_user_icon_attention);
		}
		// The status is captured at bind time. After a request succeeds, the list entry changes
		// and notifyDataSetChanged rebinds the card with a new listener, so the next click sees
		// the new status.
		final String getAttion_status = commend.getAttion_status();
			viewHodler.attention.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					if (getAttion_status.equals("1")) {
						unfollow(index, commend.getId(), commend);
					}else {
						follow(index, commend.getId(), commend);
					}
				}
			});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Tapping the signed-in user's own card opens MyHomeActivity with no extras; any
				// other card passes a UserInfo carrying only the id and nick under "user_info".
				if(Constants.uid.equals(commend.getId())){
					intent.setClass(baseActivity, MyHomeActivity.class);
					baseActivity.startActivity(intent);
				}else{
				UserInfo userInfo = new UserInfo();
				userInfo.setId(commend.getId());
				userInfo.setNick(commend.getNick());
				intent.putExtra("user_info", userInfo);
				intent.setClass(baseActivity,FriendsHomeActivity.class);
				baseActivity.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/*
	 * 关注明星
	 */
	private void follow(final int index, String uid, final UserfamousResponse.User commend) {

		// The loading indicator is shown from onStart to onFinish. A body that cannot be parsed is
		// logged and shown as a format error, a server-side refusal shows the server's message,
		// and a network failure shows a generic error. Only success marks the entry at index as
		// followed ("1") and refreshes the grid.
		AccountManager.follow(new FollowRequest(uid),
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						baseActivity.showLoading(null);
						super.onStart();
					}

					@Override
					public void onFinish() {
						baseActivity.hideLoading();
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						BaseResponse response = null;
						try {
							response = JSON.parseObject(content, BaseResponse.class);
						} catch (Exception e) {
							LogUtil.e(e);
							baseActivity.showToast(R.string.data_format_error);
							return;
						}
						if (response.isSuccess()) {
							list.get(index).setAttion_status("1");
							notifyDataSetChanged();
							baseActivity.showToast(R.string.follow_success);
						} else {
							baseActivity.showToast(response.getMessage());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						baseActivity.showToast(R.string.load_server_failure);
					}
				});
	}

	/*
	 * 取消关注明星
	 */
	private void unfollow(final int index, String uid, final UserfamousResponse.User commend) {

		// Mirrors follow: only a successful response shows the success toast, marks the entry at
		// index as not followed ("0") and refreshes the grid.
		AccountManager.dontfollow(new DontfollowRequest(uid),
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						baseActivity.showLoading(null);
						super.onStart();
					}

					@Override
					public void onFinish() {
						baseActivity.hideLoading();
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						BaseResponse response = null;
						try {
							response = JSON.parseObject(content, BaseResponse.class);
						} catch (Exception e) {
							LogUtil.e(e);
							baseActivity.showToast(R.string.data_format_error);
							return;
						}
						if (response.isSuccess()) {
							baseActivity.showToast(R.string.unfollow_success);
							list.get(index).setAttion_status("0");
							notifyDataSetChanged();
						} else {
							baseActivity.showToast(response.getMessage());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						baseActivity.showToast(R.string.load_server_failure);
					}
				});
	}

	/**
	 * Caches a card's child views and sizes the card once at construction, using the value mHeader
	 * has at that moment.
	 */
	class ViewHodler {
		ImageView pic;
		TextView fans;
		TextView title;
		TextView flower;
		ImageView singer;
		ImageView rich;
		ImageView sex;
		ImageView attention;
		ImageView fans_title;
		LinearLayout ll_home_grid_line_bg;
		LinearLayout gird_layout;
		LinearLayout last_line;

		public ViewHodler(View view) {
			pic = (ImageView) view.findViewById(R.id.iv_pic_home_grid);
			title = (TextView) view.findViewById(R.id.tv_home_grid_title);
			singer = (ImageView) view.findViewById(R.id.iv_singer_level);
			rich = (ImageView) view.findViewById(R.id.iv_rich_level);
			flower = (TextView) view
					.findViewById(R.id.tv_home_grid_flower_count);
			fans = (TextView) view.findViewById(R.id.tv_home_grid_fans);
			fans_title = (ImageView) view.findViewById(R.id.fans_title);
			attention = (ImageView) view
					.findViewById(R.id.iv_home_grid_attention);
			gird_layout = (LinearLayout) view.findViewById(R.id.gird_layout);
			last_line = (LinearLayout) view.findViewById(R.id.last_line);
			sex = (ImageView) view.findViewById(R.id.iv_home_grid_sex);
			ll_home_grid_line_bg = (LinearLayout) view
					.findViewById(R.id.ll_home_grid_line_bg);
			if(mHeader){
				// The header card height is the screen height divided by 2.7 and truncated; a
				// screenHeight of 1920 gives 711 px.
				int height = (int) (Constants.screenHeight / 2.7);
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = height;
				view.setLayoutParams(params);
				
				ViewGroup.LayoutParams params_top = sex.getLayoutParams();
				// The gender icon is set to 36 by 38 in both modes; LayoutParams sizes are raw
				// pixels, not dp.
				params_top.width = 36;
				params_top.height = 38;
				sex.setLayoutParams(params_top);
				
				ViewGroup.LayoutParams params_line = ll_home_grid_line_bg.getLayoutParams();
				// Shrinks the line background to its layout height divided by 1.2, truncated, so
				// 60 becomes 50.
				params_line.height = (int) (params_line.height/1.2);
				ll_home_grid_line_bg.setLayoutParams(params_line);
				
				fans_title.setVisibility(View.VISIBLE);
				fans.setVisibility(View.VISIBLE);
				last_line.setVisibility(View.VISIBLE);
			}else{
				// A non-header card takes the screen height divided by 4.2, so a screenHeight of
				// 1920 gives 457 px.
				int height = (int) (Constants.screenHeight / 4.2);
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = height;
				view.setLayoutParams(params);
				
				ViewGroup.LayoutParams params_top = sex.getLayoutParams();
				params_top.width = 36;
				params_top.height = 38;
				sex.setLayoutParams(params_top);
				
				ViewGroup.LayoutParams params_line = ll_home_grid_line_bg.getLayoutParams();
				// The line background is halved here, so 60 becomes 30; the last line is then
				// hidden.
				params_line.height = params_line.height/2;
				ll_home_grid_line_bg.setLayoutParams(params_line);
				
				last_line.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Returns the live backing list, not a copy; changes made through it appear after
	 * notifyDataSetChanged.
	 */
	public List<UserfamousResponse.User> getList() {
		return list;
	}

	/**
	 * Replaces the backing list by reference, so later calls to clear, addAll and the follow
	 * callbacks act on the list passed in.
	 */
	public void setList(List<UserfamousResponse.User> list) {
		this.list = list;
	}
}
