/*
 * Sends a follow request for one user id and tells a listener which list position it was for.
 * GuanZhu builds a RankSingerGuanZhuRequest with the id as toid and posts it through
 * TopManager.SingerGuanZhu. The position is captured by the handler and handed back unchanged, so
 * the caller can update that row. mHttpResponseHandler holds the request in flight, and a new call
 * runs cancle on the previous handler before replacing it.
 */
package com.ss.zcl.activity;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.net.RankSingerGuanZhuRequest;
import com.ss.zcl.model.net.RankSingerGuanZhuResponse;

import totem.util.LogUtil;

public class RankSingerGuanZhuTask {
    private AsyncHttpResponseHandler mHttpResponseHandler;
    private OnRankSingerGuanZhuListener onRankSingerGuanZhuListener;
    private BaseActivity myContext;

    public RankSingerGuanZhuTask(BaseActivity context) {
        myContext = context;
    }

    /**
     * position is the value passed to GuanZhu; it is not read from the reply.
     */
    public interface OnRankSingerGuanZhuListener {
        void onRankSingerGuanZhu(boolean status,int position);
    }

    public void setOnRankSingerGuanZhuListener(OnRankSingerGuanZhuListener onRankSingerGuanZhuListener) {
        this.onRankSingerGuanZhuListener = onRankSingerGuanZhuListener;
    }

    /**
     * position is final so the anonymous handler can still read it when the reply arrives.
     */
    public void GuanZhu(String id,final int position) {
        RankSingerGuanZhuRequest request=new RankSingerGuanZhuRequest();
        request.setToid(id);
        TopManager.SingerGuanZhu(request,new AsyncHttpResponseHandler() {
            @Override
            protected void onPreExecute() {
                if (mHttpResponseHandler != null) {
                    mHttpResponseHandler.cancle();
                }
                mHttpResponseHandler = this;
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                mHttpResponseHandler = this;
                super.onStart();
            }

            @Override
            public void onFinish() {
                mHttpResponseHandler = null;
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                RankSingerGuanZhuResponse response;

                try {
                    response = JSON.parseObject(content, RankSingerGuanZhuResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    myContext.showToast(R.string.data_format_error);
                    return;
                }
                // A null parse result is reported as a format error instead of reaching getStatus.
                if (response == null) {
                    myContext.showToast(R.string.data_format_error);
                    return;
                }

                // Status 1 shows the followed toast and calls the listener with true, and status 0
                // only shows a toast. Other statuses do nothing, and no path calls the listener
                // with false.
                if (response.getStatus() == 1) {
                    myContext.showToast(R.string.ranking_singer_guanzhued);
                    if(onRankSingerGuanZhuListener!=null){
                        onRankSingerGuanZhuListener.onRankSingerGuanZhu(true,position);
                    }
                } else if (response.getStatus() == 0) {
                    myContext.showToast(R.string.ranking_singer_guanzhu_not);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Network failure only toasts; the listener is not told.
                super.onFailure(error, content);
                myContext.showToast(R.string.load_server_failure);
            }
        });
    }
}
