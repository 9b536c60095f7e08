/*
 * Carries one competition category as four strings, flag, name, desc and pic, each read and
 * written through a plain getter and setter with no checks.
 */
package com.ss.zcl.model;

/**
 * A category of competitions; flag is what the competition list asks for.
 */
public class CompetitionType {
	/**
	 * Passed on exactly as given; nothing here parses or validates it.
	 */
	private String flag;
	private String name;
	private String desc;
	private String pic;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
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
}
