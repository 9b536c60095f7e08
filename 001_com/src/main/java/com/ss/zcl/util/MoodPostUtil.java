/*
 * Builds the styled text shown under mood posts: a flower line that names each sender with their
 * total count, and comment rows with clickable names, an optional reply link and a time label.
 * Both flower builders first merge duplicate senders by id, keeping first-seen order and summing
 * counts, then append one clickable nickname span per sender. getCommentViewForWeibo inflates one
 * comment row, fills it with spans and uses the TextView's tag as a shared flag between its
 * long-press listener and every span's onClick. Before the text is set, getCommentTextSpaceChars
 * measures the text to decide whether the time needs a line break.
 */
package com.ss.zcl.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.MoodPostNewActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.model.MoodComment;
import com.ss.zcl.model.MoodFlower;
import com.ss.zcl.model.MoodPostList;
import com.ss.zcl.model.net.GetMoodAllFlowerResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import totem.util.DensityUtil;
import totem.util.LogUtil;

public class MoodPostUtil {
	/**
	 * Returns the flower icon, two spaces, then "nick count unit" entries joined by ", ", or the
	 * invite text when there are no flowers. For example, [A:2, B:1, A:3] merges to [A:5, B:1] and
	 * becomes "icon  A5 unit, B1 unit".
	 */
	public static CharSequence getFlowerCharSequence(final Context context, TextView tv, List<MoodFlower> flowers) {
		List<MoodFlower> sortedFlowers = new ArrayList<MoodFlower>();
		if (flowers != null && flowers.size() > 0) {
			// Maps a uid to its merged copy; the copies are new objects, so the counts in the
			// caller's list are not changed.
			Map<String, MoodFlower> map = new HashMap<String, MoodFlower>();
			for (MoodFlower flower : flowers) {
				MoodFlower sortedFlower = map.get(flower.getUid());
				if (sortedFlower != null) {
					// A repeated uid adds its count to the entry seen first, so sortedFlowers
					// keeps the order in which each sender first appears.
					sortedFlower.setCount(sortedFlower.getCount() + flower.getCount());
					continue;
				} else {
					sortedFlower = new MoodFlower();
					sortedFlower.setCount(flower.getCount());
					sortedFlower.setUid(flower.getUid());
					sortedFlower.setUnick(flower.getUnick());

					map.put(sortedFlower.getUid(), sortedFlower);
					sortedFlowers.add(sortedFlower);
				}
			}
		}

		SpannableStringBuilder ss = new SpannableStringBuilder();

		// This single space at index 0 is the character that the ImageSpan below draws over with
		// the flower icon.
		ss.append(" ");

		Drawable dwFlower = context.getResources().getDrawable(R.drawable.icon_flower_list);
		// Sizes the icon at 11.5 by 15 dp, converted to pixels for this device.
		dwFlower.setBounds(0, 0, DensityUtil.dip2px(context, 11.5F), DensityUtil.dip2px(context, 15.0F));
		ss.setSpan(new ImageSpan(dwFlower, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		ss.append("  ");
		if (sortedFlowers != null && sortedFlowers.size() > 0) {
			for (final MoodFlower flower : sortedFlowers) {
				ss.append(flower.getUnick() + "");
				// The span covers only the nickname just appended: it runs from the builder length
				// minus the nick length to the end.
				ss.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						LogUtil.d("onClick");
						// Tapping your own name opens your home; any other name opens that
						// friend's home.
						if (Constants.uid.equals(flower.getUid())) {
							context.startActivity(new Intent(context, MyHomeActivity.class));
						} else {
							FriendsHomeActivity.show(context, flower.getUnick(), flower.getUid());
						}
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(0xFF606060);
						ds.setUnderlineText(false);
					}
				}, ss.length() - flower.getUnick().length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				// Count, unit and separator are appended after the span's end index, so they are
				// not clickable.
				ss.append(String.valueOf(flower.getCount())).append(context.getString(R.string.flower_duo)).append(", ");
			}
			// Drops the trailing ", " of the last entry; the list is non-empty here, so that
			// separator exists.
			ss.delete(ss.length() - 2, ss.length());
			return ss;
		} else {
			ss.append(context.getString(R.string.come_to_send_flower_now));
			return ss;
		}
	}
	
	/**
	 * Same construction as getFlowerCharSequence, but for response flowers: merged by getId,
	 * summing getFlowers, labelled with getNick.
	 */
	public static CharSequence getFlowerCharSequence2(final Context context, TextView tv, List<GetMoodAllFlowerResponse.Flower> flowers) {
		List<GetMoodAllFlowerResponse.Flower> sortedFlowers = new ArrayList<GetMoodAllFlowerResponse.Flower>();
		if (flowers != null && flowers.size() > 0) {
			Map<String, GetMoodAllFlowerResponse.Flower> map = new HashMap<String, GetMoodAllFlowerResponse.Flower>();
			for (GetMoodAllFlowerResponse.Flower flower : flowers) {
				GetMoodAllFlowerResponse.Flower sortedFlower = map.get(flower.getId());
				if (sortedFlower != null) {
					sortedFlower.setFlowers(sortedFlower.getFlowers() + flower.getFlowers());
					continue;
				} else {
					sortedFlower = new GetMoodAllFlowerResponse.Flower();
					sortedFlower.setFlowers(flower.getFlowers());
					sortedFlower.setId(flower.getId());
					sortedFlower.setNick(flower.getNick());

					map.put(sortedFlower.getId(), sortedFlower);
					sortedFlowers.add(sortedFlower);
				}
			}
		}

		SpannableStringBuilder ss = new SpannableStringBuilder();

		ss.append(" ");

		Drawable dwFlower = context.getResources().getDrawable(R.drawable.icon_flower_list);
		dwFlower.setBounds(0, 0, DensityUtil.dip2px(context, 11.5F), DensityUtil.dip2px(context, 15.0F));
		ss.setSpan(new ImageSpan(dwFlower, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		ss.append("  ");
		if (sortedFlowers != null && sortedFlowers.size() > 0) {
			for (final GetMoodAllFlowerResponse.Flower flower : sortedFlowers) {
				ss.append(flower.getNick() + "");
				ss.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						LogUtil.d("onClick");
						if (Constants.uid.equals(flower.getId())) {
							context.startActivity(new Intent(context, MyHomeActivity.class));
						} else {
							FriendsHomeActivity.show(context, flower.getNick(), flower.getId());
						}
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(0xFF606060);
						ds.setUnderlineText(false);
					}
				}, ss.length() - flower.getNick().length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				ss.append(String.valueOf(flower.getFlowers())).append(context.getString(R.string.flower_duo)).append(", ");
			}
			ss.delete(ss.length() - 2, ss.length());
			return ss;
		} else {
			ss.append(context.getString(R.string.come_to_send_flower_now));
			return ss;
		}
	}

	/**
	 * Inflates one comment row whose text is "nick [reply tonick] : comment", followed by a line
	 * break when needed; the time goes in its own view. maxWidth is the row width and is reduced
	 * by the row's horizontal padding to give the width the text can use.
	 */
	public static View getCommentViewForWeibo(final MoodPostNewActivity context, ViewGroup parent, final MoodPostList moodPostList, final MoodComment comment, int maxWidth) {
		View commentView = LayoutInflater.from(context).inflate(R.layout.my_microblog_item_comment, parent, false);
		maxWidth = maxWidth - (commentView.getPaddingLeft() + commentView.getPaddingRight());
		final TextView tv = (TextView) commentView.findViewById(R.id.tv_comment);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// Long-press delete is wired only when the current uid matches the activity's uid, the
		// comment author or the reply target.
		if (Constants.uid.equals(context.getUid()) || Constants.uid.equals(comment.getUid()) || Constants.uid.equals(comment.getTouid())) {
			tv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					LogUtil.d("onLongClick");
					// A comment without a cid gets no dialog, but the long press is still
					// consumed.
					if (!TextUtils.isEmpty(comment.getCid())) {
						// Marks the long press so that the span click that can follow it is
						// skipped; every span's onClick then resets the tag to false.
						tv.setTag(true);
						context.showDelOpusCommentDialog(moodPostList, comment);
					}
					return true;
				}
			});
		} else {
			tv.setOnLongClickListener(null);
		}
		
		SpannableStringBuilder ss = new SpannableStringBuilder();
		ss.append(comment.getUnick() + "");
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// A null tag means no long press has happened yet, so the tap goes through.
				if (tv.getTag() == null || !((Boolean) tv.getTag())) {
					FriendsHomeActivity.show(context, comment.getUnick(), comment.getUid());
				}
				tv.setTag(false);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(0xFF945915);
				ds.setUnderlineText(false);
			}
		}, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		// The reply part is added only for replies: a clickable " reply " word that opens the
		// reply input, then the target's nick, which links to that user's home.
		if (!TextUtils.isEmpty(comment.getTounick())) {
			int lengthBeforeAdd = ss.length();
			ss.append(" ");
			ss.append(context.getString(R.string.reply));
			ss.append(" ");
			ss.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (tv.getTag() == null || !((Boolean) tv.getTag())) {
						context.showReplyOpusCommentInputPage(moodPostList, comment);
					}
					tv.setTag(false);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// Uses the TextView's own colour so the reply word does not look like a link.
					ds.setColor(tv.getPaint().getColor());
					ds.setUnderlineText(false);
				}
			}, lengthBeforeAdd, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			ss.append(comment.getTounick() + "");
			ss.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (tv.getTag() == null || !((Boolean) tv.getTag())) {
						FriendsHomeActivity.show(context, comment.getTounick(), comment.getTouid());
					}
					tv.setTag(false);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(0xFF945915);
					ds.setUnderlineText(false);
				}
			}, ss.length() - comment.getTounick().length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		// Marks where the comment body starts, so the body span below can begin there.
		int lengthBeforeAndComment = ss.length();

		// The comment text is passed through the expression converter before it is appended.
		ss.append(" : ").append(FaceConversionUtil.getInstace().getExpressionString(context, comment.getComment() + ""));

		// addtime is in seconds; multiplying by 1000 gives the milliseconds that Date expects.
		String timeStr = DateUtil.calBeforeDay(context, new Date(comment.getAddtime() * 1000l));
		((TextView) commentView.findViewById(R.id.tv_time)).setText(timeStr);

		// A line break is appended when the time text would not fit on the last line
		String spaceChars = getCommentTextSpaceChars(tv, ss, timeStr, maxWidth);
		ss.append(spaceChars + "");

		if (ss.length() > lengthBeforeAndComment) {
			// Tapping the body or the added break opens the reply input, unless it follows a long
			// press.
			ss.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (tv.getTag() == null || !((Boolean) tv.getTag())) {
						context.showReplyOpusCommentInputPage(moodPostList, comment);
					}
					tv.setTag(false);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(tv.getPaint().getColor());
					ds.setUnderlineText(false);
				}
			}, lengthBeforeAndComment, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		tv.setText(ss);

		return commentView;
	}

	/**
	 * Lays out the text twice with the same paint and width, once alone and once with the time
	 * text appended. If adding the time raises the line count, it returns "\n"; otherwise it
	 * returns "". For example, text that fits in 2 lines but needs 3 with the time returns "\n".
	 */
	private static String getCommentTextSpaceChars(TextView tv, CharSequence msg, String time, int maxWidth) {
		StaticLayout oldLayout = new StaticLayout(msg, tv.getPaint(), maxWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		StaticLayout newLayout = new StaticLayout(msg + time, tv.getPaint(), maxWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		return newLayout.getLineCount() > oldLayout.getLineCount() ? "\n" : "";
	}
}
