/*
 * Shows one mood post with its comment list and the users who sent it flowers, and lets the user
 * reply to or delete comments. show() starts it with the mood id and an fid that is forwarded to
 * the comment query. onCreate then loads comment page 1 and starts the flower page chain. The mood
 * sits in a MoodDetailMoodView list header, comments live in the MoodDetailAdapter's list, and
 * comment paging is tracked by the pageIndex field. Replies are typed in MessageInputBarActivity
 * and come back through onActivityResult before being posted.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.ZhaoCaiBuygoods.ShowType;
import com.ss.zcl.adapter.MoodDetailAdapter;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.dialog.MyDialog.DialogBtnOnClickListener;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.net.GetMoodAllFlowerRequest;
import com.ss.zcl.model.net.GetMoodAllFlowerResponse;
import com.ss.zcl.model.net.MoodCommentDeleteRequest;
import com.ss.zcl.model.net.MoodCommentDeleteResponse;
import com.ss.zcl.model.net.MoodCommentListRequest;
import com.ss.zcl.model.net.MoodCommentListResponse;
import com.ss.zcl.model.net.MoodCommentListResponse.Comment;
import com.ss.zcl.model.net.MoodCommentListResponse.Mood;
import com.ss.zcl.model.net.ReplyMoodRequest;
import com.ss.zcl.model.net.ReplyMoodResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.widget.MoodDetailMoodView;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;
import totem.widget.PullRefreshListView;

public class MoodDetailActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener {

	/**
	 * Request code for the reply input screen, matched again in onActivityResult.
	 */
	private final int REQUEST_CODE_REPLY_OPUS_COMMENT = 2;
	/**
	 * Comments fetched per request; flowers are fetched in pages of PAGE_SIZE_FLOWER.
	 */
	private final int PAGE_SIZE = 20;
	private final int PAGE_SIZE_FLOWER = 100;

	/**
	 * Last comment page loaded successfully; onLoadMore asks for the page after it.
	 */
	private int pageIndex;

	private PullRefreshListView lv;
	private MoodDetailMoodView moodDetailMoodDetail;
	private MoodDetailAdapter adapter;
	private String moodId;
	private String fid;

	/**
	 * Collects flower pages across the loadFlower chain. It goes to the header only once the last
	 * page arrives, and getFlowers also exposes it.
	 */
	private List<GetMoodAllFlowerResponse.Flower> flowers = new ArrayList<GetMoodAllFlowerResponse.Flower>();

	/**
	 * Both extras are read back in onCreate.
	 */
	public static void show(Context context, String moodId, String fid) {
		Intent intent = new Intent(context, MoodDetailActivity.class);
		intent.putExtra("moodId", moodId);
		intent.putExtra("fid", fid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mood_detail);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		moodId = intent.getStringExtra("moodId");
		fid = intent.getStringExtra("fid");

		initView();
		loadComment(1);
		loadFlower(1);
	}

	/**
	 * Requests flowers one page at a time, and each success calls itself for the next page until
	 * the server reports no more. Then the whole list goes to the header. For example, if pages 1
	 * and 2 report more and page 3 does not, three requests run and setFlowers is called once with
	 * all three pages. A failed request, an unsuccessful response or a parse error ends the chain
	 * without calling setFlowers.
	 */
	private void loadFlower(final int pageIndex) {
		// Starting again from page 1 drops anything an earlier chain gathered, so entries are not
		// duplicated.
		if (pageIndex == 1) {
			flowers.clear();
		}

		// Stops the chain once the activity has been destroyed, including in the middle of the
		// recursion.
		if (isDestroyed) {
			return;
		}

		GetMoodAllFlowerRequest req = new GetMoodAllFlowerRequest();
		req.setCount(PAGE_SIZE_FLOWER);
		req.setMid(moodId);
		req.setPageIndex(pageIndex);

		MingrenManager.getMoodAllFlower(req, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					GetMoodAllFlowerResponse res = JSON.parseObject(content, GetMoodAllFlowerResponse.class);
					if (res.isSuccess()) {

						if (res.getFlowers() != null) {
							flowers.addAll(res.getFlowers());
						}

						if (res.hasMore()) {
							loadFlower(pageIndex + 1);
						} else {
							moodDetailMoodDetail.setFlowers(flowers);
						}
					}
				} catch (Exception e) {
					LogUtil.w(e);
				}
			}
		});
	}

	private void initView() {
		nvSetTitle(R.string.mood_detail);
		lv = (PullRefreshListView) findViewById(R.id.lv);
		// Both pull actions start off. Load-more is switched on only when a comment page reports
		// more.
		lv.setCanLoadMore(false);
		lv.setCanRefresh(false);
		lv.setPullRefreshListener(this);
		moodDetailMoodDetail = new MoodDetailMoodView(this);
		moodDetailMoodDetail.setBaseAcrtivity(this);
		lv.addHeaderView(moodDetailMoodDetail);

		adapter = new MoodDetailAdapter(this);
		lv.setAdapter(adapter);
	}

	/**
	 * Loads one comment page. Page 1 shows the loading dialog, replaces the adapter's comments and
	 * scrolls to the top; later pages append. The parameter shadows the pageIndex field, and the
	 * field is updated only on success. So if page 3 fails, onLoadMore asks for page 3 again.
	 */
	private void loadComment(final int pageIndex) {
		MoodCommentListRequest req = new MoodCommentListRequest();
		req.setCount(PAGE_SIZE);
		req.setFid(fid);
		req.setMoodId(moodId);
		req.setPageIndex(pageIndex);

		MingrenManager.moodCommentList(req, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (pageIndex == 1)
					showLoading(R.string.loading);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (pageIndex == 1)
					hideLoading();
				// Resets both list indicators after every outcome so the list can take another
				// pull.
				lv.onLoadMoreComplete();
				lv.onRefreshComplete(null);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				MoodCommentListResponse res;
				Mood mood = null;
				try {
					res = JSON.parseObject(content, MoodCommentListResponse.class);
					if (res.isSuccess()) {
						// The mood is the first entry of the moods list. An empty or missing list
						// throws here and is reported as a data format error.
						mood = res.getMoods().get(0);
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (res.isSuccess()) {
					// The header is updated with the mood from every page, not only the first.
					moodDetailMoodDetail.setMood(mood);
					MoodDetailActivity.this.pageIndex = pageIndex;
					if (pageIndex == 1) {
						adapter.getComments().clear();
					}
					if (mood.getComments() != null) {
						adapter.getComments().addAll(mood.getComments());
					}
					adapter.notifyDataSetChanged();
					// Load-more stays enabled only while the server reports more pages.
					lv.setCanLoadMore(res.hasMore());
					if (pageIndex == 1)
						lv.setSelection(0);
				} else {
					showToast(res.getMessage());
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
	 * Left empty because pull-to-refresh is turned off in initView.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		loadComment(pageIndex + 1);
	}

	/**
	 * Passes the comment being answered as JSON in a bundle so it survives the trip through
	 * MessageInputBarActivity. A null comment means the reply goes to the mood itself. A user who
	 * is not logged in is sent to login instead.
	 */
	public void showReplyMood(Comment comment) {
		if (Constants.hasLogin()) {
			Bundle b = new Bundle();
			if (comment != null) {
				b.putString("comment", JSON.toJSONString(comment));
			}
			MessageInputBarActivity.show(this, "", "", b, REQUEST_CODE_REPLY_OPUS_COMMENT);
		} else {
			showToast(R.string.nologin);
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/**
	 * Posts a reply. On success it builds a local Comment from the current user and the response,
	 * so the adapter can show it without a reload.
	 */
	private void replyMoodComment(final Comment originalComment, final String reply) {
		ReplyMoodRequest request = new ReplyMoodRequest();
		request.setMid(moodId);
		request.setComment(reply);
		if (originalComment == null) {
			// With no comment being answered, "0" is sent for both the target user and the comment
			// id.
			request.setTouid("0");
			request.setCommentid("0");
		} else {
			request.setTouid(originalComment.getUid());
			request.setCommentid(originalComment.getCid());
		}
		MingrenManager.replyMoodComment(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.please_wait);
			};

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			};

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// A callback can arrive after the activity is gone, and its result is then
				// dropped.
				if (isDestroyed) {
					return;
				}
				ReplyMoodResponse res;
				try {
					res = JSON.parseObject(content, ReplyMoodResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (res.isSuccess()) {
					Comment comment = new Comment();
					// The add time is in seconds since the epoch, and the new comment id comes
					// from the response's date field.
					comment.setAddtime(System.currentTimeMillis() / 1000);
					comment.setCid(String.valueOf(res.getDate()));
					comment.setComment(reply);
					comment.setUid(Constants.uid);
					comment.setUnick(Constants.userInfo.getNick());

					if (originalComment != null) {
						comment.setTouid(originalComment.getUid());
						comment.setTounick(originalComment.getUnick());
					}

					adapter.addANewCommentToOpus(comment);
				} else {
					if (Constants.hasLogin()) {
						// While logged in, status -1 opens a dialog whose confirm button opens the
						// coin purchase screen. Any other failure only shows the server message.
						if (res.getStatus() == -1) {// 零币
							String title = getString(R.string.comment_title);
							String contentMessage = res.getMessage();
							String bt_right = getString(R.string.buy_ok);
							String bt_left = getString(R.string.buy_cancel);
							MyDialog dialog = new MyDialog(MoodDetailActivity.this, title, contentMessage, bt_right, bt_left, "",
									new DialogBtnOnClickListener() {
										@Override
										public void onClick(View view) {
											switch (view.getId()) {
											case R.id.dialog_ok_btn:// 购买零币
												ZhaoCaiBuygoods.show(MoodDetailActivity.this, ShowType.coin);
												break;
											}
										}
									});
							dialog.show();
						} else {
							showToast(res.getMessage());
						}
					} else {
						showToast(R.string.nologin);
						startActivity(new Intent(MoodDetailActivity.this, LoginActivity.class));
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
	 * Offers Delete and Cancel. Only index 0 acts; Cancel just closes the sheet.
	 */
	public void showDelOpusCommentDialog(final Comment comment) {
		String[] reasons = new String[] { getString(R.string.delete), getString(R.string.cancel) };
		ActionSheet asv = ActionSheet.getInstance(this);

		asv.setTitle(getString(R.string.delete_comment));
		asv.setItems(reasons);
		asv.setListener(new ActionSheet.IListener() {

			@Override
			public void onItemClicked(int selectIndex, String selectTitle) {
				switch (selectIndex) {
				case 0:
					delOpusComment(comment);
					break;
				}

			}
		});
		asv.show();
	}

	/**
	 * Deletes by comment id. On success it removes the Comment object that was passed in from the
	 * adapter's list and redraws.
	 */
	private void delOpusComment(final Comment comment) {
		MoodCommentDeleteRequest req = new MoodCommentDeleteRequest();
		req.setCid(comment.getCid());
		MingrenManager.deleteMoodComment(req, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.please_wait);
			};

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			};

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (isDestroyed) {
					return;
				}
				MoodCommentDeleteResponse res;
				try {
					res = JSON.parseObject(content, MoodCommentDeleteResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (res.isSuccess()) {
					adapter.getComments().remove(comment);
					adapter.notifyDataSetChanged();
				} else {
					if (Constants.hasLogin()) {
						showToast(res.getMessage());
					} else {
						showToast(R.string.nologin);
						startActivity(new Intent(MoodDetailActivity.this, LoginActivity.class));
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_REPLY_OPUS_COMMENT:
			// Expects a bundle under "bundleExtra", which may carry the answered comment as JSON,
			// plus the typed text under "msg". An empty message posts nothing.
			if (data.hasExtra("bundleExtra")) {
				Bundle b = data.getBundleExtra("bundleExtra");
				Comment comment = null;
				if (b.containsKey("comment")) {
					comment = JSON.parseObject(b.getString("comment"), Comment.class);
				}
				String msg = data.getStringExtra("msg");
				if (resultCode == RESULT_OK && !TextUtils.isEmpty(msg)) {
					replyMoodComment(comment, msg);
				}
			}
			break;
		}
	}

	/**
	 * Returns the live list, so callers see later clears and additions made by loadFlower.
	 */
	public List<GetMoodAllFlowerResponse.Flower> getFlowers() {
		return flowers;
	}

	public String getFid() {
		return fid;
	}
}
