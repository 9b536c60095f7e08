/*
 * Shows one mood post at the top of its detail screen: the text with expressions converted, the
 * post time relative to now, up to eight thumbnails and the list of flower senders.
 * setBaseAcrtivity must be called before any tap is handled, because the flower, comment and login
 * handlers all go through the MoodDetailActivity. setMood makes the content visible and stores the
 * mood whose mid the flower request sends. Tapping flower opens GiveFlowerDialog if the user is
 * logged in. A successful reply puts the sender at the front of the activity's flower list and
 * redraws tvFlower through setFlowers, and tapping a thumbnail opens the image viewer at that
 * picture.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.MoodDetailActivity;
import com.ss.zcl.activity.MoodImagesShowAndCollectActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.dialog.GiveFlowerDialog;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.MoodPost;
import com.ss.zcl.model.net.GetMoodAllFlowerResponse;
import com.ss.zcl.model.net.MoodCommentListResponse;
import com.ss.zcl.model.net.ReplyMoodRequest;
import com.ss.zcl.model.net.ReplyMoodResponse;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.util.FaceConversionUtil;
import com.ss.zcl.util.MoodPostUtil;
import com.ss.zcl.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import totem.util.LogUtil;

/**
 * 显示说说详情中的那条说说
 * 
 */
public class MoodDetailMoodView extends RelativeLayout {
	
	private TextView tvContent;
	
	private View layoutPics;
	
	private View layoutPicsLine1;//第一行图片容器
	private View layoutPicsLine2;//第二行图片容器
	
	private ImageView ivPicLarge;//只有一张图片的时候，显示的view
	/**
	 * setMood fills these from index 0. The default branch handles eight or more pictures, so only
	 * the first eight ever get a cell.
	 */
	private ImageView[] ivPicArr = new ImageView[8];//8张图片的数组
	
	private TextView tvTime;
	private MoodPostDotCommentView dotCommentView;
	private TextView tvFlower;
	
	private FaceConversionUtil faceConversionUtil;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions opts;
	
	/**
	 * Null until setBaseAcrtivity runs; every click and network handler dereferences it.
	 */
	private MoodDetailActivity baseActivity;
	
	/**
	 * Null until setMood runs; the flower dialog's confirm handler reads its mid.
	 */
	private com.ss.zcl.model.net.MoodCommentListResponse.Mood mood;
	
	/**
	 * 整个内容的view
	 */
	private View contentView;

	public MoodDetailMoodView(Context context) {
		super(context);
		init(context);
	}

	public MoodDetailMoodView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MoodDetailMoodView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		imageLoader = ImageLoader.getInstance();
		opts = App.getCurrentApp().getDisplayOptionsOfPic();
		
		faceConversionUtil = FaceConversionUtil.getInstace();
		
		//把内容view加入本控件
		contentView = LayoutInflater.from(context).inflate(R.layout.activity_mood_detail_mood, this, false);
		addView(contentView);
		
		tvContent = (TextView) contentView.findViewById(R.id.tv_content);
		
		layoutPics = contentView.findViewById(R.id.layout_pics);
		
		layoutPicsLine1 = contentView.findViewById(R.id.layout_pics_line_1);
		layoutPicsLine2 = contentView.findViewById(R.id.layout_pics_line_2);
		
		ivPicLarge = (ImageView) contentView.findViewById(R.id.iv_pic_large);
		ivPicArr[0] = (ImageView) contentView.findViewById(R.id.iv_pic_1);
		ivPicArr[1] = (ImageView) contentView.findViewById(R.id.iv_pic_2);
		ivPicArr[2] = (ImageView) contentView.findViewById(R.id.iv_pic_3);
		ivPicArr[3] = (ImageView) contentView.findViewById(R.id.iv_pic_4);
		ivPicArr[4] = (ImageView) contentView.findViewById(R.id.iv_pic_5);
		ivPicArr[5] = (ImageView) contentView.findViewById(R.id.iv_pic_6);
		ivPicArr[6] = (ImageView) contentView.findViewById(R.id.iv_pic_7);
		ivPicArr[7] = (ImageView) contentView.findViewById(R.id.iv_pic_8);
		
		tvTime = (TextView) contentView.findViewById(R.id.tv_time);
		
		dotCommentView = (MoodPostDotCommentView) contentView
				.findViewById(R.id.mood_post_dot_comment_view);
		// The flower/comment strip starts hidden and without animation.
		dotCommentView.hideButtons();
		dotCommentView.setOnMoodPostDotCommentListener(new MoodPostDotCommentView.onMoodPostDotCommentListener() {

			@Override
			public void onShow(boolean causeByClick) {
				
			}

			@Override
			public void onHide(boolean causeByClick) {
				
			}

			@Override
			public void onFlowerClick() {
				// Closes the strip at once, before the dialog or the login screen appears.
				dotCommentView.hideButtons();
				if(Constants.hasLogin()){
					showSendFlowerDialog();
				}else{
					showLogin();
				}
			}

			@Override
			public void onCommentClick() {
				dotCommentView.hideButtons();
				// The reply target is passed as null; MoodDetailActivity decides what that
				// selects.
				baseActivity.showReplyMood(null);
			}
		});
		
		tvFlower = (TextView) contentView.findViewById(R.id.tv_flower);
		
		// Needed so that any clickable spans in the text built by setFlowers react to taps.
		tvFlower.setMovementMethod(LinkMovementMethod.getInstance());
		
		//根据创建时候的分辨率调整大小
		Util.resizeAllView(layoutPics, Constants.screenWidthScale, false);
		
		// Stays hidden until setMood supplies data.
		contentView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示赠送鲜花的对话框
	 */
	private void showSendFlowerDialog(){
		GiveFlowerDialog dialog = new GiveFlowerDialog(baseActivity);
		dialog.setListener(new GiveFlowerDialog.IListener(){

			@Override
			public void onConfirmClicked(final int flowerCount) {
				// flowerCount is the number chosen in the dialog; the request carries it with the
				// current mood's mid.
				ReplyMoodRequest request = new ReplyMoodRequest();
				request.setMid(mood.getMid());
				request.setFlowers(flowerCount);
				
				MingrenManager.replyMoodComment(request, new AsyncHttpResponseHandler(){

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						
						// The reply can arrive after the activity is gone; returning here keeps
						// the callback from touching its UI.
						if (baseActivity.isDestroyed) {
							return;
						}
						
						ReplyMoodResponse response;
						try {
							// Malformed JSON shows the data-format toast and stops before any
							// status is read.
							response = JSON.parseObject(content,
									ReplyMoodResponse.class);
						} catch (Exception e) {
							LogUtil.w(e);
							baseActivity.showToast(R.string.data_format_error);
							return;
						}
						
						if(response.getStatus()!=1)
						{
							baseActivity.showToast(response.getMessage());
						}
						
						// On success a local Flower entry is built from the current uid and nick
						// (empty nick if userInfo is null), so the list updates without reloading
						// it from the server.
						if (response.isSuccess()) {
							GetMoodAllFlowerResponse.Flower responseFlower = new GetMoodAllFlowerResponse.Flower();
							responseFlower.setFlowers(flowerCount);
							responseFlower.setId(Constants.uid);
							responseFlower.setNick(Constants.userInfo != null ? Constants.userInfo
									.getNick() : "");
							addANewFlowerToOpus(responseFlower);
							baseActivity.showToast(R.string.give_flower_succeed);
							
						} else {

							if(Constants.hasLogin()){
								// Status -1 opens a two-button dialog; only the OK button
								// (dialog_ok_btn) acts, and it opens ZhaoCaiBuygoods in coin mode.
								if(response.getStatus()==-1)
								{
									//弹出一个金币不足的对话框
									MyDialog dialog = new MyDialog(baseActivity, baseActivity.getString(R.string.comment_title),response.getMessage(),
											baseActivity.getString(R.string.buy_ok), baseActivity.getString(R.string.buy_cancel),"",new MyDialog.DialogBtnOnClickListener(){

												@Override
												public void onClick(View v) {
													switch(v.getId()){
													case R.id.dialog_ok_btn:
													ZhaoCaiBuygoods.show(baseActivity, ZhaoCaiBuygoods.ShowType.coin);
													break;
													}
													
												}
											});
									dialog.show();
								}else{
									baseActivity
									.showToast(
											response.getMessage()
											);
								}
							}
							
							baseActivity
								.showToast(
										response.getMessage()
										);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);

						// Transport failures only show a toast; nothing is added to the flower
						// list.
						baseActivity.showToast(R.string.load_server_failure);
					}
				});
			}
		});
		dialog.show();
	}
	
	/**
	 * 将送出的鲜花添加到界面中
	 * 
	 * @param responseFlower
	 */
	private void addANewFlowerToOpus(GetMoodAllFlowerResponse.Flower responseFlower) {
		// 加到数据
		baseActivity.getFlowers().add(0, responseFlower);
		// 加到界面
		setFlowers(baseActivity.getFlowers());
	}
	
	/**
	 * 显示图片
	 * @param ivPic 用来显示图片的view
	 * @param pics 一堆图片
	 * @param pic 当前的图片
	 */
	private void showImage(ImageView ivPic, final List<MoodCommentListResponse.Pic> pics, final MoodCommentListResponse.Pic pic){
		// The cell is set back to VISIBLE here because setMood hides every cell first.
		ivPic.setVisibility(View.VISIBLE);
		ivPic.setTag(pic);
		
		// The thumbnail loads the small image URL (s_pic); the viewer later gets the full-size
		// URL.
		imageLoader.displayImage(pic.getS_pic(), ivPic, opts);
		
		ivPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoViewPic(pics, pic);
			}
		});
	}
	
	/**
	 * 跳转到查看图片的页面
	 * @param pics
	 * @param pic
	 */
	private void gotoViewPic(final List<MoodCommentListResponse.Pic> pics, final MoodCommentListResponse.Pic pic){
		// Each MoodPost gets the full-size URL as both pic and s_pic, so the viewer loads full
		// images. All pictures are passed, even beyond the eighth.
		ArrayList<MoodPost> tempArr = new ArrayList<MoodPost>();
		for(MoodCommentListResponse.Pic tempPic : pics){
			MoodPost post = new MoodPost();
			post.setPic(tempPic.getPic());
			post.setS_pic(tempPic.getPic());
			tempArr.add(post);
		}
		
		// Uses the view's own context, so opening pictures does not depend on baseActivity.
		Context context = getContext();
		
		Intent intent = new Intent();
		intent.putExtra("imageUrl", tempArr);
		// indexOf locates the tapped picture in the full list; tapping the third of five sends
		// position 2.
		intent.putExtra("position", pics.indexOf(pic));
		intent.setClass(context, MoodImagesShowAndCollectActivity.class);
		
		context.startActivity(intent);
	}
	
	/**
	 * 设置要显示的说说
	 * @param mood
	 */
	public void setMood(com.ss.zcl.model.net.MoodCommentListResponse.Mood mood){
		this.mood = mood;
		
		contentView.setVisibility(View.VISIBLE);
		
		tvContent.setText(faceConversionUtil.getExpressionString(getContext(),
				mood.getContent()));
		// addtime is in seconds and Date needs milliseconds. The 1000L makes the product a long,
		// so 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
		tvTime.setText(DateUtil.calBeforeDay(getContext(), new Date(
				mood.getAddtime() * 1000L)));
		// 图片显示
		final List<MoodCommentListResponse.Pic> pics = mood
				.getPics();
		// A null or empty list hides the whole picture block.
		if (pics != null && pics.size() > 0) {
			layoutPics.setVisibility(View.VISIBLE);
			
			// Every cell and row is hidden first, so if a mood with fewer pictures replaces one
			// with more, none of the old cells stay visible.
			ivPicLarge.setVisibility(View.GONE);
			layoutPicsLine1.setVisibility(View.GONE);
			layoutPicsLine2.setVisibility(View.GONE);
			for(ImageView view : ivPicArr){
				view.setVisibility(View.GONE);
			}
			
			// One picture uses the large view. Two to four pictures show only row one; five or
			// more also show row two. For six pictures, ivPicArr[0..5] are filled and [6] and [7]
			// stay hidden.
			switch(pics.size()){
			case 1://只有一张图片的时候，用大的view显示
				showImage(ivPicLarge, pics, pics.get(0));
				break;
			case 2:
				layoutPicsLine1.setVisibility(View.VISIBLE);
				
				showImage(ivPicArr[0], pics, pics.get(0));
				showImage(ivPicArr[1], pics, pics.get(1));
				break;
			case 3:
				layoutPicsLine1.setVisibility(View.VISIBLE);
				
				showImage(ivPicArr[0], pics, pics.get(0));
				showImage(ivPicArr[1], pics, pics.get(1));
				showImage(ivPicArr[2], pics, pics.get(2));
				break;
			case 4:
				layoutPicsLine1.setVisibility(View.VISIBLE);

				showImage(ivPicArr[0], pics, pics.get(0));
				showImage(ivPicArr[1], pics, pics.get(1));
				showImage(ivPicArr[2], pics, pics.get(2));
				showImage(ivPicArr[3], pics, pics.get(3));
				break;
			case 5:
				layoutPicsLine1.setVisibility(View.VISIBLE);
				layoutPicsLine2.setVisibility(View.VISIBLE);

				showImage(ivPicArr[0], pics, pics.get(0));
				showImage(ivPicArr[1], pics, pics.get(1));
				showImage(ivPicArr[2], pics, pics.get(2));
				showImage(ivPicArr[3], pics, pics.get(3));
				showImage(ivPicArr[4], pics, pics.get(4));
				break;
			case 6:
				layoutPicsLine1.setVisibility(View.VISIBLE);
				layoutPicsLine2.setVisibility(View.VISIBLE);
				
				showImage(ivPicArr[0], pics, pics.get(0));
				showImage(ivPicArr[1], pics, pics.get(1));
				showImage(ivPicArr[2], pics, pics.get(2));
				showImage(ivPicArr[3], pics, pics.get(3));
				showImage(ivPicArr[4], pics, pics.get(4));
				showImage(ivPicArr[5], pics, pics.get(5));
				break;
			case 7:
				layoutPicsLine1.setVisibility(View.VISIBLE);
				layoutPicsLine2.setVisibility(View.VISIBLE);
				
				showImage(ivPicArr[0], pics, pics.get(0));
				showImage(ivPicArr[1], pics, pics.get(1));
				showImage(ivPicArr[2], pics, pics.get(2));
				showImage(ivPicArr[3], pics, pics.get(3));
				showImage(ivPicArr[4], pics, pics.get(4));
				showImage(ivPicArr[5], pics, pics.get(5));
				showImage(ivPicArr[6], pics, pics.get(6));
				break;
			// Reached for eight or more pictures; extra pictures get no cell but can still be
			// reached in the viewer.
			default://八张图片
				layoutPicsLine1.setVisibility(View.VISIBLE);
				layoutPicsLine2.setVisibility(View.VISIBLE);
				
				showImage(ivPicArr[0], pics, pics.get(0));
				showImage(ivPicArr[1], pics, pics.get(1));
				showImage(ivPicArr[2], pics, pics.get(2));
				showImage(ivPicArr[3], pics, pics.get(3));
				showImage(ivPicArr[4], pics, pics.get(4));
				showImage(ivPicArr[5], pics, pics.get(5));
				showImage(ivPicArr[6], pics, pics.get(6));
				showImage(ivPicArr[7], pics, pics.get(7));
			
			}
		} else {
			layoutPics.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 去登陆
	 */
	protected void showLogin() {
		// Shows the not-logged-in toast, then opens LoginActivity from the detail activity.
		baseActivity.showToast(R.string.nologin);
		baseActivity.startActivity(new Intent(baseActivity,LoginActivity.class));
	}
	
	/**
	 * 设置基础Activity，好比如发出一个回复说说界面的时候
	 * @param baseAcrtivity
	 */
	public void setBaseAcrtivity(MoodDetailActivity baseAcrtivity){
		// Must run before the user can tap flower or comment, since those handlers call this
		// activity.
		this.baseActivity = baseAcrtivity;
	}
	
	/**
	 * 设置鲜花用户列表
	 * @param flowers
	 */
	public void setFlowers(List<GetMoodAllFlowerResponse.Flower> flowers){
		// The list is turned into text by MoodPostUtil, with the target TextView passed in. Both
		// the activity and addANewFlowerToOpus pass the same activity-owned list.
		CharSequence flowerCharSequence = MoodPostUtil
				.getFlowerCharSequence2(getContext(), tvFlower, flowers);
		tvFlower.setText(flowerCharSequence);
	}

}
