/*
 * Runs a screen of three tabbed lists of scheduled refreshes (sale, rent and JJR), and each tab
 * has its own ListView, adapter, result list and loader. Choosing a tab sets model and calls
 * loadPage. That cancels the tab's previous loader and runs a new one on a fresh thread pool. The
 * worker stores its list in a resList field and posts a status code, and onHandleMessage copies
 * that list into the adapter's data. Row callbacks either open JRefreshDetailActivity for editing,
 * where RESULT_OK triggers a reload, or confirm and run a DeleteTask, which reloads on success.
 * loadPage, the edit button and DeleteTask all dispatch on model.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.renletra.adapter.ESFRefreshAdapter;
import com.renletra.bll.ESFRefreshBll;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.main.R;
import com.renletra.model.ESFRefresh;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 刷新设置界面
 */
public class JRefrashActivity extends BaseActivity {

	/**
	 * Flag handed to saleAdapter through setFlag; loadPage resets it to true and the right button
	 * toggles it.
	 */
	private boolean isSaleList = true;
	/**
	 * Set by the sale worker thread unless its load was dropped, and read by onHandleMessage; it
	 * holds the latest fetched list, while saleList is the copy the adapter shows.
	 */
	private ArrayList<ESFRefresh> resList1;
	private ArrayList<ESFRefresh> resList3;
	private ArrayList<ESFRefresh> saleList;
	private ESFRefreshAdapter saleAdapter;
	/**
	 * Rent counterpart of isSaleList, reset by loadPage and toggled by the right button.
	 */
	private boolean isRentList = true;
	private ArrayList<ESFRefresh> resList2;
	private ArrayList<ESFRefresh> rentList;
	private ESFRefreshAdapter rentAdapter;
	/**
	 * JJR counterpart of isSaleList.
	 */
	private boolean isJJRList = true;
	private ArrayList<ESFRefresh> jjrList;
	private ESFRefreshAdapter jjrAdapter;
	private ListView list1;
	private ListView list2;
	private ListView list3;
	/**
	 * Row callbacks, one delete and one detail per tab, handed to the adapter constructors; they
	 * must be assigned before initData builds the adapters, or the adapters receive null.
	 */
	private OnThumbDeleteListener delete1;
	private OnThumbDeleteListener detail1;
	/**
	 * Chinese numerals for one to ten, indexed by zero-based row position for the detail title, so
	 * position 0 gives 第一次 and position 2 gives 第三次.
	 */
	private String[] numerals = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	private OnThumbDeleteListener delete2;
	private OnThumbDeleteListener detail2;
	private OnThumbDeleteListener delete3;
	private OnThumbDeleteListener detail3;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_jrefresh);
		setRightButtonText("编辑");
		setTitleTextNoShadow("刷新设置");
		initView();
		initData();
		// model 0 equals MODEL_SALE, so the first load fetches the sale list.
		model=0;
		showProgressDialog(getString(R.string.commom_loading));
		loadPage();
	}

	private void initData() {
		// Listeners are built first because the adapter constructors below read the listener
		// fields at that moment.
		initListener();
		saleAdapter=new ESFRefreshAdapter(getContext(),MODEL_SALE,delete1,detail1);
		rentAdapter=new ESFRefreshAdapter(getContext(),MODEL_RENT,delete2,detail2);
		jjrAdapter=new ESFRefreshAdapter(getContext(),MODEL_JJR,delete3,detail3);
		list1.setAdapter(saleAdapter);
		list2.setAdapter(rentAdapter);
		list3.setAdapter(jjrAdapter);
	}

	private void initListener() {
		initSaleDeleteListener();
		initSaleDetailListener();
		initRentDeleteListener();
		initRentDetailListener();
		initJJRDeleteListener();
		initJJRDetailListener();
	}

	private void initJJRDetailListener() {
		detail3=new OnThumbDeleteListener() {
			@Override
			public void onThumbDelete(int position) {
				Intent intent=new Intent(getContext(),JRefreshDetailActivity.class);
				Bundle bundle=new Bundle();
				// jjrList is the list passed to jjrAdapter.setData, so the row position indexes it
				// directly.
				bundle.putSerializable("refresh", (Serializable) jjrList.get(position));
				intent.putExtras(bundle);
				// numerals names positions 0 to 9; positions of 10 or more show the number in digits.
				intent.putExtra("Title", "编辑经纪人第"+(position < numerals.length ? numerals[position] : String.valueOf(position + 1))+"次刷新");
				intent.putExtra("model", MODEL_JJR);
				// The request code is MODEL_JJR, but onActivityResult ignores it and reloads
				// whichever tab model names.
				startActivityForResult(intent, MODEL_JJR);
			}
		};
	}

	private void initJJRDeleteListener() {
		delete3=new OnThumbDeleteListener() {
			@Override
			public void onThumbDelete(final int position) {
				// onLeft starts the deletion; onRight does nothing, so the list stays unchanged.
				showNoticeDialog(0, "提示", "是否删除该条预约刷新？", "删除", "取消", new OnDialogButtonClickListener() {
					@Override
					public void onRight() {
					}
					
					@Override
					public void onLeft() {
						showProgressDialog("正在删除该条预约刷新。。。");
						// DeleteTask turns this position into an id through the current tab's
						// adapter.
						DeleteTask task=new DeleteTask(position);
						task.execute("");
					}
				});
			}
		};
	}

	private void initSaleDetailListener() {
		detail1=new OnThumbDeleteListener() {
			@Override
			public void onThumbDelete(int position) {
				Intent intent=new Intent(getContext(),JRefreshDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("refresh", (Serializable) saleList.get(position));
				intent.putExtras(bundle);
				intent.putExtra("model", MODEL_SALE);
				intent.putExtra("Title", "编辑出售第"+(position < numerals.length ? numerals[position] : String.valueOf(position + 1))+"次刷新");
				startActivityForResult(intent, MODEL_SALE);
			}
		};
	}

	private void initSaleDeleteListener() {
		delete1=new OnThumbDeleteListener() {
			@Override
			public void onThumbDelete(final int position) {
				showNoticeDialog(0, "提示", "是否删除该条预约刷新？", "删除", "取消", new OnDialogButtonClickListener() {
					@Override
					public void onRight() {
					}
					
					@Override
					public void onLeft() {
						showProgressDialog("正在删除该条预约刷新。。。");
						DeleteTask task=new DeleteTask(position);
						task.execute("");
					}
				});
			}
		};
	}

	private void initRentDetailListener() {
		// Despite the method name, this assigns delete2, the rent tab's delete confirmation;
		// initRentDeleteListener assigns detail2.
		delete2=new OnThumbDeleteListener() {
			@Override
			public void onThumbDelete(final int position) {
				showNoticeDialog(0, "提示", "是否删除该条预约刷新？", "删除", "取消", new OnDialogButtonClickListener() {
					@Override
					public void onRight() {
					}
					
					@Override
					public void onLeft() {
						showProgressDialog("正在删除该条预约刷新。。。");
						DeleteTask task=new DeleteTask(position);
						task.execute("");
					}
				});
			}
		};
	}
	
	

	private void initRentDeleteListener() {
		// Assigns detail2, the rent tab's edit callback.
		detail2=new OnThumbDeleteListener() {
			@Override
			public void onThumbDelete(int position) {
				Intent intent=new Intent(getContext(),JRefreshDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("refresh", (Serializable) rentList.get(position));
				intent.putExtras(bundle);
				intent.putExtra("Title", "编辑出租第"+(position < numerals.length ? numerals[position] : String.valueOf(position + 1))+"次刷新");
				intent.putExtra("model", MODEL_RENT);
				startActivityForResult(intent, MODEL_RENT);
			}
		};
	}

	/**
	 * Tab constants, also used as request codes and as msg.arg1 in onHandleMessage; JJR is 3, not
	 * 2.
	 */
	public static final int MODEL_SALE=0;
	public static final int MODEL_RENT=1;
	public static final int MODEL_JJR=3;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, so any child that returns RESULT_OK reloads the current tab.
		switch (resultCode) {
		case RESULT_OK:
			showProgressDialog(getString(R.string.commom_loading));
			loadPage();
			break;
		default:
			break;
		}
	}
	private void loadPage() {
		switch (model) {
		case MODEL_SALE:
			// The running loader is dropped before the new one starts, so a late result from it is
			// not posted over the new one.
			stopLoadSale();
			startLoadSale();
			// Each reload resets the tab's flag to true, which undoes any toggle made with the
			// right button.
			isSaleList = true;
			saleAdapter.setFlag(isSaleList);
			saleAdapter.notifyDataSetChanged();
			break;
		case MODEL_RENT:
			stopLoadRent();
			startLoadRent();
			isRentList = true;
			rentAdapter.setFlag(isRentList);
			rentAdapter.notifyDataSetChanged();
			break;
		case MODEL_JJR:
			stopLoadJJR();
			startLoadJJR();
			isJJRList=true;
			jjrAdapter.setFlag(isJJRList);
			jjrAdapter.notifyDataSetChanged();
			break;
		}
	}
	private LoadJJRRunnable mLoadJJRRunnable;
	private ExecutorService mExecutorService_loadJJR;
	private void startLoadJJR() {
		// A new cached pool per load; stopLoadJJR shuts it down, so a pool is never reused.
		mExecutorService_loadJJR = Executors.newCachedThreadPool();
		mLoadJJRRunnable = new LoadJJRRunnable();
		mExecutorService_loadJJR.execute(mLoadJJRRunnable);
	}
	private void stopLoadJJR() {
		if (null != mLoadJJRRunnable) {
			// drop makes a run that finishes later skip both storing its list and posting a
			// message; shutdownNow then attempts to interrupt the worker.
			mLoadJJRRunnable.drop();
			mLoadJJRRunnable = null;
		}
		if (null != mExecutorService_loadJJR) {
			mExecutorService_loadJJR.shutdownNow();
			mExecutorService_loadJJR = null;
		}
	}

	private LoadRentRunnable mLoadRentRunnable;
	private ExecutorService mExecutorService_loadRent;
	private void startLoadRent() {
		// Same per-load pool pattern as startLoadJJR, for the rent tab.
		mExecutorService_loadRent = Executors.newCachedThreadPool();
		mLoadRentRunnable = new LoadRentRunnable();
		mExecutorService_loadRent.execute(mLoadRentRunnable);
	}
	private void stopLoadRent() {
		if (null != mLoadRentRunnable) {
			mLoadRentRunnable.drop();
			mLoadRentRunnable = null;
		}
		if (null != mExecutorService_loadRent) {
			mExecutorService_loadRent.shutdownNow();
			mExecutorService_loadRent = null;
		}
	}

	private LoadSaleRunnable mLoadSaleRunnable;
	private ExecutorService mExecutorService_loadSale;
	/**
	 * Same per-load pool pattern, for the sale tab.
	 */
	private void startLoadSale() {
		mExecutorService_loadSale = Executors.newCachedThreadPool();
		mLoadSaleRunnable = new LoadSaleRunnable();
		mExecutorService_loadSale.execute(mLoadSaleRunnable);
	}
	private void stopLoadSale() {
		if (null != mLoadSaleRunnable) {
			mLoadSaleRunnable.drop();
			mLoadSaleRunnable = null;
		}
		if (null != mExecutorService_loadSale) {
			mExecutorService_loadSale.shutdownNow();
			mExecutorService_loadSale = null;
		}
	}
	private void initView() {
		list1=(ListView) findViewById(R.id.list1);
		list2=(ListView) findViewById(R.id.list2);
		list3=(ListView) findViewById(R.id.list3);
		// Cache colour hint 0 is set for list1 and list2 only.
		list1.setCacheColorHint(0);
		list2.setCacheColorHint(0);
	}
	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// Every message, unknown codes included, closes the progress dialog.
		hideProgressDialog();
		switch (msg.what) {
		case 105:
			simpleShowToast("没有数据");
			// falls through: the worker left the tab's result list empty, so the tab shows no rows
		case 99:
			// msg.arg1 names the tab the loader ran for, which may differ from model if the user
			// switched tabs.
			switch (msg.arg1) {
			case MODEL_SALE:
				// The result is copied from resList1 into saleList rather than handed over. Each
				// load fills a list of its own and, unless dropped, replaces resList1 with it.
				if (saleList==null) {
					saleList=new ArrayList<ESFRefresh>();
				}
				saleList.clear();
				saleList.addAll(resList1);
				saleAdapter.setData(saleList);
				saleAdapter.notifyDataSetChanged();
				break;
			case MODEL_RENT:
				if (rentList==null) {
					rentList=new ArrayList<ESFRefresh>();
				}
				rentList.clear();
				rentList.addAll(resList2);
				rentAdapter.setData(rentList);
				rentAdapter.notifyDataSetChanged();
				break;
			case MODEL_JJR:
				if (jjrList==null) {
					jjrList=new ArrayList<ESFRefresh>();
				}
				jjrList.clear();
				jjrList.addAll(resList3);
				jjrAdapter.setData(jjrList);
				jjrAdapter.notifyDataSetChanged();
				break;
			}
			break;
		// 127 and -106 only show a toast and leave the shown lists as they were.
		case 127:
			simpleShowToast("您暂时不享有该功能");
			break;
		case -106:
			simpleShowToast("网络错误");
			break;
		default:
			break;
		}
	}
	/** 发送统一消息，已放弃的加载不再发送 */
	private void sendMessage(int msgSuc, int payModel, boolean isDrop) {
		// For example, a sale load dropped by a tab switch reaches here with isDrop true and posts
		// nothing, so only the newest load updates the screen.
		if (!isDrop) {
			sendMessage(msgSuc, payModel);
		}
	}

	@Override
	public void onRightButtonClick(View view) {
		// Toggles only the current tab's flag and redraws that adapter; the other tabs keep
		// theirs.
		if (model==MODEL_SALE) {
			if (isSaleList) {
				isSaleList = false;
			} else {
				isSaleList = true;
			}
			saleAdapter.setFlag(isSaleList);
			saleAdapter.notifyDataSetChanged();
		}else if (model==MODEL_RENT) {
			if (isRentList) {
				isRentList = false;
			} else {
				isRentList = true;
			}
			rentAdapter.setFlag(isRentList);
			rentAdapter.notifyDataSetChanged();
		}else if (model==MODEL_JJR) {
			if (isJJRList) {
				isJJRList = false;
			} else {
				isJJRList = true;
			}
			jjrAdapter.setFlag(isJJRList);
			jjrAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Current tab, one of MODEL_SALE, MODEL_RENT or MODEL_JJR.
	 */
	public int model;
	public void onTabClick(View view) {
		// Each branch shows one list, hides the other two and reloads that tab, so every tab
		// switch refetches.
		switch (view.getId()) {
		case R.id.Sale_radio:
			list1.setVisibility(View.VISIBLE);
			list2.setVisibility(View.GONE);
			list3.setVisibility(View.GONE);
			model=MODEL_SALE;
			showProgressDialog(getString(R.string.commom_loading));
			loadPage();
			break;
		case R.id.Rent_radio:
			list1.setVisibility(View.GONE);
			list2.setVisibility(View.VISIBLE);
			list3.setVisibility(View.GONE);
			model=MODEL_RENT;
			showProgressDialog(getString(R.string.commom_loading));
			loadPage();
			break;
		case R.id.Esf_radio:
			list1.setVisibility(View.GONE);
			list2.setVisibility(View.GONE);
			list3.setVisibility(View.VISIBLE);
			model=MODEL_JJR;
			showProgressDialog(getString(R.string.commom_loading));
			loadPage();
			break;
		}
	}

	private class DeleteTask extends AsyncTask<String, Integer, Integer> {
		private int pos;
		public DeleteTask(int position) {
			pos=position;
		}
		@Override
		protected Integer doInBackground(String... params) {
			// 100 stays the result when model matches no tab, and onPostExecute treats it as
			// failure because only 99 counts as success.
			int re=100;
			switch (model) {
			case MODEL_SALE:
				 // getItemId maps the row position to the id sent for deletion; model is read when
				 // the task runs, not when the dialog opened.
				 re=new ESFRefreshBll(getContext()).deleteSaleBook(saleAdapter.getItemId(pos));
				break;
			case MODEL_RENT:
				re=new ESFRefreshBll(getContext()).deleteRentBook(rentAdapter.getItemId(pos));
				break;
			case MODEL_JJR:
				re=new ESFRefreshBll(getContext()).deleteJJRBook(jjrAdapter.getItemId(pos));
				break;
			}
			return re;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// On success the current tab is reloaded from the source so the deleted row
			// disappears; no list is edited locally.
			if (result==99) {
				showProgressDialog(getString(R.string.commom_loading));
				loadPage();
				simpleShowToast("删除成功");
			}else{
				simpleShowToast("删除失败");
			}
		}
	}
	
	private class LoadJJRRunnable implements Runnable {
		/**
		 * Set by drop on the UI thread and read by run on the worker thread.
		 */
		private boolean isDrop;
		public void drop() {isDrop = true;}
		@Override
		public void run() {
			ArrayList<ESFRefresh> list=new ArrayList<ESFRefresh>();
			// Fills list and returns a count or a status code.
			int totalCount=new ESFRefreshBll(getContext()).getJJRBookList(list);
			// A dropped loader leaves resList3 alone, so the newer load's list is kept.
			if (!isDrop) {
				resList3=list;
			}
			System.out.println(totalCount+"--------------------totalcount3");
			// Mapping: a count of 0 gives 105, a count of 5 gives 99, -2 gives 127, and any other
			// negative value, such as -1, gives -106.
			if (totalCount==0) {
				sendMessage(105, MODEL_JJR,isDrop);
			}else if (totalCount>0) {
				sendMessage(99, MODEL_JJR, isDrop);
			}else if (totalCount==-2) {
				sendMessage(127, MODEL_JJR, isDrop);
			}else{
				sendMessage(-106, MODEL_JJR, isDrop);
			}
		}
	}
	
	private class LoadRentRunnable implements Runnable {
		private boolean isDrop;
		public void drop() {isDrop = true;}
		@Override
		public void run() {
			ArrayList<ESFRefresh> list=new ArrayList<ESFRefresh>();
			// Same flow as LoadJJRRunnable, filling resList2 for the rent tab.
			int totalCount=new ESFRefreshBll(getContext()).getRentBookList(list);
			if (!isDrop) {
				resList2=list;
			}
			System.out.println(totalCount+"--------------------totalcount2");
			if (totalCount==0) {
				sendMessage(105, MODEL_RENT,isDrop);
			}else if (totalCount>0) {
				sendMessage(99, MODEL_RENT, isDrop);
			}else if (totalCount==-2) {
				sendMessage(127, MODEL_RENT, isDrop);
			}else{
				sendMessage(-106, MODEL_RENT, isDrop);
			}
		}
	}
	
	private class LoadSaleRunnable implements Runnable {
		private boolean isDrop;
		public void drop() {isDrop = true;}
		@Override
		public void run() {
			ArrayList<ESFRefresh> list=new ArrayList<ESFRefresh>();
			// Same flow for the sale tab, filling resList1; an error code still stores the list if
			// not dropped, but only 99 and 105 display it.
			int totalCount=new ESFRefreshBll(getContext()).getSaleBookList(list);
			if (!isDrop) {
				resList1=list;
			}
			System.out.println(totalCount+"--------------------totalcount");
			if (totalCount==0) {
				sendMessage(105, MODEL_SALE,isDrop);
			}else if (totalCount>0) {
				sendMessage(99, MODEL_SALE, isDrop);
			}else if (totalCount==-2) {
				sendMessage(127, MODEL_SALE, isDrop);
			}else{
				sendMessage(-106, MODEL_SALE, isDrop);
			}
		}
	}
}
