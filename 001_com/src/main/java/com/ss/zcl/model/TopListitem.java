/*
 * Holds one chart of the chart list: id, name, desc and a large and a small picture, with plain
 * accessors.
 */
package com.ss.zcl.model;

/**
 * A chart of the chart list.
 */
public class TopListitem {
	private String id;
	private String name;
	private String desc;
	private String pic;
	/**
	 * Small picture.
	 */
	private String s_pic;

	public TopListitem() {
	}

	/**
	 * Sets only id and name; desc, pic and s_pic stay null until their setters run, so callers
	 * must allow for missing pictures.
	 */
	public TopListitem(String id, String name) {
		this.id = id;
		this.name = name;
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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getS_pic() {
		return s_pic;
	}

	public void setS_pic(String s_pic) {
		this.s_pic = s_pic;
	}
}
