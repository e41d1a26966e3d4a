package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renletra.adapter.HotSecondHandAdapter;
import com.renletra.bll.HotSecondHandBll;
import com.renletra.listener.ListViewListener;
import com.renletra.main.R;
import com.renletra.model.HotSecondHand;
import com.renletra.view.CustomListView2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * List of hot second-hand listings with pull-to-refresh and load-more paging of 10 items per
 * request.
 */
public class HotSecondHandHouseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/** 加載首頁數據 */
	private static final int LOAD_FIRST_PAGE = 0;
	/** 加載下页數據 */
	private static final int LOAD_NEXT_PAGE = 1;

	private CustomListView2 listView;
	private HotSecondHandAdapter listAdapter;
	private ArrayList<HotSecondHand> dataList;
	private ArrayList<HotSecondHand> tempList;
	private int pageIndex = 1;
	private int totalCount;
	private ExecutorService mExecutorService_loadList;
	private LoadListRunnable mLoadListRunnable;

	@Override
	protected Context getContext() {
		return HotSecondHandHouseActivity.this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_qualitynewhouse_mianlayout);
		setTitleTextNoShadow("热门二手房");
		setRightButtonVisibility(false);
		initview();
		initData();
		showProgressDialog(getString(R.string.commom_loading));
		loadFirstPage();
	}

	/**
	 * 加載首頁數據
	 */
	private void loadFirstPage() {
		pageIndex = 1;
		stopLoadList();
		startLoadList(pageIndex);
	}

	/**
	 * 加載下一頁數據
	 */
	private void loadNextPage() {
		// pageIndex is a 1-based start index, not a page number. It advances by the page size,
		// giving 1, 11, 21, and so on.
		pageIndex += 10;
		stopLoadList();
		startLoadList(pageIndex);
	}

	/**
	 * 停止加載
	 */
	private void stopLoadList() {
		// The old runnable is marked dropped and its executor shut down, so a stale request is
		// unlikely to deliver results after a new one starts. A run that has already passed its
		// first isDrop check checks it again before it hands over its rows.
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
	 * 開始加載
	 */
	private void startLoadList(int pageIndex) {
		// Each load uses a fresh executor, because the previous one was shut down in stopLoadList.
		mExecutorService_loadList = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(pageIndex);
		mExecutorService_loadList.execute(mLoadListRunnable);
	}

	private void initData() {
		dataList = new ArrayList<HotSecondHand>();
		tempList = new ArrayList<HotSecondHand>();
		listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.c_progress_circle));
		listAdapter = new HotSecondHandAdapter(HotSecondHandHouseActivity.this);
		listView.setAdapter(listAdapter);
		listView.setOnListViewListener(new ListViewListener() {
			@Override
			public void onRefresh() {
				listView.getFooterView().hide();
				listView.setLoadingState(true);
				loadFirstPage();
			}

			@Override
			public void onLoadMore() {
				listView.setLoadingState(true);
				loadNextPage();
			}
		});
	}

	private void initview() {
		listView = (CustomListView2) findViewById(R.id.list2);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		case 99:
			// Message 99 carries the load type in arg1. The first page replaces the list, and a
			// later page appends to the adapter.
			if (dataList == null) {
				dataList = new ArrayList<HotSecondHand>();
			}
			switch (msg.arg1) {
			case LOAD_FIRST_PAGE:
				System.out.println("-----tempList.size():"+tempList.size());
				// 首頁數據
				dataList.clear();
				// tempList is replaced by each live run, so it is copied here at once.
				dataList.addAll(tempList);
				listAdapter.setData(dataList, 0);
				if (hasNextPage(totalCount)) {
					listView.getFooterView().setState(1);
					listView.getFooterView().show();
				} else {
					listView.getFooterView().hide();
				}
				hideProgressDialog();
				listView.stopRefresh();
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
		case 105:
			hideProgressDialog();
			if (msg.arg1 == LOAD_FIRST_PAGE) {
				listView.stopRefresh();
			} else {
				listView.stopLoadMore();
			}
			break;
		default:
			break;
		}
	}

	private boolean hasNextPage(int totalCount) {
		// A further page exists while the last index of the current page (start + 9) is below the
		// total. For example, start 11 with total 20 gives 20 < 20, so there is no next page.
		return pageIndex + (10 - 1) < totalCount;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(this, HotSecondHandDetailActivity.class);
		startActivity(intent);
	}

	private class LoadListRunnable implements Runnable {

		private int loadType;
		private int startindex;
		private boolean isDrop;

		public LoadListRunnable(int startindex) {
			this.startindex = startindex;
			// Start index 1 alone marks a first-page load, which replaces the list instead of
			// appending to it.
			if(startindex==1){
				loadType=LOAD_FIRST_PAGE;
			}else{
				loadType=LOAD_NEXT_PAGE;
			}
			isDrop = false;
		}

		@Override
		public void run() {
			// Checked before the request starts and again before the rows are handed over. A
			// failed request still sends its message.
			if (isDrop) {
				return;
			}

			ArrayList<HotSecondHand> list = new ArrayList<HotSecondHand>();
			try {
				HotSecondHandBll hotSecondHandBll = new HotSecondHandBll(app);
				// The call fills this run's list and returns the server's total count, which hasNextPage
				// uses.
				totalCount = hotSecondHandBll.getHotSecondHandHouseList(list, 10, startindex);	
				System.out.println("-------totalCount----------:"+totalCount+"-------tempList.size()----------:"+list.size());
				// sendMessage(99, loadType, isDrop) posts even when dropped (isDrop is boxed as obj),
				// so a dropped run stops here and only a live run replaces tempList.
				if (isDrop) {
					return;
				}
				tempList = list;
				if (tempList.size() != 0) {
					sendMessage(99, loadType, isDrop);
				} else {
					// An empty page or an exception sends 105, on which onHandleMessage stops the
					// progress dialog and the refresh or load-more spinner.
					sendMessage(105, loadType, isDrop);
				}
			} catch (Exception e) {
				sendMessage(105, loadType, isDrop);
			}
		}

		public void drop() {
			isDrop = true;
		}
	}
}
