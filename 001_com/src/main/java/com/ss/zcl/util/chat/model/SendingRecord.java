/*
 * Bundles an outgoing Smack Message, a ChatMessage and an XMPPManager.IListener into one mutable
 * record. The constructor sets all three, and each can later be read or replaced independently.
 */
package com.ss.zcl.util.chat.model;

import com.ss.zcl.util.chat.XMPPManager;

import org.jivesoftware.smack.packet.Message;

public class SendingRecord {
	private Message msg;
	private ChatMessage chatMsg;
	private XMPPManager.IListener listener;

	public SendingRecord(Message msg, ChatMessage chatMsg, XMPPManager.IListener listener) {
		super();
		this.msg = msg;
		this.chatMsg = chatMsg;
		this.listener = listener;
	}

	public Message getMsg() {
		return msg;
	}

	public void setMsg(Message msg) {
		this.msg = msg;
	}

	public ChatMessage getChatMsg() {
		return chatMsg;
	}

	public void setChatMsg(ChatMessage chatMsg) {
		this.chatMsg = chatMsg;
	}

	public XMPPManager.IListener getListener() {
		return listener;
	}

	public void setListener(XMPPManager.IListener listener) {
		this.listener = listener;
	}
}
