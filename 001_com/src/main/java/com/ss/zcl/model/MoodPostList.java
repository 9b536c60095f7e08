/*
 * Holds one mood post: its id, content, add time, deletion flag and lists of pictures, comments
 * and flowers. The accessors store and return the list references directly, so a caller's changes
 * through a returned list show up in this object; unset lists stay null, and addtime reads as 0.
 */
package com.ss.zcl.model;

import java.util.List;

public class MoodPostList 
{
	private String isdel;

	private String mid;
	private String content;
	private long addtime;
	private List<MoodPost> pics;
	private List<MoodComment> comment;
	private List<MoodFlower> flowers;
	
	
	public String getIsdel() {
		return isdel;
	}
	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	public List<MoodPost> getPics() {
		return pics;
	}
	public void setPics(List<MoodPost> pics) {
		this.pics = pics;
	}
	public List<MoodComment> getComment() {
		return comment;
	}
	public void setComment(List<MoodComment> comment) {
		this.comment = comment;
	}
	public List<MoodFlower> getFlowers() {
		return flowers;
	}
	public void setFlowers(List<MoodFlower> flowers) {
		this.flowers = flowers;
	}

	
	
	
}
