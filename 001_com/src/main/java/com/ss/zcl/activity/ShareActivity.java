/*
 * Runs as a ShareSDK FakeActivity inside a host activity and shows one row each for Sina and
 * Tencent Weibo; each row opens a FollowList for that platform. onResult takes a map from platform
 * name to picked names, updates each row's "已@N位好友" label and merges the picks of both platforms
 * into strList. The finish button hands strList to the EditPage set through setPage, if one is
 * set, and closes the host activity; the back button closes without handing anything over.
 */
package com.ss.zcl.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.FakeActivity;
import cn.sharesdk.framework.ShareSDK;

import com.ss.zcl.R;
import com.ss.zcl.share.EditPage;
import com.ss.zcl.share.FollowList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import totem.widget.HighlightButton;

/**
 * 分享页面
 */
public class ShareActivity extends FakeActivity implements View.OnClickListener {
    private View view;
    private EditPage page;
    private TextView sina_weibo_text, tecent_weibo_text;
    private RelativeLayout sina_weibo_relin, tecent_weibo_relin;
    private HighlightButton share_back_btn, finish_btn;
    /**
     * Combined mention list for both platforms; it stays null until onResult has received a list
     * for either one.
     */
    private ArrayList<String> strList;
    private ArrayList<String> sinaList, tencentList;

    @Override
    public void onCreate() {
        initView();
        // initView must run first, because it inflates the view that is set here as the host's
        // whole content.
        activity.setContentView(view);
    }

    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.activity_share, null);
        tecent_weibo_relin = (RelativeLayout) view.findViewById(R.id.tecent_weibo_relin);
        tecent_weibo_relin.setOnClickListener(this);
        sina_weibo_relin = (RelativeLayout) view.findViewById(R.id.sina_weibo_relin);
        sina_weibo_relin.setOnClickListener(this);
        share_back_btn = (HighlightButton) view.findViewById(R.id.share_back_btn);
        share_back_btn.setOnClickListener(this);
        finish_btn = (HighlightButton) view.findViewById(R.id.finish_btn);
        finish_btn.setOnClickListener(this);
        sina_weibo_text = (TextView) view.findViewById(R.id.sina_weibo_text);
        tecent_weibo_text = (TextView) view.findViewById(R.id.tecent_weibo_text);
    }

    @Override
    public void onClick(View v) {
        // A new FollowList is built on every click, but only the two platform rows show it.
        FollowList subPage = new FollowList();
        switch (v.getId()) {
            // 返回
            case R.id.share_back_btn:
                activity.finish();
                break;
            // 完成
            case R.id.finish_btn:
                // The mention lists of both platforms are handed to the edit page together. If no
                // page is set, finishing simply closes.
                if (page != null) {
                    page.onResult(strList);
                }
                activity.finish();
                break;
            // 新浪微博
            case R.id.sina_weibo_relin:
                // Each row opens the list for its own platform, using the same key that onResult
                // matches.
                subPage.setPlatform(ShareSDK.getPlatform(activity, "SinaWeibo"));
                subPage.setBackPage(this);
                subPage.show(activity, null);
                break;
            // 腾讯微博
            case R.id.tecent_weibo_relin:
                subPage.setPlatform(ShareSDK.getPlatform(activity, "TencentWeibo"));
                subPage.setBackPage(this);
                subPage.show(activity, null);
                break;
            default:
                break;
        }
    }

    /**
     * Each platform entry updates its own label and list, and strList holds the lists of both
     * platforms together. Keys other than the two platform names are ignored.
     */
    public void onResult(Map<String, ArrayList<String>> map) {
    	// A null or empty map changes nothing.
    	if (map != null && map.size() > 0) {
    		Iterator<Entry<String, ArrayList<String>>> itor = map.entrySet().iterator();
    		while (itor.hasNext()) {
    			Entry<String, ArrayList<String>> entry = itor.next();
    			if ("SinaWeibo".equals(entry.getKey())) {
    				sinaList = entry.getValue();
    				sina_weibo_text.setText("已@" + sinaList.size() + "位好友");
    			} else if ("TencentWeibo".equals(entry.getKey())) {
    				tencentList = entry.getValue();
    				tecent_weibo_text.setText("已@" + tencentList.size() + "位好友");
    			}
    		}
    		// The platform lists persist between calls, so the merge keeps earlier picks: after 2
    		// Sina names, a later map with 3 Tencent names gives a strList of 5.
    		if (sinaList != null || tencentList != null) {
    			strList = new ArrayList<String>();
    			if (sinaList != null) strList.addAll(sinaList);
    			if (tencentList != null) strList.addAll(tencentList);
    		}
    	}
    }

    public EditPage getPage() {
        return page;
    }

    /**
     * Must be set before finish is pressed, or the picks reach no edit page.
     */
    public void setPage(EditPage page) {
        this.page = page;
    }

}
