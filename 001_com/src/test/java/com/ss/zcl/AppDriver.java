package com.ss.zcl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as Android would under Robolectric: the activities and services it starts are
 * created and resumed in turn, finished ones are destroyed and hand their result back, and the
 * main looper's clock moves on while the app server stand-in answers on its own threads.
 */
public class AppDriver {

	/** A condition to wait for. */
	public interface Until {
		boolean done();
	}

	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final int requestCode;
		/** Paused, and mostly stopped, under a newer screen (the top one is resumed). */
		boolean paused;
		boolean stopped;

		Screen(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}
	}

	private final List<Screen> stack = new ArrayList<Screen>();
	private final List<Service> services = new ArrayList<Service>();
	/** Requests to activities outside the app (camera, gallery, cropper, market), with who asked. */
	private final List<Object[]> outside = new ArrayList<Object[]>();
	/** The latest top screen, through which starts are still read when every screen has closed. */
	private Activity last;

	/** Starts the app from its launcher activity. */
	public static AppDriver launch(Class<? extends Activity> launcher) {
		AppDriver d = new AppDriver();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(RuntimeEnvironment.getApplication(), launcher);
		d.open(intent, -1);
		return d;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** The topmost open activity of that class, or null. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T find(Class<T> cls) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).controller.get();
			if (cls.isInstance(a)) {
				return (T) a;
			}
		}
		return null;
	}

	/** Lets time pass (fake clock on the main looper, real time for the server) until done. */
	public boolean runUntil(Until until, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			step();
			if (until.done()) {
				return true;
			}
		}
		return false;
	}

	/** Lets time pass for the given real milliseconds. */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	public boolean waitFor(final Class<? extends Activity> cls, long timeoutMillis) {
		return runUntil(new Until() {
			public boolean done() {
				return cls.isInstance(top());
			}
		}, timeoutMillis);
	}

	private void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		startWhatWasStarted();
		closeFinished();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void startWhatWasStarted() {
		Application app = RuntimeEnvironment.getApplication();
		Activity top = top();
		if (top != null) {
			last = top;
		}
		if (last != null) {
			// every start is recorded here, by an activity or by the application, with its request code
			ShadowActivity.IntentForResult started = shadowOf(last).getNextStartedActivityForResult();
			if (started != null && started.intent.getComponent() == null) {
				outside.add(new Object[] { started, top });
				return;
			}
			if (started != null) {
				open(started.intent, started.requestCode);
				return;
			}
		}
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			startService(service);
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			for (Service s : services) {
				if (cls.isInstance(s)) {
					s.onStartCommand(intent, 0, services.size());
					return;
				}
			}
			Service s = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
			services.add(s);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (bringBack(cls, intent)) {
				return;
			}
			Activity below = top();
			if (below != null) {
				stack.get(stack.size() - 1).controller.pause();
				stack.get(stack.size() - 1).paused = true;
			}
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.add(new Screen(c, requestCode));
			c.setup();
			if (below != null && !below.isFinishing()) {
				Screen b = screenOf(below);
				b.controller.stop();
				b.stopped = true;
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The launch flags the app uses: CLEAR_TOP closes what stands above an open instance, which
	 * SINGLE_TOP then reuses; SINGLE_TOP reuses the top one; REORDER_TO_FRONT brings an open one up.
	 */
	private boolean bringBack(Class<? extends Activity> cls, Intent intent) {
		int flags = intent.getFlags();
		int at = -1;
		for (int i = stack.size() - 1; i >= 0 && at < 0; i--) {
			if (cls.isInstance(stack.get(i).controller.get()) && !stack.get(i).controller.get().isFinishing()) {
				at = i;
			}
		}
		boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		boolean reorder = (flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0;
		if (at < 0 || !(clearTop || reorder || singleTop && at == stack.size() - 1)) {
			return false;
		}
		Screen found = stack.get(at);
		if (at == stack.size() - 1 && (singleTop || reorder)) {
			found.controller.pause().newIntent(intent).resume();
			return true;
		}
		if (reorder && !clearTop) {
			stack.remove(at);
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).controller.pause().stop();
				stack.get(stack.size() - 1).paused = true;
				stack.get(stack.size() - 1).stopped = true;
			}
			stack.add(found);
		} else {
			while (stack.size() > at + 1) {
				takeDown(stack.remove(stack.size() - 1));
			}
			if (clearTop && !singleTop) {
				stack.remove(at);
				takeDown(found);
				return false;
			}
		}
		found.controller.newIntent(intent).restart().resume();
		found.paused = false;
		found.stopped = false;
		return true;
	}

	/** Destroys a screen from the state it is in: resumed on top, or paused (and mostly stopped) below. */
	private static void takeDown(Screen s) {
		if (!s.paused) {
			s.controller.pause();
		}
		if (!s.stopped) {
			s.controller.stop();
		}
		s.controller.destroy();
	}

	private Screen screenOf(Activity a) {
		for (Screen s : stack) {
			if (s.controller.get() == a) {
				return s;
			}
		}
		return null;
	}

	private void closeFinished() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen s = stack.get(i);
			Activity a = s.controller.get();
			if (!a.isFinishing()) {
				continue;
			}
			boolean wasTop = i == stack.size() - 1;
			stack.remove(i);
			takeDown(s);
			if (i > 0 && s.requestCode >= 0) {
				ShadowActivity child = shadowOf(a);
				shadowOf(stack.get(i - 1).controller.get()).receiveResult(a.getIntent(), child.getResultCode(),
						child.getResultIntent());
			}
			if (wasTop && !stack.isEmpty()) {
				Screen below = stack.get(stack.size() - 1);
				if (!below.controller.get().isFinishing()) {
					below.controller.restart().resume();
					below.paused = false;
					below.stopped = false;
				}
			}
		}
	}

	/** The latest request with that action to an activity outside the app (camera, gallery, cropper), or null. */
	public Intent outside(String action) {
		for (int i = outside.size() - 1; i >= 0; i--) {
			ShadowActivity.IntentForResult r = (ShadowActivity.IntentForResult) outside.get(i)[0];
			if (action.equals(r.intent.getAction())) {
				return r.intent;
			}
		}
		return null;
	}

	/** Answers the latest outside request with that action, as that activity would when it closes. */
	public void answerOutside(String action, int resultCode, Intent data) {
		for (int i = outside.size() - 1; i >= 0; i--) {
			ShadowActivity.IntentForResult r = (ShadowActivity.IntentForResult) outside.get(i)[0];
			if (action.equals(r.intent.getAction())) {
				Object[] asked = outside.remove(i);
				Activity asker = (Activity) asked[1];
				if (asked.length > 2) {
					// a recreated asker never started the request itself
					shadowOf(asker).callOnActivityResult(r.requestCode, resultCode, data);
				} else {
					shadowOf(asker).receiveResult(r.intent, resultCode, data);
				}
				return;
			}
		}
		throw new AssertionError("nothing asked for " + action);
	}

	/** Recreates the top screen, as a turn of the phone or the system reclaiming it does; its outside requests answer the new one. */
	public void recreateTop() {
		Activity old = top();
		stack.get(stack.size() - 1).controller.recreate();
		for (int i = 0; i < outside.size(); i++) {
			if (outside.get(i)[1] == old) {
				outside.set(i, new Object[] { outside.get(i)[0], top(), true });
			}
		}
	}

	/** The texts the top screen shows, one per line. */
	public String screenText() {
		return textOf(top());
	}

	/** The texts a screen shows, one per line. */
	public static String textOf(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collectText(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collectText(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				sb.append(t.toString().trim()).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectText(g.getChildAt(i), sb);
			}
		}
	}

	/** Clicks the view with the id on the top screen, then lets a moment pass. */
	public void click(int id) {
		View v = top().findViewById(id);
		Assert.assertNotNull("view on " + top(), v);
		Assert.assertTrue(v.performClick());
		run(300);
	}

	/** Waits until the top screen shows the text. */
	public boolean shows(final String text) {
		return runUntil(new Until() {
			public boolean done() {
				return screenText().contains(text);
			}
		}, 10000);
	}

	/** Taps the floating sprite of the top screen (it opens my home), then lets a moment pass. */
	public void tapSprite() {
		View sprite = top().findViewById(R.id.layout_sprite);
		View touchArea = (View) sprite.getParent();
		float x = sprite.getLeft() + sprite.getWidth() / 2f;
		float y = sprite.getTop() + sprite.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touchArea.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		touchArea.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		run(300);
	}

	/** The latest toast's text, cleared for the next check. */
	public static String toast() {
		String t = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return t;
	}

	/** Taps the view with the text in the latest dialog (an ActionSheet or a prompt); the caller lets time pass. */
	public static void choose(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		Assert.assertNotNull(d);
		View b = findText(d.getWindow().getDecorView(), text);
		Assert.assertNotNull(text, b);
		b.performClick();
	}

	/** Clicks the first shown view of the top screen whose text is the given text. */
	public void clickText(String text) {
		View v = findText(top().getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" on " + top().getClass().getSimpleName());
		}
		v.performClick();
	}

	/** The first shown view under v whose text, trimmed, is the given text. */
	public static View findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Draws a screen into a PNG file (needs Robolectric's native graphics). */
	public static void screenshot(Activity activity, File file) throws IOException {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
