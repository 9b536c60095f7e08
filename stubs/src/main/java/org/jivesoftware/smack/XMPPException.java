/*
 * Stand-in for asmack's org.jivesoftware.smack.XMPPException (the maker's asmack fork,
 * lib_asmack): what a failed login throws.
 */
package org.jivesoftware.smack;

public class XMPPException extends Exception {
	private static final long serialVersionUID = 1L;

	public XMPPException(String message) {
		super(message);
	}
}
