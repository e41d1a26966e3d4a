/*
 * Shows the browsing history for three listing kinds, each in its own list view, with tabs that
 * switch the visible list and a title button that clears the current kind. Loading runs on an
 * executor: LoadListRunnable reads the matching history DB into a shared list field and posts
 * message 99 when a list came back or 100 when it was null, unless it was dropped. onHandleMessage
 * then feeds that list to the adapter chosen by the model field. Clearing goes through a confirm
 * dialog and then DeleteRunnable on a plain Thread, which deletes, rereads and posts 99. Every
 * step picks its DB, list, adapter and toast from model, so model must be set before a load or
 * delete starts.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.renletra.adapter.NewHouseListAdapter;
import com.renletra.adapter.SecondandRentAdapter;
import com.renletra.db.NewHouseHistoryDB;
import com.renletra.db.RentHouseHistoryDB;
import com.renletra.db.SecondHandHistoryDB;
import com.renletra.listener.ListViewListener;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.main.R;
import com.renletra.model.NewHouseList;
import com.renletra.model.SecondRentHouses;
import com.renletra.view.CustomListView2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyHistoryActivity extends BaseActivity {
	private static final int MODEL_NEWHOUSE = 0, MODEL_SHHHOUSE=1, MODEL_RENTHOUSE=2;
	/**
	 * A start index of 1 gives LOAD_FIRST_PAGE in LoadListRunnable; any other index gives
	 * LOAD_NEXT_PAGE.
	 */
	private static final int LOAD_FIRST_PAGE = 0, LOAD_NEXT_PAGE = 1;
	
	private CustomListView2 list1;
	private CustomListView2 list2;
	private CustomListView2 list3;
	private int startIndex;
	private int totalCount;
	private Thread thread;
	private NewHouseListAdapter newhouseAdapter;
	private SecondandRentAdapter shhAdapter,rentAdapter;
	private ArrayList<NewHouseList> newhouseList;
	private ArrayList<SecondRentHouses> shhList,rentList;
	private int model;//type:0-新房,1-二手房，2-租房
	private ExecutorService mExecutorService_loadList;
	private LoadListRunnable mLoadListRunnable;
	private OnThumbDeleteListener delete;
	private RelativeLayout mLinearLayout;
	private boolean isHouseList = false;
	private boolean isSHHList = true;
	private boolean isRentList = true;
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_myhistory_layout);
		setTitleTextNoShadow("浏览历史");
		setRightButtonText("清空");
		initView();
		intData();


		// Set before the load because onHandleMessage routes the result by model's value at the
		// time the message is handled.
		model=MODEL_NEWHOUSE;
		showProgressDialog(getString(R.string.commom_loading));
		loadFirstPage(model);
	}
	/**
	 * 载入list第一页
	 */
	private void loadFirstPage(int model) {
		// Stopping first drops any runnable still in flight, so a result for the previous tab is
		// not posted over the new one, and shuts down its executor.
		stopLoadList();
		// Passing 1 makes the runnable mark itself as a first-page load.
		startLoadList(1, model);
		
	}
	/**
	 * 开始载入列表
	 * @param startIndex 开始的索引
	 */
	private void startLoadList(int startIndex, int model) {
		// A new executor is made for each load, so stopLoadList can shutdownNow the old one
		// without touching later loads.
		mExecutorService_loadList = Executors.newCachedThreadPool();
		mLoadListRunnable = new LoadListRunnable(startIndex, model);
		mExecutorService_loadList.execute(mLoadListRunnable);
	}
	
	/**
	 * 停止载入列表
	 */
	private void stopLoadList() {
		if (mLoadListRunnable != null) {
			mLoadListRunnable.drop();
			mLoadListRunnable = null;
		}
		if (mExecutorService_loadList != null) {
			mExecutorService_loadList.shutdownNow();
			mExecutorService_loadList = null;
		}
	}
	/**
	 * One history read for a single model. drop() makes it skip the read if it has not started, or
	 * suppress its message if the read is already under way.
	 */
	private class LoadListRunnable implements Runnable {
		/**
		 * 开始的索引
		 */
		private int startIndex;
		private int model;
		private int loadType;
		private boolean isDrop;
		
		/**
		 * 
		 * @param startIndex 开始的ID
		 * @param model 房源类型
		 */
		public LoadListRunnable(int startIndex, int model) {
			this.startIndex = startIndex;
			this.model = model;
			if(startIndex == 1) {
				this.loadType = LOAD_FIRST_PAGE;
			}
			else {
				this.loadType = LOAD_NEXT_PAGE;
			}
			isDrop = false;
		}
		
		public void drop() {
			isDrop = true;
		}

		@Override
		public void run() {
				// isDrop is checked twice: here to skip the read, and again when posting through
				// sendMessage(int, boolean), where its value at that moment is passed in.
				if (!isDrop) {
					switch (model) {
					case MODEL_NEWHOUSE://新房
						newhouseList = new ArrayList<NewHouseList>();
						// The DB result replaces the shared field. A null result posts 100 and a
						// toast is shown, while an empty list still posts 99 and is handed to the
						// adapter.
						newhouseList = new NewHouseHistoryDB(getContext()).getHistory();
						if (newhouseList != null) {
							sendMessage(99, isDrop);
						} else {
							sendMessage(100, isDrop);
						}
						break;
					case MODEL_SHHHOUSE://二手房
						shhList = new ArrayList<SecondRentHouses>();
						shhList = new SecondHandHistoryDB(getContext()).getHistory();
						if (shhList != null) {
							sendMessage(99, isDrop);
						} else {
							sendMessage(100, isDrop);
						}
						break;
					case MODEL_RENTHOUSE://租房
						rentList = new ArrayList<SecondRentHouses>();
						rentList = new RentHouseHistoryDB(getContext()).getHistory();
						if (rentList != null) {
							sendMessage(99, isDrop);
						} else {
							sendMessage(100, isDrop);
						}
						break;
					}

				}
				
		}
		
	}

	/**
	 * Must run after initView, since it styles, wires and attaches one adapter to each of list1,
	 * list2 and list3.
	 */
	private void intData(){
		changeListViewType(list1);
		changeListViewType(list2);
		changeListViewType(list3);
		//初始化点击监听
		initListener();
		
		newhouseAdapter=new NewHouseListAdapter(getContext());
		shhAdapter=new SecondandRentAdapter(getContext(), 1);
		rentAdapter=new SecondandRentAdapter(getContext(), 1);
		
		list1.setAdapter(newhouseAdapter);
		list2.setAdapter(shhAdapter);
		list3.setAdapter(rentAdapter);

		stopRefresh(list1);
		stopRefresh(list2);
		stopRefresh(list3);


	}

	/**
	 * 停止刷新
	 */
	private void stopRefresh(CustomListView2 list) {
		// There is nothing to reload on pull-to-refresh, so onRefresh only ends the indicator.
		// onLoadMore does nothing because the whole history arrives in one read.
		list.setOnListViewListener(new ListViewListener() {

			@Override
			public void onRefresh() {
				list.stopRefresh();
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	/**
	 * 初始化点击监听
	 */
	private void initListener(){
		initDeleteListener();
	}
	/**
	 * 删除按钮点击监听
	 */
	private void initDeleteListener(){
		delete=new OnThumbDeleteListener() {
			@Override
			public void onThumbDelete(int position) {
			}
		};
	}
	
	/**
	 * change listview type
	 */
	private void changeListViewType(CustomListView2 listview){
		// Header and footer get the same progress drawable, background and text colours.
		listview.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.c_progress_circle));
		listview.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.c_progress_circle));
		listview.getHeaderView().setBackgroundColor(getResources().getColor(R.color.comm_bgColor));
		listview.getHeaderView().setTextColor(getResources().getColor(R.color.green));
		listview.getFooterView().setBackgroundColor(getResources().getColor(R.color.comm_bgColor));
		listview.getFooterView().setTextColor(getResources().getColor(R.color.green));

	}
	
	private void initView(){
		list1=(CustomListView2)findViewById(R.id.list1);
		list2=(CustomListView2)findViewById(R.id.list2);
		list3=(CustomListView2)findViewById(R.id.list3);
		mLinearLayout = (RelativeLayout)findViewById(R.id.main_layout);
	}
	
	
	@Override
	public void onRightButtonClick(View view) {
		// Builds the kind name inserted into the confirm message. It stays empty if model matches
		// no case.
		String modeltype = "";
		switch(model) {
		case MODEL_NEWHOUSE://新房
			modeltype = "新房";
			break;
		case MODEL_SHHHOUSE://二手房
			modeltype = "二手房";  
			break;
		case MODEL_RENTHOUSE://租房
			modeltype = "租房";
			break;
		}
        showNoticeDialog(0, "提示", "是否删除" + modeltype + "所有的历史记录？", "确定", "取消", new OnDialogButtonClickListener() {
			@Override
			public void onLeft() {
				switch(model) {
				case MODEL_NEWHOUSE://新房
				   // Deletion starts only when the list last loaded for the current model has
				   // entries. A null or empty list shows a toast instead.
				   if (newhouseList != null && !newhouseList.isEmpty()) {
					   startDeleting();
					}else {
						simpleShowToast("没有历史房源");
					}
					break;
				case MODEL_SHHHOUSE://二手房
		               if (shhList != null && !shhList.isEmpty()) {
		            	   startDeleting();
						}else {
							simpleShowToast("没有历史房源");
						}
					break;
				case MODEL_RENTHOUSE://租房
		               if (rentList != null && !rentList.isEmpty()) {
		            	   startDeleting();
						}else {
							simpleShowToast("没有历史房源");
						}
					break;
				}
			}
			
			@Override
			public void onRight() {
				
			}
		});
	}
	private void startDeleting(){
		showProgressDialog("正在删除");
		thread = new Thread(new DeleteRunnable());
		thread.start();
	}
	private class DeleteRunnable implements Runnable {
		@Override
		public void run() {
			switch(model) {
			case MODEL_NEWHOUSE://新房
				NewHouseHistoryDB db = new NewHouseHistoryDB(getContext());
				// Deletes the entries held in the loaded list, then rereads so the field holds
				// what remains. It posts 99 in each case, so the adapter shows the reread list.
				db.delete(newhouseList);
				newhouseList = db.getHistory();
				sendMessage(99);
				break;
			case MODEL_SHHHOUSE://二手房
				SecondHandHistoryDB db2 = new SecondHandHistoryDB(getContext());
				db2.delete(shhList);
				shhList = db2.getHistory();
				sendMessage(99);
				break;
			case MODEL_RENTHOUSE://租房
				RentHouseHistoryDB db3 = new RentHouseHistoryDB(getContext());
				db3.delete(rentList);
				rentList = db3.getHistory();
				sendMessage(99);
				break;
			}
		}
	}
	
	/**
	 * Posts only if the calling runnable has not been dropped. The one-argument sendMessage comes
	 * from the base class.
	 */
	private void sendMessage(int what, boolean isDrop){
		if(!isDrop) {
			sendMessage(what);
		}
	}
	@Override
	public void onHandleMessage(Message msg) {
		// Hidden on every message, so it ends the dialog from both loading and deleting.
		hideProgressDialog();
        // Uses the current model field, not the runnable's. Tab changes drop older loads first, so
        // a posted load result matches the shown tab.
        switch(model) {
		case MODEL_NEWHOUSE://新房
			switch (msg.what) {
			case 99:
				newhouseAdapter.setData(newhouseList, 10001);
				newhouseAdapter.notifyDataSetChanged();
				break;
			case 100:
				simpleShowToast("没有新房历史记录");
				break;
			}
			break;
		case MODEL_SHHHOUSE://二手房
			switch (msg.what) {
			case 99:
				shhAdapter.setData(shhList, 0);
				shhAdapter.notifyDataSetChanged();
				break;
			case 100:
				simpleShowToast("没有二手房历史记录");
				break;
			}
			break;
		case MODEL_RENTHOUSE://租房
			switch (msg.what) {
			case 99:
				rentAdapter.setData(rentList, 1);
				rentAdapter.notifyDataSetChanged();
				break;
			case 100:
				simpleShowToast("没有租房历史记录");
				break;
			}
			break;
		}

	}
	
	/**
	 * Each tab shows one list, hides the other two and sets model. The second-hand and rental tabs
	 * reload their history every time, with a progress dialog. The new-house tab only switches
	 * visibility and keeps the data already in its adapter.
	 */
	public void onTabChange(View view) {
		switch (view.getId()) {
		case R.id.radio_newhouses:
			list1.setVisibility(View.VISIBLE);
			list2.setVisibility(View.GONE);
			list3.setVisibility(View.GONE);
			model = MODEL_NEWHOUSE;

			break;
		case R.id.radio_shh:
			list1.setVisibility(View.GONE);
			list2.setVisibility(View.VISIBLE);
			list3.setVisibility(View.GONE);
			model = MODEL_SHHHOUSE;
			showProgressDialog(getString(R.string.commom_loading));
			loadFirstPage(model);
			break;
		case R.id.radio_rent:
			list1.setVisibility(View.GONE);
			list2.setVisibility(View.GONE);
			list3.setVisibility(View.VISIBLE);
			model = MODEL_RENTHOUSE;
			showProgressDialog(getString(R.string.commom_loading));
			loadFirstPage(model);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending load so no message is posted after destruction, and shuts its executor
		// down.
		stopLoadList();
	}
}
