/*
 * Lists the locally selected songs, filters them by keyword, and deletes one on long-press.
 * onCreate builds the views, fills the list through showData and registers two download broadcast
 * receivers, which onDestroy unregisters; both receivers only redraw the adapter so rows reflect
 * download state. A search goes from onClick into showData, which refills the adapter, and then
 * showOrHideNoContentTip switches between the list and the empty text. A deletion goes from
 * onLongClicked through a confirmation dialog into AsynchronousTask, which reads the shared index
 * field to know which row to drop.
 */
package com.ss.zcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.SongsHomeAdapter;
import com.ss.zcl.adapter.SongsHomeAdapter.ISongsHomeAdapterListener;
import com.ss.zcl.db.SongsDBManager;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.model.Song4Record;
import com.ss.zcl.util.LocalSong4RecordManager;

import java.util.List;

import totem.util.KeyboardUtil;

public class SongsSelectedActivity extends BaseActivity implements
		OnClickListener, ISongsHomeAdapterListener {
	private ListView lv;
	private EditText etKeyWords;
	private Button btnClearInput;
	private SongsHomeAdapter adapter;
	private TextView emptyView;

	/**
	 * initView must run before showData, because showData uses the adapter and list view that
	 * initView creates; passing null loads every song.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		setContentView(R.layout.activity_songs_selected);
		super.onCreate(savedInstanceState);
		initView();
		showData(null);
		
		// Both receivers stay registered for the activity's whole life and are released together
		// in onDestroy.
		IntentFilter filter = new IntentFilter(
				"com.ss.zcl.util.download.DownloadManager.download_completed");
		registerReceiver(receiver, filter);
		IntentFilter filter_progress = new IntentFilter(
				"com.ss.zcl.util.download.DownloadManager.download_progress");
		registerReceiver(receiver_progress, filter_progress);
		
	}
	
	private void showData(String keyWords) {
		List<Song4Record> songs;
		// TextUtils.isEmpty covers both null and "", so the first call and a search for only
		// spaces (trimmed by getKeyWords) both load all songs.
		if (TextUtils.isEmpty(keyWords)) {
			songs = SongsDBManager.getInstance().allSongs();
		} else {
			songs = SongsDBManager.getInstance().searchSongs(keyWords);
		}
		// The adapter's own list is cleared and refilled in place, then the list scrolls back to
		// its first row.
		adapter.clearData();
		adapter.getSongs().addAll(songs);
		adapter.notifyDataSetChanged();
		lv.setSelection(0);
		showOrHideNoContentTip();
		
	}

	private void showOrHideNoContentTip() {
		// The message depends on the text currently in the box, not on the keywords of the last
		// query, so emptying a search result by deleting shows the no-related-songs text while
		// words remain in the box.
		String keyWords = getKeyWords();
		List<Song4Record> songs = adapter.getSongs();
		if (songs.size() == 0) {
			if (TextUtils.isEmpty(keyWords)) {
				emptyView.setText(R.string.empty_songs_selected);
			} else {
				emptyView.setText(R.string.search_songs_no_related_songs);
			}
			lv.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			lv.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	private void initView() {
		nvSetTitle(R.string.selected_songs);
		lv = (ListView) findViewById(R.id.lv);
		etKeyWords = (EditText) findViewById(R.id.et_keywords);
		btnClearInput = (Button) findViewById(R.id.btn_clear_input);
		emptyView = (TextView) findViewById(R.id.empty);
		adapter = new SongsHomeAdapter(SongsSelectedActivity.this);
		adapter.setLocalSong(true);
		adapter.setListener(this);
		lv.setAdapter(adapter);
		initListener();

		
	}

	private void initListener() {
		findViewById(R.id.btn_search).setOnClickListener(this);
		btnClearInput.setOnClickListener(this);
		etKeyWords.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					btnClearInput.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the button's layout space, so the input field does not shift
					// when the button appears.
					btnClearInput.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the two registerReceiver calls in onCreate; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		unregisterReceiver(receiver_progress);
	};
	
	/**
	 * Refreshes the list when download progress changes.
	 */
	private BroadcastReceiver receiver_progress = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.ss.zcl.util.download.DownloadManager.download_progress".equals(intent.getAction())) {
				
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	
	
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.ss.zcl.util.download.DownloadManager.download_completed".equals(intent
					.getAction())) {
				adapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		
		// Clears the adapter's selected song each time the screen returns to the front, then
		// redraws the rows.
		adapter.clearSelectedSong();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search: {
			KeyboardUtil.hideSoftInput(this);
			showData(getKeyWords());
			break;
		}
		case R.id.btn_clear_input: {
			// Only empties the box, and the TextWatcher then hides this button; the list is not
			// queried again until search is pressed.
			etKeyWords.setText(null);
			break;
		}
		}
	}

	private String getKeyWords() {
		// Trimmed, so "  abc " searches for "abc" and input of only blanks counts as empty.
		return etKeyWords.getText().toString().trim();
	}

	/**
	 * Row position of the latest long-pressed song, read by AsynchronousTask.onPostExecute to
	 * remove that row.
	 */
	private int index;

	@Override
	public void onLongClicked(final int position, final Song4Record song4Recrd) {
		index = position;
		MyDialog dialog = new MyDialog(this, getString(R.string.prompt),
				getString(R.string.are_you_sure_to_delete_this_song),
				getString(R.string.confirm), getString(R.string.cancel), null,
				new MyDialog.DialogBtnOnClickListener() {

					@Override
					public void onClick(View view) {
						// Only the confirm button starts the delete.
						if (view.getId() == R.id.dialog_ok_btn) {
							new AsynchronousTask().execute(song4Recrd);
						}
					}
				});
		dialog.show();
	}

	
	/**
	 * Deletes one song on a background thread while a loading indicator is shown.
	 */
	class AsynchronousTask extends AsyncTask<Song4Record, Void, Boolean>{

		
		private Song4Record song4Record;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			showLoading(R.string.loading);
		}
		
		@Override
		protected Boolean doInBackground(Song4Record... song4Recrd) {
			
			boolean result = false;
			song4Record = song4Recrd[0];
			try {
				// Any exception is printed and leaves result as false.
				result = LocalSong4RecordManager.getInstance().cancelAndDelete(song4Record);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			hideLoading();
			
			// Removes the row at index, the position recorded by the latest long press, then
			// rechecks whether the empty tip should show.
			adapter.getSongs().remove(index);
			adapter.notifyDataSetChanged();
			showOrHideNoContentTip();
		}
	}
	
}
