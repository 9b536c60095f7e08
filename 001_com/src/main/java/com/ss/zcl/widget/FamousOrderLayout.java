package com.ss.zcl.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.activity.FamousPayInfoActivity;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.net.PayFamousLeaseLineRequest;
import com.ss.zcl.model.net.PayFamousLeaseLineResponse;

import java.text.DecimalFormat;

public class FamousOrderLayout extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private EditText mQuantity;
    private RadioButton mRecommend1;
    private RadioButton mRecommend2;
    private RadioButton mRecommend3;
    private RadioButton mRecommendTmp;
    private TextView mPlay;
    private TextView mRecommendLabel1;
    private TextView mRecommendLabel2;
    private TextView mRecommendLabel3;
    /**
     * Preset quantities; onCheckedChanged writes them into the field and onTextChanged maps typed
     * numbers back to their button.
     */
    private final int mRecommend1Value = 1;
    private final int mRecommend2Value = 6;
    private final int mRecommend3Value = 12;
    private BaseActivity baseActivity;
    private TextView mCountPice;
    private Context context;

    public FamousOrderLayout(Context context) {
        super(context);
        init(context);
    }

    public FamousOrderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public FamousOrderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.famous_order_selection_list, this);
        mQuantity = (EditText) findViewById(R.id.et_quantity);
        mPlay = (TextView) findViewById(R.id.tv_play);
        mRecommendLabel1 = (TextView) findViewById(R.id.tv_recommend_1_label);
        mRecommendLabel2 = (TextView) findViewById(R.id.tv_recommend_2_label);
        mRecommendLabel3 = (TextView) findViewById(R.id.tv_recommend_3_label);
        mRecommend1 = (RadioButton) findViewById(R.id.rbtn_recommend_1);
        mRecommend2 = (RadioButton) findViewById(R.id.rbtn_recommend_2);
        mRecommend3 = (RadioButton) findViewById(R.id.rbtn_recommend_3);
        mRecommendTmp = (RadioButton) findViewById(R.id.rbtn_recommend_tmp);

        mRecommend1.setOnCheckedChangeListener(this);
        mRecommend2.setOnCheckedChangeListener(this);
        mRecommend3.setOnCheckedChangeListener(this);
        // This writes 1 into the field through onCheckedChanged before the watcher below is added,
        // so no price query runs at this point.
        mRecommend1.setChecked(true);

        mCountPice = (TextView) findViewById(R.id.tv_count_pice);

        mQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked before parsing, so a number that matches no preset leaves the tmp button
                // checked.
                mRecommendTmp.setChecked(true);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Strips one leading zero and returns; setText re-enters this method with
                        // the shorter text, which does the rest. Typing 7 after "0" gives "07" and
                        // then "7".
                        if (s.length() >= 2 && s.toString().substring(0, 1).equals("0")) {
                            mQuantity.setText(s.toString().substring(1));
                            return;
                        }
                        // Non-numeric or out-of-range text throws here and the exception is
                        // swallowed, so no preset is checked but the price query still runs with
                        // the raw text.
                        int sum = Integer.valueOf(s.toString());
                        if (sum == mRecommend1Value) {
                            mRecommend1.setChecked(true);
                        } else if (sum == mRecommend2Value) {
                            mRecommend2.setChecked(true);
                        } else if (sum == mRecommend3Value) {
                            mRecommend3.setChecked(true);
                        }
                    } catch (Exception exception) {

                    }
                    calculatePay(false);
                } else {
                    // An empty field becomes "0". That setText re-enters with "0" and queries its
                    // price, after which setPay(null) blanks the price label until the reply
                    // arrives.
                    mQuantity.setText("0");
                    setPay(null);
                }

                mQuantity.setSelection(mQuantity.getText().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mQuantity.setSelection(mQuantity.getText().length());
        if (isChecked)
            switch (buttonView.getId()) {
                case R.id.rbtn_recommend_1:
                    // setText re-runs the quantity watcher, which sends a new price query for the
                    // preset.
                    mQuantity.setText(String.valueOf(mRecommend1Value));
                    break;
                case R.id.rbtn_recommend_2:
                    mQuantity.setText(String.valueOf(mRecommend2Value));
                    break;
                case R.id.rbtn_recommend_3:
                    mQuantity.setText(String.valueOf(mRecommend3Value));
                    break;
                default:
                    break;
            }
    }

    private String fid = "";
    private String name = "";

    public void setPayInfo(String fid, String name) {
        this.fid = fid;
        this.name = name;
        calculatePay(false);
    }

    private String getQuantity() {
        return mQuantity.getText().toString().trim();
    }

    public void setPay(String money) {
        try {
            // Numeric totals are formatted to two decimals, so "12.5" shows as "12.50" in both
            // labels. Any other text, such as a status, server message or error, fails to parse;
            // the catch shows it raw in mPlay, and mCountPice keeps its previous value.
            double bal = Double.valueOf(money);
            DecimalFormat fnum = new DecimalFormat("##0.00");
            String dd = fnum.format(bal);
            String format = getContext().getResources().getString(R.string.also_pay);
            mPlay.setText(String.format(format, dd));
            mCountPice.setText(String.format(String.format(context.getResources().getString(R.string.famous_pay_total), dd)));
        } catch (Exception e) {
            mPlay.setText(money);
        }
    }

    public void calculatePay(boolean start) {
        pay(fid, getQuantity(), start);
    }

    private AsyncHttpResponseHandler mPayHandle;

    private void pay(String fid, final String num, final boolean start) {
        PayFamousLeaseLineRequest request = new PayFamousLeaseLineRequest();
        request.setItem("6");
        request.setNum(String.valueOf(num));
        request.setFid(fid);
        MingrenManager.getTotalPay(request, new AsyncHttpResponseHandler() {
            @Override
            protected void onPreExecute() {
                // Calls cancle() on the handler of the previous in-flight request and registers
                // this one as the latest.
                if (mPayHandle != null) {
                    mPayHandle.cancle();
                    mPayHandle = null;
                }
                mPayHandle = this;
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                // Goes through setPay's fallback path because it is not a number.
                setPay("正在查询金额...");
                super.onStart();
            }

            @Override
            public void onFinish() {
                mPayHandle = null;
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                PayFamousLeaseLineResponse response;
                try {
                    // A body that is not valid JSON for the response class shows a toast and
                    // leaves the status text from onStart in place.
                    response = JSON.parseObject(content, PayFamousLeaseLineResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context,
                        context.getResources().getString(R.string.data_format_error),
                        Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.isSuccess()) {
                    // Without a total the status text stays and no payment screen opens, even when
                    // start is true.
                    if (response.getPayFamousLeaseLine() != null && response.getPayFamousLeaseLine().getTotal() != null) {
                        setPay(response.getPayFamousLeaseLine().getTotal());
                        // Only calls made with start true open the payment screen, passing the
                        // quantity string, the name from setPayInfo and the total.
                        if (start)
                            FamousPayInfoActivity.show(baseActivity, response.getPayFamousLeaseLine(), num, name, response.getPayFamousLeaseLine().getTotal(),0);
                    }
                } else {
                    // On a failed response the server message takes the price's place in the
                    // label.
                    setPay(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                setPay(context.getResources().getString(R.string.load_server_failure));
            }
        });
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }
}
