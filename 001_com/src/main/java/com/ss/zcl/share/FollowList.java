/*
 * Lists the names of the friends the signed-in account follows on one platform, each with a check
 * box, as the platform's friend-list call returns them, and lets the user tick several.
 * setPlatform must come before the page shows; without a platform the list stays empty and shows
 * the no-friends message. The names list backs the adapter, so list positions match its indices,
 * and the Done handler relies on this when it reads the checked items.
 */
package com.ss.zcl.share;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.FakeActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ss.zcl.R;
import com.ss.zcl.activity.ShareActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import totem.util.LogUtil;

/**
 * The friends the signed-in account follows on one platform, to pick some to @ in a share. Done
 * hands the picked names to the page it came from (ShareActivity.onResult, keyed by the platform's
 * name).
 */
public class FollowList extends FakeActivity implements View.OnClickListener {

	/**
	 * Only the first page of up to this many friends is requested, so a longer list is cut off.
	 */
	private static final int PAGE_SIZE = 50;

	private Platform platform;
	private ListView listView;
	private TextView tvEmpty;
	/**
	 * Backing list of the adapter. The friend-list callback adds to it and then notifies the
	 * adapter.
	 */
	private final ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public void setPlatform(Platform platform) {
		this.platform = platform;
	}

	@Override
	public void onCreate() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.oks_follow_list, null);
		activity.setContentView(view);
		view.findViewById(R.id.oks_follow_back).setOnClickListener(this);
		view.findViewById(R.id.oks_follow_finish).setOnClickListener(this);
		tvEmpty = (TextView) view.findViewById(R.id.oks_follow_empty);
		listView = (ListView) view.findViewById(R.id.oks_follow_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, names);
		listView.setAdapter(adapter);
		if (platform == null) {
			tvEmpty.setText("暂无关注的好友");
			return;
		}
		((TextView) view.findViewById(R.id.oks_follow_title)).setText(PlatformGridView.getLabel(platform.getName()));
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			@SuppressWarnings("unchecked")
			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				// The listener is set on the Platform object, so results of any other action on it
				// are ignored here.
				if (action != Platform.ACTION_GETTING_FRIEND_LIST) {
					return;
				}
				List<HashMap<String, Object>> users = (List<HashMap<String, Object>>) res.get("users");
				if (users != null) {
					for (HashMap<String, Object> user : users) {
						// String.valueOf turns a missing name into the text "null" rather than
						// failing.
						names.add(String.valueOf(user.get("name")));
					}
				}
				adapter.notifyDataSetChanged();
				tvEmpty.setText("暂无关注的好友");
				// The message shows only when the reply held no names; otherwise the list takes
				// its place.
				tvEmpty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onError(Platform plat, int action, Throwable t) {
				LogUtil.w(t);
				tvEmpty.setText("获取关注列表失败");
			}

			@Override
			public void onCancel(Platform plat, int action) {
				tvEmpty.setText("暂无关注的好友");
			}
		});
		platform.listFriend(PAGE_SIZE, 1, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oks_follow_back:
			finish();
			break;
		case R.id.oks_follow_finish:
			// The names go back only when there is a platform to key them by and the page below is
			// a ShareActivity. The page closes either way.
			if (platform != null && getBackPage() instanceof ShareActivity) {
				ArrayList<String> picked = new ArrayList<String>();
				for (int i = 0; i < names.size(); i++) {
					// isItemChecked reads the ListView's multiple-choice state, whose positions
					// match the indices of names.
					if (listView.isItemChecked(i)) {
						picked.add(names.get(i));
					}
				}
				HashMap<String, ArrayList<String>> result = new HashMap<String, ArrayList<String>>();
				// Picking two friends on one platform gives a map with one key, the platform's
				// name, holding a list of those two names.
				result.put(platform.getName(), picked);
				((ShareActivity) getBackPage()).onResult(result);
			}
			finish();
			break;
		default:
			break;
		}
	}
}
