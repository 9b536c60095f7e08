/*
 * Downloads a URL on its own thread into a temporary file named with the thread id. It then copies
 * that file to the destination, deletes the temporary and reports success or failure to an
 * optional listener on the download thread. cancel sets a flag under the thread's monitor and then
 * interrupts. Because the callback checks the flag under the same monitor, no result is reported
 * once cancel has returned. Any exception in downloading or copying is logged and reported as
 * false.
 */
package com.ss.zcl.util;

import com.ss.zcl.Constants;

import java.io.File;

import totem.util.DownloadUtils;
import totem.util.FileUtil;
import totem.util.LogUtil;

public class LoadLrcThread extends Thread {
	private String url;
	private LoadLrcListener listener;
	private File dstLrcFile;
	private boolean isCanceled = false;
	
	public LoadLrcThread(File dstLrcFile, String url) {
		this.dstLrcFile = dstLrcFile;
		this.url = url;
	}
	
	public void cancel() {
		synchronized (this) {
			isCanceled = true;
		}
		interrupt();
	}
	
	@Override
	public void run() {
		try {
			// 每个下载线程使用各自的临时文件
			File tempFile = new File(Constants.Directorys.LRC_TEMP+"temp"+getId());
			Util.mkParentDirectories(tempFile);
			DownloadUtils.download(url,
					tempFile, false, null);
			FileUtil.copy(tempFile,
					dstLrcFile);
			tempFile.delete();
			LogUtil.d("下载歌词成功");
			synchronized (this) {
				if (!isCanceled && listener != null) {
					listener.onLoadOver(true);
				}
			}
		} catch (Exception e) {
				LogUtil.w(e);
			LogUtil.d("下载歌词失败");
			synchronized (this) {
				if (!isCanceled && listener != null) {
					listener.onLoadOver(false);
				}
			}
		}
	}
	
	public void setListener(LoadLrcListener listener) {
		this.listener = listener;
	}
	
	public interface LoadLrcListener {
		/**
		 * 下载完成 (在下载线程中回调)
		 * @param result 是否下载成功
		 */
		void onLoadOver(boolean result);
	}
}
