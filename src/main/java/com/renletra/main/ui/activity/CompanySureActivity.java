/*
 * Collects an agency company's details for a certification request and posts them to the server.
 * The location is chosen in three cascading wheel pickers that share one PickerPopup.
 * initCityPicker fetches the city list once. Each confirmed city or district stores its id in
 * parentAreaId and calls loadAreas, and the selectingCity flag decides whether the reply fills the
 * district list or the street list. A logo image is taken by camera or gallery through
 * PictureSelector and sent by uploadAvatar, which keeps the returned file name in Logo. onClick
 * validates the form, then submitApply sends the fields together with webid, areaid and Logo.
 */
package com.renletra.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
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
import com.renletra.main.model.AreaModel;
import com.renletra.main.model.UpLoadImgModel;
import com.renletra.main.model.home.CityModel;
import com.renletra.main.ui.popup.PickerPopup;
import com.renletra.main.utils.CommonUtils;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.ImageLoader;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.SpUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The init helpers called from initData use views and pickers that initView looks up and inflates,
 * so they depend on initView having run first.
 */
public class CompanySureActivity extends BaseActivity implements View.OnClickListener {

    private SuperButton sureButton;
    private EditText companyNameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private EditText personEdit;

    private LayoutInflater inflater;

    /**
     * Model lists behind the three pickers. Each picker is given only the name strings, so a
     * picker position indexes straight into the matching list here.
     */
    private List<CityModel> cities = new ArrayList<>();     //城市
    private List<AreaModel> areas = new ArrayList<>();       //地域
    private List<AreaModel> streets = new ArrayList<>();       //街道

    /**
     * webid holds the confirmed city's areaid and areaid the confirmed street's areaid. Both
     * default to 0 and are sent by submitApply, and a new city pick resets areaid to 0.
     */
    private int webid;
    private int areaid;

    private ImageView agentImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_company_sure;
    }

    @Override
    protected void initView() {
        inflater = getLayoutInflater();
        popupDialog = new PickerPopup(this);

        agentImage = findViewById(R.id.iv_agent);
        cityText = findViewById(R.id.tv_choose_city);
        areaText = findViewById(R.id.tv_choose_qy);
        streetText = findViewById(R.id.tv_choose_jd);

        sureButton = findViewById(R.id.sbt_sure);
        companyNameEdit = findViewById(R.id.et_company_name);
        phoneEdit = findViewById(R.id.et_user_phone);
        personEdit = findViewById(R.id.et_user_person);
        addressEdit = findViewById(R.id.et_company_address);

        // Three separate inflations of the same layout give each level its own picker and buttons,
        // while all three are shown through the single popupDialog.
        cityPopView = inflater.inflate(R.layout.pop_qy_choose, null);
        areaPopView = inflater.inflate(R.layout.pop_qy_choose, null);
        streetPopView = inflater.inflate(R.layout.pop_qy_choose, null);

        cityPicker = cityPopView.findViewById(R.id.wp_qy);
        areaPicker = areaPopView.findViewById(R.id.wp_qy);
        streetPicker = streetPopView.findViewById(R.id.wp_qy);
        // The pickers start with the empty lists; the name lists are set once the server replies.
        areaPicker.setData(areas);
        streetPicker.setData(streets);
        cityPicker.setData(cities);

        sureButton.setOnClickListener(this);
    }

    private SuperTextView cityText, areaText, streetText;

    /**
     * Tells loadAreas which level the pending reply belongs to: true after a city pick (fill
     * districts), false after a district pick (fill streets).
     */
    private boolean selectingCity = true;

    private View cityPopView, areaPopView, streetPopView;
    private WheelPicker cityPicker;
    private WheelPicker areaPicker;
    private WheelPicker streetPicker;

    private PickerPopup popupDialog;

    //城市选择
    private void initCityPicker() {
        // Tapping the city row puts cityPopView into the shared popupDialog, and the district and
        // street rows do the same with their own views, so only one level's picker is on screen at
        // a time.
        cityText.a(new SuperTextView.k() {
            @Override
            public void aR() {
                popupDialog.setContentView(cityPopView);
                popupDialog.showPopup(cityPopView.findViewById(R.id.pop_container));
            }
        });

        // The city request is issued once, while the screen is being set up. The loading indicator
        // shown in onStart is hidden in onFinish on both success and error.
        HttpUtils.post(this, null, "http://api2.listings.example/Option/website", new HttpCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("加载中...");
            }

            @Override
            public void onSuccess(String response) {
                Type listType = new TypeToken<ArrayList<CityModel>>() {
                }.getType();
                // Replaces cities with the parsed list, so index lookups in the confirm handler
                // line up with the names passed to cityPicker below.
                cities = JsonUtils.fromJson(response, listType);
                List<String> localCities = new ArrayList<>();
                for (int i = 0; i < cities.size(); i++) {
                    localCities.add(cities.get(i).getSitename());
                }
                cityPicker.setData(localCities);
            }

            @Override
            public void onError(Response<String> response) {
                LogUtils.info("初始化城市失败");
            }

            @Override
            public void onFinish() {
                hideProgressDialog();
            }
        });

        TextView cancelView = cityPopView.findViewById(R.id.tv_pop_cancel);
        TextView confirmView = cityPopView.findViewById(R.id.tv_pop_sure);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                // Acts only when cities have loaded and the wheel reports a position; a confirm
                // before the list arrives just closes the popup.
                if (cities.size() > 0 && cityPicker.getCurrentItemPosition() > -1) {
                    cityText.c(cities.get(cityPicker.getCurrentItemPosition()).getSitename());
                    cityText.s(Color.BLACK);
                    // The city's areaid serves both as the parent for the district query and as
                    // the webid sent on submit.
                    parentAreaId = cities.get(cityPicker.getCurrentItemPosition()).getAreaid();
                    webid = cities.get(cityPicker.getCurrentItemPosition()).getAreaid();
                    // A new city invalidates any earlier district and street. areaid is reset, the
                    // placeholder strings are passed back to areaText and streetText, and the
                    // street list and picker are emptied. The district list is refilled when
                    // loadAreas replies.
                    areaid = 0;
                    areaText.c("请选择区域");
                    streetText.c("请选择街道");
                    streets = new ArrayList<>();
                    streetPicker.setData(new ArrayList<String>());
                    // Must be set before loadAreas is called, so that the reply is routed into the
                    // district list.
                    selectingCity = true;
                    loadAreas();
                }
            }
        });

    }

    // Loads the child areas of parentAreaId: districts after a city pick, streets after a district pick
    private void loadAreas() {
        // Both levels use one endpoint keyed only by pareaid. Which picker gets the reply depends
        // on selectingCity when the reply arrives, not when the request was sent.
        Map<String, String> map = new HashMap<>(16);
        map.put("pareaid", "" + parentAreaId);
        HttpUtils.post(this, map, "http://api2.listings.example/Option/areabypareaid", new HttpCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
            }

            @Override
            public void onSuccess(String s) {
                Type listType = new TypeToken<ArrayList<AreaModel>>() {
                }.getType();
                if (selectingCity) {
                    areas = JsonUtils.fromJson(s, listType);
                    List<String> areaList = new ArrayList<>();
                    for (int i = 0; i < areas.size(); i++) {
                        areaList.add(areas.get(i).getAreaname());
                    }
                    // Choosing a new city reloads districts; the street list and its label were
                    // already cleared when the city was confirmed.
                    areaPicker.setData(areaList);
                } else {
                    // After a district pick, the district list is left as it is and its streets
                    // are swapped in; areaid is not updated until a street is confirmed.
                    streets = JsonUtils.fromJson(s, listType);
                    List<String> streetsList = new ArrayList<>();
                    for (int i = 0; i < streets.size(); i++) {
                        streetsList.add(streets.get(i).getAreaname());
                    }
                    streetPicker.setData(streetsList);
                }
            }

            @Override
            public void onError(Response<String> response) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void initAreaPicker() {
        areaText.a(new SuperTextView.k() {
            @Override
            public void aR() {
                popupDialog.setContentView(areaPopView);
                popupDialog.showPopup(areaPopView.findViewById(R.id.pop_container));
            }
        });

        TextView cancelView = areaPopView.findViewById(R.id.tv_pop_cancel);
        TextView confirmView = areaPopView.findViewById(R.id.tv_pop_sure);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                // Same guard as for cities: nothing happens unless districts have loaded and the
                // wheel has a position.
                if (areas.size() > 0 && areaPicker.getCurrentItemPosition() > -1) {
                    areaText.c(areas.get(areaPicker.getCurrentItemPosition()).getAreaname());
                    areaText.s(Color.BLACK);
                    // Switches loadAreas to the street branch before the request goes out.
                    // parentAreaId now holds the district's areaid, so a district with id 12 posts
                    // pareaid=12.
                    selectingCity = false;
                    parentAreaId = areas.get(areaPicker.getCurrentItemPosition()).getAreaid();
                    LogUtils.info("区域pareaid" + parentAreaId);
                    loadAreas();

                }
            }
        });
    }

    private void initStreetPicker() {
        streetText.a(new SuperTextView.k() {
            @Override
            public void aR() {
                popupDialog.setContentView(streetPopView);
                popupDialog.showPopup(streetPopView.findViewById(R.id.pop_container));
            }
        });

        TextView cancelView = streetPopView.findViewById(R.id.tv_pop_cancel);
        TextView confirmView = streetPopView.findViewById(R.id.tv_pop_sure);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                // Confirming a street sets areaid, the most specific location sent on submit;
                // without a street pick areaid stays 0.
                if (streets.size() > 0 && streetPicker.getCurrentItemPosition() > -1) {
                    streetText.s(Color.BLACK);
                    streetText.c(streets.get(streetPicker.getCurrentItemPosition()).getAreaname());
                    areaid = streets.get(streetPicker.getCurrentItemPosition()).getAreaid();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // initCityPicker also sends the city request, so opening this screen always makes a
        // network call.
        initListener();
        initCityPicker();
        initAreaPicker();
        initStreetPicker();
    }

    private void initListener() {
        agentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the earlier pick so that PictureSelector, given selectedMedia, opens with
                // nothing preselected.
                selectedMedia.clear();
                showPhotoDialog();
            }
        });
    }

    //公司图像
    private void showPhotoDialog() {
        final String[] stringItems = {"相机", "相册"};
        // Each item moves from six times its own height below (fromYDelta 6, relative to self) up
        // to its place. Each item starts 0.12 of the animation's duration after the one before it.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                6, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        LayoutAnimationController animationController = new LayoutAnimationController(translateAnimation,
                0.12f);
        animationController.setInterpolator(new DecelerateInterpolator());

        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.layoutAnimation(animationController);
        dialog.isTitleShow(false).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Position 0 opens the camera and 1 the gallery. Both ask for a single, cropped,
                // compressed image and report back with request code 909.
                switch (position) {
                    case 0:
                        PictureSelector.create(CompanySureActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .previewImage(true)
                                .isCamera(true)
                                .isZoomAnim(true)
                                .sizeMultiplier(0.5f)
                                .compress(true)
                                .minimumCompressSize(500)
                                .hideBottomControls(true)
                                .showCropGrid(true)
                                .circleDimmedLayer(false)// 是否圆形裁剪
                                .enableCrop(true)
                                .freeStyleCropEnabled(true)
                                .selectionMedia(selectedMedia)
                                .forResult(909);
                        break;

                    case 1:
                        PictureSelector.create(CompanySureActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .previewImage(true)
                                .isCamera(true)
                                .isZoomAnim(true)
                                .sizeMultiplier(0.5f)
                                .compress(true)
                                .minimumCompressSize(500)
                                .hideBottomControls(true)
                                .showCropGrid(true)
                                .enableCrop(true)
                                .circleDimmedLayer(false)// 是否圆形裁剪
                                .freeStyleCropEnabled(true)
                                .selectionMedia(selectedMedia)
                                .forResult(909);

                        break;
                    default:
                        break;
                }
            }
        });
    }

    private List<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 909, used by both PictureSelector calls, is handled, and only when the
        // result is RESULT_OK.
        switch (requestCode) {
            case 909:
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case 909:
                            // obtainMultipleResult reads the picked media list from the result
                            // Intent, and that list replaces selectedMedia.
                            selectedMedia = PictureSelector.obtainMultipleResult(data);
                            if (selectedMedia.size() > 0) {
                                // Uploads index 0, the only entry in single selection mode.
                                uploadAvatar(0);
                            }
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void initTitle() {
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
        titleBar.setmCenterText("中介公司认证");
        titleBar.setmTvColor(Color.BLACK);
        titleBar.setmBgColor(Color.WHITE);
    }

    /**
     * Values copied from the inputs at submit. Logo stays empty until an upload succeeds, so a
     * submit without a logo sends an empty Logo.
     */
    private String Contact;
    private String Logo = "";
    private String ContactPhone;
    private String Address = "";
    private String userId = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sbt_sure:
                // Checks run in order and stop at the first failure with a toast. The city and
                // district checks fail while getRightString() still equals the placeholder text;
                // the street is not checked here.
                if (TextUtils.isEmpty(personEdit.getText().toString())) {
                    showToast("请输入真实姓名");
                } else if (!CommonUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    showToast("请输入手机号");
                } else if (cityText.getRightString().equals("请选择城市")) {
                    showToast("请选择城市");
                } else if (areaText.getRightString().equals("请选择区域")) {
                    showToast("请选择区域");
                } else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
                    showToast("请输入地址");
                } else {
                    submitApply();
                }
                break;
            default:
                break;
        }
    }

    //提交申请
    private void submitApply() {
        // The user id and the account phone are read from SpUtils under the keys Uid and
        // Telephone, and default to empty strings when absent.
        userId = (String) SpUtils.get(this, "Uid", "");
        Contact = personEdit.getText().toString();
        Address = addressEdit.getText().toString();
        ContactPhone = phoneEdit.getText().toString();
        Map<String, String> map = new HashMap<>();
        // Map keys are the server's parameter names. MobilePhone is the stored account number,
        // while ContactPhone is what the user typed.
        map.put("Address", Address);
        map.put("zpuid", userId);
        map.put("Logo", "" + Logo);
        map.put("Contact", Contact);
        map.put("ContactPhone", ContactPhone);
        map.put("MobilePhone", (String) SpUtils.get(this, "Telephone", ""));
        // webid and areaid are sent as decimal strings, for example "0" when no city or street was
        // confirmed.
        map.put("webid", "" + webid);
        map.put("areaid", "" + areaid);
        HttpUtils.post(this, map, "https://api2.listings.example/Intermediary/apply", new HttpCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("提交认证中...");
            }

            @Override
            public void onSuccess(String s) {
                // The reply body becomes the toast text in both branches. The compared literal
                // includes surrounding double quotes, as a JSON string body would.
                if ("\"已经提交申请请耐心等待审核\"".equals(s)) {
                    showToast(s);
                } else {
                    showToast(s);
                }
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

    //上传头像
    public void uploadAvatar(int size) {
        // size is the index into selectedMedia of the image to send. Its path comes from
        // CommonUtils.getRealPath, and one file goes per request with hasnext set to 0.
        List<File> files = new ArrayList<>();
        String path = CommonUtils.getRealPath(selectedMedia.get(size));
        files.add(new File(path));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("hasnext", "0");
        HttpUtils.postFiles(this, params, "https://api.listings.example/api/PicUpLoad/AgentAvatar", files, new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("上传中...");
            }

            @Override
            public void onSuccess(String s) {
                UpLoadImgModel upPersonImgModel = JsonUtils.fromJson(s, UpLoadImgModel.class);
                // Only a ret of "0" counts as success. The returned file name then becomes Logo
                // for submitApply and is loaded into agentImage.
                if (upPersonImgModel.getRoot().getRet().equals("0")) {
                    Logo = upPersonImgModel.getRoot().getData().getFileName();
                    //个人头像动态更新
                    ImageLoader.load(getApplicationContext(), Logo, agentImage);
                }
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

    /**
     * Parent id for loadAreas: a city's areaid after a city pick, or a district's areaid after a
     * district pick.
     */
    private int parentAreaId;

}
