/*
 * Lists ReceiveCoin records as rows with a time line and a text built from the reason and the coin
 * amount. getView inflates the row layout against parent without attaching it and keeps a
 * ViewHolder in the tag. It then hands each item to ViewHolder.setData, which fills and colours
 * both views.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.model.ReceiveCoin;
import com.ss.zcl.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiveCoinAdapter extends BaseAdapter {

	private Context mContext;
	private List<ReceiveCoin> mList;
	
	public ReceiveCoinAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<ReceiveCoin>();
	}
	
	public void clearData() {
		mList.clear();
	}
	
	public List<ReceiveCoin> getListData() {
		return mList;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ReceiveCoin getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_receive_coin_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setData(getItem(position));
		return convertView;
	}

	private class ViewHolder {
		TextView time;
		TextView content;
		
		public ViewHolder(View view) {
			content = (TextView) view.findViewById(R.id.tv_content);
			time = (TextView) view.findViewById(R.id.tv_time);
		}
		
		public void setData(ReceiveCoin item) {
			time.setText(DateUtil.calBeforeDay(mContext, item.getAddtime()));
			SpannableStringBuilder span = new SpannableStringBuilder();
			// The text is the reason, a space, then the coin amount, and a null reason or coin
			// becomes empty. Because the reason sits at the start, indices found in the reason are
			// also valid in span.
			span.append(item.getReason() == null ? "" : item.getReason()).append(" ").append(item.getCoin() == null ? "" : item.getCoin());
			if(!TextUtils.isEmpty(item.getCoin())) {
				// This colours the last coin.length() characters, which is exactly the coin text.
				span.setSpan(new ForegroundColorSpan(Color.rgb(0xcc, 0x66, 0x00)), 
						span.length() - item.getCoin().length(), span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			if(!TextUtils.isEmpty(item.getReason())) {
				int indexOfSpace = item.getReason().indexOf(' ');
				// Grey is used only when the reason has a space that is not its last character. It
				// covers everything after the first space up to the end of the reason. In that
				// case "收到鲜花" (4 characters) and "被下载" (3 characters) also get black spans at
				// their first occurrence.
				if(indexOfSpace >= 0 && indexOfSpace < item.getReason().length() - 1) {
					span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray)), 
							indexOfSpace + 1, item.getReason().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					int fllow = item.getReason().indexOf("收到鲜花");
					if(fllow != -1) {
						span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black)), 
								fllow, fllow + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
					int download = item.getReason().indexOf("被下载");
					if(download != -1) {
						span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black)), 
								download, download + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
			}
			// "个" is appended after the spans are set. Since the spans are
			// SPAN_INCLUSIVE_EXCLUSIVE, a span ending at the old end of the text does not stretch
			// over this character.
			span.append("个");
			content.setText(span);
		}
	}
}
