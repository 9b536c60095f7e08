package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Stand-in for the sharing SDK's FakeActivity: a page that is not declared in the manifest. show()
 * starts the one declared host, ShareSDKUIShell, which hands itself to the page as its activity
 * and calls the page's onCreate.
 */
public class FakeActivity {

	static final String EXTRA_PAGE = "cn.sharesdk.page";

	private static final HashMap<String, FakeActivity> waiting = new HashMap<String, FakeActivity>();
	private static int nextId;

	/** The host activity, set before onCreate. */
	protected Activity activity;
	private FakeActivity backPage;

	/** Called when the host is created; the page sets the host's content view here. */
	public void onCreate() {
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Context getContext() {
		return activity;
	}

	/** The page this one was opened from, which it reports back to. */
	public void setBackPage(FakeActivity backPage) {
		this.backPage = backPage;
	}

	public FakeActivity getBackPage() {
		return backPage;
	}

	/** Closes the host. */
	public void finish() {
		if (activity != null) {
			activity.finish();
		}
	}

	/** Opens this page in a new host; i may carry extras for the host, or be null. */
	public void show(Context context, Intent i) {
		String id;
		synchronized (waiting) {
			id = String.valueOf(++nextId);
			waiting.put(id, this);
		}
		Intent intent = i == null ? new Intent() : new Intent(i);
		intent.setClass(context, ShareSDKUIShell.class);
		intent.putExtra(EXTRA_PAGE, id);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** The page that show() left for the host with this id. */
	static FakeActivity take(String id) {
		synchronized (waiting) {
			return waiting.remove(id);
		}
	}
}
