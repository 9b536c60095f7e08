/*
 * Stand-in for asmack's org.jivesoftware.smack.ChatManager (the maker's asmack fork, lib_asmack):
 * a connection's chats. An arriving message goes to the chat of its thread, else to the chat
 * with its sender, else to a new chat that the listeners hear of as created remotely.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class ChatManager {

	private static int nextThread = 0;

	private final Connection connection;
	private final Map<String, Chat> threadChats = new HashMap<String, Chat>();
	private final Map<String, Chat> jidChats = new HashMap<String, Chat>();
	private final CopyOnWriteArraySet<ChatManagerListener> listeners = new CopyOnWriteArraySet<ChatManagerListener>();

	ChatManager(Connection connection) {
		this.connection = connection;
	}

	Connection getConnection() {
		return connection;
	}

	public void addChatListener(ChatManagerListener listener) {
		listeners.add(listener);
	}

	public Chat createChat(String userJID, MessageListener listener) {
		Chat chat = newChat(userJID, newThreadID(), true);
		chat.addMessageListener(listener);
		return chat;
	}

	/** Hands an arriving message to its chat; runs on the connection's packet thread. */
	void deliver(Message message) {
		Chat chat;
		synchronized (this) {
			chat = message.getThread() == null ? null : threadChats.get(message.getThread());
			if (chat == null) {
				chat = jidChats.get(message.getFrom());
			}
		}
		if (chat == null) {
			String thread = message.getThread() == null ? newThreadID() : message.getThread();
			chat = newChat(message.getFrom(), thread, false);
		}
		chat.deliver(message);
	}

	private Chat newChat(String userJID, String threadID, boolean createdLocally) {
		Chat chat = new Chat(this, userJID, threadID);
		synchronized (this) {
			threadChats.put(threadID, chat);
			jidChats.put(userJID, chat);
		}
		for (ChatManagerListener listener : listeners) {
			listener.chatCreated(chat, createdLocally);
		}
		return chat;
	}

	private static synchronized String newThreadID() {
		return "chat" + (++nextThread);
	}
}
