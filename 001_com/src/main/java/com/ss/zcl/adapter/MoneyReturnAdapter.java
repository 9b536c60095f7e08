/*
 * Lists money-detail entries with a time, an amount shown with a leading minus, and a content
 * line. Rows alternate two background colours, and the first row shows an extra view. The caller
 * fills and clears the list through `getData` and `clearData`.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.model.net.ZhaoCaiMoneyDetailResponse;
import com.ss.zcl.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MoneyReturnAdapter extends BaseAdapter {

	/**
	 * Backing rows; neither `getData` nor `clearData` notifies the view, so the caller must call
	 * `notifyDataSetChanged()`.
	 */
	private List<ZhaoCaiMoneyDetailResponse.MoneyUser> mList = new ArrayList<>();
	private LayoutInflater inflater;

	public MoneyReturnAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public List<ZhaoCaiMoneyDetailResponse.MoneyUser> getData() {
		return mList;
	}

	public void clearData() {
		mList.clear();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ZhaoCaiMoneyDetailResponse.MoneyUser getItem(int location) {
		return mList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {

		ZhaoCaiMoneyDetailResponse.MoneyUser tableInfo = getItem(index);
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the root layout params from the item XML are not
			// applied.
			view = inflater.inflate(R.layout.money_return_item, null);
			viewHolder.time = (TextView) view.findViewById(R.id.text1);
			viewHolder.num = (TextView) view.findViewById(R.id.text2);
			viewHolder.info = (TextView) view.findViewById(R.id.text3);
			viewHolder.first_view = (View) view.findViewById(R.id.first_view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.time.setText(DateUtil.getCurrentDateTime(tableInfo
				.getAddtime()));
		// The total is always shown with a minus prefix, whatever sign the value has.
		viewHolder.num.setText("-" + tableInfo.getTotal());
		viewHolder.info.setText(tableInfo.getContent());
		// Even positions (0, 2, …) get the tinted background and odd ones get white; both branches
		// are set because recycled rows carry the old colour.
		if (index % 2 == 0) {
			view.setBackgroundColor(0xfff4f1ea);
		} else {
			view.setBackgroundColor(0xffffffff);
		}
		// Only position 0 shows `first_view`; it is hidden explicitly elsewhere so a recycled
		// first row does not keep it visible.
		if (index == 0) {
			viewHolder.first_view.setVisibility(View.VISIBLE);
		} else {
			viewHolder.first_view.setVisibility(View.GONE);
		}
		return view;
	}

	private class ViewHolder {
		TextView time;
		TextView info;
		TextView num;
		View first_view;
	}
}
