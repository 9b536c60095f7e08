/*
 * Shows a three-mode feedback form (new song request, lyric error report, other comments) and
 * posts the chosen form to the server through FeedbackManager. onCreate builds the views, reads
 * the intent extra that picks the starting mode, and primes the character counter. The mode
 * buttons call setFeedBackType, which shows one input layout and stores the mode in feedbackType.
 * The title bar's right button reads that mode, checks the required fields, fills a
 * SongfeedbackRequest and hands it to sendFeedBack. On a successful reply, the callback clears the
 * form that was sent.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.http.FeedbackManager;
import com.ss.zcl.model.net.SongfeedbackRequest;
import com.ss.zcl.model.net.SongfeedbackResponse;

import totem.util.LogUtil;

/**
 * The activity is its own click listener for the mode buttons and the main/secondary singer
 * toggle; the send button and the text counter get their own anonymous listeners.
 */
public class SongsAdviceFeedbackActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key, and also the one extra value that opens the screen in the other-comments
     * mode.
     */
    public static String ADVICE_FEEDBACK = "advice_feedback";
    
    /**
     * Intent extra read in initView; null or empty means the screen opens in the new-song mode.
     */
    private String advice_feedback;
    private View layoutNewSong;//填写要新增歌曲的界面
    private View layoutLrcError;//填写歌词错误的界面
    private View layoutOtherOption;//填写其他意见的界面
    
    /**
     * Soft limit shown by the counter for the other-comments text. The text is measured after
     * trimming, and the send path does not check it.
     */
    private final int MAX_OPTION_WORD_NUMBER = 140; 
    
    private View btnNewSong;//新增歌曲按钮
    private View btnLrcError;//歌词错误按钮
    private View btnOtherOption;//其他意见按钮
    
    private TextView tvSelectedTitle;//选中的标题
    
    //以下为新增歌曲的控件
    private EditText etNewSongSongName;//新增歌曲的歌曲名输入控件
    private EditText etNewSongSingerName;//新增歌曲的歌手输入控件
    private EditText etNewSongAccompanyUrl;//新增歌曲的伴奏地址输入控件
    private View btnNewSongMainSong;//新增歌曲的主唱按钮
    private View btnNewSongSecondarySong;//新增歌曲的副唱按钮
    
    //以下为歌词错误的控件
    private EditText etLrcErrorSongName;//歌词错误的歌曲名输入控件
    private EditText etLrcErrorSingerName;//歌词错误的歌手名输入控件
    private EditText etLrcErrorSpecificContent;//歌词错误的错误文字输入控件

    //以下为其他意见的控件
    private EditText etOtherOptionContent;//其他意见的输入内容控件
    private TextView tvOtherOptionLeftTextNumberTitle;
    private TextView tvOtherOptionLeftTextNumber;//其他意见剩余可输入的文字个数
    
    /**
     * Current mode. The send button switches on it, so it must be set before that button is
     * pressed.
     */
    private FeedBackType feedbackType;
    
    /**
     * Form code of the last send attempt: 1 new song, 2 lyric error, 3 other comments. It is
     * passed by value to sendFeedBack, so the reply clears the form that was sent even if the user
     * has since switched modes.
     */
    private int flag;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_songs_advice_feedback);
        super.onCreate(savedInstanceState);
        initView();
        // advice_feedback has already been set inside initView, so this check sees the intent
        // value.
        if(advice_feedback == null || advice_feedback.equals("")) {
            setFeedBackType(FeedBackType.NEW_SONG);
        } else if(ADVICE_FEEDBACK.equals(advice_feedback)) {
            setFeedBackType(FeedBackType.OTHER_OPTION);
        }
        // Fills the counter before any typing; with an empty box it shows 140 - 0 = 140 characters
        // left.
        onOptionTextChanged();
    }
    
    /**
     * Looks up all views. The new-song and lyric-error layouts both contain et_song_name and
     * et_singer_name, so those are looked up inside each layout instead of through the activity.
     */
    private void initView() {
        nvSetTitle(R.string.advice_feed_back);
        nvShowRightButton(true);
        nvSetRightButtonText(R.string.send);
        layoutNewSong = findViewById(R.id.layout_new_song);
        layoutLrcError = findViewById(R.id.layout_lrc_error);
        layoutOtherOption = findViewById(R.id.layout_other_option);
        btnNewSong = findViewById(R.id.btn_new_song);
        btnLrcError = findViewById(R.id.btn_lrc_error);
        btnOtherOption = findViewById(R.id.btn_other_option);
        tvSelectedTitle = (TextView) findViewById(R.id.tv_selected_title);
        
        //以下为新增歌曲的控件
        etNewSongSongName = (EditText) layoutNewSong.findViewById(R.id.et_song_name);
        etNewSongSingerName = (EditText) layoutNewSong.findViewById(R.id.et_singer_name);
        etNewSongAccompanyUrl = (EditText) layoutNewSong.findViewById(R.id.et_accompany_url);
        btnNewSongMainSong = layoutNewSong.findViewById(R.id.btn_main_song);
        // The main singer is selected at start, so a new-song request gets songtype "1" unless the
        // user picks secondary.
        btnNewSongMainSong.setSelected(true);
        btnNewSongSecondarySong = layoutNewSong.findViewById(R.id.btn_secondary_song);
        
        //以下为歌词错误的控件
        etLrcErrorSongName = (EditText) layoutLrcError.findViewById(R.id.et_song_name);
        etLrcErrorSingerName = (EditText) layoutLrcError.findViewById(R.id.et_singer_name);
        etLrcErrorSpecificContent = (EditText) layoutLrcError.findViewById(R.id.et_specific_content);
        
        //以下为其他意见的控件
        etOtherOptionContent = (EditText) layoutOtherOption.findViewById(R.id.et_option_content);
        tvOtherOptionLeftTextNumberTitle = (TextView) layoutOtherOption.findViewById(R.id.tv_left_textnumber_title);
        tvOtherOptionLeftTextNumber = (TextView) layoutOtherOption.findViewById(R.id.tv_left_textnumber);
        
        // Must run before onCreate chooses the starting mode.
        advice_feedback = getIntent().getStringExtra("advice_feedback");
        initListener();
        // A touch-down anywhere on the root layout closes the soft keyboard.
        findViewById(R.id.feed_back_layout).setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.d("onTouch");
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    hideKeyboard();
                }
                // Returns true for every action, so this listener consumes all touches that reach
                // the root layout.
                return true;
            }
        });
    }
    
    /**
     * Wires the send button, the mode and singer buttons, and the live counter for the
     * other-comments box.
     */
    private void initListener() {
        nvGetRightButton().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Each branch builds its own request with a type code: "1" new song, "2" lyric
                // error, "3" other comments. Each branch hides the keyboard whether or not the
                // request was sent.
                switch(feedbackType) {
                    case NEW_SONG://在新增歌曲模式下，点击发送按钮触发的事件
                        SongfeedbackRequest newSongRequest = new SongfeedbackRequest();
                        // Set before validation, so flag changes even when an empty field stops
                        // the send.
                        flag =1;
                        // Song name and singer are required; the accompaniment URL may be empty
                        // and is sent as it is.
                        if(TextUtils.isEmpty(etNewSongSongName.getText().toString())) {
                            showToast(R.string.newsongname_no);
                        } else if(TextUtils.isEmpty(etNewSongSingerName.getText().toString())) {
                            showToast(R.string.newsongmusic_name_no);
                        } else {
                            newSongRequest.setSinger(etNewSongSingerName.getText().toString());
                            newSongRequest.setSongname(etNewSongSongName.getText().toString());
                            newSongRequest.setUrl(etNewSongAccompanyUrl.getText().toString());
                            newSongRequest.setType("1");
                            // Maps the singer toggle to songtype "1" for main and "2" for
                            // secondary. The toast branch is reached only if neither toggle is
                            // selected.
                            if(btnNewSongMainSong.isSelected()) {
                                newSongRequest.setSongtype("1");
                                sendFeedBack(newSongRequest,flag);
                            } else if(btnNewSongSecondarySong.isSelected()) {
                                newSongRequest.setSongtype("2");
                                sendFeedBack(newSongRequest,flag);
                            } else {
                                showToast(R.string.newsongmusic_main_other_no);
                            }
                        }
                        hideKeyboard();
                        break;
                    case LRC_ERROR://在歌词纠错模式下，点击发送按钮触发的事件
                        SongfeedbackRequest lrcErrorRequest = new SongfeedbackRequest();
                        flag = 2;
                        // All three lyric fields are required, and each empty field shows the same
                        // message.
                        if(TextUtils.isEmpty(etLrcErrorSongName.getText().toString())) {
                            showToast(R.string.newsongname_exception);
                        } else if(TextUtils.isEmpty(etLrcErrorSingerName.getText().toString())) {
                            showToast(R.string.newsongname_exception);
                        } else if(TextUtils.isEmpty(etLrcErrorSpecificContent.getText().toString())) {
                            showToast(R.string.newsongname_exception);
                        } else {
                            lrcErrorRequest.setType("2");
                            lrcErrorRequest.setSinger(etLrcErrorSingerName.getText().toString());
                            lrcErrorRequest.setSongname(etLrcErrorSongName.getText().toString());
                            lrcErrorRequest.setText(etLrcErrorSpecificContent.getText().toString());
                            sendFeedBack(lrcErrorRequest,flag);

                        }
                        hideKeyboard();
                        break;
                    case OTHER_OPTION://在其他意见模式下，点击发送按钮触发的事件
                        // This branch checks only that the text is not empty; text beyond 140
                        // characters is still sent.
                        flag = 3;
                        if(TextUtils.isEmpty(etOtherOptionContent.getText().toString())) {
                            showToast(R.string.advice_feed_back_no);
                        } else {
                            SongfeedbackRequest otherOptionRequest = new SongfeedbackRequest();
                            otherOptionRequest.setType("3");
                            otherOptionRequest.setText(etOtherOptionContent.getText().toString());
                            sendFeedBack(otherOptionRequest,flag);
                        }
                        hideKeyboard();
                        break;
                }
            }
        });
        btnNewSong.setOnClickListener(this);
        btnLrcError.setOnClickListener(this);
        btnOtherOption.setOnClickListener(this);
        btnNewSongSecondarySong.setOnClickListener(this);
        btnNewSongMainSong.setOnClickListener(this);
        // Only afterTextChanged does work: it recomputes the counter on every edit, including the
        // clear done after a successful send.
        etOtherOptionContent.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                onOptionTextChanged();
            }
            
        });
    }
    
    /**
     * Leading and trailing spaces are trimmed, so they do not count toward the 140 limit.
     */
    private String getOptionText() {
        return etOtherOptionContent.getText().toString().trim();
    }
    
    /**
     * Shows either how many characters remain or how many the text is over the limit.
     */
    private void onOptionTextChanged() {
      String text = getOptionText();
      // Example: 150 trimmed characters gives 140 - 150 = -10, so the "beyond" title is shown with
      // 10; 100 characters gives "can also input" 40.
      int leftNumber = MAX_OPTION_WORD_NUMBER - text.length();
      if(leftNumber >= 0) {
          tvOtherOptionLeftTextNumberTitle.setText(R.string.you_can_also_input);
          tvOtherOptionLeftTextNumber.setText(String.valueOf(leftNumber));
      } else {
          tvOtherOptionLeftTextNumberTitle.setText(R.string.has_already_beyond);
          tvOtherOptionLeftTextNumber.setText(String.valueOf(-leftNumber));
      }
    }
    
    /**
     * Stores the mode and updates the three layouts, the selected state of the three mode buttons,
     * and the section title to match.
     */
    private void setFeedBackType(FeedBackType type) {
        feedbackType = type;
        switch(feedbackType) {
            case NEW_SONG://新增歌曲
                layoutNewSong.setVisibility(View.VISIBLE);
                layoutLrcError.setVisibility(View.GONE);
                layoutOtherOption.setVisibility(View.GONE);
                btnNewSong.setSelected(true);
                btnLrcError.setSelected(false);
                btnOtherOption.setSelected(false);
                tvSelectedTitle.setText(R.string.song_storeroom_new_song_recommend);
                break;
            case LRC_ERROR://歌词纠错
                layoutNewSong.setVisibility(View.GONE);
                layoutLrcError.setVisibility(View.VISIBLE);
                layoutOtherOption.setVisibility(View.GONE);
                btnNewSong.setSelected(false);
                btnLrcError.setSelected(true);
                btnOtherOption.setSelected(false);
                tvSelectedTitle.setText(R.string.feedback_lrc_error_title);
                break;
            case OTHER_OPTION://其他意见
                layoutNewSong.setVisibility(View.GONE);
                layoutLrcError.setVisibility(View.GONE);
                layoutOtherOption.setVisibility(View.VISIBLE);
                btnNewSong.setSelected(false);
                btnLrcError.setSelected(false);
                btnOtherOption.setSelected(true);
                tvSelectedTitle.setText(R.string.feedback_other_option_title);
                break;
        }
        // Visibility is set again directly from type, with the same result as the switch for each
        // of the three modes.
        layoutNewSong.setVisibility(type == FeedBackType.NEW_SONG ? View.VISIBLE : View.GONE);
        layoutLrcError.setVisibility(type == FeedBackType.LRC_ERROR ? View.VISIBLE : View.GONE);
        layoutOtherOption.setVisibility(type == FeedBackType.OTHER_OPTION ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles the three mode buttons and the main/secondary toggle. Selecting one singer clears
     * the other, so at most one is selected after a click.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_new_song://进入新增歌曲模式
                setFeedBackType(FeedBackType.NEW_SONG);
                break;
            case R.id.btn_lrc_error://进入歌词纠错模式
                setFeedBackType(FeedBackType.LRC_ERROR);
                break;
            case R.id.btn_other_option://进入其他意见模式
                setFeedBackType(FeedBackType.OTHER_OPTION);
                break;
            // These two cases change only the selection state; the value is read when the request
            // is built.
            case R.id.btn_main_song://进入新增歌曲模式之后，点击主唱按钮
                btnNewSongMainSong.setSelected(true);
                btnNewSongSecondarySong.setSelected(false);
                break;
            case R.id.btn_secondary_song://进入新增歌曲模式之后，点击副唱按钮
                btnNewSongMainSong.setSelected(false);
                btnNewSongSecondarySong.setSelected(true);
                break;
                
        }
    }
    
    /**
     * Posts one request. flag is final so the anonymous handler can read it when the reply
     * arrives.
     */
    private void sendFeedBack(SongfeedbackRequest request,final int flag) {
        FeedbackManager.newSongfeedback(request, new AsyncHttpResponseHandler() {
            
            // The loading dialog opens when the request starts; onFinish closes it.
            @Override
            public void onStart() {
                super.onStart();
                showLoading(R.string.please_wait);
            }
            
            // Network or HTTP failure shows a generic toast. Nothing is cleared, so the user can
            // retry with the same input.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }
            
            // The async HTTP library calls onFinish after both success and failure, so the loading
            // dialog closes either way.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
            
            // Parses the JSON body into SongfeedbackResponse with fastjson.
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                SongfeedbackResponse response;
                // A body that fastjson cannot parse shows a format-error toast and returns before
                // any field is cleared.
                try {
                    response = JSON.parseObject(content,SongfeedbackResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_format_error);
                    return;
                }
                // When the server reports no success, its own message is shown as the toast and
                // the form keeps its input.
                if(response.isSuccess()) {
                    // Clears only the fields of the form given by flag; 3, or any value other than
                    // 1 and 2, clears the other-comments box.
                    if(flag == 1) {
                        showToast(R.string.advice_feed_back_sucess);
                        etNewSongSingerName.setText("");
                        etNewSongSongName.setText("");
                        etNewSongAccompanyUrl.setText("");
                        if(btnNewSongMainSong.isSelected()) {
                            btnNewSongMainSong.setSelected(true);
                        } else {
                            btnNewSongSecondarySong.setSelected(true);
                        }
                    } else if(flag == 2) {
                        showToast(R.string.advice_feed_back_sucess);
                        etLrcErrorSingerName.setText("");
                        etLrcErrorSongName.setText("");
                        etLrcErrorSpecificContent.setText("");
                    } else {
                        showToast(R.string.advice_feed_back_sucess);
                        etOtherOptionContent.setText("");
                    }
                } else {
                    showToast(response.getMessage());
                }
            }
        });
    }
    
    /**
     * The three form modes. setFeedBackType and the send button both switch on these values.
     */
    public static enum FeedBackType {
        NEW_SONG, //新增歌曲
        LRC_ERROR, //歌词纠错
        OTHER_OPTION;//其他意见
    }
    
    /**
     * Touches that reach the activity itself also close the keyboard on touch-down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            hideKeyboard();
            // Consumes the down event. Other actions go to the default handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
    
}
