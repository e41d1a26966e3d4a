/*
 * Runs a form for publishing a new rental listing or editing an existing one, depending on whether
 * a house was passed in the intent. Pick lists come from AsyncTasks that fill cached lists on
 * first use and then open one shared SpinerPopWindow. poptype records which list that popup
 * belongs to, so onItemClick can route the picked position. The community field runs a cancellable
 * background search whose results come back through onHandleMessage. Submitting validates the form
 * in createHouse, then UploadRunnable uploads local photos one by one, saves the house, and
 * reports each step as numbered messages that drive a progress dialog.
 */
package com.renletra.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.adapter.AbstractSpinerAdapter;
import com.renletra.adapter.HousesSourceAdapter;
import com.renletra.bll.CityListBll;
import com.renletra.bll.ConditionBll;
import com.renletra.bll.ESFAnalysBll;
import com.renletra.bll.HouseBll;
import com.renletra.bll.ImageBll;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.localPicProcess.LocalPicture;
import com.renletra.main.R;
import com.renletra.model.City;
import com.renletra.model.ESFAnalysis;
import com.renletra.model.ESFHouse;
import com.renletra.model.HouseName;
import com.renletra.model.IDandNAME;
import com.renletra.model.Image;
import com.renletra.model.ResultCode;
import com.renletra.util.AppInfo;
import com.renletra.widget.SpinerPopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JRantHouseSourceActivity extends BaseActivity implements
		AbstractSpinerAdapter.IOnItemSelectListener {

	/**
	 * Records which list the shared popup is showing, so onItemClick knows which field and id a
	 * picked position belongs to; it is set each time the popup is opened.
	 */
	private int poptype;
	private static final int CITY_TYPE = 0;
	private static final int HOUSETYPE_TYPE = 1;
	private static final int ORIENTATION_TYPE = 2;
	private static final int FITMENT_TYPE = 3;
	private static final int TAG_TYPE = 4;
	private static final int STATE_TYPE = 5;
	private static final int RENTWAY_TYPE = 6;
	private static final int PAYWAY_TYPE = 7;

	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * MODE_MOTIFY is chosen in initModel when a house arrives in the intent; it changes the title,
	 * prefills the form and finishes with RESULT_OK after a successful upload.
	 */
	private static final int MODE_CREATE = 0;
	private static final int MODE_MOTIFY = 1;

	private int mode;
	/**
	 * Shared scratch list of display names for the popup; every opener clears and refills it
	 * before initPopWin, so it always mirrors the list named by poptype.
	 */
	private List<String> droplist = new ArrayList<String>();
	/**
	 * Written by the upload thread with the save result; the 121 handler reads its message
	 * afterwards on the UI thread.
	 */
	private ResultCode rescode = new ResultCode();

	/**
	 * Current city id; it is sent with community searches and the address picker and stored on the
	 * uploaded house.
	 */
	private String webid;
	private String communityid;
	private String houseTypeId;
	private String areaid;
	/**
	 * Four single-digit counts for rooms, halls, bathrooms and balconies, read by position in
	 * formatHouseType and createHouse, so it must keep at least four characters.
	 */
	private String houseTypeNum;
	private String lastKey; // 记录上一次查询的小区关键字
	private String rentWayId;

	/**
	 * Names shown in the community dropdown; keyList holds the matching HouseName records at the
	 * same positions, so a dropdown position indexes both.
	 */
	private ArrayList<String> HouseNameList;
	private ArrayList<City> citylist = new ArrayList<City>();
	private ArrayList<IDandNAME> houseTypelist = new ArrayList<IDandNAME>();
	private ArrayList<IDandNAME> orientationlist = new ArrayList<IDandNAME>();
	private ArrayList<IDandNAME> fitmentlist = new ArrayList<IDandNAME>();
	private ArrayList<IDandNAME> teselist = new ArrayList<IDandNAME>();
	private ArrayList<IDandNAME> taglist = new ArrayList<IDandNAME>();
	private ArrayList<IDandNAME> statelist = new ArrayList<IDandNAME>();
	private ArrayList<IDandNAME> rentwaylist = new ArrayList<IDandNAME>();
	private ArrayList<IDandNAME> paywaylist = new ArrayList<IDandNAME> ();
	private ArrayList<HouseName> keyList;

	private TextWatcher houseNameWatcher; // 小区名输入监听器

	private AutoCompleteTextView houseName;

	private PopupWindow popupMore;

	private GridView mGridView_housePic; // 照片墙
	private RelativeLayout mRelativeLayout;
	private EditText Title;

	/**
	 * Target file for the photo being taken or picked; it is set before the camera or gallery
	 * opens and read back in onActivityResult.
	 */
	private Uri photoUri;

	private ExecutorService mExecutorService_loadKeys; // 加载小区关键字线程池
	private ExecutorService mExecutorService_upload; // 上传线程池
	/**
	 * Kept so a newer search or a picked suggestion can mark the running search as dropped before
	 * its result is posted.
	 */
	private LoadPropertyKeyRunnable mLoadPropertyKeyRunnable;
	private UploadRunnable uploadRunnable;
	private HousesSourceAdapter sourceImageAdapter;

	private HousesSourceAdapter.OnThumbAddListener sourceOnThumbAddListener;
	private OnThumbDeleteListener sourceOnThumbDeleteListener;

	private TextView webName;
	private TextView houseType;
	private TextView houseAddress;
	private EditText street;
	private TextView houseModel;
	private EditText floor;
	private EditText floorTotal;
	private TextView rentWay;
	private EditText buidArea;
	private EditText rantMonth;
	private EditText rantMoney;
	private TextView payWay;
	private TextView chaoxiang;
	private TextView fitment;
	private TextView tese;
	private TextView biaoqian;
	private TextView state;
	private EditText describ;
	private CheckBox isFace;

	private SpinerPopWindow mSpinerPopWindow;

	private ProgressDialog mProgressDialog; // 上传进度条
	private int uploadingProgress; // 记录当前上传图片进度
	private ESFHouse newHouse; // 上传待处理实例
	/**
	 * The house being edited, or null when creating; after a successful save it is replaced by the
	 * uploaded house, so a later submit takes the house branch in uploadHouse and passes its
	 * source id.
	 */
	private ESFHouse house;

	private static final int REQUEST_PHOTO_BOOK = 1; // 相册
	private static final int REQUEST_TAKE_PHOTO = 2; // 拍照
	private static final int REQUEST_ADDRESS = 3; // 小区地址
	private static final int REQUEST_HOUSESMODEL = 4;
	private static final int REQUEST_TESE = 5;
	/**
	 * Message code for community search results, handled in onHandleMessage; it is separate from
	 * the request codes above.
	 */
	private static final int LOAD_PROPERTY_KEY = 0;

	/**
	 * Order matters: initModel sets mode, which initView needs for the title; initData writes into
	 * views created by initView; setDetail runs last because it fills those views and the photo
	 * adapter.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.m_j_ranthousesource_mainlayout);
		super.setTitleText("发布出租房源");
		initModel();
		initView();
		initData();
		isClearMemoryCachOnDestory(true);
		if (mode == MODE_MOTIFY) {
			setDetail(house);
		}
	}

	/**
	 * Copies an existing house into the form and into the id fields that createHouse later reads,
	 * so an unedited resubmit sends the same ids.
	 */
	private void setDetail(ESFHouse house) {

		webName.setText(house.getWebName());
		webid = house.getWebId();
		houseType.setText(house.getHouseType());
		houseTypeId = house.getHouseTypeId();
		houseName.setText(house.getHouseName());
		communityid = house.getHouseId();
		houseAddress.setText(house.getHouseAddress());
		areaid = house.getAreaId();
		street.setText(house.getHouseStreet());
		// formatHouseType and createHouse read one character per position, so these four values
		// must concatenate to a four-character string.
		houseTypeNum = house.getRooms() + house.getHalls()
				+ house.getBathrooms() + house.getBalconys();
		houseModel.setText(formatHouseType(houseTypeNum));
		floor.setText(house.getFloor());
		floorTotal.setText(house.getFloorTotal());
		rentWay.setText(house.getRentWay());
		rentWayId = house.getRentWayId();
		buidArea.setText(house.getBuilArea());
		
		rantMonth.setText(house.getRentMonth());
		rantMoney.setText(house.getRantMoney());
		payWay.setText(house.getPayWay());
		// A stored rent of "0" checks the free box, which through its listener hides the rent
		// field; any other value shows it with the stored amount.
		if ("0".equals(house.getRentMonth())) {
			isFace.setChecked(true);
			rantMonth.setText("0");
		} else {
			rantMonth.setText(house.getRentMonth());
			isFace.setChecked(false);
		}
		Title.setText(house.getTitle());
		chaoxiang.setText(house.getOrientation());
		fitment.setText(house.getFitment());
		tese.setText(house.getTese());
		biaoqian.setText(house.getTag());
		describ.setText(house.getDescrib());
		// Maps the source code to the state label that createHouse later maps back: rent is 交易中,
		// rent_quash is 库存, rent_acc is 成交; any other code leaves the state empty.
		if ("rent".equals(house.getSource())) {
			state.setText("交易中");
		} else if ("rent_quash".equals(house.getSource())) {

			state.setText("库存");
		} else if ("rent_acc".equals(house.getSource())) {

			state.setText("成交");
		} else {
			state.setText("");
		}
		// 加载照片墙
		if (house.getHousePic().size() > 0) {
			sourceImageAdapter.setData(house.getHousePic());
			sourceImageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Picks the starting city: for isESF values "1", "5" or empty a fixed city is used and the
	 * city picker in showSelect is enabled; otherwise the stored city is used and fetched from the
	 * server when stored empty.
	 */
	private void initData() {
		// Default of no rooms, halls, bathrooms or balconies until the wheel picker returns a
		// value; formatHouseType turns it into 0房0厅0卫0阳台.
		houseTypeNum = "0000";
		String isESF = (String) AppInfo.getSettingFromSharedPreferences(
				getContext(), "isESF", "0");
		if (isESF.equals("1") || isESF.equals("5")
				|| isESF.equals("")) {
			webid = "1";
			webName.setText("南宁");
		} else {
			// 读取webid，为空时从服务器加载
			webid = (String) AppInfo.getSettingFromSharedPreferences(
					getContext(), "webid", "1");
			// Only an explicitly stored empty string triggers the load; a missing key falls back
			// to "1". loadESFInfo closes the activity if the load fails.
			if ("".equals(webid)) {
				showProgressDialog("正在加载数据。。。");
				loadESFInfo lsi = new loadESFInfo();
				lsi.execute("");
			}
			String webname = (String) AppInfo.getSettingFromSharedPreferences(
					getContext(), "webname", "南宁");
			webName.setText(webname);
		}
	}

	/**
	 * Edit mode is chosen purely by the presence of a serialized house under the "house" extra.
	 */
	private void initModel() {

		house = (ESFHouse) getIntent().getSerializableExtra("house");
		if (house != null) {
			mode = MODE_MOTIFY;
		} else {
			mode = MODE_CREATE;
		}
	}

	/**
	 * Binds every form view and wires the community search, photo wall and free-rent checkbox.
	 */
	private void initView() {
		if (mode == MODE_CREATE) {
			super.setTitleTextNoShadow("发布房源");
		} else {
			super.setTitleTextNoShadow("房源编辑");
		}
		mRelativeLayout = (RelativeLayout) findViewById(R.id.layout_main);
		mGridView_housePic = (GridView) findViewById(R.id.GridView_img_housePic);
		webName = (TextView) findViewById(R.id.tv_city_show);
		houseType = (TextView) findViewById(R.id.tv_HousingTypes_show);
		houseName = (AutoCompleteTextView) findViewById(R.id.AutoCompleteTextView_property);
		houseAddress = (TextView) findViewById(R.id.tv_xiaoquAddress_show);
		street = (EditText) findViewById(R.id.ed_street);
		houseModel = (TextView) findViewById(R.id.tv_huxing_show);
		floor = (EditText) findViewById(R.id.ed_loucheng);
		floorTotal = (EditText) findViewById(R.id.ed_gong);
		rentWay = (TextView) findViewById(R.id.tv_RantWay_show);
		buidArea = (EditText) findViewById(R.id.ed_BuildArea);
		rantMonth = (EditText) findViewById(R.id.ed_RantMonth);
		isFace=(CheckBox)findViewById(R.id.checkbox_mianyi);
		rantMoney = (EditText) findViewById(R.id.ed_RantMoney);
		payWay = (TextView) findViewById(R.id.tv_PayWay_show);
		Title = (EditText) findViewById(R.id.ed_SourceTitle);
		chaoxiang = (TextView) findViewById(R.id.tv_chaoxiang_show);
		fitment = (TextView) findViewById(R.id.tv_ZhuangxiuStyle_show);
		tese = (TextView) findViewById(R.id.tv_HouseSourceTese_show);
		biaoqian = (TextView) findViewById(R.id.tv_HouseSourceBiaoqian_show);
		state = (TextView) findViewById(R.id.tv_HouseSourceZhuangTai_show);
		describ = (EditText) findViewById(R.id.edt_houses_describe);

		// 为小区输入框设置输入动态监听
		initHouseNameWatcher();

		// 添加小区检索条目点击响应
		houseName
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Setting lastKey to the picked name means the text the dropdown writes
						// into the field matches lastKey, so afterTextChanged only reshows the
						// dropdown instead of starting a new search.
						lastKey = keyList.get(position).getHouseName();
						houseAddress.setText(keyList.get(position)
								.getParentareaname()
								+ "  "
								+ keyList.get(position).getAreaName());
						street.setText(keyList.get(position).getAddress());
						communityid = keyList.get(position).getCommunityid();
						areaid = keyList.get(position).getAreaId();
						// Drops any search still running so its result cannot reopen the dropdown
						// over the chosen community.
						stopLoadPropertyKeyThread();
						houseName.dismissDropDown();
					}
				});
		houseName.addTextChangedListener(houseNameWatcher);

		// The listeners must be built before the adapter, because the adapter constructor receives
		// them; building the adapter first would hand it null listeners.
		initListener();
		sourceImageAdapter = new HousesSourceAdapter(getContext(), 10,
				sourceOnThumbAddListener, sourceOnThumbDeleteListener);
		mGridView_housePic.setAdapter(sourceImageAdapter);

		// Checking the box forces the rent to "0" and hides the field, which still passes the
		// non-empty rent check in createHouse; unchecking clears it so the user must enter an
		// amount.
		isFace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					rantMonth.setText("0");
					rantMonth.setVisibility(View.GONE);
				}else{
					rantMonth.setText("");
					rantMonth.setVisibility(View.VISIBLE);
				}
				
			}
		});
	}

	private void initListener() {
		// 图片添加监听
		initSourceOnThumbAddListener();
		initSourceOnThumbDeleteListener();
	}

	/**
	 * Thumb deletion removes the image through deleteImageInAdapter.
	 */
	private void initSourceOnThumbDeleteListener() {
		sourceOnThumbDeleteListener = new OnThumbDeleteListener() {

			@Override
			public void onThumbDelete(int position) {
				deleteImageInAdapter(position, sourceImageAdapter);
			}
		};
	}

	/**
	 * Tapping the add thumb hides the keyboard and opens the camera or gallery menu.
	 */
	private void initSourceOnThumbAddListener() {
		sourceOnThumbAddListener = new HousesSourceAdapter.OnThumbAddListener() {

			@Override
			public void onThumbAdd(View v) {
				AppInfo.hideSoftKeyboard(v);
				showMore();
			}
		};
	}

	/**
	 * Images with from 0 are local files made by getImageByLocal, so their temporary file is
	 * deleted too; images from the server only leave the list.
	 */
	private void deleteImageInAdapter(int position,
			HousesSourceAdapter adapter) {
		Image image = adapter.remove(position);
		if (image.getFrom() == 0) {
			LocalPicture.deleteFileByUri(Uri.fromFile(new File(image.getUri())));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only afterTextChanged acts; blank or whitespace-only input does nothing.
	 */
	private void initHouseNameWatcher() {
		// 创建搜索输入监听器
		houseNameWatcher = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				String key = s.toString().trim();
				// A new trimmed key starts a fresh search and becomes lastKey; retyping the same
				// key just reshows the dropdown already filled for it, avoiding a repeat request.
				if (key.length() > 0) {
					if (!key.equals(lastKey)) {
						startLoadPropertyKeyThread(key);
						lastKey = key;
					} else {
						houseName.showDropDown();
					}
				}
			}
		};
	}

	public void hideKeyBorad(View view) {
		AppInfo.hideSoftKeyboard(view);
	}

	/**
	 * Each list-backed field opens the popup from its cached list, or, when the list is still
	 * empty, shows a progress dialog and starts the task that loads it and then opens the popup
	 * itself.
	 */
	public void showSelect(View v) {
		AppInfo.hideSoftKeyboard(v);
		switch (v.getId()) {
		case R.id.layout__citytype:
			String isESF = (String) AppInfo.getSettingFromSharedPreferences(
					getContext(), "isESF", "0");
			// The city can only be changed for these isESF values; otherwise the tap does nothing
			// and the stored city stays.
			if (isESF.equals("1") || isESF.equals("5")
					|| isESF.equals("")) {

				if (citylist.size() > 0) {
					droplist.clear();
					for (int i = 0; i < citylist.size(); i++) {
						droplist.add(citylist.get(i).getCityName());
					}
					initPopWin();
					showSpinWindow();
					// poptype is set on every open so a later selection is applied to this list,
					// not to the one opened before.
					poptype = CITY_TYPE;
				} else {
					showProgressDialog("正在加载城市列表。。。");
					loadCityTask lct = new loadCityTask();
					lct.execute("");
				}
			}
			break;
		case R.id.layout__HousingTypes:
			if (houseTypelist.size() > 0) {
				droplist.clear();
				for (int i = 0; i < houseTypelist.size(); i++) {
					droplist.add(houseTypelist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = HOUSETYPE_TYPE;
			} else {
				showProgressDialog("正在加载房源类型列表。。。");
				loadHouseTypeTask lhtt = new loadHouseTypeTask();
				lhtt.execute("");
			}
			break;

		// The address picker gets the current city id and returns the area name and areaid in
		// onActivityResult.
		case R.id.layout__xiaoquAddress:
			Intent intent1 = new Intent(getContext(),
					JSecondAreaListActivity.class);
			intent1.putExtra("isUpload", false);
			intent1.putExtra("Title", "小区地址");
			intent1.putExtra("webid", webid);
			startActivityForResult(intent1, REQUEST_ADDRESS);
			break;
		case R.id.layout__huxing:
			// The current four-digit layout string is passed so the wheel starts at the present
			// values; the result returns under the same "date" key.
			Intent intent = new Intent(getContext(), WheelViewNumActivity.class);
			intent.putExtra("date", houseTypeNum);
			startActivityForResult(intent, REQUEST_HOUSESMODEL);
			break;
		case R.id.layout___chaoxiang:
			if (orientationlist.size() > 0) {
				droplist.clear();
				for (int i = 0; i < orientationlist.size(); i++) {
					droplist.add(orientationlist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = ORIENTATION_TYPE;
			} else {
				showProgressDialog("正在加载朝向列表。。。");
				loadChaoxiangTask lcxt = new loadChaoxiangTask();
				lcxt.execute("");
			}
			break;
		case R.id.layout_ZhuangxiuStyle:
			if (fitmentlist.size() > 0) {
				droplist.clear();
				for (int i = 0; i < fitmentlist.size(); i++) {
					droplist.add(fitmentlist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = FITMENT_TYPE;
			} else {
				showProgressDialog("正在加载装修列表。。。");
				loadFitmentTask lft = new loadFitmentTask();
				lft.execute("");
			}
			break;

		// Features use a multi-select screen instead of the popup; it receives the whole list and
		// returns both the updated list and the chosen items.
		case R.id.layout_HouseSourceTese:
			if (teselist.size() > 0) {
				Intent intent3 = new Intent(getContext(),
						ZMultiSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", teselist);
				intent3.putExtras(bundle);
				intent3.putExtra("Title", "房源特色（多选）");
				startActivityForResult(intent3, REQUEST_TESE);
			} else {
				showProgressDialog("正在加载特色列表。。。");
				loadTeseTask ltt = new loadTeseTask();
				ltt.execute("");
			}
			break;

		case R.id.layout_HouseSourceBiaoqian:
			if (taglist.size() > 0) {
				droplist.clear();
				for (int i = 0; i < taglist.size(); i++) {
					droplist.add(taglist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = TAG_TYPE;
			} else {
				showProgressDialog("正在加载标签列表。。。");
				loadTagTask ltgt = new loadTagTask();
				ltgt.execute("");
			}
			break;

		case R.id.layout_HouseSourceZhuangTai:
			if (statelist.size() > 0) {
				droplist.clear();
				for (int i = 0; i < statelist.size(); i++) {
					droplist.add(statelist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = STATE_TYPE;
			} else {
				showProgressDialog("正在加载状态列表。。。");
				loadStateTask lst = new loadStateTask();
				lst.execute("");
			}
			break;
		case R.id.layout__RantWay:
			if(rentwaylist.size()>0){
				droplist.clear();
				for (int i = 0; i < rentwaylist.size(); i++) {
					droplist.add(rentwaylist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = RENTWAY_TYPE;
			} else {
				showProgressDialog("正在加载出租方式列表。。。");
				loadRentWayTask lrwt = new loadRentWayTask();
				lrwt.execute("");
			}
			break;
		case R.id.relativeLayout_PayWay:
			if(paywaylist.size()>0){
				droplist.clear();
				for (int i = 0; i < paywaylist.size(); i++) {
					droplist.add(paywaylist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = PAYWAY_TYPE;
			} else {
				showProgressDialog("正在加载支付方式列表。。。");
				loadPayWayTask lpwt = new loadPayWayTask();
				lpwt.execute("");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示 PopupWindow
	 * */
	private void showSpinWindow() {
		// Shows the popup centred on the main layout and dims the background; the dismiss listener
		// set in initPopWin undoes the dimming.
		mSpinerPopWindow.setAnimationStyle(R.style.more_popup_style);
		mSpinerPopWindow.showAtLocation(mRelativeLayout, Gravity.CENTER, 0, 0);
		bgshow();
	}

	/**
	 * 初始化 PopupWindow
	 */
	private void initPopWin() {

		// The popup is created once and reused; each call refreshes it with the current droplist
		// and re-registers this activity as the selection listener.
		if (mSpinerPopWindow == null) {
			mSpinerPopWindow = new SpinerPopWindow(this, "purple");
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

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles results from the camera, gallery, address, layout and feature screens started
		// from this activity.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_PHOTO_BOOK: // 相册选取图片
			if (resultCode == RESULT_OK) {
				// The picked gallery image is reduced into the photoUri file, which then becomes a
				// new local image on the photo wall.
				LocalPicture.onRequestReduce(JRantHouseSourceActivity.this,
						data.getData(), photoUri, 1280, 100, false);
				sourceImageAdapter.addData(getImageByLocal());
				sourceImageAdapter.notifyDataSetChanged();
			} else {
				// A cancelled pick or photo deletes the file reserved in photoUri.
				LocalPicture.deleteFileByUri(photoUri);
			}
			break;
		case REQUEST_TAKE_PHOTO: // 拍照得到图片
			if (resultCode == RESULT_OK) {
				LocalPicture.onRequestReduce(JRantHouseSourceActivity.this,
						photoUri, photoUri, 1280, 100, true);
				sourceImageAdapter.addData(getImageByLocal());
				sourceImageAdapter.notifyDataSetChanged();
			} else {
				LocalPicture.deleteFileByUri(photoUri);
			}
			break;

		// Only the area name and areaid are updated here; street and community id keep their
		// earlier values.
		case REQUEST_ADDRESS:
			if (resultCode == RESULT_OK) {
				String address = data.getStringExtra("areaName");
				areaid = data.getStringExtra("areaid");
				houseAddress.setText(address);

			}
			break;

		case REQUEST_HOUSESMODEL:
			if (resultCode == RESULT_OK) {
				houseTypeNum = data.getStringExtra("date");
				houseModel.setText(formatHouseType(houseTypeNum));
			}
			break;

		case REQUEST_TESE:
			if (resultCode == RESULT_OK) {
				// The returned target list replaces the cached feature list, so the next opening
				// of the screen starts from the current selection.
				teselist = (ArrayList<IDandNAME>) data
						.getSerializableExtra("targetlist");
				ArrayList<IDandNAME> list = (ArrayList<IDandNAME>) data
						.getSerializableExtra("reslist");
				if (list.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (IDandNAME item : list) {
						sb.append(item.getName() + ",");
					}
					// Removes the trailing comma: chosen items A and B build "A,B," and end as
					// "A,B".
					sb.deleteCharAt(sb.lastIndexOf(","));
					tese.setText(sb.toString());

				} else {
					tese.setText("");
				}
			}
			break;

		}
	}

	/**
	 * Turns the four-digit string into a label, one digit per position: "3211" gives 3房2厅1卫1阳台;
	 * shorter input throws.
	 */
	private String formatHouseType(String houseTypeNum) {
		return houseTypeNum.substring(0, 1) + "房"
				+ houseTypeNum.substring(1, 2) + "厅"
				+ houseTypeNum.substring(2, 3) + "卫"
				+ houseTypeNum.substring(3, 4) + "阳台";
	}

	/**
	 * from 0 marks the image as local, which decides both deletion in deleteImageInAdapter and
	 * whether it is uploaded.
	 */
	private Image getImageByLocal() {
		Image image = new Image();
		image.setFrom(0);
		image.setDescription("来自手机图片");
		image.setName("房源图片");
		image.setUri(photoUri.getPath());
		return image;
	}

	/**
	 * 显示图片来源选择菜单
	 */
	private void showMore() {
		// The menu popup is built once on first use; later calls only reshow it.
		if (this.popupMore == null) {
			this.popupMore = new PopupWindow(this);
			this.popupMore.setBackgroundDrawable(new BitmapDrawable());
			this.popupMore.setTouchable(true);
			this.popupMore.setOutsideTouchable(false);
			this.popupMore.setFocusable(true);
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.m_zcustominfo_pic_menu_layout, null);
			((Button) layout.findViewById(R.id.btn_pic_takephoto))
					.setOnClickListener(getOnMoreMenuItemClick());
			((Button) layout.findViewById(R.id.btn_pic_photobook))
					.setOnClickListener(getOnMoreMenuItemClick());
			((Button) layout.findViewById(R.id.btn_pic_cancel))
					.setVisibility(View.VISIBLE);
			((Button) layout.findViewById(R.id.btn_pic_cancel))
					.setOnClickListener(getOnMoreMenuItemClick());
			this.popupMore.setContentView(layout);
			this.popupMore.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.popupMore.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.popupMore.setAnimationStyle(R.style.more_popup_style);
		}
		// Dims the activity window while the menu is up; the dismiss listener calls bgdismiss when
		// it closes.
		WindowManager.LayoutParams show = getWindow().getAttributes();
		show.alpha = 0.5f;
		show.dimAmount = 0.5f;
		getWindow().setAttributes(show);
		this.popupMore.showAtLocation(mRelativeLayout, Gravity.BOTTOM, 0, 0);
		this.popupMore.update();
		this.popupMore.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				bgdismiss();
			}
		});
	}

	private View.OnClickListener getOnMoreMenuItemClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_pic_takephoto: // 拍照

					// photoUri is set here before the camera opens, and onActivityResult reads it
					// back; a null result means no file could be made, so the user is told and
					// nothing opens.
					photoUri = LocalPicture.takePhoto(getContext(),
							REQUEST_TAKE_PHOTO);
					if (photoUri == null) {
						Toast.makeText(getContext(), "无法创建缓存", Toast.LENGTH_SHORT)
								.show();
						popupMore.dismiss();
					} else {
						popupMore.dismiss();
					}
					break;
				case R.id.btn_pic_photobook: // 相册

					photoUri = LocalPicture.photoBook(getContext(),
							REQUEST_PHOTO_BOOK);
					if (photoUri == null) {
						Toast.makeText(getContext(), "无法创建缓存", Toast.LENGTH_SHORT)
								.show();
						popupMore.dismiss();
					} else {
						popupMore.dismiss();
					}
					break;
				case R.id.btn_pic_cancel: // 取消
					popupMore.dismiss();
					break;
				default:
					break;
				}
			}
		};
	}

	// 弹出菜单选择监听器
	@Override
	public void onItemClick(int pos) {

		// City, house type and rent way also store an id from the matching list; orientation,
		// fitment, tag, state and pay way keep only the shown text, which createHouse reads back.
		if (poptype == CITY_TYPE) {// 城市
			setValue(pos, webName);
			webid = citylist.get(pos).getCityId() + "";
		} else if (poptype == HOUSETYPE_TYPE) {// 房源类型
			setValue(pos, houseType);
			houseTypeId = houseTypelist.get(pos).getId();
		} else if (poptype == ORIENTATION_TYPE) {// 朝向

			setValue(pos, chaoxiang);
		} else if (poptype == FITMENT_TYPE) {// 装修
			setValue(pos, fitment);

		} else if (poptype == TAG_TYPE) {// 标签
			setValue(pos, biaoqian);

		} else if (poptype == STATE_TYPE) {// 状态
			setValue(pos, state);
		} else if (poptype == RENTWAY_TYPE) {//出租方式
			setValue(pos, rentWay);
			rentWayId = rentwaylist.get(pos).getId();
		} else if (poptype == PAYWAY_TYPE) {//支付方式
			setValue(pos, payWay);
		}
	}

	/**
	 * Puts the chosen popup name into the given field, taken from droplist at the same position.
	 */
	private void setValue(int pos, TextView view) {
		if (pos >= 0 && pos <= droplist.size()) {
			String value = droplist.get(pos);
			view.setText(value);
		}
	}

	// 开启小区检索线程
	private void startLoadPropertyKeyThread(String key) {
		// Any previous search is stopped first, so at most one search result can still be posted.
		stopLoadPropertyKeyThread();
		mExecutorService_loadKeys = Executors.newCachedThreadPool();
		mLoadPropertyKeyRunnable = new LoadPropertyKeyRunnable(key);
		mExecutorService_loadKeys.execute(mLoadPropertyKeyRunnable);
	}

	// 结束小区检索线程
	private void stopLoadPropertyKeyThread() {
		// Marking the runnable dropped stops it posting its result, and shutdownNow interrupts the
		// pool's thread; both references are cleared so the next search builds fresh ones.
		if (mLoadPropertyKeyRunnable != null) {
			mLoadPropertyKeyRunnable.isDrop = true;
			mLoadPropertyKeyRunnable = null;
		}
		if (mExecutorService_loadKeys != null) {
			mExecutorService_loadKeys.shutdownNow();
			mExecutorService_loadKeys = null;
		}
	}

	/**
	 * 检索小区名关键字
	 * 
	 */
	private class LoadPropertyKeyRunnable implements Runnable {
		private String key;
		public boolean isDrop;

		public LoadPropertyKeyRunnable(String key) {
			this.key = key;
			isDrop = false;
		}

		@Override
		public void run() {
			// Runs on the pool thread: searches communities in the current city for the key, then
			// posts the list with arg1 99 when it has entries or 105 when it is empty; a negative
			// result posts nothing. Only 99 is acted on in onHandleMessage.
			ArrayList<HouseName> resList = new ArrayList<HouseName>();
			int ret = new ConditionBll(getContext()).getHouseNameByKeyList(
					webid, key, 1, 5000, resList);
			if (ret > 0) {
				sendMessage(LOAD_PROPERTY_KEY, 99, resList, isDrop);
			} else if (ret == 0) {
				sendMessage(LOAD_PROPERTY_KEY, 105, resList, isDrop);
			}
		}
	}

	/**
	 * These overloads drop a message when its runnable was marked dropped, and otherwise pass it
	 * to the inherited sendMessage.
	 */
	private void sendMessage(int what, int arg1, Object object, boolean isDrop) {
		if (!isDrop) {
			sendMessage(what, arg1, object);
		}
	}

	private void sendMessage(int what, Object object, boolean isDrop) {
		if (!isDrop) {
			sendMessage(what, object);
		}
	}

	private void sendMessage(int what, boolean isDrop) {
		if (!isDrop) {
			sendMessage(what);
		}
	}

	// 消息处理
	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleMessage(Message msg) {
		// Receives background results: search results by code LOAD_PROPERTY_KEY, and upload steps
		// 120 to 126 from UploadRunnable.
		super.onHandleMessage(msg);
		switch (msg.what) {
		case LOAD_PROPERTY_KEY:
			switch (msg.arg1) {
			// Rebuilds the name list and adapter from the new results and shows the dropdown;
			// keyList keeps the records that the item-click handler indexes.
			case 99: // 检索到小区名
				HouseNameList = new ArrayList<String>();
				keyList = (ArrayList<HouseName>) msg.obj;
				for (HouseName item : keyList) {
					HouseNameList.add(item.getHouseName());
				}
				houseName.setAdapter(new ArrayAdapter<String>(this,
						R.layout.i_new_seach_history_layout, HouseNameList));
				houseName.showDropDown();
			}
			break;
		// Save failed; the server message comes from rescode, set on the upload thread just before
		// this message was sent.
		case 121: // 房源信息上传失败
			simpleShowToast(rescode.getMsg());
			sourceImageAdapter.notifyDataSetChanged();
			break;
		// Save succeeded: the saved house becomes house and the bar is filled to its maximum.
		case 120: // 房源信息上传成功
			house = (ESFHouse) msg.obj;
			sourceImageAdapter.notifyDataSetChanged();
			mProgressDialog.setProgress(mProgressDialog.getMax());
			mProgressDialog.setMessage("信息上传成功");
			break;
		// Example with 3 photos, max 4: after photo 1 arg1 is 1 and the text says photo 2 is
		// uploading; after photo 3 the progress is 3, which equals max minus 1, so the text
		// switches to uploading the listing.
		case 123: // 房源图片上传成功
			mProgressDialog.setProgress(++uploadingProgress);
			if (uploadingProgress == mProgressDialog.getMax() - 1) {
				mProgressDialog.setMessage("正在上传出租房源信息");
			} else {
				mProgressDialog.setMessage("正在上传第" + (msg.arg1 + 1)
						+ "张房源图片");
			}
			break;
		case 124: // 房源图片上传失败
			// arg1 is the 1-based number of the failed photo.
			showUploadFailedMsg("第" + msg.arg1 + "张房源图上传失败");
			break;
		case 125: // 上传流程结束
			mProgressDialog.dismiss();
			// A null object means the save failed; otherwise the returned source id is copied onto
			// house so later edits refer to it.
			if (msg.obj == null) {
				simpleShowToast("房源上传失败");
			} else {
				house.setHouseSourceId(((ESFHouse) msg.obj).getHouseSourceId());
				simpleShowToast("房源上传成功");
			
				// In edit mode a successful save returns RESULT_OK to the caller and closes; in
				// create mode the form stays open.
				if (mode == MODE_MOTIFY) {
					Intent i = new Intent();
					setResult(RESULT_OK, i);
					finish();
				}
			}
			break;
		// Sent after some photos failed: continuing reruns the upload with the photos still listed
		// as local, and giving up drops the current run.
		case 126: // 图片未全部上传成功
			showNoticeDialog(0, "提示", "由于网络问题照片未全部上传成功，是否上传剩余照片继续发布房源？", "继续上传",
					"放弃发布", new OnDialogButtonClickListener() {

						@Override
						public void onLeft() {
							uploadHouse(false);
						}

						@Override
						public void onRight() {
							mProgressDialog.dismiss();
							showUploadFailedMsg("图片上传失败，取消发布。");
							uploadRunnable.drop();
						}
					});
			break;
		}
	}

	private void showUploadFailedMsg(String failedMsg) {
		String msg = "上传失败。错误：" + failedMsg;
		Toast.makeText(JRantHouseSourceActivity.this, msg, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * The title bar's right button starts a fresh submission.
	 */
	@Override
	public void onRightButtonClick(View view) {
		uploadHouse(true);
	}

	/**
	 * isFirst validates and builds newHouse and resets the progress dialog; a retry reuses the
	 * existing newHouse and dialog and uploads only the adapter's current local images.
	 */
	private void uploadHouse(boolean isFirst) {
		if (isFirst) {
			if (house != null) {
				newHouse = createHouse(house.getHouseSourceId());
			} else {
				newHouse = createHouse(null);
			}
			if (newHouse != null) {
				if (mProgressDialog == null) {
					initProgressDialog();
				}
				ArrayList<Image> sourceList = sourceImageAdapter
						.getLocalData();
				// One step per local photo plus one for the listing itself; two photos give max 3.
				int max = 1 + sourceList.size();
				uploadingProgress = 0;
				if (!sourceList.isEmpty()) {
					mProgressDialog.setMessage("正在上传第1张房源图片");
				} else {
					mProgressDialog.setMessage("正在上传出租房源信息");
				}
				mProgressDialog.show();
				mProgressDialog.setProgress(0);
				mProgressDialog.setMax(max);
				startUpload(sourceList);
			}
		} else {
			ArrayList<Image> sourceList = sourceImageAdapter.getLocalData();
			startUpload(sourceList);
		}
	}

	// 创建上传
	private void startUpload(ArrayList<Image> sourceList) {
		// Any running upload is dropped and its pool shut down before a new pool and runnable
		// start, so at most one upload posts progress.
		stopUpload();
		uploadRunnable = new UploadRunnable(sourceList);
		mExecutorService_upload = Executors.newCachedThreadPool();
		mExecutorService_upload.execute(uploadRunnable);
	}

	// 结束上传
	private void stopUpload() {
		if (uploadRunnable != null) {
			uploadRunnable.drop();
			uploadRunnable = null;
		}
		if (mExecutorService_upload != null) {
			mExecutorService_upload.shutdownNow();
			mExecutorService_upload = null;
		}
	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch, so it closes only through the
	 * 125 or 126 handling.
	 */
	private void initProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("正在上传");
		mProgressDialog.setCancelable(false);
	}

	/**
	 * 上传图片及房源信息
	 * 
	 */
	private class UploadRunnable implements Runnable {
		/**
		 * The local images to upload; each one is updated in place once uploaded.
		 */
		private ArrayList<Image> sourceList;
		private boolean isDrop;

		public UploadRunnable(ArrayList<Image> sourceList) {
			this.sourceList = sourceList;
			isDrop = false;
		}

		/**
		 * Only raises the flag; run checks it before each photo and before saving, and every
		 * message it sends is dropped once it is set.
		 */
		public void drop() {
			isDrop = true;
		}

		@Override
		public void run() {

			// Stays true only if every photo uploads; a single failure ends the run with message
			// 126 instead of saving the listing.
			boolean isUploadImageSuccess = true;
			if (sourceList.size() > 0) {
				int size = sourceList.size();
				for (int i = 0; i < size; i++) {
					if (isDrop) {
						return;
					}
					Image image = sourceList.get(i);
					String path = new ImageBll(getContext())
							.UploadPic_Rent(image);
					// On success the image is switched to its server path and marked from 1, so
					// later retries skip it as no longer local.
					if (path != null) {
						image.setFrom(1);
						image.setUri(path);
						LocalPicture.deleteFileByUri(Uri.fromFile(new File(image.getUri())));
						// arg1 is the index of the next photo, or 0 after the last one; the 123
						// handler shows it as the next photo's number.
						if (i + 1 < size) {
							sendMessage(123, i + 1, image, isDrop);
						} else {
							sendMessage(123, 0, image, isDrop);
						}
					} else {
						// A failed photo does not stop the loop; the remaining photos are still
						// tried before 126 is sent.
						sendMessage(124, i + 1, image, isDrop);
						isUploadImageSuccess = false;
					}
				}
				// 图片上传意外中断，提示用户是否继续发布
				if (!isUploadImageSuccess) {
					// The run stops here, and the house is saved only after the user chooses to
					// continue in the 126 dialog.
					sendMessage(126, isDrop);
					return;
				}
			}
			if (!isDrop) {
				// Saves the house on this thread; the result is kept in rescode so the 121 handler
				// can show its message.
				rescode = new HouseBll(getContext()).saveRentHouse(newHouse);
				boolean isUploadHouseSuccess = rescode.isTag();
				if (!isUploadHouseSuccess) {
					sendMessage(121, isDrop);
				} else {
					sendMessage(120, newHouse, isDrop);
				}
				if (!isDrop) {
					// The pause gives the success text a moment on screen before message 125
					// dismisses the dialog.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// 125 carries the house only when the save succeeded; its handler treats a
					// null object as failure.
					if (isUploadHouseSuccess && isUploadImageSuccess) {
						sendMessage(125, newHouse, isDrop);
					} else {
						sendMessage(125, null, isDrop);
					}
				}
			}
		}
	}

	// 创建房源
	private ESFHouse createHouse(String houseSourceId) {
		// Validates the form field by field, in screen order; the first missing or invalid value
		// shows a toast and returns null, which uploadHouse treats as nothing to upload.
		ESFHouse newHouse = new ESFHouse();
		newHouse.setHouseSourceId(houseSourceId);
		newHouse.setWebId(webid); // 网站id
		// All photo wall images, local and already uploaded, are attached to the listing.
		newHouse.setHousePic(sourceImageAdapter.getData()); // 房源图片集合

		if (houseType.getText().toString().length() == 0) { // 房源类型
			simpleShowToast("请选择房源类型");
			return null;
		} else {
			newHouse.setHouseType(houseTypeId);
			String str = houseName.getText().toString().trim();
			if (str.length() == 0) { // 小区名称
				simpleShowToast("请输入小区名称");
				return null;
			} else {
				newHouse.setHouseName(str);
				newHouse.setHouseId(communityid);
				newHouse.setHouseAddress(houseAddress.getText().toString());
				// areaid is checked rather than the address text, because only the picker or a
				// chosen suggestion sets it.
				if (areaid == null) {
					simpleShowToast("请选择小区地址");
					return null;
				} else {
					newHouse.setAreaId(areaid);
					str = street.getText().toString().trim();
					if (str.length() == 0) { // 街道
						simpleShowToast("请输入小区街道地址");
						return null;
					} else {
						newHouse.setHouseStreet(str);
						// Each digit of the layout string becomes one count, so "2110" gives 2
						// rooms, 1 hall, 1 bathroom and 0 balconies.
						newHouse.setRooms(houseTypeNum.substring(0, 1));
						newHouse.setHalls(houseTypeNum.substring(1, 2));
						newHouse.setBathrooms(houseTypeNum.substring(2, 3));
						newHouse.setBalconys(houseTypeNum.substring(3, 4));
					
						str = floor.getText().toString().trim(); // 楼层
						if (str.length() == 0 ) {
							simpleShowToast("请输入楼层数");
							return null;
						} else {
							newHouse.setFloor(str);
						
							str = floorTotal.getText().toString()
								.trim();
							// A total of "0" is rejected as well as an empty one, but other values
							// are passed as typed.
							if(str.length()==0||str.equals("0")){
								simpleShowToast("请输入正确的总楼层数");
								return null;
							}else{
								newHouse.setFloorTotal(str);
								
								if(rentWay.getText().toString().length()==0){
									simpleShowToast("请选择出租方式");
									return null;
								}else{
									newHouse.setRentWay(rentWayId);
									str = buidArea.getText()
											.toString().trim();
									if (str.length() == 0) { // 建面
										simpleShowToast("请输入建筑面积");
										return null;
									} else {
										newHouse.setBuilArea(str);
										
										str = rantMonth.getText()
												.toString().trim();
										// When the free box is checked the field holds "0", so
										// this check passes and "0" is sent as the rent.
										if(str.length()==0){
											simpleShowToast("请输入租金金额");
											return null;
										}else{
										newHouse.setRentMonth(str);
										
										str = rantMoney.getText().toString()
												.trim();
										if(str.length()==0){
											simpleShowToast("请输入押金金额");
											return null;
										}else{
										newHouse.setRantMoney(str);
										
										str=payWay.getText().toString();
										if(str.length()==0){
											simpleShowToast("请选择支付方式");
											return null;
										}else {
										newHouse.setPayWay(str);
										
										str = Title.getText().toString().trim(); // 房源标题
										// Checks the trimmed title length in characters, so four
										// characters are rejected and five accepted.
										if (str.length() < 5) {
											simpleShowToast("请输入不少于5个字的房源标题");
											return null;
										} else {
											newHouse.setTitle(str);
											str = chaoxiang.getText().toString(); // 朝向
											newHouse.setOrientation(str);
											str = fitment.getText().toString(); // 装修
											newHouse.setFitment(str);
											str = tese.getText().toString(); // 特色
											newHouse.setTese(str);
											str = biaoqian.getText().toString(); // 标签
											newHouse.setTag(str);
											str = state.getText().toString(); // 状态
											if (str.length() == 0) {
												simpleShowToast("请选择房源状态");
												return null;
											} else {
												// For a new listing only 交易中 and 库存 set a source; 成交
												// is rejected, and any other label leaves the source
												// unset.
												if (houseSourceId == null) {// 新源：交易中、库存
													if (str.equals("交易中")) {
														newHouse.setSource("rent");
													} else if (str
															.equals("库存")) {
														newHouse.setSource("rent_quash");
													} else if (str
															.equals("成交")) { // 首次上传不可为成交状态
														simpleShowToast("首次发布房源状态不可为成交");
														return null;
													}
												} else {// 原源：沿用原状态
													// An existing listing keeps its stored source
													// whatever label is chosen; the only rejected change
													// is from 库存 to 成交.
													newHouse.setSource(house
															.getSource());
													if (house.getSource()
															.equals("rent_quash")
															&& str.equals("成交")) { // 库存->成交：不可修改
														simpleShowToast("不可由库存状态转为成交状态");
														return null;
													}
												}
												newHouse.setState(str);
												
												str = describ.getText()
														.toString().trim();
												if (str.length() == 0) {
													simpleShowToast("请输入房源描述");
													return null;
												} else {
													newHouse.setDescrib(str);
												}
											}
										}
												}
									  }
								  	}
								}
							}
						}
					}
				}
			}
		}
		}
		return newHouse;
	}

	// 加载朝向任务
	private class loadChaoxiangTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills the cached orientation list on the task thread; the returned count is used as
			// the number of entries to show.
			return new ConditionBll(getContext())
					.getWardList(orientationlist);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// A positive count fills the popup from the list and opens it, just as a tap does once
			// the list is cached; zero or a negative value only shows a retry toast.
			if (result > 0) {
				droplist.clear();
				for (int i = 0; i < result; i++) {
					droplist.add(orientationlist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = ORIENTATION_TYPE;
			} else {
				simpleShowToast("获取列表失败，请重试。");
			}

		}

	}

	// 加载城市列表任务
	private class loadCityTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills the cached city list; onPostExecute opens the city popup on success.
			return new CityListBll(getContext()).getWebsiteList(citylist);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result > 0) {
				droplist.clear();
				for (int i = 0; i < result; i++) {
					droplist.add(citylist.get(i).getCityName());
				}
				initPopWin();
				showSpinWindow();
				poptype = CITY_TYPE;
			} else {
				simpleShowToast("获取列表失败，请重试。");
			}

		}

	}

	/**
	 * Fetches the user's city when no city id is stored; item is filled in the background and read
	 * in onPostExecute.
	 */
	private class loadESFInfo extends AsyncTask<String, Integer, Integer> {
		ESFAnalysis item = new ESFAnalysis();

		@Override
		protected Integer doInBackground(String... params) {
			String uid = (String) AppInfo.getSettingFromSharedPreferences(
					getContext(), "UID", "00001");
			return new ESFAnalysBll(getContext()).getESFAnalysis(item, uid);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// 99 means success: the city id and name are saved to preferences, so later starts
			// skip this load.
			if (result == 99) {
				webid = item.getWebid();
				AppInfo.setSettingToSharedPreferences(getContext(),
						"webid", webid);
				AppInfo.setSettingToSharedPreferences(getContext(),
						"webname", item.getWebName());
				webName.setText(item.getWebName());
			} else {
				simpleShowToast("加载数据失败");
				// Without a city id the form cannot continue, so a failed load closes the
				// activity.
				finish();
			}
		}
	}

	// 加载房源类型任务
	private class loadHouseTypeTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills the cached house type list; its ids are what onItemClick stores in
			// houseTypeId.
			return new ConditionBll(getContext())
					.getHouseTypeList(houseTypelist);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result > 0) {
				droplist.clear();
				for (int i = 0; i < result; i++) {
					droplist.add(houseTypelist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = HOUSETYPE_TYPE;
			} else {
				simpleShowToast("获取列表失败，请重试。");
			}
		}
	}

	// 加载装修任务
	private class loadFitmentTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills the cached fitment list for the popup.
			return new ConditionBll(getContext())
					.getFitmentList(fitmentlist);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result > 0) {
				droplist.clear();
				for (int i = 0; i < result; i++) {
					droplist.add(fitmentlist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = FITMENT_TYPE;
			} else {
				simpleShowToast("获取列表失败，请重试。");
			}

		}

	}

	// 加载标签任务
	private class loadTagTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills the cached tag list for the popup.
			return new ConditionBll(getContext())
					.getTagList2(taglist);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result > 0) {
				droplist.clear();
				for (int i = 0; i < result; i++) {
					droplist.add(taglist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = TAG_TYPE;
			} else {
				simpleShowToast("获取列表失败，请重试。");
			}

		}

	}

	// 加载特色任务
	private class loadTeseTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			return new ConditionBll(getContext())
					.getTeseList2(teselist);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// On success the multi-select screen opens at once, as a tap does when the list is
			// already cached.
			if (result > 0) {
				Intent intent3 = new Intent(getContext(),
						ZMultiSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", teselist);
				intent3.putExtras(bundle);
				intent3.putExtra("Title", "房源特色（多选）");
				startActivityForResult(intent3, REQUEST_TESE);
			} else {
				simpleShowToast("获取列表失败，请重试。");
			}

		}

	}

	// 加载状态任务
	private class loadStateTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills the cached state list; the chosen label is what createHouse maps to a source.
			return new ConditionBll(getContext())
					.getStateList(statelist);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result > 0) {
				droplist.clear();
				for (int i = 0; i < result; i++) {
					droplist.add(statelist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = STATE_TYPE;
			} else {
				simpleShowToast("获取列表失败，请重试。");
			}

		}

	}
	
	//加载出租方式
	private class loadRentWayTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills the cached rent way list; its ids are what onItemClick stores in rentWayId.
			return new ConditionBll(getContext())
					.getRentWayList(rentwaylist);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result > 0) {
				droplist.clear();
				for (int i = 0; i < result; i++) {
					droplist.add(rentwaylist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype= RENTWAY_TYPE;
			} else {
				simpleShowToast("获取列表失败，请重试。");
			}

		}

	}
	
	//加载支付方式
	private class loadPayWayTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills the cached pay way list; only the chosen name is stored on the house.
			return new ConditionBll(getContext())
					.getPayWayList(paywaylist);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result > 0) {
				droplist.clear();
				for (int i = 0; i < result; i++) {
					droplist.add(paywaylist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = PAYWAY_TYPE;
			} else {
				simpleShowToast("获取列表失败，请重试。");
			}

		}
		
	}

}
