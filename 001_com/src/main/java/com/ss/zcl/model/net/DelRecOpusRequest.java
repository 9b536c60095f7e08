/*
 * Request carrying one string, secid, null until setSecid runs.
 */
package com.ss.zcl.model.net;

public class DelRecOpusRequest extends BaseRequest{

    private String secid;

    public String getSecid() {
        return secid;
    }

    public void setSecid(String secid) {
        this.secid = secid;
    }
}
