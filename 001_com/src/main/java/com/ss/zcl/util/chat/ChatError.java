/*
 * A checked exception that carries an integer code, and whose getMessage turns the two known codes
 * into fixed English text.
 */
package com.ss.zcl.util.chat;

/**
 * im错误
 * 
 */
public class ChatError extends Exception {
	private static final long serialVersionUID = 1L;
	
	public static final int NOT_CONNECTED = 1; // 未连接
	public static final int NOT_LOGINED = 2; // 未登录
	
	private int code;

	public ChatError(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
	
	@Override
	public String getMessage() {
		String message;
		switch (code) {
		case NOT_CONNECTED:
			message = "not connected";
			break;
		case NOT_LOGINED:
			message = "not logined";
			break;
		// Any other code falls back to Exception's message, which is null because the constructor
		// never passes one up.
		default:
			message = super.getMessage();
			break;
		}
		return message;
	}

}
