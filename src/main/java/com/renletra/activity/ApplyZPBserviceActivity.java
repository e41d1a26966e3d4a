/*
 * Drives an application form with two variants, chosen by the "isSHH" intent extra: one takes an
 * avatar, a certificate image, name, company, work age and phone; the other takes an avatar, name,
 * phone, a site, a company and a service area. Image slots open a bottom popup that starts the
 * camera or gallery, and the returned picture is cropped and/or reduced in onActivityResult before
 * being added to the matching adapter. The isAvater flag is the shared state that tells
 * onActivityResult which adapter a returning picture belongs to. Submitting validates the fields
 * in order, then an AsyncTask uploads any local image before sending the user record. Success
 * writes a status flag to shared preferences and app.userInfo and opens
 * ApplySucceedButAuditNOpassActivity.
 */
package com.renletra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.renletra.bll.CityListBll;
import com.renletra.bll.ImageBll;
import com.renletra.bll.UserBll;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.localPicProcess.LocalPicture;
import com.renletra.main.R;
import com.renletra.model.City;
import com.renletra.model.Image;
import com.renletra.model.User;
import com.renletra.util.AppInfo;
import com.renletra.widget.SpinerPopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApplyZPBserviceActivity extends BaseActivity {

	/**
	 * Request codes for the picture flow; COMPANY and SERVERAREA below must stay distinct from
	 * these three because all five share one switch in onActivityResult.
	 */
	private static final int REQUEST_PHOTO_BOOK = 0;
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_PHOTO_CROP = 2;
	private RelativeLayout mRelativeLayout;

	private GridView mGridView_avater_zygw;
	private GridView mGridView_certificate;
	private GridView mGridView_avater_esf;

	private HousesSourceAdapter avaterImageAdapter;
	private HousesSourceAdapter certificateImageAdapter;

	private PopupWindow popupMore;
	private OnThumbDeleteListener avaterOnThumbDeleteListener;
	private OnThumbDeleteListener certificateOnThumbDeleteListener;
	private HousesSourceAdapter.OnThumbAddListener avaterOnThumbAddListener;
	private HousesSourceAdapter.OnThumbAddListener certificateOnThumbAddListener;
	private LinearLayout layout_pic;
	private Uri photoUri;

	/**
	 * True when the next camera/gallery result belongs to the avatar grid, false when it belongs
	 * to the certificate grid; set by the add listeners just before the popup opens.
	 */
	private boolean isAvater;
	/**
	 * Selects which form variant is shown and which submit path runs; read from the intent before
	 * initWidget and initView, which both branch on it.
	 */
	private Boolean isSHH;

	private User user;
	private EditText name_zygw;
	private EditText company_zygw;
	private EditText workage_zygw;
	private EditText phone_zygw;

	private EditText name_esf;
	private EditText phone_esf;

	private TextView company_esf;
	private TextView website_esf;
	private TextView serverarea_esf;
	/**
	 * Read from the intent; when false, init loads the previously submitted data, and in the
	 * non-isSHH path the value is also copied to the user via setJoinZYGW.
	 */
	private boolean apply;

	/**
	 * Starts as "0" with the default company label and is reset to that pair whenever a new site
	 * is picked.
	 */
	private String companyId;
	private String companyName;

	private static final int COMPANY = 99; // 选择所属公司的请求码
	private static final int SERVERAREA = 100;
	private String areaid;
	private String webid;
	/**
	 * Filled by LoadWebTask; droplist holds the names of these entries in the same order, so a
	 * spinner position indexes both lists.
	 */
	private ArrayList<City> weblist;

	private SpinerPopWindow mSpinerPopWindow;
	private List<String> droplist = new ArrayList<String>();

	/**
	 * Keeps the pending photo path and the mode flags across activity recreation, so a camera or
	 * crop result that arrives after a restart still finds its target file and grid.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoUri != null) {
			outState.putString("uri", photoUri.getPath());
		}
		outState.putBoolean("isAvater", isAvater);
		outState.putBoolean("isSHH", isSHH);
		outState.putBoolean("apply", apply);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String uri = savedInstanceState.getString("uri");
		if (uri != null) {
			// The path is rebuilt as a file URI, so whatever form photoUri had before, it comes
			// back as a file URI.
			photoUri = Uri.fromFile(new File(uri));
		}
		isAvater = savedInstanceState.getBoolean("isAvater");
		isSHH = savedInstanceState.getBoolean("isSHH");
		apply = savedInstanceState.getBoolean("apply");
	}

	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * isSHH must be read before initWidget and initView; apply is read afterwards and, when false,
	 * starts GetInfoTask to refill the form with the earlier submission.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.m_applyservice_layout);
		setTitleTextNoShadow("申请开通服务");
		setRightButtonVisibility(false);

		Intent intent = getIntent();
		isSHH = intent.getExtras().getBoolean("isSHH");

		user = new User();

		initWidget();
		initView();
		apply = intent.getExtras().getBoolean("apply");
		if (!apply) {
			showProgressDialog("正在加载数据。。。");
			GetInfoTask git = new GetInfoTask();
			git.execute("");
		}
	}

	/**
	 * Fills the non-isSHH fields only: the avatar and certificate images are added with source
	 * type 1, the value used for images that are not local files.
	 */
	private void setData(User obj) {
		avaterImageAdapter.addData(getImage(obj.getUserAvatar(), 1));
		avaterImageAdapter.notifyDataSetChanged();

		certificateImageAdapter.addData(getImage(obj.getPersonalExamineFront(),
				1));
		certificateImageAdapter.notifyDataSetChanged();

		name_zygw.setText(obj.getUserName());
		company_zygw.setText(obj.getUserCompany());
		workage_zygw.setText(obj.getUserWorkAge());
		phone_zygw.setText(obj.getUserPhone());
	}

	private void initWidget() {
		if (isSHH) {
			setViewVisible(R.id.include_middleman, true);
		} else {
			setViewVisible(R.id.include_housingadviser, true);
		}
	}

	/**
	 * initListener runs first because the adapters receive the listener fields at construction;
	 * creating an adapter earlier would hand it null listeners.
	 */
	private void initView() {
		mRelativeLayout = (RelativeLayout) findViewById(R.id.layout_main);
		initListener();
		avaterImageAdapter = new HousesSourceAdapter(getContext(), 1,
				avaterOnThumbAddListener, avaterOnThumbDeleteListener);
		// In this variant only the avatar grid exists, so isAvater is fixed to true and every
		// picture result goes to the avatar adapter.
		if (isSHH) {
			isAvater = true;
			mGridView_avater_esf = (GridView) findViewById(R.id.GridView_img_avater2);
			name_esf = (EditText) findViewById(R.id.et_apply_jjr_name);
			phone_esf = (EditText) findViewById(R.id.et_apply_jjr_phone);
			company_esf = (TextView) findViewById(R.id.txt_esf_company);
			website_esf = (TextView) findViewById(R.id.txt_esf_website);
			serverarea_esf = (TextView) findViewById(R.id.txt_esf_area);

			mGridView_avater_esf.setAdapter(avaterImageAdapter);

			layout_pic = (LinearLayout) findViewById(R.id.layout_jPic);

			// Default company state: the label shown here with id "0", the same pair restored when
			// a site is chosen.
			company_esf.setText("独立经纪人");
			companyId = "0";

			// LoadWebTask fills weblist and droplist, which the site spinner needs before it can
			// offer choices.
			showProgressDialog("正在加载页面信息。。。");
			weblist = new ArrayList<City>();
			LoadWebTask lwt = new LoadWebTask();
			lwt.execute("");
		} else {
			mGridView_avater_zygw = (GridView) findViewById(R.id.GridView_img_avater1);
			mGridView_certificate = (GridView) findViewById(R.id.GridView_img_certificate);
			name_zygw = (EditText) findViewById(R.id.et_apply_zygw_name);
			company_zygw = (EditText) findViewById(R.id.et_apply_zygw_company);
			workage_zygw = (EditText) findViewById(R.id.et_apply_zygw_year);
			phone_zygw = (EditText) findViewById(R.id.et_apply_zygw_phone);

			mGridView_avater_zygw.setAdapter(avaterImageAdapter);

			// The certificate adapter exists only in this variant; code that touches it is reached
			// only when isSHH is false.
			certificateImageAdapter = new HousesSourceAdapter(getContext(), 1,
					certificateOnThumbAddListener,
					certificateOnThumbDeleteListener);
			mGridView_certificate.setAdapter(certificateImageAdapter);
		}
	}

	private void initListener() {
		initAvaterOnThumbAddListener();
		initAvaterOnThumbDeleteListener();
		initCertificateOnThumbAddListener();
		initCertificateOnThumbDeleteListener();
	}

	private void initCertificateOnThumbDeleteListener() {
		certificateOnThumbDeleteListener = new OnThumbDeleteListener() {

			@Override
			public void onThumbDelete(int position) {
				deleteImageInAdapter(position, certificateImageAdapter);
			}
		};
	}

	private void initCertificateOnThumbAddListener() {
		certificateOnThumbAddListener = new HousesSourceAdapter.OnThumbAddListener() {

			@Override
			public void onThumbAdd(View view) {
				// Marks the upcoming picture result for the certificate grid before the popup
				// opens.
				isAvater = false;
				showMore();
			}
		};
	}

	private void initAvaterOnThumbDeleteListener() {
		avaterOnThumbDeleteListener = new OnThumbDeleteListener() {

			@Override
			public void onThumbDelete(int position) {
				deleteImageInAdapter(position, avaterImageAdapter);
			}
		};
	}

	private void initAvaterOnThumbAddListener() {
		avaterOnThumbAddListener = new HousesSourceAdapter.OnThumbAddListener() {

			@Override
			public void onThumbAdd(View view) {
				// Marks the upcoming picture result for the avatar grid before the popup opens.
				isAvater = true;
				showMore();
			}
		};
	}

	/**
	 * Removes the thumbnail and, when its source type is 0 (a local file), also deletes that file;
	 * images with other source types only leave the list.
	 */
	private void deleteImageInAdapter(int position, HousesSourceAdapter adapter) {
		Image image = adapter.remove(position);
		if (image.getFrom() == 0) {
			LocalPicture.deleteFileByUri(Uri.fromFile(new File(image.getUri())));
		}
		adapter.notifyDataSetChanged();
	}


	/**
	 * Checks the fields in a fixed order and stops at the first failure with a toast, so for
	 * example an empty avatar grid is reported before any text field is read; values are copied
	 * into user as each check passes.
	 */
	public void OnActivityClick(View view) {
		if (!isSHH) {
			if (avaterImageAdapter.getData().size() < 1) {
				simpleShowToast("请上传您的头像");
				return;
			}

			if (certificateImageAdapter.getData().size() < 1) {
				simpleShowToast("请上传您的证件照");
				return;
			}

			String content = name_zygw.getText().toString().trim();
			if (content.length() == 0) {
				simpleShowToast("请填写您的姓名");
				return;
			}
			// Per the toast text, the name must be two to four Chinese characters;
			// AppInfo.isChinese decides what passes.
			if (!AppInfo.isChinese(content)) {
				simpleShowToast("姓名必须是2~4位的中文");
				return;
			}
			user.setUserName(content);

			content = phone_zygw.getText().toString().trim();
			if (content.length() == 0 || !AppInfo.isCorrectPhone(content)) {
				simpleShowToast("请填写正确的手机号码");
				return;
			}
			user.setUserPhone(content);

			content = company_zygw.getText().toString().trim();
			if (content.length() == 0) {
				simpleShowToast("请填写您的所属公司");
				return;
			}
			user.setUserCompany(content);

			content = workage_zygw.getText().toString().trim();
			if (content.length() == 0) {
				simpleShowToast("请填写您的从业年数");
				return;
			}
			user.setUserWorkAge(content);

			user.setJoinZYGW(apply);

			showProgressDialog("正在上传申请。。。");
			UploadInfoTask uit = new UploadInfoTask();
			uit.execute("");
		} else {
			if (avaterImageAdapter.getData().size() < 1) {
				simpleShowToast("请上传您的头像");
				return;
			}
			// The company id is taken as is; with no company chosen it is "0".
			user.setCompanyId(companyId);
			String content = name_esf.getText().toString().trim();
			if (content.length() == 0) {
				simpleShowToast("请填写您的姓名");
				return;
			}

			user.setUserName(content);

			content = phone_esf.getText().toString().trim();
			if (content.length() == 0 || !AppInfo.isCorrectPhone(content)) {
				simpleShowToast("请填写正确的手机号码");
				return;
			}
			user.setUserPhone(content);

			// Only the label is tested here; areaid is set together with that label in
			// onActivityResult and cleared with it when the site changes.
			if (serverarea_esf.getText().toString().length() == 0) {
				simpleShowToast("请选择服务范围");
				return;
			}
			user.setAreaid(areaid);
			user.setWebid(webid);

			showProgressDialog("正在上传申请。。。");
			UploadInfoTask2 uit2 = new UploadInfoTask2();
			System.out.println(user.toString());
			uit2.execute("");
		}
	}

	@SuppressLint("InlinedApi")
	private void showMore() {
		if (popupMore == null) {
			popupMore = new PopupWindow(this);
			popupMore.setBackgroundDrawable(new BitmapDrawable());
			popupMore.setTouchable(true);
			popupMore.setOutsideTouchable(false);
			popupMore.setFocusable(true);

			View view = LayoutInflater.from(this).inflate(
					R.layout.m_zcustominfo_pic_menu_layout, null);

			((Button) view.findViewById(R.id.btn_pic_takephoto))
					.setOnClickListener(getOnMoreMenuItemClick());
			((Button) view.findViewById(R.id.btn_pic_photobook))
					.setOnClickListener(getOnMoreMenuItemClick());
			((Button) view.findViewById(R.id.btn_pic_cancel))
					.setVisibility(View.VISIBLE);
			((Button) view.findViewById(R.id.btn_pic_cancel))
					.setOnClickListener(getOnMoreMenuItemClick());

			popupMore.setContentView(view);
			popupMore.setWidth(LayoutParams.MATCH_PARENT);
			popupMore.setHeight(LayoutParams.WRAP_CONTENT);
			popupMore.setAnimationStyle(R.style.more_popup_style);
		}
		bgshow();
		popupMore.showAtLocation(mRelativeLayout, Gravity.BOTTOM, 0, 0);
		popupMore.update();
		popupMore.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				bgdismiss();
			}
		});

	}

	/**
	 * Each call returns a new listener; all three buttons switch on the clicked view's id.
	 */
	private View.OnClickListener getOnMoreMenuItemClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_pic_takephoto:
					// photoUri is the file the camera result and later crop write into; a null
					// return means no target file could be prepared, so only a toast is shown.
					photoUri = LocalPicture.takePhoto(getContext(),
							REQUEST_TAKE_PHOTO);
					if (photoUri == null) {
						Toast.makeText(getContext(), "无法创建缓存",
								Toast.LENGTH_SHORT).show();
						popupMore.dismiss();
					} else {
						popupMore.dismiss();
					}
					break;
				case R.id.btn_pic_photobook:
					// The gallery path also gets a target photoUri, which the crop or reduce step
					// writes into.
					photoUri = LocalPicture.photoBook(getContext(),
							REQUEST_PHOTO_BOOK);
					if (photoUri == null) {
						Toast.makeText(getContext(), "无法创建缓存",
								Toast.LENGTH_SHORT).show();
						popupMore.dismiss();
					} else {
						popupMore.dismiss();
					}
					break;
				case R.id.btn_pic_cancel:
					popupMore.dismiss();
					break;
				default:
					break;
				}

			}
		};
	}

	/**
	 * Only RESULT_OK results are routed by isAvater; any other result for a camera or crop request
	 * deletes the prepared photoUri file, while a cancelled gallery pick deletes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("---------------1");
		if (resultCode == RESULT_OK) {
			System.out.println("---------------2");
			// COMPANY and SERVERAREA are handled only in this branch; in the isSHH variant
			// isAvater stays true, so their results always arrive here.
			if (isAvater) {
				System.out.println("---------------3");
				switch (requestCode) {
				case REQUEST_PHOTO_BOOK:
					// Avatar pictures go through a crop with both ratio arguments 1, and the crop
					// result (REQUEST_PHOTO_CROP) adds the image; gallery pictures crop from
					// data.getData(), camera pictures crop the file in place.
					LocalPicture.onRequestToCrop(this, data.getData(),
							photoUri, REQUEST_PHOTO_CROP, 1, 1);
					break;
				case REQUEST_TAKE_PHOTO:
					LocalPicture.onRequestToCrop(this, photoUri, photoUri,
							REQUEST_PHOTO_CROP, 1, 1);
					break;
				case REQUEST_PHOTO_CROP:
					// Reduces the cropped file in place and adds it with source type 0, which
					// makes it a local image that UploadInfoTask or UploadInfoTask2 uploads and
					// that a delete removes from disk.
					LocalPicture.onRequestReduce(this, photoUri, photoUri, 110,
							100, false);

					avaterImageAdapter.addData(getImage(photoUri.getPath(), 0));
					avaterImageAdapter.notifyDataSetChanged();
					break;
				case COMPANY:
					System.out.println("---------------4");
					System.out.println(data.getExtras().getString(
							"companyName")
							+ "name");
					// The selection activity returns both the id and the display name in the
					// result extras.
					companyId = data.getExtras().getString("companyId");
					companyName = data.getExtras().getString("companyName");
					company_esf.setText(companyName);
					break;
				case SERVERAREA:
					areaid = data.getExtras().getString("areaid");
					serverarea_esf.setText(data.getExtras().getString(
							"areaName"));
					break;
				default:
					break;

				}
			} else {
				System.out.println("---------------5");
				// Certificate pictures skip cropping: they are reduced straight into photoUri and
				// added at once.
				switch (requestCode) {
				case REQUEST_PHOTO_BOOK:
					LocalPicture.onRequestReduce(this, data.getData(),
							photoUri, 1280, 100, false);
					certificateImageAdapter.addData(getImage(
							photoUri.getPath(), 0));
					certificateImageAdapter.notifyDataSetChanged();
					break;
				case REQUEST_TAKE_PHOTO:
					LocalPicture.onRequestReduce(this, photoUri, photoUri,
							1280, 100, true);
					certificateImageAdapter.addData(getImage(
							photoUri.getPath(), 0));
					certificateImageAdapter.notifyDataSetChanged();
					break;
				default:
					break;

				}
			}
		} else {
			System.out.println("---------------6");
			switch (requestCode) {
			case REQUEST_TAKE_PHOTO:
			case REQUEST_PHOTO_CROP:
				clearPhoto(photoUri);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Wraps a path as an Image; type 0 marks a local file, 1 marks a path taken from server data
	 * or set after a successful upload.
	 */
	private Image getImage(String uri, int type) {
		Image image = new Image();
		image.setFrom(type);
		image.setUri(uri);

		return image;
	}

	private void clearPhoto(Uri uri) {
		if (uri != null) {
			LocalPicture.deleteFileByUri(uri);
		}
	}

	/**
	 * Loads the earlier submission into the shared user object off the main thread; 99 refills the
	 * form, any other result closes the activity after a toast.
	 */
	private class GetInfoTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// 网络请求获取数据
			return new UserBll(getContext()).getZUserInfo(user);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result == 99) {
				simpleShowToast("您上次申请的数据未能通过审核，请核实后重新申请。");
				setData(user);
			} else {
				Toast.makeText(getContext(), "未能加载审核数据", Toast.LENGTH_LONG)
						.show();
				finish();
			}
		}

	}

	/**
	 * Fetches the site list into weblist; a result above 0 copies the names into droplist,
	 * otherwise only a failure toast is shown and the lists stay empty.
	 */
	private class LoadWebTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... arg0) {
			return new CityListBll(getContext()).getWebsiteList(weblist);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			hideProgressDialog();
			if (result > 0) {
				for (City c : weblist) {
					droplist.add(c.getCityName());
				}
				return;
			}
			simpleShowToast("加载页面信息失败，请重新进入该页面。");
		}
	}

	/**
	 * Uploads the first local avatar and the first local certificate, each only if present, then
	 * saves the user; an image already of type 1 skips upload and keeps the value set earlier.
	 */
	private class UploadInfoTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			if (avaterImageAdapter.getLocalData().size() > 0) {
				String uri_ava = new ImageBll(getContext())
						.UploadPic(avaterImageAdapter.getLocalData().get(0));
				if (uri_ava == null) {
					// 100 marks a failed image upload and stops before saveUserInfo; onPostExecute
					// treats it like any other non-99 result.
					return 100;
				} else {
					// After a successful upload the entry is switched to the server path with type
					// 1, so a later delete no longer removes a file.
					avaterImageAdapter.getLocalData().get(0).setUri(uri_ava);
					avaterImageAdapter.getLocalData().get(0).setFrom(1);

					user.setUserAvatar(uri_ava);
				}
			}

			if (certificateImageAdapter.getLocalData().size() > 0) {
				String uri_ava = new ImageBll(getContext())
						.UploadPic(certificateImageAdapter.getLocalData()
								.get(0));
				if (uri_ava == null) {
					return 100;
				} else {
					certificateImageAdapter.getLocalData().get(0)
							.setUri(uri_ava);
					certificateImageAdapter.getLocalData().get(0).setFrom(1);

					user.setPersonalExamineFront(uri_ava);
				}
			}
			return new UserBll(getContext()).saveUserInfo(user);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// 99 is the success code: the "isZYGW" setting becomes "1" both in shared preferences
			// and in app.userInfo before the next screen opens.
			if (result == 99) {
				AppInfo.setSettingToSharedPreferences(getContext(), "isZYGW",
						"1");
				app.userInfo.setIsZYGW("1");

				Intent intent = new Intent(ApplyZPBserviceActivity.this,
						ApplySucceedButAuditNOpassActivity.class);
				intent.putExtra("isType", false);
				startActivity(intent);
			} else {
				simpleShowToast("提交申请失败，请重试。");
			}

		}

	}

	/**
	 * Returns a string whose first three characters are a status code and the rest a message;
	 * local upload failure builds the same shape with prefix "000".
	 */
	private class UploadInfoTask2 extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			if (avaterImageAdapter.getLocalData().size() > 0) {
				String uri_ava = new ImageBll(getContext())
						.UploadPic2(avaterImageAdapter.getLocalData().get(0));
				if (uri_ava == null) {
					return "000头像提交失败";
				} else {
					avaterImageAdapter.getLocalData().get(0).setUri(uri_ava);
					avaterImageAdapter.getLocalData().get(0).setFrom(1);
					user.setUserAvatar(uri_ava);
				}
			}

			return new UserBll(getContext()).applyForESF(user);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// Example: "000" plus a message fails this test and the toast shows only the text
			// after the three characters; a result starting "111" stores "5" under "isESF" and
			// opens the next screen.
			if (result.substring(0, 3).equals("111")) {
				AppInfo.setSettingToSharedPreferences(getContext(), "isESF",
						"5");
				app.userInfo.setIsESF("5");

				Intent intent = new Intent(ApplyZPBserviceActivity.this,
						ApplySucceedButAuditNOpassActivity.class);
				intent.putExtra("isType", false);
				startActivity(intent);
			} else {
				String msg = result.substring(3);
				simpleShowToast(msg);
			}

		}

	}

	/**
	 * Company and service area can only be chosen after a site, since website_esf is filled only
	 * by a spinner selection.
	 */
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.layout_houses_housetype:
			if (website_esf.getText().toString().length() != 0) {
				i = new Intent(getContext(), JCompanySelectActivity.class);
				startActivityForResult(i, COMPANY);
			} else {
				simpleShowToast("请选择一个站点");
			}
			break;

		case R.id.layout_houses_website:
			initPopWin();
			showSpinWindow();
			break;

		case R.id.layout_houses_serverarea:
			if (website_esf.getText().toString().length() != 0) {
				i = new Intent(getContext(), JSecondAreaListActivity.class);
				i.putExtra("isUpload", false);
				startActivityForResult(i, SERVERAREA);
			} else {
				simpleShowToast("请选择一个站点");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * bgshow here is paired with the bgdismiss installed as the dismiss listener in initPopWin,
	 * which must run first.
	 */
	private void showSpinWindow() {
		mSpinerPopWindow.setAnimationStyle(R.style.more_popup_style);
		mSpinerPopWindow.showAtLocation(mRelativeLayout, Gravity.CENTER, 0, 0);
		bgshow();
	}

	/**
	 * The window is created once but its data and item listener are refreshed on every open, so it
	 * reflects the current droplist.
	 */
	private void initPopWin() {
		if (mSpinerPopWindow == null) {
			mSpinerPopWindow = new SpinerPopWindow(this);
		}
		mSpinerPopWindow.refreshData(droplist, 0);
		mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
			public void onItemClick(int pos) {
				if (pos >= 0 && pos <= droplist.size()) {
					String value = droplist.get(pos);
					// The id and name of the chosen site are stored in shared preferences under
					// "webid" and "webname"; the id is also kept in webid for the submission.
					webid = weblist.get(pos).getCityId() + "";
					AppInfo.setSettingToSharedPreferences(getContext(), "webid",
							webid);
					AppInfo.setSettingToSharedPreferences(getContext(),
							"webname", weblist.get(pos).getCityName() + "");

					// Area and company depend on the site, so both go back to their defaults
					// whenever a site is picked.
					serverarea_esf.setText("");
					areaid = "";
					company_esf.setText("独立经纪人");
					companyId = "0";

					website_esf.setText(value);
				}
			}
		});
		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				bgdismiss();
			}
		});
	}
}
