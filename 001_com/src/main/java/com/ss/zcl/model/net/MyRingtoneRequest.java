/*
 * Paging request with current and every_page ints; both default to 0 and are public as well as
 * reachable through their accessors.
 */
package com.ss.zcl.model.net;

public class MyRingtoneRequest extends BaseRequest {

	
    public int current;
    
    public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public int getEvery_page() {
		return every_page;
	}

	public void setEvery_page(int every_page) {
		this.every_page = every_page;
	}

	public int every_page;
    
}
