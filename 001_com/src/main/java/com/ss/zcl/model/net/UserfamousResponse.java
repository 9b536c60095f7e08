/*
 * Reply listing users under the data key. Each User holds profile fields, counts kept as text, a
 * follow flag, a list of Type entries and a list of Msg entries; Msg is nested in the response,
 * not in User.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class UserfamousResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<User> users;

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public static class User {
		private String id;
		private String nick;
		private String ofusername;
		/**
		 * gender and ismember are ints whose codes this class does not define.
		 */
		private int gender;
		private String portrait;
		private String background;
		private String m_background;
		private int ismember;
		/** 1 when the viewer may enter the private zone */
		private int status;
		private String authinfo;
		private String singfriend;
		/**
		 * Like singfriend and receivedflower, this is a string. Parse it with Integer.parseInt and
		 * catch NumberFormatException, since an empty string throws.
		 */
		private String fannum;
		private String receivedflower;
		/** "1" when the viewer follows this user */
		private String attion_status;
		private List<Type> types;
		/** messages from this user not yet read */
		private List<Msg> msgs;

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

		public int getGender() {
			return gender;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public String getPortrait() {
			return portrait;
		}

		public void setPortrait(String portrait) {
			this.portrait = portrait;
		}

		public String getBackground() {
			return background;
		}

		public void setBackground(String background) {
			this.background = background;
		}

		public String getM_background() {
			return m_background;
		}

		public void setM_background(String m_background) {
			this.m_background = m_background;
		}

		public int getIsmember() {
			return ismember;
		}

		public void setIsmember(int ismember) {
			this.ismember = ismember;
		}

		/**
		 * Test status == 1; any other value, including the 0 a missing key leaves, means no entry.
		 */
		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getAuthinfo() {
			return authinfo;
		}

		public void setAuthinfo(String authinfo) {
			this.authinfo = authinfo;
		}

		public String getSingfriend() {
			return singfriend;
		}

		public void setSingfriend(String singfriend) {
			this.singfriend = singfriend;
		}

		public String getFannum() {
			return fannum;
		}

		public void setFannum(String fannum) {
			this.fannum = fannum;
		}

		public String getReceivedflower() {
			return receivedflower;
		}

		public void setReceivedflower(String receivedflower) {
			this.receivedflower = receivedflower;
		}

		/**
		 * Compare with "1".equals(getAttion_status()) so a null value reads as not followed and
		 * cannot throw a NullPointerException.
		 */
		public String getAttion_status() {
			return attion_status;
		}

		public void setAttion_status(String attion_status) {
			this.attion_status = attion_status;
		}

		/**
		 * This is null, not an empty list, when the key is absent, so check it before iterating.
		 */
		public List<Type> getTypes() {
			return types;
		}

		public void setTypes(List<Type> types) {
			this.types = types;
		}

		/**
		 * After a null check, msgs.size() gives the unread count.
		 */
		public List<Msg> getMsgs() {
			return msgs;
		}

		public void setMsgs(List<Msg> msgs) {
			this.msgs = msgs;
		}

		/**
		 * Each entry wraps a single type string, so the JSON must be an array of objects, not
		 * plain strings.
		 */
		public static class Type {
			private String type;

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}
		}
	}

	/**
	 * Declared beside User rather than inside it, so refer to it as UserfamousResponse.Msg; each
	 * holds a message id and an int type.
	 */
	public static class Msg {
		private String id;
		private int type;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
