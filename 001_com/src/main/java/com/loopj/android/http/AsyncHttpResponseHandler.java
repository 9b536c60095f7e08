package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives a request's outcome on the looper of the thread that made the handler (the main
 * looper where that thread has none): onPreExecute, onStart, then onSuccess or onFailure, then
 * onFinish. After cancle() nothing more reaches it.
 */
public class AsyncHttpResponseHandler {

	private final Handler handler;
	private volatile boolean cancled;

	public AsyncHttpResponseHandler() {
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	/** Called first, before onStart. */
	protected void onPreExecute() {
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(String content) {
	}

	public void onSuccess(int statusCode, String content) {
		onSuccess(content);
	}

	public void onFailure(Throwable error) {
	}

	public void onFailure(Throwable error, String content) {
		onFailure(error);
	}

	/** Stops every later callback of this request. */
	public void cancle() {
		cancled = true;
	}

	public boolean isCancled() {
		return cancled;
	}

	void sendStartMessage() {
		post(new Runnable() {
			public void run() {
				onPreExecute();
				if (!cancled) {
					onStart();
				}
			}
		});
	}

	void sendSuccessMessage(final int statusCode, final String content) {
		post(new Runnable() {
			public void run() {
				onSuccess(statusCode, content);
				if (!cancled) {
					onFinish();
				}
			}
		});
	}

	void sendFailureMessage(final Throwable error, final String content) {
		post(new Runnable() {
			public void run() {
				onFailure(error, content);
				if (!cancled) {
					onFinish();
				}
			}
		});
	}

	private void post(final Runnable r) {
		handler.post(new Runnable() {
			public void run() {
				if (!cancled) {
					r.run();
				}
			}
		});
	}
}
