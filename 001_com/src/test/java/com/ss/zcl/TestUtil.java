/*
 * Answer collects one reply from the app's HTTP client. Its await method repeatedly calls idle,
 * which advances the main looper a little and sleeps in real time so the server's threads can
 * reply. photo copies a PNG resource into the app's files directory.
 */
package com.ss.zcl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import zcl.server.AppServer;

/** Shared helpers of the tests: waiting for the app server stand-in's answers, a picture on the phone. */
public class TestUtil {

	/** A handler that keeps the answer and the looper it arrived on. */
	public static class Answer extends AsyncHttpResponseHandler {
		public volatile String content;
		public volatile Throwable error;
		public volatile boolean finished;
		public Looper looper;

		@Override
		public void onSuccess(int statusCode, String content) {
			this.content = content;
			// Records the looper the callback ran on, for checks of which thread delivered it.
			looper = Looper.myLooper();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			this.error = error;
			this.content = content;
			looper = Looper.myLooper();
		}

		@Override
		public void onFinish() {
			finished = true;
		}

		/** Runs the main looper until the answer is in. */
		public Answer await() {
			// Gives up after 10 s of real time and returns anyway, so content may still be null.
			long end = System.currentTimeMillis() + 10000;
			while (!finished && System.currentTimeMillis() < end) {
				idle(50);
			}
			return this;
		}
	}

	/** Runs the main looper for a moment of fake time, and lets the server's threads work. */
	public static void idle(long millis) {
		// 10 ms of fake time runs what is due, the sleep lets server threads post their replies,
		// and idle runs those replies without moving the clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A picture on the phone (the server's catalogue avatar, a real PNG). */
	public static File photo() throws IOException {
		// The nanoTime suffix gives each call its own file.
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo_" + System.nanoTime() + ".png");
		InputStream in = AppServer.class.getResourceAsStream("files/avatar_501.png");
		FileOutputStream out = new FileOutputStream(f);
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		out.close();
		in.close();
		return f;
	}
}
