/*
 * Holds one ringtone of the signed-in user: the work's id, the setting's id, the name, the
 * opus_url and a mark for the row that is playing.
 */
package com.ss.zcl.model;

/**
 * One of the signed-in user's ringtones.
 */
public class RankMyRing {
	/**
	 * Id of the work.
	 */
	private String id;
	/**
	 * Id of the ringtone setting, used to delete it.
	 */
	private String ringtoneid;
	private String name;
	private String opus_url;
	/**
	 * "Yes" on the row that is playing, set on the phone.
	 */
	private String isSlected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRingtoneid() {
		return ringtoneid;
	}

	public void setRingtoneid(String ringtoneid) {
		this.ringtoneid = ringtoneid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOpus_url() {
		return opus_url;
	}

	public void setOpus_url(String opus_url) {
		this.opus_url = opus_url;
	}

	public String getIsSlected() {
		return isSlected;
	}

	public void setIsSlected(String isSlected) {
		this.isSlected = isSlected;
	}
}
