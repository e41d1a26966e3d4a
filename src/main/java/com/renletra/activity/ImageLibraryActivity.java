/*
 * Loads two image libraries and shows a preview of up to five thumbnails for each: the ZPW list
 * and the user's own list. init hides the content, creates the empty lists and the image loader,
 * shows a progress dialog and starts GetPhotoTask. The task fills both lists in the background and
 * returns a result code. onPostExecute then either calls loadPhotos to fill the image views or
 * shows an error. Tapping a preview opens ImageLibraryDetailsActivity, with a type extra that
 * names the library to page through.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.renletra.bll.ImageBll;
import com.renletra.exception.LoginErrorException;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.Image;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ImageLibraryActivity extends BaseActivity{

	/**
	 * Passed unchanged as the type argument to both ImageBll calls; nothing in this class changes
	 * it from 0.
	 */
	private int type = 0;
	/**
	 * loadPhotos shows at most five entries per list, the first page of this size.
	 */
	private int pagesize = 5;
	/**
	 * Nothing increments this, so only the first page of each library is ever requested.
	 */
	private int currentPageIndex = 1;
	
	/**
	 * Both lists are written by GetPhotoTask on its worker thread and read by loadPhotos only
	 * after onPostExecute has run on the UI thread.
	 */
	private ArrayList<Image> lMyPhotoList;//我的图片
	private ArrayList<Image> lZPWPhotoList;//族谱网图片
	private CustomImageLoader imageLoader;
	
	@Override
	protected Context getContext() {
		return this;
	}
	@Override
	protected void init() {
		setContentView(R.layout.m_imagelibrary_layout);
		// Stays hidden until loadPhotos runs, so after a failed fetch the empty layout is never
		// shown.
		setViewVisible(R.id.layout_content, false);
		setTitleText("图片库");
		initParameter();
		showProgressDialog();
		new GetPhotoTask().execute("");
	}
	/**
	 * 初始化参数
	 */
	private void initParameter(){
		imageLoader = new CustomImageLoader();
		
		lMyPhotoList = new ArrayList<Image>();
		lZPWPhotoList = new ArrayList<Image>();
	}
	/**
	 * 加载图片
	 */
	private void loadPhotos(){
		// Each library shows the images it has, up to five; the slots past them stay empty.
		setViewVisible(R.id.layout_content, true);
		//加载族谱网图片
		View zpwView = findViewById(R.id.layout_imagelibrary_zpwimage);
		// Example: with three ZPW images, indexes 0 to 2 fill the main image, thumb1 and thumb2,
		// and thumb3 and thumb4 keep their layout content. Both sections reuse the same child ids,
		// so each lookup goes through its own parent view to reach the right section.
		if (lZPWPhotoList.size() > 0) imageLoader.loadImage(lZPWPhotoList.get(0).getThumbUri(),getImageView(zpwView, R.id.img_imagelibrary_mainimage));
		if (lZPWPhotoList.size() > 1) imageLoader.loadImage(lZPWPhotoList.get(1).getThumbUri(),getImageView(zpwView, R.id.img_imagelibrary_thumb1));
		if (lZPWPhotoList.size() > 2) imageLoader.loadImage(lZPWPhotoList.get(2).getThumbUri(),getImageView(zpwView, R.id.img_imagelibrary_thumb2));
		if (lZPWPhotoList.size() > 3) imageLoader.loadImage(lZPWPhotoList.get(3).getThumbUri(),getImageView(zpwView, R.id.img_imagelibrary_thumb3));
		if (lZPWPhotoList.size() > 4) imageLoader.loadImage(lZPWPhotoList.get(4).getThumbUri(),getImageView(zpwView, R.id.img_imagelibrary_thumb4));
		//加载我的图片
		View myView = findViewById(R.id.layout_imagelibrary_myimage);
		if (lMyPhotoList.size() > 0) imageLoader.loadImage(lMyPhotoList.get(0).getThumbUri(),getImageView(myView, R.id.img_imagelibrary_mainimage));
		if (lMyPhotoList.size() > 1) imageLoader.loadImage(lMyPhotoList.get(1).getThumbUri(),getImageView(myView, R.id.img_imagelibrary_thumb1));
		if (lMyPhotoList.size() > 2) imageLoader.loadImage(lMyPhotoList.get(2).getThumbUri(),getImageView(myView, R.id.img_imagelibrary_thumb2));
		if (lMyPhotoList.size() > 3) imageLoader.loadImage(lMyPhotoList.get(3).getThumbUri(),getImageView(myView, R.id.img_imagelibrary_thumb3));
		if (lMyPhotoList.size() > 4) imageLoader.loadImage(lMyPhotoList.get(4).getThumbUri(),getImageView(myView, R.id.img_imagelibrary_thumb4));
	}
	
	public void gotoDetails(View v) {
		Intent intent = new Intent();
		// Any other view id falls to default and starts nothing.
		switch (v.getId()) {
		case R.id.linearLayout_zpwtuku:
			intent.setClass(getContext(), ImageLibraryDetailsActivity.class);
			intent.putExtra("type", ImageLibraryDetailsActivity.ZPW_PICTURE);
			startActivity(intent);
			break;
		case R.id.linearLayout_mytuku:
			intent.setClass(getContext(), ImageLibraryDetailsActivity.class);
			intent.putExtra("type", ImageLibraryDetailsActivity.MY_PICTURE);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取数据
	 */
	class GetPhotoTask extends AsyncTask<String, String, Integer> {

		/**
		 * Fetches the ZPW list first, then the user's list; an exception in the first call skips
		 * the second.
		 */
		protected Integer doInBackground(String... params) {
			try {
				ImageBll.getZpwPictrueLibraryImages(app, type,pagesize,currentPageIndex, lZPWPhotoList);
				ImageBll.getMyPictrueLibraryImages(app, type,pagesize,currentPageIndex, lMyPhotoList);
			}catch(IOException e){
				// Maps IOException to -106, which onPostExecute shows as a network error.
				return -106;
			}catch (XmlPullParserException e) {
				// Maps XmlPullParserException to -108, which onPostExecute shows through
				// showError_dateNull.
				return -108;
			} catch (LoginErrorException e) {
				e.printStackTrace();
				// After needReLogin, control falls through to return 100, so onPostExecute still
				// calls loadPhotos with whatever the lists hold.
				needReLogin();
			}
			return 100;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The dialog is closed before the switch, so it closes for every result code.
			hideProgressDialog();
			switch (result) {
			case -106:
				showError_netError();
				break;
			case -108:
				showError_dateNull();
				break;
			case 100:
				loadPhotos();
				break;
			}
		}
	}
	
}
