/*
 * Carries one download record between the database, the download tasks and broadcasts.
 * getContentValues and the cursor constructor map the same columns in both directions, with the
 * boolean flag stored as 1 or 0, and being Serializable lets a record travel as an Intent extra.
 */
package com.ss.zcl.util.download;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class DownloadData implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String COLUMN_AUTO_ID = "AUTO_ID";
	public static final String COLUMN_URL = "URL";
	public static final String COLUMN_FILE_PATH = "FILE_PATH";
	public static final String COLUMN_PROGRESS = "PROGRESS";
	public static final String COLUMN_DOWNLOADED = "DOWNLOADED";
	public static final String COLUMN_NAME = "NAME";

	/**
	 * Row key assigned by SQLite; the cursor constructor reads it, but getContentValues never
	 * writes it.
	 */
	private int autoId;

	private String url;

	private int progress;

	private boolean downloaded;
	private String filePath;

	private String name;

	/**
	 * Identity is URL plus file path, matching the table's UNIQUE pair; name and progress are
	 * ignored. Both fields must be non-null on this object.
	 */
	public boolean isSameData(DownloadData other) {
		return this.url.equals(other.getUrl())
				&& this.filePath.equals(other.getFilePath());
	}

	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put(COLUMN_URL, url);
		values.put(COLUMN_FILE_PATH, filePath);
		values.put(COLUMN_PROGRESS, progress);
		// Stored as INTEGER; the cursor constructor turns only 1 back into true.
		values.put(COLUMN_DOWNLOADED, downloaded ? 1 : 0);
		values.put(COLUMN_NAME, name);
		return values;
	}

	public DownloadData() {
	}

	/**
	 * Reads the row at the cursor's current position by column name, so the cursor must sit on a
	 * row and contain every column, as a query for all columns does.
	 */
	public DownloadData(Cursor cursor) {
		this.autoId = cursor.getInt(cursor.getColumnIndex(DownloadData.COLUMN_AUTO_ID));
		this.url = cursor.getString(cursor.getColumnIndex(DownloadData.COLUMN_URL));
		this.progress = cursor.getInt(cursor.getColumnIndex(DownloadData.COLUMN_PROGRESS));
		this.filePath = cursor.getString(cursor.getColumnIndex(DownloadData.COLUMN_FILE_PATH));
		this.downloaded = cursor.getInt(cursor.getColumnIndex(DownloadData.COLUMN_DOWNLOADED)) == 1;
		this.name = cursor.getString(cursor.getColumnIndex(DownloadData.COLUMN_NAME));
	}

	public int getAutoId() {
		return autoId;
	}

	public void setAutoId(int autoId) {
		this.autoId = autoId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public String toString() {
		return "DownloadData [autoId=" + autoId + ", url=" + url
				+ ", filePath=" + filePath + ", progress=" + progress
				+ ", downloaded=" + downloaded + ", name=" + name + "]";
	}

}
