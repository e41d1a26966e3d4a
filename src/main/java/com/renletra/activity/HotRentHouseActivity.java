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
			// isDrop is checked only before the request starts. The message built after the
			// request reads the flag at that point and passes it along.
			if (!isDrop) {
				if (tempList == null) {
					tempList = new ArrayList<HotSecondHand>();
				}
				// tempList is shared with the UI thread, which reads it on message 99, so a later
				// load clearing it can race with that read.
				tempList.clear();
				try {
					// Fills tempList with at most 10 items from startindex and returns the
					// server's total count.
					totalCount = (new HotRentHouseBll(app)).getHotRentHouseList(tempList, 10, startindex);
					System.out.println("-------totalCount----------:" + totalCount + "-------tempList.size()----------:" + tempList.size());
					if (tempList.size() != 0) {
						sendMessage(99, loadType, isDrop);
					} else {
						// An empty page and an exception are both reported as 105, which the
						// handler ignores.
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
		}
		// Case 99 has no break after its inner switch, so it falls through to this empty case.
		case 105:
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
