/*
 * Response binding the JSON "data" array to a list of SingerCommend through fastjson; the
 * annotation maps the key onto the field named list.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.SingerCommend;

import java.util.List;

public class GetFamilyFriendResponse extends BaseResponse {
    @JSONField(name = "data")
    private List<SingerCommend> list;

    public List<SingerCommend> getList() {
        return list;
    }

    public void setList(List<SingerCommend> list) {
        this.list = list;
    }
}
