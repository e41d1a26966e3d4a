/*
 * Applies for a personal second-hand-house account for a chosen city. init starts LoadWebTask,
 * which fills weblist in the background and then copies each city name into droplist, the list the
 * popup spinner shows. Picking an entry sets webid from the city at the same index and shows its
 * name. The login button checks city, name and phone in that order, then runs LoginTask, whose
 * reply string decides between success and an error message.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.adapter.AbstractSpinerAdapter;
import com.renletra.bll.CityListBll;
import com.renletra.bll.LoginPassportBll;
import com.renletra.main.R;
import com.renletra.model.City;
import com.renletra.util.AppInfo;
import com.renletra.widget.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

public class ESFLoginActivity extends BaseActivity {
	private TextView city;
	private RelativeLayout mRelativeLayout;
	/**
	 * Holds city names in the same order as weblist, so a spinner position indexes both lists.
	 */
	private List<String> droplist = new ArrayList<String>();
	private ArrayList<City> weblist;
	private SpinerPopWindow mSpinerPopWindow;
	private EditText name, phone;
	private String webid, phoneStr, nameStr;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_esflogin_layout);
		setTitleTextNoShadow("开通二手房个人用户账户");
		setRightButtonVisibility(false);
		initView();
		weblist = new ArrayList<City>();
		LoadWebTask lwt = new LoadWebTask();
		// The String argument is not read by doInBackground.
		lwt.execute(new String[] {""});
	}
	
	private void initView(){
		city = (TextView) findViewById(R.id.txt_esf_website);
		name = (EditText) findViewById(R.id.et_apply_jjr_name);
		phone = (EditText) findViewById(R.id.et_apply_jjr_phone);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.main_layout);
	}
	
	
	public void onClick(View view){
		// The popup is created once and reused, but its data and listeners are reset on every
		// click, so it shows whatever cities have loaded so far.
		initPopWin();
		showSpinWindow();	
	}
	
	private void showSpinWindow() {
		mSpinerPopWindow.setAnimationStyle(R.style.more_popup_style);
		mSpinerPopWindow.showAtLocation(mRelativeLayout, Gravity.CENTER, 0, 0);
		bgshow();
	}
	
	private void initPopWin() {
		if (mSpinerPopWindow == null) {
			mSpinerPopWindow = new SpinerPopWindow(this);
		}
		mSpinerPopWindow.refreshData(droplist, 0);
		mSpinerPopWindow
				.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
					public void onItemClick(int pos) {
						if (pos >= 0 && pos <= droplist.size()) {
							String value = droplist.get(pos);
							// webid stays null until a city is picked, which is what OnLoginClick
							// checks first.
							webid = weblist.get(pos).getCityId()+"";
							city.setText(value);
						}
					}
				});
		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				bgdismiss();
			}
		});
	}
	
	public void OnLoginClick(View view){
		if(webid==null){
			simpleShowToast("请选择一个发布城市");
		}else{
			String content=name.getText().toString().trim();
			if(content.length()==0){
				simpleShowToast("请输入您的姓名");
			}else{
				nameStr=content;
				content=phone.getText().toString().trim();
				if(content.length()==0){
					simpleShowToast("请输入您的手机号码");
				}else{
					phoneStr=content;
					showProgressDialog("正在提交申请。。。");
					LoginTask lt = new LoginTask();
					lt.execute(new String[] { "" });
				}
			}
			
		}
	}
	
	private class LoadWebTask extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			CityListBll dll = new CityListBll(getContext());
			return dll.getWebsiteList(weblist);

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// A positive result from getWebsiteList counts as a successful load; otherwise
			// droplist stays empty and the spinner has nothing to show.
			if (result.intValue() > 0) {
				for (City city : weblist) {
					droplist.add(city.getCityName());
				}
				
			} else {
				simpleShowToast("加载页面信息失败，请重新进入该页面。");
			}
		}
	}
	
	private class LoginTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {	
			LoginPassportBll llb=new LoginPassportBll(getContext());
			return llb.login2Esf(nameStr, phoneStr, webid);
			
		}

		@Override
		protected void onPostExecute(String result) {
			hideProgressDialog();
			super.onPostExecute(result);	
			
			// A reply starting with "111" means success: the isESF setting is saved as "1" and the
			// screen closes. Any other reply has its first three characters dropped, and the rest
			// is shown as the message.
			if(result.substring(0, 3).equals("111")){
				AppInfo.setSettingToSharedPreferences(getContext(), "isESF", "1");
				simpleShowToast("二手房个人用户账户申请成功！");
				finish();
			}else{
				String msg=result.substring(3);
				simpleShowToast(msg);
			}
								
		}

	}

}
