package com.ss.zcl.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.http.MyHomeManager;
import com.ss.zcl.model.InterInfo;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.InterInfoRequest;
import com.ss.zcl.model.net.InterInfoResponse;
import com.ss.zcl.model.net.MoodinnCenterMsgRequest;
import com.ss.zcl.model.net.MoodinnCenterMsgResponse;
import com.ss.zcl.util.CollisionManager;

import java.util.Observable;
import java.util.Observer;

import totem.util.DensityUtil;
import totem.util.LogUtil;

/**
 *  漂浮的小精灵
 */
public class FloatSprite  implements View.OnTouchListener {
    
    /**
     * Broadcast action carrying an int "count" extra. Every live sprite's receiver updates the
     * shared count.
     */
    public static final String RECEIVER = "com.ss.zcl.widget.FloatSprite.notification";
    
    private BaseActivity baseActivity;
    private View contentView;
    private View layoutSprite;
    private ImageView btnSprite;
    private ImageView ivDot;
    private CollisionManager collisionManagerX;
    private CollisionManager collisionManagerY;
    private LinearLayout.LayoutParams lp;
    private VelocityTracker velocityTracker;
    private boolean isTouchValid;
    private int touchStartX;
    private int touchStartY;
    private int startMarginRight;
    private int startMarginBottom;
    private boolean isFlying;
    private long flyStartTime;
    private int marginTop;
    private int minMarginRight;
    private int minMarginBottom;
    private boolean isPaused = false;
    /**
     * Static, so a count received by one activity's sprite is also seen by the others.
     */
    private static int newMsgCount;
    
    public FloatSprite(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        init(baseActivity);
    }

    private void init(final BaseActivity context) {
        LogUtil.d(this, "onResume");
        contentView = LayoutInflater.from(context).inflate(R.layout.float_sprite, null);
        layoutSprite = contentView.findViewById(R.id.layout_sprite);
        btnSprite = (ImageView)contentView.findViewById(R.id.btn_sprite);
        ivDot = (ImageView)contentView.findViewById(R.id.iv_dot);
        marginTop = context.getResources().getDimensionPixelSize(R.dimen.navigation_height);    
        minMarginBottom = (int)(98 * Constants.screenWidthScale);;
        // A negative minimum lets the sprite stick out 6dp past the right edge.
        minMarginRight = -DensityUtil.dip2px(context, 6);
        
        lp = (LinearLayout.LayoutParams)layoutSprite.getLayoutParams();
        lp.bottomMargin = minMarginBottom;
        lp.rightMargin = DensityUtil.dip2px(context, 10);
        layoutSprite.setLayoutParams(lp);
        
        // Stays registered until onDestroy; each sprite must have onDestroy called.
        baseActivity.registerReceiver(receiver, new IntentFilter(RECEIVER));
        context.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setOnTouchListener(this);
        
        collisionManagerY = new CollisionManager();
        // Positions are margins: Y is bottomMargin, X is rightMargin. Values are scaled by density
        // so motion matches across screens.
        collisionManagerY.setAcceleration(-150*context.getResources().getDisplayMetrics().density);
        collisionManagerY.setAccelerationFriction(-10*context.getResources().getDisplayMetrics().density);
        collisionManagerY.setCollisionConsumeLeftVelocity(0.5f);
        
        collisionManagerY.setMaxZeroVelocity(5*context.getResources().getDisplayMetrics().density);
        collisionManagerY.setMinPosition(minMarginBottom);
        // Placeholder; handleFly sets the real limits from the laid-out sizes before each fling.
        collisionManagerY.setMaxPosition(0);
        
        collisionManagerX = new CollisionManager();
        // The X axis only slows through friction and has no constant pull.
        collisionManagerX.setAcceleration(0);
        collisionManagerX.setAccelerationFriction(-10*context.getResources().getDisplayMetrics().density);
        collisionManagerX.setCollisionConsumeLeftVelocity(0.5f);
        
        collisionManagerX.setMaxZeroVelocity(5*context.getResources().getDisplayMetrics().density);
        collisionManagerX.setMinPosition(minMarginRight);
        collisionManagerX.setMaxPosition(0);
    }
    
    /**
     * Call from the activity's onResume. It throws if the activity was cleared.
     */
    public void onResume() {
        LogUtil.d(this, "onResume");
        isPaused = false;
        if (baseActivity == null) {
            throw new RuntimeException("必须设置baseActivity");
        }
        
        if (Constants.hasLogin() && Constants.userInfo != null) {
            if (Constants.userInfo.getAuthtype() == 3) {
                loadMingrenMsgCount(Constants.userInfo.getId());
            } else {
                MyHomeActivity.famousModelMsgCount = 0;
            }
        } else {
            MyHomeActivity.famousModelMsgCount = 0;
        }
        
        setSpriteImage();
        
        // Removing before posting keeps repeated onResume calls from running two polling loops.
        handler.removeCallbacks(updateRunnagle);
        if (Constants.hasLogin()) {
            handler.post(updateRunnagle);
        }
        
        // Paired with deleteObserver in onPause. java.util.Observable does not add the same
        // observer twice.
        BaseActivity.newMsgData.addObserver(msgCountOberver);
    }

    private void loadMingrenMsgCount(String famousId) {
        MoodinnCenterMsgRequest request = new MoodinnCenterMsgRequest();
        request.setCid(famousId);
        MingrenManager.moodinnCenterMsg(request, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    MoodinnCenterMsgResponse response = JSON.parseObject(content, MoodinnCenterMsgResponse.class);
                    if (response.isSuccess()) {
                        // Missing data counts as zero.
                        MyHomeActivity.famousModelMsgCount = response.getData()!=null ? response.getData().getNum() : 0;
                        // java.util.Observable.notifyObservers skips observers unless the changed
                        // flag is set, so keep this call before it.
                        BaseActivity.newMsgData.makeHasChanged();
                        BaseActivity.newMsgData.notifyObservers();
                    }
                } catch (Exception e) {
                    LogUtil.w(e);
                }
            }
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                LogUtil.i("moodinnCenterMsg:onFailure");
            }
        });
    }

    /**
     * Gender "2" picks the girl images. The dot turns red when both counts together are above
     * zero. Logged out or no user info falls back to the boy images.
     */
    private void setSpriteImage() {
        if (Constants.hasLogin()) {
            UserInfo userInfo = Constants.userInfo;
            if (userInfo != null) {
                if ("2".equals(userInfo.getGender())) {//女
                    btnSprite.setBackgroundResource(R.drawable.float_sprite_girl);
                    if((newMsgCount+MyHomeActivity.famousModelMsgCount)<=0){
                        ivDot.setBackgroundResource(R.drawable.float_sprite_dot_girl);
                    }else{
                        ivDot.setBackgroundResource(R.drawable.float_sprite_dot_red);
                    }
                } else {// 男
                    btnSprite.setBackgroundResource(R.drawable.float_sprite_boy);
                    if((newMsgCount+MyHomeActivity.famousModelMsgCount)<=0){
                        ivDot.setBackgroundResource(R.drawable.float_sprite_dot_boy);
                    }else{
                        ivDot.setBackgroundResource(R.drawable.float_sprite_dot_red);
                    }
                }
            }else {
                showDefault();
            }
        }else {
            showDefault();
        }
    }

    public void onPause() {
        LogUtil.d(this, "onResume");
        // The flag also stops a run already queued, not just future posts.
        isPaused = true;
        handler.removeCallbacks(updateRunnagle);
        
        BaseActivity.newMsgData.deleteObserver(msgCountOberver );
    }
    
    public void onDestroy() {
        LogUtil.d(this, "onDestroy");
        // Android throws IllegalArgumentException when the receiver is not registered, so call
        // this only once.
        baseActivity.unregisterReceiver(receiver);
        
        handler.removeCallbacks(updateRunnagle);
    }
    
    private void showDefault() {
        btnSprite.setBackgroundResource(R.drawable.float_sprite_boy);
        ivDot.setBackgroundResource(R.drawable.float_sprite_dot_boy);
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }
    
    private void getNewMsgCount() {
        // Asks for messages since the last saved load time.
        InterInfoRequest request = new InterInfoRequest(App.getPreferenceManager().getMsgLoadTime(0));
        MyHomeManager.interInfo(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtil.d("获取新消息数量：开始");
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                LogUtil.d("获取新消息数量：结束");
            }
            
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                
                InterInfoResponse response = null;
                try {
                    // A parse failure leaves the current count and dot unchanged, as a network
                    // failure does.
                    response = JSON.parseObject(content, InterInfoResponse.class);
                } catch (Exception e) {
                    LogUtil.w(e);
                    LogUtil.d("获取新消息数量：失败-数据异常");
                    return;
                }
                if (response == null) {
                    LogUtil.d("获取新消息数量：失败-数据异常");
                    return;
                }
                
                if (response.isSuccess()) {
                    //保存获取时间
                    App.getPreferenceManager().setMsgLoadTime(System.currentTimeMillis()/1000);
                    
                    handleInterInfo(baseActivity, response.getInfo());
                } else {
                    LogUtil.d("获取新消息数量：失败-" + response.getMessage());
                    // A server-side failure resets the count to zero and clears the red dot.
                    sendNewMsgCountBroadCast(baseActivity, 0);
                }
            }
            
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                LogUtil.d("获取新消息数量：失败-网络原因");
            }
        });
    }
    

    /**
     * Public and static so other code can push a count. Sums nine counters; null info sends
     * nothing.
     */
    public static void handleInterInfo(Context context, InterInfo info) {
        LogUtil.d("handleInterInfo:context = " + context + ", info = " + info);
        
        if (info != null) {
            int count = 0;
            
            count += info.getNewfan();
            count += info.getMembertime();
            count += info.getReccoin();
            count += info.getMsgflower();
            count += info.getBottle();
            count += info.getSecretopus();
            count += info.getRepost();
            count += info.getSysmsg();
            count += info.getReceiveflower();
            
            sendNewMsgCountBroadCast(context, count);
        }
    }

    private static void sendNewMsgCountBroadCast(Context context, int count) {
        // A null context drops the update silently.
        if (context != null) {
            context.sendBroadcast(new Intent(RECEIVER).putExtra("count", count));
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (RECEIVER.equals(intent.getAction())) {
                int count = intent.getIntExtra("count", 0);
                // The latest broadcast replaces the count; it is not added to it.
                newMsgCount = count;
                
                setSpriteImage();
            }
        }
    };
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Gestures that start off the sprite are not consumed, so they reach the views
            // underneath.
            if (x >= layoutSprite.getLeft() && x <= layoutSprite.getRight() && y >= layoutSprite.getTop() && y <= layoutSprite.getBottom()) {
                isTouchValid = true;
                touchStartX = x;
                touchStartY = y;
                startMarginRight = lp.rightMargin;
                startMarginBottom = lp.bottomMargin;
                // Grabbing the sprite in flight stops the animation where it is.
                if (isFlying) {
                    isFlying  = false;
                    collisionManagerY.clearPaths();
                    collisionManagerX.clearPaths();
                }
                
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                
                if (Constants.hasLogin() && Constants.userInfo != null && "2".equals(Constants.userInfo.getGender())) {
                    btnSprite.setBackgroundResource(R.drawable.float_sprite_girl_h);
                }else{
                    btnSprite.setBackgroundResource(R.drawable.float_sprite_boy_h);
                }
            } else {
                isTouchValid = false;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            velocityTracker.addMovement(event);
            if (isTouchValid) {
                int diffX = x - touchStartX;
                int diffY = y - touchStartY;
                // Margins run against the screen axes: dragging right or down shrinks the right or
                // bottom margin.
                lp.rightMargin = startMarginRight - diffX;
                lp.bottomMargin = startMarginBottom - diffY;
                
                // Keeps the sprite on screen. The Y limit also leaves room for the navigation bar
                // height at the top.
                int maxX = contentView.getWidth() - layoutSprite.getWidth();
                int maxY = contentView.getHeight() - marginTop - layoutSprite.getHeight();
                
                if (lp.rightMargin < minMarginRight) {
                    lp.rightMargin = minMarginRight;
                } else if (lp.rightMargin > maxX) {
                    lp.rightMargin = maxX;
                }
                
                if (lp.bottomMargin < minMarginBottom) {
                    lp.bottomMargin = minMarginBottom;
                } else if (lp.bottomMargin > maxY) {
                    lp.bottomMargin = maxY;
                }
                
                layoutSprite.setLayoutParams(lp);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            velocityTracker.addMovement(event);
            if (isTouchValid) {
                int diffX = x - touchStartX;
                int diffY = y - touchStartY;
                lp.rightMargin = startMarginRight - diffX;
                lp.bottomMargin = startMarginBottom - diffY;
                
                int maxX = contentView.getWidth() - layoutSprite.getWidth();
                int maxY = contentView.getHeight() - marginTop - layoutSprite.getHeight();
                
                if (lp.rightMargin < minMarginRight) {
                    lp.rightMargin = minMarginRight;
                } else if (lp.rightMargin > maxX) {
                    lp.rightMargin = maxX;
                }
                
                if (lp.bottomMargin < minMarginBottom) {
                    lp.bottomMargin = minMarginBottom;
                } else if (lp.bottomMargin > maxY) {
                    lp.bottomMargin = maxY;
                }
                
                layoutSprite.setLayoutParams(lp);
                
                // Under 10 pixels on both axes counts as a tap. The fling below still runs.
                if (Math.abs(diffX) < 10 && Math.abs(diffY) < 10) {
                    onSpriteClicked();
                }
            }
            isTouchValid = false;
            
            if (velocityTracker != null) {
                velocityTracker.computeCurrentVelocity(1000);        //设置units的值为1000，意思为一秒时间内运动了多少个像素
                handleFly(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());    //平滑到达终点
                
                velocityTracker.recycle();
                velocityTracker = null;
            }
            
            if (Constants.userInfo != null && "2".equals(Constants.userInfo.getGender())) {
                btnSprite.setBackgroundResource(R.drawable.float_sprite_girl);
            }else{
                btnSprite.setBackgroundResource(R.drawable.float_sprite_boy);
            }
            break;
        }
        
        // Returning false on ACTION_DOWN means no further events of that gesture reach this
        // listener.
        return isTouchValid;
    }

    private void onSpriteClicked() {
        LogUtil.d("onClick");
        if (Constants.hasLogin()) {
            Intent intent = new Intent(baseActivity, MyHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Without SINGLE_TOP, CLEAR_TOP recreates the existing MyHomeActivity, so new messages
            // force a fresh screen.
            if (newMsgCount == 0) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            baseActivity.startActivity(intent);
        } else {
            baseActivity.showToast(R.string.nologin);
            baseActivity.startActivity(new Intent(baseActivity, LoginActivity.class));
        }
    }

    private final int MSG_FLYING_TIMER = 0;
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_FLYING_TIMER: {
                    if (isFlying) {
                        // Elapsed time in seconds; 250 ms gives 0.25.
                        double time = (System.currentTimeMillis() - flyStartTime)/1000d;
                        
                        int currentX = (int)collisionManagerX.getPosition(time);
                        int currentY = (int)collisionManagerY.getPosition(time);
                        
                        // Flight ends as soon as either axis finishes.
                        isFlying = !collisionManagerX.hasFinished(time) && !collisionManagerY.hasFinished(time);
                        
                        lp.rightMargin = currentX;
                        lp.bottomMargin = currentY;
                        layoutSprite.setLayoutParams(lp);
                        if (isFlying) {
                            // About 5 ms per frame until the flight ends.
                            sendEmptyMessageDelayed(MSG_FLYING_TIMER, 5);
                        }
                    }
                } break;
                default: {
                    super.handleMessage(msg);
                } break;
            }
        }
    };
    
    /**
     * Velocities are negated because margins grow opposite to screen coordinates. Limits are
     * recomputed because view sizes can change between flings.
     */
    public void handleFly(float velocityX, float velocityY) {
        collisionManagerY.setMinPosition(minMarginBottom);
        collisionManagerY.setMaxPosition(contentView.getHeight() - marginTop - layoutSprite.getHeight());
        collisionManagerY.setStartDot(new CollisionManager.PathDot(-velocityY, lp.bottomMargin, 0));
        collisionManagerY.computePathDots();
        
        collisionManagerX.setMinPosition(minMarginRight);
        collisionManagerX.setMaxPosition(contentView.getWidth() - layoutSprite.getWidth());
        collisionManagerX.setStartDot(new CollisionManager.PathDot(-velocityX, lp.rightMargin, 0));
        collisionManagerX.computePathDots();
        
        isFlying = true;
        flyStartTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(MSG_FLYING_TIMER, 1);
    }
    
    private final Runnable updateRunnagle = new Runnable() {
        
        @Override
        public void run() {
            // Repeats every 30 seconds until paused or destroyed; onResume restarts it.
            if (!baseActivity.isDestroyed && !isPaused) {
                getNewMsgCount();
                
                handler.postDelayed(this, 30*1000);
            }
        }
    };
    
    private final Observer msgCountOberver = new Observer() {
        public void update(Observable observable, Object obj) {
            if(Constants.userInfo != null){
                Constants.userInfo.getAuthtype();
            }
        }
    };
}
