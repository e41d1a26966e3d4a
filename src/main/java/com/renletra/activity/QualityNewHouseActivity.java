/*
 * Shows a pull-to-refresh list of featured new houses, fetched ten records at a time on a
 * background thread. A refresh or load-more gesture from CustomListView2 sets pageIndex (the start
 * record), cancels any running request and starts a LoadListRunnable on a fresh executor. The
 * runnable stores the total count in totalCount and the fetched rows in tempList. It then sends
 * message 99, with arg1 telling a first page from a later one, or 105 when nothing came back.
 * onHandleMessage replaces or appends those rows in the adapter and uses hasNextPage to decide
 * whether the load-more footer stays available.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renletra.adapter.QualityNewHouseAdapter;
import com.renletra.bll.QualityNewHouseBll;
import com.renletra.listener.ListViewListener;
import com.renletra.main.R;
import com.renletra.model.QualityNewHouse;
import com.renletra.view.CustomListView2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @类功能描述 精品新房
 * 
 */
public class QualityNewHouseActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private CustomListView2 listView;
	private ArrayList<QualityNewHouse> dataList;// 精品新房列表
	private ArrayList<QualityNewHouse> tempList;
	private QualityNewHouseAdapter listAdapter;
	/**
	 * Total record count reported by the last request to finish; it is written on the worker
	 * thread and read by hasNextPage.
	 */
	public int totalCount;

	private ExecutorService mExecutorService_loadList = null;
	private LoadListRunnable mLoadListRunnable = null;

	private static final int LOAD_FIRST_PAGE = 0; // 下拉刷新
	private static final int LOAD_NEXT_PAGE = 1; // 上拉加载

	/**
	 * A start record, not a page number: 1 for the first page, then 11, 21 and so on, since each
	 * request asks for 10 records.
	 */
	private int pageIndex = 1; // 起始记录,默认是1

	@Override
	protected Context getContext() {
		return QualityNewHouseActivity.this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_qualitynewhouse_mianlayout);
		setTitleTextNoShadow("精品新房");
		setRightButtonVisibility(false);
		initview();
		initData();

		showProgressDialog(getString(R.string.commom_loading));
		loadFirstPage();
	}

	private void loadFirstPage() {
		pageIndex = 1;
		// Drops the previous request first so its rows cannot land after this one's; the new
		// runnable sees start 1 and loads as LOAD_FIRST_PAGE.
		stopLoadList();
		startLoadList(pageIndex);
	}

	private void loadNextPage() {
		pageIndex = pageIndex + 10;
		stopLoadList();
		startLoadList(pageIndex);
	}

	private void stopLoadList() {
		if (mLoadListRunnable != null) {
			// A dropped runnable that has not yet reached its drop check returns without touching
			// tempList or sending a message.
			mLoadListRunnable.drop();
			mLoadListRunnable = null;
		}
		if (mExecutorService_loadList != null) {
			mExecutorService_loadList.shutdownNow();
			mExecutorService_loadList = null;
		}
	}

	private void startLoadList(int pageIndex) {
		// A new cached pool per request, because stopLoadList shuts the previous one down and a
		// shut-down executor cannot be reused.
		mExecutorService_loadList = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(pageIndex);
		mExecutorService_loadList.execute(mLoadListRunnable);

	}

	/**
	 * 数据操作
	 */
	private void initData() {
		dataList = new ArrayList<QualityNewHouse>();
		tempList = new ArrayList<QualityNewHouse>();
		listView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.c_progress_circle));
		listAdapter = new QualityNewHouseAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnListViewListener(new ListViewListener() {
			@Override
			public void onRefresh() {
				// Hides the load-more footer while the list reloads from record 1; the
				// LOAD_FIRST_PAGE handling shows it again when more pages exist.
				listView.getFooterView().hide();
				listView.setLoadingState(true);
				// 开始加载首屏数据
				loadFirstPage();
			}

			@Override
			public void onLoadMore() {
				listView.setLoadingState(true);
				// 加载下一页数据
				loadNextPage();
			}
		});
	}

	private void initview() {
		listView = (CustomListView2) findViewById(R.id.list2);
	}

	/**
	 * 数据加载完成响应方法
	 * 
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		case 99:
			if (dataList == null)
				dataList = new ArrayList<QualityNewHouse>();
			switch (msg.arg1) {
			case LOAD_FIRST_PAGE:
				System.out.println("-----tempList.size():" + tempList.size());
				// Without clearing, a refresh would append the first page to the rows already
				// shown.
				dataList.clear(); // 此句不能漏
				dataList.addAll(tempList);

				listAdapter.setData(dataList);
				// pageIndex is 1 here, so with totalCount 25 the next start of 11 is not above 25
				// and the footer stays.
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
				// Later pages are appended to the adapter's rows rather than replacing them.
				listAdapter.add(tempList);
				if (hasNextPage(totalCount)) {
					listView.getFooterView().setState(1);
					listView.getFooterView().show();
					// Clears the loading state set in onLoadMore, so another load-more can start.
					listView.setLoadingState(false);
				} else {
					listView.stopLoadMore();
				}
				break;
			}

			break;
		// Both -106 and 105 end the spinner and show an error view; 105 covers an empty total as
		// well as a failed request.
		case -106:
			hideProgressDialog();
			showError_netError();
			break;
		case 105:
			hideProgressDialog();
			showError_dateNull();
			break;
		}
	}

	/**
	 * 判断是否有下一页
	 * 
	 * @param total
	 * @return
	 */
	private boolean hasNextPage(int total) {
		// With pageIndex 11 and total 21, the next start is 21, which is not above 21, so one
		// more page is offered.
		int nextStratIndex = pageIndex + 10;
		if (nextStratIndex > total) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 加载精品新房列表线程
	 * 
	 */
	private class LoadListRunnable implements Runnable {
		private boolean isDrop;
		private int startindex; // 起始记录
		private int loadType;
		private int ret;

		/**
		 * 加载精品新房列表线程
		 * 
		 * @param pageIndex
		 *            起始记录, 为1时下拉刷新, 否则上拉加载
		 */
		public LoadListRunnable(int pageIndex) {
			// Start 1 is the only value treated as a refresh; any other start appends.
			this.startindex = pageIndex;

			int temp_pageIndex = pageIndex;
			if (temp_pageIndex == 1) {
				loadType = LOAD_FIRST_PAGE;
			} else {
				loadType = LOAD_NEXT_PAGE;
			}
			isDrop = false;

		}

		@Override
		public void run() {
			if (isDrop == true) {
				return;
			}
			// Each request fills its own list, which replaces tempList only if not dropped.
			ArrayList<QualityNewHouse> list = new ArrayList<QualityNewHouse>();

			try {
				QualityNewHouseBll adinfobll = new QualityNewHouseBll(app);
				// Asks for 10 records from startindex into list; the returned total is stored in
				// the shared field even if the request is dropped afterwards.
				totalCount = adinfobll.getQualityNewHouseList(list, 10,
						startindex);
				System.out
						.println("-------totalCount----------:" + totalCount
								+ "-------tempList.size()----------:"
								+ list.size());
				// sendMessage(99, loadType, isDrop) posts even when dropped (isDrop is boxed as
				// obj), so a dropped request stops here.
				if (isDrop) {
					return;
				}
				tempList = list;
				// A total of 0 sends 105, so an empty result shows the empty-data error instead of
				// an empty list.
				if (totalCount == 0) {
					sendMessage(105, loadType, isDrop);
				} else {
					sendMessage(99, loadType, isDrop);
				}

			} catch (Exception e) {
				// Any exception from the request is reported as 105, not as the network error
				// -106.
				sendMessage(105, loadType, isDrop);
				return;
			}
		}

		public void drop() {
			isDrop = true;
		}
	}

}
