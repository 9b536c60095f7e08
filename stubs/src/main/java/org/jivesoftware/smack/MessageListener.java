/*
 * Stand-in for asmack's org.jivesoftware.smack.MessageListener (the maker's asmack fork,
 * lib_asmack): hears the messages that arrive in a chat.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Message;

public interface MessageListener {
	void processMessage(Chat chat, Message message);
}
