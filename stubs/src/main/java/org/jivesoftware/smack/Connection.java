/*
 * Stand-in for asmack's org.jivesoftware.smack.Connection (the maker's asmack fork, lib_asmack):
 * XMPPConnection's supertype, holding the configuration and the chat manager.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Message;

public abstract class Connection {

	protected final ConnectionConfiguration config;
	private final ChatManager chatManager;

	protected Connection(ConnectionConfiguration config) {
		this.config = config;
		chatManager = new ChatManager(this);
	}

	public ChatManager getChatManager() {
		return chatManager;
	}

	public String getServiceName() {
		return config.getServiceName();
	}

	public String getHost() {
		return config.getHost();
	}

	public int getPort() {
		return config.getPort();
	}

	/** The server's entity caps node; the stand-in's server announces none. */
	public String getServiceCapsNode() {
		return null;
	}

	abstract void sendPacket(Message message);
}
