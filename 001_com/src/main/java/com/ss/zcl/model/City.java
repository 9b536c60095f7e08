/*
 * Describes one node of a two-level area tree, a province or a city, by id, parent id, name and
 * child list. Because getListSecionTitleName returns the name, the node can also serve as a
 * section title in a sectioned list.
 */
package com.ss.zcl.model;

import java.io.Serializable;
import java.util.List;

/**
 * A province or a city of the area list. A city's pid is the id of its province; subCities is
 * filled on the phone from that link.
 */
public class City implements Serializable, ListSectionItem {
	private static final long serialVersionUID = 1L;

	private String id;
	private String pid;
	private String name;
	/**
	 * Null until set; the setter keeps the given list itself, so later changes to that list show
	 * here.
	 */
	private List<City> subCities;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<City> getSubCities() {
		return subCities;
	}

	public void setSubCities(List<City> subCities) {
		this.subCities = subCities;
	}

	/**
	 * Uses the plain name as the heading, so a province and a city with the same name give the
	 * same title.
	 */
	@Override
	public String getListSecionTitleName() {
		return name;
	}
}
