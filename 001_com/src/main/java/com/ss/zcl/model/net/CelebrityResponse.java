/*
 * Maps the reply's data key onto a list of User, one per direct friend, each with a fid, a nick,
 * the rebate as text and the time.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Reply of the direct friends the signed-in famous user brought in.
 */
public class CelebrityResponse extends BaseResponse {
	/**
	 * Null when the reply has no data key, so callers should test for null before iterating.
	 */
	@JSONField(name = "data")
	private List<User> users;

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	/**
	 * A friend and what the famous user earned from them.
	 */
	public static class User {
		private String fid;
		private String nick;
		/**
		 * Rebate contributed.
		 */
		private String expense;
		/**
		 * Unix time in seconds.
		 */
		private long addtime;

		public String getFid() {
			return fid;
		}

		public void setFid(String fid) {
			this.fid = fid;
		}

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		/**
		 * expense is text; summing rebates needs parsing first.
		 */
		public String getExpense() {
			return expense;
		}

		public void setExpense(String expense) {
			this.expense = expense;
		}

		public long getAddtime() {
			return addtime;
		}

		public void setAddtime(long addtime) {
			this.addtime = addtime;
		}
	}
}
