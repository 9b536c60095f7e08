/*
 * Holds one row of the message list: an id, the other user's id, nickname, portrait and
 * membership, the last message's text and time, and the kind of dialogue. It is Serializable, so a
 * row can be written out with Java serialization and read back whole.
 */
package com.ss.zcl.model;

import java.io.Serializable;

/**
 * A dialogue of the message list: the other user (fid) and the last message.
 */
public class MsgInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String fid;
	private String nick;
	private String portrait;
	/**
	 * An int that reads 0 until set.
	 */
	private int ismember;
	private String content;
	/**
	 * Unix time in seconds.
	 */
	private long send_time;
	/**
	 * Kind of dialogue: 1 carries flowers, 2 is shown in green; -1 is one opened from a profile.
	 */
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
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

	public int getIsmember() {
		return ismember;
	}

	public void setIsmember(int ismember) {
		this.ismember = ismember;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getSend_time() {
		return send_time;
	}

	public void setSend_time(long send_time) {
		this.send_time = send_time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
