/*
 * Shows and edits the signed-in user's profile. init binds the views and starts loadUserInfoTask,
 * which fills the shared user through UserBll; only a result of 99 copies the user into the views.
 * Tapping a row opens an input screen or the house-binding screen for a result, and
 * onActivityResult writes the returned value into user and its view. Tapping the avatar opens a
 * popup to take or pick a photo. photoUri then carries the image through crop, reduce, a confirm
 * dialog and UploadPicTask, which saves user with the new avatar URL. photoUri is saved in the
 * instance state so it survives the activity being recreated while the camera or gallery is in
 * front.
 */
package com.renletra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.bll.ImageBll;
import com.renletra.bll.UserBll;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.localPicProcess.LocalPicture;
import com.renletra.main.R;
import com.renletra.model.Image;
import com.renletra.model.Property;
import com.renletra.model.User;
import com.renletra.util.AppInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人信息页面
 */

public class ZCustomInfoCenterActivity extends BaseActivity{
	
	private static final String TAG="ZCustomInfoCenterActivity";
	
	private LinearLayout mLinearLayout;
	private ImageView mImageView;
	
	private TextView name;
	private TextView point;
	private TextView workage;
	private TextView sex;
	private TextView company;
	private TextView houses;
	private TextView phone;
	private TextView certificate;
	private TextView introduce;
	/**
	 * Built on the first avatar tap and reused on every later tap.
	 */
	private PopupWindow popupMore;
	
	// 请求Photo Book
    private static final int REQUEST_PHOTO_BOOK = 0;
    // 照相
    private static final int REQUEST_TAKE_PHOTO = 1;
    // 请求缩放
    private static final int REQUEST_PHOTO_CROP = 2;
    
    //更改个人信息
    public static final int REQUEST_COMPANY = 6;
    /**
     * These codes are all distinct from the picture codes 0 to 2, so the picture handler that
     * onActivityResult falls back to does nothing for them.
     */
    public static final int REQUEST_HOUESE = 7;
    public static final int REQUEST_PHONE = 8;
    public static final int REQUEST_DIS = 9;
    public static final int REQUEST_WORKAGE = 4;
    public static final int REQUEST_SEX = 5;
    
    //定义尺寸 方便生成指定大小的照片
    private static final int PHOTO_SIZE=110;
    
	private CustomImageLoader imageLoader;
	/**
	 * One instance is shared by the load task, the input screens, onActivityResult and the upload
	 * task, so each edit builds on the previous ones.
	 */
	private User user;

    /**
     * Target file for the camera shot and the output of the crop and reduce steps; stays null if
     * LocalPicture could not create it.
     */
    private Uri photoUri;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoUri != null) {
			// Only the path is kept, and restore rebuilds it as a file Uri, so the path must point
			// to a local file.
			outState.putString("uri", photoUri.getPath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Null when nothing was saved, which leaves photoUri as it is.
		String savedUri = savedInstanceState.getString("uri");
		if (savedUri != null) {
			photoUri = Uri.fromFile(new File(savedUri));
		}
	}
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		Log.i(TAG,"ZCustomInfoCenterActivity"+"初始化");
		
		setContentView(R.layout.m_zcustominfo_layout);
		setRightButtonVisibility(false);
		setTitleTextNoShadow("个人中心");
		
		// Views must be bound before the task can finish and call loadUserInfo, and user must
		// exist before the task fills it.
		initView();
		
		imageLoader = new CustomImageLoader();
		user=new User();
		
		// Hidden again in loadUserInfoTask.onPostExecute, whatever the result.
		showProgressDialog("正在加载。。。");
		loadUserInfoTask load=new loadUserInfoTask();
		// The argument is ignored by doInBackground.
		load.execute("");
	}
	
	private void initView(){
		mLinearLayout=(LinearLayout) findViewById(R.id.layout_custominfo);
		mImageView=(ImageView) findViewById(R.id.img_info_pic);
		
		name=(TextView) findViewById(R.id.txt_custom_name);
		point=(TextView) findViewById(R.id.txt_custom_point);
		workage=(TextView) findViewById(R.id.txt_custom_workage);
		sex=(TextView) findViewById(R.id.txt_custom_sex);
		company=(TextView) findViewById(R.id.txt_custom_company);
		houses=(TextView) findViewById(R.id.txt_custom_houses);
		phone=(TextView) findViewById(R.id.txt_custom_phone);
		certificate=(TextView) findViewById(R.id.txt_custom_certificate);
		introduce=(TextView) findViewById(R.id.txt_custom_introduce);
	}
	
	private void loadUserInfo(){
		// The avatar is fetched from the user's URL by CustomImageLoader; the text fields are set
		// directly.
		imageLoader.loadWebImage(user.getUserAvatar(), mImageView);
		name.setText(user.getUserName());
		
		point.setText(user.getUserPoint());
		workage.setText(user.getUserWorkAge());
		sex.setText(user.getUserSex());
		company.setText(user.getUserCompany());
		houses.setText(user.getUserBelongHouse());
		phone.setText(user.getUserPhone());
		certificate.setText(user.getUserCredentials());
		introduce.setText(user.getUserDis());
	}
	
	/**
	 * Dispatches on the clicked view's id: the avatar row opens the photo menu, the houses row
	 * opens the binding screen, and the other rows open the shared input screen.
	 */
	public void onModiInfo(View view){
		switch (view.getId()) {
		case R.id.layout_info_pic:
			showMore();
			// Set on every tap, replacing the earlier listener, so bgdismiss runs each time the
			// menu closes.
			popupMore.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					bgdismiss();
				}
			});
			
			break;
		case R.id.layout_custom_company:
			initIntent(REQUEST_COMPANY);
			break;
		case R.id.layout_custom_phone:
			initIntent(REQUEST_PHONE);
			break;
		case R.id.layout_custom_introduce:
			initIntent(REQUEST_DIS);
			break;
		case R.id.layout_custom_workage:
			initIntent(REQUEST_WORKAGE);
			break;
		case R.id.layout_custom_sex:
			initIntent(REQUEST_SEX);
			break;
		case R.id.layout_custom_houses:
			Intent iten;
			
			// No user is passed here; the bound houses come back as a list in onActivityResult.
			iten=new Intent(getContext(),ZBindingHousesActivity.class);
			startActivityForResult(iten,REQUEST_HOUESE);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * type is both the extra and the request code, so onActivityResult gets the same value back.
	 * user is sent serialized so the input screen can show the current values.
	 */
	private void initIntent(int type){
		Intent i=new Intent(getContext(),InputSomeInfoActivity.class);
		i.putExtra("type", type);
		Bundle bundle=new Bundle();
		bundle.putSerializable("user", user);
		i.putExtras(bundle);
		startActivityForResult(i,type);
	}
	
	private void showMore() {

		if (popupMore == null) {
			popupMore = new PopupWindow(this);
			popupMore.setBackgroundDrawable(new BitmapDrawable());
			popupMore.setTouchable(true);
			popupMore.setOutsideTouchable(false);
			popupMore.setFocusable(true);

			RelativeLayout view = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.m_zcustominfo_pic_menu_layout, null);
			Button takePhoto = (Button) view.findViewById(R.id.btn_pic_takephoto);
			takePhoto.setOnClickListener(getOnMoreMenuItemClick());
			Button photoBook = (Button) view.findViewById(R.id.btn_pic_photobook);
			photoBook.setOnClickListener(getOnMoreMenuItemClick());

			((Button) view.findViewById(R.id.btn_pic_cancel)).setVisibility(View.VISIBLE);
			((Button) view.findViewById(R.id.btn_pic_cancel))
					.setOnClickListener(getOnMoreMenuItemClick());
			
			popupMore.setContentView(view);
			popupMore.setWidth(LayoutParams.MATCH_PARENT);
			popupMore.setHeight(LayoutParams.WRAP_CONTENT);
			popupMore.setAnimationStyle(R.style.more_popup_style);
		}
		// Dims the activity window to half while the menu is open; the bgdismiss call from the
		// dismiss listener is what follows on close.
		WindowManager.LayoutParams show = getWindow().getAttributes();
		show.alpha = 0.5f;
		show.dimAmount = 0.5f;
		getWindow().setAttributes(show);
		popupMore.showAtLocation(mLinearLayout, Gravity.BOTTOM, 0, 0);
		popupMore.update();
	}

	/**
	 * Returns a new listener on each call, but every instance runs the same switch on the button
	 * id.
	 */
	private View.OnClickListener getOnMoreMenuItemClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_pic_takephoto:
					// LocalPicture returns the file the camera will write into and starts the
					// request; null means no file could be created, so only a toast is shown.
					// Either way the menu closes.
					photoUri = LocalPicture.takePhoto(getContext(), REQUEST_TAKE_PHOTO);
					if (photoUri == null) {
						Toast.makeText(getContext(), "无法创建缓存", Toast.LENGTH_SHORT)
								.show();
						popupMore.dismiss();
					} else {
						popupMore.dismiss();
					}
					break;
				case R.id.btn_pic_photobook:
					// The returned Uri is not the picked image; it is used later as the crop
					// output.
					photoUri = LocalPicture.photoBook(getContext(), REQUEST_PHOTO_BOOK);
					if (photoUri == null) {
						Toast.makeText(getContext(), "无法创建缓存", Toast.LENGTH_SHORT)
								.show();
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every cancelled result stops here, so none of the branches below see it.
		if(resultCode==RESULT_CANCELED){
			return;
		}
		switch (requestCode) {
			case REQUEST_DIS:
				// The input screen returns the edited text under "data".
				user.setUserDis(data.getStringExtra("data"));
				introduce.setText(user.getUserDis());
				break;
				
			case REQUEST_SEX:
				user.setUserSex(data.getStringExtra("data"));
				sex.setText(user.getUserSex());
				break;
				
			case REQUEST_HOUESE:
				switch (resultCode) {
					case RESULT_OK:
						// Only RESULT_OK reaches this line. The list holds the Property items the
						// user bound.
						ArrayList<Property> binList=(ArrayList<Property>) data.getSerializableExtra("list");
						
						// Joins the names with commas: A and B give "A,B," and the last comma is
						// removed to get "A,B". An empty list gives "" and skips the deletion.
						StringBuilder buf=new StringBuilder();
						for (Property p : binList) {
							buf.append(p.getPname()+",");
						}
						
	            		if(buf.length()>0)
	            			buf.deleteCharAt(buf.lastIndexOf(","));
	            		
	            		user.setUserBelongHouse(buf.toString());
	            		houses.setText(user.getUserBelongHouse());
	            		break;

					default:
						break;
				}
				break;
	
			default:
				// Photo codes 0 to 2 go on from here; codes 4, 6 and 8 also land here and match
				// nothing.
				handleLocalPicRequest(requestCode, resultCode, data);
				break;
		}
	}
	
	private void handleLocalPicRequest(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// A gallery pick is cropped from its own Uri into photoUri, while a camera shot is
				// cropped in place.
				case REQUEST_PHOTO_BOOK:
					LocalPicture.onRequestToCrop(this, data.getData(), photoUri,
							REQUEST_PHOTO_CROP, 1, 1);
					break;
				case REQUEST_TAKE_PHOTO:
					LocalPicture.onRequestToCrop(this, photoUri, photoUri,
							REQUEST_PHOTO_CROP, 1, 1);
					break;
					
				case REQUEST_PHOTO_CROP:
					// Shrinks the cropped file in place to PHOTO_SIZE before asking for
					// confirmation.
					LocalPicture.onRequestReduce(this, photoUri, photoUri,PHOTO_SIZE,100,false);
					onPhotoSelected();
					break;
				default:
					break;
			}
		} else {
			switch (requestCode) {
				// For a camera or crop request that did not succeed, the file at photoUri is
				// deleted.
				case REQUEST_TAKE_PHOTO:
				case REQUEST_PHOTO_CROP:
					clearPhoto(photoUri);
					break;
			}
		}
	}

	private void onPhotoSelected() {
		// Changing the avatar triggers a new review of the consultant info. onLeft starts the
		// upload; onRight only deletes the local file.
		showNoticeDialog(0, "提示", "该项修改成功后需重新审核置业顾问信息，审核通过才可继续使用新房管理，是否继续提交?", "确定", "取消", new OnDialogButtonClickListener() {
			@Override
			public void onLeft() {
				showProgressDialog("正在上传头像。。。");
				UploadPicTask upt=new UploadPicTask();
				upt.execute("");
			}

			@Override
			public void onRight() {
				clearPhoto(photoUri);
			}
		});
	}

	private void clearPhoto(Uri uri) {
		// photoUri can be null when LocalPicture could not create the file.
		if (uri != null) {
			LocalPicture.deleteFileByUri(uri);
		}
	}
	
	/**
	 * 上传头像，成功后保存用户信息
	 * */
	private class UploadPicTask extends AsyncTask<String, Integer, Integer>{

		@Override
		protected Integer doInBackground(String... params) {
            Image image=new Image();
            // Runs off the UI thread and reads photoUri as the last crop left it.
            image.setUri(photoUri.getPath());
            String uri=new ImageBll(getContext()).UploadPic(image);

            // 100 is the failure value used when the upload returns no URL; onPostExecute treats
            // only 99 as success.
            int res=100;
			if(uri!=null){
				// The avatar is set only after a successful upload, and then the whole user is
				// saved.
				user.setUserAvatar(uri);
				res=new UserBll(getContext()).saveUserInfo(user);
			}

			return res;

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			hideProgressDialog();
			if(result==99){
				// On success the consultant flag is stored in preferences and in the app's user
				// info. The user is then sent to tab 3 of TabActivity; CLEAR_TOP removes the
				// activities above an existing TabActivity.
				AppInfo.setSettingToSharedPreferences(getContext(), "isZYGW", "1");
				app.userInfo.setIsZYGW("1");
				
				Intent intent=new Intent();
				intent.setClass(ZCustomInfoCenterActivity.this, TabActivity.class);
				intent.putExtra("index", 3);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else{
				// Shown for both an upload failure and a save failure.
				simpleShowToast("上传头像失败");
			}
		}
	}
	
	class loadUserInfoTask extends AsyncTask<String, Integer, Integer>{

		@Override
		protected Integer doInBackground(String... params) {
			// Fills the shared user in place and returns a status in which 99 means success.
			return new UserBll(getContext()).getZUserInfo(user);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			hideProgressDialog();
			if(result==99){
				loadUserInfo();
			}else{
				Toast.makeText(getContext(),
						"加载失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}


}
