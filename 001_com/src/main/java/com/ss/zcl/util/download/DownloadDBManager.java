/*
 * Stores one row per download in a local SQLite database, keyed by the pair of URL and file path,
 * and opens it once through a lazily built singleton. The constructor opens the database for
 * writing, which creates the table through the inner helper or rebuilds it, and every query and
 * write then uses that one handle. Rows become DownloadData objects through its cursor constructor
 * and are written from its getContentValues map.
 */
package com.ss.zcl.util.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ss.zcl.App;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

public class DownloadDBManager {

    private static DownloadDBManager instance;

    private final String DB_NAME = "download.db";

    private final String TABLE_NAME = "download";

    private SQLiteDatabase db;

    private DBHelper dbHelper;

    private DownloadDBManager() {
        // Schema version 3; raising it runs onUpgrade, which drops the table, so every saved
        // download record is lost on an upgrade.
        dbHelper = new DBHelper(App.getCurrentApp(), DB_NAME, null, 3);
        db = dbHelper.getWritableDatabase();
    }

    public static DownloadDBManager getInstance() {
        if (instance == null)
            instance = new DownloadDBManager();
        return instance;
    }

    /**
     * Returns the matching row or null, and the UNIQUE pair allows at most one match. An empty URL
     * skips the query and returns null.
     */
    public DownloadData findByUrlAndPath(String url, String filePath) {
        DownloadData result = null;
        if (!TextUtils.isEmpty(url)) {
            Cursor cursor = db.query(TABLE_NAME, null, DownloadData.COLUMN_URL
                            + " = ? AND " + DownloadData.COLUMN_FILE_PATH + " = ?",
                    new String[]{url, filePath}, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = new DownloadData(cursor);
            }
            cursor.close();
        }
        return result;
    }
    
    public boolean deleteByUrlAndPath(String url, String filePath, String name) {
    	// -1 marks that no delete ran, so the result is false only when a delete ran and matched
    	// zero rows; unlike the lookup, the name must also match.
    	int count = -1;
        if (!TextUtils.isEmpty(url)) {
        	count = db.delete(TABLE_NAME, DownloadData.COLUMN_URL
                   + " = ? AND " + DownloadData.COLUMN_FILE_PATH + " = ? AND " 
                   + DownloadData.COLUMN_NAME + " = ?",
                   new String[]{url, filePath, name});
        }
        return  count != 0;
	}

	/**
	 * Reads every row into a new list; an empty table gives an empty list, never null.
	 */
	public List<DownloadData> getAll() {
        List<DownloadData> result = new ArrayList<DownloadData>();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            result.add(new DownloadData(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * Matches on URL and file path only, so a changed name overwrites the stored one; AUTO_ID is
     * not in the values and keeps its assigned number.
     */
    public void update(DownloadData data) {
        LogUtil.d(this, "update:" + data);
        db.update(TABLE_NAME, data.getContentValues(), DownloadData.COLUMN_URL
                + " = ? AND " + DownloadData.COLUMN_FILE_PATH + " = ?",
                new String[] {
                        String.valueOf(data.getUrl()),
                        data.getFilePath() });
    }

    /**
     * SQLite assigns AUTO_ID; SQLiteDatabase.insert reports a clash with the UNIQUE pair by
     * returning -1 rather than throwing.
     */
    public void save(DownloadData data) {
        LogUtil.d(this, "save:" + data);
        db.insert(TABLE_NAME, null, data.getContentValues());
    }

    private class DBHelper extends SQLiteOpenHelper {

        /**
         * The UNIQUE clause on URL and file path is what lets lookups and updates treat that pair
         * as the identity of a download.
         */
        private String SQL_CAREATE_DB = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + DownloadData.COLUMN_AUTO_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DownloadData.COLUMN_URL + " TEXT,"
                + DownloadData.COLUMN_PROGRESS + " INTEGER,"
                + DownloadData.COLUMN_FILE_PATH + " TEXT,"
                + DownloadData.COLUMN_NAME + " TEXT,"
                + DownloadData.COLUMN_DOWNLOADED + " INTEGER,UNIQUE ("
                + DownloadData.COLUMN_URL + "," + DownloadData.COLUMN_FILE_PATH + "))";
        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CAREATE_DB);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            db.execSQL(SQL_CAREATE_DB);
        }

    }
}
