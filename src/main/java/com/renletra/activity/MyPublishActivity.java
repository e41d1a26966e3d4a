/*
 * Shows the user's own published entries in three lists: new-house sources, second-hand sale or
 * rent properties, and want-to-rent or want-to-buy requests. A tab switches the visible list; the
 * second and third tabs open a picker whose choice sets the model and type fields and loads the
 * first page. Each load runs a LoadListRunnable on its own executor, which stores results in the
 * resList fields and totalCount and sends a code. onHandleMessage then replaces or appends adapter
 * data and sets the footer, paging ten rows at a time from startIndex. Row delete, refresh and
 * edit callbacks start AsyncTasks, and a successful delete or a RESULT_OK from an editor reloads
 * the first page.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.renletra.adapter.AbstractSpinerAdapter;
import com.renletra.adapter.AskManageListAdapter;
import com.renletra.adapter.CusManageListAdapter;
import com.renletra.adapter.PropertyManageListAdapter;
import com.renletra.bll.AskHouseManagerBll;
import com.renletra.bll.HouseBll;
import com.renletra.bll.JPropertyManagerBll;
import com.renletra.listener.ListViewListener;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.main.R;
import com.renletra.model.AskHouse;
import com.renletra.model.ESFHouse;
import com.renletra.model.House;
import com.renletra.model.HousesSource;
import com.renletra.model.JSaleProperty;
import com.renletra.model.ResultCode;
import com.renletra.view.CustomListView2;
import com.renletra.widget.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyPublishActivity extends BaseActivity implements
		AbstractSpinerAdapter.IOnItemSelectListener {
	/**
	 * Order matters: onItemClick maps indices 0 to 2 to MODEL_SHH_SALE with SALE, STOCK, DEAL, and
	 * indices 3 to 5 to MODEL_SHH_RENT with the same three types.
	 */
	private final static String[] TYPE_SHH = new String[] { "出售（交易中）",
			"出售（库存）", "出售（成交）", "出租（交易中）", "出租（库存）", "出租（成交）" };
	/**
	 * Index 0 selects MODEL_ASK_RENT and index 1 selects MODEL_ASK_SALE in onItemClick.
	 */
	private final static String[] TYPE_ASK = new String[] { "求租", "求购" };
	/**
	 * The model value picks the back-end call in LoadListRunnable, DeleteTask and DetailTask, and
	 * the list onHandleMessage updates: new house uses list1, both second-hand models list2, both
	 * ask models list3.
	 */
	private static final int MODEL_NEWHOUSE = 0;
	private static final int MODEL_SHH_SALE = 1;
	private static final int MODEL_SHH_RENT = 2;
	private static final int MODEL_ASK_SALE = 3;
	private static final int MODEL_ASK_RENT = 4;

	/**
	 * Type values apply to the second-hand models only. They go to the property queries and
	 * through getHouseSourceType; the ask loads ignore them.
	 */
	private static final int SALE = 1;
	private static final int STOCK = 2;
	private static final int DEAL = 3;

	/**
	 * Records which picker is open, so onItemClick can read the chosen index against the right
	 * entry array.
	 */
	private static final int POPTYPE_SHH = 8;
	private static final int POPTYPE_SAK = 9;
	/**
	 * Same values as the loadType a LoadListRunnable computes and sends as msg.arg1: 0 replaces
	 * the list, 1 appends to it.
	 */
	private static final int LOAD_FIRST_PAGE = 0;
	private static final int LOAD_NEXT_PAGE = 1;

	private RadioButton button0;
	private RadioButton button1;
	private RadioButton button2;
	private CustomListView2 list1;
	private CustomListView2 list2;
	private CustomListView2 list3;
	private CusManageListAdapter mCusManageListAdapter;
	private PropertyManageListAdapter shhAdapter;
	private AskManageListAdapter askAdapter;
	/**
	 * Edit-mode flags toggled by onRightButtonClick and passed to the adapters' setFlag. Sale and
	 * rent share isSHHList, and both ask models share isAskList, so a toggle carries across them.
	 */
	private boolean isHouseList = false;
	private boolean isSHHList = true;
	private boolean isAskList = true;
	/**
	 * Row callbacks passed to the adapters. delete and refresh treat the int they receive as a row
	 * position; detail treats it as a source id.
	 */
	private OnThumbDeleteListener delete;
	private OnThumbDeleteListener refresh;
	private OnThumbDeleteListener detail;
	// 下拉弹窗
	private SpinerPopWindow mSpinerPopWindow;
	private List<String> droplist = new ArrayList<String>();
	private RelativeLayout mLinearLayout;
	private ResultCode rescode = new ResultCode();
	/**
	 * One-based start of the last page shown. It is set to 1 when a first page arrives and raised
	 * by 10 per appended page, and only on code 99.
	 */
	private int startIndex;
	/**
	 * Written by the worker together with the resList fields and read by hasNextPage when the
	 * result is handled.
	 */
	private int totalCount;
	/**
	 * Current selection. Tasks and the handler read these fields when they run, not when they were
	 * started.
	 */
	private int model;
	private int type;
	private int poptype;

	/**
	 * Backing lists handed to the adapters, created lazily the first time a result for that model
	 * arrives.
	 */
	private ArrayList<HousesSource> newhouseList;
	private ArrayList<JSaleProperty> shhList;
	private ArrayList<AskHouse> askList;

	private ExecutorService mExecutorService_loadList;
	private LoadListRunnable mLoadListRunnable;

	/**
	 * Handoff from the worker thread to onHandleMessage. Each load assigns fresh lists rather than
	 * filling these in place.
	 */
	private ArrayList<HousesSource> resList1;
	private ArrayList<JSaleProperty> resList2;
	private ArrayList<AskHouse> resList3;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		// initView must run before intData, because intData uses the list fields initView fills.
		// The first load passes type 0.
		setContentView(R.layout.m_mypublish_layout);
		setTitleTextNoShadow("我的发布");
		setRightButtonText("编辑");
		initView();
		intData();
		model = MODEL_NEWHOUSE;
		showProgressDialog(getString(R.string.commom_loading));
		loadFirstPage(model, 0);
	}

	/**
	 * 统一调用加载第一页
	 *
	 * @param model
	 *            <p>
	 *            MODEL_NEWHOUSE 我的新房<br>
	 *            MODEL_SHH_SALE 我的二手房（出售）<br>
	 *            MODEL_SHH_RENT我的二手房（出租）<br>
	 *            MODEL_ASK_SALE 我的求购<br>
	 *            MODEL_ASK_RENT 我的求租<br>
	 */
	private void loadFirstPage(int model, int type) {
		// Stopping first marks any earlier load as dropped, so its result cannot be posted over
		// the new one.
		stopLoadList();
		startLoadList(1, model, type);
	}

	/**
	 * 查询列表数据 执行线程池
	 *
	 * @param startIndex
	 * @param model
	 * @param type
	 */
	private void startLoadList(int startIndex, int model, int type) {
		// A new pool is made per load because stopLoadList shuts the old one down, and a shut-down
		// executor rejects new tasks.
		mExecutorService_loadList = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(startIndex, model, type);
		mExecutorService_loadList.execute(mLoadListRunnable);
	}

	/**
	 * 停止线程池
	 */
	private void stopLoadList() {
		// The runnable is flagged before shutdownNow interrupts its thread. Nulling both fields
		// makes a repeated call do nothing.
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
	 * 初始化列表与适配器
	 */
	private void intData() {
		// The listeners must be created before the adapters, since the adapter constructors
		// receive them. Only the new-house adapter gets the refresh callback.
		changeListViewType(list1);
		changeListViewType(list2);
		changeListViewType(list3);
		initListener();
		mCusManageListAdapter = new CusManageListAdapter(getContext(), delete,
				refresh, detail);
		shhAdapter = new PropertyManageListAdapter(getContext(), delete, detail);
		askAdapter = new AskManageListAdapter(getContext(), delete, detail);
		list1.setAdapter(mCusManageListAdapter);
		list2.setAdapter(shhAdapter);
		list3.setAdapter(askAdapter);

		// Pull-to-refresh hides the footer and reloads page 1. Load-more asks for the page after
		// startIndex. Both use the current model and type fields.
		list1.setOnListViewListener(new ListViewListener() {

			@Override
			public void onRefresh() {
				list1.getFooterView().hide();
				list1.setLoadingState(true);
				loadFirstPage(model, type);
			}

			@Override
			public void onLoadMore() {
				list1.setLoadingState(true);
				loadNextPage(model, type);
			}
		});

		list2.setOnListViewListener(new ListViewListener() {

			@Override
			public void onRefresh() {
				list2.getFooterView().hide();
				list2.setLoadingState(true);
				loadFirstPage(model, type);
			}

			@Override
			public void onLoadMore() {
				list2.setLoadingState(true);
				loadNextPage(model, type);
			}
		});

		list3.setOnListViewListener(new ListViewListener() {

			@Override
			public void onRefresh() {
				list3.getFooterView().hide();
				list3.setLoadingState(true);
				loadFirstPage(model, type);
			}

			@Override
			public void onLoadMore() {
				list3.setLoadingState(true);
				loadNextPage(model, type);
			}
		});
	}

	/**
	 * 修改ListView样式
	 *
	 * @param listview
	 */
	private void changeListViewType(CustomListView2 listview) {
		listview.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.c_progress_circle));
		listview.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.c_progress_circle));
		listview.getHeaderView().setBackgroundColor(
				getResources().getColor(R.color.comm_bgColor));
		listview.getHeaderView().setTextColor(
				getResources().getColor(R.color.green));
		listview.getFooterView().setBackgroundColor(
				getResources().getColor(R.color.comm_bgColor));
		listview.getFooterView().setTextColor(
				getResources().getColor(R.color.green));
	}

	private void initListener() {
		initDeleteListener();
		initDetailListener();
		initRefreshListener();
	}

	private void initRefreshListener() {
		// Refresh re-publishes one new-house row by position through RefreshTask.
		refresh = new OnThumbDeleteListener() {

			@Override
			public void onThumbDelete(int position) {
				showProgressDialog("正在刷新。。。");
				RefreshTask refresh = new RefreshTask(position);
				refresh.execute("");
			}
		};

	}

	private void initDetailListener() {
		// Fetches the full record by id, then opens the matching editor screen.
		detail = new OnThumbDeleteListener() {

			@Override
			public void onThumbDelete(int sourceId) {
				showProgressDialog("正在获取房源数据。。。");
				DetailTask detail = new DetailTask(sourceId);
				detail.execute("");

			}
		};

	}

	private void initDeleteListener() {
		delete = new OnThumbDeleteListener() {
			@Override
			public void onThumbDelete(final int position) {
				String title = "是否删除这条房源？";
				// For new-house and second-hand rows the prompt includes the row's title from its
				// adapter. The ask models use fixed text.
				switch (model) {
				case MODEL_NEWHOUSE:
					title = "是否删除" + "\""
							+ mCusManageListAdapter.getSourceTitle(position)
							+ "\"该条出售房源？";
					break;
				case MODEL_SHH_SALE:
					title = "是否删除" + "\""
							+ shhAdapter.getSourceTitle(position) + "\"该条出售房源？";
					break;
				case MODEL_SHH_RENT:
					title = "是否删除" + "\""
							+ shhAdapter.getSourceTitle(position) + "\"该条出售房源？";
					break;
				case MODEL_ASK_SALE:
					title = "是否删除该条求购信息";
					break;
				case MODEL_ASK_RENT:
					title = "是否删除该条求租信息？";
					break;

				default:
					break;
				}
				// Only the onLeft callback starts the delete; onRight does nothing here.
				showNoticeDialog(0, "提示", title, "删除", "取消",
						new OnDialogButtonClickListener() {

							@Override
							public void onRight() {

							}

							@Override
							public void onLeft() {
								showProgressDialog("正在删除该条出售房源。。。");
								DeleteTask delete = new DeleteTask(position);
								delete.execute("");
							}
						});
			}
		};
	}

	private void initView() {
		button0 = (RadioButton) findViewById(R.id.radio_newhouses);
		button1 = (RadioButton) findViewById(R.id.radio_shh);
		button2 = (RadioButton) findViewById(R.id.radio_ask);
		list1 = (CustomListView2) findViewById(R.id.list1);
		list2 = (CustomListView2) findViewById(R.id.list2);
		list3 = (CustomListView2) findViewById(R.id.list3);
		mLinearLayout = (RelativeLayout) findViewById(R.id.main_layout);

		// The item id is turned into an int through a string, and parseInt throws
		// NumberFormatException if it exceeds int range. The image comes from newhouseList at one
		// below the clicked row index, so that list must already hold the row.
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getContext(), NewHouseDetailActivity.class);
				intent.putExtra("sourceid", Integer.parseInt(id + ""));
				intent.putExtra("SourceModelImg", newhouseList.get(
						position - 1).getUri());
				startActivity(intent);

			}
		});

		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Only the trading type (SALE) opens a detail screen: the sale model opens the
				// second-hand detail and the rent model the rent detail. Stock and deal rows
				// ignore clicks.
				if (model == MODEL_SHH_SALE && type == SALE) {
					intent.setClass(getContext(),
							HotSecondHandDetailActivity.class);
					intent.putExtra("sourceid", Integer.parseInt(id + ""));
					intent.putExtra("SourceModelImg", shhList.get(position - 1)
							.getUrl());
					startActivity(intent);
				} else if (model == MODEL_SHH_RENT && type == SALE) {
					intent.setClass(getContext(), HotRentDetailActivity.class);
					intent.putExtra("sourceid", Integer.parseInt(id + ""));
					intent.putExtra("SourceModelImg", shhList.get(position - 1)
							.getUrl());
					startActivity(intent);

				}

			}
		});
	}

	/**
	 * 顶部TAB选项卡切换
	 */
	public void onTabChange(View view) {
		switch (view.getId()) {
		case R.id.radio_newhouses:
			list1.setVisibility(View.VISIBLE);
			list2.setVisibility(View.GONE);
			list3.setVisibility(View.GONE);
			// Switching to the new-house tab drops a running load of another tab, sets model and
			// loads nothing. The list keeps whatever it last showed, and type keeps its old value.
			if (model != MODEL_NEWHOUSE) {
				stopLoadList();
				hideProgressDialog();
			}
			model = 0;
			break;
		case R.id.radio_shh:
			list1.setVisibility(View.GONE);
			list2.setVisibility(View.VISIBLE);
			list3.setVisibility(View.GONE);
			// Order matters: loadList fills droplist, initPopWin passes it to the popup, then the
			// popup shows. poptype is read only later, when the user picks an entry.
			loadList(TYPE_SHH);
			initPopWin();
			showSpinWindow();
			poptype = POPTYPE_SHH;
			break;
		case R.id.radio_ask:
			list1.setVisibility(View.GONE);
			list2.setVisibility(View.GONE);
			list3.setVisibility(View.VISIBLE);
			loadList(TYPE_ASK);
			initPopWin();
			showSpinWindow();
			poptype = POPTYPE_SAK;
			break;
		default:
			break;
		}

	}

	/**
	 * 加载筛选条件
	 *
	 * @param list
	 */
	private void loadList(String[] list) {
		// The same list object is reused, so it is cleared first to drop the other tab's entries.
		droplist.clear();
		for (String str : list) {
			droplist.add(str);
		}
	}

	/**
	 * 显示下拉框
	 */
	private void showSpinWindow() {
		mSpinerPopWindow.setAnimationStyle(R.style.more_popup_style);
		mSpinerPopWindow.showAtLocation(mLinearLayout, Gravity.CENTER, 0, 0);
		bgshow();
	}

	/**
	 * 初始化PopWin
	 */
	private void initPopWin() {
		// The popup is created once and reused across both tabs. Its data, item listener and
		// dismiss listener are reset on each call.
		if (mSpinerPopWindow == null) {
			mSpinerPopWindow = new SpinerPopWindow(this);
		}
		mSpinerPopWindow.refreshData(droplist, 0);
		mSpinerPopWindow.setItemListener(this);
		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				bgdismiss();
			}
		});
	}

	@Override
	public void onItemClick(int pos) {
		// For example, index 4 under the second-hand picker gives MODEL_SHH_RENT with STOCK,
		// relabels the tab and loads page 1. Ask picks leave type unchanged.
		switch (poptype) {
		case POPTYPE_SHH:
			switch (pos) {
			case 0:
				model = MODEL_SHH_SALE;
				type = SALE;
				showProgressDialog(getString(R.string.commom_loading));
				button1.setText("出售\n(交易中)");
				loadFirstPage(model, type);
				break;
			case 1:
				model = MODEL_SHH_SALE;
				type = STOCK;
				showProgressDialog(getString(R.string.commom_loading));
				button1.setText("出售\n(库存)");
				loadFirstPage(model, type);
				break;
			case 2:
				model = MODEL_SHH_SALE;
				type = DEAL;
				showProgressDialog(getString(R.string.commom_loading));
				button1.setText("出售\n(成交)");
				loadFirstPage(model, type);
				break;
			case 3:
				model = MODEL_SHH_RENT;
				type = SALE;
				showProgressDialog(getString(R.string.commom_loading));
				button1.setText("出租\n(交易中)");
				loadFirstPage(model, type);
				break;
			case 4:
				model = MODEL_SHH_RENT;
				type = STOCK;
				showProgressDialog(getString(R.string.commom_loading));
				button1.setText("出租\n(库存)");
				loadFirstPage(model, type);
				break;
			case 5:
				model = MODEL_SHH_RENT;
				type = DEAL;
				showProgressDialog(getString(R.string.commom_loading));
				button1.setText("出租\n(成交)");
				loadFirstPage(model, type);
				break;

			default:
				break;
			}
			break;
		case POPTYPE_SAK:
			switch (pos) {
			case 0:// 求租
				model = MODEL_ASK_RENT;
				showProgressDialog(getString(R.string.commom_loading));
				button2.setText("求租");
				loadFirstPage(model, type);
				break;
			case 1:// 求购
				model = MODEL_ASK_SALE;
				showProgressDialog(getString(R.string.commom_loading));
				button2.setText("求购");
				loadFirstPage(model, type);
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
	 * Copies its own start index, model and type, so later changes to the activity fields do not
	 * alter a fetch already running.
	 */
	private class LoadListRunnable implements Runnable {
		private int startIndex;
		private int type;
		private int model;
		private volatile boolean isDrop;
		private int loadType;

		public LoadListRunnable(int startIndex, int model, int type) {
			this.startIndex = startIndex;
			this.type = type;
			this.model = model;
			// For example, startIndex 1 gives loadType 0 (replace) and 11 gives loadType 1
			// (append).
			if (startIndex == 1) {
				loadType = 0;
			} else {
				loadType = 1;
			}
			isDrop = false;
		}

		public void drop() {
			isDrop = true;
		}

		@Override
		public void run() {

			// The drop flag is read once before any work starts; a drop that lands while the
			// blocking fetch runs is caught only by the isDrop checks after the fetch, so a stale
			// result is still posted if the drop comes after those reads.
			if (!isDrop) {
				// Each load fills its own lists and count, and hands them to the fields shared
				// with the UI thread only when it has not been dropped.
				ArrayList<HousesSource> res1 = new ArrayList<HousesSource>();
				ArrayList<JSaleProperty> res2 = new ArrayList<JSaleProperty>();
				ArrayList<AskHouse> res3 = new ArrayList<AskHouse>();
				int count = 0;
				switch (model) {
				case MODEL_NEWHOUSE:
					// Page size is 10. HouseBll takes the size before the start index, while
					// JPropertyManagerBll takes the start index before the size.
					count = new HouseBll(getContext()).getHouseSourceList(
							10, startIndex, res1);
					break;
				case MODEL_SHH_SALE:
					count = new JPropertyManagerBll(getContext())
							.getSaleHouseList(startIndex, 10, type, 0, res2);
					break;
				case MODEL_SHH_RENT:
					count = new JPropertyManagerBll(getContext())
							.getRentHouseList(startIndex, 10, type, 0, res2);
					break;
				case MODEL_ASK_SALE:
					// Sale requests pass "0" and rent requests pass "1". The count comes from the
					// returned ResultCode's getTotal.
					ResultCode saleCode = new AskHouseManagerBll(getContext())
							.getAskHouseList("", "", "0", startIndex, 10,
									res3);
					count = saleCode.getTotal();
					break;
				case MODEL_ASK_RENT:
					ResultCode rentCode = new AskHouseManagerBll(getContext())
							.getAskHouseList("", "", "1", startIndex, 10,
									res3);
					count = rentCode.getTotal();
					break;

				default:
					break;
				}
				System.out.println("------------------------" + count);
				if (!isDrop) {
					resList1 = res1;
					resList2 = res2;
					resList3 = res3;
					totalCount = count;
				}
				// A count of 0 sends 105, a negative count sends -106 and a positive one sends 99.
				// isDrop is passed along so a dropped load posts nothing.
				if (count == 0) {
					sendMessage(105, loadType, isDrop);
				} else if (count < 0) {
					sendMessage(-106, loadType, isDrop);
				} else {
					sendMessage(99, loadType,
							isDrop);
				}
			}
		}
	}

	/**
	 * Forwards to the two-argument sendMessage only while the load is not dropped.
	 */
	private void sendMessage(int what, int arg1, boolean isDrop) {
		if (!isDrop) {
			sendMessage(what, arg1);
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// The progress dialog is hidden for every message, including codes with no branch below.
		hideProgressDialog();
		super.onHandleMessage(msg);
		switch (msg.what) {
		case 99:
			switch (model) {
			case MODEL_NEWHOUSE:
				if (newhouseList == null) {
					newhouseList = new ArrayList<HousesSource>();
				}

				switch (msg.arg1) {
				case 0:

					// First-page result: startIndex returns to 1 and the list is replaced with the
					// new page.
					startIndex = 1;
					newhouseList.clear();
					newhouseList.addAll(resList1);

					mCusManageListAdapter.setData(newhouseList);

					if (hasNextPage(totalCount)) {
						list1.getFooterView().setState(1);
						list1.getFooterView().show();
					} else {
						list1.getFooterView().hide();
					}
					list1.stopRefresh();

					break;
				case 1:
					// startIndex is raised before hasNextPage so the check uses the page just
					// added. For example, with 25 rows, the page at 11 leaves the footer shown and
					// the page at 21 stops load-more.
					startIndex = startIndex + 10;
					mCusManageListAdapter.add(resList1);
					if (hasNextPage(totalCount)) {
						list1.getFooterView().setState(1);
						list1.getFooterView().show();
						list1.setLoadingState(false);
					} else {
						list1.stopLoadMore();
					}
					break;

				}
				break;
			case MODEL_SHH_SALE:
				if (shhList == null) {
					shhList = new ArrayList<JSaleProperty>();
				}

				switch (msg.arg1) {
				case 0:
					startIndex = 1;
					shhList.clear();
					shhList.addAll(resList2);
					shhAdapter.setData(shhList);

					if (hasNextPage(totalCount)) {
						list2.getFooterView().setState(1);
						list2.getFooterView().show();
					} else {
						list2.getFooterView().hide();
					}
					list2.stopRefresh();

					break;
				case 1:
					startIndex = startIndex + 10;
					shhAdapter.add(resList2);
					if (hasNextPage(totalCount)) {
						list2.getFooterView().setState(1);
						list2.getFooterView().show();
						list2.setLoadingState(false);
					} else {
						list2.stopLoadMore();
					}
					break;

				}
				break;
			case MODEL_SHH_RENT:
				if (shhList == null) {
					shhList = new ArrayList<JSaleProperty>();
				}

				switch (msg.arg1) {
				case 0:
					startIndex = 1;
					shhList.clear();
					shhList.addAll(resList2);
					shhAdapter.setData(shhList);
					if (hasNextPage(totalCount)) {
						list2.getFooterView().setState(1);
						list2.getFooterView().show();
					} else {
						list2.getFooterView().hide();
					}
					list2.stopRefresh();

					break;
				case 1:
					startIndex = startIndex + 10;
					shhAdapter.add(resList2);
					if (hasNextPage(totalCount)) {
						list2.getFooterView().setState(1);
						list2.getFooterView().show();
						list2.setLoadingState(false);
					} else {
						list2.stopLoadMore();
					}
					break;

				}
				break;
			case MODEL_ASK_SALE:
				if (askList == null) {
					askList = new ArrayList<AskHouse>();
				}
				switch (msg.arg1) {
				case 0:
					startIndex = 1;
					askList.clear();
					askList.addAll(resList3);
					askAdapter.setData(askList);
					if (hasNextPage(totalCount)) {
						list3.getFooterView().setState(1);
						list3.getFooterView().show();
					} else {
						list3.getFooterView().hide();
					}
					list3.stopRefresh();

					break;
				case 1:
					startIndex = startIndex + 10;
					askAdapter.add(resList3);
					if (hasNextPage(totalCount)) {
						list3.getFooterView().setState(1);
						list3.getFooterView().show();
						list3.setLoadingState(false);
					} else {
						list3.stopLoadMore();
					}
					break;

				}

				break;
			case MODEL_ASK_RENT:
				if (askList == null) {
					askList = new ArrayList<AskHouse>();
				}
				switch (msg.arg1) {
				case 0:

					startIndex = 1;
					askList.clear();
					askList.addAll(resList3);
					askAdapter.setData(askList);
					if (hasNextPage(totalCount)) {
						list3.getFooterView().setState(1);
						list3.getFooterView().show();
					} else {
						list3.getFooterView().hide();
					}
					list3.stopRefresh();

					break;
				case 1:

					startIndex = startIndex + 10;
					askAdapter.add(resList3);
					if (hasNextPage(totalCount)) {
						list3.getFooterView().setState(1);
						list3.getFooterView().show();
						list3.setLoadingState(false);
					} else {
						list3.stopLoadMore();
					}
					break;

				}

				break;

			default:
				break;
			}
			break;
		// The failed list is chosen by model as in the 99 branch, and both its refresh and
		// load-more indicators are stopped.
		case -106:
			showError_netError();
			CustomListView2 failed = model == MODEL_NEWHOUSE ? list1
					: (model == MODEL_SHH_SALE || model == MODEL_SHH_RENT) ? list2 : list3;
			failed.stopRefresh();
			failed.stopLoadMore();
			break;
		// Clears the backing list and redraws for the second-hand and ask models. The new-house
		// model has no branch, so only the error is shown.
		case 105:
			showError_dateNull();
			switch (model) {
			case MODEL_SHH_SALE:
				if (shhList != null) {
					shhList.clear();
				}
				shhAdapter.notifyDataSetChanged();
				list2.stopRefresh();
				list2.stopLoadMore();
				break;
			case MODEL_SHH_RENT:
				if (shhList != null) {
					shhList.clear();
				}
				shhAdapter.notifyDataSetChanged();
				list2.stopRefresh();
				list2.stopLoadMore();
				break;
			case MODEL_ASK_SALE:
				if (askList != null) {
					askList.clear();
				}
				askAdapter.notifyDataSetChanged();
				list3.stopRefresh();
				list3.stopLoadMore();
				break;
			case MODEL_ASK_RENT:
				if (askList != null) {
					askList.clear();
				}
				askAdapter.notifyDataSetChanged();
				list3.stopRefresh();
				list3.stopLoadMore();
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reloads the current model's first page, whatever the requestCode.
		// DetailTask starts the editors with request code 12.
		switch (resultCode) {
		case RESULT_OK:
			showProgressDialog(getString(R.string.commom_loading));
			loadFirstPage(model, type);
			break;
		}
	}

	/**
	 * Deletes one row. New-house and second-hand rows are looked up by adapter item id; ask models
	 * pass pos as a string. An unmatched model returns 100.
	 */
	private class DeleteTask extends AsyncTask<String, Integer, Integer> {

		public DeleteTask(int position) {
			pos = position;
		}

		private int pos;

		@Override
		protected Integer doInBackground(String... params) {
			switch (model) {
			case MODEL_NEWHOUSE:
				return new HouseBll(getContext()).deleteHouse(
						mCusManageListAdapter.getItemId(pos));
			case MODEL_SHH_SALE:
				return new JPropertyManagerBll(getContext()).deleteSaleSource(
						getHouseSourceType(), shhAdapter.getItemId(pos));
			case MODEL_SHH_RENT:
				return new JPropertyManagerBll(getContext()).deleteRentSource(
						getHouseSourceType(), shhAdapter.getItemId(pos));
			case MODEL_ASK_SALE:
				return new AskHouseManagerBll(getContext()).deleteAskHouse(pos
						+ "");
			case MODEL_ASK_RENT:
				return new AskHouseManagerBll(getContext()).deleteAskHouse(pos
						+ "");

			default:
				break;
			}
			return 100;

		}

		@Override
		protected void onPostExecute(Integer result) {
			hideProgressDialog();
			super.onPostExecute(result);
			// 99 shows success and reloads page 1, and 127 shows that a closed deal cannot be
			// deleted. Any other value is reported as a failure.
			if (result == 99) {
				simpleShowToast("删除成功");
				showProgressDialog(getString(R.string.commom_loading));
				loadFirstPage(model, type);
			} else if (result == 127) {
				simpleShowToast("已成交的房源不能删除");
			} else {
				simpleShowToast("删除失败");
			}
		}
	}

	/**
	 * Always works on the new-house adapter, whatever the current model.
	 */
	private class RefreshTask extends AsyncTask<String, Integer, Integer> {

		private int pos;

		public RefreshTask(int position) {
			pos = position;
		}

		@Override
		protected Integer doInBackground(String... params) {
			return new HouseBll(getContext()).refreshHouse(mCusManageListAdapter
					.getItemId(pos));
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// On success the row's refresh value is set to 0 and the list is redrawn in place,
			// with no reload.
			if (result == 99) {
				HousesSource mHousesSource = (HousesSource) mCusManageListAdapter
						.getItem(pos);
				mHousesSource.setRefresh(0);
				mCusManageListAdapter.notifyDataSetChanged();
				simpleShowToast("刷新成功");
			} else {
				simpleShowToast("刷新失败");
			}
		}
	}

	/**
	 * Fills one of house, house2 or house3 depending on the model, and onPostExecute reads the
	 * same field.
	 */
	private class DetailTask extends AsyncTask<String, Integer, Integer> {

		private int id;
		private ESFHouse house;
		private House house2;
		private AskHouse house3;

		public DetailTask(int sourceid) {
			id = sourceid;

		}

		@Override
		protected Integer doInBackground(String... params) {
			// Each branch returns 99 when the fetched detail is non-null and 100 otherwise. An
			// unmatched model also returns 100.
			switch (model) {
			case MODEL_NEWHOUSE:
				house2 = new HouseBll(getContext()).getHouseSourceDetail(id,
						true);
				if (house2 != null) {
					return 99;
				} else {
					return 100;
				}
			case MODEL_SHH_SALE:
				house = new HouseBll(getContext()).getESFSaleSourceDetail(id,
						getHouseSourceType());
				if (house != null) {
					return 99;
				} else {
					return 100;
				}

			case MODEL_SHH_RENT:
				house = new HouseBll(getContext()).getESFRentSourceDetail(id,
						getHouseSourceType());
				if (house != null) {
					return 99;
				} else {
					return 100;
				}
			case MODEL_ASK_SALE:
				house3 = new AskHouseManagerBll(getContext())
						.askHouseDetail(id);
				if (house3 != null) {
					return 99;
				} else {
					return 100;
				}
			case MODEL_ASK_RENT:
				house3 = new AskHouseManagerBll(getContext())
						.askHouseDetail(id);
				if (house3 != null) {
					return 99;
				} else {
					return 100;
				}
			default:
				break;
			}

			return 100;

		}

		@Override
		protected void onPostExecute(Integer result) {
			hideProgressDialog();
			super.onPostExecute(result);
			if (result == 99) {

				Intent intent = new Intent();
				// Picks the editor by model. Second-hand records get their source string set
				// first, and ask records carry an isRent extra. All use request code 12, so a
				// RESULT_OK back triggers a reload.
				switch (model) {
				case MODEL_NEWHOUSE:
					intent.setClass(getContext(),
							ZPublishHouseSourceActivity.class);
					Bundle bundle3 = new Bundle();
					bundle3.putSerializable("house", house2);
					intent.putExtras(bundle3);
					MyPublishActivity.this.startActivityForResult(intent, 12);
					break;
				case MODEL_SHH_RENT:
					house.setSource(getHouseSourceType());
					intent.setClass(getContext(), JRantHouseSourceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("house", house);
					intent.putExtras(bundle);
					MyPublishActivity.this.startActivityForResult(intent, 12);

					break;
				case MODEL_SHH_SALE:
					house.setSource(getHouseSourceType());
					intent.setClass(getContext(), JSaleHouseSourceActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("house", house);
					intent.putExtras(bundle2);
					MyPublishActivity.this.startActivityForResult(intent, 12);
					break;
				case MODEL_ASK_RENT:
					intent.setClass(getContext(),
							CustomerInCommonPublishActivity.class);
					Bundle bundle4 = new Bundle();
					bundle4.putSerializable("house", house3);
					intent.putExtras(bundle4);
					intent.putExtra("isRent", true);
					MyPublishActivity.this.startActivityForResult(intent, 12);
					break;
				case MODEL_ASK_SALE:
					intent.setClass(getContext(),
							CustomerInCommonPublishActivity.class);
					Bundle bundle5 = new Bundle();
					bundle5.putSerializable("house", house3);
					intent.putExtras(bundle5);
					intent.putExtra("isRent", false);
					MyPublishActivity.this.startActivityForResult(intent, 12);

					break;
				default:
					break;
				}

			} else {

				simpleShowToast("获取房源详情失败");
			}
		}
	}

	/**
	 * Maps the second-hand model and type to a source string; for example, MODEL_SHH_RENT with
	 * STOCK gives "rent_quash". Returns null for the new-house or ask models, or for a type
	 * outside 1 to 3 such as the initial 0.
	 */
	private String getHouseSourceType() {
		switch (model) {
		case MODEL_SHH_SALE:
			switch (type) {
			case SALE:
				return "sale";

			case STOCK:
				return "sale_quash";

			case DEAL:
				return "sale_acc";
			default:
				break;
			}
			break;
		case MODEL_SHH_RENT:
			switch (type) {
			case SALE:
				return "rent";

			case STOCK:
				return "rent_quash";

			case DEAL:
				return "rent_acc";
			default:
				break;
			}
			break;
		default:
			break;
		}
		return null;
	}

	private boolean hasNextPage(int count) {
		System.out.println(startIndex + ";" + count);
		// Pages start at 1, 11, 21 and so on, so startIndex / 10 is the zero-based page number.
		// For example, with startIndex 11 and count 25, (1 + 1) * 10 = 20 < 25 gives true; with
		// startIndex 21, 30 < 25 gives false.
		if ((startIndex / 10 + 1) * 10 < count) {
			return true;
		}
		return false;
	}

	/**
	 * startIndex itself advances only when the result arrives. A failed or empty load leaves it
	 * unchanged, so a retry asks for the same page.
	 */
	private void loadNextPage(int model, int type) {
		stopLoadList();
		startLoadList(startIndex + 10, model, type);
	}

	@Override
	public void onRightButtonClick(View view) {
		// Toggles the edit flag of the current model and redraws that model's adapter.
		switch (model) {
		case MODEL_NEWHOUSE:
			if (isHouseList) {
				isHouseList = false;
			} else {
				isHouseList = true;
			}
			mCusManageListAdapter.setFlag(isHouseList);
			mCusManageListAdapter.notifyDataSetChanged();
			break;
		case MODEL_SHH_SALE:
			if (isSHHList) {
				isSHHList = false;
			} else {
				isSHHList = true;
			}
			shhAdapter.setFlag(isSHHList);
			shhAdapter.notifyDataSetChanged();
			break;
		case MODEL_SHH_RENT:
			if (isSHHList) {
				isSHHList = false;
			} else {
				isSHHList = true;
			}
			shhAdapter.setFlag(isSHHList);
			shhAdapter.notifyDataSetChanged();
			break;
		case MODEL_ASK_SALE:
			if (isAskList) {
				isAskList = false;
			} else {
				isAskList = true;
			}
			askAdapter.setFlag(isAskList);
			askAdapter.notifyDataSetChanged();
			break;
		case MODEL_ASK_RENT:
			if (isAskList) {
				isAskList = false;
			} else {
				isAskList = true;
			}
			askAdapter.setFlag(isAskList);
			askAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

}
