/*
 * Request carrying one string, countstr, for adding a listen record; it stays null until set.
 */
package com.ss.zcl.model.net;

public class AddListenRecordRequest extends BaseRequest {
    private String countstr;

    public String getCountstr() {
        return countstr;
    }

    public void setCountstr(String countstr) {
        this.countstr = countstr;
    }
}
