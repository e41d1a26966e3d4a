/*
 * Shows two tabs of Commission entries, undealt and dealt, each paged ten rows at a time with
 * pull-to-refresh and load-more. A load for a tab runs a runnable on a freshly created thread
 * pool. The runnable fetches one page through JEntrustHouseBll, stores the rows and total in
 * shared fields, and posts a message: what gives the outcome, arg1 marks first or next page, and
 * arg2 names the tab. onHandleMessage then fills that tab's adapter and footer. Each new load
 * first drops and shuts down the previous one for the same tab, and detail screens report back
 * through onActivityResult to remove or move rows.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.renletra.adapter.JEntrustHouseAdapter;
import com.renletra.bll.JEntrustHouseBll;
import com.renletra.listener.ListViewListener;
import com.renletra.main.R;
import com.renletra.model.Commission;
import com.renletra.view.CustomListView2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 经纪人委托房源
 */
public class JEntrustTheHouseListActivtiy extends BaseActivity{
	private RelativeLayout mRelativeLayout;
	/**
	 * list1 shows the undealt entries and list2 the dealt ones; onTabClick makes only one of them
	 * visible at a time.
	 */
	private CustomListView2 list1;
	private CustomListView2 list2;
	private JEntrustHouseAdapter undealAdapter;
	private JEntrustHouseAdapter dealAdapter;
	
	/**
	 * resList1 and resList2 hold the latest page written by a worker thread; onHandleMessage
	 * copies or appends them. undealList and dealList are what item clicks and onActivityResult
	 * index into.
	 */
	private ArrayList<Commission> resList1;
	private ArrayList<Commission> undealList;
	private ArrayList<Commission> resList2;
	private ArrayList<Commission> dealList;
	
	private boolean isFirst1;
	/**
	 * Set once the dealt tab's first load has been started, so onTabClick triggers that load only
	 * on the first switch to the tab.
	 */
	private boolean isFirst2;
	
	/**
	 * Totals returned by the last fetch for each tab: zero gives the empty message, a negative
	 * value the error message, and a positive value is the row count that hasNextPage compares
	 * against.
	 */
	private int totalCount1 = 0;
	private int totalCount2 = 0;
	
	/**
	 * Selects which tab loadFirstPage reloads; the MODEL values also travel as message arg2.
	 */
	private int model;
	private final static int MODEL_UNDEAL = 0;
	private final static int MODEL_DEAL = 1;
	
	/**
	 * Start index of the last loaded page: 1, 11, 21 and so on, since each next page adds 10. Both
	 * indexes are reset to 1 when a first page arrives.
	 */
	private int currPageIndex1;
	private int currPageIndex2=1;
	
	/**
	 * Sent as message arg1 so onHandleMessage knows whether to replace the list or append to it.
	 */
	private final static int LOAD_FIRST_PAGE = 0;
	private final static int LOAD_NEXT_PAGE = 1;
	
	/**
	 * Each tab keeps its own executor and runnable, so a new load can cancel the one still running
	 * for that tab without touching the other tab.
	 */
	private ExecutorService mExecutorService_loadUndeal;
	private LoadUndealRunnable mLoadUndealRunnable;
	
	private ExecutorService mExecutorService_loadDeal;
	private LoadDealRunnable mLoadDealRunnable;
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_jentrusthouse_layout);
		setTitleTextNoShadow("受委托房源");
		setRightButtonVisibility(false);
		
		initView();
		initData();
		
		// Starts on the undealt tab; the dealt tab loads lazily in onTabClick.
		model = MODEL_UNDEAL;
		showProgressDialog(getString(R.string.commom_loading));
		loadFirstPage();
	}
	
	/**
	 * Reloads page one of the tab chosen by model, and both lists' refresh listeners call it.
	 * Stopping first drops any pending load for that tab, so a late result cannot overwrite the
	 * fresh page.
	 */
	private void loadFirstPage()
	{
		switch(model)
		{
			case MODEL_UNDEAL:
				stopLoadUndeal();
				startLoadUndeal(1);
				isFirst1 = true;
				break;
				
			case MODEL_DEAL:
				stopLoadDeal();
				startLoadDeal(1);
				isFirst2 = true;
				break;
		}
	}
	
	private void startLoadDeal(int pageIndex)
	{
		// A new cached pool is built per request and discarded by stopLoadDeal, so each executor
		// runs a single runnable.
		mExecutorService_loadDeal = Executors.newCachedThreadPool();
		mLoadDealRunnable = new LoadDealRunnable(pageIndex);
		mExecutorService_loadDeal.execute(mLoadDealRunnable);
	}
	
	/**
	 * drop() makes the runnable skip storing and posting its result, and shutdownNow then tries to
	 * interrupt the worker. Both fields are nulled, so a repeated call does nothing.
	 */
	private void stopLoadDeal()
	{
		if(mLoadDealRunnable!=null)
		{
			mLoadDealRunnable.drop();
			mLoadDealRunnable = null;
		}
		if(mExecutorService_loadDeal!=null)
		{
			mExecutorService_loadDeal.shutdownNow();
			mExecutorService_loadDeal = null;
		}
	}
	
	private void startLoadUndeal(int pageIndex)
	{
		mExecutorService_loadUndeal = Executors.newCachedThreadPool();
		mLoadUndealRunnable = new LoadUndealRunnable(pageIndex);
		mExecutorService_loadUndeal.execute(mLoadUndealRunnable);
	}
	
	/**
	 * Same cancellation as stopLoadDeal, applied to the undealt tab.
	 */
	private void stopLoadUndeal()
	{
		if(mLoadUndealRunnable!=null)
		{
			mLoadUndealRunnable.drop();
			mLoadUndealRunnable = null;
		}
		if(mExecutorService_loadUndeal!=null)
		{
			mExecutorService_loadUndeal.shutdownNow();
			mExecutorService_loadUndeal = null;
		}
	}
	
	private void initData(){
		changeListViewType(list1);
		changeListViewType(list2);
		
		undealAdapter = new JEntrustHouseAdapter(getContext());
		dealAdapter = new JEntrustHouseAdapter(getContext());
		
	    list1.setAdapter(undealAdapter);
	    list2.setAdapter(dealAdapter);
	  
		list1.setOnListViewListener(new ListViewListener() {
			
			@Override
			public void onRefresh() {
				list1.getFooterView().hide();
				list1.setLoadingState(true);
				loadFirstPage();
			}
			
			@Override
			public void onLoadMore() {
				// Marks the list busy before the request; onHandleMessage clears this through
				// setLoadingState(false) or stopLoadMore.
				list1.setLoadingState(true);
				loadNextPage1();
			}
			
		});
		list2.setOnListViewListener(new ListViewListener() {
			
			@Override
			public void onRefresh() {
				list2.getFooterView().hide();
				list2.setLoadingState(true);
				loadFirstPage();
			}
			
			@Override
			public void onLoadMore() {
				list2.setLoadingState(true);
				loadNextPage2();
			}
			
		});
	}
	
	/**
	 * Applies one progress drawable and one colour scheme to a list's header and footer; initData
	 * calls it once per list.
	 */
	private void changeListViewType(CustomListView2 listview){
	    listview.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.c_progress_circle));
	    listview.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.c_progress_circle));
	    listview.getHeaderView().setBackgroundColor(getResources().getColor(R.color.comm_bgColor));
	    listview.getHeaderView().setTextColor(getResources().getColor(R.color.green2));
	    listview.getFooterView().setBackgroundColor(getResources().getColor(R.color.comm_bgColor));
	    listview.getFooterView().setTextColor(getResources().getColor(R.color.green2));
	}
	
	private void initView() {
		mRelativeLayout = (RelativeLayout) findViewById(R.id.layout_main);
		list1 = (CustomListView2) findViewById(R.id.list1);
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getContext(),JEntrustHouseDetailActivity.class);
				// Click positions run one ahead of the list indexes, so position 1 opens
				// undealList entry 0. Request code 0 tells onActivityResult which list to edit.
				i.putExtra("cid", undealList.get(position-1).getCid());
				i.putExtra("isUndeal", true);
				startActivityForResult(i, 0);
			}
			
		});
		
		list2= (CustomListView2) findViewById(R.id.list2);
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getContext(),JEntrustHouseDetailActivity.class);
				// Request code 1 marks the dealt list for onActivityResult.
				i.putExtra("cid", dealList.get(position-1).getCid());
				i.putExtra("isUndeal", false);
				startActivityForResult(i, 1);
			}
			
		});
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On result code 9, the returned cid is removed from the list chosen by the request code.
		// On result code 10, it is moved from the undealt list to the dealt list.
		switch(resultCode)
		{
			case 9:{
				String delCid = data.getStringExtra("cid");
				switch(requestCode)
				{	
					case 0:{
		                // Removing through the iterator allows editing while walking the list;
		                // every entry with a matching cid is removed, with an adapter refresh
		                // after each one.
		                for(Iterator iterator = undealList.iterator(); iterator.hasNext();){
		                	Commission c = (Commission)iterator.next();
		                    if(c.getCid().equals(delCid)){
		                        iterator.remove();
		                        undealAdapter.notifyDataSetChanged();
		                    }
		                }
						break;
					}
					case 1:{
						for(Iterator iterator = dealList.iterator(); iterator.hasNext();){
		                	Commission c = (Commission)iterator.next();
		                    if(c.getCid().equals(delCid)){
		                        iterator.remove();
			                    dealAdapter.notifyDataSetChanged();
		                    }
		                }
						break;
					}
				}
				break;
			}
			
			case 10:
				String cid = data.getStringExtra("cid");
				for(Iterator iterator = undealList.iterator(); iterator.hasNext();){
                	Commission c = (Commission)iterator.next();
                    if(c.getCid().equals(cid)){
                        iterator.remove();
                        // dealList exists only after the dealt tab's first page has loaded; until
                        // then, the entry is just removed from the undealt list.
                        if(dealList != null){
                            dealList.add(c);
                            dealAdapter.notifyDataSetChanged();
                        }
                        undealAdapter.notifyDataSetChanged();
                    }
                }
				break;
		}
	}
	
	/**
	 * Forwards to the base class sendMessage only while the runnable has not been dropped.
	 */
	private void sendMessage(int what,int arg1,int arg2,boolean isDrop)
	{
		if(!isDrop)sendMessage(what,arg1,arg2);
	}
	
	private void sendMessage(int what,int arg1,boolean isDrop)
	{
		if(!isDrop)sendMessage(what, arg1);
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		// The progress dialog is hidden on every message, error results included.
		hideProgressDialog();
		// arg2 carries the tab (MODEL_UNDEAL or MODEL_DEAL). what carries the outcome: 105 for a
		// zero total, -106 for a negative total, 99 for rows.
		switch(msg.arg2)
		{
			case 0:
				switch(msg.what)
		        {
		        	case 105:
		        		switch(msg.arg1){
		        		// For an empty first page, both the refresh and load-more indicators are
		        		// stopped; an empty next page only shows the message.
		        		case LOAD_FIRST_PAGE:
		        	    	 showError_dateNull();
		        	    	 list1.stopRefresh();
		        		     list1.stopLoadMore();
		        	    	 break;
		        		 case LOAD_NEXT_PAGE:
		        	    	 showError_dateNull();
		        		     break;
		        		}
		 	            break;
		 	            
		 	            case -106:
		 	            	showError_dataError();
		 	            	list1.stopRefresh();
		 	            	list1.stopLoadMore();
		 	            	break;
		 	            	
		 	            case 99:
		 	            	// Created on the first successful result; until then the list stays
		 	            	// null.
		 	            	if(undealList == null){
		 	            		undealList = new ArrayList<Commission>();
		 	            	}
		        	    	 
		        	    	switch(msg.arg1){
		        	    	case LOAD_FIRST_PAGE:
		        	        	 // Page one replaces the contents. With a total of 25, (1/10+1)*10
		        	        	 // = 10 < 25, so the footer is shown for more rows.
		        	        	 currPageIndex1 = 1;
		        	        	 undealList.clear();
		        	        	 undealList.addAll(resList1);
		        	        	 undealAdapter.setData(undealList);
			        	             
			        	         if(hasNextPage1(totalCount1)){
		        	        		 list1.getFooterView().setState(1);
		        	        		 list1.getFooterView().show();
		        	        	 }else{
		        	        		 list1.getFooterView().hide();
		        	        	 }
		        	        	 list1.stopRefresh();
			        	         break;
			        	             
			        	     case LOAD_NEXT_PAGE:
			        	        	 // The offset moves from 1 to 11, and hasNextPage1 then tests
			        	        	 // (11/10+1)*10 = 20 < total. With 25 rows the footer stays;
			        	        	 // at offset 21 the test gives 30, so load-more stops.
			        	        	 currPageIndex1 += 10;
			        	        	 undealAdapter.add(resList1);
			        	        	 if(hasNextPage1(totalCount1)){
			        	        		 list1.getFooterView().setState(1);
			        	        		 list1.getFooterView().show();
			        	        		 list1.setLoadingState(false);
			        	        	 }else{
			        	        		 list1.stopLoadMore();
			        	        	 }		        			 
			        	         break;
		        	    	}
		               break;
		         }
				break;
			case 1:
				switch(msg.what)
		            {
		                case 105:
		                	switch(msg.arg1){
		                	case LOAD_FIRST_PAGE:
		                     	 showError_dateNull();
		                     	 list2.stopRefresh();
		                		 list2.stopLoadMore();
		                     	 break;
		                	case LOAD_NEXT_PAGE:
		                     	 showError_dateNull();
		                		 break;
		                	}
		     	            
		     	         break;
		     	             
		     	         case -106:
		     	         	showError_dataError();
		     	         	list2.stopRefresh();
		     	         	list2.stopLoadMore();
		     	         	break;
		     	         	
		     	         case 99:
		     	         	if(dealList == null){
		     	         		dealList = new ArrayList<Commission>();
		     	         	}
		            	    	 
		            	    switch(msg.arg1){
		            	    	case LOAD_FIRST_PAGE:
		            	        	 // Same first-page handling as the undealt tab, applied to
		            	        	 // dealList and list2.
		            	        	 currPageIndex2 = 1;
		            	        	 dealList.clear();
		            	        	 dealList.addAll(resList2);
		            	        	 dealAdapter.setData(dealList);
		            	        	 if(hasNextPage2(totalCount2)){
		            	        		 list2.getFooterView().setState(1);
		            	        		 list2.getFooterView().show();
		            	        	 }else{
		            	        		 list2.getFooterView().hide();
		            	        	 }
		            	        	 list2.stopRefresh();
			            	         break;
			            	             
			            	     case LOAD_NEXT_PAGE:
			            	        	 // Same next-page step for the dealt tab, moving the
			            	        	 // offset 1, 11, 21 and so on.
			            	        	 currPageIndex2 += 10;
			            	        	 dealAdapter.add(resList2);
			            	        	 if(hasNextPage2(totalCount2)){
			            	        		 list2.getFooterView().setState(1);
			            	        		 list2.getFooterView().show();
			            	        		 list2.setLoadingState(false);
			            	        	 }else{
			            	        		 list2.stopLoadMore();
			            	        	 }		        			 
			            	         break;
		            	    	}
		                   break;
		             }
				 break;
		}
	}
	
	/**
	 * Integer division maps start index 1 to 10 covered rows and 11 to 20 covered rows; more pages
	 * exist while that figure is below the total.
	 */
	private boolean hasNextPage1(int count){
		return (currPageIndex1 / 10 + 1) * 10 < count;
	}
	
	private boolean hasNextPage2(int count){
		return (currPageIndex2 / 10 + 1) * 10 < count;
	}
	
	/**
	 * Requests the page starting ten past the current one; the runnable sees a pageIndex other
	 * than 1 and tags its result LOAD_NEXT_PAGE.
	 */
	private void loadNextPage1()
	{
		stopLoadUndeal();
		startLoadUndeal(currPageIndex1 + 10);
	}
	
	private void loadNextPage2()
	{
		stopLoadDeal();
		startLoadDeal(currPageIndex2 + 10);
	}
	
	/**
	 * Switches the visible list and the model; here, only the dealt tab can start a load, and only
	 * while isFirst2 is false.
	 */
	public void onTabClick(View view)
	{
		switch(view.getId())
		{
			case R.id.customGroup1:
				list1.setVisibility(View.VISIBLE);
				list2.setVisibility(View.GONE);
				model = MODEL_UNDEAL;
				break;
				
			case R.id.customGroup2:	
				list1.setVisibility(View.GONE);
				list2.setVisibility(View.VISIBLE);
				model = MODEL_DEAL;
				if(!isFirst2)
				{
					showProgressDialog(getString(R.string.commom_loading));
					loadFirstPage();
				}
				break;
		}
	}
	
	/**
	 * Fetches one page of undealt entries with filter "0" and a page size of 10 on a pool thread,
	 * then posts the outcome for the undealt tab.
	 */
	private class LoadUndealRunnable implements Runnable
	{
		private int pageIndex,loadType;
		private boolean isDrop;
		
		public LoadUndealRunnable(int pageIndex)
		{
			this.pageIndex=pageIndex ;
			// Only page index 1 counts as a first page; any other value is appended.
			if(pageIndex==1){
				loadType=LOAD_FIRST_PAGE;
			}else{
				loadType=LOAD_NEXT_PAGE;
			}
			isDrop = false;
		}
		
		public void drop()
		{
			isDrop = true;
		}
		
		/**
		 * The drop flag is checked before the fetch and again when posting. A runnable dropped
		 * while its fetch is running leaves resList1 and totalCount1 untouched, and its message is
		 * not sent.
		 */
		public void run()
		{
			if(!isDrop)
			{
				ArrayList<Commission> list = new ArrayList<Commission>();
				int total = new JEntrustHouseBll(getContext()).getEtrustList(pageIndex, 10, "0",list);
				if(isDrop)return;
				// These fields are written here on the worker thread and read by onHandleMessage
				// once the message arrives.
				resList1 = list;
				totalCount1 = total;
				System.out.println(totalCount1+"--------------total1");
				System.out.println(resList1.size());
				if(totalCount1==0){
					sendMessage(105,loadType,MODEL_UNDEAL,isDrop);
				}else if(totalCount1>0){
					sendMessage(99,loadType,MODEL_UNDEAL,isDrop);
				}else{
					sendMessage(-106,loadType,MODEL_UNDEAL,isDrop);
				}
			}
		}
	}
	
	/**
	 * Mirrors LoadUndealRunnable for the dealt tab, using filter "2" and writing resList2 and
	 * totalCount2.
	 */
	private class LoadDealRunnable implements Runnable
	{
		private int pageIndex,loadType;
		private boolean isDrop;
		
		public LoadDealRunnable(int pageIndex)
		{
			this.pageIndex=pageIndex ;
			if(pageIndex==1){
				loadType=LOAD_FIRST_PAGE;
			}else{
				loadType=LOAD_NEXT_PAGE;
			}
			isDrop = false;
		}
		
		public void drop()
		{
			isDrop = true;
		}
		
		public void run()
		{
			if(!isDrop)
			{
				ArrayList<Commission> list = new ArrayList<Commission>();
				int total = new JEntrustHouseBll(getContext()).getEtrustList(pageIndex, 10, "2",list);
				// A load dropped during the fetch returns here, leaving the dealt tab's shared
				// fields unchanged.
				if(isDrop)return;
				resList2 = list;
				totalCount2 = total;
				if(totalCount2==0){
					sendMessage(105,loadType,MODEL_DEAL,isDrop);
				}else if(totalCount2>0){
					sendMessage(99,loadType,MODEL_DEAL,isDrop);
				}else{
					sendMessage(-106,loadType,MODEL_DEAL,isDrop);
				}
			}
		}
	}
	
}
