package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.framework.a.g;
import cn.sharesdk.framework.b.b_2;
import cn.sharesdk.framework.b.b.d;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.framework.utils.e;

import java.util.ArrayList;

/** 
 * 该类包含了所有的外部接口，通过这些接口，开发者可以很容易地接入和管理其所需要的分享平台。
 * 
 * @category 包含最主要接口
 */
public class ShareSDK {
	/**
	 * Null until initSDK runs, and null again after stopSDK. getPlatformList treats null as not
	 * initialized.
	 */
	static h manager;
	/**
	 * Set only by initSDK. It is read together with networkDevInfoEnabled in isDevInfoEnabled.
	 */
	private static boolean useService;
	/**
	 * Defaults to false and can be set before or after initSDK. Its effect depends on useService
	 * as well.
	 */
	private static boolean networkDevInfoEnabled;
	
	/**
	 * 初始化SDK，并启用主动提交数据服务<br>
	 * 
	 * @category 初始化生命周期
	 * @param context 应用程序上下文
	 */
	public static void initSDK(Context context) {
		initSDK(context, null, true);
	}
	
	/**
	 * 初始化SDK<br>
	 * 
	 * @category 初始化生命周期
	 * @param context 应用程序上下文
	 * @param useService 程序运行过程中是否使用主动提交数据服务
	 */
	public static void initSDK(Context context, boolean useService) {
		initSDK(context, null, useService);
	}
	
	/**
	 * 初始化SDK，并启用主动提交数据服务<br>
	 * 
	 * @category 初始化生命周期
	 * @param context 应用程序上下文
	 * @param appKey 配置给ShareSDK的appKey
	 */
	public static void initSDK(Context context, String appKey) {
		initSDK(context, appKey, true);
	}
	
	/**
	 * 初始化SDK，如果appKey为null则从配置信息中读取<br>
	 * 
	 * @category 初始化生命周期
	 * @param context 应用程序上下文
	 * @param appKey 配置给ShareSDK的appKey
	 * @param useService 程序运行过程中是否使用主动提交数据服务
	 */
	public static void initSDK(Context context, String appKey, boolean useService) {
		// Only the first call after process start or after stopSDK does anything. Later calls are
		// ignored, even if they pass a different appKey or useService value.
		if (manager == null) {
			UIHandler.prepare();
			// The manager is assigned before the AppKey lookup because that lookup goes through
			// it. A non-null manager is also what marks the SDK as initialized.
			manager = new h();
			// A null appKey is replaced by the value the manager returns for "AppKey". Any
			// non-null appKey is used as given.
			if (appKey == null) {
				appKey = manager.a(context, "AppKey");
			}
			
			// This flag is written only here. After stopSDK it keeps its last value until the next
			// initialization, and isDevInfoEnabled keeps reporting it in the meantime.
			ShareSDK.useService = useService;
			if (useService) {
				b_2 service = b_2.a(context);
				service.a(appKey);
				service.start();
			}
		}
	}
	
	/**
	 * 终止SDK，清理SDK实例<br>
	 * 
	 * @category 释放资源
	 * @param context 应用程序上下文
	 */
	public static void stopSDK(Context context) {
		// This call is made whether or not the service was started, and whether or not the SDK was
		// initialized.
		b_2.a(context).a();
		
		// Clearing the manager makes getPlatformList throw until initSDK runs again. It also lets
		// the next initSDK set everything up afresh.
		manager = null;
	}
	
	/**
	 * 返回ShareSDK的版本名字<br>
	 * 
	 * @category 获取版本信息
	 */
	public static String getSDKVersionName() {
		return "2.1.2";
	}
	
	/**
	 * 返回ShareSDK的版本号<br>
	 * 
	 * @category 获取版本信息
	 */
	public static int getSDKVersionCode() {
		return 21;
	}
	
	/**
	 * 设置用于连接远程服务器的超时时长<br>
	 * 
	 * @category 设置网络请求相关信息
	 * @param connTimeout 超时时长
	 */
	public static void setConnTimeout(int connTimeout) {
		// The value is stored in a static field, so it is shared by the whole process and is not
		// tied to initSDK. No range check is made here.
		g.a = connTimeout;
	}
	
	/**
	 * 设置用于获取远程服务器数据的超时时长<br>
	 * 
	 * @category 设置网络请求相关信息
	 * @param readTimeout 超时时长
	 */
	public static void setReadTimeout(int readTimeout) {
		// Like the connect timeout, this is a process-wide static value with no range check.
		g.b = readTimeout;
	}
	
	/**
	 * 获取可用的平台列表，只返回有效的平台<br>
	 * 
	 * @category 获取平台列表
	 * @param context 应用程序上下文
	 * @return 平台的数组，没有可用平台时返回null
	 */
	public static synchronized Platform[] getPlatformList(Context context) {
		// The method is synchronized on the ShareSDK class, so concurrent callers build their
		// lists one at a time. The list is rebuilt on every call, including each call made through
		// getPlatform.
		long time = System.currentTimeMillis();
		// Every getPlatform and set...DevInfo call ends up here. All of them throw this exception
		// before initSDK has run, except getPlatform with a null name.
		if (manager == null) {
			throw new NullPointerException("Please call ShareSDK.initSDK(Context) before any action.");
		}
		
		ArrayList<cn.sharesdk.framework.Platform> list = manager.a(context);
		if (list == null) {
			return null;
		}
		
		e.b("Platform list got, use time: %s", System.currentTimeMillis() - time);
		// The clock restarts here so the second log covers only the filtering and copying below.
		time = System.currentTimeMillis();
		
		ArrayList<Platform> tmp = new ArrayList<Platform>();
		for (Platform p : list) {
			// Null entries and entries whose g flag is false are dropped. The kept entries stay in
			// the order the manager returned them.
			if (p != null && p.g) {
				tmp.add(p);
			}
		}
		// Callers get null, never an empty array. That happens both when the manager returns no
		// list and when no entry passes the filter above.
		if (tmp.size() <= 0) {
			return null;
		}
		
		Platform[] result = new Platform[tmp.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = tmp.get(i);
		}
		e.b("sort list use time: %s", System.currentTimeMillis() - time);
		return result;
	}
	
	/**
	 * 根据平台的名称查找获取Platform的实例<br>
	 * 
	 * @category 确认平台
	 * @param context 应用的上下文
	 * @param name 平台的名称
	 * @return 可以直接调用的Platform实例
	 */
	public static Platform getPlatform(Context context, String name) {
		// A null name returns before getPlatformList is reached, so it yields null even when the
		// SDK is not initialized.
		if (name == null) {
			return null;
		} else {
			Platform[] platforms = getPlatformList(context);
			if (platforms == null) {
				return null;
			} else {
				for (Platform p : platforms) {
					// The match is exact and case-sensitive, and the first platform with that name
					// wins. Platforms dropped by the filter in getPlatformList can never be found
					// here.
					if (name.equals(p.getName())) {
						return p;
					}
				}
				return null;
			}
		}
	}
	
	/**
	 * action类型用于打点<br>
	 * 
	 * @category 打点
	 * @param action 具体取值为1、2、3、4或5
	 * @param platform 平台
	 */
	public static void logDemoEvent(int action, Platform platform) {
		d event = new d();
		// Any action outside 1 to 5 leaves event.a unset, and the event is still handed on below.
		switch (action) {
            case 1:    // 进入分享列表
                event.a = "SHARESDK_ENTER_SHAREMENU";
                break;
            case 2:    // 取消分享列表
                event.a = "SHARESDK_CANCEL_SHAREMENU";
                break;
            case 3:    // 选择平台，进入分享编辑页
                event.a = "SHARESDK_EDIT_SHARE";
                break;
            case 4:   //分享失败
                event.a = "SHARESDK_FAILED_SHARE";
                break;            	
            case 5:   //取消分享
                event.a = "SHARESDK_CANCEL_SHARE";
                break;            	
            default:
                break;
		}
		// With a null platform, event.b is simply left unset and the call still goes ahead.
		if (platform != null) {
			event.b = platform.getPlatformId();
		}
		// A null context is passed here. When no instance comes back, the event is dropped without
		// notice. This method does not check that initSDK has run.
		b_2 log = b_2.a((Context) null);
		if (log != null) {
			log.a(event);
		}
	}
	
	/**
	 * 设置是否开启网络设备信息的收集<br>
	 * 
	 * @category 设置是否开启网络设备信息的收集。
	 * @param enable 是否启用基本信息收集
	 */
	public static void setNetworkDevInfoEnable(boolean enable) {
		networkDevInfoEnabled = enable;
	}
	
	/**
	 * 返回是否开启网络设备信息的收集（需同时启用主动提交数据服务）<br>
	 * 
	 * @category 是否开启网络设备信息的收集
	 */
	static boolean isDevInfoEnabled() {
		// Both switches must be on, and it does not matter which is set first.
		// setNetworkDevInfoEnable alone has no effect when the service was turned off at
		// initialization.
		return useService && networkDevInfoEnabled;
	}
	
	/**
	 * 设置豆瓣平台的开发信息
	 * 
	 * @category 设置豆瓣平台的开发信息
	 * @param apiKey	豆瓣分配给开发者的appKey
	 * @param secret	豆瓣的私钥
	 * @param reDirectUrl	OAuth发放给开发者的授权入口
	 * @param id	豆瓣的ID
	 * @param sortId	豆瓣的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setDoubanDevInfo(Context context, String apiKey,
			String secret, String reDirectUrl, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		// If Douban is not in the filtered platform list, this setter does nothing and reports
		// nothing. The same holds for every set...DevInfo method below.
		Platform plat = getPlatform(context, "Douban");
		if (plat != null) {
			plat.setDevInfoParam("ApiKey", apiKey);
			plat.setDevInfoParam("Secret", secret);
			// Key spellings vary by platform. It is RedirectUri here, RedirectUrl for FourSquare,
			// LinkedIn and SinaWeibo, and CallbackUrl for the Sohu platforms, Twitter and Tumblr.
			// Copy the key for each platform rather than sharing one.
			plat.setDevInfoParam("RedirectUri", reDirectUrl);
			// Numbers and flags are stored in string form. For example, sortId 3 becomes "3" and
			// followFlag true becomes "true".
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			// In every setter, shortLinkBySina is stored under ShortLinkConversationEnable and
			// followFlag under Enable.
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置Evernote平台的开发信息
	 * 
	 * @category 设置Evernote平台的开发信息
	 * @param apiKey	Evernote分配给开发者的ConsumerKey
	 * @param secret	Evernote的私钥
	 * @param hostType	Evernote的服务器类型
	 * @param id	Evernote的ID
	 * @param sortId	Evernote的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 * @param shareByAppClient	是否通过客户端分享
	 */
	public static void setEvernoteDevInfo(Context context, String apiKey,
			String secret, String hostType, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag, boolean shareByAppClient) {
		Platform plat = getPlatform(context, "Evernote");
		if (plat != null) {
			// The apiKey and secret are stored as ConsumerKey and ConsumerSecret, next to the
			// HostType string. The same key names appear for YouDao.
			plat.setDevInfoParam("ConsumerKey", apiKey);
			plat.setDevInfoParam("ConsumerSecret", secret);
			plat.setDevInfoParam("HostType", hostType);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
			// shareByAppClient is stored under ShareByAppClient. Only the Evernote setter writes
			// this key.
			plat.setDevInfoParam("ShareByAppClient", String.valueOf(shareByAppClient));
		}
	}
	
	/**
	 * 设置Facebook平台的开发信息
	 * 
	 * @category 设置Facebook平台的开发信息
	 * @param apiKey	Facebook分配给开发者的appKey
	 * @param id	Facebook的ID
	 * @param sortId	Facebook的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setFacebookDevInfo(Context context, String apiKey,
			int id, int sortId, boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "Facebook");
		if (plat != null) {
			plat.setDevInfoParam("ConsumerKey", apiKey);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置四方平台的开发信息
	 * 
	 * @category 设置四方平台的开发信息
	 * @param apiKey	四方分配给开发者的ClientID
	 * @param reDirectUrl	OAuth发放给开发者的授权入口
	 * @param id	四方的ID
	 * @param sortId	四方的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setFourSquareDevInfo(Context context, String apiKey,
			String reDirectUrl, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "FourSquare");
		if (plat != null) {
			plat.setDevInfoParam("ClientID", apiKey);
			plat.setDevInfoParam("RedirectUrl", reDirectUrl);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置GooglePlus平台的开发信息
	 * 
	 * @category 设置GooglePlus平台的开发信息
	 * @param id	GooglePlus的ID
	 * @param sortId	GooglePlus的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setGooglePlusDevInfo(Context context, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		// No key or secret is set for GooglePlus, Email or ShortMessage. These setters store only
		// ordering, id and the two flags.
		Platform plat = getPlatform(context, "GooglePlus");
		if (plat != null) {
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置开心网平台的开发信息
	 * 
	 * @category 设置开心网平台的开发信息
	 * @param apiKey	开心网分配给开发者的appKey
	 * @param reDirectUrl	OAuth发放给开发者的授权入口
	 * @param id	开心网的ID
	 * @param sortId	开心网的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setKaixinDevInfo(Context context, String apiKey,
			String reDirectUrl, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		// The lookup name is "KaiXin", which differs in case from the method name. getPlatform
		// matches case-sensitively, so the spelling must stay as it is.
		Platform plat = getPlatform(context, "KaiXin");
		if (plat != null) {
			plat.setDevInfoParam("AppKey", apiKey);
			plat.setDevInfoParam("RedirectUri", reDirectUrl);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置LinkedIn平台的开发信息
	 * 
	 * @category 设置LinkedIn平台的开发信息
	 * @param apiKey	LinkedIn分配给开发者的appKey
	 * @param secretKey	LinkedIn的私钥
	 * @param reDirectUrl	OAuth发放给开发者的授权入口
	 * @param id	LinkedIn的ID
	 * @param sortId	LinkedIn的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setLinkedinDevInfo(Context context, String apiKey,
			String secretKey, String reDirectUrl, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "LinkedIn");
		if (plat != null) {
			plat.setDevInfoParam("ApiKey", apiKey);
			plat.setDevInfoParam("SecretKey", secretKey); 
			plat.setDevInfoParam("RedirectUrl", reDirectUrl);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置网易微博平台的开发信息
	 * 
	 * @category 设置网易微博平台的开发信息
	 * @param apiKey	网易微博分配给开发者的appKey
	 * @param reDirectUrl	OAuth发放给开发者的授权入口
	 * @param id	网易微博的ID
	 * @param sortId	网易微博的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setNetEaseMicroBlogDevInfo(Context context, String apiKey,
			String reDirectUrl, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "NetEaseMicroBlog");
		if (plat != null) {
			plat.setDevInfoParam("ConsumerKey", apiKey);
			plat.setDevInfoParam("RedirectUri", reDirectUrl);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置人人网平台的开发信息
	 * 
	 * @category 设置人人网平台的开发信息
	 * @param apiKey	人人网分配给开发者的appKey
	 * @param secret	人人网的私钥
	 * @param id	人人网的ID
	 * @param sortId	人人网的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setRenrenDevInfo(Context context, String apiKey,
			String secret,int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "Renren");
		if (plat != null) {
			plat.setDevInfoParam("ApiKey", apiKey);
			plat.setDevInfoParam("SecretKey", secret);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置新浪微博平台的开发信息
	 * 
	 * @category 设置新浪微博平台的开发信息
	 * @param apiKey	新浪微博分配给开发者的appKey
	 * @param secret	新浪微博的私钥
	 * @param reDirectUrl	OAuth发放给开发者的授权入口
	 * @param id	新浪微博的ID
	 * @param sortId	新浪微博的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setSinaWeiboDevInfo(Context context, String apiKey,
			String secret, String reDirectUrl, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "SinaWeibo");
		if (plat != null) {
			plat.setDevInfoParam("AppKey", apiKey);
			plat.setDevInfoParam("AppSecret", secret);
			plat.setDevInfoParam("RedirectUrl", reDirectUrl);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置搜狐微博平台的开发信息
	 * 
	 * @category 设置搜狐微博平台的开发信息
	 * @param apiKey	搜狐微博分配给开发者的appKey
	 * @param reDirectUrl	OAuth的回调地址
	 * @param id	搜狐微博的ID
	 * @param sortId	搜狐微博的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setSohuMicroBlogDevInfo(Context context, String apiKey,
			String reDirectUrl, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "SohuMicroBlog");
		if (plat != null) {
			plat.setDevInfoParam("ApiKey", apiKey);
			plat.setDevInfoParam("CallbackUrl", reDirectUrl);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置搜狐随身看平台的开发信息
	 * 
	 * @category 设置搜狐随身看平台的开发信息
	 * @param apiKey	搜狐随身看分配给开发者的appKey
	 * @param secret	搜狐随身看的私钥
	 * @param reDirectUrl	OAuth的回调地址
	 * @param id	搜狐随身看的ID
	 * @param sortId	搜狐随身看的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setSohuSuishenkanDevInfo(Context context, String apiKey,
			String secret, String reDirectUrl, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "SohuSuishenkan");
		if (plat != null) {
			plat.setDevInfoParam("ApiKey", apiKey);
			plat.setDevInfoParam("SecretKey", secret);
			plat.setDevInfoParam("CallbackUrl", reDirectUrl);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置电子邮件的开发信息
	 * 
	 * @category 设置电子邮件的开发信息
	 * @param id	电子邮件的ID
	 * @param sortId	电子邮件的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setEmailDevInfo(Context context, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "Email");
		if (plat != null) {
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置短信的开发信息
	 * 
	 * @category 设置短信的开发信息
	 * @param id	短信的ID
	 * @param sortId	短信的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setShortMessageDevInfo(Context context, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "ShortMessage");
		if (plat != null) {
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置QQ平台的开发信息
	 * 
	 * @category 设置QQ平台的开发信息
	 * @param apiKey	QQ分配给开发者的AppId
	 * @param id	QQ的ID
	 * @param sortId	QQ的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setQQDevInfo(Context context, String apiKey, int id, 
			int sortId, boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "QQ");
		if (plat != null) {
			plat.setDevInfoParam("AppId", apiKey);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置QQ空间平台的开发信息
	 * 
	 * @category 设置QQ空间平台的开发信息
	 * @param apiKey	QQ空间分配给开发者的AppId
	 * @param id	QQ空间的ID
	 * @param sortId	QQ空间的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setQZoneDevInfo(Context context, String apiKey, int id,
			int sortId, boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "QZone");
		if (plat != null) {
			plat.setDevInfoParam("AppId", apiKey);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置腾讯微博平台的开发信息
	 * 
	 * @category 设置腾讯微博平台的开发信息
	 * @param apiKey	腾讯微博分配给开发者的appKey
	 * @param secret	腾讯微博的私钥
	 * @param reDirectUrl	OAuth发放给开发者的授权入口
	 * @param id	腾讯微博的ID
	 * @param sortId	腾讯微博的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setTencentWeiboDevInfo(Context context, String apiKey,
			String secret, String reDirectUrl, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "TencentWeibo");
		if (plat != null) {
			plat.setDevInfoParam("AppKey", apiKey);
			plat.setDevInfoParam("AppSecret", secret);
			plat.setDevInfoParam("RedirectUri", reDirectUrl);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置Twitter平台的开发信息
	 * 
	 * @category 设置Twitter平台的开发信息
	 * @param apiKey	Twitter分配给开发者的ConsumerKey
	 * @param secret	Twitter的私钥
	 * @param reDirectUrl	OAuth的回调地址
	 * @param id	Twitter的ID
	 * @param sortId	Twitter的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setTwitterDevInfo(Context context, String apiKey,
			String secret, String reDirectUrl, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "Twitter");
		if (plat != null) {
			plat.setDevInfoParam("ConsumerKey", apiKey);
			plat.setDevInfoParam("ConsumerSecret", secret);
			plat.setDevInfoParam("CallbackUrl", reDirectUrl);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置微信平台的开发信息
	 * 
	 * @category 设置微信平台的开发信息
	 * @param apiKey	微信分配给开发者的AppId
	 * @param id	微信的ID
	 * @param sortId	微信的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setWechatDevInfo(Context context, String apiKey,
			int id, int sortId, boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "Wechat");
		if (plat != null) {
			plat.setDevInfoParam("AppId", apiKey);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置微信朋友圈平台的开发信息
	 * 
	 * @category 设置微信朋友圈平台的开发信息
	 * @param apiKey	微信朋友圈分配给开发者的AppId
	 * @param id	微信朋友圈的ID
	 * @param sortId	微信朋友圈的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setWechatMomentsDevInfo(Context context, String apiKey,
			int id, int sortId, boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "WechatMoments");
		if (plat != null) {
			plat.setDevInfoParam("AppId", apiKey);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置有道云笔记平台的开发信息
	 * 
	 * @category 设置有道云笔记平台的开发信息
	 * @param apiKey	有道云笔记分配给开发者的ConsumerKey
	 * @param secret	有道云笔记的私钥
	 * @param reDirectUrl	OAuth发放给开发者的授权入口
	 * @param hostType	有道云笔记的服务器类型
	 * @param id	有道云笔记的ID
	 * @param sortId	有道云笔记的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setYoudaoDevInfo(Context context, String apiKey,
			String secret, String reDirectUrl, String hostType, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		// The lookup name is "YouDao", with a capital D, unlike the method name. It must match
		// exactly.
		Platform plat = getPlatform(context, "YouDao");
		if (plat != null) {
			plat.setDevInfoParam("ConsumerKey", apiKey);
			plat.setDevInfoParam("ConsumerSecret", secret);
			plat.setDevInfoParam("RedirectUri", reDirectUrl);
			plat.setDevInfoParam("HostType", hostType);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置Pinterest平台的开发信息
	 * 
	 * @category 设置Pinterest平台的开发信息
	 * @param apiKey	Pinterest分配给开发者的ClientId
	 * @param id	Pinterest的ID
	 * @param sortId	Pinterest的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setPinterestDevInfo(Context context, String apiKey, int id,
			int sortId, boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "Pinterest");
		if (plat != null) {
			plat.setDevInfoParam("ClientId", apiKey);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置Flickr平台的开发信息
	 * 
	 * @category 设置Flickr平台的开发信息
	 * @param apiKey	Flickr分配给开发者的appKey
	 * @param secret	Flickr的私钥
	 * @param reDirectUrl	OAuth发放给开发者的授权入口
	 * @param id	Flickr的ID
	 * @param sortId	Flickr的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setFlickrDevInfo(Context context, String apiKey,
			String secret, String reDirectUrl, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "Flickr");
		if (plat != null) {
			plat.setDevInfoParam("ApiKey", apiKey);
			plat.setDevInfoParam("ApiSecret", secret);
			plat.setDevInfoParam("RedirectUri", reDirectUrl);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置Tumblr平台的开发信息
	 * 
	 * @category 设置Tumblr平台的开发信息
	 * @param oAuthConsumerKey	Tumblr分配给开发者的OAuthConsumerKey
	 * @param secretKey	Tumblr的私钥
	 * @param callBack	OAuth的回调地址
	 * @param id	Tumblr的ID
	 * @param sortId	Tumblr的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setTumblrDevInfo(Context context, String oAuthConsumerKey,
			String secretKey, String callBack, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "Tumblr");
		if (plat != null) {
			// Here the key name follows the parameter, OAuthConsumerKey, rather than the ApiKey or
			// AppKey used elsewhere.
			plat.setDevInfoParam("OAuthConsumerKey", oAuthConsumerKey);
			plat.setDevInfoParam("SecretKey", secretKey);
			plat.setDevInfoParam("CallbackUrl", callBack);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置Dropbox平台的开发信息
	 * 
	 * @category 设置Dropbox平台的开发信息
	 * @param apiKey	Dropbox分配给开发者的appKey
	 * @param secret	Dropbox的私钥
	 * @param id	Dropbox的ID
	 * @param sortId	Dropbox的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setDropboxDevInfo(Context context, String apiKey,
			String secret, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "Dropbox");
		if (plat != null) {
			plat.setDevInfoParam("AppKey", apiKey);
			plat.setDevInfoParam("AppSecret", secret);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置VKontakte平台的开发信息
	 * 
	 * @category 设置VKontakte平台的开发信息
	 * @param apiKey	VKontakte分配给开发者的ApplicationId
	 * @param id	VKontakte的ID
	 * @param sortId	VKontakte的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setVKontakteDevInfo(Context context, String apiKey,
			int id, int sortId, boolean shortLinkBySina,
			boolean followFlag) {
		Platform plat = getPlatform(context, "VKontakte");
		if (plat != null) {
			plat.setDevInfoParam("ApplicationId", apiKey);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
	
	/**
	 * 设置Instagram平台的开发信息
	 * 
	 * @category 设置Instagram平台的开发信息
	 * @param apiKey	Instagram分配给开发者的ClientId
	 * @param secret	Instagram的ClientSecret
	 * @param reDirectUrl	OAuth发放给开发者的授权入口
	 * @param id	Instagram的ID
	 * @param sortId	Instagram的排序
	 * @param shortLinkBySina	是否开启短链转换
	 * @param followFlag	是否启用该平台
	 */
	public static void setInstagramDevInfo(Context context, String apiKey,
			String secret, String reDirectUrl, int id, int sortId,
			boolean shortLinkBySina, boolean followFlag) {
		Platform plat = getPlatform(context, "Instagram");
		if (plat != null) {
			plat.setDevInfoParam("ClientId", apiKey);
			plat.setDevInfoParam("ClientSecret", secret);
			plat.setDevInfoParam("RedirectUri", reDirectUrl);
			plat.setDevInfoParam("SortId", String.valueOf(sortId));
			plat.setDevInfoParam("Id", String.valueOf(id));
			plat.setDevInfoParam("ShortLinkConversationEnable", String.valueOf(shortLinkBySina));
			plat.setDevInfoParam("Enable", String.valueOf(followFlag));
		}
	}
}
