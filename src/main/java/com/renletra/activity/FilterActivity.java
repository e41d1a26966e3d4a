/*
 * Lets the user pick house-listing filters (region and road, total price, room layout, area,
 * floor, orientation, sort order) and returns them to the launching screen. Starting values come
 * from the launching intent's extras, each filter keeping a value code and a display label.
 * Tapping a row records which filter is open in chooseCode, builds its option list and shows the
 * shared popup. onItemClick uses chooseCode to read the picked position, and choosing a region
 * runs a background road lookup. The confirm button returns every code and label through
 * setResult.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.bll.CityListBll;
import com.renletra.main.R;
import com.renletra.model.SelectItem;
import com.renletra.util.AppInfo;
import com.renletra.util.PopMenu2;
import com.renletra.util.SourceManager;
import com.renletra.widget.SpinerPopWindow;

import java.util.ArrayList;

/**
 * 条件筛选
 */
public class FilterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	
	/**
	 * Distinct codes stored in chooseCode so onItemClick knows which list the clicked position
	 * belongs to.
	 */
	public static final int HOUSE_REGION =1001;//地区
	public static final int HOUSE_ROAD =1002;//区域
	
	public static final int HOUSE_TOTALPRICE = 1003;//总价
	
	public static final int HOUSE_HOUSETYPE = 1004;//户型
	
	public static final int HOUSE_AREA = 1005;//面积
	
	public static final int HOUSE_FLOOR = 1006;//楼层
	
	
	public static final int HOUSE_ORIRNTATION = 1007;//朝向

	public static final int HOUSE_TYPE = 1008;//类型

	public static final int HOUSE_RANK = 1009;//排序
	

	/**
	 * Label rows that show the current choice for each filter; txt_type is looked up but never
	 * given text.
	 */
	private TextView txt_regin,txt_price,txt_house_type,txt_area,txt_floor, txt_orientation,
	txt_type,txt_rank;
	//布局
	private RelativeLayout layout_type;
	private RelativeLayout RelativeLayout_line;

	// 弹出框
	private PopMenu2 popMenu;
	/**
	 * Default category titles, used as the popup title and as the row labels after a reset.
	 */
	private String ROAD="区域";
	private String PRICE="总价";
	
	private String HOUSETYPE="户型";
	
	private String AREA="面积";
	
	private String FLOOR="楼层";
	
	private String ORIENTATION="朝向";
	private String TYPE="类型";
	private String RANK="排序";
	
	
	/** 参数 */
	private String parentcode = "";
	/**
	 * Value codes returned as filters; an empty string means no filter for that field.
	 */
	private String road="";
	private String price="";
	private String housetype="";
	private String area="";
	private String floor="";
	private String orientation="";
	private String type="";
	
	private String rank="";
	
	/**
	 * Display labels paired with the codes above; they are returned alongside the codes so the
	 * caller can show the same text.
	 */
	private String parentcodebl = "";
	private String roadbl="";
	private String pricebl="";
	private String housetypebl="";
	private String areabl="";
	private String floorbl="";
	private String orientationbl="";
	private String typebl="";
	
	private String rankbl="";
	
	//判断是否有区域的参数
	private boolean HaveRoad=true;
	// drop down list
	private ArrayList<String> itemList;
	private SpinerPopWindow mSpinerPopWindow;
	private boolean changed;
	// cache data
	public static ArrayList<SelectItem> regionList,roadList,totalpriceList,housetypeList,areaList,floorList,orientationList,rankList;
	/**
	 * Anchor view for every popup, whatever row was tapped.
	 */
	private LinearLayout mLinearLayout;
	
	/**
	 * Static, so it is shared by all instances; it must be set before the popup is clicked, since
	 * onItemClick switches on it and finishes the activity for any unmatched value (0 or
	 * HOUSE_TYPE).
	 */
	public static int  chooseCode=0;
	@Override
	protected Context getContext() {
		return null;
	}
	/**
	 * Order matters: extras are read before views are found, and setView needs both the labels and
	 * the TextViews.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.m_filter_layout);
		setTitleTextNoShadow("条件筛选");
		setRightButtonText("重置");
		mLinearLayout=(LinearLayout) findViewById(R.id.mRelativeLayout);
		getIntents();
		iniView();
		setView();
	}
	
	/**
	 * Codes go back to empty so the result carries no filter; labels go back to the category
	 * titles so each row shows its name again.
	 */
	@Override
	public void onRightButtonClick(View v) {
		super.onRightButtonClick(v);
		
		parentcode = "";
		road="";
		price="";
		housetype="";
		area="";
		floor="";
		orientation="";
		type="";
		rank="";
		parentcodebl = ROAD;
		pricebl = PRICE;
		housetypebl = HOUSETYPE;
		areabl = AREA;
		floorbl = FLOOR;
		orientationbl = ORIENTATION;
		typebl = TYPE;
		rankbl = RANK;
		
		setView();
	}
	
	/**
	 * Requires the launching intent to carry extras, otherwise bl is null and the first getString
	 * throws; a missing key leaves its field null.
	 */
	@SuppressWarnings("unused")
	private void getIntents() {
		Intent intents = getIntent();
		Bundle bl = new Bundle();
		bl = intents.getExtras();
		parentcodebl = bl.getString("regionTxt");
		parentcode = bl.getString("region");
		
		road = bl.getString("areacode");
		roadbl = bl.getString("areacodebl");
		
		pricebl = bl.getString("priceTxt");
		price = bl.getString("price");
		
		housetypebl = bl.getString("housetypeTxt");
		housetype = bl.getString("housetype");
		
		areabl = bl.getString("areaTxt");
		area = bl.getString("area");
		
		floor = bl.getString("lc");
		floorbl = bl.getString("lcbl");
		
		orientation = bl.getString("cx");
		orientationbl = bl.getString("cxbl");
		
		rank = bl.getString("orderby");
		rankbl=  bl.getString("orderbybl");
	}
	
	/**
	 * The type row and the line view are hidden, so the HOUSE_TYPE branch of onClick cannot be
	 * reached from this screen.
	 */
	private void iniView() {
		setButtonFocusChanged((Button) findViewById(R.id.button1));
		txt_regin =(TextView) findViewById(R.id.txt_regin);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_house_type =(TextView) findViewById(R.id.txt_house_type);
		txt_area =(TextView) findViewById(R.id.txt_area);
		txt_floor = (TextView) findViewById(R.id.txt_floor);
		txt_orientation = (TextView) findViewById(R.id.txt_orientation);

		txt_type = (TextView) findViewById(R.id.txt_type);
		txt_rank = (TextView) findViewById(R.id.txt_rank);
		
		layout_type =(RelativeLayout) findViewById(R.id.layout_type);
		RelativeLayout_line =(RelativeLayout) findViewById(R.id.RelativeLayout_line);
		//隐藏“类型”
		layout_type.setVisibility(View.GONE);
	
		RelativeLayout_line.setVisibility(View.GONE);
	}

	/**
	 * Pushes the current labels into the rows; called at start and after a reset.
	 */
	private void setView(){
		txt_regin.setText(this.parentcodebl);
		txt_price.setText(this.pricebl);
		txt_house_type.setText(this.housetypebl);
		txt_area.setText(this.areabl);
		txt_floor.setText(this.floorbl);
		txt_orientation.setText(this.orientationbl);
		txt_rank.setText(this.rankbl);
	}
	
	//总价
	private void loadTotalPriceList() {
		// Each load method rebuilds its static list from a pair of text and value resource arrays
		// on every click, so the list is current when onItemClick indexes it by position.
		totalpriceList = new ArrayList<SelectItem>();
		totalpriceList = SourceManager.getDataList(this,R.array.NewHouseTotalPriceText, R.array.NewHouseTotalPriceValue);
	}
		//户型
	private void loadHouseTypeList() {
		housetypeList = new ArrayList<SelectItem>();
		housetypeList = SourceManager.getDataList(this,R.array.NewHouseRoomText, R.array.NewHouseRoomValue);
	}
	//面积
	private void loadAreaList() {
		areaList = new ArrayList<SelectItem>();
		areaList = SourceManager.getDataList(this,R.array.NewHouseaAreaText, R.array.NewHouseAreaValue);
	}
	//楼层
	private void loadFloorList() {
		floorList= new ArrayList<SelectItem>();
		floorList = SourceManager.getDataList(this,R.array.HouseSourceLouCengText, R.array.HouseSourceLouCengValue);
	}
	//朝向
	private void loadOrientationList() {
		orientationList = new ArrayList<SelectItem>();
		orientationList = SourceManager.getDataList(this,R.array.HouseSourceChaoXiang, R.array.HouseSourceChaoXiangValue);
	}
//	排序
	private void loadRankList() {
		rankList = new ArrayList<SelectItem>();
		rankList = SourceManager.getDataList(this,R.array.HouseSourceOrderText, R.array.HouseSourceOrderValue);
	}
	
	
	/**
	 * Region fetches its list off the main thread and shows the popup when the task finishes; the
	 * other rows build their list and show it at once.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_region://点击地区
			chooseCode = HOUSE_REGION;
			new GetDataTask().execute("");
			break;
		case R.id.layout_total_price: //点击总价
			chooseCode = HOUSE_TOTALPRICE;
			loadTotalPriceList();
			showPopMenu(v, totalpriceList,PRICE);
			break;
		case R.id.layout_house_type: //点击户型
			chooseCode = HOUSE_HOUSETYPE;
			loadHouseTypeList();
			showPopMenu(v, housetypeList,HOUSETYPE);
			break;
		case R.id.layout_house_area: //点击面积
			chooseCode = HOUSE_AREA;
			loadAreaList();
			showPopMenu(v, areaList,AREA);
			break;
		case R.id.layout_house_floor: //点击楼层
			chooseCode = HOUSE_FLOOR;
			loadFloorList();
			showPopMenu(v, floorList,FLOOR);
			break;
		case R.id.layout_orientation://朝向
			chooseCode = HOUSE_ORIRNTATION;
			loadOrientationList();
			showPopMenu(v, orientationList,ORIENTATION);
			break;
		case R.id.layout_type://类型
			chooseCode = HOUSE_TYPE;
			break;
		case R.id.layout_rank:// 排序
			chooseCode = HOUSE_RANK;
			loadRankList();
			showPopMenu(v, rankList,RANK);
			break;
		default:
			break;
		}

	}
	
	/**显示popup窗口***/
	private void showPopMenu(View v, ArrayList<SelectItem> itemList,String Title) {
		// One PopMenu2 is created lazily and reused for every filter, with this activity as its
		// click listener.
		System.out.println("------------showPopMenu(View view, ArrayList<SelectItem> list)-----------");
		if(popMenu == null){
			popMenu = new PopMenu2(this);
		}
		popMenu.addItems(itemList);
		popMenu.setOnItemClickListener(this);
		
		// Shown below mLinearLayout rather than under the tapped row; bgshow here is matched by
		// the bgdismiss calls in onItemClick and GetRoadDataTask.
		popMenu.showAsDropDown(mLinearLayout);
		popMenu.setPopTextTitle(Title);
		bgshow();
	}
	
	/**
	 * Reads the SelectItem at the clicked position from the list that matches chooseCode and
	 * stores its value as the code and its name as the label.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SelectItem item=new SelectItem();
		changed = false;
		
		switch (chooseCode) {
		case HOUSE_REGION: //地区
			// Choosing a region clears any earlier road and leaves the popup open until
			// GetRoadDataTask decides whether a road list follows.
			item = regionList.get(position);
			this.parentcode = item.getValue();
			this.parentcodebl = item.getName();
			this.road = "";
			this.roadbl = "";
			new GetRoadDataTask().execute("");
			break;
		case HOUSE_ROAD: //区域
			item = roadList.get(position);
			this.road = item.getValue();
			this.roadbl = item.getName();
			// The row shows region and road together: region label "X" and road label "Y" become
			// "X,Y".
			this.parentcodebl = this.parentcodebl+","+this.roadbl;
			this.txt_regin.setText(this.parentcodebl);
			this.bgdismiss();
			break;
		case HOUSE_TOTALPRICE: //总价
			item = totalpriceList.get(position);
			this.price = item.getValue();
			this.pricebl = item.getName();
			
			this.txt_price.setText(this.pricebl);
			this.bgdismiss();
			
			break;
		case HOUSE_HOUSETYPE: //户型
			item= housetypeList.get(position);
			this.housetype = item.getValue();
			this.housetypebl = item.getName();
			
			this.txt_house_type.setText(this.housetypebl);
			this.bgdismiss();
			break;
		case HOUSE_AREA: //面积
			item= areaList.get(position);
			this.area = item.getValue();
			this.areabl = item.getName();
			
			
			this.txt_area.setText(this.areabl);
			this.bgdismiss();
			break;
		case HOUSE_FLOOR: //楼层
			item = floorList.get(position);
			this.floor = item.getValue();
			this.floorbl = item.getName();
			this.txt_floor.setText(this.floorbl);
			this.bgdismiss();
			
			break;
		case HOUSE_ORIRNTATION: //朝向
			item = orientationList.get(position);
			this.orientation = item.getValue();
			this.orientationbl = item.getName();
			this.txt_orientation.setText(this.orientationbl);
			this.bgdismiss();
			
			break;
		case HOUSE_RANK://排序
			item = rankList.get(position);
			this.rank = item.getValue();
			this.rankbl = item.getName();
			this.txt_rank.setText(this.rankbl);
			this.bgdismiss();
			
			break;
			
		// Any other chooseCode closes the screen without setting a result.
		default:
			this.finish();
			break;
		}
	}

	/**
	 * Keys use a "Filter" suffix and differ from the keys getIntents reads; the caller must use
	 * these names.
	 */
	public void onButtonClick(View view) {
		Intent intent = new Intent();
		// roadFilter is sent only while HaveRoad is true; it becomes false when the chosen region
		// has at most one road entry.
		if(HaveRoad){
		intent.putExtra("parentcodeFilter", this.parentcode);
		intent.putExtra("roadFilter", this.road);
		}else{
			intent.putExtra("parentcodeFilter", this.parentcode);
		}
		intent.putExtra("priceFilter", this.price);
		intent.putExtra("housetypeFilter", this.housetype);
		intent.putExtra("areaFilter", this.area);
		intent.putExtra("floorFilter", this.floor);
		intent.putExtra("orientationFilter", this.orientation);
		intent.putExtra("rankFilter", this.rank);
		intent.putExtra("parentcodeblFilter", this.parentcodebl);
		intent.putExtra("roadblFilter", this.roadbl);
		intent.putExtra("priceblFilter", this.pricebl);
		intent.putExtra("housetypeblFilter", this.housetypebl);
		intent.putExtra("areablFilter", this.areabl);
		intent.putExtra("floorblFilter", this.floorbl);
		intent.putExtra("orientationblFilter", this.orientationbl);
		intent.putExtra("rankblFilter", this.rankbl);
		
		this.setResult(RESULT_OK, intent);
		finish();
	}

	
/**
 * Loads the regions of the city stored under "cityId" in shared preferences, using 1 when the key
 * is absent.
 */
class GetDataTask extends AsyncTask<String, Integer, Integer>{
		
		@Override
		protected Integer doInBackground(String... params) {
			try {
				
				regionList = new CityListBll(app).getRegionByCityList(Integer.valueOf((String) AppInfo.getSettingFromSharedPreferences(
						app, "cityId", "1")));
				// 0x63 is the only result onPostExecute acts on, so an empty list (-0x6a) or a
				// failure (0x69) shows nothing.
				if(regionList.size()>0){
					return 0x63;//99
				}
			} catch (Exception e) {
				return 0x69;//105
			}
			return -0x6a;
		}
		@Override
		protected void onPostExecute(Integer result){
			super.onPostExecute(result);
			hideProgressDialog();
			// The popup is not shown once the activity is finishing, since its window would be
			// gone.
			if(isFinishing()) {
				return;
			}
			
			switch(result){
			case 0x63://99
				hideProgressDialog();
				showPopMenu(txt_regin, regionList,ROAD);
				break;
				
			default:
				break;
			}
		}
	}

	/**
	 * Fetches the roads for the region just chosen; it runs after onItemClick has stored
	 * parentcode, which the query reads.
	 */
	class GetRoadDataTask extends AsyncTask<String, Integer, Integer>{
		@Override
		protected Integer doInBackground(String... params) {
			try {
				if(roadList==null){
					roadList = new ArrayList<SelectItem>();
				}
				roadList.clear();
				roadList = new CityListBll(app).getRoadByRegionList(FilterActivity.this.parentcode);
				// A list with one entry or none counts as a region with no road choice: with 3
				// roads the result is 0x63, with 1 it is 0x64.
				if(roadList.size()>1){//有区域
					return 0x63;
				}else if(roadList.size()<=1){
					return 0x64;//无区域
				}
			} catch (Exception e) {
				return 0x69;//105
			}
			return -0x6a;
		}
		@Override
		protected void onPostExecute(Integer result){
			super.onPostExecute(result);
			hideProgressDialog();
			if(isFinishing()) {
				return;
			}
			switch(result){
			// chooseCode is switched to HOUSE_ROAD only after the road list is shown, so the next
			// popup click is read from roadList.
			case 0x63:
				HaveRoad = true;
				showPopMenu(txt_regin, roadList,ROAD);
				chooseCode = HOUSE_ROAD;
				break;
				// With no road choice the region label stands alone, the popup closes, and
				// chooseCode stays on region so a further click picks a region again.
				case 0x64:
					HaveRoad = false;
					chooseCode = HOUSE_REGION;
					txt_regin.setText(parentcodebl);
					bgdismiss();
					break;
				default:
				break;
			}
		}
	}
	
}
