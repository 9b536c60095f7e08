/*
 * Binds the reply's JSON "data" array into a list of RankingHuaQianItem entries through fastjson;
 * the list stays null when "data" is missing.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankingHuaQianItem;

import java.util.List;

public class RankingHuaQianDaDuResponse extends BaseResponse
{
    @JSONField(name="data")
    private List<RankingHuaQianItem> list;

    public List<RankingHuaQianItem> getList()
    {
        return list;
    }

    public void setList(List<RankingHuaQianItem> list)
    {
        this.list = list;
    }
}
