/*
 * Runs the first-launch guide: three pre-inflated pages in a ViewPager, with three indicator views
 * that follow the current page. initView builds the pager and then scales the pages, their cover
 * images and the indicator bar by the screen factors in Constants. onCreate records in the
 * preferences that the guide has been shown. The public View-taking methods open the login,
 * register, password-retrieval and friend-circle screens.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;

public class GuidActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid);
        initView();
        App.getPreferenceManager().setHasShownGuid(true);
    }

    private ViewPager viewPager;
    /**
     * One indicator per guide page; index i is selected while page i is shown.
     */
    private View[] indicators = new View[3];
    /**
     * Pages are inflated once and kept here, so the adapter adds and removes the same View objects
     * rather than creating new ones.
     */
    private View[] subViews = new View[3];

    private void initView() {

        indicators[0] = findViewById(R.id.indicator_1);
        indicators[1] = findViewById(R.id.indicator_2);
        indicators[2] = findViewById(R.id.indicator_3);
        // The pager starts on page 0 and onPageSelected is not called for it, so the first
        // indicator is selected by hand.
        indicators[0].setSelected(true);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicators.length; i++) {
                    indicators[i].setSelected(i == position);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        subViews[0] = LayoutInflater.from(this).inflate(R.layout.activity_guid_cover_1, null);
        subViews[1] = LayoutInflater.from(this).inflate(R.layout.activity_guid_cover_2, null);
        subViews[2] = LayoutInflater.from(this).inflate(R.layout.activity_guid_cover_3, null);

        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View v, Object o) {
                // instantiateItem returns the page View itself as the key, so identity comparison
                // is enough.
                return v == o;
            }

            @Override
            public int getCount() {
                return subViews.length;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View subView = subViews[position];
                container.addView(subView);
                return subView;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        // Scaling runs after the views are inflated, because it rewrites the layout params read
        // from their layouts.
        resizeView(subViews[0]);
        resizeView(subViews[1]);
        resizeView(subViews[2]);

        resizeView(subViews[0].findViewById(R.id.iv_cover));
        resizeView(subViews[1].findViewById(R.id.iv_cover));
        resizeView(subViews[2].findViewById(R.id.iv_cover));
        resizeView(findViewById(R.id.layout_indicator));
    }

    public void resizeView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only LinearLayout and RelativeLayout params are scaled; a view with any other kind keeps
        // its size.
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearlp = (LinearLayout.LayoutParams) lp;
            linearlp = resizeLinearLayoutParams(linearlp);
            view.setLayoutParams(linearlp);
        } else if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativelp = (RelativeLayout.LayoutParams) lp;
            relativelp = resizeRelativeLayoutParams(relativelp);
            view.setLayoutParams(relativelp);
        }
    }

    public LinearLayout.LayoutParams resizeLinearLayoutParams(LinearLayout.LayoutParams lp) {
        // Only fixed sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative and are left
        // alone. A width of 100 with screenScale 1.5 becomes 150.
        if (lp.width > 0) {
            lp.width = (int) (lp.width * Constants.screenScale);
        }
        if (lp.height > 0) {
            lp.height = (int) (lp.height * Constants.screenScale);
        }
        // Horizontal margins follow the width factor and vertical margins the height factor, while
        // the view's own size uses screenScale.
        lp.leftMargin = (int) (lp.leftMargin * Constants.screenWidthScale);
        lp.topMargin = (int) (lp.topMargin * Constants.screenHeightScale);
        lp.rightMargin = (int) (lp.rightMargin * Constants.screenWidthScale);
        lp.bottomMargin = (int) (lp.bottomMargin * Constants.screenHeightScale);
        return lp;
    }

    public RelativeLayout.LayoutParams resizeRelativeLayoutParams(RelativeLayout.LayoutParams lp) {
        if (lp.width > 0) {
            lp.width = (int) (lp.width * Constants.screenScale);
        }
        if (lp.height > 0) {
            lp.height = (int) (lp.height * Constants.screenScale);
        }
        lp.leftMargin = (int) (lp.leftMargin * Constants.screenWidthScale);
        lp.topMargin = (int) (lp.topMargin * Constants.screenHeightScale);
        lp.rightMargin = (int) (lp.rightMargin * Constants.screenWidthScale);
        lp.bottomMargin = (int) (lp.bottomMargin * Constants.screenHeightScale);
        return lp;
    }

    public void login(View v) {
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
    }

    public void register(View v) {
        Intent i = new Intent(this, RegisterActivity.class);
        startActivity(i);
    }

    public void look(View v) {
        // Starts from the application context, where FLAG_ACTIVITY_NEW_TASK is needed; CLEAR_TOP
        // and SINGLE_TOP reuse an existing friend-circle screen instead of stacking another, and
        // the guide then closes.
        Context context = App.getCurrentApp();
        Intent intent = new Intent(context, SingerFriendCircleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        finish();
    }

    public void pass(View v) {
        Intent i = new Intent(this, RetrievePasswordActivity.class);
        startActivity(i);
    }

    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the exit animation each time the guide closes.
        overridePendingTransition(0, 0);
    }
}
