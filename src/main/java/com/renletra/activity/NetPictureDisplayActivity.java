/*
 * Shows one web image from the imageUri extra and lets the caller delete or insert it. init reads
 * the isExist, isShowDeleteBtn and isShowInsertBtn extras to pick the title and button visibility,
 * then loads the image through CustomImageLoader with this activity as its listener. Whichever way
 * loading ends, the listener callbacks hide the progress bar. onDelete and onInsert hand
 * RESULT_DELETE or RESULT_INSERT back to the caller and close the screen.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;

public class NetPictureDisplayActivity extends BaseActivity implements ImageLoadingListener{
	
	
	private CustomImageLoader imageLoader;
	
	/**
	 * Result codes for the starting activity. The values 2 and 3 differ from Android's RESULT_OK
	 * (-1) and RESULT_CANCELED (0), so the caller can tell all four outcomes apart.
	 */
	public static final int RESULT_DELETE = 2;
	public static final int RESULT_INSERT = 3;
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_imageview_display_layout);
		setRightButtonVisibility(false);
		Intent intent = getIntent();
		if(!intent.getBooleanExtra("isExist", false)){
			setTitleTextNoShadow("图片预览");
		}else {
			setTitleTextNoShadow("图片预览(已选择)");
		}
		setDeleteButtonShowable(intent.getBooleanExtra("isShowDeleteBtn", false));
		setInsertButtonShowable(intent.getBooleanExtra("isShowInsertBtn", false));
		imageLoader = new CustomImageLoader();
		imageLoader.setImageResForUnimage(-1, 0, 0);
		// The listener is registered before loadWebImage so the progress-bar callbacks fire for
		// this load.
		imageLoader.setImageLoadListener(this);
		ImageView iv = (ImageView) findViewById(R.id.ImageView);
		String uri = intent.getStringExtra("imageUri");
		imageLoader.loadWebImage(uri, iv);
	}
	
	public void onDelete(View v){
		setResult(RESULT_DELETE);
		finish();
	}
	
	public void onInsert(View v){
		setResult(RESULT_INSERT);
		finish();
	}
	
	/**
	 * GONE rather than INVISIBLE, so a hidden button also gives up its space in the layout.
	 */
	private void setInsertButtonShowable(boolean isShowable){
		if(isShowable){
			findViewById(R.id.btn_display_insert).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.btn_display_insert).setVisibility(View.GONE);
		}
	}
	
	private void setDeleteButtonShowable(boolean isShowable){
		if(isShowable){
			findViewById(R.id.btn_display_delete).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.btn_display_delete).setVisibility(View.GONE);
		}
	}

	/**
	 * Nothing happens at start. The progress bar keeps its layout state until one of the other
	 * three callbacks hides it.
	 */
	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		findViewById(R.id.ProgressBar).setVisibility(View.GONE);
		
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		findViewById(R.id.ProgressBar).setVisibility(View.GONE);
		
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		findViewById(R.id.ProgressBar).setVisibility(View.GONE);
		
	}

}
