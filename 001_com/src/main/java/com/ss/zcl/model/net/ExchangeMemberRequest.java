/*
 * Request carrying a long count, num, and a string target id, toid; num defaults to 0 when unset.
 */
package com.ss.zcl.model.net;

public class ExchangeMemberRequest extends BaseRequest{

    private long num;
    private String toid;

    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }
}
