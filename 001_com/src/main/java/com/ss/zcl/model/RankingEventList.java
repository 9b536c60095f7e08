/*
 * Holds one event's header (name, scope, award, founder, kind, banners and timing) together with a
 * page of its works in opus_list. The times and remain are strings, so they must be parsed before
 * use.
 */
package com.ss.zcl.model;

import java.util.List;

/**
 * An event with a page of its works.
 */
public class RankingEventList {
	private String name;
	private String scope;
	private String award;
	private String founder;
	/**
	 * 1 for an event a user started, 0 for a public one.
	 */
	private int flag;
	/**
	 * Banner picture URLs, separated by ";".
	 */
	private String bannerpic;
	/**
	 * Start, unix time in seconds.
	 */
	private String stime;
	/**
	 * End, unix time in seconds.
	 */
	private String etime;
	/**
	 * Seconds left.
	 */
	private String remain;
	/**
	 * Null until set; the setter keeps the given list itself.
	 */
	private List<RankingEvent> opus_list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public String getFounder() {
		return founder;
	}

	public void setFounder(String founder) {
		this.founder = founder;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getBannerpic() {
		return bannerpic;
	}

	public void setBannerpic(String bannerpic) {
		this.bannerpic = bannerpic;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getRemain() {
		return remain;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	public List<RankingEvent> getOpus_list() {
		return opus_list;
	}

	public void setOpus_list(List<RankingEvent> opus_list) {
		this.opus_list = opus_list;
	}
}
