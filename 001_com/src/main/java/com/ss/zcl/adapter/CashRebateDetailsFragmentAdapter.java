/*
 * Lists rebate records. Each row shows a formatted add time, the amount, and a description chosen
 * by reftype, with alternating backgrounds and a spacer shown only above the first row. Tapping
 * the description of a reftype 1 record opens that friend's home page, using the record stored in
 * the view's tag. The adapter owns its list: callers fill it through getData and empty it with
 * clearData.
 */
package com.ss.zcl.adapter;

import android.content.Context;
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
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.model.net.CashRebateDetailsResponse;
import com.ss.zcl.model.net.CashRebateDetailsResponse.MoneyUser;
import com.ss.zcl.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 返款明细
 * 
 */
public class CashRebateDetailsFragmentAdapter extends BaseAdapter {
	private Context mContext;

	private List<MoneyUser> mList = new ArrayList<MoneyUser>();

	private LayoutInflater inflater;

	/***
	 * 构造
	 * 
	 * @param mContext
	 */
	public CashRebateDetailsFragmentAdapter(Context mContext) {
		this.mContext = mContext;// 上下文
		this.inflater = LayoutInflater.from(mContext);
	}

	/**
	 * 获取当前数据
	 * 
	 * @return
	 */
	public List<CashRebateDetailsResponse.MoneyUser> getData() {
		// Returns the live list, so additions made by the caller show up after the adapter is
		// notified of the change.
		return mList;
	}

	/**
	 * 清楚数据
	 */
	public void clearData() {
		mList.clear();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MoneyUser getItem(int location) {
		return mList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup arg2) {

		ViewHolder mViewHolder = null;
		MoneyUser tableInfo = getItem(index);

		if (view == null) {
			mViewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.money_return_item, null);
			mViewHolder.time = (TextView) view.findViewById(R.id.text1); // 文字1

			mViewHolder.num = (TextView) view.findViewById(R.id.text2); // 文字
																		// 2（金额）

			mViewHolder.info = (TextView) view.findViewById(R.id.text3);// 文字 3（信息）
			// Set once when the row is inflated; it reads the record from the tag that each bind
			// stores, so it always acts on the row's current record.
			mViewHolder.info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Object obj = v.getTag();
					if (obj != null && obj instanceof MoneyUser) {
						MoneyUser u = (MoneyUser) obj;
						// Only reftype 1 records lead to a friend's page; other types ignore the
						// tap.
						if (u.getReftype() == 1) {
							FriendsHomeActivity.show(
									mContext, u.getNick(), u.getFid());
						}
					}
				}
			});

			mViewHolder.first_view = view.findViewById(R.id.first_view);// 空白额头部

			view.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) view.getTag();
		}

		mViewHolder.time.setText(DateUtil.getCurrentDateTime(tableInfo
				.getAddtime()));
		mViewHolder.num.setText(tableInfo.getNum());
		mViewHolder.info.setTag(tableInfo);

		int reftype;
		// Any exception while reading reftype sets it to 5, so the row is then rendered by the
		// case 5 branch below.
		try {
			reftype = Integer.valueOf(tableInfo.getReftype());
		} catch (Exception e) {
			reftype = 5;
			mViewHolder.info.setText(null);
		}

		// Type 0 shows fixed text, type 1 shows the full nick highlighted, types 2 to 5 show a
		// masked nick, and any other value clears the text. An empty nick falls back to plain
		// rebate text.
		switch (reftype) {
		case 0:
			mViewHolder.info.setText("榜单奖金");
			break;
		case 1:
			if (!TextUtils.isEmpty(tableInfo.getNick())) {
				SpannableStringBuilder span = new SpannableStringBuilder();
				span.append(tableInfo.getNick()).append("的返利");
				// The color span covers only the nick's characters. For a nick "Tom" it spans 0 to
				// 3, and the appended suffix keeps the default color.
				span.setSpan(
						new ForegroundColorSpan(0xFFFFA500),
						0,
						tableInfo.getNick()
								.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mViewHolder.info.setText(span);
			} else {
				mViewHolder.info.setText("返利");
			}
			break;
		case 2:
			if (!TextUtils.isEmpty(tableInfo.getNick())) {
				SpannableStringBuilder span = new SpannableStringBuilder();
				String n = tableInfo.getNick();
				// The second character is replaced with "*": "Alice" becomes "A*ice" and "Al"
				// becomes "A*". A one-character nick is shown unchanged.
				if (n.length() > 1) {
					n = n.charAt(0) + "*" + n.substring(2);
				}
				span.append(n).append("的返利");
				mViewHolder.info.setText(span);
			} else {
				mViewHolder.info.setText("返利");
			}
			break;
		case 3:
			if (!TextUtils.isEmpty(tableInfo.getNick())) {
				SpannableStringBuilder span = new SpannableStringBuilder();
				String n = tableInfo.getNick();
				if (n.length() > 1) {
					n = n.charAt(0) + "*" + n.substring(2);
				}
				span.append(n).append("的返利");
				mViewHolder.info.setText(span);
			} else {
				mViewHolder.info.setText("返利");
			}
			break;
		case 4:
			if (!TextUtils.isEmpty(tableInfo.getNick())) {
				SpannableStringBuilder span = new SpannableStringBuilder();
				String n = tableInfo.getNick();
				if (n.length() > 1) {
					n = n.charAt(0) + "*" + n.substring(2);
				}
				span.append(n).append("的返利");
				mViewHolder.info.setText(span);
			} else {
				mViewHolder.info.setText("返利");
			}
			break;
		case 5:
			if (!TextUtils.isEmpty(tableInfo.getNick())) {
				SpannableStringBuilder span = new SpannableStringBuilder();
				String n = tableInfo.getNick();
				if (n.length() > 1) {
					n = n.charAt(0) + "*" + n.substring(2);
				}
				span.append(n).append("的返利");
				mViewHolder.info.setText(span);
			} else {
				mViewHolder.info.setText("返利");
			}
			break;
		default:
			mViewHolder.info.setText(null);
			break;
		}

		// Even indexes get the beige background and odd ones white. Both branches set a color, so
		// a recycled row never keeps its old shade.
		if (index % 2 == 0) {
			view.setBackgroundColor(0xfff4f1ea);
		} else {
			view.setBackgroundColor(0xffffffff);
		}

		// The spacer is visible only on row 0 and is hidden again when that view is recycled
		// further down.
		if (index == 0) {
			mViewHolder.first_view.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.first_view.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * ViewHolder 帮助类
	 */
	private class ViewHolder {

		View first_view;// 空白额
		TextView time;// 时间
		TextView num;// 金额
		TextView info;// 信息
	}

}
