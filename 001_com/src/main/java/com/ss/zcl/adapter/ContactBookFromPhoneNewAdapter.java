/*
 * Binds phone-contact rows to a list, each row showing a name, an optional nick, an authtype badge
 * and one action button whose image and click action depend on the row's isFollow, isFollowed and
 * invited strings. Clicking the button takes one of three paths: a TongGuo request when isFollow
 * is null, an invite screen when isFollow is empty, or a GuanZhu request when the user is not yet
 * following. Each request runs through a task held in a field, and the task reports back through
 * this adapter's listener callbacks. Those callbacks clear the field, update the row's flags and
 * refresh the list so the button redraws.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.R;
import com.ss.zcl.activity.ContactBookFromPhone;
import com.ss.zcl.activity.ContactBookFromPhoneGuanZhuTask;
import com.ss.zcl.activity.ContactBookFromPhoneGuanZhuTask.OnContactBookFromPhoneGuanZhuListener;
import com.ss.zcl.activity.ContactBookFromPhoneTongGuoTask;
import com.ss.zcl.activity.ContactBookFromPhoneTongGuoTask.OnContactBookFromPhoneTongGuoListener;
import com.ss.zcl.activity.ContactBookInviteActivite;
import com.ss.zcl.model.CBFromPhone;
import com.ss.zcl.model.ListSection;

import java.util.ArrayList;
import java.util.List;

public class ContactBookFromPhoneNewAdapter extends BaseAdapter implements
	OnContactBookFromPhoneGuanZhuListener,
	OnContactBookFromPhoneTongGuoListener{
	
    private List<ListSection> sections = new ArrayList<ListSection>();
	private List<CBFromPhone> list = new ArrayList<CBFromPhone>();
	/**
	 * The owning screen, used to inflate rows, read strings and drawables, build the tasks and
	 * start the invite screen.
	 */
	private ContactBookFromPhone activity;
	/**
	 * Non-null while a GuanZhu request is running; the click handler starts a new one only when
	 * this is null, and OnContactBookFromPhoneGuanZhu sets it back to null.
	 */
	private ContactBookFromPhoneGuanZhuTask contactBookFromPhoneGuanZhuTask = null;
	/**
	 * Non-null while a TongGuo request is running; it follows the same one-at-a-time rule as the
	 * GuanZhu task and is reset in OnContactBookFromPhoneTongGuo.
	 */
	private ContactBookFromPhoneTongGuoTask contactBookFromPhoneTongGuoTask = null;
	
	/**
	 * The rank_man drawable is shown while a portrait loads, when its URI is empty and when
	 * loading fails; loaded images are cached in memory and on disk.
	 */
	private DisplayImageOptions opts = new DisplayImageOptions.Builder().showStubImage(R.drawable.rank_man)
			.showImageForEmptyUri(R.drawable.rank_man).showImageOnFail(R.drawable.rank_man).cacheInMemory()
			.cacheOnDisc().build();

	public ContactBookFromPhoneNewAdapter(
			ContactBookFromPhone activity) {
		super();
		this.activity = activity;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0 ;
	}

	/**
	 * Reuses a recycled row through the ViewHolder kept in its tag, so the findViewById lookups
	 * run only when a row is first inflated.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity)
					.inflate(R.layout.activity_contact_book_from_phone_list_item, null);
			holder = new ViewHolder();
			// 首字母
			holder.alpha = (TextView) convertView
					.findViewById(R.id.contact_book_from_phone_alpha);
			// 名字
			holder.name = (TextView) convertView
					.findViewById(R.id.contact_book_from_phone_name);
			// 昵称
			holder.number = (TextView) convertView
					.findViewById(R.id.contact_book_from_phone_number);
			holder.add = (Button) convertView
					.findViewById(R.id.contact_book_from_phone_bt);
			// 用户头像
			holder.user_image = (ImageView) convertView
					.findViewById(R.id.contact_book_from_phone_image);
			// vip
			holder.image_vip = (ImageView) convertView.findViewById(R.id.image_vip);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final CBFromPhone cbFromPhone = list.get(position);
		// "2" shows the silver icon and "3" shows the other icon. Null or any other value hides the
		// badge.
		holder.image_vip.setVisibility(View.GONE);
		if(cbFromPhone.getAuthtype() != null) {
			if(cbFromPhone.getAuthtype().equals("1")) {
				holder.image_vip.setVisibility(View.GONE);
			} else if(cbFromPhone.getAuthtype().equals("2")) {
				holder.image_vip.setVisibility(View.VISIBLE);
				holder.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
			} else if(cbFromPhone.getAuthtype().equals("3")) {
				holder.image_vip.setVisibility(View.VISIBLE);
				holder.image_vip.setBackgroundResource(R.drawable.icon_vip);
			} else if(cbFromPhone.getAuthtype().equals("")) {
				holder.image_vip.setVisibility(View.GONE);
			}
		}
		
		holder.name.setText(cbFromPhone.getPhoneName());
		// An empty nick clears the text, so a recycled row does not keep the previous contact's
		// nick.
		if(cbFromPhone.getNick().length() > 0) {
			holder.number.setText(activity.getString(R.string.contact_book_username) + cbFromPhone.getNick());
		} else {
			holder.number.setText("");
		}
		
		// A non-null, empty isFollow selects the invite image from invited ("0" not yet invited,
		// "1" invited). Any other non-null value picks an image from the isFollow/isFollowed pair,
		// and a null isFollow leaves the plain list_item background.
		if(cbFromPhone.getIsFollow() != null || cbFromPhone.getIsFollow() != null) {
			if(cbFromPhone.getIsFollow().length() == 0 && cbFromPhone.getIsFollow().length() == 0) {
				if(cbFromPhone.getInvited().equals("0")) {
					holder.add.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.attention_invite));
				} else if(cbFromPhone.getInvited().equals("1")) {
					holder.add.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.attention_inviteed));
				}
			} else {
				String isFollow = cbFromPhone.getIsFollow();
				String isFollowed = cbFromPhone.getIsFollowed();
				// Resetting the background first matters because a pair outside the four cases
				// below would otherwise keep the image from the row's previous use.
				holder.add.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.list_item));
				if(isFollow.equals("0") && isFollowed.equals("0")) {
					holder.add.setBackgroundResource(R.drawable.add_attention);
				} else if(isFollow.equals("1") && isFollowed.equals("0")) {
					holder.add.setBackgroundResource(R.drawable.attention_single_me_to);
				} else if(isFollow.equals("0") && isFollowed.equals("1")) {
					holder.add.setBackgroundResource(R.drawable.add_attention);
				} else if(isFollow.equals("1") && isFollowed.equals("1")) {
					holder.add.setBackgroundResource(R.drawable.attention_two);
				}
			}
		} else {
			holder.add.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.list_item));
		}
		
		// 用户头像
		ImageLoader.getInstance().displayImage(cbFromPhone.getPortrait(), holder.user_image, opts);
		
		// The row position rides on the button so the click handler reads the index of the contact
		// currently bound to this recycled view.
		holder.add.setTag(position);
		holder.add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final int tag = (Integer) v.getTag();
				CBFromPhone cbPhone = list.get(tag);
				// A null isFollow sends a TongGuo request with the contact's uid, relid and row
				// position.
				if(cbPhone.getIsFollow() == null && cbPhone.getIsFollow() == null) {
					// A click while a TongGuo request is still running does nothing.
					if(contactBookFromPhoneTongGuoTask == null) {
						contactBookFromPhoneTongGuoTask = new ContactBookFromPhoneTongGuoTask(activity);
						contactBookFromPhoneTongGuoTask.setOnContactBookFromPhoneTongGuoListener(ContactBookFromPhoneNewAdapter.this);
						contactBookFromPhoneTongGuoTask.tongGuo(cbPhone.getUid(), cbPhone.getRelid(), tag);
					}
				} else if(cbPhone.getIsFollow().length() == 0 && cbPhone.getIsFollow().length() == 0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("cbFromPhone", cbPhone);
					bundle.putInt("tag", tag);
					intent.putExtras(bundle);
					intent.setClass(activity, ContactBookInviteActivite.class);
					activity.startActivityForResult(intent, 1);
				} else {
					String isFollow = cbPhone.getIsFollow();
					String isFollowed = cbPhone.getIsFollowed();
					// A GuanZhu request is sent only when the user does not follow yet (isFollow
					// "0"). Clicks on pairs where isFollow is "1" fall through to empty branches.
					if((isFollow.equals("0") && isFollowed.equals("0"))
					|| isFollow.equals("0") && isFollowed.equals("1")) {
						if(contactBookFromPhoneGuanZhuTask == null) {
							contactBookFromPhoneGuanZhuTask = new ContactBookFromPhoneGuanZhuTask(activity);
							contactBookFromPhoneGuanZhuTask.setOnContactBookFromPhoneGuanZhuListener(ContactBookFromPhoneNewAdapter.this);
							contactBookFromPhoneGuanZhuTask.guanzhu(cbPhone.getUid(), tag);
						}
					} else if(isFollow.equals("1") && isFollowed.equals("0")) {
						
					} else if(isFollow.equals("1") && isFollowed.equals("1")) {
						
					}
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Only empties the list; the caller must call notifyDataSetChanged for the view to update.
	 */
	public void clear() {
		list.clear();
	}
	
	/**
	 * Returns the backing list itself, so items the caller adds or removes change what the adapter
	 * shows.
	 */
	public List<CBFromPhone> getList() {
		return list;
	}

	/**
	 * Only status decides the outcome; isSuccess is not read. On status 1 the row becomes isFollow
	 * "1". If isFollowed is "0", it redraws as attention_single_me_to, and if it is "1", as
	 * attention_two.
	 */
	public void OnContactBookFromPhoneGuanZhu(boolean isSuccess, int status, int position) {
		contactBookFromPhoneGuanZhuTask = null;
		if(status == 1) {
			list.get(position).setIsFollow("1"); 
			notifyDataSetChanged();
		}
	}

	/**
	 * On status 1 the row's relid is cleared and both flags become "1", so the next bind draws
	 * attention_two. Later clicks then fall into the empty branches.
	 */
	public void OnContactBookFromPhoneTongGuo(boolean isSuccess, int status, int position) {
		contactBookFromPhoneTongGuoTask = null;
		if(status == 1) {
			list.get(position).setRelid(null);
			list.get(position).setIsFollow("1"); 
			list.get(position).setIsFollowed("1");
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Caches one row's child views so they are looked up once per inflated row.
	 */
	private class ViewHolder {
		TextView alpha;
		TextView name;
		TextView number;
		Button add;
		ImageView user_image;
		ImageView image_vip;
	}
}
