/*
 * Serializable pair of picture strings, pic and s_pic, each with a plain getter and setter and no
 * checks.
 */
package com.ss.zcl.model;

import java.io.Serializable;

/**
 * 心情图片数据实体
 *
 */
public class MoodPost  implements Serializable {
    
    private String pic;
    
    private String s_pic;

	public String getS_pic() {
		return s_pic;
	}

	public void setS_pic(String s_pic) {
		this.s_pic = s_pic;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}


}
