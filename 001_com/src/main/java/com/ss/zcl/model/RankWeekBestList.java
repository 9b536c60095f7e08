/*
 * Pairs a period name with the rows of singers for that period; the setter keeps the given list,
 * not a copy.
 */
package com.ss.zcl.model;

import java.util.List;

/**
 * A page of the week's or month's most popular singers.
 */
public class RankWeekBestList {
	/**
	 * Name of the period the chart covers.
	 */
	private String name;
	private List<RankWeekBest> content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<RankWeekBest> getContent() {
		return content;
	}

	public void setContent(List<RankWeekBest> content) {
		this.content = content;
	}
}
