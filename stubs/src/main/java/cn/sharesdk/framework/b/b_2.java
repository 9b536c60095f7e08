package cn.sharesdk.framework.b;

import android.content.Context;

import cn.sharesdk.framework.b.b.d;
import cn.sharesdk.framework.utils.e;

import java.util.ArrayList;

/**
 * Stand-in for the sharing SDK's obfuscated statistics service (the class ShareSDK.java calls
 * b_2). The real service sends the app key and the logged events to the SDK's servers; this one
 * keeps them in memory and in the log, and nothing leaves the machine.
 */
public class b_2 {

	private static b_2 instance;

	private String appKey;
	private boolean started;
	private final ArrayList<d> events = new ArrayList<d>();

	private b_2() {
	}

	/** The one service of the process. The context is not needed, so null is accepted. */
	public static synchronized b_2 a(Context context) {
		if (instance == null) {
			instance = new b_2();
		}
		return instance;
	}

	/** Sets the app key the events are reported under. */
	public synchronized void a(String appKey) {
		this.appKey = appKey;
	}

	/** Starts collecting events. */
	public synchronized void start() {
		started = true;
		e.b("statistics service started, app key %s", appKey);
	}

	/** Stops the service and drops the events collected so far. */
	public synchronized void a() {
		started = false;
		events.clear();
	}

	/** Keeps an event while the service runs; events logged while it is stopped are dropped. */
	public synchronized void a(d event) {
		if (started) {
			events.add(event);
			e.b("event %s", event);
		}
	}
}
