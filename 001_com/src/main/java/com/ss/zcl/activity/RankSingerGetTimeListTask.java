/*
 * Fetches a list of ranking time entries from the server and hands it to a listener set by the
 * calling screen. getTimeList sends the request through TopManager.SingerGetTime with an anonymous
 * handler. mHttpResponseHandler holds the handler of the request in flight, so a new call first
 * runs cancle on the previous handler and then takes its place. Errors are shown as toasts through
 * the BaseActivity given to the constructor.
 */
package com.ss.zcl.activity;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.TopManager;
import com.ss.zcl.model.RankSingerGetTime;
import com.ss.zcl.model.net.RankSingerGetTimeResponse;

import java.util.List;

import totem.util.LogUtil;

public class RankSingerGetTimeListTask {
    /**
     * Handler of the request in flight, set in onPreExecute and onStart and back to null once
     * onFinish runs.
     */
    private AsyncHttpResponseHandler mHttpResponseHandler;
    private OnRankSingerGetTimeListener onRankSingerGetTimeListener;
    private BaseActivity myContext;

    public RankSingerGetTimeListTask(BaseActivity context) {
        myContext = context;
    }

    /**
     * In this task the listener is only ever called with true and the parsed list; no path calls
     * it with false.
     */
    public interface OnRankSingerGetTimeListener {
        void onRankSingerGetTime(boolean status, List<RankSingerGetTime> list);
    }

    public void setOnRankSingerGetTimeListener(OnRankSingerGetTimeListener onRankSingerGetTimeListener) {
        this.onRankSingerGetTimeListener = onRankSingerGetTimeListener;
    }

    /**
     * A reply with status 1 reaches the listener, and status 0 shows the server message. Any other
     * status, a parse exception or a null parse ends with no listener call.
     */
    public void getTimeList() {
        TopManager.SingerGetTime(new AsyncHttpResponseHandler() {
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
                RankSingerGetTimeResponse response;
                try {
                    response = JSON.parseObject(content, RankSingerGetTimeResponse.class);

                } catch (Exception e) {
                    LogUtil.e(e);
                    myContext.showToast(R.string.data_format_error);
                    return;
                }
                // A null parse result is treated as bad data, not passed on, so getStatus below
                // cannot throw on it.
                if (response == null) {
                    myContext.showToast(R.string.data_format_error);
                    return;
                }
                if (response.getStatus() == 1) {
                    if (onRankSingerGetTimeListener != null) {
                        onRankSingerGetTimeListener.onRankSingerGetTime(true,response.getList());
                    }
                } else if (response.getStatus() == 0) {
                    myContext.showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                myContext.showToast(R.string.load_server_failure);
            }
        });
    }


}
