/*
 * Holds three constant action strings, named for coin purchase, ringtone and opus status events.
 */
package com.ss.zcl;

public class Actions {
	public static final String BUY_COIN_SOURCESS = "com.zcl.ss.buy_coin_sourcess";
	public static final String ADD_RINGTONE_SUCCESS = "com.zsl.ss.ADD_RINGTONE_SUCCESS";
	public static final String OPUS_STATUS_CHANGED = "com.zcl.ss.OPUS_STATUS_CHANGED";
}
