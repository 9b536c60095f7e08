/*
 * Plays one audio URL at a time with a MediaPlayer and reports each state change to an IListener.
 * The listener must be set first, because startPlay, stopPlay and pause call it without a null
 * check. startPlay always stops the previous player, then prepares the new one asynchronously.
 * isPlaying records whether sound is wanted, and hasPrepared records whether preparation finished.
 * A pause or resume that arrives before onPrepared only flips isPlaying, and onPrepared starts
 * playback only if it is still true. Errors and completion both end in stopPlay, which releases
 * the player.
 */
package com.ss.zcl.util;

import android.media.MediaPlayer;
import android.text.TextUtils;

import totem.util.LogUtil;

/**
 * 首页播放地址管理
 */

public class HomeMediaPlayManager {

	private MediaPlayer mp;
	
	private String playingUrl;

	private boolean isPlaying = false;
	private boolean hasPrepared = false;
	private IListener listener;
	
	/**
	 * 开始播放  播放前会先停止播放
	 * @param url  播放url
	 */
	public void startPlay(final String url, final String worksid) {
		stopPlay();
		playingUrl = url;
		if (!TextUtils.isEmpty(url)) {
			try {
				mp = new MediaPlayer();

				mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						playFailed();
						
						return true;
					}
				});
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// 播放结束
						stopPlay();
						listener.onCompletion(true);
					}
				});
				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						// A listen is recorded each time preparation finishes, even if a pause
						// means playback will not start.
						ListenRecordManager.getInstance().addAListenRecord(worksid);
						listener.onPrepared();
						try {
							hasPrepared = true;
							if (isPlaying) {
								//启动前如果被取消则不进行播放
								MediaPlayerUtil.start(mp);
							}
						} catch (Exception e) {
							LogUtil.w(e);
						}
					}
				});
				
				// Both flags are set before preparation begins, so onPrepared starts playback
				// unless pause ran in between.
				hasPrepared = false;
				listener.onPrepare();
				isPlaying = true;
				// The Runnable sends a data-source or prepare failure through playFailed, the same
				// path as onError.
				MediaPlayerUtil.setDataSourceAndPrepare(mp, url,
						new Runnable() {
							@Override
							public void run() {
								playFailed();
							}
						});
			
			} catch (Exception e) {
				LogUtil.w(e);
			}
		}
	}

	/**
	 * onError is reported only while playback is wanted. A failure after pause yields just onStop
	 * and then onCompletion(false).
	 */
	private void playFailed() {
		if (isPlaying) {
			listener.onError();
		}
		stopPlay();
		listener.onCompletion(false);
	}

	/**
	 * Starts from scratch for the first list item, when no player exists, or when the url differs.
	 * Otherwise it resumes the current player, or, while that player is still preparing, re-sends
	 * onPrepare and leaves the start to onPrepared.
	 */
	public void resumeOrStart(String url, String worksId, boolean isListFirstItem) {
		if (isListFirstItem
				|| mp == null
				|| playingUrl == null
				|| !playingUrl.equals(url)) {
			startPlay(url, worksId);
		} else {
			try {
				if (!isPlaying) {
					isPlaying = true;
					if (hasPrepared) {
						MediaPlayerUtil.start(mp);
					} else {
						listener.onPrepare();
					}
				}
			} catch (Exception e) {
				LogUtil.w(e);
			}
		}
	}
	/**
	 * 停止播放
	 */
	public void stopPlay() {
		LogUtil.d(this,"stopPlay");
		playingUrl = null;
		isPlaying = false;
		hasPrepared = false;
		listener.onStop();
		try {
			if (mp != null) {
				MediaPlayerUtil.release(mp);
				mp = null;
			}
		} catch (Exception e) {
			LogUtil.w(e);
		}
	}
	/**
	 * 暂停播放
	 */
	public void pause() {
		LogUtil.d(this,"pause");
		isPlaying = false;
		listener.onPause();
		try {
			// Before preparation only the flag changes, since the player has nothing to pause yet.
			if (mp != null && hasPrepared) {
				mp.pause();
			}
		} catch (Exception e) {
			LogUtil.w(e);
		}
	}
	
	public MediaPlayer getMp() {
		return mp;
	}
	
	public boolean isPlaying() {
		return isPlaying;
	}
	
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
	
	public interface IListener {
		/**
		 * 播放准备
		 */
		void onPrepare();
		/**
		 * 播放完毕
		 * @param isAuto 是否正常自动播放
		 */
		void onCompletion(boolean isAuto);
		/**
		 * 暂停播放 (此时并未停止播放)
		 */
		void onPause();
		/**
		 * 停止播放 
		 */
		void onStop();
		/**
		 * 缓冲及播放失败
		 */
		void onError();
		/**
		 * 播放准备结束
		 */
		void onPrepared();
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}
}
