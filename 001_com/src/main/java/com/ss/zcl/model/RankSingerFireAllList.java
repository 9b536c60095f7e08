/*
 * Pairs a period name with the rows of a singer chart; the setter keeps the given list itself, so
 * the rows stay shared with the caller.
 */
package com.ss.zcl.model;

import java.util.List;

/**
 * A page of a singer chart.
 */
public class RankSingerFireAllList {
	/**
	 * Name of the period the chart covers.
	 */
	private String name;
	private List<RankSingerFireAll> content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<RankSingerFireAll> getContent() {
		return content;
	}

	public void setContent(List<RankSingerFireAll> content) {
		this.content = content;
	}
}
