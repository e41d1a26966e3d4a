/*
 * Lets the user manage their house listings and preview two image libraries from one screen. The
 * house list can be in normal mode, where tapping a row opens its detail screen, or delete mode,
 * where rows are ticked and deleted together. Each network job (list page, image library, delete,
 * refresh) has a start/stop pair and its own Runnable on a freshly created executor. Each job
 * fills a shared result field and reports through sendMessage with a status in what and a LOAD_*
 * job type in arg1, which onHandleMessage dispatches. Stopping a job marks its Runnable dropped,
 * so any later result is posted nowhere.
 */
package com.renletra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renletra.adapter.HouseMangeListAdapter;
import com.renletra.bll.HouseBll;
import com.renletra.bll.ImageBll;
import com.renletra.exception.LoginErrorException;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.listener.OnCheckBoxClickListener;
import com.renletra.main.R;
import com.renletra.model.House;
import com.renletra.model.HouseSimple;
import com.renletra.model.Image;
import com.renletra.util.AppInfo;
import com.renletra.util.Constants;
import com.renletra.view.CustomListView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 房源管理
 * 
 */
public class HouseManageActivity extends BaseListActivity implements
		CustomListView.OnRefreshListener, AdapterView.OnItemClickListener,
		OnCheckBoxClickListener {

	private static final String TAG = "HouseManageActivity";

	/**
	 * Values of tab: the normal list, the list in multi-select delete mode, and the image library
	 * with the list hidden.
	 */
	private static final int TAB_LIST_NORMAL = 0;
	private static final int TAB_LIST_DELETE = 1;
	private static final int TAB_LIB = 2;

	/**
	 * Job types carried in msg.arg1; LOAD_IMAGE_ZPW and LOAD_IMAGE_MINE also pick the parent view
	 * in getLibImageView.
	 */
	private static final int LOAD_LIST_FIRST = 0;
	private static final int LOAD_LIST_NEXT = 1;
	private static final int LOAD_IMAGE_ZPW = 2;
	private static final int LOAD_IMAGE_MINE = 3;
	private static final int LOAD_DELETE_HOUSE = 4;
	private static final int LOAD_REFRESH_HOUSE = 5;

	private int tab;// 页卡

	private View mView_imageZpw;
	private View mView_imageMine;

	/**
	 * Written by the list worker only while it is not dropped, then copied or appended into the
	 * adapter when a status-100 message arrives.
	 */
	private ArrayList<HouseSimple> resList;// 房源搜索结果
	private ArrayList<Image> resImageZpwList;// 平台图库搜索结果
	private ArrayList<Image> resImageMineList;// 我的图库搜索结果

	/**
	 * Adapter index (already shifted past the header row) of the row last opened, so
	 * refreshEditedItem knows which row to patch.
	 */
	private int selectItemIndex;// listView选中项
	/**
	 * Page of the last successful load; reset to 1 for a first load and advanced only when a next
	 * page succeeds.
	 */
	private int pageIndex;// 房源列表当前页下标
	/**
	 * Set once a library's images arrive, so later image jobs skip that library instead of
	 * fetching it again.
	 */
	private boolean hasLoadImageZpw;
	private boolean hasLoadImageMine;

	private CustomListView mListView;
	private HouseMangeListAdapter adapter;

	private CustomImageLoader imageLoader;

	/**
	 * One executor and Runnable per job kind; both are replaced on each start and nulled on each
	 * stop.
	 */
	private ExecutorService mExecutorService_loadHouseList;
	private LoadHouseListRunnable mLoadHouseListRunnable;
	private ExecutorService mExecutorService_loadImageList;
	private LoadImageListRunnable mLoadImageListRunnable;
	private ExecutorService mExecutorService_deleteHouse;
	private DeleteHouseRunnable mDeleteHouseRunnable;
	private ExecutorService mExecutorService_refreshHouse;
	private RefreshRunnable mRefreshRunnable;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		// initData must run before initWidget because the adapter it creates is handed to the list
		// view.
		setContentView(R.layout.m_house_manage_layout);

		// Flag on the shared app object that stays true until onDestroy clears it.
		app.isHouseManageRunning = true;

		initData();
		initWidget();

		// The dialog covers the first load; cancelling it stops the load through
		// onProgressDialogCancle.
		showProgressDialog(getString(R.string.commom_loading));
		loadHouseList();
	}

	private void initData() {
		tab = TAB_LIST_NORMAL;

		adapter = new HouseMangeListAdapter(this);
		adapter.setOnCheckBoxClickListener(this);

		hasLoadImageZpw = false;
		hasLoadImageMine = false;
	}

	private void initWidget() {
		setTitleText("房源管理");
		setFootButtonState(false, false, true, null, null, "删除");

		mListView = getListView();
		mView_imageZpw = findViewById(R.id.layout_imagelibrary_zpwimage);
		mView_imageMine = findViewById(R.id.layout_imagelibrary_myimage);

		mListView.setAdapter(adapter);
		mListView.setonRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void initImageLoader() {
		imageLoader = new CustomImageLoader();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		stopLoadHouseList();
		stopLoadImageList();

		app.isHouseManageRunning = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The detail screen may return the edited House under "data"; then only that row is
		// patched, otherwise the first page is reloaded.
		if (resultCode == Activity.RESULT_OK) {
			Serializable sobj = data.getSerializableExtra("data");
			if (sobj != null) {
				refreshEditedItem((House) sobj);
			} else {
				loadHouseList();
			}
		}
	}

	public void onTabClick(View view) {
		switch (view.getId()) {
		case R.id.RadioButton_house_list:
			showHouseList();
			break;
		case R.id.RadioButton_image_lib:
			showImageLibrary();
			break;
		}
	}

	@Override
	public void onLeftButtonClick(View view) {
		if (tab == TAB_LIST_DELETE) {
			gotoNormalMode();
		} else {
			super.onLeftButtonClick(view);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list view counts one row ahead of the adapter, so the position is shifted down by
		// one before indexing the adapter.
		position = position - 1;
		if (tab == TAB_LIST_DELETE) {
			adapter.setChosed(position);
			adapter.notifyDataSetChanged();
		} else {
			selectItemIndex = position;
			Intent intent = new Intent(this, HouseDetailActivity.class);
			intent.putExtra("houseId", (int) adapter.getItemId(position));
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onClick(View v, int position) {
		refreshHouse(adapter.getItem(position).getId());
	}

	@Override
	public void onRefresh() {
		// Pending refresh and delete jobs are stopped first so their results cannot act on the
		// list that is about to be replaced.
		stopRefreshHouse();
		stopDeleteHouse();
		hideFootView();
		loadHouseList();
	}

	@Override
	public void onMore(View v) {
		showLoadingFootView();
		loadHouseListNextPage();
	}

	@Override
	public void onFootLeftButtonClick(View view) {
		gotoNormalMode();
	}

	@Override
	public void onFootRightButton2Click(View view) {
		// The same foot button first switches to delete mode, and when pressed again in delete
		// mode it deletes the ticked rows.
		if (tab == TAB_LIST_NORMAL) {
			gotoDeleteMode();
		} else if (tab == TAB_LIST_DELETE) {
			deleteHouse();
		}
	}

	public void gotoDetails(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.linearLayout_zpwtuku:
			intent.setClass(getContext(), ImageLibraryDetailsActivity.class);
			// The detail activity gets a type extra telling the two libraries apart: 1002 for the
			// zpwtuku layout and 1001 for the mytuku layout.
			intent.putExtra("type", 1002);
			startActivity(intent);
			break;
		case R.id.linearLayout_mytuku:
			intent.setClass(getContext(), ImageLibraryDetailsActivity.class);
			intent.putExtra("type", 1001);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onProgressDialogCancle() {
		stopLoadHouseList();
		super.onProgressDialogCancle();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In delete mode the back key only leaves delete mode; otherwise the base class handles
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK && tab == TAB_LIST_DELETE) {
			gotoNormalMode();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showHouseList() {
		if (tab != TAB_LIST_NORMAL) {
			tab = TAB_LIST_NORMAL;
			mListView.setVisibility(View.VISIBLE);
			setFootButtonState(false, false, true, null, null, "删除");
		}
	}

	private void showImageLibrary() {
		// Each switch to the library tab calls loadImageList, which starts a job only if none
		// exists or the last one has finished.
		if (tab != TAB_LIB) {
			tab = TAB_LIB;
			mListView.setVisibility(View.GONE);
			setFootButtonState(false, false, false, null, null, null);

			loadImageList();
		}
	}

	private void gotoDeleteMode() {
		tab = TAB_LIST_DELETE;
		setTabVisitable(false);
		setTitleText("删除房源");
		setFootButtonState(true, false, true, "取消", null, "删除");
		adapter.deleteMode();
	}

	private void gotoNormalMode() {
		tab = TAB_LIST_NORMAL;
		setTabVisitable(true);
		setTitleText("房源管理");
		setFootButtonState(false, false, true, null, null, "删除");
		adapter.normalMode();
		adapter.notifyDataSetChanged();
	}

	private void setTabVisitable(boolean visitable) {
		// Rebuilds the list container's layout. With tabs shown it sits 36dp below the title and
		// 48dp above the bottom; with tabs hidden the top margin is 0, so the list moves up into
		// the tab bar's space.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.include_title);
		if (visitable) {
			lp.setMargins(0, AppInfo.dip2px(this, 36.0F), 0,
					AppInfo.dip2px(this, 48.0F));
			findViewById(R.id.LinearLayout_tab).setVisibility(View.VISIBLE);
			findViewById(R.id.LinearLayout_house_list).setLayoutParams(lp);
		} else {
			lp.setMargins(0, 0, 0, AppInfo.dip2px(this, 48.0F));
			findViewById(R.id.LinearLayout_tab).setVisibility(View.GONE);
			findViewById(R.id.LinearLayout_house_list).setLayoutParams(lp);
		}
	}

	/**
	 * The tab argument is a LOAD_IMAGE_* job type, not a TAB_* value. Index 0 maps to the main
	 * image, 1 to 4 map to the four thumbnails, and any other index returns null.
	 */
	private ImageView getLibImageView(int tab, int index) {
		View parentView = null;
		switch (tab) {
		case LOAD_IMAGE_ZPW:
			parentView = mView_imageZpw;
			break;
		case LOAD_IMAGE_MINE:
			parentView = mView_imageMine;
			break;
		}

		ImageView imageView = null;

		switch (index) {
		case 0:
			imageView = getImageView(parentView, R.id.img_imagelibrary_mainimage);
			break;
		case 1:
			imageView = getImageView(parentView, R.id.img_imagelibrary_thumb1);
			break;
		case 2:
			imageView = getImageView(parentView, R.id.img_imagelibrary_thumb2);
			break;
		case 3:
			imageView = getImageView(parentView, R.id.img_imagelibrary_thumb3);
			break;
		case 4:
			imageView = getImageView(parentView, R.id.img_imagelibrary_thumb4);
			break;
		}
		return imageView;
	}

	/** 加载房源第一页 **/
	private void loadHouseList() {
		// Resetting to 1 makes LoadHouseListRunnable tag the job LOAD_LIST_FIRST.
		pageIndex = 1;
		startLoadHouseList(pageIndex);
	}

	/** 加载房源下一页 **/
	private void loadHouseListNextPage() {
		// pageIndex is left unchanged here; the handler increments it only on success, so a failed
		// next page is retried as the same page.
		startLoadHouseList(pageIndex + 1);
	}

	/** 判断房源是否还有下一页 **/
	private boolean hasNextPage(int count, int pageSize, int pageIndex) {
		// True while items remain beyond the pages loaded so far. Example: count 45 with page size
		// 20 gives 45 - 40 = 5 > 0 at page 2, so a footer is shown; at page 3 it gives -15, so
		// there is no next page.
		return count - (pageIndex * pageSize) > 0;
	}

	private void loadImageList() {
		if (mLoadImageListRunnable == null) {
			startLoadImageList();
		} else {
			if (mLoadImageListRunnable.isDrop) {
				startLoadImageList();
			}
		}
	}

	private void deleteHouse() {
		String ids = adapter.getChosedIds();
		// An empty id string means nothing is ticked, so no dialog is shown and no request is
		// made.
		if (ids.length() > 0) {
			showProgressDialog("正在删除...", false);
			startDeleteHouse(ids);
		}
	}

	private void refreshHouse(int id) {
		showProgressDialog("正在刷新", false);
		startRefreshHouse(id);
	}

	private void refreshEditedItem(House house) {
		// Patches the row at selectItemIndex in place. The logo is taken from the first huxing
		// image, and the discount is overwritten only when it is positive; otherwise the old value
		// stays.
		HouseSimple item = adapter.getItem(selectItemIndex);
		item.setTitle(house.getTitle());
		item.setLogoUrl(house.getHuxingImages().get(0).getUri());
		item.setArea(String.valueOf(house.getBuildingArea()));
		item.setHuxing(house.getHuxing());
		item.setPrice(String.valueOf(house.getMarkPrice()));
		if (house.getDiscountPrice() > 0) {
			item.setDiscountPrice(String.valueOf(house.getDiscountPrice()));
		}
		adapter.notifyDataSetChanged();
	}

	private void loadThumbImageZpw() {
		if (resImageZpwList.isEmpty()) {
			return;
		}

		/** 拷贝图片列表 **/
		ArrayList<Image> imageList = new ArrayList<Image>();
		imageList.addAll(resImageZpwList);

		if (imageLoader == null) {
			initImageLoader();
		}

		for (int i = 0; i < imageList.size(); i++) {
			// The first image goes into the large main view at 100x78; the rest go into thumbnails
			// at 52x52.
			if (i == 0) {
				imageLoader.loadWebThumbImage(imageList.get(i).getUri(),
						getLibImageView(LOAD_IMAGE_ZPW, i), 100, 78);
			} else {
				imageLoader.loadWebThumbImage(imageList.get(i).getUri(),
						getLibImageView(LOAD_IMAGE_ZPW, i), 52, 52);
			}
		}
	}

	private void loadThumbImageMine() {
		if (resImageMineList.isEmpty()) {
			return;
		}

		/** 拷贝图片列表 **/
		ArrayList<Image> imageList = new ArrayList<Image>();
		imageList.addAll(resImageMineList);

		if (imageLoader == null) {
			initImageLoader();
		}

		for (int i = 0; i < imageList.size(); i++) {
			if (i == 0) {
				imageLoader.loadWebThumbImage(imageList.get(i).getUri(),
						getLibImageView(LOAD_IMAGE_MINE, i), 100, 78);
			} else {
				imageLoader.loadWebThumbImage(imageList.get(i).getUri(),
						getLibImageView(LOAD_IMAGE_MINE, i), 52, 52);
			}
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		// -107 follows a parse failure and shows the no-data message; -106 follows an I/O failure
		// and shows the network error. The inner switch then restores the UI for the job that
		// failed.
		case -107:
		case -106:
			if (msg.what == -107) {
				showError_dateNull();
			} else {
				showError_netError();
			}
			switch (msg.arg1) {
			case LOAD_LIST_FIRST:
				// A failed first page empties the list and ends the pull-to-refresh animation.
				adapter.clear();
				adapter.notifyDataSetChanged();
				hideProgressDialog();
				mListView.refreshComplete();
				break;
			case LOAD_LIST_NEXT:
				// A failed next page restores the "more" footer so the user can try again.
				showMoreFootView();
				break;
			case LOAD_DELETE_HOUSE:
				hideProgressDialog();
				break;
			case LOAD_REFRESH_HOUSE:
				hideProgressDialog();
				adapter.notifyDataSetChanged();
				break;
			}
			break;
		// -101 means the server call returned false for a delete or refresh.
		case -101:
			switch (msg.arg1) {
			case LOAD_DELETE_HOUSE:
				hideProgressDialog();
				Toast.makeText(this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			case LOAD_REFRESH_HOUSE:
				hideProgressDialog();
				adapter.notifyDataSetChanged();
				Toast.makeText(this, "刷新失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		// Success. For list jobs arg2 is the total item count; for a refresh it is the refreshed
		// house's id.
		case 100:
			switch (msg.arg1) {
			case LOAD_LIST_FIRST:
				hideProgressDialog();
				mListView.refreshComplete();
				if (msg.arg2 != 0) {
					// The adapter gets its own copy of resList, so a later worker writing resList
					// does not change the displayed data.
					ArrayList<HouseSimple> houseSimpleList = new ArrayList<HouseSimple>();
					houseSimpleList.addAll(resList);
					adapter.setData(houseSimpleList);
					adapter.notifyDataSetChanged();
					if (hasNextPage(msg.arg2, Constants.PAGE_SIZE, pageIndex)) {
						showMoreFootView();
					} else {
						hideFootView();
					}
				} else {
					// A count of zero is shown as empty rather than as an error, with the footer
					// hidden.
					adapter.clear();
					adapter.notifyDataSetChanged();
					showError_dateNull();
					hideFootView();
				}
				break;
			case LOAD_LIST_NEXT:
				if (msg.arg2 != 0) {
					adapter.addData(resList);
					adapter.notifyDataSetChanged();
					pageIndex = pageIndex + 1;
					if (hasNextPage(msg.arg2, Constants.PAGE_SIZE, pageIndex)) {
						showMoreFootView();
					} else {
						hideFootView();
					}
				} else {
					showError_dateNull();
					showMoreFootView();
				}
				break;
			case LOAD_DELETE_HOUSE:
				// After a successful delete the screen returns to normal mode and reloads from
				// page one.
				hideProgressDialog();
				gotoNormalMode();
				showLoadingFootView();
				loadHouseList();
				break;
			case LOAD_REFRESH_HOUSE:
				hideProgressDialog();
				adapter.setRefreshed(msg.arg2);
				adapter.notifyDataSetChanged();
				break;
			}
			break;
		// Image results fill the preview slots. An image failure only shows the error message,
		// because the error branch has no case for LOAD_IMAGE_*.
		case 104:
			switch (msg.arg1) {
			case LOAD_IMAGE_ZPW:
				hasLoadImageZpw = true;
				loadThumbImageZpw();
				break;
			case LOAD_IMAGE_MINE:
				hasLoadImageMine = true;
				loadThumbImageMine();
				break;
			}
			break;
		}
	}

	/**
	 * 房源列表加载任务
	 */
	private void startLoadHouseList(int pageIndex) {
		// Stopping first drops any earlier list job, so only the latest request delivers results.
		stopLoadHouseList();
		mLoadHouseListRunnable = new LoadHouseListRunnable(Constants.PAGE_SIZE,
				pageIndex);
		mExecutorService_loadHouseList = Executors.newCachedThreadPool();
		mExecutorService_loadHouseList.execute(mLoadHouseListRunnable);
	}

	private void stopLoadHouseList() {
		if (mLoadHouseListRunnable != null) {
			mLoadHouseListRunnable.drop();
			mLoadHouseListRunnable = null;
		}
		if (mExecutorService_loadHouseList != null) {
			mExecutorService_loadHouseList.shutdownNow();
			mExecutorService_loadHouseList = null;
		}
	}

	/**
	 * 房源列表加载任务
	 */
	private class LoadHouseListRunnable implements Runnable {
		/**
		 * Loads one page of houses off the UI thread and reports the total count.
		 */
		private int pageSize;
		private int pageIndex;
		private boolean isDrop;
		private int loadType;

		public LoadHouseListRunnable(int pageSize, int pageIndex) {
			this.pageSize = pageSize;
			this.pageIndex = pageIndex;
			// The job type is derived from the page: page 1 is a first load and replaces the list,
			// any other page appends to it.
			if (pageIndex == 1) {
				loadType = LOAD_LIST_FIRST;
			} else {
				loadType = LOAD_LIST_NEXT;
			}
			this.isDrop = false;
		}

		public void drop() {
			this.isDrop = true;
		}

		@Override
		public void run() {
			// isDrop is checked before the fetch, again before publishing resList, and once more
			// when posting, so a job stopped at any of these points changes nothing.
			if (!isDrop) {
				ArrayList<HouseSimple> list = new ArrayList<HouseSimple>();
				try {
					int count = HouseBll.getHouseList(app, pageSize, pageIndex,
							list);
					if (!isDrop) {
						resList = list;
					}
					sendMessage(100, loadType, count, isDrop);
				} catch (IOException e) {
					e.printStackTrace();
					sendMessage(-106, loadType, isDrop);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					sendMessage(-107, loadType, isDrop);
				} catch (LoginErrorException e) {
					e.printStackTrace();
					// A login failure posts no message and calls needReLogin instead.
					needReLogin();
				}
				// Marks the run as finished.
				isDrop = true;
			}
		}
	}

	/**
	 * 图库加载任务
	 */
	private void startLoadImageList() {
		stopLoadImageList();
		mLoadImageListRunnable = new LoadImageListRunnable();
		mExecutorService_loadImageList = Executors.newCachedThreadPool();
		mExecutorService_loadImageList.execute(mLoadImageListRunnable);
	}

	/**
	 * Stopping sets isDrop, which suppresses later messages, then interrupts the executor with
	 * shutdownNow.
	 */
	private void stopLoadImageList() {
		if (mLoadImageListRunnable != null) {
			mLoadImageListRunnable.isDrop = true;
			mLoadImageListRunnable = null;
		}
		if (mExecutorService_loadImageList != null) {
			mExecutorService_loadImageList.shutdownNow();
			mExecutorService_loadImageList = null;
		}
	}

	/**
	 * 图库加载任务
	 */
	private class LoadImageListRunnable implements Runnable {
		/**
		 * Set from outside by stopLoadImageList and at the end of run. loadImageList reads it to
		 * tell a finished or stopped job, which may be replaced, from one still running.
		 */
		public boolean isDrop = false;

		@Override
		public void run() {
			// Each library is fetched only while the job is live and that library has not loaded
			// yet. The result list is created lazily on first use, and the call appends into it.
			if (!isDrop && !hasLoadImageZpw) {
				if (resImageZpwList == null) {
					resImageZpwList = new ArrayList<Image>();
				}
				try {
					ImageBll.getZpwPictrueLibraryImages(app, 0, 5, 1,
							resImageZpwList);
					sendMessage(104, LOAD_IMAGE_ZPW, isDrop);
				} catch (IOException e) {
					e.printStackTrace();
					sendMessage(-106, LOAD_IMAGE_ZPW, isDrop);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					sendMessage(-107, LOAD_IMAGE_ZPW, isDrop);
				} catch (LoginErrorException e) {
					e.printStackTrace();
					needReLogin();
				}
			}

			// The second library is fetched only after the first finishes or fails, because both
			// run in turn on one thread.
			if (!isDrop && !hasLoadImageMine) {
				if (resImageMineList == null) {
					resImageMineList = new ArrayList<Image>();
				}
				try {
					ImageBll.getMyPictrueLibraryImages(app, 0, 5, 1,
							resImageMineList);
					sendMessage(104, LOAD_IMAGE_MINE, isDrop);
				} catch (IOException e) {
					e.printStackTrace();
					sendMessage(-106, LOAD_IMAGE_MINE, isDrop);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					sendMessage(-107, LOAD_IMAGE_MINE, isDrop);
				} catch (LoginErrorException e) {
					e.printStackTrace();
					needReLogin();
				}
			}
			// Marking the job finished lets the next visit to the library tab start a new job for
			// any library that failed.
			isDrop = true;
		}
	}

	/**
	 * 删除房源加载任务
	 */
	private void startDeleteHouse(String ids) {
		stopDeleteHouse();
		mDeleteHouseRunnable = new DeleteHouseRunnable(ids);
		mExecutorService_deleteHouse = Executors.newCachedThreadPool();
		mExecutorService_deleteHouse.execute(mDeleteHouseRunnable);
	}

	private void stopDeleteHouse() {
		if (mDeleteHouseRunnable != null) {
			mDeleteHouseRunnable.drop();
			mDeleteHouseRunnable = null;
		}
		if (mExecutorService_deleteHouse != null) {
			mExecutorService_deleteHouse.shutdownNow();
			mExecutorService_deleteHouse = null;
		}
	}

	/**
	 * 删除房源加载任务
	 */
	private class DeleteHouseRunnable implements Runnable {
		/**
		 * Deletes every ticked house in a single call using the adapter's id string.
		 */
		private boolean isDrop = false;
		private String ids;

		public DeleteHouseRunnable(String ids) {
			this.ids = ids;
		}

		private void drop() {
			this.isDrop = true;
		}

		@Override
		public void run() {
			if (!isDrop) {
				try {
					// A true result is reported as success (100) and false as a server-side
					// failure (-101).
					if (HouseBll.delete(app, ids)) {
						sendMessage(100, LOAD_DELETE_HOUSE, isDrop);
					} else {
						sendMessage(-101, LOAD_DELETE_HOUSE, isDrop);
					}
				} catch (IOException e) {
					e.printStackTrace();
					sendMessage(-106, LOAD_DELETE_HOUSE, isDrop);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					sendMessage(-107, LOAD_DELETE_HOUSE, isDrop);
				} catch (LoginErrorException e) {
					e.printStackTrace();
					needReLogin();
				}
			}
		}
	}

	/**
	 * 刷新房源加载任务
	 */
	private void startRefreshHouse(int id) {
		stopRefreshHouse();
		mRefreshRunnable = new RefreshRunnable(id);
		mExecutorService_refreshHouse = Executors.newCachedThreadPool();
		mExecutorService_refreshHouse.execute(mRefreshRunnable);
	}

	private void stopRefreshHouse() {
		if (mRefreshRunnable != null) {
			mRefreshRunnable.isDrop = true;
			mRefreshRunnable = null;
		}
		if (mExecutorService_refreshHouse != null) {
			mExecutorService_refreshHouse.shutdownNow();
			mExecutorService_refreshHouse = null;
		}
	}

	/**
	 * 刷新房源加载任务
	 */
	private class RefreshRunnable implements Runnable {
		/**
		 * Asks the server to refresh one house. isDrop is read only when posting, so a stopped
		 * refresh still makes its call but reports nothing.
		 */
		private int id;
		public boolean isDrop;

		public RefreshRunnable(int id) {
			this.id = id;
		}

		@Override
		public void run() {
			try {
				if (HouseBll.refreshHouse(app, id)) {
					// The id is sent as arg2 so the handler can mark that row as refreshed.
					sendMessage(100, LOAD_REFRESH_HOUSE, id, isDrop);
				} else {
					sendMessage(-101, LOAD_REFRESH_HOUSE, isDrop);
				}
			} catch (IOException e) {
				e.printStackTrace();
				sendMessage(-106, LOAD_REFRESH_HOUSE, isDrop);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				sendMessage(-107, LOAD_REFRESH_HOUSE, isDrop);
			} catch (LoginErrorException e) {
				e.printStackTrace();
				needReLogin();
			}
		}
	}

	/**
	 * Sends only if the job was not dropped at the moment of the call; isDrop is passed as a
	 * value, so a stop after this check does not recall a message already sent.
	 */
	private void sendMessage(int what, int arg1, boolean isDrop) {
		if (!isDrop) {
			sendMessage(what, arg1);
		}
	}

	private void sendMessage(int what, int arg1, int arg2, boolean isDrop) {
		if (!isDrop) {
			sendMessage(what, arg1, arg2);
		}
	}
}
