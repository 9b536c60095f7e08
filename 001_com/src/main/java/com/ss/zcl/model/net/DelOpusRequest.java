/*
 * Request identifying one opus by a string id.
 */
package com.ss.zcl.model.net;

public class DelOpusRequest extends BaseRequest {

    private String opus_id;

    /**
     * This is the only constructor, so no no-argument instance can be made; setOpus_id can still
     * replace the value later.
     */
    public DelOpusRequest(String opus_id) {
        this.opus_id = opus_id;
    }

    public String getOpus_id() {
        return opus_id;
    }

    public void setOpus_id(String opus_id) {
        this.opus_id = opus_id;
    }
}
