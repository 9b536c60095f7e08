/*
 * Supplies the text from which ListSection.getSections derives each item's grouping key.
 */
package com.ss.zcl.model;

public interface ListSectionItem {
	String getListSecionTitleName(); 
}
