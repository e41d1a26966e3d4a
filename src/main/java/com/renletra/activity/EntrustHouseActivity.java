/*
 * Shows a paged list of entrusted houses that a background thread fetches through EntrustHouseBll,
 * filtered by pop-up menu choices, a search keyword, the city stored in shared preferences and the
 * device location. init builds the views and starts a first-page load and a wait for location.
 * Each runnable reports back through sendMessage with a result code (99 success, 105 failure or
 * empty, 115 negative count) and a load type in arg1, and onHandleMessage updates the adapter,
 * footer and progress dialog. The runnables and the handler share resList, totalCount and
 * pageIndex, and the filter fields feed every query.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.adapter.EntrustHouseAdapter;
import com.renletra.bll.CityListBll;
import com.renletra.bll.EntrustHouseBll;
import com.renletra.listener.ListViewListener;
import com.renletra.log.Log;
import com.renletra.main.R;
import com.renletra.model.EntrustHouse;
import com.renletra.model.SelectItem;
import com.renletra.util.AppInfo;
import com.renletra.util.PopMenu;
import com.renletra.util.PopMenu2;
import com.renletra.util.SourceManager;
import com.renletra.view.CustomListView2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EntrustHouseActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/************ 筛选类别 **************/
	public static final int NEW_HOUSE_REGION = 1001;
	public static final int NEW_HOUSE_TOTALPRICE = 1002;
	public static final int NEW_HOUSE_TYPE = 1003;
	public static final int NEW_HOUSE_AREA = 1004;
	public static final int NEW_HOUSE_ROAD = 1005;
	/**
	 * Records which pop-up menu was opened last, so onItemClick knows which list the clicked
	 * position indexes; it is static and starts at 0.
	 */
	public static int chooseCode = 0;
	private String road = "";
	/**
	 * Sent as the radius argument of every list query.
	 */
	private int distance = 0;//周边默认距离
	/**
	 * Filter values sent to getEntrustHouseList; each starts empty and is set by onItemClick from
	 * the chosen SelectItem's value.
	 */
	private String PropertyType = "";
	private String AreaCode = "";
	private String HousePrice = "";
	private String WebsiteID="";
	private String orderType = "";
	/********** 服务器获取 ***********/
	private static final int LOAD_FIRST_PAGE = 0, LOAD_NEXT_PAGE = 1;
	/**
	 * Count returned by the last list query; hasNextPage compares it against pageIndex.
	 */
	private int totalCount;

	/**
	 * Becomes true once a first page has been shown; the location message then only reopens the
	 * loading dialog if no data has appeared yet.
	 */
	private boolean isHasData;

	private static final int LOAD_LOCAL = 2;

	/**
	 * Coordinates passed to the query; they stay 0.0 until the location message copies them from
	 * app.
	 */
	private double rad_lat ;

	private double rad_lon ;

	private ImageView send;

	private ExecutorService mExecutorService_local;

	private LocalRunnable mLocalRunnable;

	private ExecutorService mExecutorService_loadList;

	private LoadListRunnable mLoadListRunnable;
	/**
	 * Pull-to-refresh reloads from the first page, and scrolling to the end asks for the next
	 * block of ten.
	 */
	private ListViewListener listViewListener=new ListViewListener() {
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
	};

	/********** 控件 **********/
	private TextView tv_region;
	private TextView tv_totalprice;
	private TextView tv_type;
	private TextView tv_area;

	/*********** 列表 *************/
	private ArrayList<EntrustHouse> resList;
	private ArrayList<EntrustHouse> newHouseLists;

	private EntrustHouseAdapter listAdapter;

	private CustomListView2 listView;
	

	/********* 下拉列表 *********/
	private PopMenu popMenu;
	/** 区域 */
	public static ArrayList<SelectItem> regionList;
	/** 价格 */
	public static ArrayList<SelectItem> totalpriceList;
	/*** 类型 */
	public static ArrayList<SelectItem> typeList;
	/*** 排序 */
	public static ArrayList<SelectItem> areaList;
	/** 道路版块列表 */
	public static ArrayList<SelectItem> roadList;
	/** 索引 */
	private int pageIndex = 1;

	/** 关键词搜索框 **/
	private EditText edt_search;

	@Override
	protected Context getContext() {
		return this;
	}


	@Override
	protected void init() {
		// initView must run before loadFirstPage because the load thread reads edt_search, and
		// initData must run before it so WebsiteID holds the stored city.
		setContentView(R.layout.m_newhouse_mainlayout);
		setTitleTextNoShadow("推荐赚佣");
		setRightButtonVisibility(false);
		isHasData = false;
		initView();

		showProgressDialog("正在获取数据···");

		initData();
		// The first load goes out with no coordinates; once location arrives or times out, the
		// handler reloads the first page.
		loadFirstPage();
		getLocal();
	}

	private void getLocal() {

		// The location service is started only when it is not already running; the wait below runs
		// either way.
		if (!app.isLocating) {
			Log.v("BaseActivity", "startLocaling");
			app.startLocalService();

		}

		startLocal();
	}

	private void startLocal() {
		mExecutorService_local = Executors.newCachedThreadPool();
		// The argument is in seconds: 5 becomes ten 500 ms ticks inside LocalRunnable.
		mLocalRunnable = new LocalRunnable(5);
		mExecutorService_local.execute(mLocalRunnable);
	}

	private void initData() {
		resList = new ArrayList<EntrustHouse>();
		newHouseLists = new ArrayList<EntrustHouse>();

		totalpriceList = new ArrayList<SelectItem>();
		regionList = new ArrayList<SelectItem>();

		// The stored city id, defaulting to "1", is sent as WebsiteID.
		WebsiteID=AppInfo.getSettingFromSharedPreferences(app, "cityId", "1");
	}

	
	
	
	/** 加载第一页 */
	private void loadFirstPage() {
		pageIndex = 1;
		// Any load still in flight is dropped first, so a slower older request cannot publish its
		// results over the new one.
		stopLoadList();
		startLoadList(pageIndex);
	}

	/** 加载下一页 */
	private void loadNextPage() {
		// Moves the start index forward by one page of 10, e.g. from 1 to 11.
		pageIndex += 10;
		stopLoadList();
		startLoadList(pageIndex);
	}

	private void startLoadList(int pageIndex) {
		mExecutorService_loadList = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(pageIndex);
		mExecutorService_loadList.execute(mLoadListRunnable);
	}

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
	private void initView() {
		tv_region = (TextView) findViewById(R.id.txt_purchase_houseregion);
		tv_totalprice = (TextView) findViewById(R.id.txt_purchase_totalprice);
		tv_type = (TextView) findViewById(R.id.txt_purchase_type);
		tv_type.setText("类型");
		tv_area = (TextView) findViewById(R.id.txt_purchase_area);
		tv_area.setText("排序");

		edt_search = (EditText) findViewById(R.id.edt_search);
		send = (ImageView) findViewById(R.id.iv_send);
		listView = (CustomListView2) findViewById(R.id.list2);
		listView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.c_progress_circle));
		listAdapter = new EntrustHouseAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnListViewListener(listViewListener);
	}

	public void onButtonClick(View v) {
		int id = v.getId();
		switch (id) {
		/***** 区域********/
		case R.id.btn_search_region:
			chooseCode = NEW_HOUSE_REGION;
			// The region list is read from resources only while empty; initData leaves it empty,
			// so the first tap fills it. The other menus below rebuild their lists on each tap.
			if (regionList.size() == 0) {
				loadRegionList();
			}
			showPopMenu(v, regionList);
			break;
		/**** 价格 */
		case R.id.btn_search_totalprice:
			chooseCode = NEW_HOUSE_TOTALPRICE;
			loadTotalPriceList();
			showPopMenu(v, totalpriceList);
			break;
		/*** 类型 */
		case R.id.btn_search_type:
			chooseCode = NEW_HOUSE_TYPE;
			loadTypeList();
			showPopMenu(v, typeList);
			break;
		/*** 排序 */
		case R.id.btn_search_area:
			chooseCode = NEW_HOUSE_AREA;
			loadAreaList();
			showPopMenu(v, areaList);
			break;

		// The send icon reruns the query from the first page using the current keyword text.
		case R.id.iv_send:
			loadFirstPage();
			break;
		default:
			break;
		}
	}

	private void loadAreaList() {
		areaList = new ArrayList<SelectItem>();
		areaList = SourceManager.getDataList(this, R.array.sortName,
				R.array.sortValue);
	}

	private void loadTypeList() {
		typeList = new ArrayList<SelectItem>();
		typeList = SourceManager.getDataList(this, R.array.WYName,
				R.array.WYValue);
	}

	private void loadTotalPriceList() {
		totalpriceList = new ArrayList<SelectItem>();
		totalpriceList = SourceManager.getDataList(this,
				R.array.EntrustPiceName, R.array.EntrustPiceValue);
	}

	private void loadRegionList() {

		regionList = new ArrayList<SelectItem>();
		regionList = SourceManager.getDataList(this,
				R.array.NewHouseRegionText, R.array.NewHouseRegionValue);
	}
	/***** 获取版块 */
	private void loadRoadList() {
		roadList = new ArrayList<SelectItem>();
		roadList = SourceManager.getDataList(this,
				R.array.NewHouseaRoadText, R.array.NewHouseRoadValue);
	}


	private void showPopMenu(View v, ArrayList<SelectItem> list) {
		System.out.println("------------showPopMenu(View view, ArrayList<SelectItem> list)-----------");
		// A single PopMenu is created once and reused for every filter button.
		if (popMenu == null) {
			popMenu = new PopMenu(this);
		}
		popMenu.addItems(list);
		popMenu.setOnItemClickListener(this);
		popMenu.showAsDropDown(v);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		// Code -106 means the query found no data.
		case -106:
			showError_dateNull();
			break;
		case 99:
			if (newHouseLists == null) {
				newHouseLists = new ArrayList<EntrustHouse>();
			}

			switch (msg.arg1) {
			case LOAD_FIRST_PAGE:
				// 第一次刷新
				newHouseLists.clear();
				newHouseLists.addAll(resList);
				listAdapter.setData(newHouseLists);

				// Footer state 1 with the footer shown offers load-more; otherwise the footer is
				// hidden.
				if (hasNextPage(totalCount)) {
					listView.getFooterView().setState(1);
					listView.getFooterView().show();

				} else {
					listView.getFooterView().hide();

				}

				hideProgressDialog();

				listView.stopRefresh();
				isHasData = true;
				break;
			case LOAD_NEXT_PAGE:

				listAdapter.add(resList);

				if (hasNextPage(totalCount)) {
					listView.getFooterView().setState(1);
					listView.getFooterView().show();

					listView.setLoadingState(false);
				} else {
					listView.stopLoadMore();
				}

				break;
			// Location finished: the coordinates are copied from app, and the lists and city are
			// reset before the first page is reloaded with the new position.
			case LOAD_LOCAL:

				hideProgressDialog();
				if (!isHasData) {
					showProgressDialog(getString(R.string.commom_loading));
				}

				rad_lat = app.latitude;
				rad_lon = app.longitude;
				System.out.println("--------rad_lat="+rad_lat+"rad_lon="+rad_lon);

				// initData resets the lists and WebsiteID but leaves the filter fields as they
				// are.
				initData();
				loadFirstPage();
				break;
			default:
				break;
			}

			break;
		case 105:
			hideProgressDialog();
			switch (msg.arg1) {
			case LOAD_FIRST_PAGE:
				// 第一次刷新
				showError_dateNull();
				listView.stopRefresh();
				listView.stopLoadMore();

				break;

			case LOAD_NEXT_PAGE:
				// A failed next page moves the index back one block, e.g. 11 to 1, so the next
				// load-more asks for the same block again.
				if (pageIndex > 1) {
					pageIndex -= 10;
				}
				showError_dateNull();
				listView.stopRefresh();
				listView.stopLoadMore();

				break;
			// Location timed out, so the list is reloaded with whatever coordinates the fields
			// still hold.
			case LOAD_LOCAL:

				Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();

				initData();
				loadFirstPage();
				break;
			default:
				break;
			}

			break;
		case 115:

			simpleShowToast("内部错误");
			break;

		default:
			break;
		}

	}

	/**
	 * The block starting at pageIndex ends at pageIndex + 9; more data exists when that is below
	 * the total. With a total of 25, start 11 gives 20 < 25, true, and start 21 gives 30, false.
	 */
	private boolean hasNextPage(int totalCount) {
		if (pageIndex + 10 - 1 < totalCount) {
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {	
		SelectItem Item = new SelectItem();
		// The menu last opened decides which list, field and label the clicked position applies
		// to.
		switch (chooseCode) {
		case NEW_HOUSE_REGION:
			 Item = regionList.get(position);

				AreaCode = Item.getValue();
			
			tv_region.setText(Item.getName());				
			tv_region.setCompoundDrawables(null, null, null, null);
			toastCenterShortshow(Item.getName());
			break;
		case NEW_HOUSE_TOTALPRICE:
			 Item = totalpriceList.get(position);

				HousePrice = Item.getValue();
			
			tv_totalprice.setText(Item.getName());				
			tv_totalprice.setCompoundDrawables(null, null, null, null);
			toastCenterShortshow(Item.getName());		
			break;
			
		case NEW_HOUSE_TYPE:
			 Item = typeList.get(position);	
				PropertyType = Item.getValue();
			
			tv_type.setText(Item.getName());				
			tv_type.setCompoundDrawables(null, null, null, null);
			toastCenterShortshow(Item.getName());
			break;
			
		case NEW_HOUSE_AREA:
			 Item = areaList.get(position);
			
				orderType = Item.getValue();
			
			tv_area.setText(Item.getName());				
			tv_area.setCompoundDrawables(null, null, null, null);
			toastCenterShortshow(Item.getName());		
			break;
	
		case NEW_HOUSE_ROAD:
			 Item = areaList.get(position);
			
				road = Item.getValue();
			
			tv_area.setText(Item.getName());				
			tv_area.setCompoundDrawables(null, null, null, null);
			toastCenterShortshow(Item.getName());		
			break;
	

		// When chooseCode matches no menu, such as its initial 0, the activity finishes; the
		// reload below still runs.
		default:
			finish();
			break;
		}

		// Every selection restarts the query from the first page with the updated filters.
		loadFirstPage();
	}

	/**
	 * Fetches the region list for the stored city from CityListBll on a worker thread, returning
	 * 99 when regions exist, 105 on any exception and -106 when the list is empty; onPostExecute
	 * only closes the progress dialog.
	 */
	class GetDataTask extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			try {
				regionList = new CityListBll(app).getRegionByCityList(Integer.valueOf((String) AppInfo.getSettingFromSharedPreferences(app, "cityId", "1")));

				if (regionList.size() > 0) {
					return 99;
				}
			} catch (Exception e) {
				return 105;
			}

			return -106;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (!isFinishing()) {
				switch (result) {
				case 99:
					hideProgressDialog();
					break;
				default:
					break;
				}
			}
		}
	}
	/** 加载房源进程 */
	private class LoadListRunnable implements Runnable {

		private int startindex;
		private int loadType;
		private boolean isDrop;

		/**
		 * A start index of 1 marks a first-page load; any other value is treated as a next-page
		 * load.
		 */
		public LoadListRunnable(int startindex) {
			this.startindex = startindex;
			if (startindex == 1) {
				this.loadType = LOAD_FIRST_PAGE;
			} else {
				this.loadType = LOAD_NEXT_PAGE;
			}

			isDrop = false;
		}

		@Override
		public void run() {
			// A runnable dropped before it starts never queries.
			if (!isDrop) {
				if (resList == null) {
					resList = new ArrayList<EntrustHouse>();
				}

				// Each load fills its own list and then publishes it as resList, which is read on
				// the UI thread when message 99 arrives.
				ArrayList<EntrustHouse> list = new ArrayList<EntrustHouse>();

				try {
					// Requests 10 items starting at startindex and fills list, returning the total
					// count used for paging and error codes.
					totalCount = new EntrustHouseBll(app).getEntrustHouseList(list, 10,
							startindex, rad_lat, rad_lon, distance,
																							edt_search.getText().toString(),
																							PropertyType,
																							AreaCode,
																							HousePrice, 
																							WebsiteID, 
																							orderType);
					System.out.println(list.size()+"--------------------size");
					// Dropped while the request was running, so the result is thrown away and no
					// message is sent.
					if (isDrop) {
						return;
					}
					resList = list;
					if (totalCount == 0) {
						sendMessage(105, loadType, isDrop);
					} else if (totalCount < 0) {
						sendMessage(115, loadType, isDrop);
					}
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(105, loadType, isDrop);
					return;
				}
				// Message 99 is sent even after 105 or 115, so the handler receives two messages.
				// With a LOAD_FIRST_PAGE load, 99 replaces the list with whatever resList holds,
				// which may be empty.
				sendMessage(99, loadType, isDrop);
			}

		}

		/**
		 * Set from the UI thread by stopLoadList; the worker checks it before and after the
		 * network call.
		 */
		public void drop() {
			isDrop = true;
		}
	}

	/** 获取位置进程 */
	private class LocalRunnable implements Runnable {
		private int time = 0;
		private int timeout;
		public boolean isDrop;

		public LocalRunnable(int timeout) {
			// Each tick sleeps 500 ms, so the timeout in seconds is doubled into a tick count.
			this.timeout = timeout * 2;
			isDrop = false;
		}

		@Override
		public void run() {
			// Waits while app reports locating is in progress; once that ends, the loop exits and
			// success with LOAD_LOCAL is sent.
			while (app.isLocating) {

				try {
					Thread.sleep(500);
					time++;
					// The timeout is checked before the drop flag, so a timed-out wait reports 105
					// even if dropped.
					if (time >= timeout) {
						sendMessage(105, LOAD_LOCAL, isDrop);
						return;
					}

					if (isDrop) {
						return;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}

			// 发送回去
			sendMessage(99, LOAD_LOCAL, isDrop);
		}
	}



	/**
	 * Builds the road list from resources on a worker thread, then shows it in a PopMenu2 under
	 * the region button if the activity is not finishing.
	 */
	private class ShowPopwind2 extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {

			loadRoadList();

			return 99;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (!isFinishing()) {
				switch (result) {
				case 99:
					PopMenu2 popMenu2 = new PopMenu2(getContext());
					popMenu2.addItems(roadList);
					popMenu2.setOnItemClickListener((AdapterView.OnItemClickListener) this);
					popMenu2.showAsDropDown(findViewById(R.id.btn_search_region));

					break;

				default:
					break;
				}
			}
		}
	}
}
