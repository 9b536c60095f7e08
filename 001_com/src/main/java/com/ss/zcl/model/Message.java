/*
 * Holds one message of a private dialogue and orders messages by send_time alone, so sorting a
 * list of them puts the oldest first. The other fields play no part in the order.
 */
package com.ss.zcl.model;

/**
 * A message of a private dialogue. Dialogues list oldest first.
 */
public class Message implements Comparable<Message> {
	private String id;
	/**
	 * Uid of the sender.
	 */
	private String sender;
	private String content;
	/**
	 * Unix time in seconds.
	 */
	private long send_time;
	/**
	 * Sending state of a message written here: 0 sending, 1 sent, 2 failed.
	 */
	private int status;
	/**
	 * The dialogue partner's coins, sent with each message.
	 */
	private String coin;
	/**
	 * Flowers the dialogue has received.
	 */
	private String receivedflower;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getSend_time() {
		return send_time;
	}

	public void setSend_time(long send_time) {
		this.send_time = send_time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getReceivedflower() {
		return receivedflower;
	}

	public void setReceivedflower(String receivedflower) {
		this.receivedflower = receivedflower;
	}

	/**
	 * Compares only send_time. Against a message sent later it gives -1, and against one sent
	 * earlier it gives 1. Two messages sent in the same second give 0, so a stable sort such as
	 * Collections.sort keeps them in their prior order.
	 */
	@Override
	public int compareTo(Message another) {
		if (send_time == another.send_time) {
			return 0;
		}
		// Comparing the longs directly, rather than subtracting and casting to int, keeps the sign
		// right for any pair of times.
		return send_time < another.send_time ? -1 : 1;
	}
}
