/*
 * Shows the group-buy list ten rows at a time and manages its rows. Loading runs LoadListRunnable
 * on a fresh executor, and stopLoadList drops any earlier load first. The runnable fetches a page
 * from GroupBuyBll, sets totalCount and posts a code (99, 105 or -106) together with the load
 * type. onHandleMessage then, on the UI thread, replaces or appends rows and shows or hides the
 * "more" footer. Row buttons start a delete confirmation or a publish toggle, each finished by an
 * AsyncTask. The right button toggles edit mode, and results from the detail screen either reload
 * the list or patch one row.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renletra.adapter.GroupBuyListAdapter;
import com.renletra.bll.GroupBuyBll;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.log.Log;
import com.renletra.main.R;
import com.renletra.model.GroupBuy;
import com.renletra.view.CustomListView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Z-团购列表
 * @类APPNAME com.renletra.activity.ZGroupBuyListActivity
 */
public class ZGroupBuyListActivity extends BaseListActivity implements CustomListView.OnRefreshListener,
		AdapterView.OnItemClickListener {

	// ---------- 常量 ----------
	private static final String TAG = "ZGroupBuyListActivity";
	/**
	 * Passed as arg1 of the load message, so onHandleMessage knows whether to replace the rows or
	 * append them.
	 */
	private static final int LOAD_FIRST_PAGE = 0;// 载入第一页
	private static final int LOAD_NEXT_PAGE = 1;// 载入下一页

	// ---------- list ----------
	private ArrayList<GroupBuy> resList;
	private ArrayList<GroupBuy> tempList;
	/**
	 * Written by the loader thread and read by hasNextPage on the UI thread once the message
	 * arrives.
	 */
	private int totalCount = 0;// 总数量

	// ---------- 视图 ----------
	private CustomListView mCustomListView;

	// ---------- 参数 ----------
	private int startIndex;

	private GroupBuyListAdapter groupBuyListAdapter;
	private OnThumbDeleteListener delete, switcher, detail;

	private ExecutorService mExecutorService_loadList;
	private LoadListRunnable mLoadListRunnable;

	/**
	 * True while the list is in edit mode; the adapter gets the same value through setFlag.
	 */
	private boolean isList;

	// ---------- 方法 ----------
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		Log.i(TAG, "初始化");
		setContentView(R.layout.m_list_zgroupbuylist_layout);
		setRightButtonText("编辑");
		setTitleTextNoShadow("团购信息");
		isList = false;
		initParameter();
		showProgressDialog(getString(R.string.commom_loading));
		loadFirstPage();
	}

	/** 加载第一页 */
	private void loadFirstPage() {
		// Stopping first sets the drop flag of an earlier load that is still running, so its
		// result is never posted over the new one.
		stopLoadList();
		startLoadList(1);
	}

	/**
	 * 获取团购列表
	 * @param startIndex 获取列表数据的起始位置
	 */
	private void startLoadList(int startIndex) {
		// A new executor is created for each load, because stopLoadList shuts down the previous
		// one and sets it to null.
		mExecutorService_loadList = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(startIndex);
		mExecutorService_loadList.execute(mLoadListRunnable);
	}

	/** 停止获取列表数据的线程 */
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

	/** 初始化参数 */
	private void initParameter() {
		initListener();
		mCustomListView = getListView();
		groupBuyListAdapter = new GroupBuyListAdapter(getContext(), delete, switcher, detail);
		mCustomListView.setonRefreshListener(this);
		mCustomListView.setOnItemClickListener(this);
		mCustomListView.setAdapter(groupBuyListAdapter);
	}

	private void initListener() {
		initDeleteListener();
		initSwitcherListener();
		initDetailListener();
	}

	private void initDetailListener() {
		detail = new OnThumbDeleteListener() {
			@Override
			public void onThumbDelete(int position) {
				simpleShowToast("你点击了详情");
			}
		};
	}

	private void initSwitcherListener() {
		switcher = new OnThumbDeleteListener() {
			@Override
			public void onThumbDelete(int position) {
				int t;
				// Tag 0 sends a request to publish (1); any other tag sends a request to close
				// (0).
				if (groupBuyListAdapter.getItem(position).getTag() == 0) {
					t = 1;
					showProgressDialog("正在发布团购");
				} else {
					t = 0;
					showProgressDialog("正在关闭团购");
				}
				SwitchTask switcher = new SwitchTask(position, t);
				switcher.execute("");
			}
		};
	}

	private void initDeleteListener() {
		delete = new OnThumbDeleteListener() {
			@Override
			public void onThumbDelete(int position) {
				// The delete runs only from onLeft; onRight is empty, so that choice only closes
				// the dialog.
				showNoticeDialog(0, "提示", "是否删除该团购？", "确定", "取消", new BaseActivity.OnDialogButtonClickListener() {

					@Override
					public void onRight() {

					}

					@Override
					public void onLeft() {
						showProgressDialog("正在删除团购。。。");
						DeleteTask delete = new DeleteTask(position);
						delete.execute("");
					}
				});

			}
		};
	}

	/** 是否有下一页 */
	private boolean hasNextPage() {
		// Checks whether rows exist past the current page; with totalCount 25, startIndex 11 gives
		// (1+1)*10 = 20 < 25, so there is another page, while startIndex 21 gives 30, so there is
		// none.
		return (((startIndex / 10) + 1) * 10) < totalCount;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Every outcome, including errors, ends the progress dialog and the pull-to-refresh state.
		hideProgressDialog();
		mCustomListView.refreshComplete();
		switch (msg.what) {
		// 数据请求成功
		case 99:
			if (tempList == null) {
				tempList = new ArrayList<GroupBuy>();
			}
			@SuppressWarnings("unchecked")
			ArrayList<GroupBuy> resList = (ArrayList<GroupBuy>) msg.obj;
			switch (msg.arg1) {
			case LOAD_FIRST_PAGE:

				// A first-page load resets paging, whether it came from init, a pull refresh or
				// the reload after a record is created.
				startIndex = 1;
				tempList.clear();
				tempList.addAll(resList);
				groupBuyListAdapter.setData(tempList);
				if (hasNextPage()) {
					showMoreFootView();
				} else {
					hideFootView();
				}
				break;
			case LOAD_NEXT_PAGE:

				// 变量值调整
				startIndex += 10;
				groupBuyListAdapter.add(resList);

				// 是否存在下一页
				if (hasNextPage()) {
					showMoreFootView();
				} else {
					hideFootView();
				}
				break;
			default:
				break;
			}
			break;

		// 无数据
		case 105:
			// 105 is posted when the total count is 0; -106 is posted when it is negative.
			showError_dateNull();
			break;
		// 网络或系统出错
		case -106:
			showError_netError();
			break;
		}

	}

	/**
	 * Checks the drop flag at send time, so a load dropped during its network call posts nothing.
	 */
	private void sendMessage(int what, int arg1, Object obj, boolean isDrop) {
		if (!isDrop) {
			sendMessage(what, arg1, obj);
		}
	}

	/**
	 * 未被舍弃时发送消息
	 * @param what stateCode
	 * @param arg1 加载类型
	 * @param isDrop 是否中断
	 */
	private void sendMessage(int what, int arg1, boolean isDrop) {
		if (!isDrop) {
			sendMessage(what, arg1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/** 下拉刷新信息 */
	@Override
	public void onRefresh() {

		loadFirstPage();
	}

	/** 加载下一层 */
	@Override
	public void onMore(View view) {
		super.onMore(view);
		showLoadingFootView();
		loadNextPage();
	}

	/** 加载下一页 */
	private void loadNextPage() {
		mCustomListView.refreshComplete();

		// 下一页
		stopLoadList();
		// Asks for the rows after the current page, e.g. startIndex 1 gives 11.
		startLoadList(startIndex + 10);
	}

	private class LoadListRunnable implements Runnable {
		private boolean isDrop;// 是否舍弃
		private int startIndex;
		private int loadType;

		public LoadListRunnable(int startIndex) {
			this.startIndex = startIndex;
			// Only index 1 counts as a first-page load; any other index appends.
			if (startIndex == 1) {
				loadType = LOAD_FIRST_PAGE;
			} else {
				loadType = LOAD_NEXT_PAGE;
			}
			isDrop = false;
		}

		/** 设置舍弃标志位 */
		public void drop() {
			isDrop = true;
		}

		@Override
		public void run() {
			if (!isDrop) {
				// Each load fills its own list and hands it to the UI in the message, so loads
				// never share rows.
				ArrayList<GroupBuy> loadList = new ArrayList<GroupBuy>();
				// getGroupBuyList fills loadList with up to 10 rows from startIndex and returns
				// the total count, which the branches below read as data, no data or error.
				totalCount = new GroupBuyBll(getContext()).getGroupBuyList(10, startIndex, loadList);
				System.out.println(totalCount + "------------------totalCount");
				if (totalCount == 0) {
					sendMessage(105, loadType, isDrop);
				} else if (totalCount < 0) {
					sendMessage(-106, loadType, isDrop);
				} else {
					sendMessage(99, loadType, loadList, isDrop);
				}
			}
		}
	}

	/**
	 * 修改团购状态任务
	 *
	 */
	private class SwitchTask extends AsyncTask<String, Integer, Integer> {
		private int pos;//position
		private int tag;//0关闭团购，1启用团购

		public SwitchTask(int position, int t) {
			this.pos = position;
			this.tag = t;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Identifies the record by the adapter's row id for that position.
			return new GroupBuyBll(getContext()).updateSwitch(tag, groupBuyListAdapter.getItemId(pos));
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result == 99) {
				// The local tag changes only after the server reports success, so a failure leaves
				// the row as it was.
				groupBuyListAdapter.getItem(pos).setTag(tag);
				groupBuyListAdapter.notifyDataSetChanged();
			} else {
				simpleShowToast("修改团购发布状态失败");
			}
		}
	}

	/** 删除团购信息任务 */
	private class DeleteTask extends AsyncTask<String, Integer, Integer> {
		private int pos;

		public DeleteTask(int position) {
			pos = position;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Reads the gid from tempList at the position given by the adapter's delete button.
			return new GroupBuyBll(getContext()).deleteGroupBuy(tempList.get(pos).getGid());
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result == 99) {
				simpleShowToast("删除成功");
				// Removes by index only after a successful delete, then redraws.
				tempList.remove(pos);
				groupBuyListAdapter.notifyDataSetChanged();
			} else {
				simpleShowToast("删除失败");
			}
		}
	}

	/** 编辑 */
	@Override
	public void onRightButtonClick(View view) {
		// Passes the current mode, so setRightButton flips it.
		setRightButton(isList);
	}

	/** 设置编辑 */
	private void setRightButton(boolean b) {
		if (b) {// 退出编辑
			isList = false;
			groupBuyListAdapter.setFlag(isList);
			// Invalidating rebuilds every row, so the adapter redraws all rows with the new edit
			// flag.
			groupBuyListAdapter.notifyDataSetInvalidated();
			setRightButtonText("编辑");
			findViewById(R.id.img_groupbuy_pic).setVisibility(View.VISIBLE);
		} else {// 进入编辑
			isList = true;
			groupBuyListAdapter.setFlag(isList);
			groupBuyListAdapter.notifyDataSetInvalidated();
			setRightButtonText("取消");
			findViewById(R.id.img_groupbuy_pic).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// 11 is the request code used by addGroupBuy; a newly created record is fetched again
			// by reloading the first page.
			case 11:
				loadFirstPage();
				break;
			case 12:
				// Leaves edit mode, then copies the returned record into the row at the returned
				// position instead of reloading.
				setRightButton(true);
				int position = data.getExtras().getInt("position");
				GroupBuy item = (GroupBuy) data.getExtras().getSerializable("groupbuy");
				tempList.get(position).CopyItem(item);
				groupBuyListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 新增团购信息
	 * @param view
	 */
	public void addGroupBuy(View view) {
		Intent intent = new Intent(getContext(), ZGroupBuyDetailActivity.class);
		// Type 11 puts the detail screen into new-record mode.
		intent.putExtra("type", 11);
		startActivityForResult(intent, 11);
	}

}
