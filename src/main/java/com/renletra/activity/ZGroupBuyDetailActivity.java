/*
 * Creates or edits one group-buy record. The "type" extra picks the mode: 11 starts a new record
 * dated today, and 12 loads the passed "groupbuy" into the form. The end-date picker and the
 * house-source chooser report back through onActivityResult, which updates the shared groupbuy and
 * the list adapter. The save button first validates the form, writing each field into groupbuy,
 * and then runs UploadTask. On success it returns RESULT_OK, and in edit mode the result also
 * carries the row position and the edited record.
 */
package com.renletra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renletra.bll.GroupBuyBll;
import com.renletra.main.R;
import com.renletra.model.GroupBuy;
import com.renletra.model.HousesSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Z-团购信息界面
 * @类APPNAME com.renletra.activity.ZGroupBuyDetailActivity
 */

public class ZGroupBuyDetailActivity extends BaseActivity {

	/**
	 * Request codes that onActivityResult uses to tell the date-picker result from the
	 * house-source result.
	 */
	private static final int REQUEST_STARTDATE = 0;
	private static final int REQUEST_HOUSESOURCE = 1;
	private TextView endtime;// 结束时间
	private ListViewAdapter listadapter;
	private ListView listview;
	private EditText edittitle, content;// 标题.内容
	/**
	 * Holds the end date as yyyy-MM-dd; onClick strips the dashes before seeding the date picker
	 * with it.
	 */
	private String startDate;

	private GroupBuy groupbuy;
	private int type;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_zgroupbuydetail_layout);
		setRightButtonText("保存");
		// A type other than 11 or 12, including the default 105, matches neither branch of
		// initParameter.
		type = getIntent().getIntExtra("type", 105);
		// initView must run before initParameter, because initParameter writes into the views and
		// the adapter that initView creates.
		initView();
		initParameter();
	}

	@SuppressLint("SimpleDateFormat")
	private void initParameter() {
		if (type == 11) {
			setTitleTextNoShadow("新建团购信息");
			groupbuy = new GroupBuy();
			Date data = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Gives a new record today's date in the same yyyy-MM-dd form that an edited record
			// carries in getEndtime.
			startDate = sdf.format(data);
			endtime.setText(startDate);
		} else if (type == 12) {
			setTitleTextNoShadow("编辑团购信息");
			groupbuy = (GroupBuy) getIntent().getExtras().get("groupbuy");
			edittitle.setText(groupbuy.getTitle());
			content.setText(groupbuy.getDir());
			endtime.setText(groupbuy.getEndtime());
			if (groupbuy.getHousesSourceList() != null) {
				// The null check keeps the adapter on its own empty list when the edited record
				// has no house sources.
				listadapter.setData(groupbuy.getHousesSourceList());
			}
			// Seeds the date picker with the stored end time, so it opens on the current value.
			startDate = groupbuy.getEndtime();
		}
	}

	private void initView() {
		endtime = (TextView) findViewById(R.id.txt_groupbuydetail_endtime);
		edittitle = (EditText) findViewById(R.id.edt_groupbuydetail_edittitle);
		content = (EditText) findViewById(R.id.edt_groupbuydetail_content);
		listview = (ListView) findViewById(R.id.listView);
		listadapter = new ListViewAdapter();
		listview.setAdapter(listadapter);
	}

	@Override
	public void onRightButtonClick(View view) {
		// checkComplete copies each field into groupbuy while it checks, so UploadTask sends the
		// trimmed values.
		if (checkComplete()) {
			showProgressDialog("正在保存中。。。");
			UploadTask upload = new UploadTask();
			// The "" argument is not read by doInBackground.
			upload.execute("");
		}
	}

	/** 检测信息是否完整 */
	private boolean checkComplete() {

		String txt;
		// 获取结束时间
		txt = endtime.getText().toString().trim();
		// The first empty field shows its toast and stops the check; fields checked before it are
		// already written into groupbuy.
		if (txt.length() == 0) {
			simpleShowToast("请选择结束时间");
			return false;
		} else {
			groupbuy.setEndtime(txt);
		}

		// 获取标题
		txt = edittitle.getText().toString().trim();
		if (txt.length() == 0) {
			simpleShowToast("请输入标题");
			return false;
		} else {
			groupbuy.setTitle(txt);
		}

		// 获取团购内容
		txt = content.getText().toString().trim();
		if (txt.length() == 0) {
			simpleShowToast("请输入团购内容");
			return false;
		} else {
			groupbuy.setDir(txt);
		}
		// An unset url is sent as the four-letter text "null" rather than a null reference.
		if (groupbuy.getUrl() == null) {
			groupbuy.setUrl("null");
		}

		return true;
	}

	/**
	 * 点击事件
	 * @param view
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_groupbuydetail_endtime:
			Intent intent = new Intent(getContext(), WheelViewDateActivity.class);
			// The picker receives the eight-digit yyyyMMdd form, which is the date with its two
			// dashes removed.
			intent.putExtra("date", startDate.replaceAll("-", ""));
			startActivityForResult(intent, REQUEST_STARTDATE);
			break;
		case R.id.layout_groupbuy_housesource:
			Intent intent2 = new Intent(getContext(), ZGroupBuyChoseSourceActivity.class);
			Bundle bundle = new Bundle();
			// The current record goes to the chooser serialized; on return, only the house-source
			// list of the copy is used.
			bundle.putSerializable("groupbuy", groupbuy);
			intent2.putExtras(bundle);
			startActivityForResult(intent2, REQUEST_HOUSESOURCE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_STARTDATE:
				String time = data.getExtras().getString("date");
				// Rebuilds yyyy-MM-dd from the picker's eight characters: characters 0–3 are the
				// year, 4–5 the month and 6–7 the day, joined with dashes.
				startDate = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.subSequence(6, 8);
				endtime.setText(startDate);
				break;
			case REQUEST_HOUSESOURCE:
				GroupBuy item = ((GroupBuy) data.getExtras().getSerializable("groupbuy"));
				// Only the house-source list is taken, so unsaved edits to the title, content and
				// end date stay in the form.
				groupbuy.setHousesSourceList(item.getHousesSourceList());
				listadapter.setData(groupbuy.getHousesSourceList());
				listadapter.notifyDataSetChanged();

				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 封装listview数据
	 */
	private class ListViewAdapter extends BaseAdapter {

		/**
		 * The list starts empty, so getCount is 0 until setData runs.
		 */
		private LayoutInflater inflater = LayoutInflater.from(getContext());
		private List<HousesSource> HousesSourceList = new ArrayList<HousesSource>();
		private ListViewHolder holder;

		public ListViewAdapter() {
		}

		public void setData(List<HousesSource> data) {
			// Keeps the given list by reference, so the adapter shows groupbuy's own house-source
			// list rather than a copy.
			HousesSourceList = data;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return HousesSourceList.size();
		}

		@Override
		public Object getItem(int position) {
			return HousesSourceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the house source's hid as the row id.
			return HousesSourceList.get(position).getHid();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			HousesSource item = HousesSourceList.get(position);

			// A recycled row already has its holder as a tag, so only new rows are inflated and
			// looked up.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.i_commlistview1_item, null);
				holder = new ListViewHolder();

				holder.sourceName = (TextView) convertView.findViewById(R.id.item_sourceName);

				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}

			holder.sourceName.setText(item.getName());
			return convertView;
		}

		private class ListViewHolder {
			private TextView sourceName;
		}
	}

	private class UploadTask extends AsyncTask<String, Integer, Integer> {
		Intent i = new Intent();
		private String strId;

		@Override
		protected Integer doInBackground(String... params) {
			// Joins the hids with commas; for hids 3 and 7 the builder holds "3,7," and
			// deleteCharAt removes the last comma, giving "3,7". With no house sources, strId
			// stays null.
			if (groupbuy.getHousesSourceList() != null && groupbuy.getHousesSourceList().size() > 0) {
				StringBuilder sb = new StringBuilder(); // hid串
				for (HousesSource item : groupbuy.getHousesSourceList()) {
					sb.append(item.getHid()).append(",");
				}
				strId = sb.deleteCharAt(sb.lastIndexOf(",")).toString();
			}
			return new GroupBuyBll(getContext()).addGroupBuy(groupbuy, strId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// 99 is the success code returned by GroupBuyBll.
			if (result == 99) {
				if(type==12){
					// Echoes the row position the list screen sent, or -1 if none was sent, so the
					// list can patch that row.
					i.putExtra("position", getIntent().getIntExtra("position", -1));
					i.putExtra("groupbuy", groupbuy);
				}
				// In new mode the result has no extras; the list screen reloads its first page for
				// request 11.
				ZGroupBuyDetailActivity.this.setResult(RESULT_OK, i);
				ZGroupBuyDetailActivity.this.finish();
			} else {
				if (type == 12) {
					simpleShowToast("编辑团购失败");
				} else {
					simpleShowToast("新建团购失败");
				}
			}
		}
	}
}
