/*
 * Holds one market string, set through the one-argument constructor or the setter; the no-argument
 * constructor leaves it null.
 */
package com.ss.zcl.model.net;

public class SetDownNumRequest extends BaseRequest
{
	private String market;

	public String getMarket()
	{
		return market;
	}

	public SetDownNumRequest()
	{
		super();
	}

	public SetDownNumRequest(String market)
	{
		super();
		this.market = market;
	}

	public void setMarket(String market)
	{
		this.market = market;
	}
}
