/*
 * Holds one public string, starting empty, that toString returns as is.
 */
package com.ss.zcl.widget;

public class CustemObject {

    public String data = "";
    
    @Override
    public String toString() {
    	return data;
    }
}
