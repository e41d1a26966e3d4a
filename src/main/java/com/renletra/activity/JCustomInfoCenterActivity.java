/*
 * Shows the user's profile, lets each field be edited in another activity, and lets the avatar be
 * replaced from the camera or the gallery. loadUserInfoTask fills a User in the background, and
 * loadUserInfo copies it into the views. Field edits go out with startActivityForResult and come
 * back through onActivityResult, which updates only the on-screen text. A new picture runs through
 * camera or gallery, then crop, then reduce, then UploadPicTask. photoUri is the single cache file
 * all these steps share, and it is kept across recreation through the saved instance state.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.renletra.model.User;

import java.io.File;

public class JCustomInfoCenterActivity extends BaseActivity {

    /** 拍摄模式---从相机直接拍照 */
    private static final int REQUEST_TAKE_PHOTO = 1;
    /** 本地选图模式---从图库中选取图片 */
    private static final int REQUEST_PHOTO_BOOK = 0;
    /** 剪裁模式 */
    private static final int REQUEST_PHOTO_CROP = 2;

    /** 拍摄时的用于缓存的图片 */
    private Uri photoUri;

    /** 照片的偏好大小 */
    private static final int PHOTO_SIZE = 110;

    /**
     * Built once by showMore and reused for every later picture click.
     */
    private PopupWindow popupMore;

    private LinearLayout main_layout;
    private TextView msg;
    private TextView name;
    private TextView point;
    private TextView company;
    private TextView serverarea;
    private TextView phone;
    private TextView introduce;
    /**
     * Filled in place by getJUserInfo; its area id is also sent along with a new avatar.
     */
    private  User user;


    /**
     * Each code serves both as the request code and, for InputSomeInfoActivity2, as the type
     * extra, so the result switch matches on the same constant.
     */
    public static final int REQUEST_NAME = 3;
    public static final int REQUEST_COMPANY = 6;
    public static final int REQUEST_SERVER = 7;
    public static final int REQUEST_PHONE = 8;
    public static final int REQUEST_DIS = 9;

    private ImageView mImageView;
    private CustomImageLoader imageLoader;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the cache file path so the crop and upload steps can still find it if the activity
        // is recreated while the camera or gallery is open.
        super.onSaveInstanceState(outState);
        if (null != photoUri) {
            outState.putString("uri", photoUri.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // No path is present when no picture was started.
        String path = savedInstanceState.getString("uri");
        if (null != path) {
            photoUri = Uri.fromFile(new File(path));
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void init() {
        setContentView(R.layout.m_jcustominfo_layout);
        setTitleTextNoShadow("个人中心");
        setRightButtonVisibility(false);
        initView();
        imageLoader = new CustomImageLoader();
        user = new User();
        showProgressDialog("正在加载。。。");
        loadUserInfoTask load = new loadUserInfoTask();
        // doInBackground does not read this argument.
        load.execute("");
    }

    private void initView() {
        main_layout = (LinearLayout) findViewById(R.id.layout_custominfo);
        mImageView = (ImageView) findViewById(R.id.img_info_pic);
        name = (TextView) findViewById(R.id.txt_custom_name);
        point = (TextView) findViewById(R.id.txt_custom_point);
        company = (TextView) findViewById(R.id.txt_custom_company);
        serverarea = (TextView) findViewById(R.id.txt_custom_server);
        phone = (TextView) findViewById(R.id.txt_custom_phone);
        introduce = (TextView) findViewById(R.id.txt_custom_introduce);
        msg = (TextView) findViewById(R.id.txt_custom_phonemsg);
    }

    private void loadUserInfo(){
        imageLoader.loadWebImage(user.getUserAvatar(), mImageView);
        name.setText(user.getUserName());
        point.setText(user.getUserPoint());
        company.setText(user.getUserCompany());
        serverarea.setText(user.getUserServerArea());
        phone.setText(user.getUserPhone());
        introduce.setText(user.getUserDis());
        // Shows the pending-review label when the server message is neither empty nor the text
        // "null".
        if(!"".equals(user.getMsg()) && !user.getMsg().equals("null")){
            msg.setText("(待审中)");
        }
    }
    public void onModiInfo(View v){
        // Dispatches on the clicked row's id; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.layout_info_pic:
                showMore();
                // bgdismiss runs each time the popup closes, after showMore has dimmed the window.
                popupMore.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        bgdismiss();
                    }
                });
                break;
            case R.id.layout_custom_name:
                initIntent(REQUEST_NAME, user.getUserName());
                break;
            case R.id.layout_custom_server://服务地区
                // The area picker replies with an areaName extra under REQUEST_SERVER.
                Intent i = new Intent(getContext(), JSecondAreaListActivity.class);
                i.putExtra("isUpload", true);
                startActivityForResult(i, REQUEST_SERVER);
                break;
            case R.id.layout_custom_phone:
                initIntent(REQUEST_PHONE, user.getUserPhone());
                break;
            case R.id.layout_custom_introduce:
                initIntent(REQUEST_DIS, user.getUserDis());
                break;
            default:
                break;
        }
    }

    private void initIntent(int type,String value){
        Intent i = new Intent(getContext(), InputSomeInfoActivity2.class);
        i.putExtra("type", type);
        i.putExtra("value", value);
        // Using type as the request code makes the reply land in the matching case of
        // onActivityResult, which reads the edited text from the data extra.
        startActivityForResult(i,type);
    }

    private void showMore() {
        // Built only on the first call; later calls just dim the window and show the popup again.
        if (null == popupMore) {
            popupMore = new PopupWindow(this);
            popupMore.setBackgroundDrawable(new BitmapDrawable());
            popupMore.setTouchable(true);
            popupMore.setOutsideTouchable(false);
            popupMore.setFocusable(true);
            RelativeLayout view = (RelativeLayout) LayoutInflater
                    .from(this).inflate(
                            R.layout.m_zcustominfo_pic_menu_layout, null);

            ((Button) view.findViewById(R.id.btn_pic_takephoto))
                    .setOnClickListener(getOnMoreMenuItemClick());
            ((Button) view.findViewById(R.id.btn_pic_photobook))
                    .setOnClickListener(getOnMoreMenuItemClick());
            ((Button) view.findViewById(R.id.btn_pic_cancel)).setVisibility(View.VISIBLE);
            ((Button) view.findViewById(R.id.btn_pic_cancel))
                    .setOnClickListener(getOnMoreMenuItemClick());
            popupMore.setContentView(view);
            popupMore.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupMore.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupMore.setAnimationStyle(R.style.more_popup_style);
        }
        // Halves the window alpha and sets the dim amount to 0.5 while the popup is open.
        WindowManager.LayoutParams show = getWindow().getAttributes();
        show.alpha = 0.5f;
        show.dimAmount = 0.5f;
        getWindow().setAttributes(show);
        // Anchored at the bottom of main_layout, full width with wrapped height.
        popupMore.showAtLocation(main_layout, Gravity.BOTTOM, 0, 0);
        popupMore.update();
    }

    /**
     * Returns a new listener on each call. All three menu buttons get the same behavior, switched
     * on the button id.
     */
    private View.OnClickListener getOnMoreMenuItemClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_pic_takephoto:
                        // takePhoto returns the Uri of the cache file the camera writes to, or
                        // null when that file cannot be made; the popup closes either way.
                        photoUri = LocalPicture.takePhoto(getContext(), REQUEST_TAKE_PHOTO);
                        if (null == photoUri) {
                            // A duration of 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(getContext(), "无法创建缓存", 0).show();
                            popupMore.dismiss();
                        } else {
                            popupMore.dismiss();
                        }
                        break;
                    case R.id.btn_pic_photobook:
                        // For the gallery, photoUri is the file the crop step will later write to.
                        photoUri = LocalPicture.photoBook(getContext(), REQUEST_PHOTO_BOOK);
                        if (null == photoUri) {
                            Toast.makeText(getContext(), "无法创建缓存", 0).show();
                            popupMore.dismiss();
                        } else {
                            popupMore.dismiss();
                        }
                        break;
                    case R.id.btn_pic_cancel:
                        popupMore.dismiss();
                        break;
                }
            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled replies are ignored entirely, so the cleanup branch of handleLocalPicRequest
        // only sees result codes other than RESULT_OK and RESULT_CANCELED.
        if(resultCode != RESULT_CANCELED){
            switch(requestCode){
                case REQUEST_NAME://修改姓名
                    name.setText(data.getStringExtra("data"));
                    break;
                case REQUEST_SERVER:
                    serverarea.setText(data.getStringExtra("areaName"));
                    break;
                case REQUEST_PHONE://修改电话号码
                    phone.setText(data.getStringExtra("data"));
                    // A changed phone number is marked pending review at once, matching what
                    // loadUserInfo shows for a server message.
                    msg.setText("(待审中)");
                    break;
                case REQUEST_DIS:
                    introduce.setText(data.getStringExtra("data"));
                    break;
                // Photo codes 0, 1 and 2 match no field case and fall through to here.
                default://相册URI的识别码
                    handleLocalPicRequest(requestCode,resultCode,data);
            }
        }
    }

    /**
     * Moves a picture through its steps. Gallery and camera both request a 1:1 crop written to
     * photoUri, and the crop reply shrinks that file to PHOTO_SIZE and starts the upload.
     */
    private void handleLocalPicRequest(int requestCode, int resultCode,Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO_BOOK:// 来自相册
                    // Crops the picked image into the cache file.
                    LocalPicture.onRequestToCrop(this, data.getData(),photoUri, REQUEST_PHOTO_CROP, 1, 1);
                    break;
                case REQUEST_TAKE_PHOTO:// 来自相机
                    // Crops the camera file onto itself.
                    LocalPicture.onRequestToCrop(this, photoUri, photoUri,REQUEST_PHOTO_CROP, 1, 1);
                    break;
                case REQUEST_PHOTO_CROP:// 经剪裁
                    // Reduces the cropped file in place before it is uploaded; the remaining
                    // arguments are passed as they stand.
                    LocalPicture.onRequestReduce(this, photoUri, photoUri,PHOTO_SIZE, 100, false);
                    onPhotoSelected();
                    break;
            }
        } else
            switch (requestCode) {
                // Camera and crop leave a cache file behind, so it is deleted; a failed gallery
                // pick is left alone.
                case REQUEST_TAKE_PHOTO:
                case REQUEST_PHOTO_CROP:
                    clearPhoto(photoUri);
            }
    }

    /**
     *
     * 删除拍照留下的用于缓存的图片文件
     *
     */
    private void clearPhoto(Uri uri) {
        if (null != uri) {
            LocalPicture.deleteFileByUri(uri);
        }
    }

    /**
     *
     * 图片文件被选中
     *
     */
    private void onPhotoSelected() {
        showProgressDialog("正在上传头像。。。");
        UploadPicTask upt = new UploadPicTask();
        upt.execute("");
    }

    /*上传头像*/
    private class UploadPicTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            String uri = null;
            Image image = new Image();
            image.setUri(photoUri.getPath());
            ImageBll bll = new ImageBll(getContext());
            uri = bll.UploadPic2(image);

            if (uri != null) {
                UserBll b = new UserBll(getContext());
                return b.updateAvater(uri, user.getAreaid());
            }
            return 100;
        }
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            hideProgressDialog();
            // 99 means success; the view then loads the local file instead of fetching the upload
            // again.
            if (result == 99) {
                imageLoader.loadDiscImage(photoUri.getPath(), mImageView);
            } else {
                simpleShowToast("上传头像失败");
            }
        }
    }

    class loadUserInfoTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            UserBll userBll = new UserBll(getContext());
            // Fills user in place; onPostExecute treats a return of 99 as success.
            return userBll.getJUserInfo(user);
        }
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            hideProgressDialog();
            if (result == 99) {
                loadUserInfo();
            } else {
                Toast.makeText(getContext(), "加载失败，请重试", 0).show();
            }
        }
    }
}
