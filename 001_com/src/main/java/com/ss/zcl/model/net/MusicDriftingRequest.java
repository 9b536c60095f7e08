/*
 * Request holding four values, an int bottle plus the opusid, ad and source strings, each read and
 * written through a plain getter and setter pair.
 */
package com.ss.zcl.model.net;

public class MusicDriftingRequest extends BaseRequest {
    /**
     * Primitive int, so it is sent as 0 when never set, while the three strings stay null.
     */
    private int bottle;
    private String opusid;
    private String ad;
    private String source;


    public int getBottle() {
        return bottle;
    }

    public void setBottle(int bottle) {
        this.bottle = bottle;
    }

    public String getOpusid() {
        return opusid;
    }

    public void setOpusid(String opusid) {
        this.opusid = opusid;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
