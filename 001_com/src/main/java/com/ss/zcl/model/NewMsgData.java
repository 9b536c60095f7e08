/*
 * Keeps two unread counts, one from the server and one from the local chat store, and offers their
 * sum. Observers hear of a change only when notifyObservers is called after a setter or
 * makeHasChanged; setting alone tells no one.
 */
package com.ss.zcl.model;

import java.util.Observable;

/**
 * Counts of unread messages shared by the screens that show a new-message dot. Every change marks
 * it changed, so the next notifyObservers() reaches the observers.
 */
public class NewMsgData extends Observable {
	/**
	 * New messages the server reports.
	 */
	private int count;
	/**
	 * Unread chat messages in the local chat database.
	 */
	private int chatMsgCount;

	public void setCount(int count) {
		this.count = count;
		setChanged();
	}

	public void setChatMsgCount(int chatMsgCount) {
		this.chatMsgCount = chatMsgCount;
		setChanged();
	}

	public int getTotalCount() {
		// With count 3 and chatMsgCount 2, this returns 5.
		return count + chatMsgCount;
	}

	/**
	 * Marks a change made elsewhere (such as the famous-zone count), so observers are told.
	 */
	public void makeHasChanged() {
		setChanged();
	}
}
