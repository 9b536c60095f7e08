/*
 * Serializable snapshot of a user's interaction counters: follow and fan totals, new fans, coin,
 * flower, bottle, repost and system-message counts, plus a received amount. Each field is a
 * primitive with a plain getter and setter, so unset counters read as 0 rather than null, and no
 * field is validated or derived from another.
 */
package com.ss.zcl.model;

import java.io.Serializable;

public class InterInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * A float, unlike the long counters, so it holds only about seven significant digits:
	 * 12345678.9 would read back as 12345679.0.
	 */
	private float receivemoney;
	 private long follownum;
	 private long fansnum;
	 private long newfan;
	 /**
	  * A long, like the long membertime in AccountInfo.
	  */
	 private long membertime;
	 private long reccoin;
	 private long opusflower;
	 private long msgflower;
	 private long bottle;
	 private long secretopus;
	 private long repost;
	 private long sysmsg;
	 private long receiveflower;
	public float getReceivemoney() {
		return receivemoney;
	}
	public void setReceivemoney(float receivemoney) {
		this.receivemoney = receivemoney;
	}
	public long getFollownum() {
		return follownum;
	}
	public void setFollownum(long follownum) {
		this.follownum = follownum;
	}
	public long getFansnum() {
		return fansnum;
	}
	public void setFansnum(long fansnum) {
		this.fansnum = fansnum;
	}
	public long getNewfan() {
		return newfan;
	}
	public void setNewfan(long newfan) {
		this.newfan = newfan;
	}
	public long getMembertime() {
		return membertime;
	}
	public void setMembertime(long membertime) {
		this.membertime = membertime;
	}
	public long getReccoin() {
		return reccoin;
	}
	public void setReccoin(long reccoin) {
		this.reccoin = reccoin;
	}
	public long getOpusflower() {
		return opusflower;
	}
	public void setOpusflower(long opusflower) {
		this.opusflower = opusflower;
	}
	public long getMsgflower() {
		return msgflower;
	}
	public void setMsgflower(long msgflower) {
		this.msgflower = msgflower;
	}
	public long getBottle() {
		return bottle;
	}
	public void setBottle(long bottle) {
		this.bottle = bottle;
	}
	public long getSecretopus() {
		return secretopus;
	}
	public void setSecretopus(long secretopus) {
		this.secretopus = secretopus;
	}
	public long getRepost() {
		return repost;
	}
	public void setRepost(long repost) {
		this.repost = repost;
	}
	public long getSysmsg() {
		return sysmsg;
	}
	public void setSysmsg(long sysmsg) {
		this.sysmsg = sysmsg;
	}
	public long getReceiveflower() {
		return receiveflower;
	}
	public void setReceiveflower(long receiveflower) {
		this.receiveflower = receiveflower;
	}
	 
	
	 
}
