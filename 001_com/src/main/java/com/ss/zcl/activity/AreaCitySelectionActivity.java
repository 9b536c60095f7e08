/*
 * Second step of area selection: receives a top-level City in the "city" extra, lists its
 * sub-cities in a sectioned, pinned-header list with a letter index for jumping, and returns both
 * the parent and the chosen sub-city to the caller. initData and initView must both run before
 * setCityData, which needs the city from the first and the adapter from the second.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.AreaCitySelectionAdapter;
import com.ss.zcl.model.City;
import com.ss.zcl.model.ListSection;
import com.ss.zcl.widget.ListViewFastLocateView;
import com.ss.zcl.widget.ListViewFastLocateView.IListener;
import com.ss.zcl.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择界面
 */
public class AreaCitySelectionActivity extends BaseActivity {

	private PinnedHeaderListView lv;
	private AreaCitySelectionAdapter adapter;
	private City city;
	private ListViewFastLocateView fastLocateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_area_selection);
		super.onCreate(savedInstanceState);
		initData();
		initView();
		// Runs last because it needs city from initData and adapter from initView.
		setCityData();
	}

	private void setCityData() {
		List<City> cityes = city.getSubCities();
		adapter.getSections().clear();
		adapter.getSections().addAll(ListSection.getSections(cityes.toArray(new City[0])));
		adapter.notifyDataSetChanged();
	}

	private void initData() {
		city = (City) getIntent().getSerializableExtra("city");
		// A null sub-city list is replaced with an empty one so setCityData can call toArray on
		// it; the list then shows no rows.
		if(city.getSubCities() == null){
			city.setSubCities(new ArrayList<City>());
		}
	}

	/**
	 * Uses the result keys of AreaSelectionActivity, which forwards this Intent unchanged as its
	 * own result.
	 */
	public void selectCity(City subCity) {
		Intent data = new Intent();
		data.putExtra(AreaSelectionActivity.INTENT_CITY, city);
		data.putExtra(AreaSelectionActivity.INTENT_SUB_CITY, subCity);
		setResult(RESULT_OK, data);
		finish();
	}

	private void initView() {
		nvSetTitle(R.string.select_city_you_want_in);
		lv = (PinnedHeaderListView) findViewById(R.id.lv);
		adapter = new AreaCitySelectionAdapter(this);
		lv.setAdapter(adapter);
		fastLocateView = (ListViewFastLocateView) findViewById(R.id.fastlocate_view);
		fastLocateView.setListener(new IListener() {
			@Override
			public void onTagSelected(int section, String tag) {
				// Delegates to fastLocateView to position lv, using the adapter's current sections
				// and the tapped section and tag.
				fastLocateView.setProperIndex(lv, adapter.getSections(), section, tag);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The floating letter view is added on resume and removed on pause, so the two calls stay
		// paired with the visible lifetime.
		fastLocateView.addFloatTextView();
	}

	@Override
	public void onPause() {
		super.onPause();
		fastLocateView.removeFloatTextView();
	}
}
