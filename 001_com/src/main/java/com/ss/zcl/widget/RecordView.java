/*
 * A recording widget that stays hidden until startRecord, then shows a spinner while a
 * RecordManager starts on a background thread and swaps it for an amplitude meter once recording
 * is live. The worker posts its result back to the handler, which from then on refreshes the meter
 * every 20 ms and stops the recording itself after 60 seconds. isPreparing and isStoped let a stop
 * request that arrives during startup wait until the worker reports back. A finished recording
 * goes to the listener unless it is shorter than 500 ms; setBaseActivity must be called first,
 * since toasts go through it.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.util.RecordManager;

import java.io.File;

import totem.util.LogUtil;

/**
 * 录音控件
 * 
 * 
 */

public class RecordView extends RelativeLayout {

	/** 录音时，控制音量条颜色变化，每级变换的大小 */
	private final int AMP_STEP_SIZE = (32768 / 7);

	private ProgressBar pbarLoading;
	private ImageView ivAmp;
	private View layoutAmp;

	private RecordManager recordManager;

	/**
	 * True from startRecord until the worker's result runs on the handler; while it is set,
	 * stopRecord only records the request.
	 */
	private boolean isPreparing = false;
	private boolean isStoped = true;

	public RecordView(Context context) {
		super(context);
		init(context);
	}

	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.record_view, this, false);
		addView(contentView);
		pbarLoading = (ProgressBar) contentView.findViewById(R.id.record_view_loading);
		layoutAmp = contentView.findViewById(R.id.layout_amp);
		ivAmp = (ImageView) contentView.findViewById(R.id.iv_amp);
		
		// One RecordManager is reused for every recording this view makes.
		recordManager = new RecordManager();
		setVisibility(GONE);
	}

	/** 开始录音 */
	public void startRecord() {
		setVisibility(VISIBLE);
		isPreparing = true;
		isStoped = false;
		pbarLoading.setVisibility(View.VISIBLE);
		layoutAmp.setVisibility(View.GONE);
		setVisibility(VISIBLE);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					recordManager.startRecord();
					// Posting to handler moves the view updates back to the thread that created
					// the view.
					handler.post(new Runnable() {

						@Override
						public void run() {
							isPreparing = false;
							// If stopRecord ran during startup it only set isStoped, so the real
							// stop happens here with isOver false and the recording is not
							// reported.
							if (!isStoped) { // 异步启动录音
								pbarLoading.setVisibility(View.GONE);
								layoutAmp.setVisibility(View.VISIBLE);
								setAmp();
								// Starts the meter loop in handleMessage after 10 ms.
								handler.sendEmptyMessageDelayed(MSG_TYPE_TIMER, 10);
							} else {
								stopRecord(false);
							}
						}
					});
				} catch (final RecordManager.RecordException e) {
					LogUtil.w(e);
					handler.post(new Runnable() {

						@Override
						public void run() {
							// A failure to start also ends in a stop without reporting, after the
							// exception message is shown as a toast.
							isPreparing = false;
							baseActivity.showToast(e.getMessage());
							stopRecord(false);
						}
					});
				}
			}
		}).start();
	}

	/** 停止录音 */
	public void stopRecord(boolean isOver) {
		isStoped = true;
		// During startup the recorder is not running yet, so the stop is left to the startup
		// callback.
		if (!isPreparing) {
			setVisibility(GONE);
			// Removing pending timer messages ends the meter loop.
			handler.removeMessages(MSG_TYPE_TIMER);
			recordManager.stopRecord();
			if (isOver) {
				long duration = recordManager.getDuration();
				// Recordings under 500 ms show a toast instead of reaching the listener.
				if (duration < 500) {
					baseActivity.showToast(R.string.record_time_to_short);
				} else {
					if (listener != null) {
						listener.onRecordOver(recordManager.getOutputFile(), duration);
					}
				}
			}
		}
	}

	private void setAmp() {
		int amp = recordManager.getMaxAmplitude();
		// Maps the amplitude to one of seven levels in steps of 32768 / 7 = 4681: e.g. 10000 gives
		// 2 and image amp3, while the maximum 32767 gives exactly 7, which is clamped to 6.
		int flag = amp / AMP_STEP_SIZE;
		if (flag < 0) {
			flag = 0;
		} else if (flag > 6) {
			flag = 6;
		}

		switch (flag) {
		case 0:
			ivAmp.setBackgroundResource(R.drawable.amp1);
			break;
		case 1:
			ivAmp.setBackgroundResource(R.drawable.amp2);
			break;
		case 2:
			ivAmp.setBackgroundResource(R.drawable.amp3);
			break;
		case 3:
			ivAmp.setBackgroundResource(R.drawable.amp4);
			break;
		case 4:
			ivAmp.setBackgroundResource(R.drawable.amp5);
			break;
		case 5:
			ivAmp.setBackgroundResource(R.drawable.amp6);
			break;
		case 6:
			ivAmp.setBackgroundResource(R.drawable.amp7);
			break;
		default:
			break;
		}
	}

	public boolean canStartRecord() {
		// A new start is allowed only when recording is stopped and no earlier start is still
		// pending.
		return isStoped && !isPreparing;
	}

	public boolean canStopRecord() {
		return !isStoped;
	}
	
	private BaseActivity baseActivity;
	
	/** 设置Activity，显示提示信息 */
	public void setBaseActivity(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	private final int MSG_TYPE_TIMER = 0;
	/**
	 * Built with the default constructor, so it runs on the looper of the thread that builds the
	 * view.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TYPE_TIMER:
				if (!isStoped) {
					setAmp();
					sendEmptyMessageDelayed(MSG_TYPE_TIMER, 20);

					// At 60 * 1000 = 60000 ms after the recorder's start time the recording ends
					// and is reported; stopRecord also removes the message queued just above.
					if (System.currentTimeMillis() - recordManager.getStartTime() >= 60 * 1000) {
						stopRecord(true);
					}
				}
				break;
			}
		};
	};

	public interface IListener {

		public void onRecordOver(File file, long duration);
	}

	private IListener listener;

	public void setListener(IListener listener) {
		this.listener = listener;
	}

}
