/*
 * Wraps stream reading and writing so callers get null or false instead of exceptions. readBytes
 * drains a stream into memory and closes it, writeText encodes the text and closes its stream, and
 * the stream copy pumps one stream into another and closes both. Private files go through the
 * Context's openFileInput and openFileOutput, other files through plain paths, and assets through
 * the AssetManager. Parcelable lists are stored as the raw bytes of a marshalled Parcel, which
 * readParcelableList unmarshalls back.
 */
package totem.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Text files (UTF-8) by path, in the app's private files folder and in the assets; copies;
 * lists of Parcelables kept in a private file.
 */
public class FileUtil {

	/**
	 * Every text read and write here uses this one charset, so text written here reads back
	 * unchanged.
	 */
	private static final String CHARSET = "UTF-8";

	/**
	 * The text of the app's private file, or null when it does not exist or cannot be read.
	 */
	public static String readFile(Context context, String fileName) {
		try {
			return readText(context.openFileInput(fileName));
		} catch (FileNotFoundException e) {
			// A missing file is an expected case and is not logged; other read errors are logged.
			return null;
		} catch (IOException e) {
			LogUtil.w(e);
			return null;
		}
	}

	/**
	 * Replaces the app's private file with the text.
	 */
	public static boolean writeFile(Context context, String fileName, String content) {
		try {
			// MODE_PRIVATE truncates, so the whole content replaces what was there. writeText
			// closes the stream even when the write throws.
			return writeText(context.openFileOutput(fileName, Context.MODE_PRIVATE), content);
		} catch (IOException e) {
			LogUtil.w(e);
			return false;
		}
	}

	/**
	 * The text of the file at the path, or null when it does not exist or cannot be read.
	 */
	public static String readFile(String filePath) {
		try {
			return readText(new FileInputStream(filePath));
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			LogUtil.w(e);
			return null;
		}
	}

	/**
	 * Replaces the file at the path with the text, making its folder first.
	 */
	public static boolean writeFile(String filePath, String content) {
		try {
			File file = new File(filePath);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				// If the folder still cannot be made, the FileOutputStream below throws and the
				// method returns false.
				parent.mkdirs();
			}
			return writeText(new FileOutputStream(file), content);
		} catch (IOException e) {
			LogUtil.w(e);
			return false;
		}
	}

	/**
	 * The text of a file in the app's assets, or null when it cannot be read.
	 */
	public static String readAssets(Context context, String fileName) {
		try {
			return readText(context.getAssets().open(fileName));
		} catch (IOException e) {
			LogUtil.w(e);
			return null;
		}
	}

	/**
	 * Copies src over dst, making dst's folder first.
	 */
	public static boolean copy(File src, File dst) {
		try {
			File parent = dst.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// Returns false when a file cannot be opened as well as when the copy itself fails.
			return copy(new FileInputStream(src), new FileOutputStream(dst));
		} catch (IOException e) {
			LogUtil.w(e);
			return false;
		}
	}

	/**
	 * Copies everything from in to out and closes both.
	 */
	public static boolean copy(InputStream in, OutputStream out) {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			LogUtil.w(e);
			return false;
		} finally {
			// Both streams are closed in the finally block, so a failed read or write still
			// releases them.
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * Keeps the list in the app's private file, each item with its class name.
	 */
	public static boolean writeParcelableList(Context context, String fileName, List<Parcelable> list) {
		// The Parcel comes from a pool, and the finally block recycles it on every path.
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeList(list);
			// The file holds exactly these marshalled bytes, with no header of its own.
			byte[] data = parcel.marshall();
			OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			LogUtil.w(e);
			return false;
		} finally {
			parcel.recycle();
		}
	}

	/**
	 * The list writeParcelableList kept in the file, its items' classes loaded by classLoader;
	 * null when there is no such file or it cannot be read.
	 */
	public static List<Parcelable> readParcelableList(Context context, String fileName, ClassLoader classLoader) {
		byte[] data;
		try {
			// The whole file is read into memory before it is unmarshalled.
			data = readBytes(context.openFileInput(fileName));
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			LogUtil.w(e);
			return null;
		}
		Parcel parcel = Parcel.obtain();
		try {
			parcel.unmarshall(data, 0, data.length);
			// unmarshall leaves the read position at the end of the data, so it is reset to 0
			// before reading.
			parcel.setDataPosition(0);
			List<Parcelable> list = new ArrayList<Parcelable>();
			parcel.readList(list, classLoader);
			return list;
		} catch (RuntimeException e) {
			LogUtil.w(e);
			return null;
		} finally {
			parcel.recycle();
		}
	}

	private static String readText(InputStream in) throws IOException {
		return new String(readBytes(in), CHARSET);
	}

	private static byte[] readBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Closes the input even when a read throws, so callers only have to open the stream.
			closeQuietly(in);
		}
	}

	private static boolean writeText(OutputStream out, String content) throws IOException {
		try {
			out.write(content.getBytes(CHARSET));
			out.flush();
			return true;
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * Close errors are logged and dropped so they do not replace the result or the exception
	 * already under way.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				LogUtil.w(e);
			}
		}
	}
}
