/*
 * Shows a paged list of new housing projects matching the title passed in the "houseName" extra,
 * fetching ten items per request. The initial load, a pull-to-refresh and a load-more all cancel
 * any running request first. Each then starts a LoadListRunnable on a fresh executor. The runnable
 * fills its own list, publishes it as tempList with totalCount, and posts a message.
 * onHandleMessage then either replaces the shown data (first page) or appends to it (next page),
 * and shows or hides the footer according to hasNextPage.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renletra.adapter.NewHouseListAdapter;
import com.renletra.bll.NewHouseListBll;
import com.renletra.listener.ListViewListener;
import com.renletra.main.R;
import com.renletra.model.NewHouseList;
import com.renletra.view.CustomListView2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 新楼盘列表
 */
public class NewHouseMoreResultActivity extends BaseActivity implements
        AdapterView.OnItemClickListener  {
	private CustomListView2 listView;
	private ArrayList<NewHouseList> dataList;
	/**
	 * Latest fetched batch. The worker thread replaces it and the handler reads it when the 99
	 * message arrives.
	 */
	private ArrayList<NewHouseList> tempList;
	/**
	 * A 1-based start index rather than a page number: it steps 1, 11, 21 and so on by the page
	 * size 10, and is passed to the BLL as the start position.
	 */
	private int pageIndex = 1;
	private NewHouseListAdapter listAdapter;
	/**
	 * Total number of matching items reported by the last request. It is written on the worker
	 * thread and read by hasNextPage.
	 */
	public int totalCount;
	private String title="";
	
	private static final int LOAD_FIRST_PAGE = 0;
	private static final int LOAD_NEXT_PAGE = 1;
	private LoadListRunnable mLoadListRunnable;
	private ExecutorService mExecutorService_loadList;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_qualitynewhouse_mianlayout);
		title = getIntent().getStringExtra("houseName");
		setTitleTextNoShadow(title);
		setRightButtonVisibility(false);
		isClearMemorryCachOnDestory(true);
		initview();
		initData();
		showProgressDialog(getString(R.string.commom_loading));
		loadFirstPage();
	}

	private void initview() {
		listView = (CustomListView2) findViewById(R.id.list2);
	}

	/**
	 * 初始化
	 */
	private void initData() {
		dataList = new ArrayList<NewHouseList>();
		tempList = new ArrayList<NewHouseList>();
		listView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.c_progress_circle));
		listAdapter = new NewHouseListAdapter(NewHouseMoreResultActivity.this);
		listView.setAdapter(listAdapter);
		listView.setOnListViewListener(new ListViewListener() {

			@Override
			public void onRefresh() {
				// Hides the load-more footer while the list reloads from the first item.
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

	/**
	 * 加载第一页
	 */
	private void loadFirstPage() {
		pageIndex = 1;
		stopLoadList();
		startLoadList(pageIndex);
	}

	/**
	 * 加载下一页
	 */
	private void loadNextPage() {
		// Advances the start index by one page of 10, for example 1 to 11 to 21. stopLoadList
		// abandons any request still running.
		pageIndex = pageIndex + 10;
		stopLoadList();
		startLoadList(pageIndex);
	}

	private void stopLoadList() {
		// Marking the old runnable dropped keeps it from publishing after its fetch returns, and
		// shutdownNow attempts to interrupt its thread. Both steps are needed because the network
		// call may already be under way.
		if (mLoadListRunnable != null) {
			mLoadListRunnable.drop();
			mLoadListRunnable = null;
		}
		if (mExecutorService_loadList != null) {
			mExecutorService_loadList.shutdownNow();
			mExecutorService_loadList = null;
		}
	}

	private void startLoadList(int pageindex) {
		// A new executor is created for every request because stopLoadList shuts the previous one
		// down.
		mExecutorService_loadList = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(pageindex);
		mExecutorService_loadList.execute(mLoadListRunnable);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		// 无网络连接
		case -106:
			hideProgressDialog();
			showError_netError();
			break;
		// arg1 carries the runnable's loadType, which decides between replacing and appending.
		case 99:
			if (dataList == null) {
				dataList = new ArrayList<NewHouseList>();
			}
			switch (msg.arg1) {
			// 首页加载
			case LOAD_FIRST_PAGE:

				System.out.println("-----tempList.size():" + tempList.size());

				// The first page replaces everything shown, so a refresh does not duplicate items.
				dataList.clear();
				dataList.addAll(tempList);
				listAdapter.setData(dataList, 10003);
				if (hasNextPage(totalCount)) {
					listView.getFooterView().setState(1);
					listView.getFooterView().show();
				} else {
					listView.getFooterView().hide();
				}
				hideProgressDialog();
				listView.stopRefresh();
				break;
			// 加载下一页
			case LOAD_NEXT_PAGE:

				listAdapter.add(tempList, 10001);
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
		// Sent when the server reports zero results or when the fetch throws. Both the refresh and
		// load-more indicators are stopped.
		case 105:
			// 内容为空
			hideProgressDialog();
			listView.stopRefresh();
			listView.stopLoadMore();
			showError_dateNull();
			break;
		}
	}

	/**
	 * True when items remain beyond the batch that starts at pageIndex, whose last index is
	 * pageIndex + 9. With pageIndex 11 and totalCount 25, 20 < 25 gives true; with totalCount 20,
	 * 20 < 20 gives false.
	 */
	private boolean hasNextPage(int totalCount) {
		if (pageIndex + 10 - 1 < totalCount) {
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		
	}
	
	private class LoadListRunnable implements Runnable {
		private boolean isDrop;
		private int startindex;
		private int ret;
		private int loadType;

		public LoadListRunnable(int position) {
			startindex = position;
			// Start index 1 marks a first-page load; any other index is treated as load-more.
			if (position == 1) {
				loadType = LOAD_FIRST_PAGE;
			} else {
				loadType = LOAD_NEXT_PAGE;
			}
			isDrop = false;
		}

		@Override
		public void run() {
			if (!isDrop) {
				if (tempList == null) {
					tempList = new ArrayList<NewHouseList>();
				}
				// The BLL fills a list owned by this request. It is published as tempList only
				// if the request is still current, and the handler copies from it.
				ArrayList<NewHouseList> list = new ArrayList<NewHouseList>();
				try {
					// Only the title, the page size 10 and the start index vary; the other filter
					// arguments are empty strings. The returned total goes straight into
					// totalCount.
					totalCount = new NewHouseListBll(app).getNewHouseList("","","","","","","","",title,10, startindex, list);
					// isDrop is checked again after the blocking call because drop() may have been
					// called while the call was waiting.
					if (isDrop) {
						return;
					}
					tempList = list;
					System.out.println("-------totalCount----------:"+totalCount +"-------tempList.size()----------:"+tempList.size());
					// A total of zero is reported as empty content (105) rather than as a
					// successful load.
					if (totalCount==0) 
					{
						sendMessage(105, loadType, isDrop);
					}else 
					{
						sendMessage(99, loadType, isDrop);
					}
				} catch (Exception e) {
					// Any exception from the fetch is reported the same way as an empty result.
					sendMessage(105, loadType, isDrop);
				}
			}
		}

		public void drop() {
			isDrop = true;
		}
	}
}
