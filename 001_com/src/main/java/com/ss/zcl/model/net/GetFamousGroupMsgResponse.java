/*
 * Maps the JSON data array onto GroupMessage entries, each an int id, the text content and a time
 * in seconds. The largest id received is the value to pass to GetFamousGroupMsgRequest next time.
 */
package com.ss.zcl.model.net;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class GetFamousGroupMsgResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<GroupMessage> groupMsges;

	public List<GroupMessage> getGroupMsges() {
		return groupMsges;
	}

	public void setGroupMsges(List<GroupMessage> groupMsges) {
		this.groupMsges = groupMsges;
	}

	public static class GroupMessage {
		/**
		 * An int, so it can go straight into GetFamousGroupMsgRequest.setId without conversion.
		 */
		private int id;
		private String content;
		/** unix seconds */
		private long addtime;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public long getAddtime() {
			return addtime;
		}

		public void setAddtime(long addtime) {
			this.addtime = addtime;
		}
	}
}
