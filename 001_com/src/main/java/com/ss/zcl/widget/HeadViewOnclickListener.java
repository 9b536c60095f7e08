package com.ss.zcl.widget;

/**
 * Callbacks for taps on a header's front cover and info area.
 */
public interface HeadViewOnclickListener {
	
	
	public void onHeadViewFrontCoverOnClick();
	
	public void onHeadViewInfoOnClick();

	
}
