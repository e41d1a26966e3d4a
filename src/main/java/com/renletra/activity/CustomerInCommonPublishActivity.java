/*
 * Collects a want-to-rent or want-to-buy request and saves it, either as a new record or as an
 * edit of a record passed in the intent. init reads the isRent extra, picks create or modify mode
 * from whether a "house" extra exists, binds the views and sets defaults. In modify mode it then
 * overwrites those defaults from the record. Area and layout come back from picker activities
 * through onActivityResult into areaid and houseTypeNum. The right button validates the form into
 * newHouse and saves it on a worker thread, whose outcome returns as message 120 or 121 to
 * onHandleMessage.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.bll.HouseBll;
import com.renletra.main.R;
import com.renletra.model.AskHouse;
import com.renletra.util.AppInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 普通的发布界面，二手房发布界面
 */
public class CustomerInCommonPublishActivity extends BaseActivity {
	/**
	 * Mode is MODE_MOTIFY exactly when the intent carried an existing record, and it decides
	 * whether a successful save closes the screen.
	 */
	private final static int MODE_CREATE=0;
	private final static int MODE_MOTIFY=1;
	private int mode;
	private AskHouse house;
	private TextView area,housesModel;		
	private EditText rent,totalPrice,remark,linkman,phone;
	private RelativeLayout layout_rent,layout_totalprice;
	private boolean isRent;//是否是租房
	/**
	 * Four digit characters for rooms, halls, toilets and a trailing digit; only the first three
	 * are read when formatting or saving.
	 */
	private String houseTypeNum;//户型数字
	private String areaid;
	private EditText title;
	/**
	 * City id sent to the area picker and stored on the saved record; taken from saved settings,
	 * or from the edited record in modify mode.
	 */
	private String webid;
	private static final int REQUEST_AREA=0;
	private static final int REQUEST_HOUSESMODEL=1;
	/**
	 * Built on the UI thread by uploadHouse and read by UploadRunnable on the worker thread.
	 */
	private AskHouse newHouse;
	private ExecutorService mExecutorService_upload;
	private UploadRunnable uploadRunnable;
	@Override
	protected Context getContext() {
		return this;
	}
	@Override
	protected void init() {
		setContentView(R.layout.m_publishincommon_layout);
		Intent intent=getIntent();
		isRent=intent.getExtras().getBoolean("isRent", false);
		if(isRent){
			setTitleTextNoShadow("求租信息");
		}else{
			setTitleTextNoShadow("求购信息");
		}
		initModel();
		initView();
		// initData must run before setDetail so that an edited record's layout code and city id
		// replace the defaults rather than the reverse.
		initData();
		if(mode==MODE_MOTIFY){
			setDetail(house);
		}
	}
	
	private void initModel(){
		house=(AskHouse) getIntent().getSerializableExtra("house");
		if(house!=null){
			mode=MODE_MOTIFY;
		}else{
			mode=MODE_CREATE;
		}
	}
	
	private void setDetail(AskHouse house) {
		area.setText(house.getAreaName());
		areaid=house.getAreaid();
		// Rebuilds the four-character layout code from the record's parts; for values "3", "2" and
		// "1" this yields "3210", which formatHouseType shows as 3房2厅1卫.
		houseTypeNum=house.getRoom()+house.getParlor()+house.getToilet()+"0";
		housesModel.setText(formatHouseType(houseTypeNum));
		if(isRent){
			rent.setText(house.getPrice());
		}else{
			totalPrice.setText(house.getPrice());
		}
		remark.setText(house.getShuoming());
		title.setText(house.getTitle());
		webid=house.getWebid();	
	}
	
	private void initData(){		
		houseTypeNum="0000";
		// Falls back to "1" when no cityId setting has been saved.
		webid=AppInfo.getSettingFromSharedPreferences(getContext(), "cityId", "1");
	}	
	private void initView(){
		area=(TextView) findViewById(R.id.txt_publish_area);
		housesModel=(TextView) findViewById(R.id.txt_publish_housetype);
		rent=(EditText) findViewById(R.id.edt_publish_rent);
		totalPrice=(EditText) findViewById(R.id.edt_publish_totalprice);
		remark=(EditText) findViewById(R.id.edt_publish_remark);
		linkman=(EditText) findViewById(R.id.edt_publish_linkman);
		phone=(EditText) findViewById(R.id.edt_publish_phone);
		layout_rent=(RelativeLayout) findViewById(R.id.layout_rent);
		layout_totalprice=(RelativeLayout) findViewById(R.id.layout_totalprice);
		title=(EditText) findViewById(R.id.edt_publish_title);
		// Only one price row is shown, matching the price field that createHouse later reads.
		if(isRent){
			layout_rent.setVisibility(View.VISIBLE);
			remark.setHint("请输入您的求租需求，例如朝向、学区房等。");
		}else{
			layout_totalprice.setVisibility(View.VISIBLE);
			remark.setHint("请输入您的求购需求，例如朝向、学区房等。");
		}		
	}
	
	public void onClick(View view){
		switch(view.getId()){	
		case R.id.layout_area:
			Intent intent=new Intent(getContext(),JSecondAreaListActivity.class);
			intent.putExtra("isUpload", false);
			intent.putExtra("Title", "区域");
			intent.putExtra("webid", webid);
			startActivityForResult(intent,REQUEST_AREA);
			break;
		case R.id.layout_housetype:
			Intent houseModelIntent=new Intent(getContext(),WheelViewNumActivity.class);
			// The current layout code goes to the picker under the "date" key, and the picked code
			// comes back under the same key.
			houseModelIntent.putExtra("date", houseTypeNum);
			startActivityForResult(houseModelIntent, REQUEST_HOUSESMODEL);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so backing out of a picker keeps the previous area and
		// layout.
		switch(resultCode){
		case RESULT_OK:
			switch(requestCode){
			case REQUEST_AREA:
				String address=data.getStringExtra("areaName");
				areaid=data.getStringExtra("areaid");
				area.setText(address);
				break;
			case REQUEST_HOUSESMODEL:
				houseTypeNum=data.getStringExtra("date");
				housesModel.setText(formatHouseType(houseTypeNum));
				break;
			}
		}
	}
	
	private String formatHouseType(String houseTypeNum){
		// Characters 0, 1 and 2 are read as counts, so "2110" becomes 2房1厅1卫; the input needs at
		// least three characters.
		String type=houseTypeNum.substring(0,1)+"房"+houseTypeNum.substring(1,2)+"厅"+houseTypeNum.substring(2,3)+"卫";
		return type;
	}
	
	@Override
	public void onRightButtonClick(View view) {
		uploadHouse();
	}
	
	private void uploadHouse(){
		if(house!=null){
			// An edit keeps the record's aid so the save targets that record, while a new request
			// passes a null aid.
			newHouse=createHouse(house.getAid());
		}else{
			newHouse=createHouse(null);
		}
		if(newHouse!=null){
			if(house!=null){
				// An edit keeps the original housetype; a new request always uses "0".
				newHouse.setHousetype(house.getHousetype());
			}else{
				newHouse.setHousetype("0");
			}		
			showProgressDialog("正在上传。。。");
			startUpload();
		}
	}
	
	private AskHouse createHouse(String aid){
		// Fields are checked in a fixed order: area, layout, price, title, remark. The first empty
		// one shows its toast and makes the method return null, so the user fixes one problem per
		// tap.
		AskHouse newHouse=new AskHouse();
		newHouse.setAid(aid);
		newHouse.setWebid(webid);
		if(isRent){
			newHouse.setTypes("1");
		}else{
			newHouse.setTypes("0");
		}
		
		String content=area.getText().toString();
		// The check uses the displayed area text, which only the area picker or setDetail fills.
		if(content.length()==0){
			simpleShowToast("请选择区域");
			newHouse=null;
		}else{
			newHouse.setAreaid(areaid);
			newHouse.setAreaName(content);
			content=housesModel.getText().toString();
			// The layout label stays empty until a layout is picked or loaded, even though
			// houseTypeNum already holds "0000".
			if(content.length()==0){
				simpleShowToast("请选择户型");
				newHouse=null;
			}else{
				newHouse.setRoom(houseTypeNum.substring(0,1));
				newHouse.setParlor(houseTypeNum.substring(1,2));
				newHouse.setToilet(houseTypeNum.substring(2,3));
				if(isRent){
					content=rent.getText().toString().trim();
				}else{
					content=totalPrice.getText().toString().trim();
				}
				if(content.length()==0){
					simpleShowToast("请填写价格");
					newHouse=null;
				}else{
					newHouse.setPrice(content);
					content=title.getText().toString().trim();
					if(content.length()==0){
						simpleShowToast("请输入标题内容");
						newHouse=null;
					}else{
						newHouse.setTitle(content);
						content=remark.getText().toString().trim();
						if(content.length()==0){
							simpleShowToast("请输入您的需求");
							newHouse=null;
						}else{
							newHouse.setShuoming(content);
						}
					}				
				}
			}
		}
		return newHouse;
	}
	
	private void startUpload(){	
		// Any earlier upload is dropped and its executor shut down first, so only the latest tap
		// can report a result.
		stopUpload();
		uploadRunnable=new UploadRunnable();
		mExecutorService_upload=Executors.newCachedThreadPool();
		mExecutorService_upload.execute(uploadRunnable);
	}
	
	private void stopUpload(){
		if(uploadRunnable!=null){
			uploadRunnable.drop();
			uploadRunnable=null;
		}
		if(mExecutorService_upload!=null){
			mExecutorService_upload.shutdownNow();
			mExecutorService_upload=null;
		}
	}
	
	private void sendMessage(int what,Object object,boolean isDrop){
		if(!isDrop){
			sendMessage(what, object);
		}
	}
	
	private void sendMessage(int what,boolean isDrop){
		if(!isDrop){
			sendMessage(what);
		}
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		hideProgressDialog();
		switch(msg.what){
		// On success the saved record becomes the current one. In modify mode the screen returns
		// RESULT_OK to its caller and closes; in create mode it stays open.
		case 120://上传成功
			house=(AskHouse) msg.obj;
			simpleShowToast("信息上传成功");
			if(mode==MODE_MOTIFY){
				Intent intent=new Intent();
				setResult(RESULT_OK, intent);
				finish();			
			}	
			break;
		case 121://上传失败
			simpleShowToast("信息上传失败");
			break;
		}
	}
	
	private class UploadRunnable implements Runnable{
		private boolean isDrop=false;
		public void drop(){
			isDrop=true;
		}
		@Override
		public void run() {
			// isDrop is read again when the result is sent, so a drop made while saveAskHouse is
			// running suppresses the message.
			if(!isDrop){
				HouseBll houseBll=new HouseBll(getContext());
				if(!houseBll.saveAskHouse(newHouse)){
					sendMessage(121,isDrop);
				}else{
					sendMessage(120, newHouse, isDrop);
				}
			}
		}
	}	

}
