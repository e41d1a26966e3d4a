/*
 * Shows a paged list of second-hand houses and lets the user narrow it with a region-and-road
 * cascading popup, price, room-type and area drop-down menus, a keyword box and a separate filter
 * screen opened from the right title button. Every filter change stores its value in one of the
 * string fields and then calls loadFirstPage. That cancels any running load and starts a
 * LoadListRunnable on a fresh executor. The runnable reads those fields on a worker thread, stores
 * its page in tempArrayList and totalCount, and posts a result code that onHandleMessage turns
 * into adapter and footer updates. Two AsyncTasks fill the region and road lists for the cascading
 * popup.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.renletra.adapter.PopupRegionListAdapter;
import com.renletra.adapter.PopupRoadListAdapter;
import com.renletra.adapter.SecondandRentAdapter;
import com.renletra.bll.ESFAndRentCityListBll;
import com.renletra.bll.SecondRentListBll;
import com.renletra.listener.ListViewListener;
import com.renletra.main.R;
import com.renletra.model.SecondRentHouses;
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

public class SecondHandActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, MultiSpinnerView.OnSpinnerActionListener,
		CustomViewAbove.OnStartDragListener {
	/** 菜单关联 */
	private SlidingMenu sideMenuControl;

	/**
	 * Created on first use by showPopMenu and then reused for the price, room-type and area menus.
	 */
	private PopMenu popMenu;

	private TextView tv_region;
	private TextView tv_totalprice;
	private TextView tv_type;
	private TextView tv_area;
	private EditText edt_search;
	private ImageView send;
	public static final int NEW_HOUSE_REGION = 1001;
	public static final int NEW_HOUSE_TOTALPRICE = 1002;
	public static final int NEW_HOUSE_TYPE = 1003;
	public static final int NEW_HOUSE_AREA = 1004;
	public static final int NEW_HOUSE_ROAD = 1005;
	/**
	 * Set by onButtonClick before a menu opens, so that onItemClick knows which list the clicked
	 * position indexes into; it is static, so it is shared by every instance of this activity.
	 */
	public static int chooseCode = 0;

	private static final String TITLE_AREA = "面积";
	private static final String TITLE_CHAOXIANG = "朝向";
	private static final String TITLE_FLOOR = "楼层";
	private static final String TITLE_HUXING = "户型";
	private static final String TITLE_PRICE = "价格";
	private static final String TITLE_REGION = "区域";
	private static final String TITLE_ROAD = "路段";
	private static final String TITLE_SORT = "排序";

	public static ArrayList<SelectItem> totalpriceList;
	public static ArrayList<SelectItem> typeList;
	public static ArrayList<SelectItem> areaList;
	private ArrayList<SecondRentHouses> houseArrayList;// 当前页面的集合
	/**
	 * Holds the page most recently published by a LoadListRunnable; onHandleMessage copies or
	 * appends it once the result message arrives.
	 */
	private ArrayList<SecondRentHouses> tempArrayList;// 临时存储集合
	private SecondandRentAdapter listAdapter;
	// 总条数
	private int totalCount;

	private static final int LOAD_FIRST_PAGE = 0;// 首页
	private static final int LOAD_NEXT_PAGE = 1;// 下一页
	/**
	 * A new executor is made for each load and shut down by stopLoadList, so at most one load is
	 * referenced at a time.
	 */
	private ExecutorService mExecutorService_loadList;
	private LoadListRunnable mLoadListRunnable;
	private CustomListView2 listView;

	/** 联动控件 */
	public static ArrayList<SelectItem> regionList;
	public static ArrayList<SelectItem> roadList;
	private PopupList popupList_region; // 一级菜单
	private SubPopupList subPopupList_road;// 二级菜单
	private HashMap<String, ArrayList<SelectItem>> searchKeyCache;
	private HashMap<String, String> keyMap;// 存Key
	private String nameKey;

	private String rad_lat = "";// 纬度
	private String rad_lon = "";// 经度
	private String distance = "";// 周边公里数
	private String htype = "";// 产权类型
	private String source = "";// 信息来源
	private String approve = "";// 核实状态
	private String keyWord = "";// 关键字
	private String price = "";// 价格
	private String area = "";// 面积
	private String room = "";// 室情况
	private String decorationcircs = "";// 装修情况
	private String PicCount = "";// 图片数
	private String orderBy = "";// 排序
	private String areaIds = "";
	/**
	 * Start item of the current page, not a page number: 1 for the first page, then 11, 21 and so
	 * on, since pages hold 10 items.
	 */
	private int pageIndex = 1;// 起始条目
	private String pareaid = "";
	private String areabl;
	private String areaIdsbl;
	/**
	 * Display labels for the filter screen's own options; they start as the category names and are
	 * replaced by the labels returned from that screen.
	 */
	private String htypebl = "物业";
	private String sourcebl = "来源";
	private String decorationcircsbl = "装修";
	private String orderbybl = "排序";
	private String pricebl;
	private String roombl;
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_newhouse_mainlayout);
		setTitleTextNoShadow("二手房");
		setRightButtonText("筛选");

		// initData must run before initView and loading, because it creates the lists the adapter
		// and menus use and starts the region fetch.
		initData();
		initView();
		showProgressDialog(getString(R.string.commom_loading));
		loadFirstPage();
	}

	// 右侧筛选按钮点击事件
	@Override
	public void onRightButtonClick(View v) {
		super.onRightButtonClick(v);

		// These locals shadow the fields of the same names, so the filter screen receives what the
		// four tab labels currently show.
		String regionbl = tv_region.getText().toString();

		String pricebl = tv_totalprice.getText().toString();
		String roombl = tv_type.getText().toString();
		String acreagebl = tv_area.getText().toString();
		Intent intent = new Intent(this, SecondHandAndRentFilterActivity.class);
		Bundle b = new Bundle();
		b.putString("regionTxt", regionbl);
		b.putString("region", areaIds);
		b.putString("priceTxt", pricebl);
		b.putString("price", price);
		b.putString("housetypeTxt", roombl);
		b.putString("housetype", room);
		b.putString("areaTxt", acreagebl);
		b.putString("area", area);
		b.putString("htypebl", htypebl);
		b.putString("htype", htype);
		b.putString("sourcebl", sourcebl);
		b.putString("source", source);
		b.putString("decorationcircsbl", decorationcircsbl);
		b.putString("decorationcircs", decorationcircs);
		b.putString("orderbybl", orderbybl);
		b.putString("orderBy", orderBy);
		// The filter screen gets both the visible label and the query value of each filter, so it
		// can show the current choices and return both.
		b.putString("priceType", "SECONDHAND");
		intent.putExtras(b);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled filter screen leaves every filter and the list
		// unchanged.
		switch (resultCode) {
		case RESULT_OK:
			Bundle b;
			b = data.getExtras();
			// The filter screen's keys differ from the ones sent to it, for example region comes
			// back as parentcodeFilter.
			areaIds = b.getString("parentcodeFilter");
			price = b.getString("priceFilter");
			room = b.getString("housetypeFilter");
			area = b.getString("areaFilter");
			htype = b.getString("tenementFilter");
			source = b.getString("sourceFilter");
			decorationcircs = b.getString("decorateFilter");
			orderBy = b.getString("rankFilter");

			areaIdsbl = b.getString("parentcodeblFilter");
			pricebl = b.getString("priceblFilter");
			roombl = b.getString("housetypeblFilter");
			areabl = b.getString("areablFilter");
			htypebl = b.getString("tenementblFilter");
			sourcebl = b.getString("sourceblFilter");
			decorationcircsbl = b.getString("decorateblFilter");
			orderbybl = b.getString("rankblFilter");
			
			// Clearing the compound drawables removes the tabs' icons once they show a chosen
			// value, matching what the menu handlers do.
			tv_region.setText(areaIdsbl);
			tv_region.setCompoundDrawables(null, null, null, null);
			tv_totalprice.setText(pricebl);
			tv_totalprice.setCompoundDrawables(null, null, null, null);
			tv_type.setText(roombl);
			tv_type.setCompoundDrawables(null, null, null, null);
			tv_area.setText(areabl);
			tv_area.setCompoundDrawables(null, null, null, null);
			showProgressDialog(getString(R.string.commom_loading));
			loadFirstPage();
			break;

		}
	}

	private void initData() {
		tempArrayList = new ArrayList<SecondRentHouses>();
		houseArrayList = new ArrayList<SecondRentHouses>();
		totalpriceList = new ArrayList<SelectItem>();
		regionList = new ArrayList<SelectItem>();

		// 二级联动
		searchKeyCache = new HashMap<String, ArrayList<SelectItem>>();
		keyMap = new HashMap<String, String>();

		// Region data is fetched in the background at startup, so the region popup normally has
		// data by the time it is opened.
		GetDataTask task = new GetDataTask();
		task.execute("");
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
		listView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.c_progress_circle));

		listAdapter = new SecondandRentAdapter(this, 0);
		listView.setAdapter(listAdapter);
		// Pull-to-refresh reloads from item 1; scrolling to the end asks for the next 10 items
		// from the current pageIndex.
		listView.setOnListViewListener(new ListViewListener() {
			@Override
			public void onRefresh() {
				// The footer is hidden during a refresh because a first-page result shows it again
				// only if another page exists.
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

	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_region:
			// If the startup fetch returned nothing, another fetch is started, but the popup still
			// opens at once with the current, possibly empty, region list.
			if (regionList.size() == 0) {
				showProgressDialog("获取数据...");
				GetDataTask task = new GetDataTask();
				task.execute("");
			}
			showRegionSelectList(v);
			break;

		case R.id.btn_search_totalprice:
			// chooseCode is set before the list is built and shown, so a tap in the menu is read
			// against the matching list.
			chooseCode = NEW_HOUSE_TOTALPRICE;
			loadTotalPriceList();
			showPopMenu(v, totalpriceList);
			break;
		case R.id.btn_search_type:
			chooseCode = NEW_HOUSE_TYPE;
			loadTypeList();
			showPopMenu(v, typeList);
			break;
		case R.id.btn_search_area:
			chooseCode = NEW_HOUSE_AREA;
			loadAreaList();
			showPopMenu(v, areaList);
			break;
		case R.id.iv_send:
			showProgressDialog(getString(R.string.commom_loading));
			loadFirstPage();
			
			break;

		default:
			break;
		}
	}

	private void loadAreaList() {
		// The list is rebuilt from the text and value resource arrays on every click, so a
		// position in the menu always matches this list.
		areaList = new ArrayList<SelectItem>();
		areaList = SourceManager.getDataList(this, R.array.NewHouseaAreaText,
				R.array.NewHouseAreaValue);
	}

	private void loadTypeList() {
		typeList = new ArrayList<SelectItem>();
		typeList = SourceManager.getDataList(this, R.array.NewHouseRoomText,
				R.array.NewHouseRoomValue);
	}

	private void loadTotalPriceList() {
		totalpriceList = new ArrayList<SelectItem>();
		totalpriceList = SourceManager.getDataList(this,
				R.array.NewHouseTotalPriceText, R.array.NewHouseTotalPriceValue);
	}

	private void showPopMenu(View v, ArrayList<SelectItem> list) {
		if (popMenu == null) {
			popMenu = new PopMenu(this);
		}
		popMenu.addItems(list);
		popMenu.setOnItemClickListener(this);
		popMenu.showAsDropDown(v);

	}

	/** 加载第一页 */
	private void loadFirstPage() {
		pageIndex = 1;// 设为第一页
		stopLoadList();// 停止加载列表
		startLoadList(pageIndex);// 从网络加载
	}

	/** 加载下一页 */
	private void loadNextPage() {
		// For example, from the first page the start item goes 1 to 11, and then to 21.
		pageIndex = pageIndex + 10;// 起始条目后移10条
		stopLoadList();// 停止加载列表
		startLoadList(pageIndex);// 从网络加载
	}

	/** 停止加载 */
	private void stopLoadList() {
		// Marking the old runnable as dropped makes it skip the query if it has not started yet. A
		// run already past that check checks the flag again before it publishes its result.
		if (mLoadListRunnable != null) {
			// drop is called before shutdownNow, so a query that is already running cannot publish
			// even if it ignores the interrupt.
			mLoadListRunnable.drop();
			mLoadListRunnable = null;
		}
		if (mExecutorService_loadList != null) {
			mExecutorService_loadList.shutdownNow();
			mExecutorService_loadList = null;
		}
	}

	/**
	 * 开始加载列表
	 */
	private void startLoadList(int index) {
		// 启动线程加载
		mExecutorService_loadList = Executors.newCachedThreadPool();
		// LoadListRunnable takes the start index and treats 1 as a first page; any other value
		// appends as a next page.
		mLoadListRunnable = new LoadListRunnable(index);
		mExecutorService_loadList.execute(mLoadListRunnable);
	}

	/** 区域、路段联动选择框 */
	private void showRegionSelectList(View v) {
		// 所有区域
		if (popupList_region == null) {
			popupList_region = PopupListFactory.createPopupList_Left(this);
			popupList_region.setWidth(AppInfo.dip2px(this, 100));
		}
		// A transparent background is set on every show, together with outside touch handling, so
		// the popup can be dismissed by touching elsewhere.
		popupList_region.setBackgroundDrawable(new ColorDrawable(0));
		popupList_region.setAdapter(new PopupRegionListAdapter(this,
				regionList));
		popupList_region.showAsDropDown(v, -10, 0);
		popupList_region.setOutsideTouchable(true);

		popupList_region
				.setOnPopupListItemClickListener(new PopupListFactory.OnPopupListItemClickListener() {
					@Override
					public void onPopupListItemClick(AdapterView<?> vlist,
							View convertView, int position, long id) {
						SelectItem Item = (SelectItem) popupList_region
								.getAdapter().getItem(position);
						// The chosen region's value is kept in pareaid, both for the road query
						// and as the fallback area id when the road list's first entry is picked.
						pareaid = Item.getValue();
						nameKey = Item.getName();

						PopupRegionListAdapter adapter = (PopupRegionListAdapter) popupList_region
								.getAdapter();
						adapter.setSelectedPosition(position);
						adapter.notifyDataSetInvalidated();

						// Position 0 of the region list clears the area filter; any other position
						// fetches that region's roads and opens the second-level list beside it.
						if (position > 0) {
							showProgressDialog("");
							GetRoadDataTask task = new GetRoadDataTask();
							task.execute("");
							// The sub-list is opened with the current contents of roadList;
							// GetRoadDataTask later gives it a new adapter when its query returns
							// roads.
							showRoadSelectSubList(convertView, roadList);
							// The road listener is set again on each region tap, so it always
							// refers to the region chosen most recently.
							subPopupList_road
									.setOnPopupListItemClickListener(new PopupListFactory.OnPopupListItemClickListener() {
										@Override
										public void onPopupListItemClick(
												AdapterView<?> vlist,
												View view, int position,
												long id) {
											SelectItem Item = (SelectItem) subPopupList_road
													.getAdapter().getItem(
															position);
											// Position 0 of the road list selects the whole parent
											// region through pareaid; other positions filter by
											// that road's own value.
											if (position > 0) {
												subPopupList_road.dismiss();
												popupList_region.dismiss();
												areaIds = Item.getValue();

												tv_region.setText(Item.getName());
												tv_region
														.setCompoundDrawables(
																null, null,
																null, null);
												loadFirstPage();

											} else if (position == 0) {
												subPopupList_road.dismiss();
												popupList_region.dismiss();
												tv_region.setText(Item.getName());
												areaIds = pareaid;
												loadFirstPage();
											}

										}
									});
						} else if (position == 0) {
							// An empty areaIds sends no region constraint to the list query.
							areaIds = "";
							popupList_region.dismiss();
							tv_region.setText(nameKey);
							tv_region.setCompoundDrawables(null, null, null,
									null);
							loadFirstPage();

						}

					}
				});
	}

	private void showRoadSelectSubList(View v, ArrayList<SelectItem> list) {
		if (subPopupList_road == null) {
			subPopupList_road = PopupListFactory.createSubPopupList(this,
					popupList_region, findViewById(R.id.layout_newhouse));
			subPopupList_road.setListWidth(AppInfo.dip2px(this, 100));
		}

		// 48.5 dp is converted to pixels and used as the vertical offset below the price tab when
		// the road list is shown.
		final int dp = AppInfo.dip2px(this, 48.5f);
		// Showing is posted to the layout's message queue, so it runs after the current click
		// handling instead of during it.
		findViewById(R.id.layout_newhouse).post(new Runnable() {
			@Override
			public void run() {
				subPopupList_road.showAsDropDown(tv_totalprice, 0, dp);
			}
		});

		subPopupList_road.setBackgroundDrawable(new ColorDrawable(0));
		subPopupList_road.setOutsideTouchable(true);
		// Only the road sub-list is dismissed on an outside touch; the region list stays open.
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
	public void onDragStart() {

	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		// 没有数据
		case 105:
			// Code 105 means the query reported a total of zero; the adapter gets the empty page
			// and footer state 4 is set.
			hideProgressDialog();
			showError_dateNull();
			listAdapter.setData(tempArrayList,0);
			listView.stopRefresh();
			listView.setLoadingState(false);
			listView.getFooterView().setState(4);
			break;

		// 连接超时
		case -106:
			// Code -106 comes from a failed query; the list stops its refresh and load-more
			// indicators but keeps its current data.
			hideProgressDialog();
			showError_netError();
			listView.stopRefresh();
			listView.stopLoadMore();
			break;

		// 成功(99),刷新(0)或加载下一页(1)

		case 99:
			if (houseArrayList == null)
				houseArrayList = new ArrayList<SecondRentHouses>();
			// arg1 carries the load type given to the runnable, which decides whether the page
			// replaces the list or is appended to it.
			switch (msg.arg1) {
			case LOAD_FIRST_PAGE:
				// A first page replaces all shown items, so items from an earlier filter never mix
				// with the new results.
				houseArrayList.clear();
				houseArrayList.addAll(tempArrayList);
				listAdapter.setData(houseArrayList,0);
				// For example, with pageIndex 1 and totalCount 25 there is another page, so the
				// footer is shown in state 1.
				if (hasNextPage(totalCount)) {
					listView.getFooterView().setState(1);
					listView.getFooterView().show();
				}else {
					listView.getFooterView().hide();
				}
				hideProgressDialog();
				listView.stopRefresh();
				break;
			case LOAD_NEXT_PAGE:
				// A next page is appended in place through the adapter, not through
				// houseArrayList.
				listAdapter.add(tempArrayList,0);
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
		}
	}

	/** 是否有下页 */
	private boolean hasNextPage(int totalCount) {
		// True while the last item of the current page comes before the total. With pageIndex 11
		// and totalCount 25, 20 < 25 holds; with pageIndex 21, 30 < 25 fails.
		return ((pageIndex + 10 - 1) < totalCount);
	}

	/**
	 * 二级联动
	 */
	class GetRoadDataTask extends AsyncTask<String, Integer, Integer> {
		public GetRoadDataTask() {
			super();
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				// Road results are kept in the static roadList, which the road popup and its
				// adapter read.
				if (roadList == null) {
					roadList = new ArrayList<SelectItem>();
				}
				roadList.clear();
				// The list is replaced by the query result for the region chosen most recently,
				// read from pareaid.
				roadList = new ESFAndRentCityListBll(app)
						.getRoadByRegionList(pareaid);
				// The codes reuse the list loader's numbers: 99 for roads found, -106 for an empty
				// result, and 105 when the query throws.
				if (roadList.size() > 0) {
					return 99;
				}
			} catch (Exception exception) {
				return 105;
			}
			return -106;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// A finishing activity must not touch its popups, so the result is ignored once finish
			// has begun.
			if (isFinishing()) {
				return;
			}
			switch (result) {
			// 查询成功，在adapter中更新Ui
			case 99:
				// Only a non-empty result gives the sub-list a new adapter; otherwise it keeps
				// what it showed before.
				subPopupList_road.setAdapter(new PopupRoadListAdapter(
						SecondHandActivity.this, roadList));
				break;
			}
		}
	}

	@Override
	public boolean onSpinnerItemClick(String tag, SelectItem clickItem,
			AdapterView<?> parent, final int position) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> vlist, View convertView,
			int position, long id) {
		SelectItem cute = new SelectItem();
		// Positions are looked up in the list that matches chooseCode; with any other code the
		// activity finishes, yet a reload is still started below.
		switch (chooseCode) {
		case NEW_HOUSE_TOTALPRICE:
			cute = totalpriceList.get(position);
			price = cute.getValue();
			tv_totalprice.setText(cute.getName());
			tv_totalprice.setCompoundDrawables(null, null, null, null);
			break;
		case NEW_HOUSE_TYPE:
			cute = typeList.get(position);
			room = cute.getValue();
			tv_type.setText(cute.getName());
			tv_type.setCompoundDrawables(null, null, null, null);
			break;
		case NEW_HOUSE_AREA:
			cute = areaList.get(position);
			area = cute.getValue();
			tv_area.setText(cute.getName());
			tv_area.setCompoundDrawables(null, null, null, null);
			break;
		default:
			finish();
			break;
		}
		// Every menu choice reloads the list from the first page with the updated filter.
		showProgressDialog(getString(R.string.commom_loading));
		loadFirstPage();
	}

	class GetDataTask extends AsyncTask<String, Integer, Integer> {
		public GetDataTask() {
			super();
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				// The city id is read from shared preferences with a default of "1" and parsed as
				// an integer; a value that cannot be parsed throws and returns 105.
				regionList = new ESFAndRentCityListBll(app)
						.getRegionByCityList(Integer.valueOf((String) AppInfo
								.getSettingFromSharedPreferences(app, "cityId",
										"1")));
				// Returns 99 when regions are found and -106 when the list is empty.
				if (regionList.size() > 0) {
					return 99;
				}
			} catch (Exception exception) {
				return 105;
			}
			return -106;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// A non-success result is only passed to the dialog hiding above; no error is shown
			// for the region fetch.
			if (isFinishing()) {
				return;
			}
			switch (result) {
			// 查询成功

			case 99:
				hideProgressDialog();
				break;
			}
		}
	}

	private MultiSpinnerView mMultiSpinnerView;

	/** 加载列表的线程 */
	private class LoadListRunnable implements Runnable {
		private int startindex;
		private int loadType;
		/**
		 * Set by drop from the UI thread and read by run on the worker thread; both sides use the
		 * runnable as a lock for it.
		 */
		private boolean isDrop;

		public LoadListRunnable(int startindex) {
			this.startindex = startindex;
			// A start index of 1 marks a first page, matching loadFirstPage; every other start
			// index is treated as a next page.
			if (startindex == 1) {
				loadType = LOAD_FIRST_PAGE;
			} else {
				loadType = LOAD_NEXT_PAGE;
			}
			isDrop = false;
		}

		@Override
		public void run() {
			if (!isDrop) {
				// Each load fills its own list; it replaces tempArrayList only if this load has
				// not been dropped, so an abandoned load never changes what the adapter was given.
				ArrayList<SecondRentHouses> list = new ArrayList<SecondRentHouses>();

				try {
					// The filter fields and the search box text are read when the query runs, so a
					// change made before this point is used by the current load.
					int count = new SecondRentListBll(app).getSecondRentList(
							rad_lat, rad_lon, distance, htype, source,
							approve, edt_search.getText().toString(), price, area,
							room, decorationcircs, PicCount, orderBy, areaIds,
							list, 0, startindex, 10);
					// A total count of zero is reported as no data (105), not as success.
					// Exceptions are reported as a network error (-106).
					synchronized (this) {
						// Together with the lock in drop, this check means a dropped load either
						// stops here or has already finished publishing.
						if (isDrop) {
							return;
						}
						// The shared fields are written only under the lock and only for a load
						// that was not dropped, just before its result message is sent.
						tempArrayList = list;
						totalCount = count;
						if (totalCount == 0) {
							sendMessage(105, loadType, isDrop);
						} else {
							sendMessage(99, loadType, isDrop);
						}
					}
				} catch (Exception e) {
					sendMessage(-106, loadType, isDrop);
				}
			}
		}

		public void drop() {
			// The lock makes drop wait for a run that is already publishing, so after drop returns
			// this runnable cannot start publishing.
			synchronized (this) {
				isDrop = true;
			}

		}
	}

	@Override
	public void onSpinnerOpen(String tag, View v) {

	}

}
