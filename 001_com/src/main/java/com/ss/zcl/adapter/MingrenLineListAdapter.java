/*
 * Builds the conversation list, with an optional group conversation shown above the personal ones.
 * With groupItem set, the rows are the group title, the group row, the person title and then one
 * row per entry in items; without it, the person title and then the persons. getCount,
 * getItemViewType and getView all rely on this layout, so the header offsets (3 or 1) must agree
 * in all three. A long press leads to deleting the conversation. Callers fill the data through
 * getItems and setGroupItem and must refresh the list themselves.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.R;
import com.ss.zcl.activity.MingrenLineChatActivity;
import com.ss.zcl.activity.MingrenLineListActivity;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.util.FaceConversionUtil;
import com.ss.zcl.util.chat.ChatDB;
import com.ss.zcl.util.chat.ChatUtil;
import com.ss.zcl.util.chat.model.ChatListItem;
import com.ss.zcl.util.chat.model.ChatMessageState;
import com.ss.zcl.util.chat.model.ChatUser;

import java.util.ArrayList;
import java.util.List;

public class MingrenLineListAdapter extends BaseAdapter{
	
	private MingrenLineListActivity context;
	/**
	 * Holds only the personal conversations; the group conversation is kept apart, so a person's
	 * index here is its row position minus the header rows.
	 */
	private List<ChatListItem> items = new ArrayList<ChatListItem>();
	/**
	 * Null means there is no group section, which switches the row count and the view-type layout
	 * to the shorter shape.
	 */
	private ChatListItem groupItem;
	private ChatDB chatDB;
	private DisplayImageOptions displayOptionsOfAvatar;
	private ImageLoader imageLoader;
	private FaceConversionUtil faceConversionUtil;
	
	/**
	 * These values are what getItemViewType returns; they must stay within 0 to getViewTypeCount()
	 * - 1, because the list recycles views separately for each type.
	 */
	private final int VIEW_TYPE_GROUP = 0;
	private final int VIEW_TYPE_GROUP_TITLE = 1;
	private final int VIEW_TYPE_PERSON = 2;
	private final int VIEW_TYPE_PERSON_TITLE = 3;
	
	public MingrenLineListAdapter(MingrenLineListActivity context) {
		this.context = context;
		chatDB = ChatDB.getInstance();
		this.displayOptionsOfAvatar = App.getCurrentApp().getDisplayOptionsOfAvatar();
		this.imageLoader = ImageLoader.getInstance();
		this.faceConversionUtil = FaceConversionUtil.getInstace();
	}
	
	@Override
	public int getCount() {
		// Adds the header rows to the person count. With a group there are 3 extra rows (group
		// title, group row, person title), so 5 persons give 8 rows; without a group there is 1
		// extra row, so 5 persons give 6. An empty list still shows the person title.
		return groupItem != null ? items.size() + 3 : items.size() + 1;
	}

	@Override
	public ChatListItem getItem(int position) {
		// Indexes only the person list, so callers must subtract the header offset first, as
		// getView does; a raw row position would point at the wrong person or run past the end.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView always comes from the same view type, so the tag cast in each
		// branch matches the layout inflated there.
		int viewType = getItemViewType(position);
		switch (viewType) {
		case VIEW_TYPE_GROUP:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_mingren_line_list_item, parent, false);
				convertView.setTag(new ViewHolder(convertView));
			}
			// The group row always binds groupItem and never reads the items list.
			ChatListItem item = groupItem;
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.setData(item, convertView, true);
			break;
		case VIEW_TYPE_GROUP_TITLE:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_mingren_line_list_title, parent, false);
				convertView.setTag(new ViewHolderTitle(convertView));
			}
			ViewHolderTitle holderTitle = (ViewHolderTitle) convertView.getTag();
			holderTitle.setData(context.getString(R.string.chat_list_group));
			break;
		case VIEW_TYPE_PERSON:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_mingren_line_list_item, parent, false);
				convertView.setTag(new ViewHolder(convertView));
			}
			// The header rows are skipped. For example, row 4 maps to items[1] when there is a
			// group and to items[3] when there is not.
			ChatListItem item1 = groupItem != null ? getItem(position - 3) : getItem(position - 1);
			ViewHolder holder1 = (ViewHolder) convertView.getTag();
			holder1.setData(item1, convertView, false);
			break;
		case VIEW_TYPE_PERSON_TITLE:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_mingren_line_list_title, parent, false);
				convertView.setTag(new ViewHolderTitle(convertView));
			}
			ViewHolderTitle holderTitle1 = (ViewHolderTitle) convertView.getTag();
			holderTitle1.setData(context.getString(R.string.chat_list_person));
			break;
		}
		
		return convertView;
	}

	private class ViewHolder {

		ImageView ivAvatar;

		TextView tvName;

		TextView tvMsg;

		ImageView ivDot;
		
		ImageView ivWarn;
		
		TextView tvTime;

		public ViewHolder(View convertView) {
			ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
			ivDot = (ImageView) convertView.findViewById(R.id.iv_dot);
			ivWarn = (ImageView) convertView.findViewById(R.id.iv_warn);
			tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		}

		/**
		 * Binds one conversation row. isGroupItem is only passed on to the delete dialog, so a
		 * confirmed delete knows which source to update.
		 */
		public void setData(final ChatListItem item, View convertView, final boolean isGroupItem) {
			imageLoader.displayImage(item.getFriendPortrait(), ivAvatar,
					displayOptionsOfAvatar);
			tvName.setText(item.getFriendNick());
			// A null or unhandled message type clears the preview, so a recycled row does not keep
			// another conversation's text. Text messages go through the face converter so that
			// emoticon codes are shown as images.
			if (item.getMsgType() != null) {
				switch (item.getMsgType()) {
				case TEXT:
					tvMsg.setText(faceConversionUtil
							.getExpressionString(context, item.getMsgContent()));
					break;
				case VOICE:
					tvMsg.setText(R.string.msg_type_voice);
					break;
				case IMAGE:
					tvMsg.setText(R.string.msg_type_image);
					break;
				default:
					tvMsg.setText(null);
					break;
				}
			} else {
				tvMsg.setText(null);
			}
			tvTime.setText(ChatUtil.getTimeString(item.getMsgTime()));
			// The warning is shown only for messages that failed to send, and the dot only while
			// the conversation is unread. Both branches set the visibility so that a recycled row
			// is fully reset.
			if (item.getMsgState() == ChatMessageState.SEND_FAILED) {
				ivWarn.setVisibility(View.VISIBLE);
			} else {
				ivWarn.setVisibility(View.GONE);
			}
			if (item.isHasRead()) {
				ivDot.setVisibility(View.GONE);
			} else {
				ivDot.setVisibility(View.VISIBLE);
			}
			// The listeners are replaced on every bind so that they capture the item being shown
			// now, not the one the recycled view showed first.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MingrenLineChatActivity.show(context, new ChatUser(item.getFriendId(),
							item.getFriendOfusername(), item.getFriendNick(), item
									.getFriendPortrait()));
				}
			});
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					showDeleteDialog(item, isGroupItem);
					// Returning true consumes the long press, so the click handler does not also
					// open the chat.
					return true;
				}
			});
		}

	}
	
	private class ViewHolderTitle {

		TextView tvName;

		public ViewHolderTitle(View convertView) {
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
		}

		public void setData(String name) {
			tvName.setText(name);
		}

	}
	
	/**
	 * Only the confirm button acts; any other button id falls through the switch and changes
	 * nothing.
	 */
	private void showDeleteDialog(final ChatListItem item, final boolean isGroupItem) {
		MyDialog dialog = new MyDialog(context, item.getFriendNick(),
				context.getString(R.string.whether_delete_this_chat),
				context.getString(R.string.confirm),
				context.getString(R.string.cancel), "",
				new MyDialog.DialogBtnOnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.dialog_ok_btn:
							// Removes the stored chat, keyed by the user's own name and the
							// friend's name, before the in-memory list is updated.
							chatDB.deleteChat(item.getOfusername(), item
									.getFriendOfusername());
							if (isGroupItem) {
								// The group row is not removed; the activity supplies a new group
								// item instead. If that is null, getCount and getItemViewType drop
								// the group rows.
								groupItem = context.createGroupItem();
							} else {
								// List.remove(Object) removes the first element equal to item.
								items.remove(item);
							}
							notifyDataSetChanged();
							// Runs after the refresh so the activity's empty-content tip reflects
							// the new count.
							context.showOrHideNoContentTip();
							break;
						}
					}
				});
		dialog.show();
	}
	
	/**
	 * Returns the live list; changes the caller makes appear only after notifyDataSetChanged.
	 */
	public List<ChatListItem> getItems() {
		return items;
	}
	
	/**
	 * Does not refresh the list; a null value hides the group section on the next refresh.
	 */
	public void setGroupItem(ChatListItem groupItem) {
		this.groupItem = groupItem;
	}
	
	// With a group item: group title, group item, person title, persons; otherwise: person title, persons.
	@Override
	public int getItemViewType(int position) {
		return groupItem != null ? (position == 0 ? VIEW_TYPE_GROUP_TITLE : (position == 1 ? VIEW_TYPE_GROUP : (position == 2 ? VIEW_TYPE_PERSON_TITLE : VIEW_TYPE_PERSON)))
				: (position == 0 ? VIEW_TYPE_PERSON_TITLE : VIEW_TYPE_PERSON);
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the four VIEW_TYPE constants above.
		return 4;
	}
}
