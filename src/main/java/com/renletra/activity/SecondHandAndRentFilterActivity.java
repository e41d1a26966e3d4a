/*
 * Lets the user pick filters for second-hand or rental housing (region or road, price, room type,
 * area, tenement, source, decoration, sort order) and hands them back to the caller. Starting
 * codes and labels come from the launching intent's extras. Tapping a row loads that row's options
 * and shows them in one shared PopMenu2. The options come from string-array resources, or for
 * region from ESFAndRentCityListBll in a background task. The static chooseCode records which list
 * is open, so onItemClick knows which code and label pair to update. onButtonClick returns every
 * pair as RESULT_OK extras.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletra.bll.ESFAndRentCityListBll;
import com.renletra.main.R;
import com.renletra.model.SelectItem;
import com.renletra.util.AppInfo;
import com.renletra.util.PopMenu2;
import com.renletra.util.SourceManager;
import com.renletra.widget.SpinerPopWindow;

import java.util.ArrayList;

/**
 * 二手房和出租房过滤筛选页面
 */
public class SecondHandAndRentFilterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Static, so it is shared by every instance. It must be set before a menu opens. While it is
	 * still 0 (before any menu has opened), a click falls to the default branch of onItemClick,
	 * which finishes the activity.
	 */
	public static int chooseCode = 0;
	public static final int HOUSE_REGION = 1001;
	public static final int HOUSE_ROAD = 1002;
	public static final int HOUSE_TOTALPRICE = 1003;
	public static final int HOUSE_HOUSETYPE = 1004;
	public static final int HOUSE_AREA = 1005;
	public static final int HOUSE_TENEMENT = 1006;
	public static final int HOUSE_SOURCE = 1007;
	public static final int HOUSE_DECORATE = 1008;
	public static final int HOUSE_RANK = 1009;

	/**
	 * Each list is rebuilt each time its menu opens. onItemClick indexes into the list that
	 * matches chooseCode, so that list must still be the one the menu is showing.
	 */
	public static ArrayList<SelectItem> regionList, roadList, totalpriceList,
			housetypeList, areaList, tenementList, sourceList, decorateList,
			rankList;
	/**
	 * These strings serve as popup titles, as row titles and as the labels restored by reset.
	 */
	private String ROAD = "区域", PRICE = "总价", HOUSETYPE = "户型", AREA = "面积",
			TENEMENT = "物业", SOURCE = "来源", DECORATE = "装修", RANK = "排序";
	// 传给筛选接口的数据
	private String parentcode = "", road = "", price = "", housetype = "",
			area = "", tenement = "", source = "", decorate = "", rank = "";// 筛选的参数
	// 用来显示筛选值
	private String parentcodebl = "", pricebl = "", housetypebl = "",
			areabl = "", tenementbl = "", sourcebl = "", decoratebl = "",
			rankbl = "";
	// 区分租房还是二手房，租房为 "RENT"
	private String priceType = "";


	private TextView txt_regin, tv_price, txt_price, txt_house_type, txt_area,

	txt_tenement, txt_source, txt_decorate, txt_rank,
	// 文字title
			tv_tenement, tv_source, tv_decorate, tv_rank;
	private LinearLayout mLinearLayout;

	private PopMenu2 popMenu;
	/**
	 * showPopMenu sets this to true and onItemClick sets it to false. Its value is passed to
	 * setBackgroundChanged to dim the window or restore it.
	 */
	private boolean changed;

	@Override
	protected Context getContext() {
		return null;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_filter_layout);
		setTitleTextNoShadow("条件筛选");
		setRightButtonText("重置");
		mLinearLayout = (LinearLayout) findViewById(R.id.mRelativeLayout);
		getIntents();
		iniView();
		setView();
	}

	@Override
	public void onRightButtonClick(View v) {
		super.onRightButtonClick(v);
		// 筛选的参数归0
		parentcode = "";
		road = "";
		price = "";
		housetype = "";
		area = "";
		tenement = "";
		source = "";
		decorate = "";
		rank = "";
		// Labels go back to the category names, so after setView each row reads as unselected, for
		// example "总价" for price.
		parentcodebl = ROAD;
		pricebl = PRICE;
		housetypebl = HOUSETYPE;
		areabl = AREA;
		tenementbl = TENEMENT;
		sourcebl = SOURCE;
		decoratebl = DECORATE;
		rankbl = RANK;
		setView();
	}

	private void getIntents() {
		Intent i = getIntent();
		Bundle bundle = new Bundle();
		// Region, price, room type and area take their labels from keys ending in "Txt". Tenement,
		// source, decoration and sort order use keys ending in "bl". Bundle.getString returns null
		// for any key that is absent.
		bundle = i.getExtras();

		// 区县
		parentcodebl = bundle.getString("regionTxt");
		parentcode = bundle.getString("region");

		// 总价
		pricebl = bundle.getString("priceTxt");
		price = bundle.getString("price");

		// 户型
		housetypebl = bundle.getString("housetypeTxt");
		housetype = bundle.getString("housetype");

		// 面积
		areabl = bundle.getString("areaTxt");
		area = bundle.getString("area");

		// 物业
		tenement = bundle.getString("htype");
		tenementbl = bundle.getString("htypebl");

		// 来源
		source = bundle.getString("source");
		sourcebl = bundle.getString("sourcebl");

		// 装修
		decorate = bundle.getString("decorationcircs");
		decoratebl = bundle.getString("decorationcircsbl");

		// 排序
		rank = bundle.getString("orderBy");
		rankbl = bundle.getString("orderbybl");

		// The value "RENT" switches both the price row's title and the price options to monthly
		// rent.
		priceType = bundle.getString("priceType");
	}

	private void iniView() {
		setButtonFocusChanged((Button) findViewById(R.id.button1));
		txt_regin = (TextView) findViewById(R.id.txt_regin);
		txt_price = (TextView) findViewById(R.id.txt_price);
		tv_price = (TextView) findViewById(R.id.tv_price);
		txt_house_type = (TextView) findViewById(R.id.txt_house_type);
		txt_area = (TextView) findViewById(R.id.txt_area);

		txt_tenement = (TextView) findViewById(R.id.txt_floor);
		txt_source = (TextView) findViewById(R.id.txt_orientation);
		txt_decorate = (TextView) findViewById(R.id.txt_type);
		txt_rank = (TextView) findViewById(R.id.txt_rank);

		tv_tenement = (TextView) findViewById(R.id.tv_floor);
		tv_source = (TextView) findViewById(R.id.tv_orientation);
		tv_decorate = (TextView) findViewById(R.id.tv_type);
		tv_rank = (TextView) findViewById(R.id.tv_rank);
	}

	private void setView() {
		txt_regin.setText(parentcodebl);
		txt_price.setText(pricebl);
		txt_house_type.setText(housetypebl);
		txt_area.setText(areabl);

		txt_tenement.setText(tenementbl);
		txt_source.setText(sourcebl);
		txt_decorate.setText(decoratebl);
		txt_rank.setText(rankbl);
		
		// 如果是租房 总价  要变成 月  租
		if(priceType.equals("RENT")){
			tv_price.setText("月    租");
		}

		tv_tenement.setText(TENEMENT);
		tv_source.setText(SOURCE);
		tv_decorate.setText(DECORATE);
		tv_rank.setText(RANK);
	}

	/**
	 * SourceManager pairs the name array with the value array to build SelectItems. "RENT" selects
	 * the rent ranges; any other value selects the total-price ranges.
	 */
	private void loadTotalPriceList(String priceType) {
		totalpriceList = new ArrayList<SelectItem>();
		if(priceType.equals("RENT")){
			totalpriceList = SourceManager.getDataList(this,
					R.array.RentPiceName, R.array.RentPiceNameValue);
		}else{
			totalpriceList = SourceManager.getDataList(this,
					R.array.NewHouseTotalPriceText, R.array.NewHouseTotalPriceValue);
		}
	}

	private void loadHouseTypeList() {
		housetypeList = new ArrayList<SelectItem>();
		housetypeList = SourceManager.getDataList(this,
				R.array.NewHouseRoomText, R.array.NewHouseRoomValue);
	}

	private void loadAreaList() {
		areaList = new ArrayList<SelectItem>();
		areaList = SourceManager.getDataList(this, R.array.NewHouseaAreaText,
				R.array.NewHouseAreaValue);
	}

	private void loadTenementList() {
		tenementList = new ArrayList<SelectItem>();
		tenementList = SourceManager.getDataList(this,
				R.array.RentTenementName, R.array.RentTenementNameValue);
	}

	private void loadSourceList() {
		sourceList = new ArrayList<SelectItem>();
		sourceList = SourceManager.getDataList(this, R.array.RentSourceName,
				R.array.RentSourceNameValue);
	}

	private void loadDecorateList() {
		decorateList = new ArrayList<SelectItem>();
		decorateList = SourceManager.getDataList(this,
				R.array.RentDecorateName, R.array.RentDecorateNameValue);
	}

	private void loadRankList() {
		rankList = new ArrayList<SelectItem>();
		rankList = SourceManager.getDataList(this, R.array.RentRankName,
				R.array.RentRankNameValue);
	}

	/**
	 * Each case sets chooseCode before showing its menu, so the later item click is routed to the
	 * matching list. Every case except region loads its list synchronously from resources.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_region:
			chooseCode = HOUSE_REGION;
			// Regions are fetched off the main thread. The menu is shown in onPostExecute, and
			// only when the fetch returns rows.
			GetDataTask task = new GetDataTask();
			task.execute("");
			break;

		case R.id.layout_total_price:
			chooseCode = HOUSE_TOTALPRICE;
			loadTotalPriceList(priceType);
			showPopMenu(v, totalpriceList, PRICE);
			// By this point showPopMenu has set changed to true, so the window dims to 0.3 alpha
			// while the menu is open.
			setBackgroundChanged(changed);
			break;

		case R.id.layout_house_type:
			chooseCode = HOUSE_HOUSETYPE;
			loadHouseTypeList();
			showPopMenu(v, housetypeList, HOUSETYPE);
			setBackgroundChanged(changed);
			break;

		case R.id.layout_house_area:
			chooseCode = HOUSE_AREA;
			loadAreaList();
			showPopMenu(v, areaList, AREA);
			setBackgroundChanged(changed);
			break;

		case R.id.layout_house_floor:
			chooseCode = HOUSE_TENEMENT;
			loadTenementList();
			showPopMenu(v, tenementList, TENEMENT);
			setBackgroundChanged(changed);
			break;

		case R.id.layout_orientation:
			chooseCode = HOUSE_SOURCE;
			loadSourceList();
			showPopMenu(v, sourceList, SOURCE);
			setBackgroundChanged(changed);
			break;

		case R.id.layout_type:
			chooseCode = HOUSE_DECORATE;
			loadDecorateList();
			showPopMenu(v, decorateList, DECORATE);
			setBackgroundChanged(changed);
			break;

		case R.id.layout_rank:
			chooseCode = HOUSE_RANK;
			loadRankList();
			showPopMenu(v, rankList, RANK);
			setBackgroundChanged(changed);
			break;
		}
	}

	/**
	 * Loads the regions of the city id saved in preferences, falling back to "1". It returns 99
	 * when rows come back, 105 on an exception and -106 when the list is empty. Only 99 opens the
	 * menu.
	 */
	class GetDataTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... nuullParams) {
			try {
				// The saved city id is a String parsed by Integer.valueOf. A non-numeric value
				// throws, and the catch turns that into 105.
				regionList = new ESFAndRentCityListBll(app)
						.getRegionByCityList(Integer.valueOf((String) AppInfo
								.getSettingFromSharedPreferences(app, "cityId",
										"1")));

				if (regionList.size() > 0)
					return 99;
			} catch (Exception e) {
				return 105;
			}
			return -106;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			hideProgressDialog();
			// This avoids showing a popup over an activity that is already closing.
			if (!isFinishing()) {
				switch (result) {
				case 99:
					showPopMenu(txt_regin, regionList, ROAD);
					setBackgroundChanged(changed);
					break;

				}
			}
		}
	}

	/**
	 * A single PopMenu2 is created lazily and reused. Each call replaces its items and title and
	 * drops it down under mLinearLayout. Setting changed to true makes the callers' next
	 * setBackgroundChanged call dim the window.
	 */
	private void showPopMenu(View view, ArrayList<SelectItem> list, String str) {
		System.out
				.println("------------showPopMenu(View view, ArrayList<SelectItem> list)-----------");
		if (popMenu == null) {
			popMenu = new PopMenu2(this);
		}
		popMenu.addItems(list);
		popMenu.setOnItemClickListener(this);
		popMenu.showAsDropDown(mLinearLayout);
		popMenu.setPopTextTitle(str);
		changed = true;
	}
	private SpinerPopWindow mSpinerPopWindow;
	private ArrayList<String> itemList;
	

	/**
	 * The whole window is dimmed to 30% opacity while a menu is open and returned to full opacity
	 * after a selection.
	 */
	public void setBackgroundChanged(boolean alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (alpha) {
			lp.alpha = 0.3f;
		} else {
			lp.alpha = 1.0f;
		}
		getWindow().setAttributes(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SelectItem s = new SelectItem();

		// Resetting this to false means the setBackgroundChanged calls below restore full opacity.
		changed = false;
		switch (chooseCode) {
		// The region's code and name are stored first, then its roads are fetched. The window
		// stays dimmed until GetRoadDataTask finishes.
		case HOUSE_REGION:

			s = regionList.get(position);
			parentcode = s.getValue();
			parentcodebl = s.getName();
			txt_regin.setText(parentcodebl);

			new GetRoadDataTask().execute("");
			break;

		// A road choice overwrites parentcode and parentcodebl. As a result, parentcodeFilter
		// carries the road code when a road is picked and the region code otherwise.
		case HOUSE_ROAD:
			s = roadList.get(position);
			parentcode = s.getValue();
			parentcodebl = s.getName();
			txt_regin.setText(parentcodebl);

			setBackgroundChanged(changed);
			break;

		case HOUSE_TOTALPRICE:
			s = totalpriceList.get(position);
			price = s.getValue();
			pricebl = s.getName();
			txt_price.setText(pricebl);

			setBackgroundChanged(changed);
			break;

		case HOUSE_HOUSETYPE:
			s = housetypeList.get(position);
			housetype = s.getValue();
			housetypebl = s.getName();
			txt_house_type.setText(housetypebl);

			setBackgroundChanged(changed);
			break;

		case HOUSE_AREA:
			s = areaList.get(position);
			area = s.getValue();
			areabl = s.getName();
			txt_area.setText(areabl);

			setBackgroundChanged(changed);
			break;

		case HOUSE_TENEMENT:
			s = tenementList.get(position);
			tenement = s.getValue();
			tenementbl = s.getName();
			txt_tenement.setText(tenementbl);

			setBackgroundChanged(changed);
			break;

		case HOUSE_SOURCE:
			s = sourceList.get(position);
			source = s.getValue();
			sourcebl = s.getName();
			txt_source.setText(sourcebl);

			setBackgroundChanged(changed);
			break;

		case HOUSE_DECORATE:
			s = decorateList.get(position);
			decorate = s.getValue();
			decoratebl = s.getName();
			txt_decorate.setText(decoratebl);

			setBackgroundChanged(changed);

			break;

		case HOUSE_RANK:
			s = rankList.get(position);
			rank = s.getValue();
			rankbl = s.getName();
			txt_rank.setText(rankbl);

			setBackgroundChanged(changed);
			break;

		// Reached when chooseCode matches no list, for example 0 before any menu has opened. In
		// that case the screen closes without setting a result.
		default:
			finish();
			break;
		}
	}

	/**
	 * Fetches the roads of the selected region parentcode, with the same result codes as
	 * GetDataTask. On 99 it reopens the menu with the roads. Otherwise it restores the window
	 * opacity and leaves the region selection in place.
	 */
	class GetRoadDataTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... nuullParams) {
			try {
				if (roadList == null) {
					roadList = new ArrayList<SelectItem>();
				}
				roadList.clear();

				// The reference is replaced by the fetched list, so the cleared list from the
				// previous step is discarded.
				roadList = new ESFAndRentCityListBll(app)
						.getRoadByRegionList(parentcode);

				if (roadList.size() > 0)
					return 99;
			} catch (Exception e) {
				return 105;
			}
			return -106;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			hideProgressDialog();
			if (!isFinishing()) {
				switch (result) {
				case 99:
					showPopMenu(txt_regin, roadList, ROAD);
					// Switching to HOUSE_ROAD sends the next item click to the road case instead
					// of starting another road fetch.
					chooseCode = HOUSE_ROAD;
					break;
				default:
					setBackgroundChanged(false);
					break;

				}
			}
		}
	}

	/**
	 * Codes go out under keys ending in "Filter" and labels under keys ending in "blFilter". The
	 * caller receives them through onActivityResult.
	 */
	public void onButtonClick(View v) {
		Intent i = new Intent();
		i.putExtra("parentcodeFilter", parentcode);
		i.putExtra("priceFilter", price);
		i.putExtra("housetypeFilter", housetype);
		i.putExtra("areaFilter", area);
		i.putExtra("tenementFilter", tenement);
		i.putExtra("sourceFilter", source);
		i.putExtra("decorateFilter", decorate);
		i.putExtra("rankFilter", rank);

		i.putExtra("parentcodeblFilter", parentcodebl);
		i.putExtra("priceblFilter", pricebl);
		i.putExtra("housetypeblFilter", housetypebl);
		i.putExtra("areablFilter", areabl);
		i.putExtra("tenementblFilter", tenementbl);
		i.putExtra("sourceblFilter", sourcebl);
		i.putExtra("decorateblFilter", decoratebl);
		i.putExtra("rankblFilter", rankbl);

		setResult(RESULT_OK, i);
		finish();

	}

}
