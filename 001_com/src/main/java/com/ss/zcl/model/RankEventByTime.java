/*
 * Holds one entry of a ranked opus list as a plain bean, with private fields that each have a
 * matching getter and setter, plus a toString that prints them all. Nothing is computed or checked
 * here: each setter stores exactly the value passed, null included, and each getter returns it
 * unchanged. Every field except attion_status is a String, so counts and times go in and come out
 * as text. RankEventByTimeList carries these objects in its content list.
 */
package com.ss.zcl.model;

/**
 * There is no equals or hashCode, so two instances with identical fields are still unequal and
 * hash apart in sets and maps.
 */
public class RankEventByTime {
    /**
     * There is no constructor, so an instance made with new has every String field null and
     * attion_status at 0 until a setter runs.
     */
    private String id;
    private String name;
    private String lnum;
    private String lyric_id;        //主歌词ID
    private String uid;             //用户ID
    private String addtime;         //添加时间
    private String firstchar;       //歌名拼音首字母
    /**
     * flower, repost, commentcount and the pre-week, pre-month and pre-year figures are text, not
     * numbers, so any arithmetic or numeric ordering needs parsing first; as strings "9" sorts
     * after "10", and parsing a null or empty value throws NumberFormatException.
     */
    private String flower;          //鲜花数量
    private String repost;          //转发数量
    private String commentcount;    //评论数量
    private String preweekflower;   //前一周的鲜花数量
    private String premonthflower;  //一个月之前的鲜花数量
    private String preyearflower;   //一年之前的鲜花数量
    private String song_id;         //主歌曲ID
    private String opus_url;        //主歌曲主路径
    private String type;            //类型
    private String status;          //状态
    private String isdel;           //删除标志
    private String sort;            //排序
    /**
     * The class never uses sort or sorttime to order anything; both are only stored and returned
     * as given.
     */
    private String sorttime;        //排序时间
    private String modifylyric_flag;//修改歌词标志
    private String f;
    private String nick;           //主唱人的昵称
    private String portrait;          
    private String title;
    private String riches_grade;
    private String mportrait;
    private String sign;            //个性签名
    private String receivedflower;  //收到的鲜花

    private String lyric;           //歌词
    /**
     * This is an int, unlike the rest, so it reads 0 when never set, and an unset value cannot be
     * told apart from an explicit 0.
     */
    private int attion_status;//关注状态
    /**
     * It is a String rather than a boolean; the class gives its contents no meaning, so callers
     * must agree on the values they use.
     */
    private String isSlected;// 是否被选中
    private String authtype;        //身份认证
    private String ismember;           //会员标志
	/**
	 * The accessors follow declaration order except this ismember pair, which comes first; each
	 * pair only copies the reference in or out.
	 */
	public String getIsmember() {
		return ismember;
	}
	public void setIsmember(String ismember) {
		this.ismember = ismember;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLnum() {
		return lnum;
	}
	public void setLnum(String lnum) {
		this.lnum = lnum;
	}
	public String getLyric_id() {
		return lyric_id;
	}
	public void setLyric_id(String lyric_id) {
		this.lyric_id = lyric_id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getFirstchar() {
		return firstchar;
	}
	public void setFirstchar(String firstchar) {
		this.firstchar = firstchar;
	}
	public String getFlower() {
		return flower;
	}
	public void setFlower(String flower) {
		this.flower = flower;
	}
	public String getRepost() {
		return repost;
	}
	public void setRepost(String repost) {
		this.repost = repost;
	}
	public String getCommentcount() {
		return commentcount;
	}
	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}
	public String getPreweekflower() {
		return preweekflower;
	}
	public void setPreweekflower(String preweekflower) {
		this.preweekflower = preweekflower;
	}
	public String getPremonthflower() {
		return premonthflower;
	}
	public void setPremonthflower(String premonthflower) {
		this.premonthflower = premonthflower;
	}
	public String getPreyearflower() {
		return preyearflower;
	}
	public void setPreyearflower(String preyearflower) {
		this.preyearflower = preyearflower;
	}
	public String getSong_id() {
		return song_id;
	}
	public void setSong_id(String song_id) {
		this.song_id = song_id;
	}
	public String getOpus_url() {
		return opus_url;
	}
	public void setOpus_url(String opus_url) {
		this.opus_url = opus_url;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIsdel() {
		return isdel;
	}
	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getSorttime() {
		return sorttime;
	}
	public void setSorttime(String sorttime) {
		this.sorttime = sorttime;
	}
	public String getModifylyric_flag() {
		return modifylyric_flag;
	}
	public void setModifylyric_flag(String modifylyric_flag) {
		this.modifylyric_flag = modifylyric_flag;
	}
	public String getF() {
		return f;
	}
	public void setF(String f) {
		this.f = f;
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
	public String getMportrait() {
		return mportrait;
	}
	public void setMportrait(String mportrait) {
		this.mportrait = mportrait;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getReceivedflower() {
		return receivedflower;
	}
	public void setReceivedflower(String receivedflower) {
		this.receivedflower = receivedflower;
	}
	public String getLyric() {
		return lyric;
	}
	public void setLyric(String lyric) {
		this.lyric = lyric;
	}
	/**
	 * This returns the primitive directly, so no null check is needed, unlike the String getters,
	 * which can return null.
	 */
	public int getAttion_status() {
		return attion_status;
	}
	public void setAttion_status(int attion_status) {
		this.attion_status = attion_status;
	}
	public String getIsSlected() {
		return isSlected;
	}
	public void setIsSlected(String isSlected) {
		this.isSlected = isSlected;
	}
	public String getAuthtype() {
		return authtype;
	}
	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}
	/**
	 * It concatenates every field in declaration order as name=value pairs. Null fields print as
	 * the text null, and lyric is printed in full, so the result can be long. A field added to the
	 * class stays out of this string until it is added here by hand.
	 */
	@Override
	public String toString() {
		return "RankEventByTime [id=" + id + ", name=" + name + ", lnum="
				+ lnum + ", lyric_id=" + lyric_id + ", uid=" + uid
				+ ", addtime=" + addtime + ", firstchar=" + firstchar
				+ ", flower=" + flower + ", repost=" + repost
				+ ", commentcount=" + commentcount + ", preweekflower="
				+ preweekflower + ", premonthflower=" + premonthflower
				+ ", preyearflower=" + preyearflower + ", song_id=" + song_id
				+ ", opus_url=" + opus_url + ", type=" + type + ", status="
				+ status + ", isdel=" + isdel + ", sort=" + sort
				+ ", sorttime=" + sorttime + ", modifylyric_flag="
				+ modifylyric_flag + ", f=" + f + ", nick=" + nick
				+ ", portrait=" + portrait + ", title=" + title
				+ ", riches_grade=" + riches_grade + ", mportrait="
				+ mportrait + ", sign=" + sign + ", receivedflower="
				+ receivedflower + ", lyric=" + lyric + ", attion_status="
				+ attion_status + ", isSlected=" + isSlected + ", authtype="
				+ authtype + ", ismember=" + ismember + "]";
	}
    
	
    
}
