/*
 * The reply's data object holds a total count and one page of matched users in singerList. No
 * @JSONField is used, so every property name must match its JSON key as spelt, underscores
 * included. Each User carries profile and status fields, with int fields reading 0 when their key
 * is missing.
 */
package com.ss.zcl.model.net;

import java.util.List;

public class GlobalSearchUsersResponse extends BaseResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/** number of users found */
		private int count;
		/**
		 * Named singerList to match the JSON key, although it holds User entries. count is the
		 * total found, so a count above the list size means there are more pages; for example, a
		 * count of 45 with 20 listed leaves 25 still to fetch.
		 */
		private List<User> singerList;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public List<User> getSingerList() {
			return singerList;
		}

		public void setSingerList(List<User> singerList) {
			this.singerList = singerList;
		}
	}

	public static class User {
		private String id;
		private String nick;
		private String title;
		/**
		 * A string kept as sent, unlike authtype, gender and ismember, which are ints and read as
		 * 0 when missing.
		 */
		private String riches_grade;
		private int authtype;
		private String portrait;
		private int gender;
		private int ismember;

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

		public int getAuthtype() {
			return authtype;
		}

		public void setAuthtype(int authtype) {
			this.authtype = authtype;
		}

		public String getPortrait() {
			return portrait;
		}

		public void setPortrait(String portrait) {
			this.portrait = portrait;
		}

		public int getGender() {
			return gender;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public int getIsmember() {
			return ismember;
		}

		public void setIsmember(int ismember) {
			this.ismember = ismember;
		}
	}
}
