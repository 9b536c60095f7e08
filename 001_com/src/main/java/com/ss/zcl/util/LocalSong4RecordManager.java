/*
 * Manages downloading and local state of the two mp3 files each Song4Record has, the yuan file and
 * the ban file, through the shared DownloadManager. Each file lives in its own
 * Constants.Directorys folder under a name derived only from its URL. The state methods ask
 * DownloadManager for both files' DownloadState and merge them. downloadSong saves the record and
 * queues both files, and cancelAndDelete undoes that. The constructor passes the manager's task
 * list to LocalSongState.DOWNLOADING, so that enum constant and DownloadManager share one list.
 */
package com.ss.zcl.util;

import com.ss.zcl.App;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.db.SongsDBManager;
import com.ss.zcl.model.Song4Record;
import com.ss.zcl.util.download.DownloadManager;
import com.ss.zcl.util.download.DownloadState;

import java.io.File;
import java.util.List;

import totem.util.StringUtil;

public class LocalSong4RecordManager {

	/**
	 * Created by getInstance on its first call and returned on every later call.
	 */
	private static LocalSong4RecordManager instance;

	private DownloadManager downloadManager;

	public static LocalSong4RecordManager getInstance() {
		if (instance == null) {
			instance = new LocalSong4RecordManager();
		}

		return instance;
	}

	public LocalSong4RecordManager() {
		downloadManager = DownloadManager.getInstance();
		// Only DOWNLOADING gets a task list here, so its clearYuanFile and clearBanFile remove
		// entries from the manager's own list.
		LocalSongState.DOWNLOADING.setDownloadTaskes(downloadManager.getDownloadTaskes());
	}

	/**
	 * DOWNLOADED needs both files finished and still on disk. DOWNLOADING needs one file
	 * downloading and the other downloading or finished. Every other case is NONE. For example,
	 * yuan DOWNLOADING with ban NONE gives NONE, and both DOWNLOADED with the ban file deleted
	 * also gives NONE.
	 */
	public LocalSongState getSongState(Song4Record song) {
		LocalSongState state;
		// 原曲
		DownloadState yuanState = downloadManager.getDownloadState(
				song.getYurl(), getYuanFilePath(song), song.getName());
		// 伴奏
		DownloadState banState = downloadManager.getDownloadState(
				song.getBurl(), getBanFilePath(song), song.getName());
		switch (yuanState) {
		case DOWNLOADING:// 正在下载原曲
			if (banState == DownloadState.DOWNLOADED) {
				state = LocalSongState.DOWNLOADING;
			} else if (banState == DownloadState.DOWNLOADING) {
				state = LocalSongState.DOWNLOADING;
			} else {
				state = LocalSongState.NONE;
			}
			break;
		case DOWNLOADED:// 已下载原曲
			if (banState == DownloadState.DOWNLOADED) {// 已下载伴奏
				// 是否有文件被删除
				if (!new File(getYuanFilePath(song)).exists()
						|| !new File(getBanFilePath(song)).exists()) {
					state = LocalSongState.NONE;
				} else {
					state = LocalSongState.DOWNLOADED;
				}
			} else if (banState == DownloadState.DOWNLOADING) {// 正在下载伴奏
				state = LocalSongState.DOWNLOADING;
			} else {
				state = LocalSongState.NONE;
			}
			break;

		case NONE:// 原曲 没下载
			state = LocalSongState.NONE;
			break;
		default:
			state = LocalSongState.NONE;
			break;
		}
		return state;
	}

	/**
	 * Takes the same inputs as getSongState, but index 0 holds the yuan state and index 1 the ban
	 * state. When yuan is NONE, or when ban is neither downloading nor finished, both entries are
	 * NONE.
	 */
	public LocalSongState[] getSongStates(Song4Record song) {
		LocalSongState[] state = new LocalSongState[2];
		// 原曲
		DownloadState yuanState = downloadManager.getDownloadState(
				song.getYurl(), getYuanFilePath(song), song.getName());
		// 伴奏
		DownloadState banState = downloadManager.getDownloadState(
				song.getBurl(), getBanFilePath(song), song.getName());
		switch (yuanState) {
		case DOWNLOADING:// 正在下载原曲
			if (banState == DownloadState.DOWNLOADED) {
				state[0] = LocalSongState.DOWNLOADING;
				state[1] = LocalSongState.DOWNLOADED;
			} else if (banState == DownloadState.DOWNLOADING) {
				state[0] = LocalSongState.DOWNLOADING;
				state[1] = LocalSongState.DOWNLOADING;
			} else {
				state[0] = LocalSongState.NONE;
				state[1] = LocalSongState.NONE;
			}
			break;
		case DOWNLOADED:// 已下载原曲
			if (banState == DownloadState.DOWNLOADED) {// 已下载伴奏
				// 是否有文件被删除
				if (!new File(getYuanFilePath(song)).exists()
						|| !new File(getBanFilePath(song)).exists()) {
					state[0] = LocalSongState.DOWNLOADED;
					state[1] = LocalSongState.NONE;
				} else {
					state[0] = LocalSongState.DOWNLOADED;
					state[1] = LocalSongState.DOWNLOADED;
				}
			} else if (banState == DownloadState.DOWNLOADING) {// 正在下载伴奏
				state[0] = LocalSongState.DOWNLOADED;
				state[1] = LocalSongState.DOWNLOADING;
			} else {
				state[0] = LocalSongState.NONE;
				state[1] = LocalSongState.NONE;
			}
			break;

		case NONE:// 原曲 没下载
			state[0] = LocalSongState.NONE;
			state[1] = LocalSongState.NONE;
			break;
		default:
			state[0] = LocalSongState.NONE;
			state[1] = LocalSongState.NONE;
			break;
		}
		return state;
	}

	/**
	 * Each enum constant exists once per process, so its progress and task list are shared by
	 * every song and caller that uses it.
	 */
	public enum LocalSongState {
		DOWNLOADED, DOWNLOADING, NONE;// 本地不存在
		private int progress;
		List<DownloadManager.DownloadTask> downloadTaskes;

		public List<DownloadManager.DownloadTask> getDownloadTaskes() {
			return downloadTaskes;
		}

		public void setDownloadTaskes(
				List<DownloadManager.DownloadTask> downloadTaskes) {
			this.downloadTaskes = downloadTaskes;
		}

		/** 从下载任务列表中移除原曲任务 */
		public boolean clearYuanFile(Song4Record song) {
			// The list must have been set first, or this loop throws NullPointerException.
			// Returning right after remove stops iteration over the changed list, so only the
			// first task whose URL equals the yuan URL is removed. False means no task matched.
			for (DownloadManager.DownloadTask task : downloadTaskes) {
				if (task.getData().getUrl().equals(song.getYurl())) {
					downloadTaskes.remove(task);
					return true;
				}
			}
			return false;
		}

		/** 从下载任务列表中移除伴奏任务 */
		public boolean clearBanFile(Song4Record song) {
			for (DownloadManager.DownloadTask task : downloadTaskes) {
				if (task.getData().getUrl().equals(song.getBurl())) {
					downloadTaskes.remove(task);
					return true;
				}
			}
			return false;
		}

		/** 下载进度 */
		public int getProgress() {
			return progress;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}
	}

	public void downloadSong(final Song4Record song) {
		// 保存到数据库
		SongsDBManager.getInstance().saveOrUpdate(song);
		downloadManager.download(song.getYurl(), getYuanFilePath(song),
				song.getName()
						+ App.getCurrentApp()
								.getString(R.string.original_song));
		downloadManager.download(song.getBurl(), getBanFilePath(song),
				song.getName()
						+ App.getCurrentApp().getString(
								R.string.accompany_song));
	}

	public boolean cancelAndDelete(Song4Record song) {
		// Steps run in this order: database row, files, download list rows, then live tasks.
		boolean ret_data = SongsDBManager.getInstance().deleteByIds(song.getId());// 清除本地索引库
		// 清除本地已下载文件 (before the download rows it looks the files up by are deleted)
		boolean ret_file = deleteDownloadFile(song);
		// 清除 下载列表 正在下载
		downloadManager.deleteByUrlAndPath(song.getYurl(),
				getYuanFilePath(song), song.getName() + App.getCurrentApp()
						.getString(R.string.original_song));
		downloadManager.deleteByUrlAndPath(song.getBurl(),
				getBanFilePath(song), song.getName() + App.getCurrentApp()
						.getString(R.string.accompany_song));

		cancelDownloadSong(song);// 清除 下载任务 正在下载
		// The results of the list-row deletion and the cancel are not used.
		return ret_data && ret_file;
	}

	/** 删除下载文件 */
	public boolean deleteDownloadFile(Song4Record song) {
		boolean ret_yuan = downloadManager.deleteDownloadFile(song.getYurl(),
				getYuanFilePath(song), song.getName() + App.getCurrentApp().getString(R.string.original_song));
		boolean ret_ban = downloadManager.deleteDownloadFile(song.getBurl(),
				getBanFilePath(song), song.getName() + App.getCurrentApp().getString(R.string.accompany_song));
		// Both deletions run, because each result is stored before && combines them.
		return ret_yuan && ret_ban;
	}

	/** 取消下载原曲和伴奏 */
	public boolean cancelDownloadSong(Song4Record song) {
		boolean ret_yuan = downloadManager.cancelTask(song.getYurl(),
				getYuanFilePath(song), song.getName() + App.getCurrentApp()
						.getString(R.string.original_song));
		boolean ret_ban = downloadManager.cancelTask(song.getBurl(),
				getBanFilePath(song), song.getName() + App.getCurrentApp()
						.getString(R.string.accompany_song));
		return ret_yuan && ret_ban;
	}

	public String getYuanFilePath(Song4Record song) {
		return Constants.Directorys.SONGS_YUAN + getFileName(song.getYurl());
	}

	public String getBanFilePath(Song4Record song) {
		return Constants.Directorys.SONGS_BAN + getFileName(song.getBurl());
	}

	public static String getFileName(String url) {
		// The name depends only on the URL, so songs sharing a URL share one file.
		return StringUtil.toMD5(url) + ".mp3";
	}
}
