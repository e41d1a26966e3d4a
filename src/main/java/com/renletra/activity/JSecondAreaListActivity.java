/*
 * Lists the second-level areas for a site id and passes the area picked one level down back to its
 * caller. The id comes from the "webid" extra or, when that is absent, from the stored "webid"
 * setting with "1" as default. A background task fills the list when the screen opens. Tapping a
 * row opens JThirdAreaListActivity for that area; when it returns RESULT_OK, its area name and id
 * are handed back and this screen closes.
 */
package com.renletra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renletra.bll.AreaBll;
import com.renletra.main.R;
import com.renletra.model.IDandNAME;
import com.renletra.util.AppInfo;

import java.util.ArrayList;

public class JSecondAreaListActivity extends BaseActivity {

	private ListView secondList;
	private ListViewAdapter listadapter;
	private ArrayList<IDandNAME> list1;
	private String Title;
	
	private String webId;
	private boolean isUpload;
	
	@Override
	protected Context getContext() {
		return this;
	}

	@SuppressLint("NewApi")
	@Override
	protected void init() {
		setContentView(R.layout.m_jarealist_layout);
		setRightButtonVisibility(false);
		isUpload = getIntent().getExtras().getBoolean("isUpload");
		// Title is optional: without it the header reads "服务范围". The value as received, null
		// included, is passed on to the next level.
		Title = getIntent().getExtras().getString("Title",null);
		webId = getIntent().getExtras().getString("webid",null);
		if(Title!=null){
		setTitleTextNoShadow(Title);
		}else{
			setTitleTextNoShadow("服务范围");
		}
		initView();
		showProgressDialog("正在加载。。。");
		LoadSecondAreaList lal = new LoadSecondAreaList();
		lal.execute("");
	}

	

	private void initView() {
		secondList = (ListView) findViewById(R.id.list1);
		list1 = new ArrayList<IDandNAME>();
		listadapter = new ListViewAdapter();
		secondList.setAdapter(listadapter);
		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// list1 is the same list the adapter shows, so the tapped position maps straight
				// to its area; isUpload and Title are passed through unchanged.
				Intent intent = new Intent(getContext(),
						JThirdAreaListActivity.class);
				intent.putExtra("areaid", list1.get(position).getId());
				intent.putExtra("secondarea", list1.get(position).getName());
				intent.putExtra("isUpload", isUpload);
				intent.putExtra("Title", Title);
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as backing out of the next level, keeps this list
		// open.
		switch (resultCode) {
		case RESULT_OK:
			Intent intent = new Intent();
			intent.putExtra("areaName", data.getExtras().getString("areaName"));
			intent.putExtra("areaid", data.getExtras().getString("areaid"));
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	private class ListViewAdapter extends BaseAdapter {

		private ListViewHolder holder;
		private LayoutInflater inflater = LayoutInflater
				.from(getContext());

		private ArrayList<IDandNAME> areaList = new ArrayList<IDandNAME>();

		/**
		 * Stores the given list itself, not a copy.
		 */
		public void setData(ArrayList<IDandNAME> data) {
			areaList = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return areaList.size();
		}

		@Override
		public Object getItem(int position) {
			return areaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Area ids must be numeric strings, since the row id is the parsed area id.
			return Integer.parseInt(areaList.get(position).getId());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IDandNAME item = areaList.get(position);
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.i_secondarea_item, null);
				holder = new ListViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.txt_area_name);
				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}
			holder.name.setText(item.getName());
			return convertView;
		}

		private class ListViewHolder {
			private TextView name;
		}
	}

	/**
	 * Fills list1 in the background while the adapter still shows its own empty list; list1 is
	 * handed to the adapter only in onPostExecute, on the UI thread.
	 */
	private class LoadSecondAreaList extends
			AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			String webid;
			if(webId==null){
				webid = AppInfo.getSettingFromSharedPreferences(getContext(),
						"webid", "1");
			}else{
				webid = webId;
			}
			// onPostExecute ignores the returned count and shows list1 as it stands.
			return new AreaBll(getContext()).getSecondAreaList(webid,
					list1);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			listadapter.setData(list1);
			listadapter.notifyDataSetChanged();
		}
	}
}
