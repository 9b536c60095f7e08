/*
 * Holds one work of the private songs list with its singer's display data: the work's id, name and
 * opus_url, and the singer's nickname, portrait, title, riches grade and membership flag. Every
 * value is stored as given, with no checks.
 */
package com.ss.zcl.model;

/**
 * A work of the private songs list.
 */
public class PrivateSongs {
	private String id;
	private String name;
	private String opus_url;
	private String nick;
	private String portrait;
	private String title;
	private String riches_grade;
	/**
	 * An int here, while the chart rows keep ismember as a string, so the two must be compared
	 * differently.
	 */
	private int ismember;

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

	public String getOpus_url() {
		return opus_url;
	}

	public void setOpus_url(String opus_url) {
		this.opus_url = opus_url;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRiches_grade() {
		return riches_grade;
	}

	public void setRiches_grade(String riches_grade) {
		this.riches_grade = riches_grade;
	}

	public int getIsmember() {
		return ismember;
	}

	public void setIsmember(int ismember) {
		this.ismember = ismember;
	}
}
