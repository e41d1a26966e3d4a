/*
 * Lists nearby items around the device location, ten at a time. getLocal starts the app's location
 * service if needed, and LocalRunnable polls until it stops, then posts LOAD_LOCAL. Its handler
 * copies app.latitude/longitude and calls loadFirstPage. Each list request runs in
 * LoadListRunnable on a fresh thread pool and posts its result through sendMessage to
 * onHandleMessage on the UI thread, which updates startIndex, the adapter and the footer.
 * Pull-to-refresh repeats the whole locate-then-load path, and the footer's "more" asks for the
 * next ten items.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renletra.AMap.AMapActivity;
import com.renletra.adapter.BoundingListAdapter;
import com.renletra.bll.MapListBll;
import com.renletra.main.R;
import com.renletra.model.BoundingItem;
import com.renletra.model.ResultCode;
import com.renletra.view.CustomListView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BoundingListActivity extends BaseListActivity implements
		CustomListView.OnRefreshListener, AdapterView.OnItemClickListener {

	/**
	 * Values carried in arg1 of messages 99 and 105, telling onHandleMessage which kind of request
	 * finished.
	 */
	private static final int LOAD_FIRST_PAGE = 0;
	private static final int LOAD_NEXT_PAGE = 1;
	private static final int LOAD_LOCAL = 2;

	/**
	 * The same distance goes to the list request and to the map screen, so both cover one area.
	 */
	private static final int DISTANCE = 3;

	private CustomListView mCustomListView;
	private BoundingListAdapter mBoundingAdapter;

	private ExecutorService mExecutorService;
	private LoadListRunnable mLoadListRunnable;
	
	private ArrayList<BoundingItem> resList;
	private ArrayList<BoundingItem> tempList;
	private ResultCode rescode;
	
	/**
	 * startIndex is the 1-based index of the first item of the last loaded page, stepping by 10
	 * (1, 11, 21...). totalCount is the total reported by the latest request.
	 */
	private int startIndex;
	private int totalCount;
	
	private ExecutorService mExecutorService_local;
	private LocalRunnable mLocalRunnable;
	/**
	 * Becomes true once a first page is shown; after that, refreshes and reloads skip the progress
	 * dialogs.
	 */
	private boolean isHasData;
	
	/**
	 * Overwritten from app before any list request, because loadFirstPage is reached only from the
	 * LOAD_LOCAL branch.
	 */
	private double longitude = 108.313961;
	private double latitude = 22.803676;
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_bounding_layout);
		setTitleTextNoShadow("周边");
		setRightButtonText("地图");
		isClearMemoryCachOnDestory(true);
		initView();
		rescode = new ResultCode();
		isHasData = false;
		showProgressDialog("定位中");
		getLocal();
	}

	// 获取经纬度
	private void getLocal() {

		if (!app.isLocating) {
			app.startLocalService();
		}
		startLoacal();

	}

	private void startLoacal() {
		mExecutorService_local = Executors.newCachedThreadPool();
		mLocalRunnable = new LocalRunnable(30);
		mExecutorService_local.execute(mLocalRunnable);
	}

	private void loadFirstPage() {
		stopLoadList();
		startLoadList(1);
	}

	private void startLoadList(int pageIndex) {
		mExecutorService = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(pageIndex);
		mExecutorService.execute(mLoadListRunnable);
	}

	/**
	 * drop makes the old runnable post nothing, and shutdownNow interrupts its thread, so a
	 * superseded request cannot replace the newer request's results.
	 */
	private void stopLoadList() {
		if (mLoadListRunnable != null) {
			mLoadListRunnable.drop();
			mLoadListRunnable = null;
		}
		if (mExecutorService != null) {
			mExecutorService.shutdownNow();
			mExecutorService = null;
		}
	}

	private void initView() {
		mCustomListView = getListView();
		setMoreTextColor(getResources().getColor(R.color.comm_pink));
		mCustomListView.setTextColor(getResources()
				.getColor(R.color.comm_pink));
		mBoundingAdapter = new BoundingListAdapter(getContext());
		mCustomListView.setonRefreshListener(this);
		mCustomListView.setOnItemClickListener(this);
		mCustomListView.setAdapter(mBoundingAdapter);
	}

	/**
	 * isDrop is read when the runnable reaches this call, so a runnable dropped while its request
	 * was running posts no message.
	 */
	private void sendMessage(final int what, final int arg1, final boolean isDrop) {
		if (isDrop == false) {
			sendMessage(what, arg1);
		}
	}

	private void sendMessage(final int what, final int arg1, final Object obj,
			final boolean isDrop) {
		if (isDrop == false) {
			sendMessage(what, arg1, obj);
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// Every message, whatever its code, first ends the progress dialog and the pull-to-refresh
		// state.
		hideProgressDialog();
		mCustomListView.refreshComplete();
		switch (msg.what) {
		case 102:
			simpleShowToast(rescode.getMsg());
			break;
		case 99:
			switch (msg.arg1) {
			case LOAD_FIRST_PAGE:
				if (tempList == null) {
					tempList = new ArrayList<BoundingItem>();
				}
				// A first page resets paging to index 1 and replaces the list contents rather than
				// appending.
				startIndex = 1;
				tempList.clear();
				tempList.addAll((ArrayList<BoundingItem>) msg.obj);
				mBoundingAdapter.setData(tempList);
				if (hasNextPage()) {
					showMoreFootView();
				} else {
					hideFootView();
				}
				isHasData = true;

				break;
			case LOAD_NEXT_PAGE:
				startIndex += 10;
				mBoundingAdapter.add((ArrayList<BoundingItem>) msg.obj);
				if (hasNextPage()) {
					showMoreFootView();
				} else {
					hideFootView();
				}
				break;
			case LOAD_LOCAL:
				if(!isHasData) {
					// The dialog appears only before the first page has been shown; later reloads
					// run without it.
					showProgressDialog("正在加载数据。。。");
				}
				
				latitude = app.latitude;
				longitude = app.longitude;
				loadFirstPage();
				break;
			}

			break;
		// With LOAD_LOCAL, code 105 means the location wait timed out; with a page type, it means
		// the request reported zero items.
		case 105:
			switch (msg.arg1) {
			case LOAD_LOCAL:
				simpleShowToast("定位失败");
				break;
			default:
				simpleShowToast(rescode.getMsg());
				break;
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();

		// 小区列表
		intent.setClass(this, XiaoQuListActivity.class);
		// position - 1 maps the clicked row to tempList, treating row 0 as one that holds no item.
		intent.putExtra("houseName", tempList.get(position-1).getTitle()); //进入小区详情时先传进小区名称
		intent.putExtra("housesId", tempList.get(position-1).getBid() + ""); //进入小区详情时传入小区ID
		intent.putExtra("HouseTag", 10001);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		if(!isHasData) {
			showProgressDialog("定位中");
		}
		getLocal();
	}
	
	/** 是否还有下一页 */
	private boolean hasNextPage() {
		// With totalCount 25: startIndex 1 gives 10 < 25 and 11 gives 20 < 25, so the footer
		// stays; 21 gives 30, so it is hidden.
		return (startIndex / 10 + 1) * 10 < totalCount;
	}

	@Override
	public void onMore(View view) {
		showLoadingFootView();
		loadNextPage();
	}

	/** 加载下一页 */
	private void loadNextPage() {
		mCustomListView.refreshComplete();
		stopLoadList();
		// Asks for the ten items after the current page, e.g. index 11 when startIndex is 1.
		// startIndex itself advances only when the result arrives.
		startLoadList(startIndex + 10);
	}
	
	
	// 加载数据线程
	private class LoadListRunnable implements Runnable {
		private int startIndex;
		private boolean isDrop;
		private int loadType;

		public LoadListRunnable(int startIndex) {
			this.startIndex = startIndex;
			// Index 1 marks a first-page request, whose result replaces the list; any other index
			// is appended.
			if (startIndex == 1) {
				loadType = LOAD_FIRST_PAGE;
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
			if (!isDrop) {
				// Each request fills its own list, which is handed to the UI thread with the
				// message and copied in onHandleMessage.
				ArrayList<BoundingItem> list = new ArrayList<BoundingItem>();
				rescode = new MapListBll(getContext()).getBoundingList(latitude, longitude, DISTANCE, 10, 
						startIndex, list);
				// rescode and totalCount are written here on the worker thread and read later on
				// the UI thread by hasNextPage and the toasts. Zero items posts 105. A negative
				// total posts -106, which matches no case in onHandleMessage, so it only clears
				// the dialog and refresh state.
				totalCount = rescode.getTotal();
				if(totalCount == 0) {
					sendMessage(105, loadType, isDrop);
				} else if(totalCount < 0) {
					sendMessage(-106, loadType, isDrop);
				} else {
					sendMessage(99, loadType, list, isDrop);
				}
									
			}

		}
	}
	
	/**
	 * 等待定位完成的线程，超时后发送定位失败
	 */
	private class LocalRunnable implements Runnable {

		private int time = 0;
		private int timeout;
		public boolean isDrop;

		public LocalRunnable(int timeout) {
			// Each poll sleeps 500 ms, so the timeout in seconds is doubled into a poll count: 30
			// gives 60 polls, about 30 seconds.
			this.timeout = timeout * 2;
			this.isDrop = false;
		}

		@Override
		public void run() {
			// If locating has already stopped when this starts, the loop is skipped and success is
			// posted at once.
			while (app.isLocating) {
				try {
					Thread.sleep(500);
					time++;
					if (time >= timeout) {
						sendMessage(105,
								LOAD_LOCAL, isDrop);
						return;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				if (isDrop) {
					return;
				}
			}
			if (!isDrop) {
				sendMessage(99, LOAD_LOCAL, isDrop);
			}

		}
	}
	
	@Override
	public void onRightButtonClick(View view) {

		Intent map = new Intent(getContext(), AMapActivity.class);

		map.putExtra("mapType", 0);
		map.putExtra("distance", DISTANCE);

		startActivity(map);

	}
}
