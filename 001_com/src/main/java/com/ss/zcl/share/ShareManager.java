/*
 * Builds and launches OnekeyShare sessions for sharing the app. Each entry point first sets the
 * static OnekeyShare.shareType, which ShareContentCustomizeDemo reads to pick per-platform texts,
 * then initializes ShareSDK, prepares images, fills a new OnekeyShare with text, links and images,
 * and installs a listener that handles WeChat, SMS and email clicks itself. The configured
 * instance is stored in Constants.onekeyShare, replacing any earlier one. showShareApp opens the
 * share GUI through ShareUtil.showShare, while showShare goes straight to one platform named by
 * the caller.
 */
package com.ss.zcl.share;

import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.model.net.ShareSucessSendCoinRequest;
import com.ss.zcl.util.ListenSongsSendCoinUtil;
import com.ss.zcl.util.ShareUtil;

import java.util.HashMap;

public class ShareManager {

    /**
     * 分享APP主页
     */
    public static void showShareApp(final BaseActivity baseActivity, final OnekeyShare.ShareType shareType, String content, final String link) {
        // Set before anything else because the customize callback and the WeChat handler below
        // read this static field, not the parameter.
        OnekeyShare.shareType = shareType;

        ShareSDK.initSDK(baseActivity);

        // Both the logo and the QR-code image are prepared here; showShare prepares only the logo.
        ShareUtil.prepareLogoImage();

        ShareUtil.prepareAppQRCodeImage();

        final OnekeyShare oks = new OnekeyShare();
        oks.setShareActivity(baseActivity);
        // Content and link are joined with no separator, e.g. "Sing " and "L" give "Sing L"; this
        // string becomes the GUI text, the comment, the APP SMS body and the email body.
        final String shareText = content + link;
        oks.setCustomItemClickListener(new OnekeyShare.ICustomItemClickListener() {
            @Override
            public void onWechatClicked(Platform plat, OnekeyShare share) {
                // Reads the static type at click time, which can differ from the captured
                // shareType if another call changed it meanwhile; for APP_FAMOUS the text drops
                // the link and the image path is set again.
                if (OnekeyShare.shareType.equals(OnekeyShare.ShareType.APP_FAMOUS)) {
                    share.setText(content);// 改变默认的分享文本内容
                    share.setImagePath(Constants.SHARE_IMAGE_PATH);// 改变默认分享的图片
                }
                // The clicked platform is mapped to this share's current data and passed to
                // share() as a single-entry map.
                HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
                shareData.put(plat, share.getData());
                share.share(shareData);

            }

            @Override
            public void onShare2ShortMessageClicked() {
                // Stays empty unless the type is APP_FAMOUS, where it becomes the famous-homepage
                // message formatted with the current Constants.uname, followed by the link.
                String text = "";
                if (shareType.equals(OnekeyShare.ShareType.APP_FAMOUS)) {
                    String uname = Constants.uname;
                    text = baseActivity.getString(R.string.share_famous_homepage_content_msg, uname);
                    text += link;
                }
                // ACTION_VIEW with the mms-sms type opens the messaging composer with no
                // recipient; a WORKS share gets no sms_body at all.
                Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW);
                mIntent.putExtra("address", "");
                /* 短信内容 */
                if (shareType.equals(OnekeyShare.ShareType.APP_FAMOUS)) {
                    mIntent.putExtra("sms_body", text);
                }
                /* 短信内容 */
                if (shareType.equals(OnekeyShare.ShareType.APP)) {
                    mIntent.putExtra("sms_body", shareText);
                }
                mIntent.setType("vnd.android-dir/mms-sms");
                baseActivity.startActivity(mIntent);
                //分享奖励
                ShareSucessSendCoinRequest request = new ShareSucessSendCoinRequest();
                request.setType("1");
                request.setOpusname("");
                new ListenSongsSendCoinUtil(baseActivity).shareSuccessSendCoin(request);
            }

            @Override
            public void onShare2EMailClicked() {
                // Unlike the SMS path, no reward request is sent; recipient and subject stay empty
                // and the user picks a mail client from a chooser.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                /* 内容 */
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                baseActivity.startActivity(Intent.createChooser(emailIntent,
                        baseActivity.getString(R.string.send_client)));
            }

        });

        // 分享时Notification的图标
        oks.setNotification(R.drawable.ic_launcher, baseActivity.getString(R.string.app_name));
        // address是接收人地址
        oks.setAddress(baseActivity.getString(R.string.square_share_address));
        // titleUrl是标题的链接
        oks.setTitleUrl(link);
        // text是分享文本
        oks.setText(shareText);
        // imagePath是图片的本地路径
        oks.setImagePath(Constants.SHARE_IMAGE_PATH);
        // url是分享的链接
        oks.setUrl(link);
        // comment是对这条分享的评论
        oks.setComment(shareText);
        // site是分享此内容的网站名称
        oks.setSite("示例工作室");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.songcircle.example");

        // 场地
        oks.setVenueName("北京");
        // 简介
        oks.setVenueDescription("这是一个很流行的K歌社区app,请赶快加入吧！！");
        // 应用名称
        oks.setAppName(baseActivity.getString(R.string.app_name));
        // 是否直接分享
        // true可以直接分享,false则是调用sdk自带的编辑分享状态
        oks.setSilent(false);

        // Stored before the GUI opens; each call replaces the previous instance.
        Constants.onekeyShare = oks;
        // 启动分享GUI
        ShareUtil.showShare(null, oks, baseActivity);
    }

    /**
     * 分享应用
     *
     */
    public static void showShareApp(final BaseActivity baseActivity) {
        // Uses the APP type with content and link from string resources, so the shared text is
        // share_app_content followed directly by share_link.
        String shareText = baseActivity.getString(R.string.share_app_content);
        String link = baseActivity.getString(R.string.share_link);
        showShareApp(baseActivity, OnekeyShare.ShareType.APP, shareText, link);
    }

    /**
     * 分享到指定平台
     *
     * @param baseActivity
     * @param silent
     * @param platformName
     */
    public static void showShare(final BaseActivity baseActivity,
                                 boolean silent, String platformName) {
        // Always APP here, so the customize callback applies its APP texts whatever was set
        // before.
        OnekeyShare.shareType = OnekeyShare.ShareType.APP;
        ShareSDK.initSDK(baseActivity);
        ShareUtil.prepareLogoImage();

        final OnekeyShare oks = new OnekeyShare();
        oks.setShareActivity(baseActivity);
        // Same content-plus-link string the resource-based showShareApp builds, used for text,
        // comment, SMS and email.
        final String shareText = baseActivity
                .getString(R.string.share_app_content) +
                baseActivity.getString(R.string.share_link);
        // Title is the app name with a fixed slogan on a second line.
        String shareTitle = baseActivity
                .getString(R.string.app_name) + "\n以歌交友 遇见知音";
        oks.setTitle(shareTitle);
        String fShareText = shareText;
        oks.setCustomItemClickListener(new OnekeyShare.ICustomItemClickListener() {

            @Override
            public void onWechatClicked(Platform plat, OnekeyShare share) {
                HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
                shareData.put(plat, share.getData());
                share.share(shareData);

            }

            @Override
            public void onShare2ShortMessageClicked() {
                //分享奖励
                ShareSucessSendCoinRequest request = new ShareSucessSendCoinRequest();
                // Both SMS and email paths here issue the reward request before starting the
                // intent, so it is already sent whatever the user then does.
                request.setType("1");
                request.setOpusname("");
                new ListenSongsSendCoinUtil(baseActivity).shareSuccessSendCoin(request);
                Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW);
                mIntent.putExtra("address", "");
                /* 短信内容 */
                mIntent.putExtra("sms_body", fShareText);
                mIntent.setType("vnd.android-dir/mms-sms");
                baseActivity.startActivity(mIntent);
            }

            @Override
            public void onShare2EMailClicked() {
                //分享奖励
                ShareSucessSendCoinRequest request = new ShareSucessSendCoinRequest();
                request.setType("1");
                request.setOpusname("");
                new ListenSongsSendCoinUtil(baseActivity).shareSuccessSendCoin(request);
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                /* 内容 */
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, fShareText);
                baseActivity.startActivity(Intent.createChooser(emailIntent,
                        baseActivity.getString(R.string.send_client)));
            }
        });
        // 分享时Notification的图标
        oks
                .setNotification(R.drawable.ic_launcher,
                        baseActivity
                                .getString(R.string.app_name));
        // address是接收人地址
        oks.setAddress(baseActivity
                .getString(R.string.square_share_address));
        // titleUrl是标题的链接
        oks.setTitleUrl(baseActivity.getString(R.string.share_link));
        // text是分享文本
        oks.setText(shareText);
        // imagePath是图片的本地路径
        oks.setImagePath(Constants.SHARE_IMAGE_PATH);
        // Looks up seven platforms in a fixed order; only the first entry's name is read below,
        // and both branches set image and app path to SHARE_IMAGE_PATH.
        Platform[] mPlatforms = new Platform[7];

        mPlatforms[0] = ShareSDK.getPlatform(baseActivity,
                Wechat.NAME);
        mPlatforms[1] = ShareSDK.getPlatform(baseActivity,
                WechatMoments.NAME);
        mPlatforms[2] = ShareSDK.getPlatform(baseActivity,
                QQ.NAME);
        mPlatforms[3] = ShareSDK.getPlatform(baseActivity,
                SinaWeibo.NAME);
        mPlatforms[4] = ShareSDK.getPlatform(baseActivity,
                TencentWeibo.NAME);
        mPlatforms[5] = ShareSDK.getPlatform(baseActivity,
                ShortMessage.NAME);
        mPlatforms[6] = ShareSDK.getPlatform(baseActivity,
                Email.NAME);
        // 只检查第一个平台
        if (mPlatforms.length > 0) {
            String platName = mPlatforms[0].getName();
            if (platName != null
                    && !platName.equals("")
                    && platName.equalsIgnoreCase("SohuMicroBlog")) {
                oks.setImagePath(Constants.SHARE_IMAGE_PATH);
                oks.setAppPath(Constants.SHARE_IMAGE_PATH);
            } else {
                oks.setImagePath(Constants.SHARE_IMAGE_PATH);
                oks.setAppPath(Constants.SHARE_IMAGE_PATH);
            }
        }
        // url是分享的链接
        oks.setUrl(baseActivity
                .getString(R.string.share_link));
        // comment是对这条分享的评论
        oks.setComment(shareText);
        // site是分享此内容的网站名称
        oks.setSite("示例工作室");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.songcircle.example");
        // 场地
        oks.setVenueName("北京");
        // 简介
        oks.setVenueDescription("这是一个很流行的K歌社区app,请赶快加入吧！！");
        // 应用名称
        oks.setAppName(baseActivity.getString(R.string.app_name));
        // 是否直接分享
        // true可以直接分享,false则是调用sdk自带的编辑分享状态
        oks.setSilent(false);

        // Resolves the caller's platform name; on null nothing is opened, yet the configured
        // instance is still stored below.
        Platform platForm = ShareSDK.getPlatform(baseActivity,
                platformName);
        if (platForm != null) {
            oks.setContext(baseActivity);
            // The activity is given to oks first, then the resolved platform and this instance go
            // to PlatformGridView.onPlatFormSelected.
            PlatformGridView.onPlatFormSelected(baseActivity, oks,
                    platForm, false, false);
            // All three callbacks are empty, so completion, errors and cancellation get no
            // reaction from this code.
            platForm.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int action, Throwable t) {
                }

                @Override
                public void onComplete(Platform platform, int action,
                                       HashMap<String, Object> res) {
                }

                @Override
                public void onCancel(Platform platform, int action) {
                }
            });
        }
        // Stored whether or not a platform was found, replacing any earlier instance.
        Constants.onekeyShare = oks;

    }
}
