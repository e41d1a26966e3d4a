/*
 * Shows two paged lists on one screen, switched by tabs: a client list and a list of member
 * messages. Each list supports refresh, load-more, add, edit, delete and reply. Each load runs a
 * LoadListRunnable or LoadMsgRunnable on a newly created executor. The worker stores its rows and
 * total in shared fields and posts a message (what is the result code, arg1 the load type, arg2
 * the model), which onHandleMessage turns into adapter and footer updates. Starting a load first
 * stops the previous load of the same kind, and a dropped worker posts nothing. Paging uses a page
 * index that starts at 1 and steps by 10.
 */
package com.renletra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renletra.adapter.CustomListAdapter;
import com.renletra.adapter.CustomMsgAdapter;
import com.renletra.bll.ClientBll;
import com.renletra.listener.ListViewListener;
import com.renletra.listener.OnSendMsgListener;
import com.renletra.main.R;
import com.renletra.model.Client;
import com.renletra.model.CusMessage;
import com.renletra.view.CustomListView2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class ZCustomerListManage2Activity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	// model
	private static final int MODEL_LIST = 0;
	/**
	 * MODEL_LIST and MODEL_MSG are the values of model and travel as arg2 of each load message, so
	 * onHandleMessage can route a result to the right list.
	 */
	private static final int MODEL_MSG = 1;

	/**
	 * These travel as arg1 of each load message; a runnable picks LOAD_FIRST_PAGE only when its
	 * page index is 1.
	 */
	private static final int LOAD_FIRST_PAGE = 0;
	private static final int LOAD_NEXT_PAGE = 1;

	private RelativeLayout mRelativeLayout;

	private CustomListView2 list1;// 详细列表
	private CustomListView2 list2;// 会员留言

	/**
	 * clientList holds the clients shown so far; resList1 is the latest batch a list worker
	 * published, copied into clientList or appended to the adapter when its message arrives.
	 */
	private ArrayList<Client> clientList;
	private ArrayList<Client> resList1;
	/**
	 * totalCount1 is the total returned by the last undropped list load; currPageIndex1 is 1 after
	 * a first-page load and grows by 10 with each next page.
	 */
	private int totalCount1 = 0;
	private int currPageIndex1;
	private ArrayList<CusMessage> msgList;
	private ArrayList<CusMessage> resList2;
	private OnSendMsgListener mOnSendMsgListener;

	/**
	 * Message-list counterparts of totalCount1 and currPageIndex1, with the index starting at 1.
	 */
	private int totalCount2 = 0;
	private int currPageIndex2 = 1;

	/**
	 * Set by an item click or long click and read later by onActivityResult and DeleteTask;
	 * listIndex is the adapter index of the clicked row.
	 */
	private Client chosedClient;
	private int listIndex;

	/**
	 * Decides which list loadFirstPage reloads, for refresh and new-client results alike; set only
	 * in init and onTabClick.
	 */
	private int model = 0;// 默认第一个选中

	/**
	 * isFirst2 makes onTabClick load the message list only on the first visit to its tab.
	 */
	private boolean isFirst1; // true: load detailList first page timely
	private boolean isFirst2; // true: load msgList first page timely

	/**
	 * Each load gets a new executor, kept here so stopLoadList can shut it down together with
	 * dropping its runnable.
	 */
	private ExecutorService mExecutorService_loadList;
	private LoadListRunnable mLoadListRunnable;

	private ExecutorService mExecutorService_loadMsg;
	private LoadMsgRunnable mLoadMsgRunnable;
	private CustomListAdapter listAdapter;
	private CustomMsgAdapter msgAdapter;

	@Override
	protected Context getContext() {
		return ZCustomerListManage2Activity.this;
	}

	@Override
	protected void init() {

		setContentView(R.layout.m_zcusmanager2_layout);
		setRightButtonText("添加");
		setTitleTextNoShadow("客户管理");

		// initView must run first: initData styles and wires list1 and list2 and builds msgAdapter
		// with mOnSendMsgListener, all created by initView.
		initView();
		initData();

		// Only the client list loads at start; the message list waits for its tab.
		model = 0;
		showProgressDialog(getString(R.string.commom_loading));
		loadFirstPage();
	}

	/**
	 * Restarts the current model's load at page index 1, stopping any running load of that kind
	 * first so only one worker per list can post results.
	 */
	private void loadFirstPage() {
		switch (model) {
		case MODEL_LIST:
			stopLoadList();
			startLoadList(1);
			isFirst1 = true;
			break;
		case MODEL_MSG:
			stopLoadMsg();
			startLoadMsg(1);
			isFirst2 = true;
			break;
		}
	}

	private void startLoadMsg(int pageIndex) {
		mExecutorService_loadMsg = Executors.newCachedThreadPool();
		mLoadMsgRunnable = new LoadMsgRunnable(pageIndex);
		mExecutorService_loadMsg.execute(mLoadMsgRunnable);
	}

	/**
	 * The drop flag is set before shutdownNow, so a worker that finishes despite the interrupt
	 * sees it and posts no message; clearing both fields makes a repeated call do nothing.
	 */
	private void stopLoadMsg() {
		if (mLoadMsgRunnable != null) {
			mLoadMsgRunnable.drop();
			mLoadMsgRunnable = null;
		}

		if (mExecutorService_loadMsg != null) {
			mExecutorService_loadMsg.shutdownNow();
			mExecutorService_loadMsg = null;
		}
	}

	/**
	 * @categary 启动线程加载列表数据
	 */
	private void startLoadList(int pageIndex) {
		mExecutorService_loadList = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(pageIndex);
		mExecutorService_loadList.execute(mLoadListRunnable);
	}

	/**
	 * @categary 中断线程
	 */
	private void stopLoadList() {
		// Same order and reasoning as stopLoadMsg.
		if (mLoadListRunnable != null) {
			mLoadListRunnable.drop();
			mLoadListRunnable = null;
		}

		if (mExecutorService_loadList != null) {
			mExecutorService_loadList.shutdownNow();
			mExecutorService_loadList = null;
		}
	}

	private void initData() {
		changeListViewType(list1);
		changeListViewType(list2);

		listAdapter = new CustomListAdapter(this);
		msgAdapter = new CustomMsgAdapter(this, mOnSendMsgListener);

		list1.setAdapter(listAdapter);
		list2.setAdapter(msgAdapter);

		// Refresh hides the footer and reloads page one; load-more asks for the next page. Both
		// reload by the current model, not by which list raised them.
		list1.setOnListViewListener(new ListViewListener() {

			@Override
			public void onRefresh() {
				list1.getFooterView().hide();
				list1.setLoadingState(true);
				loadFirstPage();
			}

			@Override
			public void onLoadMore() {
				list1.setLoadingState(true);
				loadNextPage1();
			}
		});

		list2.setOnListViewListener(new ListViewListener() {

			@Override
			public void onRefresh() {
				list2.getFooterView().hide();
				list2.setLoadingState(true);
				loadFirstPage();
			}

			@Override
			public void onLoadMore() {
				list2.setLoadingState(true);
				loadNextPage2();
			}
		});
	}

	private void changeListViewType(CustomListView2 listview) {
		listview.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.c_progress_circle));
		listview.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.c_progress_circle));
		listview.getHeaderView().setBackgroundColor(
				getResources().getColor(R.color.comm_bgColor));
		listview.getHeaderView().setTextColor(
				getResources().getColor(R.color.green2));
		listview.getFooterView().setBackgroundColor(
				getResources().getColor(R.color.comm_bgColor));
		listview.getFooterView().setTextColor(
				getResources().getColor(R.color.green2));
	}

	// list1: 详细列表翻页
	private void loadNextPage1() {
		// The next request uses the last shown index plus 10, e.g. 11 after page one, which makes
		// the runnable treat it as a next-page load.
		stopLoadList();
		startLoadList(currPageIndex1 + 10);
	}

	// list2: 会员留言翻页
	private void loadNextPage2() {
		stopLoadMsg();
		startLoadMsg(currPageIndex2 + 10);
	}

	private void initView() {
		mRelativeLayout = (RelativeLayout) findViewById(R.id.layout_main);
		list1 = (CustomListView2) findViewById(R.id.list1);
		// Only list1 gets click listeners; list2 rows act through msgAdapter and
		// mOnSendMsgListener.
		list1.setOnItemClickListener(this);
		list1.setOnItemLongClickListener(this);
		list2 = (CustomListView2) findViewById(R.id.list2);

		initListener();
	}

	private void initListener() {

		initSendMsgListener();

	}

	private void initSendMsgListener() {
		// Called by the message adapter with the row position, ids and answer; when b is false
		// only a toast is shown, otherwise a SendMsgTask posts the reply.
		mOnSendMsgListener = new OnSendMsgListener() {

			@Override
			public void onSendMsg(int position, int answerId, int questionId,
					String answer, boolean b) {
				if (!b) {
					Toast.makeText(getContext(), "回复格式不正确",
							Toast.LENGTH_SHORT).show();
				} else {
					showProgressDialog("正在提交回复。。。");
					SendMsgTask send = new SendMsgTask(position, answerId,
							questionId, answer);
					send.execute("");
				}
			}

		};
	}

	/**
	 * Both overloads skip the message when the worker was dropped, so a stopped load cannot update
	 * the lists; the flag is read at the moment of the call.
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
		// Every load message closes the progress dialog first, whatever the model or result.
		hideProgressDialog();

		// arg2: model, arg1: load type, what: result
		switch (msg.arg2) {
		case MODEL_LIST:
			switch (msg.what) {

			case 99: // 加载列表数据成功
				if (clientList == null) {
					clientList = new ArrayList<Client>();
				}

				switch (msg.arg1) {
				case LOAD_FIRST_PAGE:

					// A first page replaces all rows and resets the index to 1; the footer shows
					// its load-more state only while hasNextPage1 reports more rows.
					currPageIndex1 = 1;
					clientList.clear();
					clientList.addAll(resList1);
					listAdapter.setData(clientList);

					if (hasNextPage1(totalCount1)) {
						list1.getFooterView().setState(1);
						list1.getFooterView().show();// show 点击加载更多
					} else {
						list1.getFooterView().hide();
					}
					list1.stopRefresh();

					break;

				case LOAD_NEXT_PAGE:
					// The index advances before hasNextPage1 runs, so the check covers the page
					// just appended.
					currPageIndex1 += 10;
					listAdapter.add(resList1);
					if (hasNextPage1(totalCount1)) {
						list1.getFooterView().setState(1);
						list1.getFooterView().show();
						list1.setLoadingState(false);
					} else {
						list1.stopLoadMore();
					}
					break;
				}

				break;
			// Empty data on a first-page load also ends any refresh or load-more state; on a
			// next-page load it ends the load-more state.
			case 105: // 数据为空
				switch (msg.arg1) {
				case LOAD_FIRST_PAGE:
					showError_dateNull();
					list1.stopRefresh();
					list1.stopLoadMore();
					break;
				case LOAD_NEXT_PAGE:
					showError_dateNull();
					list1.stopLoadMore();
					break;
				}

				break;
			// Failure ends both refresh and load-more, since the failed load may have been either.
			case -106: // 加载失败
				showError_dateNull();
				list1.stopRefresh();
				list1.stopLoadMore();
				break;
			}

			break;
		case MODEL_MSG:
			switch (msg.what) {

			case 99: // 加载列表数据成功
				if (msgList == null) {
					msgList = new ArrayList<CusMessage>();
				}

				switch (msg.arg1) {
				case LOAD_FIRST_PAGE:

					// Same handling as the client branch, on list2, msgAdapter and the message
					// counters.
					currPageIndex2 = 1;
					msgList.clear();
					msgList.addAll(resList2);
					msgAdapter.setData(msgList);

					if (hasNextPage2(totalCount2)) {
						list2.getFooterView().setState(1);
						list2.getFooterView().show();// show 点击加载更多
					} else {
						list2.getFooterView().hide();
					}
					list2.stopRefresh();

					break;

				case LOAD_NEXT_PAGE:
					currPageIndex2 += 10;
					msgAdapter.add(resList2);
					if (hasNextPage2(totalCount2)) {
						list2.getFooterView().setState(1);
						list2.getFooterView().show();
						list2.setLoadingState(false);
					} else {
						list2.stopLoadMore();
					}
					break;
				}

				break;
			case 105: // 数据为空
				switch (msg.arg1) {
				case LOAD_FIRST_PAGE:
					showError_dateNull();
					list2.stopRefresh();
					list2.stopLoadMore();
					break;
				case LOAD_NEXT_PAGE:
					showError_dateNull();
					list2.stopLoadMore();
					break;
				}

				break;
			case -106: // 加载失败
				showError_dateNull();
				list2.stopRefresh();
				list2.stopLoadMore();

				break;

			}
			break;
		}

	}

	/**
	 * Derives the pages shown from the index and compares the rows they cover with the total.
	 * Example: after page one, 1 / 10 + 1 = 1 page, 10 rows, so more exist when the total exceeds
	 * 10; index 11 gives 2 pages and 20 rows.
	 */
	private boolean hasNextPage1(int count) {

		int pageCount = 0;

		pageCount = currPageIndex1 / 10 + 1;// 页数

		return pageCount * 10 < count;
	}

	/**
	 * Same rule applied to currPageIndex2.
	 */
	private boolean hasNextPage2(int count) {

		int pageCount = 0;

		pageCount = currPageIndex2 / 10 + 1;// 页数

		return pageCount * 10 < count;
	}

	/**
	 * The client tab only changes visibility and model; the message tab loads its first page on
	 * the first visit, while isFirst2 is still false.
	 */
	public void onTabClick(View view) {
		switch (view.getId()) {
		case R.id.customGroup1:
			list1.setVisibility(View.VISIBLE);
			list2.setVisibility(View.GONE);
			model = MODEL_LIST;

			break;
		case R.id.customGroup2:
			list2.setVisibility(View.VISIBLE);
			list1.setVisibility(View.GONE);

			model = MODEL_MSG;

			if (!isFirst2) {
				showProgressDialog(getString(R.string.commom_loading));
				loadFirstPage();
			}

			break;
		}

	}

	@Override
	public void onRightButtonClick(View view) {
		Intent intent = new Intent(getContext(), ZCustomNewActivity.class);
		// Request code 11 marks a new client; onActivityResult reloads page one on RESULT_OK.
		startActivityForResult(intent, 11);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping both loads drops their runnables, so a worker finishing after destruction posts
		// nothing.
		stopLoadList();
		stopLoadMsg();
	}

	/**
	 * Fetches ten clients at pageIndex on an executor thread and reports by message: 105 when the
	 * total is 0, 99 when positive, -106 on any exception; a negative total posts nothing.
	 */
	private class LoadListRunnable implements Runnable {
		private int pageIndex;
		private int loadType;
		/**
		 * Volatile because drop is called on the UI thread while run reads the flag on the worker
		 * thread.
		 */
		private volatile boolean isDrop;

		public LoadListRunnable(int pageIndex) {
			this.pageIndex = pageIndex;
			if (pageIndex == 1) {
				loadType = LOAD_FIRST_PAGE;
			} else {
				loadType = LOAD_NEXT_PAGE;
			}

			isDrop = false;
		}

		/***
		 * @categary 设置中断标识位
		 */
		public void drop() {
			this.isDrop = true;
		}

		@Override
		public void run() {
			// Each load fills its own list and publishes it to resList1 only while it has not
			// been dropped, so a dropped load cannot touch the buffer the UI thread reads.
			if (!isDrop) {
				ArrayList<Client> list = new ArrayList<Client>();
				try {
					// getClientList fills list with the page's rows and returns the total row
					// count.
					int total = new ClientBll(getContext()).getClientList(
							10, pageIndex, list);
					System.out.println(total + "~~~~~~~~~~~~~~~totalCount1");
					if (!isDrop) {
						resList1 = list;
						totalCount1 = total;
					}
					if (total == 0) {
						sendMessage(105, loadType, MODEL_LIST, isDrop);
					} else if (total > 0) {
						sendMessage(99, loadType, MODEL_LIST, isDrop);
					}
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(-106, loadType, MODEL_LIST, isDrop);
				}
			}
		}
	}

	/**
	 * Same flow as LoadListRunnable for member messages, publishing to resList2 and totalCount2.
	 */
	private class LoadMsgRunnable implements Runnable {

		private int pageIndex;
		private int loadType;
		private volatile boolean isDrop;

		public LoadMsgRunnable(int pageIndex) {
			this.pageIndex = pageIndex;
			if (pageIndex == 1) {
				loadType = LOAD_FIRST_PAGE;
			} else {
				loadType = LOAD_NEXT_PAGE;
			}

			isDrop = false;
		}

		/***
		 * @categary 设置中断标识位
		 */
		public void drop() {
			this.isDrop = true;
		}

		@Override
		public void run() {
			if (!isDrop) {

				ArrayList<CusMessage> list = new ArrayList<CusMessage>();

				try {
					// 2-会员留言
					int total = new ClientBll(getContext()).getClientMsg(
							10, pageIndex, list, 2);
					System.out.println(total + "~~~~~~~~~~~~~~~totalCount2");
					if (!isDrop) {
						resList2 = list;
						totalCount2 = total;
					}
					if (total == 0) {
						sendMessage(105, loadType, MODEL_MSG, isDrop);
					} else if (total > 0) {
						sendMessage(99, loadType, MODEL_MSG, isDrop);
					}
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(-106, loadType, MODEL_MSG, isDrop);
				}
			}

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The clicked position is one ahead of the adapter index, as the list carries a header
		// view, so position 1 maps to the first client.
		listIndex = position - 1;

		chosedClient = listAdapter.getItem(listIndex);

		Intent intent = new Intent(getContext(), ZCustomDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("client", chosedClient);
		intent.putExtras(bundle);
		startActivityForResult(intent, 12);

	}

	/**
	 * Deletes chosedClient by group and id on a background thread; a result of 99 means success.
	 */
	private class DeleteTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {

			return new ClientBll(getContext()).deleteClient(
					chosedClient.getGroup(), chosedClient.getCid());
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			hideProgressDialog();

			if (result == 99) {
				Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
				// 更新数据
				clientList.remove(chosedClient);
				listAdapter.notifyDataSetChanged();
				// After a removal, the index and total drop by one, so hasNextPage1 and the next
				// page request use counts one lower.
				currPageIndex1 -= 1;
				totalCount1 -= 1;
			} else {
				Toast.makeText(getContext(), "删除失败，请重试", Toast.LENGTH_SHORT)
						.show();
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled: request 11 reloads page one; request 12 replaces the edited
		// row in place when isSave is true, using the listIndex saved by the click.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 11:// 新建
				showProgressDialog(getString(R.string.commom_loading));
				loadFirstPage();
				break;
			case 12:
				boolean type = data.getExtras().getBoolean("isSave");
				if (type) {

					chosedClient = (Client) data
							.getSerializableExtra("client");
					clientList.set(listIndex, chosedClient);
					listAdapter.notifyDataSetChanged();

				}

				break;
			}
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Subtracts 1 for the header row as onItemClick does; returning true consumes the long
		// press so no item click follows.
		chosedClient = clientList.get(position - 1);
		showNoticeDialog(0, "提示",
				"确定删除\"" + chosedClient.getName() + "\"这位客户？", "确定", "取消",
				new OnDialogButtonClickListener() {

					@Override
					public void onRight() {
						// Do nothing
					}

					@Override
					public void onLeft() {
						// Confirming starts DeleteTask, which closes this progress dialog when it
						// finishes.
						showProgressDialog("正在删除。。。");
						DeleteTask delete = new DeleteTask();
						delete.execute("");
					}
				});
		return true;
	}

	/**
	 * Posts a reply in the background; on 99 it writes the answer into msgList at the row position
	 * and refreshes msgAdapter, otherwise only a toast is shown.
	 */
	private class SendMsgTask extends AsyncTask<String, Integer, Integer> {

		private int pos;
		private int aid;
		private int qid;
		private String answer;

		public SendMsgTask(int position, int answerId, int questionId,
				String answer) {
			this.pos = position;
			this.aid = answerId;
			this.qid = questionId;
			this.answer = answer;
		}

		@Override
		protected Integer doInBackground(String... params) {
			return new ClientBll(getContext()).sendMsg(aid, qid, answer);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			hideProgressDialog();

			if (result == 99) {
				msgList.get(pos).setAnswer(answer);
				msgAdapter.notifyDataSetChanged();
				Toast.makeText(getContext(), "回复成功", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(getContext(), "回复失败", Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		System.out.println("----------------onResume");
	}

}
