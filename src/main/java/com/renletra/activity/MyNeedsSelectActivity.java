/*
 * Selection screen that declares public result codes (CHANGE, NO_CHANGE) and NEED_* codes, sets
 * its layout, and on a handled message swaps prepared data into the list and refreshes the
 * adapter.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.renletra.main.R;
import com.renletra.model.SelectItem;

import java.util.ArrayList;

public class MyNeedsSelectActivity extends BaseListActivity implements AdapterView.OnItemClickListener{
	public static final int CHANGE = 100,NO_CHANGE = 101;
	public static final int NEED_CITY = 10001;
	public static final int NEED_REGION = 10002;
	public static final int NEED_HUXING = 10003;
	public static final int NEED_PRICE = 10004;
	public static final int NEED_CITY_MORE = 10005;
	private LayoutInflater layoutInflater;
	private ListSelectAdapater adapter = null;
	private boolean isGettingData = false;
	private ArrayList<SelectItem> tempList,dataList;
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_selectcity_layout);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Applies only while the activity is not finishing. Data prepared in tempList becomes
		// dataList, the adapter redraws, and isGettingData is cleared so another fetch can begin.
		if(!isFinishing()){
			hideProgressDialog();
			dataList=tempList;
			adapter.notifyDataSetChanged();
			isGettingData = false;
		}

		// The base class handles every message, whether or not the activity is finishing.
		super.onHandleMessage(msg);
	}
	private class ListSelectAdapater extends BaseAdapter{
		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}
}
