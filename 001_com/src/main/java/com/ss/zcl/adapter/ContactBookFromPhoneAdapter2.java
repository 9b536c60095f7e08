/*
 * Binds a flat list of phone contacts to rows with a name, a nickname line, an invite button, and
 * a letter header. The header shows only on the first row of each initial-letter group. The list
 * and section array come from the constructor. getView compares each row's initial, which getAlpha
 * derives from the phone key, with the initial of the row before it. The button's tag carries the
 * row position, and its click handler uses that position to open ContactBookInviteActivite with
 * the contact.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.ContactBookInviteActivite;
import com.ss.zcl.model.CBFromPhone;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ContactBookFromPhoneAdapter2 extends BaseAdapter{
	
	/**
	 * 以字符型存储用手机获得的姓名、号码
	 */
	private static final String NAME="name",NUMBER="number";
	private static final String SORT_KEY = "sort_key";
	private HashMap<String, Integer> alphaIndexer;
	private Context context;
	private LayoutInflater inflater;//插入器，防止多次创建LayoutInflater对象
	private List<CBFromPhone> list;//保存联系人列表
	private String[] sections;
	int x;
	int ux;
	boolean visition=true;
	View layout;
	private PopupWindow popupWindow;

	/**
	 * The list is kept by reference, so getCount and getView see any changes the caller makes to
	 * it.
	 */
	public ContactBookFromPhoneAdapter2(Context context,List<CBFromPhone> list,String[] section){
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.list=list;
		this.sections=section;
		this.alphaIndexer = new HashMap<String, Integer>();
		popupWindow = new PopupWindow();
		layout = View.inflate(context,	R.layout.activity_contact_book_black_popuwindow, null);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.activity_contact_book_from_phone_list_item, null);
			holder=new ViewHolder();
			holder.alpha=(TextView) convertView.findViewById(R.id.contact_book_from_phone_alpha);
			holder.name=(TextView) convertView.findViewById(R.id.contact_book_from_phone_name);
			holder.number=(TextView) convertView.findViewById(R.id.contact_book_from_phone_number);
			holder.add=(Button) convertView.findViewById(R.id.contact_book_from_phone_bt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final CBFromPhone cbFromPhone = list.get(position);
		holder.name.setText(cbFromPhone.getPhoneName());
		if(cbFromPhone.getNick().length()>0){
			holder.number.setText(new StringBuilder().append(context.getString(R.string.contact_book_username)).append(cbFromPhone.getNick()).toString());
		}else{
			holder.number.setText("");
		}
		// Row 0 compares against a single space, which getAlpha never returns, so it always shows
		// its letter. For keys "alice", "Bob", "bill", the first two rows show A and B, and the
		// third hides its header because its initial is also B.
		String currentStr = getAlpha(list.get(position).getPhoneKey());
		String previewStr=" ";
		if((position - 1) >= 0){
			previewStr = getAlpha(list.get(position - 1).getPhoneKey());
		}
		if(!previewStr.equals(currentStr)){
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
		}else{
			holder.alpha.setVisibility(View.GONE);
		}
		// Storing the position on the button lets the listener read the row it belongs to at click
		// time, even after the view is recycled for another position.
		holder.add.setTag(position);
		
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos=(Integer)v.getTag();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("cbFromPhone", (Serializable) list.get(pos));
				intent.putExtras(bundle);
				intent.setClass(context, ContactBookInviteActivite.class);
				// Unlike the sectioned adapter, this uses startActivity, so no result comes back
				// to the caller.
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Returns the uppercase first letter of the trimmed string, or "#" when the string is null,
	 * blank, or starts with anything other than an ASCII letter. For example, " zed" gives "Z" and
	 * "3x" gives "#".
	 */
	private String getAlpha(String str) {  
		String temp = "";
		if (str==null) {
			return "#";
		}
		if (str.trim().length()==0) {
			return "#";
		}
		//获取第一个字母
		char firstChar = str.trim().substring(0,1).charAt(0);
		//判断是否是字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(firstChar + "").matches()) {
			//大写
			temp = (firstChar + "").toUpperCase();
		} else {
			temp = "#";
		}
		return temp;
	}  
	
	public void initPopWindow() {
		if(popupWindow == null) {
			popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if(popupWindow != null || popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	
	
	private class ViewHolder{
		TextView alpha;
		TextView name;
		TextView number;
		Button add;
	}
}
