/*
 * Shows a list of message-center counters, one row per InterInfoItem. Each row has an icon, a
 * leading and a trailing caption chosen by the item's type code, and a formatted count. getView
 * inflates or recycles a row and hands the item to the holder's setDate, which sets the captions
 * first and then the count badge.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.model.InterInfoItem;

import java.text.NumberFormat;
import java.util.List;

public class InterInfoAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * May be null, in which case the list shows no rows; it is held by reference, not copied.
	 */
	private List<InterInfoItem> mList;
	private NumberFormat numberFormat;

	public InterInfoAdapter(Context context, List<InterInfoItem> list) {
		mContext = context;
		mList = list;
		// Counts print without grouping and with at most two decimals and no forced zeros. So
		// 12000 shows as "12000", 3.456 shows as "3.46", and 2.0 shows as "2"; the decimal
		// separator follows the default locale.
		numberFormat = NumberFormat.getInstance();
		numberFormat.setGroupingUsed(false);
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setMinimumFractionDigits(0);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public InterInfoItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_inter_info_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InterInfoItem item = getItem(position);
		holder.setDate(item);
		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView head;
		TextView num, end;

		public ViewHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.iv_icon);
			head = (TextView) view.findViewById(R.id.tv_head);
			num = (TextView) view.findViewById(R.id.tv_num);
			end = (TextView) view.findViewById(R.id.tv_end);
		}

		public void setDate(InterInfoItem item) {
			// Type codes 1 to 10 each pick one icon and caption pair; any other code changes none
			// of them, so a recycled row keeps what it showed before.
			switch (item.getType()) {
			case 1:
				icon.setImageResource(R.drawable.module_message_center_icon_member_fee);
				head.setText(R.string.vip_head);
				end.setText(R.string.vip_end);
				break;
			case 2:
				icon.setImageResource(R.drawable.module_message_center_icon_coin);
				head.setText(R.string.coin_head);
				end.setText(R.string.coin_end);
				break;
			case 3:
				icon.setImageResource(R.drawable.module_message_center_flower);
				head.setText(R.string.works_flowers_head);
				end.setText(R.string.works_flowers_end);
				break;
			case 4:
				icon.setImageResource(R.drawable.module_message_center_icon_message);
				head.setText(R.string.message_flowers_head);
				end.setText(R.string.message_flowers_end);
				break;
			case 5:
				icon.setImageResource(R.drawable.module_message_center_icon_bottle);
				head.setText(R.string.music_drifting_head);
				end.setText(R.string.music_drifting_end);
				break;
			case 6:
				icon.setImageResource(R.drawable.module_message_center_icon_private_song);
				head.setText(R.string.private_song_head);
				end.setText(R.string.private_song_end);
				break;
			case 7:
				icon.setImageResource(R.drawable.module_message_center_icon_repost);
				head.setText(R.string.forward_comments_head);
				end.setText(R.string.forward_comments_end);
				break;
			case 8:
				icon.setImageResource(R.drawable.module_message_center_icon_system_message);
				head.setText(R.string.system_notifications_head);
				end.setText(R.string.system_notifications_end);
				break;
			case 9:
				icon.setImageResource(R.drawable.myhomecash);
				head.setText(R.string.receivemoney_head);
				end.setText(R.string.receivemoney_end);
				break;
			case 10:
				icon.setImageResource(R.drawable.icon_flower_list2);
				head.setText(R.string.receiveflower_head);
				end.setText(R.string.receiveflower_end);
				break;
			default:
				break;
			}

			num.setText(numberFormat.format(item.getNum()));
			// A positive count gets the red badge background. A count of zero or less clears the
			// background with resource id 0 and sets the padding to zero, so the number sits
			// flush.
			if (item.getNum() > 0){
				num.setBackgroundResource(R.drawable.homepagered);
			}else {
				num.setBackgroundResource(0);
				num.setPadding(0, 0, 0, 0);
			}
		}
	}

}
