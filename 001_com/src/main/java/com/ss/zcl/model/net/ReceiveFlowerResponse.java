/*
 * Reply listing received flowers, read by fastjson from the data key into ReceiveFlower records of
 * type, time, work name, num and mood time.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class ReceiveFlowerResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<ReceiveFlower> list;

	public List<ReceiveFlower> getList() {
		return list;
	}

	public void setList(List<ReceiveFlower> list) {
		this.list = list;
	}

	public static class ReceiveFlower {
		/** 2 flowers on a work, 3 flowers on a mood */
		private int type;
		/** unix seconds */
		private long addtime;
		private String opusname;
		/**
		 * num is a string; parse it before doing any arithmetic.
		 */
		private String num;
		/** when the mood was posted, unix seconds */
		private long rflowertime;

		/**
		 * Only 2 and 3 are described for this value; check it against those before choosing how to
		 * show an entry.
		 */
		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		/**
		 * Like rflowertime, this is seconds, so multiply by 1000L for a Date: 1000 becomes 1000000
		 * ms.
		 */
		public long getAddtime() {
			return addtime;
		}

		public void setAddtime(long addtime) {
			this.addtime = addtime;
		}

		public String getOpusname() {
			return opusname;
		}

		public void setOpusname(String opusname) {
			this.opusname = opusname;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public long getRflowertime() {
			return rflowertime;
		}

		public void setRflowertime(long rflowertime) {
			this.rflowertime = rflowertime;
		}
	}
}
