/*
 * Holds one choosable period of the event chart as an id and a display name, both plain strings.
 */
package com.ss.zcl.model;

/**
 * A period of the event chart to choose from; id "0" is the current month.
 */
public class PopuTime {
	private String id;
	private String name;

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
}
