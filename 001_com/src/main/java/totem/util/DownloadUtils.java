/*
 * Fetches a URL with HttpURLConnection and streams the body into a file, optionally resuming a
 * partial file with an HTTP Range header. The response code picks the path: 416 on a resume means
 * the file is already complete, 206 appends, 200 rewrites, and anything else throws. Progress
 * reports and cancel checks go through the optional listener, once per 8 KB read. The connection
 * is disconnected on every path.
 */
package totem.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on the calling thread.
 */
public class DownloadUtils {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	public interface DownloadListener {
		/** Asked between reads: true stops the download, leaving the part already written. */
		boolean isCanceled();

		/** The percentage of the whole file written so far, when the server gives its length. */
		void downloading(int percent);

		/** Called once, after the whole file is written. */
		void downloaded();
	}

	/**
	 * Writes the body of url into file. With append and a part already in the file, asks the
	 * server only for the rest (a Range request) and appends it; a server that answers with the
	 * whole body instead has the file rewritten. The listener may be null.
	 * 
	 * @throws IOException on a network failure or an answer other than 200 or 206
	 */
	public static void download(String url, File file, boolean append, DownloadListener listener) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// Without append the file's length is ignored. The request then has no Range header and
		// the output stream truncates the file.
		long existing = append && file.exists() ? file.length() : 0;

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (existing > 0) {
				// This is an open-ended range from the first missing byte. For example, 4096 bytes
				// on disk asks for bytes=4096-.
				conn.setRequestProperty("Range", "bytes=" + existing + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && existing > 0) {
				// The part in the file is already the whole of it.
				if (listener != null) {
					listener.downloading(100);
					listener.downloaded();
				}
				return;
			}
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("download failed: HTTP " + code + " for " + url);
			}
			boolean resume = code == HttpURLConnection.HTTP_PARTIAL;
			long done = resume ? existing : 0;
			long length = conn.getContentLength();
			// A 206 length counts only the rest, so the bytes already kept are added. For example,
			// 4096 kept plus a 6000-byte answer gives a total of 10096. An unknown length (-1)
			// turns off both the percentages and the completeness check.
			long total = length < 0 ? -1 : done + length;

			InputStream in = conn.getInputStream();
			// The stream appends only on 206. A 200 rewrites the file from byte 0, and done was
			// reset to 0 to match.
			OutputStream out = new FileOutputStream(file, resume);
			try {
				byte[] buffer = new byte[8192];
				int lastPercent = -1;
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (listener != null && listener.isCanceled()) {
						LogUtil.d("download canceled: " + url);
						// A cancelled download returns without calling downloaded(). The finally
						// blocks still close both streams and disconnect.
						return;
					}
					out.write(buffer, 0, n);
					done += n;
					if (listener != null && total > 0) {
						// The arithmetic is done in long so large files do not overflow. For
						// example, 5048 of 10096 gives 50.
						int percent = (int) (done * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							listener.downloading(percent);
						}
					}
				}
				out.flush();
			} finally {
				out.close();
				in.close();
			}
			// A body that ends early against a known length is reported as a failure, not as a
			// finished download.
			if (total > 0 && done < total) {
				throw new IOException("download incomplete: " + done + " of " + total + " bytes of " + url);
			}
			if (listener != null) {
				listener.downloaded();
			}
		} finally {
			conn.disconnect();
		}
	}
}
