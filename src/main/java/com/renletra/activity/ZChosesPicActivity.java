/*
 * Lets the user pick up to a caller-given number of images from a paged image library, then
 * returns the chosen images' ids, URIs and thumbnail URIs. Each page request runs on a new
 * LoadImageListThread. The thread stores its page in resList and posts codes that onHandleMessage
 * turns into grid updates and footer changes. Starting a load first drops any running thread.
 * Tapping a thumbnail opens NetPictureDisplayActivity for a result, and the tapped image is kept
 * in chosedImage so onActivityResult can add or remove it.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.adapter.ThumbImageLibAdapter;
import com.renletra.adapter.ThumbImageLibChosedAdapter;
import com.renletra.bll.ImageBll;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.log.Log;
import com.renletra.main.R;
import com.renletra.model.Image;

import java.util.ArrayList;

public class ZChosesPicActivity extends BaseActivity implements OnThumbDeleteListener {
	
	private static final String TAG = "ZChosesPicActivity";
	
	/**
	 * Library category: 1 hides the tab row, while 4, 6 and 8 each match one tab button, as mapped
	 * in onTab and setTabBtnClickable.
	 */
	private int picType;//图片库类型
	private int img_model;//图片库来源，20为自己的云相册
	private String houseId;
	/**
	 * Start offset of the last page shown, not a page number: 1 for the first page, then 17, 33
	 * and so on, because each loaded next page adds PAGE_SIZE.
	 */
	private int pageIndex;
	/**
	 * Page from the most recent loader that was not dropped; it is written on the loader thread
	 * and read in onHandleMessage.
	 */
	private ArrayList<Image> resList;
	private LoadImageListThread loadThread;
	private GridView mGridView_show, mGridView_chosed;
	/**
	 * Image last opened in the detail screen; onActivityResult acts on it and then clears it.
	 */
	private Image chosedImage;
	private TextView mTxt_chosed, mTxt_max;
	private ThumbImageLibAdapter showAdapter;
	private ThumbImageLibChosedAdapter chosedAdapter;
	private View mView_more, mView_loading;
	private RadioButton mBtn_yangban, mBtn_shijing, mBtn_zhoubian;
	
	/**
	 * Ids the caller already holds, split from its comma-separated extra; null when that extra is
	 * empty.
	 */
	private String[] chosedIds;
	/**
	 * Most images that may be chosen here; insertion stops once chosedCount reaches it.
	 */
	private int lastMax;
	/**
	 * Images in the chosen grid; it starts at 0 whatever chosedIds holds, so the caller's own
	 * picks do not count toward lastMax.
	 */
	private int chosedCount;
	
	private static final int LOAD_FIRST = 0;
	private static final int LOAD_NEXT_PAGE = 1;
	private static final int PAGE_SIZE = 16;
	private static final int COLOR_SELECTED = 0XFFFFFFFF;
	private static final int COLOR_UNSELECTED = 0XFF44CACB;
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		Log.i(TAG, "ZChosesPicActivity初始化");
		setContentView(R.layout.m_chosespic_layout);
		setRightButtonText("确定");
		setTitleTextNoShadow("选择图片");
		initData();
		initView();
		loadFirstPage();
		showProgressDialog("加载中");
	}

	private void loadFirstPage() {
		pageIndex = 1;
		loadByImageType(picType, pageIndex);
	}
	
	private void loadByImageType(int imageType, int pageIndex) {
		startLoadData(imageType, pageIndex);
	}

	private void startLoadData(int imageType, int pageIndex) {
		// Drops any running loader first so only the newest request can post results.
		stopLoadData();
		loadThread = new LoadImageListThread(imageType, pageIndex);
		loadThread.start();
	}
	
	private void stopLoadData() {
		if (loadThread != null) {
			// Setting the drop flag makes the loader skip every later message and its write to
			// resList, so a stale load cannot overwrite the grid.
			loadThread.drop();
			loadThread.interrupt();
			loadThread = null;
		}
	}
	
	/**
	 * isDrop is the loader's flag as read at call time; a dropped loader posts nothing.
	 */
	private void sendMessage(int what, int arg1, int arg2, boolean isDrop) {
		if (!isDrop) {
			sendMessage(what, arg1, arg2);
		}
	}
	
	private void sendMessage(int what, int arg1, boolean isDrop) {
		if (!isDrop) {
			sendMessage(what, arg1);
		}
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
			// Sent by each finished loader that was not dropped, even after an error message, with
			// arg1 the load type and arg2 the total count, which is 0 after a failure or an empty
			// result.
			case 99:// 加载完成
				switch (msg.arg1) {
					case LOAD_FIRST:
						// Hands the adapter a fresh list rather than the list object the loader
						// filled.
						ArrayList<Image> imageList = new ArrayList<Image>();
						imageList.addAll(resList);
						showAdapter.setData(imageList);
						showGridFoot(pageIndex, msg.arg2);
						hideProgressDialog();
						break;
					case LOAD_NEXT_PAGE:
						// A zero total means the load failed or came back empty; the offset stays
						// put so onMore asks for the same page again, and the error branch has
						// already shown the more button.
						if (msg.arg2 == 0) {
							break;
						}
						// The offset advances only after a next page arrives, e.g. 1 becomes 17.
						pageIndex += PAGE_SIZE;
						showAdapter.add(resList);
						showAdapter.notifyDataSetChanged();
						showGridFoot(pageIndex, msg.arg2);
						break;
				}
				break;
			case -106:// 网络错误
				switch (msg.arg1) {
					case LOAD_FIRST:
						showError_netError();
						break;
					case LOAD_NEXT_PAGE:
						showError_netError();
						showMore();
						break;
				}
				break;
			case -107:// 获取的数据是null
				switch (msg.arg1) {
					case LOAD_FIRST:
						showError_dateNull();
						break;
					case LOAD_NEXT_PAGE:
						showError_dateNull();
						showMore();
						break;
				}
				break;
		}
	}
	
	private boolean hasNextPage(int pageIndex, int totalCount) {
		// Compares the end of the current page with the total: offset 1 gives 16 < total and
		// offset 17 gives 32 < total, so with 20 images the more button shows after the first page
		// and hides after the second.
		return (pageIndex / PAGE_SIZE+1) * PAGE_SIZE < totalCount;
	}
	
	private void showMore() {
		mView_more.setVisibility(View.VISIBLE);
		mView_loading.setVisibility(View.GONE);
	}
	
	private void hideGridFoot() {
		mView_more.setVisibility(View.GONE);
		mView_loading.setVisibility(View.GONE);
	}
	
	private void showGridFoot(int pageIndex, int totalCount) {
		if (hasNextPage(pageIndex, totalCount)) {
			showMore();
		} else {
			hideGridFoot();
		}
	}
	
	/**
	 * Requests the page one PAGE_SIZE past the current offset; pageIndex itself only moves when
	 * that page arrives.
	 */
	public void onMore(View view) {// 点击显示更多图片
		showLoading();
		startLoadData(picType, pageIndex + PAGE_SIZE);
	}

	private void showLoading() {
		mView_more.setVisibility(View.GONE);
		mView_loading.setVisibility(View.VISIBLE);
	}
	
	private void initData() {
		Intent intent = getIntent();
		// Defaults are picType 1 (no tabs), model 20 and max 0; with max 0 the insert button is
		// never offered.
		picType = intent.getIntExtra("picType", 1);
		img_model=intent.getIntExtra("model", 20);
		houseId=intent.getStringExtra("houseId");

		String tempIds = intent.getStringExtra("chosedIds");
		lastMax = intent.getIntExtra("max", 0);
		chosedCount = 0;
		// tempIds is dereferenced, so the caller must send chosedIds; an empty string leaves
		// chosedIds null, which isInsertOutside treats as no outside picks.
		if (tempIds.length() > 0) {
			chosedIds = tempIds.split(",");
		}
		
		showAdapter = new ThumbImageLibAdapter(this);
		// The chosen-images adapter receives this activity, which implements
		// OnThumbDeleteListener; onThumbDelete removes by position.
		chosedAdapter = new ThumbImageLibChosedAdapter(this, this);
	}
	
	private void initView() {
		mBtn_yangban = (RadioButton) findViewById(R.id.btn_choses_yangban);
		mBtn_shijing = (RadioButton) findViewById(R.id.btn_choses_shijing);
		mBtn_zhoubian = (RadioButton) findViewById(R.id.btn_choses_zhoubian);
		mGridView_show = (GridView) findViewById(R.id.GridView_show);
		mGridView_chosed = (GridView) findViewById(R.id.GridView_chosed);
		mView_more = findViewById(R.id.btn_thumbimage_more);
		mView_loading = findViewById(R.id.layout_thumbimage_loading);
		mTxt_chosed = (TextView) findViewById(R.id.txt_chosed);
		mTxt_max = (TextView) findViewById(R.id.txt_max);

		initTab();
		
		mGridView_show.setAdapter(showAdapter);
		mGridView_show.setOnItemClickListener(initOnShowItemClickListener());
		mGridView_chosed.setAdapter(chosedAdapter);
		mGridView_chosed.setOnItemClickListener(initOnChosedItemClickListener());
		mTxt_chosed.setText(String.valueOf(chosedCount));
		mTxt_max.setText(String.valueOf(lastMax));
	}
	
	private void initTab() {
		// Type 1 hides the whole tab group; any other type colours and checks its own tab, and a
		// type other than 4, 6 or 8 leaves the buttons untouched.
		switch (picType) {
			case 1:// 此类型不显示分类标签
				findViewById(R.id.radiogroup_tab).setVisibility(View.GONE);
				break;
			default:
				setTabBtnClickable();
				break;
		}
	}
	
	private void setTabBtnClickable() {
		switch (picType) {
			case 4:
				btnTextSetting(false, true, false);
				mBtn_shijing.setChecked(true);
				break;
			case 6:
				btnTextSetting(true, false, false);
				mBtn_yangban.setChecked(true);
				break;
			case 8:
				btnTextSetting(false, false, true);
				mBtn_zhoubian.setChecked(true);
				break;
		}
	}
	
	private void btnTextSetting(boolean yangbanSelected, boolean shijingSelected, boolean zhoubianSelected) {
		if (yangbanSelected) {
			mBtn_yangban.setTextColor(COLOR_SELECTED);
		} else {
			mBtn_yangban.setTextColor(COLOR_UNSELECTED);
		}
		
		if (shijingSelected) {
			mBtn_shijing.setTextColor(COLOR_SELECTED);
		} else {
			mBtn_shijing.setTextColor(COLOR_UNSELECTED);
		}
		
		if (zhoubianSelected) {
			mBtn_zhoubian.setTextColor(COLOR_SELECTED);
		} else {
			mBtn_zhoubian.setTextColor(COLOR_UNSELECTED);
		}
	}

	@Override
	public void onThumbDelete(int position) {
		deleteChoesdPicture(position);
	}
	
	private AdapterView.OnItemClickListener initOnShowItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail screen's buttons depend on state: images from chosedIds show neither
				// button, images already in the chosen grid show delete only, and other images
				// show insert only while chosedCount is below lastMax.
				chosedImage = showAdapter.getItem(position);
				Intent intent = new Intent(getContext(), NetPictureDisplayActivity.class);
				intent.putExtra("imageUri", chosedImage.getUri());
				if (isInsertOutside(chosedImage.getId())) {// 已经被外部控件选择了的图片，提示无法更改
					intent.putExtra("isShowDeleteBtn", false);
					intent.putExtra("isShowInsertBtn", false);
					intent.putExtra("isExist", true);
				} else {
					boolean isExist = chosedAdapter.isExist(chosedImage.getId());
					intent.putExtra("isShowDeleteBtn", isExist);
					if (isExist) {
						intent.putExtra("isShowInsertBtn", false);
						intent.putExtra("isExist", true);
					} else {
						if (chosedCount < lastMax) {
							intent.putExtra("isShowInsertBtn", true);
						} else {
							intent.putExtra("isShowInsertBtn", false);
						}
					}
				}
				startActivityForResult(intent, 0);
			}
		};
	}
	
	private AdapterView.OnItemClickListener initOnChosedItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Images in the chosen grid can only be removed from the detail screen.
				chosedImage = chosedAdapter.getItem(position);
				Intent intent = new Intent(getContext(), NetPictureDisplayActivity.class);
				intent.putExtra("isExist", true);
				intent.putExtra("isShowDeleteBtn", true);
				intent.putExtra("isShowInsertBtn", false);
				intent.putExtra("imageUri", chosedImage.getUri());
				startActivityForResult(intent, 0);
			}
			
		};
	}
	
	public void onTab(View view) {
		int imageType = 0;
		// Any other view id leaves imageType 0, which still triggers a reload unless picType is
		// already 0.
		switch (view.getId()) {
			case R.id.btn_choses_yangban:
				imageType = 6;
				break;
			case R.id.btn_choses_shijing:
				imageType = 4;
				break;
			case R.id.btn_choses_zhoubian:
				imageType = 8;
				break;
		}
		
		if (imageType != picType) {
			onTabChange(imageType);
		}
	}

	private void onTabChange(int imageType) {
		// Shows the loading footer instead of the progress dialog; loadFirstPage resets the offset
		// to 1 and drops any running load.
		picType = imageType;
		initTab();
		showAdapter.clear();
		loadFirstPage();
		showLoading();
	}
	
	private boolean isInsertOutside(String id) {
		if (chosedIds != null) {
			for (int i = 0;i < chosedIds.length;i ++){
				if (chosedIds[i].equals(id)) {
					return true;
				}
			}
		}
		return false;
	}
    
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
    	
		super.onActivityResult(requestCode, resultCode, data);

		// Only resultCode matters, since both grids start the detail screen with request code 0;
		// any other result leaves the selection unchanged.
		switch(resultCode){
		case NetPictureDisplayActivity.RESULT_DELETE:// 删除
			deleteChoesdPicture(chosedImage);
			chosedImage = null;
			break;
		case NetPictureDisplayActivity.RESULT_INSERT:// 插入
			addChosedPicture(chosedImage);
			chosedImage = null;
			break;
		default:
			break;
		}
	}
    
    private void deleteChoesdPicture(Image image) {
    	chosedAdapter.remove(image);
		// Keeps chosedCount and its label in step with the chosen grid.
		chosedCount --;
		mTxt_chosed.setText(String.valueOf(chosedCount));
    }
    
    private void deleteChoesdPicture(int position) {
    	chosedAdapter.remove(position);
		chosedCount --;
		mTxt_chosed.setText(String.valueOf(chosedCount));
    }
    
    private void addChosedPicture(Image image) {
		// The limit is checked before duplicates, so at the limit a repeat shows the limit toast;
		// repeats are checked against both the chosen grid and the caller's ids.
		if (chosedCount < lastMax) {
			if (chosedAdapter.isExist(image.getId()) || isInsertOutside(image.getId())) {
				Toast.makeText(this, "不能选择重复的照片", Toast.LENGTH_SHORT).show();
			} else {
				chosedAdapter.add(image);
				chosedCount ++;
				mTxt_chosed.setText(String.valueOf(chosedCount));
			}
		} else {
			Toast.makeText(this, "只能选" + lastMax + "张图片", Toast.LENGTH_SHORT).show();
		}
    }
	
	@Override
	public void onRightButtonClick(View view) {
		super.onRightButtonClick(view);
		
		Intent intent = new Intent();
		// Returns the three lists from the chosen adapter only; the caller's own chosedIds are not
		// added.
		intent.putStringArrayListExtra("ids", chosedAdapter.getIds());
		intent.putStringArrayListExtra("uris", chosedAdapter.getUris());
		intent.putStringArrayListExtra("thumbUris", chosedAdapter.getThumbUris());
		setResult(RESULT_OK, intent);
		finish();
	}

	
	/**
	 * Fetches one page into a local list off the main thread; loadType is LOAD_FIRST only for
	 * offset 1.
	 */
	private class LoadImageListThread extends Thread {
		private int imageType;
		private int pageIndex;
		private int loadType;
		
		/**
		 * volatile so that a drop made on the main thread is seen by the running loader.
		 */
		private volatile boolean isDrop;
		
		public LoadImageListThread(int imageType, int pageIndex) {
			this.imageType = imageType;
			this.pageIndex = pageIndex;
			if (pageIndex == 1) {
				loadType = LOAD_FIRST;
			} else {
				loadType = LOAD_NEXT_PAGE;
			}
			isDrop = false;
		}
		
		public void drop() {
			isDrop = true;
		}
		
		@Override
		public void run() {
			if (isDrop == false) {
				int total = 0;
				// Each loader fills its own list and hands it to resList for the UI handler only
				// if it has not been dropped.
				ArrayList<Image> list = new ArrayList<Image>();
				try {
					
					
					// Model 20 reads the user's own album and any other model reads the other
					// library call; both fill list and return the total count.
					switch (img_model) {
					case 20://自己云相册
						list.clear();
						total = new ImageBll(getContext()).getMyPictrueLibraryImages(imageType, PAGE_SIZE, pageIndex, list,houseId);
						System.out.println(total+"~~~~~~~~~~~~~~~~~```total");
						// An empty result also sends -107, and the 99 message below still follows
						// with total 0.
						if (total == 0) {
							sendMessage(-107, loadType, isDrop);
						}
						break;
					default:
						list.clear();
						total = new ImageBll(getContext()).getZPWPictrueLibraryImages(imageType, PAGE_SIZE, pageIndex, list,houseId);
						System.out.println(total+"~~~~~~~~~~~~~~~~~```total2");
						if (total == 0) {
							sendMessage(-107, loadType, isDrop);
						}
						break;
					}
					
				} catch (Exception e) {
					// A failure sends -106; total stays 0 when the fetch itself throws, so the 99
					// message that follows carries 0.
					sendMessage(-106, loadType, isDrop);
				}
				if (!isDrop) {
					resList = list;
				}
				sendMessage(99, loadType, total, isDrop);
			}
		}

	}
	
}
