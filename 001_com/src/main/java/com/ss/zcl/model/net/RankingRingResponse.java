/*
 * The field is named rings, but JSONField maps it from the JSON "data" array of RankingRingItem
 * entries; it stays null without that member.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankingRingItem;

import java.util.List;

public class RankingRingResponse extends BaseResponse
{
    @JSONField(name = "data")
    private List<RankingRingItem> rings;

    public List<RankingRingItem> getRings()
    {
        return rings;
    }

    public void setRings(List<RankingRingItem> rings)
    {
        this.rings = rings;
    }
}
