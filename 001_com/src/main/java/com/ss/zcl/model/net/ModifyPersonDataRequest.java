/*
 * Holds the fields of a profile edit for a request: nickname, a new password with the old one,
 * birthday, career, city, signature and a portrait file. Each setter only stores its value, and no
 * getter is defined here.
 */
package com.ss.zcl.model.net;

import java.io.File;

public class ModifyPersonDataRequest extends BaseRequest {
	private String nick;
	private String pass;
	private String oldpass;
	private String birthday;
	private String career;
	private String city;
	private String sign;
	private File portrait;

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public void setOldpass(String oldpass) {
		this.oldpass = oldpass;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setPortrait(File portrait) {
		this.portrait = portrait;
	}
}
