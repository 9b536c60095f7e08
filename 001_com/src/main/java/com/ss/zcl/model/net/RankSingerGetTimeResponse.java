/*
 * Binds the reply's JSON "data" array into a list of RankSingerGetTime entries through fastjson;
 * the list stays null if "data" is absent.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankSingerGetTime;

import java.util.List;

public class RankSingerGetTimeResponse extends BaseResponse
{
    @JSONField(name = "data")
    private List<RankSingerGetTime> list;

    public List<RankSingerGetTime> getList()
    {
        return list;
    }

    public void setList(List<RankSingerGetTime> list)
    {
        this.list = list;
    }
}
