/*
 * Lazily created singleton that loads three sound effects from assets into a single SoundPool at
 * construction. Each play method replays its sound at full volume, once, at normal speed.
 */
package com.ss.zcl.util;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ss.zcl.App;

import java.io.File;
import java.io.IOException;

/**
 * 音效管理器
 */
public class SoundManager {

	/** 单例 */
	private static SoundManager instance;

	/** 创建多媒体对象 */
	private final SoundPool sp;

	/** 音频ID：Weibo列表刷新 */
	private final int musicIdWeiboRefresh;

	/** 摇一摇获取钱币 */
	private final int musicIdGetCoin;

	private final int mShake;

	private SoundManager() {
		// Up to 10 streams at once on the music stream. The third argument is the sample-rate
		// quality.
		sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		musicIdWeiboRefresh = loadRes("audio" + File.separator
				+ "msgcome.wav");
		musicIdGetCoin = loadRes("audio" + File.separator
				+ "shake_sound_coin.wav");
		mShake = loadRes("audio" + File.separator
				+ "shake_sound_male.mp3");

	}

	/**
	 * @return 获取管理器实例
	 */
	public static SoundManager getInstance() {
		// The first call creates the pool and loads all three sounds. Later calls reuse it.
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/**
	 * 播放微博列表刷新音效
	 */
	public void playWeiboRefresh() {
		sp.play(musicIdWeiboRefresh, 1, // 左声道音量
				1, // 右声道音量
				0, // 同声道播放优先权
				0, // 循环次数：0-不循环
				1); // 播放速率
	}
	
	public void playGetCoin(){
		sp.play(musicIdGetCoin, 1, // 左声道音量
				1, // 右声道音量
				0, // 同声道播放优先权
				0, // 循环次数：0-不循环
				1); // 播放速率
	}
	
	public void shake() {
		sp.play(mShake, 1, // 左声道音量
				1, // 右声道音量
				0, // 同声道播放优先权
				0, // 循环次数：0-不循环
				1); // 播放速率
	}
	
	/**
	 * Loads the asset at the path under assets/ with priority 1, using the file's offset and
	 * length within the APK. Returns the SoundPool sound id, or 0 if the asset can't be opened.
	 */
	private int loadRes(String resname){
		int id = 0;
		try {
			App app = App.getCurrentApp();
			AssetFileDescriptor assetFileDecriptor = app.getAssets().openFd(
					resname);
			id = sp
					.load(assetFileDecriptor.getFileDescriptor(),
							assetFileDecriptor.getStartOffset(),
							assetFileDecriptor.getLength(), 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return id;
		
	}
}
