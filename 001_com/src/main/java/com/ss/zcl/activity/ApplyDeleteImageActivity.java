/*
 * Shows the image file whose path arrives in the "filePath" intent extra in a zoomable view, with
 * a right navigation button that asks for confirmation before deleting. The confirm dialog's OK
 * button is the only path to delete, which removes the file and then finishes with RESULT_OK so
 * the caller learns of the change.
 */
package com.ss.zcl.activity;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.dialog.MyDialog.DialogBtnOnClickListener;

import java.io.File;

import lib.widget.gestureImage.GestureImageView;

/**
 * 图片管理界面
 */
public class ApplyDeleteImageActivity extends BaseActivity {
	private String filePath;
	private GestureImageView pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_display);
		super.onCreate(savedInstanceState);
		initView();
		

	}

	

	private void initView() {
		// filePath is read once here and is shared by the bitmap decode below and the delete
		// callback.
		filePath = getIntent().getStringExtra("filePath");
		nvSetTitle(null);
		nvShowRightButton(true);
		nvGetRightButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Resources res = getResources();
				String title = res.getString(R.string.prompt);
				String message = res.getString(R.string.whether_to_delete);
				String ok = res.getString(R.string.send_flower_btn_ok);
				String cancel = res.getString(R.string.cancel);
				new MyDialog(ApplyDeleteImageActivity.this, title, message, ok, cancel, null, new DialogBtnOnClickListener() {
					@Override
					public void onClick(View view) {
						// Only the OK button id is handled, so any other button id does nothing
						// here and the file is kept.
						switch (view.getId()) {
						case R.id.dialog_ok_btn:
							delete(filePath);
							break;
						}
					}
				}).show();
			}
		});

		pic = (GestureImageView) findViewById(R.id.giv_pic);
		pic.setImageBitmap(BitmapFactory.decodeFile(filePath));

	}
	public void delete(String path) {

		File file = new File(path);
		// A missing path or a directory returns before setResult, so the activity stays open and
		// the caller gets no result.
		if (!file.exists() || file.isDirectory()) {
			return;
		}

		// The file is deleted only when some entry's absolute path equals the given string
		// exactly, so the argument must already be an absolute path; either way control then
		// reaches setResult below.
		File[] fileList = file.getParentFile().listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].getAbsolutePath().equals(path)) {
				file.delete();
				break;
			}
		}
		setResult(RESULT_OK);
		finish();

	}
}
