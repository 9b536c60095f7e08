/*
 * Shows recommended apps in a list, each row with an icon, title, subhead and one button. The
 * button's label and action follow the app's download state from AppDownloadManager. getView asks
 * the manager for the state of the row's url and title and keeps it in the holder, and showState
 * turns that state into the button label. A click runs state(), which installs a finished download
 * or starts a new one, then refreshes the list so getView reads the state again. The list is
 * filled through addAll, clear or setList, and none of these notify the list view.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.R;
import com.ss.zcl.model.RecommendApp;
import com.ss.zcl.util.AppDownloadManager;
import com.ss.zcl.util.download.DownloadState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import totem.widget.HighlightButton;
import totem.widget.HighlightImageView;

public class RecommendAppAdapter extends BaseAdapter {

	private List<RecommendApp> list;
	private Context context;

	/**
	 * One manager per adapter. Its downloadState, download and cachePath calls are all keyed by
	 * the app's url and title.
	 */
	private AppDownloadManager manager;

	public RecommendAppAdapter(Context context) {
		this.context = context;
		list = new ArrayList<RecommendApp>();
		manager = new AppDownloadManager();
	}

	/**
	 * A null argument is ignored. Items are appended to the list, not replacing it.
	 */
	public void addAll(List<RecommendApp> app) {
		if (app != null) {
			list.addAll(app);
		}
	}

	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RecommendApp getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_recommend_item, parent, false);
			viewHodler = new ViewHodler(convertView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		RecommendApp app = getItem(position);
		String name = app.getTitle();
		final String url = app.getUrl();
		viewHodler.recommend_name.setText(name);
		viewHodler.recommend_url.setText(app.getSubhead());
		ImageLoader.getInstance().displayImage(app.getSicon(), viewHodler.recommend_pic, App.getCurrentApp().getDisplayRecommendApp());
        // The state is read fresh on every bind and kept in the holder, so a click acts on the
        // state the row last showed.
        final DownloadState downloadState = manager.downloadState(url, name);
		viewHodler.state = downloadState;
		// These final copies let the anonymous listener capture this bind's holder and name.
		// Because the listener is replaced on each bind, a recycled row calls state() with its
		// current app.
		final ViewHodler hodler = viewHodler;
		final String n = name;
		viewHodler.recommend_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				state(hodler, url, n);
			}
		});
		showState(viewHodler);
		return convertView;

	}

	public void showState(ViewHodler hodler) {
		// DOWNLOADING shows the downloading label, DOWNLOADED the install label and NONE the
		// download label.
		switch (hodler.state) {
		case DOWNLOADING:
			hodler.recommend_download.setText(R.string.recommend_downloading);
			break;
		case DOWNLOADED:
			hodler.recommend_download.setText(R.string.recommend_install);
			break;
		case NONE:
			hodler.recommend_download.setText(R.string.recommend_download);
			break;

		}
	}

	public void state(ViewHodler hodler, String url, String name) {
		// DOWNLOADING has no case here, so clicks during a download do nothing. DOWNLOADED
		// refreshes the list and installs from the cache path for the name. NONE starts the
		// download, then refreshes so getView reads the new state.
		switch (hodler.state) {
		case DOWNLOADED:
			notifyDataSetChanged();
			install(AppDownloadManager.cachePath(name));
			break;
		case NONE:
			manager.download(url, name);
			notifyDataSetChanged();
			break;

		}
	}

	// 安装app
	private void install(String cachePath) {
		chmod("644", cachePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK is needed so startActivity works when the context is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + cachePath), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private void chmod(String permission, String path) {
		try {
			// Runs chmod through Runtime.exec. An IOException from starting the command is printed
			// and swallowed, so install() goes on either way.
			String[] command = { "chmod", permission, path };
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	class ViewHodler {
		HighlightImageView recommend_pic;
		TextView recommend_name;
		TextView recommend_url;
		TextView recommend_size;
		HighlightButton recommend_download;
		DownloadState state;

		public ViewHodler(View convertView) {
			recommend_pic = (HighlightImageView) convertView.findViewById(R.id.recommend_pic);
			recommend_name = (TextView) convertView.findViewById(R.id.recommend_name);
			recommend_url = (TextView) convertView.findViewById(R.id.recommend_url);
			recommend_size = (TextView) convertView.findViewById(R.id.recommend_size);
			recommend_download = (HighlightButton) convertView.findViewById(R.id.recommend_download);
		}

	}

	public List<RecommendApp> getList() {
		return list;
	}

	/**
	 * Replaces the backing list with the caller's own instance, so later changes to it show up in
	 * the rows after a refresh.
	 */
	public void setList(List<RecommendApp> list) {
		this.list = list;
	}
}
