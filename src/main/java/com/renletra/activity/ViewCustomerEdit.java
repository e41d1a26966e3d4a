/*
 * Edit form for a customer received as the "mConstomer" extra. It fills the fields, takes the sex
 * label from ViewCustSexSelectDialogActivity, and checks that name and phone are filled in. It
 * then sends the values to ViewCustomerBll.createOrUpViewCustomer on an AsyncTask, which turns
 * exceptions into numeric codes that getViewCustOver acts on once the task has finished. On code
 * 100 the form values are copied into the customer object, which goes back to the caller under
 * "edconstomer" with RESULT_OK before the screen closes.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class ViewCustomerEdit extends BaseActivity{

	private EditText meddata;
	private EditText medname;
	private Button sexbut;
	private EditText medhous;
	private EditText medphone;
	private EditText medreamark;
	public static final int SEXCODE = 0;
	private int sexvalue;
	private TextView sextxt;
	private CustomerManagemen mEdCustomer;
	/**
	 * Set to 1 to mark a successful save; while it is 1, onLeftButtonClick returns the record
	 * under "edconstomer".
	 */
	private int edstatic;
	
	private View teamk;
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_viewcustomeredit);
		setTitleText("编辑客户");
		setRightButtonText("保存");
		setRightButtonVisibility(true);
		edstatic=0;

		mEdCustomer = (CustomerManagemen) getIntent().getSerializableExtra("mConstomer");
		
		Log.i("Log.i", "editCustid==== "+mEdCustomer.getClient_id());
		
		initedViews();
		setViews();
	}
	private void initedViews(){
		meddata = (EditText) findViewById(R.id.editviewcustomer_edittime_id);
		medname = (EditText) findViewById(R.id.editviewcustomer_nameedit_id);
		sextxt = (TextView) findViewById(R.id.editviewcustomer_sextext_id);
		sexbut = (Button) findViewById(R.id.editviewcustomer_seximg_id);
		medhous = (EditText) findViewById(R.id.editviewcustomer_houstypeedit_id);
		medphone = (EditText) findViewById(R.id.editviewcustomer_phone_edit_id);
		medreamark = (EditText) findViewById(R.id.editviewcustomer_remarkedit_id);
		
		teamk = findViewById(R.id.editviewcustomer_startview_id);
		
		sexbut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ViewCustomerEdit.this, ViewCustSexSelectDialogActivity.class);
				startActivityForResult(intent, SEXCODE);
			}
		});
	}
	
	private void setViews(){
		// An isgroupbuy of 1 shows the section looked up as teamk; other values hide it.
		if(mEdCustomer.getIsgroupbuy()==1){
			teamk.setVisibility(View.VISIBLE);
		}else{
			teamk.setVisibility(View.GONE);
		}
		
		meddata.setText(mEdCustomer.getCreationdate());
		medname.setText(mEdCustomer.getClient_fullname());
		if(mEdCustomer.getClient_sex()==0){
			sextxt.setText("女");
		}else if(mEdCustomer.getClient_sex()==1){
			sextxt.setText("男");
		}else{
			sextxt.setText(" ");
		}
		medhous.setText(mEdCustomer.getIntentionmodel());
		medphone.setText(mEdCustomer.getClient_cellphone());
		medreamark.setText(mEdCustomer.getRemark());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No data means the picker was left without a choice, so the current label stays.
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
	public void onLeftButtonClick(View view) {
		if(edstatic==1){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("edconstomer", mEdCustomer);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			edstatic=0;
		finish();
		}else{
			finish();
		}
		Log.i("Log.i","LLLL");
	}
	
	@Override
	public void onRightButtonClick(View view) {
		Log.i("Log.i", "rrrrrr");
		// The shown label becomes the sex code sent to the server: 女 gives 0, 男 gives 1, and
		// anything else, such as a blank or cleared label, gives -1.
		if(sextxt.getText().equals("女")){
			sexvalue=0;
		}else if(sextxt.getText().equals("男")){
			sexvalue=1;
		}else{
			sexvalue=-1;
		}
		
		
		// Name and phone are required; if either is empty, the save stops with a toast and no
		// request is made.
		if(medname.getText().toString().equals("")){
			Toast.makeText(ViewCustomerEdit.this, "姓名不能为空", Toast.LENGTH_LONG).show();
		}else if(medphone.getText().toString().equals("")){
			Toast.makeText(ViewCustomerEdit.this, "电话号码不能为空", Toast.LENGTH_LONG).show();
		}else{
			showProgressDialog("正在提交数据");
			ViewCustomerTask vitask = new ViewCustomerTask();
			String[] par = new String[] { "" };
			vitask.execute(par);
		}
	}
	
	private class ViewCustomerTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			int iSuccess;
			try {
				// The group-buy flag and client id come from the held record; every other value is
				// read from the form, including the creation date field.
				iSuccess = ViewCustomerBll.createOrUpViewCustomer(app, mEdCustomer.getIsgroupbuy(), mEdCustomer.getClient_id(), 
						medname.getText().toString(), medphone.getText().toString(), sexvalue, medhous.getText().toString(), medreamark.getText().toString(), meddata.getText().toString());
			} catch (IOException e) {
				// Each failure is folded into a code so getViewCustOver can report it: -106 for
				// I/O, -107 for a parse error and 203 for a login failure.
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
			// onPostExecute runs on the UI thread, so the result handling can touch views and
			// finish the activity.
			getViewCustOver(result);
		}
	}
	
	private void getViewCustOver(int result){
		switch (result) {
		case 100:
			edstatic=1;
			// Copies the form into mEdCustomer before it is packed into the result, so the caller
			// receives the saved values rather than the originals.
			changemEdCustomer();
			hideProgressDialog();
			Toast.makeText(ViewCustomerEdit.this, "提交数据成功!", Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("edconstomer", mEdCustomer);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			edstatic=0;
			finish();
			break;
		// The progress dialog is not hidden on 203.
		case -106:
			Log.i("Log.i", "网络错误!");
			hideProgressDialog();
			Toast.makeText(ViewCustomerEdit.this, "网络错误!", Toast.LENGTH_LONG).show();
			break;
		case -107:
			Log.i("Log.i", "解析错误!");
			hideProgressDialog();
			Toast.makeText(ViewCustomerEdit.this, "解析错误!", Toast.LENGTH_LONG).show();
			break;
		// -101 is not produced by the task's catch blocks, so it can only be a value returned by
		// createOrUpViewCustomer; the form stays open so the user can try again.
		case -101:
			hideProgressDialog();
			Toast.makeText(ViewCustomerEdit.this, "无法提交数据!", Toast.LENGTH_LONG).show();
			break;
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
		mEdCustomer.setCreationdate(meddata.getText().toString());
		mEdCustomer.setClient_fullname(medname.getText().toString());
		if(sextxt.getText().toString().equals("男")){
			mEdCustomer.setClient_sex(1);
		}else if(sextxt.getText().toString().equals("女")){
			mEdCustomer.setClient_sex(0);
		}else{
			mEdCustomer.setClient_sex(-1);
		}
		mEdCustomer.setIntentionmodel(medhous.getText().toString());
		mEdCustomer.setClient_cellphone(medphone.getText().toString());
		mEdCustomer.setRemark(medreamark.getText().toString());
	}
}
