/*
 * Shows the details of one residential complex, identified by the "housesId" and "title" extras of
 * the launching intent. init sets the layout and then starts two loads at once: a plain thread
 * fetching the model-house detail, whose result codes reach onHandleMessage, and an AsyncTask
 * fetching project info that fills the description text. When the detail arrives, the
 * nearby-facilities text for the first tab is shown and a grid of image-category tiles is built.
 * Tapping a tile opens the picture gallery, while the nearby text and gotoMore open a list screen
 * built from SelectItem label/value pairs.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renletra.adapter.PropertyLibraryAdapter;
import com.renletra.bll.PropertyBll;
import com.renletra.main.R;
import com.renletra.model.Image2;
import com.renletra.model.NewHouse;
import com.renletra.model.PropertyInfo;
import com.renletra.model.SelectItem;

import java.util.ArrayList;

/***
 * 小区详情
 * 
 */
public class XiaoQuDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * These values become the tag of each grid tile and are forwarded as the "type" extra, so they
	 * tell the gallery which image category was picked.
	 */
	private static final int LOADING_DETAIL = 0;
	private static final int LOADING_IMAGE_LOGO = 1;
	private static final int LOADING_MAP = 3;
	private static final int LOADING_DIARY = 4;

	/**
	 * Starts as an empty PropertyInfo and is replaced on a background thread by GetHousesInfo, so
	 * gotoMore can run before that load finishes.
	 */
	private PropertyInfo houseInfo;
	private NewHouse propertyDetail;
	private PropertyLibraryAdapter adapter;
	private GridView gridView;
	/**
	 * The same list object is handed to the adapter, so tiles appended by createLibraryInfo are
	 * what the grid shows.
	 */
	private ArrayList<Image2> imageList;

	private LoadDetailRunnable mLoadDetailRunnable;

	private String housesId;
	private String title;
	private RadioButton radio_housesRound, radio_transportation, radio_other;
	private TextView mTextView_nearby, rediobutton_textview,
			source_detail_housdisc_id;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		// The layout must be set before initData, because initData already looks up views.
		setContentView(R.layout.m_xiaoqudetail_layout);
		initData();
		initView();
		loadDetail();
		loadHousesOtherInfo();
	}

	private void initView() {
		radio_housesRound = (RadioButton) findViewById(R.id.radio_housesRound);
		radio_transportation = (RadioButton) findViewById(R.id.radio_transportation);
		radio_other = (RadioButton) findViewById(R.id.radio_other);
		source_detail_housdisc_id = (TextView) findViewById(R.id.source_detail_housdisc_id);
	}

	private void initData() {
		// housesId must hold a numeric string, since onItemClick parses it with Integer.parseInt.
		housesId = getIntent().getStringExtra("housesId");
		title = getIntent().getStringExtra("title");

		setTitleTextNoShadow(title);
		setRightButtonVisibility(false);

		houseInfo = new PropertyInfo();
		imageList = new ArrayList<Image2>();
		rediobutton_textview = ((TextView) findViewById(R.id.rediobutton_textview));
		// Both fields point at the same view, so the tab text appears in the view whose click
		// opens the facilities list.
		mTextView_nearby = (TextView) findViewById(R.id.rediobutton_textview);
		rediobutton_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// propertyDetail is null until the detail load succeeds, so taps before then are
				// ignored.
				if (propertyDetail == null) {
					return;
				}
				Intent intent = new Intent(XiaoQuDetailActivity.this,
						PropertyDetailBasicActivity.class);
				intent.putExtra("propertyName", propertyDetail.getName());
				intent.putExtra("title", "周边设施");
				intent.putExtra("infoList", createNearbyInfo());
				startActivity(intent);
			}
		});

	}

	private void setGridView() {
		// Called once the detail has loaded, after createLibraryInfo has filled imageList.
		adapter = new PropertyLibraryAdapter(getContext(), imageList);
		gridView = (GridView) findViewById(R.id.GridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

	}

	/** 加载楼盘详情 **/
	private void loadDetail() {
		// Hidden again in onHandleMessage, whichever result code arrives.
		showProgressDialog("数据正在加载...");
		mLoadDetailRunnable = new LoadDetailRunnable();
		new Thread(mLoadDetailRunnable).start();

	}

	/** 加载项目信息 **/
	private void loadHousesOtherInfo() {
		// The string argument is not read by doInBackground.
		new GetHousesInfo().execute("");
	}

	public void gotoMore(View view) {
		if (propertyDetail == null) {
			return;
		}
		Intent intent = new Intent(this, PropertyDetailBasicActivity.class);
		intent.putExtra("propertyName", propertyDetail.getName());
		intent.putExtra("title", "小区介绍");
		intent.putExtra("infoList", createXiaoQuInfo());
		startActivity(intent);
	}

	/**
	 * 封装小区介绍信息
	 */
	private ArrayList<SelectItem> createXiaoQuInfo() {
		ArrayList<SelectItem> infoList = new ArrayList<SelectItem>();

		// Each value passes through checkNll, so a literal "null" from the server is shown as the
		// no-information placeholder.
		infoList.add(new SelectItem("项目", checkNll(houseInfo.getProjectInfo())));
		infoList.add(new SelectItem("公交", checkNll(houseInfo.getBus())));
		infoList.add(new SelectItem("环境", checkNll(houseInfo.getEnvironment())));
		infoList.add(new SelectItem("其他", checkNll(houseInfo.getOtherInfo())));

		return infoList;

	}

	private ArrayList<SelectItem> createNearbyInfo() {
		ArrayList<SelectItem> infoList = new ArrayList<SelectItem>();
		infoList.add(new SelectItem("公交", checkNll(propertyDetail
				.getNearby_bus())));
		infoList.add(new SelectItem("地铁", checkNll(propertyDetail
				.getNearby_metro())));
		infoList.add(new SelectItem("学校", checkNll(propertyDetail
				.getNearby_school())));
		infoList.add(new SelectItem("商场", checkNll(propertyDetail
				.getNearby_store())));
		infoList.add(new SelectItem("其他", checkNll(propertyDetail
				.getNearby_other())));

		return infoList;
	}

	private void setDetail() {

	}

	/** 按所选标签显示周边信息 **/
	public void onTabChange(View viewId) {
		if (propertyDetail == null) {
			return;
		}
		// Called by the radio buttons and also directly with radio_housesRound after the detail
		// loads, which selects the first tab's text.
		switch (viewId.getId()) {
		case R.id.radio_housesRound:
			if ("null".equals(propertyDetail.getNearby_school())
					&& "null".equals(propertyDetail.getNearby_store())) {
				mTextView_nearby.setText("暂无此类信息");
			} else {
				mTextView_nearby.setText("周边学校："
						+ Html.fromHtml(checkNll(propertyDetail
								.getNearby_school()))
						+ "\n周边商场：" + Html.fromHtml(checkNll(propertyDetail.getNearby_store())));
			}
			break;
		case R.id.radio_transportation:
			if ("null".equals(propertyDetail.getNearby_bus())
					&& "null".equals(propertyDetail.getNearby_metro())) {
				mTextView_nearby.setText("暂无此类信息");
			} else {
				mTextView_nearby.setText("公交线路："
						+ Html.fromHtml(checkNll(propertyDetail.getNearby_bus()))
						+ "\n地铁线路：" + Html.fromHtml(checkNll(propertyDetail.getNearby_metro())));
			}
			break;
		case R.id.radio_other:
			if ("null".equals(propertyDetail.getNearby_other())) {
				mTextView_nearby.setText("暂无此类信息");
			}else{
				mTextView_nearby.setText(propertyDetail.getNearby_other());
			}
			break;
		default:
			// Any other view id falls back to school and store text, treating empty strings rather
			// than "null" as missing and skipping checkNll.
			if ("".equals(propertyDetail.getNearby_school())
					&& "".equals(propertyDetail.getNearby_store())) {
				mTextView_nearby.setText("暂无此类信息");
			} else {
				mTextView_nearby.setText("周边学校："
						+ Html.fromHtml(propertyDetail.getNearby_school())
						+ "\n周边商场：" + Html.fromHtml(propertyDetail.getNearby_store()));
			}
		}
	}

	private ArrayList<Image2> createLibraryInfo() {

		// A tile is added only for a category with at least one image; its first path is the
		// cover, and message2 holds the count as text, e.g. 12 becomes "12", which onItemClick
		// parses back.
		if (propertyDetail.getRealImageCount() > 0) {
			// 实景图
			Image2 image2 = new Image2();
			image2.setPath(propertyDetail.getRealImagePaths().get(0).getPath());
			image2.setMessage1("实景图");
			image2.setMessage2(String.valueOf(propertyDetail.getRealImageCount()));
			image2.setTag(LOADING_IMAGE_LOGO);
			imageList.add(image2);
		}

		if (propertyDetail.getHuxingImageCount() > 0) {
			// 户型图
			Image2 image2 = new Image2();
			image2.setPath(propertyDetail.getHuxingImagePaths().get(0)
					.getPath());
			image2.setMessage1("户型图");
			image2.setMessage2(String
					.valueOf(propertyDetail.getHuxingImageCount()));
			image2.setTag(LOADING_DETAIL);
			imageList.add(image2);
		}

		// Appends to the shared imageList rather than building a new list.
		return imageList;
	}

	public String checkNll(String str) {
		// Only the exact string "null" is replaced; any other value, empty included, is returned
		// unchanged.
		if (str.equals("null")) {
			return "暂无此类信息";
		} else {
			return str;
		}

	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// The dialog is closed before the switch, so it also closes for codes that have no case.
		hideProgressDialog();
		switch (msg.what) {
		// Code 99 fills the screen; code 105 from LoadDetailRunnable shows an error, and
		// propertyDetail stays null.
		case 99:
			setDetail();
			loadHousesOtherInfo();
			onTabChange(radio_housesRound);
			// The list must be filled before setGridView creates the adapter.
			createLibraryInfo();
			setGridView();
			break;
		case 105:
			showError_netError();
			break;

		}

	}

	/** 获取项目信息 **/
	private class GetHousesInfo extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... arg0) {
			try {
				// Runs off the UI thread and overwrites the shared field; a null result or any
				// exception yields -106, which onPostExecute has no case for, so the description
				// stays unset.
				houseInfo = new PropertyBll(app).getHousesInfo(housesId, "0");
				return houseInfo != null ? 99 : -106;
			} catch (Exception e) {
				return -106;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Skips view updates once the activity is closing.
			if (!isFinishing()) {
				switch (result) {
				case 99:
					source_detail_housdisc_id.setText("项目介绍："
							+ Html.fromHtml(checkNll(houseInfo.getProjectInfo()))
							+ "\n\n交通线路："
							+ Html.fromHtml(checkNll(houseInfo.getBus()))
							+ "\n\n环境介绍："
							+ Html.fromHtml(checkNll(houseInfo.getEnvironment()))
							+ "\n\n其他："
							+ Html.fromHtml(checkNll(houseInfo.getOtherInfo())));
					break;
				case 100:

					showError_netError();
					break;

				}
			}
		}

	}

	/** 加载楼盘详情 **/
	private class LoadDetailRunnable implements Runnable {
		public boolean isDrop = false;

		@Override
		public void run() {
			// Runs on the worker thread started by loadDetail; the field is written before the
			// message is sent, so the handler sees the loaded detail.
			propertyDetail = new PropertyBll(getContext())
					.getModelHouse(housesId);

			if (propertyDetail != null) {
				sendMessage(99, LOADING_DETAIL);
			} else {
				sendMessage(105, LOADING_DETAIL);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Image2 image = adapter.getItem(position);
		Intent intent = new Intent(this, PurshaseLibraryPicActivity.class);
		// A missing count in message2 is sent as 0 instead of being parsed.
		intent.putExtra("propertyId", Integer.parseInt(housesId));
		intent.putExtra("imageCount",
				image.getMessage2() == null ? 0 : Integer.parseInt(image
						.getMessage2()));
		// The tile's tag, LOADING_IMAGE_LOGO for real-scene or LOADING_DETAIL for floor-plan
		// images, tells the gallery which set to open.
		intent.putExtra("type", image.getTag());
		startActivity(intent);
	}
}
