/*
 * Lists the user's housing sources ten at a time in a pull-to-refresh list, and lets each row be
 * deleted, refreshed or opened for editing. Each page load runs a LoadListRunnable on a fresh
 * executor. That runnable writes totalCount and resList on the worker thread, then posts a message
 * whose what is 99, 105 or -106 and whose arg1 is the load type. onHandleMessage turns that
 * message into adapter updates and footer state. startIndex advances only when a page arrives, so
 * loadNextPage asks for the page after the last one shown; delete, refresh and detail actions run
 * as AsyncTasks that reload or redraw the list in onPostExecute.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renletra.adapter.CusManageListAdapter;
import com.renletra.bll.HouseBll;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.main.R;
import com.renletra.model.House;
import com.renletra.model.HousesSource;
import com.renletra.view.CustomListView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//房源管理
public class ZHousesSourceManageActivity extends BaseListActivity implements
		CustomListView.OnRefreshListener, AdapterView.OnItemClickListener {

	/**
	 * Edit mode flag, toggled by the title bar's right button and pushed to the adapter through
	 * setFlag.
	 */
	private boolean isEdit;
	private CustomListView mCustomListView;
	private CusManageListAdapter mCusManageListAdapter;// listview适配器

	/**
	 * Total number of sources reported by the last list request; zero means empty and a negative
	 * value means a network failure. It is written on the worker thread and read by hasNextPage on
	 * the UI thread.
	 */
	private int totalCount;
	/**
	 * 1-based offset of the last page shown, stepping by the page size of 10: 1, 11, 21 and so on.
	 */
	private int startIndex;

	/**
	 * Page most recently fetched by LoadListRunnable; it is assigned on the worker thread only
	 * while that runnable has not been dropped.
	 */
	private ArrayList<HousesSource> resList;
	/**
	 * Backing list handed to the adapter on a first-page load; it is created lazily in
	 * onHandleMessage.
	 */
	private ArrayList<HousesSource> tempList;

	// 多线程技术
	private ExecutorService mExecutorService_loadList;
	/**
	 * Current load, kept so that stopLoadList can drop it before a new one starts.
	 */
	private LoadListRunnable mLoadListRunnable;
	/**
	 * Load types carried in arg1 of list messages; LOAD_FIRST_PAGE + 1 is also the start offset of
	 * the first page.
	 */
	private final static int LOAD_FIRST_PAGE = 0;
	private final static int LOAD_NEXT_PAGE = 1;
	/**
	 * Row actions passed to the adapter; delete and refresh receive a row position, while detail
	 * receives a source id.
	 */
	private OnThumbDeleteListener delete;
	private OnThumbDeleteListener refresh;
	private OnThumbDeleteListener detail;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_housesmanager_layout);
		// 该参数为true时，每次退出该页面时清理图片内存缓存
		isClearMemoryCachOnDestory(true);
		setTitleTextNoShadow("房源管理");
		setRightButtonText("编辑");
		this.isEdit = false;

		initView();

		showProgressDialog(getString(R.string.commom_loading));
		// The progress dialog shown here is hidden in onHandleMessage when the first-page result
		// arrives.
		loadFirstPage();
	}

	private void loadFirstPage() {
		// Dropping the running load first keeps an older, slower request from posting its results
		// over the new one.
		stopLoadList();
		startLoadList(LOAD_FIRST_PAGE + 1);
	}

	/**
	 * 开始线程加载信息列表
	 */
	private void startLoadList(int startIndex) {
		// A new cached pool is created for each load, because stopLoadList shuts the previous one
		// down and a shut-down executor cannot take new tasks.
		mExecutorService_loadList = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(startIndex);
		mExecutorService_loadList.execute(mLoadListRunnable);
	}

	private void stopLoadList() {

		if (mLoadListRunnable != null) {
			// drop only sets a flag, so a request already inside getHouseSourceList still
			// finishes, but its resList write and its message are then skipped.
			mLoadListRunnable.drop();
			mLoadListRunnable = null;
		}
		if (mExecutorService_loadList != null) {
			// shutdownNow also interrupts the worker thread if it is still running.
			mExecutorService_loadList.shutdownNow();
			mExecutorService_loadList = null;
		}
	}

	private void initView() {
		// 初始化监听
		initListener();
		// 初始化列表
		mCustomListView = getListView();
		setMoreTextColor(getResources().getColor(R.color.comm_pink));
		mCustomListView.setTextColor(getResources()
				.getColor(R.color.comm_pink));

		// The three listeners must already exist here, since the adapter receives their references
		// as they are now; initListener above creates them.
		mCusManageListAdapter = new CusManageListAdapter(getContext(), delete,
				refresh, detail);
		mCustomListView.setonRefreshListener(this);
		mCustomListView.setOnItemClickListener(this);
		mCustomListView.setAdapter(mCusManageListAdapter);

	}

	private void initListener() {
		initDeleteListener();
		initRefreshListener();
		initDetailListener();
	}

	private void initDetailListener() {
		detail = new OnThumbDeleteListener() {

			@Override
			public void onThumbDelete(int sourceId) {
				// 房源详情接口
				showProgressDialog("正在获取房源数据。。。");
				DetailTask detail = new DetailTask(sourceId);
				detail.execute("");
			}
		};
	}

	private void initRefreshListener() {
		refresh = new OnThumbDeleteListener() {

			@Override
			public void onThumbDelete(final int position) {
				// 刷新接口
				showProgressDialog("正在刷新。。。");
				RefreshTask refresh = new RefreshTask(position);
				refresh.execute("");
			}
		};
	}

	private void initDeleteListener() {
		delete = new OnThumbDeleteListener() {

			@Override
			public void onThumbDelete(final int position) {
				// The left button deletes after confirmation; the right button cancels and does
				// nothing.
				showNoticeDialog(
						0,
						"提示",
						"是否删除\""
								+ mCusManageListAdapter
										.getSourceTitle(position) + "\"该条房源，删除后其对应的团购也会被删除，是否继续？",
						"删除", "取消", new OnDialogButtonClickListener() {

							@Override
							public void onRight() {

							}

							@Override
							public void onLeft() {
								showProgressDialog("正在删除该房源及相对应团购信息。。。");
								// 删除接口
								DeleteTask delete = new DeleteTask(position);
								delete.execute("");
							}
						});
			}
		};
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Every list result ends the loading state, whether it carries data, an empty list or a
		// network error.
		hideProgressDialog();
		mCustomListView.refreshComplete();
		if (tempList == null) {
			tempList = new ArrayList<HousesSource>();
		}
		switch (msg.what) {
		case 99:
			switch ((Integer) msg.arg1) {
			case LOAD_NEXT_PAGE:
				// Moves to the offset just loaded, for example from 1 to 11, so the next
				// hasNextPage and loadNextPage calls use it.
				startIndex += 10;

				// Appends the new page to the rows already shown rather than replacing them.
				mCusManageListAdapter.add(resList);
				if (hasNextPage()) {
					showMoreFootView();
				} else {
					hideFootView();
				}
				break;

			case LOAD_FIRST_PAGE:
				// A first-page result resets paging, so a pull-to-refresh after several pages
				// starts over at offset 1.
				startIndex = LOAD_FIRST_PAGE + 1;
				tempList.clear();
				tempList.addAll(resList);
				mCusManageListAdapter.setData(tempList);
				// 判断是否存在Foot View
				if (hasNextPage()) {
					showMoreFootView();
				} else {
					hideFootView();
				}
				break;
			}
			break;
		case -106:
			showError_netError();
			break;
		// Empty result: the rows are still replaced or extended with resList before the empty
		// notice is shown.
		case 105:
			switch ((Integer) msg.arg1) {
			case LOAD_FIRST_PAGE:
				tempList.clear();
				tempList.addAll(resList);
				mCusManageListAdapter.setData(tempList);
				mCusManageListAdapter.notifyDataSetChanged();
				break;
			case LOAD_NEXT_PAGE:
				tempList.addAll(resList);
				mCusManageListAdapter.setData(tempList);
				mCusManageListAdapter.notifyDataSetChanged();
				break;
			}
			showError_dateNull();
			break;
		}

	}

	private boolean hasNextPage() {
		// Worked example with totalCount 25: offset 1 gives 10 < 25, so there is more; offset 11
		// gives 20 < 25, so there is more; offset 21 gives 30, which is not below 25, so the
		// footer is hidden.
		if ((startIndex / 10 + 1) * 10 < totalCount) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Posts only if the load was not dropped; isDrop is the value read at the moment of the call.
	 */
	private void sendMessage(int what, int arg1, boolean isDrop) {
		if (!isDrop) {
			sendMessage(what, arg1);
		}
	}

	private void sendMessage(int what, int arg1, Object obj, boolean isDrop) {
		if (!isDrop) {
			sendMessage(what, arg1, obj);
		}
	}

	/**
	 * 解析数据线程
	 */
	private class LoadListRunnable implements Runnable {
		private boolean isDrop;
		private int startIndex;
		private int loadType;

		public LoadListRunnable(int startIndex) {
			this.startIndex = startIndex;
			// Only offset 1 is treated as a first page; any other offset appends to the list.
			if (startIndex == LOAD_FIRST_PAGE + 1) {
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
				ArrayList<HousesSource> list = new ArrayList<HousesSource>();
				// Blocking call that fills list with up to 10 sources and returns the total count,
				// or a negative value on network failure.
				totalCount = new HouseBll(getContext()).getHouseSourceList(10,
						startIndex, list);
				if (!isDrop) {
					resList = list;
				}

				System.out.println(totalCount + "------------------totalCount");

				// Result codes: 105 means empty, -106 means network error and 99 means data; arg1
				// carries the load type.
				if (totalCount == 0) {
					// 数据为空
					sendMessage(105, loadType, isDrop);
				} else if (totalCount < 0) {
					// 网络问题
					sendMessage(-106, loadType, isDrop);
				} else {
					sendMessage(99, loadType, resList, isDrop);
				}
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; a successful return, such as from the edit screen started by
		// DetailTask, reloads the list from the first page.
		switch (resultCode) {
		case -1:
			loadFirstPage();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getContext(), NewHouseDetailActivity.class);
		// The row id is passed as the source id; Integer.parseInt throws if the id falls outside
		// the int range.
		intent.putExtra("sourceid", Integer.parseInt(id + ""));
		// The row position is one ahead of the tempList index, so position 1 reads element 0.
		intent.putExtra("SourceModelImg", tempList.get(position - 1).getUri());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		loadFirstPage();
	}

	@Override
	public void onMore(View footView) {
		super.onMore(footView);
		showLoadingFootView();
		loadNextPage();

	}

	private void loadNextPage() {
		mCustomListView.refreshComplete();
		stopLoadList();
		// Requests the offset after the last page shown; because startIndex moves only on success,
		// a failed load retries the same page.
		startLoadList(startIndex + 10);
	}

	@Override
	public void onRightButtonClick(View view) {
		if (isEdit) {
			isEdit = false;
			mCusManageListAdapter.setFlag(isEdit);
			// Rows are redrawn after the adapter's edit flag changes.
			mCusManageListAdapter.notifyDataSetInvalidated();
			setRightButtonText("编辑");
		} else {
			isEdit = true;
			mCusManageListAdapter.setFlag(isEdit);
			mCusManageListAdapter.notifyDataSetInvalidated();
			setRightButtonText("取消");
		}
	}

	// 删除房源异步
	private class DeleteTask extends AsyncTask<String, Integer, Integer> {
		private int pos;

		public DeleteTask(int position) {
			this.pos = position;
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			// The adapter's item id for the row is the id sent with the delete request.
			return new HouseBll(getContext()).deleteHouse(mCusManageListAdapter
					.getItemId(pos));
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// 99 is the success code; on success the whole list is reloaded from the first page
			// instead of just removing the single row.
			if (result == 99) {
				simpleShowToast("删除成功");
				showProgressDialog(getString(R.string.commom_loading));
				loadFirstPage();
			} else {
				simpleShowToast("删除失败");
			}
		}

	}

	// 刷新房源异步
	private class RefreshTask extends AsyncTask<String, Integer, Integer> {
		private int pos;

		public RefreshTask(int position) {
			this.pos = position;
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			return new HouseBll(getContext()).refreshHouse(mCusManageListAdapter
					.getItemId(pos));
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// On success the row is updated in place, by setting its refresh value to 0 and
			// redrawing, without reloading the list.
			if (result == 99) {
				((HousesSource) mCusManageListAdapter.getItem(pos))
						.setRefresh(0);
				mCusManageListAdapter.notifyDataSetChanged();
				simpleShowToast("刷新成功");
			} else {
				simpleShowToast("刷新失败");
			}
		}

	}

	// 房源详情异步
	private class DetailTask extends AsyncTask<String, Integer, Integer> {
		private int id;
		private House house;

		public DetailTask(int sourceid) {
			this.id = sourceid;
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			// The second argument is passed as true; a null house maps to code 100 and any other
			// result to 99.
			house = new HouseBll(getContext()).getHouseSourceDetail(id, true);
			if (house != null) {
				return 99;
			}
			return 100;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result == 99) {
				Intent intent = new Intent(getContext(),
						ZPublishHouseSourceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("house", house);
				intent.putExtras(bundle);
				// Request code 12; the result comes back through onActivityResult, which reloads
				// the list on RESULT_OK.
				startActivityForResult(intent, 12);

			} // 数据为空
			else {
				simpleShowToast("获取房源详情失败");
			}
		}

	}

}
