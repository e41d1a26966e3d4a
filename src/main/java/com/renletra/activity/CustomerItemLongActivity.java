/*
 * Untitled menu for a long-pressed customer. It reads the customer passed as a Serializable extra
 * under logconstomer and wires three buttons. Edit forwards the same object under mConstomer to
 * ViewCustomerLongEdit and closes the menu. Call passes the cellphone and full name to
 * makePhoneCall. Message opens the SMS composer for the cellphone and closes the menu.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.renletra.main.R;
import com.renletra.model.CustomerManagemen;

public class CustomerItemLongActivity extends BaseActivity {

	private Button edcustbut,tellbut,msgbut;
	private CustomerManagemen longCust;
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		// Android requires requestWindowFeature to run before setContentView, so it comes first.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.m_customerlong_layout);
		longCust=new CustomerManagemen();
		// The caller must put a customer under this key; the log line below reads its client id
		// straight away.
		longCust=(CustomerManagemen)this.getIntent().getSerializableExtra("logconstomer");
		Log.i("Log.i", "------ "+longCust.getClient_id());
		initVies();
		inintClicks();
	}

	private void initVies() {
		edcustbut=(Button)this.findViewById(R.id.long_custeditbut_id);
		tellbut=(Button)this.findViewById(R.id.long_custedtell_id);
		msgbut=(Button)this.findViewById(R.id.long_custedmsg_id);
	}

	private void inintClicks() {
		
		edcustbut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("mConstomer", longCust);
				intent.putExtras(bundle);
				intent.setClass(CustomerItemLongActivity.this, ViewCustomerLongEdit.class);
				startActivity(intent);
				finish();
			}
		});
		tellbut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The third argument is the prompt text, built from the customer's full name.
				makePhoneCall(longCust.getClient_cellphone(), longCust.getClient_fullname(), "打电话给"+longCust.getClient_fullname()+"客户！");
			}
		});
		msgbut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish runs right after the composer starts, so returning from it skips this
				// menu.
				shareWithMessage();
				finish();
			}
			
		});
	}
	/**
	 * ACTION_SENDTO with an smsto: URI addresses messaging apps to that number; sms_body pre-fills
	 * the message, here with an empty string.
	 */
	private void shareWithMessage() {
		String phone = longCust.getClient_cellphone();
		Uri smsToUri = Uri.parse("smsto:" + phone);
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		String sms = "";
		mIntent.putExtra("sms_body", sms);
		startActivity(mIntent);
	}
}
