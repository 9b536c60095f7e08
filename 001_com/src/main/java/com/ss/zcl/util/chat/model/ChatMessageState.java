/*
 * Lifecycle states of a message, each with an int code. The units digit gives the stage: 1
 * pending, 2 in progress, 3 success, 4 failed. valueOf(int) reverses getValue and returns null for
 * any other code.
 */
package com.ss.zcl.util.chat.model;

/*
 * 标称2为我发送，3为别人发送
 */
public enum ChatMessageState {
	SEND_TO(21), SEND_ING(22), SEND_SUCCESS(23), SEND_FAILED(24), 
	RECEIVE_TO(31), RECEIVE_ING(32), RECEIVE_SUCCESS(33), RECEIVE_FAILED(34);

	private int value;

	ChatMessageState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Callers reading stored codes must handle null, for example for 25 or 0.
	 */
	public static ChatMessageState valueOf(int value) {
		switch (value) {
		case 21:
			return SEND_TO;
		case 22:
			return SEND_ING;
		case 23:
			return SEND_SUCCESS;
		case 24:
			return SEND_FAILED;
		case 31:
			return RECEIVE_TO;
		case 32:
			return RECEIVE_ING;
		case 33:
			return RECEIVE_SUCCESS;
		case 34:
			return RECEIVE_FAILED;
		default:
			return null;
		}
	}
}
