/*
 * The field is named recommendApp, but JSONField maps it from the JSON "data" array of
 * RecommendApp entries; it stays null without that member.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RecommendApp;

import java.util.List;

public class RecommendAppResponse extends BaseResponse
{
	@JSONField(name = "data")
	private List<RecommendApp> recommendApp;

	public List<RecommendApp> getRecommendApp()
	{
		return recommendApp;
	}

	public void setRecommendApp(List<RecommendApp> recommendApp)
	{
		this.recommendApp = recommendApp;
	}
}
