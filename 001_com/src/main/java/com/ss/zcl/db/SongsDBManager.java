/*
 * Stores selected songs in a local SQLite table, accessed through a lazily created singleton. The
 * singleton opens one writable database in its constructor and keeps that handle for every later
 * call. Writes turn a Song4Record into content values, and reads rebuild Song4Record objects row
 * by row from a cursor. Rows are matched by the unique text ID column, while AUTO_ID keeps
 * insertion order for paged reads. The nested helper creates the table at schema version 4, adds
 * the PERMISSION column in place on a 3-to-4 upgrade, and otherwise drops and recreates the table.
 */
package com.ss.zcl.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ss.zcl.App;
import com.ss.zcl.model.Song4Record;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

public class SongsDBManager {

    private final String DB_NAME = "song.db";
    private final String TABLE_NAME = "selected_songs";

    private SQLiteDatabase db;
    private DBHelper dbHelper;
    
    private String currentUserName;

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one
     * database handle.
     */
    private static SongsDBManager instance;

    public static SongsDBManager getInstance() {
        if (instance == null) {
            instance = new SongsDBManager();
        }

        return instance;
    }

    private SongsDBManager() {
        // The file name joins DB_NAME and currentUserName with an underscore, and version 4 is the
        // value onUpgrade compares against.
        dbHelper = new DBHelper(App.getCurrentApp(), DB_NAME + "_" + currentUserName, null, 4);
        // init db
        db = dbHelper.getWritableDatabase();
    }

    /**
     * save one song each time
     * 
     * @param entity
     */
    public void save(Song4Record entity) {
        // ID is UNIQUE, so inserting an existing ID fails, and insert reports that only by
        // returning -1, which is ignored here; saveOrUpdate avoids the clash.
        db.insert(TABLE_NAME, null, entity.getContentValus());
    }

    /**
     * insert the song, or update it if it exists already
     * @param song
     */
    public void saveOrUpdate(Song4Record song) {
        String sql = "ID = ?";
        // Counts the rows with this ID first, then chooses insert for 0 or update otherwise.
        Cursor cursor = db.query(TABLE_NAME, null, sql, new String[] { song.getId() }, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if(count == 0) {
            save(song);
        } else {
            update(song);
        }
    }
    
    /**
     * update one song each time
     * 
     * @param song
     */
    public void update(Song4Record song) {
        String sql = "ID = ?";
        db.update(TABLE_NAME, song.getContentValus(), sql, new String[] { song.getId() });
    }

    /**
     * find by song ID
     * 
     * @param id
     */
    public Song4Record findById(String id) {
        Song4Record song = null;
        String sql = "ID = ?";
        Cursor cursor = db.query(TABLE_NAME, null, sql, new String[] { id }, null, null, null);
        // On an empty result, moveToFirst leaves the cursor after the last row, which isAfterLast
        // detects, so a missing ID yields null.
        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            song = new Song4Record(cursor);
        }

        cursor.close();

        return song;
    }

    public void deleteById(String id) {
        String sql = "ID = ?";
        db.delete(TABLE_NAME, sql, new String[] { id });
    }

    /**
     * delete items by ID, returning whether any were removed
     * 
     * @param ids
     */
    public boolean deleteByIds(String ids) {
        boolean isSuccess = false;
        String sql = "ID = ?";
        // The whole argument is bound as one value, so only a row whose ID equals the full string
        // is removed, and the method returns true when delete reports at least one row.
        int result = db.delete(TABLE_NAME, sql, new String[] { ids });

        if (result != 0) {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * get a list of all songs
     */
    public List<Song4Record> allSongs() {
        List<Song4Record> list = new ArrayList<Song4Record>();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        cursor.moveToFirst();

        // moveToFirst on an empty table leaves isAfterLast true, so the loop is skipped and an
        // empty list is returned.
        while (!cursor.isAfterLast()) {
            list.add(new Song4Record(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return list;
    }

    /**
     * search results by key words
     * 
     * @param keyWords
     */
    public List<Song4Record> searchSongs(String keyWords) {
        List<Song4Record> list = new ArrayList<Song4Record>();
        String sql = "NAME LIKE ? OR SINGER LIKE ?";
        // Surrounding the keyword with % lets LIKE match it anywhere in NAME or SINGER, so "love"
        // matches "My Love Song". Any % or _ inside the keyword also acts as a wildcard.
        String keyWords2 = "%" + keyWords + "%";
        Cursor cursor = db.query(TABLE_NAME, null, sql, new String[] { keyWords2, keyWords2 }, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            list.add(new Song4Record(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return list;
    }

    /**
     * get items count
     */
    public int count() {
        int number = 0;
        // The table name is written out here rather than taken from TABLE_NAME, so a rename must
        // change both.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM selected_songs", null);
        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            number = cursor.getInt(0);
        }

        cursor.close();
        return number;
    }

    /**
     * get all songs ordered by record sequence ascendant.
     * 
     * @param start
     * @param limit
     */
    public List<Song4Record> songs(int start, int limit) {
        List<Song4Record> list = new ArrayList<Song4Record>();
        // The limit string uses SQLite's "offset,count" form; for example, start 20 and limit 10
        // return the 21st to 30th rows in AUTO_ID order.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "AUTO_ID ASC", start + "," + limit);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            list.add(new Song4Record(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return list;
    }

    /**
     * database manager
     */
    private class DBHelper extends SQLiteOpenHelper {
        /**
         * Version-3 schema, the same as SQL_CAREATE_DB without the PERMISSION column, which is the
         * table the 3-to-4 upgrade starts from.
         */
        private String SQL_CAREATE_DB_VERSION_3 = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (AUTO_ID INTEGER PRIMARY KEY AUTOINCREMENT,ID TEXT UNIQUE,"
                + "NAME TEXT,SINGER TEXT,LYRIC_ID TEXT,YURL TEXT,BURL TEXT,SCATEID TEXT,"
                + "SINGERID TEXT,DURATION TEXT,EDIT TEXT,SIX TEXT,LYRIC TEXT)";

        private String SQL_CAREATE_DB = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (AUTO_ID INTEGER PRIMARY KEY AUTOINCREMENT,ID TEXT UNIQUE,"
                + "NAME TEXT,SINGER TEXT,LYRIC_ID TEXT,YURL TEXT,BURL TEXT,SCATEID TEXT,"
                + "SINGERID TEXT,DURATION TEXT,EDIT TEXT,SIX TEXT,LYRIC TEXT,PERMISSION TEXT)";

        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // New installs get the full version-4 schema directly, so no upgrade step runs for
            // them.
            db.execSQL(SQL_CAREATE_DB);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	boolean hasFound = false;
        	// Only the 3-to-4 upgrade is migrated in place, which keeps the stored songs.
        	if(oldVersion == 3 && newVersion == 4 ) {
        		hasFound = true;
        		try {
        			db.execSQL("alter table " + TABLE_NAME + " add column PERMISSION TEXT");
        		} catch(SQLException e) {
        			// If the ALTER fails, for example because the column already exists, the code
        			// falls back to recreating the table.
        			hasFound = false;
        			LogUtil.w(e);
        		} 
        	}
        	if(!hasFound) {
        		// For any other version change, or after a failed ALTER, all stored songs are
        		// dropped before the table is recreated empty.
        		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        		db.execSQL(SQL_CAREATE_DB);
        	}

        }
    }
}
