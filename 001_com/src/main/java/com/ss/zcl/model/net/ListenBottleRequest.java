/*
 * Request carrying one mbid string, which stays null until setMbid is called.
 */
package com.ss.zcl.model.net;

public class ListenBottleRequest extends BaseRequest {


    private String mbid;
    
    public String getMbid() {
    	return mbid;
    }

    
    public void setMbid(String mbid) {
    	this.mbid = mbid;
    }

}
