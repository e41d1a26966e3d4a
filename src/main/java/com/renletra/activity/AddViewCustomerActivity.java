/*
 * Form for adding a customer. The sex button opens a selection dialog activity, and its result
 * fills the sex label. The right title button checks that name and phone are filled in. It maps
 * the sex label to a number, shows a progress dialog and runs an AsyncTask that calls
 * ViewCustomerBll.createOrUpViewCustomer off the UI thread. The task folds exceptions into local
 * codes. addCustOver then turns each known code into a re-login, a log line, a toast or closing
 * the form.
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

public class AddViewCustomerActivity extends BaseActivity {

	/**
	 * Request code passed to startActivityForResult for the sex dialog.
	 */
	private int SEXCODE=1;
	/**
	 * Set on the UI thread before the task starts: 1 for 男, 0 for 女, -1 when the label is empty or
	 * anything else.
	 */
	private int Sex;
	private EditText mEditName,mEdithoustype,mEditphone,mEditreamark;
	private TextView mTextSex;
	private Button mButsex;
	private String fullName;
	@Override
	protected Context getContext() {
		return this;
	}
	
	private CustomerManagemen mCustomer;
	/**
	 * ISGROUP and CLIENTID stay 0 and groupBuyDate stays a single space; all three are passed
	 * unchanged to createOrUpViewCustomer.
	 */
	private int ISGROUP=0;
	private int CLIENTID=0;
	private String groupBuyDate=" ";
	@Override
	protected void init() {
		setContentView(R.layout.m_addviewcustomer);
		setTitleText("添加客户");
		setRightButtonVisibility(true);
		setRightButtonText("保存");
		initViews();
	}

	private void initViews() {
		mEditName=(EditText)findViewById(R.id.addviewcustomer_nameedit_id);
		mTextSex=(TextView)findViewById(R.id.addviewcustomer_sextext_id);
		mButsex=(Button)findViewById(R.id.addviewcustomer_seximg_id);
		mEdithoustype=(EditText)findViewById(R.id.addviewcustomer_houstypeedit_id);
		mEditphone=(EditText)findViewById(R.id.addviewcustomer_phone_edit_id);
		mEditreamark=(EditText)findViewById(R.id.addviewcustomer_remarkedit_id);
		mButsex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AddViewCustomerActivity.this, ViewCustSexSelectDialogActivity.class);				
				startActivityForResult(intent, SEXCODE);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Android delivers null data when the dialog finishes without setting a result, for
		// example on back press; the current label is then kept.
		if (data != null) {
			String str = data.getStringExtra("res");
			// The dialog's 无 choice clears the label, so the save step later sends -1.
			if (str.equals("无"))
				mTextSex.setText("");
			else
				mTextSex.setText(str);
		}
	}
	@Override
	public void onRightButtonClick(View view) {
		// Both phone and name are required; the other fields may be empty.
		if(mEditphone.getText().toString().equals("")||mEditName.getText().toString().equals("")){
			Toast.makeText(this, "电话号码,姓名不能为空", Toast.LENGTH_LONG).show();
		}
		else{
			showProgressDialog("正在提交数据，请稍后");
			if (mTextSex.getText().equals("男"))
				Sex=1;
			else if(mTextSex.getText().equals("女"))
				Sex=0;
			else
				Sex=-1;
			
			AddViewCustomerTask addcust=new AddViewCustomerTask();
			addcust.execute("");
		}
		
	}

	private class AddViewCustomerTask extends AsyncTask<String, Integer, Integer>
	{
		
		@Override
		protected Integer doInBackground(String...params) {
			// Exceptions become codes: -106 for I/O, -107 for XML parsing, 203 for a login error.
			// Any other value comes straight from the server call, where addCustOver reads 100 as
			// success and -101 as a rejection.
			int back=-100;
			try {
				back=ViewCustomerBll.createOrUpViewCustomer(app, ISGROUP, CLIENTID, mEditName.getText().toString(), mEditphone.getText().toString(), Sex, mEdithoustype.getText().toString(), mEditreamark.getText().toString(), groupBuyDate);
			} catch (IOException e) {
				back=-106;
			} catch (XmlPullParserException e) {
				back=-107;
			} catch (LoginErrorException e) {
				back=203;
			}
			return back;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			addCustOver(result.intValue());
		}
	}
	private void addCustOver(int result){
		// Codes not listed here fall to default and change nothing.
		switch (result) {
		case 203:
			this.needReLogin();
			break;
		case -106:
			hideProgressDialog();
			Log.i("Log.i", "网络错误!");
			break;
		case -107:
			hideProgressDialog();
			Log.i("Log.i", "解析错误!");
			break;
		case 100:

			hideProgressDialog();
			Toast.makeText(this, "提交数据成功!", Toast.LENGTH_LONG).show();
			// On success the form closes and the previous screen shows again.
			finish();
			break;
		case -101:

			hideProgressDialog();
			Toast.makeText(this, "无法提交数据!", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	@Override
	public void onFootLeftButtonClick(View v) {
		super.onFootLeftButtonClick(v);
		finish();
		Log.i("Log.i", "zuoxia");
	}

}
