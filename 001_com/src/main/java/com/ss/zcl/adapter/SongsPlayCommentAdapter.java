/*
 * Lays out the comment area of the play screen as one list with four row kinds. Position 0 is a
 * header with the comment total and comment/report buttons, and position 1 shows flowers or a
 * send-flower prompt. From position 2 on there is either one row per comment or, when the comment
 * list is empty, a single placeholder row. Callers fill the lists returned by getComments and
 * getFlowers, set the total through setCommentNumber and then refresh the adapter. User actions go
 * back to the owning SongsPlayActivity: commenting, reporting, replying, deleting a comment and
 * sending flowers.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.SongsPlayActivity;
import com.ss.zcl.model.net.OpusCommentListResponse;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.util.FaceConversionUtil;
import com.ss.zcl.util.SongReplyUtil;
import com.ss.zcl.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import totem.util.DensityUtil;
import totem.util.LogUtil;

public class SongsPlayCommentAdapter extends BaseAdapter {
	private SongsPlayActivity activity;

	private List<OpusCommentListResponse.Comment> comments = new ArrayList<OpusCommentListResponse.Comment>();
	/**
	 * The total shown in the header row; it is set separately from comments, so it may differ from
	 * the number of loaded comments.
	 */
	private int commentNumber;

	private List<OpusCommentListResponse.Flower> flowers = new ArrayList<OpusCommentListResponse.Flower>();

	/**
	 * The list uses these values as indices into its recycled-view pools, so they must stay within
	 * 0..3 to match getViewTypeCount's 4.
	 */
	private final int ITEM_VIEW_TYEP_COMMENT_NUMBER = 0;
	private final int ITEM_VIEW_TYEP_COMMENT = 1;
	private final int ITEM_VIEW_TYEP_FLOWER = 2;
	private final int ITEM_VIEW_TYEP_NO_COMMENT = 3;

	private DisplayImageOptions displayOptionsOfAvatar;
	private ImageLoader imageLoader;

	public SongsPlayCommentAdapter(SongsPlayActivity activity) {
		super();
		this.activity = activity;
		displayOptionsOfAvatar = App.getCurrentApp().getDisplayOptionsOfAvatar();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// Two fixed rows plus one per comment, plus one placeholder when there are none: 0
		// comments gives 3 rows, 5 comments give 7.
		int count = comments.size() + 2;
		if (comments.size() == 0)
			count += 1;
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item objects; getView reads comments and flowers directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Because getItemViewType is overridden, a recycled convertView always comes from the same
		// type, so each branch can cast the tag to its own holder class.
		int itemViewType = getItemViewType(position);
		switch (itemViewType) {
		case ITEM_VIEW_TYEP_COMMENT_NUMBER:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.activity_songs_play_comment_number, parent,
						false);
				convertView.setTag(new NumberViewHolder(convertView));
			}

			NumberViewHolder holder = (NumberViewHolder) convertView.getTag();

			holder.setData();
			break;

		case ITEM_VIEW_TYEP_COMMENT:

			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.activity_songs_play_comment_item, parent,
						false);
				convertView.setTag(new CommentViewHolder(convertView));
			}

			// Comment rows start after the two fixed rows, so position 2 maps to comments.get(0),
			// position 3 to comments.get(1), and so on.
			final OpusCommentListResponse.Comment comment = comments.get(position - 2);

			CommentViewHolder currentCommentHolder = (CommentViewHolder) convertView
					.getTag();

			currentCommentHolder.setData(convertView, comment);

			break;
		case ITEM_VIEW_TYEP_FLOWER:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.activity_songs_play_comment_flower, parent,
						false);
				FlowerViewHolder currentFlowerHolder = new FlowerViewHolder(
						convertView);
				convertView.setTag(currentFlowerHolder);
			}

			FlowerViewHolder holder2 = (FlowerViewHolder) convertView.getTag();

			holder2.setData();

			break;

		case ITEM_VIEW_TYEP_NO_COMMENT:

			// The placeholder row has no holder and no bound data; it is only inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.activity_songs_play_comment_item_no, parent,
						false);
			}

			break;

		default:
			break;
		}

		return convertView;
	}

	private class NumberViewHolder {
		public TextView tvCommentNumber;
		public Button btnComment;
		public Button btnReport;

		public NumberViewHolder(View convertView) {
			tvCommentNumber = (TextView) convertView
					.findViewById(R.id.tv_comment_number);
			btnComment = (Button) convertView.findViewById(R.id.btn_comment);
			btnReport = (Button) convertView.findViewById(R.id.btn_report);
			// Header buttons do not depend on position, so their listeners are attached once when
			// the holder is built.
			btnComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.commentIfLogined(false);
				}
			});
			btnReport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showReportSelection();
				}
			});
		}

		public void setData() {
			// Builds the comment string resource, then the count, then the tiao string resource;
			// with 12 comments the digits "12" get the brown colour span.
			SpannableStringBuilder ss = new SpannableStringBuilder(
					activity.getString(R.string.comment));
			String commentCountStr = commentNumber + "";
			ss.append(commentCountStr);
			ss.setSpan(new ForegroundColorSpan(0xff88694a),
					ss.length() - commentCountStr.length(), ss.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.append(activity.getString(R.string.tiao));

			// The grey spans cover only the first two characters and the very last one, whatever
			// the lengths of the two string resources are.
			ss.setSpan(new ForegroundColorSpan(0xff808080), 0, 2,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(0xff808080), ss.length() - 1,
					ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			tvCommentNumber.setText(ss);
		}
	}

	private class CommentViewHolder {
		ImageView ivAvatar;
		TextView tvName;
		TextView tvCommentType;
		TextView tvToName;
		TextView tvContent;
		TextView tvTime;
		ImageView ivAuthType;

		// 歌手等级和财富等级
		TextView tvSingerLevel;
		TextView tvWealthLevel;

		ImageView iv_mike;
		ImageView iv_wealth;

		public CommentViewHolder(View convertView) {
			iv_mike = (ImageView) convertView.findViewById(R.id.iv_mike);
			iv_wealth = (ImageView) convertView.findViewById(R.id.iv_wealth);
			ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			ivAuthType = (ImageView) convertView
					.findViewById(R.id.iv_auth_type);
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvSingerLevel = (TextView) convertView.findViewById(R.id.tv_singer_level);
			tvWealthLevel = (TextView) convertView.findViewById(R.id.tv_wealth_level);
			tvCommentType = (TextView) convertView
					.findViewById(R.id.tv_comment_type);
			tvToName = (TextView) convertView.findViewById(R.id.tv_to_name);
			tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		}

		public void setData(View convertView, final OpusCommentListResponse.Comment comment) {
			// The avatar uses the shared avatar display options fetched from App in the
			// constructor.
			imageLoader.displayImage(comment.getUportrait(), ivAvatar, displayOptionsOfAvatar);

			tvName.setText(comment.getUnick());
			
			iv_mike.setImageResource(App.getSingersImage(comment.getUsingerlevel()));
			iv_wealth.setImageResource(App.getRichsImage(comment.getUrichlevel()));

			// A target uid that is empty or "0" marks a plain comment and hides the target name;
			// any other value makes the row a reply addressed to tounick.
			if (TextUtils.isEmpty(comment.getTouid())
					|| "0".equals(comment.getTouid())) {
				tvCommentType.setText(R.string.comment);
				tvToName.setVisibility(View.GONE);
			} else {
				tvCommentType.setText(R.string.reply);
				tvToName.setVisibility(View.VISIBLE);
				tvToName.setText(comment.getTounick());
			}

			// Here the member flag is a string and only "1" selects the member colour.
			tvName.setTextColor("1".equals(comment.getIsmember()) ? activity
					.getResources().getColor(R.color.member_name_color)
					: activity.getResources().getColor(
							R.color.normal_name_color));

			// These listeners are rebuilt on each bind so they capture the comment now shown,
			// since rows are recycled.
			tvName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FriendsHomeActivity.show(activity, comment.getUnick(),
							comment.getUid());
				}
			});
			tvToName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FriendsHomeActivity.show(activity, comment.getTounick(),
							comment.getTouid());
				}
			});
			// addtime is multiplied by 1000 to turn seconds into the milliseconds Date expects;
			// the L suffix makes the product a long.
			tvTime.setText(DateUtil.calBeforeDay(activity, new Date(comment.getAddtime() * 1000L)));
			
			// The raw comment text is passed through FaceConversionUtil's getExpressionString
			// before it is displayed.
			tvContent.setText(FaceConversionUtil.getInstace().getExpressionString(activity, comment.getComment()));

			ivAuthType.setBackgroundResource(Util
					.getAuthResourceId(comment.getAuthtype()));

			ivAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping your own avatar opens MyHomeActivity, any other user's opens their
					// friend page; Constants.uid must be non-null here.
					if (Constants.uid.equals(comment.getUid())) {
						activity.startActivity(new Intent(activity,
								MyHomeActivity.class));
					} else {
						FriendsHomeActivity.show(activity, comment.getUnick(),
								comment.getUid());
					}
				}
			});

			// Tapping anywhere on the row passes the comment to gotoReplay on the activity.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.gotoReplay(comment);
				}
			});

			// Long-press delete is offered when the opus belongs to the current user, or the user
			// wrote the comment or is its target; otherwise the listener is cleared so a recycled
			// row drops an earlier comment's delete handler.
			if (activity.isBelongMine()
					|| Constants.uid.equals(comment.getUid())
					|| Constants.uid.equals(comment.getTouid())) {
				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						activity.showDelOpusCommentDialog(comment);
						return true;
					}
				});
			} else {
				convertView.setOnLongClickListener(null);
			}

		}
	}

	private class FlowerViewHolder {
		TextView tvFlower;

		public FlowerViewHolder(View convertView) {
			tvFlower = (TextView) convertView.findViewById(R.id.tv_flower);
            // LinkMovementMethod is what routes taps to the ClickableSpan that setData may place
            // in this text.
            tvFlower.setMovementMethod(LinkMovementMethod.getInstance());
		}

		public void setData() {
			// If there are flowers, SongReplyUtil builds the text; otherwise a flower icon and a
			// tappable prompt are shown.
			if (flowers != null && flowers.size() > 0) {
				tvFlower.setText(SongReplyUtil.getFlowerCharSequence(
						activity,
						tvFlower,
						flowers));
			} else {
				SpannableStringBuilder ss = new SpannableStringBuilder();
				// The single space is a placeholder that the ImageSpan replaces with the flower
				// icon, sized 11.5 by 15 dp converted to pixels.
				ss.append(" ");
				Drawable dwFlower = activity.getResources().getDrawable(
						R.drawable.icon_flower_list);
				dwFlower.setBounds(0, 0, DensityUtil.dip2px(activity,
						11.5f), DensityUtil.dip2px(activity, 15));
				ss.setSpan(new ImageSpan(dwFlower, DynamicDrawableSpan.ALIGN_BASELINE),
						0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.append("  ");
				// len marks where the prompt begins, so the clickable span covers only the prompt
				// text, not the icon or the two spaces.
				int len = ss.length();
				ss.append(activity.getString(R.string.come_to_send_flower_now));
				ss.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						LogUtil.d("onClick");
						activity.onSendFlowerClicked();
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						// Overrides the default link look with a fixed brown colour and no
						// underline.
						ds.setColor(0xff996633);
						ds.setUnderlineText(false);
					}
				}, len, ss.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tvFlower.setText(ss);
			}
		}
	}

	public List<OpusCommentListResponse.Comment> getComments() {
		return comments;
	}

	public int getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(int commentNumber) {
		this.commentNumber = commentNumber;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 keeps the default 0 (the header), 1 is the flower row, and anything above 1
		// is a comment row, or the placeholder when comments is empty.
		int itemViewType = 0;
		if (position > 1) {
			if (comments.size() > 0) {
				itemViewType = ITEM_VIEW_TYEP_COMMENT;
			} else {
				itemViewType = ITEM_VIEW_TYEP_NO_COMMENT;
			}
		} else if (position == 1) {
			itemViewType = ITEM_VIEW_TYEP_FLOWER;
		}

		return itemViewType;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	public List<OpusCommentListResponse.Flower> getFlowers() {
		return flowers;
	}
}
