/*
 * Binds a list of Song objects to list rows, one row per song, showing nick, song name, two level
 * images, formatted listen/flower/repost counts, avatar and an auth badge. The list is swapped in
 * whole by setSongs and read back through getSongs, and getView reuses rows through a holder kept
 * in each row's tag. The add button calls the owning activity's setRingtone for a song not yet
 * marked as ringtone. Tapping the row starts the play screen with the song plus the activity's
 * record song and original id.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.R;
import com.ss.zcl.activity.SongsListenToOthersActivity;
import com.ss.zcl.activity.SongsPlayActivity;
import com.ss.zcl.model.Song;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SongsListenToOthersAdapter extends BaseAdapter {
	private SongsListenToOthersActivity activity;

	/**
	 * Created from the activity in the constructor; its getCount turns each raw counter into the
	 * text shown in the row.
	 */
	private CountUtil countUtil;

	/**
	 * Starts empty so getCount returns 0 before any data arrives; setSongs stores the given
	 * reference without copying, so the list passed in must not be null.
	 */
	private List<Song> songs = new ArrayList<Song>();

	public SongsListenToOthersAdapter(SongsListenToOthersActivity activity) {
		super();
		this.activity = activity;
		countUtil = new CountUtil(activity);
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Song getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a freshly inflated row gets a new holder; recycled rows already carry one in their
		// tag, which is why the holder is read back from the tag in both cases.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_songs_listen_to_others_item, parent,
					false);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		final Song song = getItem(position);

		holder.tvSingerName.setText(song.getNick());
		holder.tvSongName.setText(song.getName());
		holder.iv_mike.setImageResource(App.getSingersImage(song.getTitle()));
		holder.iv_wealth.setImageResource(App.getSingersImage(song.getRiches_grade()));
		holder.tvListenedNumber.setText(countUtil.getCount(song.getLnum()));
		holder.tvFlowerNumber.setText(countUtil.getCount(song.getFlower()));
		holder.tvRepostNumber.setText(countUtil.getCount(song.getRepost()));
		// Only an ismember value of exactly 1 selects the member colour; any other value gets the
		// normal colour.
		holder.tvSingerName.setTextColor(activity.getResources().getColor(
				song.getIsmember() == 1 ? R.color.member_name_color
						: R.color.normal_name_color));

		ImageLoader.getInstance().displayImage(song.getPortrait(),
				holder.ivAvatar);

		holder.ivAuth.setBackgroundResource(Util
				.getAuthResourceId(song.getAuthtype()));

		// Set again on every bind so that a recycled row's button acts on the song now shown, not
		// the one it was first built for.
		holder.btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The ringtone flag is checked again at click time, so a song already marked does
				// nothing when tapped.
				if (!song.isRingtone() == true) {
					activity.setRingtone(song);
				}

			}
		});

		// The button background reflects the flag: the add drawable for a song not yet set, the
		// already-added drawable otherwise.
		if (!song.isRingtone()) {
			holder.btnAdd.setBackgroundResource(R.drawable.btn_add);
			holder.btnAdd.setEnabled(true);
		} else {
			holder.btnAdd.setBackgroundResource(R.drawable.btn_already_added);
		}

		// The whole row opens playback through the static SongsPlayActivity.play, which is handed
		// the activity as context along with its current record song and original id.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SongsPlayActivity.play(activity, song, activity
						.getSong4Record(), activity.getOriginalId());
			}
		});

		return convertView;
	}

	public List<Song> getSongs() {
		return songs;
	}

	public void setSongs(List<Song> songs) {
		this.songs = songs;
	}

	private class ViewHolder {
		ImageView iv_mike ;
		ImageView iv_wealth ;
		ImageView ivAvatar;
		TextView tvSingerName;
		TextView tvSongName;
		TextView tvListenedNumber;
		TextView tvFlowerNumber;
		TextView tvRepostNumber;
		TextView tvLevel;
		TextView tvWealth;
		Button btnAdd;
		ImageView ivAuth;

		public ViewHolder(View convertView) {
			iv_mike = (ImageView) convertView.findViewById(R.id.iv_mike);
			iv_wealth = (ImageView) convertView.findViewById(R.id.iv_wealth);
			ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			tvSingerName = (TextView) convertView
					.findViewById(R.id.tv_singer_name);
			tvSongName = (TextView) convertView.findViewById(R.id.tv_song_name);
			tvListenedNumber = (TextView) convertView
					.findViewById(R.id.tv_listened_number);
			tvFlowerNumber = (TextView) convertView
					.findViewById(R.id.tv_flower_number);
			tvRepostNumber = (TextView) convertView
					.findViewById(R.id.tv_repose_number);
			tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
			tvWealth = (TextView) convertView.findViewById(R.id.tv_wealth);
			btnAdd = (Button) convertView.findViewById(R.id.btn_add);
			// ivAuth comes from the iv_vip view; getView sets its background from the song's auth
			// type.
			ivAuth = (ImageView) convertView.findViewById(R.id.iv_vip);
		}

	}
}
