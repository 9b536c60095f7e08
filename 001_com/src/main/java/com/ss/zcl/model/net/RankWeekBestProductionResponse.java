/*
 * Binds the reply's JSON "data" object to one RankWeekBestProductionList rather than a list. The
 * JSONField name, not the Java field name, decides which JSON member is read.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankWeekBestProductionList;

//本周新作排行
public class RankWeekBestProductionResponse extends BaseResponse
{
    @JSONField(name="data")
    private RankWeekBestProductionList rankWeekBestProductionList;

    public RankWeekBestProductionList getRankWeekBestProductionList()
    {
        return rankWeekBestProductionList;
    }

    public void setRankWeekBestProductionList(RankWeekBestProductionList rankWeekBestProductionList)
    {
        this.rankWeekBestProductionList = rankWeekBestProductionList;
    }
}
