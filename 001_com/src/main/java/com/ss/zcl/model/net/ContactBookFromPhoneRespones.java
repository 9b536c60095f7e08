/*
 * Response binding the JSON "data" array to a list of CBFromPhone through fastjson; the annotation
 * maps the key onto the field named list.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.CBFromPhone;

import java.util.List;

public class ContactBookFromPhoneRespones extends BaseResponse{

    @JSONField(name = "data")
    private List<CBFromPhone> list;

    public List<CBFromPhone> getList() {
        return list;
    }

    public void setList(List<CBFromPhone> list) {
        this.list = list;
    }
}
