/*
 * Lists the user's ringtone works using two row layouts: ordinary OpusInfo rows with a name and a
 * set-ringtone button, and a More sentinel row that shows either a text prompt or a progress bar
 * depending on its status. The adapter owns its list and hands it out through getData, so callers
 * append pages and add or remove the sentinel themselves. Button clicks all go to the adapter's
 * single onClick, which reads the item from the button's tag and passes its id, name and URL to
 * SetRingtoneService.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.model.More;
import com.ss.zcl.model.MoreStatus;
import com.ss.zcl.model.OpusInfo;
import com.ss.zcl.model.OpusInfoMore;
import com.ss.zcl.service.SetRingtoneService;

import java.util.ArrayList;
import java.util.List;

public class MyRingAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;

    private List<OpusInfo> mList;

    public MyRingAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<OpusInfo>();
    }

    public void cleanData() {
        mList.clear();
    }

    public List<OpusInfo> getData() {
        return mList;
    }

    public boolean hasRingData(){
        // True only if at least one real item exists: [] gives false, [More] gives false, [song,
        // More] gives true.
        return mList.size() > 0 && (mList.size() != 1 || !(mList.get(0) instanceof More));
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public OpusInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if(convertView == null){
            // Type 1 is the More row; the list view recycles only views of the same type, so the
            // holder read from the tag matches the cast below.
            if(getItemViewType(position) == 1){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_more,parent,false);
                holder = new ViewHolderMore(convertView);
            }else{
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_list_my_ring_item,parent,false);
                holder = new ViewHolder(convertView);
            }

            convertView.setTag(holder);
        }else{
            holder = convertView.getTag();
        }

        if(getItemViewType(position) == 1){
            OpusInfo data = getItem(position);
            ((ViewHolderMore) holder).setData(data);
        }else{
            OpusInfo data = getItem(position);
            ((ViewHolder) holder).setData(data);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Any More instance maps to type 1 and everything else to 0; getViewTypeCount must stay at
        // 2 to cover both values.
        return getItem(position) instanceof More ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hly_ring_set:
                // The tag holds the item set in ViewHolder.setData on the latest bind, so a
                // recycled button acts on the row it now shows.
                setRing((OpusInfo) v.getTag());
                break;
        }
    }

    private class ViewHolder{
        TextView name;
        View setRing;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.tv_name);
            setRing = convertView.findViewById(R.id.hly_ring_set);
            // Every row shares the adapter as listener and finds its item through the tag rather
            // than holding its own listener.
            setRing.setOnClickListener(MyRingAdapter.this);
        }

        public void setData(OpusInfo data) {
            name.setText(data.getName());

            setRing.setTag(data);
        }
    }

    private class ViewHolderMore {
        TextView moreInfo;
        ProgressBar moreIcon;
        public ViewHolderMore(View convertView) {
            moreInfo = (TextView) convertView.findViewById(R.id.tv_more_info);
            moreIcon = (ProgressBar) convertView.findViewById(R.id.pb_more_icon);
        }

        public void setData(OpusInfo data) {

            // Every item reaching a More row must be an OpusInfoMore, or this cast throws
            // ClassCastException.
            OpusInfoMore dataMore = (OpusInfoMore) data;

            // Default status shows the prompt text; any other status shows the progress bar. Both
            // views are set each time because rows are recycled.
            if(MoreStatus.Default.ordinal() == dataMore.getMoreStatus().ordinal()){

                moreInfo.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.GONE);
            }else{

                moreIcon.setVisibility(View.VISIBLE);
                moreInfo.setVisibility(View.GONE);
            }

        }
    }

    private void setRing(OpusInfo data) {
        // Forwards the item's id, name and audio URL; the fixed 0 is passed through unchanged.
        SetRingtoneService.setRingtone(mContext,data.getId(),0,data.getName(),data.getOpus_url());
    }
}
