/*
 * Serializable contact record pairing a user account (relid, uid, nick, tel, portrait) with
 * phone-contact data such as phoneName, phoneKey and namePinYin. All fields are strings and every
 * accessor is a plain get or set, so flags like isFollow, isFollowed and invited carry whatever
 * text the source supplies.
 */
package com.ss.zcl.model;

import java.io.Serializable;

public class CBFromPhone implements Serializable{
	/**
	 * Fixed serialVersionUID so serialized copies still match after the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;
	private String relid;
	private String uid;
    private String nick;
    private String tel;
    private String portrait;
    /**
     * isFollowed and isFollow are two separate string flags; nothing here ties them together or
     * checks their values.
     */
    private String isFollowed;
    private String isFollow;
    private String phoneName;//入栈通讯录时为手机通讯录里标定的联系人名字
    private String phoneKey;//表示来自手机通讯录
    private String invited;
    private String namePinYin;//拼音用作左侧导航
    
    /**
     * Kept as a raw string; this class neither validates nor interprets it.
     */
    private String authtype;
	/**
	 * @return the authtype
	 */
	public String getAuthtype() {
		return authtype;
	}
	/**
	 * @param authtype the authtype to set
	 */
	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}
	public String getRelid() {
		return relid;
	}
	public void setRelid(String relid) {
		this.relid = relid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getPortrait() {
		return portrait;
	}
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	public String getIsFollowed() {
		return isFollowed;
	}
	public void setIsFollowed(String isFollowed) {
		this.isFollowed = isFollowed;
	}
	public String getIsFollow() {
		return isFollow;
	}
	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}
	public String getPhoneName() {
		return phoneName;
	}
	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}
	public String getPhoneKey() {
		return phoneKey;
	}
	public void setPhoneKey(String phoneKey) {
		this.phoneKey = phoneKey;
	}
	public String getInvited() {
		return invited;
	}
	public void setInvited(String invited) {
		this.invited = invited;
	}
	public String getNamePinYin() {
		return namePinYin;
	}
	public void setNamePinYin(String namePinYin) {
		this.namePinYin = namePinYin;
	}
}
