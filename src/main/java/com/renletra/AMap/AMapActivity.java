/*
 * Shows property listings on an AMap map around the user's location and reloads them whenever the
 * camera settles on a new centre or zoom. For map type 0, setUpMap wires the marker and camera
 * listeners and calls getLocal. getLocal either uses a cached fix or polls the app's locating flag
 * on a worker thread. That worker posts a message, and onHandleMessage then moves the camera and
 * starts a load. LoadDataRunnable fetches bounding items off the UI thread and posts them back.
 * onHandleMessage then draws one marker per listing at zoom 16 or more, or screen-distance
 * clusters below it.
 */
package com.renletra.AMap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.renletra.activity.BaseMapActivity;
import com.renletra.activity.XiaoQuListActivity;
import com.renletra.bll.MapListBll;
import com.renletra.main.R;
import com.renletra.model.BoundingItem;
import com.renletra.model.NewHouse;
import com.renletra.model.PropertyCount;
import com.renletra.model.ResultCode;
import com.renletra.util.AppInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class AMapActivity extends BaseMapActivity implements AMap.OnMarkerClickListener, AMap.OnCameraChangeListener{
	private static final String TAG = "AMapActivity";

//标记类型	
	private static final int MARK_TYPE_PROPERTY = 0;
	private static final int MARK_TYPE_COUNT = 1;
	private static final int MARK_TYPE_NULL = 2;
//数据加载标记
	private static final int LOAD_DATA = 0;
	private static final int LOAD_LOCAL = 1;
//参数
	private static final int DEFAULT_DISTANCE = 3;
	/**
	 * Starting zoom, kept in currZoom; being above CHANGE_ZOOM, the first loaded results are drawn
	 * as individual listing markers rather than clusters.
	 */
	private static final float DEFAULT_ZOOM = 17;
	private static final float CHANGE_ZOOM = 16f;
	/**
	 * Fraction of the screen width used as the clustering radius; on a 1080-pixel-wide screen
	 * change_distance is 1080 * 0.25 = 270 pixels.
	 */
	private static final float DISTANCE_PRECENT = 0.25f;
	
//地图类型：0 周边楼盘，1 单点位置
	private int mapType;
	private View mView_loadingBar;
	private View mView_progressBar;
	private TextView mTextView_loadingBar;
	private View mLayout_detail;
	private TextView houses;
	private TextView houses_detail;
//Activity属性
	private float currZoom;
	private int distance;
//地图属性
	private AMap aMap;
	private AMapMarkManager mMarkManager;
	/**
	 * Holds the last non-empty load; onMarkerClick parses a marker's snippet as an index into this
	 * list.
	 */
	private ArrayList<NewHouse> propertyList ;
	private ArrayList<PropertyCount> propertyCountList;
	/**
	 * Last camera centre seen by checkAndLoad; in map type 0 it starts at -1, -1 so the first
	 * settled camera position differs and triggers a load.
	 */
	private double currLat;
	private double currLng;
	/**
	 * Decides what a marker click does: only MARK_TYPE_PROPERTY opens the detail panel.
	 */
	private int currMarkType;
	private int change_distance;
//单一属性
	private int width;
	private int height;
	private double homeLat;
	private double homeLng;
	private int srcPropertyId;
	private LatLng point;
	private ResultCode rescode;
//属性详情
	private NewHouse chosedProperty;
	private int currPropertyId;
//线程池
	private ExecutorService mExecutorService_loadData;
	private LoadDataRunnable mLoadDataRunnable;
	private ExecutorService mExecutorService_local;
	private LocalRunnable mLocalRunnable;


	@Override
	protected Context getContext() {
		return this;
	}
	

	@Override
	protected void init() {
		setContentView(R.layout.m_amap_layout);
		initData();
		initView();
		initMap();
		rescode = new ResultCode();
	}
	

	/**
	 * Creates the map once; setUpMap runs only if AMapUtil.checkReady accepts the map.
	 */
	private void initMap(){
        if (aMap == null) {
        	aMap = getAMap(R.id.map);
            if (AMapUtil.checkReady(aMap)) {
                setUpMap();
            }
        }
	}


	private void setUpMap() {
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        mMarkManager = new AMapMarkManager(this, aMap);
        switch (mapType) {
        case 0:
        	AMapUtil.moveToDefault(aMap);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnCameraChangeListener(this);
            getLocal();
			break;
		}
	}


	private void initView() {
        switch (mapType) {
        case 0:
        	setTitleTextNoShadow("周边楼盘");
        	setRightButtonVisibility(false);
			break;
		}
        mView_loadingBar = findViewById(R.id.LinearLayout_loading_bar);
        mView_progressBar = findViewById(R.id.ProgressBar);
        mTextView_loadingBar = (TextView)findViewById(R.id.TextView_loading_bar);
        mLayout_detail = findViewById(R.id.layout_detail);
        houses = (TextView)findViewById(R.id.txt_houses);
        houses_detail = (TextView)findViewById(R.id.txt_houses_detail);
	}


	/**
	 * Map type 1 reads a fixed home position and property id and computes the usable map height.
	 * For example, with a 1920-pixel display, a 72-pixel status bar and 48dp at 3x density, the
	 * height is 1920 - 72 - 144 = 1704.
	 */
	private void initData() {
		Intent intent = getIntent();
		mapType = intent.getIntExtra("mapType", 0);
        switch (mapType) {
        case 0:
        	currLat = -1;
        	currLng = -1;
        	distance = intent.getIntExtra("distance", DEFAULT_DISTANCE);
    		propertyList = new ArrayList<NewHouse>();
			break;
		case 1:
			homeLat = intent.getDoubleExtra("latitude", -1);
			homeLng = intent.getDoubleExtra("longitude", -1);
	    	currLat = homeLat;
	    	currLng = homeLng;
			srcPropertyId = intent.getIntExtra("propertyId", -1);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
			height = dm.heightPixels - getStateBarHeight() - AppInfo.dip2px(this, 48);
			break;
		}

		currZoom = DEFAULT_ZOOM;
		change_distance = (int)(getResources().getDisplayMetrics().widthPixels * DISTANCE_PRECENT);
	}
	
	/**
	 * Reads the status bar's dimension resource id by reflection on the platform's internal
	 * R$dimen class, then converts it to pixels. Any exception leaves the result at 0.
	 */
	private int getStateBarHeight(){
		int statusBarHeight = 0;
		try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
				e.printStackTrace();
		}
		return statusBarHeight;
	}
	
	@Override
	public void onRightButtonClick(View v) {
		// homeLat and homeLng are only filled in for map type 1; map type 0 hides this button in
		// initView.
		AMapUtil.moveTo(aMap, homeLat, homeLng, currZoom);
	}
	
	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		// Fires after each pan or zoom ends; checkAndLoad ignores the call when neither centre nor
		// zoom moved.
		checkAndLoad();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The snippet must hold an integer string, or parseInt throws; -1 means no listing is
		// attached. Returning false leaves the click to the map's default handling as well.
		int idx = Integer.parseInt(marker.getSnippet());
		if(idx != -1){
			switch (currMarkType) {
			case MARK_TYPE_PROPERTY:
				showDetail(idx);
				break;
			case MARK_TYPE_COUNT:
				break;
			}
		}
		return false;
	}
		
	
	/**
	 * idx must be a valid index into propertyList. The title colour changes only for listings
	 * whose state equals the on-sale string, which LoadDataRunnable assigns to every listing.
	 */
	private void showDetail(int idx){
		if(mLayout_detail == null) initDetailView();
		chosedProperty = propertyList.get(idx);
		currPropertyId = chosedProperty.getId();
		houses.setText(chosedProperty.getName());
		if(chosedProperty.getState().equals("在售")) houses.setTextColor(0xff38babb);
		StringBuilder detailStr = new StringBuilder();
		String temp = "新房："+999 +"套丨二手房："+999 +"套丨租房："+999 +"套";
		detailStr.append("新房："+chosedProperty.getSourceCount()+"套丨");
		detailStr.append("二手房："+chosedProperty.getShhCount() +"套");
		// Compares the pixel width left after 150dp with the character length of a sample line.
		// When the remaining width is smaller, the rent count moves to a second line.
		if(width - AppInfo.dip2px(getContext(), 150f) < temp.length()) detailStr.append("\n");
		detailStr.append("丨租房："+chosedProperty.getRentCount()+"套");
		houses_detail.setText(detailStr.toString());
		mLayout_detail.setVisibility(View.VISIBLE);
		AlphaAnimation showAnim = new AlphaAnimation(0f, 1f);
		showAnim.setDuration(700);
		mLayout_detail.setAnimation(showAnim);
		mLayout_detail.setVisibility(View.VISIBLE);
		showAnim.startNow();
	}

	private void initDetailView(){
		mLayout_detail = findViewById(R.id.layout_detail);
		houses = (TextView)findViewById(R.id.txt_houses);
		houses_detail = (TextView)findViewById(R.id.txt_houses_detail);
	}


	public void gotoPropertyDetail(View v){
		Intent intent = new Intent();
		intent.setClass(this, XiaoQuListActivity.class);
        intent.putExtra("houseName",chosedProperty.getName());
        intent.putExtra("housesId", chosedProperty.getId()+"");
        intent.putExtra("HouseTag", 10001);
        startActivity(intent);
	}

	/**
	 * With no location in progress and a non-zero cached fix, it moves the camera and loads at
	 * once. Otherwise it starts the location service if idle, and in both cases polls through
	 * startLocal until locating ends.
	 */
	private void getLocal() {
    	if(!app.isLocating){
    		if(app.latitude!=0&&app.longitude!=0){
    			currLat = app.latitude;
    			currLng = app.longitude;
    			point = new LatLng(currLat, currLng);
    			AMapUtil.moveTo(aMap, currLat, currLng, currZoom);
    			//点标记
    			addPointMark();
    			startLoadData();
    			return;
    		}
    		app.startLocalService();
    		System.out.println(app.latitude+","+app.longitude+"~~~~~~~~~~~~~~当前坐标");
    	}
    	startLocal();
	}
	private void addPointMark(){
		switch (mapType) {
		case 0:
			mMarkManager.addPointUserMark(point);
			break;
		case 1:
			mMarkManager.addPointHouseMark(point);
			break;
		}
	}

	/**
	 * Clearing first and re-adding the point mark keeps the user or house marker on top of a fresh
	 * set of listing markers. currMarkType must be updated here so later clicks are read against
	 * the right marker kind.
	 */
	private void remarkAllProperty() {
		mMarkManager.clearMark();
		addPointMark();
		mMarkManager.addBoundingMark(propertyList);
		currMarkType = MARK_TYPE_PROPERTY;
	}
	private void remarkAllPropertyCount() {
		mMarkManager.clearMark();
		addPointMark();
		mMarkManager.addBoundingCountMark(propertyCountList);
		currMarkType = MARK_TYPE_COUNT;
	}
	/**
	 * Slides the loading bar down from 30dp above its place over 300 ms and resets its text and
	 * spinner. Later states only change the text and hide the spinner.
	 */
	private void showStateLoading(){
		mView_loadingBar.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppInfo.dip2px(this, 30));
		params.topMargin = AppInfo.dip2px(this, 30);
		mView_progressBar.setVisibility(View.VISIBLE);
		mTextView_loadingBar.setText(getString(R.string.commom_loading));
		
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0 - AppInfo.dip2px(this, 30), 0f );
    	animation.setDuration(300);
    	mView_loadingBar.setAnimation(animation);
    	animation.startNow();
	}
	private void hideLoadingBar(){
		mView_loadingBar.setVisibility(View.GONE);
    	TranslateAnimation animation = new TranslateAnimation(0, 0, 0f, 0 - AppInfo.dip2px(this, 30));
    	animation.setDuration(300);
    	mView_loadingBar.setAnimation(animation);
    	animation.startNow();
	}
	private void showStateNull(){
		mView_progressBar.setVisibility(View.GONE);
		mTextView_loadingBar.setText("当前范围内没有数据，请尝试拖动或缩小地图");
	}
	private void showStateFail(){
		mView_progressBar.setVisibility(View.GONE);
		mTextView_loadingBar.setText("数据错误，请重试");
	}
	private void showStateUnlocal(){
		mView_progressBar.setVisibility(View.GONE);
		mTextView_loadingBar.setText("定位失败");
	}
	
	/**
	 * Exact comparison of doubles and floats: any change in target or zoom cancels the running
	 * load before a new one starts. This keeps the result of the newest camera position.
	 */
	private void checkAndLoad(){
		LatLng newLatLng = aMap.getCameraPosition().target;
		float newZoom = aMap.getCameraPosition().zoom;
		Log.v(TAG, "oldLatLon=("+currLat+", "+currLng+"), newLatLng="+newLatLng+", oldZoom="+currZoom+", newZoom="+newZoom);
		if(newLatLng.latitude != currLat || newLatLng.longitude != currLng || newZoom != currZoom){
			currLat = newLatLng.latitude;
			currLng = newLatLng.longitude;
			currZoom = newZoom;
			stopLoadData();
			System.out.println("~~~~~~~~~~~1");
			startLoadData();
		}
	}


	/**
	 * Each call creates a new pool; stopLocal is what shuts it down and marks the runnable
	 * dropped.
	 */
	private void startLocal() {
		System.out.println("~~~~~~~~~~`startLocal");
		mExecutorService_local = Executors.newCachedThreadPool();
		mLocalRunnable = new LocalRunnable(30);
		mExecutorService_local.execute(mLocalRunnable);
	}


	private void stopLocal() {
		System.out.println("~~~~~~~~~~`stopLocal");
		if(mLocalRunnable != null) {
			mLocalRunnable.isDrop = true;
			mLocalRunnable = null;
		}
		if(mExecutorService_local != null) {
			mExecutorService_local.shutdownNow();
			mExecutorService_local = null;
		}
	}


	/**
	 * Shows the loading state for every map type, though only type 0 actually submits a
	 * LoadDataRunnable.
	 */
	private void startLoadData() {
		showStateLoading();
		switch (mapType) {
		case 0:
			mLoadDataRunnable = new LoadDataRunnable(new LatLng(currLat, currLng), distance);
			mExecutorService_loadData = Executors.newCachedThreadPool();
			mExecutorService_loadData.execute(mLoadDataRunnable);
			break;
		case 1:
			break;
		}

	}


	/**
	 * Sets the drop flag before shutdownNow interrupts the pool. A runnable past its first check
	 * still sends no message if the flag is set before it posts.
	 */
	private void stopLoadData() {
		if(mLoadDataRunnable != null) {
			mLoadDataRunnable.drop();
			mExecutorService_loadData.shutdownNow();
			mExecutorService_loadData = null;
		}
	}

	/**
	 * Polls app.isLocating every 500 ms. The constructor doubles the timeout in seconds to get a
	 * tick count, so 30 gives 60 ticks, or 30 seconds. On timeout it posts 105 with LOAD_LOCAL;
	 * when locating ends it posts 99 with LOAD_LOCAL. An interrupt from shutdownNow ends it
	 * silently.
	 */
	private class LocalRunnable implements Runnable{
		private int time = 0;
		private int timeout;
		/**
		 * Written by stopLocal on the UI thread and read by the polling loop after each sleep.
		 */
		public boolean isDrop;
		
		public LocalRunnable(int timeout){
			this.timeout = timeout * 2;
			isDrop = false;
		}
		@Override
		public void run() {
			while(app.isLocating){
				try {
					Thread.sleep(500);
					time++;
					if(time >= timeout) {
						sendMessage(105, LOAD_LOCAL, isDrop);
						return;
					}
					if(isDrop) {
						return;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
			sendMessage(99, LOAD_LOCAL, isDrop);
		}
		
	}
	// 消息：99 加载完成，105 无数据/定位失败，115 数据错误
	@Override
	protected void onHandleMessage(Message msg) {
		// msg.arg1 tells which worker posted: LOAD_DATA for listing loads, LOAD_LOCAL for the
		// location poll.
		switch (msg.what) {
		case 99:
			switch (msg.arg1) {
			case LOAD_DATA:
				@SuppressWarnings("unchecked")
				ArrayList<NewHouse> resultPropertyList = (ArrayList<NewHouse>)msg.obj;
				// An empty list leaves propertyList and the markers unchanged and keeps the
				// loading bar showing the no-data text.
				if(resultPropertyList.size()>0){
					propertyList.clear();
					propertyList.addAll(resultPropertyList);
					// The zoom checked is the one recorded when checkAndLoad started this load. At
					// 16 or more each listing gets its own marker; below that, nearby listings are
					// merged into count markers.
					if(currZoom >= CHANGE_ZOOM) {
						remarkAllProperty();
					}else{
						ArrayList<NewHouse> tempList = new ArrayList<NewHouse>();
						tempList.addAll(resultPropertyList);
						propertyCountList = newHouseSimplifyList2PropertyCountList(tempList);
						remarkAllPropertyCount();
					}
					hideLoadingBar();
				}else{
					showStateNull();
				}
				break;
			case LOAD_LOCAL:
					// Reached when the poll sees locating finished. It takes whatever coordinates
					// the app holds, then centres the map, marks the point and loads.
					currLat = app.latitude;
					currLng = app.longitude;
					point = new LatLng(currLat, currLng);
					AMapUtil.moveTo(aMap, currLat, currLng, currZoom);
					addPointMark();
					startLoadData();
				break;
			}
			break;
		case 105:
			switch (msg.arg1) {
			case LOAD_DATA:
				showStateNull();
				break;
			case LOAD_LOCAL:
				showStateUnlocal();
				break;
			}
			break;
		case 115:
			switch (msg.arg1) {
			case LOAD_DATA:
				showStateFail();
				break;
			}
			break;
		}
	}
	


	/**
	 * Drops the message when its runnable was cancelled. Otherwise it hands the message to the
	 * three-argument sendMessage for delivery to onHandleMessage.
	 */
	private void sendMessage(int what, int arg1, Object object, boolean isDrop) {
		if(!isDrop) sendMessage(what, arg1, object);
	}

	@Override
	protected void onDestroy() {
		// Only the location poll is stopped here; a listing load in flight is not dropped.
		stopLocal();
		super.onDestroy();
	}

	/**
	 * The LatLng arguments are copied into new instances so later changes by the caller do not
	 * reach the worker.
	 */
	private class LoadDataRunnable implements Runnable{
		private LatLng latLng1;
		private LatLng latLng2;
		private int distance;
		private boolean isDrop;
		
		public LoadDataRunnable(LatLng latlng, int distance){
			this.latLng1 = new LatLng(latlng.latitude, latlng.longitude);
			this.distance = distance;
			isDrop = false;
		}
		
		public LoadDataRunnable(LatLng latLng1, LatLng latLng2){
			this.latLng1 = new LatLng(latLng1.latitude, latLng1.longitude);
			this.latLng2 = new LatLng(latLng2.latitude, latLng2.longitude);
			isDrop = false;
		}

		public void drop() {
			isDrop = true;
		}

		/**
		 * The result code is stored in the shared rescode field. The total decides which message
		 * is posted, and each BoundingItem becomes a NewHouse whose counts are parsed from
		 * strings. A non-numeric count throws out of run, and no message is posted.
		 */
		@Override
		public void run() {	
			if(!isDrop) {
				ArrayList<BoundingItem> resList = new ArrayList<BoundingItem>();
				switch (mapType) {
				case 0:
					// Map type 1 makes no request here, so rescode keeps its previous value.
					rescode = new MapListBll(getContext()).getBoundingList(latLng1.latitude, latLng1.longitude, distance, 100, 1, resList);
					break;
				case 1:
					break;
				}
				// A total of zero is reported as 105 with no data and a negative total as 115, a
				// data error; an empty result with a positive total shows the no-data state
				// through the size check in onHandleMessage.
				int totalCount = rescode.getTotal();
				if(totalCount == 0){
					sendMessage(105, LOAD_DATA, isDrop);
				}else if(totalCount < 0) {
					sendMessage(115, LOAD_DATA, isDrop);
				}else{
					ArrayList<NewHouse> resultPropertyList = new ArrayList<NewHouse>();
					NewHouse property=null;
					for (BoundingItem boundingItem:resList){
						property = new NewHouse();
						property.setId(boundingItem.getBid());
						property.setName(boundingItem.getTitle());
						property.setAddress(boundingItem.getStree());
						property.setSourceCount(Integer.valueOf(boundingItem.getNewNum()));
						property.setShhCount(Integer.valueOf(boundingItem.getShhNum()));
						property.setRentCount(Integer.valueOf(boundingItem.getRentNum()));
						property.setLatitude((boundingItem.getLat()));
						property.setLongitude(boundingItem.getLon());
						property.setState("在售");
						resultPropertyList.add(property);
					}
					sendMessage(99, LOAD_DATA, resultPropertyList, isDrop);
				}
			}
		}
	};
	
	/**
	 * Greedily groups listings by screen distance at the current projection, and the list must not
	 * be empty because the first listing seeds the first cluster. resList and listList share
	 * indexes, so listList entry j holds the members of cluster j. Each later listing joins the
	 * first cluster within change_distance, since setting j to size_res ends the scan, or else
	 * starts a new cluster.
	 */
	private ArrayList<PropertyCount> newHouseSimplifyList2PropertyCountList(ArrayList<NewHouse> list){
		Projection proj = aMap.getProjection();
		PropertyCount propertyCount;
		ArrayList<PropertyCount> resList = new ArrayList<PropertyCount>();
		ArrayList<ArrayList<NewHouse>> listList = new ArrayList<ArrayList<NewHouse>>();
		Point point = new Point();
		int i,j;
		int size_property = list.size();
		int size_res;
		boolean needNew;//是否需要创建新节点
		NewHouse property;
		ArrayList<NewHouse> tempList;
		//第一轮特殊处理
		property = list.get(0);
		tempList = new ArrayList<NewHouse>();
		point = proj.toScreenLocation(property.getLatLng());
		// Stores the listing's screen point on the listing so two-member clusters can later
		// measure from each member.
		property.setPoint(point);
		tempList.add(property);
		listList.add(tempList);
		resList.add(createNewPropertyCount(property.getLatitude(), property.getLongitude(), point));
		//执行聚合
		for(i = 1;i < size_property;i++){
			needNew = true;
			property = list.get(i);
			point = proj.toScreenLocation(property.getLatLng());
			property.setPoint(point);
			size_res = resList.size();
			for(j = 0;j<size_res;j++){
				propertyCount = resList.get(j);
				switch (propertyCount.count) {
				// A single-member cluster moves to the midpoint of both points, and its lat/lng
				// are recomputed from that screen point. For example, listings at x = 100 and x =
				// 300 on the same row merge at x = 200.
				case 1:
					// change_distance is set in initData from the screen width; this strict
					// comparison groups only listings closer than that.
					if (PointProcess.getDistance(point, propertyCount.point)<change_distance) {
						propertyCount.point = PointProcess.getCenterPoint(point, propertyCount.point);
						propertyCount.getLatLngBySelfPoint(proj);
						propertyCount.count++;
						tempList = listList.get(j);
						tempList.add(property);
						needNew = false;
						j = size_res;
					}
					break;
				// For two members the new listing is measured against each member's own screen
				// point, not the moved centre. The centre still moves to the midpoint.
				case 2:
					tempList = listList.get(j);
					if (PointProcess.getDistance(point, tempList.get(0).getPoint()) < change_distance 
							|| PointProcess.getDistance(point, tempList.get(1).getPoint()) < change_distance) {
						propertyCount.point = PointProcess.getCenterPoint(point, propertyCount.point);
						propertyCount.getLatLngBySelfPoint(proj);
						propertyCount.count++;
						needNew = false;
						j = size_res;
					}
					break;
				// Clusters of three or more only increase their count; their centre and
				// coordinates stay fixed.
				default:
					if (PointProcess.getDistance(point, propertyCount.point)<change_distance) {
						propertyCount.count++;
						needNew = false;
						j = size_res;
					}
					break;
				}
			}
			if(needNew){
				//加新点
				tempList = new ArrayList<NewHouse>();
				tempList.add(property);
				listList.add(tempList);
				resList.add(createNewPropertyCount(property.getLatitude(), property.getLongitude(), point));
			}
		}
		return resList;
	}
	
	/**
	 * New clusters start with count 1 at the listing's own coordinates and screen point, which the
	 * case 1 branch later relies on.
	 */
	private PropertyCount createNewPropertyCount(double lat, double lng, Point point){
		PropertyCount propertyCount;
		propertyCount = new PropertyCount();
		propertyCount.latitude = lat;
		propertyCount.longitude = lng;
		propertyCount.point = point;
		propertyCount.count = 1;
		return propertyCount;
	}

}
