/*
 * Holds one feed item as a wide, serializable bean whose fields cover several item kinds:
 * user-posted recordings, topic-linked entries, categories and comment threads. Field groups with
 * the u and h prefixes carry the same kinds of data, such as nick, portrait, title, riches grade,
 * auth type and member flag, for the two parties named in the field comments. Almost every value,
 * including times and counters, is kept as a raw string. The class does not parse or check
 * anything. An embedded flower list, comment list and total let one object also carry a loaded
 * comment page. WeiboListMore extends it to add a paging status.
 */
package com.ss.zcl.model;

import com.ss.zcl.model.net.OpusCommentListResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so serialization also walks the flowers and comments lists and each Flower and
 * Comment inside them; it succeeds only if those element types are serializable too.
 */
public class WeiboList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户的id，点击可跳转个人主页
	 */
	private String uid;
	/**
	 * 发布录音的人昵称
	 */
	private String unick;
	/**
	 * 发布录音人头像
	 */
	private String uportrait;
	/**
	 * 漂漂账号是否为官方账号及歌手：1，表示官方，2表示歌手账号，5音乐人，6音频编辑 不显示，则为普通用户
	 */
	private String utitle;
	/**
	 * 红人 发布录音独有，被关注数
	 */
	private String fannum;
	/**
	 * 品牌代言 漂漂音乐人 发布的话题录音独有，话题名称 新歌首推 漂漂排行版 其他则为歌曲名
	 */
	private String name;
	/**
	 * 赏金数
	 */
	private String lnum;
	/**
	 * 鲜花数
	 */
	private String flower;
	/**
	 * 转发数
	 */
	private String repost;
	/**
	 * 描述:歌词一
	 */
	private String lyric;
	/**
	 * Kept as an unchecked string; null when the item carries no audio.
	 */
	private String opus_url;
	/**
	 * 描述:纯歌词
	 */
	private String purelyric;
	/**
	 * 漂流瓶？
	 */
	private String isbottle;
	/**
	 * Unlike ReceiveMusicDrifting, where the add times are longs, the times here are strings, so
	 * ordering or formatting them needs parsing first.
	 */
	private String maddtime;
	/**
	 * 描述:漂漂的广告链接 如有则打开，广告位，显示广告图片
	 */
	private String ad;
	/**
	 * 描述:点击后跳转到话题录音页的话题id
	 */
	private String hid;
	/**
	 * 描述:话题标题
	 */
	private String hnick;
	/**
	 * 描述:话题头像
	 */
	private String hportrait;
	/**
	 * Completes the topic-side fields that start with hid; it has no comment of its own, and as
	 * with utitle its codes would need the same textual comparison.
	 */
	private String htitle;
	/**
	 * A raw string; the class itself never branches on it.
	 */
	private String type;
	private String time;
	private String id;
	private String nick;
	private String portrait;
	private String title;
	private String comment;
	private String oaddtime;
	/**
	 * Together with time, oaddtime and maddtime, one of four separate time strings; none is
	 * derived from another, so each must be set on its own.
	 */
	private String addtime;
	//	漂漂音乐人的流行财富值 显示在昵称后面
	private String hriches_grade;
	/**
	 * Each riches-grade field is independent, so filling riches_grade does not fill the u or h
	 * variants, or the reverse.
	 */
	private String uriches_grade;
	// 财富值
	private String riches_grade;

//	 描述:用户认证类型，0为普通用户，1为企业用户,2为个人认证,3为歌手,4DJ,5音乐人,6音频编辑
	private String hauthtype;
//	 描述:用户认证类型，0为普通用户，1为企业用户,2为个人认证,3为歌手,4DJ,5音乐人,6音频编辑
	private String uauthtype;
	/**
	 * Raw flag text; null means the value was never set.
	 */
	private String islistened;
	private String mbid;
	//描述:分类名称
	private String topName;
	//描述:分类图片
	private String pic;

	public String getMbid() {
		return mbid;
	}

	public void setMbid(String mbid) {
		this.mbid = mbid;
	}

	public String getIslistened() {
		return islistened;
	}

	public void setIslistened(String islistened) {
		this.islistened = islistened;
	}

	public String getHauthtype() {
		return hauthtype;
	}

	public void setHauthtype(String hauthtype) {
		this.hauthtype = hauthtype;
	}

	public String getUauthtype() {
		return uauthtype;
	}

	public void setUauthtype(String uauthtype) {
		this.uauthtype = uauthtype;
	}

	/**
	 * The desc field sits further down, after the pic accessors; Java allows accessors to come
	 * before the field they use.
	 */
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTopName() {
		return topName;
	}

	public void setTopName(String topName) {
		this.topName = topName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * Has no meaning in the code beyond being stored and printed by toString.
	 */
	private String desc;

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getHnick() {
		return hnick;
	}

	public void setHnick(String hnick) {
		this.hnick = hnick;
	}

	public String getHportrait() {
		return hportrait;
	}

	public void setHportrait(String hportrait) {
		this.hportrait = hportrait;
	}

	public String getHtitle() {
		return htitle;
	}

	public void setHtitle(String htitle) {
		this.htitle = htitle;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFannum() {
		return fannum;
	}

	public void setFannum(String fannum) {
		this.fannum = fannum;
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

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public String getOpus_url() {
		return opus_url;
	}

	public void setOpus_url(String opus_url) {
		this.opus_url = opus_url;
	}

	public String getPurelyric() {
		return purelyric;
	}

	public void setPurelyric(String purelyric) {
		this.purelyric = purelyric;
	}

	public String getIsbottle() {
		return isbottle;
	}

	public void setIsbottle(String isbottle) {
		this.isbottle = isbottle;
	}

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public String getUtitle() {
		return utitle;
	}

	public void setUtitle(String utitle) {
		this.utitle = utitle;
	}

	/**
	 * Static, so it can be called without an instance; it simply exposes the fixed version
	 * constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getUnick() {
		return unick;
	}

	public void setUnick(String unick) {
		this.unick = unick;
	}

	public String getUportrait() {
		return uportrait;
	}

	public void setUportrait(String uportrait) {
		this.uportrait = uportrait;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getOaddtime() {
		return oaddtime;
	}

	public void setOaddtime(String oaddtime) {
		this.oaddtime = oaddtime;
	}

	public String getMaddtime() {
		return maddtime;
	}

	public void setMaddtime(String maddtime) {
		this.maddtime = maddtime;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getHriches_grade() {
		return hriches_grade;
	}

	public void setHriches_grade(String hriches_grade) {
		this.hriches_grade = hriches_grade;
	}

	public String getUriches_grade() {
		return uriches_grade;
	}

	public void setUriches_grade(String uriches_grade) {
		this.uriches_grade = uriches_grade;
	}

	public String getRiches_grade() {
		return riches_grade;
	}

	public void setRiches_grade(String riches_grade) {
		this.riches_grade = riches_grade;
	}

	/**
	 * Prints most fields but leaves out the auth types, islistened, mbid, the member flags, oid,
	 * the flower and comment lists and total.
	 */
	@Override
	public String toString() {
		return "WeiboList [uid=" + uid + ", unick=" + unick + ", uportrait="
				+ uportrait + ", utitle=" + utitle + ", fannum=" + fannum
				+ ", name=" + name + ", lnum=" + lnum + ", flower=" + flower
				+ ", repost=" + repost + ", lyric=" + lyric + ", opus_url="
				+ opus_url + ", purelyric=" + purelyric + ", isbottle="
				+ isbottle + ", maddtime=" + maddtime + ", ad=" + ad + ", hid="
				+ hid + ", hnick=" + hnick + ", hportrait=" + hportrait
				+ ", htitle=" + htitle + ", type=" + type + ", time=" + time
				+ ", id=" + id + ", nick=" + nick + ", portrait=" + portrait
				+ ", title=" + title + ", comment=" + comment + ", oaddtime="
				+ oaddtime + ", addtime=" + addtime + ", hriches_grade="
				+ hriches_grade + ", uriches_grade=" + uriches_grade
				+ ", riches_grade=" + riches_grade + ", desc=" + desc
				+ ", topName=" + topName + ", pic=" + pic + "]";
	}


	/**
	 * Member flags are strings here, while Song and ReceiveMusicDrifting use ints for the same
	 * kind of code.
	 */
	private String uismember;
	private String hismember;

	public String getUismember() {
		return uismember;
	}

	public void setUismember(String uismember) {
		this.uismember = uismember;
	}

	public String getHismember() {
		return hismember;
	}

	public void setHismember(String hismember) {
		this.hismember = hismember;
	}

	/**
	 * Declared apart from the other identifiers and, like them, not included in toString.
	 */
	private String oid;
	
	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}
	
	
	/**
	 * Both lists are stored and returned by reference with no copy, so changes through a getter's
	 * result show up in this object; they are null until set.
	 */
	private List<OpusCommentListResponse.Flower>	flowers;
	private List<OpusCommentListResponse.Comment>	comments;
	/**
	 * A primitive int, so it reads as 0 until set, whatever the list sizes are.
	 */
	private int total;
	public List<OpusCommentListResponse.Flower> getFlowers() {
		return flowers;
	}

	public void setFlowers(List<OpusCommentListResponse.Flower> flowers) {
		this.flowers = flowers;
	}

	public List<OpusCommentListResponse.Comment> getComments() {
		return comments;
	}

	public void setComments(List<OpusCommentListResponse.Comment> comments) {
		this.comments = comments;
	}
	
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	
}
