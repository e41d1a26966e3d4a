/*
 * Shows the user's saved listings in three tabs (new homes, second-hand, rentals) that share one
 * swipe-to-delete list. The HouseTag field drives the whole screen. onTabChange sets it, and a
 * background LoadListRunnable then fetches a page of 10 for that category into a temp list and
 * posts message 99 or 105. onHandleMessage copies those rows into the shown list, sets the adapter
 * and updates the tab label. Each tab change rebinds the click and swipe listeners: a click opens
 * a detail screen, and a swipe delete asks for confirmation and then runs DeleteTaskSec, which
 * deletes in the background and reloads the first page. Before each load starts, the previous
 * runnable is dropped and its executor is shut down.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.renletra.adapter.CollectNewHouseListAdapter;
import com.renletra.adapter.CollectRentHouseAdapter;
import com.renletra.adapter.CollectSecondHandAdapter;
import com.renletra.bll.NewHouseCollectListBll;
import com.renletra.bll.RentCollectBll;
import com.renletra.bll.SecondHandCollectBll;
import com.renletra.main.R;
import com.renletra.model.HotSecondHand;
import com.renletra.model.NewHouseList;
import com.renletra.swipemenulistview.SwipeMenu;
import com.renletra.swipemenulistview.SwipeMenuCreator;
import com.renletra.swipemenulistview.SwipeMenuItem;
import com.renletra.swipemenulistview.SwipeMenuListView;
import com.renletra.view.CustomListView2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 收藏我的
 * 
 */

public class CollectActivity extends BaseActivity {

	/**
	 * Carried in the message's arg1 so the handler knows whether to replace the shown rows (first
	 * page) or append to them (later page).
	 */
	private static final int LOAD_FIRST_PAGE = 0;

	private static final int LOAD_NEXT_PAGE = 1;
	/**
	 * Values of the "typeActivity" intent extra read in init; HOMEVIEW is the default when the
	 * extra is absent and picks the main layout, while MYSITE picks the second layout and shows
	 * the left button.
	 */
	public static final int HOMEVIEW = 0;

	public static final int MYSITE = 1;
	/** 我的收藏-新房 **/
	public static final int NEWHOUSE = 10001;

	/** 我的收藏-二手房 **/
	public static final int SECONDHAND = 10002;

	/** 我的收藏-租房 **/
	public static final int RENTHOUSE = 10003;
	/**
	 * The three tab buttons; after a fetch their labels carry the total, e.g. "新房 ( 12 )".
	 */
	private RadioButton button0, button1, button2;
	private SwipeMenuListView listView;
	/**
	 * Rows shown for each tab, indexed by row position in the click and swipe listeners.
	 */
	private ArrayList<NewHouseList> newHouseLists;
	private ArrayList<HotSecondHand> secondHandLists;
	private ArrayList<HotSecondHand> rentHouseLists;

	private CollectNewHouseListAdapter newListAdapter;
	private CollectSecondHandAdapter secondListAdapter;
	private CollectRentHouseAdapter rentListAdapter;
	/**
	 * Total returned by the last fetch; written on the worker thread, read on the UI thread for
	 * the tab labels and the count shown after a delete.
	 */
	private int totalCount;
	/**
	 * The page the worker just fetched, one per tab; the handler copies or appends it into the
	 * shown list.
	 */
	private ArrayList<NewHouseList> tempNewHouseLists;
	private ArrayList<HotSecondHand> tempHotHouseLists;
	private ArrayList<HotSecondHand> tempHotHouse2Lists;
	/**
	 * 1-based start offset of the requested page; it begins at 1 and moves by 10, the page size
	 * passed to every fetch.
	 */
	private int pageIndex;
	/**
	 * Executor and runnable of the load in flight; stopLoadList clears both before a new one
	 * starts.
	 */
	private ExecutorService mExecutorService_loadList;
	private LoadListRunnable mLoadListRunnable;
	/**
	 * Current tab, one of NEWHOUSE, SECONDHAND or RENTHOUSE; the worker, the delete task and the
	 * handler read it when they run, not when they were created.
	 */
	public int HouseTag;
	private int typeActivity;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		// Any other value of the extra sets no layout here.
		typeActivity = this.getIntent().getIntExtra("typeActivity", HOMEVIEW);
		if (typeActivity == HOMEVIEW) {
			setContentView(R.layout.m_collect_mainlayout);
		}
		if (typeActivity == MYSITE) {
			setContentView(R.layout.m_collect_mainlayout2);
		}
		setRightButtonImage(R.drawable.icon_circum_arrow);
		setTitleTextNoShadow("我的收藏");
		setRightButtonVisibility(false);
		if (typeActivity == MYSITE) {
			setLeftButtonVisibility(true);
		} else {
			setLeftButtonVisibility(false);
		}

		// initView must run first because initData installs the swipe menu creator on listView.
		initView();
		initData();
	}

	private void initData() {
		tempNewHouseLists = new ArrayList<NewHouseList>();
		tempHotHouseLists = new ArrayList<HotSecondHand>();
		tempHotHouse2Lists = new ArrayList<HotSecondHand>();
		newHouseLists = new ArrayList<NewHouseList>();
		secondHandLists = new ArrayList<HotSecondHand>();
		rentHouseLists = new ArrayList<HotSecondHand>();

		rentListAdapter = new CollectRentHouseAdapter(this);
		newListAdapter = new CollectNewHouseListAdapter(this);
		secondListAdapter = new CollectSecondHandAdapter(this);

		// Every row gets the same swipe menu, a single delete item with a red background and a
		// width of 90dp, so the listeners below ignore the menu index.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);
			}

			// "delete" item
			private void createMenu(SwipeMenu menu) {
				SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());

				item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));

				item.setWidth(dp2px(90));

				item.setIcon(R.drawable.ic_delete);

				menu.addMenuItem(item);
			}
		};
		// set creator
		listView.setMenuCreator(creator);
		// Starts on the new-house tab and binds its listeners; the data itself loads when
		// onTabChange runs for this tab.
		HouseTag = NEWHOUSE;
		deleteCollectItem(HouseTag);

	}

	private void deleteCollectItem(int delTypt) {
		// One Intent is shared by every click in the chosen branch; each click overwrites its
		// target class and extras before starting it.
		final Intent intent = new Intent();
		// The branch follows the HouseTag field; each tab change calls this again, so the
		// listeners index the list of the current tab.
		switch (HouseTag) {

		case NEWHOUSE:
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					NewHouseList item = newHouseLists.get(position);
					int sourceid = item.getSourceid();
					String SourceModelImg = item.getSourceModelImg();
					intent.setClass(CollectActivity.this,
							NewHouseDetailActivity.class);
					intent.putExtra("sourceid", sourceid);
					intent.putExtra("SourceModelImg", SourceModelImg);
					startActivity(intent);
				}
			});

			listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

				@Override
				public void onMenuItemClick(final int position, SwipeMenu menu,
						int index) {
					// New homes send the source id with type 3; the second-hand and rental
					// branches send getFid with types 0 and 1, and for new homes DeleteTaskSec
					// passes only the id on.
					NewHouseList item = newHouseLists.get(position);
					final int sourceId = item.getSourceid();

					showNoticeDialog(0, "提示",
							"是否删除该收藏？", "删除", "取消",
							new OnDialogButtonClickListener() {

								@Override
								public void onLeft() {
									showProgressDialog("正在删除该条出售房源...");
									DeleteTaskSec delete = new DeleteTaskSec(sourceId,
											3);
									delete.execute("");
								}
								@Override
								public void onRight() {

								}
							});
					// Runs as soon as the dialog is shown, before the user answers; the rows are
					// refreshed from the server only after a successful delete.
					newListAdapter.notifyDataSetChanged();
				}
			});
			break;

		case SECONDHAND:
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Second-hand rows open the detail screen with getSaleid, while the deletion
					// below uses getFid.
					HotSecondHand item = secondHandLists.get(position);
					int sourceId = item.getSaleid();
					String SourceModelImg = item.getImgurl();
					intent.setClass(CollectActivity.this,
							HotSecondHandDetailActivity.class);
					intent.putExtra("sourceid", sourceId);
					intent.putExtra("SourceModelImg", SourceModelImg);
					startActivity(intent);
				}
			});

			listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

				@Override
				public void onMenuItemClick(final int position, SwipeMenu menu,
						int index) {
					HotSecondHand item = secondHandLists.get(position);
					final int sourceId = item.getFid();
					showNoticeDialog(0, "提示",
							"是否删除该收藏？", "删除", "取消",
							new OnDialogButtonClickListener() {

								@Override
								public void onLeft() {
									showProgressDialog("正在删除该条出售房源...");
									DeleteTaskSec delete = new DeleteTaskSec(sourceId,
											0);
									delete.execute("");
								}
								@Override
								public void onRight() {

								}
							});
					secondListAdapter.notifyDataSetChanged();
				}
			});
			break;

		case RENTHOUSE:
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					HotSecondHand item = rentHouseLists.get(position);
					int sourceid = item.getSaleid();
					String SourceModelImg = item.getImgurl();
					intent.setClass(CollectActivity.this,
							HotRentDetailActivity.class);
					intent.putExtra("sourceid", sourceid);
					intent.putExtra("SourceModelImg", SourceModelImg);
					startActivity(intent);
				}
			});
			listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

				@Override
				public void onMenuItemClick(final int position, SwipeMenu menu,
						int index) {
					HotSecondHand item = rentHouseLists.get(position);
					final int sourceId = item.getFid();
					showNoticeDialog(0, "提示",
							"是否删除该收藏？", "删除", "取消",
							new OnDialogButtonClickListener() {

								@Override
								public void onLeft() {
									showProgressDialog("正在删除该条出售房源。。。");
									DeleteTaskSec delete = new DeleteTaskSec(sourceId,
											1);
									delete.execute("");
								}
								@Override
								public void onRight() {

								}
							});
					rentListAdapter.notifyDataSetChanged();
				}
			});
			break;

		default:
			break;
		}
	}

	private void changeListViewType(CustomListView2 listView2) {
		listView2.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.c_progress_circle));
		listView2.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.c_progress_circle));
		listView2.getHeaderView().setBackgroundColor(
				this.getResources().getColor(R.color.comm_bgColor));
		listView2.getHeaderView().setTextColor(
				this.getResources().getColor(R.color.green));

		listView2.getFooterView().setBackgroundColor(
				this.getResources().getColor(R.color.comm_bgColor));

		listView2.getFooterView().setTextColor(
				this.getResources().getColor(R.color.green));

	}

	private void initView() {
		// Ids looked up in whichever layout init chose.
		button0 = (RadioButton) findViewById(R.id.radio_newhouses);
		button1 = (RadioButton) findViewById(R.id.radio_shh);
		button2 = (RadioButton) findViewById(R.id.radio_rent);
		listView = (SwipeMenuListView) findViewById(R.id.list2);

	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onRestart()，app.HouseTag---->:" + HouseTag);
		// Reloads the current tab each time the activity resumes, so returning from a detail
		// screen shows fresh data; after initData this is the new-house tab.
		switch (HouseTag) {
		case NEWHOUSE:
			// 新房
			onTabChange(button0);
			break;
		case SECONDHAND:
			// 二手房
			onTabChange(button1);
			break;
		case RENTHOUSE:
			// 租房
			onTabChange(button2);
			break;
		default:
			break;
		}
	}

	public void onTabChange(View view) {
		// Views with other ids change nothing but still reach the log line below.
		switch (view.getId()) {
		case R.id.radio_newhouses:
			HouseTag = NEWHOUSE;
			showProgressDialog(getString(R.string.commom_loading));
			loadFirstPage(HouseTag);
			deleteCollectItem(HouseTag);
			break;
		case R.id.radio_shh:
			HouseTag = SECONDHAND;
			showProgressDialog(getString(R.string.commom_loading));
			loadFirstPage(HouseTag);
			deleteCollectItem(HouseTag);
			break;
		case R.id.radio_rent:
			HouseTag = RENTHOUSE;
			showProgressDialog(getString(R.string.commom_loading));
			loadFirstPage(HouseTag);
			deleteCollectItem(HouseTag);
			break;
		}
		System.out.println("onTabChange，app.HouseTag—》:" + HouseTag);

	}

	private void loadFirstPage(int HouseTag) {
		// Rows start at 1; stopping the old load first keeps a slower earlier request from posting
		// after this one.
		pageIndex = 1;
		// 中止加载线程
		stopLoadList();
		startLoadList(pageIndex);
	}

	private void startLoadList(int pageIndex) {
		// A fresh executor for each load, because stopLoadList shuts the previous one down and a
		// shut-down executor cannot take new tasks.
		mExecutorService_loadList = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(pageIndex);
		mExecutorService_loadList.execute(mLoadListRunnable);
	}

	/**
	 * 停止后台加载数据线程
	 */
	private void stopLoadList() {
		if (mLoadListRunnable != null) {
			// drop sets the flag that the runnable checks after its network call; shutdownNow
			// interrupts the worker thread.
			mLoadListRunnable.drop();
			mLoadListRunnable = null;
		}
		if (mExecutorService_loadList != null) {
			mExecutorService_loadList.shutdownNow();
			mExecutorService_loadList = null;
		}
	}

	private void loadNextPage() {
		// Moves the start offset by one page of 10: 1, 11, 21, and so on.
		pageIndex += 10;
		// 中止加载线程
		stopLoadList();
		startLoadList(pageIndex);
	}

	@Override
	protected void onHandleMessage(Message msg) {

		super.onHandleMessage(msg);
		switch (msg.what) {
		// 99 means the worker fetched rows with a nonzero total; the tab label shows that total,
		// e.g. "二手房 ( 7 )".
		case 99:
			switch (HouseTag) {

			case NEWHOUSE:
				if (newHouseLists == null) {
					newHouseLists = new ArrayList<NewHouseList>();
				}
				button0.setText("新房" + " ( " + totalCount + " )");
				switch (msg.arg1) {
				case LOAD_FIRST_PAGE:
					// A first page replaces the shown rows and reattaches the adapter; only this
					// case hides the progress dialog.
					newHouseLists.clear();
					newHouseLists.addAll(tempNewHouseLists);
					newListAdapter.setData(newHouseLists, HouseTag);
					listView.setAdapter(newListAdapter);
					hideProgressDialog();
					break;
				case LOAD_NEXT_PAGE:
					// A later page is added through the adapter without reattaching it.
					newListAdapter.add(tempNewHouseLists, HouseTag);
					break;
				default:
					break;
				}
				break;
			case SECONDHAND:
				if (secondHandLists == null) {
					secondHandLists = new ArrayList<HotSecondHand>();
				}
				button1.setText("二手房" + " ( " + totalCount + " )");
				switch (msg.arg1) {
				case LOAD_FIRST_PAGE:
					secondHandLists.clear();
					secondHandLists.addAll(tempHotHouseLists);
					secondListAdapter.setData(secondHandLists, HouseTag);
					listView.setAdapter(secondListAdapter);
					hideProgressDialog();
					break;
				case LOAD_NEXT_PAGE:
					secondListAdapter.add(tempHotHouseLists, HouseTag);
					break;
				default:
					break;
				}
				break;
			case RENTHOUSE:
				if (rentHouseLists == null) {
					rentHouseLists = new ArrayList<HotSecondHand>();
				}
				button2.setText("租房" + " ( " + totalCount + " )");
				// Unlike the other tabs, the rental adapter is attached before the inner switch,
				// so it is reattached for later pages too.
				listView.setAdapter(rentListAdapter);
				switch (msg.arg1) {
				case LOAD_FIRST_PAGE:
					rentHouseLists.clear();
					rentHouseLists.addAll(tempHotHouse2Lists);
					rentListAdapter.setData(rentHouseLists, HouseTag);
					hideProgressDialog();
					break;
				case LOAD_NEXT_PAGE:
					rentListAdapter.add(tempHotHouse2Lists, HouseTag);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

			break;
		// 105 means an empty result or a failed fetch: the label loses its count, and the adapter
		// gets the temp list, which is the empty page when the total was 0, or the last page that
		// tab fetched when the fetch threw.
		case 105: {
			hideProgressDialog();
			showError_dateNull();
			switch (HouseTag) {
			case NEWHOUSE:
				button0.setText("新房");
				newListAdapter.setData(tempNewHouseLists, HouseTag);
				listView.setAdapter(newListAdapter);
				break;
			case SECONDHAND:
				button1.setText("二手房");
				secondListAdapter.setData(tempHotHouseLists, HouseTag);
				listView.setAdapter(secondListAdapter);
				break;
			case RENTHOUSE:
				button2.setText("租房 ");
				rentListAdapter.setData(tempHotHouse2Lists, HouseTag);
				listView.setAdapter(rentListAdapter);
				break;
			default:
				break;
			}
		}
			break;

		}
	}

	/**
	 * 加载线程
	 * 
	 * 
	 */
	private class LoadListRunnable implements Runnable {

		/**
		 * First row to request and whether the result is a first or later page; isDrop is set from
		 * the UI thread through drop.
		 */
		private int startindex;
		private boolean isDrop;
		private int loadType;

		public LoadListRunnable(int pageIndex) {
			super();
			startindex = pageIndex;
			// Resets the shared total when a load is created; the fetch overwrites it.
			totalCount = 0;
			// Example: loadFirstPage passes 1, giving LOAD_FIRST_PAGE; loadNextPage passes 11,
			// giving LOAD_NEXT_PAGE.
			if (pageIndex == 1) {
				loadType = LOAD_FIRST_PAGE;
			} else {
				loadType = LOAD_NEXT_PAGE;
			}
			isDrop = false;
		}

		@Override
		public void run() {
			// isDrop is checked before the request and again before the rows are handed over;
			// sendMessage(99, loadType, isDrop) posts even when dropped (isDrop is boxed as obj).
			if (!isDrop) {
				switch (HouseTag) {
				case NEWHOUSE:
					// Each request fills its own list, so the temp list holds only the page just
					// fetched. The handler copies it or appends it.
					ArrayList<NewHouseList> newList = new ArrayList<NewHouseList>();
					try {
						// The call fills newList and returns the total; here the start offset
						// comes before the page size of 10, while the other two fetches take the
						// size first.
						totalCount = new NewHouseCollectListBll(app)
								.getIntentionRegisterResult(
										newList, startindex, 10);
						// A load dropped while its request was in flight leaves the temp list and
						// the handler untouched.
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
						sendMessage(105, loadType, isDrop);
					}

					break;
				case SECONDHAND:
					ArrayList<HotSecondHand> secondList = new ArrayList<HotSecondHand>();
					try {
						totalCount = new SecondHandCollectBll(app)
								.getSecondHandCollectList(secondList, 10,
										startindex);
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
					ArrayList<HotSecondHand> rentList = new ArrayList<HotSecondHand>();
					try {
						totalCount = new RentCollectBll(app)
								.getRentCollectList(rentList, 10,
										startindex);
						if (isDrop) {
							return;
						}
						tempHotHouse2Lists = rentList;
						if (totalCount == 0) {
							sendMessage(105, loadType, isDrop);
						} else {
							sendMessage(99, loadType, isDrop);
						}
					} catch (Exception e) {
						sendMessage(105, loadType, isDrop);
					}
					break;
				}
			}
		}

		public void drop() {
			isDrop = true;
		}
	}

	/**
	 * Deletes one saved listing off the UI thread and, on success, updates the tab label and
	 * reloads the first page.
	 */
	private class DeleteTaskSec extends AsyncTask<String, Integer, Integer> {
		private int pos;
		private int type;

		public DeleteTaskSec(int position, int typeTemp) {
			// pos holds the listing id chosen in the swipe listener, not a row position; type is
			// 3, 0 or 1 for the new-house, second-hand or rental branch.
			pos = position;
			type = typeTemp;
		}

		protected Integer doInBackground(String... params) {

			// 后台数据处理
			Integer result = null;
			// The bll is chosen by HouseTag when the task executes; the new-house delete takes
			// only the id.
			switch (HouseTag) {
			case NEWHOUSE:
				result = new NewHouseCollectListBll(app)
						.deleteHouse(pos);
				break;
			case SECONDHAND:
				result = new SecondHandCollectBll(app)
						.deleteHouseSec(pos, type);
				break;
			case RENTHOUSE:
				result = new RentCollectBll(app)
						.deleteHouseRent(pos, type);
				break;

			}

			return result;
		}

		protected void onPostExecute(Integer result) {

			hideProgressDialog();
			super.onPostExecute(result);
			// 99 from the bll means the delete went through.
			if (result == 99) {
				simpleShowToast("删除成功~");
				switch (HouseTag) {
				case NEWHOUSE:
					// Shows the decremented total at once, e.g. 5 becomes "( 4 )", until the
					// reload below posts the server's count.
					button0.setText("新房" + " ( " + (totalCount - 1) + " )");
					HouseTag = NEWHOUSE;
					break;
				case SECONDHAND:
					button1.setText("二手房" + " ( " + (totalCount - 1) + " )");
					HouseTag = SECONDHAND;
					break;
				case RENTHOUSE:
					button2.setText("租房" + " ( " + (totalCount - 1) + " )");
					HouseTag = RENTHOUSE;
					break;
				}

				loadFirstPage(HouseTag);
			} else {
				simpleShowToast("删除失败,请重试！~");
			}

		}

	}

	/**
	 * 
	 * 当前页是否有下一页
	 */
	private boolean hasNextPage(int count) {

		// With pageIndex 11 and count 25, 21 < 25 gives true; with count 21 it gives false.
		if (pageIndex + 10 < count) {
			return true;
		} else {
			return false;
		}
	}

	private int dp2px(int dp) {
		// Converts density-independent pixels to pixels for this screen and truncates the result:
		// 90dp at density 2.0 gives 180.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
