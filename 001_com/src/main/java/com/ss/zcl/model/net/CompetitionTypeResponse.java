/*
 * Response binding the JSON "data" array to a list of CompetitionType through fastjson; the field
 * name differs from the key, so the annotation is required.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.ss.zcl.model.CompetitionType;

import java.util.List;

public class CompetitionTypeResponse extends BaseResponse{

    @JSONField(name = "data")
    private List<CompetitionType> list;


    public List<CompetitionType> getList() {
        return list;
    }

    public void setList(List<CompetitionType> list) {
        this.list = list;
    }
}
