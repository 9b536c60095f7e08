package cn.sharesdk.framework;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the sharing SDK's ShareSDKUIShell: the declared activity that hosts a FakeActivity
 * page. A host started without a waiting page closes at once.
 */
public class ShareSDKUIShell extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = getIntent().getStringExtra(FakeActivity.EXTRA_PAGE);
		FakeActivity page = id == null ? null : FakeActivity.take(id);
		if (page == null) {
			finish();
			return;
		}
		page.setActivity(this);
		page.onCreate();
	}
}
