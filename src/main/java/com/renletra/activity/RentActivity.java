/*
 * Shows a paged list of rental houses and lets the user narrow it by region and road, monthly
 * price, room type, area, keyword and the extra filters from SecondHandAndRentFilterActivity. Each
 * filter change stores its value in a string field and restarts loading from the first page.
 * loadFirstPage and loadNextPage drop the current LoadListRunnable, then run a new one on a fresh
 * executor. That runnable calls SecondRentListBll with the filter fields and hands rows and the
 * total back through tempArrayList and totalCount. It then posts a code that onHandleMessage uses
 * to fill or extend the adapter and set the footer. Region and road choices come from two
 * AsyncTasks that fill the static regionList and roadList for the cascading popups.
 */
package com.renletra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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

/**
 * The same PopMenu serves the price, room type and area filters, so onItemClick tells them apart
 * by chooseCode. The spinner and drag callbacks are implemented with bodies that do nothing.
 */
public class RentActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        MultiSpinnerView.OnSpinnerActionListener, CustomViewAbove.OnStartDragListener {
    // 新房-地区
    public static final int NEW_HOUSE_REGION = 1001;
    // 新房-总价
    public static final int NEW_HOUSE_TOTALPRICE = 1002;
    // 新房-户型
    public static final int NEW_HOUSE_TYPE = 1003;
    // 新房-面积
    public static final int NEW_HOUSE_AREA = 1004;
    // 新房-路段
    public static final int NEW_HOUSE_ROAD = 1005;

    private final static String TITLE_REGION = "区域";    // 区域
    private final static String TITLE_PRICE = "价格";    // 价格
    private final static String TITLE_HUXING = "户型";    // 户型
    private final static String TITLE_AREA = "面积";    // 面积
    private final static String TITLE_ROAD = "路段";    // 路段
    private final static String TITLE_CHAOXIANG = "朝向";    // 朝向
    private final static String TITLE_FLOOR = "楼层";    // 楼层
    private final static String TITLE_SORT = "排序";    // 排序

    /**
     * These lists are static, so every instance of this activity shares them. The load*List
     * methods and the two AsyncTasks replace them whenever they run.
     */
    public static ArrayList<SelectItem> totalpriceList;
    public static ArrayList<SelectItem> typeList;
    public static ArrayList<SelectItem> areaList;
    public static ArrayList<SelectItem> regionList; // 源区域列表
    public static ArrayList<SelectItem> roadList;
    /**
     * Set just before the shared PopMenu is shown, and read by onItemClick to know which list the
     * clicked position indexes. If it still holds 0 or a code with no case, a click only reloads
     * the list.
     */
    public static int chooseCode = 0;

    private SecondandRentAdapter listAdapter;
    private ArrayList<SecondRentHouses> houseArrayList;
    private CustomListView2 listView;
    private ArrayList<SecondRentHouses> tempArrayList;
    /**
     * A new pair is made for every load by startLoadList. stopLoadList clears both to null, so at
     * most one load is live at a time.
     */
    private ExecutorService mExecutorService_loadList;
    private LoadListRunnable mLoadListRunnable;
    private static final int LOAD_FIRST_PAGE = 0;
    private static final int LOAD_NEXT_PAGE = 1;

    private SlidingMenu sideMenuControl;
    /**
     * Written on the executor thread before a result code is posted, and read on the handler side
     * by hasNextPage.
     */
    private int totalCount;// 总条数
    private PopMenu popMenu;// 总价、户型、面积
    private TextView tv_region, tv_totalprice, tv_type, tv_area;
    private PopupList popupList_region;
    private SubPopupList subPopupList_road;
    private ImageView send;
    private String areabl;
    private String areaIdsbl;
    private MultiSpinnerView mMultiSpinnerView;
    private String nameKey;
    private String pareaid = "";

    // 筛选参数
    private String rad_lat = "";
    private String rad_lon = "";
    private String distance = "";
    private String htype = "";
    private String source = "";
    private String approve = "";
    private String keyWord = "";
    private String price = "";
    private String area = "";
    private String room = "";
    private String decorationcircs = "";
    private String PicCount = "";
    private String orderBy = "";
    private String areaIds = "";
    private EditText edt_search;
    /**
     * A start row, not a page number: 1 for the first load, then 11, 21 and so on, stepping by the
     * request size of 10.
     */
    private int pageIndex = 1;
    // 要显示的文字字符串
    private String pricebl,roombl;
    // 放置文字显示、实际params参数值的替代的HashMap
    private HashMap<String, String> keyMap;
    private HashMap<String, ArrayList<SelectItem>> searchKeyCache;
    /**
     * Default labels passed to the filter screen until it returns its own labels in
     * onActivityResult.
     */
    private String htypebl = "物业";
    private String sourcebl = "来源";
    private String decorationcircsbl = "装修";
    private String orderbybl = "排序";

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void init() {
        // initView must run before loadFirstPage, because the worker reads edt_search and the
        // handler drives listView and listAdapter.
        setContentView(R.layout.m_newhouse_mainlayout);
        setTitleTextNoShadow("租房");
        setRightButtonText("筛选");

        initData();
        initView();

        // 获取房源列表
        showProgressDialog(getString(R.string.commom_loading));
        loadFirstPage();
    }

    @Override
    public void onRightButtonClick(View view) {

        super.onRightButtonClick(view);
        // 打开筛选页面，传入当前筛选条件
        String regionbl = tv_region.getText().toString();
        String pricebl = tv_totalprice.getText().toString();
        String roombl = tv_type.getText().toString();
        String acreagebl = tv_area.getText().toString();
        Intent intent = new Intent(RentActivity.this,SecondHandAndRentFilterActivity.class);
        Bundle bl = new Bundle();
        bl.putString("regionTxt", regionbl);
        bl.putString("priceTxt", pricebl);
        bl.putString("price", price);
        bl.putString("housetypeTxt", roombl);
        bl.putString("housetype", room);
        bl.putString("areaTxt", acreagebl);
        bl.putString("area", area);
        bl.putString("htypebl", htypebl);
        bl.putString("htype", htype);
        bl.putString("sourcebl", sourcebl);
        bl.putString("source", source);
        bl.putString("decorationcircsbl", decorationcircsbl);
        bl.putString("decorationcircs", decorationcircs);
        bl.putString("orderbybl", orderbybl);
        bl.putString("orderBy", orderBy);
        // Tells the shared filter screen to use its rent price options rather than sale prices.
        bl.putString("priceType", "RENT");
        intent.putExtras(bl);
        startActivityForResult(intent, 0);
    }

    // 筛选页面返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any request that returns RESULT_OK is read as a filter
        // result. On that path, data and its extras are expected to be present.
        switch (resultCode) {
            case Activity.RESULT_OK:// 刷新
                Bundle b = data.getExtras();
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
                // Each tab shows the chosen label, and clearing the compound drawables removes its
                // icon once a value is set.
                tv_region.setText(areaIdsbl);
                tv_region.setCompoundDrawables(null, null, null, null);
                tv_totalprice.setText(pricebl);
                tv_totalprice.setCompoundDrawables(null, null, null, null);
                tv_type.setText(roombl);
                tv_type.setCompoundDrawables(null, null, null, null);
                tv_area.setText(areabl);
                tv_area.setCompoundDrawables(null, null, null, null);
                // New filters invalidate the current rows, so the list restarts at start row 1.
                showProgressDialog(getString(R.string.commom_loading));
                loadFirstPage();
                break;
            default:
                break;
        }

    }

    // 初始化数据
    private void initData() {
        // tempArrayList starts empty, so a 105 message before any successful load hands the
        // adapter an empty list.
        tempArrayList = new ArrayList<SecondRentHouses>();
        houseArrayList = new ArrayList<SecondRentHouses>();
        // 加载总价列表
        totalpriceList = new ArrayList<SelectItem>();
        // 加载区域列表
        regionList = new ArrayList<SelectItem>();
        searchKeyCache = new HashMap<String, ArrayList<SelectItem>>();
        keyMap = new HashMap<String, String>();
        // Region data loads asynchronously. regionList stays empty until GetDataTask finishes, and
        // the region button retries when it finds it empty.
        new GetDataTask().execute("");
    }

    // 初始化视图
    private void initView() {
        tv_region = (TextView) findViewById(R.id.txt_purchase_houseregion);
        tv_totalprice = (TextView) findViewById(R.id.txt_purchase_totalprice);
        tv_type = (TextView) findViewById(R.id.txt_purchase_type);
        tv_area = (TextView) findViewById(R.id.txt_purchase_area);
        edt_search = (EditText) findViewById(R.id.edt_search);
        send = (ImageView) findViewById(R.id.iv_send);
        // Sets the price tab's startup label. A price popup choice or a filter result replaces it.
        tv_totalprice.setText("月租");
        listView = (CustomListView2) findViewById(R.id.list2);
        mMultiSpinnerView = (MultiSpinnerView) findViewById(R.id.MultiSpinnerView);
        listView.getHeaderView().setHeaderProgressBarDrawable(
                getResources().getDrawable(R.drawable.c_progress_circle));
        listAdapter = new SecondandRentAdapter(this, 0);
        listView.setAdapter(listAdapter);
        // Pull-to-refresh and scroll-to-bottom feed the same load path as the filter controls.
        listView.setOnListViewListener(new ListViewListener() {

            @Override
            public void onRefresh() {
                // The footer is hidden during a refresh. onHandleMessage shows it again only if
                // more rows remain.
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

    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search_region:// 区域
                // When regions have not arrived yet, a new fetch starts. The popup is still built
                // right away from regionList as it is at that moment.
                if (regionList.size() == 0) {
                    showProgressDialog("获取数据...");
                    new GetDataTask().execute("");
                }
                showRegionSelectList(view);
                break;
            case R.id.btn_search_totalprice:// 总价

                // chooseCode must be set before the menu opens so that onItemClick reads the
                // matching list.
                chooseCode = NEW_HOUSE_TOTALPRICE;
                loadTotalPriceList();
                showPopMenu(view, totalpriceList);
                break;
            case R.id.btn_search_type:// 户型
                chooseCode = NEW_HOUSE_TYPE;
                loadTypeList();
                showPopMenu(view, typeList);
                break;
            case R.id.btn_search_area:// 面积
                chooseCode = NEW_HOUSE_AREA;
                loadAreaList();
                showPopMenu(view, areaList);
                break;
            // The search icon reloads from the first page. The keyword is read from edt_search
            // inside the worker, not stored in keyWord.
            case R.id.iv_send:// 搜索
                showProgressDialog(getString(R.string.commom_loading));
                loadFirstPage();
                break;
        }
    }

    private void loadAreaList() {
        // Rebuilt from the text and value array resources on every click. The positions
        // onItemClick receives therefore index this fresh list.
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
        totalpriceList = SourceManager.getDataList(this, R.array.RentPiceName,
                R.array.RentPiceNameValue);

    }

    private void showPopMenu(View view, ArrayList<SelectItem> list) {
        System.out
                .println("------------showPopMenu(View view, ArrayList<SelectItem> list)-----------");
        // One PopMenu is created lazily and reused for all three filters. Only its items and
        // listener are set again on each show.
        if (popMenu == null) {
            popMenu = new PopMenu(this);
        }
        popMenu.addItems(list);
        popMenu.setOnItemClickListener(this);
        popMenu.showAsDropDown(view);
    }

    // 第一页数据
    private void loadFirstPage() {
        // Resetting pageIndex to 1 makes LoadListRunnable treat the load as LOAD_FIRST_PAGE, so
        // the handler replaces the rows instead of appending.
        pageIndex = 1;
        stopLoadList();
        startLoadList(pageIndex);
    }

    private void loadNextPage() {
        // Advances by 10 to match the request size, for example from 11 to 21. The earlier
        // runnable is dropped so its rows cannot land after the new ones.
        pageIndex += 10;
        stopLoadList();
        startLoadList(pageIndex);
    }

    private void stopLoadList() {
        // drop only sets a flag checked at the start of run and again when the fetch returns; a
        // request already in progress still finishes but posts no rows.
        if (mLoadListRunnable != null) {
            mLoadListRunnable.drop();
            mLoadListRunnable = null;
        }
        if (mExecutorService_loadList != null) {
            mExecutorService_loadList.shutdownNow();
            mExecutorService_loadList = null;
        }
    }

    private void startLoadList(int pageIndex) {
        // Each load gets its own thread pool. shutdownNow on the previous pool in stopLoadList
        // interrupts its worker without affecting the new one.
        mExecutorService_loadList = Executors.newCachedThreadPool();
        mLoadListRunnable = new LoadListRunnable(pageIndex);
        mExecutorService_loadList.execute(mLoadListRunnable);
    }

    private void showRegionSelectList(View view) {
        // The region popup is created once with a width of 100dp. Later opens only refresh its
        // background, adapter and listener.
        if (popupList_region == null) {
            popupList_region = PopupListFactory.createPopupList_Left(this);
            popupList_region.setWidth(AppInfo.dip2px(this, 100));
        }
        popupList_region.setBackgroundDrawable(new ColorDrawable(0));
        popupList_region.setAdapter(new PopupRegionListAdapter(this,
                regionList));
        popupList_region.showAsDropDown(view, -10, 0);
        popupList_region.setOutsideTouchable(true);
        popupList_region
                .setOnPopupListItemClickListener(new PopupListFactory.OnPopupListItemClickListener() {
                    @Override
                    public void onPopupListItemClick(AdapterView<?> parent,
                                                     View view, int position, long id) {
                        // Store the clicked region's value and name first. The nested road
                        // listener and the position 0 branch both depend on pareaid and nameKey.
                        SelectItem Item = (SelectItem) popupList_region.getAdapter().getItem(
                                position);
                        pareaid = Item.getValue();
                        nameKey = Item.getName();
                        PopupRegionListAdapter adapter = (PopupRegionListAdapter) popupList_region
                                .getAdapter();
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetInvalidated();
                        // Position 0 is treated as clearing the region filter. Any other position
                        // opens the road sub-list for that region.
                        if (position > 0) {
                            showProgressDialog("");
                            // The road fetch runs asynchronously while the sub-list opens straight
                            // away. GetRoadDataTask sets its adapter only when roads come back
                            // non-empty.
                            new GetRoadDataTask().execute("");
                            showRoadSelectSubList(view, roadList);
                            subPopupList_road
                                    .setOnPopupListItemClickListener(new PopupListFactory.OnPopupListItemClickListener() {

                                        @Override
                                        public void onPopupListItemClick(
                                                AdapterView<?> parent, View view,
                                                int position, long id) {
                                            SelectItem Item = (SelectItem) subPopupList_road
                                                    .getAdapter().getItem(position);
                                            // A road above position 0 filters by that road's
                                            // value. Position 0 falls back to the whole region by
                                            // using pareaid.
                                            if (position > 0) {
                                                subPopupList_road.dismiss();
                                                popupList_region.dismiss();
                                                areaIds = Item.getValue();
                                                tv_region.setText(Item.getName());
                                                tv_region.setCompoundDrawables(null,
                                                        null, null, null);

                                                loadFirstPage();
                                            } else if (position == 0) {
                                                subPopupList_road.dismiss();
                                                popupList_region.dismiss();
                                                tv_region.setText(Item.getName());
                                                // Unlike the road branch, this branch leaves the
                                                // region tab's compound drawables in place.
                                                areaIds = pareaid;
                                                loadFirstPage();
                                            }
                                        }
                                    });

                        } else if (position == 0) {
                            // An empty areaIds sends no region to the request, and the tab shows
                            // the name of the clicked item.
                            areaIds = "";
                            popupList_region.dismiss();
                            tv_region.setText(nameKey);
                            tv_region.setCompoundDrawables(null, null, null, null);
                            loadFirstPage();
                        }
                    }
                });
    }

    private void showRoadSelectSubList(View view, ArrayList<SelectItem> roadList) {
        // The sub-list is created once, tied to the region popup and the layout_newhouse
        // container, with a 100dp list width.
        if (subPopupList_road == null) {
            subPopupList_road = PopupListFactory.createSubPopupList(this,
                    popupList_region, findViewById(R.id.layout_newhouse));
            subPopupList_road.setListWidth(AppInfo.dip2px(this, 100));
        }

        // Converting 48.5dp to pixels keeps the sub-list below the filter tabs at any screen
        // density.
        final int topPadding = AppInfo.dip2px(this, 48.5f);
        // Posting to the layout delays the show until the current UI pass ends, so the popup opens
        // once the region click has been handled.
        findViewById(R.id.layout_newhouse).post(new Runnable() {
            @Override
            public void run() {
                subPopupList_road.showAsDropDown(tv_totalprice, 0, topPadding);
            }
        });
        subPopupList_road.setBackgroundDrawable(new ColorDrawable(0));
        subPopupList_road.setOutsideTouchable(true);
        // A touch outside the sub-list closes only the sub-list and consumes the event. The region
        // popup stays open.
        subPopupList_road.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    result = true;
                    subPopupList_road.dismiss();
                }

                return result;
            }
        });

    }

    @Override
    protected void onHandleMessage(Message msg) {

        super.onHandleMessage(msg);

        // 99 carries rows in tempArrayList with arg1 telling first page from next page; 105 means
        // an empty result; -106 shows the empty-data error without touching the list. Both end
        // the refresh or load-more state.
        switch (msg.what) {
            // houseArrayList is recreated if null so that clear and addAll always have a target.
            case 99: {
                if (houseArrayList == null) {
                    houseArrayList = new ArrayList<SecondRentHouses>();
                }
                switch (msg.arg1) {
                    case LOAD_FIRST_PAGE:
                        // A first-page result replaces the rows. A refresh therefore never keeps
                        // stale entries from earlier filters.
                        houseArrayList.clear();
                        houseArrayList.addAll(tempArrayList);
                        listAdapter.setData(houseArrayList, 1);


                        // The footer is shown in state 1 only while hasNextPage says rows remain
                        // past this batch.
                        if (hasNextPage(totalCount)) {
                            listView.getFooterView().setState(1);
                            listView.getFooterView().show();

                        } else {
                            listView.getFooterView().hide();
                        }
                        hideProgressDialog();
                        listView.stopRefresh();

                        break;
                    case LOAD_NEXT_PAGE:
                        // A next-page result is appended. setLoadingState(false) reopens load-more
                        // only while more rows remain; otherwise stopLoadMore ends it.
                        listAdapter.add(tempArrayList, 1);
                        if (hasNextPage(totalCount)) {
                            listView.getFooterView().setState(1);
                            listView.getFooterView().show();
                            listView.setLoadingState(false);
                        } else {
                            listView.stopLoadMore();
                        }
                        break;
                }
            }
            break;

            // Sent when the request reported a total of 0.
            case 105: {// 无数据
                hideProgressDialog();
                showError_dateNull();
                // The adapter gets the empty list from this load, so earlier rows disappear.
                listAdapter.setData(tempArrayList, 0);
                listView.getFooterView().hide();
                listView.stopRefresh();
            }
            break;
            // Sent when the request threw. The existing rows stay, and both refresh and load-more
            // states end.
            case -106: {
                hideProgressDialog();
                showError_dateNull();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
            break;
            default: {
            }
            break;
        }
    }

    private boolean hasNextPage(int totalCount) {
        // With a total of 25 and start row 1, 10 < 25 gives true; at 11, 20 < 25 gives true; at
        // 21, 30 < 25 gives false, so the footer hides.
        if (pageIndex + 10 - 1 < totalCount) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onSpinnerItemClick(String s, SelectItem clickResult,
                                      AdapterView<?> arg0, int arg2) {
        return false;
    }

    @Override
    public void onSpinnerOpen(String s, View view) {
    }

    /**
     * Each instance loads one batch of 10 rows from startindex. drop marks it stale so that it
     * stops before touching shared state.
     */
    private class LoadListRunnable implements Runnable {
        private int startindex;
        private int loadType;
        private boolean isDrop;

        public LoadListRunnable(int pageIndex) {
            this.startindex = pageIndex;
            // Only start row 1 counts as a first page. Every other start row appends.
            if (pageIndex == 1)
                loadType = LOAD_FIRST_PAGE;
            else
                loadType = LOAD_NEXT_PAGE;
            this.isDrop = false;
        }

        @Override
        public void run() {
            // 加载数据
            if (!isDrop) {
                // Each load fills its own list, which becomes tempArrayList, the list the handler
                // copies from, only if this load has not been dropped.
                ArrayList<SecondRentHouses> list = new ArrayList<SecondRentHouses>();
                try {
                    // Runs on the executor thread; the search keyword is read straight from the
                    // EditText here, and the fetched rows are written into this load's list while the
                    // return value becomes totalCount once the load is known to be live.
                    int count = new SecondRentListBll(app).getSecondRentList(rad_lat, rad_lon, distance,
                            htype, source, approve, edt_search.getText().toString(), price, area, room,
                            decorationcircs, PicCount, orderBy,
                            areaIds, list, 1, startindex, 10);
                    // sendMessage(99, loadType, isDrop) posts even when dropped (isDrop is boxed as
                    // obj), so a dropped load stops here.
                    if (isDrop) {
                        return;
                    }
                    tempArrayList = list;
                    totalCount = count;
                    if (totalCount == 0) {
                        sendMessage(105, loadType, isDrop);
                    } else {
                        sendMessage(99, loadType, isDrop);
                    }
                } catch (Exception e) {
                    sendMessage(-106, loadType, isDrop);
                }
            }
        }

        public void drop() {
            isDrop = true;
        }
    }

    class GetDataTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            try {
                // The city id comes from shared preferences, defaulting to "1", and must parse as
                // an integer or the catch returns 105.
                regionList = new ESFAndRentCityListBll(app).getRegionByCityList(Integer.valueOf((String)(AppInfo.getSettingFromSharedPreferences(app, "cityId", "1"))));
                if (regionList.size() > 0) {
                    return 99;
                }
            } catch (Exception e) {
                return 105;
            }
            // Reached when the fetch succeeds but returns no regions.
            return -106;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            hideProgressDialog();
            // Results are ignored once the activity is finishing. Apart from hiding the dialog, a
            // non-empty region fetch needs no further work, because regionList is already set.
            if (!RentActivity.this.isFinishing()) {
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

    class GetRoadDataTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            try {
                // roadList is cleared before being replaced by the result for pareaid, the region
                // chosen when the task was started.
                if (roadList == null)
                    roadList = new ArrayList<SelectItem>();
                roadList.clear();
                roadList = new ESFAndRentCityListBll(app)
                        .getRoadByRegionList(pareaid);
                Log.e("roadList.size()", roadList.size() + "");
                if (roadList.size() > 0) {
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
            if (!RentActivity.this.isFinishing()) {
                switch (result) {
                    case 99:
                        // The sub-list gets its adapter only here. After an empty or failed fetch
                        // it keeps whatever adapter it had before.
                        subPopupList_road
                                .setAdapter(new PopupRoadListAdapter(
                                        RentActivity.this, roadList));
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Handles clicks in the shared PopMenu. The chosen item's value becomes the request parameter,
     * and its name becomes the tab label.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        SelectItem Item;
        // Each case reads from the list that was rebuilt just before the menu opened, so the click
        // position matches its items.
        switch (chooseCode) {
            case NEW_HOUSE_TYPE:// 户型
                Item = new SelectItem();
                Item = typeList.get(position);
                room = Item.getValue();
                tv_type.setText(Item.getName());
                tv_type.setCompoundDrawables(null, null, null, null);
                break;
            case NEW_HOUSE_AREA:// 面积
                Item = new SelectItem();
                Item = areaList.get(position);
                area = Item.getValue();
                tv_area.setText(Item.getName());
                tv_area.setCompoundDrawables(null, null, null, null);
                break;
            case NEW_HOUSE_TOTALPRICE:// 价格
                Item = new SelectItem();
                Item = totalpriceList.get(position);
                price = Item.getValue();
                tv_totalprice.setText(Item.getName());
                tv_totalprice.setCompoundDrawables(null, null, null, null);
                break;

            default:
                break;
        }
        // Every click reloads from start row 1, including one that arrives with an unmatched
        // chooseCode.
        showProgressDialog(getString(R.string.commom_loading));
        loadFirstPage();
    }

    @Override
    public void onDragStart() {
    }

}
