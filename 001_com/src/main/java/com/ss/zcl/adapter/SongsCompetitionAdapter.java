/*
 * Shows competitions as rows with a banner image, a remaining-time line and a check mark, and
 * tracks the user's selections in a set the caller can read or replace. Tapping the operate area
 * toggles selection. A competition with an invite code is selected only after ValidateCodeDialog
 * confirms the typed code. The free flag decides whether each row shows the name and founder.
 * Selection lives only in selectedItems, and every change calls notifyDataSetChanged so rows
 * rebind from it.
 */
package com.ss.zcl.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.RankEventActivity;
import com.ss.zcl.model.net.SongsGetCompetitionsResponse;
import com.ss.zcl.model.net.SongsGetCompetitionsResponse.Competition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import totem.util.KeyboardUtil;

public class SongsCompetitionAdapter extends BaseAdapter {

	private List<Competition> competitions;
	/**
	 * Set of selected competitions. Membership checks rely on Competition's equals and hashCode.
	 */
	private HashSet<Competition> selectedItems;
	/**
	 * When true, rows show the competition name and founder. It only takes effect on the next
	 * redraw.
	 */
	private boolean free;
	private BaseActivity activity;
	private DisplayImageOptions displayOptions;

	public SongsCompetitionAdapter(BaseActivity activity) {
		// A blank drawable is used while loading, for an empty URI and on failure. Loaded images
		// are cached on disc.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.white).showImageForEmptyUri(R.drawable.white).showImageOnFail(R.drawable.white).cacheOnDisc().build();
		selectedItems = new HashSet<SongsGetCompetitionsResponse.Competition>();
		competitions = new ArrayList<SongsGetCompetitionsResponse.Competition>();
		this.activity = activity;
		free = false;
	}

	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	@Override
	public int getCount() {
		return competitions.size();
	}

	@Override
	public Competition getItem(int position) {
		return competitions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_songs_competitions_item, parent, false);
			float ratioWidth = Constants.screenWidth * 1.0f / 640;

			View layoutLogo = convertView.findViewById(R.id.layout_logo);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutLogo.getLayoutParams();
			// The logo area's height is set to half the screen width, giving a 2:1 banner. This is
			// done only at inflate time, since recycled rows keep the layout params.
			lp.height = Constants.screenWidth / 2;
			layoutLogo.setLayoutParams(lp);

			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final Competition competition = getItem(position);

		ImageLoader.getInstance().displayImage(competition.getB_pic(), holder.ivLogo, displayOptions);
		setTimeRelated(holder, competition);

		if (free) {
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setText(competition.getName() + "\n" + "发起人:" + competition.getFounder());
		} else {
			holder.tvTitle.setVisibility(View.GONE);
		}

		// The detail screen receives the id plus the start, end and remaining times as strings.
		// Both the logo and the detail link use this listener.
		OnClickListener viewDetailListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, RankEventActivity.class);
				intent.putExtra("event_Id", competition.getId());
				intent.putExtra("stime", String.valueOf(competition.getStime()));
				intent.putExtra("etime", String.valueOf(competition.getEtime()));
				intent.putExtra("remain", String.valueOf(competition.getRemain()));
				activity.startActivity(intent);
			}
		};
		holder.ivLogo.setOnClickListener(viewDetailListener);
		holder.tvViewDetail.setOnClickListener(viewDetailListener);

		// The check state and the operate listener are reassigned on every bind so a recycled row
		// reflects this competition's selection.
		if (selectedItems.contains(competition)) {
			holder.ivCheck.setSelected(true);
			holder.btnOperate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedItems.remove(competition);
					notifyDataSetChanged();
				}
			});
		} else {
			holder.ivCheck.setSelected(false);
			holder.btnOperate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without an invite code the competition is selected at once. Otherwise the
					// dialog must accept the code first.
					if (TextUtils.isEmpty(competition.getInvite())) {
						selectedItems.add(competition);
						notifyDataSetChanged();
					} else {
						ValidateCodeDialog dialog = new ValidateCodeDialog(activity, competition);
						dialog.show();
					}
				}
			});
		}
		return convertView;
	}

	private class ValidateCodeDialog extends Dialog {

		private EditText etInput;
		private Competition competition;

		/**
		 * A window feature must be requested before content is set, so it is done here, before
		 * onCreate calls setContentView. The default window background is replaced by a fully
		 * transparent colour.
		 */
		public ValidateCodeDialog(Context context, Competition competition) {
			super(context);
			setCancelable(true);
			Window win = getWindow();
			win.requestFeature(Window.FEATURE_NO_TITLE);
			win.setBackgroundDrawable(new ColorDrawable(0x0));
			this.competition = competition;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.join_activity_validate_code_input);
			etInput = (EditText) findViewById(R.id.et_input);
			findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The input is trimmed, then checked first for emptiness and then for an
					// exact, case-sensitive match with the invite code. Either error keeps the
					// dialog open with an error on the field.
					String code = etInput.getText().toString().trim();
					if (TextUtils.isEmpty(code)) {
						etInput.setError(getContext().getString(R.string.please_input_invite_code));
					} else if (!code.equals(competition.getInvite())) {
						etInput.setError(getContext().getString(R.string.invite_code_is_error));
					} else {
						selectedItems.add(competition);
						notifyDataSetChanged();
						// Hiding the keyboard is posted 500 ms later on the current looper, so it
						// runs after the dismiss below has already happened.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								KeyboardUtil.hideSoftInput(activity);
							}
						}, 500);
						dismiss();
					}
				}
			});
			findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	private class ViewHolder {
		ImageView ivLogo, ivCheck;
		TextView tvTime, tvViewDetail, tvTitle;
		View btnOperate;

		public ViewHolder(View convertView) {
			ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
			tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			btnOperate = convertView.findViewById(R.id.layout_operate);
			ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
			tvViewDetail = (TextView) convertView.findViewById(R.id.tv_view_detail);
			tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		}
	}

	/**
	 * Second counts for the remaining-time buckets: 60, 3600 and 86400.
	 */
	private final long TIME_SECONDS_MINUTE = 60;
	private final long TIME_SECONDS_HOUR = 60 * TIME_SECONDS_MINUTE;
	private final long TIME_SECONDS_DAY = 24 * TIME_SECONDS_HOUR;

	/**
	 * Picks the largest unit the remaining time strictly exceeds and rounds down. For example,
	 * 90000 s gives 1 day, exactly 86400 s gives 24 hours, 7199 s gives 1 hour, and 60 s or less
	 * gives the less-than-one-minute text. Zero or less hides the operate area and shows the
	 * finished text and the detail link instead.
	 */
	private void setTimeRelated(ViewHolder holder, Competition competition) {
		long leftSeconds = competition.getRemain();
		String prefix;
		if (TextUtils.isEmpty(competition.getInvite())) {
			prefix = activity.getString(R.string.public_form_activity);
		} else {
			prefix = activity.getString(R.string.invite_form_activity);
		}
		if (leftSeconds > 0) {
			holder.btnOperate.setVisibility(View.VISIBLE);
			holder.tvViewDetail.setVisibility(View.GONE);
			long leftN;
			String timeStr;
			if (leftSeconds > TIME_SECONDS_DAY) {
				leftN = leftSeconds / TIME_SECONDS_DAY;
				timeStr = activity.getString(R.string.n_days_left_to_the_end, leftN);
			} else if (leftSeconds > TIME_SECONDS_HOUR) {
				leftN = leftSeconds / TIME_SECONDS_HOUR;
				timeStr = activity.getString(R.string.n_hours_left_to_the_end, leftN);
			} else if (leftSeconds > TIME_SECONDS_MINUTE) {
				leftN = leftSeconds / TIME_SECONDS_MINUTE;
				timeStr = activity.getString(R.string.n_minutes_left_to_the_end, leftN);
			} else {
				leftN = 1;
				timeStr = activity.getString(R.string.less_than_n_minutes_left_end, 1);
			}
			if (timeStr != null) {
				timeStr = prefix + timeStr;
				SpannableString ss = new SpannableString(timeStr);
				String nStr = String.valueOf(leftN);
				// Colours the first occurrence of the number in the combined text, and separately
				// the whole prefix that marks the competition as public or invite-only.
				int start = timeStr.indexOf(nStr);
				ss.setSpan(new ForegroundColorSpan(0xffcd6600), start, start + nStr.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(0xffcd6600), 0, prefix.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.tvTime.setText(ss);
			}
		} else {
			// INVISIBLE keeps the operate area's space, so the row layout does not shift when a
			// competition ends.
			holder.btnOperate.setVisibility(View.INVISIBLE);
			holder.tvViewDetail.setVisibility(View.VISIBLE);
			holder.tvTime.setText(prefix + activity.getString(R.string.activity_already_finished));
		}
	}

	public List<Competition> getCompetitions() {
		return competitions;
	}

	public void setCompetitions(List<Competition> competitions) {
		this.competitions = competitions;
	}

	/**
	 * Returns the live set. setSelectedItems swaps it without redrawing, so rows update only on
	 * the next notifyDataSetChanged.
	 */
	public HashSet<Competition> getSelectedItems() {
		return selectedItems;
	}

	public void setSelectedItems(HashSet<Competition> selectedItems) {
		this.selectedItems = selectedItems;
	}
}
