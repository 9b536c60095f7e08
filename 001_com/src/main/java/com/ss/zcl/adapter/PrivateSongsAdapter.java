/*
 * Lists private songs with the owner's avatar, nickname, wealth grade, title and song name,
 * colouring the nickname by membership. Each row has two buttons, set-as-ringtone and lyrics, both
 * routed to the adapter's onClick, which reads the item from the tapped view's tag. The lyrics
 * action builds an OpusInfo carrying only the song name and opens LyricsDialogStyleActivity with
 * it and the owner's nickname as extras. Callers fill the owned list through getListDate.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.activity.LyricsDialogStyleActivity;
import com.ss.zcl.model.OpusInfo;
import com.ss.zcl.model.PrivateSongs;
import com.ss.zcl.service.SetRingtoneService;

import java.util.ArrayList;
import java.util.List;

public class PrivateSongsAdapter extends BaseAdapter implements View.OnClickListener {

    private ImageLoader mImageLoader;

    private List<PrivateSongs> mList = new ArrayList<PrivateSongs>();

    private BaseActivity mActivity;

    public PrivateSongsAdapter(BaseActivity context) {
        mActivity = context;
        // ImageLoader.getInstance returns the shared loader, which must be configured with init
        // before displayImage is called.
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PrivateSongs getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.activity_private_songs_item,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setData(getItem(position),position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the tapped view's id; both buttons carry the row's PrivateSongs item in
        // their tag from setData.
        switch (v.getId()){
            case R.id.ll_lrc:
                showLrc((PrivateSongs) v.getTag());
                break;
            case R.id.hly_ring_set:
                setRing((PrivateSongs) v.getTag());
                break;
        }
    }

    private void showLrc(PrivateSongs item) {
        // Only the name is filled in; every other OpusInfo field stays at its default when the
        // lyrics screen reads it.
        OpusInfo opus = new OpusInfo();
        opus.setName(item.getName());

        Intent intent = new Intent(mActivity, LyricsDialogStyleActivity.class);
        // The extra keys "info" and "user" must match the keys LyricsDialogStyleActivity reads.
        intent.putExtra("info",opus);
        intent.putExtra("user",item.getNick());
        mActivity.startActivity(intent);
    }

    private void setRing(PrivateSongs data) {
        // Forwards the song's id, name and audio URL; the fixed 0 is passed through unchanged.
        SetRingtoneService.setRingtone(mActivity,data.getId(),0,data.getName(),data.getOpus_url());
    }

    private class ViewHolder{

        View setRing_;
        View lrc_;
        TextView username;
        TextView singer;
        TextView cash;
        TextView musicName;
        ImageView avatar;

        public ViewHolder(View convertView){
            avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);

            username = (TextView) convertView.findViewById(R.id.tv_username);
            singer = (TextView) convertView.findViewById(R.id.tv_singer);
            cash = (TextView) convertView.findViewById(R.id.tv_cash_num);

            musicName = (TextView) convertView.findViewById(R.id.tv_music_name);

            setRing_ = convertView.findViewById(R.id.hly_ring_set);
            lrc_ = convertView.findViewById(R.id.ll_lrc);

            // Both buttons share the adapter as listener and find their item through the tag, not
            // through a per-row listener.
            setRing_.setOnClickListener(PrivateSongsAdapter.this);
            lrc_.setOnClickListener(PrivateSongsAdapter.this);
        }

        public void setData(PrivateSongs data,int position){

            mImageLoader.displayImage(data.getPortrait(),avatar);

            // Only ismember equal to 1 gets the member colour; any other value gets the normal
            // colour. Both branches run because rows are recycled.
            if(data.getIsmember() == 1){
                username.setTextColor(mActivity.getResources().getColor(R.color.member_name_color));
            }else{
                username.setTextColor(mActivity.getResources().getColor(R.color.normal_name_color));
            }

            username.setText(data.getNick());
            musicName.setText(data.getName());
            cash.setText(data.getRiches_grade());
            singer.setText(data.getTitle());

            // Tags are refreshed on every bind so the shared click handler acts on the item this
            // recycled row now shows.
            setRing_.setTag(data);
            lrc_.setTag(data);
        }

    }

    public void clearData(){
        mList.clear();
    }

    public List<PrivateSongs> getListDate() {
        return mList;
    }


}
