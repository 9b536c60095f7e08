package com.ss.zcl.activity;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.ContactBookManager;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.ContactBookGuanZhuRequest;

import totem.util.LogUtil;

/**
 * Follows the contact's user (from the phone book). The listener hears of every outcome with the row's position: isSuccess false and status
 * -1 when the reply could not be had or read, otherwise the server's status (1 = done); a
 * refusal's message is shown.
 */
public class ContactBookFromPhoneGuanZhuTask {

	private BaseActivity activity;
	private OnContactBookFromPhoneGuanZhuListener listener;

	public ContactBookFromPhoneGuanZhuTask(BaseActivity activity) {
		this.activity = activity;
	}

	public void setOnContactBookFromPhoneGuanZhuListener(OnContactBookFromPhoneGuanZhuListener listener) {
		this.listener = listener;
	}

	public void guanzhu(String uid, final int position) {
		ContactBookGuanZhuRequest request = new ContactBookGuanZhuRequest();
		request.setToid(uid);
		request.setFromcontact("1");
		ContactBookManager.guanZhuFriend(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				activity.showLoading(R.string.loading);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				activity.hideLoading();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				BaseResponse response;
				try {
					response = JSON.parseObject(content, BaseResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					activity.showToast(R.string.data_format_error);
					notifyListener(false, -1, position);
					return;
				}
				if (response == null) {
					activity.showToast(R.string.data_format_error);
					notifyListener(false, -1, position);
					return;
				}
				if (!response.isSuccess()) {
					activity.showToast(response.getMessage());
				}
				notifyListener(response.isSuccess(), response.getStatus(), position);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				activity.showToast(R.string.load_server_failure);
				notifyListener(false, -1, position);
			}
		});
	}

	private void notifyListener(boolean isSuccess, int status, int position) {
		if (listener != null) {
			listener.OnContactBookFromPhoneGuanZhu(isSuccess, status, position);
		}
	}

	public interface OnContactBookFromPhoneGuanZhuListener {
		void OnContactBookFromPhoneGuanZhu(boolean isSuccess, int status, int position);
	}
}
