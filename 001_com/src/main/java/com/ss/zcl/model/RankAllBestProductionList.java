/*
 * Pairs a period name with the rows for that period. The setter keeps the given list itself, so
 * the rows stay shared with whoever built the list.
 */
package com.ss.zcl.model;

import java.util.List;

/**
 * A page of the all-time best works chart.
 */
public class RankAllBestProductionList {
	/**
	 * Name of the period the chart covers.
	 */
	private String name;
	private List<RankAllBestProduction> content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<RankAllBestProduction> getContent() {
		return content;
	}

	public void setContent(List<RankAllBestProduction> content) {
		this.content = content;
	}
}
