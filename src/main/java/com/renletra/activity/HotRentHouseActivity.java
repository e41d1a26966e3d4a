package com.renletra.activity;

import android.content.Context;
import android.os.Message;

import com.renletra.adapter.HotRentHouseAdapter;
import com.renletra.bll.HotRentHouseBll;
import com.renletra.listener.ListViewListener;
import com.renletra.main.R;
import com.renletra.model.HotSecondHand;
import com.renletra.view.CustomListView2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 热门租房列表
 */
public class HotRentHouseActivity extends BaseActivity {
	private static final int LOAD_FIRST_PAGE = 0;
	private static final int LOAD_NEXT_PAGE = 1;

	/**
	 * Despite its name this is a 1-based start index that grows by 10 per page: 1, 11, 21, and so
	 * on.
	 */
	private int pageIndex = 1;
	private int totalCount;
	private LoadListRunnable mLoadListRunnable;
	private ExecutorService mExecutorService_loadList;
	private ArrayList<HotSecondHand> dataList;
	private ArrayList<HotSecondHand> tempList;
	private CustomListView2 listView;
	private HotRentHouseAdapter listAdapter;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_qualitynewhouse_mianlayout);
		setTitleTextNoShadow("热门租房");
		setRightButtonVisibility(false);
		initview();
		initData();
		showProgressDialog(getString(R.string.commom_loading));
		this.loadFirstPage();
	}

	//加载第一页
	private void loadFirstPage(){
		pageIndex = 1;
		stopLoadList();
		startLoadList(pageIndex);
	}
	//加载next
	private void loadNextPage(){
		// Adds the page size of 10, because the server takes a start index rather than a page
		// number.
		pageIndex = pageIndex + 10; // 加载下一页应以 当前size项作为条件返回结果
		stopLoadList();
		startLoadList(pageIndex);
	}
	//停止加载列表
	private void stopLoadList() {
		if (mLoadListRunnable != null) {
			mLoadListRunnable.drop();
			mLoadListRunnable = null;
		}
		if (mExecutorService_loadList != null) {
			mExecutorService_loadList.shutdownNow();
			mExecutorService_loadList = null;
		}
	}

	/**
	 * A new cached pool is made for each load, so each request runs on a fresh executor that
	 * stopLoadList can shut down.
	 */
	private void startLoadList(int pageIndex){
		mExecutorService_loadList = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(pageIndex);
		mExecutorService_loadList.execute(mLoadListRunnable);
		
	}
	
	/**
	 * 加载列表线程
	 */
	private class LoadListRunnable implements Runnable {
		private boolean isDrop;
		private int loadType;
		private int startindex;

		public LoadListRunnable(int pageIndex) {
			this.startindex = pageIndex;
			// A start index of 1 marks a refresh, which replaces the list; any other value
			// appends.
			if (pageIndex == 1) {
				loadType = LOAD_FIRST_PAGE;
			} else {
				loadType = LOAD_NEXT_PAGE;
			}
			isDrop = false;
		}

		@Override
		public void run() {
			// isDrop is checked before the request starts and again before the rows are handed
			// over. A failed request still sends its message.
			if (!isDrop) {
				// Each load fills its own list; only a live load replaces tempList, which the UI
				// thread reads on message 99.
				ArrayList<HotSecondHand> list = new ArrayList<HotSecondHand>();
				try {
					// Fills this load's list with at most 10 items from startindex and returns the
					// server's total count.
					totalCount = (new HotRentHouseBll(app)).getHotRentHouseList(list, 10, startindex);
					System.out.println("-------totalCount----------:" + totalCount + "-------tempList.size()----------:" + list.size());
					// sendMessage(99, loadType, isDrop) posts even when dropped (isDrop is boxed
					// as obj), so a dropped load stops here.
					if (isDrop) {
						return;
					}
					tempList = list;
					if (tempList.size() != 0) {
						sendMessage(99, loadType, isDrop);
					} else {
						// An empty page and an exception are both reported as 105, on which the
						// handler stops the progress dialog and the refresh or load-more spinner.
						sendMessage(105, loadType, isDrop);
					}
				} catch (Exception e) {
					sendMessage(105, loadType, isDrop);
				}
			}
		}

		public void drop() {
			isDrop = true;
		}
	}

	private void initData(){
		dataList = new ArrayList<HotSecondHand>();
		tempList = new ArrayList<HotSecondHand>();
		//drawable 把之前往下拉的箭头换掉，统一换成环形的pro
		listView
				.getHeaderView()
				.setHeaderProgressBarDrawable(
						getResources().getDrawable(
								R.drawable.c_progress_circle));

		listAdapter = new HotRentHouseAdapter(this);
		
		listView.setAdapter(listAdapter);
		listView.setOnListViewListener(new ListViewListener() {

			// 刷新监听
			@Override
			public void onRefresh() {
				listView.getFooterView().hide(); //底部 默认不显示"正在加载"
				// Marks the list as loading to block a second load while the refresh runs.
				listView.setLoadingState(true);//是否读取下一页
				loadFirstPage();
			}

			// 下一页监听
			@Override
			public void onLoadMore() {
				listView.setLoadingState(true);
				loadNextPage();
			}
		});
	}

	private void initview(){
		listView = (CustomListView2) findViewById(R.id.list2);
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		case 99: { //读完数据
			if (dataList == null) {
				dataList = new ArrayList<HotSecondHand>();
			}

			switch (msg.arg1) {
				case LOAD_FIRST_PAGE:
					System.out.println("-----tempList.size():"+tempList.size());
					dataList.clear();
					dataList.addAll(tempList);
					listAdapter.setData(dataList,0);
					// The footer stays visible only while items are left beyond the current page.
					if (hasNextPage(totalCount)) {
						listView.getFooterView().setState(1);
						listView.getFooterView().show();
					} else {
						listView.getFooterView().hide();
					}
					hideProgressDialog();
					listView.stopRefresh(); //结束刷新List
					break;
				case LOAD_NEXT_PAGE:
					listAdapter.add(tempList, 0);
					
					if (hasNextPage(totalCount)) {
						listView.getFooterView().setState(1);
						listView.getFooterView().show();
						listView.setLoadingState(false);
					} else {
						listView.stopLoadMore();
					}
					break;

			}
			break;
		}
		case 105:
			hideProgressDialog();
			if (msg.arg1 == LOAD_FIRST_PAGE) {
				listView.stopRefresh();
			} else {
				listView.stopLoadMore();
			}
			break;
		}
	}
	//判断是否有下一页
	private boolean hasNextPage(int totalcount){
		// The last index on the current page is pageIndex + 9. With pageIndex 11 and a total of
		// 25, 20 < 25, so there is another page.
		return ((pageIndex + 10 - 1) < totalcount) ? true : false;
	}

}
