/*
 * Request carrying one string, fromid, stored exactly as passed to setFromid.
 */
package com.ss.zcl.model.net;

public class DontFollowMeRequest extends BaseRequest{

    private String fromid;

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }
}
