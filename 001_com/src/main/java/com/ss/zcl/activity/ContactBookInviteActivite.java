package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.ContactBookManager;
import com.ss.zcl.model.CBFromPhone;
import com.ss.zcl.model.net.ContactBookInviteRequest;
import com.ss.zcl.model.net.ContactBookInviteResponse;

import totem.util.LogUtil;

/**
 * Inviting a phone contact who has not joined (extras "cbFromPhone": the contact, "tag": its row).
 * The invite goes to the server ("invite"); once it is sent the screen closes with result 2,
 * "tag" and "isInvite" true, and the contact list marks the row invited.
 */
public class ContactBookInviteActivite extends BaseActivity {

	public static final int RESULT_INVITE = 2;

	private CBFromPhone mContact;
	private int mTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contact_book_invite);
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		mContact = (CBFromPhone) bundle.getSerializable("cbFromPhone");
		mTag = bundle.getInt("tag", 0);

		nvSetTitle(R.string.contact_book_add_invitation);
		String name = !TextUtils.isEmpty(mContact.getPhoneName()) ? mContact.getPhoneName() : mContact.getNick();
		((TextView) findViewById(R.id.tv_name)).setText(name);
		((TextView) findViewById(R.id.tv_phone)).setText(mContact.getTel());
		View btnInvite = findViewById(R.id.btn_invite);
		if ("1".equals(mContact.getInvited())) {
			btnInvite.setEnabled(false);
			((TextView) btnInvite).setText("已邀请");
		}
		btnInvite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invite();
			}
		});
	}

	private void invite() {
		ContactBookInviteRequest request = new ContactBookInviteRequest();
		request.setTel(mContact.getTel());
		ContactBookManager.inviteFriend(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.loading);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				ContactBookInviteResponse response;
				try {
					response = JSON.parseObject(content, ContactBookInviteResponse.class);
				} catch (Exception e) {
					LogUtil.w(e);
					showToast(R.string.data_format_error);
					return;
				}
				if (response.isSuccess()) {
					showToast("邀请已发送");
					Intent data = new Intent();
					data.putExtra("tag", mTag);
					data.putExtra("isInvite", true);
					setResult(RESULT_INVITE, data);
					finish();
				} else {
					showToast(response.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(R.string.load_server_failure);
			}
		});
	}
}
