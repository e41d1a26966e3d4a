/*
 * Lets the user tick any number of entries from a list passed in the launching Intent, and returns
 * the choice. init reads a Title string and an ArrayList of IDandNAME stored under "list" from the
 * extras. The adapter is given that same list, so tapping a row flips the entry's ischose flag in
 * place and a redraw shows the change. The confirm button returns, with RESULT_OK, the ticked
 * entries under "reslist" and the whole list with its updated flags under "targetlist".
 */
package com.renletra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletra.main.R;
import com.renletra.model.IDandNAME;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选界面
 * 
 * 
 */
public class ZMultiSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	// 视图
	private ListView listView;

	// 适配器
	private ListViewAdapter listadapter;

	// 数据
	private ArrayList<IDandNAME> resList;// 返回列表
	/**
	 * This is the same list object the adapter draws from, so changes made here show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<IDandNAME> targetList;// 当前列表

	@Override
	protected Context getContext() {

		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_zgroupbuychosesource_layout);
		setRightButtonText("确定");
		// Requires extras on the launching Intent; without them getExtras returns null and this
		// line throws.
		String Title = this.getIntent().getExtras().getString("Title");

		// 数据集合
		targetList = (ArrayList<IDandNAME>) this.getIntent().getExtras()
				.getSerializable("list");
		setTitleTextNoShadow(Title);
		// initView must run first so that listView is found before initParameter attaches the
		// adapter.
		initView();
		initParameter();
	}

	private void initParameter() {
		// 初始化适配器
		listadapter = new ListViewAdapter();

		listView.setOnItemClickListener(this);
		listView.setAdapter(listadapter);

		listadapter.setData(targetList);
	}

	private void initView() {

		listView = (ListView) findViewById(R.id.listView);

	}

	// 创建适配器
	private class ListViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ListViewHolder holder;
		/**
		 * Starts empty and is replaced by setData, which stores the given list reference rather
		 * than a copy.
		 */
		private List<IDandNAME> targetList;

		public void setData(List<IDandNAME> resList) {
			this.targetList = resList;
			this.notifyDataSetChanged();
		}

		/**
		 * 
		 * @return 获得选中项的集合
		 */
		public List<IDandNAME> getChoseItem() {
			// Builds a new list of the flagged entries in list order; the entries themselves are
			// shared with the source list.
			List<IDandNAME> result = new ArrayList<IDandNAME>();
			for (IDandNAME idandName : this.targetList) {
				if (idandName.isIschose()) {
					result.add(idandName);
				}
			}

			return result;
		}

		public ListViewAdapter() {
			inflater = LayoutInflater.from(getContext());
			targetList = new ArrayList<IDandNAME>();
		}

		@Override
		public int getCount() {
			return targetList.size();
		}

		@Override
		public Object getItem(int position) {
			return targetList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Parses the entry's string id; a non-numeric id throws NumberFormatException.
			return Integer.parseInt(targetList.get(position).getId());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final IDandNAME source = targetList.get(position);
			// Views are inflated and looked up only for a new row; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.i_commlistview2_item, null);

				holder = new ListViewHolder();
				holder.source = (TextView) convertView
						.findViewById(R.id.item_sourceName);
				holder.unchose = (ImageView) convertView
						.findViewById(R.id.img_unchose);
				holder.chose = (ImageView) convertView
						.findViewById(R.id.img_chose);
				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}
			holder.source.setText(source.getName());

			// Exactly one of the two marks is visible, matching the entry's flag.
			if (source.isIschose()) {
				holder.chose.setVisibility(View.VISIBLE);
				holder.unchose.setVisibility(View.GONE);
			} else {
				holder.chose.setVisibility(View.GONE);
				holder.unchose.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		private class ListViewHolder {
			private TextView source;
			private ImageView unchose;// 未选中标志
			private ImageView chose;// 选中标志

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes targetList directly; the flag is flipped and the list is
		// redrawn.
		if (targetList.get(position).isIschose()) {
			targetList.get(position).setIschose(false);
		} else {
			targetList.get(position).setIschose(true);
		}

		listadapter.notifyDataSetChanged();
	}

	@Override
	public void onRightButtonClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The cast holds because getChoseItem builds an ArrayList.
		resList = (ArrayList<IDandNAME>) listadapter.getChoseItem();
		bundle.putSerializable("reslist", resList);
		bundle.putSerializable("targetlist", targetList);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

}
