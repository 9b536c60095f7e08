/*
 * Shows the lyrics of a work passed in the "info" extra, with the "user" extra as the author line.
 * loadLrcFile maps the lyric URL to a local path through LrcUtil. A cached file is decoded at
 * once; otherwise a LoadLrcThread downloads it, and its result is posted through mHandler back to
 * the main thread before decoding. decodeLrcFile joins the parsed lines into one text view, and
 * showNoLyrics covers an empty URL, a failed download or a missing file; both paths hide the
 * spinner. onDestroy cancels a download that is still running.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.model.OpusInfo;
import com.ss.zcl.util.LoadLrcThread;
import com.ss.zcl.util.LrcUtil;
import com.ss.zcl.widget.LyricView;

import java.io.File;
import java.util.Iterator;
import java.util.TreeMap;

import totem.util.LogUtil;

public class LyricsDialogStyleActivity extends BaseActivity {

    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * download callback run there and may touch views.
     */
    private Handler mHandler = new Handler();
    private TextView mTitle;
    private TextView mAuthor;
    private TextView mMessage;
    private TextView mLrc;
    private ProgressBar mLoding;
    private View mContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_dialog_style);
        initView();
        initData();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mAuthor = (TextView) findViewById(R.id.tv_author);
        mMessage = (TextView) findViewById(R.id.tv_message);
        mLrc = (TextView) findViewById(R.id.tv_lrc);
        mLoding = (ProgressBar) findViewById(R.id.pb_loding);
        mContentLayout = findViewById(R.id.sl_content);
        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // The "info" extra is required: without it info is null and getName throws. An empty lyric
        // URL goes straight to the no-lyrics message.
        OpusInfo info = (OpusInfo) getIntent().getSerializableExtra("info");
        String user = getIntent().getStringExtra("user");
        mTitle.setText(info.getName());
        mAuthor.setText(user);
        mLoding.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(info.getLyric())) {
            loadLrcFile(info.getLyric());
        } else {
            showNoLyrics();
        }
    }

    private LoadLrcThread mLoadLrcTask;

    @Override
    protected void onDestroy() {
        if (mLoadLrcTask != null) {
            mLoadLrcTask.cancel();
            mLoadLrcTask = null;
        }
        super.onDestroy();
    }

    /**
     * 加载歌词文件，如果已存在则直接解析，否则下载
     *
     * @param lrcUrl
     */
    private void loadLrcFile(String lrcUrl) {
        final File lrcFile = new File(LrcUtil.getLrcFilePath(lrcUrl));
        if (lrcFile.exists()) {// 解析歌词
            LogUtil.d("存在歌词文件");
            decodeLrcFile(lrcFile);
        } else {
            LogUtil.d("没有歌词文件，网络下载");
            // The thread's listener hands control back through mHandler. mLoadLrcTask is cleared
            // inside the posted runnable, so onDestroy cancels only a download that has not yet
            // reported.
            mLoadLrcTask = new LoadLrcThread(lrcFile, lrcUrl);
            mLoadLrcTask.setListener(new LoadLrcThread.LoadLrcListener() {

                @Override
                public void onLoadOver(final boolean success) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mLoadLrcTask = null;
                            if (success) {
                                decodeLrcFile(lrcFile);
                            } else {
                                showNoLyrics();
                            }
                        }
                    });
                }
            });
            mLoadLrcTask.start();
        }
    }

    /**
     * 解析歌词文件
     *
     * @param lrcFile
     */
    private void decodeLrcFile(File lrcFile) {
        mLoding.setVisibility(View.GONE);
        File saveFile = lrcFile;
        // Checked again here because this is also reached after a download; a path that is not an
        // existing regular file falls back to the no-lyrics message.
        if (saveFile.isFile() && saveFile.exists()) {
            StringBuffer toLrc = new StringBuffer();
            TreeMap<Integer, LyricView.LyricObject> lrc_read = LrcUtil.readLrc(lrcFile.getAbsolutePath());
            // A TreeMap iterates its keys in ascending order, so lines are shown sorted by key:
            // entries under 3000 and 1000 appear as the 1000 line, then the 3000 line, each
            // followed by a newline. An empty map still reveals the content area, with no text.
            Iterator<Integer> iterator = lrc_read.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                LyricView.LyricObject lyricObject = lrc_read.get(key);
                toLrc.append(lyricObject.getLrc()).append("\n");
            }
            mContentLayout.setVisibility(View.VISIBLE);
            mLrc.setText(toLrc.toString());
        } else {
            showNoLyrics();
        }
    }

    /** Hides the spinner and shows the "no lyrics" message. */
    private void showNoLyrics() {
        mLoding.setVisibility(View.GONE);
        mMessage.setVisibility(View.VISIBLE);
        mMessage.setText("无歌词");
    }
}
