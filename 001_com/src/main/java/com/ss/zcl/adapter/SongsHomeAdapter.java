/*
 * Lists songs to record, driving each row's buttons from the pair of local states that
 * LocalSong4RecordManager reports for each song. An unselected row shows one operate button whose
 * look reflects download progress. Tapping it starts a download or, once a part is downloaded,
 * stores the song as selectedSong and calls notifyDataSetChanged so getView redraws that row with
 * the original-sing and change-sing buttons. Those buttons, and the free-mode path, pass login,
 * edit and membership checks before opening SongsRecordActivity or SongsModifyLrcActivity. Long
 * presses go to an ISongsHomeAdapterListener only when setLocalSong(true) was called before rows
 * were bound.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.SongsModifyLrcActivity;
import com.ss.zcl.activity.SongsRecordActivity;
import com.ss.zcl.model.Song4Record;
import com.ss.zcl.util.LocalSong4RecordManager;
import com.ss.zcl.util.LocalSong4RecordManager.LocalSongState;
import com.ss.zcl.util.download.DownloadManager.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲列表用的Adapter
 */
public class SongsHomeAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<Song4Record> songs = new ArrayList<Song4Record>();
	/**
	 * Compared by reference in getView: the one matching row shows the sing buttons instead of the
	 * operate button. Reset by clearSelectedSong and clearData.
	 */
	private Song4Record selectedSong;
	/**
	 * When true, downloaded songs go straight to the lyric editor, and the selected row's
	 * original-sing button opens the editor instead of recording.
	 */
	private boolean free = false;
	private boolean isLocalSong;
	private ISongsHomeAdapterListener listener;
	private boolean clearSong = false;

	/**
	 * Default mode: free stays false, so a selected row offers recording and lyric editing.
	 */
	public SongsHomeAdapter(BaseActivity context) {
		activity = context;
		this.free = false;
	}

	// 区分自由采录和原唱采录
	public SongsHomeAdapter(BaseActivity context, boolean free) {
		activity = context;
		this.free = free;
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Song4Record getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Drops the first task whose URL matches either of the song's two URLs from the given list,
	 * and ignores a null list. Returning right after the remove means the for-each loop never
	 * advances past the modification.
	 */
	private void clearProgress(List<DownloadTask> tasks, Song4Record song) {
		if (tasks != null) {
			for (DownloadTask task : tasks) {
				if (task.getData().getUrl().equals(song.getYurl()) || task.getData().getUrl().equals(song.getBurl())) {
					tasks.remove(task);
					return;
				}
			}
		}
	}

	/**
	 * Removes the first DOWNLOADING task whose URL equals url and reports whether one was found.
	 * Like clearProgress, it returns straight after removing.
	 */
	private boolean accomplish(String url) {
		List<DownloadTask> tasks = LocalSong4RecordManager.LocalSongState.DOWNLOADING.getDownloadTaskes();
		String temp;
		for (DownloadTask task : tasks) {
			temp = task.getData().getUrl();
			if (temp.equals(url)) {
				tasks.remove(task);
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the progress of the first DOWNLOADING task whose URL matches either song URL, or 0
	 * when none matches. Which of the two URLs matches first depends on task order.
	 */
	private int getPressbar(String yuan, String ban) {
		List<DownloadTask> tasks = LocalSong4RecordManager.LocalSongState.DOWNLOADING.getDownloadTaskes();

		String url;
		for (DownloadTask task : tasks) {
			url = task.getData().getUrl();
			if (url.equals(yuan) || url.equals(ban)) {
				return task.getData().getProgress();
			}
		}

		return 0;
	}

	/**
	 * Same lookup for a single URL, so getView can read the two downloads separately.
	 */
	private int getSingPressbar(String yuan) {
		List<DownloadTask> tasks = LocalSong4RecordManager.LocalSongState.DOWNLOADING.getDownloadTaskes();

		String url;
		for (DownloadTask task : tasks) {
			url = task.getData().getUrl();
			if (url.equals(yuan)) {
				return task.getData().getProgress();
			}
		}

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_songs_search_songs_item, parent, false);
			final ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();

		final Song4Record song = getItem(position);

		// The holder keeps the current position, states and song. The operate listener reads them
		// at click time, so it acts on the item last bound to this recycled view.
		holder.position = position;
		holder.tvSongName.setText(song.getName());
		holder.tvSingerName.setText(song.getSinger());
		final LocalSongState[] state = LocalSong4RecordManager.getInstance().getSongStates(song);
		holder.state = state;
		holder.song = song;
		// Reference comparison: only the exact object stored by onOperateButtonClicked counts as
		// selected.
		if (song != selectedSong) {
			holder.btnOriginalSing.setVisibility(View.GONE);
			holder.btnChangeSing.setVisibility(View.GONE);
			holder.btnOperate.setVisibility(View.VISIBLE);
			holder.btnOperate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Constants.hasLogin()) {
						onOperateButtonClicked(holder);
					} else {
						openLogin();
					}
				}
			});
			// Picks the operate button's look from the two states. Any pair without a branch keeps
			// the button's current text and background.
			if (state[0] == LocalSongState.NONE && state[1] == LocalSongState.NONE) {
				holder.btnOperate.setText("");
				holder.btnOperate.setBackgroundResource(R.drawable.btn_download);
			} else if (state[0] == LocalSongState.DOWNLOADED && state[1] == LocalSongState.DOWNLOADED) {
				// Both parts are local: drops any matching task from the DOWNLOADED list and shows
				// the sing icon.
				clearProgress(LocalSongState.DOWNLOADED.getDownloadTaskes(), holder.song);
				holder.btnOperate.setText("");
				holder.btnOperate.setBackgroundResource(R.drawable.btn_sing_n);
			} else if (state[0] == LocalSongState.DOWNLOADED && state[1] == LocalSongState.NONE) {
				// With one part downloaded, that part counts as the first half and the other
				// download's progress fills the second half. For example, 40 gives 50 + 20 = 70%,
				// and zero or negative progress shows 50%.
				int pressProgress = getPressbar(song.getYurl(), song.getBurl());
				int progress;
				if (pressProgress != 0 && pressProgress > 0) {
					progress = 50 + pressProgress / 2;
				} else {
					progress = 50;
				}
				holder.btnOperate.setText(progress + "%");
				holder.btnOperate.setBackgroundResource(R.drawable.btn_downloadings);
			} else if (state[0] == LocalSongState.DOWNLOADED && state[1] == LocalSongState.DOWNLOADING) {
				int pressProgress = getPressbar(song.getYurl(), song.getBurl());
				int progress;
				if (pressProgress != 0 && pressProgress > 0) {
					progress = 50 + pressProgress / 2;
				} else {
					progress = 50;
				}
				holder.btnOperate.setText(progress + "%");
				holder.btnOperate.setBackgroundResource(R.drawable.btn_downloadings);
			} else if (state[0] == LocalSongState.DOWNLOADING && state[1] == LocalSongState.DOWNLOADED) {
				// 按钮保持原样
			} else if (state[0] == LocalSongState.DOWNLOADING && state[1] == LocalSongState.DOWNLOADING) {
				// Both downloading: each part contributes half its own progress, so 60 and 20 give
				// 30 + 10 = 40%. Integer division truncates each half separately, so 1 and 1 give
				// 0%.
				int yuanProgress = getSingPressbar(song.getYurl());
				int pressProgress = 0;
				if (yuanProgress != 0 && yuanProgress > 0) {
					pressProgress = yuanProgress / 2;
				} else {
					pressProgress += 0;
				}
				int banProgress = getSingPressbar(song.getBurl());
				if (banProgress != 0 && banProgress > 0) {
					pressProgress += banProgress / 2;
				} else {
					pressProgress += 0;
				}
				holder.btnOperate.setText(pressProgress + "%");
				holder.btnOperate.setBackgroundResource(R.drawable.btn_downloadings);
			}
		} else {
			// Selected row in normal mode: swaps the operate button for the two sing buttons.
			if (!free) {
				holder.btnOriginalSing.setVisibility(View.VISIBLE);
				holder.btnChangeSing.setVisibility(View.VISIBLE);
				holder.btnOperate.setVisibility(View.GONE);
				holder.btnOriginalSing.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Constants.hasLogin()) {
							// Permission "1" marks a member-only song. Only users whose ismember
							// is 1 may record it; others get the buy-VIP prompt.
							if ("1".equals(song.getPermission())) {
								if (Constants.userInfo.getIsmember() == 1) {
									SongsRecordActivity.record(activity, song);
								} else {
									activity.showBuyVipAction(activity.getString(R.string.n_is_member_only_function, song.getName()));
								}
							} else {
								SongsRecordActivity.record(activity, song);
							}
						} else {
							openLogin();
						}
					}
				});
				holder.btnChangeSing.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Constants.hasLogin()) {
							// The lyric editor opens only when canEdit is true, behind the same
							// member gate as recording; otherwise a toast says the lyrics can't be
							// edited.
							if (song.canEdit()) {
								if ("1".equals(song.getPermission())) {
									if (Constants.userInfo.getIsmember() == 1) {
										Intent intent = new Intent(activity, SongsModifyLrcActivity.class);
										intent.putExtra("song", song);
										activity.startActivity(intent);
									} else {
										activity.showBuyVipAction(activity.getString(R.string.n_is_member_only_function, song.getName()));
									}
								} else {
									Intent intent = new Intent(activity, SongsModifyLrcActivity.class);
									intent.putExtra("song", song);
									activity.startActivity(intent);
								}
							} else {
								activity.showToast(R.string.cannot_edit_lrc_of_this_kind);
							}
						} else {
							openLogin();
						}
					}
				});
			} else {
				// Free mode: only the original-sing button gets a listener, and it leads to the
				// lyric editor through the same checks as change-sing above.
				holder.btnOriginalSing.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Constants.hasLogin()) {
							if (song.canEdit()) {
								if ("1".equals(song.getPermission())) {
									if (Constants.userInfo.getIsmember() == 1) {
										Intent intent = new Intent(activity, SongsModifyLrcActivity.class);
										intent.putExtra("song", song);
										activity.startActivity(intent);
									} else {
										activity.showBuyVipAction(activity.getString(R.string.n_is_member_only_function, song.getName()));
									}
								} else {
									Intent intent = new Intent(activity, SongsModifyLrcActivity.class);
									intent.putExtra("song", song);
									activity.startActivity(intent);
								}
							} else {
								activity.showToast(R.string.cannot_edit_lrc_of_this_kind);
							}
						} else {
							openLogin();
						}
					}
				});
			}
		}

		// 如果是本地部分
		if (isLocalSong) {
			// Returning true consumes the long press, so no normal click follows, even when no
			// listener is set.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						listener.onLongClicked(position, song);
					}
					return true;
				}
			});
		}

		return convertView;
	}

	private void openLogin() {
		activity.openLogin();
	}

	/**
	 * Acts on the states captured at the last bind. When both are NONE it starts a download; when
	 * either part is DOWNLOADED it selects the song. Any other pair, such as both downloading,
	 * does nothing.
	 */
	private void onOperateButtonClicked(ViewHolder holder) {
		if (holder.state[0] == LocalSongState.NONE && holder.state[1] == LocalSongState.NONE) {
			if (Constants.hasLogin()) {

				// Names containing 清唱 are gated. Members may download any of them, non-members
				// only the one named exactly 清唱1分钟, and everyone else gets the buy-VIP prompt.
				int result = holder.song.getName().indexOf("清唱");
				if (result == -1) {
					LocalSong4RecordManager.getInstance().downloadSong(holder.song);
					// Triggers a redraw so getView picks up the new download state for this row.
					notifyDataSetChanged();
				} else {// 清唱歌曲
					if (Constants.userInfo.getIsmember() == 1) {
						LocalSong4RecordManager.getInstance().downloadSong(holder.song);
						notifyDataSetChanged();
					} else {
						if (holder.song.getName().equals("清唱1分钟")) {
							LocalSong4RecordManager.getInstance().downloadSong(holder.song);
							notifyDataSetChanged();
						} else {
							activity.showBuyVipAction(activity.getString(R.string.n_is_member_only_function, holder.song.getName()));
						}
					}
				}
			} else {
				openLogin();
			}
		} else if (holder.state[0] == LocalSongState.DOWNLOADED || holder.state[1] == LocalSongState.DOWNLOADED) {
			Song4Record song = holder.song;
			// Stored before any branching, so even a path that opens another screen or a prompt
			// leaves this song selected.
			selectedSong = song;
			int result = song.getName().indexOf("清唱");
			if (free) {
				if (Constants.hasLogin()) {
					if (song.canEdit()) {
						if ("1".equals(song.getPermission())) {
							if (Constants.userInfo.getIsmember() == 1) {
								Intent intent = new Intent(activity, SongsModifyLrcActivity.class);
								intent.putExtra("song", song);
								activity.startActivity(intent);
							} else {
								activity.showBuyVipAction(activity.getString(R.string.n_is_member_only_function, song.getName()));
							}
						} else {
							Intent intent = new Intent(activity, SongsModifyLrcActivity.class);
							intent.putExtra("song", song);
							activity.startActivity(intent);
						}
					} else {
						activity.showToast(R.string.cannot_edit_lrc_of_this_kind);
					}
				} else {
					openLogin();
				}
			} else {
				// A song whose name contains the marker goes straight to the lyric editor through
				// the usual checks. Any other song is only redrawn, so its row now shows the sing
				// buttons.
				if (result != -1) {
					if (Constants.hasLogin()) {
						if (song.canEdit()) {
							if ("1".equals(song.getPermission())) {
								if (Constants.userInfo.getIsmember() == 1) {
									Intent intent = new Intent(activity, SongsModifyLrcActivity.class);
									intent.putExtra("song", song);
									activity.startActivity(intent);
								} else {
									activity.showBuyVipAction(activity.getString(R.string.n_is_member_only_function, song.getName()));
								}
							} else {
								Intent intent = new Intent(activity, SongsModifyLrcActivity.class);
								intent.putExtra("song", song);
								activity.startActivity(intent);
							}
						} else {
							activity.showToast(R.string.cannot_edit_lrc_of_this_kind);
						}
					} else {
						openLogin();
					}
				} else {
					notifyDataSetChanged();
				}
			}

		}
	}

	/**
	 * Live list; callers fill it and then call notifyDataSetChanged.
	 */
	public List<Song4Record> getSongs() {
		return songs;
	}

	public void clearSelectedSong() {
		selectedSong = null;
	}

	/**
	 * Clears the songs and the selection without notifying; the caller must refresh.
	 */
	public void clearData() {
		songs.clear();
		selectedSong = null;
	}

	public boolean isLocalSong() {
		return isLocalSong;
	}

	/**
	 * Read in getView, so it takes effect only for rows bound after it is set.
	 */
	public void setLocalSong(boolean isLocal) {
		this.isLocalSong = isLocal;
	}

	public void setListener(ISongsHomeAdapterListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives long presses on local rows, with the bound position and song.
	 */
	public static interface ISongsHomeAdapterListener {
		public void onLongClicked(int wantedPosition, Song4Record song);
	}

	private class ViewHolder {
		int position;
		TextView tvSongName;
		TextView tvSingerName;
		Button btnOperate;
		Button btnOriginalSing;
		Button btnChangeSing;

		LocalSongState[] state;
		Song4Record song;

		public ViewHolder(View convertView) {
			tvSongName = (TextView) convertView.findViewById(R.id.tv_song_name);
			tvSingerName = (TextView) convertView.findViewById(R.id.tv_singer_name);
			btnOperate = (Button) convertView.findViewById(R.id.btn_operate);
			btnOriginalSing = (Button) convertView.findViewById(R.id.btn_original_sing);
			btnChangeSing = (Button) convertView.findViewById(R.id.btn_change_sing);

			// Lets code that holds only the operate button reach its holder.
			btnOperate.setTag(this);
		}
	}
}
