/*
 * Runs the form for publishing a new second-hand house sale listing or editing an existing one,
 * chosen by whether a "house" extra was passed. init binds the views, fills the site defaults from
 * shared preferences and, when editing, copies the house into the fields. Each choice field loads
 * its option list through an AsyncTask the first time it is tapped, then shows one shared
 * SpinerPopWindow whose pick returns through onItemClick, routed by poptype. Typing a community
 * name starts a background lookup that can be cancelled and posts its matches to onHandleMessage.
 * Publishing validates the form in createHouse, then UploadRunnable uploads local images and saves
 * the house, and posts message codes that onHandleMessage turns into progress, toasts or a retry
 * prompt.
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

/**
 * 发布出售房源
 */
public class JSaleHouseSourceActivity extends BaseActivity implements
		AbstractSpinerAdapter.IOnItemSelectListener {
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. With REQUEST_TESE,
	 * REQURST_YEAR and REQUEST_ADDRESS they use 0, 1, 3, 4, 6 and 7, and each must stay distinct.
	 */
	private static final int REQUEST_PHOTO_BOOK = 0; // 请求相册
	private static final int REQUEST_TAKE_PHOTO = 1; // 请求拍照
	private static final int REQUEST_HOUSESMODEL = 3;

	/**
	 * initModel picks MODE_MOTIFY when an ESFHouse extra is present and MODE_CREATE otherwise.
	 * Only edit mode prefills the form and closes the screen after a successful save.
	 */
	private static final int MODE_CREATE = 0;
	private static final int MODE_MOTIFY = 1;

	/**
	 * Values for poptype. They record which choice field the shared spinner popup is filling, so
	 * onItemClick knows which TextView, and for city and house type which id, to update.
	 */
	private static final int CITY_TYPE = 0;
	private static final int HOUSETYPE_TYPE = 1;
	private static final int ORIENTATION_TYPE = 2;
	private static final int PROPERTYRIGHT_TYPE = 3;
	private static final int FITMENT_TYPE = 4;
	private static final int TAG_TYPE = 5;
	private static final int STATE_TYPE = 6;

	private static final int REQUEST_TESE = 4;
	/**
	 * What-code for community-name lookup results. arg1 is 99 when matches came back and 105 when
	 * there were none. It is not a request code, although it shares the number range.
	 */
	private static final int LOAD_PROPERTY_KEY = 5;
	private static final int REQURST_YEAR = 6;
	private static final int REQUEST_ADDRESS = 7;

	private RelativeLayout mRelativeLayout;

	private GridView mGridView_housePic;

	private ProgressDialog mProgressDialog;
	/**
	 * Counts finished upload steps and is advanced by each message 123. The dialog max is the
	 * image count plus one, so reaching max - 1 means every image is done and only the house
	 * record is left.
	 */
	private int uploadingProgress;

	/**
	 * These come from the picked autocomplete suggestion, from the edited house, or (areaid only)
	 * from the address picker. createHouse stops with a toast while areaid is still null.
	 */
	private String communityid;
	private String areaid;

	private TextView webName;
	private TextView houseType;
	private AutoCompleteTextView houseName2;
	private TextView houseAddress;
	private EditText street;
	private TextView houseModel;
	private EditText floor;
	private EditText floorTotal;
	private TextView builAge;
	private EditText buidArea;
	private EditText totalPrice;
	private CheckBox isFace;
	private EditText Title;
	private TextView chaoxiang;
	private TextView PropertyStyle;
	private TextView fitment;
	private TextView tese;
	private TextView biaoqian;
	private TextView state;
	private EditText describ;

	/**
	 * Display names of whichever option list is being shown. Each choice field clears and refills
	 * it in list order before initPopWin, so a popup position also indexes the matching cached
	 * list.
	 */
	private SpinerPopWindow mSpinerPopWindow;
	private List<String> droplist = new ArrayList<String>();

	/**
	 * Filled together from one lookup result. HouseNameList feeds the autocomplete adapter in the
	 * same order as keyList, so a suggestion position indexes both.
	 */
	private ArrayList<String> HouseNameList;
	private ArrayList<HouseName> keyList;
	private String webid;
	/**
	 * The last text that started a lookup or was filled from a picked suggestion. afterTextChanged
	 * only reopens the drop-down, rather than querying again, when the text still equals it.
	 */
	private String lastKey;

	/**
	 * Written on the upload thread by the save call and read on the main thread by message 121 for
	 * its toast text.
	 */
	private ResultCode rescode = new ResultCode();

	/**
	 * Option lists cached after their first load. An empty list means the list is not loaded yet,
	 * so showSelect starts the matching load task instead of opening the popup. teselist is also
	 * replaced by the "targetlist" the multi-select screen returns.
	 */
	private ArrayList<City> citylist = new ArrayList<City>();
	private ArrayList<IDandNAME> houseTypelist = new ArrayList<IDandNAME>();
	private ArrayList<IDandNAME> orientationlist = new ArrayList<IDandNAME>();
	private ArrayList<IDandNAME> propertyRightlist = new ArrayList<IDandNAME>();
	private ArrayList<IDandNAME> fitmentlist = new ArrayList<IDandNAME>();
	private ArrayList<IDandNAME> taglist = new ArrayList<IDandNAME>();
	private ArrayList<IDandNAME> statelist = new ArrayList<IDandNAME>();
	private ArrayList<IDandNAME> teselist = new ArrayList<IDandNAME>();

	/**
	 * Set when a popup is shown. It stays valid until the user picks, because the pick arrives
	 * later through onItemClick.
	 */
	private int poptype;

	private PopupWindow popupMore;

	private HousesSourceAdapter.OnThumbAddListener sourceOnThumbAddListener;
	private OnThumbDeleteListener sourceOnThumbDeleteListener;

	/**
	 * Cache file URI that LocalPicture returns when a picture source is chosen. onActivityResult
	 * compresses the picture into it on success or deletes it on cancel, and getImageByLocal
	 * records its path.
	 */
	private Uri photoUri;

	private HousesSourceAdapter sourceImageAdapter;
	private TextWatcher houseNameWatcher;
	/**
	 * The house being edited. It is null in create mode until message 120 replaces it with the
	 * saved object.
	 */
	private ESFHouse house;
	private int mode;
	/**
	 * Built and validated by createHouse on the first publish attempt, then reused unchanged when
	 * the user retries after an image failure.
	 */
	private ESFHouse newHouse;
	/**
	 * Sent as the house type. The house type text only serves as the "was a type chosen" check in
	 * createHouse.
	 */
	private String houseTypeId;
	/**
	 * Four characters, one digit each for rooms, halls, bathrooms and balconies. For example,
	 * "3211" is shown as 3房2厅1卫1阳台.
	 */
	private String houseTypeNum;

	/**
	 * Each background job keeps its runnable and its own executor. The pair can then be flagged as
	 * dropped and shut down before a replacement starts.
	 */
	private UploadRunnable uploadRunnable;
	private ExecutorService mExecutorService_upload;

	private LoadPropertyKeyRunnable mLoadPropertyKeyRunnable;
	private ExecutorService mExecutorService_loadKeys;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		// The order matters. initModel sets mode, which initView needs for the title. initView
		// creates the views and the image adapter that initData and setDetail fill. setDetail runs
		// last, so an edited house overrides initData's defaults such as houseTypeNum.
		setContentView(R.layout.m_j_salehousesourceactivity_mainlayout);
		setTitleText("发布出售房源");

		initModel();
		initView();
		initData();
		this.isClearMemoryCachOnDestory(true);
		if (mode == MODE_MOTIFY) {
			setDetail(house);
		}

	}

	/**
	 * Copies an existing house into the form and restores the hidden values createHouse sends:
	 * webid, houseTypeId, communityid, areaid and houseTypeNum. The four counts are joined into
	 * the four-character code; for example, 3, 2, 1, 1 gives "3211".
	 */
	private void setDetail(ESFHouse house) {
		webName.setText(house.getWebName());
		webid = house.getWebId();
		houseType.setText(house.getHouseType());
		houseTypeId = house.getHouseTypeId();
		houseName2.setText(house.getHouseName());
		communityid = house.getHouseId();
		houseAddress.setText(house.getHouseAddress());
		areaid = house.getAreaId();
		street.setText(house.getHouseStreet());
		houseTypeNum = house.getRooms() + house.getHalls()
				+ house.getBathrooms() + house.getBalconys();
		houseModel.setText(formatHouseType(houseTypeNum));
		floor.setText(house.getFloor());
		floorTotal.setText(house.getFloorTotal());
		// A stored build age of "0" is shown as 未知. createHouse turns both 未知 and an empty field
		// back into "0".
		builAge.setText((house.getBuildAge()).equals("0") ? "未知" : house
				.getBuildAge());
		buidArea.setText(house.getBuilArea());
		// A stored price of "0.00" checks isFace. Its listener then writes "0" and hides the price
		// field, which is the same state a user gets by ticking the box.
		if ("0.00".equals(house.getTotalPrice())) {
			isFace.setChecked(true);
			totalPrice.setText("0");
		} else {
			totalPrice.setText(house.getTotalPrice());
			isFace.setChecked(false);
		}
		Title.setText(house.getTitle());
		chaoxiang.setText(house.getOrientation());
		PropertyStyle.setText(house.getEquityType());
		fitment.setText(house.getFitment());
		tese.setText(house.getTese());
		biaoqian.setText(house.getTag());
		describ.setText(house.getDescrib());
		// Maps the stored source code to the state label. createHouse maps labels back only for
		// new houses; an edit resends the original source unchanged.
		if ("sale".equals(house.getSource())) {
			state.setText("交易中");
		} else if ("sale_quash".equals(house.getSource())) {
			state.setText("库存");
		} else if ("sale_acc".equals(house.getSource())) {
			state.setText("成交");
		} else
			state.setText("");

		// The adapter keeps its own data when the house has no pictures.
		if (house.getHousePic().size() > 0) {
			sourceImageAdapter.setData(house.getHousePic());
			sourceImageAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Sets the house-type code default and the site (webid plus displayed name) from shared
	 * preferences.
	 */
	private void initData() {
		houseTypeNum = "0000";
		String isESF = (String) AppInfo.getSettingFromSharedPreferences(
				getContext(), "isESF", "0");
		// For these isESF values the site is fixed to id "1" here, and the city field stays
		// selectable in showSelect. Any other value uses the stored site, and showSelect ignores
		// city taps.
		if (isESF.equals("1") || isESF.equals("5") || isESF.equals("")) {
			webid = "1";
			webName.setText("南宁");
		} else {
			webid = (String) AppInfo.getSettingFromSharedPreferences(
					getContext(), "webid", "1");
			// An empty stored webid starts a fetch of the site. The stored name is shown
			// meanwhile, and loadESFInfo finishes the activity if the fetch fails.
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

	private void initModel() {
		house = (ESFHouse) getIntent().getSerializableExtra("house");
		if (house != null) {
			mode = MODE_MOTIFY;
		} else
			mode = MODE_CREATE;
	}

	private void initView() {
		if (mode == MODE_CREATE) {
			setTitleTextNoShadow("发布房源");
		} else {
			setTitleTextNoShadow("房源编辑");
		}
		mRelativeLayout = (RelativeLayout) findViewById(R.id.layout_main);
		mGridView_housePic = (GridView) findViewById(R.id.GridView_img_housePic);

		webName = (TextView) findViewById(R.id.tv_city_show);
		houseType = (TextView) findViewById(R.id.tv_HousingTypes_show);
		houseName2 = (AutoCompleteTextView) findViewById(R.id.AutoCompleteTextView_property);
		houseAddress = (TextView) findViewById(R.id.tv_xiaoquAddress_show);
		street = (EditText) findViewById(R.id.ed_street);
		houseModel = (TextView) findViewById(R.id.tv_huxing_show);
		floor = (EditText) findViewById(R.id.ed_loucheng);
		floorTotal = (EditText) findViewById(R.id.ed_gong);
		builAge = (TextView) findViewById(R.id.tv_BuildYear_show);
		buidArea = (EditText) findViewById(R.id.ed_BuildArea);
		totalPrice = (EditText) findViewById(R.id.ed_SellAll);
		isFace = (CheckBox) findViewById(R.id.checkbox_mianyi);
		Title = (EditText) findViewById(R.id.ed_SourceTitle);
		chaoxiang = (TextView) findViewById(R.id.tv_chaoxiang_show);
		PropertyStyle = (TextView) findViewById(R.id.tv_PropertyStyle_show);
		fitment = (TextView) findViewById(R.id.tv_ZhuangxiuStyle_show);
		tese = (TextView) findViewById(R.id.tv_HouseSourceTese_show);
		biaoqian = (TextView) findViewById(R.id.tv_HouseSourceBiaoqian_show);
		state = (TextView) findViewById(R.id.tv_HouseSourceZhuangTai_show);
		describ = (EditText) findViewById(R.id.edt_houses_describe);

		initHouseNameWatcher();

		// Picking a suggestion fills the address, street and both ids from the keyList entry at
		// the same position. It then drops any lookup still running, so stale results cannot
		// reopen the drop-down.
		houseName2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lastKey = keyList.get(position).getHouseName();
				houseAddress.setText(keyList.get(position).getParentareaname()
						+ "  " + keyList.get(position).getAreaName());
				street.setText(keyList.get(position).getAddress());
				communityid = keyList.get(position).getCommunityid();
				areaid = keyList.get(position).getAreaId();
				stopLoadPropertyKeyThread();
				houseName2.dismissDropDown();

			}
		});

		houseName2.addTextChangedListener(houseNameWatcher);

		// Must run before the adapter below is built, because the two listeners are passed into
		// its constructor.
		initListener();

		sourceImageAdapter = new HousesSourceAdapter(getContext(), 10,
				sourceOnThumbAddListener, sourceOnThumbDeleteListener);
		mGridView_housePic.setAdapter(sourceImageAdapter);
		// Ticking writes "0" and hides the price, so createHouse's non-empty price check passes.
		// Unticking clears the price for entry.
		isFace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					totalPrice.setText("0");
					totalPrice.setVisibility(View.GONE);
				} else {
					totalPrice.setText("");
					totalPrice.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	private void initHouseNameWatcher() {
		houseNameWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Blank or whitespace-only text is ignored. New text replaces any running lookup; text
			// equal to lastKey just shows the existing suggestions again.
			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString().trim();
				if (key.length() > 0) {
					if (!key.equals(lastKey)) {
						startLoadPropertyKeyThread(key);
						lastKey = key;
					} else {
						houseName2.showDropDown();
					}
				}

			}
		};
	}

	/**
	 * Fetches community names matching key for the current webid. ret > 0 posts 99 with the list,
	 * 0 posts 105, and a negative ret posts nothing. isDrop is set from the main thread by
	 * stopLoadPropertyKeyThread and checked when posting.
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
			ArrayList<HouseName> resList = new ArrayList<HouseName>();
			int ret = new ConditionBll(getContext()).getHouseNameByKeyList(
					webid, key, 1, 5000, resList);
			if (ret > 0) {// 获取正常
				sendMessage(LOAD_PROPERTY_KEY, 99,
						resList, isDrop);
			} else if (ret == 0) {
				// 没有记录
				sendMessage(LOAD_PROPERTY_KEY, 105,
						resList, isDrop);
			}

		}

	}

	private void initListener() {

		initSourceOnThumbAddListener();

		initSourceOnThumbDeleteListener();

	}

	private void initSourceOnThumbDeleteListener() {
		sourceOnThumbDeleteListener = new OnThumbDeleteListener() {

			@Override
			public void onThumbDelete(int position) {
				deleteImageInAdapter(position, sourceImageAdapter);
			}
		};

	}

	private void initSourceOnThumbAddListener() {
		sourceOnThumbAddListener = new HousesSourceAdapter.OnThumbAddListener() {

			@Override
			public void onThumbAdd(View view) {
				AppInfo.hideSoftKeyboard(view);
				showMore();
			}
		};

	}

	/**
	 * Images with from == 0 are local captures made by getImageByLocal, so their cached file is
	 * deleted along with the entry. Other images are only removed from the list.
	 */
	private void deleteImageInAdapter(int position, HousesSourceAdapter adapter) {
		Image image = adapter.remove(position);
		// 本地图片同时删除缓存文件
		if (image.getFrom() == 0) {
			LocalPicture.deleteFileByUri(Uri.fromFile(new File(image.getUri())));
		}
		adapter.notifyDataSetChanged();

	}

	public void hideKeyBorad(View view) {
		AppInfo.hideSoftKeyboard(view);
	}

	/**
	 * Dispatches by the clicked row's id. List fields either show the cached list at once or load
	 * it first, and the load task opens the popup when it finishes. Address, layout, year and
	 * feature fields open picker screens whose results arrive in onActivityResult.
	 */
	public void showSelect(View view) {
		AppInfo.hideSoftKeyboard(view);
		switch (view.getId()) {
		case R.id.layout__citytype:
			String isESF = (String) AppInfo
					.getSettingFromSharedPreferences(getContext(),
							"isESF", "0");
			// Uses the same isESF condition as initData, so the city can only be changed when the
			// site was not taken from preferences.
			if (isESF.equals("1")||isESF.equals("5")||isESF.equals("")) {
				if (citylist.size() > 0) {
					droplist.clear();
					for (int i = 0; i < citylist.size(); i++) {
						droplist.add(citylist.get(i).getCityName());
					}
					initPopWin();
					showSpinWindow();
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
		// The address picker returns only areaName and areaid. communityid keeps whatever value it
		// already had.
		case R.id.layout__xiaoquAddress:
			Intent intent = new Intent(getContext(),
					JSecondAreaListActivity.class);
			intent.putExtra("isUpload", false);
			intent.putExtra("Title", "小区地址");
			intent.putExtra("webid", webid);
			startActivityForResult(intent, REQUEST_ADDRESS);
			break;
		case R.id.layout__huxing:
			Intent houseIntent = new Intent(getContext(),
					WheelViewNumActivity.class);
			// Passes the current four-digit code under "date", and the picker returns the new code
			// under the same key.
			houseIntent.putExtra("date", houseTypeNum);
			startActivityForResult(houseIntent, REQUEST_HOUSESMODEL);

			break;
		case R.id.layout__BuildYear:
			Intent intentDate = new Intent(getContext(),
					WheelViewDateActivity.class);
			intentDate.putExtra("flag", "100");
			startActivityForResult(intentDate, REQURST_YEAR);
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
		case R.id.layout___PropertyStyle:
			if (propertyRightlist.size() > 0) {
				droplist.clear();
				for (int i = 0; i < propertyRightlist.size(); i++) {
					droplist.add(propertyRightlist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = PROPERTYRIGHT_TYPE;
			} else {
				showProgressDialog("正在加载产权类型列表。。。");
				loadPropertyRightTask lprt = new loadPropertyRightTask();
				lprt.execute("");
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
		// Features are multi-select, so the full list goes to ZMultiSelectActivity instead of the
		// spinner popup. The returned list replaces teselist.
		case R.id.layout_HouseSourceTese:
			if (teselist.size() > 0) {
				Intent tesein = new Intent(getContext(),
						ZMultiSelectActivity.class);
				Bundle tbundle = new Bundle();
				tbundle.putSerializable("list", teselist);
				tesein.putExtras(tbundle);
				tesein.putExtra("Title", "房源特色（多选）");
				startActivityForResult(tesein, REQUEST_TESE);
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
				loadTagTask ltt = new loadTagTask();
				ltt.execute("");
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
		default:
			break;
		}

	}

	/**
	 * 加载城市列表
	 */
	private class loadCityTask extends AsyncTask<String, Integer, Integer> {

		/**
		 * Runs on a worker thread and fills citylist directly, returning the count added.
		 * onPostExecute uses that count as its loop bound, so a count of 0 or less keeps the list
		 * empty and the next tap tries again.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			return new CityListBll(getContext()).getWebsiteList(citylist);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// The loop trusts the returned count not to exceed the entries added to citylist.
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
	 * 加载房源类型
	 */
	private class loadHouseTypeTask extends
			AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Same pattern as loadCityTask: it fills houseTypelist and returns the count, which
			// onPostExecute uses as the loop bound.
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

	/**
	 * 加载朝向
	 */
	private class loadChaoxiangTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills orientationlist. A result of 0 or less only shows a toast, so the next tap
			// loads again.
			return new ConditionBll(getContext())
					.getWardList(orientationlist);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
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

	/**
	 * 加载产权类型
	 */
	private class loadPropertyRightTask extends
			AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills propertyRightlist, which the property field then reuses for the rest of the
			// screen's life.
			return new ConditionBll(getContext())
					.getPropertyRightList(propertyRightlist);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result > 0) {
				droplist.clear();
				for (int i = 0; i < result; i++) {
					droplist.add(propertyRightlist.get(i).getName());
				}
				initPopWin();
				showSpinWindow();
				poptype = PROPERTYRIGHT_TYPE;
			} else {
				simpleShowToast("获取列表失败，请重试。");
			}
		}
	}

	/**
	 * 加载装修
	 */
	private class loadFitmentTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills fitmentlist and returns its count for the popup loop.
			return new ConditionBll(getContext()).getFitmentList(fitmentlist);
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

	/**
	 * 加载标签
	 */
	private class loadTagTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills taglist and returns its count for the popup loop.
			return new ConditionBll(getContext()).getTagList(taglist);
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

	/**
	 * 加载状态
	 */
	private class loadStateTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills statelist. The labels chosen from it must match the ones createHouse maps to
			// source codes.
			return new ConditionBll(getContext()).getStateList(statelist);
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

	/**
	 * 加载特色
	 */
	private class loadTeseTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills teselist. On success it opens the multi-select screen instead of the spinner
			// popup.
			return new ConditionBll(getContext()).getTeseList(teselist);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result > 0) {
				Intent tesein = new Intent(getContext(),
						ZMultiSelectActivity.class);
				Bundle tbundle = new Bundle();
				tbundle.putSerializable("list", teselist);
				tesein.putExtras(tbundle);
				tesein.putExtra("Title", "房源特色（多选）");
				startActivityForResult(tesein, REQUEST_TESE);
			} else {
				simpleShowToast("获取列表失败，请重试。");
			}
		}
	}

	/**
	 * bgshow here pairs with the bgdismiss call that the dismiss listener from initPopWin makes.
	 */
	private void showSpinWindow() {
		mSpinerPopWindow.setAnimationStyle(R.style.more_popup_style);
		mSpinerPopWindow.showAtLocation(mRelativeLayout, Gravity.CENTER, 0, 0);
		bgshow();
	}

	/**
	 * The popup is created once and reused. Each call reloads it with the current droplist and
	 * re-attaches the listeners, so it must run after droplist is refilled.
	 */
	private void initPopWin() {
		if (mSpinerPopWindow == null)
			mSpinerPopWindow = new SpinerPopWindow(this);

		mSpinerPopWindow.refreshData(droplist, 0);
		mSpinerPopWindow.setItemListener(this);
		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				bgdismiss();
			}
		});
	}

	/**
	 * Image results go into photoUri, which must still hold the URI set when the source was
	 * chosen. A cancelled pick or capture deletes that cache file.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_PHOTO_BOOK:
			if (resultCode == RESULT_OK) { // 从相册选取图片
				LocalPicture.onRequestReduce(this, data.getData(), photoUri,
						1280, 100, false);
				sourceImageAdapter.addData(getImageByLocal());
				sourceImageAdapter.notifyDataSetChanged();
			} else {
				LocalPicture.deleteFileByUri(photoUri);
			}
			break;
		case REQUEST_TAKE_PHOTO:
			if (resultCode == RESULT_OK) { // 拍照
				// For a camera capture the photo is already in photoUri, so the same URI is both
				// source and target of the reduction.
				LocalPicture.onRequestReduce(this, photoUri, photoUri,
						1280, 100, true);
				sourceImageAdapter.addData(getImageByLocal());
				sourceImageAdapter.notifyDataSetChanged();
			} else {
				LocalPicture.deleteFileByUri(photoUri);
			}
			break;
		case REQUEST_HOUSESMODEL:
			if (resultCode == RESULT_OK) {
				houseTypeNum = data.getStringExtra("date");
				houseModel.setText(formatHouseType(houseTypeNum));
			}
			break;
		case REQURST_YEAR:
			if (resultCode == RESULT_OK) {
				String date = data.getStringExtra("date");
				// Keeps only the first four characters of the returned date and appends 年.
				builAge.setText(date.substring(0, 4) + "年");
			}
			break;
		case REQUEST_TESE:
			if (resultCode == RESULT_OK) {
				teselist = (ArrayList<IDandNAME>) data
						.getSerializableExtra("targetlist");
				ArrayList<IDandNAME> list = (ArrayList<IDandNAME>) data
						.getSerializableExtra("reslist");
				// Joins the names with commas and drops the trailing one. For example, names A and
				// B give "A,B," and then "A,B". An empty selection clears the field.
				if (list.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (IDandNAME item : list) {
						sb.append(item.getName() + ",");
					}
					sb.deleteCharAt(sb.lastIndexOf(","));
					tese.setText(sb.toString());
				} else {
					tese.setText("");
				}
			}
			break;
		case REQUEST_ADDRESS:
			if (resultCode == RESULT_OK) {
				String address = data.getStringExtra("areaName");
				areaid = data.getStringExtra("areaid");
				houseAddress.setText(address);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Needs at least four characters, one count per character. For example, "3211" becomes
	 * 3房2厅1卫1阳台, and a shorter string throws StringIndexOutOfBoundsException.
	 */
	private String formatHouseType(String houseTypeNum) {
		return houseTypeNum.substring(0, 1) + "房" + houseTypeNum.substring(1, 2)
				+ "厅" + houseTypeNum.substring(2, 3) + "卫"
				+ houseTypeNum.substring(3, 4) + "阳台";
	}

	/**
	 * from = 0 marks the image as local. deleteImageInAdapter uses that mark to delete the cache
	 * file, and UploadRunnable sets it to 1 once the upload succeeds.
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
	 * 显示图片来源菜单
	 */
	private void showMore() {
		// The menu is built only on the first call. Later calls reuse it and only lower the window
		// alpha and dim to 0.5 again before showing it.
		if (popupMore == null) {
			popupMore = new PopupWindow(this);
			popupMore.setBackgroundDrawable(new BitmapDrawable());
			popupMore.setTouchable(true);
			popupMore.setOutsideTouchable(false);
			popupMore.setFocusable(true);
			RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater
					.from(this).inflate(
							R.layout.m_zcustominfo_pic_menu_layout, null);
			((Button) relativeLayout.findViewById(R.id.btn_pic_takephoto))
					.setOnClickListener(getOnMoreMenuItemClick());
			((Button) relativeLayout.findViewById(R.id.btn_pic_photobook))
					.setOnClickListener(getOnMoreMenuItemClick());
			((Button) relativeLayout.findViewById(R.id.btn_pic_cancel))
					.setVisibility(View.VISIBLE);
			((Button) relativeLayout.findViewById(R.id.btn_pic_cancel))
					.setOnClickListener(getOnMoreMenuItemClick());
			popupMore.setContentView(relativeLayout);
			popupMore.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			popupMore.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			popupMore.setAnimationStyle(R.style.more_popup_style);
		}
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.5f;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		popupMore.showAtLocation(mRelativeLayout, Gravity.BOTTOM, 0, 0);
		popupMore.update();
		// Dismissing goes through bgdismiss, the same call the spinner popup makes when it closes.
		popupMore.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				bgdismiss();
			}
		});
	}

	/**
	 * Returns a new listener on each call, but all three buttons behave the same way by switching
	 * on the view id.
	 */
	private View.OnClickListener getOnMoreMenuItemClick() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// 从图库获取
				case R.id.btn_pic_photobook:
					// photoBook receives the request code that onActivityResult matches and
					// returns the cache URI, or null when no cache file could be made. In both
					// cases the menu closes.
					photoUri = LocalPicture.photoBook(getContext(),
							REQUEST_PHOTO_BOOK);
					if (photoUri == null) {
						Toast.makeText(getContext(), "无法创建缓存", Toast.LENGTH_SHORT)
								.show();
						popupMore.dismiss();
					} else
						popupMore.dismiss();
					break;
				// 拍照
				case R.id.btn_pic_takephoto:
					photoUri = LocalPicture.takePhoto(getContext(),
							REQUEST_TAKE_PHOTO);
					if (photoUri == null) {
						Toast.makeText(getContext(), "无法创建缓存", Toast.LENGTH_SHORT)
								.show();
						popupMore.dismiss();
					} else
						popupMore.dismiss();
					break;
				// 取消
				case R.id.btn_pic_cancel:
					popupMore.dismiss();
					break;
				default:
					break;
				}
			}
		};// 提示框监听器结束
	}

	/**
	 * For city and house type, the id is read from the cached list at the same position, which
	 * works because droplist was built from that list in order. The other fields only keep the
	 * text.
	 */
	@Override
	public void onItemClick(int pos) {
		if (poptype == CITY_TYPE) {
			setValue(pos, webName);
			webid = citylist.get(pos).getCityId() + "";
		} else if (poptype == HOUSETYPE_TYPE) {
			setValue(pos, houseType);
			houseTypeId = houseTypelist.get(pos).getId();
		} else if (poptype == ORIENTATION_TYPE) {
			setValue(pos, chaoxiang);
		} else if (poptype == PROPERTYRIGHT_TYPE) {
			setValue(pos, PropertyStyle);
		} else if (poptype == FITMENT_TYPE) {
			setValue(pos, fitment);
		} else if (poptype == TAG_TYPE) {
			setValue(pos, biaoqian);
		} else if (poptype == STATE_TYPE) {
			setValue(pos, state);
		}
	}

	/**
	 * Copies the droplist entry at pos into the field.
	 */
	private void setValue(int pos, TextView view) {
		if (pos >= 0 && pos <= droplist.size()) {
			String value = droplist.get(pos);
			view.setText(value);
		}
	}

	/**
	 * 开始加载小区Key
	 * 
	 * @param key
	 */
	private void startLoadPropertyKeyThread(String key) {
		// The previous lookup is stopped first, so only the newest key can post results. Each
		// lookup gets a fresh cached thread pool.
		stopLoadPropertyKeyThread();
		mExecutorService_loadKeys = Executors.newCachedThreadPool();
		mLoadPropertyKeyRunnable = new LoadPropertyKeyRunnable(key);
		mExecutorService_loadKeys.execute(mLoadPropertyKeyRunnable);
	}

	/**
	 * 停止加载小区Key
	 */
	private void stopLoadPropertyKeyThread() {
		// The flag is set before shutdownNow. A run that keeps going after the interrupt then
		// finds isDrop true and posts nothing.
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
	 * These overloads post only when the calling run has not been dropped. The flag is read once,
	 * at the moment of the call.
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

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		case LOAD_PROPERTY_KEY:
			switch (msg.arg1) {
			// Rebuilds the adapter from the new matches and opens the drop-down. A 105 (no
			// matches) leaves the previous suggestions in place.
			case 99:
				HouseNameList = new ArrayList<String>();
				keyList = (ArrayList<HouseName>) msg.obj;
				for (HouseName item : keyList) {
					HouseNameList.add(item.getHouseName());
				}
				houseName2
						.setAdapter(new ArrayAdapter<String>(
								JSaleHouseSourceActivity.this,
								R.layout.i_new_seach_history_layout,
								HouseNameList));
				houseName2.showDropDown();
				break;
			case 105:

				break;
			}
			break;
		// The save failed. The server's message is shown, and message 125 with a null house
		// follows about a second later.
		case 121:
			simpleShowToast(rescode.getMsg());
			sourceImageAdapter.notifyDataSetChanged();
			break;
		// The save succeeded. house now points to the saved object, so a second publish from this
		// screen in create mode passes its source id to createHouse.
		case 120:
			house = (ESFHouse) msg.obj;
			sourceImageAdapter.notifyDataSetChanged();

			mProgressDialog.setProgress(mProgressDialog.getMax());
			mProgressDialog.setMessage("信息上传成功");
			break;
		// The final step of every run that reaches the save. Only edit mode returns RESULT_OK and
		// closes; create mode stays on the form.
		case 125:
			mProgressDialog.dismiss();
			if (msg.obj == null) {
				simpleShowToast("房源上传失败");
			} else {
				house.setHouseSourceId(((ESFHouse) msg.obj).getHouseSourceId());
				simpleShowToast("房源上传成功");
				if (mode == MODE_MOTIFY) {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			break;
		case 123:
			// The counter only rises on successful uploads. For example, with 3 images (max 4):
			// counts 1 and 2 show "第2张" and "第3张" from arg1 + 1, and count 3 equals max - 1, so
			// the text switches to saving the house.
			mProgressDialog.setProgress(++uploadingProgress);
			if (uploadingProgress == mProgressDialog.getMax() - 1) {
				mProgressDialog.setMessage("正在上传出售房源信息");
			} else
				mProgressDialog.setMessage("正在上传第" + (msg.arg1 + 1) + "张房源图片");
			break;
		case 124:
			// arg1 is the 1-based number of the image that failed.
			showUploadFailedMsg("第" + msg.arg1 + "张房源图上传失败");
			break;
		case 126:
			// Sent once after all images were tried and at least one failed. Continuing re-reads
			// the adapter's local images and keeps the progress counter and max, so the bar
			// carries on from where it was.
			showNoticeDialog(0, "提示",
					"由于网络问题照片未全部上传成功，是否上传剩余照片继续发布房源？", "继续上传", "放弃发布",
					new OnDialogButtonClickListener() {

						@Override
						public void onRight() {
							mProgressDialog.dismiss();
							showUploadFailedMsg("图片上传失败，取消发布。");
							uploadRunnable.drop();
						}

						@Override
						public void onLeft() {
							uploadHouse(false);
						}
					});
			break;
		}

	}

	private void showUploadFailedMsg(String error) {
		String msg = "上传失败。错误：" + error;
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRightButtonClick(View view) {
		uploadHouse(true);
	}

	/**
	 * 发布房源
	 */
	private void uploadHouse(boolean isFirst) {
		// The first attempt validates the form and sets up the dialog. A retry reuses newHouse and
		// the open dialog and only restarts the upload.
		if (isFirst) {
			if (house != null) {
				// In edit mode the existing source id is passed, which also makes createHouse keep
				// the original source code.
				newHouse = createHouse(house.getHouseSourceId());
			} else {
				newHouse = createHouse(null);
			}
			// A null result means createHouse already showed a toast for the first invalid field,
			// so nothing starts.
			if (newHouse != null) {
				if (mProgressDialog == null)
					initProgressDialog();

				ArrayList<Image> sourceList = sourceImageAdapter
						.getLocalData();
				// 创建进度条
				int max = sourceList.size() + 1;
				uploadingProgress = 0;
				if (!sourceList.isEmpty()) {
					mProgressDialog.setMessage("正在上传第1张房源图片");
				} else {
					mProgressDialog.setMessage("正在上传出售房源信息");
				}
				mProgressDialog.show();
				mProgressDialog.setProgress(0);
				mProgressDialog.setMax(max);

				// 上传数据
				startUpload(sourceList);
			}
		} else {
			ArrayList<Image> sourceList = sourceImageAdapter
					.getLocalData();
			// 上传数据
			startUpload(sourceList);
		}
	}

	/**
	 * 开始上传
	 * 
	 * @param sourceList
	 */
	private void startUpload(
			ArrayList<Image> sourceList) {
		// Any earlier run is dropped first, so only one upload run can post messages.
		stopUpload();
		uploadRunnable = new UploadRunnable(sourceList);
		mExecutorService_upload = Executors.newCachedThreadPool();
		mExecutorService_upload.execute(uploadRunnable);
	}

	/**
	 * 取消上传
	 */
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
	 * The dialog ignores back presses and outside touches. It is closed only by message 125 or by
	 * the retry prompt's give-up button.
	 */
	private void initProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("正在上传");
		mProgressDialog.setCancelable(false);
	}

	/**
	 * 上传房源线程
	 */
	private class UploadRunnable implements Runnable {
		private ArrayList<Image> sourceList;
		private boolean isDrop;

		public UploadRunnable(ArrayList<Image> sourceList) {
			this.sourceList = sourceList;
			isDrop = false;
		}

		public void drop() {
			isDrop = true;
		}

		@Override
		public void run() {

			// 上传房源图片
			boolean isUploadImageSuccess = true;
			if (sourceList.size() > 0) {
				int size = sourceList.size();
				Image image;
				String path;
				for (int i = 0; i < size; i++) {
					// A drop between images stops the run before the next upload starts.
					if (isDrop)
						return;
					image = sourceList.get(i);
					path = new ImageBll(getContext())
							.UploadPic_Sale(image);
					if (path != null) {// 上传成功
						// Marks the image as uploaded and stores the server path the upload call
						// returned.
						image.setFrom(1);
						image.setUri(path);
						LocalPicture.deleteFileByUri(Uri.fromFile(new File(
								image.getUri())));
						// arg1 is the number of the next image for the progress text. The last
						// image sends 0, because the handler then shows the saving message
						// instead.
						if (i + 1 < size) {
							sendMessage(
									123, i + 1,
									image, isDrop);
						} else {
							sendMessage(
									123, 0,
									image, isDrop);
						}
					} else {// 上传失败
						sendMessage(124,
								i + 1, image, isDrop);
						isUploadImageSuccess = false;
					}
				}
				// A failed image does not stop the loop. The remaining images are still tried,
				// then message 126 asks whether to retry, and the run stops: the house record is
				// saved only after the user chooses to continue.
				if (!isUploadImageSuccess) {
					sendMessage(126, isDrop);
					return;
				}
			}

			// The house record is only saved after every image has uploaded, so the saved
			// picture list holds server paths for each image. If the run is dropped,
			// nothing after this point is sent.
			if (!isDrop) {
				// 上传房源
				rescode = new HouseBll(getContext())
						.saveSaleHouse(newHouse);
				// rescode is kept in the field so message 121 can show its message text.
				boolean isUploadHouseSuccess = rescode.isTag();
				if (!isUploadHouseSuccess) {// 上传失败
					sendMessage(121, isDrop);
				} else {
					sendMessage(120, newHouse, isDrop);
				}
				// 继续等待一秒
				if (!isDrop) {
					// Holds the dialog at full progress for about a second before 125 dismisses
					// it.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// 显示
					if (isUploadHouseSuccess && isUploadImageSuccess) {// 上传成功
						sendMessage(125, newHouse, isDrop);
					} else {// 上传失败
						sendMessage(125, null, isDrop);
					}
				}
			}
		}
	}

	/**
	 * Validates the form in a fixed order and builds the house to send. At the first problem it
	 * shows a toast and returns null. Required fields are house type, name, address area, street,
	 * floor, a total floor count other than "0", area, price, a title of at least 5 characters,
	 * state and description.
	 */
	private ESFHouse createHouse(String id) {
		ESFHouse newHouse = new ESFHouse();
		String content;
		newHouse.setHouseSourceId(id);
		newHouse.setWebId(webid);
		newHouse.setHousePic(sourceImageAdapter.getData());

		if(houseType.getText().toString().length()==0){
			simpleShowToast("请选择房源类型");
			newHouse=null;
		}else{
		newHouse.setHouseType(houseTypeId);
		content = houseName2.getText().toString().trim();
		if (content.length() == 0) {
			simpleShowToast("请输入小区名称");
			newHouse = null;
		} else {
			newHouse.setHouseName(content);
			newHouse.setHouseId(communityid);
			newHouse.setHouseAddress(houseAddress.getText().toString());
			if(areaid==null){
				simpleShowToast("请选择小区地址");
				newHouse = null;
			}else{
			newHouse.setAreaId(areaid);
			content = street.getText().toString().trim();
			if (content.length() == 0) {
				simpleShowToast("请输入小区街道地址");
				newHouse = null;
			} else {
				newHouse.setHouseStreet(content);
				// Splits houseTypeNum one character per count, so it must hold four characters.
				newHouse.setRooms(houseTypeNum.substring(0, 1));
				newHouse.setHalls(houseTypeNum.substring(1, 2));
				newHouse.setBathrooms(houseTypeNum.substring(2, 3));
				newHouse.setBalconys(houseTypeNum.substring(3, 4));
				content = floor.getText().toString().trim();
				if (content.length() == 0) {
					simpleShowToast("请输入楼层数");
					newHouse = null;
				} else {
					newHouse.setFloor(content);
					content = floorTotal.getText().toString().trim();
					if (content.length() == 0 || content.equals("0")) {
						simpleShowToast("请输入正确的总楼层数");
						newHouse = null;
					} else {
						newHouse.setFloorTotal(content);

						if(builAge.getText().toString().length() == 0){
							newHouse.setBuildAge("0");
						}else{
							if(builAge.getText().toString().equals("未知")){
								newHouse.setBuildAge("0");
							}else{
								newHouse.setBuildAge(builAge.getText().toString());
							}
						}
						content = buidArea.getText().toString().trim();
						if (content.length() == 0) {
							simpleShowToast("请输入建筑面积");
							newHouse = null;
						} else {
							newHouse.setBuilArea(content);

							content = totalPrice.getText().toString().trim();
							if (content.length() == 0) {
								simpleShowToast("请输入销售总价");
								newHouse = null;
							} else {
								newHouse.setTotalPrice(content);
								content = Title.getText().toString().trim();
								// length counts UTF-16 units. For example, 阳光花园 (4) is rejected
								// and 阳光花园房 (5) passes.
								if (content.length() < 5) {
									simpleShowToast("请输入不少于5个字的房源标题");
									newHouse = null;
								} else {
									newHouse.setTitle(content);
									content = chaoxiang.getText().toString();
									newHouse.setOrientation(content);
									content = PropertyStyle.getText()
											.toString();
									newHouse.setEquityType(content);
									content = fitment.getText().toString();
									newHouse.setFitment(content);
									content = tese.getText().toString();
									newHouse.setTese(content);
									content = biaoqian.getText().toString();
									newHouse.setTag(content);
									content = state.getText().toString();
									if (content.length() == 0) {
										simpleShowToast("请选择房源状态");
										newHouse = null;
									} else {
										// New listings map the state label to a source code and
										// refuse 成交. Edits keep the source of the loaded house.
										if (id == null) {
											if (content.equals("交易中")) {
												newHouse.setSource("sale");
											} else if (content.equals("库存")) {
												newHouse
														.setSource("sale_quash");
											} else if (content.equals("成交")) {
												simpleShowToast("首次发布房源状态不可为成交");
												return null;
											}
										} else
											newHouse.setSource(house.getSource());
										newHouse.setState(content);
										content = describ.getText()
												.toString().trim();
										if (content.length() == 0) {
											simpleShowToast("请输入房源描述");
											newHouse = null;
										} else
											newHouse.setDescrib(content);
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

	/**
	 * 获取二手房站点信息
	 */
	private class loadESFInfo extends AsyncTask<String, Integer, Integer> {
		/**
		 * Filled by getESFAnalysis on the worker thread and read in onPostExecute.
		 */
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
			// Only result 99 counts as success. The site is then saved to preferences so later
			// launches skip this fetch. Any other result leaves no site id, so the screen closes.
			if (result == 99) {
				webid = item.getWebid();
				AppInfo.setSettingToSharedPreferences(getContext(), "webid",
						webid);
				AppInfo.setSettingToSharedPreferences(getContext(),
						"webname", item.getWebName());
				webName.setText(item.getWebName());
			} else {
				simpleShowToast("加载数据失败");
				finish();
			}
		}
	}

}
