/*
 * Maps the JSON data array onto Flower entries, one for each giver, with their nick and how many
 * flowers they gave.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class GetMoodAllFlowerResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<Flower> flowers;

	public List<Flower> getFlowers() {
		return flowers;
	}

	public void setFlowers(List<Flower> flowers) {
		this.flowers = flowers;
	}

	public static class Flower {
		/** id of the giver */
		private String id;
		private String nick;
		/**
		 * Shares its name with the outer list field but lives in the nested class, so the two
		 * never clash; a missing key reads as 0.
		 */
		private int flowers;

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

		public int getFlowers() {
			return flowers;
		}

		public void setFlowers(int flowers) {
			this.flowers = flowers;
		}
	}
}
