/*
 * Sets up process-wide state when the first Application instance is created: preferences,
 * constants, the image loader and its shared display options, emoticons, and the chat service,
 * with a login if one is saved. That state lives in static fields, so the static getters for
 * preferences and image options return null until onCreate has run. Activities passed to
 * addActivity are kept in order, and the last one counts as the top. Responses that report a
 * missing login go through the main-thread handler to a dialog on the current activity. Two icon
 * tables map rank levels 1 to 10, falling back to the first icon.
 */
package com.ss.zcl;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.RegisterActivity;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.service.ChatService;
import com.ss.zcl.util.FaceConversionUtil;
import com.ss.zcl.util.SoundManager;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

public class App extends Application {

	/**
	 * Set on every onCreate, so getCurrentApp returns the latest instance and returns null before
	 * the first onCreate.
	 */
	private static App app;
	/**
	 * Bound to the thread that runs onCreate, which is the main thread for an Application, so
	 * posted runnables run there. It stays null until onCreate has run.
	 */
	private Handler handler;

	// 尊贵星魂的图标
	private static int[] richs = { R.drawable.rich_level_1,
			R.drawable.rich_level_2, R.drawable.rich_level_3,
			R.drawable.rich_level_4, R.drawable.rich_level_5,
			R.drawable.rich_level_6, R.drawable.rich_level_7,
			R.drawable.rich_level_8, R.drawable.rich_level_9,
			R.drawable.rich_level_10, };

	// 灵动歌魂的图标
	private static int[] singers = { R.drawable.singer_level_1,
			R.drawable.singer_level_2, R.drawable.singer_level_3,
			R.drawable.singer_level_4, R.drawable.singer_level_5,
			R.drawable.singer_level_6, R.drawable.singer_level_7,
			R.drawable.singer_level_8, R.drawable.singer_level_9,
			R.drawable.singer_level_10, };

	/**
	 * Parses the level and indexes from 1. For example, "3" gives richs[2]. A null or non-numeric
	 * string throws NumberFormatException, and "0" or "11" index out of bounds. Each of these is
	 * caught and gives the first icon.
	 */
	public static int getRichsImage(String r) {
		try {
			int type = Integer.valueOf(r);
			return richs[type - 1];
		} catch (Exception e) {
			return richs[0];
		}
	}

	/**
	 * Levels from 1 to the table length map to their icon; any other value gives the first icon.
	 */
	public static int getRichsImage(int rich) {
		if (rich >= 1 && rich <= richs.length)
			return richs[rich - 1];
		else
			return richs[0];
	}

	/**
	 * Works like getRichsImage(String): "5" gives singers[4], and unparsable or out-of-range text
	 * gives singers[0].
	 */
	public static int getSingersImage(String r) {
		try {
			int type = Integer.valueOf(r);
			return singers[type - 1];
		} catch (Exception e) {
			return singers[0];
		}
	}

	/**
	 * Same bounds as getRichsImage(int): values outside 1 to the table length give the first icon.
	 */
	public static int getSingersImage(int s) {
		if (s >= 1 && s <= singers.length)
			return singers[s - 1];
		else
			return singers[0];
	}

	public static final String BROADCAST_DOWNLOAD_COMPLETED = "com.ss.zcl.showpic.download_completed";

	/**
	 * Kept in the order of addActivity calls. Adding the same activity twice stores two entries,
	 * and removeActivity drops only the first one that matches.
	 */
	private final List<BaseActivity> activities = new ArrayList<BaseActivity>();

	public static int[] getRichs() {
		return richs;
	}

	/**
	 * Replaces the table for every caller. Both getRichsImage overloads then index the new array
	 * and check against its length.
	 */
	public static void setRichs(int[] richs) {
		App.richs = richs;
	}

	public static int[] getSingers() {
		return singers;
	}

	/**
	 * Replaces the singer table shared by both getSingersImage overloads.
	 */
	public static void setSingers(int[] singers) {
		App.singers = singers;
	}

	/**
	 * Every options field is filled by initImageLoader during the first onCreate and is null
	 * before that.
	 */
	private static DisplayImageOptions displayOptionsOfAvatar;
	private static DisplayImageOptions displayOptionsOfPic;
	private static DisplayImageOptions displayRecommendApp;
	private static DisplayImageOptions displayPhotoImages;
	private static DisplayImageOptions displayPersonalBgMe;
	private static DisplayImageOptions displayPersonalBgFriend;
	private static DisplayImageOptions displayShowPic;
	private static DisplayImageOptions displayShowPoster;

	private static PreferencesManager preferenceManager;
	public static int startCount = 0;

	/**
	 * Holds the response for noLoginRunnable. A second call before the runnable runs overwrites
	 * it, so both queued runs read the latest response.
	 */
	private BaseResponse noLoginResponse;

	public static DisplayImageOptions getDisplayShowPoster() {
		return displayShowPoster;
	}

	public static void setDisplayShowPoster(
			DisplayImageOptions displayShowposter) {
		App.displayShowPoster = displayShowposter;
	}

	public static App getCurrentApp() {
		return app;
	}

	public static PreferencesManager getPreferenceManager() {
		return preferenceManager;
	}

	/**
	 * The response is kept, and noLoginRunnable shows the dialog on the main thread; it is skipped
	 * when no activity can show it, on the login and register screens and while one is already
	 * showing.
	 */
	public void networkFailedOfNoLogin(BaseResponse response) {
		// The field is set before posting, so the runnable always sees this response or a newer
		// one.
		noLoginResponse = response;
		handler.post(noLoginRunnable);
	}

	public void addActivity(BaseActivity activity) {
		activities.add(activity);
	}

	public void removeActivity(BaseActivity activity) {
		activities.remove(activity);
	}

	/**
	 * Returns the most recently added activity that is still registered, or null when the list is
	 * empty.
	 */
	public BaseActivity getTopActivity() {
		if (activities.size() > 0)
			return activities.get(activities.size() - 1);
		else
			return null;
	}

	@Override
	public void onCreate() {
		LogUtil.e("App.onCreate");
		super.onCreate();
		// Created before the first-launch check, so every instance gets its own handler.
		handler = new Handler();

		// Only the first App instance runs the one-time setup. Later instances just replace the
		// static reference.
		if (app == null) {// 第一次启动
			app = this;
			// The preferences instance is created before Constants.InitValue and the chat service
			// calls that follow.
			preferenceManager = PreferencesManager.getInstance(this);
			Constants.InitValue(this);
			// Fills the ImageLoader singleton and all static display options.
			initImageLoader(this);
			FaceConversionUtil.getInstace().getFileText(this); // 加载表情
			// 清除聊天缓存记录
			ChatService.clearHistory(this);
			// 启动聊天服务
			ChatService.startService(this);
			// The chat login is attempted only after the service has been started on the line
			// above, and only when a login is saved.
			if (Constants.hasLogin()) {
				ChatService.login(this);
			}
			SoundManager.getInstance();
		} else {
			// A repeated creation only refreshes the static reference and skips setup, so the
			// image loader is not initialised twice.
			app = this;
		}
	}

	private final Runnable noLoginRunnable = new Runnable() {

		@Override
		public void run() {
			// With no current activity the response is dropped; nothing retries later.
			if (BaseActivity.currentActivity == null) {
				return;
			}
			// No dialog appears over the login or register screens, and a second dialog is not
			// stacked while one is showing.
			if (!(BaseActivity.currentActivity instanceof LoginActivity)
					&& !(BaseActivity.currentActivity instanceof RegisterActivity)
					&& !BaseActivity.currentActivity.isShowingNoLoginDialog) {
				BaseActivity.currentActivity.showNoLoginDialog(noLoginResponse);
			}
		}
	};

	private void initImageLoader(Context context) {
		int memoryCacheSize = 0;
		// The memory class is in megabytes, and one eighth of it becomes the cache in bytes. For
		// example, 64 gives 8 * 1024 * 1024 and 48 gives 6 MiB.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			ActivityManager am = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE));
			int appMemoryClass = am.getMemoryClass();
			memoryCacheSize = appMemoryClass / 8 * 1024 * 1024;
		} else {
			// Older platforms get a fixed 2 MiB cache.
			memoryCacheSize = 2 * 1024 * 1024;
		}

		// Loader threads run at NORM_PRIORITY - 2, which is 3. LIFO order loads the most recent
		// requests first. The default options show a transparent placeholder and cache on disk.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(memoryCacheSize)
				.denyCacheImageMultipleSizesInMemory()
				// 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// 缓存文件名的加密方式
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder()
								.showStubImage(R.drawable.transparent)
								.showImageForEmptyUri(R.drawable.transparent)
								.showImageOnFail(R.drawable.transparent)
								.cacheOnDisc().build()).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		// Avatars show the default avatar while loading, for an empty URI and on failure.
		displayOptionsOfAvatar = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.avatar_default).
				showImageForEmptyUri(R.drawable.avatar_default).
				showImageOnFail(R.drawable.avatar_default)
				.cacheOnDisc()
				.build(); // 创建配置过得DisplayImageOption对象

		displayOptionsOfPic = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_pic)
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic).cacheOnDisc().build();

		displayPersonalBgFriend = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.home_bg_friend)
				.showImageForEmptyUri(R.drawable.home_bg_friend)
				.showImageOnFail(R.drawable.home_bg_friend).cacheOnDisc()
				.build();

		displayPersonalBgMe = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.home_bg_me)
				.showImageForEmptyUri(R.drawable.home_bg_me)
				.showImageOnFail(R.drawable.home_bg_me).cacheOnDisc().build();

		// Photos get no placeholder drawables, only disk caching.
		displayPhotoImages = new DisplayImageOptions.Builder().cacheOnDisc()
				.build();
		displayRecommendApp = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_pic)
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic).cacheOnDisc().build();

		// 缓存所有图片
		displayShowPic = new DisplayImageOptions.Builder().cacheOnDisc().build();

		// 照片墙 缓存所有图片
		displayShowPoster = new DisplayImageOptions.Builder().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.showposter)
				.showImageOnFail(R.drawable.showposter)
				.showImageForEmptyUri(R.drawable.showposter).build();
	}

	/**
	 * These instance getters read the static fields, so every App instance returns the options
	 * built by the first one.
	 */
	public DisplayImageOptions getDisplayPhotoImages() {
		return displayPhotoImages;
	}

	public DisplayImageOptions getDisplayOptionsOfAvatar() {
		return displayOptionsOfAvatar;
	}

	public DisplayImageOptions getDisplayPersonalBgFriend() {
		return displayPersonalBgFriend;
	}

	public DisplayImageOptions getDisplayPersonalBgMe() {
		return displayPersonalBgMe;
	}

	/**
	 * Callers can post work to the thread that ran onCreate.
	 */
	public Handler getHandler() {
		return handler;
	}

	public DisplayImageOptions getDisplayOptionsOfPic() {
		return displayOptionsOfPic;
	}

	public DisplayImageOptions getDisplayRecommendApp() {
		return displayRecommendApp;
	}

	public static DisplayImageOptions getDisplayShowPic() {
		return displayShowPic;
	}

	/**
	 * Replaces the options for every caller of getDisplayShowPic.
	 */
	public static void setDisplayShowPic(DisplayImageOptions displayShowpic) {
		App.displayShowPic = displayShowpic;
	}

}
