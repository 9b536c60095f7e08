/*
 * Wraps RankEventByTime entries in one content list; the setter keeps the given list itself, not a
 * copy.
 */
package com.ss.zcl.model;

import java.util.List;

public class RankEventByTimeList{
	 private List<RankEventByTime> content;

	public List<RankEventByTime> getContent() {
		return content;
	}

	public void setContent(List<RankEventByTime> content) {
		this.content = content;
	}

	 
}
