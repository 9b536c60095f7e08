/*
 * Request carrying one string, tels, stored exactly as passed to setTels.
 */
package com.ss.zcl.model.net;

public class ContactBookFromPhoneRequest extends BaseRequest{

    private String tels;

    public String getTels() {
        return tels;
    }

    public void setTels(String tels) {
        this.tels = tels;
    }
}
