/*
 * Stand-in for asmack's org.jivesoftware.smack.Chat (the maker's asmack fork, lib_asmack): a
 * conversation with one participant (a full JID) under a thread id. Messages sent in it go to
 * the participant with the chat's thread; messages that arrive in it go to its listeners.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Message;

import java.util.concurrent.CopyOnWriteArraySet;

public class Chat {

	private final ChatManager chatManager;
	private final String participant;
	private final String threadID;
	private final CopyOnWriteArraySet<MessageListener> listeners = new CopyOnWriteArraySet<MessageListener>();

	Chat(ChatManager chatManager, String participant, String threadID) {
		this.chatManager = chatManager;
		this.participant = participant;
		this.threadID = threadID;
	}

	String getParticipant() {
		return participant;
	}

	String getThreadID() {
		return threadID;
	}

	/**
	 * Addresses the message to the participant in this chat's thread and hands it to the
	 * connection, which sends it on its own thread and then tells its listener of this very
	 * instance. Throws IllegalStateException when the connection is not connected.
	 */
	public void sendMessage(Message message) {
		message.setTo(participant);
		message.setThread(threadID);
		chatManager.getConnection().sendPacket(message);
	}

	public void addMessageListener(MessageListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeMessageListener(MessageListener listener) {
		listeners.remove(listener);
	}

	void deliver(Message message) {
		for (MessageListener listener : listeners) {
			listener.processMessage(this, message);
		}
	}
}
