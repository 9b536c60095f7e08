/*
 * Holds one row of the money-makers chart: the user's id, nickname, portrait, riches grade,
 * membership and badge, and the money and rebate they earned, all as strings.
 */
package com.ss.zcl.model;

/**
 * A row of the money-makers chart.
 */
public class RankZhuanQian {
	private String id;
	private String nick;
	private String portrait;
	private String riches_grade;
	/**
	 * "1" for a member.
	 */
	private String ismember;
	/**
	 * "1" none, "2" silver V, "3" gold V.
	 */
	private String authtype;
	/**
	 * Money earned.
	 */
	private String money;
	/**
	 * Rebate earned.
	 */
	private String rebate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getRiches_grade() {
		return riches_grade;
	}

	public void setRiches_grade(String riches_grade) {
		this.riches_grade = riches_grade;
	}

	public String getIsmember() {
		return ismember;
	}

	public void setIsmember(String ismember) {
		this.ismember = ismember;
	}

	public String getAuthtype() {
		return authtype;
	}

	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}
}
