/*
 * Sends a chosen song out as a drifting bottle. The song arrives as a Serializable "song" extra,
 * the user types a bottle count and a message, and confirm posts a MusicDriftingRequest through
 * MusicDriftingManager. A text watcher keeps the read-only coin field equal to the bottle count
 * times 100, and each onResume refreshes the account coin balance shown beside it. On a successful
 * reply the form is cleared and the screen closes half a second later through the handler. On a
 * failed reply the user is offered the coin purchase screen or sent to log in.
 */
package com.ss.zcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.MusicDriftingManager;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.Song;
import com.ss.zcl.model.net.AccountInfoResponse;
import com.ss.zcl.model.net.MusicDriftingRequest;
import com.ss.zcl.model.net.MusicDriftingResponse;
import com.ss.zcl.widget.FaceRelativeLayout;

import totem.util.KeyboardUtil;
import totem.widget.HighlightButton;
import totem.widget.InputViewSensitiveLinearLayout;

/**
 * 音乐漂流
 */
public class MusicDriftingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read-only display of the coin cost, kept in step with the bottle count by the watcher on
     * drift_bottles_for_adv; it is disabled in initView, so only that watcher writes it.
     */
    private EditText lucky_dollar_count;//招财币

    private HighlightButton reselect_song_btn;

    /**
     * Shows the account coin balance fetched in getAccountInfo.
     */
    private TextView send_flower_count;

    private EditText et_sendmessage;
    private FaceRelativeLayout faceRelativeLayout;
    /**
     * Work id taken from the song extra and sent as opusid; it stays null when no song extra was
     * passed.
     */
    private String id;

    /**
     * Bottle count input; its text is parsed both by the watcher below and in offerMusicDrifting.
     */
    private EditText drift_bottles_for_adv;

    private TextView drift_bottles_song_which;

    private Song song;
    /**
     * The account request currently in flight, kept so that a newer request or onDestroy can
     * cancel it; null when none is pending.
     */
    private AsyncHttpResponseHandler mAccountInfoAsync;

    private AsyncHttpResponseHandler userInfoHandler;


    /**
     * Message 1 closes the screen; it is posted with a 500 ms delay after a successful send, so
     * the success message is shown before the screen goes.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, and initView then looks up its views
        // from that layout.
        setContentView(R.layout.activity_music_drifting);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        nvSetTitle(R.string.drift_bottles_titles);


        nvGetLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboardUtil.hideSoftInput(MusicDriftingActivity.this);
                MusicDriftingActivity.this.finish();
            }
        });
        reselect_song_btn = (HighlightButton) findViewById(R.id.reselect_song_btn);
        findViewById(R.id.btn_round_confirm).setOnClickListener(this);//确定
        lucky_dollar_count = (EditText) findViewById(R.id.lucky_dollar_count);
        lucky_dollar_count.setEnabled(false);
        faceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
        reselect_song_btn.setOnClickListener(this);//重选乐曲
        send_flower_count = (TextView) findViewById(R.id.send_flower_count);

        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        faceRelativeLayout.setEt_sendmessage(et_sendmessage);
        drift_bottles_for_adv = (EditText) findViewById(R.id.drift_bottles_for_adv);

        drift_bottles_for_adv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String count = drift_bottles_for_adv.getText().toString();
                try {
                    if (!TextUtils.isEmpty(count)) {
                        // Integer.valueOf throws on non-numeric or out-of-int-range input; the catch
                        // below then clears the field and shows the limit toast.
                        long num = Integer.valueOf(count) * 100L;
                        // Example: "3" gives 3 * 100 = 300, which is shown as the coin cost; "0"
                        // gives 0, which falls in the 0..64 range, so the limit toast shows, the
                        // cost resets to 0 and the input is cleared.
                        if (num >= 0 && num <= 64) {
                            showToast(R.string.limit_exceeded);
                            lucky_dollar_count.setText("0");
                            // Clearing the input fires this watcher again with empty text, which
                            // takes the else branch and sets the cost to "0" once more.
                            drift_bottles_for_adv.setText("");
                        } else {
                            lucky_dollar_count.setText(num + "");
                        }
                    } else {
                        lucky_dollar_count.setText("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.limit_exceeded);
                    lucky_dollar_count.setText("0");
                    drift_bottles_for_adv.setText("");
                }
            }
        });
        drift_bottles_song_which = (TextView) findViewById(R.id.drift_bottles_song_which);
        // Without a song extra, the name label, id and the face-panel and keyboard listeners below
        // are all left unset.
        song = (Song) getIntent().getSerializableExtra("song");
        if (song != null) {
            if (TextUtils.isEmpty(song.getName())) {
                // An empty song name shows an error on the label instead of a name.
                drift_bottles_song_which.setError(getString(R.string.drifting_bottles_music_name));
            } else {
                drift_bottles_song_which.setText(song.getName());
            }
            id = song.getId();
            faceRelativeLayout.setListener(new FaceRelativeLayout.IListener() {
                @Override
                public void onVisibleStateChanged(boolean isVisible, boolean showKeyBoard) {
                    // When the face panel opens, focus moves to the message field and the keyboard
                    // is hidden; when the panel closes with showKeyBoard set, the keyboard comes
                    // back on the message field.
                    if (isVisible) {
                        et_sendmessage.requestFocus();
                        KeyboardUtil.hideSoftInput(MusicDriftingActivity.this);
                    } else if (showKeyBoard) {
                        KeyboardUtil.showKeyboard(et_sendmessage);
                    }
                }
            });
            InputViewSensitiveLinearLayout layoutInputSensitive = (InputViewSensitiveLinearLayout) findViewById(R.id.layout_input_sensitive);
            layoutInputSensitive.setOnInputViewListener(new InputViewSensitiveLinearLayout.OnInputViewListener() {
                @Override
                public void onShowInputView() {
                    // The keyboard appearing closes the face panel, using the same call with both
                    // flags false as onBackPressed.
                    faceRelativeLayout.hideFaceView(false, false);
                }

                @Override
                public void onHideInputView() {
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reselect_song_btn:
                // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                // needed; CLEAR_TOP with SINGLE_TOP brings an existing MyHomeActivity to the front
                // and removes the activities above it in its task.
                Intent intent = new Intent(this.getApplicationContext(), MyHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.getApplicationContext().startActivity(intent);
                break;
            case R.id.btn_round_confirm:
                offerMusicDrifting();
                break;
            default:
                break;
        }
    }

    /**
     * 音乐漂流  对接口
     */


    private void offerMusicDrifting() {
        MusicDriftingRequest request = new MusicDriftingRequest();
        String comment = et_sendmessage.getText().toString();
        String bottleCount = drift_bottles_for_adv.getText().toString();
        // Checks run in this order: bottle count, work name, message; the first empty one shows
        // its toast and nothing is sent.
        if (TextUtils.isEmpty(bottleCount)) {
            showToast(R.string.drifting_bottles_music_bottle_count);
            return;
        }
        String wareName = drift_bottles_song_which.getText().toString();
        if (TextUtils.isEmpty(wareName)) {
            showToast(R.string.drifting_bottles_select_works);
            return;
        }
        if (TextUtils.isEmpty(comment)) {
            showToast(R.string.drifting_bottles_music_id);
            return;
        }
        request.setAd(comment);
        // The watcher clears any text that Integer.valueOf rejects, so a non-empty count that
        // reaches this line is one it already parsed.
        request.setBottle(Integer.valueOf(bottleCount));
        request.setOpusid(id);
        MusicDriftingManager.MusicDrifting(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator shown here is hidden in onFinish, which runs after both
                // success and failure.
                MusicDriftingActivity.this.showLoading(R.string.please_wait);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                MusicDriftingActivity.this.showToast(R.string.load_server_failure);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MusicDriftingActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                MusicDriftingResponse musicReponse;
                try {
                    // A reply that fastjson cannot parse ends here with the format-error toast.
                    musicReponse = JSON.parseObject(content, MusicDriftingResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    MusicDriftingActivity.this.showToast(R.string.data_format_error);
                    return;
                }

                if (musicReponse.isSuccess()) {
                    MusicDriftingActivity.this.showMsg(R.string.drifting_bottles_music_sucess);
                    // RESULT_OK tells the calling screen that a bottle was sent.
                    setResult(RESULT_OK);
                    hideKeyboard();
                    et_sendmessage.setText("");
                    // Clearing the count fires its watcher, which resets the coin cost to 0.
                    drift_bottles_for_adv.setText("");
                    handler.sendEmptyMessageDelayed(1, 500);
                } else {
                    // When logged in, status 0 opens a dialog whose OK button opens the coin
                    // purchase screen, and any other status only shows the server message. When
                    // not logged in, the message is shown and LoginActivity is started.
                    if (Constants.hasLogin()) {
                        if (musicReponse.getStatus() == 0) {
                            MyDialog mydialog = new MyDialog(MusicDriftingActivity.this,
                                    getString(R.string.comment_title), musicReponse.getMessage(),
                                    getString(R.string.buy_ok), getString(R.string.buy_cancel), "",
                                    new MyDialog.DialogBtnOnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            switch (view.getId()) {
                                                case R.id.dialog_ok_btn:
                                                    //购买招财币
                                                    ZhaoCaiBuygoods.show(MusicDriftingActivity.this, ZhaoCaiBuygoods.ShowType.coin);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            mydialog.show();
                        } else {
                            Toast.makeText(MusicDriftingActivity.this, musicReponse.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                        }
                    } else {
                        Toast.makeText(MusicDriftingActivity.this,
                                musicReponse.getMessage(), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(MusicDriftingActivity.this, LoginActivity.class);
                        MusicDriftingActivity.this.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the balance is refreshed on return from the purchase or login
        // screens.
        getAccountInfo();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open face panel; only a second press leaves the screen.
        if (faceRelativeLayout.isShowingFaceView()) {
            faceRelativeLayout.hideFaceView(false, false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * 获取账户信息 对接口
     */
    private void getAccountInfo() {

        // The handler registers itself in onPreExecute and clears itself in onFinish, so
        // mAccountInfoAsync only points at a request that is still running.
        ZhaoCaiUserManager.accountInfo(new AsyncHttpResponseHandler() {
            @Override
            protected void onPreExecute() {
                // Only one account request is kept: a request still running is cancelled before
                // this one starts.
                if (mAccountInfoAsync != null) {
                    mAccountInfoAsync.cancle();
                }
                mAccountInfoAsync = this;
                super.onPreExecute();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared on completion so that onDestroy does not cancel a request that has
                // already finished.
                mAccountInfoAsync = null;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                AccountInfoResponse response;
                try {
                    response = JSON.parseObject(content, AccountInfoResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    MusicDriftingActivity.this.showToast(R.string.data_format_error);
                    return;
                }

                if (response.isSuccess()) {
                    String coin = response.getAccountInfo().getCoin();
                    // An empty coin value leaves the balance label as it was.
                    if (!TextUtils.isEmpty(coin)) {
                        if (!TextUtils.isEmpty(coin)) {
                            send_flower_count.setText(coin);
                        } else {
                            send_flower_count.setText("0");
                        }
                    }
                } else {
                    MusicDriftingActivity.this.showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                MusicDriftingActivity.this.showToast(R.string.load_server_failure);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mAccountInfoAsync != null) {
            mAccountInfoAsync.cancle();
            mAccountInfoAsync = null;
        }
        if(userInfoHandler != null) {
            userInfoHandler.cancle();
            userInfoHandler = null;
        }
        super.onDestroy();
    }
}
