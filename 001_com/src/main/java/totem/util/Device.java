/*
 * Collects device facts: a persistent install identifier, network, SIM and storage state, local
 * IPv4 address, CPU serial, model name and dp/px conversion. getUniqueIdentifier builds the
 * identifier once, trying a chain of system ids through the private helpers, hashing the first
 * non-empty one into a UUID and storing it in SharedPreferences so later launches read it back.
 * The result is cached in a static field under the method's class lock.
 */
package totem.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;

public class Device {
    private static String uniqueIdentifier = null;
    /**
     * Serves as both the preferences file name and the key inside it.
     */
    private static final String PREFS_KEY_UNIQUE_IDENTIFIER = "PREFS_KEY_UNIQUE_IDENTIFIER";
 
	/**
	 * Sources are tried in order: telephony id, system serial, SIM serial, ANDROID_ID. The first
	 * non-empty one is hashed with UUID.nameUUIDFromBytes, so the same source always gives the
	 * same id; only when all are empty is a random UUID used. Being static synchronized,
	 * concurrent first calls cannot create two ids.
	 */
	public synchronized static String getUniqueIdentifier(Context context) {

        if (uniqueIdentifier == null) {
			
			//存入到preferences之中
            SharedPreferences preferences = context.getSharedPreferences(PREFS_KEY_UNIQUE_IDENTIFIER, 0);
            uniqueIdentifier = preferences.getString(PREFS_KEY_UNIQUE_IDENTIFIER, null);
            // An empty stored string counts as missing and is regenerated.
            if (TextUtils.isEmpty(uniqueIdentifier)) {
				
				String MEID = getDeviceId(context);
				if (TextUtils.isEmpty(MEID)) {//MEID建议没有则用序列号SERIAL
					MEID = getDeviceSerialNumber();
				}
				if (TextUtils.isEmpty(MEID)) {
					MEID = getSimSerialNumber(context);
				}
				if (TextUtils.isEmpty(MEID)) {
					MEID = getAndroidId(context);
				}
			
 				LogUtil.d("deviceId = " + MEID);
                if (TextUtils.isEmpty(MEID)) {
                    uniqueIdentifier = UUID.randomUUID().toString();
                }else{
					UUID deviceUuid = UUID.nameUUIDFromBytes(MEID.getBytes());
					uniqueIdentifier = deviceUuid.toString();
				}
                

 
                //将生成id存入preferences
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(PREFS_KEY_UNIQUE_IDENTIFIER, uniqueIdentifier);
                // commit writes synchronously, so the id is stored before the method returns.
                editor.commit();
            }
        }

        return uniqueIdentifier;
	}
	
	
	/**
	 * @return 手机IMEI。需要“android.permission.READ_PHONE_STATE”权限。
	 */
	private static String getDeviceId(Context context) {
		// Prefers the device id, switching to the subscriber id only when that one passes
		// isValidIMEI. If neither passes, the device id is returned as is, so a rejected but
		// non-empty value still ends the fallback chain.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		if(!isValidIMEI(imei)){
			String imsi = telephonyManager.getSubscriberId();
			if(isValidIMEI(imsi))
				imei = imsi;
		}
		return imei;
	}
	
	/**
	 * Accepts a non-null string that, once every '0' is removed, is non-empty and only ASCII
	 * letters and digits: "350012" leaves "3512" and passes, "0000" leaves "" and fails, "35-12"
	 * fails on the dash.
	 */
	private static boolean isValidIMEI(String imei){
		boolean ret;
		if(imei==null)
			ret = false;
		else{
			String afterReplaceIMEI = imei.replace("0", "");
			if(afterReplaceIMEI.length()==0)
				ret = false;
			else if(afterReplaceIMEI.matches("^[A-Za-z0-9]+$"))
				ret = true;
			else
				ret = false;
		}
		return ret;
	}

	/**
	 * Reads the ro.serialno property through reflection on SystemProperties.get(key, default); any
	 * failure is swallowed and yields null, so the next source is tried.
	 */
	private static String getDeviceSerialNumber() {  
	    String serialNum = null;  
	    try {  
	        Class clazz = Class.forName("android.os.SystemProperties");  
	        Method method = clazz.getMethod("get", String.class, String.class);  
	        serialNum = (String) (method.invoke(clazz, "ro.serialno", null));  
	    } catch (Exception e) {  
	          
	    }  
	    return serialNum;  
	}

	
	/***
	 * @return SimSerialNumber. 需要“android.permission.READ_PHONE_STATE”权限。
	 */
	private static String getSimSerialNumber(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimSerialNumber();
	}
	
	private static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// One fixed ANDROID_ID value is mapped to null, so that value falls through to a random
		// UUID instead of being hashed.
		if (androidId != null && androidId.equals("9774d56d682e549c")){
			return null;
		}else{
			return androidId;
		}
	}
	
	/**
	 * @return 蓝牙Mac地址。需要“android.permission.BLUETOOTH”权限。
	 */
	private static String getBlueToothMacAddress(){
		return BluetoothAdapter.getDefaultAdapter().getAddress();
	}

    
    
 
    /**
     * WIFI Mac 地址
     * @return
     */
    private static String getWifiMacAddress(Context context) {
        WifiManager ds = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return ds.getConnectionInfo().getMacAddress(); 
    }
    
    
    /**
     * 手机号码 
     * @return
     */
    public static String getMobileNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phone = tm.getLine1Number();
        return phone;
    }
    
 
    /**
     * Returns the first non-loopback address whose text is IPv4, skipping IPv6; null when none
     * matches or interfaces cannot be listed.
     */
    public static String getLocalIpAddress() {
    	try {
    	    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
    	        NetworkInterface intf = en.nextElement();
    	        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
    	                .hasMoreElements();) {
    	            InetAddress inetAddress = enumIpAddr.nextElement();
    	            if (!inetAddress.isLoopbackAddress()) { 
    	                String ipaddress = inetAddress.getHostAddress().toString();
    	                if(InetAddressUtils.isIPv4Address(ipaddress)){
    	                	return ipaddress;
    	                }
    	            }
    	        }
    	    }
    	} catch (SocketException ex) {
    	    ex.printStackTrace();
    	}
    	return null;
    }

    
    /**
     * cpu 序列号,返回毫秒数作为序列号
     * @return
     */
    public static String getCPUSerial() {
    	// Fallback is the current milliseconds plus StringUtil.getRandomString(3), returned when
    	// no Serial line is found or reading fails.
    	String str = "", strCPU = "", cpuAddress=""+System.currentTimeMillis() + StringUtil.getRandomString(3);
    	try {
    		//读取CPU信息
    		Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
    		InputStreamReader ir = new InputStreamReader(pp.getInputStream());
    		LineNumberReader input = new LineNumberReader(ir);
    		//查找CPU序列号
    		for (int i = 1; i < 100; i++) {
    			// At most 99 lines are read and null means end of output. The first line
    			// containing "Serial" wins, keeping the trimmed text after its first colon:
    			// "Serial\t: 1234abcd" gives "1234abcd".
    			str = input.readLine();
    			if (str != null) {
    				//查找到序列号所在行
    				if (str.indexOf("Serial") > -1) {
    					//提取序列号
    					strCPU = str.substring(str.indexOf(":") + 1,str.length());
    					//去空格
    					cpuAddress = strCPU.trim();
    					break;
    				}
    			}else{
    				//文件结尾
    				break;
    			}
    		}
    	} catch (IOException ex) {
    		//赋予默认值
    		ex.printStackTrace();
    	}
    	return cpuAddress;
    }
    
    
    /**
     * 获得手机的UA信息
     * 示例：Xiaomi MI2S
     * @return
     */
    public static String getUa() {
       return Build.MODEL; 
    }
    
    
    /**
     * 判断是否有网络
     */
    public static boolean hasInternet(Context context) {
		// True if Wi-Fi, then mobile, reports both isConnected and CONNECTED; a missing service or
		// any exception gives false.
		try {
			ConnectivityManager nw = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (nw != null) {
				//查找WIFI连接
	            NetworkInfo info_wifi = nw.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	            if (info_wifi != null && info_wifi.isConnected()  && info_wifi.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
				
				//查找网络连接
	            NetworkInfo info_network = nw.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (info_network != null && info_network.isConnected() && info_network.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
	        } 
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
    }
    
    
    /**
     * 是否有SIM卡
     */
    public static boolean isCanUseSim(Context context) {
		try {
			TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Only SIM_STATE_READY counts; absent, locked or unknown states give false.
			return TelephonyManager.SIM_STATE_READY == mgr.getSimState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
    }
    
    /**
     * 是否安装SD卡
     */
    public static boolean IsCanUseSdCard() {
		try {
			// A read-only mount reports MEDIA_MOUNTED_READ_ONLY and so gives false.
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
    }
    
    
    /**
     * 获得可用SD内存
     */
    public static long getAvailaleSize() {
		try {
			File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// The product is taken in long: 1,000,000 free blocks of 4096 bytes give 4,096,000,000
			// bytes. Any failure gives 0.
			return availableBlocks * blockSize;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
    }

    /**
     * 获得所有SD内存
     */
    public static long getAllSize() {
		try {
			File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			// Holds the total block count here, so the result is the whole card size.
			long availableBlocks = stat.getBlockCount();
			return availableBlocks * blockSize;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
    }
    
    
    /**
     * 获取DisplayMetrics的density
     */
    public static float getDensity(Context paramContext)
	{
		// Unguarded; dip2px catches what this throws.
		return paramContext.getResources().getDisplayMetrics().density;
	}
    

    /**
     * dip转像素
     */
	public static int dip2px(Context context, int dip) {
		int ret = dip;
		try {
			float scale = getDensity(context);
			// Adding 0.5 before truncating rounds to nearest: at density 1.5, 5 dip gives 7.5 +
			// 0.5 = 8 px. On failure dip is returned unchanged.
			ret = (int) (0.5D + dip * scale);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 像素转dip
	 */
	public static int px2dip(Context context, int px) {
		try {
			float scale = context.getResources().getDisplayMetrics().density;
			// The 0.5 offset takes the sign of px so negatives round the same way: at density 2,
			// 15 px gives 8 and -15 px gives -8. On failure px is returned unchanged.
			px = (int) ((px >= 0 ? 1 : -1) * 0.5F + px / scale);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return px;
	}
}
