/*
 * Request with one package-private string, opus_id; unlike DelOpusRequest it has a default
 * constructor.
 */
package com.ss.zcl.model.net;

public class DeleteOpusInfoRequest extends BaseRequest{

    String opus_id;

    public String getOpus_id() {
        return opus_id;
    }

    public void setOpus_id(String opus_id) {
        this.opus_id = opus_id;
    }
}
