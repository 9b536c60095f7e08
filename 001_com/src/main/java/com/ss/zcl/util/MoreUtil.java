/*
 * Changes a "More" footer item, but only when it is the last element of a list: it sets the item
 * to Default or Loading and optionally refreshes an adapter, or removes the item. Null or empty
 * lists, and lists whose last element is not a More, are left untouched.
 */
package com.ss.zcl.util;

import android.widget.BaseAdapter;

import com.ss.zcl.model.More;
import com.ss.zcl.model.MoreStatus;

import java.util.List;

public class MoreUtil {

	/**
	 * Same as the two-argument form, with no adapter refresh.
	 */
	public static void updateMoreStatusToDefault(List<?> list) {
		updateMoreStatusToDefault(list, null);
	}

	public static void updateMoreStatusToDefault(List<?> list, BaseAdapter adapter) {
		if (list == null || list.size() == 0) {
			return;
		}
		Object objLast = list.get(list.size() - 1);
		if (objLast instanceof More) {
			updateMoreStatusToDefault((More)objLast, adapter);
		}
	}

	/**
	 * more must not be null; the adapter is notified only when one is given, so the list view
	 * shows the new status.
	 */
	public static void updateMoreStatusToDefault(More more, BaseAdapter adapter) {
		more.setMoreStatus(MoreStatus.Default);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public static void updateMoreStatusToLoading(List<?> list) {
		updateMoreStatusToLoading(list, null);
	}

	public static void updateMoreStatusToLoading(List<?> list, BaseAdapter adapter) {
		if (list == null || list.size() == 0) {
			return;
		}
		Object objLast = list.get(list.size() - 1);
		if (objLast instanceof More) {
			updateMoreStatusToLoading((More)objLast, adapter);
		} 
	}

	public static void updateMoreStatusToLoading(More more, BaseAdapter adapter) {
		more.setMoreStatus(MoreStatus.Loading);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public static void removeMore(List<?> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		Object objLast = list.get(list.size() - 1);
		if (objLast instanceof More) {
			// Removes the More object that was found at the end of the list.
			list.remove(objLast);
		} 
	}
}
