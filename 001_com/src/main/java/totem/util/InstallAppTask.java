/*
 * Runs as an AsyncTask. onPreExecute shows a horizontal progress dialog on the UI thread,
 * doInBackground downloads the APK through DownloadUtils, and onPostExecute opens the system
 * installer with an ACTION_VIEW intent. The file goes into the app's external Downloads folder or,
 * when there is none, its cache folder. The volatile canceled flag carries the dialog's cancel
 * into the download loop, and percentages travel from the download listener through
 * publishProgress to the dialog.
 */
package totem.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.ss.zcl.R;

import java.io.File;

/**
 * Downloads a new version of the app (an APK) while a progress dialog with the given title
 * shows how far it is, then hands the file to the system's package installer. Backing out of
 * the dialog stops the download.
 */
public class InstallAppTask extends AsyncTask<Void, Integer, File> {

	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	private final Context context;
	private final String title;
	private final String url;
	private ProgressDialog dialog;
	/**
	 * Set on the UI thread and read on the worker thread, hence volatile.
	 */
	private volatile boolean canceled = false;

	public InstallAppTask(Context context, String title, String url) {
		this.context = context;
		this.title = title;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				canceled = true;
				// cancel(false) lets the worker stop at its next isCanceled check. onCancelled
				// then runs instead of onPostExecute.
				cancel(false);
			}
		});
		dialog.show();
	}

	@Override
	protected File doInBackground(Void... params) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		File apk = new File(dir, apkName());
		try {
			// append is false, so each run downloads the whole file again from the start.
			DownloadUtils.download(url, apk, false, new DownloadUtils.DownloadListener() {
				@Override
				public boolean isCanceled() {
					return canceled;
				}

				@Override
				public void downloading(int percent) {
					publishProgress(percent);
				}

				@Override
				public void downloaded() {
				}
			});
		} catch (Exception e) {
			LogUtil.w(e);
			return null;
		}
		// A cancel that lands after the last read still returns null, so no installer opens.
		return canceled ? null : apk;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		dialog.setProgress(values[0]);
	}

	@Override
	protected void onCancelled() {
		LogUtil.d("app download canceled: " + url);
	}

	@Override
	protected void onPostExecute(File apk) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (apk == null) {
			Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		// The installer runs in another process, so the file must be readable by it.
		apk.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), APK_MIME_TYPE);
		// NEW_TASK lets the installer start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The last part of the URL's path when it names an APK, else a fixed name. */
	private String apkName() {
		String path = Uri.parse(url).getLastPathSegment();
		// For example, a path ending in app-2.apk keeps that name, while one ending in /latest
		// gets update.apk.
		if (path != null && path.toLowerCase().endsWith(".apk")) {
			return path;
		}
		return "update.apk";
	}
}
