/*
 * Colors a username TextView by membership: only "1", or the int 1 via String.valueOf, selects the
 * member color. Any other value, including null, gets the normal color.
 */
package com.ss.zcl.util;

import android.content.Context;
import android.widget.TextView;

import com.ss.zcl.R;

public class UsernameDispalyUtil {

	public static void setUsernameTextColor(Context context,TextView tv,int isMember){
		setUsernameTextColor(context, tv, String.valueOf(isMember));
	}
	
	public static void setUsernameTextColor(Context context,TextView tv,String isMember){
		if("1".equals(isMember)){
			tv.setTextColor(context.getResources().getColor(R.color.member_name_color));
		}else{
			tv.setTextColor(context.getResources().getColor(R.color.normal_name_color));
		}
	}
	
}
