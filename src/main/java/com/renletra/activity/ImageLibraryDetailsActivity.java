/*
 * Pages through one image library in a ViewPager and a Gallery that share the list picturelist and
 * stay on the same position. init reads the library type from the intent, builds both adapters
 * over picturelist and starts GetPhotoTask for page 1. Each fetch fills templist in the
 * background; on success setImageDetails appends it to picturelist and refreshes both adapters. A
 * NEXT_PAGE message through mHandler moves to the next page, and isLoadingNextPage allows only one
 * such fetch at a time.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.renletra.adapter.ImageLibraryGalleryAdapter;
import com.renletra.adapter.ImageLibraryPagerAdapter;
import com.renletra.bll.ImageBll;
import com.renletra.exception.LoginErrorException;
import com.renletra.main.R;
import com.renletra.model.Image;
import com.renletra.util.Constants;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ImageLibraryDetailsActivity extends BaseActivity {
	
	/**
	 * Values for the "type" extra; ImageLibraryActivity sends one of these two to choose the
	 * library.
	 */
	public static final int MY_PICTURE = 1001;
	public static final int ZPW_PICTURE = 1002;
	/**
	 * Message code handled in onHandleMessage; mHandler is passed to the gallery adapter, which
	 * can post it.
	 */
	public static final int NEXT_PAGE = 2001;
	
	private int type = 0;
	private int currentPageIndex = 1;
	/**
	 * Position shared by the pager and the gallery; each listener updates it before moving the
	 * other view.
	 */
	private int currentSelectionIndex = 0;
	
	private ArrayList<Image> picturelist;
	/**
	 * Receives each fetched page before setImageDetails appends it to picturelist.
	 */
	private ArrayList<Image> templist;
	private ImageLibraryPagerAdapter imageLibraryPagerAdapter;
	private ImageLibraryGalleryAdapter imageLibraryGalleryAdapter;
	
	private ViewPager pager;
	private Gallery gallery;
	
	/**
	 * Set while a NEXT_PAGE fetch runs; it is false during the first load, so a failed page 1 is
	 * not stepped back.
	 */
	private boolean isLoadingNextPage = false;
	
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_imagelibrary_details_layout);
		setViewVisible(R.id.layout_content, false);
		setViewVisible(R.id.layout_content, false);
		// Defaults to MY_PICTURE when the extra is missing.
		type = getIntent().getIntExtra("type", MY_PICTURE);
		initParameter();
		showProgressDialog();
		new GetPhotoTask().execute("");
	}
	
	private void initParameter() {
		// Any type other than MY_PICTURE gets the ZPW title.
		if (type == MY_PICTURE) {
			setTitleText(getString(R.string.pic_lib_my_lib));
		} else {
			setTitleText(getString(R.string.pic_lib_zpw_lib));
		}
		picturelist = new ArrayList<Image>();
		templist = new ArrayList<Image>();
		pager = (ViewPager)findViewById(R.id.ViewPager_imagelibrary_picture);
		gallery = (Gallery)findViewById(R.id.galley_imagelibrary);
		// Both adapters hold picturelist itself, so appending to it and calling
		// notifyDataSetChanged updates both views.
		imageLibraryPagerAdapter = new ImageLibraryPagerAdapter(getContext(), picturelist);
		pager.setAdapter(imageLibraryPagerAdapter);
		imageLibraryGalleryAdapter = new ImageLibraryGalleryAdapter(getContext(), picturelist,mHandler);
		gallery.setAdapter(imageLibraryGalleryAdapter);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Because the index is set first, when the gallery reports this same position its
				// listener finds it equal and does not move the pager back.
				if (currentSelectionIndex != position) {
					currentSelectionIndex = position;
					gallery.setSelection(position);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {	
			}
			
		});
		
		// Selection callbacks fire only once a fling settles, so the pager does not jump through
		// every position passed.
		gallery.setCallbackDuringFling(false);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (currentSelectionIndex != position) {
					currentSelectionIndex = position;
					pager.setCurrentItem(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	protected void onHandleMessage(android.os.Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		case NEXT_PAGE:
			// Ignores repeat requests until the running fetch clears the flag, so a page index is
			// never skipped.
			if (!isLoadingNextPage) {
				currentPageIndex++;
				isLoadingNextPage = true;
				new GetPhotoTask().execute("");
			}
			break;
		}
	}
	
	class GetPhotoTask extends AsyncTask<String, String, Integer> {

		protected Integer doInBackground(String... params) {
			try {
				// A type that is neither constant skips both calls and returns 100 with templist
				// unchanged.
				switch (type) {
				case MY_PICTURE:
					ImageBll.getMyPictrueLibraryImages(app, 0, Constants.PAGE_SIZE, currentPageIndex, templist);
					break;
				case ZPW_PICTURE:
					ImageBll.getZpwPictrueLibraryImages(app, 0, Constants.PAGE_SIZE, currentPageIndex, templist);
					break;
				}
			}catch(IOException e) {
				return -106;
			} catch (XmlPullParserException e) {
				return -108;
			} catch (LoginErrorException e) {
				e.printStackTrace();
				needReLogin();
			}
			return 100;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// Example: a NEXT_PAGE request for page 2 fails with -106, so the index returns to 1
			// and the flag clears; the next request fetches page 2 again.
			if (result != 100 && isLoadingNextPage) {
				currentPageIndex--;
				isLoadingNextPage = false;
			}
			switch (result) {
			case -106:
				showError_netError();
				break;
			case -108:
				showError_dateNull();
				break;
			case 100:
				setImageDetails();
				break;
			}
		}
	}
	
	private void setImageDetails() {
		// Appends rather than replaces, so each page extends the list already shown.
		picturelist.addAll(templist);
		imageLibraryGalleryAdapter.notifyDataSetChanged();
		imageLibraryPagerAdapter.notifyDataSetChanged();
		setViewVisible(R.id.layout_content, true);
		// The flag is cleared here on success; after -106 or -108 onPostExecute clears it and
		// steps currentPageIndex back.
		isLoadingNextPage = false;
	}
	
	/**
	 * 返回前一张图片
	 * 
	 * @param v
	 */
	public void frontPicture(View v) {
		// Moves through the gallery; its selection listener then updates currentSelectionIndex and
		// the pager.
		if (currentSelectionIndex > 0) {
			int index = currentSelectionIndex - 1;
			gallery.setSelection(index);
		}
	}

	/**
	 * 返回后一张图片
	 * 
	 * @param v
	 */
	public void nextPicture(View v) {
		// With an empty list the bound is -1, so nothing happens.
		if (currentSelectionIndex < picturelist.size() - 1) {
			int index = currentSelectionIndex + 1;
			gallery.setSelection(index);
		}
	}
}
