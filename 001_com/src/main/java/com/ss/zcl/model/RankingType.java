/*
 * Sets all five fields once, in the constructor; the class has no setters, so an instance keeps
 * the values it was built with.
 */
package com.ss.zcl.model;

/**
 * A chart of the ranking menu: its title, the server key it is read under, the picture and the
 * slogan shown for it.
 */
public class RankingType {
	private String name;
	private String key;
	private boolean flag;
	private int icon;
	private String slogan;

	public RankingType(String name, String key, boolean flag, int icon, String slogan) {
		this.name = name;
		this.key = key;
		this.flag = flag;
		this.icon = icon;
		this.slogan = slogan;
	}
}
