/*
 * Shows one second-hand house listing and lets the user call or text its agent, report it, open
 * its community's list, and add or remove it from favourites. init reads the listing id from the
 * intent and starts a background thread that loads the detail and posts code 99 on success or 105
 * on failure to onHandleMessage. On 99 the views and image pager are filled and a browsing-history
 * record is saved. The favourite toggle depends on fid, which the loaded detail, the save task and
 * the delete task each overwrite.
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
import com.renletra.bll.DeleteCollectHouseBll;
import com.renletra.bll.HotSecondHandDetailBll;
import com.renletra.bll.SaveCollectHouseBll;
import com.renletra.db.SecondHandHistoryDB;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.AreaHouse;
import com.renletra.model.HotSecondHandDetail;
import com.renletra.model.Image;
import com.renletra.model.SecondRentHouses;

import java.util.ArrayList;

public class HotSecondHandDetailActivity extends BaseActivity {
	/**
	 * Starts as an empty placeholder from initView so click handlers can call its getters, and is
	 * replaced by the loader thread's result.
	 */
	private HotSecondHandDetail hotSecondHandDetail;
	private GetHotSecondHandData mGetHotSecondHandData;
	private LinearLayout layout_huxing2louceng,
			layout_favorable, layout_totalpric,
			layout_housedetail,house_detail_describe;
	private RelativeLayout layout_relatcount, layout_time;
	private TextView tv_souceidname, tv_consulttotalpric,
			tv_favorableTotailprice, tv_housetpye, tv_buildarea,
			tv_floorvalue, tv_truingvalue, house_detail_houseyear_id,
			tv_decorate, sourceName, source_detail_address_id,
			source_detail_quyu_id, tv_housdisc, source_detail_time_id,
			tv_prpertname, tv_housename, tv_yearnub;
	private ImageView img_photo;
	private ViewPager mViewPager;
	private LinearLayout layout_Report_of_houses;
	private int sourceId;
	private ArrayList<Image> imageList;
	private CustomImageLoader imageLoader;
	private ImageViewPagerAdapter mPageradapter;
	/**
	 * Favourite id of this listing: 0 means not collected, and any other value is the id passed to
	 * the delete call.
	 */
	private int fid;
	private String msg;
	/**
	 * Raw status code from the last delete call, mapped to a result by GetDeleteCollectResult.
	 */
	private int ret;
	/**
	 * Area names joined with "—", used in the area row and in the SMS body, so it stays empty
	 * until data has loaded.
	 */
	private String addressString = "";
	/**
	 * Image URI passed in by the caller, used as the pager fallback and as the history record's
	 * picture.
	 */
	private String SourceModelImg;

	@Override
	protected Context getContext() {
		return HotSecondHandDetailActivity.this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_hotsecondhand_dedail_mainlayout);
		setTitleTextNoShadow("房源详情");
		setRightButtonText("收藏");
		// Treat the listing as not collected until the loaded detail reports a favourite id.
		fid = 0;
		// A missing "sourceid" extra yields 0, which is still sent to the detail request.
		sourceId = getIntent().getIntExtra("sourceid", 0);
		
		SourceModelImg = getIntent().getStringExtra("SourceModelImg");
		initView();
		// Hidden by onHandleMessage whichever code the loader thread posts.
		showProgressDialog("正在获取数据...");
		imageLoader = new CustomImageLoader();
		imageList = new ArrayList<Image>();
		mGetHotSecondHandData = new GetHotSecondHandData();
		mGetHotSecondHandData.start();
	}

	@Override
	public void onRightButtonClick(View v) {
		super.onRightButtonClick(v);
		// An empty token counts as not logged in, so the user is offered the login screen instead
		// of a favourite request.
		if (app.userInfo.getToken().equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您还没有登录，登录后才能收藏");
			builder.setMessage("         是否跳转到登陆界面？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(getContext(), LoginActivity.class));
						}
					});
			builder.setNegativeButton("取消", null);
			builder.show();
		} else {
			toCollect();
		}
	}

	private void toCollect() {
		// fid 0 starts a save; otherwise the current fid is deleted, so the button toggles the
		// favourite state.
		if (fid == 0) {
			new GetCollectResult().execute("");
		} else {
			new GetDeleteCollectResult().execute("");
		}
	}

	public void onActionClick(View v) {
		switch (v.getId()) {
		// 点击拨打电话
		case R.id.sourcedetail_call_id:
			showConfirmDialog();
			break;
		// 点击发送短信
		case R.id.sourcesdetail_botrigimg_id:
			shareWithMessage();
			break;
		// 跳转到小区房源列表
		case R.id.source_detail_jubao_id:
			Intent intent2 = new Intent();
			intent2.setClass(HotSecondHandDetailActivity.this, XiaoQuListActivity.class);
			// Uses the loaded detail's community name and id, which are only filled after message
			// 99 has arrived.
			intent2.putExtra("houseName", hotSecondHandDetail.getCommunityname());
			intent2.putExtra("housesId", hotSecondHandDetail.getCommunityid());
			intent2.putExtra("HouseTag", 10002);
			startActivity(intent2);
			break;
		}
	}

	/**
	 * 实现拨打电话功能
	 */
	private void showConfirmDialog() {
		// The last argument is the listing's sale id turned into a string.
		makePhoneCall(hotSecondHandDetail.getMobilephone(),
				hotSecondHandDetail.getStore(), "拨打电话联系:"
						+ hotSecondHandDetail.getMobilephone() + ","
						+ hotSecondHandDetail.getStore(),
				String.valueOf(hotSecondHandDetail.getSaleid()));
	}
	
	/**
	 * 调用手机自带短信发送信息
	 */
	private void shareWithMessage() {
		String phone = hotSecondHandDetail.getMobilephone();
		Uri smsToUri = Uri.parse("smsto:" + phone);
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		// addressString is filled by setDataToView and savePropertyHistory, so before loading the
		// message has an empty area part.
		String sms = "您好，我在好房宝看到您发布" + addressString + "的房源："
				+ hotSecondHandDetail.getTitle() + "。" + "请尽快与我联系。";
		mIntent.putExtra("sms_body", sms);
		startActivity(mIntent);
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager_houseimg);
		hotSecondHandDetail = new HotSecondHandDetail();
		tv_souceidname = (TextView) findViewById(R.id.source_detail_souce_id);
		tv_consulttotalpric = (TextView) findViewById(R.id.source_detail_consulttotalpric_id);
		tv_favorableTotailprice = (TextView) findViewById(R.id.house_source_detail_favorableTotailprice_id);
		tv_housetpye = (TextView) findViewById(R.id.source_housetpye_id);
		tv_buildarea = (TextView) findViewById(R.id.source_detail_buildarea_id);
		tv_floorvalue = (TextView) findViewById(R.id.house_detail_floorvalue_id);
		tv_truingvalue = (TextView) findViewById(R.id.source_detail_truingvalue_id);
		house_detail_houseyear_id = (TextView) findViewById(R.id.house_detail_houseyear_id);
		tv_decorate = (TextView) findViewById(R.id.source_detail_decorate_id);
		sourceName = (TextView) findViewById(R.id.sourceName);
		source_detail_address_id = (TextView) findViewById(R.id.source_detail_address_id);
		source_detail_quyu_id = (TextView) findViewById(R.id.source_detail_quyu_id);
		tv_housdisc = (TextView) findViewById(R.id.source_detail_housdisc_id);
		source_detail_time_id = (TextView) findViewById(R.id.source_detail_time_id);
		tv_prpertname = (TextView) findViewById(R.id.source_detail_propertyname_id);
		tv_housename = (TextView) findViewById(R.id.sourcedetail_housname_id);
		tv_yearnub = (TextView) findViewById(R.id.sourcesdetail_suffer_id);
		img_photo = (ImageView) findViewById(R.id.img_photo_id);
		house_detail_describe= (LinearLayout) findViewById(R.id.house_detail_describe);
		layout_Report_of_houses = (LinearLayout) findViewById(R.id.layout_Report_of_houses);

		setButtonFocusChanged(layout_Report_of_houses);

		// 点击举报房源跳转到举报房源界面
		layout_Report_of_houses.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HotSecondHandDetailActivity.this, ReportOfHousesActivity.class);
				// Sends the intent's listing id, not the loaded detail's sale id, with type 1.
				intent.putExtra("saleid", sourceId);
				intent.putExtra("typeid", 1);
				startActivity(intent);

			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {

			}
		});
	}

	/**
	 * 对应布局文件赋值
	 */
	private void setDataToView() {
		ArrayList<AreaHouse> areaList = hotSecondHandDetail.getArealist();
		// Names equal to the string "null" are skipped, so areas "A", "B", "null" give "A—B".
		for (int i = 0; i < areaList.size(); i++) {
			AreaHouse areaHouse = new AreaHouse();
			areaHouse = areaList.get(i);
			if (!"null".equals(areaHouse.getAreaname())) {
				if (i == 0) {
					addressString = areaHouse.getAreaname();
				} else {
					addressString = addressString + "—"
							+ areaHouse.getAreaname();
				}
			}

		}
		// Syncs the button text with the server's favourite state each time data is bound.
		if (hotSecondHandDetail.getFid() == 0) {
			fid = 0;
			setRightButtonText("收藏");
		} else {
			fid = hotSecondHandDetail.getFid();
			setRightButtonText("已收藏");
		}
		tv_souceidname.setText(hotSecondHandDetail.getTitle());
		tv_consulttotalpric.setText(hotSecondHandDetail.getPrice() + "万元/套");
		// Price is in 万元, as the suffix on the line above shows, so price / area × 10000 gives
		// yuan per m², truncated to int. For example, 200 over 100 m² shows "20000元/m²".
		tv_favorableTotailprice.setText((int) (hotSecondHandDetail.getPrice()
				/ hotSecondHandDetail.getArea() * 10000.0F) + "元/m²");
		tv_housetpye.setText(hotSecondHandDetail.getHousetype());
		tv_buildarea.setText(hotSecondHandDetail.getArea() + "m²");
		tv_floorvalue.setText(hotSecondHandDetail.getFloor() + "/"
				+ hotSecondHandDetail.getFloorcount()+"层");
		tv_truingvalue.setText(hotSecondHandDetail.getToward());
		house_detail_houseyear_id.setText(hotSecondHandDetail.getYear()+"年");
		tv_decorate.setText(hotSecondHandDetail.getDecorationcircs());
		sourceName.setText(hotSecondHandDetail.getCommunityname());
		source_detail_address_id.setText(hotSecondHandDetail
				.getCommunityaddress());
		source_detail_quyu_id.setText(addressString);
		tv_housdisc.setText(hotSecondHandDetail.getDescription());
		source_detail_time_id.setText(hotSecondHandDetail.getRefreshtime());
		tv_prpertname.setText(hotSecondHandDetail.getStore());
		tv_housename.setText(hotSecondHandDetail.getCompany());
		tv_yearnub.setText(hotSecondHandDetail.getStoreorder()+"年");

		imageLoader.loadWebImage(hotSecondHandDetail.getAvatar(), img_photo);

		// The list must be filled before the adapter is built from it.
		initImageList();
		mPageradapter = new ImageViewPagerAdapter(getContext(), imageList);
		mViewPager.setAdapter(mPageradapter);
	}

	private void initImageList() {
		// Server images are used when present, and otherwise the list gets a single image built
		// from SourceModelImg, so the pager always has at least one page.
		if (hotSecondHandDetail.getImgurls() != null
				&& !hotSecondHandDetail.getImgurls().isEmpty()) {
			imageList.addAll(hotSecondHandDetail.getImgurls());
		}

		if (imageList.isEmpty()) {
			Image image = new Image();
			image.setUri(SourceModelImg);
			imageList.add(image);
		}
	}

	public String saveAddress(String area) {
		// Returns an empty string whatever area is passed.
		return "";
	}

	private void savePropertyHistory() {
		SecondRentHouses secondRentHouses = new SecondRentHouses();
		secondRentHouses.setSaleid(hotSecondHandDetail.getSaleid());
		// The history record uses the caller's image, not the server's image list.
		secondRentHouses.setImgurl(SourceModelImg);
		secondRentHouses.setTitle(hotSecondHandDetail
				.getTitle());
		// Layout is stored as rooms + "房" + parlors + "厅", for example 3 and 2 give "3房2厅".
		secondRentHouses.setHuxing(hotSecondHandDetail
				.getRoom()
				+ "房"
				+ hotSecondHandDetail
						.getParlor() + "厅");
		secondRentHouses.setArea(hotSecondHandDetail
				.getArea() + "");
		secondRentHouses.setPrice(hotSecondHandDetail
				.getPrice() + "");
		ArrayList<AreaHouse> areaList = hotSecondHandDetail.getArealist();
		for (int i = 0; i < areaList.size(); i++) {
			AreaHouse areaHouse = new AreaHouse();
			areaHouse = areaList.get(i);
			// Rebuilds addressString from the area list in the same way as setDataToView, skipping
			// "null" names, and sets the record's area name while the string grows.
			if (!"null".equals(areaHouse.getAreaname())) {
				if (i == 0) {
					addressString = areaHouse.getAreaname();
					secondRentHouses.setAreaname(addressString);
				} else {

					secondRentHouses
							.setAreaname(addressString);
					addressString = addressString + "—"
							+ areaHouse.getAreaname();

				}
			}
		}
		secondRentHouses
				.setCommunityname(hotSecondHandDetail
						.getCommunityname());
		// Floor is stored as "floor/total" without the "层" suffix that the screen shows.
		secondRentHouses.setLouceng(hotSecondHandDetail
				.getFloor() + "/"
				+ hotSecondHandDetail.getFloorcount());
		SecondHandHistoryDB db = new SecondHandHistoryDB(getContext());
		db.addHistory(secondRentHouses);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Runs before the switch, so the loading dialog closes on success, failure and any other
		// code.
		hideProgressDialog();
		super.onHandleMessage(msg);
		switch (msg.what) {
		case 99:
			// fid is taken from the loaded detail before binding, and setDataToView reads it
			// again.
			fid = hotSecondHandDetail.getFid();
			setDataToView();
			// Runs after setDataToView, and each successful load adds one history row.
			savePropertyHistory();
			break;
		case 105:
			// A null detail means nothing can be shown, so the screen closes after the toast.
			toastCenterLongshow("查询经济人无结果");
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 二手收藏异步类
	 */
	class GetCollectResult extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			int result;
			try {
				SaveCollectHouseBll mSaveCollectHouseBll = new SaveCollectHouseBll(app);
				// The save call returns the new favourite id, stored straight into fid, so 0
				// leaves the listing not collected and the next tap tries to save again.
				fid = mSaveCollectHouseBll.getSecondHandCollect(hotSecondHandDetail.getSaleid());
				if (fid == 0) {

					result = 100;
				} else {

					System.out.println("----fid-----:" + fid);
					result = 99;
				}

			} catch (Exception e) {
				// Exceptions map to -106, which onPostExecute ignores, so no toast is shown.
				result = -106;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Skips UI updates if the activity is already closing when the request ends.
			if (!isFinishing()) {
				switch (result) {
				case 99:
					toastCenterShortshow("收藏成功");
					setRightButtonText("已收藏");
					break;
				case 100:
					toastCenterShortshow("收藏失败");
					break;

				default:
					break;
				}
			}
		}
	}


	/**
	 * 二手删除收藏异步类
	 * 
	 */
	class GetDeleteCollectResult extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			int result;
			try {
				DeleteCollectHouseBll mDeleteCollectHouseBll = new DeleteCollectHouseBll(app);
				// Deletes using the fid set by the loaded detail or by an earlier save.
				ret = mDeleteCollectHouseBll.deleteSecondHandCollect(fid);
				// 0 means deleted; 100 and 4 both count as failure, and any other code as an error
				// that shows nothing.
				if (ret == 0) {
					result = 99;
				} else if (ret == 100) {
					result = 100;
				} else if (ret == 4) {
					result = 100;
				} else {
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
			if (!isFinishing()) {
				switch (result) {
				case 99:
					toastCenterShortshow("删除成功");
					// Resetting fid makes the next button tap save again.
					fid = 0;
					setRightButtonText("收藏");
					break;
				case 100:
					toastCenterShortshow("删除失败");
					break;

				default:
					break;
				}
			}
		}
	}

	private class GetHotSecondHandData extends Thread {

		@Override
		public void run() {
			HotSecondHandDetailBll mGetHotSecondHandDetailData = new HotSecondHandDetailBll(
					app);

			// Assigned on this worker thread and read by onHandleMessage after the posted message
			// arrives.
			hotSecondHandDetail = mGetHotSecondHandDetailData
					.getHotSecondHandDetail(sourceId);

			// A null result posts 105, which closes the screen, and a non-null one posts 99, which
			// binds the views.
			if (hotSecondHandDetail != null) {
				sendMessage(99);
			} else {
				sendMessage(105);
			}
		}
	}

}
