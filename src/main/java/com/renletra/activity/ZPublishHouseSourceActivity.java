/*
 * Runs a form for creating a house listing, or editing one passed in as the "house" extra, and
 * uploads it. Text watchers keep the title, the two-decimal areas, the total price and the
 * discount date row in step with what the user types. Images go into two grids, huxing and other:
 * popup menus start camera, gallery or library pickers, the shared flag field records which grid a
 * result belongs to, and onActivityResult or onItemClick adds the image. Images can only be added
 * once a bound property has been chosen, which sets houseID. On submit, createHouse validates the
 * form into newHouse. UploadRunnable then uploads the local images and saves the house on a
 * background executor, posting messages that onHandleMessage turns into progress-dialog updates
 * and the final result.
 */
package com.renletra.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.adapter.AbstractSpinerAdapter;
import com.renletra.adapter.HousesSourceAdapter;
import com.renletra.bll.HouseBll;
import com.renletra.bll.ImageBll;
import com.renletra.bll.PropertyBll;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.localPicProcess.LocalPicture;
import com.renletra.log.Log;
import com.renletra.main.R;
import com.renletra.model.House;
import com.renletra.model.Image;
import com.renletra.model.Property;
import com.renletra.util.AppInfo;
import com.renletra.widget.SpinerPopWindow;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the spinner item-select callback, so every pick in the shared SpinerPopWindow comes
 * back through onItemClick and is routed by poptype.
 */
public class ZPublishHouseSourceActivity extends BaseActivity implements
		AbstractSpinerAdapter.IOnItemSelectListener
{
	/**
	 * Values of poptype, which tell onItemClick what the current dropdown pick is for. HOUSE_TYPE
	 * is 0, the default of an unset int, so it is the route taken before any dropdown has set
	 * poptype.
	 */
	private static final int BINHOUSE_TYPE = 5;
	private final static int PHOTOBOOK_TYPE = 7;
	private static final int TAKEPHOTO_TYPE = 6;
	private static final int DIRECTION_TYPE = 3;
	private static final int FITMENT_TYPE = 4;
	private static final int STRUCTURE_TYPE = 1;
	private final static int TENEMENT_TYPE = 2;
	private static final int HOUSE_TYPE = 0;

	/**
	 * Option lists copied into droplist for the dropdowns. The picked string is shown as is and
	 * later submitted unchanged by createHouse.
	 */
	private static final String[] TYPE_STRUCTURE = { "多层", "小高层", "高层",
			"超高层", "塔楼", "板楼", "板塔结合" };
	private static final String[] TYPE_TENEMENT = { "住宅", "公寓", "高层",
			"经济适用房", "别墅", "写字楼", "商住楼", "酒店" };
	private static final String[] TYPE_DIRECTION = { "东", "南", "西", "北", "东南",
			"东北", "西南", "西北" };
	private static final String[] TYPE_FITMENT = { "毛坯", "精装" };
	/**
	 * Category choices shown after a camera or gallery image is taken for the other grid. Their
	 * order matters: onItemClick maps positions 0, 1 and 2 to image types 6, 4 and 8, the same
	 * types the btn_pic_yangban, btn_pic_shijing and btn_pic_zhoubian buttons pass to the library
	 * picker.
	 */
	private static final String[] TYPE_CHOICE = { "存为\"样板间\"", "存为\"实景图\"",
			"存为\"周边配套\"" };
	private static final String TAG = "ZPublishHouseSourceActivity";

	/**
	 * Image caps for the two grids. They are passed to the adapters and used in onActivity to work
	 * out how many more images the picker may return.
	 */
	private static final int HUXING_MAX_COUNT = 2;
	private static final int OTHER_MAX_COUNT = 15;

	/**
	 * arg1 values of image upload messages. They tell onHandleMessage which grid's label to use in
	 * the progress or failure text.
	 */
	private static final int UPLOAD_IMAGE_HUXING = 99;
	private static final int UPLOAD_IMAGE_OTHER = 100;

	/**
	 * Request codes for startActivityForResult. The library picker uses the literal codes 13 and
	 * 14, chosen in onActivity, so these values must not collide with those.
	 */
	private static final int REQUEST_TAKE_PHOTO = 2;
	private static final int REQUEST_PHOTO_BOOK = 3;
	private static final int REQUEST_HUXING_SHOW = 4;
	private static final int REQUEST_OTHER_SHOW = 5;
	private final static int REQUEST_STARTDATE = 6;
	private final static int REQUEST_ENDDATE = 7;
	private final static int REQUEST_HOUSES = 8;
	private final static int REQUEST_BINDING = 9;
	/**
	 * Set once in initModel from whether a house was passed in. The title text, the edit-mode
	 * prefill and the finish-on-success behaviour depend on this value.
	 */
	private static final int MODE_MOTIFY = 1;
	private static final int MODE_CREATE = 0;
	/**
	 * Only one upload runs at a time: startUpload calls stopUpload first, which drops the old
	 * runnable and shuts down its executor.
	 */
	private ExecutorService mExecutorService_upload;
	private UploadRunnable uploadRunnable;

	private HousesSourceAdapter huxingImageAdapter, otherImageAdapter;
	private GridView mGridView_huxing, mGridView_other;
	private HousesSourceAdapter.OnThumbAddListener huxingOnThumbAddListener,
			otherOnThumbAddListener;
	private OnThumbDeleteListener huxingOnThumbDeleteListener,
			otherOnThumbDeleteListener;

	private EditText num, roomnum, totalfloor, floor, area, insidearea, describe,
			marketprice, preferentialprice, unit;
	private TextView housetype, structure, tenementtype, direction, fitment,
			starttime, endtime, title, totalPrices, housebelong, binhouse;
	private RelativeLayout layout_housestype, hide;
	private LinearLayout pricesView, mLinearLayout;
	private ArrayList<Property> binList;
	/**
	 * True when the user has at least one bound property to choose from. GetBindProTask, the
	 * binding result and setDetail all set it, and onClick only opens the property dropdown when
	 * it is true.
	 */
	private boolean hasBin;

	/**
	 * Target grid of the current add-image flow: 1 for huxing and -1 for other. showMore sets it,
	 * and onActivityResult, getAdapter, onActivity and the menu handler read it.
	 */
	private int flag;
	/**
	 * Number of images whose upload succeeded in the current run. It drives the progress bar and
	 * is reset only when a fresh upload starts.
	 */
	private int uploadingProgress;
	/**
	 * Pid of the chosen bound property. It stays null until one is picked, which blocks adding
	 * images and submitting. It is sent with every image upload and with the house save.
	 */
	private String houseID;

	/**
	 * Dates are yyyyMMdd strings, so String.compareTo orders them the same way as the dates
	 * themselves. houseTypeNum holds four single digits (rooms, halls, bathrooms, balconies), and
	 * "0000" means not yet chosen.
	 */
	private String startDate, endDate, houseTypeNum;
	private DecimalFormat outputFloatFormat;

	private PopupWindow popupMore;
	private PopupWindow picType;
	private ProgressDialog mProgressDialog;
	private SpinerPopWindow mSpinerPopWindow;
	private List<String> droplist = new ArrayList<String>();

	/**
	 * house is the listing being edited, or null in create mode. newHouse is built by createHouse
	 * and later read by the upload thread.
	 */
	private House house;
	private House newHouse;
	private int mode;

	/**
	 * photoUri is the camera target and also the file a gallery picture is reduced into. bookUri
	 * keeps the gallery source while the user picks a category for the other grid.
	 */
	private Uri photoUri;
	private Uri bookUri;
	/**
	 * Set to 20 or 21 depending on which library button was pressed, then passed to the picker as
	 * "model".
	 */
	private int img_model;
	/**
	 * When true, dismissing popupMore keeps the dimmed background, because the picType popup is
	 * about to open on top of it.
	 */
	private boolean light = false;
	/**
	 * The image opened in the viewer and its grid position. onActivityResult uses the position to
	 * delete that image when the viewer returns RESULT_DELETE.
	 */
	private Image chosedImage;
	private int editImageIndex;

	private TextWatcher titleTextWatcher, areaTextWatcher,
			innerAreaTextWatcher, marketPriceTextWatcher, prefPriceTextWatcher;

	@Override
	protected Context getContext()
	{
		return this;
	}

	/**
	 * The call order matters here. initModel sets mode before initView reads it for the title.
	 * initView creates the adapters that setDetail fills. initData sets the default dates and
	 * house type before setDetail overwrites them with the edited house's values. The
	 * bound-property list then loads in the background.
	 */
	@Override
	protected void init()
	{
		Log.i(TAG, "ZPublishHouseSourceActivity初始化");
		setContentView(R.layout.m_zhousessource_layout);

		initModel();
		initView();
		initData();
		isClearMemoryCachOnDestory(true);
		if (mode == MODE_MOTIFY){
			setDetail(house);
		}
		GetBindProTask getbinTask = new GetBindProTask();
		getbinTask.execute("");
	}

	/**
	 * Fills the form from an existing house. Each setText fires the matching text watcher, so the
	 * title, the area normalising and the total price all update along the way. hasBin is set to
	 * true here, although GetBindProTask may still overwrite it when it finishes.
	 */
	private void setDetail(House house)
	{
		housebelong.setText(house.getBelongHouse());
		houseID = house.getHouseId();
		hasBin = true;
		num.setText(house.getBuildingNumber());
		unit.setText(house.getUnits());
		roomnum.setText(house.getNumber());
		// Concatenates the four counts, e.g. 3 rooms, 2 halls, 1 bathroom and 1 balcony give
		// "3211". formatHouseType reads one character per count, so only single-digit counts keep
		// their positions.
		houseTypeNum = "" + house.getRooms() + house.getHalls()
				+ house.getBathrooms() + house.getBalconys();
		housetype.setText(formatHouseType(houseTypeNum));
		title.setText(buildTitle());
		totalfloor.setText(house.getFloorsCount()+"");
		floor.setText(house.getFloors()+"");
		structure.setText(house.getStructure());
		tenementtype.setText(house.getWuyeType());
		direction.setText(house.getFaceDirection());
		fitment.setText(house.getFitment());
		area.setText(house.getBuildingArea()+"");
		insidearea.setText(house.getInnerArea()+"");
		if(house.getDiscountPrice()!=0){
			preferentialprice.setText(house.getDiscountPrice()+"");
			// Stored discount dates contain dashes, and removing them yields the yyyyMMdd form
			// that the date pickers and the ordering checks use.
			startDate = house.getDiscountStartDate().replace("-", "");
			endDate = house.getDiscountEndDate().replace("-", "");
			modifyDiscountTimeView();
		}
		if(house.getMarkPrice()!=0){
			marketprice.setText(house.getMarkPrice()+"");
		}
		// Recomputed explicitly after both prices are set, because when there is no discount price
		// no discount watcher fires to trigger it.
		modifyTotalPriceView(calculateTotalPrice());
		describe.setText(house.getDescription());
		huxingImageAdapter.setData(house.getHuxingImages());
		huxingImageAdapter.notifyDataSetChanged();
		otherImageAdapter.setData(house.getOtherImages());
		otherImageAdapter.notifyDataSetChanged();
	}

	private void initModel()
	{
		// A missing "house" extra means create mode, and house stays null.
		Intent intent = getIntent();
		house = (House) intent.getSerializableExtra("house");
		if (house != null){
			mode = MODE_MOTIFY;
		}else {
			mode = MODE_CREATE;
		}
	}

	private void initData()
	{
		// Calendar.MONTH is zero-based, hence the +1. %02d pads single digits so the string is
		// always 8 characters long. The discount range starts as a single day.
		Calendar c = Calendar.getInstance();
		int mNowYear = c.get(Calendar.YEAR);
		int mNowMonth = c.get(Calendar.MONTH);
		int mNowDate = c.get(Calendar.DAY_OF_MONTH);
		startDate = String.format("%d%02d%02d", mNowYear, mNowMonth + 1,
				mNowDate);
		endDate = startDate;
		houseTypeNum = "0000";
		binList = new ArrayList<Property>();
	}

	/**
	 * initListener must run before the adapters are constructed, because each adapter receives its
	 * add and delete listeners in the constructor; building them later would hand the adapters
	 * null listeners.
	 */
	private void initView()
	{
		if (mode == MODE_CREATE){
			setTitleTextNoShadow("发布房源");
		}else {
			setTitleTextNoShadow("房源编辑");
		}

		housebelong = (TextView) findViewById(R.id.txt_houses_housebelong);
		binhouse = (TextView) findViewById(R.id.txt_houses_binding);
		num = (EditText) findViewById(R.id.edt_houses_num);
		roomnum = (EditText) findViewById(R.id.edt_houses_roomnum);
		unit = (EditText) findViewById(R.id.edt_houses_unit);
		housetype = (TextView) findViewById(R.id.txt_houses_housetype);
		title = (TextView) findViewById(R.id.txt_houses_title);
		totalfloor = (EditText) findViewById(R.id.edt_houses_totalfloor);
		floor = (EditText) findViewById(R.id.edt_houses_floor);
		structure = (TextView) findViewById(R.id.txt_houses_structure);
		tenementtype = (TextView) findViewById(R.id.txt_houses_tenementtype);
		direction = (TextView) findViewById(R.id.txt_houses_direction);
		fitment = (TextView) findViewById(R.id.txt_houses_fitment);
		area = (EditText) findViewById(R.id.edt_houses_area);
		insidearea = (EditText) findViewById(R.id.edt_houses_insidearea);
		marketprice = (EditText) findViewById(R.id.edt_houses_marketprice);
		preferentialprice = (EditText) findViewById(R.id.edt_houses_preferentialprice);
		totalPrices = (TextView) findViewById(R.id.txt_houses_prices);
		describe = (EditText) findViewById(R.id.edt_houses_describe);
		starttime = (TextView) findViewById(R.id.txt_houses_starttime);
		endtime = (TextView) findViewById(R.id.txt_houses_endtime);
		hide = (RelativeLayout) findViewById(R.id.layout_houses_hide);
		pricesView = (LinearLayout) findViewById(R.id.layout_houses_prices);
		mLinearLayout = (LinearLayout) findViewById(R.id.layout_housessource);
		layout_housestype = (RelativeLayout) findViewById(R.id.layout_housetype);

		mGridView_huxing = (GridView) findViewById(R.id.GridView_img_huxing);
		mGridView_other = (GridView) findViewById(R.id.GridView_img_other);

		initTitleTextWatcher();
		// The three fields share one watcher because the title is rebuilt from all three on every
		// change.
		num.addTextChangedListener(titleTextWatcher);
		unit.addTextChangedListener(titleTextWatcher);
		roomnum.addTextChangedListener(titleTextWatcher);

		initAreaTextWatcher();
		area.addTextChangedListener(areaTextWatcher);
		// Only the building area affects the total price; the inner-area watcher just limits
		// decimals.
		insidearea.addTextChangedListener(innerAreaTextWatcher);

		initPriceTextWatcher();
		marketprice.addTextChangedListener(marketPriceTextWatcher);

		initDiscountTextWatcher();
		preferentialprice.addTextChangedListener(prefPriceTextWatcher);

		initListener();

		huxingImageAdapter = new HousesSourceAdapter(this, HUXING_MAX_COUNT,
				huxingOnThumbAddListener, huxingOnThumbDeleteListener);
		otherImageAdapter = new HousesSourceAdapter(this, OTHER_MAX_COUNT,
				otherOnThumbAddListener, otherOnThumbDeleteListener);
		mGridView_huxing.setAdapter(huxingImageAdapter);
		mGridView_huxing.setOnItemClickListener(initOnHuxingItemClickListener());
		mGridView_other.setAdapter(otherImageAdapter);
		mGridView_other.setOnItemClickListener(initOnOtherItemClickListener());

		// Opens the binding screen. Its REQUEST_BINDING result replaces binList and resets the
		// chosen property and both grids.
		binhouse.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getContext(),
						ZBindingHousesActivity.class);
				startActivityForResult(intent, REQUEST_BINDING);
			}
		});
	}

	/**
	 * Remembers which image was tapped, then opens the viewer with a delete button and no insert
	 * button. A RESULT_DELETE reply removes that position from the other grid.
	 */
	private AdapterView.OnItemClickListener initOnOtherItemClickListener()
	{
		return new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				chosedImage = otherImageAdapter.getItem(position);
				editImageIndex = position;
				Intent intent = new Intent(getContext(),
						NetPictureDisplayActivity.class);
				intent.putExtra("imageUri",
						chosedImage.getUri());
				intent.putExtra("isExist", true);
				intent.putExtra("isShowDeleteBtn",
						true);
				intent.putExtra("isShowInsertBtn",
						false);
				startActivityForResult(intent, REQUEST_OTHER_SHOW);
			}
		};
	}

	/**
	 * Same as the other grid's handler, but the result comes back as REQUEST_HUXING_SHOW and
	 * deletes from the huxing grid.
	 */
	private AdapterView.OnItemClickListener initOnHuxingItemClickListener()
	{
		return new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				chosedImage = huxingImageAdapter.getItem(position);
				editImageIndex = position;
				Intent intent = new Intent(getContext(),
						NetPictureDisplayActivity.class);
				intent.putExtra("imageUri",
						chosedImage.getUri());
				intent.putExtra("isExist", true);
				intent.putExtra("isShowDeleteBtn",
						true);
				intent.putExtra("isShowInsertBtn",
						false);
				startActivityForResult(intent, REQUEST_HUXING_SHOW);
			}
		};
	}

	/**
	 * The dialog cannot be cancelled by back or by an outside touch, so it stays up until
	 * onHandleMessage or the error dialog dismisses it. Its max is set at the start of each
	 * upload.
	 */
	private void initProgressDialog()
	{
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("正在上传");
		mProgressDialog.setCancelable(false);
	}

	private void initListener()
	{
		initHuxingOnThumbAddListener();
		initHuxingOnThumbDeleteListener();
		initOtherOnThumbAddListener();
		initOtherOnThumbDeleteListener();
	}

	/**
	 * Thumbnail delete buttons of the other grid share deleteImageInAdapter with the viewer's
	 * delete result.
	 */
	private void initOtherOnThumbDeleteListener()
	{
		otherOnThumbDeleteListener = new OnThumbDeleteListener()
		{
			@Override
			public void onThumbDelete(int position)
			{
				deleteImageInAdapter(position, otherImageAdapter);
			}
		};
	}

	/**
	 * Adding to the other grid requires a chosen property. showMore(-1) records the other grid as
	 * the target for whatever the menu starts.
	 */
	private void initOtherOnThumbAddListener()
	{
		otherOnThumbAddListener = new HousesSourceAdapter.OnThumbAddListener()
		{
			@Override
			public void onThumbAdd(View view)
			{
				AppInfo.hideSoftKeyboard(view);
				if (houseID != null){
					showMore(-1);
				}else{
					Toast.makeText(getContext(), "请选择一个楼盘", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	private void initHuxingOnThumbDeleteListener()
	{
		huxingOnThumbDeleteListener = new OnThumbDeleteListener()
		{
			@Override
			public void onThumbDelete(int position)
			{
				deleteImageInAdapter(position, huxingImageAdapter);
			}
		};
	}

	private void initHuxingOnThumbAddListener()
	{
		huxingOnThumbAddListener = new HousesSourceAdapter.OnThumbAddListener()
		{
			@Override
			public void onThumbAdd(View view)
			{
				AppInfo.hideSoftKeyboard(view);
				if (houseID != null){
					showMore(1);
				}else{
					Toast.makeText(getContext(), "请选择一个楼盘", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/**
	 * Removes the image at position from the given adapter and refreshes it; position must be
	 * valid in that adapter. Images with from other than 0, such as library or uploaded ones, keep
	 * their files.
	 */
	private void deleteImageInAdapter(int position, HousesSourceAdapter adapter)
	{
		Image temp = adapter.remove(position);
		// images taken locally also have a cached file to remove
		if (temp.getFrom() == 0)
		{
			LocalPicture.deleteFileByUri(Uri.fromFile(new File(temp.getUri())));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Discount visibility is updated before the total, and the total is recomputed because a
	 * non-zero discount price replaces the market price in calculateTotalPrice.
	 */
	private void initDiscountTextWatcher()
	{
		prefPriceTextWatcher = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				modifyDiscountTimeView();
				modifyTotalPriceView(calculateTotalPrice());
			}
		};
	}

	/**
	 * Any market price change recomputes the total, which uses this price only while the discount
	 * price is empty or zero.
	 */
	private void initPriceTextWatcher()
	{
		marketPriceTextWatcher = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				modifyTotalPriceView(calculateTotalPrice());
			}
		};
	}

	private void initAreaTextWatcher()
	{
		areaTextWatcher = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after)
			{
			}

			// Keeps at most two decimals: a leading dot becomes "0.", and "12.345" (dot at 2,
			// length 6, 6 - 2 > 3) is cut to "12.34". The setText re-enters this watcher, which
			// then finds nothing to cut. setSelection moves the cursor to the end, because setText
			// resets it.
			@Override
			public void afterTextChanged(Editable s)
			{
				String areaStr = s.toString();
				int dot_index = areaStr.indexOf(".");
				if (dot_index == 0){
					area.setText("0.");
				}else if (dot_index > 0){
					if (areaStr.length() - dot_index > 3){
						area.setText(areaStr.substring(0, dot_index + 3));
					}
				}
				area.setSelection(area.length());
				modifyTotalPriceView(calculateTotalPrice());
			}
		};
		// Same decimal rules for the inner area. This field does not take part in the total price.
		innerAreaTextWatcher = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String areaStr = s.toString();
				int dot_index = areaStr.indexOf(".");
				if (dot_index == 0){
					insidearea.setText("0.");
				}else if (dot_index > 0){
					if (areaStr.length() - dot_index > 3){
						insidearea.setText(areaStr.substring(0, dot_index + 3));
					}
				}
				insidearea.setSelection(insidearea.length());
			}
		};
	}

	private void initTitleTextWatcher()
	{
		titleTextWatcher = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				title.setText(buildTitle());
			}
		};
	}

	/**
	 * Joins the non-empty building, unit and room fields with their suffixes, e.g. "3", "2" and
	 * "501" give "3栋2单元501室". Empty parts are left out, and all three empty give "".
	 */
	private String buildTitle()
	{
		String title = "";
		String build_num = num.getText().toString();
		String build_unit = unit.getText().toString();
		String build_roomnum = roomnum.getText().toString();
		if (build_num.length() != 0){
			title += build_num + "栋";}
		if (build_unit.length() != 0){
			title += build_unit + "单元";}
		if (build_roomnum.length() != 0){
			title += build_roomnum + "室";}
		return title;
	}

	/**
	 * Returns the total as a two-decimal string, or "" when it cannot or should not be shown. It
	 * uses the discount price when that is non-empty and non-zero, otherwise the market price. The
	 * area is multiplied by that price and divided by 10000 to match the unit suffix. Example:
	 * area 89.5 and price 12000 give 1074000 / 10000 = "107.40". An empty area, an empty price, or
	 * a result below 0.01 all yield "".
	 */
	private String calculateTotalPrice()
	{
		String s;
		String areaStr = area.getText().toString();
		if (areaStr.length() == 0)
		{
			s = "";
		} else
		{
			String priceStr;
			String prefStr = preferentialprice.getText().toString();
			if (prefStr.length() == 0)
			{
				priceStr = marketprice.getText().toString();
				if (priceStr.length() == 0){
					return "";
				}
			} else if (Integer.parseInt(preferentialprice.getText().toString()) == 0)
			{
				priceStr = marketprice.getText().toString();
				if (priceStr.length() == 0){
					return "";
				}
			} else
			{
				priceStr = prefStr;
			}
			float area = Float.parseFloat(areaStr);
			float price = Float.parseFloat(priceStr);
			if ((price * area) / 10000 >= 0.01f)
			{
				// The DecimalFormat is created on first use and then reused for later calls.
				if (outputFloatFormat == null){
					outputFloatFormat = new DecimalFormat("0.00");}
				s = outputFloatFormat.format((price * area) / 10000);
			}
			else{
				s = "";}
		}
		return s;
	}

	/**
	 * An empty string hides the price row. Otherwise the suffixed text is shown, and createHouse
	 * later parses it back by stripping that same suffix.
	 */
	private void modifyTotalPriceView(String s)
	{
		if (s.length() == 0){
			pricesView.setVisibility(View.GONE);
		}else
		{
			totalPrices.setText(s + "万元/套");
			pricesView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the discount date row only while a discount price is typed. When the start date is not
	 * before the end date, the end date is moved up to equal it, so the displayed range is never
	 * inverted.
	 */
	private void modifyDiscountTimeView()
	{
		if (preferentialprice.getText().toString().length() > 0)
		{
			hide.setVisibility(View.VISIBLE);
			starttime.setText(formatTime(startDate));
			if (startDate.compareTo(endDate) >= 0){
				endDate = startDate;}
			endtime.setText(formatTime(endDate));
		}else{
			hide.setVisibility(View.GONE);}
	}

	/**
	 * Hides the keyboard first, then dispatches by view id. Each dropdown branch refills droplist,
	 * refreshes and shows the shared popup, and then sets poptype. Setting poptype after showing
	 * is fine, because the pick only comes back later through onItemClick.
	 */
	public void onClick(View view)
	{
		Intent intent;
		AppInfo.hideSoftKeyboard(view);
		switch (view.getId())
		{
		case R.id.layout_housetype:
			Intent houseTypeIntent = new Intent(getContext(),
					WheelViewNumActivity.class);
			// The current four-digit house type goes to the wheel picker under the key "date", and
			// the new value comes back under the same key.
			houseTypeIntent.putExtra("date", houseTypeNum);
			startActivityForResult(houseTypeIntent, REQUEST_HOUSES);
			break;
		case R.id.layout_housebelong:
			// The property dropdown opens only when there is something to list; otherwise a toast
			// points the user to the binding screen.
			if (hasBin)
			{
				loadBinList(hasBin);
				initPopWin();
				showSpinWindow();
				poptype = BINHOUSE_TYPE;
			}
			else
			{
				Toast.makeText(getContext(), "未绑定楼盘，可点击右边的“绑定楼盘”进行快速绑定楼盘！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_houses_structure:
			loadList(TYPE_STRUCTURE);
			initPopWin();
			showSpinWindow();
			poptype = STRUCTURE_TYPE;
			break;
		case R.id.layout_houses_tenementtype:
			loadList(TYPE_TENEMENT);
			initPopWin();
			showSpinWindow();
			poptype = TENEMENT_TYPE;
			break;
		case R.id.layout_houses_direction:
			loadList(TYPE_DIRECTION);
			initPopWin();
			showSpinWindow();
			poptype = DIRECTION_TYPE;
			break;
		case R.id.layout_houses_fitment:
			loadList(TYPE_FITMENT);
			initPopWin();
			showSpinWindow();
			poptype = FITMENT_TYPE;
			break;
		case R.id.layout_houses_starttime:
			intent = new Intent(getContext(), WheelViewDateActivity.class);
			intent.putExtra("date", startDate);
			startActivityForResult(intent, REQUEST_STARTDATE);
			break;
		case R.id.layout_houses_endtime:
			intent = new Intent(getContext(), WheelViewDateActivity.class);
			intent.putExtra("date", endDate);
			startActivityForResult(intent, REQUEST_ENDDATE);
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces droplist's contents rather than the list object, since the same list backs every
	 * dropdown.
	 */
	private void loadList(String[] lista)
	{
		droplist.clear();
		for (String item : lista)
		{
			droplist.add(item);
		}
	}

	/**
	 * The submit button. Validation and the progress dialog setup happen in uploadHouse's
	 * first-call branch.
	 */
	@Override
	public void onRightButtonClick(View view)
	{
		uploadHouse(true);
	}

	private static final boolean CLEAN = false;

	/**
	 * Centers the popup over the root layout and dims the background. The dismiss listener set in
	 * initPopWin undims it.
	 */
	private void showSpinWindow()
	{
		mSpinerPopWindow.setAnimationStyle(R.style.more_popup_style);
		mSpinerPopWindow.showAtLocation(mLinearLayout, Gravity.CENTER, 0, 0);
		bgshow();
	}

	/**
	 * The popup is created once and reused. Each call reloads it with the current droplist and
	 * registers this activity and a dismiss listener again.
	 */
	private void initPopWin()
	{
		if (mSpinerPopWindow == null){
			mSpinerPopWindow = new SpinerPopWindow(this);
		}
		mSpinerPopWindow.refreshData(droplist, 0);
		mSpinerPopWindow.setItemListener(this);
		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				bgdismiss();
			}
		});
	}

	/**
	 * The flag value decides what a camera or gallery result does. In the huxing grid, the picture
	 * is added right away as type 1. In the other grid, the TYPE_CHOICE dropdown opens first, and
	 * onItemClick adds the image once a category is picked. A cancelled result deletes the
	 * photoUri cache file.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case REQUEST_TAKE_PHOTO:
			if (flag == 1)
			{
				if (resultCode == RESULT_OK)
				{
					// For the camera, photoUri is both the source and the target; the gallery
					// branch reads from data.getData() instead.
					LocalPicture.onRequestReduce(this, photoUri, photoUri,
							1280,
							100, true);
					huxingImageAdapter.addData(getImageByLocal(1));
					huxingImageAdapter.notifyDataSetChanged();
				} else
				{
					LocalPicture.deleteFileByUri(photoUri);
				}
			} else if (flag == -1)
			{
				if (resultCode == RESULT_OK)
				{
					loadList(TYPE_CHOICE);
					initPopWin();
					showSpinWindow();
					poptype = TAKEPHOTO_TYPE;
				} else
				{
					LocalPicture.deleteFileByUri(photoUri);
				}
			}
			break;
		case REQUEST_PHOTO_BOOK:
			if (flag == 1)
			{
				if (resultCode == RESULT_OK)
				{
					LocalPicture.onRequestReduce(this, data.getData(),
							photoUri,
							1280,
							100, false);
					huxingImageAdapter.addData(getImageByLocal(1));
					huxingImageAdapter.notifyDataSetChanged();
				}else
				{
					LocalPicture.deleteFileByUri(photoUri);
				}
			}
			else if (flag == -1)
			{
				if (resultCode == RESULT_OK)
				{
					// The gallery source is kept because, for the other grid, the reduction waits
					// until the category has been picked.
					bookUri = data.getData();
					loadList(TYPE_CHOICE);
					initPopWin();
					showSpinWindow();
					poptype = PHOTOBOOK_TYPE;
				}else
				{
					LocalPicture.deleteFileByUri(photoUri);
				}
			}
			break;
		case REQUEST_HUXING_SHOW:
			if (resultCode == NetPictureDisplayActivity.RESULT_DELETE)
			{
				deleteImageInAdapter(editImageIndex, huxingImageAdapter);
			}
			break;
		case REQUEST_OTHER_SHOW:
			if (resultCode == NetPictureDisplayActivity.RESULT_DELETE)
			{
				deleteImageInAdapter(editImageIndex, otherImageAdapter);
			}
			break;
		// A new start date that is not before the end date pulls the end date up to it. The end
		// text is refreshed either way.
		case REQUEST_STARTDATE:
			if (resultCode == RESULT_OK)
			{
				startDate = data.getStringExtra("date");
				starttime.setText(formatTime(startDate));
				if (startDate.compareTo(endDate) >= 0){
					endDate = startDate;	}
				endtime.setText(formatTime(endDate));
			}
			break;
		// A new end date that is not after the start date pulls the start date back to it, so the
		// two dates stay ordered.
		case REQUEST_ENDDATE:
			if (resultCode == RESULT_OK)
			{
				endDate = data.getStringExtra("date");
				if (startDate.compareTo(endDate) >= 0){
					startDate = endDate;
					starttime.setText(formatTime(startDate));
				}
				endtime.setText(formatTime(endDate));
			}
			break;
		case REQUEST_HOUSES:
			if (resultCode == RESULT_OK)
			{
				houseTypeNum = data.getStringExtra("date");
				housetype.setText(formatHouseType(houseTypeNum));
			}
			break;
		// A new binding list invalidates the current choice. houseID and the property label are
		// cleared, and both grids are emptied because their images were added for the previous
		// property. Only RESULT_OK is acted on.
		case REQUEST_BINDING:
			switch (resultCode)
			{
			case RESULT_OK:
				binList = (ArrayList<Property>) data.getSerializableExtra("list");
				if (binList.size() == 0){
					hasBin = false;
				}else{
					hasBin = true;
				}
				houseID = null;
				housebelong.setText("");
				huxingImageAdapter.clear();
				huxingImageAdapter.notifyDataSetChanged();
				otherImageAdapter.clear();
				otherImageAdapter.notifyDataSetChanged();
				break;
			}
			break;
		// Library picks for the huxing grid, using the request code that onActivity chose when
		// flag was 1.
		case 13:
			if (resultCode == RESULT_OK)
			{
				huxingImageAdapter.addData(getImageListFromLibData(data));
				huxingImageAdapter.notifyDataSetChanged();
			}
			break;
		// Library picks for the other grid, using the request code that onActivity chose when flag
		// was -1.
		case 14:
			if (resultCode == RESULT_OK)
			{
				otherImageAdapter.addData(getImageListFromLibData(data));
				otherImageAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Builds an image entry for the file at photoUri. A from value of 0 marks it as local, which
	 * is what deleteImageInAdapter checks before deleting its file. type is 1 for huxing, or 6, 4
	 * or 8 for the other-grid categories. The name is the current property label.
	 */
	private Image getImageByLocal(int type)
	{
		Image image = new Image();
		image.setFrom(0);
		image.setType(type);
		image.setDescription("来自手机图片");
		image.setName(housebelong.getText().toString());
		image.setUri(photoUri.getPath());
		return image;
	}

	/**
	 * The ids, thumbUris and uris extras are parallel lists read by the same index, and the loop
	 * runs over ids.size(). from is 1 here, the same value the upload thread sets on an image once
	 * the server has it.
	 */
	private ArrayList<Image> getImageListFromLibData(Intent data)
	{
		ArrayList<Image> list = new ArrayList<Image>();
		ArrayList<String> ids = data
				.getStringArrayListExtra("ids");
		ArrayList<String> thumbUris = data
				.getStringArrayListExtra("thumbUris");
		ArrayList<String> uris = data
				.getStringArrayListExtra("uris");
		int size = ids.size();
		Image image;
		for (int i = 0; i < size; i++)
		{
			image = new Image();
			image.setId(ids.get(i));
			image.setFrom(1);
			image.setThumbUri(thumbUris.get(i));
			image.setUri(uris.get(i));
			list.add(image);
		}
		return list;
	}

	/**
	 * One handler serves both popups. The category buttons open the library picker with types 6, 4
	 * or 8 and close picType. The camera and gallery buttons store photoUri for the later result,
	 * and a null URI only shows a toast. The two library buttons set img_model. In the other grid
	 * they first open the category popup, with light set so popupMore's dismissal keeps the dim.
	 * In the huxing grid they open the picker directly with type 1.
	 */
	private View.OnClickListener getOnMoreMenuItemClick()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.btn_pic_yangban:
					onActivity(6, getAdapter());
					picType.dismiss();
					break;
				case R.id.btn_pic_shijing:
					onActivity(4, getAdapter());
					picType.dismiss();
					break;
				case R.id.btn_pic_zhoubian:
					onActivity(8, getAdapter());
					picType.dismiss();
					break;
				case R.id.btn_pic_takephoto:
					photoUri = LocalPicture.takePhoto(getContext(),
							REQUEST_TAKE_PHOTO);
					if (photoUri == null)
					{
						Toast.makeText(getContext(), "无法创建缓存",
								Toast.LENGTH_SHORT).show();
						popupMore.dismiss();
					} else
					{
						popupMore.dismiss();
					}
					break;
				case R.id.btn_pic_photobook:
					photoUri = LocalPicture.photoBook(getContext(),
							REQUEST_PHOTO_BOOK);
					if (photoUri == null)
					{
						Toast.makeText(getContext(), "无法创建缓存",
								Toast.LENGTH_SHORT).show();
						popupMore.dismiss();
					} else
					{
						popupMore.dismiss();
					}
					break;
				case R.id.btn_pic_mybook:
					img_model = 20;
					if (flag == -1) {
						light = true;
						showType();
					} else {
						onActivity(1, getAdapter());
					}
					popupMore.dismiss();
					break;
				case R.id.btn_pic_zpwbook:
					img_model = 21;
					if (flag == -1) {
						light = true;
						showType();
					} else {
						onActivity(1, getAdapter());
					}
					popupMore.dismiss();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Maps flag to its grid: 1 to huxing, -1 to other, and anything else to null.
	 */
	private HousesSourceAdapter getAdapter() {
		return flag == 1 ? huxingImageAdapter
				: flag == -1 ? otherImageAdapter : null;
	}

	/**
	 * The request code last used for the library picker: 13 for huxing, 14 for other.
	 */
	private int request;

	/**
	 * Opens the library picker for one category. It passes the ids of images already in the grid,
	 * the chosen property, img_model and the remaining capacity. Example: the huxing grid with a
	 * cap of 2 and 1 image gets max 1.
	 */
	private void onActivity(int type, HousesSourceAdapter adapter) {
		Intent intent = new Intent(getContext(), ZChosesPicActivity.class);
		intent.putExtra("picType", type);
		intent.putExtra("chosedIds", adapter.getWebImageIds());
		intent.putExtra("houseId", houseID);
		intent.putExtra("model", img_model);
		if (flag == 1) {
			request = 13;
			intent.putExtra("max", HUXING_MAX_COUNT - huxingImageAdapter.getDataCount());
		} else if (flag == -1) {
			request = 14;
			intent.putExtra("max", OTHER_MAX_COUNT - otherImageAdapter.getDataCount());
		}
		startActivityForResult(intent, request);
	}

	/**
	 * flag is set first, so every later result and pick goes to the chosen grid. light is reset so
	 * that a plain dismissal undims the background. The popup and its buttons are built only once,
	 * but the dismiss listener is set again after each show.
	 */
	private void showMore(int type)
	{
		light = false;
		flag = type;
		if (popupMore == null)
		{
			popupMore = new PopupWindow(this);
			popupMore.setBackgroundDrawable(new BitmapDrawable());
			popupMore.setTouchable(true);
			popupMore.setOutsideTouchable(false);
			popupMore.setFocusable(true);
			RelativeLayout view = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.m_zcustominfo_pic_menu_layout, null);
			Button button = (Button) view.findViewById(R.id.btn_pic_takephoto);
			button.setOnClickListener(getOnMoreMenuItemClick());
			button = (Button) view.findViewById(R.id.btn_pic_photobook);
			button.setOnClickListener(getOnMoreMenuItemClick());
			button = (Button) view.findViewById(R.id.btn_pic_mybook);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(getOnMoreMenuItemClick());
			button = (Button) view.findViewById(R.id.btn_pic_zpwbook);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(getOnMoreMenuItemClick());
			popupMore.setContentView(view);
			popupMore.setWidth(LayoutParams.MATCH_PARENT);
			popupMore.setHeight(LayoutParams.WRAP_CONTENT);
			popupMore.setAnimationStyle(R.style.more_popup_style);
		}
		bgshow();
		popupMore.showAtLocation(mLinearLayout, Gravity.BOTTOM, 0, 0);
		popupMore.update();
		popupMore.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{	if (!light) {
				bgdismiss();}
			}
		});
	}

	/**
	 * Because the dismiss listener sets picType back to null, each call normally builds a fresh
	 * popup from the newly inflated view. For the other grid, only btn_pic_shijing,
	 * btn_pic_yangban and btn_pic_zhoubian stay visible, matching the three category cases that
	 * getOnMoreMenuItemClick handles.
	 */
	private void showType() {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.i_zhousessource_popwin_item, null);
		if (picType == null) {
			picType = new PopupWindow(this);
			picType.setBackgroundDrawable(new BitmapDrawable());
			picType.setTouchable(true);
			picType.setOutsideTouchable(false);
			picType.setFocusable(true);
			Button button = (Button) view.findViewById(R.id.btn_pic_huxing);
			button.setOnClickListener(getOnMoreMenuItemClick());
			button = (Button) view.findViewById(R.id.btn_pic_xiaoguo);
			button.setOnClickListener(getOnMoreMenuItemClick());
			button = (Button) view.findViewById(R.id.btn_pic_shijing);
			button.setOnClickListener(getOnMoreMenuItemClick());
			button = (Button) view.findViewById(R.id.btn_pic_jiaotong);
			button.setOnClickListener(getOnMoreMenuItemClick());
			button = (Button) view.findViewById(R.id.btn_pic_yangban);
			button.setOnClickListener(getOnMoreMenuItemClick());
			button = (Button) view.findViewById(R.id.btn_pic_zhoubian);
			button.setOnClickListener(getOnMoreMenuItemClick());
			picType.setContentView(view);
			picType.setWidth(LayoutParams.MATCH_PARENT);
			picType.setHeight(LayoutParams.WRAP_CONTENT);
			picType.setAnimationStyle(R.style.more_popup_style);
		}
		if(flag == -1) {
		((Button) view.findViewById(R.id.btn_pic_huxing)).setVisibility(View.GONE);
		((Button) view.findViewById(R.id.btn_pic_xiaoguo)).setVisibility(View.GONE);
		((Button) view.findViewById(R.id.btn_pic_shijing)).setVisibility(View.VISIBLE);
		((Button) view.findViewById(R.id.btn_pic_jiaotong)).setVisibility(View.GONE);
		((Button) view.findViewById(R.id.btn_pic_yangban)).setVisibility(View.VISIBLE);
		((Button) view.findViewById(R.id.btn_pic_zhoubian)).setVisibility(View.VISIBLE);}
		picType.showAtLocation(mLinearLayout, Gravity.BOTTOM, 0, 0);
		picType.update();
		picType.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				bgdismiss();
				picType = null;
			}
		});
	}

	public void hidekeyboard(View view){
		AppInfo.hideSoftKeyboard(view);
	}

	private int poptype;

	/**
	 * Routes a dropdown pick by poptype. For the property dropdown, pos indexes both droplist and
	 * binList, because loadBinList filled droplist from binList in the same order. Switching to a
	 * different pid empties both grids. For the photo categories, the stored source is reduced
	 * into photoUri and added to the other grid with type 6, 4 or 8 for positions 0, 1 and 2.
	 */
	@Override
	public void onItemClick(int pos) {
		if (poptype == HOUSE_TYPE) {
			setValue(pos, housetype);
		} else if (poptype == STRUCTURE_TYPE) {
			setValue(pos, structure);
		} else if (poptype == TENEMENT_TYPE) {
			setValue(pos, tenementtype);
		} else if (poptype == DIRECTION_TYPE) {
			setValue(pos, direction);
		} else if (poptype == FITMENT_TYPE) {
			setValue(pos, fitment);
		} else if (poptype == BINHOUSE_TYPE) {
			if (pos >= 0 && pos <= droplist.size()) {
				String value = droplist.get(pos);
				housebelong.setText(value);
				if(houseID != null && !houseID.equals(binList.get(pos).getPid())){
					huxingImageAdapter.clear();
					huxingImageAdapter.notifyDataSetChanged();
					otherImageAdapter.clear();
					otherImageAdapter.notifyDataSetChanged();
				}
				houseID = binList.get(pos).getPid();
			}
		} else if (poptype == TAKEPHOTO_TYPE || poptype == PHOTOBOOK_TYPE){
			if (pos >= 0 && pos <= droplist.size()) {
				if (poptype == TAKEPHOTO_TYPE){
					LocalPicture.onRequestReduce(this, photoUri, photoUri,
							1280,
							100, true);
				}
				if (poptype == PHOTOBOOK_TYPE){
					LocalPicture.onRequestReduce(this, bookUri, photoUri,
							1280,
							100, false);
				}
				if (pos == 0){
					otherImageAdapter.addData(getImageByLocal(6));
				}
				if (pos == 1){
					otherImageAdapter.addData(getImageByLocal(4));
				}
				if (pos == 2){
					otherImageAdapter.addData(getImageByLocal(8));
				}
				otherImageAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Copies the picked droplist entry into the given field.
	 */
	private void setValue(int pos, TextView view)
	{
		if (pos >= 0 && pos <= droplist.size())
		{
			String value = droplist.get(pos);
			view.setText(value);
		}
	}

	/**
	 * Expects a yyyyMMdd string of at least 8 characters. It turns characters 0-3, 4-5 and 6-7
	 * into year, month and day parts with their suffixes.
	 */
	private String formatTime(String date)
	{
		return date.substring(0, 4) + "年" + date.substring(4, 6) + "月"
				+ date.substring(6, 8) + "日";
	}

	/**
	 * Reads one digit per position, e.g. "3211" becomes "3房2厅1卫1阳台". The string must be at least
	 * four characters long.
	 */
	private String formatHouseType(String houseTypeNum)
	{
		return houseTypeNum.substring(0, 1) + "房"
				+ houseTypeNum.substring(1, 2) + "厅"
				+ houseTypeNum.substring(2, 3) + "卫"
				+ houseTypeNum.substring(3, 4) + "阳台";
	}

	/**
	 * Refills droplist with the property names in binList's order, which is the order onItemClick
	 * relies on. It does nothing when is is false.
	 */
	private void loadBinList(boolean is)
	{
		if (is)
		{
			droplist.clear();
			for (Property p : binList)
			{
				droplist.add(p.getPname());
			}
		}
	}

	/**
	 * The first call validates the form into newHouse and returns silently when createHouse has
	 * already shown a toast. It then sets up the dialog, where max is the number of local images
	 * plus one step for the house save, e.g. 1 huxing and 2 other local images give max 4. A
	 * retry, with isFirst false, skips validation and dialog setup. It reuses newHouse and keeps
	 * counting from the current uploadingProgress.
	 */
	private void uploadHouse(boolean isFirst)
	{
		if (isFirst)
		{
			if (house != null)
			{
				newHouse = createHouse(house.getId());
			}else
			{
				newHouse = createHouse(0);
			}
			if (newHouse != null)
			{
				if (mProgressDialog == null)
				{
					initProgressDialog();
				}
				ArrayList<Image> huxingLocalImageList = huxingImageAdapter.getLocalData();
				ArrayList<Image> otherLocalImageList = otherImageAdapter.getLocalData();
				int max = huxingLocalImageList.size() + otherLocalImageList.size() + 1;
				uploadingProgress = 0;
				if (!huxingLocalImageList.isEmpty())
				{
					mProgressDialog.setMessage("正在上传第1张户型图");
				}else if (!otherLocalImageList.isEmpty())
				{
					mProgressDialog.setMessage("正在上传第1张其他图片");
				}else
				{
					mProgressDialog.setMessage("正在上传房源信息");
				}
				mProgressDialog.show();
				mProgressDialog.setProgress(0);
				mProgressDialog.setMax(max);
				startUpload(huxingLocalImageList, otherLocalImageList);
			}
		}else
		{
			ArrayList<Image> huxingLocalImageList = huxingImageAdapter.getLocalData();
			ArrayList<Image> otherLocalImageList = otherImageAdapter.getLocalData();
			startUpload(huxingLocalImageList, otherLocalImageList);
		}
	}

	/**
	 * Any previous run is stopped before the new runnable starts, and each run gets a fresh
	 * executor.
	 */
	private void startUpload(ArrayList<Image> huxingLocalImageList, ArrayList<Image> otherLocalImageList)
	{
		stopUpload();
		uploadRunnable = new UploadRunnable(huxingLocalImageList, otherLocalImageList);
		mExecutorService_upload = Executors.newCachedThreadPool();
		mExecutorService_upload.execute(uploadRunnable);
	}

	/**
	 * drop makes the runnable stop before its next image and suppresses its remaining messages.
	 * shutdownNow interrupts the worker thread, which also cuts short its final one-second sleep.
	 */
	private void stopUpload()
	{
		if (uploadRunnable != null)
		{
			uploadRunnable.drop();
			uploadRunnable = null;
		}
		if (mExecutorService_upload != null)
		{
			mExecutorService_upload.shutdownNow();
			mExecutorService_upload = null;
		}
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure with a toast and a null
	 * return. The checks are: a property is chosen; building, unit and room are filled; a house
	 * type is set; total floors and floor are valid; all four selections are made; both areas are
	 * at least 1; the prices are valid; a description is given; and each grid holds at least one
	 * image.
	 */
	private House createHouse(int id) {
		House newHouse = new House();
		newHouse.setId(id);
		String content;
		if (houseID == null) {
			Toast.makeText(this, "请选择一个楼盘",
					Toast.LENGTH_SHORT).show();
			return null;
		}
		content = num.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请输入正确的楼栋", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else {
			newHouse.setBuildingNumber(content);
			System.out.println(newHouse.getBuildingNumber()+"------------------------楼栋号1");
		}
		content = unit.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请输入正确的单元", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else {
			newHouse.setUnits(content);
		}
		content = roomnum.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请输入正确的房号", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else {
			newHouse.setNumber(content);
		}
		if (houseTypeNum.equals("0000")) {
			Toast.makeText(this, "请选择正确的户型", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else {
			newHouse.setRooms(Integer
					.parseInt(houseTypeNum.substring(0, 1)));
			newHouse.setHalls(Integer
					.parseInt(houseTypeNum.substring(1, 2)));
			newHouse.setBathrooms(Integer
					.parseInt(houseTypeNum.substring(2, 3)));
			newHouse.setBalconys(Integer
					.parseInt(houseTypeNum.substring(3, 4)));
		}
		content = totalfloor.getText().toString().trim();
		// An empty total, or exactly "0", is rejected before parsing.
		if (content.length() == 0 || content.equals("0")) {
			Toast.makeText(this, "请输入正确的总层数", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else {
			newHouse.setFloorsCount(Integer.parseInt(content));
		}

		content = floor.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请输入正确的层数", Toast.LENGTH_SHORT).show();
			return null;
		} else if (newHouse.getFloorsCount() < Integer.parseInt( content)){
			Toast.makeText(this, "请输入正确的层数", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			newHouse.setFloors(Integer.parseInt(content));
		}
		content = structure.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请选择正确的结构", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else {
			newHouse.setStructure(content);
		}
		content = tenementtype.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请选择正确的物业类型", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else {
			newHouse.setWuyeType(content);
		}
		content = direction.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请选择正确的朝向", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else {
			newHouse.setFaceDirection(content);
		}
		content = fitment.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请选择正确的装修", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else {
			newHouse.setFitment(content);
		}
		newHouse.setBuildingArea(getFloatFromEditText(area));
		// getFloatFromEditText returns 0 for empty or unparsable text, so those cases fail this
		// check along with any value below 1.
		if (newHouse.getBuildingArea() == 0 || newHouse.getBuildingArea() < 1) {
			Toast.makeText(this, "请输入正确的建筑面积", Toast.LENGTH_SHORT)
					.show();
			return null;
		}
		newHouse.setInnerArea(getFloatFromEditText(insidearea));
		if (newHouse.getInnerArea() == 0 || newHouse.getInnerArea() < 1) {
			Toast.makeText(this, "请输入正确的套内面积", Toast.LENGTH_SHORT)
					.show();
			return null;
		}
		content = marketprice.getText().toString().trim();
		newHouse.setMarkPrice(getIntFromEditText(marketprice));
		// Non-integer text parses to 0 and is rejected here, so any price that gets past this
		// point is at least 100.
		if (newHouse.getMarkPrice() == 0 || newHouse.getMarkPrice() < 100) {
			Toast.makeText(this, "市场价必须大于100元/㎡", Toast.LENGTH_SHORT)
					.show();
			return null;
		}
		newHouse.setDiscountPrice(getIntFromEditText(preferentialprice));
		// A discount price, when given, must lie between 100 and the market price inclusive. An
		// empty or zero discount skips these checks and leaves the discount dates unset.
		if (newHouse.getDiscountPrice() > 0)
		{
			if (newHouse.getMarkPrice() == 0){
				Toast.makeText(this, "添加优惠价之前须先填写市场价", Toast.LENGTH_LONG).show();
				return null;
			}else if(newHouse.getDiscountPrice() > newHouse.getMarkPrice()){
				Toast.makeText(this, "请输入低于市场价的优惠价", Toast.LENGTH_SHORT).show();
				return null;
			}else if(newHouse.getDiscountPrice() < 100){
				Toast.makeText(this, "优惠价必须大于100元/㎡", Toast.LENGTH_SHORT)
				.show();
				return null;
			}
			// The dates are taken from the displayed text with its year, month and day suffixes,
			// not from the yyyyMMdd fields.
			newHouse.setDiscountStartDate(starttime.getText().toString());
			newHouse.setDiscountEndDate(endtime.getText().toString());
		}
		// The total is read back from the price row's text by stripping the unit suffix. It is 0
		// only when that text is empty.
		if (totalPrices.getText().toString().length() > 0) {
			float result = Float.parseFloat(totalPrices.getText().toString()
					.replace("万元/套", ""));
			newHouse.setTotalPrice(result);
		}
		else{
			newHouse.setTotalPrice(0);
		}
		content = describe.getText().toString();
		if (content.length() == 0) {
			Toast.makeText(this, "请填写房源描述", Toast.LENGTH_SHORT).show();
			return null;
		}
		newHouse.setDescription(content);
		if (huxingImageAdapter.getDataCount() < 1) {
			Toast.makeText(this, "请添加至少1张户型图片", Toast.LENGTH_SHORT)
					.show();
			return null;
		}
		newHouse.setHuxingImages(huxingImageAdapter.getData());
		if (otherImageAdapter.getDataCount() < 1){
			Toast.makeText(this, "请添加至少1张其他图片", Toast.LENGTH_SHORT).show();
			return null;
		}
		newHouse.setOtherImages(otherImageAdapter.getData());
		return newHouse;
	}

	/**
	 * Returns 0 for empty or non-integer text, which the callers treat as missing.
	 */
	private int getIntFromEditText(EditText editText)
	{
		int result = 0;
		String content = editText.getText().toString();
		if (content.length() > 0)
		{
			try
			{
				result = Integer.parseInt(content);
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	private float getFloatFromEditText(EditText editText)
	{
		float result = 0;
		String content = editText.getText().toString();
		if (content.length() > 0)
		{
			try
			{
				result = Float.parseFloat(content);
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Runs on the upload executor's thread. It uploads the huxing images and then the other images
	 * through ImageBll under houseID. Each success marks the image as from 1, stores the returned
	 * id, deletes the local file and posts a progress message. A failure posts a failure message
	 * and the loop goes on to the next image. Only when no image failed is newHouse saved through
	 * HouseBll.
	 */
	private class UploadRunnable implements Runnable
	{
		private ArrayList<Image> huxingImageList;
		private ArrayList<Image> otherImageList;
		private boolean isDrop;

		public UploadRunnable(ArrayList<Image> huxingImageList, ArrayList<Image> otherImageList)
		{
			this.huxingImageList = huxingImageList;
			this.otherImageList = otherImageList;
			isDrop = false;
		}

		public void drop()
		{
			isDrop = true;
		}

		@Override
		public void run()
		{
			boolean isUploadImageSuccess = true;
			int size = huxingImageList.size();
			for (int i = 0; i < size; i++)
			{
				// The drop flag is checked only between images, so an upload already in progress
				// is not cut short by it.
				if (isDrop)
				{
					return;
				}
				Image image = huxingImageList.get(i);
				String ret = new ImageBll(getContext()).UploadAllImage(image, image.getType(), houseID);
				if (ret != null)
				{
					image.setFrom(1);
					image.setId(ret);

					LocalPicture.deleteFileByUri(Uri.fromFile(new File(image
							.getUri())));
					// arg2 is the 0-based index plus one, which onHandleMessage shows plus one
					// again as the number of the next image. For example, after the first huxing
					// image it reads "image 2". After the last huxing image, the label switches to
					// the other list with arg2 0, so the next message reads "image 1" of the other
					// images.
					if (i + 1 < size)
					{
						sendMessage(MESSAGE_UPLOAD_IMAGE_SUCCESS, UPLOAD_IMAGE_HUXING, i + 1, image, isDrop);
					}else
					{
						sendMessage(MESSAGE_UPLOAD_IMAGE_SUCCESS, UPLOAD_IMAGE_OTHER, 0, image, isDrop);
					}
				} else
				{
					// Failure messages carry the 1-based number of the image that failed.
					sendMessage(MESSAGE_UPLOAD_IMAGE_FAIL, UPLOAD_IMAGE_HUXING, i + 1, isDrop);
					isUploadImageSuccess = false;
				}
			}
			size = otherImageList.size();
			for (int i = 0; i < size; i++)
			{
				if (isDrop)
				{
					return;
				}
				Image image = otherImageList.get(i);
				String ret = new ImageBll(getContext()).UploadAllImage(image, image.getType(), houseID);
				if (ret != null)
				{
					image.setFrom(1);
					image.setId(ret);
					LocalPicture.deleteFileByUri(Uri.fromFile(new File(image.getUri())));
					sendMessage(MESSAGE_UPLOAD_IMAGE_SUCCESS, UPLOAD_IMAGE_OTHER, i + 1, image, isDrop);
				} else
				{
					sendMessage(MESSAGE_UPLOAD_IMAGE_FAIL, UPLOAD_IMAGE_OTHER, i + 1, isDrop);
					isUploadImageSuccess = false;
				}
			}
			// Any failed image ends the run here with an error message, and the house is not
			// saved; the handler then offers to retry or to abandon.
			if (!isUploadImageSuccess)
			{
				sendMessage(MESSAGE_UPLOAD_IMAGE_ERROR, isDrop);
				return;
			}
			if (isDrop)
			{
				return;
			}
			System.out.println(newHouse.getBuildingNumber()+"=====================楼栋号2");
			// The house is saved only after every image has been uploaded; a failed image stops
			// the run above, and the user is asked about the remaining images first.
			boolean isUploadHouseSuccess = new HouseBll(getContext()).saveHouse(newHouse, houseID);
			if (!isUploadHouseSuccess)
			{
				sendMessage(MESSAGE_UPLOAD_HOUSE_FAIL, isDrop);
			} else
			{
				sendMessage(MESSAGE_UPLOAD_HOUSE_SUCCESS, newHouse, isDrop);
			}
			// After the save result has been posted, the thread waits one second and then posts
			// the final message. It carries newHouse on full success and null otherwise.
			if (!isDrop)
			{
				try
				{
					Thread.sleep(1000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				if (isUploadHouseSuccess && isUploadImageSuccess)
				{
					sendMessage(MESSAGE_UPLOAD_ALL_SUCCESS, newHouse, isDrop);
				}else
				{
					sendMessage(MESSAGE_UPLOAD_FINISH, null, isDrop);
				}
			}
		}
	}

	/**
	 * Each overload forwards to the base class's sendMessage unless isDrop is true, where isDrop
	 * is the runnable's flag as read at the call site.
	 */
	private void sendMessage(int what, boolean isDrop)
	{
		if (!isDrop)
		{
			sendMessage(what);
		}
	}

	private void sendMessage(int what, Object object, boolean isDrop)
	{
		if (!isDrop)
		{
			sendMessage(what, object);
		}
	}

	private void sendMessage(int what, int arg1, int arg2, boolean isDrop)
	{
		if (!isDrop)
		{
			sendMessage(what, arg1, arg2);
		}
	}

	private void sendMessage(int what, int arg1, int arg2, Object object, boolean isDrop)
	{
		if (!isDrop)
		{
			sendMessage(what, arg1, arg2, object);
		}
	}

	private void showUploadFailedMsg(String error)
	{
		String msg = "上传失败。错误：" + error;
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Message codes for the upload thread's updates, which onHandleMessage dispatches on.
	 */
	private static final int MESSAGE_UPLOAD_HOUSE_SUCCESS = 120;
	private static final int MESSAGE_UPLOAD_HOUSE_FAIL = 121;
	// final result message: obj is the house on full success, null otherwise
	private static final int MESSAGE_UPLOAD_ALL_SUCCESS = 125;
	/**
	 * MESSAGE_UPLOAD_FINISH shares the value 125 with MESSAGE_UPLOAD_ALL_SUCCESS, so the
	 * ALL_SUCCESS case also handles it and takes the null-obj path.
	 */
	private static final int MESSAGE_UPLOAD_FINISH = 125;
	private static final int MESSAGE_UPLOAD_IMAGE_ERROR = 126;
	private static final int MESSAGE_UPLOAD_IMAGE_SUCCESS = 123;
	private static final int MESSAGE_UPLOAD_IMAGE_FAIL = 124;

	/**
	 * Reacts to the upload thread's messages. Image successes advance the bar, failures show
	 * toasts, the image-error message asks whether to retry, and the final message closes the
	 * dialog.
	 */
	@Override
	protected void onHandleMessage(Message msg)
	{
		switch (msg.what)
		{
		case MESSAGE_UPLOAD_HOUSE_SUCCESS:
			// msg.obj is newHouse, so house now refers to the submitted object, and the bar is
			// filled to its max.
			house = (House) msg.obj;
			huxingImageAdapter.notifyDataSetChanged();
			otherImageAdapter.notifyDataSetChanged();
			mProgressDialog.setProgress(mProgressDialog.getMax());
			mProgressDialog.setMessage("信息上传成功");
			break;
		case MESSAGE_UPLOAD_HOUSE_FAIL:
			showUploadFailedMsg("信息上传失败");
			huxingImageAdapter.notifyDataSetChanged();
			otherImageAdapter.notifyDataSetChanged();
			break;
		case MESSAGE_UPLOAD_IMAGE_SUCCESS:
			// Progress counts successful images. Reaching max - 1 means every image step is done,
			// since max includes one step for the house, so the text switches to the house-info
			// stage. Otherwise arg1 and arg2 label the next image.
			mProgressDialog.setProgress(++uploadingProgress);
			if(uploadingProgress == mProgressDialog.getMax() - 1){
				mProgressDialog.setMessage("正在上传房源信息");
				break;
			}else{
				switch (msg.arg1)
				{
				case UPLOAD_IMAGE_HUXING:
					mProgressDialog.setMessage("正在上传第" + (msg.arg2 + 1)
							+ "张户型图");
					break;
				case UPLOAD_IMAGE_OTHER:
					mProgressDialog.setMessage("正在上传第" + (msg.arg2 + 1)
							+ "张其他图片");
					break;
				}
			}
			break;
		case MESSAGE_UPLOAD_IMAGE_FAIL:
			switch (msg.arg1)
			{
			case UPLOAD_IMAGE_HUXING:
				showUploadFailedMsg("第" + msg.arg2 + "张户型图上传失败");
				break;
			case UPLOAD_IMAGE_OTHER:
				showUploadFailedMsg("第" + msg.arg2 + "张其他图片上传失败");
				break;
			}
			break;
		// Dismisses the dialog and reports the result. A null obj means failure. In edit mode,
		// success returns RESULT_OK and closes the screen; in create mode the screen stays open.
		case MESSAGE_UPLOAD_ALL_SUCCESS:
			mProgressDialog.dismiss();
			if (msg.obj == null){
				simpleShowToast("房源上传失败");
			}else{
				house.setId(((House) msg.obj).getId());
				simpleShowToast("房源上传成功");
				if (mode == MODE_MOTIFY){
					Intent intent=new Intent();
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			break;
		// The left button retries the remaining images via uploadHouse(false). The right button
		// closes the dialog, reports the cancellation and drops the current runnable.
		case MESSAGE_UPLOAD_IMAGE_ERROR:
			showNoticeDialog(0, "提示",
					"由于网络问题照片未全部上传成功，是否上传剩余照片继续发布房源？", "继续上传", "放弃发布",
					new OnDialogButtonClickListener()
					{
						@Override
						public void onLeft()
						{
							uploadHouse(false);
						}

						@Override
						public void onRight()
						{
							mProgressDialog.dismiss();
							showUploadFailedMsg("图片上传失败，取消发布。");
							uploadRunnable.drop();
						}
					});
			break;
		}
	}

	/**
	 * Stops any running upload so that it posts no further messages once the activity is gone.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		stopUpload();
	}

	/**
	 * Loads the bound properties in the background, passing binList to PropertyBll.getBindList.
	 * hasBin becomes true only for a positive result.
	 */
	private class GetBindProTask extends
			AsyncTask<String, Integer, Integer>
	{
		@Override
		protected Integer doInBackground(String... params)
		{
			PropertyBll pBll = new PropertyBll(getContext());
			return pBll.getBindList(null, binList);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (result > 0)
				hasBin = true;
			else
				hasBin = false;
		}
	}
}
