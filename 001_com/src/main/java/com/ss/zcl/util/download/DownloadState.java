/*
 * Lists the three states getDownloadState reports; only DOWNLOADING receives the live task list,
 * from DownloadManager's constructor, and the others keep null.
 */
package com.ss.zcl.util.download;

import java.util.List;

public enum DownloadState {
    DOWNLOADING, DOWNLOADED, NONE;

    List<DownloadManager.DownloadTask> downloadTaskes;

    public List<DownloadManager.DownloadTask> getDownloadTaskes() {
        return downloadTaskes;
    }

    public void setDownloadTaskes(List<DownloadManager.DownloadTask> downloadTaskes) {
        this.downloadTaskes = downloadTaskes;
    }

}
