/*
 * Shows the saved current city name and a list of cities from which the user can choose one.
 * app.cityList acts as a cache. When it has entries, they are copied into tempList, a leading "不限"
 * entry is dropped, and the list is shown at once. When the cache is empty, LoadListRunnable
 * fetches the cities on a new executor and sends message 99. onHandleMessage then binds tempList
 * to the adapter. typeActivity travels with every bind so the adapter can tell the home flow from
 * the registration flow.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletra.adapter.CityListAdapter;
import com.renletra.bll.CityListBll;
import com.renletra.main.R;
import com.renletra.model.SelectItem;
import com.renletra.util.AppInfo;
import com.renletra.view.CustomListView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

	private TextView  tv_cityName;
	private ListView cityNameListView;
	private CityListAdapter cityListAdapter;
	private CustomListView customListView;
	private boolean isGettingData = false;
	// 数据加载线程
	private ExecutorService mExecutorService_loadList;
	private LoadListRunnable mLoadListRunnable;

	private ArrayList<SelectItem> tempList,dataList;
	
	public static final int HOMEACTIVITY = 0;// 跳转到HomeActivity
	public static final int REGISTER = 1;// 跳转到 用户注册页面
	/**
	 * Read from the "typeActivity" extra, defaulting to HOMEACTIVITY.
	 */
	private int typeActivity;// 0：跳转到HOME页面 1：跳转到注册页面

	@Override
	protected void init() {
		setContentView(R.layout.m_selectcity_layout);
		setTitleTextNoShadow("切换城市");
		setRightButtonVisibility(false);
		showProgressDialog("正在加载。。。");
		typeActivity = getIntent().getIntExtra("typeActivity", HOMEACTIVITY);
		initview();
		LoadCityList();
	}

	private void LoadCityList() {
		if (app.cityList != null) {
			if (app.cityList.size() > 0) {
				System.out.println("-----------------1");
				// Copying into tempList lets "不限" be removed without changing the shared cache.
				tempList.clear();
				tempList.addAll(app.cityList);
				SelectItem s = tempList.get(0);
				
				hideProgressDialog();
				
				// 去掉列表首项“不限”
				if (s.getName().equals("不限")) {
					tempList.remove(0);
					customListView.refreshComplete();
					cityListAdapter.setDataList(tempList,typeActivity);
				} else {
					customListView.refreshComplete();
					cityListAdapter.setDataList(tempList,typeActivity);
				}

			} else {
				System.out.println("-----------------2");
				// Any earlier executor is shut down before a new one is created for this load.
				stopLoadList();
				mExecutorService_loadList = Executors.newCachedThreadPool();
				mLoadListRunnable = new LoadListRunnable();
				mExecutorService_loadList.execute(mLoadListRunnable);
				// The list is bound now, possibly still empty, and message 99 rebinds it once the
				// load finishes.
				customListView.refreshComplete();
				cityListAdapter.setDataList(tempList,typeActivity);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private void initview() {

		tv_cityName = (TextView) findViewById(R.id.tv_cityName);
		customListView = getListView();
		// When no city has been saved yet, "南宁" is shown.
		tv_cityName.setText((String) AppInfo.getSettingFromSharedPreferences(
				app, "cityName", "南宁"));
		cityListAdapter = new CityListAdapter(this);
		customListView.setOnItemClickListener(this);
		customListView.setAdapter(cityListAdapter);
		// This must run before LoadCityList, which copies into tempList; init calls the two in
		// that order.
		tempList = new ArrayList<SelectItem>();
		tempList.clear();
	}

	/**
	 * Runs off the main thread. It replaces tempList and copies a non-empty result into
	 * app.cityList, so later visits use the cache. A null result is treated as an empty list,
	 * an empty one shows a toast, and message 99 is sent in every case.
	 */
	private class LoadListRunnable implements Runnable {
		@Override
		public void run() {
			tempList.clear();
			tempList = new CityListBll(getContext()).cityList();
			if (tempList != null) {
				if (tempList.size() > 0) {
					
					app.cityList.clear();
					app.cityList.addAll(tempList);
				} else {
					// A toast needs the main thread's looper.
					runOnUiThread(new Runnable() {
						public void run() {
							toastCenterLongshow("没有数据");
						}
					});
				}
			} else {
				tempList = new ArrayList<SelectItem>();
			}
			sendMessage(99, 1);
		}
	}

	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * shutdownNow interrupts a load that is still running, and both references are cleared so the
	 * next load starts fresh.
	 */
	private void stopLoadList() {
		if (mLoadListRunnable != null) {
			mLoadListRunnable = null;
		}
		if (mExecutorService_loadList != null) {
			mExecutorService_loadList.shutdownNow();
			mExecutorService_loadList = null;
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {

		// tempList has been replaced by the runnable with the fetched list. Unlike the cached
		// path, a leading "不限" is not removed here.
		case 99:
			hideProgressDialog();
			customListView.refreshComplete();
			cityListAdapter.setDataList(tempList,typeActivity);
			break;
		}
	}
}
