/*
 * Fetches the list of monthly ranking periods through TopManager and hands it to one listener.
 * onSuccess only parses the reply into the response field, and onFinish reads that field to call
 * the listener, so the two callbacks share state across the request.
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

public class RankSingerGetMonthTimeListTask {

  private BaseActivity myContext;
  /**
   * Parsed reply shared by onSuccess and onFinish. It stays null when no parse succeeds on this
   * instance.
   */
  private RankSingerGetTimeResponse response;

  /**
   * Handler in flight; calling getTimeList again cancels the previous one in onPreExecute.
   */
  private AsyncHttpResponseHandler mHttpResponseHandler;
  private OnRankSingerGetMonthTimeListener onRankSingerGetMonthTimeListener;

  /**
   * On success resultList is the response's list, which may itself be null. Otherwise the listener
   * gets false and null.
   */
  public interface OnRankSingerGetMonthTimeListener {
    void onRankSingerGetMonthTime(boolean isSuccess, List<RankSingerGetTime> resultList);
  }

  public RankSingerGetMonthTimeListTask(BaseActivity context) {
    myContext = context;
  }

  /**
   * May stay null, since each callback checks for it.
   */
  public void setOnRankSingerGetMonthTimeListener(OnRankSingerGetMonthTimeListener listener) {
    onRankSingerGetMonthTimeListener = listener;
  }

  public void getTimeList() {
    TopManager.SingerGetMonthTime(new AsyncHttpResponseHandler() {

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
        // The result is delivered in onFinish, which runs after onSuccess has parsed the reply. A
        // null response (request failure or parse error) or a status other than 1 reports false
        // with a null list. Status 0 also shows the message.
        if (response != null) {
          if (response.getStatus() == 1) {
            if (onRankSingerGetMonthTimeListener != null) {
              onRankSingerGetMonthTimeListener.onRankSingerGetMonthTime(true, response.getList());
            }
          } else if (response.getStatus() == 0) {
            myContext.showToast(response.getMessage());
          }
        }
        if (response == null || response.getStatus() != 1) {
          if (onRankSingerGetMonthTimeListener != null) {
            onRankSingerGetMonthTimeListener.onRankSingerGetMonthTime(false, null);
          }
        }
        super.onFinish();
      }

      @Override
      public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        try {
          response = JSON.parseObject(content, RankSingerGetTimeResponse.class);
        } catch (Exception e) {
          // On a parse error response is not reassigned, and only the format-error toast is shown
          // here.
          LogUtil.e(e);
          myContext.showToast(R.string.data_format_error);
        }
      }

      @Override
      public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // Shows a toast only; response is left unchanged.
        myContext.showToast(R.string.load_server_failure);
      }
    });
  }
}
