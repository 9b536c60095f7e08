/*
 * Request extending BaseRequest with a single target id, toid.
 */
package com.ss.zcl.model.net;

public class RankSingerGuanZhuRequest extends BaseRequest
{
    String toid;

    public String getToid()
    {
        return toid;
    }

    public void setToid(String toid)
    {
        this.toid = toid;
    }
}
