/*
 * Builds the rich text for song replies and comments. getFlowerCharSequence merges flower records
 * per user into one line with a flower icon and clickable nicknames. getCommentViewForWeibo
 * inflates a comment row whose spans open user pages or the reply page, and whose long press can
 * open the delete dialog. It calls getCommentTextSpaceChars, which measures the text with
 * StaticLayout to decide whether a line break must be added so the relative time shown in tv_time
 * has room.
 */
package com.ss.zcl.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.MyMicroblogActivity;
import com.ss.zcl.model.WeiboList;
import com.ss.zcl.model.net.OpusCommentListResponse.Comment;
import com.ss.zcl.model.net.OpusCommentListResponse.Flower;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import totem.util.DensityUtil;
import totem.util.LogUtil;

/**
 * 与歌曲回复、评论相关的工具类
 */
public class SongReplyUtil {

	/**
	 * 根据指定的送花列表，计算其在列表内的显示内容
	 * 
	 * @param context
	 *            上下文对象，不能为空
	 * @param tv
	 *            用于显示送花列表的文本框
	 * @param flowers
	 *            送花列表
	 * @return 可显示在文本框内的内容
	 */
	public static CharSequence getFlowerCharSequence(final Context context,
			TextView tv, List<Flower> flowers) {

		// 存储按用户合并后的送花列表
		List<Flower> sortedFlowers = new ArrayList<Flower>();
		// Set once the loop hits its cap, so that "..." is appended after the list.
		boolean toBig = false;
		// 防止送花记录过多，处理时间过长，最多处理49条送花记录
		if (flowers != null && flowers.size() > 0) {
			// Maps uid to the merged record. sortedFlowers keeps each sender in the order they
			// first appear.
			Map<String, Flower> m = new HashMap<String, Flower>();
			int index = 0;
			for (Flower f : flowers) {
				// Loops over at most 49 records. On reaching the 50th it stops and marks the list
				// as truncated.
				if (index >= 49) {
					toBig = true;
					break;
				}
				index++;
				// A repeat uid adds to the existing count. For example, records A:2, B:1, A:3
				// become A:5 and B:1.
				Flower item = m.get(f.getUid());
				if (item != null) {
					item.setCount(item.getCount() + f.getCount());
				} else {
					// Makes a new Flower rather than reusing the input item, so the caller's list
					// counts are never changed by merging.
					Flower it = new Flower();
					it.setCount(f.getCount());
					it.setUid(f.getUid());
					it.setUnick(f.getUnick());
					m.put(it.getUid(), it);
					sortedFlowers.add(it);
				}
			}
		}
		final SpannableStringBuilder ss = new SpannableStringBuilder();
		// One placeholder character that the ImageSpan below replaces with the flower icon.
		ss.append(" ");
		Drawable dwFlower = context.getResources().getDrawable(
				R.drawable.icon_flower_list2);
		// Fixes the icon at 13×17 dip. ImageSpan needs its drawable bounds set before it can draw.
		dwFlower.setBounds(0, 0, DensityUtil.dip2px(context, 13),
				DensityUtil.dip2px(context, 17));
		ss.setSpan(new ImageSpan(dwFlower, ImageSpan.ALIGN_BASELINE), 0, 1,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.append("  ");
		if (sortedFlowers != null && sortedFlowers.size() > 0) {
			for (final Flower flower : sortedFlowers) {
				ss.append(flower.getUnick() + "");
				// The span runs from the current length minus the nickname length to the end, so
				// only the nickname just appended is clickable. The count after it is not.
				ss.setSpan(new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						LogUtil.d("onClick");
						// 跳转到送花者用户详情页
						if (Constants.uid.equals(flower.getUid())) {
							context.startActivity(new Intent(context,
									MyHomeActivity.class));
						} else {
							FriendsHomeActivity.show(context,
									flower.getUnick(), flower.getUid());
						}
					}

					@Override
					public void updateDrawState(TextPaint ds) {

						ds.setColor(0xFF996633);
						ds.setUnderlineText(false);
					}
				}, ss.length() - flower.getUnick().length(), ss.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				// Each entry ends with the count, the flower_duo string and ", ".
				ss.append(flower.getCount() + "")
						.append(context.getString(R.string.flower_duo))
						.append(", ");
			}
			// Removes the two-character ", " left after the last entry.
			ss.delete(ss.length() - 2, ss.length());
		} else {
			// With no records, the icon is followed by the come_to_send_flower_now prompt.
			ss.append(context.getString(R.string.come_to_send_flower_now));
		}
		if (toBig) {
			ss.append("...");
		}
		return ss;

	}

	/**
	 * 获得指定微博、评论内容显示的View
	 * 
	 * @param context
	 *            用于显示的MyMicroblogActivity
	 * @param parent
	 *            显示此View的上一级View
	 * @param weibo
	 *            此评论所在的微博
	 * @param comment
	 *            此评论信息
	 * @param maxWidth
	 *            评论内容最大可显示宽度
	 * @return 保存了此评论的可显示View
	 */
	public static View getCommentViewForWeibo(final MyMicroblogActivity context,
			ViewGroup parent, final WeiboList weibo, final Comment comment,
			final int maxWidth) {
		final View commentView = LayoutInflater.from(context).inflate(
				R.layout.my_microblog_item_comment, parent, false);
		// The width available for text is the row width minus the row's left and right padding.
		// For example, 600 − (20 + 20) = 560 px, and this is used for line measurement.
		final int textWidth = maxWidth
				- (commentView.getPaddingLeft() + commentView.getPaddingRight());
		final TextView tv = (TextView) commentView
				.findViewById(R.id.tv_comment);

		// 使文本中的链接可点击
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// 设置长按文本框弹出删除选项，只有微博发布者、评论者和被回复者能删除
		if (!Constants.uid.equals(weibo.getHid())
				&& !Constants.uid.equals(comment.getUid())
				&& !Constants.uid.equals(comment.getTouid())) {
			// Users other than the weibo owner (hid), the commenter and the reply target get no
			// long-press action.
			tv.setOnLongClickListener(null);
		} else {
			tv.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					LogUtil.d("onLongClick");
					if (!TextUtils.isEmpty(comment.getCid())) {
						// Marks that a long press happened. Each span click checks this flag,
						// skips its action while it is true, then resets it to false. So the click
						// that follows a long press does not also navigate.
						tv.setTag(true);
						context.showDelOpusCommentDialog(weibo, comment);
					}
					return true;
				}
			});
		}

		// 计算评论数据要显示的文本
		final SpannableStringBuilder ss = new SpannableStringBuilder();
		// The commenter's nickname comes first and opens that user's page.
		ss.append(comment.getUnick() + "");
		ss.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				if (tv.getTag() == null || !((Boolean) tv.getTag())) {
					FriendsHomeActivity.show(context, comment.getUnick(),
							comment.getUid());
				}
				tv.setTag(false);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(0xFF945915);
				ds.setUnderlineText(false);
			}
		}, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		// Only for replies: adds " reply " (which opens the reply page), then the target's
		// nickname (which opens the target's page).
		if (!TextUtils.isEmpty(comment.getTounick())) {
			int lengthBeforeAdd = ss.length();
			ss.append(" ");
			ss.append(context.getString(R.string.reply));
			ss.append(" ");
			ss.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					if (tv.getTag() == null || !((Boolean) tv.getTag())) {
						context.showReplyOpusCommentInputPage(weibo, comment);
					}
					tv.setTag(false);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// Uses the TextView's own paint color, so this clickable word looks like plain
					// text.
					ds.setColor(tv.getPaint().getColor());
					ds.setUnderlineText(false);
				}
			}, lengthBeforeAdd, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			ss.append(comment.getTounick() + "");
			ss.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					if (tv.getTag() == null || !((Boolean) tv.getTag())) {
						FriendsHomeActivity.show(context, comment.getTounick(),
								comment.getTouid());
					}
					tv.setTag(false);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(0xFF945915);
					ds.setUnderlineText(false);
				}
			}, ss.length() - comment.getTounick().length(), ss.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		// Marks where the comment body starts. The body, with its leading " : " and any trailing
		// newline, becomes one span that opens the reply page.
		int lengthBeforeAndComment = ss.length();
		ss.append(" : ").append(
				FaceConversionUtil.getInstace().getExpressionString(context,
						comment.getComment() + ""));
		// addtime is in seconds and Date takes milliseconds, hence the ×1000 as a long.
		String timeStr = DateUtil.calBeforeDay(context, new Date(
				comment.getAddtime() * 1000l));
		((TextView) commentView.findViewById(R.id.tv_time)).setText(timeStr);

		// Measured before the newline is added. The result is "\n" only when adding the time text
		// would need one more line.
		String spaceChars = getCommentTextSpaceChars(tv, ss, timeStr, textWidth);
		// 需要时在评论结尾添加换行，为时间留出位置
		ss.append(spaceChars + "");

		// 添加点击事件
		if (ss.length() > lengthBeforeAndComment) {
			ss.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					if (tv.getTag() == null || !((Boolean) tv.getTag())) {
						context.showReplyOpusCommentInputPage(weibo, comment);
					}
					tv.setTag(false);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(tv.getPaint().getColor());
					ds.setUnderlineText(false);
				}
			}, lengthBeforeAndComment, ss.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		// The span clicks only work because LinkMovementMethod was set on tv earlier.
		tv.setText(ss);
		return commentView;

	}

	/**
	 * 计算评论内容加上时间后是否会多占一行，据此决定评论结尾需要添加的字符
	 * 
	 * @param tv
	 *            显示评论的TextView
	 * @param msg
	 *            要显示在TextView中的回复、评论信息，但不包括时间
	 * @param time
	 *            此评论的发布时间到现在的时间差显示
	 * @param maxTvWidth
	 *            TextView可用于显示信息的最大宽度
	 * @return 需要换行时返回换行符，否则返回空字符串
	 */
	private static String getCommentTextSpaceChars(TextView tv, CharSequence msg,
			String time, int maxTvWidth) {
		// Both layouts use the TextView's paint, the same width, spacing multiplier 1, extra
		// spacing 0 and includepad true, so only the added time text differs.
		StaticLayout oldLayout = new StaticLayout(msg, tv.getPaint(),
				maxTvWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		SpannableStringBuilder ss = new SpannableStringBuilder(msg);
		ss.append(time);
		StaticLayout newLayout = new StaticLayout(ss, tv.getPaint(),
				maxTvWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		// For example, if the message takes 2 lines and message plus time takes 3, this returns
		// "\n" so the time gets its own line.
		if (newLayout.getLineCount() > oldLayout.getLineCount()) { // 添加日期换行显示
			return "\n";
		}
		return "";
	}

}
