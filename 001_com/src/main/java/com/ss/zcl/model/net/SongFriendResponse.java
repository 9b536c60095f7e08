/*
 * Reply listing referred members. fastjson reads the data key into User records with nick, rebate,
 * referrer nick and join time.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class SongFriendResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<User> users;

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	/**
	 * Like SecondCelebrityResponse.User, but without pid.
	 */
	public static class User {
		private String nick;
		/** rebate this member brought */
		private String expense;
		/** the member who brought this one in */
		private String fnick;
		/** unix seconds */
		private long addtime;

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		/**
		 * This is text, not a number, so parse it before summing.
		 */
		public String getExpense() {
			return expense;
		}

		public void setExpense(String expense) {
			this.expense = expense;
		}

		public String getFnick() {
			return fnick;
		}

		public void setFnick(String fnick) {
			this.fnick = fnick;
		}

		/**
		 * Seconds; multiplying by 1000L gives the milliseconds a Date needs.
		 */
		public long getAddtime() {
			return addtime;
		}

		public void setAddtime(long addtime) {
			this.addtime = addtime;
		}
	}
}
