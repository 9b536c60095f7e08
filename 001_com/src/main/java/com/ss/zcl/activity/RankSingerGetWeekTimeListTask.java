/*
 * Fetches the week ranking time list and reports the outcome to a listener. It uses the same
 * request call, TopManager.SingerGetTime, as the plain time-list task. Here onSuccess only parses
 * the reply into the response field, and onFinish does all reporting, so the listener also hears
 * of failures. mHttpResponseHandler holds the request in flight, and a new getTimeList runs cancle
 * on the previous handler first. The response field outlives each request and is shared by every
 * call on one task.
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

public class RankSingerGetWeekTimeListTask {
    private AsyncHttpResponseHandler mHttpResponseHandler;
    private OnRankSingerGetWeekTimeListener onRankSingerGetWeekTimeListener;
    /**
     * Last parsed reply. A failed parse leaves the earlier value in place, and onFinish of a later
     * request reads it again.
     */
    private RankSingerGetTimeResponse response;
    private BaseActivity myContext;

    public RankSingerGetWeekTimeListTask(BaseActivity context) {
        myContext = context;
    }

    public interface OnRankSingerGetWeekTimeListener {
        void onRankSingerGetWeekTime(boolean status, List<RankSingerGetTime> list);
    }

    public void setOnRankSingerGetWeekTimeListener(OnRankSingerGetWeekTimeListener onRankSingerGetWeekTimeListener) {
        this.onRankSingerGetWeekTimeListener = onRankSingerGetWeekTimeListener;
    }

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

            // Outcomes by case: status 1 gives one listener call with true and the list. Status 0
            // shows the message and then calls the listener with false. Any other status calls it
            // with false and shows no toast.
            @Override
            public void onFinish() {
                mHttpResponseHandler = null;
                // Null only while no reply has parsed on this task. Then, or on a status other than
                // 1, the listener gets false and a null list.
                if(response!=null){
                    // Status 1 sends the list to the listener and status 0 shows the server
                    // message.
                    if (response.getStatus() == 1) {
                        if (onRankSingerGetWeekTimeListener != null) {
                            onRankSingerGetWeekTimeListener.onRankSingerGetWeekTime(true,response.getList());
                        }
                    } else if (response.getStatus() == 0) {
                        myContext.showToast(response.getMessage());
                    }
                }
                if (response == null || response.getStatus() != 1) {
                    if (onRankSingerGetWeekTimeListener != null) {
                        onRankSingerGetWeekTimeListener.onRankSingerGetWeekTime(false,null);
                    }
                }
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                // A parse exception is logged and toasted, but the field is not cleared, so
                // onFinish reports on whatever the field then holds.
                try {
                    response = JSON.parseObject(content, RankSingerGetTimeResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    myContext.showToast(R.string.data_format_error);
                    return;
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Only a toast is shown here; all listener reporting stays in onFinish, which
                // looks at the response field rather than at this failure.
                super.onFailure(error, content);
                myContext.showToast(R.string.load_server_failure);
            }
        });
    }


}
