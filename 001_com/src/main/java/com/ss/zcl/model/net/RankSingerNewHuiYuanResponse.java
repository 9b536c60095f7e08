/*
 * Binds the reply's JSON "data" array into a list of RankSingerNewHuiYuan entries through
 * fastjson; the list stays null when "data" is missing.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.RankSingerNewHuiYuan;

import java.util.List;

public class RankSingerNewHuiYuanResponse extends BaseResponse
{
    @JSONField(name = "data")
    private List<RankSingerNewHuiYuan> list;

    public List<RankSingerNewHuiYuan> getList()
    {
        return list;
    }

    public void setList(List<RankSingerNewHuiYuan> list)
    {
        this.list = list;
    }
}
