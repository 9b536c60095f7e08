/*
 * Pairs a period name with the rows of the week's works chart for that period; the setter keeps
 * the given list itself.
 */
package com.ss.zcl.model;

import java.util.List;

/**
 * A page of the week's best works chart.
 */
public class RankWeekBestProductionList {
	/**
	 * Name of the period the chart covers.
	 */
	private String name;
	private List<RankWeekBestProduction> content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<RankWeekBestProduction> getContent() {
		return content;
	}

	public void setContent(List<RankWeekBestProduction> content) {
		this.content = content;
	}
}
