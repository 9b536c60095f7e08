/*
 * Lets the user spend their balance on membership months, either for themselves or for another
 * account found by an 11-digit phone number. Each edit of the phone field clears the chosen
 * recipient. It then either fills the recipient from Constants when the number is the user's own,
 * or starts a lookup that sets mToUserData and the nickname label. The confirm button submits only
 * once a recipient is set and the month count is nonzero. Account figures come from the base
 * class's mAccountInfo and are redrawn in onStart and on each setAccountInfo call. Each request
 * handler records itself in a field when it starts and clears it when it finishes, so a newer
 * request or onDestroy can cancel it.
 */
package com.ss.zcl.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.GoodsListActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.activity.ZhaocaiAccountActivity;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.AccountInfo;
import com.ss.zcl.model.PhoneUser;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.ExchangeMemberRequest;
import com.ss.zcl.model.net.GetUserRequest;
import com.ss.zcl.model.net.GetUserResponse;
import com.ss.zcl.util.AmountStyleUtil;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.DateUtil;

import totem.util.LogUtil;

/**
 * 内购会员
 */
public class ExchangeMemberFragment extends BaseAccountInfoFragment {

    /**
     * Handler of the phone lookup now running. It is set in its onStart, cleared in onFinish, and
     * cancelled by the phone watcher before each new lookup.
     */
    private AsyncHttpResponseHandler mGetUserHandler;
    /**
     * Handler of the membership exchange now running, tracked the same way as mGetUserHandler.
     */
    private AsyncHttpResponseHandler mHandler;
    /**
     * Host activity when it is a BaseActivity, otherwise null, which is why every toast below
     * checks it first.
     */
    private BaseActivity mBaseActivity;
    /**
     * Recipient of the exchange. It stays null until the typed number resolves and is reset to
     * null on every edit of the phone field.
     */
    private PhoneUser mToUserData;
    /**
     * Label for the recipient's nickname, the search progress text, or the server's error message.
     */
    private TextView mTostUser;
    private TextView mCashNum;
    private TextView mCoinCount;
    private TextView mHatCount;
    private TextView mExchangedCash;
    private EditText mMemberNum;
    private EditText mPrepaidAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_member, null);
        mPrepaidAccount = ((EditText) view.findViewById(R.id.tv_prepaid_account));
        mTostUser = ((TextView) view.findViewById(R.id.tost_user));
        mPrepaidAccount.addTextChangedListener(textWatcher);

        mHatCount = ((TextView) view.findViewById(R.id.tv_hat_count));
        mCoinCount = ((TextView) view.findViewById(R.id.tv_coin_count));
        mExchangedCash = ((TextView) view.findViewById(R.id.tv_exchanged_cash));

        // Label for the cash price of the entered month count.
        mCashNum = ((TextView) view.findViewById(R.id.et_cash_num));
        mMemberNum = ((EditText) view.findViewById(R.id.tv_member_num));
        mMemberNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field is rewritten to "0". That edit runs this watcher again and
                // takes the else branch, showing the price for 0 months.
                if (TextUtils.isEmpty(s.toString())) {
                    mMemberNum.setText("0");
                } else {
                    double cash = 0;
                    try {
                        // Text that does not parse leaves cash at 0, so the price label then shows
                        // the price for 0 months.
                        cash = Double.valueOf(s.toString());
                    } catch (Exception e) {
                    }
                    // Price is three per month, formatted by AmountStyleUtil.integerReserved; for
                    // example, 4 months gives cash 12.0.
                    String coin = AmountStyleUtil.integerReserved(cash * 3.0);
                    mCashNum.setText(coin);
                }
            }
        });
        // 确认
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null recipient means the number is incomplete, still being looked up, or was
                // not found.
                if (mToUserData == null) {
                    if (mBaseActivity != null) {
                        mBaseActivity.showToast("请输入手机号");
                    }
                } else {
                    String coinStr = mMemberNum.getText().toString();
                    // "0" is what the watcher above writes into an emptied field, so both cases
                    // mean no months were entered.
                    if (TextUtils.isEmpty(coinStr) || coinStr.equals("0")) {
                        if (mBaseActivity != null) {
                            mBaseActivity.showToast("最少为1个月！");
                        }
                    } else {
                        try {
                            // Text such as "1.5" makes Long.valueOf throw; the exception is caught
                            // here and no request is sent.
                            submitAction(Long.valueOf(coinStr));
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        // 会员商品
        view.findViewById(R.id.btn_goods_list).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GoodsListActivity.class));
            }
        });

        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            mBaseActivity = ((BaseActivity) getActivity());
        }

        return view;
    }

    @Override
    public void onStart() {
        // Redraws the figures whenever the fragment starts, covering account info that was set
        // before the fragment was added, when setDate skipped drawing.
        setDate();
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Stops a pending phone lookup and exchange request so their callbacks do not touch views after destroy.
        if (mGetUserHandler != null) {
            mGetUserHandler.cancle();
            mGetUserHandler = null;
        }
        if (mHandler != null) {
            mHandler.cancle();
            mHandler = null;
        }
        super.onDestroy();
    }

    private TextWatcher textWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancels an older lookup so its late reply cannot set a recipient for text that has
            // since changed.
            if (mGetUserHandler != null) {
                mGetUserHandler.cancle();
                mGetUserHandler = null;
            }

            // Any edit invalidates the previous recipient, so confirm stays blocked until a full
            // number resolves again.
            mTostUser.setText(null);
            mToUserData = null;

            // Only exactly 11 characters trigger resolution; shorter or longer input leaves the
            // recipient null.
            if (!TextUtils.isEmpty(s) && s.length() == 11) {
                // The user's own number is resolved locally from Constants with no request, using
                // their uid and nickname.
                if (s.toString().equals(Constants.userAccount)) {
                    mToUserData = new PhoneUser();
                    mToUserData.setId(Constants.uid);
                    mToUserData.setNick(Constants.userInfo.getNick());
                    mTostUser.setText(Constants.userInfo.getNick());
                } else {
                    getUserPhone(s.toString());
                }
            }
        }
    };

    @Override
    public void setAccountInfo(AccountInfo accountInfo) {
        // The base class stores the info in mAccountInfo before setDate reads it.
        super.setAccountInfo(accountInfo);
        setDate();
    }

    private void setDate() {
        AccountInfo accountInfo = mAccountInfo;
        // The isAdded check keeps getActivity non-null for the CountUtil call below.
        if (mAccountInfo != null && isAdded()) {
            // The coin balance arrives as a string and is parsed to a long before CountUtil
            // formats it.
            mCoinCount.setText(new CountUtil(getActivity()).getCountMyAccount(Long.parseLong(accountInfo.getCoin())));
            mHatCount.setText(DateUtil.getMonDay(accountInfo.getMembertime()));
            mExchangedCash.setText(AmountStyleUtil.twoDecimalPlaces(accountInfo.getMoney()));
        }
    }

    private void getUserPhone(String phone) {
        GetUserRequest request = new GetUserRequest();
        request.setTel(phone);
        ZhaoCaiUserManager.getUser(request, new AsyncHttpResponseHandler() {
            @Override
            protected void onPreExecute() {
                // Cancels a lookup still recorded as running before this one executes.
                if (mGetUserHandler != null) {
                    mGetUserHandler.cancle();
                }
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                // Recording this handler lets the phone watcher and onDestroy cancel the lookup.
                mGetUserHandler = this;
                mTostUser.setText("搜索中...");
                super.onStart();
            }

            @Override
            public void onFinish() {
                mGetUserHandler = null;
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                GetUserResponse response;
                try {
                    response = JSON.parseObject(content, GetUserResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    mTostUser.setText(null);
                    if (mBaseActivity != null) {
                        mBaseActivity.showToast(R.string.data_format_error);
                    }
                    return;
                }
                // Success sets the recipient, which enables confirm. Failure shows the server
                // message in the label and leaves the recipient null.
                if (response.isSuccess()) {
                    mToUserData = response.getPhoneUser();
                    mTostUser.setText(mToUserData.getNick());
                } else {
                    mTostUser.setText(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (mBaseActivity != null) {
                    mBaseActivity.showToast(R.string.load_server_failure);
                }
                mTostUser.setText(null);
            }
        });
    }

    private void submitAction(final long num) {
        ExchangeMemberRequest request = new ExchangeMemberRequest();
        request.setNum(num);
        // A recipient id is sent only when the recipient is someone else; for the user's own
        // number the request carries just the month count.
        if (!Constants.uid.equals(mToUserData.getId())) {
            request.setToid(mToUserData.getId());
        }
        AccountManager.exchangeMember(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                mHandler = this;
                super.onStart();
            }

            @Override
            protected void onPreExecute() {
                // Cancels an exchange still recorded as running before this one executes.
                if (mHandler != null) {
                    mHandler.cancle();
                }
                super.onPreExecute();
            }

            @Override
            public void onFinish() {
                mHandler = null;
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                BaseResponse response;
                try {
                    response = JSON.parseObject(content, BaseResponse.class);
                } catch (Exception e) {
                    LogUtil.w(e);
                    if (mBaseActivity != null) {
                        mBaseActivity.showToast(R.string.data_format_error);
                    }
                    return;
                }
                if (response.isSuccess()) {
                    // The success toast, account refresh and switch to the cash-usage fragment
                    // happen only when the host is ZhaocaiAccountActivity.
                    if (mBaseActivity != null && mBaseActivity instanceof ZhaocaiAccountActivity) {
                        mBaseActivity.showToast("兑换成功！");
                        ZhaocaiAccountActivity activity = ((ZhaocaiAccountActivity) mBaseActivity);
                        activity.updateAccountInfo();
                        activity.showCashAccountUseCashFragment();
                    }
                } else {
                    // A refused exchange shows the server message in a dialog. Its "现金购买" button
                    // opens the VIP purchase screen; other buttons trigger nothing here.
                    Resources res = getResources();
                    String title = res.getString(R.string.prompt);
                    String cancel = res.getString(R.string.cancel);
                    new MyDialog(getActivity(), title, response.getMessage(), "现金购买", cancel, null,
                            new MyDialog.DialogBtnOnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    if (view.getId() == R.id.dialog_ok_btn) {
                                        ZhaoCaiBuygoods.show(getActivity(), ZhaoCaiBuygoods.ShowType.VIP);
                                    }
                                }
                            }).show();
                }
                super.onSuccess(statusCode, content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (mBaseActivity != null) {
                    mBaseActivity.showToast(R.string.load_server_failure);
                }
                super.onFailure(error, content);
            }
        });
    }
}
