/*
 * Plain holder for one ranked row with display fields and the totalcoin, gainedscore and
 * gainedcoin figures, all Strings, each with a getter and setter and no checks.
 */
package com.ss.zcl.model;

public class RankJiFenDaRen {
	 /**
	  * Every field except authtype has no access modifier, so other classes in com.ss.zcl.model
	  * can read and write them directly, bypassing the setters.
	  */
	 String id;
	 String nick;
	 String portrait;
	 /**
	  * The coin and score figures are text, so numeric comparison or totals need parsing first,
	  * and a null or empty value fails to parse.
	  */
	 String totalcoin;
	 String gainedscore;
	 String gainedcoin;
	 String title;
	 String riches_grade;
	 String ismember;
	 private String authtype;        //身份认证
	 
	public String getAuthtype() {
		return authtype;
	}
	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}
	public String getTotalcoin() {
		return totalcoin;
	}
	public void setTotalcoin(String totalcoin) {
		this.totalcoin = totalcoin;
	}
	public String getGainedcoin() {
		return gainedcoin;
	}
	public void setGainedcoin(String gainedcoin) {
		this.gainedcoin = gainedcoin;
	}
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
	public String getGainedscore() {
		return gainedscore;
	}
	public void setGainedscore(String gainedscore) {
		this.gainedscore = gainedscore;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	 
}
