/*
 * Response whose JSON "data" array fastjson binds to a list of MoneyUser rows. Each row is a flat
 * record of rebate details filled through its setters, and the outer class only holds the list.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CashRebateDetailsResponse extends BaseResponse {
	
	/**
	 * The field name differs from the JSON key, so this annotation is what links "data" to
	 * moneyUser; without it the list stays null.
	 */
	@JSONField(name = "data")
	private List<MoneyUser> moneyUser;

	public List<MoneyUser> getMoneyUser() {
		return moneyUser;
	}

	public void setMoneyUser(List<MoneyUser> moneyUser) {
		this.moneyUser = moneyUser;
	}
	
   /**
    * Serializable with a fixed serialVersionUID, so stored instances keep a stable version id.
    */
   public class MoneyUser implements Serializable {

		private static final long serialVersionUID = 1L;
		private String num;
		private String rebatetype;
		private String fid;
		private String nick;
		/**
		 * reftype is an int, so a missing value reads as 0 rather than null, unlike the string
		 * fields.
		 */
		private int reftype;
		private String addtime;

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getRebatetype() {
			return rebatetype;
		}

		public void setRebatetype(String rebatetype) {
			this.rebatetype = rebatetype;
		}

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

		public int getReftype() {
			return reftype;
		}

		public void setReftype(int reftype) {
			this.reftype = reftype;
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

	}
}
