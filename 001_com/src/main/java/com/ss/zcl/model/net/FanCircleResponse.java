/*
 * Describes one member of a fan circle: an id, a nick, a portrait address and gender as an int.
 * FanCircleResponse adds no field beyond BaseResponse, and Fan is its only nested shape.
 */
package com.ss.zcl.model.net;

/**
 * Reply of fanCircle.
 */
public class FanCircleResponse extends BaseResponse {
	/**
	 * A user of the fan circle.
	 */
	public static class Fan {
		private String id;
		private String nick;
		private String portrait;
		private int gender;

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

		public int getGender() {
			return gender;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}
	}
}
