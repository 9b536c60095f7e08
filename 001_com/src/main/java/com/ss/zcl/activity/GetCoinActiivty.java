/*
 * Full-screen notice of coins earned. Callers either start it at once with the amounts as intent
 * extras, or have the current top activity show it after a delay. onCreate builds highlighted text
 * from the extras and closes the screen when the coin count is zero; a tap closes it, and the
 * sound plays once.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.util.SoundManager;

public class GetCoinActiivty extends BaseActivity {
    private boolean hasPlayedSound = false;

    /**
     * new Handler() binds to the calling thread, so this must be called on a thread with a Looper;
     * after 700 ms both values go to whichever BaseActivity is on top then.
     */
    public static void showWhenVisible(final int coin, final Integer coinNextDay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseActivity activity = App.getCurrentApp().getTopActivity();
                activity.showGetCoinWhenVisible(coin, coinNextDay);
            }
        }, 700);
    }

    public static void showImmediately(Context context, int coin, Integer coinNextDay) {
        Intent intent = new Intent(context, GetCoinActiivty.class);
        intent.putExtra("coin", coin);
        // A null coinNextDay leaves the extra out, so onCreate reads 0 and skips the next-day
        // line.
        if (coinNextDay != null) {
            intent.putExtra("coin_nextday", coinNextDay.intValue());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getcoin);

        findViewById(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        int coin = getIntent().getIntExtra("coin", 0);
        int coinNextDay = getIntent().getIntExtra("coin_nextday", 0);

        // Zero, including a missing extra, closes the screen at once.
        if (coin == 0) {
            finish();
        } else {
            int highColor = -2988237;

            SpannableStringBuilder ss = new SpannableStringBuilder();
            ss.append("恭喜你已经获得  ");
            String coinStr = String.valueOf(coin);
            ss.append(coinStr);
            // The span covers only the digits just appended: for coin 50 it runs from length minus
            // 2 to the builder's current length.
            ss.setSpan(new ForegroundColorSpan(highColor), ss.length() - coinStr.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.append("  枚招财币\n");

            if (coinNextDay > 0) {
                ss.append("明天来领可再得  ");
                coinStr = String.valueOf(coinNextDay);
                ss.append(coinStr);
                ss.setSpan(new ForegroundColorSpan(highColor), ss.length() - coinStr.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.append("  枚招财币\n");
            }

            ss.append("有了招财币就可以给喜欢的歌曲送花了\n");
            ss.append("还能和心仪的TA对话哦！");

            TextView tv = (TextView) findViewById(R.id.tv_msg);
            tv.setText(ss);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag limits the sound to the first resume, so returning from a pause stays silent.
        if (!hasPlayedSound) {
            hasPlayedSound = true;
            SoundManager.getInstance().playGetCoin();
        }

    }

}
