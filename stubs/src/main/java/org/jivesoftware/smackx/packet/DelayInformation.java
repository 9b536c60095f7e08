/*
 * Stand-in for asmack's org.jivesoftware.smackx.packet.DelayInformation (the maker's asmack
 * fork, lib_asmack): the jabber:x:delay element (XEP-0091) a server puts on a message it kept
 * for later delivery, stamped with the time the message was sent.
 */
package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.PacketExtension;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DelayInformation implements PacketExtension {

	private final Date stamp;

	public DelayInformation(Date stamp) {
		this.stamp = stamp;
	}

	public Date getStamp() {
		return stamp;
	}

	@Override
	public String getElementName() {
		return "x";
	}

	@Override
	public String getNamespace() {
		return "jabber:x:delay";
	}

	@Override
	public String toXML() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return "<x xmlns=\"jabber:x:delay\" stamp=\"" + format.format(stamp) + "\"/>";
	}
}
