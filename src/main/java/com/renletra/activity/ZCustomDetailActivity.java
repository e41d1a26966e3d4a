/*
 * Shows one Client passed in the intent and lets the user switch to an edit form, check the input
 * and save it with ClientBll on a background task. The type field selects the mode: 21 shows
 * read-only text views and 12 shows edit layouts filled from those text views. initData redraws
 * the screen for the current mode. On leaving, the screen returns the client and whether a save
 * succeeded, so the caller can decide whether to refresh.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

public class ZCustomDetailActivity extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener{

	private TextView mSex,mGroupTime,mIntent,mName,eSex,mPhone,mComment;
	private EditText eIntent,ePhone,eName,eComment;
	private RelativeLayout layout_main,layout_isGroup,layout_comment,layout_comment2,layout_phone,layout_name,layout_sex,layout_intent;
	private Client client;
	/**
	 * 21 is view mode and 12 is edit mode; init starts in view mode.
	 */
	private int type;
	private boolean isSave;//是否保存修改过，判断是否返回时是否需要重刷客户列表
	/**
	 * Sex choices: index 0 is 女 and index 1 is 男, matching the codes read in initData.
	 */
	private List<String> droplist = new ArrayList<String>();
	private SpinerPopWindow mSpinerPopWindow;
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_zcustomdetail_layout);
		setRightButtonText("编辑");//modify
		setTitleTextNoShadow("查看客户");
		
		client = (Client) getIntent().getSerializableExtra("client");
		type = 21;
		initView();
		initData();
	}
	
	private void initData() {
		// Group clients (group 1) show their time row in both modes, and their phone stays
		// read-only.
		if(client.getGroup()==1){
			layout_isGroup.setVisibility(View.VISIBLE);
			mGroupTime.setText(client.getTime());
		}
		if(type == 21){
			mPhone.setVisibility(View.VISIBLE);
			mPhone.setText(client.getPhone());
			layout_phone.setVisibility(View.GONE);
			
			mName.setVisibility(View.VISIBLE);
			mName.setText(client.getName());
			layout_name.setVisibility(View.GONE);
			
			mSex.setVisibility(View.VISIBLE);
			// Codes: 0 shows 女, 1 shows 男 and any other value shows 未定.
			if(client.getSex()==0)
				mSex.setText("女");
			else if (client.getSex()==1) {
				mSex.setText("男");
			}else {
				mSex.setText("未定");
			}
			layout_sex.setVisibility(View.GONE);
			
			mIntent.setVisibility(View.VISIBLE);
			mIntent.setText(client.getIntent());
			layout_intent.setVisibility(View.GONE);
			
			layout_comment.setVisibility(View.VISIBLE);
			// A stored comment of the literal text null is shown as empty.
			mComment.setText(client.getComment().equals("null")?"":client.getComment());
			layout_comment2.setVisibility(View.GONE);
		}else {
			// The edit fields copy the text views rather than the client, so view mode must have
			// filled them first; init ensures this by starting at 21.
			if(client.getGroup()!=1){
				mPhone.setVisibility(View.GONE);
				layout_phone.setVisibility(View.VISIBLE);
				ePhone.setText(mPhone.getText());
			}
			
			mName.setVisibility(View.GONE);
			layout_name.setVisibility(View.VISIBLE);
			eName.setText(mName.getText());
			
			mSex.setVisibility(View.GONE);
			layout_sex.setVisibility(View.VISIBLE);
			eSex.setText(mSex.getText());
			
			mIntent.setVisibility(View.GONE);
			layout_intent.setVisibility(View.VISIBLE);
			eIntent.setText(mIntent.getText());
			
			layout_comment.setVisibility(View.GONE);
			layout_comment2.setVisibility(View.VISIBLE);
			eComment.setText(mComment.getText().equals("null")?"":mComment.getText());
		}
		
	}

	/*
	 * 初始化控件  mGroupTime,ePhone,eName,eSex,eIntent
	 */
	private void initView(){
		layout_main = (RelativeLayout)findViewById(R.id.layout_main);
		layout_isGroup = (RelativeLayout)findViewById(R.id.layout_isGroup);
		mGroupTime = (TextView)findViewById(R.id.txt_customdetail_time);
		
		mPhone =  (TextView)findViewById(R.id.txt_customdetail_phone);
		mName = (TextView)findViewById(R.id.txt_customdetail_name);
		mSex = (TextView)findViewById(R.id.txt_customdetail_sex);
		mIntent =(TextView)findViewById(R.id.txt_customdetail_intent);
		mComment = (TextView)findViewById(R.id.txt_customdetail_comment);
		
		layout_comment = (RelativeLayout)findViewById(R.id.layout_comment);
		
		layout_phone = (RelativeLayout)findViewById(R.id.layout_phone);
		ePhone = (EditText)findViewById(R.id.edt_customdetail_phone);
		
		layout_name = (RelativeLayout)findViewById(R.id.layout_name);
		eName = (EditText)findViewById(R.id.edt_customdetail_name);
		
		layout_sex = (RelativeLayout)findViewById(R.id.layout_sex);
		eSex = (TextView)findViewById(R.id.edt_customdetail_sex);

		layout_intent = (RelativeLayout)findViewById(R.id.layout_intent);
		eIntent = (EditText)findViewById(R.id.edt_customdetail_intent);
		
		layout_comment2 = (RelativeLayout)findViewById(R.id.layout_comment2);
		eComment = (EditText)findViewById(R.id.edt_customdetail_comment);
		
	}
	
	@Override
	public void onRightButtonClick(View view) {
		// In view mode the button only switches to edit mode; in edit mode it validates the input
		// and then saves.
		if(type == 21){
			setRightButtonText("保存");
			setTitleTextNoShadow("编辑客户");
			type = 12;
			initData();
		}else {
			//验证号码格式
			if(!AppInfo.isCorrectPhone(ePhone.getText().toString())&&client.getGroup()!=1){
				Toast.makeText(getContext(), "号码格式不正确", Toast.LENGTH_SHORT).show();
			}else {
				if(eName.getText().toString().trim().equals("")||!AppInfo.isChinese(eName.getText().toString().trim())){
					Toast.makeText(getContext(), "请输入2~4位中文名字", Toast.LENGTH_SHORT).show();
				}else {
					if(eIntent.getText().toString().trim().equals("")){
						Toast.makeText(getContext(), "意向输入不能为空", Toast.LENGTH_SHORT).show();
					}else {
						showProgressDialog("正在保存...");
						UploadTask uploadtask = new UploadTask();
		    	        // The string argument is never read by doInBackground.
		    	        uploadtask.execute(new String[]{""});
					}
				}
			}
			
		}
	}

	@Override
	public void onLeftButtonClick(View view) {
		Intent intent = new Intent();  
		// Always returns RESULT_OK; the client carries any sex picked in the picker, because
		// onItemClick sets it directly.
		intent.putExtra("isSave", isSave);
		Bundle bundle = new Bundle();  
		bundle.putSerializable("client", client);
		intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
		finish();
	}
	
	public void onClick(View view) {
		initPopWin();
		showSpinWindow();
	}
	
	/**
	 * 初始化下拉框
	 */
	private void initPopWin() {
		// The list is filled only when the window is first created, so opening it again adds no
		// duplicates.
		if (mSpinerPopWindow == null) {
			droplist.add("女");
			droplist.add("男");
			
			mSpinerPopWindow = new SpinerPopWindow(this);
		}

		mSpinerPopWindow.refreshData(droplist, 0);
		mSpinerPopWindow.setItemListener(this);
		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				bgdismiss();
			}
		});
	}

	/**
	 * 显示下拉框
	 */
	private void showSpinWindow() {
		mSpinerPopWindow.showAtLocation(layout_main, Gravity.CENTER,0,0);
		bgshow();// 设置其他控件变化
	}

	/**
	 * 下拉框被点击
	 */
	@Override
	public void onItemClick(int pos) {
		// pos doubles as the sex code, so the client changes at once rather than on save.
		eSex.setText(droplist.get(pos));
		client.setSex(pos);
	}
	
	private class UploadTask extends AsyncTask<String,Integer,Integer>{
		@Override
		protected Integer doInBackground(String... params) {
			// Copies the edit fields into the client before saving; the phone is copied only for
			// non-group clients, and sex was already set by the picker.
			if(client.getGroup()!=1){
				client.setPhone(ePhone.getText().toString());
			}
			client.setName(eName.getText().toString());
			client.setIntent(eIntent.getText().toString());
			client.setComment(eComment.getText().toString());
			return new ClientBll(getContext()).saveClient(client);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// 99 from saveClient means success; any other value leaves the screen in edit mode,
			// and the edit fields keep what the user typed.
			if(result==99){
				setRightButtonText("编辑");
				setTitleTextNoShadow("查看客户");
				type = 21;
				isSave = true;//代表保存过
				Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(getContext(), "修改失败", Toast.LENGTH_SHORT).show();
			}
			//刷新数据
			if(result==99){
				initData();
			}
			
		}

		
	}
}
