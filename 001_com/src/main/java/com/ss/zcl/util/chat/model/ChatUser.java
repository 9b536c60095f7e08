/*
 * Profile of a chat participant, stored in a table under the names in Column and embedded as the
 * user object in ChatMessage's JSON payload. generateContentValues and the cursor constructor
 * cover the same six columns, so a written row reads back whole. The four-argument constructor
 * leaves riches_grade and title null, and generateContentValues then writes those columns as
 * nulls.
 */
package com.ss.zcl.util.chat.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class ChatUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String ofusername;
	private String nick;
	private String portrait;
	private String riches_grade;
	private String title;

	/**
	 * riches_grade and title stay null until their setters are called.
	 */
	public ChatUser(String id, String ofusername, String nick, String portrait) {
		this.id = id;
		this.ofusername = ofusername;
		this.nick = nick;
		this.portrait = portrait;
	}

	/**
	 * Includes id along with the other five columns, so the result describes a complete row.
	 */
	public ContentValues generateContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(Column.ID, id);
		cv.put(Column.OFUSERNAME, ofusername);
		cv.put(Column.NICK, nick);
		cv.put(Column.PORTRAIT, portrait);
		cv.put(Column.RICHES_GRADE, riches_grade);
		cv.put(Column.TITLE, title);
		return cv;
	}

	public static class Column {
		public static final String ID = "id";
		public static final String OFUSERNAME = "ofusername";
		public static final String NICK = "nick";
		public static final String PORTRAIT = "portrait";
		public static final String RICHES_GRADE = "riches_grade";
		public static final String TITLE = "title";
	}

	public ChatUser() {

	}

	/**
	 * The cursor must sit on a row whose projection contains all six Column names.
	 */
	public ChatUser(Cursor cursor) {
		super();
		this.id = cursor.getString(cursor.getColumnIndex(Column.ID));
		this.ofusername = cursor.getString(cursor
				.getColumnIndex(Column.OFUSERNAME));
		this.nick = cursor.getString(cursor.getColumnIndex(Column.NICK));
		this.portrait = cursor.getString(cursor.getColumnIndex(Column.PORTRAIT));
		this.riches_grade = cursor.getString(cursor
				.getColumnIndex(Column.RICHES_GRADE));
		this.title = cursor.getString(cursor.getColumnIndex(Column.TITLE));
	}

	public String getOfusername() {
		return ofusername;
	}

	public void setOfusername(String ofusername) {
		this.ofusername = ofusername;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getRiches_grade() {
		return riches_grade;
	}

	public void setRiches_grade(String riches_grade) {
		this.riches_grade = riches_grade;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Lists every field, and a null field appears as the text "null".
	 */
	@Override
	public String toString() {
		return "ChatUser [id=" + id + ", ofusername=" + ofusername + ", nick="
				+ nick + ", portrait=" + portrait + ", riches_grade="
				+ riches_grade + ", title=" + title + "]";
	}

}
