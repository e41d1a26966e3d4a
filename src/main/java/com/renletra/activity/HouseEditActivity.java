/*
 * Drives a form for creating or editing one house listing, plus the upload that follows it.
 * Whether a serialized "house" extra is present decides between create and edit mode. Text
 * watchers keep the title, the total price and the discount-date row in step with the inputs. Two
 * thumbnail grids collect images from the camera, the photo book or a picture library, each round
 * trip passing through onActivityResult. On submit, createHouse validates everything into a House,
 * and UploadRunnable uploads the local images and then the house on a worker thread. The worker
 * reports progress through message codes 119 to 125, which onHandleMessage turns into
 * progress-dialog and toast updates.
 */
package com.renletra.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.localPicProcess.LocalPicture;
import com.renletra.PicLibrary.NetPictureDisplayActivity;
import com.renletra.PicLibrary.PictureLibraryChoseActivity;
import com.renletra.adapter.HouseEditThumbAdapter;
import com.renletra.bll.HouseBll;
import com.renletra.bll.ImageBll;
import com.renletra.exception.LoginErrorException;
import com.renletra.exception.ReachLimitException;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.log.Log;
import com.renletra.main.R;
import com.renletra.model.House;
import com.renletra.model.Image;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParserException;

/**
 * init, setTitleText, the foot and right button setters, app, showNoticeDialog, needReLogin and
 * the plain sendMessage overloads are not declared in this class, so they come from the superclass
 * chain.
 */
public class HouseEditActivity extends BaseActivity{

	private static final String TAG = "HouseEditActivity";
	
	/**
	 * Maximum thumbnails per grid, passed to each adapter and used to work out how many more
	 * images the library may return, for example 2 minus 1 already added leaves 1.
	 */
	private static final int HUXING_MAX_COUNT = 2;
	private static final int OTHER_MAX_COUNT = 15;

	/**
	 * Chosen once in initData and never changed afterwards; it decides the title, the footer
	 * buttons, whether setDetail runs, and what finish and the success tip do.
	 */
	private static final int MODE_CREATE = 0;
	private static final int MODE_MOTIFY = 1;
	
	/**
	 * Values for datePickType, which tells the single shared date dialog which date it is editing.
	 */
	private static final int PICK_START_DATE = 0;
	private static final int PICK_END_DATE = 1;
	
	/**
	 * Sent as arg1 of messages 123 and 124 so the handler knows which image list the progress text
	 * refers to.
	 */
	private static final int UPLOAD_IMAGE_HUXING = 0;
	private static final int UPLOAD_IMAGE_OTHER = 1;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so every value
	 * must stay distinct.
	 */
	public static final int REQUEST_TYPE_HUXING = 0;
	public static final int REQUEST_TYPE_OTHER = 1;
	public static final int REQUEST_LIB_HUXING = 2;
	public static final int REQUEST_LIB_OTHER = 3;
	public static final int REQUEST_CAMEAR_HUXING = 4;
	public static final int REQUEST_CAMEAR_OTHER = 5;
	public static final int REQUEST_PHOTOBOOK_HUXING = 6;
	public static final int REQUEST_PHOTOBOOK_OTHER = 7;
	
	public static final int REQUEST_WUYE_TYPE = 8;
	public static final int REQUEST_FACE_DIRECTION = 9;
	public static final int REQUEST_PICEDIT_HUXING = 10;
	public static final int REQUEST_PICEDIT_HUXING_MOTIFY = 11;
	public static final int REQUEST_PICEDIT_OTHER = 12;
	public static final int REQUEST_PICEDIT_OTHER_MOTIFY = 13;
	public static final int REQUEST_DETAIL_HUXING_MOTIFY = 14;
	public static final int REQUEST_DETAIL_OTHER_MOTIFY = 15;
	public static final int REQUEST_SUCCESS_TIP = 16;
	
	private EditText mEditText_building_number;
	private EditText mEditText_units;
	private EditText mEditText_number;
	private EditText mEditText_floors;
	private EditText mEditText_floors_count;
	
	private EditText mEditText_rooms_count;
	private EditText mEditText_halls_count;
	private EditText mEditText_bathrooms_count;
	private EditText mEditText_balconys_count;
	
	private TextView mTextView_wuye_type;
	private TextView mTextView_face_direction;
	private EditText mEditText_building_area;
	private EditText mEditText_inner_area;
	
	private EditText mEditText_mark_price;
	private EditText mEditText_discount_price;
	private TextView mTextView_total_price;
	
	private TextView mTextView_discount_start_date;
	private TextView mTextView_discount_end_date;
	
	private EditText mEditText_description;
	private TextView mTextView_title;
	
	private GridView mGridView_img_huxing;
	private GridView mGridView_img_other;

	/**
	 * Created lazily by calculateTotalPrice and then reused.
	 */
	private DecimalFormat outputFloatFormat;
	
	private int mode;

	private HouseEditThumbAdapter houseImageAdapter;
	private HouseEditThumbAdapter otherImageAdapter;
	
	private DatePickerDialog mDatePickerDialog;
	/**
	 * Read by the date dialog's listener when the user confirms, not when the dialog is built, so
	 * one dialog instance can serve both the start date and the end date.
	 */
	private int datePickType;
	
	private TextWatcher titleTextWatcher;
	private TextWatcher priceTextWatcher;
	private TextWatcher buildingAreaTextWatcher;
	private TextWatcher innerAreaTextWatcher;
	private TextWatcher discountTextWatcher;
	
	private HouseEditThumbAdapter.OnThumbAddListener huxingOnThumbAddListener;
	private HouseEditThumbAdapter.OnThumbAddListener otherOnThumbAddListener;

	private AdapterView.OnItemClickListener huxingItemClickListener;
	private AdapterView.OnItemClickListener otherItemClickListener;
	/**
	 * Position of the tapped thumbnail, shared by both grids; the edit-result and delete-result
	 * branches read it back to know which item to change.
	 */
	private int editImageIndex;
	
	private OnThumbDeleteListener huxingOnThumbDeleteListener;
	private OnThumbDeleteListener otherOnThumbDeleteListener;
	
	private UploadRunnable mUploadRunnable;
	private ExecutorService mExecutorService;
	/**
	 * Reset to 0 by uploadHouse and raised by one on each 123 or 124 message.
	 */
	private int uploadingProgress; //已上传图片和房源信息的总量
	private ProgressDialog mProgressDialog;
	
	private House house;
	
	/**
	 * Set to true only by message 119 in edit mode; finish reads it to decide whether to return
	 * the updated house.
	 */
	private boolean hasMotify;//是否修改过数据
	
	/**
	 * Target of the latest camera or photo-book request; it must survive until the matching edit
	 * result arrives, because that result builds its Image from this path or deletes this file.
	 */
	private Uri uri;
	
	/**
	 * Months are stored 1-based, while DatePicker is 0-based, hence the -1 and +1 conversions;
	 * startYear == 0 means no discount dates have been set yet.
	 */
	private int startYear,startMonth,startDay;
	private int endYear,endMonth,endDay;
	
	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * initData must run before initWidget because initWidget reads mode. setDetail runs last so
	 * that its setText calls find the views and watchers already in place.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.m_house_edit_layout);
		initData();
		initWidget();
		
		if(mode == MODE_MOTIFY){//修改模式
			setDetail(house);
		}
	}

	/**
	 * A non-null "house" extra switches to edit mode and keeps that object as the house being
	 * edited; without it, house stays null until an upload succeeds.
	 */
	private void initData(){
		Serializable sobj = getIntent().getSerializableExtra("house");
		if(sobj != null){//有数据传输过来，说明是修改模式
			house = (House) sobj;
			Log.v(TAG, "id="+house.getId());
			mode = MODE_MOTIFY;
			hasMotify = false;
		}else{
			mode = MODE_CREATE;
		}
	}
	
	private void initWidget(){
		
		if(mode == MODE_CREATE){
			setTitleText("发布房源");
			this.setFootButtonState(true, false, true, "预览", null, "发布");
		}else{
			setTitleText("房源编辑");
			this.setFootButtonState(false, false, true, null, null, "保存");
		}
		
		setRightButtonText("清空");
		this.setRightButtonVisibility(true);
		
		mEditText_building_number = (EditText) findViewById(R.id.EditText_building_number);
		mEditText_units = (EditText) findViewById(R.id.EditText_units);
		mEditText_floors = (EditText) findViewById(R.id.EditText_floors);
		mEditText_number = (EditText) findViewById(R.id.EditText_house_number);
		mEditText_floors_count = (EditText) findViewById(R.id.EditText_floors_count);
		
		mEditText_rooms_count = (EditText) findViewById(R.id.EditText_rooms_count);
		mEditText_halls_count = (EditText) findViewById(R.id.EditText_halls_count);
		mEditText_bathrooms_count = (EditText) findViewById(R.id.EditText_bathrooms_count);
		mEditText_balconys_count = (EditText) findViewById(R.id.EditText_balconys_count);
		
		mTextView_wuye_type = (TextView) findViewById(R.id.TextView_wuye_type);
		mTextView_face_direction = (TextView) findViewById(R.id.TextView_face_direction);
		mEditText_building_area = (EditText) findViewById(R.id.EditText_building_area);
		mEditText_inner_area = (EditText) findViewById(R.id.EditText_inner_area);
		
		mEditText_mark_price = (EditText) findViewById(R.id.EditText_mark_price);
		mEditText_discount_price = (EditText) findViewById(R.id.EditText_discount_price);
		mTextView_total_price = (TextView) findViewById(R.id.TextView_total_price);
		
		mTextView_discount_start_date = (TextView) findViewById(R.id.TextView_discount_start_date);
		mTextView_discount_end_date = (TextView) findViewById(R.id.TextView_discount_end_date);
		
		mEditText_description = (EditText) findViewById(R.id.EditText_house_description);
		mTextView_title = (TextView) findViewById(R.id.TextView_title);
		
		mGridView_img_huxing = (GridView) findViewById(R.id.GridView_img_huxing);
		mGridView_img_other = (GridView) findViewById(R.id.GridView_img_other);
		
		//给EditText添加TextWatcher
		createTitleTextWatcher();
		this.mEditText_building_number.addTextChangedListener(titleTextWatcher);
		this.mEditText_units.addTextChangedListener(titleTextWatcher);
		this.mEditText_number.addTextChangedListener(titleTextWatcher);
		
		createAreaTextWatcher();
		this.mEditText_building_area.addTextChangedListener(buildingAreaTextWatcher);
		this.mEditText_inner_area.addTextChangedListener(innerAreaTextWatcher);
		
		createPriceTextWatcher();
		this.mEditText_mark_price.addTextChangedListener(priceTextWatcher);
		
		createDiscountTextWatcher();
		this.mEditText_discount_price.addTextChangedListener(discountTextWatcher);
		
		//为GridView设置事件监听和Adapter
		initListener();
		// The listeners must already exist here, because initListener ran just before and each
		// adapter receives them at construction.
		houseImageAdapter = new HouseEditThumbAdapter(this, HUXING_MAX_COUNT, huxingOnThumbAddListener, huxingOnThumbDeleteListener);
		otherImageAdapter = new HouseEditThumbAdapter(this, OTHER_MAX_COUNT, otherOnThumbAddListener, otherOnThumbDeleteListener);

		mGridView_img_huxing.setAdapter(houseImageAdapter);
		mGridView_img_other.setAdapter(otherImageAdapter);
		
		mGridView_img_huxing.setOnItemClickListener(huxingItemClickListener);
		mGridView_img_other.setOnItemClickListener(otherItemClickListener);
	}

	private void initListener(){
		createHuxingOnThumbAddListener();
		createHuxingOnThumbDeleteListener();
		createOtherOnThumbAddListener();
		createOtherOnThumbDeleteListener();
		createHuxingItemClickListener();
		createOtherItemClickListener();
	}
	
	
	/**
	 * Fills both dates with today only the first time, while startYear is still 0, so dates the
	 * user picked later are not overwritten when the discount row is shown again.
	 */
	private void initDiscountDate(){
		if(startYear == 0){
			initDiscountStartDate();
			initDiscountEndDate();
			mTextView_discount_start_date.setText(integer2DateStr(startYear, startMonth, startDay));
			mTextView_discount_end_date.setText(integer2DateStr(endYear, endMonth, endDay));
		}
	}
	
	/**
	 * Built lazily by uploadHouse; it cannot be cancelled, so it stays up until message 125
	 * dismisses it.
	 */
	private void initProgressDialog(){
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("正在上传");
		mProgressDialog.setCancelable(false);
		//关于mProgressDialog消息的控制集中在消息分发的几个方法中
	}
	
	/**
	 * Deletes the file behind each image returned by the two adapters' getLocalData, using the
	 * image's uri as a file path.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ArrayList<Image> localImageList = houseImageAdapter.getLocalData();
		localImageList.addAll(otherImageAdapter.getLocalData());

		//清除本地图片
		if(!localImageList.isEmpty()){
			for(Image image: localImageList){
				LocalPicture.deleteFileByUri(Uri.fromFile(new File(image.getUri())));
			}
		}
	}
	
	@Override
	public void finish() {
		if(mode == MODE_MOTIFY){
			if(hasMotify && app.isHouseManageRunning){
				Intent intent = new Intent();
				intent.putExtra("data", this.house);
				setResult(RESULT_OK, intent);
			}
		}
		
		super.finish();
	}

	@Override
	public void onRightButtonClick(View v) {
		super.onRightButtonClick(v);
		// The right button is labelled as a clear button in initWidget, and clearAllInfo resets
		// the form and both grids.
		clearAllInfo();
	}
	
	/**
	 * Focus moves to a title view first so a focused EditText does not keep the keyboard up over
	 * the selection dialog; selectType 0 asks for the wuye type list, and the choice returns under
	 * the "res" extra.
	 */
	public void onWuyeType(View view){
		moveFocusToWuyeType();
		
		Intent intent = new Intent(this, HouseEditSelectDialogActivity.class);
		intent.putExtra("selectType", 0);
		HouseEditActivity.this.startActivityForResult(intent, REQUEST_WUYE_TYPE);
	}
	
	public void onFaceDirection(View view){
		moveFocusToFaceDirection();
		
		Intent intent = new Intent(this, HouseEditSelectDialogActivity.class);
		intent.putExtra("selectType", 1);
		HouseEditActivity.this.startActivityForResult(intent, REQUEST_FACE_DIRECTION);
	}
		
	public void onDiscountStartDate(View v){
		showStartDateDialog();
	}
	
	/**
	 * A start date earlier than today is replaced by today. If the end date then falls before the
	 * new start, the end is pulled forward to equal the start, so the start-not-after-end rule
	 * holds after every confirm.
	 */
	private void onStartDateConfirm(DatePicker view, int year, int monthOfYear, int dayOfMonth){
		//检测日期是否符合，符合则记录
		if(checkStartDate(year, monthOfYear, dayOfMonth)){
			this.startYear = year;
			this.startMonth = monthOfYear;
			this.startDay = dayOfMonth;
		}else{
			initDiscountStartDate();
		}
		mTextView_discount_start_date.setText(integer2DateStr(startYear, startMonth, startDay));
			
		if(!checkEndDate(startYear, startMonth, startDay, endYear, endMonth, endDay)){
			initDiscountEndDate();
			mTextView_discount_end_date.setText(integer2DateStr(endYear, endMonth, endDay));
		}
	}
	
	public void onDiscountEndDate(View v){
		showEndDateDialog();
	}
	
	/**
	 * An end date before the current start is rejected and reset to the start date, which is
	 * allowed because checkEndDate accepts equal dates.
	 */
	private void onEndDateConfirm(DatePicker view, int year, int monthOfYear, int dayOfMonth){
		if(checkEndDate(startYear, startMonth, startDay, year, monthOfYear, dayOfMonth)){
			this.endYear = year;
			this.endMonth = monthOfYear;
			this.endDay = dayOfMonth;
		}else{
			initDiscountEndDate();
		}
		mTextView_discount_end_date.setText(integer2DateStr(endYear, endMonth, endDay));
	}
	
	private void createTitleTextWatcher(){
		titleTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Fires for the building number, units and room number fields alike, since all
				// three share this one watcher.
				mTextView_title.setText(spliceTitle());
			}
		};
	}
	
	private void createPriceTextWatcher(){
		priceTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The mark price feeds calculateTotalPrice only when the discount price is empty
				// or zero.
				HouseEditActivity.this.controlTotalPriceView(calculateTotalPrice());
			}
		};
		
	}
	
	private void createAreaTextWatcher(){
		buildingAreaTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps at most two decimals. With "12.345", dot_index is 2 and the length is 6,
				// so 6 - 2 = 4 > 3 and the text becomes "12.34". A leading dot becomes "0.". Each
				// setText re-enters this watcher once, and the second pass finds nothing to cut.
				String area = s.toString();
				int dot_index = area.indexOf(".");
				if(dot_index == 0){
					mEditText_building_area.setText("0.");
				}else if(dot_index > 0){
					if(area.length() - dot_index > 3){
						mEditText_building_area.setText(area.substring(0, dot_index + 3));
					}
				}
				// setText puts the cursor back at the start, so the cursor is moved to the end to
				// let typing continue.
				mEditText_building_area.setSelection(mEditText_building_area.length());
				HouseEditActivity.this.controlTotalPriceView(calculateTotalPrice());
			}
		};
		
		
		innerAreaTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same truncation and "0." rules as the building area. The inner area does not
				// enter calculateTotalPrice, but the total is refreshed anyway.
				String area = s.toString();
				int dot_index = area.indexOf(".");
				if(dot_index == 0){
					mEditText_inner_area.setText("0.");
				}else if(dot_index > 0){
					if(area.length() - dot_index > 3){
						mEditText_inner_area.setText(area.substring(0, dot_index + 3));
					}
				}
				mEditText_inner_area.setSelection(mEditText_inner_area.length());
				HouseEditActivity.this.controlTotalPriceView(calculateTotalPrice());
			}
		};
		
	}
	
	private void createDiscountTextWatcher(){
		discountTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The date row is updated before the total so that a discount that becomes
				// non-zero gets its default dates at once.
				HouseEditActivity.this.controlDiscountDateView();
				HouseEditActivity.this.controlTotalPriceView(calculateTotalPrice());
			}
		};
	}
	
	private void createHuxingOnThumbAddListener(){
		huxingOnThumbAddListener = new HouseEditThumbAdapter.OnThumbAddListener() {
			
			@Override
			public void onThumbAdd(View v) {
				// Shows the source chooser for huxing images; its result code, such as camera,
				// photo book or library, comes back under REQUEST_TYPE_HUXING. The other grid
				// sends imageType -1 instead of 1.
				moveFocusToImgHuxingTop();
				
				Intent intent = new Intent(HouseEditActivity.this.getContext(), PictureTypeSelectActivity.class);
				intent.putExtra("forType", 0);
				intent.putExtra("imageType", 1);
				HouseEditActivity.this.startActivityForResult(intent, REQUEST_TYPE_HUXING);
			
			}
		};
	}
	
	private void createHuxingOnThumbDeleteListener(){
		huxingOnThumbDeleteListener = new OnThumbDeleteListener() {
			
			@Override
			public void onThumbDelete(int index) {
				// The adapter passes the thumbnail index; deleteImageInAdapter removes it and
				// deletes its file if it is local.
				deleteImageInAdapter(index, houseImageAdapter);
			}
		};
	}
	
	private void createOtherOnThumbAddListener(){
		otherOnThumbAddListener = new HouseEditThumbAdapter.OnThumbAddListener() {
			
			@Override
			public void onThumbAdd(View v) {
				moveFocusToImgOtherTop();
				
				Intent intent = new Intent(HouseEditActivity.this.getContext(), PictureTypeSelectActivity.class);
				intent.putExtra("forType", 0);
				intent.putExtra("imageType", -1);
				HouseEditActivity.this.startActivityForResult(intent, REQUEST_TYPE_OTHER);
			}
		};
	}
	
	private void createOtherOnThumbDeleteListener(){
		otherOnThumbDeleteListener = new OnThumbDeleteListener() {
			
			@Override
			public void onThumbDelete(int index) {
				deleteImageInAdapter(index, otherImageAdapter);
				
			}
		};
	}
	
	private void createHuxingItemClickListener(){
		huxingItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				moveFocusToImgHuxingTop();
				
				// Stored before launching, because the result comes back in onActivityResult with
				// no position attached.
				editImageIndex = position;
				Image image = houseImageAdapter.getItem(position);
				// from 0 marks an image held as a local file path, which is reopened in the local
				// editor; any other value is shown by URI in the network viewer, where only delete
				// is offered.
				if(image.getFrom() == 0){//从本地打开
					openLocalPictureEdit(Uri.fromFile(new File(image.getUri())), image.getName(), REQUEST_PICEDIT_HUXING_MOTIFY);
				}else{//从网络打开
					Intent intent = new Intent(HouseEditActivity.this.getContext(), NetPictureDisplayActivity.class);
					intent.putExtra("imageUri", image.getUri());
					intent.putExtra("isShowDeleteBtn", true);
					intent.putExtra("isShowInsertBtn", false);
					HouseEditActivity.this.startActivityForResult(intent, REQUEST_DETAIL_HUXING_MOTIFY);
				}
			}
		};
	}
	
	private void createOtherItemClickListener(){
		otherItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				moveFocusToImgOtherTop();
				
				editImageIndex = position;
				Image image = otherImageAdapter.getItem(position);
				if(image.getFrom() == 0){
					openLocalPictureEdit(Uri.fromFile(new File(image.getUri())), image.getName(), REQUEST_PICEDIT_OTHER_MOTIFY);
				}else{
					Intent intent = new Intent(HouseEditActivity.this.getContext(), NetPictureDisplayActivity.class);
					intent.putExtra("imageUri", image.getUri());
					intent.putExtra("isShowDeleteBtn", true);
					intent.putExtra("isShowInsertBtn", false);
					HouseEditActivity.this.startActivityForResult(intent, REQUEST_DETAIL_OTHER_MOTIFY);
				}
			}
		};
	}
	
	
	/**
	 * Sends the raw field texts without validation, so the preview can show incomplete data.
	 * Images are flattened into two parallel lists, huxing first and then other, where index i of
	 * imageFromList describes index i of imageUriList.
	 */
	@Override
	public void onFootLeftButtonClick(View v) {
		//预览
		Intent intent = new Intent(this, HouseEditPreviewActivity.class);
		intent.putExtra("title", mTextView_title.getText().toString());
		intent.putExtra("floors", mEditText_floors.getText().toString());
		intent.putExtra("floorsCount", mEditText_floors_count.getText().toString());
		intent.putExtra("roomsCount", mEditText_rooms_count.getText().toString());
		intent.putExtra("hallsCount", mEditText_halls_count.getText().toString());
		intent.putExtra("bathroomsCount", mEditText_bathrooms_count.getText().toString());
		intent.putExtra("balconysCount", mEditText_balconys_count.getText().toString());
		intent.putExtra("wuyeType", mTextView_wuye_type.getText().toString());
		intent.putExtra("faceDirection", mTextView_face_direction.getText().toString());
		intent.putExtra("buildingArea", mEditText_building_area.getText().toString());
		intent.putExtra("innerArea", mEditText_inner_area.getText().toString());
		intent.putExtra("markPrice", mEditText_mark_price.getText().toString());
		intent.putExtra("discountPrice", mEditText_discount_price.getText().toString());
		intent.putExtra("discountStartDate", mTextView_discount_start_date.getText().toString());
		intent.putExtra("discountEndDate", mTextView_discount_end_date.getText().toString());
		intent.putExtra("description", mEditText_description.getText().toString());
		
		ArrayList<Integer> imageFromList = new ArrayList<Integer>();
		ArrayList<String> imageUriList = new ArrayList<String>();
		
		Image image;
		for(int i = 0; i < houseImageAdapter.getDataCount(); i++){
			image = houseImageAdapter.getItem(i);
			imageFromList.add(image.getFrom());
			imageUriList.add(image.getUri());
		}
		
		for(int i = 0; i < otherImageAdapter.getDataCount(); i++){
			image = otherImageAdapter.getItem(i);
			imageFromList.add(image.getFrom());
			imageUriList.add(image.getUri());
		}
		
		intent.putIntegerArrayListExtra("imageFromList", imageFromList);
		intent.putStringArrayListExtra("imageUriList", imageUriList);
		
		startActivity(intent);
	}

	@Override
	public void onFootRightButton2Click(View v) {
		// Only the right-hand foot button submits; it is labelled for publishing in create mode
		// and for saving in edit mode.
		uploadHouse();
	}

	@Override
	public void onHomeButtonClick(View v) {
		// Confirming leaves through app.backToHomeActivity; declining does nothing and keeps the
		// form as it is.
		showNoticeDialog("返回主页吗？", "返回后未提交的房源信息将不被保存", new OnDialogButtonClickListener() {
			
			@Override
			public void onYes() {
				app.backToHomeActivity();
			}
			
			@Override
			public void onNo() {
				
			}
		});
	}
	
	/**
	 * Passes a file path rather than the Uri. The result comes back under requestCode and carries
	 * the possibly edited "name".
	 */
	private void openLocalPictureEdit(Uri uri, String name, int requestCode){
		Intent intent = new Intent(this, UploadPictureEditActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("uri", uri.getPath());
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Calls super.finish() directly, skipping this class's finish override, so RESULT_OK with the
	 * house is returned in both modes, regardless of hasMotify.
	 */
	private void gotoHouseList(){
		Intent intent = new Intent();
		intent.putExtra("data", this.house);
		setResult(RESULT_OK, intent);
		super.finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_TYPE_HUXING://户型图片请求返回
			switch (resultCode) {
			case PictureTypeSelectActivity.RESULT_CAMERA://户型图片获取方式返回--照相机
				// takePhoto returns the file the camera will write to; it is kept in uri so that
				// the camera result can find it.
				uri = LocalPicture.takePhoto(this, REQUEST_CAMEAR_HUXING);
				break;
			case PictureTypeSelectActivity.RESULT_PHOTOBOOK://户型图片获取方式返回--相册
				uri = LocalPicture.photoBook(this, REQUEST_PHOTOBOOK_HUXING);
				break;
			case PictureTypeSelectActivity.RESULT_LIB://户型图片获取方式返回--本地已有
				//跳转到图片库，选择图片
				data.setClass(this, PictureLibraryChoseActivity.class);
				// The returned intent is reused and retargeted at the library, so any extras the
				// chooser put in it, such as libType, travel along. laveCount is how many more
				// images this grid can still take.
				data.putExtra("laveCount", HUXING_MAX_COUNT - houseImageAdapter.getDataCount());
				
				int libType = data.getIntExtra("libType", 0);
				if( libType == 0){
					data.putExtra("imageType", 1);
				}
				
				// Passes the ids of images already in the grid to the library.
				data.putExtra("chosedIds", houseImageAdapter.getWebImgIds());
				startActivityForResult(data, REQUEST_LIB_HUXING);
				break;
			default:
				break;
			}
			break;
			
		case REQUEST_TYPE_OTHER://其他图片请求返回
			switch (resultCode) {
			case PictureTypeSelectActivity.RESULT_CAMERA://其他图片获取方式返回--照相机
				uri = LocalPicture.takePhoto(this, REQUEST_CAMEAR_OTHER);
				break;
			case PictureTypeSelectActivity.RESULT_PHOTOBOOK://其他图片获取方式返回--相册
				uri = LocalPicture.photoBook(this, REQUEST_PHOTOBOOK_OTHER);
				break;
			case PictureTypeSelectActivity.RESULT_LIB://其他图片获取方式返回--本地已有
				//跳转到图片库，选择图片
				data.setClass(this, PictureLibraryChoseActivity.class);
				data.putExtra("laveCount", OTHER_MAX_COUNT - otherImageAdapter.getDataCount());

				int libType = data.getIntExtra("libType", 0);
				if( libType == 0){
					data.putExtra("imageType", -1);
				}
				
				data.putExtra("chosedIds", otherImageAdapter.getWebImgIds());
				startActivityForResult(data, REQUEST_LIB_OTHER);
				break;
			default:
				break;
			}
			break;
		
		case REQUEST_PICEDIT_HUXING://户型图片获取方式：照相机和相册--获取图片返回--裁剪和编辑图片请求返回
			if(resultCode == RESULT_OK){

				// Builds a local image from the uri field and the edited name; the file at uri is
				// now owned by the grid until it is deleted or uploaded.
				Image image = getImageByPicEditRequest(data);
				
				houseImageAdapter.addData(image);
				houseImageAdapter.notifyDataSetChanged();
				
			}else{//删除图片
				// Any other result means the edit was abandoned, so the freshly captured file is
				// removed.
				LocalPicture.deleteFileByUri(uri);
			}
			break;
		case REQUEST_LIB_HUXING://图片库选择

			if(resultCode == RESULT_OK){
				// Library picks are added as they come; the count limit was enforced by the
				// laveCount sent with the request.
				houseImageAdapter.addData(getImageListFromLibData(data));
				houseImageAdapter.notifyDataSetChanged();
			}
			break;
			
		case REQUEST_PICEDIT_HUXING_MOTIFY://户型图片修改图片请求返回--图片详情编辑界面请求返回
			if(resultCode == RESULT_OK){
				Image image = getImageByPicEditRequest(data);
				// Only the name is taken from the result; the image built from the uri field is
				// discarded, so an unrelated uri value does no harm here.
				this.houseImageAdapter.getItem(editImageIndex).setName(image.getName());
			}
			break;
		case REQUEST_DETAIL_HUXING_MOTIFY://户型图片修改请求--图片详情界面请求返回
			if(resultCode == NetPictureDisplayActivity.RESULT_DELETE){//删除图片成功
				// The viewer reports a delete with its own result code, and the item at the stored
				// index is then removed from the grid.
				deleteImageInAdapter(editImageIndex, houseImageAdapter);
			}
			break;
		case REQUEST_CAMEAR_HUXING://户型图片获取方式--照相机--拍照返回
			if(resultCode == RESULT_OK){
				// The photo is reduced in place, with the same uri as source and target, using
				// 1280 as the size argument, before editing.
				LocalPicture.onRequestReduce(this, uri, uri, 1280);
				
				//进入图片编辑界面
				this.openLocalPictureEdit(uri, null, REQUEST_PICEDIT_HUXING);
			}
			break;
		case REQUEST_CAMEAR_OTHER:
			if(resultCode == RESULT_OK){
				LocalPicture.onRequestReduce(this, uri, uri, 1280);
				
				//进入图片编辑界面
				this.openLocalPictureEdit(uri, null, REQUEST_PICEDIT_OTHER);
			}
			break;
		case REQUEST_PHOTOBOOK_HUXING://户型图片获取方式--相册--选择图片返回
			if(resultCode == RESULT_OK){
				// The picked image at data.getData() is reduced into the file at uri, so the
				// editor and the grid work on a local file that this class owns.
				LocalPicture.onRequestReduce(this, data.getData(), uri, 1280);
				
				//进入图片编辑界面
				this.openLocalPictureEdit(uri, null, REQUEST_PICEDIT_HUXING);
			}
			break;

		case REQUEST_PICEDIT_OTHER:
			if(resultCode == RESULT_OK){
				Image image = getImageByPicEditRequest(data);
				
				otherImageAdapter.addData(image);
				otherImageAdapter.notifyDataSetChanged();
			}else{//删除图片
				LocalPicture.deleteFileByUri(uri);
			}
			break;
		case REQUEST_LIB_OTHER:
			if(resultCode == RESULT_OK){
				otherImageAdapter.addData(getImageListFromLibData(data));
				otherImageAdapter.notifyDataSetChanged();
			}
			break;
		case REQUEST_PICEDIT_OTHER_MOTIFY:
			if(resultCode == RESULT_OK){
				Image image = getImageByPicEditRequest(data);
				this.otherImageAdapter.getItem(editImageIndex).setName(image.getName());
			}
			break;
		case REQUEST_PHOTOBOOK_OTHER:
			if(resultCode == RESULT_OK){
				LocalPicture.onRequestReduce(this, data.getData(), uri, 1280);
				
				//进入图片编辑界面
				this.openLocalPictureEdit(uri, null, REQUEST_PICEDIT_OTHER);
			}
			break;
		case REQUEST_DETAIL_OTHER_MOTIFY:
			if(resultCode == NetPictureDisplayActivity.RESULT_DELETE){//删除图片成功
				deleteImageInAdapter(editImageIndex, otherImageAdapter);
			}
			break;
		case REQUEST_WUYE_TYPE://物业类型返回
			if(resultCode == RESULT_OK){
				mTextView_wuye_type.setText(data.getStringExtra("res"));
			}
			break;
		case REQUEST_FACE_DIRECTION://朝向类型返回
			if(resultCode == RESULT_OK){
				mTextView_face_direction.setText(data.getStringExtra("res"));
			}
			break;
		case REQUEST_SUCCESS_TIP:
			// RESULT_OK from the tip returns to the list with the uploaded house.
			if(resultCode == RESULT_OK){
				gotoHouseList();
			}else{
				// Any other result keeps the form open. In create mode the id is zeroed so that
				// the next submit creates a new listing instead of reusing the previous id.
				if(mode == MODE_CREATE){
					house.setId(0);
				}
			}
			break;
		}
	}
	
	/**
	 * The date row is shown only for a non-zero discount. For example, "0" hides it, while "8000"
	 * shows it and fills in today's dates the first time.
	 */
	private void controlDiscountDateView(){
		String price = mEditText_discount_price.getText().toString();
		if(price.length() == 0){
			findViewById(R.id.LinearLayout_discount_date).setVisibility(View.GONE);
		}else{
			if(Float.parseFloat(price) == 0){
				findViewById(R.id.LinearLayout_discount_date).setVisibility(View.GONE);
			}else{
				findViewById(R.id.LinearLayout_discount_date).setVisibility(View.VISIBLE);
				initDiscountDate();
			}
		}
	}
	
	/**
	 * An empty total hides the row but leaves the previous text in the TextView.
	 */
	private void controlTotalPriceView(String totalPrice){
		if(totalPrice.length() == 0){
			findViewById(R.id.LinearLayout_total_price).setVisibility(View.GONE);
		}else{
			mTextView_total_price.setText(totalPrice);
			findViewById(R.id.LinearLayout_total_price).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 清除全部已填写的信息
	 */
	private void clearAllInfo(){
		// Each setText(null) fires the attached watchers, so the title, the total price and the
		// date row are recomputed while the fields are being cleared.
		mEditText_building_number.setText(null);
		mEditText_units.setText(null);
		mEditText_floors.setText(null);
		mEditText_number.setText(null);
		mEditText_floors_count.setText(null);
		
		mEditText_rooms_count.setText(null);
		mEditText_halls_count.setText(null);
		mEditText_bathrooms_count.setText(null);
		mEditText_balconys_count.setText(null);
		
		mTextView_wuye_type.setText(null);
		mTextView_face_direction.setText(null);
		mEditText_building_area.setText(null);
		mEditText_inner_area.setText(null);
		
		mEditText_mark_price.setText(null);
		mEditText_discount_price.setText(null);
		mTextView_total_price.setText(null);
		
		mTextView_discount_start_date.setText(null);
		mTextView_discount_end_date.setText(null);
		
		mEditText_description.setText(null);
		mTextView_title.setText(null);
		
		//清除缓存的优惠期日期
		startYear = 0;
		// Zeroing the dates makes initDiscountDate fill in today again the next time a discount is
		// entered.
		startMonth = 0;
		startDay = 0;
		
		endYear = 0;
		endMonth = 0;
		endDay = 0;
		
		// Called again after the dates are zeroed so that the date row ends up hidden.
		controlDiscountDateView();
		
		houseImageAdapter.clear();
		houseImageAdapter.notifyDataSetChanged();
		
		otherImageAdapter.clear();
		otherImageAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * The dialog is created once, by whichever picker is opened first; later calls only reload it
	 * with the stored start date, converting the month to DatePicker's 0-based form.
	 */
	private void showStartDateDialog(){
		datePickType = PICK_START_DATE;
		if(mDatePickerDialog == null){
			mDatePickerDialog = createDatePickerDialog(datePickType);
		}else{
			// This relies on startYear having been set already, which initDiscountDate or
			// setDetail does before the date row can be tapped.
			mDatePickerDialog.updateDate(startYear, startMonth - 1, startDay);
		}
		mDatePickerDialog.show();
	}
	
	private void showEndDateDialog(){
		datePickType = PICK_END_DATE;
		if(mDatePickerDialog == null){
			mDatePickerDialog = createDatePickerDialog(datePickType);
		}else{
			mDatePickerDialog.updateDate(endYear, endMonth - 1, endDay);
		}
		mDatePickerDialog.show();
	}
	
	/**
	 * Create mode asks the user through HouseEditTipDialogActivity whether to continue publishing,
	 * and the answer returns under REQUEST_SUCCESS_TIP. Edit mode simply finishes, and finish then
	 * hands the house back.
	 */
	private void showSuccessTip(){
		if(mode == MODE_CREATE){
			Intent intent1 = new Intent(HouseEditActivity.this,
					HouseEditTipDialogActivity.class);
			intent1.putExtra("continueButtonText", getString(R.string.house_upload_continue_publish));
			startActivityForResult(intent1,
					REQUEST_SUCCESS_TIP);
		}else{
			finish();
		}
	}
	
	/**
	 * 获取图片详情编辑请求返回的最新name
	 */
	private Image getImageByPicEditRequest(Intent data){
		// from 0 marks a local image, and the path comes from the uri field, not from the result
		// intent.
		Image image = new Image();
		image.setFrom(0);
		image.setName(data.getStringExtra("name"));
		image.setUri(uri.getPath());
		return image;
	}
	
	/**
	 * Both branches install the same dispatching listener. pickType only picks which stored date
	 * opens first; the confirmed date is routed by the current datePickType and its month
	 * converted back to 1-based.
	 */
	private DatePickerDialog createDatePickerDialog(int pickType){
		DatePickerDialog.OnDateSetListener onDateSetListener = null;
		if(pickType == PICK_START_DATE){
			onDateSetListener = new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					if(datePickType == PICK_START_DATE){
						onStartDateConfirm(view, year, monthOfYear + 1, dayOfMonth);
					}else{
						onEndDateConfirm(view, year, monthOfYear + 1, dayOfMonth);
					}
				}
			};
				
			// The stored month is 1-based, so 1 is subtracted for the dialog.
			return new DatePickerDialog(this, onDateSetListener, startYear, startMonth - 1, startDay);
		}else{
			onDateSetListener = new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					if(datePickType == PICK_START_DATE){
						onStartDateConfirm(view, year, monthOfYear + 1, dayOfMonth);
					}else{
						onEndDateConfirm(view, year, monthOfYear + 1, dayOfMonth);
					}
				}
			};
			
			return new DatePickerDialog(this, onDateSetListener, endYear, endMonth - 1, endDay);
		}
	}
	
	private void showUploadFailedMsg(String msg){
		msg = "上传失败。错误："+msg;
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Focus alone does not raise the soft keyboard, so it is requested explicitly to let the user
	 * correct the field at once.
	 */
	private void moveInputTo(EditText editText){
		editText.requestFocus();
		
		//弹出键盘，让用户继续补全信息
		InputMethodManager im = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(editText, 0);
	}
	
	private void moveFocusToWuyeType(){
		findViewById(R.id.TextView_wuye_type_title).requestFocus();
	}
	
	private void moveFocusToFaceDirection(){
		findViewById(R.id.TextView_face_direction_title).requestFocus();
	}
	
	private void moveFocusToImgHuxingTop(){
		findViewById(R.id.LinearLayout_focus_img_huxing_top).requestFocus();
	}
	
	private void moveFocusToImgOtherTop(){
		findViewById(R.id.LinearLayout_focus_img_other_top).requestFocus();
	}
	
	/**
	 * 检测数据并开始上传
	 */
	private void uploadHouse(){
		// An existing house, one being edited or one kept after an earlier upload, keeps its id so
		// that the server updates it. Otherwise id 0 marks a new listing.
		House house;
		if(this.house != null){
			house = createHouse(this.house.getId());
		}else{
			house = createHouse(0);
		}
		
		if(house != null){
			if(mProgressDialog == null){
				initProgressDialog();
			}
			
			ArrayList<Image> houseLocalImageList = houseImageAdapter.getLocalData();
			ArrayList<Image> otherLocalImageList = otherImageAdapter.getLocalData();
			
			// One step per local image plus one for the house itself. For example, 2 local huxing
			// and 3 local other images give max 6; after the fifth image message, progress 5
			// equals max - 1 and the text switches to the house-info step.
			int max = houseLocalImageList.size() + otherLocalImageList.size() + 1;//1为house数据本身
			//正在上传
			uploadingProgress = 0;
			// The first message names the first list that actually has images to upload.
			if(!houseLocalImageList.isEmpty()){
				mProgressDialog.setMessage("正在上传第1张户型图");
			}else if(!otherLocalImageList.isEmpty()){
				mProgressDialog.setMessage("正在上传第1张其他图片");
			}else{
				mProgressDialog.setMessage("正在上传房源信息");
			}
			
			mProgressDialog.show();
			mProgressDialog.setProgress(0);
			mProgressDialog.setMax(max);
			
			// startUpload cancels any earlier run before starting this one.
			startUpload(houseLocalImageList, otherLocalImageList, house);
		}
	}
	
	/**
	 * Fills the form from a stored house. Setting the fields fires the watchers, which rebuild the
	 * title, the total price and the discount row on the way.
	 */
	private void setDetail(House house){
		mEditText_building_number.setText(house.getBuildingNumber());//楼栋
		mEditText_units.setText(house.getUnits());//单元
		mEditText_floors.setText(String.valueOf(house.getFloors()));//楼层
		mEditText_number.setText(house.getNumber());//房号
		mEditText_floors_count.setText(String.valueOf(house.getFloorsCount()));//总楼层
		
		mEditText_rooms_count.setText(String.valueOf(house.getRooms()));//室
		mEditText_halls_count.setText(String.valueOf(house.getHalls()));//厅
		mEditText_bathrooms_count.setText(String.valueOf(house.getBathrooms()));//卫
		mEditText_balconys_count.setText(String.valueOf(house.getBalconys()));//阳台
		
		mTextView_wuye_type.setText(house.getWuyeType());//物业类型
		mTextView_face_direction.setText(house.getFaceDirection());//朝向
		mEditText_building_area.setText(String.valueOf(house.getBuildingArea()));//建筑面积
		mEditText_inner_area.setText(String.valueOf(house.getInnerArea()));//套内面积
		
		if(house.getMarkPrice() > 0){
			mEditText_mark_price.setText(String.valueOf(house.getMarkPrice()));//市场价
		}
		
		if(house.getDiscountPrice() > 0){
			// Setting the discount fires controlDiscountDateView, which fills in today's dates
			// because startYear is still 0; the parse below then overwrites them with the stored
			// period.
			mEditText_discount_price.setText(String.valueOf(house.getDiscountPrice()));//优惠价
		}
		
		controlTotalPriceView(calculateTotalPrice());
		
		mEditText_description.setText(house.getDescription());//描述
		
		if(house.getDiscountPrice() > 0){
			// The stored dates are expected in "year-month-day" form with three dash-separated
			// parts, as parseStr2StartDate splits them.
			parseStr2StartDate(house.getDiscountStartDate());
			parseStr2EndDate(house.getDiscountEndDate());
			
			mTextView_discount_start_date.setText(house.getDiscountStartDate());//优惠期
			mTextView_discount_end_date.setText(house.getDiscountEndDate());//优惠期
		}
		
		// Adds the house's image lists to the grids as they are, with whatever from value they
		// already carry.
		houseImageAdapter.addData(house.getHuxingImages());
		houseImageAdapter.notifyDataSetChanged();
		
		otherImageAdapter.addData(house.getOtherImages());
		otherImageAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @param id : 新建的房源由于还未从服务器返回id，所以传0给库
	 * @return 数据不完整时返回null
	 */
	private House createHouse(int id){
		// Checks the fields in screen order and stops at the first failure, with a toast and focus
		// on that field. getIntFromEditText turns empty or unparsable text into 0, so a 0 result
		// doubles as missing input for floors, floors count, rooms and halls.
		House house = new House();
		
		house.setId(id);
		
		String content;
		
		//楼栋
		content = mEditText_building_number.getText().toString().trim();
		if(content.length() == 0){
			Toast.makeText(this, "请输入正确的楼栋", Toast.LENGTH_SHORT).show();
			moveInputTo(mEditText_building_number);
			return null;
		}else{
			house.setBuildingNumber(content);
		}
		
		//单元
		content = mEditText_units.getText().toString().trim();
		if(content.length() == 0){
			Toast.makeText(this, "请输入正确的单元", Toast.LENGTH_SHORT).show();
			moveInputTo(mEditText_units);
			return null;
		}else{
			house.setUnits(content);
		}
		
		//楼层
		house.setFloors(getIntFromEditText(mEditText_floors));
		// A floor that does not parse as an integer reads as 0 and is rejected here like an empty
		// one.
		if(house.getFloors() == 0){
			Toast.makeText(this, "请输入正确的楼层", Toast.LENGTH_SHORT).show();
			moveInputTo(mEditText_floors);
			return null;
		}
		
		//房号
		content = mEditText_number.getText().toString();
		if(content.length() == 0){
			Toast.makeText(this, "请输入正确的房号", Toast.LENGTH_SHORT).show();
			moveInputTo(mEditText_number);
			return null;
		}else{
			house.setNumber(content);
		}
		
		//总楼层数
		house.setFloorsCount(getIntFromEditText(mEditText_floors_count));
		if(house.getFloorsCount() == 0){
			Toast.makeText(this, "请输入正确的总层数", Toast.LENGTH_SHORT).show();
			moveInputTo(mEditText_floors_count);
			return null;
		}
		
		//几室
		house.setRooms(getIntFromEditText(mEditText_rooms_count));
		if(house.getRooms() == 0){
			Toast.makeText(this, "请输入正确的“室”", Toast.LENGTH_SHORT).show();
			moveInputTo(mEditText_rooms_count);
			return null;
		}
		
		//几厅
		house.setHalls(getIntFromEditText(mEditText_halls_count));
		if(house.getHalls() == 0){
			Toast.makeText(this, "请输入正确的“厅”", Toast.LENGTH_SHORT).show();
			moveInputTo(mEditText_halls_count);
			return null;
		}
		
		//几卫
		content = mEditText_bathrooms_count.getText().toString();
		// Bathrooms and balconies only have to be non-empty, so 0 is accepted here, unlike rooms
		// and halls.
		if(content.length() == 0){
			Toast.makeText(this, "请输入完整的户型", Toast.LENGTH_SHORT).show();
			moveInputTo(mEditText_bathrooms_count);
			return null;
		}else{
			house.setBathrooms(Integer.parseInt(content));
		}
		
		//几阳台
		content = mEditText_balconys_count.getText().toString();
		if(content.length() == 0){
			Toast.makeText(this, "请输入完整的户型", Toast.LENGTH_SHORT).show();
			moveInputTo(mEditText_balconys_count);
			return null;
		}else{
			house.setBalconys(Integer.parseInt(content));
		}
		
		//物业类型
		content = mTextView_wuye_type.getText().toString();
		if(content.length() == 0){
			Toast.makeText(this, "请选择物业类型", Toast.LENGTH_SHORT).show();
			mTextView_wuye_type.requestFocus();
			return null;
		}else{
			house.setWuyeType(content);
		}
		
		//朝向
		content = mTextView_face_direction.getText().toString();
		if(content.length() == 0){
			Toast.makeText(this, "请选择朝向", Toast.LENGTH_SHORT).show();
			mTextView_face_direction.requestFocus();
			return null;
		}else{
			house.setFaceDirection(content);
		}
		
		//建筑面积
		house.setBuildingArea(getFloatFromEditText(mEditText_building_area));
		// Any area below 1, including 0 from empty or unparsable text, is rejected; "0.5" fails,
		// "1.0" passes.
		if(house.getBuildingArea() == 0 || house.getBuildingArea() < 1){
			Toast.makeText(this, "请输入正确的建筑面积", Toast.LENGTH_SHORT).show();
			moveInputTo(mEditText_building_area);
			return null;
		}
		
		//套内面积
		house.setInnerArea(getFloatFromEditText(mEditText_inner_area));
		if(house.getInnerArea() == 0 || house.getInnerArea() < 1){
			Toast.makeText(this, "请输入正确的套内面积", Toast.LENGTH_SHORT).show();
			moveInputTo(mEditText_inner_area);
			return null;
		}
		
		//市场价
		if(mEditText_mark_price.getText().toString().length() > 0){
			// An empty mark price is allowed and stored as 0; a filled one must be at least 100.
			house.setMarkPrice(getIntFromEditText(mEditText_mark_price));
			if(house.getMarkPrice() == 0 || house.getMarkPrice() < 100){
				Toast.makeText(this, "市场价必须大于100元/㎡", Toast.LENGTH_SHORT).show();
				moveInputTo(mEditText_mark_price);
				return null;
			}
		}else{
			house.setMarkPrice(0);
		}
		
		//优惠价
		house.setDiscountPrice(getIntFromEditText(mEditText_discount_price));
		// A discount requires a mark price, must not exceed it and must be at least 100. For
		// example, mark 9000 with discount 9500 fails. The period is copied from the date labels
		// only when there is a discount.
		if(house.getDiscountPrice() > 0){
			if(house.getMarkPrice() == 0){
				Toast.makeText(this, "添加优惠价之前须先填写市场价", Toast.LENGTH_LONG).show();
				moveInputTo(mEditText_mark_price);
				return null;
			}else if(house.getDiscountPrice() > house.getMarkPrice()){
				Toast.makeText(this, "请输入低于市场价的优惠价", Toast.LENGTH_SHORT).show();
				moveInputTo(mEditText_discount_price);
				return null;
			}else if(house.getDiscountPrice() < 100){
				Toast.makeText(this, "优惠价必须大于100元/㎡", Toast.LENGTH_SHORT).show();
				moveInputTo(mEditText_discount_price);
				return null;
			}
			//优惠期
			house.setDiscountStartDate(mTextView_discount_start_date.getText().toString());
			house.setDiscountEndDate(mTextView_discount_end_date.getText().toString());
		}
		
		//总价
		if(mTextView_total_price.getText().toString().length() > 0){
			// Reuses the last text the watchers wrote into the total label instead of recomputing
			// it.
			house.setTotalPrice(Float.parseFloat(mTextView_total_price.getText().toString()));
		}else{
			house.setTotalPrice(0);
		}
		
		//描述
		content = mEditText_description.getText().toString();
		if(content.length() == 0){
			Toast.makeText(this, "请填写房源描述", Toast.LENGTH_SHORT).show();
			moveInputTo(mEditText_description);
			return null;
		}else{
			house.setDescription(content);
		}
		
		//title
		house.setTitle(mTextView_title.getText().toString());
		
		// Each grid needs at least one image; the house then keeps the adapters' full lists,
		// remote images and local ones alike.
		if(houseImageAdapter.getDataCount() < 1){
			Toast.makeText(this, "请添加至少1张户型图片", Toast.LENGTH_SHORT).show();
			moveFocusToImgHuxingTop();
			return null;
		}else{
			house.setHuxingImages(houseImageAdapter.getData());
		}
		
		if(otherImageAdapter.getDataCount() < 1){
			Toast.makeText(this, "请添加至少1张其他图片", Toast.LENGTH_SHORT).show();
			moveFocusToImgOtherTop();
			return null;
		}else{
			house.setOtherImages(otherImageAdapter.getData());
		}
		
		return house;
	}
	
	/**
	 * Today's date with the month converted to 1-based to match the stored convention.
	 */
	private void initDiscountStartDate(){
		Calendar c = Calendar.getInstance();
		startYear = c.get(Calendar.YEAR);
		startMonth = c.get(Calendar.MONTH) + 1;
		startDay = c.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * The default end date equals the start date, which checkEndDate accepts.
	 */
	private void initDiscountEndDate(){
		endYear = startYear;
		endMonth = startMonth;
		endDay = startDay;
	}
	
	//从图片库获取图片的时候使用
	private ArrayList<Image> getImageListFromLibData(Intent data){
		// The library returns three parallel lists, indexed together by i; each entry becomes a
		// remote image, with from set to 1.
		ArrayList<Image> res = new ArrayList<Image>();
		
		ArrayList<String> ids = data.getStringArrayListExtra("ids");
		ArrayList<String> thumbUris = data.getStringArrayListExtra("thumbUris");
		ArrayList<String> uris = data.getStringArrayListExtra("uris");
		
		int size = ids.size();
		
		Image image;
		for(int i = 0; i < size; i++){
			image = new Image();
			image.setId(ids.get(i));
			image.setFrom(1);
			image.setThumbUri(thumbUris.get(i));
			image.setUri(uris.get(i));
			res.add(image);
		}
		
		return res;
	}
	
	/**
	 * Each non-empty part is followed by its suffix and empty parts are skipped, so entering only
	 * the units still gives a partial title.
	 */
	private String spliceTitle(){
		String building_number = mEditText_building_number.getText().toString();
		String units = mEditText_units.getText().toString();
		String number = mEditText_number.getText().toString();
		String s = "";
		if(building_number.length() != 0){
			s = s +building_number+"栋";
		}
		
		if(units.length() != 0){
			s = s+units+getString(R.string.house_units);
		}
		
		if(number.length() != 0){
			s = s+number+getString(R.string.house_room);
		}
		
		return  s;
	}
	
	/**
	 * Empty or non-numeric text yields 0 and only prints the stack trace, so callers treat 0 as
	 * invalid.
	 */
	private int getIntFromEditText(EditText et){
		int i = 0;
		String content = et.getText().toString();
		if(content.length() > 0){
			try{
				i = Integer.parseInt(content);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return i;
	}
	
	/**
	 * Same fallback to 0 as getIntFromEditText, for decimal fields.
	 */
	private float getFloatFromEditText(EditText et){
		float f = 0;
		String content = et.getText().toString();
		if(content.length() > 0){
			try{
				f = Float.parseFloat(content);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return f;
	}
	
	/**
	 * Total = price × building area / 10000, formatted "0.00". For example, 12000 × 89.5 / 10000 =
	 * 107.40. The discount price is used when it is set and non-zero, otherwise the mark price.
	 * Missing inputs, or a result below 0.01, give an empty string, which hides the row.
	 */
	private String calculateTotalPrice(){
		String area2Str = mEditText_building_area.getText().toString();
		if(area2Str.length() == 0){
			return "";
		}
		
		String price2Str = mEditText_discount_price.getText().toString();
		if(price2Str.length() == 0){
			price2Str = mEditText_mark_price.getText().toString();
			if(price2Str.length() == 0){
				return "";
			}
		}else{
			// The discount is parsed as an integer here; a zero discount falls back to the mark
			// price just as an empty one does.
			if(Integer.parseInt(mEditText_discount_price.getText().toString()) == 0){
				price2Str = mEditText_mark_price.getText().toString();
				if(price2Str.length() == 0){
					return "";
				}
			}
		}
		
		float area2 =  Float.parseFloat(area2Str);
		float price2 =  Float.parseFloat(price2Str);
		
		// Products too small to show as 0.01 are treated as no total.
		if((price2 * area2 / 10000) >= ((float) 0.01)){
			if(outputFloatFormat == null){
				outputFloatFormat = new DecimalFormat("0.00");
			}
			return outputFloatFormat.format(price2 * area2 / 10000);
		}else{
			return "";
		}
	}
	
	/**
	 * Splits on "-" and expects at least three numeric parts, year, month and day; the month stays
	 * 1-based as written.
	 */
	private void parseStr2StartDate(String startDate){
		String[] ds = startDate.split("-");
		startYear = Integer.parseInt(ds[0]);
		startMonth = Integer.parseInt(ds[1]);
		startDay = Integer.parseInt(ds[2]);
	}
	
	private void parseStr2EndDate(String endDate){
		String[] ds = endDate.split("-");
		endYear = Integer.parseInt(ds[0]);
		endMonth = Integer.parseInt(ds[1]);
		endDay = Integer.parseInt(ds[2]);
	}
	
	/**
	 * Zero-pads month and day to two digits, so month 3 and day 7 become "03" and "07", the form
	 * that checkStartDate's "yyyy-MM-dd" parser reads.
	 */
	private String integer2DateStr(int startYear,int startMonth,int startDay){
		return (startYear 
				+ "-" + ( startMonth < 10 ? "0" + startMonth : startMonth)
				+ "-" + ( startDay < 10 ? "0" + startDay : startDay));
	}
	
	//开始日期不能早于今天
	private boolean checkStartDate(int startYear,int startMonth,int startDay){
		// Returns true when the date is today or later. A parse failure leaves the result false,
		// so the caller resets the start to today.
		boolean res = false;
		//获取系统日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date nowData = new Date();
        try {
        	// Formatting and re-parsing drops the time of day, so a start date equal to today
        	// compares as 0 and passes.
        	nowData = sdf.parse(sdf.format(nowData));
			
			Date d = sdf.parse(integer2DateStr(startYear, startMonth, startDay));
			
			if((d.getTime() - nowData.getTime()) >= 0){
				res = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	//结束日期不能早于开始日期
	private boolean checkEndDate(int startYear,int startMonth,int startDay,int endYear,int endMonth,int endDay){
		// Compares year, then month, then day. A later field returns true at once and an earlier
		// one false; fully equal dates fall through to true.
		boolean res = true;
		if(endYear > startYear){
			return true;
		}else if(endYear < startYear){
			return false;
		}
		
		if(endMonth > startMonth){
			return true;
		}else if(endMonth < startMonth){
			return false;
		}
		
		if(endDay > startDay){
			return true;
		}else if(endDay < startDay){
			return false;
		}
		
		return res;
	}

	/**
	 * Deletes the backing file only for local images, with from 0; remote images are only dropped
	 * from the grid.
	 */
	private void deleteImageInAdapter(int index, HouseEditThumbAdapter adapter){
		Image image = adapter.remove(index);
		if(image.getFrom() == 0){
			LocalPicture.deleteFileByUri(Uri.fromFile(new File(image.getUri())));
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		// Handles the codes sent by UploadRunnable. 119 and 120 mean the house was saved (120 with
		// some image failures), 121 and 122 are house failures, 123 and 124 report each image, and
		// 125 ends the run.
		switch (msg.what) {
		case 119://房源和图片全部上传成功
			// Keeps the uploaded house, so a later submit reuses its id through uploadHouse.
			this.house = (House) msg.obj;
			
			// In create mode the new id is kept for message 125 and the house list; it goes back
			// to 0 only when the user stays to publish another listing.
			if(mode == MODE_MOTIFY){
				hasMotify = true;
			}
			
			houseImageAdapter.notifyDataSetChanged();
			otherImageAdapter.notifyDataSetChanged();
			mProgressDialog.setProgress(mProgressDialog.getMax());
			mProgressDialog.setMessage("全部上传完成");
			break;
		case 120://房源上传成功，部分图片失败
			// The house was saved but at least one image failed, so hasMotify stays unchanged and
			// the run ends with a null 125.
			this.house = (House) msg.obj;
			
			houseImageAdapter.notifyDataSetChanged();
			otherImageAdapter.notifyDataSetChanged();
			mProgressDialog.setProgress(mProgressDialog.getMax());
			mProgressDialog.setMessage("信息上传成功");
			break;
		case 121://房源信息上传失败
			// The progress dialog stays open here; only message 125 dismisses it.
			showUploadFailedMsg("信息上传失败");
		
			houseImageAdapter.notifyDataSetChanged();
			otherImageAdapter.notifyDataSetChanged();
			break;
		case 122://每日发布数量达到上限
			showUploadFailedMsg("每日发布房源数量达到上限");
			houseImageAdapter.notifyDataSetChanged();
			otherImageAdapter.notifyDataSetChanged();
			break;
		case 123://单张图片上传成功
		case 124://单张图片上传失败
			// Success and failure both advance the bar by one, so it reaches max - 1 once every
			// image has been reported.
			mProgressDialog.setProgress(++uploadingProgress);
			
			// After the last image, the next step is always the house itself, whatever arg1 says.
			if(uploadingProgress == mProgressDialog.getMax() - 1){
				mProgressDialog.setMessage("正在上传房源信息");
			}else{
				
				switch (msg.arg1) {
				case UPLOAD_IMAGE_HUXING:
					mProgressDialog.setMessage("正在上传第"+(msg.arg2+1)+"张户型图");
					break;
				case UPLOAD_IMAGE_OTHER:
					mProgressDialog.setMessage("正在上传第"+(msg.arg2+1)+"张其他图片");
					break;
				default:
					break;
				}
				
			}
			
			// For a failure, arg2 is the 1-based number of the failed image.
			if(msg.what == 124){
				switch (msg.arg1) {
	
				case UPLOAD_IMAGE_HUXING:
					showUploadFailedMsg("第"+msg.arg2+"张户型图上传失败");
					break;
				case UPLOAD_IMAGE_OTHER:
					showUploadFailedMsg("第"+msg.arg2+"张其他图片上传失败");
					break;
				}
			}
			
			break;
		case 125://上传流程结束
			
			// 125 is the last message of a run that gets this far; a non-null house means both
			// images and house succeeded.
			mProgressDialog.dismiss();
			
			if(msg.obj != null){
				// Copies the id that the upload produced into the current house, so the success
				// tip and gotoHouseList pass it on.
				house.setId(((House)msg.obj).getId());
				
				//显示上传成功界面
				showSuccessTip();
			}else{
				Toast.makeText(this, "房源上传失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void startUpload(ArrayList<Image> houseImageList, ArrayList<Image> otherImageList, House house){
		// Cancels any earlier run first, so only one UploadRunnable can post messages at a time.
		stopUpload();
		
		mUploadRunnable = new UploadRunnable(houseImageList, otherImageList, house);
		
		mExecutorService = Executors.newCachedThreadPool();
		mExecutorService.execute(mUploadRunnable);
	}
	
	private void stopUpload(){
		if(mUploadRunnable != null){
			mUploadRunnable.drop();
			mUploadRunnable = null;
		}
		
		if(mExecutorService != null){
			//退出全部线程
			mExecutorService.shutdownNow();
			mExecutorService = null;
		}
	}
	
	/**
	 * Each overload sends only while the run has not been dropped, so a cancelled run goes quiet
	 * even if its thread keeps running.
	 */
	private void sendMessage(int what, boolean isDrop){
		if(!isDrop){
			sendMessage(what);
		}
	}
	
	private void sendMessage(int what, Object obj, boolean isDrop){
		if(!isDrop){
			sendMessage(what, obj);
		}
	}
	
	private void sendMessage(int what, int arg1, int arg2, boolean isDrop){
		if(!isDrop){
			sendMessage(what, arg1, arg2);
		}
	}
	
	private void sendMessage(int what, int arg1, int arg2, Object obj, boolean isDrop){
		if(!isDrop){
			sendMessage(what, arg1, arg2, obj);
		}
	}

	/**
	 * Uploads the local huxing images, then the other images, then the house, in that order on the
	 * worker thread; each uploaded image is updated in place through Copy with the server's
	 * result.
	 */
	private class UploadRunnable implements Runnable{

		private ArrayList<Image> huxingImageList;
		private ArrayList<Image> otherImageList;
		private House house;
		/**
		 * Set by drop() from stopUpload and checked before each step, so a replaced run stops at
		 * the next check.
		 */
		private boolean isDrop;
		
		public UploadRunnable(ArrayList<Image> huxingImageList,
				ArrayList<Image> otherImageList, House house) {
			super();
			this.huxingImageList = huxingImageList;
			this.otherImageList = otherImageList;
			this.house = house;
			this.isDrop = false;
		}
		
		public void drop(){
			this.isDrop = true;
		}
		
		@Override
		public void run(){
			try {
					
				// Any image that fails clears this flag, but the run still goes on to the
				// remaining images and the house.
				boolean isUploadImageSuccess = true;
				//先上传户型图片
				int size = huxingImageList.size();
				Image image;
				Image res;
				for(int i = 0; i < size; i++){
					// Checked before each image so a dropped run stops between uploads.
					if(isDrop) return;
					
					image = huxingImageList.get(i);
					try {
						res = ImageBll.UploadModelImage(app,image);
						if(res != null){
							//删除本地图片
							LocalPicture.deleteFileByUri(Uri.fromFile(new File(image.getUri())));
							//复制成功后的结果
							image.Copy(res);
	
							// On success, arg2 is the 0-based index of the next image; after the
							// last huxing image, it points at the first other image (OTHER, 0).
							if( i + 1 < size){
								sendMessage(123, UPLOAD_IMAGE_HUXING, i + 1, res, isDrop);
							}else{
								sendMessage(123, UPLOAD_IMAGE_OTHER, 0, res, isDrop);
							}
						}else{
							//向服务器传数据失败
							sendMessage(124, UPLOAD_IMAGE_HUXING, i + 1, isDrop);
							// A null result counts as a failure for this image only; the loop goes
							// on to the next one.
							isUploadImageSuccess = false;
						}
						
					} catch (IOException e) {
						e.printStackTrace();
						//去读数据时失败
						sendMessage(124, UPLOAD_IMAGE_HUXING, i + 1, isDrop);
						isUploadImageSuccess = false;
					} catch (XmlPullParserException e) {
						e.printStackTrace();
						//解析失败
						sendMessage(124, UPLOAD_IMAGE_HUXING, i + 1, isDrop);
						isUploadImageSuccess = false;
					} catch (LoginErrorException e) {
						e.printStackTrace();
						//因重复登录或session过期等原因导致的登录错误
						needReLogin();
						// A login error calls needReLogin and ends the run with no further
						// messages.
						return;
					}
					
				}
				
				
				
				//再上传其他图片
				size = otherImageList.size();
				for(int i = 0; i < size; i++){
					if(isDrop) return;
				
					image = otherImageList.get(i);
					try {
						
						res = ImageBll.UploadOtherImage(app, image);
	
						if(res != null){
							//删除本地图片
							LocalPicture.deleteFileByUri(Uri.fromFile(new File(image.getUri())));
							//复制成功后的结果
							image.Copy(res);
							
							sendMessage(123, UPLOAD_IMAGE_OTHER, i + 1, res, isDrop);
						}else{
							//向服务器传数据失败
							sendMessage(124, UPLOAD_IMAGE_OTHER, i + 1, isDrop);
							isUploadImageSuccess = false;
						}
						
					} catch (IOException e) {
						e.printStackTrace();
						//去读数据时失败
						sendMessage(124, UPLOAD_IMAGE_OTHER, i + 1, isDrop);
						isUploadImageSuccess = false;
					} catch (XmlPullParserException e) {
						e.printStackTrace();
						//解析失败
						sendMessage(124, UPLOAD_IMAGE_OTHER, i + 1, isDrop);
						isUploadImageSuccess = false;
					} catch (LoginErrorException e) {
						e.printStackTrace();
						//因重复登录或session过期等原因导致的登录错误
						needReLogin();
						return;
					}
				}
				// A drop during the image phase stops the run here, before the house is sent.
				if(isDrop) return;
				
				// Stays false when any exception is caught below, so the branch after the try sees
				// the house as not uploaded.
				boolean isUploadHouseSuccess = false;
				//最后上传信息数据
				try {
					isUploadHouseSuccess = HouseBll.uploadHouse(app, house);
				} catch (IOException e) {
					e.printStackTrace();
					//去读数据时失败
					sendMessage(121, isDrop);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					//解析失败
					sendMessage(121, isDrop);
				} catch (ReachLimitException e) {
					//每日发布房源数量达到上限
					sendMessage(122, isDrop);
				} catch (LoginErrorException e) {
					e.printStackTrace();
					//因重复登录或session过期等原因导致的登录错误
					needReLogin();
					return;
				}
				
				// 119 means the house and all images succeeded; 120 means the house was saved
				// while an image failed.
				if(isUploadHouseSuccess){
					if(isUploadImageSuccess){
						sendMessage(119, house, isDrop);
					}else{
						sendMessage(120, house, isDrop);
					}
				}else{
					sendMessage(121, isDrop);
				}
				
				if(isDrop) return;
				// Waits one second so the final progress text can be seen before 125 closes the
				// dialog. shutdownNow from stopUpload interrupts this sleep, and the
				// InterruptedException ends the run.
				Thread.sleep(1000);
				if(isUploadHouseSuccess && isUploadImageSuccess){
					sendMessage(125, house, isDrop);
				}else{
					sendMessage(125, null, isDrop);
				}
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
