/*
 * Screen where a payment is entered for a given account. `buyChannel` opens it with the uid and
 * uname extras, and `onCreate` reads them back and passes them to the `FamousOrderLayout`. The
 * submit button asks that layout to calculate the payment. When a child screen started with
 * `REQUEST_CODE` returns OK, this screen also closes with OK.
 */
package com.ss.zcl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.widget.FamousOrderLayout;

import totem.widget.HighlightButton;

public class FamousPayActivity extends BaseActivity{
    public  static final int REQUEST_CODE = 0;

    private String uid;
    private String uname;

    private FamousOrderLayout orderLayout;
    private HighlightButton commintBtn;
    private EditText prepaidEdit;

    /**
     * With a null `requestCode` the screen starts without a result, so the caller gets nothing
     * back when it closes.
     */
    public static void buyChannel(Activity context,String uid,String uname,Integer requestCode){
        Intent intent = new Intent(context,FamousPayActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("uname", uname);
        if(requestCode != null){
            context.startActivityForResult(intent, requestCode);
        }else{
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_famous_pay);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        uname = intent.getStringExtra("uname");
        init();
    }
    private void init(){
        nvSetTitle(R.string.famous_pay_title);
        orderLayout = (FamousOrderLayout) findViewById(R.id.order_selection);
        orderLayout.setBaseActivity(FamousPayActivity.this);
        commintBtn = (HighlightButton) findViewById(R.id.bt_submit_payment_orders);
        prepaidEdit = (EditText) findViewById(R.id.tv_prepaid_account);

        // The name appears only as a hint, so the field itself starts empty.
        prepaidEdit.setHint(uname);
        orderLayout.setPayInfo(uid,uname);
        commintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every press runs a new calculation in the order layout; this screen holds no
                // payment state of its own.
                orderLayout.calculatePay(true);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        // When a child started with REQUEST_CODE returns OK, this page closes as well and passes
        // the OK on. Any other result goes to the base class.
        if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }else{
            super.onActivityResult(requestCode,resultCode,data);
        }
    }
}
