/*
 * Form for adding a client. init sets a "保存" title button and creates a Client whose sex starts at
 * -1, shown as "未定". onClick opens a popup with 女 and 男, and the choice sets both the label and
 * the sex index. The save button validates the phone, name and intent fields, fills the Client,
 * and saves it through ClientBll on an AsyncTask. A result of 99 returns RESULT_OK and closes the
 * screen; any other result shows a toast.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.adapter.AbstractSpinerAdapter;
import com.renletra.bll.ClientBll;
import com.renletra.main.R;
import com.renletra.model.Client;
import com.renletra.util.AppInfo;
import com.renletra.widget.SpinerPopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZCustomNewActivity extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener{
	
	private Client newClient;
	private EditText ePhone;
	private EditText eName;
	private EditText eIntent;
	private TextView eSex;
	private EditText eComment;
	
	private RelativeLayout layout_main;
	private SpinerPopWindow mSpinerPopWindow;

	/**
	 * Filled only when the popup is first built, so reopening it does not add duplicate entries.
	 */
	private List<String> droplist = new ArrayList<String>(); 
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_zcustomnew_layout);
		
		setRightButtonText("保存");
		setTitleTextNoShadow("添加客户");

		newClient=new Client();
		
		initView();
	}

	private void initView(){
		layout_main=(RelativeLayout) findViewById(R.id.layout_main);
		ePhone=(EditText) findViewById(R.id.edt_customdetail_phone);
		
		eName=(EditText) findViewById(R.id.edt_customdetail_name);
		eSex=(TextView) findViewById(R.id.edt_customdetail_sex);
		eSex.setText("未定");
		// -1 marks an undecided sex, apart from the picker indexes 0 and 1.
		newClient.setSex(-1);
		
		eIntent=(EditText) findViewById(R.id.edt_customdetail_intent);
		eComment=(EditText) findViewById(R.id.edt_customdetail_comment);
	}
	
	@Override
	public void onRightButtonClick(View view) {
		upLoadInfo();
	}
	
	private void upLoadInfo(){
		String phone = ePhone.getText().toString();
		String name=eName.getText().toString();
		String intent=eIntent.getText().toString();
		String comment=eComment.getText().toString();
		
		// The checks run in order and stop at the first failure. The comment field is never
		// checked and may be empty.
		if ("".equals(phone) || !AppInfo.isCorrectPhone(phone)) {
			Toast.makeText(getContext(), "号码输入不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The message asks for 2 to 4 Chinese characters, but the code only requires a non-empty
		// name that passes AppInfo.isChinese.
		if("".equals(name) || !AppInfo.isChinese(name)){
			Toast.makeText(getContext(),"请输入2~4位中文名字", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if("".equals(intent)){
			Toast.makeText(getContext(),"意向户型输入不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		
		newClient.setCid(0);
		newClient.setName(name);
		newClient.setPhone(phone);
		newClient.setIntent(intent);
		newClient.setComment(comment);
		
		// Records the creation time as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		newClient.setTime(df.format(new Date()));
		newClient.setGroup(0);
		
		showProgressDialog("正在保存。。。");
		AddNewClientTask addClient=new AddNewClientTask();
		addClient.execute("");
	}

	/**
	 * Every click routed here opens the sex picker, whatever view was tapped.
	 */
	public void onClick(View view){
		initPopWin();
		showSpinWindow();
	}

	private void initPopWin(){
		if (mSpinerPopWindow == null) {
			droplist.add("女");
			droplist.add("男");

			mSpinerPopWindow = new SpinerPopWindow(this);
		}
		// The data and the listeners are set again on every open; the dismiss listener calls
		// bgdismiss to undo bgshow.
		mSpinerPopWindow.refreshData(droplist, 0);
		mSpinerPopWindow.setItemListener(this);

		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				bgdismiss();
			}
		});
	}

	private void showSpinWindow() {
		mSpinerPopWindow.showAtLocation(layout_main, Gravity.CENTER, 0, 0);
		bgshow();
	}

	@Override
	public void onItemClick(int pos) {
		// Index 0 gives 女 and any other index gives 男; the same index is stored as the sex.
		eSex.setText(pos==0?"女":"男");
		newClient.setSex(pos);
		
	}
	
	private class AddNewClientTask extends AsyncTask<String, Integer, Integer>{
		@Override
		protected Integer doInBackground(String... params) {
			return new ClientBll(getContext()).saveClient(newClient);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			hideProgressDialog();
			if(result==99){
				Toast.makeText(getContext(), "添加成功", Toast.LENGTH_SHORT).show();
				
				Intent intent=new Intent();
				// The Intent carries no data; the caller only sees RESULT_OK.
				setResult(RESULT_OK, intent);
				finish();
				
			}else{
				Toast.makeText(getContext(),"添加失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
