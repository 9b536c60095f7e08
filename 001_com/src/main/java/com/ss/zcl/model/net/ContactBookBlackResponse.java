/*
 * Response binding the JSON "data" array to a list of CBBlackList through fastjson; the annotation
 * maps the key onto the field named list.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.CBBlackList;

import java.util.List;

public class ContactBookBlackResponse extends BaseResponse{

    @JSONField(name = "data")
    private List<CBBlackList> list;

    public List<CBBlackList> getList() {
        return list;
    }

    public void setList(List<CBBlackList> list) {
        this.list = list;
    }
}
