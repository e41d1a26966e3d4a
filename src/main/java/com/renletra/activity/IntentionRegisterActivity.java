/*
 * Handles an intention registration form. The user picks a region and a budget from popup lists,
 * enters a name and phone, and submits. init shows the stored city name on the right button,
 * starts GetDataTask to load regions for the stored cityId, and builds the price list from array
 * resources. regionList, totalpriceList and chooseCode are static. chooseCode records which list
 * the popup shows, so onItemClick indexes the right one. The right button opens
 * SelectCityActivity, and onRestart reloads the city name and regions afterwards.
 * GetIntentionRegisterResult submits the phone, the name and a "price,address" string, then offers
 * to register again or leave.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.bll.CityListBll;
import com.renletra.bll.IntentionRegisterBll;
import com.renletra.main.R;
import com.renletra.model.SelectItem;
import com.renletra.util.AppInfo;
import com.renletra.util.PopMenu;
import com.renletra.util.SourceManager;

import java.util.ArrayList;

public class IntentionRegisterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView tv_address;
	private TextView tv_price;
	private EditText edt_search_name;
	private EditText edt_search_phone;
	private Button button_next;
	private RelativeLayout budget_layout;
	private RelativeLayout address_layout;
    /**
     * Reply from IntentionRegisterBll; a non-null reply counts as success.
     */
    String msg;
	public static ArrayList<SelectItem> regionList;
	public static ArrayList<SelectItem> totalpriceList;
	private PopMenu popMenu;
	/**
	 * 1001 means the region list and 1002 the price list. It is set just before the popup opens so
	 * onItemClick reads the matching list.
	 */
	public static int chooseCode = 0;
	/**
	 * Names of the last region and price picked, set in onItemClick.
	 */
	private String parentcode = "";
	private String price = "";

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.intention_register_mainlayout);
		setTitleTextNoShadow("意向登记");
		setRightButtonText(AppInfo.getSettingFromSharedPreferences(
				this, "cityName", "南宁"));
		new GetDataTask().execute("");
		loadTotalPriceList();
		initView();
	}

	private void initView() {
		budget_layout = (RelativeLayout) findViewById(R.id.budget_layout);
		budget_layout = (RelativeLayout) findViewById(R.id.address_layout);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_price = (TextView) findViewById(R.id.tv_price);
		edt_search_name = (EditText) findViewById(R.id.edt_search_name);
		edt_search_phone = (EditText) findViewById(R.id.edt_search_phone);
		button_next = (Button) findViewById(R.id.button_next);
		// Prefills the phone field with the logged-in user's telephone.
		edt_search_phone.setText(app.userInfo.getTelephone());
		setButtonFocusChanged(button_next);
	}

	/**
	 * Called after regions load. The address label shows the entry at index 1 when the list has at
	 * least two items; for example, five regions show the second. Otherwise it shows "不限". The
	 * price label shows the entry at index 3.
	 */
	private void initData() {
		if (regionList != null && regionList.size() > 1) {
			SelectItem item = regionList.get(1);
			tv_address.setText(item.getName());
		} else {
			tv_address.setText("不限");
		}
		if (totalpriceList != null && totalpriceList.size() > 0) {
			SelectItem item = totalpriceList.get(3);
			tv_price.setText(item.getName());
		}
	}

	/**
	 * Click handler for the region row, budget row and submit button. The region popup opens only
	 * when some regions have loaded.
	 */
	public void OnActivityClick(View v) {
		switch (v.getId()) {

		case R.id.address_layout:
			chooseCode = 1001;
			if (regionList != null && regionList.size() > 0) {
				showPopMenu(tv_address, regionList);
			}
			break;
		case R.id.budget_layout:
			chooseCode = 1002;
			showPopMenu(tv_price, totalpriceList);
			break;
		case R.id.button_next:
			String trim_name = edt_search_name.getText().toString().trim();
			String trim_phone = edt_search_phone.getText().toString().trim();
			// The name is checked first, then the phone. An empty phone is refused before
			// isCorrectPhone runs.
			if (trim_name.equals("")) {
				toastCenterShortshow("请将姓名与联系方式填写完整！");
				return;
			}
			if (trim_phone.length() == 0 || !AppInfo.isCorrectPhone(trim_phone)) {
				toastCenterShortshow("请输入正确的手机号！");
				return;
			}
			showProgressDialog("正在提交登记。。。");
			new GetIntentionRegisterResult().execute("");
			break;
		default:
			break;
		}
	}

	/**
	 * The popup is created on first use and then reused. This activity receives its item clicks.
	 */
	private void showPopMenu(View v, ArrayList<SelectItem> list) {
		System.out
				.println("------------showPopMenu(View view, ArrayList<SelectItem> list)-----------");
		if (popMenu == null) {
			popMenu = new PopMenu(IntentionRegisterActivity.this);
		}
		popMenu.addItems(list);
		popMenu.setOnItemClickListener(this);
		popMenu.showAsDropDown(v);
	}

	/**
	 * Opens city selection with typeActivity 1. The newly chosen city is picked up in onRestart.
	 */
	@Override
	public void onRightButtonClick(View v) {
		super.onRightButtonClick(v);
		Intent intent = new Intent();
		intent.putExtra("typeActivity", 1);
		intent.setClass(this, SelectCityActivity.class);
		startActivity(intent);
	}

	/**
	 * On return from another screen, re-reads the city name and reloads the region list for the
	 * stored cityId.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		setRightButtonText(AppInfo.getSettingFromSharedPreferences(
				app, "cityName", "南宁"));
		new GetDataTask().execute("");
	}

	private void loadTotalPriceList() {
		totalpriceList = new ArrayList<SelectItem>();
		// The empty list made above is replaced by the list SourceManager builds from the text and
		// value arrays.
		totalpriceList = SourceManager.getDataList(this,
				R.array.NewHouseTotalPriceText, R.array.NewHouseTotalPriceValue);
	}

	/**
	 * 处理列表item点击事件使用
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		SelectItem Item = new SelectItem();
		switch (chooseCode) {
		case 1001:// 区域
			// arg2 is the tapped position. It indexes the same list that showPopMenu was given for
			// this chooseCode.
			Item = regionList.get(arg2);
			parentcode = Item.getName();
			tv_address.setText(Item.getName());
			tv_address.setCompoundDrawables(null, null, null, null);
			break;
		case 1002:// 总价
			Item = totalpriceList.get(arg2);
			price = Item.getName();
			tv_price.setText(Item.getName());
			tv_price.setCompoundDrawables(null, null, null, null);
			break;
		}

	}

	/**
	 * 获取当前城市的区域列表
	 */
	class GetDataTask extends AsyncTask<String, Integer, Integer> {


		protected Integer doInBackground(String... arg0) {
			Integer flag;
			try {
				// cityId is stored as a string, defaulting to "1", and parsed with
				// Integer.valueOf. Any exception, including a parse failure, gives 105.
				regionList = new CityListBll(app).getRegionByCityList(Integer
						.valueOf((String) AppInfo.getSettingFromSharedPreferences(app, "cityId", "1")));
				if (regionList.size() > 0) {
					flag = 99;
				} else {
					flag = 105;
				}
			} catch (Exception e) {
				flag = 105;
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// Skips all UI updates if the activity is already finishing when the load completes.
			if (isFinishing()) {
				return;
			}
			switch (result) {
			case 99:
				hideProgressDialog();
				initData();
				break;
			case 105:
				// 105 covers both an empty region list and a load failure.
				showError_dateNull();
			}
		}

	}

	/**
	 * 提交意向登记
	 */
	class GetIntentionRegisterResult extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... arg0) {
			Integer flag;
			try {

				 msg = new IntentionRegisterBll(app)
						.getIntentionRegisterResult(
								edt_search_phone.getText().toString(),
								edt_search_name.getText().toString(),
								tv_price.getText() + "," + tv_address.getText());
				if (msg != null) {
					flag = 99;
				} else {
					flag = 105;
				}
			} catch (Exception e) {
				flag = 105;
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (isFinishing()) {
				return;
			}
			switch (result) {
			case 99:
				hideProgressDialog();
				// In the success dialog, the left button clears name and phone for another
				// registration, and the right button closes the screen.
				showNoticeDialog(1,
						getString(R.string.common_tishi), "登记成功",
						"继续登记", "离开页面", new OnDialogButtonClickListener() {

							@Override
							public void onRight() {
                                finish();
							}

							@Override
							public void onLeft() {
								edt_search_name.setText("");
								edt_search_phone.setText("");
							
							}
						});
				break;
			case 105:
				// Reached when the reply is null or the request threw.
				toastCenterLongshow("登记失败");
			}
		}

	}
}
