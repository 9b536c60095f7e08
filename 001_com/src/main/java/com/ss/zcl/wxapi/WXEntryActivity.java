/*
 * Activity that receives WeChat callbacks through the ShareSDK WechatHandlerActivity base. A
 * request from WeChat only shows a toast, while a show-message callback reports a finished share
 * by sending a coin-reward request built from the share state kept in Constants.onekeyShare and
 * OnekeyShare.shareType.
 */
package com.ss.zcl.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.ss.zcl.App;
import com.ss.zcl.Constants;
import com.ss.zcl.model.net.ShareSucessSendCoinRequest;
import com.ss.zcl.share.OnekeyShare;
import com.ss.zcl.share.ShareContentCustomizeDemo;
import com.ss.zcl.util.ListenSongsSendCoinUtil;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Toast.makeText(App.getCurrentApp(), "app share wx onGetMessageFromWXReq", Toast.LENGTH_SHORT).show();
    }

    /**
     * 微信分享成功回调
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {

        // Nothing is sent unless a share is held in Constants.onekeyShare. App shares send type
        // "1" with the share's flag as the name, left empty when the flag is empty; other shares
        // send type "2" with the customised work name and the song id.
        if (Constants.onekeyShare != null) {
            if (OnekeyShare.shareType.equals(OnekeyShare.ShareType.APP)) {
                String flag = Constants.onekeyShare.getFlag();
                String sid = "";
                if(!flag.equals("")){
                    if (!flag.equals("")) {
                        sid = flag;
                    }
                }
                ShareSucessSendCoinRequest mIntent = new ShareSucessSendCoinRequest();
                mIntent.setType("1");
                mIntent.setOpusname(sid);
                ListenSongsSendCoinUtil listen = new ListenSongsSendCoinUtil(App.getCurrentApp());
                listen.shareSuccessSendCoin(mIntent);
            } else {
                ShareSucessSendCoinRequest mIntent = new ShareSucessSendCoinRequest();
                mIntent.setType("2");
                mIntent.setOpusname(ShareContentCustomizeDemo.opusname);
                mIntent.setOpusid(Constants.onekeyShare.getSong().getId());
                ListenSongsSendCoinUtil listen = new ListenSongsSendCoinUtil(App.getCurrentApp());
                listen.shareSuccessSendCoin(mIntent);
            }
        }
    }
}
