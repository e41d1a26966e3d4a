/*
 * Lets the user rename a picture before upload. It shows the image from the "uri" extra and the
 * name from the "name" extra, and returns the edited name to the caller.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;

public class UploadPictureEditActivity extends BaseActivity {

	@Override
	protected Context getContext() {
		return this;
	}

	private EditText mEditText;
	private CustomImageLoader imageLoader;
	
	@Override
	protected void init() {
		setContentView(R.layout.m_upload_pic_edit_layout);
		setTitleText("上传图片");
		setHomeButtonVisibility(false);
		//＊＊＊＊＊＊布局各按钮显示视图＊＊＊＊＊＊
		setFootButtonState(true, false, true, "取消",
				null, "确定");
		setLeftButtonVisibility(false);
		mEditText = (EditText)findViewById(R.id.EditText);
		mEditText.setText(getIntent().getStringExtra("name"));
		imageLoader	= new CustomImageLoader(-1, 0, 0);
		ImageView mImageView = (ImageView)findViewById(R.id.ImageView);
		imageLoader.loadDiscImage(getIntent().getStringExtra("uri"), mImageView);
	}

	@Override
	public void onFootLeftButtonClick(View v) {
		// Finishes without setResult, so the caller receives RESULT_CANCELED.
		finish();
	}
	
	@Override
	public void onFootRightButton2Click(View v) {
		Intent intent = new Intent();
		intent.putExtra("name", mEditText.getText().toString());
		// -1 equals Activity.RESULT_OK, and the edited name returns untrimmed in the "name" extra.
		setResult(-1, intent);
		finish();
	}
	
}
