/*
 * Wraps the shared DownloadManager instance, storing each app at a path built from the download
 * directory constant plus the given name, and either queries or starts a download for it.
 */
package com.ss.zcl.util;

import com.ss.zcl.Constants;
import com.ss.zcl.util.download.DownloadManager;
import com.ss.zcl.util.download.DownloadState;

/**
 * app下载管理器
 */
public class AppDownloadManager {

    private DownloadManager mDownloadManager;

    public AppDownloadManager() {
        mDownloadManager = getInstants();
    }

    /**
     * Plain concatenation, so name becomes a file inside the directory only if the constant ends
     * with a separator.
     */
    public static String cachePath(String name) {
        return Constants.Directorys.DOWNLOAD_APP + name;
    }

    private DownloadManager getInstants() {
        return DownloadManager.getInstance();
    }

    public DownloadState downloadState(String downloadUrl, String name) {
        return mDownloadManager.getDownloadState(downloadUrl, cachePath(name), name);
    }

    public void download(String downloadUrl, String name) {
        mDownloadManager.download(downloadUrl, cachePath(name), name);

    }
}
