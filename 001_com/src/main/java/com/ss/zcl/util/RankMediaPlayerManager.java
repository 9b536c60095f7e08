/*
 * Plays one song at a time from a URL through a single MediaPlayer. It tracks whether the player
 * is prepared or paused, so a pause during asynchronous preparation stops playback from starting
 * automatically. Once prepared, it records a listen for the song id and reports completion or
 * failure to one listener, together with the caller's position. Typical order: construct, set a
 * listener, call shakePlay, then myPause or myResume as needed; myStop releases the player for
 * good.
 */
package com.ss.zcl.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.Toast;

import com.ss.zcl.R;

import totem.util.LogUtil;

public class RankMediaPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener{
	private Context context;
	private boolean isPrepared = false;
	private MediaPlayer shakeMediaPlayer;
	/**
	 * Both setters write this one field, so whichever was called last is the listener in use.
	 */
	private OnMediaPlayerManagerListener onMediaPlayerManagerListener;
	private String songId;
	/**
	 * Caller-supplied index, passed back unchanged in each listener callback.
	 */
	private int position;
	private int currentPlayPos;
	private boolean isPauseed = false;
	
	public RankMediaPlayerManager(Context context){
		this.context = context;
		shakeMediaPlayer = new MediaPlayer();
		shakeMediaPlayer.setOnPreparedListener(this);
		shakeMediaPlayer.setOnCompletionListener(this);
		shakeMediaPlayer.setOnSeekCompleteListener(this);
		shakeMediaPlayer.setOnErrorListener(this);
	}
	
	public void setOnMediaPlayerManagerListener(
			OnMediaPlayerManagerListener onMediaPlayerManagerListener) {
		this.onMediaPlayerManagerListener = onMediaPlayerManagerListener;
	}

	public void setOnMediaPlayerManagerFailListener(
			OnMediaPlayerManagerListener onMediaPlayerManagerFailListener) {
		this.onMediaPlayerManagerListener = onMediaPlayerManagerFailListener;
	}
	
	public void shakePlay(String playUrl, String songId, int position) {
		this.songId = songId;
		this.position = position;
		// Clears both flags for the new track before preparation begins.
		isPrepared = false;
		isPauseed = false;
		// An empty URL returns early: the previous track is not reset and nothing is prepared.
		if (!TextUtils.isEmpty(playUrl)) {
			if (shakeMediaPlayer != null) {
				try {
					// Resets the player before it gets a new data source; a reset failure is
					// logged and preparation still goes ahead.
					MediaPlayerUtil.reset(shakeMediaPlayer);
				} catch (Exception e) {
					LogUtil.w(e);
				}
			}
			// The Runnable is called when the data source or preparation fails, and routes that
			// failure to playFailed.
			MediaPlayerUtil.setDataSourceAndPrepare(shakeMediaPlayer, playUrl, new Runnable() {
				@Override
				public void run() {
					playFailed(shakeMediaPlayer);
				}
			});
		}
	}
	
	/**
	 * A pause before preparation finishes is remembered, so onPrepared does not start playback;
	 * myResume or the next shakePlay forgets it.
	 */
	public void myPause(){
		if (shakeMediaPlayer != null) {
			currentPlayPos = shakeMediaPlayer.getCurrentPosition();
			if( isPrepared ){
				
				shakeMediaPlayer.pause();
			}else{
				isPauseed = true;
			}
		}
	}
	
	public void myResume(){
		isPauseed = false;
		if (shakeMediaPlayer != null && isPrepared) {
			MediaPlayerUtil.start(shakeMediaPlayer);
		}
	}
	
	public void myStop(){
		if (shakeMediaPlayer != null) {
			MediaPlayerUtil.release(shakeMediaPlayer);
			shakeMediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			// Records the listen before playback starts; any exception here or in start shows the
			// play-error toast.
			ListenRecordManager.getInstance().addAListenRecord(songId);
			isPrepared = true;
			shakeMediaPlayer.getDuration();
			// Stays prepared but silent when myPause arrived before preparation finished.
			if( !isPauseed ){
				MediaPlayerUtil.start(shakeMediaPlayer);
			}
		} catch (Exception e) {
			LogUtil.w(e);
			Toast.makeText(context, context.getString(R.string.play_error), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if( onMediaPlayerManagerListener != null ){
			// Reports success with the position when the track plays to the end.
			onMediaPlayerManagerListener.onMediaPlayerManager(true, position);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		playFailed(mp);
		// Returning true marks the error as handled, so the player does not follow it with
		// onCompletion.
		return true;
	}
	
	private void playFailed(MediaPlayer mp) {
		Toast.makeText(context, context.getString(R.string.play_error), Toast.LENGTH_LONG).show();
		// Resets the player so it can take a new data source, then reports failure with the
		// position.
		MediaPlayerUtil.reset(mp);
		if( onMediaPlayerManagerListener != null ){
			onMediaPlayerManagerListener.onMediaPlayerManagerFail(false, position);
		}
	}
	public interface OnMediaPlayerManagerListener{
		void onMediaPlayerManager(boolean isSuccess, int position);
		void onMediaPlayerManagerFail(boolean isSuccess, int position);
	}
}
