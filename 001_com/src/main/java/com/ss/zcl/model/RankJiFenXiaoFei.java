/*
 * Plain holder for one ranked row with display fields and the scoreexpense and coinexpense
 * figures, all Strings, each reached through a getter and setter with no checks or derived values.
 */
package com.ss.zcl.model;

public class RankJiFenXiaoFei {
	 /**
	  * Fields other than authtype are package-private, so classes in the same package can change
	  * them without the setters.
	  */
	 String id;
	 String nick;
	 String portrait;
	 /**
	  * scoreexpense and coinexpense are text; as strings "9" sorts after "10", so parse them
	  * before ranking by amount.
	  */
	 String scoreexpense;
	 String coinexpense;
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
	public String getCoinexpense() {
		return coinexpense;
	}
	public void setCoinexpense(String coinexpense) {
		this.coinexpense = coinexpense;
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
	public String getScoreexpense() {
		return scoreexpense;
	}
	public void setScoreexpense(String scoreexpense) {
		this.scoreexpense = scoreexpense;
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
