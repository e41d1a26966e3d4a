/*
 * Shows a user's property listings in two paged lists, one for sale and one for rent, each
 * filtered by one of three states picked from a popup menu. Each list loads on its own executor:
 * loadFirstPage and loadNextPage stop the previous runnable (drop it and shut its pool down)
 * before starting a new one, so a superseded request posts nothing. The runnables write the page
 * into shared fields (resList, totalCount) and then post a message. In that message, what is the
 * status, arg1 is first or next page and arg2 is the model, and onHandleMessage applies it on the
 * UI thread. Detail taps open an edit screen for result code 12, and deletes reload the first
 * page, as does a RESULT_OK return from that screen.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.renletra.adapter.PropertyManageListAdapter;
import com.renletra.bll.HouseBll;
import com.renletra.bll.JPropertyManagerBll;
import com.renletra.listener.ListViewListener;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.main.R;
import com.renletra.model.ESFHouse;
import com.renletra.model.JSaleProperty;
import com.renletra.view.CustomListView2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JPropertyManageActivity extends BaseActivity{

	private RelativeLayout main_layout;
	private CustomListView2 list1,list2;
	private RelativeLayout rightbutton;
	private RadioButton btn_sale,btn_rent;
	private PopupWindow popupMore;
	/**
	 * saleList and rentList back the two adapters; resList1 and resList2 carry the latest page
	 * from a background runnable to the handler, which copies or appends them.
	 */
	private ArrayList<JSaleProperty> saleList,rentList,resList1,resList2;
	private PropertyManageListAdapter saleAdapter,rentAdapter;

	/**
	 * currPageIndex holds the start index of the last page shown; pages are 10 rows, so it
	 * advances 1, 11, 21 and so on. totalCount is the total the data layer last reported for that
	 * list.
	 */
	private int totalCount1 = 0,totalCount2 = 0,currPageIndex1,currPageIndex2 = 1;
	/**
	 * Selects which list the shared popup menu, the detail and delete tasks and result handling
	 * act on; set by the tab buttons.
	 */
	private int model;

	private static final int MODEL_SALE = 0;
	private static final int MODEL_RENT = 1;

	/**
	 * State filter for the sale list (type1) and rent list (type2), kept independently so
	 * switching tabs keeps each list's filter.
	 */
	private int type1,type2;

	//Sale
	private static final int SALE = 1;
	/**
	 * The three filter codes are passed to the data layer as the type argument and mapped to
	 * source strings by getHouseSourceType; the rent list uses the same codes.
	 */
	private static final int STOCK = 2;
	private static final int DEAL = 3;

	/**
	 * Sent as arg1 of the result message so the handler knows whether to replace the list or
	 * append to it.
	 */
	private static final int LOAD_FIRST_PAGE = 0;
	private static final int LOAD_NEXT_PAGE = 1;

	/**
	 * The same listener type serves both roles: delete listeners receive an adapter position,
	 * detail listeners receive a listing id.
	 */
	private OnThumbDeleteListener delete1,detail1,delete2,detail2;
	private ExecutorService mExecutorService_loadRent,mExecutorService_loadSale;

	private LoadRentRunnable mLoadRentRunnable;
	private LoadSaleRunnable mLoadSaleRunnable;

	/**
	 * isSaleList and isRentList are edit-mode flags toggled by the menu's edit item and passed to
	 * each adapter's setFlag.
	 */
	private boolean isFirst1,isFirst2,isSaleList = true,isRentList = true;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_j_propertymanage_activity);
		setTitleTextNoShadow("房源管理");
		setRightButtonImage(R.drawable.btn_more);
		initView();
		initData();
		model = MODEL_SALE;
		showProgressDialog(getString(R.string.commom_loading));
		loadFirstPage(type1);
	}

	@Override
	public void onRightButtonClick(View view) {
		showMore();
	}

	/**
	 * Refreshes both tab labels, then restarts loading from index 1 for whichever list model
	 * selects; the type argument only picks the filter.
	 */
	private void loadFirstPage(int type) {
		setRadioButtonTextSourceType();
		switch (model) {
		case MODEL_SALE:
			stopLoadSale();
			startLoadSale(1,type);
			break;
		case MODEL_RENT:
			stopLoadRent();
			startLoadRent(1,type);
			break;
		}
	}

	/**
	 * A fresh pool is made per request; callers run stopLoadRent first so the earlier pool is shut
	 * down and its runnable dropped.
	 */
	private void startLoadRent(int startIndex,int type) {
		mExecutorService_loadRent = Executors.newCachedThreadPool();
		mLoadRentRunnable = new LoadRentRunnable(startIndex,type);
		mExecutorService_loadRent.execute(mLoadRentRunnable);
	}

	/**
	 * drop makes a runnable still blocked in its network call post nothing when it returns;
	 * shutdownNow interrupts the worker. Clearing both references makes a second stop a no-op.
	 */
	private void stopLoadRent() {
		if (mLoadRentRunnable != null) {
			mLoadRentRunnable.drop();
			mLoadRentRunnable = null;
		}
		if (mExecutorService_loadRent != null) {
			mExecutorService_loadRent.shutdownNow();
			mExecutorService_loadRent = null;
		}
	}

	/**
	 * Sale counterpart of startLoadRent; must also be preceded by stopLoadSale.
	 */
	private void startLoadSale(int startIndex,int type) {
		mExecutorService_loadSale = Executors.newCachedThreadPool();
		mLoadSaleRunnable = new LoadSaleRunnable(startIndex,type);
		mExecutorService_loadSale.execute(mLoadSaleRunnable);
	}

	/**
	 * Same drop-then-shutdown sequence as stopLoadRent, for the sale list.
	 */
	private void stopLoadSale() {
		if (mLoadSaleRunnable != null) {
			mLoadSaleRunnable.drop();
			mLoadSaleRunnable = null;
		}
		if (mExecutorService_loadSale != null) {
			mExecutorService_loadSale.shutdownNow();
			mExecutorService_loadSale = null;
		}
	}
	/**
	 * initListener must run before the adapters are built, since their constructors receive
	 * delete1, detail1, delete2 and detail2 as they are at that moment.
	 */
	private void initData() {
		type1 = SALE;
		type2 = SALE;
		changeListViewType(list1);
		changeListViewType(list2);
		initListener();
		saleAdapter = new PropertyManageListAdapter(getContext(),delete1,detail1);
		rentAdapter = new PropertyManageListAdapter(getContext(),delete2,detail2);
		list1.setAdapter(saleAdapter);
		list2.setAdapter(rentAdapter);
		list1.setOnListViewListener(new ListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh hides the footer and marks the list as loading before restarting
				// from page one; the handler later calls stopRefresh.
				list1.getFooterView().hide();
				list1.setLoadingState(true);
				loadFirstPage(type1);
			}
			@Override
			public void onLoadMore() {
				// Load-more requests the page after currPageIndex1; the handler clears the loading
				// state or stops load-more when no page remains.
				list1.setLoadingState(true);
				loadNextPage1(type1);
			}
		});
		list2.setOnListViewListener(new ListViewListener() {
			@Override
			public void onRefresh() {
				// Rent list refresh follows the same steps as the sale list.
				list2.getFooterView().hide();
				list2.setLoadingState(true);
				loadFirstPage(type2);
			}
			@Override
			public void onLoadMore() {
				list2.setLoadingState(true);
				loadNextPage2(type2);
			}
		});
	}

	/**
	 * Gives a list's header and footer the shared progress drawable, background colour and text
	 * colour.
	 */
	private void changeListViewType(CustomListView2 listview) {
		listview.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.c_progress_circle));
		listview.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.c_progress_circle));
		listview.getHeaderView().setBackgroundColor(getResources().getColor(R.color.comm_bgColor));
		listview.getHeaderView().setTextColor(getResources().getColor(R.color.comm_pink));
		listview.getFooterView().setBackgroundColor(getResources().getColor(R.color.comm_bgColor));
		listview.getFooterView().setTextColor(getResources().getColor(R.color.comm_pink));
	}

	private void initListener() {
		initSaleDeleteListener();
		initSaleDetailListener();
		initRentDeleteListener();
		initRentDetailListener();
	}
	/**
	 * Detail taps fetch the full listing in a DetailTask, which picks the sale or rent call by
	 * model when it runs.
	 */
	private void initSaleDetailListener() {
		detail1 = new OnThumbDeleteListener() {

			@Override
			public void onThumbDelete(int id) {
				showProgressDialog("正在获取出售房源数据。。。");
				DetailTask detail = new DetailTask(id);
				detail.execute("");
			}
		};
	}
	/**
	 * Asks for confirmation showing the listing's title; only the left button starts the
	 * DeleteTask with the tapped position, and the right button just closes.
	 */
	private void initSaleDeleteListener() {
		delete1 = new OnThumbDeleteListener() {


			@Override
			public void onThumbDelete(int position) {
				showNoticeDialog(0, "提示", "是否删除\"" + saleAdapter.getSourceTitle(position) + "\"该条出售房源？", "删除", "取消", new OnDialogButtonClickListener() {

					@Override
					public void onRight() {}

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
	/**
	 * Rent detail listener; it runs the same DetailTask as the sale one.
	 */
	private void initRentDetailListener() {
		detail2 = new OnThumbDeleteListener() {

			@Override
			public void onThumbDelete(int id) {
				showProgressDialog("正在获取出租房源数据。。。");
				DetailTask detail = new DetailTask(id);
				detail.execute("");
			}
		};
	}
	/**
	 * Rent delete confirmation mirrors the sale one but reads the title from rentAdapter.
	 */
	private void initRentDeleteListener() {
		delete2 = new OnThumbDeleteListener() {


			@Override
			public void onThumbDelete(int position) {
				showNoticeDialog(0, "提示", "是否删除\"" + rentAdapter.getSourceTitle(position) + "\"该条出租房源？", "删除", "取消", new OnDialogButtonClickListener() {

					@Override
					public void onRight() {}

					@Override
					public void onLeft() {
						showProgressDialog("正在删除该条出租房源。。。");
						DeleteTask delete = new DeleteTask(position);
						delete.execute("");
					}
				});
			}
		};
	}

	/**
	 * Maps the current tab and its filter to the source string sent to the data layer; for example
	 * model MODEL_RENT with type2 STOCK gives "rent_quash". An unmatched filter leaves the result
	 * null.
	 */
	private String getHouseSourceType() {
		String source = null;
		switch (model) {
		case MODEL_SALE:
			switch (type1) {
			case SALE:
				source = "sale";
				break;
			case STOCK:
				source = "sale_quash";
				break;
			case DEAL:
				source = "sale_acc";
				break;
			}
			break;
		case MODEL_RENT:
			switch (type2) {
			case SALE:
				source = "rent";
				break;
			case STOCK:
				source = "rent_quash";
				break;
			case DEAL:
				source = "rent_acc";
				break;
			}
			break;
		}
		return source;
	}

	/**
	 * Both tab labels are rewritten together so each shows its own list's current filter.
	 */
	private void setRadioButtonTextSourceType() {
		switch (type1) {
		case SALE:
			btn_sale.setText("出售房源（交易中）");
			break;
		case STOCK:
			btn_sale.setText("出售房源（库存）");
			break;
		case DEAL:
			btn_sale.setText("出售房源（成交）");
			break;
		}
		switch (type2) {
		case SALE:
			btn_rent.setText("出租房源（交易中）");
			break;
		case STOCK:
			btn_rent.setText("出租房源（库存）");
			break;
		case DEAL:
			btn_rent.setText("出租房源（成交）");
			break;
		}
	}

	private void initView() {
		btn_sale = (RadioButton) findViewById(R.id.Sale_radio);
		btn_rent = (RadioButton) findViewById(R.id.Rent_radio);
		rightbutton = (RelativeLayout) findViewById(R.id.Relative_bar_right);
		main_layout = (RelativeLayout) findViewById(R.id.main_layout);
		list1 = (CustomListView2) findViewById(R.id.list1);
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only listings in the first filter state open the detail screen; the adapter item
				// id is passed as an int extra with the row's image URL.
				if(model == MODEL_SALE && type1 == 1){
					Intent intent = new Intent();
					intent.setClass(getContext(), HotSecondHandDetailActivity.class);
					intent.putExtra("sourceid", Integer.parseInt(id+""));
					intent.putExtra("SourceModelImg",saleList.get(position-1).getUrl());
					startActivity(intent);
				}
			}
		});

		list2 = (CustomListView2) findViewById(R.id.list2);
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(model == MODEL_RENT && type2 == 1){
					Intent intent = new Intent();
					intent.setClass(getContext(), HotRentDetailActivity.class);
					intent.putExtra("sourceid", Integer.parseInt(id+""));
					intent.putExtra("SourceModelImg",rentList.get(position-1).getUrl());
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * The popup is built once and reused; its width follows the right title-bar button, and every
	 * show anchors it below that button again.
	 */
	private void showMore() {
		if (popupMore == null) {
			popupMore = new PopupWindow(this);
			popupMore.setBackgroundDrawable(new BitmapDrawable());
			popupMore.setTouchable(true);
			popupMore.setOutsideTouchable(true);
			popupMore.setFocusable(true);
			View view = LayoutInflater.from(this).inflate(
					R.layout.i_morepopwin_layout, null);
			// One listener handles all four items and branches on the clicked view id and the
			// current model.
			view.findViewById(R.id.item_edit).setOnClickListener(getOnMoreMenuItemClick());
			view.findViewById(R.id.item_sale).setOnClickListener(getOnMoreMenuItemClick());
			view.findViewById(R.id.item_stock).setOnClickListener(getOnMoreMenuItemClick());
			view.findViewById(R.id.item_deal).setOnClickListener(getOnMoreMenuItemClick());

			popupMore.setContentView(view);
			popupMore.setWidth(rightbutton.getWidth());
			popupMore.setHeight(LayoutParams.WRAP_CONTENT);
		}
		popupMore.showAsDropDown(rightbutton);
		popupMore.update();
	}

	private View.OnClickListener getOnMoreMenuItemClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the visible tab, the edit item toggles edit mode and redraws the adapter. The
				// other three items set that tab's filter, show progress and reload page one, e.g.
				// item_stock on the rent tab sets type2 to STOCK.
				if(model == MODEL_SALE){
					switch (v.getId()) {
					case R.id.item_edit:
						if(isSaleList){
							isSaleList = false;
						}else{
							isSaleList = true;
						}
						saleAdapter.setFlag(isSaleList);
						saleAdapter.notifyDataSetChanged();
						popupMore.dismiss();
						break;
					case R.id.item_sale:
						showProgressDialog(getString(R.string.commom_loading));
						type1 = SALE;
						loadFirstPage(type1);
						popupMore.dismiss();
						break;
					case R.id.item_stock:
						showProgressDialog(getString(R.string.commom_loading));
						type1 = STOCK;
						loadFirstPage(type1);
						popupMore.dismiss();
						break;
					case R.id.item_deal:
						showProgressDialog(getString(R.string.commom_loading));
						type1 = DEAL;
						loadFirstPage(type1);
						popupMore.dismiss();
						break;
					}
				}else{
					switch (v.getId()) {
					case R.id.item_edit:
						if(isRentList){
							isRentList = false;
						}else{
							isRentList = true;
						}
						rentAdapter.setFlag(isRentList);
						rentAdapter.notifyDataSetChanged();
						popupMore.dismiss();
						break;
					case R.id.item_sale:
						showProgressDialog(getString(R.string.commom_loading));
						type2 = SALE;
						loadFirstPage(type2);
						popupMore.dismiss();
						break;
					case R.id.item_stock:
						showProgressDialog(getString(R.string.commom_loading));
						type2 = STOCK;
						loadFirstPage(type2);
						popupMore.dismiss();
						break;
					case R.id.item_deal:
						showProgressDialog(getString(R.string.commom_loading));
						type2 = DEAL;
						loadFirstPage(type2);
						popupMore.dismiss();
						break;
					}
				}
			}
		};
	}

	/**
	 * Posts through the base activity only when the caller has not been dropped, so a runnable
	 * replaced just before sending stays silent.
	 */
	private void sendMessage(int what,int arg1,int arg2,boolean isDrop) {
		if (!isDrop) {
			sendMessage(what, arg1, arg2);
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		hideProgressDialog();
		switch (msg.arg2) {
		case MODEL_SALE:
			switch (msg.what) {
			case 0x63:
				if (saleList == null) {
					saleList = new ArrayList<JSaleProperty>();
				}
				switch (msg.arg1) {
				case 0:
					// A first page replaces the list contents and resets the start index to 1.
					currPageIndex1 = 1;
					saleList.clear();
					saleList.addAll(resList1);
					saleAdapter.setData(saleList);
					// The footer is shown and set ready only while more rows remain beyond the
					// current page; otherwise it is hidden.
					if (hasNextPage1(totalCount1)) {
						list1.getFooterView().setState(1);
						list1.getFooterView().show();
					} else {
						list1.getFooterView().hide();
					}
					list1.stopRefresh();
					break;
				case 1:
					// A next page is appended, and the index advances by 10 to match the start
					// index loadNextPage1 requested.
					currPageIndex1 += 10;
					saleAdapter.add(resList1);
					if (hasNextPage1(totalCount1)) {
						list1.getFooterView().setState(1);
						list1.getFooterView().show();
						list1.setLoadingState(false);
					} else {
						list1.stopLoadMore();
					}
					break;
				default:
					break;
				}
				break;
			// An empty first page clears the displayed list and stops both loading states; an
			// empty next page only shows the notice.
			case 0x69:// 没有数据
				switch (msg.arg1) {
				case 0:
					showError_dateNull();
					list1.stopRefresh();
					list1.stopLoadMore();
					if (saleList != null) {
						saleList.clear();
						saleAdapter.notifyDataSetChanged();
					}
					break;
				case 1:
					showError_dateNull();
					break;
				}
				break;
			// On error the footer is reset and the loading state cleared so the user can pull or
			// load again.
			case -106:
				showError_dataError();
				list1.stopRefresh();
				list1.getFooterView().setState(1);
				list1.setLoadingState(false);
				break;
			}
			break;
		case MODEL_RENT:
			switch (msg.what) {
			case 0x63:
				if (rentList == null) {
					rentList = new ArrayList<JSaleProperty>();
				}
				switch (msg.arg1) {
				case 0:
					currPageIndex2 = 1;
					rentList.clear();
					rentList.addAll(resList2);
					rentAdapter.setData(rentList);
					if (hasNextPage2(totalCount2)) {
						list2.getFooterView().setState(1);
						list2.getFooterView().show();
					} else {
						list2.getFooterView().hide();
					}
					list2.stopRefresh();
					break;
				case 1:
					// Rent paging advances in step with loadNextPage2.
					currPageIndex2 += 10;
					rentAdapter.add(resList2);
					if (hasNextPage2(totalCount2)) {
						list2.getFooterView().setState(1);
						list2.getFooterView().show();
						list2.setLoadingState(false);
					} else {
						list2.stopLoadMore();
					}
					break;
				default:
					break;
				}
				break;
			case 0x69:// 没有数据
				switch (msg.arg1) {
				case 0:
					showError_dateNull();
					list2.stopRefresh();
					list2.stopLoadMore();
					if (rentList != null) {
						rentList.clear();
						rentAdapter.notifyDataSetChanged();
					}
					break;
				case 1:
					showError_dateNull();
					break;
				}
				break;
			case -106:
				showError_dataError();
				list2.stopRefresh();
				list2.getFooterView().setState(1);
				list2.setLoadingState(false);
				break;
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Request code 12 comes from DetailTask's edit screen; a RESULT_OK return reloads the
		// first page of the current list.
		case RESULT_OK:
			switch (requestCode) {
			case 12:
				switch (model) {
				case MODEL_SALE:
					showProgressDialog(getString(R.string.commom_loading));
					loadFirstPage(type1);
					break;
				case MODEL_RENT:
					showProgressDialog(getString(R.string.commom_loading));
					loadFirstPage(type2);
					break;
				}
				break;
			}
			break;
		}
	}

	/**
	 * For example, with currPageIndex2 at 11 the shown rows end at 20, so 25 total gives true and
	 * 20 gives false; at index 1, 25 total also gives true.
	 */
	private boolean hasNextPage2(int count) {
		if ((currPageIndex2 / 10 + 1) * 10 < count) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Same rule for the sale list: (currPageIndex1 / 10 + 1) * 10 must be below the total count.
	 */
	private boolean hasNextPage1(int count) {
		if ((currPageIndex1 / 10 + 1) * 10 < count) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The next page starts 10 after the current start, e.g. from 1 it requests 11.
	 */
	private void loadNextPage1(int type) {
		stopLoadSale();
		startLoadSale(currPageIndex1+10, type);
	}

	private void loadNextPage2(int type2) {
		stopLoadRent();
		startLoadRent(currPageIndex2+10, type2);
	}

	/**
	 * Switching tabs swaps visibility and sets model. The rent tab also starts a first-page load
	 * when isFirst2 is false.
	 */
	public void onTabClick(View view){
		switch (view.getId()) {
		case R.id.Sale_radio:
			list1.setVisibility(View.VISIBLE);
			list2.setVisibility(View.GONE);
			model = MODEL_SALE;
			break;
		case R.id.Rent_radio:
			list2.setVisibility(View.VISIBLE);
			list1.setVisibility(View.GONE);
			model = MODEL_RENT;
			if(!isFirst2){
				showProgressDialog(getString(R.string.commom_loading));
				loadFirstPage(type2);
			}
			break;
		}
	}
	/**
	 * A start index of 1 marks the request as a first-page load; any other index is a next-page
	 * load.
	 */
	private class LoadSaleRunnable implements Runnable {

		private int startIndex,type,loadType;
		private boolean isDrop;

		public LoadSaleRunnable(int startIndex,int type) {
			this.startIndex = startIndex;
			this.type = type;
			if (startIndex == 1) {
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
			// isDrop is checked before the blocking call and again after it, so a request stopped
			// while waiting changes no shared fields.
			if (!isDrop) {
				ArrayList<JSaleProperty> list = new ArrayList<JSaleProperty>();
				System.out.println("sale:" + type1);
				// The call fills list and returns the total count: 0 means empty, a positive value
				// means data, and a negative value is reported as an error.
				int count = new JPropertyManagerBll(getContext()).getSaleHouseList(startIndex, 10, type, 0,list);
				if (isDrop) {
					return;
				}
				// The shared fields are written before the message is posted so the handler reads
				// this request's page.
				resList1 = list;
				totalCount1 = count;
				if (totalCount1 == 0) {
					sendMessage(0x69, loadType, MODEL_SALE, isDrop);
				} else if (totalCount1 > 0) {
					sendMessage(0x63, loadType, MODEL_SALE, isDrop);
				} else {
					sendMessage(-106, loadType, MODEL_SALE, isDrop);
				}
			}
		}
	}

	/**
	 * Mirrors LoadSaleRunnable for the rent list, writing resList2 and totalCount2 and tagging
	 * messages MODEL_RENT.
	 */
	private class LoadRentRunnable implements Runnable {

		private int startIndex, type,loadType;
		private boolean isDrop;

		public LoadRentRunnable(int startIndex,int type) {
			this.startIndex = startIndex;
			this.type = type;
			if (startIndex == 1) {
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
				ArrayList<JSaleProperty> list = new ArrayList<JSaleProperty>();
				System.out.println("rent:" + type2);
				int count = new JPropertyManagerBll(getContext()).getRentHouseList(startIndex, 10, type, 0,list);
				if (isDrop) {
					return;
				}
				resList2 = list;
				totalCount2 = count;
				if (totalCount2 == 0) {
					sendMessage(0x69, loadType, MODEL_RENT, isDrop);
				} else if (totalCount2 > 0) {
					sendMessage(0x63, loadType, MODEL_RENT, isDrop);
				} else {
					sendMessage(-106, loadType, MODEL_RENT, isDrop);
				}
			}
		}
	}

	/**
	 * Fetches one listing by id from the sale or rent source per model and returns 0x63 when a
	 * house came back, else 0x64. On success it stamps the source string and opens the matching
	 * edit screen for result code 12.
	 */
	private class DetailTask extends AsyncTask<String, Integer, Integer>{

		private int id;
		private ESFHouse house;
		public DetailTask(int sourceid) {
			id = sourceid;
		}
		@Override
		protected Integer doInBackground(String... params) {
			switch (model) {
			case MODEL_SALE:
				house = new HouseBll(getContext()).getESFSaleSourceDetail(id, getHouseSourceType());
				break;
			case MODEL_RENT:
				house = new HouseBll(getContext()).getESFRentSourceDetail(id, getHouseSourceType());
				break;
			}
			return house != null ? 0x63 : 0x64;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result == 0x63) {
				house.setSource(getHouseSourceType());
				Intent intent = new Intent();
				switch (model) {
				case MODEL_SALE:
					intent.setClass(getContext(), JSaleHouseSourceActivity.class);
					break;
				case MODEL_RENT:
					intent.setClass(getContext(), JRantHouseSourceActivity.class);
					break;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("house", house);
				intent.putExtras(bundle);
				startActivityForResult(intent, 12);
			} else {
				simpleShowToast("获取出售房源详情失败");
			}
		}



	}
	/**
	 * Deletes the listing at an adapter position. The item id is looked up on the UI thread when
	 * the task is created, so it reflects the adapter contents at confirmation.
	 */
	private class DeleteTask extends AsyncTask<String, Integer, Integer>{

		private int pos;
		private long itemId;

		public DeleteTask(int position) {
			pos = position;
			itemId = model == MODEL_RENT ? rentAdapter.getItemId(position) : saleAdapter.getItemId(position);
		}

		/**
		 * Calls the delete for the current model using the id captured at construction; any other
		 * model yields 0x64, which is reported as failure.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			Integer result;
			switch (model) {
			case MODEL_SALE:
				result = new JPropertyManagerBll(getContext()).deleteSaleSource(getHouseSourceType(),itemId);
				break;
			case MODEL_RENT:
				result = new JPropertyManagerBll(getContext()).deleteRentSource(getHouseSourceType(),itemId);
				break;
			default:
				result = 0x64;
				break;
			}
			return result;
		}

		/**
		 * 0x63 shows success and reloads page one. On the sale list 127 gets its own message about
		 * closed listings; the rent list has no such branch, so every other code shows the generic
		 * failure.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			hideProgressDialog();
			super.onPostExecute(result);
			switch (model) {
			case MODEL_SALE:
				if (result == 0x63) {
					simpleShowToast("删除成功");
					showProgressDialog(getString(R.string.commom_loading));
					loadFirstPage(type1);
				} else if (result == 127) {
					simpleShowToast("已成交的房源不能删除");
				} else {
					simpleShowToast("删除失败");
				}
				break;
			case MODEL_RENT:
				if (result == 0x63) {
					simpleShowToast("删除成功");
					showProgressDialog(getString(R.string.commom_loading));
					loadFirstPage(type2);
				} else {
					simpleShowToast("删除失败");
				}
				break;
			}
		}

	}
}
