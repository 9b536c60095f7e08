/*
 * Paged request keyed by other_id. Its only constructor takes all three values, so the class has
 * no no-argument constructor.
 */
package com.ss.zcl.model.net;

public class RingtoneRequest extends BaseRequest
{
	private String other_id;
	/**
	 * currentPage and every_page are plain ints with no range check here, so zero or negative
	 * values pass through unchanged.
	 */
	private int currentPage;
	private int every_page;

	public RingtoneRequest(String other_id, int currentPage, int every_page)
	{
		this.other_id = other_id;
		this.currentPage = currentPage;
		this.every_page = every_page;
	}

	public String getOther_id()
	{
		return other_id;
	}

	public void setOther_id(String other_id)
	{
		this.other_id = other_id;
	}

	public int getCurrentPage()
	{
		return currentPage;
	}

	public void setCurrentPage(int currentPage)
	{
		this.currentPage = currentPage;
	}

	public int getEvery_page()
	{
		return every_page;
	}

	public void setEvery_page(int every_page)
	{
		this.every_page = every_page;
	}
}
