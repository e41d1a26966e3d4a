/*
 * Shows one pull-to-refresh list that switches, through a radio group, between a paged customer
 * list and a paged list of left messages that can be replied to. The field change records the mode
 * (0 customers, 1 messages, 2 after the add screen was opened), and every tap, refresh and
 * load-more handler branches on it. Loads run in AsyncTasks that call the bll layer to fill an
 * ArrayList and a count map; onPostExecute passes a result code to getDetailOver or
 * getLeavemsgOver, which update the adapter and the footer. The customer load starts in init, the
 * message load the first time the message tab is chosen, and a reply is sent only after a message
 * row's edit callback has stored its position and ids.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.renletra.adapter.CustomerManagementAdapter;
import com.renletra.adapter.LeaveMsgAdapter;
import com.renletra.bll.CustomerManagementBll;
import com.renletra.bll.LeaveMesgBll;
import com.renletra.exception.LoginErrorException;
import com.renletra.listener.EditeLeavaOnClickListener;
import com.renletra.main.R;
import com.renletra.model.CustomerManagemen;
import com.renletra.model.LeaveMesg;
import com.renletra.view.CustomListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

//客户管理 页面类
public class CustomerManagementActivity extends BaseListActivity implements CustomListView.OnRefreshListener{

	/**
	 * The single list view for both tabs; switching tabs swaps its adapter rather than its view.
	 */
	private CustomListView mListView;
	private CustomerManagementAdapter adapter;
	private LeaveMsgAdapter leaveadapter;
	private CustomerManagemen custmomerManage;
	/**
	 * Backing rows of the customer adapter: the initial load writes into it directly, a refresh
	 * replaces its contents from reflist, and a next page is appended from the task's nextList.
	 */
	private ArrayList<CustomerManagemen> list;
	/**
	 * Refresh buffer, cleared and filled on the background thread and copied into list only when
	 * the result is 102.
	 */
	private ArrayList<CustomerManagemen> reflist;
	/**
	 * Passed to each customer load; hasNextPage compares its "count" entry with the adapter's row
	 * count.
	 */
	private Map<String, Integer> map;
	private Map<String, Integer> mapmsg;
	/**
	 * Rows of the message adapter, filled the same way as list, with feflistMsg as the refresh
	 * buffer and mapmsg for the count.
	 */
	private ArrayList<LeaveMesg>  listMsg;
	private ArrayList<LeaveMesg> feflistMsg;
	private CustomerManagemen costomer;
	/**
	 * List index of the customer opened by a tap; onActivityResult replaces the entry at this
	 * index.
	 */
	private int listIndex;
	private int pageSize = 10;
	/**
	 * One-based page number: onMore increments it before loading and onRefresh resets it to 1.
	 */
	private int currentPageIndex = 1;
	/**
	 * Mode values given to GetCustTask; its index field defaults to 0, which means the initial
	 * load.
	 */
	private int REFRESH = 1;
	private int loadNext = 2;
	private int currentPageIndex_msg = 1;
	private int pageSize_msg = 10;
	/**
	 * 0 while the customer tab is shown, 1 on the message tab, 2 once the add screen has been
	 * launched so that onRestart reloads customers.
	 */
	private int change;
	/**
	 * Stays 0 until the message tab is first chosen; the first visit loads messages and later
	 * visits only reattach the adapter.
	 */
	private int leavaItemChange =0;
	/**
	 * mQuestionID and mAnswerID are set by editListener and passed to ReferLeaveMsgTask when the
	 * reply is sent.
	 */
	private int mQuestionID;
	private int mAnswerID;
	private String mContent;
	
	
	private RadioGroup mRadiogroup; //RadioGroup 单选按钮
	private RadioButton mRadbutCustomer;
	private RadioButton mRadbutmessg;
	
	private View customerView;
	/**
	 * Reply bar with the input field and send button, shown by editListener and hidden on send, on
	 * a tab switch or on a touch on the list.
	 */
	private View edRelateView;
	private EditText leaveEd;
	private Button edleavebut;
	public static final int requestCode = 0;
	
	
	
	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * Builds the views and listeners, creates the collections, and then starts the first customer
	 * load with a progress dialog that getDetailOver hides.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.m_customermanagement_layout);
        setLeftButtonVisibility(true);
        setTitleText("客户管理");
        // Only the third foot button, labelled "Add", is shown on the customer tab.
        setFootButtonState(false, false, true, "", "", "添加");
        change = 0;
        customerView = findViewById(R.id.customer_content_liner_id);
        edRelateView = findViewById(R.id.customer_footLeave_id);
        leaveEd = (EditText) findViewById(R.id.customre_editleave_id);
        edleavebut = (Button) findViewById(R.id.customeer_edbut_id);
        
        mRadiogroup  = (RadioGroup) findViewById(R.id.customer_radiogrounp_id);
        mRadbutCustomer = (RadioButton) findViewById(R.id.customer_customerlist_id);
        mRadbutmessg = (RadioButton) findViewById(R.id.customer_leavemesge_id);
        
        mListView = getListView();
        adapter = new CustomerManagementAdapter(getApplicationContext());
        mListView.setAdapter(adapter);
        mListView.setonRefreshListener(this);
        //留言的adapter
        leaveadapter = new LeaveMsgAdapter(this);
        // editListener is an instance field initializer, so it already exists when init runs.
        leaveadapter.setListener(editListener);
        
        
//        listview   的   entry   点击  事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				// Taps open a customer only on the customer tab.
				if(change ==0){
					 
					Log.i("Log.i", "position=== "+position);
					// Positions are one ahead of list indices: a tap at position 3 opens
					// list.get(2).
					listIndex =  position -1;
			        costomer = list.get(listIndex);
			        Log.i("Log.i", "Isgroupbuy== "+costomer.getIsgroupbuy());
			        Log.i("Log.i", "Client_id=== "+costomer.getClient_id());
			        Log.i("Log.i", "Client_fullname=== "+costomer.getClient_fullname());
			        Log.i("Log.i", "Client_cellphone=== "+costomer.getClient_cellphone());
			        Log.i("Log.i", "Client_sex=== "+costomer.getClient_sex());
			        Log.i("Log.i", "Intentionmodel==== "+costomer.getIntentionmodel());
			        Log.i("Log.i", "Remark==== "+costomer.getRemark());
			        Log.i("Log.i", "Creationdate=== "+costomer.getCreationdate());
			        Intent intent = new Intent();
			        Bundle bundle = new Bundle();
			        bundle.putSerializable("constomer", costomer);
			        intent.putExtras(bundle);
			        intent.setClass(CustomerManagementActivity.this, ViewCustomerActivity.class);
			        // The detail screen's reply reaches onActivityResult, which uses listIndex to
			        // put the edited customer back in place.
			        CustomerManagementActivity.this.startActivityForResult(intent, requestCode);
				}
			}
        });
        
//        客户  listview   的  每条数据   长按  点击事件
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int arg2, long arg3) {
				// On the message tab the long press is left unconsumed.
				if(change != 0){
					return false;
				}
				// 长按 进入的  entry 的位子 
				int index = arg2 -1;
				CustomerManagemen longCust = new CustomerManagemen();
				longCust = list.get(index);
		        Intent intent = new Intent();
		        Bundle bundle = new Bundle();
		        Log.i("Log.i", "logg--- "+longCust.getClient_id());
		        bundle.putSerializable("logconstomer", longCust);
		        intent.putExtras(bundle);
		        intent.setClass(CustomerManagementActivity.this, CustomerItemLongActivity.class);
		        // Started without a result, so changes made on the long-press screen are not
		        // written back into list.
		        CustomerManagementActivity.this.startActivity(intent);
				Log.i("Log.i", "长按。。。。。");
				return true;
			}
		});
        
        mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.customer_customerlist_id:
				        setFootButtonState(false, false, true, "", "", "添加");
				        // Leaving the message tab hides the keyboard and the reply bar before the
				        // customer adapter is reattached.
				        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			    		imm.hideSoftInputFromWindow(leaveEd.getWindowToken(), 0);
			    		edRelateView.setVisibility(View.GONE);
				        change = 0;
				        mListView.setAdapter(adapter);
				        mListView.setDivider(null);
				        // The footer is recomputed from the stored count, since the message tab
				        // may have changed it.
				        if(hasNextPage()){
				        	showMoreFootView();   			
				        }else{
				        	hideFootView();
				        }
					break;
				case R.id.customer_leavemesge_id:
						setFootButtonState(false, false, false, "", "", "");
						if(leavaItemChange ==0){
							Log.i("Log.i", "leavaItemChange==== "+leavaItemChange);
							leavaItemChange =1;
							// 留言第一次查询数据
							showProgressDialog();
					        mListView.setDivider(new ColorDrawable(R.color.red));  
					        mListView.setDividerHeight (2);  //分隔线高度
							// change must be 1 before the task finishes, because getLeavemsgOver
							// attaches the message adapter only in that mode.
							change = 1;
							LeaveMsgTask leatask = new LeaveMsgTask();
							// The no-argument task uses mode 0, which loads straight into listMsg
							// and returns the bll's own code.
							leatask.execute("");
						}else{
							Log.i("Log.i", "leavaItemChange==== "+leavaItemChange);
							 change = 1;
						        mListView.setAdapter(leaveadapter);
						        mListView.setDivider(new ColorDrawable(R.color.red));             
						        mListView.setDividerHeight (2);  //分隔线高度
						        // Messages are already loaded, so only the adapter and footer are
						        // restored.
						        if(hasNextPageMsg()){
						        	showMoreFootView();   			
						        }else{
						        	hideFootView();
						        }
						}
						Log.i("Log.i", "liuyan");
						break;
				}
			}
        });
        
        edleavebut.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				showProgressDialog("正在提交数据");
				String content = leaveEd.getText().toString();
				Log.i("Log.i", "conetne=== "+content);
				// The local message is updated before the request is sent, and nothing restores it
				// if the submission fails.
				listMsg.get(mMsgposition).setA_content(content);
				// The ids come from the most recent editListener call, matching the row stored in
				// mMsgposition.
				ReferLeaveMsgTask refTask = new ReferLeaveMsgTask(mAnswerID, mQuestionID, content);
				refTask.execute("");
				edRelateView.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	    		imm.hideSoftInputFromWindow(leaveEd.getWindowToken(), 0);//强制隐藏键盘
			}
		});
        
        leaveEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {	
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText edt = (EditText) v;
				// Clears the reply hint that editListener sets when the message has no reply text.
				if (hasFocus) {
					edt.setHint("");} 
			}
		});
        
        mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 点击其他部位  键盘 和 editview  隐藏
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					if( event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
							getCurrentFocus().clearFocus();
						findViewById(R.id.customer_content_liner_id).requestFocus();
						 edRelateView.setVisibility(View.GONE);
					}
				// Returning false lets the list still scroll and handle taps after the keyboard is
				// hidden.
				return false;
			}
		});
        
        // These collections must exist before the first task below runs, since every load writes
        // into them.
        custmomerManage = new CustomerManagemen();
        list = new ArrayList<CustomerManagemen>();
        reflist = new ArrayList<CustomerManagemen>();
        map  = new HashMap<String, Integer>();
        mapmsg = new HashMap<String, Integer>();
        listMsg = new ArrayList<LeaveMesg>();
        feflistMsg = new ArrayList<LeaveMesg>();
        
        // Built without a mode, so it does the initial load into list.
        GetCustTask task = new GetCustTask(this);
        task.execute("");
        showProgressDialog();
		
	}
	
	private int mMsgposition;
	//留言的itemEdLister
	EditeLeavaOnClickListener editListener = new EditeLeavaOnClickListener() {
		// Called by the message adapter with a row position, used as is with no offset; it opens
		// the reply bar and keyboard, stores the row's ids and prefills the input.
		@Override
		public void EditLeavaChangeListener(int position) {
			
			edRelateView.setVisibility(View.VISIBLE);
			leaveEd.requestFocus();
			InputMethodManager inputManager = (InputMethodManager)leaveEd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			mMsgposition = position;
			int answer = listMsg.get(position).getAnswerid();
			// Both branches leave mAnswerID equal to the row's answer id, so 0 is passed on
			// unchanged.
			if(answer !=0){
				mAnswerID = answer;
			}else{
				mAnswerID =0;
			}
			// Existing reply text is placed in the input with the cursor at its end; otherwise the
			// input is emptied and its hint names the message's user.
			if(!listMsg.get(position).getA_content().equals("")){
				leaveEd.setText(listMsg.get(position).getA_content());
				leaveEd.setSelection(listMsg.get(position).getA_content().length());
			}else{
				leaveEd.setText("");
				 leaveEd.setHint("回复:"+listMsg.get(position).getUsername());
			}
			mQuestionID = listMsg.get(position).getQuestionid();
			Log.i("Log.i", "qustid=== "+listMsg.get(position).getQuestionid() +" "+ listMsg.get(position).getAnswerid());
			Log.i("Log.i", "留言position=== "+position);
		}
	};
	
	/**
	 * Handles every customer-task code: 100 initial load, 111 next page, 102 refresh, -106 IO
	 * error, -107 XML error, 203 login error; any other code only closes the dialog.
	 */
	private void getDetailOver(int result) {
		hideProgressDialog();
		switch(result){
		case 100:
			Log.i("Log.i", "suceslistsize==== "+ list.size());
			// Case 111 below only notifies, so it relies on list having been handed to the adapter
			// here or in case 102.
			adapter.setCustAdapterList(list);
			adapter.notifyDataSetChanged();
			// After the first page the footer is shown only when more rows exist; it is not hidden
			// otherwise.
			if (hasNextPage()) {
				showMoreFootView();			
			}
			Log.i("Log.i", "获取成功");
			break;		
		case 111:
			Log.i("Log.i", "NextSize==== "+ list.size());
			if (hasNextPage()) {
				showMoreFootView();
			} else {
				hideFootView();
				Log.i("Log.i", "加载下一页成功");
			}
			adapter.notifyDataSetChanged();
			break;
		case 102:
			Log.i("Log.i", "refsize== + "+reflist.size());
			// Contents are copied into the same list object, so listIndex and the adapter keep
			// referring to it.
			list.clear();
			adapter.notifyDataSetChanged();
			list.addAll(reflist);
			adapter.setCustAdapterList(list);
			adapter.notifyDataSetChanged();
			// Ends the pull-to-refresh header, which the error cases below also do whichever load
			// failed.
			mListView.refreshComplete();
			if(hasNextPage()){
				showMoreFootView();
				Log.i("Log.i", "刷新成功");
			}
			break;
		case -106:
			Log.i("Log.i", "网络错误");
			mListView.refreshComplete();
			if(hasNextPage()){
				showMoreFootView();
			}
			break;
		case -107:
			Log.i("Log.i", "数据错误");
			mListView.refreshComplete();
			if(hasNextPage()){
				showMoreFootView();
			}
			break;
		case -108:
			Log.i("Log.i", "没有数据");
			break;
		case 203:							// 203  session  过期 //  重新登录
			needReLogin();
			break;
		}
	}
	
	/**
	 * Same code handling for messages; there is no -108 case, so that code only closes the dialog.
	 */
	private void getLeavemsgOver(int result) {
		hideProgressDialog();
		switch(result){
		case 100:			
			Log.i("Log.i", "leavList== "+ listMsg.size());
			// If the user switched back to customers during the load, the data is stored in the
			// message adapter but the customer adapter stays attached.
			if(change == 1){
				mListView.setAdapter(leaveadapter);
			}
			leaveadapter.setLeaveMsg(listMsg);
			leaveadapter.notifyDataSetChanged();
			if (hasNextPageMsg()) {
				showMoreFootView();
				Log.i("Log.i", "----------------msg");
			} else {
				hideFootView();
			}
			Log.i("Log.i", "获取留言数据成功");
			break;
		
		case 111:
			Log.i("Log.i", "leavList== "+ listMsg.size());
			leaveadapter.setLeaveMsg(listMsg);
			leaveadapter.notifyDataSetChanged();
			if (hasNextPageMsg()) {
				showMoreFootView();			
			}else {
				hideFootView();
				}
			Log.i("Log.i", "留言加载下一页成功");
			break;
		case 102:
			Log.i("Log.i", "feflistMsg----- "+feflistMsg.size());
			listMsg.clear();
			leaveadapter.notifyDataSetChanged();
			listMsg.addAll(feflistMsg);
			leaveadapter.setLeaveMsg(listMsg);
			leaveadapter.notifyDataSetChanged();
			mListView.refreshComplete();
			if(hasNextPageMsg()){
				showMoreFootView();		
			}
			Log.i("Log.i", "留言刷新成功");
			break;
		case -106:
			Log.i("Log.i", "网络错误");
			mListView.refreshComplete();
			if(hasNextPageMsg()){
				showMoreFootView();
			}
			break;
		case -107:
			Log.i("Log.i", "数据错误");
			mListView.refreshComplete();
			if(hasNextPageMsg()){
				showMoreFootView();
			}
			break;
		case 203:							// 203  session  过期 //  重新登录
			needReLogin();
			break;
		}
	}
	
	
	/**
	 * Reloads page 1 of the current tab in refresh mode; while change is 2 neither branch runs.
	 */
	@Override
	public void onRefresh() {
		if(change ==0){
			hideFootView();
			pageSize = 10;
			currentPageIndex = 1;
			GetCustTask task = new GetCustTask(this, REFRESH);
			task.execute(""); 
			Log.i("Log.i", "客户下拉刷新。。。。。");
		}else if(change ==1){
			hideFootView();
			currentPageIndex_msg = 1;
			pageSize_msg = 10;
			int ref =1;
			LeaveMsgTask leatask = new LeaveMsgTask(ref);
			leatask.execute("");
			Log.i("Log.i", "留言下拉刷新。。。。。");
		}
		
	}
	
	/**
	 * Asks for the page after the current one, e.g. with pages 1 and 2 shown the index becomes 3,
	 * and shows the loading footer until the result handler replaces it.
	 */
	@Override
	public void onMore(View view) {
		super.onMore(view);
		if(change ==0){
			currentPageIndex++;
			Log.i("Log.i", "currentPageIndex=== "+currentPageIndex);
			GetCustTask task = new GetCustTask(this, loadNext);
			task.execute("");
			showLoadingFootView();
			Log.i("Log.i", "dian ji geng duo ");
		}else if(change ==1){
			currentPageIndex_msg++;
			int ref =2;
			LeaveMsgTask leatask = new LeaveMsgTask(ref);
			leatask.execute("");
			showLoadingFootView();
			Log.i("Log.i", "留言列表加载按钮");
		}
	}
	// 客户列表 加载 线程（1 下拉刷新，2 下一页）
	class GetCustTask extends AsyncTask<String, Integer, Integer> {
		
		/**
		 * Mode: 0 from the one-argument constructor for the initial load, 1 for refresh, 2 for the
		 * next page.
		 */
		private int index;
		private Context mContext;
		/**
		 * Each task has its own buffer, so a page is appended to list once, on the UI thread.
		 */
		private ArrayList<CustomerManagemen> nextList = new ArrayList<CustomerManagemen>();
		
		public GetCustTask(Context context) {
			mContext = context;
		}
		
		public GetCustTask(Context context, int refresh){
			mContext = context;
			index = refresh;
		}
		
		/**
		 * Runs off the UI thread; the mode picks the destination list and code, and the three
		 * checked exceptions become -106, -107 and 203.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			int result;
			try {
				if(index == 1){	//下拉刷新		
					// The refresh buffer is emptied here, so a failed refresh leaves it partly
					// filled but list untouched.
					reflist.clear();
					CustomerManagementBll.getCustomerManagement(app, pageSize, currentPageIndex, reflist, map);
					result = 102;
				}else if(index ==2){
					// Load-next fetches the next page into nextList, which onPostExecute appends
					// to list on the UI thread. The fixed 111 replaces whatever the call returns, so an unsuccessful
					// call with no exception is still reported as a loaded page.
					CustomerManagementBll.getCustomerManagement(app, pageSize, currentPageIndex, nextList, map);
					result = 111;
				}else{
					// Only the initial load returns the bll's own code, which is why getDetailOver
					// also sees codes such as -108.
					result = CustomerManagementBll.getCustomerManagement(app, pageSize, currentPageIndex, list, map);	
				}		
			} catch (IOException e) {
				result = -106; // 网络错误
			} catch (XmlPullParserException e) {
				result = -107; // xml 错误
			} catch (LoginErrorException e) {
				result = 203;
			}			
			return result;
		}
		@Override
		protected void onPostExecute(Integer result) {
			// Rows are appended before getDetailOver so its notify and hasNextPage see the new
			// count.
			if(result == 111){
				list.addAll(nextList);
			}
			getDetailOver(result);
			super.onPostExecute(result);
		}
		
	}
	// 留言线程
	private class LeaveMsgTask extends AsyncTask<String, Integer, Integer>{

		private int mMsgrefresh;// 1 表示下拉刷新，2 表示加载下一页
		/**
		 * Buffer for one message page, appended to listMsg in onPostExecute.
		 */
		private ArrayList<LeaveMesg> nextListMsg = new ArrayList<LeaveMesg>();
		
		/**
		 * Leaves mMsgrefresh at 0, the initial load straight into listMsg.
		 */
		public LeaveMsgTask(){}
		
		public LeaveMsgTask(int refresh){
			mMsgrefresh = refresh;
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			int result;
			try {
				if(mMsgrefresh == 1){	//下拉刷新		
					feflistMsg.clear();
					LeaveMesgBll.getLeaveMesg(app, 0, "", currentPageIndex_msg, pageSize_msg, feflistMsg, mapmsg);
					result = 102;
				}else if(mMsgrefresh ==2){
					LeaveMesgBll.getLeaveMesg(app, 0, "", currentPageIndex_msg, pageSize_msg, nextListMsg, mapmsg);
					result = 111;
				}else{
					result = LeaveMesgBll.getLeaveMesg(app, 0, "", currentPageIndex_msg, pageSize_msg, listMsg, mapmsg);	
				}		
			} catch (IOException e) {
				result = -106; // 网络错误
			} catch (XmlPullParserException e) {
				result = -107; // xml 错误
			} catch (LoginErrorException e) {
				result = 203;
			}	
			return result;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result == 111){
				listMsg.addAll(nextListMsg);
			}
			getLeavemsgOver(result);
		}
	}
	
	// 留言回复线程
	private class ReferLeaveMsgTask extends AsyncTask<String, Integer, Integer>{


		/**
		 * Captured at construction, so a later editListener call cannot change a submission
		 * already running.
		 */
		int answerid;
		int questionid;
		String content;
		
		public ReferLeaveMsgTask(int answerID, int questionID, String content){
			answerid = answerID;
			questionid=questionID;
			this.content = content;
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			int result;
			try {
					// The bll's code goes to getrefLeaveMsgOver, which shows a toast only for 100
					// and -101.
					result = LeaveMesgBll.referLeaveMsg(app, answerid, questionid, content);
		
			} catch (IOException e) {
				result = -106; // 网络错误
			} catch (XmlPullParserException e) {
				result = -107; // xml 错误
			} catch (LoginErrorException e) {
				result = 203;
			}	
			return result;
		}
		
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			getrefLeaveMsgOver(result);
		}
	}

	/**
	 * If no load has yet put "count" in the map, there is no next page.
	 * For example, 10 rows shown with count 25 means another page exists; with 25 rows shown
	 * there is none.
	 */
	private boolean hasNextPage() {
		
		Log.i("Log.i", "客户判断是否有下一页");
		Integer count = map.get("count");
		return count != null && adapter.getCount() < count;
	}
	
	/**
	 * The same rule applies to mapmsg and the message adapter; before a message load has filled
	 * "count" there is no next page.
	 */
	private boolean hasNextPageMsg() {
		Log.i("Log.i", "留言判断是否有下一页");
		Integer msgcount = mapmsg.get("count");
		Log.i("Log.i", "msgcount=== "+msgcount);
		return msgcount != null && leaveadapter.getCount() < msgcount;
	}

	/**
	 * Back from another screen: on the customer tab the list is redrawn, and after the add screen
	 * page 1 is reloaded and the mode returns to 0; on the message tab nothing happens.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(change == 0){
			adapter.notifyDataSetChanged();
			Log.i("Log.i", "onRestart");
		}else if(change ==2){
			hideFootView();
			pageSize = 10;
			currentPageIndex = 1;
			GetCustTask task = new GetCustTask(this, REFRESH);
			task.execute(""); 
			change =0;
		}
	}
	
	/**
	 * Only on the customer tab with a result intent; a missing "editstate" reads as 0, which
	 * leaves the list unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.i("Log.i", "onActivityResult");
		if(change == 0&&data != null){
			costomer = (CustomerManagemen) data.getSerializableExtra("mCustomer");
			int editstate = data.getExtras().getInt("editstate");
			if(editstate == 1){
				// Removing and re-adding at the same index keeps the order, e.g. index 2 stays the
				// third row.
				list.remove(listIndex);
				list.add(listIndex, costomer);
				adapter.setCustAdapterList(list);
				adapter.notifyDataSetChanged();
			}
			
			Log.i("Log.i", "editstate==== "+editstate+" "+costomer);
		}
		
	}
	
	/**
	 * Reached only from the customer tab, since the message tab hides the foot buttons; change 2
	 * makes onRestart reload the list.
	 */
	@Override
	public void onFootRightButton2Click(View v) {
		super.onFootRightButton2Click(v);
		change =2;
		Intent intent = new Intent();
		intent.setClass(CustomerManagementActivity.this, AddViewCustomerActivity.class);
		CustomerManagementActivity.this.startActivity(intent);
		Log.i("Log.i", "添加添加");
	}
 
	/**
	 * Touches outside the list hide the keyboard like the list's touch listener, but leave the
	 * reply bar visible.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if( event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				getCurrentFocus().clearFocus();
				findViewById(R.id.customer_content_liner_id).requestFocus();
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * On success the message adapter is refreshed to show the reply stored in init and the input
	 * is set to a single space; errors other than -101 are only logged.
	 */
	private void getrefLeaveMsgOver(int result) {
		hideProgressDialog();
		switch(result){
		
		case 100:
			leaveadapter.setLeaveMsg(listMsg);
			leaveadapter.notifyDataSetChanged();
			leaveEd.setText(" ");
			Toast.makeText(this, "提交成功!", Toast.LENGTH_LONG).show();
			break;
		case -101:
			Toast.makeText(this, "无法提交数据!", Toast.LENGTH_LONG).show();
			break;
		case -107:
			Log.i("Log.i", "数据错误！");
			break;
		case -106:
			Log.i("Log.i", "网络错误！");
			break;
		case 203:
			needReLogin();
			break;
		}
	}
}
