/*
 * Shows a paged list of new-house listings, narrowed by region and road popups, price, room-type
 * and area popups, a search box and a separate filter screen. The filter values live in this
 * activity's string fields. Each change calls loadFirstPage, which drops any running
 * LoadListRunnable and starts a new one. That runnable passes the fields to NewHouseListBll and
 * posts message 99, 105 or -106, and onHandleMessage turns these into adapter updates and footer
 * state. Region and road choices are fetched by GetDataTask and GetRoadDataTask through
 * CityListBll, and chooseArea decides which of the two list queries runs.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.renletra.adapter.NewHouseListAdapter;
import com.renletra.adapter.PopupRegionListAdapter;
import com.renletra.adapter.PopupRoadListAdapter;
import com.renletra.bll.CityListBll;
import com.renletra.bll.NewHouseListBll;
import com.renletra.listener.ListViewListener;
import com.renletra.main.R;
import com.renletra.model.NewHouseList;
import com.renletra.model.SelectItem;
import com.renletra.util.AppInfo;
import com.renletra.util.PopMenu;
import com.renletra.util.SourceManager;
import com.renletra.view.CustomListView2;
import com.renletra.view.PopupList;
import com.renletra.view.PopupListFactory;
import com.renletra.view.SubPopupList;
import com.renletra.widget.MultiSpinnerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewHouseActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		MultiSpinnerView.OnSpinnerActionListener, CustomViewAbove.OnStartDragListener {
	/**
	 * Load kinds chosen by LoadListRunnable from its start index; onHandleMessage switches on
	 * msg.arg1 against these two values.
	 */
	private static final int LOAD_FIRST_PAGE = 0;
	private static final int LOAD_NEXT_PAGE = 1;

	/*房源条件*/
	public static final int NEW_HOUSE_REGION = 1001;
	/**
	 * Only the price, type and area codes are assigned to chooseCode, so that onItemClick knows
	 * which list the shared PopMenu was showing.
	 */
	public static final int NEW_HOUSE_TOTALPRICE = 1002;
	public static final int NEW_HOUSE_TYPE = 1003;
	public static final int NEW_HOUSE_AREA = 1004;
	public static final int NEW_HOUSE_ROAD = 1005;
	/*查询条件中的搜索内容*/
	private static final String TITLE_PRICE = "价格";
	/**
	 * These titles are the keys of searchKeyCache and the spinner titles given to
	 * MultiSpinnerView, so both must use the same constant.
	 */
	private static final String TITLE_HUXING = "户型";
	private static final String TITLE_AREA = "面积";
	private static final String TITLE_REGION = "区域";
	private static final String TITLE_ROAD = "路段";
	private static final String TITLE_FLOOR = "楼层";
	private static final String TITLE_CHAOXIANG = "朝向";
	private static final String TITLE_SORT = "排序";

	/* 下拉列表 */
	public static ArrayList<SelectItem> totalpriceList;

	/**
	 * The load*List methods rebuild these lists each time a filter button is pressed, and
	 * onItemClick indexes into the same list the popup was built from.
	 */
	public static ArrayList<SelectItem> typeList;
	public static ArrayList<SelectItem> areaList;
	public static ArrayList<SelectItem> regionList;
	public static ArrayList<SelectItem> roadList;

	/*查询条件值*/
	private String parentcode = "";
	/**
	 * Filter values passed to the bll queries. They can become null after onActivityResult,
	 * because Bundle.getString returns null for a missing key.
	 */
	private String areacode = "";
	private String price = "";
	private String room = "";
	private String acreage = "";
	private String lc = "";
	private String cx = "";
	private String orderby = "";
	private String kw = "";
	/**
	 * This is a row start index, not a page number: it begins at 1 and grows by the page size of
	 * 10, giving 1, 11, 21 and so on.
	 */
	private int pageIndex = 1;
	/**
	 * Static, so it is shared by every instance of this activity.
	 */
	public static int chooseCode = 0;

	/*弹出界面选择关系查询区域用(热门区域和子区域)*/
	//热门区域
	private int PARENT = 1;
	//子区域
	private int SON = 2;
	/**
	 * SON makes LoadListRunnable query by areacode alone; any other value queries by parentcode
	 * and areacode together.
	 */
	public static int chooseArea = 0;

	private CustomListView2 listView;
	private EditText edt_search;
	private TextView tv_region, tv_totalprice, tv_type, tv_area;
	private MultiSpinnerView mMultiSpinnerView;
	private PopMenu popMenu;
	private NewHouseListAdapter listAdapter;
	private ArrayList<NewHouseList> newHouseLists;
	private ArrayList<NewHouseList> resList;
	private ExecutorService mExecutorService_loadList;
	private LoadListRunnable mLoadListRunnable;
	private LayoutInflater inflater;
	private LinearLayout mLinearLayout;
	private ImageView send;
	private PopupList popupList_region;
	private SubPopupList subPopupList_road;
	private SlidingMenu sideMenuControl;
	/**
	 * Written on the loader's worker thread and then read on the UI thread by hasNextPage after
	 * message 99 arrives.
	 */
	private int totalCount;
	/**
	 * Maps each filter title to the item list its spinner was given.
	 */
	private HashMap<String, ArrayList<SelectItem>> searchKeyCache;
	private HashMap<String, String> keyMap;
	private String nameKey;
	/**
	 * Becomes true once any popup item is picked; after that initSideMenu preselects the current
	 * price instead of the first entry.
	 */
	private boolean onClick = false;

	//筛选界面
	String parentcodebl = "区域";
	/**
	 * Display texts of the filter choices, received from FilterActivity in onActivityResult and
	 * sent back to it on the next opening.
	 */
	String areacodebl = "";
	String pricebl = "";
	String roombl = "";
	String acreagebl = "";
	String lcbl = "楼层";
	String cxbl = "朝向";
	String orderbybl = "排序";

	//区域下是否有分区
	private boolean HaveRoad = true;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		// The order matters: initData allocates the lists and starts the region fetch, initView
		// needs the adapter, and only then does the first list load start.
		setContentView(R.layout.m_newhouse_mainlayout);
		setTitleTextNoShadow("新房");
		setRightButtonText("筛选");

		initData();
		initView();
		showProgressDialog(getString(R.string.commom_loading));
		loadFirstPage();
	}

	private void initView() {
		tv_region = (TextView) findViewById(R.id.txt_purchase_houseregion);
		tv_totalprice = (TextView) findViewById(R.id.txt_purchase_totalprice);
		tv_type = (TextView) findViewById(R.id.txt_purchase_type);
		tv_area = (TextView) findViewById(R.id.txt_purchase_area);
		edt_search = (EditText) findViewById(R.id.edt_search);
		send = (ImageView) findViewById(R.id.iv_send);
		listView = (CustomListView2) findViewById(R.id.list2);
		mMultiSpinnerView = (MultiSpinnerView) findViewById(R.id.MultiSpinnerView);

		// Sets the spinner image shown in the list header while a refresh is running.
		listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.c_progress_circle));

		listAdapter = new NewHouseListAdapter(this);
		listView.setAdapter(listAdapter);
		// Pull-to-refresh hides the footer and reloads from row 1; load-more requests the next 10
		// rows.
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

	private void initData() {
		resList = new ArrayList<NewHouseList>();
		newHouseLists = new ArrayList<NewHouseList>();
		totalpriceList = new ArrayList<SelectItem>();
		regionList = new ArrayList<SelectItem>();
		searchKeyCache = new HashMap<String, ArrayList<SelectItem>>();
		keyMap = new HashMap<String, String>();

		// Fills the static regionList in the background, while the first list load runs in
		// parallel.
		GetDataTask task = new GetDataTask();
		task.execute("");
	}

	private void loadFirstPage() {
		// A start index of 1 is what makes LoadListRunnable treat the load as LOAD_FIRST_PAGE.
		pageIndex = 1;
		stopLoadList();
		startLoadList(pageIndex);
	}

	private void loadNextPage() {
		pageIndex = pageIndex + 10;
		// The earlier load is stopped first, so that its results cannot be published over the new
		// page.
		stopLoadList();
		startLoadList(pageIndex);
	}

	private void startLoadList(int pageIndex) {
		// A fresh executor is needed on every load, because stopLoadList shuts the old one down
		// and a shut-down executor refuses new tasks.
		mExecutorService_loadList = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(pageIndex);
		mExecutorService_loadList.execute(mLoadListRunnable);
	}

	private void stopLoadList() {
		// drop keeps an old runnable from publishing even if it is still fetching, and shutdownNow
		// interrupts its worker thread.
		if (mLoadListRunnable != null) {
			mLoadListRunnable.drop();
			mLoadListRunnable = null;
		}
		if (mExecutorService_loadList != null) {
			mExecutorService_loadList.shutdownNow();
			mExecutorService_loadList = null;
		}
	}

	private boolean isLoadingList() {
		return mLoadListRunnable != null && !mLoadListRunnable.isDrop;
	}

	/**
	 * Registers one MultiSpinnerView spinner per title, in the order region, road, price, area,
	 * room type, floor, orientation, sort, and stores each list in searchKeyCache under that
	 * title. The floor, orientation and sort lists come straight from paired text and value
	 * resource arrays.
	 */
	private void initSideMenu() {
		SelectItem Item = null;
		Item = new SelectItem();
		if (regionList.size() == 0) {
			GetDataTask task = new GetDataTask();
			task.execute("");
		}
		searchKeyCache.put(TITLE_REGION, regionList);
		mMultiSpinnerView.addSpinner(TITLE_REGION, regionList, 0);

		if (roadList == null) {
			createTempSearchKeyCache();
		} else if (roadList.size() < 1) {
			createTempSearchKeyCache();
		}
		searchKeyCache.put(TITLE_ROAD, roadList);
		mMultiSpinnerView.addSpinner(TITLE_ROAD, roadList, 0);

		loadTotalPriceList();
		searchKeyCache.put(TITLE_PRICE, totalpriceList);
		if (onClick) {
			mMultiSpinnerView.addSpinner(TITLE_PRICE, totalpriceList, findSpinnerIndexByValue(totalpriceList, price));
		} else {
			mMultiSpinnerView.addSpinner(TITLE_PRICE, totalpriceList, 0);
		}

		// 从resource解析面积信息
		loadAreaList();
		searchKeyCache.put(TITLE_AREA, areaList);
		acreage = Item.getValue();
		mMultiSpinnerView.addSpinner(TITLE_AREA, areaList, 0);

		loadTypeList();
		searchKeyCache.put(TITLE_HUXING, typeList);
		room = Item.getValue();
		mMultiSpinnerView.addSpinner(TITLE_HUXING, typeList, findSpinnerIndexByValue(typeList, room));

		ArrayList<SelectItem> keyslist;

		keyslist = SourceManager
			.getDataList(this, R.array.HouseSourceLouCengText, R.array.HouseSourceLouCengValue);
		searchKeyCache.put(TITLE_FLOOR, keyslist);
		lc = Item.getValue();
		mMultiSpinnerView.addSpinner(TITLE_FLOOR, keyslist, findSpinnerIndexByValue(keyslist, lc));

		// The same array is used for the text and the value, so each orientation's label is also
		// its query value.
		keyslist = SourceManager.getDataList(this, R.array.HouseSourceChaoXiang, R.array.HouseSourceChaoXiang);
		searchKeyCache.put(TITLE_CHAOXIANG, keyslist);
		cx = Item.getValue();
		mMultiSpinnerView.addSpinner(TITLE_CHAOXIANG, keyslist, findSpinnerIndexByValue(keyslist, cx));

		keyslist = SourceManager.getDataList(this, R.array.HouseSourceOrderText, R.array.HouseSourceOrderValue);
		searchKeyCache.put(TITLE_SORT, keyslist);
		mMultiSpinnerView.addSpinner(TITLE_SORT, keyslist, 0);

		//Spinner的代理
		mMultiSpinnerView.setOnSpinnerActionListener(this);
	}

	/**
	 * A one-item list that holds only the default entry, whose value is an empty string.
	 */
	private ArrayList<SelectItem> createTempSearchKeyCache() {
		ArrayList<SelectItem> tempCache = new ArrayList<SelectItem>();
		tempCache.add(createDefaultKey());
		return tempCache;
	}

	private SelectItem createDefaultKey() {
		return new SelectItem("不限", "");
	}

	/**
	 * Returns a copy of regionList, keeping order, without the entries whose name contains that
	 * character; regionList itself is left unchanged.
	 */
	private ArrayList<SelectItem> getFilterRegionList() {
		ArrayList<SelectItem> filtedList = new ArrayList<SelectItem>();
		for (int i = 0; i < regionList.size(); i++) {
			SelectItem item = regionList.get(i);
			if (item.getName().indexOf("县") == -1) {
				filtedList.add(item);
			}
		}
		return filtedList;
	}

	/**
	 * Clears the stored road key and resets the road spinner to the single default entry, then
	 * selects it.
	 */
	private void resetRoadKey() {
		keyMap.put(TITLE_ROAD, "");
		searchKeyCache.put(TITLE_ROAD, createTempSearchKeyCache());
		mMultiSpinnerView.setSpinnerItems(TITLE_ROAD, searchKeyCache.get(TITLE_ROAD));
		mMultiSpinnerView.setChoseItem(TITLE_ROAD, 0);
	}

	/**
	 * Linear search by value. It returns the first matching index, or 0 when nothing matches, the
	 * list is empty or value is null. Example: values "", "1", "2" and value "2" give 2, while
	 * value "9" gives 0.
	 */
	private int findSpinnerIndexByValue(ArrayList<SelectItem> spinnerItems, String value) {
		int size = spinnerItems.size();
		SelectItem selectItem;
		String v;
		for (int i = 0; i < size; i++) {
			selectItem = spinnerItems.get(i);
			v = selectItem.getValue();
			if (v.equals(value))
				return i;
		}
		return 0;
	}

	//右边菜单
	@Override
	public void onRightButtonClick(View view) {
		// Passes the current filter values and visible labels to FilterActivity with request code
		// 0. The region goes under "region" as parentcode when no road applies, otherwise under
		// "areacode".
		super.onRightButtonClick(view);
		// These locals hide the fields of the same name, so the region, price, room and area
		// labels are read from the TextViews. The floor, orientation and sort labels come from the
		// fields.
		String regionbl = tv_region.getText().toString();
		String pricebl = tv_totalprice.getText().toString();
		String roombl = tv_type.getText().toString();
		String acreagebl = tv_area.getText().toString();

		Intent i = new Intent(this, FilterActivity.class);
		Bundle bl = new Bundle();
		if (!HaveRoad) {
			bl.putString("region", parentcode);
		} else {
			bl.putString("areacode", areacode);
		}
		bl.putString("regionTxt", regionbl);
		bl.putString("priceTxt", pricebl);
		bl.putString("price", price);
		bl.putString("housetypeTxt", roombl);
		bl.putString("housetype", room);
		bl.putString("areaTxt", acreagebl);
		bl.putString("area", acreage);
		bl.putString("lcbl", lcbl);
		bl.putString("lc", lc);
		bl.putString("cxbl", cxbl);
		bl.putString("cx", cx);
		bl.putString("orderbybl", orderbybl);
		bl.putString("orderby", orderby);

		i.putExtras(bl);
		startActivityForResult(i, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled and the request code is not checked; any other result leaves
		// the filters as they were.
		switch (resultCode) {
		case RESULT_OK:
			Bundle b = data.getExtras();
			parentcode = b.getString("parentcodeFilter");
			areacode = b.getString("roadFilter");
			price = b.getString("priceFilter");
			room = b.getString("housetypeFilter");
			acreage = b.getString("areaFilter");
			lc = b.getString("floorFilter");
			cx = b.getString("orientationFilter");
			orderby = b.getString("rankFilter");

			parentcodebl = b.getString("parentcodeblFilter");
			areacodebl = b.getString("roadblFilter");
			pricebl = b.getString("priceblFilter");
			roombl = b.getString("housetypeblFilter");
			acreagebl = b.getString("areablFilter");
			lcbl = b.getString("floorblFilter");
			cxbl = b.getString("orientationblFilter");
			orderbybl = b.getString("rankblFilter");

			tv_region.setText(parentcodebl);
			// Passing nulls removes any drawables around the label once a choice has been shown.
			tv_region.setCompoundDrawables(null, null, null, null);

			tv_totalprice.setText(pricebl);
			tv_totalprice.setCompoundDrawables(null, null, null, null);

			tv_type.setText(roombl);
			tv_type.setCompoundDrawables(null, null, null, null);

			tv_area.setText(acreagebl);
			tv_area.setCompoundDrawables(null, null, null, null);

			// Any non-null areacode, even an empty one, selects the road query and clears
			// parentcode; only a missing "roadFilter" key falls back to PARENT.
			if (areacode != null) {
				parentcode = "";
				chooseArea = SON;
			} else {
				chooseArea = PARENT;
			}

			showProgressDialog(getString(R.string.commom_loading));
			loadFirstPage();
			break;
		}
	}

	//条件菜单按钮
	public void onButtonClick(View view) {
		// Dispatches by view id. Each list button sets chooseCode before showing the PopMenu, so
		// onItemClick reads from the matching list.
		switch (view.getId()) {
		case R.id.btn_search_region:
			// The fetch runs in the background, so the popup below opens at once with whatever
			// regionList holds now.
			if (regionList == null) {
				showProgressDialog("获取数据...");
				GetDataTask task = new GetDataTask();
				task.execute("");
			}
			showRegionSelectList(view);
			break;
		case R.id.btn_search_totalprice:
			chooseCode = NEW_HOUSE_TOTALPRICE;
			loadTotalPriceList();
			showPopMenu(view, totalpriceList);
			break;
		case R.id.btn_search_type:
			chooseCode = NEW_HOUSE_TYPE;
			loadTypeList();
			showPopMenu(view, typeList);
			break;
		case R.id.btn_search_area:
			chooseCode = NEW_HOUSE_AREA;
			loadAreaList();
			showPopMenu(view, areaList);
			break;
		// Reloads from row 1; LoadListRunnable reads the current search text from edt_search when
		// it runs.
		case R.id.iv_send:
			showProgressDialog(getString(R.string.commom_loading));
			loadFirstPage();
			break;
		}
	}

	//获取面积
	private void loadAreaList() {
		// Rebuilds areaList through SourceManager from its text and value resource arrays.
		areaList = new ArrayList<SelectItem>();
		areaList = SourceManager.getDataList(this, R.array.NewHouseaAreaText, R.array.NewHouseAreaValue);
	}

	//获取户型
	private void loadTypeList() {
		typeList = new ArrayList<SelectItem>();
		typeList = SourceManager.getDataList(this, R.array.NewHouseRoomText, R.array.NewHouseRoomValue);
	}

	//获取总价
	private void loadTotalPriceList() {
		totalpriceList = new ArrayList<SelectItem>();
		totalpriceList = SourceManager.getDataList(this, R.array.NewHouseTotalPriceText, R.array.NewHouseTotalPriceValue);
	}

	//价格，户型，面积
	private void showPopMenu(View view, ArrayList<SelectItem> list) {
		System.out.println("------------showPopMenu(View view, ArrayList<SelectItem> list)-----------");
		// One PopMenu is created lazily and reused by the price, type and area buttons.
		if (popMenu == null) {
			popMenu = new PopMenu(this);
		}
		popMenu.addItems(list);
		popMenu.setOnItemClickListener(this);
		popMenu.showAsDropDown(view);

	}

	//区域左边菜单列表
	private void showRegionSelectList(View view) {
		// The region popup is built once with a width of 100dp; its adapter is replaced on every
		// show so it reflects the current regionList.
		if (popupList_region == null) {
			popupList_region = PopupListFactory.createPopupList_Left(this);
			popupList_region.setWidth(AppInfo.dip2px(this, 100));
		}
		popupList_region.setBackgroundDrawable(new ColorDrawable(0));
		popupList_region.setAdapter(new PopupRegionListAdapter(this, regionList));
		popupList_region.showAsDropDown(view, -10, 0);
		popupList_region.setOutsideTouchable(true);
		// Position 0 clears both region codes and reloads with no road. A higher position stores
		// the region, starts GetRoadDataTask and opens the road list at once with the current
		// roadList; the task later replaces that adapter (99) or closes the popups and reloads by
		// region (100).
		popupList_region.setOnPopupListItemClickListener(new PopupListFactory.OnPopupListItemClickListener() {
			@Override
			public void onPopupListItemClick(AdapterView<?> parent, View view, int position, long id) {
				SelectItem item = (SelectItem) popupList_region.getAdapter().getItem(position);
				parentcode = item.getValue();
				nameKey = item.getName();
				PopupRegionListAdapter adapter = (PopupRegionListAdapter) popupList_region.getAdapter();
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetInvalidated();
				if (position > 0) {
					//路段
					showProgressDialog("");
					GetRoadDataTask task = new GetRoadDataTask();
					task.execute("");

					showRoadSelectSubList(view, roadList);
					subPopupList_road
						.setOnPopupListItemClickListener(new PopupListFactory.OnPopupListItemClickListener() {
							@Override
							public void onPopupListItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Road position 0 clears areacode and queries by the chosen region
								// (PARENT); a higher position stores that road's code and queries
								// by road (SON). Both close both popups.
								SelectItem Item = (SelectItem) subPopupList_road.getAdapter().getItem(position);
								if (position > 0) {
									subPopupList_road.dismiss();
									popupList_region.dismiss();
									areacode = Item.getValue();
									tv_region.setText(Item.getName());
									areacodebl = Item.getName();
									tv_region.setCompoundDrawables(null, null, null, null);
									chooseArea = SON;
									loadFirstPage();
								} else if (position == 0) {
									subPopupList_road.dismiss();
									popupList_region.dismiss();
									areacode = "";
									tv_region.setText(Item.getName());
									tv_region.setCompoundDrawables(null, null, null, null);
									chooseArea = PARENT;
									loadFirstPage();
								}
							}
						});
				} else if (position == 0) {
					popupList_region.dismiss();
					HaveRoad = false;
					tv_region.setText(nameKey);
					tv_region.setCompoundDrawables(null, null, null, null);
					parentcode = "";
					areacode = "";
					loadFirstPage();
				}
			}
		});

	}

	//路段右边菜单列表
	private void showRoadSelectSubList(View view, ArrayList<SelectItem> list) {
		// The road popup is created once and tied to the region popup and the page layout.
		if (subPopupList_road == null) {
			subPopupList_road = PopupListFactory.createSubPopupList(this, popupList_region,
					findViewById(R.id.layout_newhouse));
			subPopupList_road.setListWidth(AppInfo.dip2px(this, 100));
		}
		// The 48.5dp offset is converted to pixels. Showing is posted to the layout so it runs
		// after the current click has been handled.
		final int i = AppInfo.dip2px(this, 48.5f);
		findViewById(R.id.layout_newhouse).post(new Runnable() {
			@Override
			public void run() {
				subPopupList_road.showAsDropDown(tv_totalprice, 0, i);
			}
		});
		subPopupList_road.setBackgroundDrawable(new ColorDrawable(0));
		subPopupList_road.setOutsideTouchable(true);
		// A touch outside the road popup closes only that popup and consumes the event.
		subPopupList_road.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					subPopupList_road.dismiss();
					return true;
				}
				return false;
			}
		});

	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);

		switch (msg.what) {
		case 99:
			if (newHouseLists == null)
				newHouseLists = new ArrayList<NewHouseList>();

			switch (msg.arg1) {
			case LOAD_FIRST_PAGE:
				// newHouseLists is a separate copy so the adapter does not keep a reference to
				// resList, which the loader replaces on the next fetch.
				newHouseLists.clear();
				newHouseLists.addAll(resList);
				listAdapter.setData(newHouseLists, 0);

				// Footer state 1 is shown only while more rows remain beyond this page.
				if (hasNextPage(totalCount)) {
					listView.getFooterView().setState(1);
					listView.getFooterView().show();
				} else
					listView.getFooterView().hide();
				hideProgressDialog();
				listView.stopRefresh();
				break;
			case LOAD_NEXT_PAGE:
				// Appends the rows of the new page to those the adapter already holds.
				listAdapter.add(resList, 0);

				if (hasNextPage(totalCount)) {
					listView.getFooterView().setState(1);
					listView.getFooterView().show();
					// Clears the loading flag so the next load-more can start; otherwise load-more
					// is ended.
					listView.setLoadingState(false);
				} else
					listView.stopLoadMore();
				break;
			}

			break;
		// 105 means the total was zero. The adapter is set to resList, which the loader has just
		// replaced.
		case 105: //no data
			showError_dateNull();
			listAdapter.setData(resList, 0);
			break;
		case -106: // 连接失败
			// A failure ends both refresh and load-more, because arg1 is not checked here.
			hideProgressDialog();
			showError_netError();
			listView.stopRefresh();
			listView.stopLoadMore();
			break;
		}
	}

	/**
	 * True when the last row of this page, pageIndex + 9, is below the total. Example: pageIndex
	 * 11 with count 25 gives 20 < 25, true; with count 20 it gives false.
	 */
	private boolean hasNextPage(int count) {
		return pageIndex + 10 - 1 < count;
	}

	/**
	 * Reads the picked item from the list that chooseCode names, stores its value, shows its name,
	 * then reloads from row 1. Any other chooseCode finishes the activity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onClick = true;
		SelectItem Item = new SelectItem();
		switch (chooseCode) {
		case NEW_HOUSE_TOTALPRICE:
			Item = totalpriceList.get(position);
			price = Item.getValue();
			tv_totalprice.setText(Item.getName());
			tv_totalprice.setCompoundDrawables(null, null, null, null);
			break;
		case NEW_HOUSE_TYPE:
			Item = typeList.get(position);
			room = Item.getValue();
			tv_type.setText(Item.getName());
			tv_type.setCompoundDrawables(null, null, null, null);
			break;
		case NEW_HOUSE_AREA:
			Item = areaList.get(position);
			acreage = Item.getValue();
			tv_area.setText(Item.getName());
			tv_area.setCompoundDrawables(null, null, null, null);
			break;
		default:
			finish();
			break;
		}
		showProgressDialog(getString(R.string.commom_loading));
		loadFirstPage();
	}

	/**
	 * Loads one page in the background. A start index of 1 marks a first-page load, and any other
	 * index is an append. The resulting list and total count are handed to the UI thread via
	 * messages 99 and 105, and a failed load via -106.
	 */
	private class LoadListRunnable implements Runnable {
		/**
		 * Row to start from, passed to the bll together with the page size of 10.
		 */
		private int startindex;
		private int loadType;
		/**
		 * Volatile because drop runs on the UI thread while run reads the flag on the worker
		 * thread.
		 */
		private volatile boolean isDrop;

		public LoadListRunnable(int pageIndex) {
			startindex = pageIndex;
			if (startindex == 1)
				loadType = LOAD_FIRST_PAGE;
			else
				loadType = LOAD_NEXT_PAGE;
			isDrop = false;
		}

		@Override
		public void run() {
			// The flag is read at the start and again before results are published. A drop that
			// arrives during the fetch does not stop the fetch itself.
			if (!isDrop) {
				// resList is shared with the UI thread, which copies it in onHandleMessage. Each
				// fetch fills its own list, which replaces resList so only the current page is
				// delivered.
				ArrayList<NewHouseList> pageList = new ArrayList<NewHouseList>();

				try {
					if (chooseArea == SON) {
						// The bll fills pageList and returns the total number of matching rows.
						int count = new NewHouseListBll(app).getNewHouseAeraList(areacode, price, room, acreage, lc, cx, orderby,
								edt_search.getText().toString(), 10, startindex, pageList);
						if (isDrop)
							return;
						// With a zero total this posts 105 here, and then 99 below as well,
						// because the code falls through after the try.
						resList = pageList;
						totalCount = count;
						//数据为空时发送无数据消息
						if (totalCount == 0) {
							sendMessage(105, loadType, isDrop);
						}

					} else {
						int count = new NewHouseListBll(app).getNewHouseList(parentcode, areacode, price, room, acreage, lc, cx,
								orderby, edt_search.getText().toString(), 10, startindex, pageList);
						if (isDrop)
							return;
						resList = pageList;
						totalCount = count;
						//数据为空时发送无数据消息
						if (totalCount == 0) {
							sendMessage(105, loadType, isDrop);
						}
					}

				} catch (Exception ex) {
					// A failed load is reported as a network error (-106), not as a page.
					sendMessage(-106, loadType, isDrop);
					return;
				}
				// Second check, so a drop during message posting above still prevents a page from
				// being published.
				if (isDrop)
					return;
				resList = pageList;
				// A negative total is the bll's "no response", also reported as -106.
				sendMessage(totalCount < 0 ? -106 : 99, loadType, isDrop);
			}
		}

		/**
		 * Only sets the flag; the caller clears its own reference.
		 */
		public void drop() {
			isDrop = true;
		}
	}

	//侧滑开始拖动时停止刷新
	@Override
	public void onDragStart() {
		// Stops the refresh indicator when a side-menu drag starts, unless a list load is active.
		if (!isLoadingList())
			listView.stopRefresh();
	}

	/*Spinner的代理*/
	@Override
	public void onSpinnerOpen(String title, View view) {

	}

	@Override
	public boolean onSpinnerItemClick(String title, SelectItem clickItem, AdapterView<?> parent, int position) {
		// Returning false means spinner clicks get no handling here.
		return false;
	}

	/**
	 * Fetches the regions for the city id stored in shared preferences under "cityId" (default
	 * "1"). It returns 99 when regions come back, -106 when the list is empty and 105 on an
	 * exception. Every result only hides the progress dialog, and nothing is done if the activity
	 * is finishing.
	 */
	class GetDataTask extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			try {
				CityListBll bll = new CityListBll(app);
				// The stored setting is cast to String and parsed, so a non-numeric value throws
				// and gives result 105.
				regionList = bll.getRegionByCityList(Integer.valueOf((String) AppInfo.getSettingFromSharedPreferences(app,
						"cityId", "1")));

				if (regionList.size() > 0) {
					return 99;
				} else {
					return -106;
				}
			} catch (Exception ex) {
				return 105;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();

			if (isFinishing()) {
				return;
			}
			switch (result) {
			case 99:
				hideProgressDialog();
				break;
			}
		}

	}

	/**
	 * Loads the roads of the current parentcode into roadList. More than one entry gives 99, which
	 * marks the region as having roads and sets the road popup's adapter. One or none gives 100,
	 * which closes the region popup and reloads by region alone with the region name as the label.
	 */
	class GetRoadDataTask extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			try {
				if (roadList == null) {
					roadList = new ArrayList<SelectItem>();
				}
				roadList = new ArrayList<SelectItem>();
				CityListBll bll = new CityListBll(app);
				roadList = bll.getRoadByRegionList(parentcode);

				if (roadList.size() > 1) {
					return 99;
				} else if (roadList.size() <= 1) {
					return 100;
				}
			} catch (Exception ex) {
				return 105;
			}
			return -106;

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Hidden before the finishing check, so the dialog closes even when the result is
			// ignored.
			hideProgressDialog();

			if (isFinishing()) {
				return;
			}
			switch (result) {
			case 99:
				HaveRoad = true;
				subPopupList_road
					.setAdapter(new PopupRoadListAdapter(NewHouseActivity.this, roadList));
				break;
			case 100:
				HaveRoad = false;
				popupList_region.dismiss();
				areacode = "";
				tv_region.setText(nameKey);
				tv_region.setCompoundDrawables(null, null, null, null);
				chooseArea = PARENT;
				loadFirstPage();
				break;
			}
		}

	}

	/**
	 * Hides the soft keyboard of the focused window, clears focus and moves it to linearLayout1 so
	 * the search box does not take it back.
	 */
	private void closeSoftKeyboard() {
		if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
			this.getCurrentFocus().clearFocus();
			findViewById(R.id.linearLayout1).requestFocus();
		}
	}

}
