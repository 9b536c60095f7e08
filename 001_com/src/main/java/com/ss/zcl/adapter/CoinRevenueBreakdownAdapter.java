/*
 * Feeds a ListView with coin records, one money_return_item row each, whose views are found once
 * and then kept in the row's tag as a ViewHolder. The screen fills or empties the list it gets
 * from getData or clearData and then calls notifyDataSetChanged itself. Each row shows the
 * formatted add time, the amount, the description, and a top marker on the first row only.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.model.net.CoinDetailResponse.CoinDetail;
import com.ss.zcl.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分收入明细: time, amount (shown with "+") and description of each coin record.
 */
public class CoinRevenueBreakdownAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Never null. clearData empties it in place, so references from getData stay valid.
	 */
	private List<CoinDetail> mList = new ArrayList<CoinDetail>();

	public CoinRevenueBreakdownAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public List<CoinDetail> getData() {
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
	public CoinDetail getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new row looks up its views once and stores them in the tag. A recycled row gets them
		// back from the tag, so the cast holds only while every row comes from this method.
		if (view == null) {
			view = inflater.inflate(R.layout.money_return_item, null);
			holder = new ViewHolder();
			holder.time = (TextView) view.findViewById(R.id.text1);
			holder.num = (TextView) view.findViewById(R.id.text2);
			holder.info = (TextView) view.findViewById(R.id.text3);
			holder.first_view = view.findViewById(R.id.first_view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CoinDetail item = getItem(index);
		holder.time.setText(DateUtil.getCurrentDateTime(item.getAddtime()));
		// The sign is added here and not taken from the data, e.g. a coin of 12 shows as "+12".
		holder.num.setText("+" + item.getCoin());
		holder.info.setText(item.getDesc());
		// Alternating row colours, as on the cash detail lists.
		view.setBackgroundColor(index % 2 == 0 ? 0xfff4f1ea : 0xffffffff);
		// Set both ways because rows are recycled: a view that was row 0 may come back further
		// down and must hide the marker there.
		holder.first_view.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		return view;
	}

	private class ViewHolder {
		View first_view;
		TextView time;
		TextView num;
		TextView info;
	}
}
