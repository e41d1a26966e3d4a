/*
 * Lets the user pick one third-level service area under a second-level area passed in the starting
 * intent, then hands the choice back to the caller. init reads the extras and starts
 * LoadThirdAreaList, which fills list2 in the background and then gives it to the adapter. A row
 * tap stores that row's id and name and tells the adapter which row to tick. The save button runs
 * UploadAreaTask; a result of 99 ends the screen with RESULT_OK, the joined area name and the id,
 * and any other result shows a failure toast.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletra.bll.AreaBll;
import com.renletra.bll.UserBll;
import com.renletra.main.R;
import com.renletra.model.IDandNAME;

import java.util.ArrayList;

/**
 * 三级服务范围选择
 * 
 *
 */
public class JThirdAreaListActivity extends BaseActivity {

	private ListView thirdList;

	@Override
	protected Context getContext() {

		return JThirdAreaListActivity.this;
	}

	@Override
	@SuppressLint("NewApi")
	protected void init() {
		String areaid;
		setContentView(R.layout.m_jarealist_layout);
		setRightButtonText("保存");
		setRightButtonVisibility(true);
		// The intent must carry extras: areaid is the second-level area whose children are loaded,
		// and secondarea is its name, later used as the prefix of the returned name.
		areaid = this.getIntent().getExtras().getString("areaid");
		secondarea = this.getIntent().getExtras().getString("secondarea");
		isUpload = this.getIntent().getExtras().getBoolean("isUpload");
		// Title is optional; this getString overload returns the null default when it is absent,
		// which selects the fallback title.
		String Title = getIntent().getExtras().getString("Title", null);
		if (Title != null) {
			setTitleTextNoShadow(Title);
		} else {
			setTitleTextNoShadow("服务范围");
		}
		initView();

		// The dialog stays up until LoadThirdAreaList.onPostExecute hides it.
		showProgressDialog("正在加载。。。");
		LoadThirdAreaList ltal = new LoadThirdAreaList(areaid);// 找到二级ID，再找三级。
		ltal.execute("");
	}

	/** 初始化部分控件、监听事件。 */
	private void initView() {
		thirdList =(ListView) findViewById(R.id.list2);
		thirdList.setVisibility(View.VISIBLE);
		// list2 must exist before the loader runs, because the loader hands this same list to
		// AreaBll to be filled and the click listener reads rows from it by position.
		list2 = new ArrayList<IDandNAME>();
		listadapter2 = new ListViewAdapter2();
		thirdList.setAdapter(listadapter2);
		thirdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// tId and thirdarea stay null until a row is tapped, so saving before any tap
				// only asks for a choice.
				tId = list2.get(position).getId();
				thirdarea = list2.get(position).getName();
				// The adapter keeps a single id, so at most one row shows the tick at a time.
				listadapter2.showCheck(tId);
				listadapter2.notifyDataSetChanged();

			}

		});
	}

	@Override
	public void onRightButtonClick(View view) {
		if (tId == null) {
			simpleShowToast("请选择服务范围");
			return;
		}
		showProgressDialog("正在保存。。。");
		UploadAreaTask uat = new UploadAreaTask();
		uat.execute("");
	}

	/**
	 * Runs the save off the UI thread with 99 as the success code. When isUpload is false no
	 * request is made and 99 is returned at once, so the choice is only passed back to the caller.
	 * When it is true, the value from updataArea decides, and only 99 counts as success.
	 */
	private class UploadAreaTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			if (isUpload) {
				UserBll ubll = new UserBll(getContext());
				return ubll.updataArea(tId);
			} else {
				return 99;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result == 99) {
				Intent i = new Intent();
				// For example, secondarea "A" and thirdarea "B" give "A  B", with two spaces
				// between them.
				i.putExtra("areaName", secondarea + "  " + thirdarea);
				i.putExtra("areaid", tId);
				setResult(RESULT_OK, i);
				finish();
			}else{
				simpleShowToast("保存失败");
			}
		}

	}

	private boolean isUpload;
	private String tId;
	private String secondarea;
	private String thirdarea;

	/** listview第二个的适配器 */
	private class ListViewAdapter2 extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<IDandNAME> areaList;
		private ListViewHolder holder;
		/**
		 * Id of the ticked row; it is null until showCheck is called, so at first no row shows the
		 * tick.
		 */
		private String areaid;

		public ListViewAdapter2() {
			inflater = LayoutInflater.from(getContext());
			areaList = new ArrayList<IDandNAME>();
			areaid = null;
		}

		/**
		 * Keeps the given list reference rather than copying it. After loading, this is the same
		 * object as the activity's list2, so a position read from either gives the same row.
		 */
		public void setData(ArrayList<IDandNAME> data) {
			areaList = data;
			notifyDataSetChanged();
		}

		public int getCount() {
			return areaList.size();
		}

		public Object getItem(int position) {
			return areaList.get(position);
		}

		public long getItemId(int position) {
			// The id must parse as a decimal int; any other text throws NumberFormatException
			// here.
			return Integer.parseInt(areaList.get(position).getId());
		}

		public void showCheck(String id) {
			areaid = id;
			notifyDataSetChanged();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			IDandNAME item = areaList.get(position);

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.i_thirdarea_item, null);
				holder = new ListViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.txt_area_name);
				holder.img = (ImageView) convertView
						.findViewById(R.id.img_area_check);
				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}
			// Recycled views can still show a tick from another row, so the tick is hidden first
			// and shown again only when the id matches areaid; a null areaid matches no row.
			holder.img.setVisibility(View.GONE);
			if (item.getId().equals(areaid)) {
				// 显示对号
				holder.img.setVisibility(View.VISIBLE);
			}

			holder.name.setText(item.getName());
			return convertView;
		}

		private class ListViewHolder {
			private TextView name;
			private ImageView img;
		}
	}

	private ArrayList<IDandNAME> list2;// 三级服务范围。
	private ListViewAdapter2 listadapter2;

	/** 加载三级服务范围的异步线程。 */
	private class LoadThirdAreaList extends AsyncTask<String, Integer, Integer> {

		private String areaid;

		public LoadThirdAreaList(String id) {
			areaid = id;
		}

		@Override
		protected Integer doInBackground(String... params) {
			int result;

			AreaBll abs = new AreaBll(getContext());
			// AreaBll fills list2 in place. Its int result is passed on, but onPostExecute does
			// not check it, so the list is shown whatever value comes back.
			result = abs.getThirdAreaList(areaid, list2);

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
			hideProgressDialog();
			// onPostExecute runs on the UI thread, so the adapter gets the filled list only after
			// loading has finished.
			listadapter2.setData(list2);
			listadapter2.notifyDataSetChanged();
		}
	}
}
