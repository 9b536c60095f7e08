/*
 * Fills in per-platform share titles and texts just before ShareSDK sends a share. onShare picks a
 * branch by the platform's name, then by the static OnekeyShare.shareType (APP, WORKS or
 * APP_FAMOUS), and casts the params to that platform's ShareParams before writing to them. The
 * public static fields are shared state: nick, opusname and famousName are read into texts, while
 * weichatShareImagePath is only written here. A platform or type with no matching case leaves the
 * params as they arrived.
 */
package com.ss.zcl.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ss.zcl.Constants;
import com.ss.zcl.activity.SongsPlayActivity;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
    public static String id;
    /**
     * Read only by the Renren WORKS text.
     */
    public static String opusname;
    /**
     * Set to the QR-code image path by the APP cases of WechatMoments, TencentWeibo and SinaWeibo
     * and by the WORKS cases of both Weibo platforms.
     */
    public static String weichatShareImagePath;
    public static String nick;
    /**
     * Starts empty, so an unset name gives "快来和零距离接触吧！" rather than text containing null.
     */
    public static String famousName = "";

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        // Three-line promo text used by the APP case of WechatMoments, Wechat, Renren and QQ.
        String mm = new StringBuilder()
                .append("在这里会赚到钱;\n")
                .append("在这里都会唱歌;\n")
                .append("在这里能成明星;\n快和歌友一起唱！")
                .toString();

        // 根据不同的平台区分不同的分享文案
        if ("WechatMoments".equals(platform.getName())) {
            // WechatMoments and Wechat match the name case-sensitively, the others ignore case;
            // each cast assumes the params belong to the named platform and throws
            // ClassCastException otherwise.
            WechatMoments.ShareParams sp = (WechatMoments.ShareParams) paramsToShare;
            switch (OnekeyShare.shareType) {
                case APP:
                    sp.title = "歌友圈\n会赚钱的K歌神器";
                    sp.text = mm;
                    weichatShareImagePath = Constants.SHARE_APP_QRCODE_IMAGE_PATH;
                    break;
                case WORKS:
                    // Only the share type changes; title and text keep the caller's values.
                    sp.shareType = Platform.SHARE_MUSIC;
                    break;
                case APP_FAMOUS:
                    // With famousName "X" the title is "歌友圈\n快来和X零距离接触吧！" and the text is the same
                    // sentence without the first line.
                    sp.title = "歌友圈\n"+"快来和" + famousName + "零距离接触吧！";
                    sp.text = "快来和" + famousName + "零距离接触吧！";
                    break;
                default:
                    break;
            }
        } else if ("Wechat".equals(platform.getName())) {
            Wechat.ShareParams sp = (Wechat.ShareParams) paramsToShare;
            switch (OnekeyShare.shareType) {
                case APP:
                    sp.title = "歌友圈\n会赚钱的K歌神器";
                    sp.text = mm;
                    break;
                case WORKS:
                    sp.shareType = Platform.SHARE_MUSIC;
                    sp.text = nick;
                    break;
                case APP_FAMOUS:
                    sp.title = "歌友圈";
                    sp.text = "快来和" + famousName + "零距离接触吧！";
                    break;
                default:
                    break;
            }
        } else if ("Renren".equalsIgnoreCase(platform.getName())) {
            Renren.ShareParams sp = (Renren.ShareParams) paramsToShare;
            switch (OnekeyShare.shareType) {
                case APP:
                    sp.title = "歌友圈-\n会赚钱的铃声歌友圈";
                    sp.text = mm;
                    break;
                case WORKS:
                    // The left operand is already a String, so '\n' is appended as a character:
                    // opusname "A" and nick "B" give "A\nB", and a null field appears as the word
                    // null.
                    sp.text = opusname + '\n' + nick;
                    break;
                case APP_FAMOUS:
                    sp.title = "歌友圈-\n实现与名人零距离接触";
                    break;
                default:
                    break;
            }
        } else if ("QQ".equalsIgnoreCase(platform.getName())) {
            QQ.ShareParams sp = (QQ.ShareParams) paramsToShare;
            // QQ has no WORKS case, so work shares reach QQ with unchanged params.
            switch (OnekeyShare.shareType) {
                case APP:
                    sp.title = "歌友圈\n会赚钱的K歌神器";
                    sp.text = mm;
                    break;
                case APP_FAMOUS:
                    sp.title = "歌友圈";
                    sp.text = "快来和" + famousName + "零距离接触吧！";
                    break;
                default:
                    break;
            }

        } else if ("TencentWeibo".equalsIgnoreCase(platform.getName())) {
            TencentWeibo.ShareParams sp = (TencentWeibo.ShareParams) paramsToShare;
            switch (OnekeyShare.shareType) {
                // The APP case changes no params here, only the shared image path field.
                case APP:
                    weichatShareImagePath = Constants.SHARE_APP_QRCODE_IMAGE_PATH;
                    break;
                case WORKS:
                    // Reads the song from SongsPlayActivity.mSong at share time: nick "A", name
                    // "B" and id 7 give "快来听听:A在“歌友圈”上演唱歌曲\n《B》\n链接:" plus the play link ending in
                    // 7.
                    sp.text = "快来听听:" + SongsPlayActivity.mSong.getNick() + "在“歌友圈”上演唱歌曲\n《" + SongsPlayActivity.mSong.getName() + "》\n链接:http://www.songcircle.example/Interface/play/id/" + SongsPlayActivity.mSong.getId();
                    weichatShareImagePath = Constants.SHARE_APP_QRCODE_IMAGE_PATH;

                    break;
                default:
                    break;
            }
        } else if ("SinaWeibo".equalsIgnoreCase(platform.getName())) {
            SinaWeibo.ShareParams sp = (SinaWeibo.ShareParams) paramsToShare;
            switch (OnekeyShare.shareType) {
                case APP:
                   weichatShareImagePath = Constants.SHARE_APP_QRCODE_IMAGE_PATH;
                    break;
                case WORKS:
                    sp.text ="快来听听:" + SongsPlayActivity.mSong.getNick() + "在“歌友圈”上演唱歌曲\n《" + SongsPlayActivity.mSong.getName() + "》\n链接:http://www.songcircle.example/Interface/play/id/" + SongsPlayActivity.mSong.getId();
                    weichatShareImagePath = Constants.SHARE_APP_QRCODE_IMAGE_PATH;

                    break;
                default:
                    break;
            }
        }
    }
}
