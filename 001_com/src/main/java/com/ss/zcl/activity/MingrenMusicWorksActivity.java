/*
 * Lists the musical works of the user whose uid arrives in the intent, in pages of PAGE_SIZE
 * items. load requests one page. Page 1 replaces the list and scrolls to the top, and later pages
 * are appended. The server's hasMore flag decides whether pull-up loading stays enabled. A
 * separate user-info request fills the header background image. The bottom menu gets the same uid,
 * nickname and ofusername taken from the intent.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.MingrenMusicWorksAdapter;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.OpusInfo;
import com.ss.zcl.model.OpusListInfo;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.OpusInfoRequest;
import com.ss.zcl.model.net.OpusInfoResponse;
import com.ss.zcl.model.net.UserfamousResponse;
import com.ss.zcl.widget.BottomMenuLayoutMingren;

import java.util.ArrayList;

import totem.util.FileUtil;
import totem.util.LogUtil;
import totem.widget.PostPullRefreshListView;

/**
 * 明人作品
 */
public class MingrenMusicWorksActivity extends BaseActivity implements
		PostPullRefreshListView.PullRefreshListener {

	private PostPullRefreshListView lv;
	private String uid;
	private String uname;
	private String famousOfusername;
	private ImageView ivBg;
	private TextView mr_sicang;
	private UserInfo userInfo;
	private UserfamousResponse.User zoneUser;

	/**
	 * Packs the extras that onCreate reads back. userInfo travels as a Serializable extra and is
	 * cast back to UserInfo.
	 */
	public static void show(Context context, String uid, String uname,
			String famousOfusername,UserInfo userInfo) {
		Intent intent = new Intent(context, MingrenMusicWorksActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("uname", uname);
		intent.putExtra("famousOfusername", famousOfusername);
		intent.putExtra("userInfo", userInfo);
		context.startActivity(intent);
	}

	/** 一页数据的数量 */
	private final int PAGE_SIZE = 20;
	/** 当前进行到的页索引 */
	private int pageIndex = 0;
	private MingrenMusicWorksAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mingren_music_works);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// uid must be present, because it is dereferenced by equals below.
		uid = intent.getStringExtra("uid");
		uname = intent.getStringExtra("uname");
		famousOfusername = intent.getStringExtra("famousOfusername");
		userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
		
		initView();

		if (userInfo != null) {
			updateUserInfo(userInfo);
		}

		// Looked up by uid. It is passed to clearMsg each time page 1 loads successfully.
		zoneUser = MingrenZoneDetailActivity.getZoneUser(uid);

		load(1);
		
		// Compares the viewed uid with the logged-in uid to choose the empty-list and bottom
		// explanation texts.
		if(!uid.equals(Constants.uid)){
			mr_sicang.setText(R.string.empty_sicang_ta);
			lv.setExplainBottom(R.string.loading_mr_sifang_my_title);
		}else{
			lv.setExplainBottom(R.string.loading_mr_sifang_ta_title);
		}
		
		// Sent without waiting for the works request, so the two responses can arrive in either
		// order.
		loadUserInfo();

	}

	private void initView() {
		nvSetTitle(R.string.music_works);
		nvShowRightButton(true);
		nvGetRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MingrenMusicWorksActivity.this,SongsHomeActivity.class));
			}
		});

		View headView = LayoutInflater.from(this).inflate(
				R.layout.music_works_image, null);
		ivBg = (ImageView) headView.findViewById(R.id.iv_bg);
		// Header height scales a base of 440 by the screen width factor, and the cast truncates.
		// For example, a factor of 1.5 gives 660.
		int headViewHeight = (int) (Constants.screenWidthScale * 440);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, headViewHeight);
		headView.setLayoutParams(lp);

		mr_sicang = (TextView) findViewById(R.id.mr_sicang);
		lv = (PostPullRefreshListView) findViewById(R.id.lv);
		lv.initHeadView(headView);

		// Load-more starts disabled and is switched on only when a response reports more pages.
		lv.setCanLoadMore(false);
		lv.setCanRefresh(true);
		lv.setPullRefreshListener(this);
		((TextView) lv.getLoadMoreView().findViewById(R.id.prompt_textView))
				.setTextColor(Color.WHITE);

		adapter = new MingrenMusicWorksAdapter(this);
		lv.setAdapter(adapter);
		
		BottomMenuLayoutMingren bottomMenu=(BottomMenuLayoutMingren) findViewById(R.id.bottom_menu);
		
		bottomMenu.setFamousId(uid);
		
		bottomMenu.setFamousNick(uname);
		
		bottomMenu.setFamousOfusername(famousOfusername);


		initListener();
	}

	private void updateUserInfo(UserInfo ui) {
	}

	private void loadUserInfo() {
		CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
		request.setOther_uid(uid);
		CommonManager.getUserInfo(request, new AsyncHttpResponseHandler() {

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
					CommonGetUserInfoResponse response = JSON
							.parseObject(content,
									CommonGetUserInfoResponse.class);
					if (response.isSuccess()) {
						final UserInfo userInfo = response.getUserInfo();
						// When the viewed profile is the logged-in user's own, the fresh info is
						// written to the "user_info" file and Constants reloads it.
						if (Constants.uid.equals(uid)) {
							FileUtil.writeFile(MingrenMusicWorksActivity.this,
									"user_info",
									JSON.toJSONString(userInfo));
							Constants.initUserInfo();
						}

						// Falls back to home_bg_friend when the background URL is empty or fails
						// to load.
						DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.home_bg_friend)
						.showImageOnFail(R.drawable.home_bg_friend).cacheInMemory()
						.cacheOnDisc().build();
						imageLoader.displayImage(userInfo.getBgpic(), ivBg,
								options);
					}
				} catch (Exception e) {
					// A parse failure or missing field is only logged, and the header keeps its
					// current image.
					LogUtil.w(e);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	private void initListener() {
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	@Override
	public void onLoadMore() {
		LogUtil.d("onLoadMore");
		// Requests the page after the last one that loaded successfully.
		load(pageIndex + 1);
	}

	private void load(final int page) {
		OpusInfoRequest request = new OpusInfoRequest();
		request.setEvery_page(PAGE_SIZE);
		request.setCurrentPage(page);
		request.setOther_id(uid);

		MyHomeManager.getOpusInfo(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();

				// The blocking loading indicator is shown only for the first page. Later pages
				// rely on the list's own footer.
				if (page == 1) {
					showLoading(R.string.loading);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();

				// Both list indicators are reset after every request, whatever its outcome.
				lv.onLoadMoreComplete();
				lv.onRefreshComplete(null);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				OpusInfoResponse response;
				try {
					response = JSON.parseObject(content,
							OpusInfoResponse.class);

					// Null info or a null list is replaced with empty objects, so the code below
					// needs no null checks.
					if (response.getInfo() == null) {
						response.setInfo(new OpusListInfo());
					}
					if (response.getInfo().getOpus_list() == null) {
						response.getInfo().setOpus_list(
								new ArrayList<OpusInfo>());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					// On a parse error, pageIndex stays unchanged, so the next load-more asks for
					// the same page again.
					return;
				}

				if (response.isSuccess()) {
					// A successful page 1 replaces the list and clears message type 3 for the zone
					// user.
					if (page == 1) {
						adapter.getOpusList().clear();
						MingrenHomePageActivity.clearMsg(zoneUser, new int[]{3});
					}

					adapter.getOpusList().addAll(
							response.getInfo().getOpus_list());
					// After a fresh first page, its first work becomes the adapter's played item.
					if (page == 1 && adapter.getOpusList().size()>0) {
						adapter.setPlayedOpusInfo(adapter.getOpusList().get(0));
					}
					adapter.notifyDataSetChanged();
					/*** 列表为空时显示空白提示 **/
					if(adapter.getOpusList().size() == 0)
					{
						// Shown only when the list is empty after a successful response.
						mr_sicang.setVisibility(View.VISIBLE);
					}

					LogUtil.d("has more ? " + response.hasMore());
					// This flag alone decides whether pull-up triggers onLoadMore again.
					lv.setCanLoadMore(response.hasMore());

					if (page == 1) {
						lv.setSelection(0);
					}

					// Set only on success. For example, after load(2) succeeds, pageIndex is 2 and
					// the next load-more requests page 3.
					pageIndex = page;
				} else {
					// 请求错误提示
					showToast(response.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);

				// A network failure only shows a toast, leaving the list and pageIndex as they
				// were.
				showToast(R.string.load_server_failure);
			}
		});
	}

}
