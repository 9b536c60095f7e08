/*
 * Request with two package-private strings, toid and fromcontact; same-package code can set them
 * directly, bypassing the setters, and both start null.
 */
package com.ss.zcl.model.net;

public class ContactBookGuanZhuRequest extends BaseRequest{

    String toid;
    String fromcontact;


    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public String getFromcontact() {
        return fromcontact;
    }

    public void setFromcontact(String fromcontact) {
        this.fromcontact = fromcontact;
    }


}
