/*
 * Detail screen for one new-home listing, chosen by the sourceid extra. init shows a progress
 * dialog, binds the views and starts GetHouseData, a plain thread that fetches the House, writes
 * it to the history database and posts code 99 or 105. On 99, onHandleMessage fills the views,
 * starts GeIsCollectResultTask when a login token is stored, and loads the agent photo. The
 * favourite button runs SaveAndDelectCollectResultTask to toggle the saved state. The fields
 * house, msg and isCollect are shared between these background tasks and the UI thread.
 */
package com.renletra.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.adapter.ImageViewPagerAdapter;
import com.renletra.bll.HouseBll;
import com.renletra.bll.NewHouseCollectResultBll;
import com.renletra.bll.SaveAndDelectNewHoustCollectBll;
import com.renletra.db.NewHouseHistoryDB;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.House;
import com.renletra.model.Image;
import com.renletra.model.NewHouseList;
import com.renletra.util.AppInfo;

import java.util.ArrayList;

//新房房源详情界面
public class NewHouseDetailActivity extends BaseActivity {
	
	private ArrayList<Image> imageList;
	private CustomImageLoader imageLoader;
	private House house;
	/**
	 * Listing id from the sourceid extra, 0 when the extra is absent. It is used for the detail
	 * fetch and for both favourite requests.
	 */
	private int sourceId;
	/**
	 * Favourite status text. GeIsCollectResultTask writes it on its background thread and reads it
	 * back in onPostExecute.
	 */
	private String msg;
	/**
	 * Whether the listing is saved. It is set from the status query and flipped after each
	 * successful toggle, and that choice picks the toast and the button text.
	 */
	private boolean isCollect=false;	
	private TextView tv_souceidname,tv_consulttotalpric,tv_consultUnitprice,
	tv_favorableTotailprice,tv_favorableUnitpircvalue,tv_starttime,tv_endtime,tv_buildarea,tv_tenevalue,
	tv_buidstr,tv_housetpye,tv_floorvalue,tv_truingvalue,tv_decorate,tv_detailAddress,
	tv_housareaname,tv_housnub,tv_morehouse,tv_housdisc,tv_prpertname,tv_housename,tv_yearnub;
	private ImageView img_photo;
	/**
	 * Image URI passed by the caller. It is stored in the history record, and it becomes the only
	 * pager image when the house has none.
	 */
	private String SourceModelImg;
	private LinearLayout layout_totalpric,layout_favorable,layout_huxing2louceng,layout_housedetail;
	private RelativeLayout layout_time,layout_relatcount;
	private ViewPager mViewPager;
	private ImageViewPagerAdapter mPageradapter;
	
	@Override
	protected Context getContext() {
		return this;
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		case 99:
			hideProgressDialog();
			setDataToView();	
			//判断是否登录成功，若已经登录成功，则获取网络数据
			if(!AppInfo.getSettingFromSharedPreferences(app, "token", "").equals("")){
				new GeIsCollectResultTask().execute("");				
			}	
			// This runs after the fetch, so house is the loaded instance and not the blank one
			// from initView.
			imageLoader.loadWebImage(house.getPersonallogo(), img_photo);
			break;
		case 105:
			hideProgressDialog();
			showError_dateNull();
			break;
		default:
			break;
		}
	}


	@Override
	protected void init() {
		setContentView(R.layout.m_newhousedetail_mianlayout);
		showProgressDialog("正在获取数据...");
		sourceId = getIntent().getIntExtra("sourceid", 0);
		SourceModelImg=getIntent().getStringExtra("SourceModelImg");
		imageLoader=new CustomImageLoader();
		imageList=new ArrayList<Image>();
		setTitleTextNoShadow("房源详情");
		setRightButtonText("收藏");
		// initView must run before the thread starts, because it binds every view and creates the
		// blank house that the thread later replaces.
		initView();
		mGetHouseData = new GetHouseData();
		mGetHouseData.start();
	}
	
	
	private void showConfirmDialog(){		
		// The prompt text joins the phone (passed through isUll) with the agent name. For example,
		// tel "12345" and name "Li" give "拨打电话联系:12345,Li".
		makePhoneCall(house.getTel(), house.getPersonalname(), 
				"拨打电话联系:"+isUll(house.getTel()) + house.getPersonalname(), String.valueOf(house.getId()));
	}

	/**
	 * Appends a comma to the phone text, and replaces the literal text "null" with a comma first.
	 * Example: "12345" becomes "12345,", and "null" becomes ",,".
	 */
	private String isUll(String phone){
		if(phone.equals("null")){
			phone=",";
		}
		return phone+",";
	}

	private void shareWithMessage(){
		String phone =house.getPersonalmobile();
		// An smsto: URI with ACTION_SENDTO opens an SMS app addressed to the agent's mobile. The
		// sms_body extra pre-fills the message.
		Uri smsToUri = Uri.parse("smsto:" + phone);   
        Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);   
        // The total price comes from clickNull(discountPrice), so a listing with no discount shows
        // " 待定" here.
        String sms="您好，我在住朋帮看到您发布"+house.getBelongHouse()+"的房源："+house.getTitle()+",面积："+house.getBuildingArea()+"㎡,总价："+
        clickNull(house.getDiscountPrice())+"。请尽快与我联系。";
        mIntent.putExtra("sms_body",sms); 
        startActivity(mIntent);
	}

	/**
	 * 按钮点击事件
	 * @param v
	 */
	public void onActionClick(View v){
		
		// Dispatches by the id of the tapped view. Ids not listed here do nothing.
		switch(v.getId()){
		case R.id.sourcedetail_call_id:
			//打电话
			showConfirmDialog();
			break;
		case R.id.sourcesdetail_botrigimg_id:
			//短信分享
			shareWithMessage();
			break;
		case R.id.source_detail_relatarea_id:
			//点击进入相关小区界面
			Intent intent2=new Intent();
			intent2.setClass(this, XiaoQuListActivity.class);
			intent2.putExtra("houseName", house.getBelongHouse());
			intent2.putExtra("housesId", house.getHouseId());
			intent2.putExtra("HouseTag", 10001);
			startActivity(intent2);
			System.out.println("----title————："+house.getBelongHouse()+"----housesId————："+house.getHouseId());
			break;
		case R.id.source_detail_relatcount_id:
			//点击跳入更多房源列表界面
			Intent intent=new Intent();
			intent.setClass(this, NewHouseMoreResultActivity.class);
			intent.putExtra("houseName", house.getBelongHouse());  //小区名称
			startActivity(intent);
			break;
		}
	}

	// 收藏房源
	@Override
	public void onRightButtonClick(View v) {
		super.onRightButtonClick(v);
		// An empty token in userInfo means no login, so a dialog offers the login screen instead
		// of sending the request.
		if(app.userInfo.getToken().equals("")){
			AlertDialog.Builder adb=new AlertDialog.Builder(this);
			adb.setTitle("您还没有登录，登录后才能收藏");
			adb.setMessage("         是否跳转到登陆界面？");
			adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(getContext(), LoginActivity.class));
				}
			});
			adb.setNegativeButton("取消", null);
			adb.show();					
		}else{
			new SaveAndDelectCollectResultTask().execute("");
		}
	}


	@SuppressWarnings("serial")
	private void initView() {
		// Blank placeholder until GetHouseData assigns the fetched House.
		house = new House();
		tv_souceidname = (TextView) findViewById(R.id.source_detail_souce_id);
		tv_consulttotalpric = (TextView) findViewById(R.id.source_detail_consulttotalpric_id);
		tv_consultUnitprice = (TextView) findViewById(R.id.source_detail_consultUnitprice_id);
		tv_favorableTotailprice = (TextView) findViewById(R.id.house_source_detail_favorableTotailprice_id);
		tv_favorableUnitpircvalue = (TextView) findViewById(R.id.house_source_detail_favorableUnitpircvalue_id);
		tv_starttime = (TextView) findViewById(R.id.house_source_avorable_starttime_id);
		tv_endtime = (TextView) findViewById(R.id.house_source_avorable_endtime_id);
		tv_buildarea = (TextView) findViewById(R.id.source_detail_buildarea_id);
		tv_tenevalue = (TextView) findViewById(R.id.source_detail_tenevalue_id);
		tv_buidstr = (TextView) findViewById(R.id.source_detail_buidstr_id);
		tv_housetpye = (TextView) findViewById(R.id.source_housetpye_id);
		tv_floorvalue = (TextView) findViewById(R.id.house_detail_floorvalue_id);
		tv_truingvalue = (TextView) findViewById(R.id.source_detail_truingvalue_id);
		tv_decorate = (TextView) findViewById(R.id.source_detail_decorate_id);
		tv_detailAddress = (TextView) findViewById(R.id.source_detail_addrs_id);
		tv_housareaname = (TextView) findViewById(R.id.source_detail_housareaname_id);
		tv_housnub = (TextView) findViewById(R.id.source_detail_housnub_id);
		tv_morehouse=(TextView)findViewById(R.id.source_detail_morehouse_id);
		tv_housdisc=(TextView)findViewById(R.id.source_detail_housdisc_id);
		tv_prpertname=(TextView)findViewById(R.id.source_detail_propertyname_id);
		tv_housename =(TextView)findViewById(R.id.sourcedetail_housname_id);
		tv_yearnub =(TextView)findViewById(R.id.sourcesdetail_suffer_id);
		img_photo = (ImageView)findViewById(R.id.img_photo_id);
		mViewPager=(ViewPager)findViewById(R.id.viewpager_houseimg);
		layout_totalpric = (LinearLayout)findViewById(R.id.layout_totalpric);
		layout_favorable =(LinearLayout)findViewById(R.id.layout_favorable);
		layout_time =(RelativeLayout)findViewById(R.id.layout_time);
		layout_huxing2louceng=(LinearLayout)findViewById(R.id.layout_huxing2louceng);
		layout_housedetail = (LinearLayout)findViewById(R.id.house_detail_describe);
		layout_relatcount = (RelativeLayout)findViewById(R.id.source_detail_relatcount_id);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageSelected(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			
		});
	}

	/**
	 * Fills the views from house. Each section is hidden or shows "暂无信息" when its value is 0,
	 * empty or the text "null". Only one price block stays visible. For example, with
	 * discountPrice 12000 the market block is hidden, and the unit line reads "12000元/㎡" while the
	 * total comes from clickNull.
	 */
	private void setDataToView() {
		System.out.println("-------house\ufffd?toString():"+house.toString());
		//给出售价、单位赋值
		if(house.getDiscountPrice()!=0){
			layout_totalpric.setVisibility(View.GONE);
			tv_favorableTotailprice.setText(clickNull(Integer.valueOf(house.getDiscountPrice())));
			tv_favorableUnitpircvalue.setText(house.getDiscountPrice()+"元/㎡");//设置优惠单价
		}else{
			layout_favorable.setVisibility(View.GONE);
			tv_consulttotalpric.setText(clickNull((house.getMarkPrice())));
			if(house.getMarkPrice()!=0){
				tv_consultUnitprice.setText(house.getMarkPrice()+"元/㎡");    //设置市场价
			}else{
				tv_consultUnitprice.setText("待定"); 
			}
		}
		//给户型或楼盘赋值
		if(house.getTypes()==0){
			tv_souceidname.setText(house.getBelongHouse()+house.getHuxing());
			tv_floorvalue.setText(house.getFloors()+"层");
			if(house.getHuxing().equals("")){
				tv_housetpye.setText("暂无信息");
			}else{
				tv_housetpye.setText(house.getHuxing());
			}
		}else{
			layout_huxing2louceng.setVisibility(View.GONE);
			tv_souceidname.setText(house.getBelongHouse());
		}
		//给优惠起始时间结束时间赋值
		if(house.getDiscountStartDate().equals("")){
			layout_time.setVisibility(View.GONE);
		}else{
			tv_starttime.setText(house.getDiscountStartDate());
			tv_endtime.setText(house.getDiscountEndDate());
		}
		if(house.getBuildingArea()==0){
			tv_buildarea.setText("暂无信息");
		}else{
			tv_buildarea.setText(house.getBuildingArea()+"㎡");
		}
		if(house.getWuyeType().equals("")){
			tv_tenevalue.setText("暂无信息");
		}else{
			tv_tenevalue.setText(house.getWuyeType());		
		}
		if(house.getStructure().equals("")){
			tv_buidstr.setText("暂无信息");
		}else{
			tv_buidstr.setText(house.getStructure());
		}
		if(house.getFitment().equals("")){	
			tv_decorate.setText("暂无信息");
		}else{
			tv_decorate.setText(house.getFitment());
		}
		if(house.getDescription().equals("null")){
			layout_housedetail.setVisibility(View.GONE);
		}else{
			tv_housdisc.setText(house.getDescription());
		}
		// With no related listings, the whole "more listings" row is hidden, so its click case
		// cannot be reached.
		if(house.getSourcecount()==0){
			layout_relatcount.setVisibility(View.GONE);
		}else{
			tv_housnub.setText(house.getSourcecount()+"");
			tv_morehouse.setText("查看"+house.getBelongHouse()+"更多房源");
		}
		if(!house.getFaceDirection().equals("null")){
			tv_truingvalue.setText(house.getFaceDirection());
		}else{
			tv_truingvalue.setText("暂无信息");
		}
		tv_detailAddress.setText(house.getAddress());
		tv_housareaname.setText(house.getBelongHouse());
		tv_prpertname.setText(house.getPersonalname());
		tv_housename.setText(house.getBelongHouse());
		tv_yearnub.setText(house.getPersonalworkyear()+"年");
		// The pager gets a fresh adapter built over imageList after the list is assembled.
		initImageList();
		mPageradapter=new ImageViewPagerAdapter(getContext(),imageList);
		mViewPager.setAdapter(mPageradapter);
		
	}

	/**
	 * Appends the unit-type images first, then the other images. If both are null or empty, it
	 * falls back to one Image holding SourceModelImg, so the pager always has at least one page.
	 */
	private void initImageList() {
		
		if(house.getHuxingImages() != null && !house.getHuxingImages().isEmpty()) {
			imageList.addAll(house.getHuxingImages());
		}
		
		if(house.getOtherImages() != null && !house.getOtherImages().isEmpty()) {
			imageList.addAll(house.getOtherImages());
		}
		
		if(imageList.isEmpty()){			
			Image image=new Image();
			image.setUri(SourceModelImg);
			imageList.add(image);
		}
	}

	/**
	 * Turns a per-square-metre price into a total: price times buildingArea, divided by 10000,
	 * then formatted by save2point with "万元/套" appended. A price of 0 gives " 待定". Example: 12000
	 * × 100 / 10000 = 120, so the result is save2point(120) + "万元/套".
	 */
	public String clickNull( int  price){
		String value="";
		if(price!=0){
			value = save2point(price* house.getBuildingArea()/10000) + "万元/套";
		}else{
			value=" 待定";
		}
		return value;
	}
	
	/**
	 * 把浏览的历史房源保存到历史记录数据库
	 */
	private void savePropertyHistory(){
		NewHouseList sourceInfor=new NewHouseList();
		sourceInfor.setSourceid(house.getId());
		sourceInfor.setSourceModelImg(SourceModelImg );  //房源户型图
		sourceInfor.setSourceBuilding(house.getBuildingNumber()); //栋
		sourceInfor.setSourceUnitNum(house.getUnits());  //单元
		sourceInfor.setSourceLayerNum(house.getFloors());   //楼层
		sourceInfor.setSourcearea(house.getBuildingArea());  //面积
		sourceInfor.setSourceRoomNum(house.getNumber());   //号
		sourceInfor.setSourceDiscount(house.getDiscountPrice());    //优惠总价
		sourceInfor.setSourceMarketPrice(house.getMarkPrice());    //市场总价
		sourceInfor.setNewHouse02(house.getBelongHouse());
		// For example, rooms 3 and halls 2 give the name "3房2厅".
		sourceInfor.setSourcename(house.getRooms()+"房"+house.getHalls()+"厅");
		sourceInfor.setAreaname(house.getAddress());
		NewHouseHistoryDB newhousehistorydb=new NewHouseHistoryDB(getContext());
		newhousehistorydb.addHistory(sourceInfor);
	}
	
	
	/**
	 * Asks the server for the favourite status. A non-null reply gives 99; a null reply or an
	 * exception gives -106. In onPostExecute, only the texts "已收藏" and "未收藏" change the button and
	 * isCollect; any other text leaves them as they are.
	 */
	private class GeIsCollectResultTask extends AsyncTask<String, Integer, Integer>{

		@Override
		protected Integer doInBackground(String... arg0) {
			Integer result;
			try {
				msg = new NewHouseCollectResultBll(app).getNewHouseCollectResult(sourceId);
				if(msg!=null){
					result = 99;
				}else{
					result = -106;
				}
			}catch(Exception e){
				result = -106;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Skips UI updates once the activity is finishing, since its views may already be
			// closing.
			if(!isFinishing()){        
				switch(result){
				case 99:
					if(msg.equals("已收藏")){
						setRightButtonText("已收藏");
						isCollect = true;
					}
					if(msg.equals("未收藏")){
						setRightButtonText("收藏");
						isCollect = false;
					}
					break;
				case 100:
					showError_netError();
				default:
					break;
				}
			}
		}
	}

	
	private GetHouseData mGetHouseData;
	/**
	 * Runs the detail fetch off the UI thread. It assigns house before posting the code, so the
	 * handler sees the loaded object.
	 */
	private class GetHouseData extends Thread{
		public void run(){
			house = new HouseBll(app).getHouseSourceDetail(sourceId, false);
			if(house != null){
				savePropertyHistory();
				sendMessage(99);
			}else{
				sendMessage(105);
			}
		}
	}

	/**
	 * Toggles the favourite on the server. A returned id of 0 counts as success (99); any other id
	 * or an exception gives -106, which matches no case, so the button and isCollect stay
	 * unchanged.
	 */
	private class  SaveAndDelectCollectResultTask extends AsyncTask<String, Integer, Integer>{

		@Override
		protected Integer doInBackground(String... arg0) {
			Integer result;
			try {
				int id = new SaveAndDelectNewHoustCollectBll(app).getSaveAndDelectNewHouseResult(sourceId);
				if(id==0){
					result = 99;
				}else{
					result = -106;
				}
			} catch (Exception e) {
				result = -106;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(!isFinishing()){
				switch(result){
				case 99:
					// isCollect still holds the state from before the request. So when it is true
					// the toggle removed the favourite: the toast says "删除收藏" and the button
					// returns to "收藏".
					if(isCollect==true){
						toastCenterShortshow("删除收藏");
						setRightButtonText("收藏");
						isCollect=false;
					}else{
						toastCenterShortshow("收藏成功");
						setRightButtonText("已收藏");
						isCollect = true;
					}		
					break;
				case 100:
					showError_netError();
					break;
				}
			}
		}

	}





}
