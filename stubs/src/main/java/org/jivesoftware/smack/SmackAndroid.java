/*
 * Stand-in for asmack's org.jivesoftware.smack.SmackAndroid (the maker's asmack fork, lib_asmack),
 * with only what the app calls. The stand-in's connections need no Android set-up (no DNS
 * resolver, no connectivity receiver), so init only hands back the one instance.
 */
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

	private static SmackAndroid instance;

	private SmackAndroid() {
	}

	public static synchronized SmackAndroid init(Context context) {
		if (instance == null) {
			instance = new SmackAndroid();
		}
		return instance;
	}
}
