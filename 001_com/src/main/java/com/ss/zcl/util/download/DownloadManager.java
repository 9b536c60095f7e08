/*
 * Runs file downloads on a pool of five threads, keeps the list of live tasks and records each
 * download in the database through DownloadDBManager. download looks up or creates the record,
 * then either reports an existing file at once or starts a DownloadTask. The task transfers on a
 * pool thread and posts its completion work to the handler's thread: marking the record, updating
 * the database, broadcasting and leaving the list. The handler also sends a periodic progress
 * broadcast while downloads run and a refresh broadcast once the list empties. The task list is
 * shared with the DOWNLOADING state.
 */
package com.ss.zcl.util.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ss.zcl.App;
import com.ss.zcl.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import totem.util.DownloadUtils;
import totem.util.LogUtil;

public class DownloadManager {

    public static final String BROADCAST_DOWNLOAD_COMPLETED = "com.ss.zcl.util.download.DownloadManager.download_completed";

    public static final String BROADCAST_DOWNLOAD_PROGRESS = "com.ss.zcl.util.download.DownloadManager.download_progress";
    
    public static final String BROADCAST_DOWNLOAD_REFRESH = "com.ss.zcl.util.download.DownloadManager.download_refresh";

    private static DownloadManager instance;

    private List<DownloadTask> downloadTaskes = new ArrayList<DownloadTask>();

    /**
     * At most five downloads run at once; the rest wait in the pool's queue but are already in the
     * task list, so they count as downloading.
     */
    private ExecutorService fixedExecutorService = Executors.newFixedThreadPool(5);

	/**
	 * Message 0 reschedules itself every 1500 ms, and each tick sends one progress broadcast.
	 * Message 1 stops it and sends the refresh broadcast once no task is left.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				sendDownloadProgress();
				handler.sendEmptyMessageDelayed(0, 1500);
			} else if (msg.what == 1 && downloadTaskes.isEmpty()) {
				handler.removeMessages(0);
				sendDownloadRefresh();
			}
		}
	};

    private DownloadDBManager dbManager = DownloadDBManager.getInstance();

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {
        // Hands the same list object to the enum, so DOWNLOADING sees tasks added and removed
        // here; after setDownloadTaskes the two can refer to different lists, which cancelAllTasks
        // checks for.
        DownloadState.DOWNLOADING.setDownloadTaskes(downloadTaskes);
    }

    public List<DownloadTask> getDownloadTaskes() {
        return downloadTaskes;
    }

    public void setDownloadTaskes(List<DownloadTask> downloadTaskes) {
        this.downloadTaskes = downloadTaskes;
    }

    /**
     * DOWNLOADED needs a record flagged done and the file still on disk; otherwise a task with the
     * same URL and path gives DOWNLOADING. For example, a finished record whose file was deleted
     * returns NONE when no task runs.
     */
    public DownloadState getDownloadState(String url, String filePath, String name) {
        DownloadState state = DownloadState.NONE;
        DownloadData data = dbManager.findByUrlAndPath(url, filePath);
        if (data != null && data.isDownloaded() && new File(data.getFilePath()).exists()) {
            state = DownloadState.DOWNLOADED;
        } else {
        	DownloadTask task = isDownloading(url, filePath, name);
            if (task != null){
            	state = DownloadState.DOWNLOADING;
            } else {
            	state = DownloadState.NONE;
            }
        }
        return state;
    }

    public boolean isDownloaded(String url, String filePath) {
        boolean result = false;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filePath)) {
            DownloadData data = dbManager.findByUrlAndPath(url, filePath);
            if (data != null) {
                result = data.isDownloaded();
            }
        } else {
            LogUtil.w("url or filepath is empty");
        }
        return result;
    }
    
    public void cancelAllTasks() {
    	LogUtil.i("cancelAllTasks");
    	synchronized (downloadTaskes) {
    		// Walks from the end so removing index i leaves the lower indexes still to visit
    		// unchanged.
    		for (int i = downloadTaskes.size() - 1; i >= 0; i--) {
    			DownloadTask task = downloadTaskes.remove(i);
    			task.cancel();
    			// the state usually shares this list, so the task is already gone from it
    			List<DownloadTask> stateTaskes = DownloadState.DOWNLOADING.getDownloadTaskes();
    			if (stateTaskes != downloadTaskes) {
    				stateTaskes.remove(i);
    			}
    		}
    	}
    	// Message 1 finds the list empty, stops the progress ticks and sends the refresh
    	// broadcast.
    	handler.sendEmptyMessage(1);
	}
    
    public boolean cancelTask(String url, String filePath,String name) {
    	synchronized (downloadTaskes) {
    		// Unlike findTask this also matches the name. A cancelled task posts nothing when its
    		// transfer returns, so removal here is how it leaves the list.
    		for (int i = downloadTaskes.size() - 1; i >= 0; i--) {
    			DownloadTask task = downloadTaskes.get(i);
    			DownloadData data = task.getData();
    			if (data.getUrl().equals(url) && data.getFilePath().equals(filePath) && data.getName().equals(name)) {
    				task.cancel();
    				downloadTaskes.remove(i);
    				handler.sendEmptyMessage(1);
    				return true;
    			}
    		}
		}
    	return false;
	}

    /**
     * 返回值：下载的文件是否删除成功
     */
    public boolean deleteDownloadFile(String url, String filePath, String name) {
        // Removes only the file at the stored path; the database row stays, and a missing record
        // gives false.
        boolean result = false;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filePath)) {
            DownloadData data = dbManager.findByUrlAndPath(url, filePath);
            if (data != null) {
                File file = new File(data.getFilePath());
                result = file.delete();
            }
        } else {
            LogUtil.w("url or filepath is empty");
        }
        return result;
    }
    
    public boolean deleteByUrlAndPath(String url, String filePath, String name) {
		return dbManager.deleteByUrlAndPath(url, filePath, name);
	}

	/**
	 * Builds a throwaway record only to reuse findTask, which compares URL and path, so the name
	 * set here plays no part in the match.
	 */
	public DownloadTask isDownloading(String url, String filePath, String name) {
        DownloadTask task = null;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filePath)) {
            DownloadData data = new DownloadData();
            data.setDownloaded(false);
            data.setFilePath(filePath);
            data.setUrl(url);
            data.setName(name);
            task = findTask(data);
        } else {
            LogUtil.w("url or filepath is empty");
        }
        return task;
    }

    public void download(String url, String filePath, String name) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filePath)) {
            DownloadData data = dbManager.findByUrlAndPath(url, filePath);
            // A stored record means the file may be partly written, so the task appends; a new
            // record starts the file afresh.
            boolean append = false;
            if (data == null) {
                append = false;
                data = new DownloadData();
                data.setDownloaded(false);
                data.setFilePath(filePath);
                data.setUrl(url);
                data.setName(name);
                dbManager.save(data);
            } else {
                append = true;
                data.setName(name);
                dbManager.update(data);
            }
            // A record flagged done whose file is gone falls through and is downloaded again in
            // append mode.
            if (data.isDownloaded() && new File(filePath).exists()) {
                LogUtil.d("已经下载了" + data);
                sendDownloadCompleteBroadcast(data, true);
            } else if (findTask(data) == null) {
                LogUtil.d("开始下载" + data);
                createNewTask(data, append);
            } else {
                LogUtil.d("存在相同的任务" + data);
            }
        } else {
            LogUtil.w("url or filepath is empty");
        }
    }

    public class DownloadTask implements Runnable {

        /**
         * Written by cancel on the caller's thread and read by the listener on the pool thread, so
         * both go through the task's monitor.
         */
        private boolean isCanceled = false;

        private DownloadData data;

        private boolean append;

        public DownloadTask(DownloadData data, boolean append) {
            this.data = data;
            this.append = append;
        }

        public void cancel() {
            synchronized (this) {
                isCanceled = true;
            }
        }

        public DownloadData getData() {
            return data;
        }

        public void setData(DownloadData data) {
            this.data = data;
        }

        public void run() {
            try {
            	// Starts the progress ticks when the task begins on a pool thread, not when it is
            	// queued.
            	post_time(null);
                // Blocks until the transfer ends, polling isCanceled; progress changes only the
                // in-memory record, and the database sees it at completion.
                DownloadUtils.download(data.getUrl(), new File(data.getFilePath()),
                        append, new DownloadUtils.DownloadListener() {

                            public boolean isCanceled() {
                                synchronized (DownloadTask.this) {
                                    return isCanceled;
                                }
                            }

                            public void downloading(int p) {
                            	data.setProgress(p);
                            }

                            public void downloaded() {

                            }
                        });
                // A cancelled task posts nothing, so no completion broadcast is sent and the
                // record is not flagged done.
                synchronized (DownloadTask.this) {
                    if (!isCanceled) {
                        // Posted so the database and the task list change on the handler's thread
                        // rather than the pool thread.
                        post(new Runnable() {
                            public void run() {
                                data.setDownloaded(true);
                                dbManager.update(data);
                                sendDownloadCompleteBroadcast(data, true);
                                downloadTaskes.remove(DownloadTask.this);
                            }
                        });
                    }
                }
            } catch (final Exception e) {
                LogUtil.w(e);
                synchronized (DownloadTask.this) {
                    if (!isCanceled) {
                        // On failure the record stays undownloaded, so a later download call finds
                        // it and resumes in append mode.
                        post(new Runnable() {
                            public void run() {
                                sendDownloadCompleteBroadcast(data, false);
                                downloadTaskes.remove(DownloadTask.this);
                            }
                        });
                    }
                }

            }

        }

    }

    private void createNewTask(DownloadData data, boolean append) {
        DownloadTask task = new DownloadTask(data, append);
        task.setData(data);
        // Added before submitting so findTask sees the task at once, even while it waits for a
        // free thread.
        downloadTaskes.add(task);
        fixedExecutorService.submit(task);
    }

    /**
     * Returns the first task with the same URL and path, or null when none matches.
     */
    private DownloadTask findTask(DownloadData data) {
        DownloadTask result = null;
        for (DownloadTask task : downloadTaskes) {
            if (task.getData().isSameData(data)) {
                result = task;
                break;
            }
        }
        return result;
    }
    
    private void post(Runnable runnable) {
    	handler.post(runnable);
    }
    
    private void post_time(Runnable runnable) {
    	// Each call starts its own chain of message 0 ticks; removeMessages(0) in the handler
    	// clears every chain at once.
    	handler.sendEmptyMessage(0);
    }

    private void sendDownloadProgress() {
    	App app = App.getCurrentApp();
        Intent broadcast = new Intent(BROADCAST_DOWNLOAD_PROGRESS);
        app.sendBroadcast(broadcast);
    }
    
    private void sendDownloadRefresh() {
    	App app = App.getCurrentApp();
    	Intent broadcast = new Intent(BROADCAST_DOWNLOAD_REFRESH);
    	app.sendBroadcast(broadcast);
    }
    
    private void sendDownloadCompleteBroadcast(DownloadData data, boolean downloadSuccess) {
    	LogUtil.d("downloadSuccess = " + downloadSuccess);
    	LogUtil.d("data = " + data);
    	App app = App.getCurrentApp();
    	if (!downloadSuccess) {
    		// A failure also shows a short toast with the record's name before the broadcast.
    		Toast.makeText(app, app.getString(R.string.download_failed_, data.getName()), Toast.LENGTH_SHORT).show();
    	}
    	Intent broadcast = new Intent(BROADCAST_DOWNLOAD_COMPLETED);
        broadcast.putExtra("success", downloadSuccess);
        broadcast.putExtra("DownloadData", data);
        app.sendBroadcast(broadcast);
        // the finished task leaves the list after this call, so message 1 checks for an empty list when handled
        handler.sendEmptyMessage(1);
    }
}
