/*
 * Request with three strings, clean, delid and type, each set on its own; nothing ties them
 * together, so any combination, including all null, can be built.
 */
package com.ss.zcl.model.net;

public class DelMsgNotRequest extends BaseRequest {
    private String clean;
    private String delid;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClean() {
        return clean;
    }

    public void setClean(String clean) {
        this.clean = clean;
    }

    public String getDelid() {
        return delid;
    }

    public void setDelid(String delid) {
        this.delid = delid;
    }
}
