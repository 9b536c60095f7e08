/*
 * Stand-in for asmack's org.jivesoftware.smack.ConnectionConfiguration (the maker's asmack fork,
 * lib_asmack): the server address and port a connection is made to. As in Smack, the service
 * name starts as the host and is what the server answers with.
 */
package org.jivesoftware.smack;

public class ConnectionConfiguration {

	private final String host;
	private final int port;

	public ConnectionConfiguration(String host, int port) {
		this.host = host;
		this.port = port;
	}

	String getHost() {
		return host;
	}

	int getPort() {
		return port;
	}

	String getServiceName() {
		return host;
	}
}
