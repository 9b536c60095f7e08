package com.ss.zcl.util.chat.model;

/**
 * Width and height of a chat picture in pixels.
 */
public class ImageSize {

	private int width;
	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
