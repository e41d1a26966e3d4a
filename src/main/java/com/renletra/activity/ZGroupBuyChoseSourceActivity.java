/*
 * Lets the user tick houses for a group buy passed in the intent extras under "groupbuy", then
 * hands the edited group buy back. init builds the view, reads the group buy and its current
 * houses into resList, then starts LoadSourceTask. That task fills sourceList off the UI thread
 * and, on success, ticks each loaded house whose hid matches one in resList before giving the list
 * to the adapter. Tapping a row flips its ischose flag, and the right button stores the ticked
 * houses in the group buy and finishes with RESULT_OK.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletra.bll.HouseBll;
import com.renletra.main.R;
import com.renletra.model.GroupBuy;
import com.renletra.model.HousesSource;

import java.util.ArrayList;
import java.util.List;

public class ZGroupBuyChoseSourceActivity extends BaseActivity implements AdapterView.OnItemClickListener
{

	/**
	 * Read from the intent extras and returned, changed or not, by onRightButtonClick.
	 */
	private GroupBuy groupbuy;
	/**
	 * Houses already in the group buy; may be null, and both the task and the right button handle
	 * that case.
	 */
	private ArrayList<HousesSource> resList;
	private ListView listView;
	/**
	 * Filled by the background task; after setData the adapter holds this same list, so
	 * onItemClick can index it by row position.
	 */
	private ArrayList<HousesSource> sourceList;
	private ListViewAdapter listadapter;

	@Override
	protected Context getContext()
	{
		return ZGroupBuyChoseSourceActivity.this;
	}

	@Override
	protected void init()
	{
		setContentView(R.layout.m_zgroupbuychosesource_layout);
		setTitleTextNoShadow("选择团购房源");
		setRightButtonText("确定");
		// initView runs first because initParameter attaches the adapter to the list view it
		// finds.
		initView();
		initParameter();
		showProgressDialog("正在加载房源。。。");
		LoadSourceTask load=new LoadSourceTask();
		load.execute("");
	}

	private void initParameter()
	{
		sourceList=new ArrayList<HousesSource>();
		// Requires extras holding a serializable group buy under this key.
		groupbuy=(GroupBuy)this.getIntent().getExtras().getSerializable("groupbuy");
		resList=(ArrayList<HousesSource>)groupbuy.getHousesSourceList();
		listadapter=new ListViewAdapter();
		listView.setOnItemClickListener(this);
		listView.setAdapter(listadapter);
	}

	private void initView()
	{
		listView=(ListView)findViewById(R.id.listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		
		// Toggles the flag in place; redrawing the adapter then swaps the ticked and unticked
		// icons.
		if(sourceList.get(position).isIschose())
			sourceList.get(position).setIschose(false);
		else
			sourceList.get(position).setIschose(true);
		listadapter.notifyDataSetChanged();
		
	}
	public void onRightButtonClick(View view)
	{
		Intent intent=new Intent();
		Bundle bundle = new Bundle();
		// Once houses are loaded, or when the group buy has no source list yet, only ticked rows are
		// kept, so rows unticked here drop out of the group buy.
		if(listadapter.getCount()>0||resList==null)
			groupbuy.setHousesSourceList(listadapter.getChoseItem());
		// The group buy is returned even when its house list was left unchanged.
		bundle.putSerializable("groupbuy", groupbuy);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	private class ListViewAdapter extends BaseAdapter
	{

		/**
		 * Starts empty, so the list shows no rows and takes no clicks until the task hands over
		 * data.
		 */
		private List<HousesSource>	HousesSourceList	= new ArrayList<HousesSource>();
		private LayoutInflater		inflater			= LayoutInflater.from(getContext());
		private ListViewHolder		holder;

		public void setData(List<HousesSource> data)
		{
			this.HousesSourceList = data;
			notifyDataSetChanged();// 更新Listview视图
		}
		/**
		 * Builds a new list holding only the ticked houses, in display order.
		 */
		public List<HousesSource> getChoseItem()
		{
			List<HousesSource> list=new ArrayList<HousesSource>();
			for(HousesSource item:HousesSourceList){
				if(item.isIschose()){
					list.add(item);
				}
			}
			return list;
		}
		@Override
		public int getCount()
		{
			return HousesSourceList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return HousesSourceList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Row ids are the house hids.
			return HousesSourceList.get(position).getHid();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			HousesSource item = HousesSourceList.get(position);
			// Inflates a row only when no recycled view is given, and caches its child views in a
			// holder stored as the tag.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.i_commlistview2_item, null);
				holder = new ListViewHolder();
				holder.source = (TextView)convertView.findViewById(R.id.item_sourceName);
				holder.unchose=(ImageView)convertView.findViewById(R.id.img_unchose);
				holder.chose=(ImageView)convertView.findViewById(R.id.img_chose);
				convertView.setTag(holder);
			} else
			{
				holder = (ListViewHolder)convertView.getTag();
			}
			holder.source.setText(item.getName());
			// Exactly one of the two icons is visible, chosen by the house's flag.
			if(item.isIschose()){
				holder.chose.setVisibility(View.VISIBLE);
				holder.unchose.setVisibility(View.GONE);
			}
			else{
				holder.chose.setVisibility(View.GONE);
				holder.unchose.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}

		private class ListViewHolder
		{
			private TextView source;
			private ImageView chose;
			private ImageView unchose;
		}
	}
	private class LoadSourceTask extends AsyncTask<String, Integer, Integer>
	{

		@Override
		protected Integer doInBackground(String... params)
		{
			HouseBll bll=new HouseBll(getContext());
			// The returned count is read by onPostExecute: a negative value shows a network toast,
			// zero shows a no-data toast, and anything else shows the list.
			return bll.getHouseSourceList(1000, 1, sourceList);
		}
		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			// Runs on the UI thread, so the adapter can be updated here.
			hideProgressDialog();
			if (result < 0)
				simpleShowToast("网络不连通，请保持您的网络畅通。");
			else if(result!=0)
			{
				// mark sources that are already part of the group buy
				for (HousesSource source : sourceList)
				{
					// With no existing houses, nothing is pre-ticked.
					if(resList!=null){
					for (HousesSource s : resList)
					{
						// Houses are matched by hid, so a house already in the group buy starts
						// ticked; for example, hid 7 in both lists ticks that row.
						if (s.getHid() == source.getHid())
						{
							source.setIschose(true);
						}

					}
					}
				}
				System.out.println(sourceList.toString());
				listadapter.setData(sourceList);
				listadapter.notifyDataSetChanged();
			}
			else
				simpleShowToast("没有数据");
			
		}
	}

}
