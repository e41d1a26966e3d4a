/*
 * Shows a paged, pull-to-refresh list that switches between a customer list and a message list
 * built in memory, and loads each page on a worker thread. Every load goes through stopLoadList
 * and then startLoadList, which marks the previous runnable as dropped and replaces its executor.
 * The runnable writes the page into the shared tempList or tempList1 field and totalCount, then
 * posts a message whose handler reads those fields into the adapter chosen by model. currPageIndex
 * advances only in the handler, so loadNextPage asks for the page after the last one shown.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renletra.adapter.CustomListAdapter;
import com.renletra.adapter.CustomMsgAdapter;
import com.renletra.main.R;
import com.renletra.model.Client;
import com.renletra.model.CusMessage;
import com.renletra.view.CustomListView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZCustomerListManageActivity extends BaseListActivity implements CustomListView.OnRefreshListener, AdapterView.OnItemClickListener
{

	/**
	 * CUSTOMER_LIST and CUSTOMER_MSG are the two values of model; CUSTOMER_LIST is also the
	 * message what for every finished page, for either tab.
	 */
	private static final int	CUSTOMER_LIST	= 99;
	private static final int	CUSTOMER_MSG	= 100;
	/**
	 * Sent as arg1 so the handler knows whether to replace or append the adapter data.
	 */
	private static final int	LOAD_FIRST_PAGE	= 0;
	private static final int	LOAD_NEXT_PAGE	= 1;
	private LoadListRunnable	mLoadListRunnable;
	private ExecutorService		mExecutorService_loadList;
	private CustomListAdapter	customListAdapter;
	private CustomMsgAdapter	customMsgAdapter;
	/**
	 * Which tab is shown; the worker thread reads it to choose its source list, and the handler
	 * reads it to choose the adapter.
	 */
	private int					model;
	/**
	 * Page just built by the worker thread; the handler reads this field, not the message object.
	 */
	private ArrayList<Client>	tempList;
	private ArrayList<CusMessage>	tempList1;
	private ArrayList<Client> textList;
	private ArrayList<CusMessage> textList1;
	/**
	 * Number of pages shown so far; 1 after a first-page load and raised by one per next-page
	 * load.
	 */
	private int					currPageIndex;
	private int					totalCount	= 0;
	private CustomListView		mCustomListView;
	private Client				chosedClient;

	@Override
	protected Context getContext()
	{
		return ZCustomerListManageActivity.this;
	}

	@Override
	protected void init()
	{
		setContentView(R.layout.m_zcusmanager_layout);
		setRightButtonText("添加");
		setTitleTextNoShadow("客户管理");
		// Set before the first load, since the runnable branches on it.
		model=CUSTOMER_LIST;
		initParameter();
		showProgressDialog(getString(R.string.commom_loading));
		loadFirstPage();

	}
	private void initParameter(){
		mCustomListView=getListView();
		
		// The message adapter starts with no data and receives data only once that tab is chosen
		// and loaded.
		customListAdapter=new CustomListAdapter(this);
		customMsgAdapter=new CustomMsgAdapter(this, null);
		mCustomListView.setonRefreshListener(this);
		mCustomListView.setOnItemClickListener(this);
		mCustomListView.setAdapter(customListAdapter);
		textList=new ArrayList<Client>();
		textList1=new ArrayList<CusMessage>();
		// Twenty customers with ids 0 to 19, which makes two full pages of ten.
		for(int i=0;i<20;i++){
			Client c=new Client();
			c.setCid(i);
			c.setName("客户"+i);
			c.setIntent("2房2厅2卫");
			c.setGroup(1);
			c.setPhone("13800000000");
			c.setTime("2014-05-23 14:22");
			c.setComment("很不错哦");
			c.setSex(1);
			textList.add(c);
		}
		// Six messages, fewer than one page, so the message tab never shows the more footer.
		for(int j=0;j<6;j++){
			CusMessage m=new CusMessage();
			m.setName("李先生"+j);
			m.setMid(j);
			m.setAvater("http://images.example/newhouse/2013/138955948402659_auto_160_160.jpg");
			m.setTime("2014-5-25 14:23");
			m.setMsg("哎哟不错哦这地方风水宝地哟");
			textList1.add(m);
		}
			
	}
	public void onTabClick(View view)
	{
		switch(view.getId())
		{
		case R.id.customGroup1:
			model=CUSTOMER_LIST;
			// Swapping the adapter before reloading makes the next handler call write into the
			// adapter now on screen.
			mCustomListView.setAdapter(customListAdapter);
			loadFirstPage();
			break;

		case R.id.customGroup2:
			model=CUSTOMER_MSG;
			mCustomListView.setAdapter(customMsgAdapter);
			loadFirstPage();
			break;
		}
	
	}
	private void loadFirstPage()
	{
		// Dropping the running load first keeps a stale page from reaching the handler after a tab
		// switch or refresh.
		stopLoadList();
		startLoadList(1);	
	}
	private void startLoadList(int pageIndex)
	{		
		// A fresh pool for each load, because stopLoadList shuts the previous one down and a
		// shut-down pool takes no new tasks.
		mExecutorService_loadList = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(pageIndex);
		mExecutorService_loadList.execute(mLoadListRunnable);
	}
	private void stopLoadList()
	{
		if (mLoadListRunnable != null)
		{
			// The flag is read when the runnable posts its result, so a dropped runnable finishes
			// its work but sends nothing.
			mLoadListRunnable.isDrop = true;
			mLoadListRunnable = null;
		}
		if (mExecutorService_loadList != null)
		{
			// Interrupts the worker thread of the old load.
			mExecutorService_loadList.shutdownNow();
			mExecutorService_loadList = null;
		}
	}
	@Override
	protected void onHandleMessage(Message msg)
	{
		switch (msg.what)
		{
		case CUSTOMER_LIST:
			switch (msg.arg1)
			{
			case LOAD_FIRST_PAGE:
				// Resets paging to page 1, whichever page was shown before.
				currPageIndex = LOAD_FIRST_PAGE+1;
				hideProgressDialog();
				mCustomListView.refreshComplete();
				if (model==CUSTOMER_LIST){
					customListAdapter.setData(tempList);
				}
				else
					customMsgAdapter.setData(tempList1);
				
				// arg2 carries totalCount; with 20 customers, page 1 gives 1*10 < 20, so the more
				// footer shows.
				if (hasNextPage(msg.arg2))
				{
					showMoreFootView();
					System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!1");
				} 
				else
				{
					hideFootView();
					System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!2");
				}
				break;

			case LOAD_NEXT_PAGE:
				// Counts the page only once it has arrived, so a dropped load leaves the index
				// unchanged.
				currPageIndex++;
				if (model==CUSTOMER_LIST){
					customListAdapter.add(tempList);
				}
				else
					customMsgAdapter.add(tempList1);
				// After customer page 2, 2*10 < 20 is false and the footer hides.
				if (hasNextPage(msg.arg2))
				{
					showMoreFootView();
		
				} else
				{
	
					hideFootView();
				}
				break;
		
			}
		
			break;
		// Sent by the runnable when the chosen source list is empty.
		case 105:
			showError_dateNull();
			break;
		}
	}

	private boolean hasNextPage(int totalCount)
	{
		// pages hold ten items each
		return currPageIndex * 10 < totalCount;
	}

	/**
	 * Posts nothing when the calling runnable has been dropped.
	 */
	private void sendMessage(int what, int arg1, int arg2, Object object, boolean isDrop)
	{
		if (isDrop)
			return;
		sendMessage(what, arg1, arg2, object);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(model==CUSTOMER_LIST){
			// The adapter is indexed at position minus one, so list position 1 gives the first
			// client.
			chosedClient=customListAdapter.getItem(position-1);
			Intent intent=new Intent(ZCustomerListManageActivity.this,ZCustomDetailActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("client", chosedClient);
			intent.putExtras(bundle);
			// Request code 12 is matched in onActivityResult.
			startActivityForResult(intent, 12);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK results redraw the list; other result codes change nothing.
		switch(resultCode)
		{
		case RESULT_OK:
			switch(requestCode)
			{
			case 11:
				customListAdapter.notifyDataSetChanged();
				break;
			case 12:
				// A detail result redraws the list only when its extras carry type 12; this
				// expects the detail screen to return an intent with extras.
				if(data.getExtras().getInt("type")==12){
					customListAdapter.notifyDataSetChanged();
				}
				break;
			}
			break;
		}
	}
	@Override
	public void onRightButtonClick(View view) {
		Intent intent=new Intent(ZCustomerListManageActivity.this,ZCustomNewActivity.class);
		// Request code 11; any OK result for it redraws the customer list.
		startActivityForResult(intent, 11);
	}
	private class LoadListRunnable implements Runnable
	{
		private boolean		isDrop;
		private int			pageIndex;
		private int			loadType;

		public LoadListRunnable(int pageIndex)
		{
			this.pageIndex = pageIndex;
			// Page 1 is treated as a first-page load and any other page as a next-page load.
			if (pageIndex == 1)
			{
				this.loadType = LOAD_FIRST_PAGE;
			} else
			{
				this.loadType = LOAD_NEXT_PAGE;
			}
			this.isDrop = false;
		}

		@Override
		public void run()
		{
			// builds one page of up to ten items from the sample data
			if (model==CUSTOMER_LIST){
				tempList = new ArrayList<Client>();
				tempList.clear();
				int pagecount=0;
				// Start index of the page: page 2 starts at (2-1)*10 = 10.
				pagecount=(pageIndex-1)*10;
				while (textList.get(pagecount) != null)
				{
					tempList.add(textList.get(pagecount));
					pagecount++;
					// Stops at the end of the list or at a multiple of ten up to 50; page 1 of 20
					// customers stops when pagecount reaches 10, and page 1 of 6 messages stops
					// when pagecount reaches 6.
					if (pagecount > textList.size() - 1||pagecount==10||pagecount==20||pagecount==30||pagecount==40||pagecount==50)
					{
						break;
					}
				}
				// The total is the whole source list, not the page, and is sent as arg2 for
				// hasNextPage.
				totalCount=textList.size();
			}
			else{
				tempList1 = new ArrayList<CusMessage>();
				tempList1.clear();
				int pagecount=0;
				pagecount=(pageIndex-1)*10;
				while (textList1.get(pagecount) != null)
				{
					tempList1.add(textList1.get(pagecount));
					pagecount++;
					if (pagecount > textList1.size() - 1||pagecount==10||pagecount==20||pagecount==30||pagecount==40||pagecount==50)
					{
						break;
					}
				}
				totalCount=textList1.size();
			}
			
			// Both tabs post what CUSTOMER_LIST, with loadType as arg1 and totalCount as arg2.
			if (totalCount != 0)
			{
				if (model==CUSTOMER_LIST)
					sendMessage(CUSTOMER_LIST, loadType, totalCount, tempList, isDrop);
				else
					sendMessage(CUSTOMER_LIST, loadType, totalCount, tempList1, isDrop);
			} else
			{
				sendMessage(105, loadType, isDrop);
		
			}
		}
	}

	@Override
	public void onRefresh()
	{
		loadFirstPage();
	}
	@Override
	public void onMore(View view)
	{
		super.onMore(view);
		// The loading footer stays until the handler shows or hides the more footer.
		showLoadingFootView();
		loadNextPage();
	}

	private void loadNextPage()
	{
		// Ends any pull-to-refresh still showing, since the load it started is about to be
		// dropped.
		mCustomListView.refreshComplete();
		stopLoadList();
		startLoadList(currPageIndex + 1);
	}


}
