/*
 * Runs the form for publishing a want-to-rent request, either as a new post or, when the intent
 * carries a QgReModel.DataBean under "data", as an edit of a saved one. initData fetches the site
 * list, the check-box labels and the rent modes, and wires three cascading dropdowns: site, then
 * district, then street. Each pick reloads the next list through the shared pid field, and the
 * form is prefilled from editData when editing. The house-type radio decides which check list the
 * single checkAdapter shows and which sections are visible, and houseType follows it. On submit,
 * onClick validates the common fields, collectHouseType validates and comma-joins the
 * type-specific choices, and publish sends every field as one parameter map.
 */
package com.renletra.main.ui.activity.fyfb;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.net.HttpCallback;
import com.renletra.main.adapter.RentCheckAdapter;
import com.renletra.main.adapter.RvCityListAapter;
import com.renletra.main.adapter.RvDropAdapter;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.model.CheckModel;
import com.renletra.main.model.DelStatusModel;
import com.renletra.main.model.PlaceModel;
import com.renletra.main.model.QgReModel;
import com.renletra.main.ui.popup.PickerPopup;
import com.renletra.main.ui.popup.DropDownPopup;
import com.renletra.main.utils.CommonUtils;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks by switching on the view id; only the submit button's id has a case, and the
 * dropdowns and toggles use anonymous listeners instead.
 */
public class WantRentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The site, district, street, rent-mode and move-in pickers; onClick treats each one as unset
     * while its left string still equals its placeholder text.
     */
    private SuperTextView websiteText, areaText, streetText, rentModeText, moveInText, communityToggle;
    private TextView ptLabel;
    private RecyclerView websiteList, areaList, streetList, cityList;
    private RecyclerView ptList;
    private EditText sizeEdit, priceEdit, titleEdit, descriptionEdit, nameEdit, phoneEdit;
    private EditText communityEdit1, communityEdit2, communityEdit3, dsjyEdit;
    private RadioButton typeButton1, typeButton2, typeButton3;
    private RadioGroup rentTypeGroup, roomGroup;
    private LinearLayout zlContainer, qwContainer, rzTimeContainer, communityInputLayout;
    private RelativeLayout dsjyContainer;
    private RvDropAdapter websiteAdapter, areaAdapter, streetAdapter;
    private RvCityListAapter cityAdapter;
    private RentCheckAdapter checkAdapter;
    private SuperButton submitButton;
    private LayoutInflater inflater;
    private View websitePopView, areaPopView, streetPopView, cityPopView, timePopView;
    private DropDownPopup dropPopup;
    private PickerPopup datePopup;
    private View zlLine, dsLine;
    /**
     * District and street are kept as both id and name so that publish can comma-join them into
     * AreaID and AreaName.
     */
    private String AreaName, AreaID, districtId, streetId, Title, districtName, streetName;
    /**
     * True when the three community boxes replace the district and street pickers. communityToggle
     * flips it, and fillForm sets it when the saved post has a community name. It decides which
     * location fields onClick checks and publish sends.
     */
    private boolean isCommunityMode;

    /**
     * Check items for house types 1, 2 and 3 in that order, all filled once from the server.
     * Switching the radio only swaps which list checkAdapter shows, so each list keeps its own
     * checked flags.
     */
    private List<CheckModel> peitaoList = new ArrayList<>();
    private List<CheckModel> shopTypeList = new ArrayList<>();
    private List<CheckModel> officeTypeList = new ArrayList<>();
    /**
     * Backing lists for the site, district and street adapters. The click handlers index these
     * fields by adapter position, so each field is reassigned together with the matching
     * setNewData call.
     */
    private List<PlaceModel> mData = new ArrayList<>();
    private List<PlaceModel> districtList = new ArrayList<>();
    private List<PlaceModel> streetList2 = new ArrayList<>();
    /**
     * Rent-mode labels, appended to the same list object that was passed to the rent-mode adapter
     * at setup.
     */
    private List<String> rentModeList = new ArrayList<>();

    /**
     * id is sent as the post id: "0" when there are no extras, the intent value when editing, or
     * "-1" when that value is empty. typeCode always goes out unchanged as "types", and houseType
     * follows the house-type radio as "1", "2" or "3".
     */
    private String id = "0", typeCode = "0", userId = "", houseType = "1", WebsiteID = "1";
    private String CommunityID = "", CommunityName = "", CommunityAddress = "", area = "", Price = "";
    /**
     * Room defaults to the first room choice. The parlour, toilet and fitting fields through
     * fangling are only filled from editData and otherwise go out empty.
     */
    private String sp_dsjy = "", Room = "一居", parlorCount = "", toiletCount = "", zhuangxiu = "";
    private String chaoxiang = "", louceng = "", fangling = "", peitao = "", shuoming = "";
    private String zulinfangshi = "", zu_ruzutime = "", Views = "", username = "", mobilePhone = "";
    /**
     * Nothing in this class sets these from the UI; they are sent as they stand.
     */
    private String Longitude = "", Latitude = "", CreateIP = "", CreateDate = "", UpdateDate = "";
    private String CurrentRefreshDate = "", sp_xzl_types = "";
    private boolean loadFlag = true;
    /**
     * Parent id for the next place request, shared by loadDistricts and loadStreets: it holds a
     * site value before districts load and a district value before streets load. Each load reads
     * it while building its params, so it is set just before each call.
     */
    private String pid = "";
    /**
     * The post being edited, or null for a new post; when it is non-null, every restore step runs.
     */
    private QgReModel.DataBean editData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_want_rent;
    }

    /**
     * Binds every view and builds the two popups; no data is loaded here. The four dropdown lists
     * each live in their own inflated pop_one_rv view, so they are separate RecyclerViews that
     * share one DropDownPopup, which swaps its content before each show.
     */
    @Override
    protected void initView() {
        inflater = getLayoutInflater();
        dropPopup = new DropDownPopup(this);
        datePopup = new PickerPopup(this);
        //站点选择
        websiteText = (SuperTextView) findById(R.id.tv_rent_zd);
        //出租房源类型
        rentTypeGroup = (RadioGroup) findById(R.id.rg_rent);
        //租赁方式容器
        zlContainer = (LinearLayout) findById(R.id.zl_container);
        // The rent-mode, room and move-in containers and the business box; the house-type listener
        // shows or hides them.
        qwContainer = (LinearLayout) findById(R.id.qw_js_container);
        rzTimeContainer = (LinearLayout) findById(R.id.rz_time_contanier);
        dsjyContainer = (RelativeLayout) findById(R.id.ds_jy_container);
        //站点弹出框视图
        websitePopView = inflater.inflate(R.layout.pop_one_rv, null);
        //区域弹出框视图
        areaPopView = inflater.inflate(R.layout.pop_one_rv, null);
        //街道弹出框视图
        streetPopView = inflater.inflate(R.layout.pop_one_rv, null);
        //房租租赁方式弹出框视图
        cityPopView = inflater.inflate(R.layout.pop_one_rv, null);
        //时间选择器视图
        timePopView = inflater.inflate(R.layout.pop_time_choose, null);
        //站点列表
        websiteList = (RecyclerView) websitePopView.findViewById(R.id.pop_rv);
        //区域列表
        areaList = (RecyclerView) areaPopView.findViewById(R.id.pop_rv);
        //街道列表
        streetList = (RecyclerView) streetPopView.findViewById(R.id.pop_rv);
        //租赁方式列表
        cityList = (RecyclerView) cityPopView.findViewById(R.id.pop_rv);
        websiteText.setOnClickListener(this);
        ptList = (RecyclerView) findById(R.id.rv_rent_pt);
        //房屋配套标题
        ptLabel = (TextView) findById(R.id.tv_pt);
        //提交按钮
        submitButton = (SuperButton) findById(R.id.sbt_sure);
        //打算经营编辑框
        dsjyEdit = (EditText) findById(R.id.et_dsjy);
        // Separator lines that follow the business and rent-mode sections in visibility.
        dsLine = findById(R.id.line_ds);
        zlLine = findById(R.id.line_zl);
        // checkAdapter starts on peitaoList, the type 1 list, which matches typeButton1 being
        // checked below and houseType defaulting to "1".
        checkAdapter = new RentCheckAdapter(R.layout.item_rent_pt_ck, peitaoList);
        ptList.setLayoutManager(new LinearLayoutManager(this));
        ptList.setHasFixedSize(true);
        // Nested scrolling is turned off so the check list moves with the outer page instead of
        // scrolling on its own.
        ptList.setNestedScrollingEnabled(false);
        ptList.setAdapter(checkAdapter);
        typeButton1 = (RadioButton) findViewById(R.id.tb_type1);
        typeButton2 = (RadioButton) findViewById(R.id.tb_type2);
        typeButton3 = (RadioButton) findViewById(R.id.tb_type3);
        roomGroup = (RadioGroup) findViewById(R.id.rg_qw);
        areaText = (SuperTextView) findViewById(R.id.tv_rent_qy);
        streetText = (SuperTextView) findViewById(R.id.tv_rent_qy2);
        communityToggle = (SuperTextView) findViewById(R.id.tv_rent_qy3);
        rentModeText = (SuperTextView) findViewById(R.id.tv_rent_zl);
        moveInText = (SuperTextView) findViewById(R.id.tv_rent_sj);
        priceEdit = (EditText) findViewById(R.id.et_qw_zj);
        sizeEdit = (EditText) findViewById(R.id.et_qw_mj);
        titleEdit = (EditText) findViewById(R.id.et_title);
        descriptionEdit = (EditText) findViewById(R.id.et_description);
        communityEdit1 = (EditText) findViewById(R.id.et_xq1);
        communityEdit2 = (EditText) findViewById(R.id.et_xq2);
        communityEdit3 = (EditText) findViewById(R.id.et_xq3);
        communityInputLayout = (LinearLayout) findViewById(R.id.et_input_xq);
        nameEdit = (EditText) findViewById(R.id.et_username);
        phoneEdit = (EditText) findViewById(R.id.et_user_phone);

        // Keeps the radio in step with houseType's default "1" and with checkAdapter's starting
        // list.
        typeButton1.setChecked(true);
        submitButton.setOnClickListener(this);
    }

    /**
     * Depends on initView having bound the views. initListener runs before fillForm, so the radio
     * buttons fillForm checks fire the group listeners, which switch houseType, the visible
     * sections and the check list.
     */
    @Override
    protected void initData() {
        // The stored phone prefills the contact box; when editing, fillForm replaces it with the
        // saved post's phone.
        String userTel = (String) SpUtils.getParam(WantRentActivity.this, "Telephone", "");
        mobilePhone = userTel;
        phoneEdit.setText(mobilePhone);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With extras, "data" is the post to edit, and its UID becomes the user id sent on
            // publish. Without extras, the user id comes from the "Uid" preference and id keeps
            // "0".
            editData = (QgReModel.DataBean) bundle.getSerializable("data");
            id = bundle.getString("id");
            userId = editData.getUID() + "";
        } else {
            userId = (String) SpUtils.getParam(WantRentActivity.this, "Uid", "");
        }

        // An empty id from the intent is sent as "-1".
        if ("".equals(id)) {
            id = "-1";
        }
        loadPublishInfo();
        setupWebsiteDropdown();
        setupAreaDropdown();
        setupStreetDropdown();
        setupRentModeDropdown();
        initListener();
        setupDatePicker();

        // Editing prefills the whole form; a new post only re-confirms the first house type.
        if (editData != null) {
            fillForm(editData);
        } else {
            typeButton1.setChecked(true);
        }

    }

    /**
     * Fetches the districts under pid and replaces districtList with the parsed PlaceModel list,
     * then hands it to areaAdapter. This way the area click handler and the adapter index the same
     * list. Errors are ignored and leave the previous districts in place.
     */
    private void loadDistricts() {
        Map<String, String> params = new HashMap<>(16);
        // pid is read at this point, so reassigning it after the call does not change this
        // request.
        params.put("pid", pid + "");
        HttpUtils.fetch(this, params,
                "http://m.house-portal.example/ZG/GetArea", new HttpCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(String model) {
                        // The anonymous TypeToken subclass keeps the generic ArrayList<PlaceModel>
                        // type, so the JSON array is parsed into PlaceModel items.
                        Type type = new TypeToken<ArrayList<PlaceModel>>() {
                        }.getType();
                        districtList = (List<PlaceModel>) JsonUtils.fromJson(model, type);
                        areaAdapter.setNewData(districtList);
                    }

                    @Override
                    public void onError(Response<String> response) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Works like loadDistricts, but loads the streets under the district held in pid into
     * streetList2 and streetAdapter.
     */
    private void loadStreets() {
        Map<String, String> params = new HashMap<>(16);
        params.put("pid", pid + "");
        HttpUtils.fetch(this,
                params, "http://m.house-portal.example/ZG/GetPlace",
                new HttpCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(String model) {
                        Type type = new TypeToken<ArrayList<PlaceModel>>() {
                        }.getType();
                        // The field and the adapter get the new list together because the street
                        // click handler reads streetList2 at the clicked position.
                        streetList2 = (List<PlaceModel>) JsonUtils.fromJson(model, type);
                        streetAdapter.setNewData(streetList2);

                    }

                    @Override
                    public void onError(Response<String> response) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Copies a saved post into the fields and widgets. Every radio it checks fires the listeners
     * set by initListener, so checking a room radio sets Room again, and checking typeButton2 or
     * typeButton3 switches houseType and checkAdapter's list. It ends by loading the streets of
     * the saved district and the districts of the saved site, setting pid right before each load.
     */
    private void fillForm(QgReModel.DataBean editData){
        //只有普通住宅才有房间
        if (editData.getHouse_type_id() == 1) {
            // Type 1 checks no type radio because typeButton1 is already checked; only this type
            // restores room, rent mode and move-in time.
            Room = editData.getRoom() + "";
            // A room string outside the five cases leaves the room radios as they were, while Room
            // still holds the saved value.
            switch (editData.getRoom()) {
                case "一居":
                    ((RadioButton) findById(R.id.rb1)).setChecked(true);
                    break;
                case "二居":
                    ((RadioButton) findById(R.id.rb2)).setChecked(true);
                    break;
                case "三居":
                    ((RadioButton) findById(R.id.rb3)).setChecked(true);
                    break;
                case "四居":
                    LogUtils.info("多少居室");
                    ((RadioButton) findById(R.id.rb4)).setChecked(true);
                    break;
                case "五居以上":
                    ((RadioButton) findById(R.id.rb5)).setChecked(true);
                    break;
                default:
                    break;
            }
            parlorCount = editData.getParlor() + "";
            toiletCount = editData.getToilet() + "";
            zhuangxiu = editData.getZhuangxiu();
            chaoxiang = editData.getChaoxiang();
            louceng = editData.getLouceng();
            fangling = editData.getFangling();
            zulinfangshi = editData.getZulinfangshi();
            rentModeText.r(Color.BLACK);
            rentModeText.a(zulinfangshi);
            zu_ruzutime = editData.getZu_ruzutime();
            moveInText.a(zu_ruzutime);
            moveInText.r(Color.BLACK);
        } else if (editData.getHouse_type_id() == 2) {
            typeButton2.setChecked(true);
            sp_dsjy = editData.getSp_dsjy();
            // For shops, the intended business goes into both the field and its edit box; publish
            // reads it back from the box.
            dsjyEdit.setText(editData.getSp_dsjy());
        } else if (editData.getHouse_type_id() == 3) {
            typeButton3.setChecked(true);
        }
        //区域名称不为空
        if (!editData.getAreaName().equals("")) {
            // Saved names and ids are comma pairs in district-then-street order. An AreaName of
            // "X,Y" gives districtName X and streetName Y, and AreaID is split the same way into
            // the two ids.
            String[] areaStr = editData.getAreaName().split(",");
            areaText.r(Color.BLACK);
            streetText.r(Color.BLACK);
            districtName = areaStr[0];
            streetName = areaStr[1];
            areaText.a(areaStr[0]);
            streetText.a(areaStr[1]);
            String[] areaIds = editData.getAreaID().split(",");
            districtId = areaIds[0] + "";
            streetId = areaIds[1] + "";
            // pid takes the district id before loadStreets reads it, so the street list matches
            // the saved district.
            pid = districtId;

            loadStreets();
        }
        //是否为小区
        if (!editData.getCommunityName().equals("")) {
            isCommunityMode = true;
            // String.split drops trailing empty parts, so "a,b," yields two parts and fills two
            // boxes, and "a,," yields one part and fills only the first. A name with no comma
            // fills no box, but community mode is still switched on below.
            if (editData.getCommunityName().contains(",")) {
                String[] communityStr = editData.getCommunityName().split(",");
                if (communityStr.length == 2) {
                    communityEdit1.setText(communityStr[0]);
                    communityEdit2.setText(communityStr[1]);
                } else if (communityStr.length == 3) {
                    communityEdit1.setText(communityStr[0]);
                    communityEdit2.setText(communityStr[1]);
                    communityEdit3.setText(communityStr[2]);
                } else {
                    communityEdit1.setText(communityStr[0]);
                }
            }
            // Makes the same view switch as the community toggle, hiding the district and street
            // pickers.
            communityInputLayout.setVisibility(View.VISIBLE);
            areaText.setVisibility(View.GONE);
            streetText.setVisibility(View.GONE);
        }
        // Fields shared by every house type are copied into both the class fields and their edit
        // boxes.
        Price = editData.getPrice();
        area = editData.getArea();
        Title = editData.getTitle();
        shuoming = editData.getShuoming();
        username = editData.getUsername();
        mobilePhone = editData.getMobilePhone();
        priceEdit.setText(Price);
        sizeEdit.setText(area);
        titleEdit.setText(Title);
        descriptionEdit.setText(shuoming);
        nameEdit.setText(username);
        phoneEdit.setText(mobilePhone);
        CommunityName = editData.getCommunityName();
        WebsiteID = editData.getWebsiteID() + "";
        // Keeping peitao and sp_xzl_types lets the restore methods match the saved labels once the
        // check lists are filled.
        sp_xzl_types = editData.getSp_xzl_types();
        peitao = editData.getPeitao();
        // pid now changes from the district id to the site id; loadStreets above has already put
        // the district id into its own params.
        pid = WebsiteID;
        loadDistricts();


    }
    /**
     * 获取求租信息
     */

    private void loadPublishInfo() {
        // Sends an empty id and receives the form's option data: the sites, the check labels for
        // each house type and the rent modes.
        Map<String, String> params = new HashMap<>();
        params.put("id", "");
        HttpUtils.fetch(this, params, "http://m.house-portal.example/UserCenter/ZG/GetZGInfo"
                , new HttpCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        // Adds the header X-Requested-With: XMLHttpRequest, which the district and
                        // street requests here do not set.
                        request.headers("X-Requested-With", "XMLHttpRequest");
                    }

                    @Override
                    public void onSuccess(String model) {
                        QgReModel qgReModel = JsonUtils.fromJson(model, QgReModel.class);
                        // The parsed sites replace both mData and the adapter's data, in the same
                        // way as the district and street loads.
                        mData = qgReModel.getZds();
                        websiteAdapter.setNewData(mData);
                        // When editing, the site whose value equals the saved WebsiteID has its
                        // text passed to websiteText.a, with Color.BLACK passed to r.
                        if (editData!=null) {
                            for (int i = 0; i < mData.size(); i++) {
                                if (editData.getWebsiteID()==mData.get(i).getValue()) {
                                    websiteText.r(Color.BLACK);
                                    websiteText.a(mData.get(i).getText());

                                }
                            }
                        }

                        //初始化房屋配套列表
                        for (int i = 0; i < qgReModel.getAllType().getFwpts().size(); i++) {
                            // Every label starts as an unchecked CheckModel; the saved choices are
                            // marked afterwards by the restore methods.
                            peitaoList.add(new CheckModel(qgReModel.getAllType().getFwpts().get(i).getText(), false));
                        }
                        //初始化商铺类型列表
                        for (int i = 0; i < qgReModel.getAllType().getSpTypes().size(); i++) {
                            shopTypeList.add(new CheckModel(qgReModel.getAllType().getSpTypes().get(i).getText(), false));
                        }
                        //初始化写字楼类型列表
                        for (int i = 0; i < qgReModel.getAllType().getXzlTypes().size(); i++) {
                            officeTypeList.add(new CheckModel(qgReModel.getAllType().getXzlTypes().get(i).getText(), false));
                        }

                        // The list shown follows the saved house type, and its saved labels are
                        // checked again here. This covers the case where fillForm's radio check
                        // ran while the lists were still empty. Unknown types and new posts get
                        // the type 1 list.
                        if (editData != null) {
                            if (editData.getHouse_type_id() == 1) {
                                checkAdapter.setNewData(peitaoList);
                                restorePeitaoChecks();
                            } else if (editData.getHouse_type_id() == 2) {
                                checkAdapter.setNewData(shopTypeList);
                                restoreShopTypeChecks();
                            } else if (editData.getHouse_type_id() == 3) {
                                checkAdapter.setNewData(officeTypeList);
                                restoreOfficeTypeChecks();
                            } else {
                                checkAdapter.setNewData(peitaoList);
                            }
                        } else {
                            checkAdapter.setNewData(peitaoList);
                        }

                        //初始化租赁方式List
                        for (int i = 0; i < qgReModel.getAllType().getZlfss().size(); i++) {
                            // Rent-mode labels go into rentModeList, the list the rent-mode
                            // adapter was created with.
                            rentModeList.add(qgReModel.getAllType().getZlfss().get(i).getText());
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

    /**
     * 回显普通住宅标签数据
     */
    private void restorePeitaoChecks() {
        // Marks each type 1 item whose name occurs in editData's peitao string. The test is a
        // substring match on the comma-joined text, so peitao "A,B" checks the items named A and
        // B. Items are only ever set here, never cleared. The notified position matches only while
        // checkAdapter shows peitaoList, which both callers set up just before calling this.
        LogUtils.info(editData.getSp_xzl_types());
        for (int i = 0; i < peitaoList.size(); i++) {
            if (editData.getPeitao().contains(peitaoList.get(i).getName())) {
                LogUtils.info( "包含了" + peitaoList.get(i).getName());
                peitaoList.get(i).setChecker(true);
                checkAdapter.notifyItemChanged(i);

            }
        }
    }

    /**
     * 回显商铺标签数据
     */
    private void restoreShopTypeChecks() {
        // Does the same as restorePeitaoChecks for the shop items, matching against sp_xzl_types.
        LogUtils.info(editData.getSp_xzl_types());
        for (int i = 0; i < shopTypeList.size(); i++) {
            if (editData.getSp_xzl_types().contains(shopTypeList.get(i).getName())) {
                LogUtils.info( "包含了" + shopTypeList.get(i).getName());
                shopTypeList.get(i).setChecker(true);
                checkAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 回显写字楼标签数据
     */
    private void restoreOfficeTypeChecks() {
        // Office items are also matched against sp_xzl_types, the same field shops use; which list
        // it fills depends on the saved house type.
        for (int i = 0; i < officeTypeList.size(); i++) {
            if (editData.getSp_xzl_types().contains(officeTypeList.get(i).getName())) {
                officeTypeList.get(i).setChecker(true);
                checkAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Sets up the wheel inside timePopView, which datePopup shows from moveInText. The date is
     * taken on every wheel selection rather than on confirm, so both buttons only close the popup.
     */
    private void setupDatePicker() {
        WheelDatePicker datePicker = (WheelDatePicker) timePopView.findViewById(R.id.datapicker);
        datePicker.setIndicator(true);
        datePicker.setVisibleItemCount(3);
        // Years run from the current year to three years after it, because 2020 - 2017 is 3: a
        // current year Y gives the range Y to Y+3.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        datePicker.setYearStart(currentYear);
        datePicker.setYearEnd(currentYear + (2020 - 2017));
        TextView turnDate = (TextView) timePopView.findViewById(R.id.tv_pop_cancel);
        TextView rentDate = (TextView) timePopView.findViewById(R.id.tv_pop_sure);
        turnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePopup.dismiss();
            }
        });
        rentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePopup.dismiss();
            }
        });

        // Registers an anonymous SuperTextView.l whose o loads timePopView into datePopup and
        // shows it from the clicked view.
        moveInText.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                datePopup.setContentView(timePopView);
                datePopup.show(superTextView);
            }
        });
        datePicker.setOnDateSelectedListener(new WheelDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(WheelDatePicker picker, Date date) {
                // The formatted date is passed to moveInText.a and also kept in zu_ruzutime.
                // collectHouseType checks moveInText's left string against the placeholder, not
                // zu_ruzutime.
                moveInText.a(CommonUtils.formatDate(date));
                moveInText.r(Color.BLACK);
                zu_ruzutime = CommonUtils.formatDate(date);
            }
        });


    }
    /**
     * Wires the house-type radio, the community toggle, taps on check items and the room radio.
     * These listeners only change fields and visibility; none of them sends a request.
     */
    private void initListener() {
        rentTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Type 1 shows the rent-mode, room and move-in sections and hides the business
                // box. Type 2 shows only the business box, and type 3 hides all four. Each case
                // also swaps checkAdapter's list, relabels ptLabel and sets houseType, which
                // collectHouseType switches on.
                switch (i) {
                    case R.id.tb_type1:
                        zlContainer.setVisibility(View.VISIBLE);
                        qwContainer.setVisibility(View.VISIBLE);
                        rzTimeContainer.setVisibility(View.VISIBLE);
                        dsjyContainer.setVisibility(View.GONE);
                        zlLine.setVisibility(View.VISIBLE);
                        dsLine.setVisibility(View.GONE);
                        checkAdapter.setNewData(peitaoList);
                        // When editing, the saved labels are checked again on the list just shown,
                        // so the notified positions match the adapter's current data.
                        if (editData != null) {
                            restorePeitaoChecks();
                        }
                        ptLabel.setText("房屋配套");
                        houseType = "1";
                        break;
                    case R.id.tb_type2:
                        zlContainer.setVisibility(View.GONE);
                        qwContainer.setVisibility(View.GONE);
                        rzTimeContainer.setVisibility(View.GONE);
                        dsjyContainer.setVisibility(View.VISIBLE);
                        zlLine.setVisibility(View.GONE);
                        dsLine.setVisibility(View.VISIBLE);
                        checkAdapter.setNewData(shopTypeList);
                        ptLabel.setText("类型");
                        if (editData != null) {
                            restoreShopTypeChecks();
                        }
                        houseType = "2";
                        break;
                    case R.id.tb_type3:
                        zlContainer.setVisibility(View.GONE);
                        qwContainer.setVisibility(View.GONE);
                        rzTimeContainer.setVisibility(View.GONE);
                        dsjyContainer.setVisibility(View.GONE);
                        zlLine.setVisibility(View.GONE);
                        dsLine.setVisibility(View.GONE);
                        checkAdapter.setNewData(officeTypeList);
                        ptLabel.setText("类型");
                        if (editData != null) {
                            restoreOfficeTypeChecks();
                        }
                        houseType = "3";
                        break;
                    default:
                        break;

                }
            }
        });
        communityToggle.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                // Each tap flips the mode and shows either the three community boxes or the
                // district and street pickers. Text in the hidden inputs is kept, and publish only
                // uses the inputs of the current mode.
                isCommunityMode = !isCommunityMode;
                if (isCommunityMode) {
                    communityInputLayout.setVisibility(View.VISIBLE);
                    areaText.setVisibility(View.GONE);
                    streetText.setVisibility(View.GONE);
                } else {
                    communityInputLayout.setVisibility(View.GONE);
                    areaText.setVisibility(View.VISIBLE);
                    streetText.setVisibility(View.VISIBLE);
                }
            }
        });
        ptList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap flips the checked flag on the list that houseType says the adapter
                // shows. The position lines up with that list because the radio listener changes
                // both together.
                if (houseType.equals("1")) {
                    peitaoList.get(position).setChecker(!peitaoList.get(position).isChecker());
                } else if (houseType.equals("2")) {
                    shopTypeList.get(position).setChecker(!shopTypeList.get(position).isChecker() ? true : false);
                } else if (houseType.equals("3")) {
                    officeTypeList.get(position).setChecker(!officeTypeList.get(position).isChecker() ? true : false);
                }
            }


        });
        roomGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Room takes the label of the chosen radio; an unknown id leaves it unchanged.
                switch (i) {
                    case R.id.rb1:
                        Room = "一居";
                        break;
                    case R.id.rb2:
                        Room = "二居";
                        break;
                    case R.id.rb3:
                        Room = "三居";
                        break;
                    case R.id.rb4:
                        Room = "四居";
                        break;
                    case R.id.rb5:
                        Room = "五居以上";
                        break;
                    default:
                        break;
                }
            }
        });


    }

    /**
     * Builds the rent-mode list inside cityPopView and opens it under rentModeText at that view's
     * width.
     */
    private void setupRentModeDropdown() {
        cityAdapter = new RvCityListAapter(R.layout.item_rv_citylist, rentModeList);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        cityList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        cityList.setAdapter(cityAdapter);
        cityList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup closes first and the chosen label goes to rentModeText.
                // collectHouseType later reads zulinfangshi from rentModeText's left string.
                dropPopup.dismiss();
                rentModeText.a(rentModeList.get(position));
                rentModeText.r(Color.BLACK);
            }
        });
        rentModeText.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                dropPopup.setContentView(cityPopView);
                // The width follows the anchor so the drop-down lines up with its field, and the
                // height wraps the list.
                dropPopup.setSize(rentModeText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                dropPopup.showAsDropDown(superTextView);
            }
        });
    }


    /**
     * Builds the district list in areaPopView on districtList, which starts empty and is replaced
     * by loadDistricts.
     */
    private void setupAreaDropdown() {
        areaAdapter = new RvDropAdapter(R.layout.item_rv_citylist, districtList);
        areaList.setLayoutManager(new LinearLayoutManager(this));
        areaList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        areaList.setAdapter(areaAdapter);
        areaList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                dropPopup.dismiss();
                // With an empty list the tap only closes the popup. A pick sets pid and districtId
                // to the district's value, resets the street label, id and name, and reloads the
                // streets for the new district.
                if (districtList.size() > 0) {
                    areaText.a(districtList.get(position).getText());
                    areaText.r(Color.BLACK);
                    pid = districtList.get(position).getValue() + "";
                    districtId = districtList.get(position).getValue() + "";
                    districtName = districtList.get(position).getText();
                    streetText.a("请选择街道");
                    streetText.r(Color.parseColor("#BBBBBB"));
                    streetId = "";
                    streetName = "";
                    loadStreets();
                }

            }


        });
        areaText.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                dropPopup.setContentView(areaPopView);
                dropPopup.setSize(areaText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                dropPopup.showAsDropDown(superTextView);

            }
        });
    }

    /**
     * Builds the street list in streetPopView; a pick stores the street's value and text for
     * publish.
     */
    private void setupStreetDropdown() {
        streetAdapter = new RvDropAdapter(R.layout.item_rv_citylist, streetList2);
        streetList.setLayoutManager(new LinearLayoutManager(this));
        streetList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        streetList.setAdapter(streetAdapter);
        streetList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                dropPopup.dismiss();
                if (streetList2.size() > 0) {
                    streetText.a(streetList2.get(position).getText());
                    streetText.r(Color.BLACK);
                    streetId = streetList2.get(position).getValue() + "";
                    streetName = streetList2.get(position).getText();
                }

            }


        });
        streetText.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                dropPopup.setContentView(streetPopView);
                dropPopup.setSize(streetText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                dropPopup.showAsDropDown(superTextView);

            }
        });
    }

    /**
     * Builds the site list in websitePopView on mData. A pick stores the site value in WebsiteID
     * and pid, puts the area and street labels back to their placeholders and reloads the
     * districts for that site.
     */
    private void setupWebsiteDropdown() {
        websiteAdapter = new RvDropAdapter(R.layout.item_rv_citylist, mData);
        websiteList.setLayoutManager(new LinearLayoutManager(this));
        websiteList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        websiteList.setAdapter(websiteAdapter);
        websiteList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                dropPopup.dismiss();
                if (mData.size() > 0) {
                    websiteText.a(mData.get(position).getText());
                    websiteText.r(Color.BLACK);
                    WebsiteID = mData.get(position).getValue() + "";
                    pid = mData.get(position).getValue() + "";
                    // The exact placeholder strings matter because onClick compares the left
                    // strings with "请选择区域" and "请选择街道", so a new area and street must be chosen.
                    areaText.a("请选择区域");
                    areaText.r(Color.parseColor("#BBBBBB"));
                    streetText.r(Color.parseColor("#BBBBBB"));
                    streetText.a("请选择街道");
                    loadDistricts();
                }

            }


        });
        websiteText.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                dropPopup.setContentView(websitePopView);
                dropPopup.setSize(websiteText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                dropPopup.showAsDropDown(superTextView);

            }
        });

    }

    /**
     * Sets the title bar's back icon, colours and centre text.
     */
    @Override
    protected void initTitle() {
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
        titleBar.setmBgColor(Color.WHITE);
        titleBar.setmCenterText("发布求租信息");
        titleBar.setmTvColor(Color.BLACK);

    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: site, price, size,
     * title, description, contact name, phone, then location. The site, area and street checks
     * compare each field's left string with its placeholder, so a field counts as chosen once that
     * text changes. In community mode any one of the three boxes is enough and district and street
     * are skipped. Only when all checks pass does collectHouseType run the type-specific checks.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sbt_sure:
                LogUtils.info("是否小区" + isCommunityMode);
                if (websiteText.getLeftString().equals("请选择站点")) {
                    showToast("请选择站点");
                } else if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                    showToast("请输入期望租金");
                } else if (TextUtils.isEmpty(sizeEdit.getText().toString())) {
                    showToast("请输入期望面积");
                } else if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                    showToast("请输入标题");
                } else if (TextUtils.isEmpty(descriptionEdit.getText().toString())) {
                    showToast("请输入说明");
                } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    showToast("请输入联系人姓名");
                } else if (!CommonUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    showToast("请输入手机号");
                } else if (isCommunityMode) {
                    if (TextUtils.isEmpty(communityEdit1.getText().toString())
                            && TextUtils.isEmpty(communityEdit2.getText().toString())
                            && TextUtils.isEmpty(communityEdit3.getText().toString())) {
                        showToast("请输入小区");
                    } else {
                        collectHouseType();
                    }
                } else if (areaText.getLeftString().equals("请选择区域")) {
                    showToast("请选择区域");
                } else if (streetText.getLeftString().equals("请选择街道")) {
                    showToast("请选择街道");
                } else {
                    collectHouseType();
                }
        }

    }

    /**
     * Checks and gathers the fields of the selected house type, clears the fields that belong to
     * the other types, and then calls publish.
     */
    private void collectHouseType() {
        switch (houseType) {
            case "1":
                // Type 1 needs a move-in date, which shows as moveInText no longer holding its
                // placeholder.
                if (moveInText.getLeftString().equals("请输入时间")) {
                    showToast("请输入时间");
                } else {
                    List<String> peiTao = new ArrayList<>();
                    for (int i = 0; i < peitaoList.size(); i++) {
                        if (peitaoList.get(i).isChecker()) {
                            peiTao.add(peitaoList.get(i).getName());
                        }
                    }
                    String AreaType = "";
                    // Joins the checked names with commas and no trailing comma: checked A and C
                    // give "A,C". With none checked the result is "", which is rejected below.
                    for (int i = 0; i < peiTao.size(); i++) {
                        if (i == peiTao.size() - 1) {
                            AreaType = AreaType + peiTao.get(i);
                        } else {
                            AreaType = AreaType + peiTao.get(i) + ",";
                        }
                    }
                    if (AreaType.equals("")) {
                        showToast("请选择房屋配套");
                    } else {
                        peitao = AreaType;
                        sp_dsjy = "";
                        sp_xzl_types = "";
                        // The rent mode comes from rentModeText's left string, whatever text the
                        // field currently shows.
                        zulinfangshi = rentModeText.getLeftString();
                        publish();
                    }

                }

                break;
            case "2":
                // Type 2 needs the intended-business text and at least one checked shop type.
                if (TextUtils.isEmpty(dsjyEdit.getText().toString())) {
                    showToast("请输入打算经营");
                } else {
                    List<String> sp_xzl_arrs = new ArrayList<>();
                    for (int i = 0; i < shopTypeList.size(); i++) {
                        if (shopTypeList.get(i).isChecker()) {
                            sp_xzl_arrs.add(shopTypeList.get(i).getName());
                        }
                    }
                    String entertain = "";
                    for (int i = 0; i < sp_xzl_arrs.size(); i++) {
                        if (i == sp_xzl_arrs.size() - 1) {
                            entertain = entertain + sp_xzl_arrs.get(i);
                        } else {
                            entertain = entertain + sp_xzl_arrs.get(i) + ",";
                        }
                    }
                    if (entertain.equals("")) {
                        showToast("请选择类型");
                    } else {
                        // The fields used only by type 1 are emptied so that a type switch does
                        // not send values left over from another type.
                        sp_xzl_types = entertain;
                        zulinfangshi = "";
                        zu_ruzutime = "";
                        peitao = "";
                        publish();

                    }
                }

                break;
            case "3":
                // Type 3 has no extra text field; it needs at least one checked office type,
                // joined the same way.
                List<String> sp_xzl_type = new ArrayList<>();
                for (int i = 0; i < officeTypeList.size(); i++) {
                    if (officeTypeList.get(i).isChecker()) {
                        sp_xzl_type.add(officeTypeList.get(i).getName());
                    }
                }
                String jys = "";
                for (int i = 0; i < sp_xzl_type.size(); i++) {
                    if (i == sp_xzl_type.size() - 1) {
                        jys = jys + sp_xzl_type.get(i);
                    } else {
                        jys = jys + sp_xzl_type.get(i) + ",";
                    }
                }
                if (jys.equals("")) {
                    showToast("请选择类型");
                } else {
                    peitao = "";
                    zulinfangshi = "";
                    zu_ruzutime = "";
                    sp_dsjy = "";
                    sp_xzl_types = jys;
                    publish();

                }

                break;
        }
    }

    /**
     * Builds the location fields, reads the text boxes and sends every field to the publish URL,
     * with a loading dialog shown while the request runs.
     */
    private void publish() {
        // Community mode clears AreaID and AreaName and joins the three boxes with commas, empty
        // boxes included, so filling only the first gives "a,,".
        if (isCommunityMode) {
            AreaID = "";
            AreaName = "";
            CommunityName = communityEdit1.getText().toString() + "," + communityEdit2.getText().toString() + "," + communityEdit3.getText().toString();

        } else {
            // AreaID is rebuilt only when a district id exists. AreaName is always the district
            // and street names joined with a comma, for example "X,Y".
            if (!districtId.equals("")) {
                AreaID = districtId + "," + streetId;
            }
            AreaName = districtName + "," + streetName;
        }
        area = sizeEdit.getText().toString();
        Price = priceEdit.getText().toString();
        Title = titleEdit.getText().toString();
        shuoming = descriptionEdit.getText().toString();
        username = nameEdit.getText().toString();
        mobilePhone = phoneEdit.getText().toString();
        sp_dsjy = dsjyEdit.getText().toString();

        // Every field is sent as a string under the server's parameter names, empty values
        // included.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("types", typeCode);
        params.put("UID", userId);
        params.put("Title", Title);
        params.put("AreaID", AreaID);
        params.put("AreaName", AreaName);
        params.put("House_type_id", houseType);
        params.put("WebsiteID", WebsiteID);
        params.put("CommunityID", CommunityID);
        params.put("CommunityName", CommunityName);
        params.put("CommunityAddress", CommunityAddress);
        params.put("area", area);
        params.put("Price", Price);
        params.put("sp_dsjy", sp_dsjy);
        params.put("Room", Room);
        params.put("Parlor", parlorCount);
        params.put("Toilet", toiletCount);
        params.put("zhuangxiu", zhuangxiu);
        params.put("chaoxiang", chaoxiang);
        params.put("louceng", louceng);
        params.put("fangling", fangling);
        params.put("peitao", peitao);
        params.put("shuoming", shuoming);
        params.put("zulinfangshi", zulinfangshi);
        params.put("zu_ruzutime", zu_ruzutime);
        params.put("Views", Views);
        params.put("username", username);
        params.put("mobilePhone", mobilePhone);
        params.put("Longitude", Longitude);
        params.put("Latitude", Latitude);
        params.put("CreateIP", CreateIP);
        params.put("CreateDate", CreateDate);
        params.put("UpdateDate", UpdateDate);
        params.put("CurrentRefreshDate", CurrentRefreshDate);
        params.put("sp_xzl_types", sp_xzl_types);

        HttpUtils.submit(this, params, "http://m.house-portal.example/UserCenter/ZG/PublishQZ",
                new HttpCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        // The dialog opens when the request starts, and onFinish closes it
                        // whatever the outcome.
                        showLoading("发布中...");
                    }

                    @Override
                    public void onSuccess(String model) {
                        DelStatusModel delStatusModel = JsonUtils.fromJson(model, DelStatusModel.class);
                        // The server's msg is shown whether or not msgstatus is 200, and the
                        // activity stays open either way.
                        if (delStatusModel.getMsgstatus() == 200) {
                           showToast(delStatusModel.getMsg()); 
                        } else {
                            showToast(delStatusModel.getMsg());
                        }
                    }

                    // Errors show nothing to the user; onFinish still closes the dialog.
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
