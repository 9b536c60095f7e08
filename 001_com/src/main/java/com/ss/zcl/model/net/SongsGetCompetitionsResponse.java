/*
 * Reply listing competitions under the data key. Each Competition is Serializable and carries an
 * id, name, founder, picture, start and end seconds, time left and an invitation code.
 */
package com.ss.zcl.model.net;

import java.io.Serializable;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class SongsGetCompetitionsResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<Competition> competitions;

	public List<Competition> getCompetitions() {
		return competitions;
	}

	public void setCompetitions(List<Competition> competitions) {
		this.competitions = competitions;
	}

	public static class Competition implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String name;
		private String founder;
		private String b_pic;
		/** start, unix seconds */
		private long stime;
		/** end, unix seconds */
		private long etime;
		/** seconds left */
		private long remain;
		/** the invitation code; empty for an open competition */
		private String invite;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getFounder() {
			return founder;
		}

		public void setFounder(String founder) {
			this.founder = founder;
		}

		public String getB_pic() {
			return b_pic;
		}

		public void setB_pic(String b_pic) {
			this.b_pic = b_pic;
		}

		/**
		 * stime and etime are epoch seconds, so etime minus stime gives the length: 1000 to 4600
		 * is 3600 s, one hour.
		 */
		public long getStime() {
			return stime;
		}

		public void setStime(long stime) {
			this.stime = stime;
		}

		public long getEtime() {
			return etime;
		}

		public void setEtime(long etime) {
			this.etime = etime;
		}

		/**
		 * This value is stored as received and is not recomputed from etime, so it grows stale
		 * after the reply is parsed.
		 */
		public long getRemain() {
			return remain;
		}

		public void setRemain(long remain) {
			this.remain = remain;
		}

		/**
		 * An absent key leaves null, while an open competition gives empty text, so check for
		 * both.
		 */
		public String getInvite() {
			return invite;
		}

		public void setInvite(String invite) {
			this.invite = invite;
		}
	}
}
