/*
 * Holds one coin entry of the message centre: the reason, the coin amount as text and a long time
 * in seconds.
 */
package com.ss.zcl.model;

/**
 * A coin entry of the message centre: why and how many.
 */
public class ReceiveCoin {
	private String reason;
	private String coin;
	/**
	 * Unix time in seconds.
	 */
	private long addtime;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * coin is a String, so it needs parsing before any arithmetic.
	 */
	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
}
