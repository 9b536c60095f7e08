/*
 * Extends BaseResponse with one RankSingerFireAllList, which fastjson fills from the reply's JSON
 * "data" object because the JSONField name overrides the Java field name.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankSingerFireAllList;

public class RankSingerFireAllResponse extends BaseResponse
{
    /**
     * Stays null when the reply has no "data" member, so callers should check it before use.
     */
    @JSONField(name = "data")
    private RankSingerFireAllList rankSingerFireAllList;

    public RankSingerFireAllList getRankSingerFireAllList()
    {
        return rankSingerFireAllList;
    }

    public void setRankSingerFireAllList(RankSingerFireAllList rankSingerFireAllList)
    {
        this.rankSingerFireAllList = rankSingerFireAllList;
    }
}
