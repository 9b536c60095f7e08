/*
 * Response binding the JSON "data" array to a list of EventByType through fastjson; the annotation
 * maps the key onto the field named list.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.EventByType;

import java.util.List;

public class EventByTypeResponse extends BaseResponse {
    @JSONField(name = "data")
    private List<EventByType> list;


    public List<EventByType> getList() {
        return list;
    }

    public void setList(List<EventByType> list) {
        this.list = list;
    }
}
