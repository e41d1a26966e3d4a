/*
 * Shows one customer record passed in through the "constomer" extra. From this screen the user can
 * call or text the customer, pick a sex label, or open ViewCustomerEdit to change the record. Both
 * child screens are started with the same request code, so resultstate, set just before each
 * launch, is what tells onActivityResult whether the returned data is a sex label or an edited
 * customer. Once an edited customer has come back, editstate is 1 and the back button returns the
 * updated record to the caller.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.main.R;
import com.renletra.model.CustomerManagemen;

public class ViewCustomerActivity extends BaseActivity{

	
	private TextView mTexttime;
	private TextView mTextname;
	private TextView mTextsex;
	private Button mImgsex;
	private TextView mTexthoustype;
	private TextView mPhoneText;
	private ImageView mPhoneimgshow;
	private ImageView mMsgimgshow;
	private ImageView mPhoneimgedit;
	private ImageView mMsgimgedit;
	private TextView mTextremark;
	private RelativeLayout view;
	private RelativeLayout mEditRelat;
	
	private CustomerManagemen mCustomer;
	/**
	 * Request code used for both the sex picker and the edit screen; the two are told apart by
	 * resultstate, not by this value.
	 */
	public static final int SEXCODE = 0;
	private String phoneNub;
	private int sexvalue;
	private String mbutstr;
	private int resultstate;//0：选择性别返回，1：编辑客户返回
	/**
	 * Set to 1 once an edited customer has come back, so onLeftButtonClick knows to return the
	 * changed record.
	 */
	private int editstate;
	private int backstate;
	
	private View teamView;
	private View footView;
	/**
	 * Copy of the customer's isgroupbuy flag: 1 shows the time row and the team section, and any
	 * other value hides them.
	 */
	private int misGrounp;//判断是否是拼团接口
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_viewcustomer_layout);
		editstate=0;
		backstate=0;
		setTitleText("查看客户");
		setRightButtonText("编辑");
		setRightButtonVisibility(true);
		// The caller must supply this extra, because the log lines and setViewsData dereference it
		// straight away.
		mCustomer = (CustomerManagemen) getIntent().getSerializableExtra("constomer");
		
		Log.i("Log.i", "viewCust== "+mCustomer.getClient_id());
		Log.i("Log.i", "Creationdate== "+mCustomer.getCreationdate());
		initViews();
		setViewsData();
	}
	
	private void initViews(){
		mTexttime = (TextView) findViewById(R.id.viewcustomer_texttieme_id);
		mTextname = (TextView) findViewById(R.id.viewcustomer_nametext_id);
		mTextsex = (TextView) findViewById(R.id.viewcustomer_sextext_id);
		mImgsex = (Button) findViewById(R.id.viewcustomer_seximg_id);
		mTexthoustype = (TextView) findViewById(R.id.viewcustomer_houstpyetext_id);
		mPhoneText = (TextView) findViewById(R.id.viewcustomer_phone_text_id);
		mPhoneimgshow = (ImageView) findViewById(R.id.viewcustomer_phoneimg_show_id);
		mMsgimgshow = (ImageView) findViewById(R.id.viewcustomer_msgimg_show_id);
		mPhoneimgedit = (ImageView) findViewById(R.id.viewcustomer_phoneimg_edit_id);
		mMsgimgedit = (ImageView) findViewById(R.id.viewcustomer_msgimg_edit_id);
		mTextremark = (TextView) findViewById(R.id.viewcustomer_rmarktext_id);
		mEditRelat = (RelativeLayout) findViewById(R.id.viewcustomer_tiemrelat_id);
		teamView = findViewById(R.id.viewcustomer_teamLiner_id);
		footView = findViewById(R.id.viewcust_foot_id);
	}
	
	private void setViewsData(){
		misGrounp=mCustomer.getIsgroupbuy();
		if(misGrounp==1){
			mEditRelat.setVisibility(View.VISIBLE);
			teamView.setVisibility(View.VISIBLE);
			Log.i("Log.i", "isgoup==== "+misGrounp);
		}else{
			mEditRelat.setVisibility(View.GONE);
			teamView.setVisibility(View.GONE);
		}
		mTexttime.setText(mCustomer.getCreationdate());
		mTextname.setText(mCustomer.getClient_fullname());
		// Sex code 0 shows 女, 1 shows 男, and anything else a blank; onActivityResult applies the
		// same mapping to an edited record.
		if(mCustomer.getClient_sex()==0){
			mTextsex.setText("女");
		}else if(mCustomer.getClient_sex()==1){
			mTextsex.setText("男");
		}else{
			mTextsex.setText(" ");
		}
		
		mTexthoustype.setText(mCustomer.getIntentionmodel());
		mPhoneText.setText(mCustomer.getClient_cellphone());
		mTextremark.setText(mCustomer.getRemark());
		
		mImgsex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks the coming result as a sex label, so onActivityResult shows the returned
				// string instead of reading a customer.
				resultstate=0;
				Intent intent = new Intent();
				intent.setClass(ViewCustomerActivity.this, ViewCustSexSelectDialogActivity.class);
				startActivityForResult(intent, SEXCODE);
			}
		});
		mPhoneimgshow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				makePhoneCall(mCustomer.getClient_cellphone(), mCustomer.getClient_fullname(), "打电话给"+mCustomer.getClient_fullname()+"客户！");
			}
		});
		mMsgimgshow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareWithMessage();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent means the child closed without returning data, so the screen is left as it
		// is.
		if(data!=null){
			if(resultstate==0){
			String str = data.getStringExtra("res");
			// The picker's 无 choice clears the label; any other returned text is shown as it is.
			if(str.equals("无")){
				mTextsex.setText("");
			}else{
				mTextsex.setText(str);
			}
			}else if(resultstate==1){
				// Replaces the held record with the edited copy, so a later edit or back press
				// works from the new values.
				mCustomer = (CustomerManagemen) data.getSerializableExtra("edconstomer");
				mTexttime.setText(mCustomer.getCreationdate());
				mTextname.setText(mCustomer.getClient_fullname());
				if(mCustomer.getClient_sex()==1){
					mTextsex.setText("男");
				}else if(mCustomer.getClient_sex()==0){
					mTextsex.setText("女");
				}else{
					mTextsex.setText("");
				}
				
				mTexthoustype.setText(mCustomer.getIntentionmodel());
				mPhoneText.setText(mCustomer.getClient_cellphone());
				mTextremark.setText(mCustomer.getRemark());
				editstate=1;
				Log.i("Log.i", "edcustomer=== "+mCustomer.getRemark());
			}
		}
	}
	
	@Override
	public void onRightButtonClick(View view) {
		Log.i("Log.i", "youshang rig");
		// Must be set before launching, so the customer returned under "edconstomer" is read as a
		// record and not as a sex label.
		resultstate=1;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("mConstomer", mCustomer);
		intent.putExtras(bundle);
		intent.setClass(ViewCustomerActivity.this, ViewCustomerEdit.class);
		startActivityForResult(intent, SEXCODE);
	}
	
	@Override
	public void onLeftButtonClick(View view) {
		if(backstate==0){
			Log.i("Log.i", "bbbbbbbbbbbb");
			// Only an edited record is sent back, with RESULT_OK, under "mCustomer" and with
			// "editstate"; an unchanged view just closes with no result data.
			if(editstate==1){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("mCustomer", mCustomer);
				bundle.putInt("editstate", editstate);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				finish();
			}
		}
		Log.i("Log.i", "finsh");
		
	}
	
	/**
	 * Opens a messaging app addressed to the customer's cellphone through an smsto URI, with an
	 * empty body.
	 */
	private void shareWithMessage() {
		String phone = mCustomer.getClient_cellphone();
		Uri smsToUri = Uri.parse("smsto:" + phone);   
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);   
		String sms = "";
		mIntent.putExtra("sms_body", sms);   
		startActivity(mIntent); 
	}


}
