/*
 * Lists ReceiveCash records as rows with a time line and a coloured description. getView formats
 * the time with DateUtil.calBeforeDay and builds the description with getStubText. getStubText
 * splits the text into the leading words and the trailing number, joins them again with the unit
 * "元", and colours parts of the result according to the type.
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
import com.ss.zcl.model.ReceiveCash;
import com.ss.zcl.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReceiveCashAdapter extends BaseAdapter {
	private List<ReceiveCash> list;
	private Context context;

	public ReceiveCashAdapter(Context context) {
		this.context = context;
		list = new ArrayList<ReceiveCash>();

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ReceiveCash getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ReceiveCash cash = getItem(position);
		ViewHodler viewHodler;
		if (view == null) {
			viewHodler = new ViewHodler();
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_receive_cash_item, null);
			viewHodler.time = (TextView) view.findViewById(R.id.tv_time);
			viewHodler.content = (TextView) view
					.findViewById(R.id.tv_content);

			view.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) view.getTag();
		}

		if (cash.getAddtime() != null) {
			viewHodler.time.setText(DateUtil.calBeforeDay(context,
					cash.getAddtime()));
		}
		if (cash.getDesc() != null && cash.getType() != null) {
			viewHodler.content.setText(getStubText(cash.getDesc(),
					cash.getType()));
		}

		return view;
	}

	private class ViewHodler {
		TextView time;
		TextView content;
	}

	public void clearData() {
		list.clear();
	}

	public List<ReceiveCash> getListData() {
		return list;
	}

	/**
	 * The method walks result leftwards from its second-to-last character, adding characters to
	 * money until it meets one that isHanZi accepts. Everything up to and including that character
	 * becomes msg. The last character is never copied; the unit is appended instead. For example,
	 * "充值100元" (length 6) collects '0', '0' and '1', then stops at '值'. That gives msg "充值" and
	 * money "001", which is reversed to "100", so stub is "充值100元".
	 */
	private SpannableStringBuilder getStubText(String result, String type) {
		StringBuffer money = new StringBuffer();
		// 金额前的描述文字
		String msg = "";
		// 单位
		String unit = "元";
		int length = result.length();
		for (int index = 1; index < length; index++) {
			// 截取第index个，从右边起
			String num = result.substring(length-(index+1), length-index);

			// 遇到汉字即到达金额前的描述文字
			if (isHanZi(num)) {
				msg = result.substring(0, length-index);
				break;
			}
			money.append(num);
		}
		SpannableStringBuilder stub = new SpannableStringBuilder();
		stub.append(msg).append(reverseSort(String.valueOf(money))).append(unit);

		 // For type "0", text containing "会员" is coloured black from the character after "员" up to
		 // the first "的", or up to "购" when there is no "的", provided that end lies after the
		 // start. Text containing "开通" is coloured grey from index min(4, its position) up to it.
		 // Both rules may apply, and they use indices from msg or result, whose prefixes match
		 // stub's.
		 if ("0".equals(type)) {
			 if (msg.contains("会员")) {
					int start = msg.indexOf("员");
					int end = msg.indexOf("的")<0?msg.indexOf("购"):msg.indexOf("的");
					
					if (end > start) {
					stub.setSpan(
							new ForegroundColorSpan(context.getResources()
									.getColor(R.color.black)), start + 1, end,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
					
					// stub is msg, then money, then one unit character. So length - money.length()
					// - 1 is where the number starts and length - 1 is where it ends: in "充值100元"
					// the range 2 to 5 covers "100".
					stub.setSpan(new ForegroundColorSpan(Color.rgb(0xf4, 0x9d, 0x19)),
							stub.length() - money.length() - 1, stub.length() - 1,
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			 }
			 if(result.indexOf("开通") != -1){
				 stub.setSpan(new ForegroundColorSpan(Color.rgb(0xbe, 0xbe, 0xbe)),
						    Math.min(4, result.indexOf("开通")), result.indexOf("开通"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				 stub.setSpan(new ForegroundColorSpan(Color.rgb(0xf4, 0x9d, 0x19)),
							stub.length() - money.length() - 1, stub.length() - 1,
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			 }
				
     } else {
			stub.setSpan(new ForegroundColorSpan(Color.rgb(0xf4, 0x9d, 0x19)),
					stub.length() - money.length() - 1, stub.length() - 1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		return stub;
	}
	/**
	 * Returns true only when the whole string is made of characters in the range U+4E00 to U+9FA5.
	 * Any other character, or an empty string, gives false.
	 */
	private boolean isHanZi(String num) {
		String regex = "[\\u4e00-\\u9fa5]+";
		Pattern p_str = Pattern.compile(regex);
		Matcher m = p_str.matcher(num);
		if (m.find() && m.group(0).equals(num)) {
			return true;
		}
		return false;
	}
	/**
	 * Reverses the characters of str. getStubText uses it to undo the right-to-left order in which
	 * it collects the number.
	 */
	public String reverseSort(String str) {
		String str2 = "";
		for (int i = str.length() - 1; i > -1; i--) {
			str2 += str.charAt(i);
		}
		return str2;
	}
	
	
}
