/*
 * Maps the data key onto one flat list of City that holds both provinces and cities; a city finds
 * its province by pid.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.City;

import java.util.List;

/**
 * Reply of getCityList: provinces and cities, linked by pid.
 */
public class CommonGetCityListResponse extends BaseResponse {
	@JSONField(name = "data")
	private List<City> cities;

	public List<City> getCities() {
		return cities;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}
}
