/*
 * Shows a sectioned blacklist of contacts. Section titles appear as pinned headers, and each item
 * is cast to CBBlackList and shown by its nick. A long press on a row opens a confirmation dialog.
 * Sections start empty and are filled by the caller through getSections.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.ContactBookBlackListActivite;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.model.CBBlackList;
import com.ss.zcl.model.ListSection;
import com.ss.zcl.model.ListSectionItem;
import com.ss.zcl.widget.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactBookBlackListAdapter extends SectionedBaseAdapter {

    private List<ListSection> sections = new ArrayList<ListSection>();
    private ContactBookBlackListActivite activity;

    public ContactBookBlackListAdapter(ContactBookBlackListActivite activity) {
        this.activity = activity;
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns null because rows are bound from sections directly.
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A section with a null items list counts as empty.
        List<ListSectionItem> items = sections.get(section).getItems();
        return items != null ? items.size() : 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // The holder is created when the row is inflated and kept in the view's tag, so recycled
        // rows skip the view lookups.
        ViewHoder hoder = null;
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_contact_book_black_list_modle, null);
            hoder.userImage = (ImageView) convertView.findViewById(R.id.contact_book_black_list_userimage);
            hoder.userName = (TextView) convertView.findViewById(R.id.contact_book_black_list_username);
            hoder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relative);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        // Every section item must be a CBBlackList, or this cast throws ClassCastException.
        final CBBlackList cbBlackList = (CBBlackList) sections.get(section).getItems().get(position);

        hoder.userName.setText(cbBlackList.getNick());
        // The listener is replaced on each bind so it belongs to the row's current entry.
        // Returning true consumes the long press, so no ordinary click follows it.
        hoder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //长按弹出删除确认框
                MyDialog mydialog = new MyDialog(activity, activity.getString(R.string.contact_book_delete), "", "是", "否", "", new MyDialog.DialogBtnOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            default:
                                return;
                        }
                    }
                });
                mydialog.show();
                return true;
            }
        });
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        // Header views are reused, and only the title text is rebound for each section.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.pinned_listview_title, parent, false);
        }

        final TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(sections.get(section).getTitle());

        return convertView;
    }

    public List<ListSection> getSections() {
        return sections;
    }


    /**
     * Caches the row's views, looked up once when the row is inflated.
     */
    private class ViewHoder {
        ImageView userImage;
        TextView userName;
        RelativeLayout relativeLayout;
    }
}
