/*
 * Holds one event of an event category: its id, name, text, pictures, who founded it and whether
 * it has sub-lists.
 */
package com.ss.zcl.model;

/**
 * An event of an event category.
 */
public class EventByType {
	private String id;
	private String name;
	private String desc;
	private String pic;
	/**
	 * Banner picture URLs, separated by ";".
	 */
	private String bannerpic;
	private String founder;
	/**
	 * Id of the founder, kept beside the display name in founder; the two are set independently,
	 * so nothing keeps them in step.
	 */
	private String founderid;
	/**
	 * 1 when the event has sub-lists.
	 */
	private int havesublist;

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

	public String getBannerpic() {
		return bannerpic;
	}

	/**
	 * Stores the whole string; splitting on ";" is left to the reader, so "a.jpg;b.jpg" gives two
	 * banners and a string with no separator gives one.
	 */
	public void setBannerpic(String bannerpic) {
		this.bannerpic = bannerpic;
	}

	public String getFounder() {
		return founder;
	}

	public void setFounder(String founder) {
		this.founder = founder;
	}

	public String getFounderid() {
		return founderid;
	}

	public void setFounderid(String founderid) {
		this.founderid = founderid;
	}

	public int getHavesublist() {
		return havesublist;
	}

	public void setHavesublist(int havesublist) {
		this.havesublist = havesublist;
	}
}
