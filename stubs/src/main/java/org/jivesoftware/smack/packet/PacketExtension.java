/*
 * Stand-in for asmack's org.jivesoftware.smack.packet.PacketExtension (the maker's asmack fork,
 * lib_asmack): an extension element carried in a packet, found by its element name and
 * namespace.
 */
package org.jivesoftware.smack.packet;

public interface PacketExtension {
	String getElementName();

	String getNamespace();

	String toXML();
}
