/*
 * Carries the fields of a registration: tel, pass, nick, gender, referrer_phone and platFlag. Each
 * has only a setter, and any field left unset stays null.
 */
package com.ss.zcl.model.net;

/**
 * Registration of a new user.
 */
public class AccountRegisterRequest extends BaseRequest {
	private String tel;
	private String pass;
	private String nick;
	/**
	 * "1" man, "2" woman.
	 */
	private String gender;
	/**
	 * Phone number of the user who recommended the app.
	 */
	private String referrer_phone;
	/**
	 * Platform the user registers from.
	 */
	private String platFlag;

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * referrer_phone may be left unset; nothing here requires it.
	 */
	public void setReferrer_phone(String referrer_phone) {
		this.referrer_phone = referrer_phone;
	}

	public void setPlatFlag(String platFlag) {
		this.platFlag = platFlag;
	}
}
