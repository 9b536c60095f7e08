/*
 * Stand-in for asmack's org.jivesoftware.smack.XMPPConnection (the maker's asmack fork,
 * lib_asmack, whose fork adds setListener and IListener). There is no socket: connections
 * logged in at the same server address (the configuration's host) deliver to each other
 * in-process, through a registry keyed by host and bare JID.
 *
 * Each connection has its own packet thread, as a real one has its reader and writer: a sent
 * message goes out on it, then the listener hears onSendSucceed with the very instance sent (or
 * onSendFailed when the connection was closed in the meantime); an arriving message reaches the
 * chat listeners on the receiver's packet thread, with from set to the sender's full JID. A
 * message for a user who is not logged in is kept, stamped with a jabber:x:delay
 * DelayInformation of its send time, and handed over at that user's next login, in order.
 *
 * Accounts: a user name's password is the one its first login used; a later login with another
 * password fails, as a wrong password fails on the server.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.packet.DelayInformation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class XMPPConnection extends Connection {

	/** The fork's send callbacks, called on the connection's packet thread. */
	public static interface IListener {
		void onSendSucceed(Message msg);

		void onSendFailed(Message msg);
	}

	/** Guards the three registries below and every connection's state changes. */
	private static final Object lock = new Object();
	/** host + " " + user name -> the password the account was first logged in with */
	private static final Map<String, String> passwords = new HashMap<String, String>();
	/** host + " " + bare JID -> the connection logged in as that user */
	private static final Map<String, XMPPConnection> online = new HashMap<String, XMPPConnection>();
	/** host + " " + bare JID -> messages kept for that user while offline, oldest first */
	private static final Map<String, List<Message>> offline = new HashMap<String, List<Message>>();
	private static int nextConnectionID = 0;

	private IListener listener;
	private ExecutorService packets;
	private String connectionID;
	private String user;
	private boolean authenticated;

	public XMPPConnection(ConnectionConfiguration config) {
		super(config);
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}

	public void connect() {
		synchronized (lock) {
			if (packets != null) {
				return;
			}
			connectionID = Integer.toHexString(0x10000000 + (++nextConnectionID));
			packets = Executors.newSingleThreadExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "Smack Packet Thread (" + connectionID + ")");
					t.setDaemon(true);
					return t;
				}
			});
		}
	}

	public void login(String username, String password, String resource) throws XMPPException {
		synchronized (lock) {
			if (packets == null) {
				throw new IllegalStateException("Not connected to server.");
			}
			if (authenticated) {
				throw new IllegalStateException("Already logged in to server.");
			}
			String account = getHost() + " " + username;
			String known = passwords.get(account);
			if (known == null) {
				passwords.put(account, password);
			} else if (!known.equals(password)) {
				throw new XMPPException("not-authorized");
			}
			String bareJID = username + "@" + getServiceName();
			user = bareJID + "/" + resource;
			authenticated = true;
			String key = getHost() + " " + bareJID;
			online.put(key, this);
			List<Message> kept = offline.remove(key);
			if (kept != null) {
				for (Message message : kept) {
					receive(message);
				}
			}
		}
	}

	public void disconnect() {
		synchronized (lock) {
			if (user != null && online.get(getHost() + " " + bareJID(user)) == this) {
				online.remove(getHost() + " " + bareJID(user));
			}
			authenticated = false;
			user = null;
			connectionID = null;
			if (packets != null) {
				// Sends already queued still run, and fail, since the connection is closed.
				packets.shutdown();
				packets = null;
			}
		}
	}

	public boolean isConnected() {
		synchronized (lock) {
			return packets != null;
		}
	}

	public boolean isAuthenticated() {
		synchronized (lock) {
			return authenticated;
		}
	}

	public String getConnectionID() {
		synchronized (lock) {
			return connectionID;
		}
	}

	/** The full JID logged in as, e.g. "zcl1001@127.0.0.1/Smack"; null before login. */
	public String getUser() {
		synchronized (lock) {
			return user;
		}
	}

	@Override
	void sendPacket(final Message message) {
		final long sendTime = System.currentTimeMillis();
		synchronized (lock) {
			if (packets == null) {
				throw new IllegalStateException("Not connected to server.");
			}
			packets.execute(new Runnable() {
				@Override
				public void run() {
					boolean sent;
					synchronized (lock) {
						sent = authenticated;
						if (sent) {
							route(message, sendTime);
						}
					}
					if (listener != null) {
						if (sent) {
							listener.onSendSucceed(message);
						} else {
							listener.onSendFailed(message);
						}
					}
				}
			});
		}
	}

	/** Called with lock held: the copy the recipient gets, to its connection or kept offline. */
	private void route(Message message, long sendTime) {
		Message copy = new Message();
		copy.setTo(message.getTo());
		copy.setFrom(user);
		copy.setThread(message.getThread());
		copy.setBody(message.getBody());
		String key = getHost() + " " + bareJID(message.getTo());
		XMPPConnection recipient = online.get(key);
		if (recipient != null) {
			recipient.receive(copy);
		} else {
			copy.addExtension(new DelayInformation(new Date(sendTime)));
			List<Message> kept = offline.get(key);
			if (kept == null) {
				kept = new ArrayList<Message>();
				offline.put(key, kept);
			}
			kept.add(copy);
		}
	}

	/** Called with lock held, on a logged-in connection. */
	private void receive(final Message message) {
		packets.execute(new Runnable() {
			@Override
			public void run() {
				getChatManager().deliver(message);
			}
		});
	}

	private static String bareJID(String jid) {
		int slash = jid == null ? -1 : jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}
}
