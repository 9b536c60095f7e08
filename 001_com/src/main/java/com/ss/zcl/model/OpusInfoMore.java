/*
 * An OpusInfo that also carries a MoreStatus, given at construction and changeable later through
 * the More methods.
 */
package com.ss.zcl.model;

public class OpusInfoMore extends OpusInfo implements More {
	   
		public OpusInfoMore(MoreStatus status)
		{
			super();
			this.status = status;
		}
	    private MoreStatus status;

	    @Override
	    public MoreStatus getMoreStatus() {

	        return status;
	    }

	    @Override
	    public void setMoreStatus(MoreStatus status) {
	    	this.status = status;

	    }

}
