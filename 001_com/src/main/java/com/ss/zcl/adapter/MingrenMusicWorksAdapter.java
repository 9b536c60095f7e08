/*
 * Lists a person's music works and marks the one being played with a pointer image; each row can
 * start playback or set that work as the ringtone. Two fields share the pointer state:
 * playedOpusInfo records which work is playing, and lastVisiblePointer records which recycled
 * ImageView is currently showing the pointer. This lets a tap move the pointer directly instead of
 * rebinding the whole list.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.MingrenMusicWorksActivity;
import com.ss.zcl.activity.SongsPlayActivity;
import com.ss.zcl.model.OpusInfo;
import com.ss.zcl.service.SetRingtoneService;

import java.util.ArrayList;
import java.util.List;

public class MingrenMusicWorksAdapter extends BaseAdapter{
	
	private List<OpusInfo> opusList = new ArrayList<OpusInfo>();
	private MingrenMusicWorksActivity context;
	/**
	 * Cleared when its view is rebound to a different work, so that a later tap does not hide a
	 * pointer that now belongs to another row.
	 */
	private View lastVisiblePointer;
	private OpusInfo playedOpusInfo;
	
	public MingrenMusicWorksAdapter(MingrenMusicWorksActivity context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return opusList.size();
	}

	@Override
	public OpusInfo getItem(int position) {
		return opusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_mingren_music_works_item, parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.setData(convertView, getItem(position));
		return convertView;
	}

	private class ViewHolder {

		TextView tvName;

		ImageView ivPointer;
		
		Button btnSetAsRingtone;

		public ViewHolder(View convertView) {
			ivPointer = (ImageView) convertView.findViewById(R.id.iv_pointer);
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			btnSetAsRingtone = (Button) convertView.findViewById(R.id.btn_set_as_ringtone);
		}

		public void setData(View convertView, final OpusInfo opusInfo) {
			tvName.setText(opusInfo.getName());
			// This is a reference comparison, so setPlayedOpusInfo must receive the same object
			// that is stored in opusList, not an equal copy.
			if (playedOpusInfo == opusInfo) {
				ivPointer.setVisibility(View.VISIBLE);
				lastVisiblePointer = ivPointer;
			} else {
				ivPointer.setVisibility(View.INVISIBLE);
				if (lastVisiblePointer == ivPointer) {
					lastVisiblePointer = null;
				}
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Hides the previous pointer in place rather than calling
					// notifyDataSetChanged; rows that have scrolled away are corrected by the
					// check above when they are bound again.
					if (lastVisiblePointer != null && lastVisiblePointer != ivPointer) {
						lastVisiblePointer.setVisibility(View.INVISIBLE);
					}
					ivPointer.setVisibility(View.VISIBLE);
					lastVisiblePointer = ivPointer;
					playedOpusInfo = opusInfo;
					
					SongsPlayActivity.play(context, opusInfo.getId());
				}
			});
			
			btnSetAsRingtone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SetRingtoneService.setRingtone(context, opusInfo.getId(), 0, opusInfo.getName(), opusInfo.getOpus_url());
				}
			});
		}

	}
	
	/**
	 * Returns the live list; the caller adds works and then refreshes the adapter.
	 */
	public List<OpusInfo> getOpusList() {
		return opusList;
	}
	
	/**
	 * Does not refresh the list; the pointer moves when the rows are next bound.
	 */
	public void setPlayedOpusInfo(OpusInfo opusInfo) {
		this.playedOpusInfo = opusInfo;
	}
}
