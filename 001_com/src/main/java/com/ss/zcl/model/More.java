/*
 * Lets list entries carry a MoreStatus, read and replaced through this pair.
 */
package com.ss.zcl.model;

public interface More {
	  public abstract  MoreStatus getMoreStatus() ;
	  public abstract  void setMoreStatus(MoreStatus status) ;
	     
}
