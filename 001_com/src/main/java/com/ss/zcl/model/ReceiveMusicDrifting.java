/*
 * Holds one received drifting-music entry as a mutable bean. Each field is read and written only
 * through its own getter and setter, with no validation, derived values or cross-field logic.
 * Flags and codes such as purelyric, islistened, authtype and title are kept as raw strings, so
 * callers must compare them as text. The two add times are longs, and gender and ismember are
 * ints. Unlike Song, SingerCommend and WeiboList, the class does not implement Serializable, so it
 * cannot go through Java serialization as it stands.
 */
package com.ss.zcl.model;

public class ReceiveMusicDrifting {

//	oid			唯一ID 转发、评论等操作需要
	private String oid;
//	oaddtime	音乐添加时间
	private long oaddtime;
//	purelyric	是否有纯歌词
	private String purelyric;
//	islistened	是否被收听
	private String islistened;
//	maddtime	音乐添加时间
	private long maddtime;
//	ad	漂漂的广告链接 如有则打开，广告位，显示广告图片
	private String ad;
//  authtype  描述:用户认证类型，0为普通用户，1为企业用户,2为个人认证,3为歌手,4DJ,5音乐人,6音频编辑
	private String authtype;
//	uid			用户id
	private String uid;
//	nick		用户昵称
	private String nick;
//	title		漂漂账号是否为官方账号及歌手：1，表示官方，2表示歌手账号，5音乐人，6音频编辑 不显示，则为普通用户
	private String title;
//	portrait	用户头像
	private String portrait;
//	name		歌名
	private String name;
//	flower		鲜花数
	private String flower;
//	lnum		赏金数
	private String lnum;
//	repost	转发数
	private String repost;
//  gender      性别  男1.女2
	private int gender;
//  riches_grade   财富世界  riches_grade
	private String riches_grade;
//  ismember    0不是  1vip  2超级vip
	private int ismember;
//  mbid    声音的id，传值的时间需要是此id
	private String mbid;
//	lyric	null 是否有歌词文件
	private String lyric;

	/**
	 * Returns the authtype code as text, so a check against the table in the field comment must
	 * compare strings such as "3", not ints.
	 */
	public String getAuthtype() {
		return authtype;
	}

	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}

	public String getRiches_grade() {
		return riches_grade;
	}

	public void setRiches_grade(String riches_grade) {
		this.riches_grade = riches_grade;
	}

	/**
	 * An unset ismember reads as 0, which the field comment's table already treats as a
	 * non-member, so a missing value shows as a regular user.
	 */
	public int getIsmember() {
		return ismember;
	}

	public void setIsmember(int ismember) {
		this.ismember = ismember;
	}

	/**
	 * An unset gender reads as 0, which is neither of the 1 and 2 codes in the field comment, so
	 * callers need a fallback branch for it.
	 */
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFlower() {
		return flower;
	}

	public void setFlower(String flower) {
		this.flower = flower;
	}

	public String getLnum() {
		return lnum;
	}

	public void setLnum(String lnum) {
		this.lnum = lnum;
	}

	public String getRepost() {
		return repost;
	}

	public void setRepost(String repost) {
		this.repost = repost;
	}

	/**
	 * Both add times are primitive longs, so an entry whose time was never set returns 0 and
	 * cannot be told apart from an explicit zero timestamp.
	 */
	public long getOaddtime() {
		return oaddtime;
	}

	public void setOaddtime(long oaddtime) {
		this.oaddtime = oaddtime;
	}

	/**
	 * No boolean conversion happens here; the raw flag string is returned and may be null if it
	 * was never set.
	 */
	public String getPurelyric() {
		return purelyric;
	}

	public void setPurelyric(String purelyric) {
		this.purelyric = purelyric;
	}

	public long getMaddtime() {
		return maddtime;
	}

	public void setMaddtime(long maddtime) {
		this.maddtime = maddtime;
	}

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	/**
	 * Returns the value that the field comment says must be passed on when an id is sent, rather
	 * than oid.
	 */
	public String getMbid() {
		return mbid;
	}

	public void setMbid(String mbid) {
		this.mbid = mbid;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	/**
	 * Returned as a raw string flag like purelyric, so null means it was never set, not that the
	 * entry was unheard.
	 */
	public String getIslistened() {
		return islistened;
	}

	public void setIslistened(String islistened) {
		this.islistened = islistened;
	}
}
