/*
 * Screen of miscellaneous actions: recommended apps, update check, about, feedback and logout. The
 * update check runs on a new thread that compares the server version with the installed one and
 * reports back through sendMessage with NO_UPDATE, NEED_UPDATE or LOGIN_ERROR. onHandleMessage
 * runs on the message side, closes the progress dialog and either shows a toast or offers to start
 * the update service. Logout asks for confirmation and then resets the login state before opening
 * LoginActivity.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.renletra.bll.VersionBll;
import com.renletra.exception.LoginErrorException;
import com.renletra.log.Log;
import com.renletra.main.R;
import com.renletra.model.LoginDetails;
import com.renletra.util.AppInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class MoreActivity extends BaseActivity{
	
	/**
	 * Message codes sent from the update thread to onHandleMessage.
	 */
	private static final int NO_UPDATE = 0;
	private static final int NEED_UPDATE = 1;
	private static final int LOGIN_ERROR = 2;
	
	@Override
	protected Context getContext() {
		return this;
	}
	
	@Override
	protected void init() {
		setContentView(R.layout.m_more_layout);
		setTitleText("更多");
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_more_recommendapp://推荐应用
			startActivity(new Intent(this,RecommendAppActivity.class));
			break;
		case R.id.btn_more_update://更新
			checkUpdate();
			break;
		case R.id.btn_more_about://关于
			startActivity(new Intent(getContext(), AboutUsActivity.class));
			break;
		case R.id.btn_more_advice://意见反馈
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.btn_more_logout://注销
			logout();
			break;
		}
	}
	
	/**
	 * 更新
	 */
	private void checkUpdate(){
		showProgressDialog("正在检查更新，请稍后...");
		// The network and version calls run off the UI thread; results reach the UI only as
		// messages.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					String newVersionString = VersionBll.getVersion(app);
					String oldVersionString = AppInfo.getAppVersion(MoreActivity.this);
					Log.v("checkUpdate", "new="+newVersionString+",old="+oldVersionString);
					// Versions are compared component by component, numeric components as
					// numbers, so "1.10" counts as newer than "1.9".
					if(AppInfo.compareVersion(newVersionString, oldVersionString) > 0){
						sendMessage(NEED_UPDATE);//有新版本
					}else{
						sendMessage(NO_UPDATE);//当前版本为最新版本
					}
				} catch (IOException e) {
					// Network and parse failures are reported as NO_UPDATE, so the user sees the
					// "latest version" toast.
					sendMessage(NO_UPDATE);
					return;
				} catch (XmlPullParserException e) {
					sendMessage(NO_UPDATE);
					return;
				} catch (LoginErrorException e) {
					// Every message closes the progress dialog, so a login error sends one too.
					e.printStackTrace();
					sendMessage(LOGIN_ERROR);
				}
			}
		}).start();
	}
	
	/**
	 * 注销
	 */
	private void logout(){
		showNoticeDialog(getString(R.string.commom_confirm), "确定注销？", new OnDialogButtonClickListener() {
			
			@Override
			public void onYes() {
				//注销
				app.loginDetails = new LoginDetails();
				app.logout();
				//返回登录界面
				startActivity(new Intent(getContext(),LoginActivity.class));
				Toast.makeText(getContext(), getString(R.string.logout), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onNo() {
				
			}
		});
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		hideProgressDialog();
		// LOGIN_ERROR has no case, so for it only the dialog is closed.
		switch(msg.what){
		case NO_UPDATE:
			Toast.makeText(getContext(), "您当前使用的已经是最新版本", Toast.LENGTH_SHORT).show();
			break;
		case NEED_UPDATE:
			// If the update service is already running, a toast is shown instead of a second
			// download offer.
			if(AppInfo.isServiceRunning(getApplicationContext(), "com.renletra.service.UpdateVersionService")){
				Toast.makeText(getContext(), "更新程序正在下载，请稍后", Toast.LENGTH_SHORT).show();
			}else{
				showNoticeDialog(getString(R.string.update_app_title1),getString(R.string.update_app_checkmessage), new OnDialogButtonClickListener() {
					
					@Override
					public void onYes() {
						// 启动应用程序自动更新线程
						if(!AppInfo.isServiceRunning(getApplicationContext(), "com.renletra.service.UpdateVersionService"))
							startService(app.updateIntent);
					}
					
					@Override
					public void onNo() {
						
					}
				});
			}
			break;
		}
	}
}
