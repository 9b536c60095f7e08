/*
 * Fetches the city list from the server, moves each city whose parent id is not "0" into its
 * parent's sub-city list, and shows the remaining top-level cities in a sectioned list with a
 * letter index. Tapping a city with sub-cities opens AreaCitySelectionActivity for a second
 * choice, whose OK result is forwarded as this activity's result; a city without sub-cities is
 * returned directly as both city and sub-city. One network handler at a time is kept in
 * responseHandler, and it is cancelled on destroy.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.AreaSelectionAdapter;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.model.City;
import com.ss.zcl.model.ListSection;
import com.ss.zcl.model.net.CommonGetCityListRequest;
import com.ss.zcl.model.net.CommonGetCityListResponse;
import com.ss.zcl.widget.ListViewFastLocateView;
import com.ss.zcl.widget.ListViewFastLocateView.IListener;
import com.ss.zcl.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

/**
 * 地区选择界面
 */
public class AreaSelectionActivity extends BaseActivity {
	/** 选中的一级城市 */
	public static final String INTENT_CITY = "city";
	/** 选中的下级城市(没有下级时与一级城市相同) */
	public static final String INTENT_SUB_CITY = "sub_city";
	/**
	 * Value 0, the same literal selectCity passes to startActivityForResult, so onActivityResult
	 * can match the sub-city result.
	 */
	final static int REQUEST_CODE_SUB_CITY = 0;
	
	private PinnedHeaderListView lv;
	private AreaSelectionAdapter adapter;
	private ListViewFastLocateView fastLocateView;
	/**
	 * Set once a sub-city result is forwarded, after which selectCity ignores any further taps
	 * that arrive before finish takes effect.
	 */
	private boolean hasSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_area_selection);
		super.onCreate(savedInstanceState);
		initView();
		loadCityListFromNet();
	}

	/** 城市被选择 */
	public void selectCity(City city) {
		if(hasSelected == true){
			return;
		}
		// A null or empty sub-city list counts as a leaf, so for example a city with no children
		// is returned under both INTENT_CITY and INTENT_SUB_CITY.
		if (city.getSubCities() != null && city.getSubCities().size() > 0) {
			Intent intent = new Intent(this, AreaCitySelectionActivity.class);
			intent.putExtra("city", city);
			startActivityForResult(intent, 0);
		} else {
			Intent data = new Intent();
			data.putExtra(INTENT_CITY, city);
			data.putExtra(INTENT_SUB_CITY, city);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Tracks the in-flight city-list request so a newer request can cancel it and onDestroy can
	 * cancel it.
	 */
	private AsyncHttpResponseHandler responseHandler;
	private void loadCityListFromNet() {
		CommonGetCityListRequest request = new CommonGetCityListRequest();
		CommonManager.getCityList(request, new AsyncHttpResponseHandler() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Cancels a previous request still running before this handler takes its place.
				if (responseHandler != null) {
					responseHandler.cancle();
				}
				responseHandler = this;
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.loading);
			};

			@Override
			public void onFinish() {
				super.onFinish();
				// Cleared on finish so onDestroy does not try to cancel a handler that has already
				// completed.
				responseHandler = null;
				hideLoading();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CommonGetCityListResponse response;
				try {
					response = JSON.parseObject(content, CommonGetCityListResponse.class);
					// A missing cities array becomes an empty list, so the success branch can sort
					// and section it even when the server sends none.
					if(response.getCities() == null){
						response.setCities(new ArrayList<City>());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					// sortCities changes the response list in place, so cityes below holds only
					// the top-level cities.
					sortCities(response.getCities());
					List<City> cityes = response.getCities();
					adapter.getSections().clear();
					adapter.getSections().addAll(ListSection.getSections(cityes.toArray(new City[0])));
					adapter.notifyDataSetChanged();
				} else {
					showToast(response.getMessage());
				}
			};

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}
		});
	}
	
	

	private void initView() {
		nvSetTitle(R.string.select_area_you_want_in);
		lv = (PinnedHeaderListView) findViewById(R.id.lv);
		adapter = new AreaSelectionAdapter(this);
		lv.setAdapter(adapter);
		fastLocateView = (ListViewFastLocateView) findViewById(R.id.fastlocate_view);
		fastLocateView.setListener(new IListener() {
			@Override
			public void onTagSelected(int section, String tag) {
				fastLocateView.setProperIndex(lv, adapter.getSections(), section, tag);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (responseHandler != null) {
			responseHandler.cancle();
			responseHandler = null;
		}
	}

	/** 将带有父id的城市添加到其父对象的子区域中 */
	private void sortCities(List<City> cities) {
		int citySize = cities.size();
		// Walks backward so removing index i never shifts entries not yet visited. Each child is
		// removed first, then its parent is looked up among the remaining entries; e.g. [A(id 1,
		// pid 0), B(pid 1)]: at i=1 B is removed, A is found and B goes into A's sub-cities,
		// leaving [A]. A child whose parent is not found is simply dropped.
		for (int i = citySize - 1; i >= 0; i--) {
			City tempCity = cities.get(i);
			String parentCityId = tempCity.getPid();
			// Only the exact string "0" marks a top-level city; every other pid is treated as a
			// child.
			if (!"0".equals(parentCityId)) {
				cities.remove(i);
				City parentCity = findCityWithId(cities, parentCityId);
				if (parentCity != null) {
					if(parentCity.getSubCities() == null){
						parentCity.setSubCities(new ArrayList<City>());
					}
					parentCity.getSubCities().add(tempCity);
				}
			}
		}
	}

	/** 根据ID寻找城市 */
	private City findCityWithId(List<City> cities, String id) {
		City city = null;
		for (City item : cities) {
			// Returns the first city with a matching id, or null when none matches.
			if (id.equals(item.getId())) {
				city = item;
				break;
			}
		}
		return city;
	}

	@Override
	public void onResume() {
		super.onResume();
		fastLocateView.addFloatTextView();
	}

	@Override
	public void onPause() {
		super.onPause();
		fastLocateView.removeFloatTextView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case REQUEST_CODE_SUB_CITY:
			// Only an OK result closes this screen; backing out of the sub-city list leaves the
			// top-level list open for another choice.
			if(resultCode == RESULT_OK){
				hasSelected = true;
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
}
