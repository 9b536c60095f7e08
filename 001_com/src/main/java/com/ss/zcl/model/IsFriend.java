package com.ss.zcl.model;

/**
 * Not Serializable. An unset instance reads as not following, not followed and not allowed to
 * send.
 */
public class IsFriend {
	private int isFollow;//int    是否关注 1:关注  0:不关注
	private int isFollowed;//int    是否被关注 1:被关注 0:不被关注
	private int allowSendMsg ;//int  是否能发信息 1:能 0:不能

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public int getIsFollowed() {
		return isFollowed;
	}

	public void setIsFollowed(int isFollowed) {
		this.isFollowed = isFollowed;
	}

	public int getAllowSendMsg() {
		return allowSendMsg;
	}

	public void setAllowSendMsg(int allowSendMsg) {
		this.allowSendMsg = allowSendMsg;
	}
}
