/*
 * Full-screen viewer for one image address passed in the Intent under "uri" by show(). The image
 * loader fetches the bitmap without binding it to a view, and the finished bitmap is set into a
 * GestureImageView. A loading overlay covers the fetch, and tapping the picture closes the viewer.
 */
package com.ss.zcl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;

import lib.widget.gestureImage.GestureImageView;

import totem.util.LogUtil;

public class ImageViewerActivity extends BaseActivity {

    public static void show(Context context, String uri) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("uri", uri);
        context.startActivity(intent);
    }

    /**
     * Image address read from the Intent in onCreate, before initView uses it.
     */
    private String uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_imageviewer);
        super.onCreate(savedInstanceState);
        uri = getIntent().getStringExtra("uri");
        LogUtil.d("uri = " + uri);
        initView();
    }

    private void initView() {
        // A null or empty address loads nothing and leaves no click handler, so the screen stays
        // blank.
        if (!TextUtils.isEmpty(uri)) {
            final GestureImageView pic = (GestureImageView) findViewById(R.id.giv_pic);
            pic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            // loadImage hands back the bitmap rather than drawing it into a view, so
            // onLoadingComplete sets it on the gesture view itself.
            imageLoader.loadImage(uri, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // The overlay is hidden again on completion, failure or cancellation, so it
                    // cannot stay up after the load ends.
                    showLoading(null);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    hideLoading();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    hideLoading();
                    pic.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    hideLoading();
                }
            });
        }
    }
}
