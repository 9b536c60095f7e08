/*
 * Pairs a total count opus_num with a list of OpusInfo; nothing here checks the count against the
 * list's size.
 */
package com.ss.zcl.model;

import java.util.List;

public class OpusListInfo
{
	private long opus_num;
	private List<OpusInfo> opus_list;
	public long getOpus_num() {
		return opus_num;
	}
	public void setOpus_num(long opus_num) {
		this.opus_num = opus_num;
	}
	public List<OpusInfo> getOpus_list() {
		return opus_list;
	}
	public void setOpus_list(List<OpusInfo> opus_list) {
		this.opus_list = opus_list;
	}
}
