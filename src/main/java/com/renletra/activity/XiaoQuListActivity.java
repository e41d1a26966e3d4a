/*
 * Shows the house listings for one residential estate, named by the intent's houseName extra,
 * under three tabs: new, second-hand and rental. Each load runs one LoadListRunnable on a fresh
 * thread pool. The runnable fetches a 10-record page filtered by that name, stores the rows in a
 * temp list field and the total in totalCount, then posts a message code. onHandleMessage, on the
 * UI thread, copies the temp rows into the shown list, sets the tab's count label and sets the
 * footer's load-more state. HouseTag, pageIndex, totalCount and the temp lists are shared between
 * the worker and the UI thread, so every load stops the previous task before it starts.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.renletra.adapter.HotRentHouseAdapter;
import com.renletra.adapter.NewHouseListAdapter;
import com.renletra.adapter.SecondandRentAdapter;
import com.renletra.bll.NewHouseListBll;
import com.renletra.bll.SecondRentListBll;
import com.renletra.listener.ListViewListener;
import com.renletra.main.R;
import com.renletra.model.NewHouseList;
import com.renletra.model.SecondRentHouses;
import com.renletra.view.CustomListView2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XiaoQuListActivity extends BaseActivity {

	private ExecutorService mExecutorService_loadList;// 用于加载列表的线程池
	private LoadListRunnable mLoadListRunnable;// 用于加载列表的任务
	private static final int LOAD_FIRST_PAGE = 0;// 加载首页
	private static final int LOAD_NEXT_PAGE = 1;// 加载下一页
	/**
	 * Tab values, also read from the HouseTag intent extra.
	 */
	public static final int NEWHOUSE = 10001;
	public static final int SECONDHAND = 10002;
	public static final int RENTHOUSE = 10003;
	/**
	 * Selects the fetch that run performs and the branch that onHandleMessage takes. The worker
	 * reads it when it runs, not when it is created.
	 */
	public int HouseTag;
	private RadioButton button0;
	private RadioButton button1;
	private RadioButton button2;
	private int typeActivity;
	private CustomListView2 listView;

	private NewHouseListAdapter newListAdapter;
	private HotRentHouseAdapter rentListAdapter;
	private SecondandRentAdapter listAdapter;

	private ArrayList<NewHouseList> newHouseLists;
	private ArrayList<SecondRentHouses> secondHandLists;
	private ArrayList<SecondRentHouses> rentHouseLists;

	/**
	 * The worker writes these and the message handler reads them. Each successful fetch swaps in a
	 * new list rather than adding to the old one.
	 */
	private ArrayList<NewHouseList> tempNewHouseLists;
	private ArrayList<SecondRentHouses> tempHotHouseLists;

	private ArrayList<SecondRentHouses> tempHotHouse2Lists;

	/**
	 * Record index where the current page starts. It begins at 1 and grows by 10 per page: 1, 11,
	 * 21.
	 */
	private int pageIndex;
	/**
	 * Total matching records from the last fetch. It drives the tab count labels and hasNextPage,
	 * and each new LoadListRunnable resets it to 0.
	 */
	private int totalCount;
	public String title;
	public String housesId;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_xiaoqulist_layout);
		title = this.getIntent().getStringExtra("houseName");
		// With no extra, the screen opens on the new-house tab.
		HouseTag = this.getIntent().getIntExtra("HouseTag", NEWHOUSE);
		housesId = this.getIntent().getStringExtra("housesId");
		
		setTitleTextNoShadow(title);
		// Expects the intent to carry housesId. An id of "0" hides the right button, which is the
		// only way to open the estate detail screen.
		if(!housesId.equals("0")){
			setRightButtonImage(R.drawable.btn_top_back_right);
		}else{
			setRightButtonVisibility(false);
		}
		
		System.out.println("----title————：" + title + "----housesId————：" + housesId);
		initView();
		initData();
	}

	@Override
	public void onRightButtonClick(View v) {
		super.onRightButtonClick(v);
		Intent it = new Intent(this, XiaoQuDetailActivity.class);
		it.putExtra("housesId", housesId);
		it.putExtra("title", title);
		this.startActivity(it);
		Log.v("LOGCAT","----housesId = "+housesId + "----title = "+title);
	}

	private void initView() {
		button0 = (RadioButton) findViewById(R.id.radio_newhouses);
		button1 = (RadioButton) findViewById(R.id.radio_shh);
		button2 = (RadioButton) findViewById(R.id.radio_rent);
		listView = (CustomListView2) findViewById(R.id.list2);
	}

	/**
	 * Lists and adapters are created empty before any load, because the message handler fills and
	 * clears them. Pull-to-refresh reloads page 1 of the current tab, and load-more fetches the
	 * next 10 records.
	 */
	private void initData() {

		tempNewHouseLists = new ArrayList<NewHouseList>();
		tempHotHouseLists = new ArrayList<SecondRentHouses>();
		tempHotHouse2Lists = new ArrayList<SecondRentHouses>();

		newHouseLists = new ArrayList<NewHouseList>();
		secondHandLists = new ArrayList<SecondRentHouses>();
		rentHouseLists = new ArrayList<SecondRentHouses>();

		rentListAdapter = new HotRentHouseAdapter(this);
		newListAdapter = new NewHouseListAdapter(this);
		listAdapter = new SecondandRentAdapter(this, 0);

		listView.setOnListViewListener(new ListViewListener() {

			@Override
			public void onRefresh() {

				// The footer stays hidden while page 1 reloads; the handler shows it again if more
				// pages exist.
				listView.getFooterView().hide();
				listView.setLoadingState(true);
				loadFirstPage(HouseTag);

			}

			@Override
			public void onLoadMore() {
				listView.setLoadingState(true);
				loadNextPage();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onRestart()，app.HouseTag---->:" + HouseTag);
		// Runs on every return to the foreground, so coming back from the detail screen reloads
		// page 1 of the current tab. An unknown tag loads nothing.
		switch (HouseTag) {
		case NEWHOUSE:
			button0.setChecked(true);
			onTabChange(button0);
			break;
		case SECONDHAND:
			button1.setChecked(true);
			onTabChange(button1);
			break;
		case RENTHOUSE:
			button2.setChecked(true);
			onTabChange(button2);
			break;

		default:
			break;
		}
	}

	/**
	 * Each branch sets HouseTag before loadFirstPage, because the worker picks its fetch from that
	 * field. The progress dialog is hidden when the first page arrives or the no-data message
	 * comes.
	 */
	public void onTabChange(View view) {
		switch (view.getId()) {
		case R.id.radio_newhouses:
			HouseTag = XiaoQuListActivity.NEWHOUSE;
			showProgressDialog(getString(R.string.commom_loading));
			loadFirstPage(HouseTag);
			break;

		case R.id.radio_shh:
			HouseTag = XiaoQuListActivity.SECONDHAND;
			showProgressDialog(getString(R.string.commom_loading));
			loadFirstPage(HouseTag);
			break;

		case R.id.radio_rent:
			HouseTag = XiaoQuListActivity.RENTHOUSE;
			showProgressDialog(getString(R.string.commom_loading));
			loadFirstPage(HouseTag);
			break;

		default:
			break;
		}
		System.out.println("onTabChange，app.HouseTag——》:" + HouseTag);

	}

	/**
	 * Each flag picks one button's colour: true gives bgColor, false gives green.
	 */
	private void btnTextSetting(boolean bl1, boolean bl2, boolean bl3) {
		if (bl1) {
			button0.setTextColor(R.color.bgColor);
		} else {
			button0.setTextColor(R.color.green);
		}

		if (bl2) {
			button1.setTextColor(R.color.bgColor);
		} else {
			button1.setTextColor(R.color.green);
		}

		if (bl3) {
			button2.setTextColor(R.color.bgColor);
		} else {
			button2.setTextColor(R.color.green);
		}

	}

	/**
	 * 加载首页
	 * 
	 * @param type
	 *            房产类型
	 */
	private void loadFirstPage(int type) {
		// Page 1 makes the new runnable a LOAD_FIRST_PAGE load.
		int page = 1;
		pageIndex = page;
		// Dropping the running task first keeps a stale page from reaching the handler after a tab
		// switch or refresh.
		stopLoadList();
		startLoadList(page);
	}

	/**
	 * 开始加载列表
	 * 
	 * @param page
	 *            开始加载的记录序号
	 */
	private void startLoadList(int page) {
		// A new pool is needed each time, because stopLoadList shuts the previous one down and a
		// shut-down executor rejects new tasks.
		mExecutorService_loadList = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(page);
		mExecutorService_loadList.execute(mLoadListRunnable);
	}

	/**
	 * 停止加载列表
	 */
	private void stopLoadList() {
		if (mLoadListRunnable != null) {
			// Marks the task as dropped before interrupting its pool. A fetch already in progress
			// still finishes, but run checks the flag again before it hands over its rows.
			mLoadListRunnable.drop();
			mLoadListRunnable = null;
		}

		if (mExecutorService_loadList != null) {
			mExecutorService_loadList.shutdownNow();
			mExecutorService_loadList = null;
		}
	}

	/**
	 * 用于加载列表的线程
	 */
	private class LoadListRunnable implements Runnable {
		/**
		 * Set on the UI thread by drop and read by the worker before and after its fetch.
		 */
		private boolean isDrop;// 是否丢弃
		private int loadType;// 加载类型，加载首页或加载下一页
		private int startindex;

		public LoadListRunnable(int pageIndex) {
			this.startindex = pageIndex;
			totalCount = 0;
			// startindex 1 gives LOAD_FIRST_PAGE; any other value, such as 11, gives
			// LOAD_NEXT_PAGE.
			if (pageIndex == 1) {
				loadType = LOAD_FIRST_PAGE;
			} else {
				loadType = LOAD_NEXT_PAGE;

			}
			this.isDrop = false;

		}

		@Override
		public void run() {
			// A task dropped before it starts fetches nothing and posts nothing.
			if (!isDrop) {
				switch (HouseTag) {
				case NEWHOUSE:
					// Each fetch fills its own list, which replaces the temp list only if this
					// load is not dropped; sendMessage(99, loadType, isDrop) posts even when
					// dropped (isDrop is boxed as obj), so a dropped load stops before it.
					ArrayList<NewHouseList> newList = new ArrayList<NewHouseList>();
					try {
						totalCount = new NewHouseListBll(app).getNewHouseList(
								"", "", "", "", "", "", "", "", title, 10,
								startindex, newList);
						if (isDrop) {
							return;
						}
						tempNewHouseLists = newList;
						if (totalCount == 0) {
							sendMessage(105, loadType, isDrop);
						} else {
							sendMessage(99, loadType, isDrop);
						}

					} catch (Exception e) {
						// A failed fetch is reported to the handler the same way as an empty
						// result.
						sendMessage(105, loadType, isDrop);
					}

					break;
				case SECONDHAND:
					ArrayList<SecondRentHouses> secondList = new ArrayList<SecondRentHouses>();
					try {
						// Second-hand and rental use the same call; the argument before the index
						// is 0 here and 1 for rental, which matches the mode given to the adapter.
						totalCount = new SecondRentListBll(app)
								.getSecondRentList("", "", "", "", "", "",
										title, "", "", "", "", "", "", "",
										secondList, 0, startindex, 10);
						if (isDrop) {
							return;
						}
						tempHotHouseLists = secondList;
						if (totalCount == 0) {
							sendMessage(105, loadType, isDrop);
						} else if (totalCount == -1) {
							sendMessage(115, loadType, isDrop);
						} else {
							sendMessage(99, loadType, isDrop);
						}
					} catch (Exception e) {
						sendMessage(105, loadType, isDrop);
					}

					break;
				case RENTHOUSE:
					ArrayList<SecondRentHouses> rentList = new ArrayList<SecondRentHouses>();
					try {
						totalCount =

						new SecondRentListBll(app).getSecondRentList("", "",
								"", "", "", "", title, "", "", "", "", "", "",
								"", rentList, 1, startindex, 10);
						if (isDrop) {
							return;
						}
						tempHotHouse2Lists = rentList;
						System.out.println("----totalCount-----:" + totalCount);
						if (totalCount == 0) {
							sendMessage(105, loadType, isDrop);
						} else {
							sendMessage(99, loadType, isDrop);
						}
					} catch (Exception e) {
						sendMessage(105, loadType, isDrop);
					}

					break;

				default:
					break;
				}
			}
		}

		public void drop() {
			isDrop = true;
		}
	}

	/**
	 * 加载下一页
	 */
	private void loadNextPage() {
		// Moves to the next block of 10 records, for example from 1 to 11.
		pageIndex += 10;
		stopLoadList();
		startLoadList(pageIndex);
	}

	/**
	 * Runs on the UI thread. msg.what 99 means rows arrived and 105 means no records or a failure;
	 * msg.arg1 tells a first page from a next page. The branch follows the current HouseTag, not
	 * the tag of the load that posted the message.
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		case 99:
			switch (HouseTag) {
			case NEWHOUSE:
				if (newHouseLists == null) {
					newHouseLists = new ArrayList<NewHouseList>();
				}
				
				// The tab label shows the total record count, not how many rows are loaded.
				button0.setText("新房 ( " + totalCount + " )");
				switch (msg.arg1) {
				case LOAD_FIRST_PAGE:
					newHouseLists.clear();
					// The temp list is copied because the next fetch replaces it.
					newHouseLists.addAll(tempNewHouseLists);
					newListAdapter.setData(newHouseLists, 0);
					listView.setAdapter(newListAdapter);

					// Footer state 1 with the footer shown offers loading more. It is hidden once
					// the page reaches the total.
					if (hasNextPage(totalCount)) {
						listView.getFooterView().setState(1);
						listView.getFooterView().show();
					} else {
						listView.getFooterView().hide();
					}
					listView.stopRefresh();
					hideProgressDialog();
					break;
				case LOAD_NEXT_PAGE:
					// A next page is appended to the adapter's rows instead of replacing them.
					newListAdapter.add(tempNewHouseLists, HouseTag);
					if (hasNextPage(totalCount)) {
						listView.getFooterView().setState(1);
						listView.getFooterView().show();
						listView.setLoadingState(false);
					} else {
						listView.stopLoadMore();
					}
					
					break;

				default:
					break;
				}

				break;
			case SECONDHAND:
				if (secondHandLists == null) {
					secondHandLists = new ArrayList<SecondRentHouses>();
				}
				button1.setText("二手房 ( " + totalCount + " )");
				switch (msg.arg1) {
				case LOAD_FIRST_PAGE:
					secondHandLists.clear();
					secondHandLists.addAll(tempHotHouseLists);

					listAdapter.setData(secondHandLists, 0);
					listView.setAdapter(listAdapter);

					if (hasNextPage(totalCount)) {
						listView.getFooterView().setState(1);
						listView.getFooterView().show();
					} else {
						listView.getFooterView().hide();
					}
					listView.stopRefresh();
					hideProgressDialog();
					break;
				case LOAD_NEXT_PAGE:
					listAdapter.add(tempHotHouseLists, 0);
					if (hasNextPage(totalCount)) {
						listView.getFooterView().setState(1);
						listView.getFooterView().show();
						listView.setLoadingState(false);
					} else {
						listView.stopLoadMore();
					}
					break;

				default:
					break;
				}

				break;
			case RENTHOUSE:
				if (tempHotHouse2Lists == null) {
					tempHotHouse2Lists = new ArrayList<SecondRentHouses>();
				}
				button2.setText("租房 ( " + totalCount + " )");
				switch (msg.arg1) {
				case LOAD_FIRST_PAGE:
					rentHouseLists.clear();
					rentHouseLists.addAll(tempHotHouse2Lists);
					// Mode 1 tells the shared adapter that these rows are rentals.
					listAdapter.setData(rentHouseLists, 1);
					listView.setAdapter(listAdapter);
					if (hasNextPage(totalCount)) {
						listView.getFooterView().setState(1);
						listView.getFooterView().show();
					} else {
						listView.getFooterView().hide();
					}
					listView.stopRefresh();
					hideProgressDialog();
					break;
				case LOAD_NEXT_PAGE:
					listAdapter.add(tempHotHouse2Lists, 1);
					if (hasNextPage(totalCount)) {
						listView.getFooterView().setState(1);
						listView.getFooterView().show();
						listView.setLoadingState(false);
					} else {
						listView.stopLoadMore();
					}
					break;

				default:
					break;
				}
				break;

			default:
				break;
			}

			break;
		case 105:
			hideProgressDialog();
			// This no-data handler also hides the footer and ends the refresh below, so a stalled
			// pull-down does not stay open.
			showError_dateNull();
			switch (HouseTag) {
			case NEWHOUSE:
				button0.setText("新房");
				// With no records, the adapter is given the temp list, which the worker has just
				// replaced with its empty page, so the list shows empty.
				newListAdapter.setData(tempNewHouseLists, HouseTag);
				listView.setAdapter(newListAdapter);
				break;
			case SECONDHAND:
				button1.setText("二手房");
				listAdapter.setData(tempHotHouseLists, 0);
				listView.setAdapter(listAdapter);

				break;
			case RENTHOUSE:
				button2.setText("租房 ");

				listAdapter.setData(tempHotHouse2Lists, 1);
				listView.setAdapter(rentListAdapter);

				break;
			default:
				break;
			}

			listView.getFooterView().hide();

			listView.stopRefresh();
			break;
		default:
			break;
		}
	}

	/**
	 * 是否还有下一页可加载
	 * 
	 * @return true表示还有下一页可加载，false表示没有下一页可加载
	 */
	private boolean hasNextPage(int totalcount) {
		// True while the current page ends before the total. With a total of 25: pageIndex 1 gives
		// 10 < 25, true; pageIndex 21 gives 30 < 25, false. With a total of exactly 10, page 1
		// gives 10 < 10, false.
		return pageIndex + 10 - 1 < totalcount;
	}
	

}
