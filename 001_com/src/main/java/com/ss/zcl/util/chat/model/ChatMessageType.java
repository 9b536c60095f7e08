/*
 * Content kinds of a message, each with a stored int code. valueOf(int) maps any unknown code to
 * NONE and never returns null; for example, 7 gives NONE.
 */
package com.ss.zcl.util.chat.model;

public enum ChatMessageType {
	NONE(0), TEXT(1), VOICE(2), IMAGE(3);

	private int value;

	ChatMessageType(int value) {
		this.value = value;
	}

	public static ChatMessageType valueOf(int value) {
		switch (value) {
		case 0:
			return NONE;
		case 1:
			return TEXT;
		case 2:
			return VOICE;
		case 3:
			return IMAGE;
		default:
			return NONE;
		}
	}

	public int getValue() {
		return value;
	}
}
