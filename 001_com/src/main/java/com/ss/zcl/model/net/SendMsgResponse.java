/*
 * Reply to a sent message; fastjson reads its data object into Msg, which holds the new message id
 * and the send time.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

public class SendMsgResponse extends BaseResponse {
	@JSONField(name = "data")
	private Msg msg;

	public Msg getMsg() {
		return msg;
	}

	public void setMsg(Msg msg) {
		this.msg = msg;
	}

	public static class Msg {
		private String msgid;
		/** unix seconds */
		private long time;

		public String getMsgid() {
			return msgid;
		}

		public void setMsgid(String msgid) {
			this.msgid = msgid;
		}

		/**
		 * Seconds, so multiply by 1000L before passing it to new Date.
		 */
		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}
	}
}
