/*
 * Serves as the shared base screen that other activities extend, giving them toasts, a full-screen
 * loading overlay, managed alert and progress dialogs, navigation-bar helpers, file and keyboard
 * shortcuts, and login and VIP prompts. Each setContentView variant lays an overlay over the
 * content, which showLoading and hideLoading then toggle. The lifecycle methods keep static state
 * shared by all screens: the resumed activity, the shared message counter, and the App-wide start
 * count. Popups asked for while the screen is stopped are stored and shown on the next onResume,
 * and a VIP purchase result triggers a quiet user-info refresh.
 */
package com.ss.zcl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.activity.GetCoinActiivty;
import com.ss.zcl.activity.GetShowBootPicActiivty;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.NewMsgData;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.IsHaveMsgRequest;
import com.ss.zcl.model.net.IsHaveMsgResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.service.ChatService;
import com.ss.zcl.util.chat.ChatDB;

import java.util.List;

import totem.util.FileUtil;
import totem.util.KeyboardUtil;
import totem.util.LogUtil;

public class BaseActivity extends FragmentActivity {

    public ImageLoader imageLoader = ImageLoader.getInstance();

    private final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Text staged by showAlertView and showSystemProgressDialog just before showDialog, then read
     * by onCreateDialog when it builds the dialog.
     */
    private String mDialogTitle;
    private String mDialogMessage;
    private String mProgressDialogTitle;
    private String mProgressDialogMessage;
    private String mSystemProgressDialogTitle;
    private String mSystemProgressDialogMessage;
    private String mAlertDialogConfirmButtonText;
    protected Toast mToast;
    protected Toast mMesageToast;

    /**
     * Negative ids for the managed dialogs handled in onCreateDialog; any other id goes to the
     * superclass.
     */
    private final int DIALOG_ALERT = -100;
    private final int DIALOG_PROGRESS = -101;
    private final int DIALOG_PROGRESS_SYSTEM = -102;

    /**
     * Cleared in onCreate and set in onDestroy; showToast and showMsg check it so nothing is shown
     * for a destroyed screen.
     */
    public boolean isDestroyed = false;

    private View loadingView;
    /**
     * Guard that keeps showNoLoginDialog from stacking a second prompt while one is open.
     */
    public boolean isShowingNoLoginDialog = false;
    private TextView loadingTextView;

    /**
     * Off by default; when set through setNeedToCheckIfHaveMsg, every onResume asks the server for
     * new message counts.
     */
    private boolean needToCheckIfHaveMsg = false;//是否需要检查新消息

    /**
     * Borderless dialog with no title, no dimming and a transparent window, showing the
     * framework_loading layout with an optional message.
     */
    public static class LoadingDialog extends Dialog {
        Context context = null;
        String prompt = "";
        String content = "";

        public LoadingDialog(Context context, String content) {
            super(context);
            this.context = context;
            this.prompt = prompt;
            this.content = content;
            Window window = getWindow();
            // A window feature must be requested before any content is set, so this runs in the
            // constructor, ahead of onCreate and its setContentView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            setContentView(R.layout.framework_loading);
            TextView tvContent = (TextView) findViewById(R.id.loading_message);
            // The message view only becomes visible when some text was given; with null or empty
            // content the layout's own visibility is left as it is.
            if (!TextUtils.isEmpty(content)) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(content);
            }
        }
    }

    public String readFile(Context context, String fileName) {
        return FileUtil.readFile(getApplicationContext(), fileName);
    }

    /**
     * The BaseActivity that is currently resumed; it is set in onResume and cleared in onPause, so
     * it is null between one screen pausing and the next resuming.
     */
    public static BaseActivity currentActivity = null;
    /**
     * Single message counter shared by every screen; checkIfHaveMsg fills it and then notifies its
     * observers.
     */
    public static NewMsgData newMsgData = new NewMsgData();//消息接收类

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: log in to chat, optionally refresh message counts, then show any
        // coin or boot-picture popup that was deferred while the screen was stopped.
        currentActivity = this;
        ChatService.login(BaseActivity.this);//聊天
        if (needToCheckIfHaveMsg) {
            checkIfHaveMsg(); //检查是否有新消息
        }
        //获得积分显示
        if (needShowCoinWhenPosible) {
            // The flag is cleared before showing so the popup appears once, not again on later
            // resumes.
            needShowCoinWhenPosible = false;
            GetCoinActiivty.showImmediately(this, coin, coinNextDay);
        }
        if (needShowBootPicWhenPosible) {
            needShowBootPicWhenPosible = false;
            GetShowBootPicActiivty.showImmediately(this, bootPicId, bootPicUrl);
        }

    }

    /**
     * 检查是否有新消息
     */
    private void checkIfHaveMsg() {
        // Sends the request asynchronously. On a successful reply it stores the server count and
        // the unread chat count from the local chat database for Constants.ofusername, then
        // notifies observers. A parse error is only logged, and a reply that is not a success
        // leaves the old counts in place.
        IsHaveMsgRequest ihmr = new IsHaveMsgRequest();
        MingrenManager.isHaveMsg(ihmr, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    IsHaveMsgResponse response = JSON.parseObject(content, IsHaveMsgResponse.class);
                    if (response.isSuccess()) {
                        newMsgData.setCount(response.getCount());
                        newMsgData.setChatMsgCount(ChatDB.getInstance().getMsgUnreadCount(Constants.ofusername));//从聊天数据库里读取未读消息数目
                        newMsgData.notifyObservers();
                    }
                } catch (Exception e) {
                    LogUtil.w(e);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        currentActivity = null;
    }

    public BaseActivity() {
        super();
    }

    /**
     * Reuses one Toast per activity, so quick repeated calls replace the text instead of queueing
     * several toasts; null or empty text is ignored.
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg) && !isDestroyed) {
            if (mToast == null) {
                mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            mToast.setText(msg);
            mToast.show();
        }
    }

    public void showToast(int msgId) {
        showToast(getString(msgId));
    }

    /**
     * Centered toast with a custom layout, built once and reused; unlike showToast, it shows empty
     * text too.
     */
    public void showMsg(String msg) {
        if (!isDestroyed) {

            if (mMesageToast == null) {
                mMesageToast = new Toast(this);
                mMesageToast.setView(LayoutInflater.from(this).inflate(
                        R.layout.framework_messege, null));
                mMesageToast.setDuration(Toast.LENGTH_SHORT);
                mMesageToast.setGravity(Gravity.CENTER, 0, 0);
            }
            TextView tv = (TextView) mMesageToast.getView().findViewById(
                    R.id.framework_messege_tv);
            tv.setText(msg);
            mMesageToast.show();
        }
    }

    public void showMsg(int msgId) {
        showMsg(getString(msgId));
    }

    /**
     * Stores the text and shows the managed alert; because the alert removes itself on dismiss,
     * each call builds a new dialog with the new text.
     */
    public void showAlertView(int titleId, int msgId, int confirmId) {
        mDialogTitle = getString(titleId);
        mDialogMessage = getString(msgId);
        mAlertDialogConfirmButtonText = getString(confirmId);
        showDialog(DIALOG_ALERT);
    }

    public void showAlertView(String title, String msg, String confirm) {
        mDialogTitle = title;
        mDialogMessage = msg;
        mAlertDialogConfirmButtonText = confirm;
        showDialog(DIALOG_ALERT);
    }

    /**
     * A null message becomes the please_wait string, so showLoading(null) still shows text. The
     * title is stored, but the overlay only displays the message. setContentView must have run
     * first, because the overlay view is created there.
     */
    public void showLoading(String title, String msg) {
        if (msg == null) {
            msg = getString(R.string.please_wait);
        }
        mProgressDialogTitle = title;
        mProgressDialogMessage = msg;
        showLoadingView(title, msg);
    }

    public void showLoading(String msg) {
        showLoading(null, msg);
    }

    public void showLoading(int msgId) {
        showLoading(null, getString(msgId));
    }

    public void showLoading(int titleId, int msgId) {
        showLoading(this.getString(titleId), this.getString(msgId));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this only when no cached dialog exists for the id. Each case therefore
        // calls removeDialog in its dismiss listener, so the next showDialog rebuilds the dialog
        // with the currently staged text rather than reusing the old one.
        switch (id) {
            case DIALOG_ALERT:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle(mDialogTitle);
                builder.setMessage(mDialogMessage);
                // With no confirm text given, the button falls back to the confirm string.
                builder.setPositiveButton(mAlertDialogConfirmButtonText == null ? getString(R.string.confirm)
                                : mAlertDialogConfirmButtonText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                LogUtil.d(TAG, "onClick:" + which);
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LogUtil.d(TAG, "onCancel");

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LogUtil.d(TAG, "onDismiss");
                        removeDialog(DIALOG_ALERT);
                    }
                });
                return dialog;
            case DIALOG_PROGRESS:
                Dialog loadingDialog = new LoadingDialog(this, mProgressDialogMessage);
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        removeDialog(DIALOG_PROGRESS);

                    }
                });
                loadingDialog.setCanceledOnTouchOutside(false); // 点击DIALOG之外区域，不关闭DIALOG
                // This dialog can be closed with the back key but not by touching outside it.
                loadingDialog.setCancelable(true); // TRUE 按返回键可以取消DIALOG
                return loadingDialog;
            case DIALOG_PROGRESS_SYSTEM:
                ProgressDialog systemDialog = new ProgressDialog(this);
                systemDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        removeDialog(DIALOG_PROGRESS_SYSTEM);

                    }
                });
                systemDialog.setCanceledOnTouchOutside(false); // 点击DIALOG之外区域，不关闭DIALOG
                // Neither back nor an outside touch closes the system progress dialog; it goes
                // away through hideSystemProgressDialog.
                systemDialog.setCancelable(false); // 按返回键不能取消DIALOG
                systemDialog.setTitle(mSystemProgressDialogTitle);
                systemDialog.setMessage(mSystemProgressDialogMessage);
                return systemDialog;

            default:
                return super.onCreateDialog(id);
        }

    }

    /**
     * Only hides the overlay from showLoading; the system progress dialog has its own
     * hideSystemProgressDialog.
     */
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.i(BaseActivity.this, "onCreate");
        // isDestroyed is reset and the screen is registered with App. Screen size is measured only
        // when the activity is not embedded in a parent activity.
        super.onCreate(savedInstanceState);
        isDestroyed = false;
        App.getCurrentApp().addActivity(this);

        if (getParent() == null) {
            Constants.initScreenSize(this); //获取手机屏幕的宽度和高度
        }
        initNaviationView();
    }

    /**
     * Wires the optional navigation bar when a navigation_layout view is found: the left button
     * acts as back, and the right button gets an empty listener and starts hidden until
     * nvShowRightButton shows it.
     */
    private void initNaviationView() {
        View view = findViewById(R.id.navigation_layout);
        if (view == null) {
            return;
        }
        View left_button = view.findViewById(R.id.navigation_left_button);
        View right_button = view.findViewById(R.id.navigation_right_button);
        if (left_button != null) {
            left_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        if (right_button != null) {
            right_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            right_button.setVisibility(View.GONE);
        }
    }

    public void nvSetTitle(int idTitle) {
        String title = getString(idTitle);
        nvSetTitle(title);
    }

    /**
     * Needs navigation_title_textView in the current layout; the nv helpers below likewise expect
     * their navigation views to exist.
     */
    public void nvSetTitle(String title) {
        TextView tv = (TextView) findViewById(R.id.navigation_title_textView);
        tv.setText(title);
    }

    public void nvSetRightButtonText(int textId) {
        String text = getString(textId);
        nvSetRightButtonText(text);
    }

    public void nvSetRightButtonText(String text) {
        ((Button) findViewById(R.id.navigation_right_button)).setText(text);
    }

    public void nvShowLeftButton(boolean show) {
        View btn = findViewById(R.id.navigation_left_button);
        if (show)
            btn.setVisibility(View.VISIBLE);
        else
            btn.setVisibility(View.GONE);
    }

    public View nvGetLeftButton() {
        return findViewById(R.id.navigation_left_button);
    }

    public View nvGetRightButton() {
        return findViewById(R.id.navigation_right_button);
    }

    public void nvShowRightButton(boolean show) {
        View btn = findViewById(R.id.navigation_right_button);
        if (show)
            btn.setVisibility(View.VISIBLE);
        else
            btn.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // An embedded activity hands back to its parent so the parent decides what back does; a
        // top-level one hides the soft keyboard before the default back handling.
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            KeyboardUtil.hideSoftInput(this);
            super.onBackPressed();
        }
    }

    /**
     * 写文件内容
     * @param fileName 文件名
     * @param content 内容
     * @return 是否成功
     */
    public boolean writeFile(String fileName, String content) {
        return FileUtil.writeFile(getApplicationContext(), fileName, content);
    }

    /**
     * 读取文件内容
     * @param fileName 文件名
     * @return 文件内容
     */
    public String readFile(String fileName) {
        return FileUtil.readFile(getApplicationContext(), fileName);
    }

    /**
     * 列表转化为文件
     * @param fileName 文件名
     * @param list 列表
     * @return 是否成功
     */
    public boolean writeParcelableList(String fileName, List<Parcelable> list) {
        return FileUtil.writeParcelableList(getApplicationContext(), fileName, list);
    }

    /**
     * 读取文件到列表
     * @param fileName 文件名
     * @param classLoader 读取的类
     * @return 列表
     */
    public List<Parcelable> readParcelableList(String fileName,
                                               ClassLoader classLoader) {
        return FileUtil.readParcelableList(getApplicationContext(), fileName,
                classLoader);

    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        KeyboardUtil.hideSoftInput(this);
    }

    /**
     * 打开键盘
     * @param view 键入目标view
     */
    public void showKeyboard(View view) {
        // Passes flag 0, a plain show request, for the given view, which normally needs to be
        // focusable and have focus for the keyboard to appear.
        InputMethodManager imm =
                (InputMethodManager) this.getSystemService(
                        INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);

    }

    @Override
    protected void onDestroy() {
        LogUtil.i(BaseActivity.this, "onDestroy:" + getWindow().isActive());
        // The activity is unregistered from App, and isDestroyed is set so later toast calls from
        // async callbacks do nothing.
        super.onDestroy();
        App.getCurrentApp().removeActivity(BaseActivity.this);
        isDestroyed = true;

    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView variant adds the loading overlay after the content, so it sits on
        // top of the layout.
        super.setContentView(layoutResID);
        LogUtil.i("" + String.valueOf(findViewById(android.R.id.content)));
        addLoadingLayout();
        LogUtil.i("" + String.valueOf(findViewById(android.R.id.content)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        addLoadingLayout();

    }


    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        addLoadingLayout();
    }

    /**
     * Inflates the overlay and adds it over the whole content, hidden to start with. If the layout
     * has no navigation bar, the inner block's top margin is set to 0 so it covers from the top;
     * otherwise it keeps the margin from its layout file. The cast expects that block's parent in
     * framework_loading_layout to be a RelativeLayout.
     */
    private void addLoadingLayout() {
        loadingView = LayoutInflater.from(this).inflate(
                R.layout.framework_loading_layout, null);
        loadingTextView = (TextView) loadingView
                .findViewById(R.id.framework_loading_message);
        View lodingLayout = loadingView
                .findViewById(R.id.framework_loding_layout);
        if (findViewById(R.id.navigation_layout) == null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lodingLayout
                    .getLayoutParams();
            lp.topMargin = 0;
            lodingLayout.setLayoutParams(lp);
        }
        // Returning true consumes every touch on the visible overlay, so views underneath cannot
        // be tapped while loading.
        lodingLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // do nothing to avoid touching content taking effect
                return true;
            }
        });
        hideLoadingView();
        addContentView(loadingView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showLoadingView(String title, String msg) {
        loadingTextView.setText(msg);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }


    public void showSystemProgressDialog(int titleId, int msgId) {
        showSystemProgressDialog(getString(titleId), getString(msgId));
    }

    public void showSystemProgressDialog(String title, String msg) {
        mSystemProgressDialogTitle = title;
        mSystemProgressDialogMessage = msg;
        showDialog(DIALOG_PROGRESS_SYSTEM);
    }

    public void hideSystemProgressDialog() {
        // removeDialog dismisses the dialog if it is showing and discards it, so the next show
        // builds it again with the new title and message.
        removeDialog(DIALOG_PROGRESS_SYSTEM);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only top-level activities change App.startCount, so a screen embedded in a parent is not
        // counted twice; the onStart increment is balanced by the onStop decrement.
        if (getParent() == null) {
            App.startCount++;
        }
        // isVisible is true between onStart and onStop and decides whether the coin and
        // boot-picture popups show now or wait.
        isVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getParent() == null) {
            App.startCount--;
        }
        isVisible = false;
    }

    private boolean needShowCoinWhenPosible = false;
    private int coin = 0;
    private Integer coinNextDay = null;

    /**
     * When the screen is started, the popup opens at once; otherwise the values are stored and
     * onResume shows them later. Only the last call made while stopped is kept, so coin 5 then
     * coin 8 leaves just 8 to show.
     */
    public void showGetCoinWhenVisible(int coin, Integer coinNextDay) {
        if (isVisible) {
            needShowCoinWhenPosible = false;
            GetCoinActiivty.showImmediately(this, coin, coinNextDay);
        } else {
            needShowCoinWhenPosible = true;
            this.coin = coin;
            this.coinNextDay = coinNextDay;
        }
    }

    private boolean needShowBootPicWhenPosible = false;
    private String bootPicId;
    private String bootPicUrl;

    /**
     * Same show-now-or-defer rule as showGetCoinWhenVisible, with the id and url stored until the
     * next onResume.
     */
    public void hideShowBootPic(String id, String url) {
        if (isVisible) {

            needShowBootPicWhenPosible = false;
            GetShowBootPicActiivty.showImmediately(this, id, url);
        } else {
            needShowBootPicWhenPosible = true;
            this.bootPicId = id;
            this.bootPicUrl = url;
        }
    }

    private boolean isVisible = false;

    public void showNoLoginDialog(BaseResponse noLoginResponse) {
        // The flag is set before showing and cleared either by the confirm button, after it starts
        // LoginActivity, or on dismiss, so only one prompt is open at a time.
        if (!isShowingNoLoginDialog) {
            isShowingNoLoginDialog = true;
            MyDialog dialog = new MyDialog(this, getString(R.string.no_login_dialog_title),
                    getString(R.string.you_have_no_login),
                    getString(R.string.no_login_dialog_yes),
                    getString(R.string.no_login_dialog_no),
                    "", new MyDialog.DialogBtnOnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                    isShowingNoLoginDialog = false;
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowingNoLoginDialog = false;

                }
            });
            dialog.show();
        }
    }

    public void showBuyVipAction(String title) {
        ActionSheet actionSheet = ActionSheet.getInstance(this);
        if (!TextUtils.isEmpty(title))
            actionSheet.setTitle(title);
        // Item 0 opens the VIP purchase screen and item 1 only closes the sheet.
        actionSheet.setItems(new String[]{this.getString(R.string.join_memeber), getString(R.string.not_join_now)});
        actionSheet.setListener(new ActionSheet.IListener() {
            @Override
            public void onItemClicked(int which, String item) {
                switch (which) {
                    case 0:
                        gotoByVip();
                        break;
                    case 1:

                        break;
                } // end switch
            }
        });
        actionSheet.show();
    }

    public void openLogin() {
        showToast(R.string.nologin);
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Request code passed by gotoByVip; onActivityResult treats 101 as the return from buying VIP.
     */
    public static final int REQUEST_CODE_BUY_VIP = 101;

    public void gotoByVip() {
        ZhaoCaiBuygoods.showVip(this, true, REQUEST_CODE_BUY_VIP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Whatever the result code, returning from the VIP screen refreshes user info quietly,
            // with no overlay or toasts.
            case REQUEST_CODE_BUY_VIP:
                LogUtil.d("BaseActivity.onActivityResult:buy vip back");
                updateUserData(true);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fetches the user's info from the server. With inBackground false, it shows the loading
     * overlay from onStart to onFinish and toasts errors; with true, it stays silent.
     */
    public void updateUserData(final boolean inBackground) {

        CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
        CommonManager.getUserInfo(request, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                if (!inBackground)
                    hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (!inBackground)
                    showLoading(null);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                CommonGetUserInfoResponse response;
                try {
                    response = JSON.parseObject(content, CommonGetUserInfoResponse.class);
                    // An empty body or a parse failure counts as a format error; both stop here,
                    // before any file is written.
                    if (response == null) {
                        if (!inBackground)
                            showToast(R.string.data_format_error);
                        return;
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                    if (!inBackground)
                        showToast(R.string.data_format_error);
                    return;
                }
                if (response.getUserInfo() != null) {
                    // The user info is saved to the user_info file as JSON first, and
                    // Constants.initUserInfo runs only after that write.
                    writeFile("user_info", JSON.toJSONString(response.getUserInfo()));
                    Constants.initUserInfo();
                } else {
                    // With no user info in the reply, the server's own message is shown as the
                    // toast.
                    if (!inBackground)
                        showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable e, String content) {
                super.onFailure(e, content);
                if (!inBackground)
                    showToast(R.string.load_server_failure);
            }
        });
    }


    public boolean isNeedToCheckIfHaveMsg() {
        return needToCheckIfHaveMsg;
    }

    /**
     * Set this before the screen resumes, because the message check happens only in onResume.
     */
    public void setNeedToCheckIfHaveMsg(boolean needToCheckIfHaveMsg) {
        this.needToCheckIfHaveMsg = needToCheckIfHaveMsg;
    }
}
