package com.ss.zcl.receiver;

import java.io.Serializable;

/**
 * A push message as the push service delivers it in "message_string" (JSON). It travels in the
 * click intent's "msg" extra, so it is Serializable. type "1" to "10" names the inbox page the
 * click opens; sound and vibrate are "1" to turn them on.
 */
public class NotificationMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String title;
	private String description;
	private String sound;
	private String vibrate;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getVibrate() {
		return vibrate;
	}

	public void setVibrate(String vibrate) {
		this.vibrate = vibrate;
	}

	@Override
	public String toString() {
		return "NotificationMessage[type=" + type + ", title=" + title + ", description=" + description + "]";
	}
}
