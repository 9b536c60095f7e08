/*
 * Holds the file path of one picture a user picked, behind a plain getter and setter.
 */
package com.ss.zcl.model;

/**
 * A picture picked from the phone for a post, by its file path.
 */
public class ApplyImage {
	/**
	 * Absolute path of the picture file.
	 */
	private String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
