/*
 * Pairs a period name with the rows of the month chart for that period; the setter keeps the given
 * list itself rather than a copy.
 */
package com.ss.zcl.model;

import java.util.List;

/**
 * A page of the month's best works chart.
 */
public class RankMonthBestProductionList {
	/**
	 * Name of the period the chart covers.
	 */
	private String name;
	private List<RankMonthBestProduction> content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<RankMonthBestProduction> getContent() {
		return content;
	}

	public void setContent(List<RankMonthBestProduction> content) {
		this.content = content;
	}
}
