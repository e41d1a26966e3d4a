/*
 * Shows a full-screen preview of one web image, whose URI comes in the imageUri extra, with
 * optional delete and insert buttons that close the screen with RESULT_DELETE or RESULT_INSERT.
 * init reads the intent extras to pick the title and the button visibility, then starts the load
 * with this activity as its listener. The progress bar is hidden when loading fails, completes or
 * is cancelled. The caller decides what each result means, using the picture it remembered before
 * opening the preview.
 */
package com.renletra.PicLibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.renletra.activity.BaseActivity;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;

public class NetPictureDisplayActivity extends BaseActivity implements ImageLoadingListener {
	/**
	 * These are custom result codes, distinct from Activity.RESULT_OK (-1) and RESULT_CANCELED
	 * (0), so the caller can tell them apart from a back press.
	 */
	public static final int RESULT_DELETE = 2;
	public static final int RESULT_INSERT = 3;
	
	private CustomImageLoader imageLoader;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_pic_display_layout);
		
		Intent intent = getIntent();
		// Missing extras default to false, so without them the plain title shows and both buttons
		// are gone.
		boolean isExist = intent.getBooleanExtra("isExist", false);
		if(isExist == false){
			setTitleText("图片预览");
		}else{
			setTitleText("图片预览(已选择)");
		}
		
		setDeleteButtonShowable(intent.getBooleanExtra("isShowDeleteBtn",false));
		setInsertButtonShowable(intent.getBooleanExtra("isShowInsertBtn",false));
		
		imageLoader = new CustomImageLoader(-1, 0, 0);
		imageLoader.setImageLoadListener(this);
		
		ImageView imageView_target = (ImageView)findViewById(R.id.ImageView);

		String imgUri = intent.getStringExtra("imageUri");		
		imageLoader.loadWebImage(imgUri, imageView_target);
	}
	
	public void onDelete(View v){
		setResult(RESULT_DELETE);
		finish();
	}
	
	public void onInsert(View v){
		setResult(RESULT_INSERT);
		finish();
	}

	private void setDeleteButtonShowable(boolean bool){
		if(bool){
			findViewById(R.id.Button_delete).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.Button_delete).setVisibility(View.GONE);
		}
	}

	private void setInsertButtonShowable(boolean bool){
		if(bool){
			findViewById(R.id.Button_insert).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.Button_insert).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		findViewById(R.id.ProgressBar).setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		findViewById(R.id.ProgressBar).setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		findViewById(R.id.ProgressBar).setVisibility(View.GONE);		
	}
}
