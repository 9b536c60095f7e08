/*
 * Response binding the JSON "data" array to a list of CBFriend through fastjson; the annotation
 * maps the key onto the field named list.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.CBFriend;

import java.util.List;

public class ContactBookFromFriendResponse extends BaseResponse{

    @JSONField(name = "data")
    private List<CBFriend> list;

    public List<CBFriend> getList() {
        return list;
    }

    public void setList(List<CBFriend> list) {
        this.list = list;
    }
}
