/*
 * A contract for adapters that expose their backing list and can empty it.
 */
package com.ss.zcl.adapter;

import java.util.List;

public interface BaseListAdapter<T> {

    public List<T> getListDate();

    public void clearData();
}
