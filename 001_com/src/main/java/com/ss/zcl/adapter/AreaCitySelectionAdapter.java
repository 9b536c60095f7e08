/*
 * Fills a sectioned list with pinned headers from the sections list: each section's title becomes
 * a header, and each item is cast to City and shown by name. Tapping a name passes that City to
 * the activity's selectCity. Sections start empty, and the caller fills them through getSections;
 * the adapter reads them afresh every time a row is drawn.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.AreaCitySelectionActivity;
import com.ss.zcl.model.City;
import com.ss.zcl.model.ListSection;
import com.ss.zcl.model.ListSectionItem;
import com.ss.zcl.widget.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AreaCitySelectionAdapter extends SectionedBaseAdapter {

    private List<ListSection> sections = new ArrayList<ListSection>();
    private AreaCitySelectionActivity activity;

    public AreaCitySelectionAdapter(AreaCitySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns null because rows are read straight from sections in getItemView.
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
        // A section whose items list is null counts as empty.
        List<ListSectionItem> items = sections.get(section).getItems();
        return items != null ? items.size() : 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.pinned_listview_item, parent, false);
        }

        // Only the last row of each section gets the closing background. In a 3-item section,
        // positions 0 and 1 get the normal background and 2 gets the last one; a 1-item section
        // gets only the last one.
        if (position < getCountForSection(section) - 1) {
            convertView.setBackgroundResource(R.drawable.pinned_listview_item_bg);
        } else {
            convertView.setBackgroundResource(R.drawable.pinned_listview_last_item_bg);
        }

        // Every item in every section must be a City, otherwise this cast throws
        // ClassCastException.
        final City subCity = (City) sections.get(section).getItems().get(position);

        final TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(subCity.getName());
        // The listener is replaced on every bind, so a recycled row selects the city it now shows,
        // not the one it showed before.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectCity(subCity);
            }
        });
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Header views are recycled separately from item views, and only the title text is
            // rebound.
            convertView = LayoutInflater.from(activity).inflate(R.layout.pinned_listview_title, parent, false);
        }

        final TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(sections.get(section).getTitle());

        return convertView;
    }

    public List<ListSection> getSections() {
        return sections;
    }
}
