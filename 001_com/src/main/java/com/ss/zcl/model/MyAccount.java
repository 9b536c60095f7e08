/*
 * Account summary whose every field, including money, coin, grades and the rebate, is held as a
 * string, so callers must parse a value before doing arithmetic, and a missing value is null
 * rather than 0. Fields are declared between the accessors rather than grouped together; each
 * accessor is a plain get or set with no validation. Unlike AccountInfo, it is not Serializable.
 */
package com.ss.zcl.model;

public class MyAccount {
private String money;
private String coin;
public String getRiches_num() {
	return riches_num;
}
public void setRiches_num(String riches_num) {
	this.riches_num = riches_num;
}
public String getMoney() {
	return money;
}
public void setMoney(String money) {
	this.money = money;
}
private String expense;
private String riches_grade;
private String coinexpense;
/**
 * riches_num and coin_num sit beside riches_grade and the next-grade fields; none is computed from
 * another here, so keeping them consistent is up to whoever sets them.
 */
private String riches_num;
private String coin_num;
private String receivedflower;
public String getCoin() {
	return coin;
}
public void setCoin(String coin) {
	this.coin = coin;
}
public String getExpense() {
	return expense;
}
public void setExpense(String expense) {
	this.expense = expense;
}
public String getRiches_grade() {
	return riches_grade;
}
public void setRiches_grade(String riches_grade) {
	this.riches_grade = riches_grade;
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
private String totalcoin;
private String title;

public String getTotalcoin() {
	return totalcoin;
}
public void setTotalcoin(String totalcoin) {
	this.totalcoin = totalcoin;
}
public String getTitle() {
	return title;
}
public void setTitle(String title) {
	this.title = title;
}

private String riches_next_grade;
private String coin_next_grade;

public String getRiches_next_grade() {
	return riches_next_grade;
}
public void setRiches_next_grade(String riches_next_grade) {
	this.riches_next_grade = riches_next_grade;
}
public String getCoin_next_grade() {
	return coin_next_grade;
}
public void setCoin_next_grade(String coin_next_grade) {
	this.coin_next_grade = coin_next_grade;
}
public String getCoin_num() {
	return coin_num;
}
public void setCoin_num(String coin_num) {
	this.coin_num = coin_num;
}

//返利  个人账户
private String rebate;
/**
 * A string here, while AccountInfo stores its rebate as a double.
 */
public String getRebate() {
	return rebate;
}
public void setRebate(String rebate) {
	this.rebate = rebate;
}

}
