/*
 * Holds RankMyRing entries in opus_list beside two int values, hasmore and ringnum, which read 0
 * until set.
 */
package com.ss.zcl.model;

import java.util.List;

public class RankMyRingList {
	private int hasmore;
	private int ringnum;
    /**
     * opus_list is stored by reference, not copied.
     */
    private List<RankMyRing> opus_list;
    
	public int getHasmore() {
		return hasmore;
	}
	public void setHasmore(int hasmore) {
		this.hasmore = hasmore;
	}
	public int getRingnum() {
		return ringnum;
	}
	public void setRingnum(int ringnum) {
		this.ringnum = ringnum;
	}
	public List<RankMyRing> getOpus_list() {
		return opus_list;
	}
	public void setOpus_list(List<RankMyRing> opus_list) {
		this.opus_list = opus_list;
	}

	 
}
