/*
 * Maps one song record between memory and an SQLite table row. Column gives the column names.
 * getContentValus writes fields into ContentValues for inserts or updates, and the Cursor
 * constructor reads them back from a positioned cursor. Both directions use the same Column
 * constants, so a field added to one must be added to the other to round-trip. aliasname is not in
 * either path, so it is never persisted.
 */
package com.ss.zcl.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class Song4Record implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String id;
	private String name;
	private String singer;
	private String lyric_id;
	private String yurl;
	private String burl;
	private String scateid;
	private String singerid;
	private String duration;
	/**
	 * Not covered by Column, getContentValus or the Cursor constructor, so it survives only in
	 * memory or through Java serialization.
	 */
	private String aliasname;
	private String lyric;
	
	private String edit;
	private String sex;
	//1：试听和下铃声 2：有播放按钮 3：不弹出框灰色显示
	private String permission;

	/**
	 * Column names shared by the write and read paths; they must match the table's actual column
	 * names.
	 */
	public static final class Column {
		/**
		 * Declared but neither written by getContentValus nor read by the Cursor constructor, so
		 * it is left for the table itself to fill.
		 */
		public static final String AUTO_ID 			= "AUTO_ID";
		public static final String ID 				= "ID";
		public static final String NAME 			= "NAME";
		public static final String SINGER 			= "SINGER";
		public static final String LYRIC_ID 		= "LYRIC_ID";
		public static final String YURL 			= "YURL";
		public static final String BURL 			= "BURL";
		public static final String SCATEID 			= "SCATEID";
		public static final String SINGERID			= "SINGERID";
		public static final String DURATION			= "DURATION";
		public static final String LYRIC			= "LYRIC";
		public static final String EDIT				= "EDIT";
		/**
		 * The stored column name is "SIX", not "SEX", so queries and table definitions must use
		 * this constant rather than a hand-typed name.
		 */
		public static final String SEX				= "SIX";
		public static final String PERMISSION		= "PERMISSION";
	}
	
	/**
	 * True only for the string "0"; null, "1" or any other text gives false, and calling equals on
	 * the literal keeps a null edit from throwing.
	 */
	public boolean canEdit(){
		return "0".equals(edit);
	}
	
	/**
	 * Puts every Column field except AUTO_ID, including null values, so an update built from this
	 * overwrites all those columns, including with nulls.
	 */
	public ContentValues getContentValus(){
		ContentValues cv = new ContentValues();
		cv.put(Column.ID		 	, id);
		cv.put(Column.NAME		 	, name);
		cv.put(Column.SINGER		, singer);
		cv.put(Column.LYRIC_ID	 	, lyric_id);
		cv.put(Column.YURL		 	, yurl);
		cv.put(Column.BURL		 	, burl);
		cv.put(Column.SCATEID		, scateid);
		cv.put(Column.SINGERID	 	, singerid);
		cv.put(Column.DURATION		, duration);
		cv.put(Column.LYRIC			, lyric);
		cv.put(Column.EDIT			, edit);
		cv.put(Column.SEX			, sex);
		cv.put(Column.PERMISSION	, permission);
		return cv;
	}
	
	/**
	 * Leaves every field null, for building a record by setters before calling getContentValus.
	 */
	public Song4Record(){}
	
	/**
	 * The cursor must already be moved to a row, and every listed column must exist in its
	 * projection, because getColumnIndex gives -1 for a missing name and this code does not check
	 * for it.
	 */
	public Song4Record(Cursor cur){
		this.id 		= cur.getString(cur.getColumnIndex(Column.ID));
		this.name 		= cur.getString(cur.getColumnIndex(Column.NAME));
		this.singer 	= cur.getString(cur.getColumnIndex(Column.SINGER));
		this.lyric_id 	= cur.getString(cur.getColumnIndex(Column.LYRIC_ID));
		this.yurl 		= cur.getString(cur.getColumnIndex(Column.YURL));
		this.burl 		= cur.getString(cur.getColumnIndex(Column.BURL));
		this.scateid 	= cur.getString(cur.getColumnIndex(Column.SCATEID));
		this.singerid 	= cur.getString(cur.getColumnIndex(Column.SINGERID));
		this.duration 	= cur.getString(cur.getColumnIndex(Column.DURATION));
		this.lyric 	    = cur.getString(cur.getColumnIndex(Column.LYRIC));
		this.edit 		= cur.getString(cur.getColumnIndex(Column.EDIT));
		this.sex 		= cur.getString(cur.getColumnIndex(Column.SEX));
		this.permission = cur.getString(cur.getColumnIndex(Column.PERMISSION));
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSinger() {
		return singer;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
	public String getLyric_id() {
		return lyric_id;
	}
	public void setLyric_id(String lyric_id) {
		this.lyric_id = lyric_id;
	}
	public String getYurl() {
		return yurl;
	}
	public void setYurl(String yurl) {
		this.yurl = yurl;
	}
	public String getBurl() {
		return burl;
	}
	public void setBurl(String burl) {
		this.burl = burl;
	}
	public String getScateid() {
		return scateid;
	}
	public void setScateid(String scateid) {
		this.scateid = scateid;
	}
	public String getSingerid() {
		return singerid;
	}
	public void setSingerid(String singerid) {
		this.singerid = singerid;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}
	
	public String getAliasname() {
		return aliasname;
	}

	public void setAliasname(String aliasname) {
		this.aliasname = aliasname;
	}

	public String getEdit() {
		return edit;
	}

	public void setEdit(String edit) {
		this.edit = edit;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
	
	/**
	 * Includes aliasname, even though that field is never stored in or read from the table.
	 */
	@Override
	public String toString() {
		return "Song4Record [id=" + id + ", name=" + name + ", singer="
				+ singer + ", lyric_id=" + lyric_id + ", yurl=" + yurl
				+ ", burl=" + burl + ", scateid=" + scateid + ", singerid="
				+ singerid + ", duration=" + duration + ", aliasname="
				+ aliasname + ", lyric=" + lyric + ", edit=" + edit + ", sex="
				+ sex + ", permission=" + permission + "]";
	}

	/**
	 * Returns the raw permission code from the field comment's 1/2/3 table; there is no helper
	 * that interprets it.
	 */
	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

}
