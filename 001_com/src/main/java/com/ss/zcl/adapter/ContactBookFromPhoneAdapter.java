/*
 * Feeds a pinned-header list with phone contacts grouped into titled sections. Each row shows the
 * contact name, the app nickname if there is one, and an action button. The base class asks for
 * section and row counts, then for header and row views. Rows come from sections only, while
 * getList exposes a separate flat list. Tapping the button opens ContactBookInviteActivite for
 * that contact and expects a result back in the hosting activity.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.ContactBookFromPhone;
import com.ss.zcl.activity.ContactBookInviteActivite;
import com.ss.zcl.model.CBFromPhone;
import com.ss.zcl.model.ListSection;
import com.ss.zcl.model.ListSectionItem;
import com.ss.zcl.widget.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactBookFromPhoneAdapter extends SectionedBaseAdapter {
	private ContactBookFromPhone activity;
	/**
	 * Filled by the activity; getSectionCount, getCountForSection and getItemView read only this
	 * list.
	 */
	private List<ListSection> sections = new ArrayList<ListSection>();
	private List<CBFromPhone> list = new ArrayList<CBFromPhone>();
	public ContactBookFromPhoneAdapter(ContactBookFromPhone activity) {
		this.activity = activity;
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return sections.size();
	}

	@Override
	public int getCountForSection(int section) {
		List<ListSectionItem> items = sections.get(section).getItems();
		// A null item list counts as an empty section.
		return items != null ? items.size() : 0;
	}

	@Override
	public View getItemView(int section, int position, View convertView,ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_contact_book_from_phone_list_item,null);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.contact_book_from_phone_alpha);
			holder.name = (TextView) convertView.findViewById(R.id.contact_book_from_phone_name);
			holder.number = (TextView) convertView.findViewById(R.id.contact_book_from_phone_number);
			holder.add = (Button) convertView.findViewById(R.id.contact_book_from_phone_bt);
			holder.user_image=(ImageView) convertView.findViewById(R.id.contact_book_from_phone_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Items in every section must be CBFromPhone, or the cast throws. The variable is final so
		// the click listener below can capture it.
		final CBFromPhone cbFromPhone = (CBFromPhone) sections.get(section).getItems().get(position);
		holder.name.setText(cbFromPhone.getPhoneName());
		// The nick must be non-null. An empty nick clears the second line so a recycled row does
		// not keep another contact's nickname.
		if(cbFromPhone.getNick().length()>0){
			holder.number.setText(new StringBuilder().append(activity.getString(R.string.contact_book_username)).append(cbFromPhone.getNick()).toString());
		}else{
			holder.number.setText("");
		}
		// Both follow flags must be non-null. When both are empty, the button shows the invite
		// drawable and stays clickable. Otherwise it is disabled and labelled by the flag pair;
		// for example, "1" and "1" select the last label.
		if (cbFromPhone.getIsFollow().length()==0 && cbFromPhone.getIsFollowed().length()==0) {
			holder.add.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.attention_invite));
			holder.add.setEnabled(true);
			holder.add.setText("");
		} else {
			String isfollow = cbFromPhone.getIsFollow();
			String isfollowed = cbFromPhone.getIsFollowed();
			holder.add.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.list_item));
			holder.add.setEnabled(false);
			if (isfollow.equals("0") && isfollowed.equals("0")) {
				holder.add.setText("可关注");
			} else if (isfollow.equals("0") && isfollowed.equals("1")) {
				holder.add.setText("我被关注");
			} else if (isfollow.equals("1") && isfollowed.equals("0")) {
				holder.add.setText("可关注别人");
			} else if (isfollow.equals("1") && isfollowed.equals("1")) {
				holder.add.setText("互相关注");
			}
		}
		
		// A new listener is set on every bind, so a recycled button always refers to the contact
		// shown now. A disabled button receives no clicks, so this only fires in the invite state.
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("cbFromPhone", cbFromPhone);
				intent.putExtras(bundle);
				intent.setClass(activity, ContactBookInviteActivite.class);
				// Request code 1 lets the hosting activity's onActivityResult recognise the return
				// from the invite screen.
				activity.startActivityForResult(intent, 1);
			}
		});
		
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.pinned_listview_title, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(sections.get(section).getTitle());
		return convertView;
	}

	/**
	 * Separate from sections and not read by getItemView.
	 */
	public List<CBFromPhone> getList(){
		return list;
	}

	private class ViewHolder {
		ImageView user_image;
		TextView alpha;
		TextView name;
		TextView number;
		Button add;
	}
}
