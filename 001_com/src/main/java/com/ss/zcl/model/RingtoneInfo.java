/*
 * Holds one page of ringtone results: a count and a hasmore flag, both kept as strings, plus the
 * OpusInfo list.
 */
package com.ss.zcl.model;

import java.util.List;

public class RingtoneInfo{

	private String ringnum;
	private String hasmore;
	/**
	 * Returned by reference and may be null.
	 */
	private List<OpusInfo> opus_list;
	public String getRingnum() {
		return ringnum;
	}
	public void setRingnum(String ringnum) {
		this.ringnum = ringnum;
	}
	public List<OpusInfo> getOpus_list() {
		return opus_list;
	}
	public void setOpus_list(List<OpusInfo> opus_list) {
		this.opus_list = opus_list;
	}
	public String getHasmore() {
		return hasmore;
	}
	public void setHasmore(String hasmore) {
		this.hasmore = hasmore;
	}
	

}
