/*
 * Lists competitions with a poster, a remaining-time line and a select toggle, and keeps the
 * chosen entries in a shared HashSet. A tap on a row opens RankEventActivity with the
 * competition's id and times. A tap on the operate area removes the item if it is selected.
 * Otherwise it adds the item, but first asks for its invite code through ValidateCodeDialog when
 * the competition has one. Each change to the selection calls notifyDataSetChanged, and getView
 * then re-reads the set to draw the check state. Callers can read or replace both the list and the
 * set.
 */
package com.ss.zcl.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ss.zcl.model.net.SongsGetCompetitionsResponse.Competition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import totem.util.KeyboardUtil;

public class RankStarListAdapter extends BaseAdapter {
	/**
	 * Replaced wholesale by setCompetitions without a refresh; cleanData clears it and refreshes.
	 */
	private List<Competition> competitions = new ArrayList<Competition>();
	/**
	 * Membership relies on Competition's equals and hashCode, because HashSet uses them for
	 * contains, add and remove.
	 */
	private HashSet<Competition> selectedItems = new HashSet<Competition>();
	/**
	 * When true each row shows the competition name; when false the title view is hidden.
	 */
	private boolean free = false;
	
	private DisplayImageOptions displayOptions;
	
	private BaseActivity activity;
	
	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}
	
	// seconds.
	private final long TIME_SECONDS_MINUTE = 1 * 60;
	/**
	 * Thresholds in seconds, compared against getRemain(), which setTimeRelated treats as seconds.
	 */
	private final long TIME_SECONDS_HOUR = 1 * 60 * 60;
	private final long TIME_SECONDS_DAY = 1 * 60 * 60 * 24;

	public RankStarListAdapter(BaseActivity activity) {
		this.activity = activity;
		
		// Shows the same placeholder poster while loading, for an empty URI and on failure, and
		// caches loaded images in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.showposter)
				.showImageForEmptyUri(R.drawable.showposter)
				.showImageOnFail(R.drawable.showposter)
				.cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		return competitions.size();
	}

	public void cleanData() {
		competitions.clear();
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The logo area is sized to half the screen width at inflation, e.g. a width of 720 gives
		// a height of 360.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_songs_competitions_item, parent, false);
			float intentWidth = 640.0f;
			
			float f = Constants.screenWidth * 1.0f / intentWidth;
			View layoutLogo = convertView.findViewById(R.id.layout_logo);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutLogo.getLayoutParams();
			lp.height = Constants.screenWidth / 2;
			layoutLogo.setLayoutParams(lp);
			
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final Competition competition = getItem(position);
		ImageLoader.getInstance().displayImage(competition.getB_pic(), holder.ivLogo, displayOptions);
		setTimeRelated(holder, competition);
		if (free) {
			holder.tvTitle.setText(competition.getName());
		} else {
			holder.tvTitle.setVisibility(View.GONE);
		}
		
		// The extras are passed as strings, except the id, which goes in as getId() returns it.
		View.OnClickListener viewDetailListener = new View.OnClickListener() {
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
		convertView.setOnClickListener(viewDetailListener);
		
		// A selected item gets a listener that deselects it. An unselected item is added directly
		// when it has no invite code and otherwise goes through ValidateCodeDialog.
		if (selectedItems.contains(competition)) {
			holder.ivCheck.setSelected(true);
			holder.btnOperate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedItems.remove(competition);
					notifyDataSetChanged();
				}
			});
		} else {
			holder.ivCheck.setSelected(false);
			
			holder.btnOperate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(competition.getInvite())) {
						selectedItems.add(competition);
						notifyDataSetChanged();
					} else {
						new ValidateCodeDialog(activity, competition).show();
					}
				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * Finds the row's views once at inflation and hides the rl_line view at the same time.
	 */
	private class ViewHolder {
		ImageView ivLogo;
		TextView tvTime;
		ImageView ivCheck;
		View btnOperate;
		TextView tvViewDetail;
		TextView tvTitle;
		
		public ViewHolder(View convertView) {
			ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
			tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			btnOperate = convertView.findViewById(R.id.layout_operate);
			ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
			tvViewDetail = (TextView) convertView.findViewById(R.id.tv_view_detail);
			tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			
			convertView.findViewById(R.id.rl_line).setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the live list, so changes made by callers show after the next refresh.
	 */
	public List<Competition> getCompetitions() {
		return competitions;
	}

	public void setCompetitions(List<Competition> competitions) {
		this.competitions = competitions;
	}

	/**
	 * Returns the live selection set that getView and the dialog both change.
	 */
	public HashSet<Competition> getSelectedItems() {
		return selectedItems;
	}

	public void setSelectedItems(HashSet<Competition> selectedItems) {
		this.selectedItems = selectedItems;
	}
	
	/**
	 * Chooses a public or invite prefix depending on whether the competition has an invite code,
	 * then writes the remaining time in the largest unit that the seconds strictly exceed. For
	 * example, 90000 gives 1 day, 7200 gives 2 hours, exactly 3600 gives 60 minutes, and 60 or
	 * less gives the less-than-1-minute text. With zero or less remaining, the operate area
	 * becomes INVISIBLE, which keeps its space, and the detail link is shown.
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
			
			long nLeft;
			String timeStr;
			if (leftSeconds > TIME_SECONDS_DAY) {
				nLeft = leftSeconds / TIME_SECONDS_DAY;
				timeStr = activity.getString(R.string.n_days_left_to_the_end, nLeft);
			} else if (leftSeconds > TIME_SECONDS_HOUR) {
				nLeft = leftSeconds / TIME_SECONDS_HOUR;
				timeStr = activity.getString(R.string.n_hours_left_to_the_end, nLeft);
			} else if (leftSeconds > TIME_SECONDS_MINUTE){
				nLeft = leftSeconds / TIME_SECONDS_MINUTE;
				timeStr = activity.getString(R.string.n_minutes_left_to_the_end, nLeft);
			} else {
				nLeft = 1;
				timeStr = activity.getString(R.string.less_than_n_minutes_left_end, 1);
			}
			if (timeStr != null) {
				timeStr = prefix + timeStr;
				SpannableString ss = new SpannableString(timeStr);
				String nStr = String.valueOf(nLeft);
				// Colors the first place where the number's digits appear in the combined text,
				// then colors the whole prefix with the same color.
				int index = timeStr.indexOf(nStr);
				int length = nStr.length();
				ss.setSpan(new ForegroundColorSpan(-3316224), index, index + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				index = 0;
				length = prefix.length();
				ss.setSpan(new ForegroundColorSpan(-3316224), index , index + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.tvTime.setText(ss);
			}
		} else {
			holder.btnOperate.setVisibility(View.INVISIBLE);
			holder.tvViewDetail.setVisibility(View.VISIBLE);
			holder.tvTime.setText(prefix + activity.getString(R.string.activity_already_finished));
		}
	}
	
	/**
	 * Asks for an invite code and adds the competition to selectedItems only when the trimmed
	 * input exactly equals getInvite().
	 */
	private class ValidateCodeDialog extends Dialog {
		private Competition competition;
		private EditText etInput;
		
		public ValidateCodeDialog(Context context, Competition competition) {
			super(context);
			setCancelable(true);
			Window win = getWindow();
			// requestFeature has to run before any content is set; setContentView runs later, in
			// onCreate, so this order holds.
			win.requestFeature(Window.FEATURE_NO_TITLE);
			// A fully transparent window background lets the layout draw its own frame.
			win.setBackgroundDrawable(new ColorDrawable(0x00000000));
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
					String code = etInput.getText().toString().trim();
					if (TextUtils.isEmpty(code)) {
						etInput.setError(getContext().getString(R.string.please_input_invite_code));
					} else if (!code.equals(competition.getInvite())) {
						etInput.setError(getContext().getString(R.string.invite_code_is_error));
					} else {
						selectedItems.add(competition);
						notifyDataSetChanged();
						// The soft keyboard is hidden 500 ms later, after the dialog has already
						// been dismissed, through the activity rather than this dialog.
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

}
