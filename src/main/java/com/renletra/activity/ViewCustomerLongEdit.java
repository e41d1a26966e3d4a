/*
 * Edit form for a customer passed as the "mConstomer" extra, on its own layout, with the same
 * fields, sex picker, validation and background save through
 * ViewCustomerBll.createOrUpViewCustomer as ViewCustomerEdit. init fills the views from the
 * record, then wires the sex button. The save button reads the form and starts ViewCustomerTask,
 * whose result code is handled in getViewCustOver. Unlike ViewCustomerEdit, it sets no activity
 * result: on success it updates its own copy of the record and closes, and on -101 it also closes.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.bll.ViewCustomerBll;
import com.renletra.exception.LoginErrorException;
import com.renletra.main.R;
import com.renletra.model.CustomerManagemen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ViewCustomerLongEdit extends BaseActivity{

	private EditText dataedit;
	private EditText nameedit;
	private Button sexbut;
	private EditText housmod;
	private EditText editphone;
	private EditText edremark;
	private TextView sextxt;
	
	public static final int SEXCODE = 0;
	private int sexvalue;
	private CustomerManagemen longedCust;
	private View teamsart;
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_editcustomerlong);
		setTitleText("编辑客户");
		setRightButtonText("保存");
		setRightButtonVisibility(true);
		
		longedCust = new CustomerManagemen();
		// The extra must be present, because the log line below dereferences it at once.
		longedCust = (CustomerManagemen) getIntent().getSerializableExtra("mConstomer");
		Log.i("Log.i", "ed===== "+longedCust.getClient_fullname());
		
		// Views are looked up first because initsetViews and inintClicks both use them.
		inintViews();
		initsetViews();
		inintClicks();
	}
	private void inintViews(){
		teamsart = findViewById(R.id.long_editviewcustomer_startview_id);
		
		dataedit = (EditText) findViewById(R.id.long_editviewcustomer_edittime_id);
		nameedit = (EditText) findViewById(R.id.long_editviewcustomer_nameedit_id);
		sextxt = (TextView) findViewById(R.id.long_editviewcustomer_sextext_id);
		sexbut = (Button) findViewById(R.id.long_editviewcustomer_seximg_id);
		housmod = (EditText) findViewById(R.id.long_editviewcustomer_houstypeedit_id);
		editphone = (EditText) findViewById(R.id.long_editviewcustomer_phone_edit_id);
		edremark = (EditText) findViewById(R.id.long_editviewcustomer_remarkedit_id);
	}
	private void initsetViews(){
		// An isgroupbuy of 1 shows the section looked up as teamsart; other values hide it.
		if(longedCust.getIsgroupbuy()==1){
			teamsart.setVisibility(View.VISIBLE);
		}else{
			teamsart.setVisibility(View.GONE);
		}
		
		dataedit.setText(longedCust.getCreationdate());
		nameedit.setText(longedCust.getClient_fullname());
		// Sex code 0 shows 女, 1 shows 男, and anything else a blank.
		if(longedCust.getClient_sex()==0){
			sextxt.setText("女");
		}else if(longedCust.getClient_sex()==1){
			sextxt.setText("男");
		}else{
			sextxt.setText(" ");
		}
		housmod.setText(longedCust.getIntentionmodel());
		editphone.setText(longedCust.getClient_cellphone());
		edremark.setText(longedCust.getRemark());
	}
	
	private void inintClicks() {
		sexbut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ViewCustomerLongEdit.this, ViewCustSexSelectDialogActivity.class);
				startActivityForResult(intent, SEXCODE);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent leaves the current sex label unchanged; the 无 choice clears it.
		if(data!=null){
			String str = data.getStringExtra("res");
			if(str.equals("无")){
				sextxt.setText("");
			}else{
				sextxt.setText(str);
			}
		}
	}
	
	@Override
	public void onRightButtonClick(View view) {
		// Turns the shown label into the code sent with the request: 女 gives 0, 男 gives 1, and
		// anything else gives -1.
		if(sextxt.getText().equals("女")){
			sexvalue=0;
		}else if(sextxt.getText().equals("男")){
			sexvalue=1;
		}else{
			sexvalue=-1;
		}
		
		
		// An empty name or phone shows a toast and skips the request entirely.
		if(nameedit.getText().toString().equals("")){
			Toast.makeText(ViewCustomerLongEdit.this, "姓名不能为空", Toast.LENGTH_LONG).show();
		}else if(editphone.getText().toString().equals("")){
			Toast.makeText(ViewCustomerLongEdit.this, "电话号码不能为空", Toast.LENGTH_LONG).show();
		}else{
			showProgressDialog("正在提交数据");
			ViewCustomerTask vitask = new ViewCustomerTask();
			String[] par = new String[] { "" };
			vitask.execute(par);
		}
		Log.i("Log.i", "sfsfsd");
	}
	
	private class ViewCustomerTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			int iSuccess;
			try {
				// The group-buy flag and client id come from the record; every other value is read
				// from the form.
				iSuccess = ViewCustomerBll.createOrUpViewCustomer(app, longedCust.getIsgroupbuy(), longedCust.getClient_id(), 
						nameedit.getText().toString(), editphone.getText().toString(), sexvalue, housmod.getText().toString(), edremark.getText().toString(), dataedit.getText().toString());
			} catch (IOException e) {
				// Exceptions become codes for getViewCustOver: -106 for I/O, -107 for parsing and
				// 203 for a login failure.
				iSuccess= -106;
			} catch (XmlPullParserException e) {
				iSuccess= -107;
			} catch (LoginErrorException e) {
				e.printStackTrace();
				iSuccess= 203;
			}
			return iSuccess;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			getViewCustOver(result);
		}
	}
	
	private void getViewCustOver(int result){
		switch (result) {
		// On 100 the dialog is hidden, the local record is brought in line with the form, and the
		// screen closes without passing anything back.
		case 100:
			hideProgressDialog();
			
			changemEdCustomer();
			Toast.makeText(ViewCustomerLongEdit.this, "提交数据成功!", Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.setClass(ViewCustomerLongEdit.this, CustomerManagementActivity.class);
			finish();
			break;
		case -106:
			Log.i("Log.i", "网络错误!");
			hideProgressDialog();
			Toast.makeText(ViewCustomerLongEdit.this, "网络错误!", Toast.LENGTH_LONG).show();
			break;
		case -107:
			Log.i("Log.i", "解析错误!");
			hideProgressDialog();
			Toast.makeText(ViewCustomerLongEdit.this, "解析错误!", Toast.LENGTH_LONG).show();
			break;
		// -101 is not produced by the catch blocks; here the form closes after the toast, so a
		// retry means opening it again.
		case -101:
			hideProgressDialog();
			Toast.makeText(ViewCustomerLongEdit.this, "无法提交数据!", Toast.LENGTH_LONG).show();
			finish();
			break;
		// A login failure leaves the progress dialog up and passes control to needReLogin.
		case 203:
            needReLogin();
            break;
		default:
			break;
		}
	}
	/**
	 * Uses the same label-to-code rule as onRightButtonClick, with -1 for any label other than 男
	 * or 女.
	 */
	private void changemEdCustomer(){
		longedCust.setCreationdate(dataedit.getText().toString());
		longedCust.setClient_fullname(nameedit.getText().toString());
		if(sextxt.getText().toString().equals("男")){
			longedCust.setClient_sex(1);
		}else if(sextxt.getText().toString().equals("女")){
			longedCust.setClient_sex(0);
		}else{
			longedCust.setClient_sex(-1);
		}
		longedCust.setIntentionmodel(housmod.getText().toString());
		longedCust.setClient_cellphone(editphone.getText().toString());
		longedCust.setRemark(edremark.getText().toString());
	}
}
