/*
 * Shows received-flower records in a list. getView inflates or reuses a row, and the inner holder
 * writes a relative time and a sentence built with colored spans. Only item types 2 and 3 produce
 * text; for any other type the content view gets an empty string. The adapter owns the list and
 * callers fill it through getListData; neither clearData nor getListData calls
 * notifyDataSetChanged, so the caller must.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.model.net.ReceiveFlowerResponse;
import com.ss.zcl.model.net.ReceiveFlowerResponse.ReceiveFlower;
import com.ss.zcl.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的鲜花，只处理type为2（作品）和3（心情）的数据
 */
public class ReceiveFlowerAdapter extends BaseAdapter {
	private Context mContext;
	private List<ReceiveFlower> mList;
	/**
	 * Mid gray used to color the work name in type 2 and the formatted time in type 3.
	 */
	private int hightlightColor;

	public ReceiveFlowerAdapter(Context context) {
		hightlightColor = Color.rgb(128, 128, 128);
		this.mContext = context;
		mList = new ArrayList<ReceiveFlowerResponse.ReceiveFlower>();
	}

	public void clearData() {
		mList.clear();
	}

	public List<ReceiveFlower> getListData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ReceiveFlower getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so a new row is inflated and its
		// holder stored in the tag. Otherwise the stored holder is reused, which avoids repeated
		// findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_receive_flower_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setData(getItem(position));

		return convertView;
	}

	private class ViewHolder {
		TextView content, time;

		public ViewHolder(View view) {
			content = (TextView) view.findViewById(R.id.tv_content);
			time = (TextView) view.findViewById(R.id.tv_time);
		}

		public void setData(ReceiveFlower item) {
			time.setText(DateUtil.calBeforeDay(mContext, item.getAddtime()));

			SpannableStringBuilder ss = new SpannableStringBuilder();

			switch (item.getType()) {
			case 2:
				ss.append("作品");
				// 作品名称
				if (null != item.getOpusname()) {
					ss.append(item.getOpusname());

					// The span covers only the name just appended. After "作品" and a name "ABC" the
					// length is 5, so characters 2 to 5 are colored. The exclusive end keeps text
					// appended later, such as "收到鲜花", out of the color.
					ss.setSpan(
							new ForegroundColorSpan(hightlightColor),
							ss.length() - item.getOpusname().length(),
							ss.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				
				ss.append("收到鲜花");
				
				if (null != item.getNum()) {
					//鲜花数量
					ss.append(item.getNum());

					ss.setSpan(
							new ForegroundColorSpan(Color.rgb( 0xcc, 0x66, 0)),
							ss.length() - item.getNum().length(),
							ss.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					
					ss.append("朵");
				}
				break;
				
			case 3:
				ss.append("心情");
				//心情发表的时间
				if (item.getRflowertime() != 0) {
					// Inside this block the local time string hides the time TextView field. A
					// zero timestamp skips the date entirely.
					String time = DateUtil.calBeforeDay(mContext, item.getRflowertime());
					ss.append(time);
					ss.setSpan(new ForegroundColorSpan(hightlightColor),
							ss.length() - time.length(), ss.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				
				ss.append("收到鲜花");
				
				if (null != item.getNum()) {
					//鲜花数量
					ss.append(item.getNum());

					ss.setSpan(new ForegroundColorSpan(Color.rgb( 0xcc, 0x66, 0)),
							ss.length() - item.getNum().length(),
							ss.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					
					ss.append("朵");
				}
				break;
			}
			content.setText(ss);
		}
	}
}
