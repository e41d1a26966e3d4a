/*
 * Shows and edits the signed-in user's profile. initView binds the widgets and their listeners.
 * initData reads the uid from preferences, fetches the profile into the form and then wires the
 * birthday wheel picker. The string fields hold the values that the listeners, the avatar upload
 * and fillUserInfo update, and saveUserInfo posts them together when the title bar's right text is
 * tapped. The avatar runs from a camera/album chooser through PictureSelector to onActivityResult,
 * which uploads the first picked image and, on a "0" reply, replaces photoUrl with the server's
 * file name.
 */
package com.renletra.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.allen.library.SuperTextView;
import com.flyco.dialog.d.a_2;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.model.UpLoadImgModel;
import com.renletra.main.model.UserInfoModel;
import com.renletra.main.ui.popup.PickerPopup;
import com.renletra.main.ui.custom.CustomTitleBar;
import com.renletra.main.utils.CommonUtils;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.ImageLoader;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.SpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PersonActivity extends BaseActivity {
    /**
     * Read from the "Uid" preference in initData and sent as "zpuid" by both the load and the save
     * request.
     */
    private String uid = "";
    /**
     * Starts as the profile's raw photo value, which may be a full http URL or a bare name, and is
     * replaced only by a successful upload; posted unchanged as "photo" on save.
     */
    private String photoUrl = "";
    /**
     * netName, birthday and ADDRESS are filled from the widgets only at the start of saveUserInfo,
     * so between saves they hold stale or empty values.
     */
    private String netName = "";
    private String birthday = "";
    private String ADDRESS = "";
    /**
     * Set to "1" or "0" by the radio listener, then overwritten in fillUserInfo with the server's
     * raw number.
     */
    private String sex = "";
    private ImageView avatarView;
    private EditText addressEdit;
    private EditText nameEdit;
    private SuperTextView birthdayView;
    /**
     * One popup reused for every birthday pick; its content is set to timePopupView each time the
     * birthday row is tapped.
     */
    private PickerPopup datePopup;
    /**
     * Handed back to PictureSelector as the current selection and replaced wholesale by each
     * result list; uploadImage indexes into it.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private View timePopupView;
    private SuperTextView personIdView;
    private RadioButton boyRadio, girlRadio;
    private RadioGroup sexGroup;
    private SuperTextView passwordView;
    private SuperTextView agentAuthView;
    private SuperTextView companyAuthView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_person;
    }

    /**
     * Relies on timePopupView, datePopup and birthdayView already being assigned by initView. The
     * wheel offers years 1960 to 2020 with three rows visible.
     */
    private void initDatePicker() {
        WheelDatePicker wheelDatePicker = (WheelDatePicker) timePopupView.findViewById(R.id.datapicker);
        wheelDatePicker.setIndicator(true);
        wheelDatePicker.setVisibleItemCount(3);
        wheelDatePicker.setYearStart(1960);
        wheelDatePicker.setYearEnd(2020);
        wheelDatePicker.setCurtain(true);
        TextView cancleView = (TextView) timePopupView.findViewById(R.id.tv_pop_cancel);
        TextView sureView = (TextView) timePopupView.findViewById(R.id.tv_pop_sure);
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.dismiss();
            }
        });
        // Cancel and confirm both only close the popup. The date-selected listener below writes
        // the birthday as soon as a date is picked, so no value is committed here.
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.dismiss();
            }
        });
        // Tapping the birthday row shows the shared popup anchored to that row.
        birthdayView.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                datePopup.setContentView(timePopupView);
                datePopup.showAt(superTextView);
            }
        });
        wheelDatePicker.setOnDateSelectedListener(new WheelDatePicker.a() {
            @Override
            public void a(WheelDatePicker picker, Date date) {
                // The picked date goes through CommonUtils.formatDate into the birthday row;
                // saveUserInfo later reads the row's right string as the birthday to send.
                birthdayView.c(CommonUtils.formatDate(date));
                birthdayView.s(Color.BLACK);

            }
        });
    }

    @Override
    protected void initView() {
        // Inflated with no parent because the view is only ever used as popup content, never added
        // to the activity layout.
        timePopupView = LayoutInflater.from(this).inflate(R.layout.pop_time_choose, null);
        datePopup = new PickerPopup(this);
        personIdView = (SuperTextView) findViewById(R.id.person_id);
        avatarView = (ImageView) findViewById(R.id.iv_preson);
        nameEdit = (EditText) findViewById(R.id.et_person_name);
        boyRadio = (RadioButton) findViewById(R.id.rb_boy);
        girlRadio = (RadioButton) findViewById(R.id.rb_girl);
        sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
        addressEdit = (EditText) findViewById(R.id.et_person_address);
        birthdayView = (SuperTextView) findViewById(R.id.stv_pereson_birthday);
        passwordView = (SuperTextView) findViewById(R.id.stv_person_repass);
        agentAuthView = (SuperTextView) findViewById(R.id.stv_jjr_rz);
        companyAuthView = (SuperTextView) findViewById(R.id.stv_company_rz);

        // User type "2" or "3" from preferences hides both certification rows; any other value,
        // including the empty default, leaves them visible.
        if (SpUtils.get(getApplicationContext(), "UserTypeID", "").equals("2")) {
            agentAuthView.setVisibility(View.GONE);
            companyAuthView.setVisibility(View.GONE);
        } else if (SpUtils.get(getApplicationContext(), "UserTypeID", "").equals("3")) {
            agentAuthView.setVisibility(View.GONE);
            companyAuthView.setVisibility(View.GONE);
        }
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only the two known ids change sex; any other id keeps the previous value. The
                // setChecked calls in fillUserInfo also fire this listener.
                if (checkedId == R.id.rb_boy) {
                    sex = "1";
                } else if (checkedId == R.id.rb_girl) {
                    sex = "0";
                }
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarChooser();
            }
        });
        // Opens agent certification unless the stored user type is "2".
        agentAuthView.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                if (!SpUtils.get(getApplicationContext(), "UserTypeID", "").equals("2")) {
                    startActivity(AgentSureActivity.class);
                }
            }
        });
        companyAuthView.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                if (!SpUtils.get(getApplicationContext(), "UserTypeID", "").equals("3")) {
                    startActivity(CompanySureActivity.class);
                }
            }
        });
        passwordView.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                startActivity(ChangePasswordActivity.class);
            }
        });
    }

    /**
     * Offers a two-item list: index 0 opens the camera and index 1 opens the album.
     */
    private void showAvatarChooser() {
        final String[] contents = {"相机", "相册"};
        // Each list item slides up from six times its own height below its final place. The
        // controller staggers the items by 0.12 of the animation length.
        TranslateAnimation rightInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 6f, Animation.RELATIVE_TO_SELF, 0f);
        rightInAnimation.setInterpolator(new DecelerateInterpolator());
        LayoutAnimationController controller = new LayoutAnimationController(
                rightInAnimation, 0.12f);
        controller.setInterpolator(new DecelerateInterpolator());
        final a_2 dialog = new a_2(this, contents, null);

        dialog.a(controller);
        dialog.A(false)
                .show();
        dialog.a(new com.flyco.dialog.b.b() {
            @Override
            public void a(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog closes before the picker starts. Both branches request one cropped,
                // compressed, half-size image and pass the current selection; request code 909 is
                // matched in onActivityResult.
                dialog.dismiss();
                switch (i) {
                    case 0:
                        PictureSelector.create(PersonActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .previewImage(true)
                                .isCamera(true)
                                .isZoomAnim(true)
                                .sizeMultiplier(0.5f)
                                .compress(true)
                                .minimumCompressSize(500)
                                .hideBottomControls(true)
                                .enableCrop(true)
                                .showCropGrid(true)
                                .circleDimmedLayer(false)
                                .freeStyleCropEnabled(true)
                                .selectionMedia(selectedMedia)
                                .forResult(909);
                        break;
                    case 1:
                        PictureSelector.create(PersonActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .isCamera(true)
                                .isZoomAnim(true)
                                .sizeMultiplier(0.5f)
                                .compress(true)
                                .minimumCompressSize(500)
                                .hideBottomControls(true)
                                .showCropGrid(true)
                                .enableCrop(true)
                                .circleDimmedLayer(false)
                                .freeStyleCropEnabled(true)
                                .selectionMedia(selectedMedia)
                                .forResult(909);
                        break;
                }
            }
        });
    }

    /**
     * Uploads the single file at the given index of selectedMedia with "hasnext" set to "0". The
     * loading dialog is shown only when the index is 0; onError and onFinish both hide it.
     */
    public void uploadImage(final int position) {
        List<File> files = new ArrayList<>();
        final String path = CommonUtils.getMediaPath(selectedMedia.get(position));
        files.add(new File(path));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("hasnext", "0");
        HttpUtils.upload(this, params,
                "http://api.portal.example/api/PicUpLoad/Sale",
                files, new HttpCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        if (position == 0) {
                            showLoading("上传中...");
                        }

                    }

                    @Override
                    public void onSuccess(String s) {
                        // The local file is shown in the avatar before the reply is checked.
                        // photoUrl changes only when ret is "0", so any other code leaves the
                        // previous photo value to be saved.
                        ImageLoader.loadImage(getApplicationContext(), path, avatarView);
                        UpLoadImgModel upLoadImgModel = JsonUtils.fromJson(s, UpLoadImgModel.class);
                        if (upLoadImgModel.getRoot().getRet().equals("0")) {
                            photoUrl = upLoadImgModel.getRoot().getData().getFileName();
                        } else if (upLoadImgModel.getRoot().getRet().equals("3")) {

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        hideProgressDialog();
                    }

                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick keeps the old selection. The returned
        // list replaces selectedMedia; an empty list triggers no upload and only the first item is
        // ever uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 909:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    if (selectedMedia.size() > 0) {
                        uploadImage(0);
                    }
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        // Must run before loadUserInfo, which sends this uid. initDatePicker comes last and needs
        // the views from initView.
        uid = (String) SpUtils.get(getApplicationContext(), "Uid", "");
        loadUserInfo();
        initDatePicker();
    }

    /**
     * A reply of exactly "{}" is treated as no profile and leaves the form untouched. Any other
     * reply is parsed as an array and only its first element fills the form. A network error shows
     * a toast and closes the screen.
     */
    private void loadUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("zpuid", uid);
        HttpUtils.request(this, params, "http://api2.portal.example/Agent/GetUserInfo", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("加载中...");
            }

            @Override
            public void onSuccess(String s) {
                if (!s.equals("{}")) {
                    List<UserInfoModel> infoModels = JsonUtils.fromJson(s, new TypeToken<ArrayList<UserInfoModel>>() {
                    }.getType());
                    if (infoModels.size() > 0) {
                        fillUserInfo(infoModels.get(0));
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                showToast("网络出错");
                finish();
            }

            @Override
            public void onFinish() {
                hideProgressDialog();
            }
        });
    }

    /**
     * Photo handling: an "http…" value loads directly, a bare name such as "a.jpg" gets the image
     * host prepended, and an empty value shows the bundled default avatar.
     */
    private void fillUserInfo(UserInfoModel infoModels) {
        personIdView.b("" + infoModels.getUid());
        if (!TextUtils.isEmpty(infoModels.getPhoto())) {
            if (infoModels.getPhoto().startsWith("http")) {
                ImageLoader.loadImage(getApplicationContext(), infoModels.getPhoto(), avatarView);
            } else {
                ImageLoader.loadImage(getApplicationContext(), "http://image.pictures.example/" + infoModels.getPhoto(), avatarView);
            }
        } else {
            ImageLoader.loadResource(getApplicationContext(), R.mipmap.bg_touxiang, avatarView);
        }
        nameEdit.setText(infoModels.getNetName());
        if (infoModels.getSex() == 1) {
            boyRadio.setChecked(true);
        } else {
            girlRadio.setChecked(true);
        }
        if (!TextUtils.isEmpty(infoModels.getBirthday())) {
            birthdayView.c(infoModels.getBirthday());
            birthdayView.s(Color.BLACK);
        }
        if (!TextUtils.isEmpty(infoModels.getADDRESS())) {
            addressEdit.setText(infoModels.getADDRESS());
        }
        sex = "" + infoModels.getSex();
        // Kept without the host prefix, so saving sends back the same form that was received.
        photoUrl = infoModels.getPhoto();
        // User types "2" and "3" label the agent and company rows as certified. Those rows were
        // already hidden for these types in initView.
        if (SpUtils.get(this, "UserTypeID", "").equals("2")) {
            agentAuthView.b("已认证");
        }
        if (SpUtils.get(this, "UserTypeID", "").equals("3")) {
            companyAuthView.b("已认证");
        }


    }

    @Override
    protected void initTitle() {
        // Tapping the right text "保存" (save) calls saveUserInfo.
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
        titleBar.setmBgColor(Color.WHITE);
        titleBar.setmCenterText("个人资料");
        titleBar.setmRightText("保存");
        titleBar.setmTvColor(Color.BLACK);
        titleBar.setOnRightTextClickListener(new CustomTitleBar.OnRightTextClickListener() {
            @Override
            public void OnRightTextClick(View v) {
                saveUserInfo();
            }
        });

    }

    /**
     * Copies the current widget values into the fields, then posts all six parameters together.
     * photoUrl comes from the last load or the last successful upload. The server's reply string
     * is shown as the toast text.
     */
    private void saveUserInfo() {
        ADDRESS = addressEdit.getText().toString();
        netName = nameEdit.getText().toString();
        birthday = birthdayView.getRightString();
        Map<String, String> params = new HashMap<>();
        params.put("zpuid", uid);
        params.put("photo", photoUrl);
        params.put("netname", netName);
        params.put("birthday", birthday);
        params.put("ADDRESS", ADDRESS);
        params.put("sex", sex);
        HttpUtils.request(this, params, "https://api2.portal.example/Agent/updateUserInfo", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("提交修改中...");
            }

            @Override
            public void onSuccess(String s) {
                showToast(s);
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onFinish() {
                hideProgressDialog();
            }
        });
    }
}
