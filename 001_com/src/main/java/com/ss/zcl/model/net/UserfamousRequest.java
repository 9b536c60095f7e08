/*
 * Request model with a category id, paging by current page and page size, and an int flag. Unlike
 * the other request models, its field and accessor names have no underscores.
 */
package com.ss.zcl.model.net;

public class UserfamousRequest extends BaseRequest {

	private String cateid;

	private int currentpage;

	private int everypage;

	/**
	 * Plain int passed through unchanged; it is 0 when never set.
	 */
	private int flag;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getEverypage() {
		return everypage;
	}

	public void setEverypage(int everypage) {
		this.everypage = everypage;
	}

	public String getCateid() {
		return cateid;
	}

	public void setCateid(String cateid) {
		this.cateid = cateid;
	}

	public int getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

}
