/*
 * Holds one album photo: its id, the owner's uid, the full and thumbnail URLs and the upload time.
 * Photos are ordered by that time, so sorting a list puts the newest first.
 */
package com.ss.zcl.model;

import java.io.Serializable;

/**
 * A photo of a user's album. Albums sort newest first.
 */
public class PicInfo implements Serializable, Comparable<PicInfo> {
	private static final long serialVersionUID = 1L;

	/**
	 * A long, while uid is a string, so the two kinds of id are compared differently.
	 */
	private long id;
	private String uid;
	/**
	 * URL of the full picture.
	 */
	private String pic;
	private String thumb;
	/**
	 * Unix time in seconds.
	 */
	private long addtime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	/**
	 * Reverses the usual order: addtime 200 against 100 gives -1, so 200 comes first. Equal times
	 * give 0 and keep their prior order in a stable sort such as Collections.sort.
	 */
	@Override
	public int compareTo(PicInfo another) {
		if (addtime == another.addtime) {
			return 0;
		}
		return addtime > another.addtime ? -1 : 1;
	}
}
