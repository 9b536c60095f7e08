/*
 * Stand-in for asmack's org.jivesoftware.smack.ChatManagerListener (the maker's asmack fork,
 * lib_asmack): told of each chat a ChatManager creates, by this side (createChat) or because
 * the other side's message opened it.
 */
package org.jivesoftware.smack;

public interface ChatManagerListener {
	void chatCreated(Chat chat, boolean createdLocally);
}
