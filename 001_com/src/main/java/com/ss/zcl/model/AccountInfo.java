/*
 * Serializable holder for a user's account figures: cash and balance amounts as doubles,
 * music-coin and flower counts as strings, a member time as a long and an expected monthly rebate.
 * Every accessor reads or writes its field directly with no checks, so a null string or a negative
 * amount is stored as given.
 */
package com.ss.zcl.model;

import java.io.Serializable;

public class AccountInfo implements Serializable {
	/**
	 * Pinned so serialized instances keep the same stream identity when the class is recompiled;
	 * incompatible field changes still fail when older data is read.
	 */
	private static final long serialVersionUID = 1L;
	/**现金收益*/
private double money;
/**余额*/
private double expense;
/**返利*/
private double rebate	;
/**音乐币*/
private String coin;
/**总音乐币*/
private String totalcoin;
/**已获得音乐币*/
private String gainedcoin;
/***已消费音乐币*/
private String coinexpense;
/**已经得鲜花*/
private String receivedflower;

/**
 * Kept numeric, unlike the coin fields, so no parsing is needed before arithmetic, but an unset
 * value reads as 0 rather than null.
 */
private long membertime;
/**
 * 预计此月返利  ---月榜后处理
 */
private double rebatethismonth;

public double getMoney() {
	return money;
}
public void setMoney(double money) {
	this.money = money;
}
public double getExpense() {
	return expense;
}
public void setExpense(double expense) {
	this.expense = expense;
}
public double getRebate() {
	return rebate;
}
public void setRebate(double rebate) {
	this.rebate = rebate;
}
public String getCoin() {
	return coin;
}
public void setCoin(String coin) {
	this.coin = coin;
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
public String getCoinexpense() {
	return coinexpense;
}
public void setCoinexpense(String coinexpense) {
	this.coinexpense = coinexpense;
}
public String getReceivedflower() {
	return receivedflower;
}
public void setReceivedflower(String receivedflower) {
	this.receivedflower = receivedflower;
}
public long getMembertime() {
	return membertime;
}
public void setMembertime(long membertime) {
	this.membertime = membertime;
}
public double getRebatethismonth() {
	return rebatethismonth;
}
public void setRebatethismonth(double rebatethismonth) {
	this.rebatethismonth = rebatethismonth;
}

}
