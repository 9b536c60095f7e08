/*
 * Central static state for the app: fixed limits, on-storage directory paths, server addresses,
 * screen scale factors and the logged-in user's identity. Loading the class runs the static block,
 * which reads the server addresses from system properties and creates the working directories,
 * each with a .nomedia marker. InitValue fills the screen fields and loads the user from the
 * USER_INFO file. logout blanks and rewrites that file, clears related preferences and chat state,
 * then reloads, so hasLogin turns false. The picture and photo lists are held here so screens can
 * share them.
 */
package com.ss.zcl;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.ss.zcl.activity.SongsSingerCategoryDetailActivity;
import com.ss.zcl.model.PicInfo;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.FamoutMirrorListResponse;
import com.ss.zcl.service.ChatService;
import com.ss.zcl.share.OnekeyShare;
import com.ss.zcl.util.chat.ChatNotificationManager;
import com.ss.zcl.widget.AdDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import totem.util.FileUtil;
import totem.util.LogUtil;

public class Constants {

    public static final String                MARKET_ID   = "8";
    public static final int                   MAX_PIC_WIDTH = 640;
    public static final int                   MAX_PIC_HEIGHT = 640;

    public static final int SEX_MALE = 1; // 男
    public static final int SEX_FEMALE = 2; // 女

    /**
     * Reference layout size that all scale factors divide by, and the fallback used when the
     * display reports a zero dimension.
     */
    public static final int BASE_SCREEN_WIDTH = 640;
    public static final int BASE_SCREEN_HEIGHT = 960;
    public static int screenWidth; // 运行时屏幕宽
    public static int screenHeight; // 运行时屏幕高
    public static float screenWidthScale; // 屏幕尺寸与基础宽度的倍数
    public static float screenHeightScale; // 屏幕尺寸与基础高度的倍数
    public static float screenScale; // 缺省图片比例

    public static class BroadcastReceiverFilters {
        public static String PAUSE_ALL_MUSIC = "com.ss.zcl.pause_all_music";
    }

    /**
     * Every path is built once, when this nested class is first touched, from external storage
     * plus an app-name string resource, so App.getCurrentApp() must already be usable at that
     * moment. Each path ends with a separator so file names can be appended directly.
     */
    public static class Directorys {
        public static String SDCARD = Environment.getExternalStorageDirectory().toString();
        public static final String ROOT = SDCARD + File.separator + App.getCurrentApp().getString(R.string.app_name_directory_name)
                + File.separator;
        public static final String TEMP = ROOT + "temp" + File.separator;
        public static final String CACHE = ROOT + "cache" + File.separator;
        public static final String SONGS = ROOT + "songs" + File.separator;
        public static final String SHOW_PIC = ROOT + "posters" + File.separator;
        public static final String SONGS_YUAN = SONGS + "original" + File.separator;
        public static final String SONGS_BAN = SONGS + "accompany" + File.separator;
        public static final String LRC = ROOT + "lrc" + File.separator;
        public static final String LRC_TEMP = LRC + "temp" + File.separator;
        /**
         * The chat directories start with a dot, which hides them from plain directory listings.
         */
        public static final String CHAT = ROOT + ".chat" + File.separator;
        public static final String CHAT_IMAGE = CHAT + ".image" + File.separator;
        public static final String CHAT_VOICE = CHAT + ".voice" + File.separator;
        public static final String DOWNLOAD_APP = ROOT + "app" + File.separator;
        public static final String PHOTO_ALBUM = ROOT + "album" + File.separator;
    }

    public static class NotificationIds {
        public static final int PUSH_MESSAGES = 0;
        public static final int APP_LONG_TIME_UNUSE_TIP = 1;
        public static final int CHAT_MESSAGES = 2;
    }

    public static class FileName {
        public static final String USER_INFO = "user_info";
        public static final String BANK_INFO = "bank_info";
        public static final String SONG_LISTEN_RECORD = "song_listen_record"; // 歌曲试听记录
    }

    public static class Config {
        public static final boolean DEBUG_MODE = false;
        public static final boolean FORMAL_SERVER_MODE = true;
    }

    public static class Default {
        public static final boolean SHOW_PUSH_SHOW_NOTIFICATION = true;
        public static final boolean IS_SHAKE_SONGS_ON = true;
    }

    public static class Url {
        public static String OPEN_FIRE_SERVER = "";
        public static String API_BASE_URL = "";

        public static final String API_WEB_PAY_SOURCESS = "http://api.ringtone-service.example/zcl/php/alipaywap/call_back_url.php";
    }

    // 数据
    public static String uid = "";
    /**
     * Copied out of userInfo by initUserInfo and reset to empty strings when no saved user exists.
     */
    public static String ofusername;
    public static String ofuserpasswd;
    public static UserInfo userInfo;
    public static String userAccount;
    private static List<FamoutMirrorListResponse.Photo> mPhoto;  // 名镜

    private Constants() {
    }

    // 设置服务器地址并创建所有目录
    static {
        // Either value can be overridden by a JVM system property, and the given default is used
        // when the property is absent. Both are set before the directories are created.
        Url.API_BASE_URL = System.getProperty("zcl.api_base_url", "http://api.ringtone-service.example/zcl/php/index.php/");   // 生产环境
        Url.OPEN_FIRE_SERVER = System.getProperty("zcl.open_fire_server", "203.0.113.30");

        // This first access to Directorys is what triggers its path initialisation.
        makeDirectoriesIngoreMedia();
    }

    /**
     * Logged in means uid is non-empty, and uid is only ever set by initUserInfo and logout.
     */
    public static boolean hasLogin() {
        return !TextUtils.isEmpty(uid);
    }

    /**
     * Screen metrics are read first, then the stored user is loaded. Both can be called again
     * separately.
     */
    public static void InitValue(Context context) {
        initScreenSize(context);
        initUserInfo();
    }

    /**
     * Requires userInfo to be non-null, since its setters are called without a check.
     */
    public static void logout() {
        PreferencesManager pref = App.getPreferenceManager();
        uid = "";
        userInfo.setId("");
        userInfo.setOfusername("");
        userInfo.setOfuserpasswd("");
        // The blanked user is saved before initUserInfo at the end runs, so the reload reads an
        // empty id and leaves uid as "".
        FileUtil.writeFile(App.getCurrentApp(), Constants.FileName.USER_INFO, JSON.toJSONString(userInfo));

        pref.setUserAccount(null);
        pref.setLuckCoinReceivedLastTime(null);
        pref.setMsgLoadTime(0L);

        AdDisplayer.clearUserInfo(App.getCurrentApp());

        ChatService.logout(App.getCurrentApp());
        initUserInfo();
        ChatNotificationManager.getInstance().clearNotification();
    }

    public static void initUserInfo() {
        PreferencesManager pref = App.getPreferenceManager();
        // An empty or missing file takes the else branch, which clears every identity field and
        // sets userInfo to null.
        String userInfoText = FileUtil.readFile(App.getCurrentApp(), Constants.FileName.USER_INFO);
        if (!TextUtils.isEmpty(userInfoText)) {
            userInfo = JSON.parseObject(userInfoText, UserInfo.class);
            uid = userInfo.getId();
            ofusername = userInfo.getOfusername();
            ofuserpasswd = userInfo.getOfuserpasswd();
        } else {
            userInfo = null;
            uid = "";
            ofusername = "";
            ofuserpasswd = "";
        }

        userAccount = pref.getUserAccount(null);
    }

    public static void initScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Constants.screenWidth = dm.widthPixels;
        Constants.screenHeight = dm.heightPixels;

        // The zero fallback keeps the divisions below from producing infinity or NaN.
        if (Constants.screenWidth == 0) Constants.screenWidth = BASE_SCREEN_WIDTH;
        if (Constants.screenHeight == 0) Constants.screenHeight = BASE_SCREEN_HEIGHT;

        LogUtil.d("screenWidth = " + Constants.screenWidth);
        LogUtil.d("screenHeight = " + Constants.screenHeight);

        // Uses the width ratio on screens narrower than the reference 2:3 shape, and the height
        // ratio otherwise. For example, 720x1280 gives 0.5625 < 0.667, so screenScale = 720/640 =
        // 1.125. 1080x1440 gives 0.75, so screenScale = 1440/960 = 1.5.
        if (Constants.screenWidth * 1.0f / Constants.screenHeight < 2f / 3f)
            Constants.screenScale = Constants.screenWidth * 1.0f / BASE_SCREEN_WIDTH;
        else Constants.screenScale = Constants.screenHeight * 1.0f / BASE_SCREEN_HEIGHT;

        // The per-axis scales are always computed, whichever axis screenScale used. For 720x1280
        // they are 1.125 and about 1.333.
        Constants.screenWidthScale = Constants.screenWidth * 1.0f / BASE_SCREEN_WIDTH;
        Constants.screenHeightScale = Constants.screenHeight * 1.0f / BASE_SCREEN_HEIGHT;
    }

    /**
     * mkdirs also creates the parent directories (SONGS, CHAT, ROOT). LRC, LRC_TEMP and
     * DOWNLOAD_APP are not created here.
     */
    public static void makeDirectoriesIngoreMedia() {
        makeDirectoryIngoreMedia(Directorys.TEMP);
        makeDirectoryIngoreMedia(Directorys.CACHE);
        makeDirectoryIngoreMedia(Directorys.SONGS_YUAN);
        makeDirectoryIngoreMedia(Directorys.SONGS_BAN);
        makeDirectoryIngoreMedia(Directorys.CHAT);
        makeDirectoryIngoreMedia(Directorys.CHAT_IMAGE);
        makeDirectoryIngoreMedia(Directorys.CHAT_VOICE);
        makeDirectoryIngoreMedia(Directorys.PHOTO_ALBUM);
        makeDirectoryIngoreMedia(Directorys.SHOW_PIC);
    }

    /**
     * 创建被忽略的目录
     *
     * @param dirName 目录名称。目录下需要有一个 .nomedia 文件
     */
    public static void makeDirectoryIngoreMedia(String dirName) {
        // An existing .nomedia file is taken to mean the directory exists, so nothing further is
        // done.
        File file = new File(dirName + File.separator + ".nomedia");
        if (!file.exists()) {
            File dir = new File(dirName);
            // The result of mkdirs is not checked. If it fails, createNewFile throws and the
            // exception is only logged.
            dir.mkdirs();

            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtil.w(e);
            }
        }
    }

    /**
     * 清除缓存数据
     */
    public static void cleanMemoryCachedData() {
        // Clears the static singer list kept by that activity.
        SongsSingerCategoryDetailActivity.cachedSingers.clear();
    }

    /**
     * Both share-image paths live under CACHE, so they depend on Directorys being initialised.
     */
    public static final String SHARE_IMAGE_PATH = Directorys.CACHE + "share_logo.jpg";
    public static final String SHARE_APP_QRCODE_IMAGE_PATH = Directorys.CACHE + "share_logo_qrcode.jpg";

    public static OnekeyShare onekeyShare;

    public static String nick = null;
    public static String mush = null;
    public static String text = null;
    public static String uname = null;
    public static boolean advertisement = false;
    public static String poster = "";

    /**
     * Lies under the system download cache, not under the app's ROOT directory.
     */
    public static final String CACHE_IMG_PATH = Environment.getDownloadCacheDirectory() + "/img";

    private static List<PicInfo> mList;

    /**
     * Builds a fresh list and skips null entries and entries with a null picture. For example, [a,
     * null, b with a null pic] becomes [a]. A null argument throws during iteration.
     */
    public static void setPicInfos(List<PicInfo> list) {
        List<PicInfo> list1 = new ArrayList<PicInfo>();
        for (PicInfo item : list) {
            if (item == null || item.getPic() == null) continue;
            list1.add(item);
        }
        mList = list1;
    }

    /**
     * Returns null until setPicInfos has been called.
     */
    public static List<PicInfo> getPicInfos() {
        return mList;
    }

    /**
     * Stores the caller's list as-is, without copying or filtering.
     */
    public static void setPhoto(List<FamoutMirrorListResponse.Photo> list) {
        mPhoto = list;
    }

    public static List<FamoutMirrorListResponse.Photo> getPhoto() {
        return mPhoto;
    }
}
