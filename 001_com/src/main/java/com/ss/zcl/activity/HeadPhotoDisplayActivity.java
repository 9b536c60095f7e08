/*
 * Shows one photo from the PicInfo passed in the Intent under URLS, loading its address with the
 * shared image loader. A progress bar is visible while the image loads and is hidden when loading
 * ends; the image view is made visible only once loading succeeds.
 */
package com.ss.zcl.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.model.PicInfo;

public class HeadPhotoDisplayActivity extends BaseActivity {
    public static final String URLS = "urls";
    private int index = 0;
    private ProgressBar progressBar;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_head_photo_display);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        PicInfo info = (PicInfo) getIntent().getSerializableExtra(URLS);

        // With no PicInfo extra only a toast is shown; the views are not looked up and nothing
        // loads.
        if (info == null) {
            showToast(R.string.pictures_incorrect_address);
        } else {
            image = (ImageView) findViewById(R.id.head_img);
            progressBar = (ProgressBar) findViewById(R.id.head_progress);
            // Display options come from the app-wide setting for pictures.
            imageLoader.displayImage(info.getPic(), image, App.getCurrentApp().getDisplayOptionsOfPic(),
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // On failure only the spinner is hidden, so the image view stays as
                            // the layout left it.
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                            image.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

}
