/*
 * Groups ListSectionItem objects into titled sections by the first character of a key from
 * PinyinUtil.getFirstChar. getSections computes each item's key once, sorts the items by key, then
 * walks them in order and starts a new section whenever the leading character changes. Each
 * section keeps its title and its items in sorted order.
 */
package com.ss.zcl.model;

import com.ss.zcl.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListSection   {
    private String title;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ListSectionItem> getItems() {
        return items;
    }

    public void setItems(List<ListSectionItem> items) {
        this.items = items;
    }

    private List<ListSectionItem> items;

    public static List<ListSection> getSections(ListSectionItem[] itemsOriginal)
    {
    	
        // Arrays.asList wraps the caller's array, so the sort below also reorders itemsOriginal
        // itself.
        List<ListSectionItem> items = Arrays.asList(itemsOriginal);
        // Keys are cached so the comparator does not call getFirstChar on every comparison; a null
        // key would make compareTo throw during the sort.
        final Map<ListSectionItem, String> itemKeys = new HashMap<ListSectionItem, String>();

        for (ListSectionItem item : items)//初始话itemKeys
        {
            itemKeys.put(item, PinyinUtil.getFirstChar(item.getListSecionTitleName()));
        }

        Collections.sort(items, new Comparator<ListSectionItem>() {
            @Override
            public int compare(ListSectionItem arg0, ListSectionItem arg1){ 
            	int compareResult=(itemKeys.get(arg0)).compareTo(itemKeys.get(arg1));
                // Clamps the result to -1, 0 or 1; the ordering is the same as using compareTo
                // directly.
                return compareResult > 0 ? 1 : (compareResult < 0 ? -1 : 0);
            }
        });

        List<ListSection> sections = new ArrayList<ListSection>();
        ListSection curSection = null;

        for (ListSectionItem item : items)
        {
            String key = itemKeys.get(item);

            // Because items are sorted, keys that share a first character are adjacent, so each
            // title appears once. For example, keys "B", "", "Ab", "A" sort to "", "A", "Ab", "B"
            // and give the sections "", "A" (two items) and "B"; an empty key goes to the section
            // titled "".
            if (curSection == null 
            	|| (key.length() > 0 && !key.subSequence(0, 1).equals(curSection.getTitle()))
            	|| (key.length() == 0 && !"".equals(curSection.getTitle())))
            {
                curSection = new ListSection();
                curSection.setTitle(key.length() > 0 ? key.substring(0, 1) : "");
                curSection.setItems(new ArrayList<ListSectionItem>());
                sections.add(curSection);
            }

            curSection.getItems().add(item);
        }

        return sections;
    }
}
