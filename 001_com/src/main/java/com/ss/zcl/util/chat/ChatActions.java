/*
 * Defines broadcast action names, each prefixed with this class's full name and a dot.
 */
package com.ss.zcl.util.chat;

/**
 * 广播action
 * 
 */
public class ChatActions {
	
	private static final String PREFIX = ChatActions.class.getName() + ".";

    /**
	 * 收到一条聊天消息
	 */
	public static final String ACTION_RECEIVE_MESSAGE = PREFIX + "RECEIVE_MESSAGE";
	

}
