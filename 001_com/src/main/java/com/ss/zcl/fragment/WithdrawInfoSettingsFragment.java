/*
 * Collects the bank details and amount for a cash withdrawal, validates them, and posts them to
 * the server through ZhaoCaiUserManager.withdraw. When the view is built, the four bank fields are
 * restored from a local "bank_info" JSON file. If any details were found, those fields stay locked
 * until the user taps the navigation bar's right button to edit them. Once a server reply parses,
 * the current bank fields are written back to that file so they prefill next time, and a
 * successful withdrawal shows a dialog that closes the host activity. The amount is never saved.
 */
package com.ss.zcl.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.WithdrawRequest;

import totem.util.FileUtil;
import totem.util.KeyboardUtil;
import totem.util.LogUtil;

/**
 * 设置提现信息
 */
public class WithdrawInfoSettingsFragment extends Fragment
{
    /**
     * Host activity, set in onCreateView only when it is a BaseActivity. It supplies the loading
     * indicator, the toasts and the navigation-bar button, and the response callbacks check it for
     * null before use.
     */
    private BaseActivity mActivity;
    /**
     * readFile, writeFile and setEnabled treat the four bank fields as a group. mCredit is left
     * out of all three, so the amount is typed fresh each time and always stays editable.
     */
    private EditText     mBankName;
    private EditText     mOpenBankAccountsSites;
    private EditText     mBeneficiaryAccountName;
    private EditText     mBeneficiaryAccount;
    private EditText     mCredit;

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate ( R.layout.fragment_withdraw_info_settings, null );

        mBankName = ( EditText ) view.findViewById ( R.id.et_bank_name );

        TextView info = ( TextView ) view.findViewById ( R.id.tv_info );
        SpannableStringBuilder span = new SpannableStringBuilder ();
        span.append ( getString ( R.string.withdraw_info ) );
        // Colours only the first three characters of the withdraw_info text red, so that string
        // resource must be at least three characters long or setSpan throws.
        span.setSpan ( new ForegroundColorSpan ( Color.rgb ( 255, 0, 0 ) ), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
        info.setText ( span );

        mOpenBankAccountsSites          = ( EditText ) view.findViewById ( R.id.et_open_bank_accounts_sites );
        mBeneficiaryAccountName         = ( EditText ) view.findViewById ( R.id.et_beneficiary_account_name );
        mBeneficiaryAccount             = ( EditText ) view.findViewById ( R.id.et_beneficiary_account );
        mCredit                         = ( EditText ) view.findViewById ( R.id.et_credit );

        view.findViewById ( R.id.btn_confirm ).setOnClickListener ( new View.OnClickListener ()
        {
            @Override
            public void onClick ( View v )
            {
                // checkInput already shows a toast for the first problem it finds, so a failed
                // check needs no extra handling here.
                if ( checkInput () )
                {
                    submitAction ();
                }
            }
        } );

        if ( getActivity () != null && getActivity () instanceof BaseActivity )
        {
            mActivity = ( BaseActivity ) getActivity ();
        }

        // readFile must run after all four bank fields are bound above, because it writes into
        // them. When saved details exist, the fields are shown read-only.
        if ( readFile () && mActivity != null )
        {
            setEnabled ( false );
        }

        mActivity.nvSetRightButtonText ( R.string.modify_account_withdrawals );
        mActivity.nvShowRightButton ( true );
        // The right navigation button unlocks the bank fields and puts the cursor and soft
        // keyboard on the first one.
        mActivity.nvGetRightButton ().setOnClickListener ( new View.OnClickListener ()
        {
            @Override
            public void onClick ( View v )
            {
                setEnabled ( true );
                mBankName.requestFocus ();
                KeyboardUtil.showKeyboard ( mBankName );
            }
        } );

        return view;
    }

    /**
     * Checks the fields top to bottom and stops at the first empty one with a toast naming it, so
     * the user sees one message at a time. It returns true only for a numeric amount above zero
     * that is a whole multiple of 100.
     */
    private boolean checkInput()
    {
        boolean valid = false;

        if ( TextUtils.isEmpty ( mBankName.getText ().toString () ) )
        {
            Toast.makeText ( getActivity (), "请输入账户名称", Toast.LENGTH_SHORT ).show ();
        }
        else if ( TextUtils.isEmpty ( mOpenBankAccountsSites.getText ().toString () ) )
        {
            Toast.makeText ( getActivity (), "请输入开户网点", Toast.LENGTH_SHORT ).show ();
        }
        else if ( TextUtils.isEmpty ( mBeneficiaryAccountName.getText ().toString () ) )
        {
            Toast.makeText ( getActivity (), "请输入收款人姓名", Toast.LENGTH_SHORT ).show ();
        }
        else if ( TextUtils.isEmpty ( mBeneficiaryAccount.getText ().toString () ) )
        {
            Toast.makeText ( getActivity (), "请输入账户", Toast.LENGTH_SHORT ).show ();
        }
        else if ( TextUtils.isEmpty ( mCredit.getText ().toString () ) )
        {
            Toast.makeText ( getActivity (), "请输入提现金额", Toast.LENGTH_SHORT ).show ();
        }
        else
        {
            try
            {
                // Example: "300" gives 300.0 and 300 % 100 is 0, so it is valid. "250" leaves 50
                // and "0" fails d > 0, so both get the multiple-of-100 toast. Text Double.valueOf
                // cannot parse, such as "abc", throws NumberFormatException, and the catch turns
                // it into the same toast.
                double d = Double.valueOf ( mCredit.getText ().toString () );
                if ( d > 0 && d % 100 == 0 )
                {
                    valid = true;
                }
                else
                {
                    Toast.makeText ( getActivity (), "提现金额只能是百元的整数倍", Toast.LENGTH_SHORT ).show ();
                }
            } catch (Exception e)
            {
                Toast.makeText ( getActivity (), "提现金额只能是百元的整数倍", Toast.LENGTH_SHORT ).show ();
            }
        }

        return valid;
    }

    private void submitAction()
    {
        // Sends the five field values exactly as typed, so the amount goes as its text, not as the
        // double parsed during validation.
        WithdrawRequest request = new WithdrawRequest ();
        request.setBank ( mBankName.getText ().toString () );
        request.setBranch ( mOpenBankAccountsSites.getText ().toString () );
        request.setUsername ( mBeneficiaryAccountName.getText ().toString () );
        request.setAccount ( mBeneficiaryAccount.getText ().toString () );
        request.setAmount ( mCredit.getText ().toString () );

        ZhaoCaiUserManager.withdraw ( request, new AsyncHttpResponseHandler ()
        {
            // onStart and onFinish bracket the request with the host's loading indicator.
            @Override
            public void onStart()
            {
                if ( mActivity != null )
                {
                    mActivity.showLoading ( null );
                }

                super.onStart ();
            }

            @Override
            public void onFinish()
            {
                if ( mActivity != null )
                {
                    mActivity.hideLoading ();
                }

                super.onFinish ();
            }

            @Override
            public void onSuccess ( int statusCode, String content )
            {
                BaseResponse response;
                try
                {
                    // A body fastjson cannot map to BaseResponse is logged, reported as a data
                    // format error, and returns before writeFile. The saved bank details therefore
                    // change only after a parseable reply.
                    response = JSON.parseObject ( content, BaseResponse.class );
                } catch (Exception e)
                {
                    LogUtil.w ( e );
                    if ( mActivity != null )
                    {
                        mActivity.showToast ( R.string.data_format_error );
                    }
                    return;
                }
                // Runs before isSuccess is checked, so the bank fields are stored for any
                // parseable reply, not only a successful one.
                writeFile ();

                if ( response.isSuccess () )
                {
                    if ( mActivity != null )
                    {
                        // The dialog's confirm button finishes the whole host activity, not just
                        // this fragment.
                        new AlertDialog.Builder ( mActivity )
                        .setTitle ( R.string.prompt )
                        .setMessage ( R.string.withdraw_success )
                        .setPositiveButton ( R.string.confirm, new DialogInterface.OnClickListener ()
                        {
                            @Override
                            public void onClick ( DialogInterface dialog, int which )
                            {
                                dialog.dismiss ();
                                mActivity.finish ();
                            }
                        } ).show ();
                    }
                }

                super.onSuccess ( statusCode, content );
            }

            @Override
            public void onFailure ( Throwable error, String content )
            {
                if ( mActivity != null )
                {
                    mActivity.showToast ( R.string.load_server_failure );
                }
                super.onFailure ( error, content );
            }
        } );
    }

    /**
     * Returns true only when the "bank_info" file holds non-empty text. That text is parsed as a
     * JSON object, and its four keys, the same ones writeFile produces, are copied into the bank
     * fields.
     */
    private boolean readFile()
    {
        boolean hasInfo = false;

        String userInfoText = FileUtil.readFile ( App.getCurrentApp (), "bank_info" );
        if ( ! TextUtils.isEmpty ( userInfoText ) )
        {
            JSONObject jo = JSONObject.parseObject ( userInfoText );
            mBankName.setText ( jo.getString ( "bankName" ) );
            mOpenBankAccountsSites.setText ( jo.getString ( "openBankAccountsSites" ) );
            mBeneficiaryAccountName.setText ( jo.getString ( "beneficiaryAccountName" ) );
            mBeneficiaryAccount.setText ( jo.getString ( "beneficiaryAccount" ) );
            hasInfo = true;
        }

        return hasInfo;
    }

    /**
     * Stores the four bank fields as a JSON object under "bank_info"; the key names must stay in
     * step with readFile.
     */
    private void writeFile()
    {
        JSONObject jo = new JSONObject ();
        jo.put ( "bankName", mBankName.getText ().toString () );
        jo.put ( "openBankAccountsSites", mOpenBankAccountsSites.getText ().toString () );
        jo.put ( "beneficiaryAccountName", mBeneficiaryAccountName.getText ().toString () );
        jo.put ( "beneficiaryAccount", mBeneficiaryAccount.getText ().toString () );

        FileUtil.writeFile ( App.getCurrentApp (), "bank_info", jo.toJSONString () );
    }

    /**
     * Toggles editability of the four bank fields together. Disabled fields get a transparent
     * background so they read as plain text, and enabling restores the new_btn drawable.
     */
    private void setEnabled( boolean enabled )
    {
        mBankName.setEnabled ( enabled );
        mOpenBankAccountsSites.setEnabled ( enabled );
        mBeneficiaryAccountName.setEnabled ( enabled );
        mBeneficiaryAccount.setEnabled ( enabled );

        if ( enabled )
        {
            mBankName.setBackgroundResource ( R.drawable.new_btn );
            mOpenBankAccountsSites.setBackgroundResource ( R.drawable.new_btn );
            mBeneficiaryAccountName.setBackgroundResource ( R.drawable.new_btn );
            mBeneficiaryAccount.setBackgroundResource ( R.drawable.new_btn );
        }
        else
        {
            mBankName.setBackgroundColor ( Color.TRANSPARENT );
            mOpenBankAccountsSites.setBackgroundColor ( Color.TRANSPARENT );
            mBeneficiaryAccountName.setBackgroundColor ( Color.TRANSPARENT );
            mBeneficiaryAccount.setBackgroundColor ( Color.TRANSPARENT );
        }
    }
}
