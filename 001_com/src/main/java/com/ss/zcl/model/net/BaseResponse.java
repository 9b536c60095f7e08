/*
 * Holds the status, message, paging flag and days of membership that every reply shares. isSuccess
 * and hasMore turn status and hasmore into booleans.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.App;

/**
 * Common part of every server reply. status 1 is success; the callers also test -100 (not
 * logged in), -1 (not enough coins), 5 (members only) and 0 (failure, message says why).
 */
public class BaseResponse {
	/**
	 * isSuccess compares against this value; any other code, such as 0 or -100, counts as failure.
	 */
	public static final int STATUS_SUCCESS = 1;

	private int status;
	private String message;
	/**
	 * 1 when the list the reply carries has another page.
	 */
	private int hasmore;
	/**
	 * Days of membership left, sent by the member-only lists.
	 */
	@JSONField(name = "remaintime")
	private int remainTime;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		// Every reply is read through here, so a not-logged-in one raises the no-login dialog.
		if (status == -100 && App.getCurrentApp() != null) {
			// Runs as the status is set, before the caller gets the reply; when no current App
			// exists the dialog is skipped and the reply only reads as failed.
			App.getCurrentApp().networkFailedOfNoLogin(this);
		}
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getHasmore() {
		return hasmore;
	}

	public void setHasmore(int hasmore) {
		this.hasmore = hasmore;
	}

	public int getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(int remainTime) {
		this.remainTime = remainTime;
	}

	public boolean isSuccess() {
		return status == STATUS_SUCCESS;
	}

	/**
	 * Only 1 means another page; 0 or any other value ends paging.
	 */
	public boolean hasMore() {
		return hasmore == 1;
	}
}
