/*
 * Stand-in for asmack's org.jivesoftware.smack.packet.Message (the maker's asmack fork,
 * lib_asmack): a message stanza with its addresses (full JIDs, user@service/resource), body,
 * thread and extensions.
 */
package org.jivesoftware.smack.packet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Message {

	private String to;
	private String from;
	private String body;
	private String thread;
	private final List<PacketExtension> extensions = new CopyOnWriteArrayList<PacketExtension>();

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getThread() {
		return thread;
	}

	public void setThread(String thread) {
		this.thread = thread;
	}

	public void addExtension(PacketExtension extension) {
		extensions.add(extension);
	}

	/** The first extension with this element name and namespace, or null. */
	public PacketExtension getExtension(String elementName, String namespace) {
		for (PacketExtension extension : extensions) {
			if (extension.getElementName().equals(elementName) && extension.getNamespace().equals(namespace)) {
				return extension;
			}
		}
		return null;
	}

	public String toXML() {
		StringBuilder buf = new StringBuilder("<message");
		if (to != null) {
			buf.append(" to=\"").append(escape(to)).append("\"");
		}
		if (from != null) {
			buf.append(" from=\"").append(escape(from)).append("\"");
		}
		buf.append(">");
		if (body != null) {
			buf.append("<body>").append(escape(body)).append("</body>");
		}
		if (thread != null) {
			buf.append("<thread>").append(escape(thread)).append("</thread>");
		}
		for (PacketExtension extension : extensions) {
			buf.append(extension.toXML());
		}
		return buf.append("</message>").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
}
