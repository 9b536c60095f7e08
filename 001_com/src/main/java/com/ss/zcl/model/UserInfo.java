/*
 * Holds a user's profile in the shape that the login, register, retrieve-password and getUserInfo
 * replies map from their data key. It is Serializable with a fixed serialVersionUID, so its field
 * list is also the stored shape. Every field is a plain getter and setter; nothing is checked or
 * derived. Types are mixed: gender is a String code while authtype, ismember and status are ints.
 */
package com.ss.zcl.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile, as login and getUserInfo send it. The signed-in user's copy is kept as JSON in
 * a file, so every field has a getter and a setter.
 */
public class UserInfo implements Serializable {
	/**
	 * Fixed at 1, so a serialized copy still loads after fields are added; removing or retyping a
	 * field can still break loading an older copy.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String nick;
	/**
	 * Chat (openfire) account name.
	 */
	private String ofusername;
	/**
	 * Chat (openfire) account password.
	 */
	private String ofuserpasswd;
	/**
	 * "1" man, "2" woman.
	 */
	private String gender;
	/**
	 * Certification: 2 shows the silver V mark, 3 the gold V of a famous user.
	 */
	private int authtype;
	/**
	 * Certification text, shown in place of the signature.
	 */
	private String authinfo;
	/**
	 * 1 for a member.
	 */
	private int ismember;
	private String riches_grade;
	/**
	 * Singer grade.
	 */
	private String title;
	private String portrait;
	/**
	 * Portrait at full size.
	 */
	private String mportrait;
	/**
	 * Background picture of the personal page.
	 */
	private String bgpic;
	/**
	 * Background picture of the famous home page.
	 */
	private String background;
	private String sign;
	/**
	 * yyyyMMdd.
	 */
	private String birthday;
	private String career;
	private String tel;
	/**
	 * province_name, city_id and city_name are set one by one, and nothing here keeps them
	 * consistent with each other.
	 */
	private String province_name;
	private String city_id;
	private String city_name;
	/**
	 * City name as the user chose it; city_name stands in when it is null.
	 */
	private String city_result;
	/**
	 * The viewer's remark name for this user; "0" when none.
	 */
	private String remark;
	/**
	 * 1 when the viewer may enter this famous user's private zone.
	 */
	private int status;
	/**
	 * getPics returns the stored list itself, so changes made through it alter this profile; it is
	 * null until set.
	 */
	private List<PicInfo> pics;
	/**
	 * Money the user has spent.
	 */
	private String expense;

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

	public String getOfusername() {
		return ofusername;
	}

	public void setOfusername(String ofusername) {
		this.ofusername = ofusername;
	}

	public String getOfuserpasswd() {
		return ofuserpasswd;
	}

	public void setOfuserpasswd(String ofuserpasswd) {
		this.ofuserpasswd = ofuserpasswd;
	}

	/**
	 * gender is a String code here; the message-centre entries keep it as an int.
	 */
	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * authtype is an int here, while the message-centre entries carry it as a String such as "2".
	 */
	public int getAuthtype() {
		return authtype;
	}

	public void setAuthtype(int authtype) {
		this.authtype = authtype;
	}

	public String getAuthinfo() {
		return authinfo;
	}

	public void setAuthinfo(String authinfo) {
		this.authinfo = authinfo;
	}

	public int getIsmember() {
		return ismember;
	}

	public void setIsmember(int ismember) {
		this.ismember = ismember;
	}

	public String getRiches_grade() {
		return riches_grade;
	}

	public void setRiches_grade(String riches_grade) {
		this.riches_grade = riches_grade;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getMportrait() {
		return mportrait;
	}

	public void setMportrait(String mportrait) {
		this.mportrait = mportrait;
	}

	public String getBgpic() {
		return bgpic;
	}

	public void setBgpic(String bgpic) {
		this.bgpic = bgpic;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Returned as raw text; a caller that needs a date must parse the eight digits itself.
	 */
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	/**
	 * Returns city_result as stored, even when null; callers must fall back to getCity_name
	 * themselves.
	 */
	public String getCity_result() {
		return city_result;
	}

	public void setCity_result(String city_result) {
		this.city_result = city_result;
	}

	/**
	 * remark is "0", not null, when there is none, so a null test alone does not tell whether a
	 * remark is set.
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * An unfilled profile has status 0, which is not 1, so it grants no entry.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<PicInfo> getPics() {
		return pics;
	}

	public void setPics(List<PicInfo> pics) {
		this.pics = pics;
	}

	/**
	 * expense is text kept as sent; it is not parsed or summed here.
	 */
	public String getExpense() {
		return expense;
	}

	public void setExpense(String expense) {
		this.expense = expense;
	}
}
