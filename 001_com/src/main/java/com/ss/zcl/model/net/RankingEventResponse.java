/*
 * Extends BaseResponse with one RankingEventList, filled by fastjson from the JSON "data" object.
 * The field is null until that member is parsed or the setter is called.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankingEventList;

public class RankingEventResponse extends BaseResponse{
    @JSONField(name = "data")
    private RankingEventList rankingEventList;

    public RankingEventList getRankingEventList() {
        return rankingEventList;
    }

    public void setRankingEventList(RankingEventList rankingEventList) {
        this.rankingEventList = rankingEventList;
    }
}
