/*
 * Binds the reply's JSON "data" array into a list of RankSingerHongRen entries through fastjson;
 * the list stays null when "data" is missing.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankSingerHongRen;

import java.util.List;

public class RankSingerHongRenResponse extends BaseResponse
{
    @JSONField(name = "data")
    private List<RankSingerHongRen> list;

    public List<RankSingerHongRen> getList()
    {
        return list;
    }

    public void setList(List<RankSingerHongRen> list)
    {
        this.list = list;
    }
}
