/*
 * Shows each search result for an original song as a list row whose inner LinearLayout holds a
 * varying number of children. There is one entry per song, with a divider image between entries,
 * or one placeholder entry when the original has no songs. Because the child count differs from
 * row to row, each bind detaches the old children into two stacks shared by all rows, then refills
 * from those stacks. New children are inflated or created only when a stack is empty. Tapping a
 * song plays it, tapping the placeholder opens recording for the original, and the more button
 * opens a listing of others' songs.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.GlobalSearchActivity;
import com.ss.zcl.activity.SongsListenToOthersActivity;
import com.ss.zcl.model.Song;
import com.ss.zcl.model.net.GlobalSearchWorksResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class GlobalSearchWorksAdapter extends BaseAdapter {

	/**
	 * getOriginalSongs returns this same list, so callers change the rows by editing it.
	 */
	private List<GlobalSearchWorksResponse.OriginalSong> originalSongs = new ArrayList<GlobalSearchWorksResponse.OriginalSong>();

	/**
	 * Pools of detached children shared by every row: rebinding a row fills them, and getWorksView
	 * and getDividerView drain them. Dividers and entries are kept apart because each is reused
	 * only in its own role.
	 */
	private Stack<View> recycledWorksView = new Stack<View>();
	private Stack<View> recycledDividers = new Stack<View>();

	private GlobalSearchActivity activity;

	public GlobalSearchWorksAdapter(GlobalSearchActivity context) {
		activity = context;
	}

	@Override
	public int getCount() {
		return originalSongs.size();
	}

	@Override
	public GlobalSearchWorksResponse.OriginalSong getItem(int position) {
		return originalSongs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_globle_search_original_item, parent,
					false);
			OriginalViewHolder holder = new OriginalViewHolder(convertView);
			convertView.setTag(holder);
		}
		OriginalViewHolder originalHolder = (OriginalViewHolder) convertView
				.getTag();
		final GlobalSearchWorksResponse.OriginalSong originalSong = getItem(position);
		originalHolder.tvName.setText(originalSong.getName());

		// Move the old child views into the recycle stacks before refilling
		for (int i = originalHolder.layoutWorks.getChildCount() - 1; i >= 0; i--) {
			View recycleView = originalHolder.layoutWorks.getChildAt(i);
			// Dividers are created as plain ImageViews, so this type test sends them to the
			// divider pool and everything else to the entry pool.
			if (recycleView instanceof ImageView) {
				recycledDividers.add(recycleView);
			} else {
				recycledWorksView.add(recycleView);
			}
			// Walking from the last child down keeps the remaining indexes valid while removing.
			// Each child must leave this parent before addView can attach it to another row.
			originalHolder.layoutWorks.removeViewAt(i);
		}
		List<Song> songs = originalSong.getSongs();
		// Songs are listed only when opus_count is positive and the list is non-null and
		// non-empty; otherwise the placeholder branch runs.
		if (originalSong.getOpus_count() > 0 && songs != null && songs.size() > 0) {
			int size = songs.size();
			int lastIndex = size - 1;
			for (int i = 0; i < size; i++) {
				// A divider goes before every entry but the first. For 3 songs the children are
				// entry, divider, entry, divider, entry, which makes 5 views.
				if (i > 0) {
					View dividerView = getDividerView(originalHolder.layoutWorks);
					originalHolder.layoutWorks.addView(dividerView);
				}
				final Song song = originalSong.getSongs().get(i);
				View worksView = getWorksView(originalHolder.layoutWorks);
				originalHolder.layoutWorks.addView(worksView);
				WorksViewHolder worksViewHolder = (WorksViewHolder) worksView
						.getTag();
				worksViewHolder.tvName.setText(song.getName());
				// For 3 songs, i = 0 and 1 get the middle shape and i = 2, the last index, gets
				// the bottom shape.
				if (i != lastIndex) {
					worksView
							.setBackgroundResource(R.drawable.global_works_item_middle);
				} else {
					worksView
							.setBackgroundResource(R.drawable.global_works_item_bottom);
				}
				// A pooled entry may still hold another row's listener, so a fresh one that
				// captures this song is always set.
				worksView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.gotoPlay(song.getId());
					}
				});
			}
		} else {
			View worksView = getWorksView(originalHolder.layoutWorks);
			originalHolder.layoutWorks.addView(worksView);
			WorksViewHolder worksViewHolder = (WorksViewHolder) worksView
					.getTag();
			worksViewHolder
					.tvName
					.setText(R.string.global_search_orginal_song_no_words);
			// The placeholder passes the whole original to gotoRecord, not just its id.
			worksView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.gotoRecord(originalSong);
				}
			});
		}

		// Visibility is reset on every bind because a recycled row may have shown the button for
		// another result.
		originalHolder.btnMore
				.setVisibility(originalSong.hasMore() ? View.VISIBLE
						: View.GONE);
		originalHolder.btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						SongsListenToOthersActivity.class);
				// The opened activity receives the original's id under "originalId" and its title
				// under "name".
				intent.putExtra("originalId", originalSong.getSong_id());
				intent.putExtra("name", originalSong.getName());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	private class OriginalViewHolder {
		TextView tvName;
		Button btnMore;
		LinearLayout layoutWorks;

		public OriginalViewHolder(View convertView) {
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			btnMore = (Button) convertView.findViewById(R.id.btn_more);
			layoutWorks = (LinearLayout) convertView
					.findViewById(R.id.layout_works);
		}
	}

	private class WorksViewHolder {
		TextView tvName;

		public WorksViewHolder(View convertView) {
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
		}
	}

	/**
	 * Reuses the most recently pooled entry, or inflates a new one with its holder in the tag.
	 * Inflating with attachToRoot false uses the parent only for layout params, so the caller must
	 * add the view itself.
	 */
	private View getWorksView(ViewGroup parent) {
		View v;
		if (recycledWorksView.size() > 0) {
			v = recycledWorksView.pop();
		} else {
			v = LayoutInflater.from(activity).inflate(
					R.layout.activity_globle_search_works_item, parent, false);
			WorksViewHolder holder = new WorksViewHolder(v);
			v.setTag(holder);
		}
		return v;
	}

	/**
	 * Reuses a pooled divider, or builds a full-width ImageView with the divider drawable as its
	 * background.
	 */
	private View getDividerView(ViewGroup parent) {
		View v;
		if (recycledDividers.size() > 0) {
			v = recycledDividers.pop();
		} else {
			ImageView imgDivider = new ImageView(activity);
			imgDivider
					.setBackgroundResource(R.drawable.global_search_works_divider);
			imgDivider.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			v = imgDivider;
		}
		return v;
	}

	public List<GlobalSearchWorksResponse.OriginalSong> getOriginalSongs() {
		return originalSongs;
	}
}
