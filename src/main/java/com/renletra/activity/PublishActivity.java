/*
 * Lets a user pick one of five listing kinds and checks over the network whether their account may
 * publish that kind before opening the matching form. A click either sends a user with an empty
 * token to login, or shows a progress dialog and starts GetStatusTask with the user id and a kind
 * code. The task hands the shared identifyList map to LoginPassportBll.getUserStatus off the UI
 * thread. On result 99 it reads the "isZYGW" or "isESF" entry from that map and shows a toast, the
 * account-opening screen or the publish form.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renletra.bll.LoginPassportBll;
import com.renletra.main.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 房源发布方式选择界面
 *
 */
public class PublishActivity extends BaseActivity {
	
	private LinearLayout layout_newhouse;
	private RelativeLayout main_layout;
	/**
	 * Shared by the task and onActivityResult. After a status request it is read by key "isZYGW"
	 * for new-house listings and by "isESF" for the other four kinds.
	 */
	private Map<String, String> identifyList;
	/** 0-新房，1-卖二手房，2-租二手房，3-求租，4-求购  */
	private static final int NEWHOUSE = 0, SALE = 1, RENT = 2, ASK_RENT = 3, ASK_SALE = 4;
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_fastpublish_layout);
		setTitleTextNoShadow("发布类型");
		setRightButtonVisibility(false);
		setLeftButtonVisibility(false);
		
		initView();
	}
	
	private void initView() {
		layout_newhouse = (LinearLayout) findViewById(R.id.layout_newhouses_check);
		main_layout = (RelativeLayout) findViewById(R.id.main_layout);
		
		identifyList = new HashMap<String, String>();
	}
	
	/**
	 * Click handler for the five choice layouts. The cases differ only in the kind code passed to
	 * GetStatusTask, and any other id does nothing.
	 */
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.layout_newhouses:
			
			// 发布新房
			if (!app.userInfo.getToken().equals("")) {
				// Reached only when the stored token is non-empty. The dialog stays up until
				// onPostExecute hides it.
				showProgressDialog("正在获取权限。。。");
				GetStatusTask sdt = new GetStatusTask(app.userInfo.getUid(), NEWHOUSE);
				sdt.execute("");
			} else {
				// An empty token means no session, so the user goes to login and no status request
				// is made.
				app.gotoLoginActivity();
			}
			
			break;
			
		case R.id.layout_rent:
			
			// 发布求租
			if (!app.userInfo.getToken().equals("")) {
				showProgressDialog("正在获取权限。。。");
				GetStatusTask sdt = new GetStatusTask(app.userInfo.getUid(), ASK_RENT);
				sdt.execute("");
			} else {
				app.gotoLoginActivity();
			}
			
			break;
			
		case R.id.layout_buy:
			
			// 发布求购
			if (!app.userInfo.getToken().equals("")) {
				showProgressDialog("正在获取权限。。。");
				GetStatusTask sdt = new GetStatusTask(app.userInfo.getUid(), ASK_SALE);
				sdt.execute("");
			} else {
				app.gotoLoginActivity();
			}
			
			break;
			
		case R.id.layout_buyshh:
			
			// 发布卖房
			if (!app.userInfo.getToken().equals("")) {
				showProgressDialog("正在获取权限。。。");
				GetStatusTask sdt = new GetStatusTask(app.userInfo.getUid(), SALE);
				sdt.execute("");
			} else {
				app.gotoLoginActivity();
			}
			
			break;
			
		case R.id.layout_rentshh:
			
			// 发布租房
			if (!app.userInfo.getToken().equals("")) {
				showProgressDialog("正在获取权限。。。");
				GetStatusTask sdt = new GetStatusTask(app.userInfo.getUid(), RENT);
				sdt.execute("");
			} else {
				app.gotoLoginActivity();
			}
			
			break;
			
		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			
			case 0:
				break;
			
			default:
				
				// 标记二手房账户已开通
				identifyList.put("isESF", "1");
				
				break;
			}

			break;
		}
		
	}
	
	/**
	 * One instance per click, because an AsyncTask can be executed only once. identify carries the
	 * kind code from onClick, 0 to 4.
	 */
	private class GetStatusTask extends AsyncTask<String, Integer, Integer> {
		
		private String uId;
		/** 0-新房， 1-卖房， 2-租房， 3-求租， 4-求购  */
		private int identify;
		
		public GetStatusTask(String id, int type) {
			this.uId = id;
			this.identify = type;
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			LoginPassportBll lb = new LoginPassportBll(getContext());
			
			return lb.getUserStatus(uId, identifyList);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// The dialog is hidden before the result is checked, so it closes whatever code comes
			// back. Only 99 leads anywhere further.
			hideProgressDialog();
			
			if (result == 99) {
				
				// For kind 0, an "isZYGW" of "0", "1" or "2" only shows a toast, and "3" opens the
				// new-house form. Any other value does nothing.
				if (identify == 0) {
					
					// 发布新房
					if (identifyList.get("isZYGW").equals("0")) {
						
						// 未申请
						simpleShowToast("您未申请开通置业顾问，申请通过后才可发布新房房源");
						
					} else if (identifyList.get("isZYGW").equals("1")) {
						
						// 审核中
						simpleShowToast("您的申请正在审核中，请稍等");
						
					} else if (identifyList.get("isZYGW").equals("2")) {
						
						// 审核未通过
						simpleShowToast("您的申请的置业顾问身份未通过审核，请核实信息后重新提交申请");
						
					} else if (identifyList.get("isZYGW").equals("3")) {
						
						// 权限通过
						Intent intent = new Intent(getContext(), ZPublishHouseSourceActivity.class);
						startActivity(intent);
						
					}
					
				} else if (identify == 1) {
					
					// 卖二手房
					if (identifyList.get("isESF").equals("0")) {
						
						// 未开通
						simpleShowToast("您的二手房个人账户未开通，请开通后再发布房源");
						
						// "0" means no second-hand account, so the account-opening screen follows
						// the toast.
						Intent intent = new Intent(getContext(), com.renletra.activity.ESFLoginActivity.class);
						startActivity(intent);
						
					} else if (identifyList.get("isESF").equals("5")) {
						// "5" blocks publishing while the agent application is pending. Every
						// other value, such as "1", falls through to the sale form.
						simpleShowToast("您申请的经纪人身份正在审核中，请耐心等待");
					} else {
						
						Intent jSaleIntent = new Intent(getContext(), JSaleHouseSourceActivity.class);
						startActivity(jSaleIntent);
					}
					
				} else if (identify == 2) {
					
					// 租二手房
					if (identifyList.get("isESF").equals("0")) {
						
						// 未开通
						simpleShowToast("您的二手房个人账户未开通，请开通后再发布房源");
						
						Intent intent = new Intent(getContext(), com.renletra.activity.ESFLoginActivity.class);
						startActivity(intent);
					} else if (identifyList.get("isESF").equals("5")) {
						simpleShowToast("您申请的经纪人身份正在审核中，请耐心等待");
					} else {
						
						Intent jRentIntent = new Intent(getContext(), JRantHouseSourceActivity.class);
						startActivity(jRentIntent);
					}
					
				} else if ( identify == 3) {
					
					// 发布求租
					if (identifyList.get("isESF").equals("0")) {
						
						// 未开通
						simpleShowToast("您的二手房个人账户未开通，请开通后再发布房源");
						
						Intent intent = new Intent(getContext(), com.renletra.activity.ESFLoginActivity.class);
						startActivity(intent);
						
					}
					else if (identifyList.get("isESF").equals("5")) {
						simpleShowToast("您申请的经纪人身份正在审核中，请耐心等待");
					} 
					else {
						// 权限通过
						Intent rentIntent = new Intent(getContext(), CustomerInCommonPublishActivity.class);
						// Kinds 3 and 4 share one form. The "isRent" extra is true for a rental
						// request here and false for a purchase request below.
						rentIntent.putExtra("isRent", true);
						startActivity(rentIntent);
						
					}
					
				} else if (identify == 4) {
					
					// 发布求购
					if (identifyList.get("isESF").equals("0")) {
						
						// 未开通
						simpleShowToast("您的二手房个人账户未开通，请开通后再发布房源");
						
						Intent intent = new Intent(getContext(), com.renletra.activity.ESFLoginActivity.class);
						startActivity(intent);
						
					}
					else if (identifyList.get("isESF").equals("5")) {
						simpleShowToast("您申请的经纪人身份正在审核中，请耐心等待");
					} 
					else {
						// 权限通过
						Intent saleIntent = new Intent(getContext(), CustomerInCommonPublishActivity.class);
						saleIntent.putExtra("isRent", false);
						startActivity(saleIntent);
						
					}
					
				}
				
			}
			
		}

	}
	
	
	
}
