/*
 * Request with two package-private strings, relid and toid, reachable through getters, setters or
 * direct same-package access.
 */
package com.ss.zcl.model.net;

public class ContactBookTongGuoRequest extends BaseRequest{

    String relid;
    String toid;


    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public String getRelid() {
        return relid;
    }

    public void setRelid(String relid) {
        this.relid = relid;
    }
}
