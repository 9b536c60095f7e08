/*
 * Shows the current user's chat conversation list, with the group conversation kept apart from
 * one-to-one chats. The list is read from ChatDB on a background thread, and the result is posted
 * back through the handler to refill the adapter on the main thread. It reloads on every resume
 * and on every receive-message broadcast. The static instance is set in onResume and cleared in
 * onPause.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.MingrenLineListAdapter;
import com.ss.zcl.util.chat.ChatActions;
import com.ss.zcl.util.chat.ChatDB;
import com.ss.zcl.util.chat.GroupMessageManager;
import com.ss.zcl.util.chat.model.ChatListItem;
import com.ss.zcl.util.chat.model.ChatMessageState;
import com.ss.zcl.util.chat.model.ChatMessageType;
import com.ss.zcl.util.chat.model.ChatUser;

import java.util.List;

/** 明人聊天列表 */
public class MingrenLineListActivity extends BaseActivity {

	private ListView lv;
	private MingrenLineListAdapter adapter;

	private TextView tvNoConentTip;

	private ChatDB chatDB;
	private Handler handler = new Handler();

	/**
	 * Points at this activity only between onResume and onPause, and is null otherwise.
	 */
	public static MingrenLineListActivity instance;

	/** 群item */
	public static final ChatUser allSingerFriendUser = new ChatUser("0", "0", "所有歌友", "drawable://2130837972");

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mingren_line_list);
		super.onCreate(savedInstanceState);
		chatDB = ChatDB.getInstance();
		// Stores the group pseudo-user in the chat database each time the screen is created,
		// before any list is loaded.
		chatDB.saveOrUpdateUser(allSingerFriendUser);
		initView();

		// 接收消息广播
		registerReceiver(receiver,
				new IntentFilter(ChatActions.ACTION_RECEIVE_MESSAGE));
	}

	/**
	 * Builds a placeholder group entry with empty content and no time, marked read and sent, so
	 * the group row can appear before any group message exists.
	 */
	public ChatListItem createGroupItem() {
		ChatListItem chatItem = new ChatListItem();
		chatItem.setFriendNick(allSingerFriendUser.getNick());
		chatItem.setFriendOfusername(allSingerFriendUser.getOfusername());
		chatItem.setFriendPortrait(allSingerFriendUser.getPortrait());
		chatItem.setHasRead(true);
		chatItem.setMsgContent("");
		chatItem.setMsgState(ChatMessageState.SEND_SUCCESS);
		chatItem.setMsgTime(null);
		chatItem.setMsgType(ChatMessageType.TEXT);
		chatItem.setOfusername(Constants.ofusername);
		chatItem.setFriendId(allSingerFriendUser.getId());
		return chatItem;
	}

	private void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread, so the database read does not block the UI.
				final List<ChatListItem> items = chatDB
						.getChatListItems(Constants.ofusername);

				// 群
				if (Constants.userInfo != null
						&& Constants.userInfo.getAuthtype() == 3) {
					// Only users whose authtype is 3 get a synthetic group entry, and only when
					// the database has no row whose friend ofusername is "0".
					boolean hasGroupItem = false;
					for (final ChatListItem item : items) {
						if ("0".equals(item.getFriendOfusername())) {
							hasGroupItem = true;
							break;
						}
					}
					if (!hasGroupItem) {
						final ChatListItem chatItem = createGroupItem();

						items.add(chatItem);
					}
				}

				// The handler was created on the main thread, so the adapter is only touched from
				// there.
				handler.post(new Runnable() {
					@Override
					public void run() {
						adapter.getItems().clear();

						// 群消息
						ChatListItem groupItem = null;
						// Scans from the end and stops at the first entry whose friend id matches
						// the group user. That entry is removed from the plain list and handed to
						// the adapter separately; with no match, the group item is set to null.
						for (int i = items.size() - 1; i >= 0; i--) {
							final ChatListItem item = items.get(i);
							if (allSingerFriendUser.getId().equals(
									item.getFriendId())) {
								groupItem = item;
								items.remove(i);
								break;
							}
						}
						adapter.setGroupItem(groupItem);

						adapter.getItems().addAll(items);
						adapter.notifyDataSetChanged();

						// Runs after notifyDataSetChanged, so getCount already reflects the new
						// data.
						showOrHideNoContentTip();
					}
				});
			}
		}).start();
	}

	/** 显示或隐藏空列表提示 */
	public void showOrHideNoContentTip() {
		if (adapter.getCount() > 0) {
			tvNoConentTip.setVisibility(View.GONE);
		} else {
			tvNoConentTip.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		nvSetTitle(R.string.mingren_line);
		// The singer-friends button appears only for the same authtype 3 users who get the group
		// entry.
		if (Constants.userInfo != null
				&& Constants.userInfo.getAuthtype() == 3) {
			nvSetRightButtonText(R.string.singer_friends_list);
			nvShowRightButton(true);
			nvGetRightButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MingrenLineListActivity.this,
							SingerFriendActivity.class));
				}
			});
		}

		tvNoConentTip = (TextView) findViewById(R.id.tv_no_content_tip);

		lv = (ListView) findViewById(R.id.lv);

		adapter = new MingrenLineListAdapter(this);
		lv.setAdapter(adapter);
	}

	/**
	 * Each receive-message broadcast reloads the whole list from the database.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ChatActions.ACTION_RECEIVE_MESSAGE.equals(action)) {
				initData();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		initData();
		MingrenLineListActivity.instance = this;
		GroupMessageManager.getInstance().retrieveGroupMsg();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
		instance = null;
	}
}
