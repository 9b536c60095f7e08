/*
 * Binds the reply's JSON "data" object to a single RankWeekBestList through fastjson. The field
 * stays null when the reply carries no "data" member.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankWeekBestList;

//本周人气榜接口反参
public class RankWeekBestResponse extends BaseResponse
{
    @JSONField(name="data")//规定返回结果
    private RankWeekBestList rankWeekBestList;

    public RankWeekBestList getRankWeekBestList()
    {
        return rankWeekBestList;
    }

    public void setRankWeekBestList(RankWeekBestList rankWeekBestList)
    {
        this.rankWeekBestList = rankWeekBestList;
    }


}
