/*
 * Binds a list of PicInfo items into two kinds of row. A PicAdd item gets the "add" layout, and
 * tapping its picture view calls onAddPhoto on the registered listener. Any other item gets the
 * picture layout, which shows the day and month of its add time and a thumbnail loaded through the
 * activity's image loader. getItemViewType and getView split rows on the same instanceof PicAdd
 * test, so the list view hands getView a recycled view whose tag holder matches the row's kind.
 * Clicks read mListener when they happen, so setOnClickListener works whether it is called before
 * or after rows exist.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.model.PicAdd;
import com.ss.zcl.model.PicInfo;
import com.ss.zcl.util.DateUtil;

import java.util.Calendar;
import java.util.List;

import totem.widget.HighlightImageView;

public class AlbumListAdapter extends BaseAdapter {

    private List<PicInfo> mList;
    private BaseActivity mActivity;
    private OnClickListener mListener;
    /**
     * Both labels are read once in the constructor and appended after the numbers, so a 5th of
     * March shows as 5 plus the day label and 3 plus the month label.
     */
    private String mMonthLabel;
    private String mDayLabel;

    public AlbumListAdapter(BaseActivity activity, List<PicInfo> list) {
        mActivity = activity;
        mList = list;
        mMonthLabel = activity.getString(R.string.month);
        mDayLabel = activity.getString(R.string.day);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; getItem has no such guard, so it is only safe for positions
        // below getCount.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PicInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, 0 for PicAdd and 1 for
        // the rest, because the list view keeps one recycle pool per type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof PicAdd ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicInfo item = getItem(position);
        Object tagObj;
        if (convertView == null) {
            if (item instanceof PicAdd) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.activity_album_list_add_item, parent, false);
                tagObj = new ViewHolderAdd(convertView);
                convertView.setTag(tagObj);
            } else {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.activity_album_list_pic_item, parent, false);
                tagObj = new ViewHolderInfo(convertView);
                convertView.setTag(tagObj);
            }
        } else {
            // A recycled view carries the holder stored in its tag when it was first inflated, so
            // no further findViewById lookups are needed.
            tagObj = convertView.getTag();
        }

        // PicAdd rows need no per-row binding because their layout is fixed; for other rows the
        // cast to ViewHolderInfo holds because the view type keeps picture rows apart from add
        // rows.
        if (!(item instanceof PicAdd) && tagObj != null) {
            ViewHolderInfo holder = (ViewHolderInfo) tagObj;
            holder.setData(position, item);
        }

        return convertView;
    }

    public interface OnClickListener {
        void onAddPhoto();
        void onDisplayPic(int position, PicInfo picInfo);
    }

    private class ViewHolderInfo {

        TextView day;
        TextView month;
        HighlightImageView pic;

        PicInfo picInfo;
        int position;

        public ViewHolderInfo(View convertView) {
            day = (TextView) convertView.findViewById(R.id.tv_day);
            month = (TextView) convertView.findViewById(R.id.tv_month);
            pic = (HighlightImageView) convertView.findViewById(R.id.hiv_pic);
            // The listener is created once per holder but reads the position and picInfo fields
            // when clicked, so it reports whichever item setData bound last.
            pic.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDisplayPic(position, picInfo);
                    }
                }
            });
        }

        public void setData(int position, PicInfo picInfo) {
            this.position = position;
            this.picInfo = picInfo;
            Calendar calendar;
            // A null thumb shows the placeholder branch. Calendar months are zero-based, so March
            // gives 2 and the +1 below displays 3.
            if (picInfo.getThumb() != null) {
                calendar = DateUtil.unixTimestamp2Calendar(picInfo.getAddtime());
                day.setText(String.format("%d%s", calendar.get(Calendar.DAY_OF_MONTH), mDayLabel));
                month.setText(String.format("%d%s",
                        calendar.get(Calendar.MONTH) + 1, mMonthLabel));
                // Clears any placeholder background left from an earlier placeholder binding of
                // this recycled view.
                pic.setBackgroundDrawable(null);
                mActivity.imageLoader.displayImage(picInfo.getThumb(), pic);
            } else {
                day.setText("");
                month.setText("");
                pic.setBackgroundResource(R.drawable.add_album_bg);
                // Cancels any load still pending for this view, so a thumbnail requested for an
                // earlier item cannot land on top of the placeholder.
                mActivity.imageLoader.cancelDisplayTask(pic);
                pic.setImageBitmap(null);
            }
        }

        public void setDatePicAdd() {
            pic.setBackgroundResource(R.drawable.add_album_bg);
        }

    }

    /**
     * Holder for the add row; it only wires the click, because the row shows no item data.
     */
    private class ViewHolderAdd {

        View add;

        public ViewHolderAdd(View convertView) {
            add = convertView.findViewById(R.id.hiv_pic);
            add.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAddPhoto();
                    }
                }
            });
        }

    }

}
