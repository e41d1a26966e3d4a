/*
 * Builds and submits a "want to buy" property post, either new or an edit of an existing one.
 * initView binds the form and inflates seven dropdown bodies that share one DropDownPopup.
 * initData then decides between new and edit mode, builds the adapters and starts loadDetail,
 * which fetches the site list and every option list. Choosing a site runs loadAreas and choosing
 * an area runs loadStreets, chained through the shared pid field. onClick checks the form in a
 * fixed order, collectHouseTypes gathers the fields for the chosen property type, and publish
 * posts every string field as one parameter map.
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

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.adapter.RentCheckAdapter;
import com.renletra.main.adapter.RvCityListAapter;
import com.renletra.main.adapter.RvDropAdapter;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.model.CheckModel;
import com.renletra.main.model.DelStatusModel;
import com.renletra.main.model.PlaceModel;
import com.renletra.main.model.QgReModel;
import com.renletra.main.ui.popup.DropDownPopup;
import com.renletra.main.utils.CommonUtils;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 求购信息
 */
public class WantBuyActivity extends BaseActivity implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * One popup is shared by every dropdown. Each opener sets its own content view and width
     * before showing it, so only one list can be open at a time.
     */
    private DropDownPopup dropPopup;
    private SuperTextView placeText;
    private RadioGroup typeGroup;
    private LinearLayout roomContainer;
    private LinearLayout typeContainer;
    private LinearLayout houseContainer;
    private RelativeLayout dsjyContainer;
    /**
     * The three buttons stand for house types 1, 2 and 3. The group's change listener in
     * initListener copies the choice into houseType.
     */
    private RadioButton typeRadio1, typeRadio2, typeRadio3;
    private RecyclerView checkRecycler;
    private TextView typeLabel;
    private SuperButton submitButton;

    /**
     * Each body is a separate inflation of the same layout, so each holds its own RecyclerView
     * with the id pop_rv.
     */
    private View popPlaceView;
    private View popAreaView;
    private View popStreetView;
    private View popLayoutView;
    private View popOrientationView;
    private View popDecorView;
    private View popFloorView;

    private RecyclerView placeRecycler;
    private RecyclerView areaRecycler;
    private RecyclerView streetRecycler;
    private RecyclerView layoutRecycler;
    private RecyclerView orientationRecycler;
    private RecyclerView decorRecycler;
    private RecyclerView floorRecycler;

    private SuperTextView areaText;
    private SuperTextView streetText;
    private SuperTextView communityToggleText;
    private LinearLayout communityContainer;

    private EditText dsjyEdit, priceEdit, areaEdit, titleEdit, descriptionEdit;
    private EditText usernameEdit, phoneEdit, roomEdit, hallEdit, toiletEdit;
    private EditText communityEdit1, communityEdit2, communityEdit3;

    private SuperTextView decorText, orientationText, floorText, layoutText;
    private View roomLine;

    /**
     * The three RvDropAdapter instances show PlaceModel lists for site, area and street. The four
     * RvCityListAapter instances show plain name lists for the options of type 1.
     */
    private RvDropAdapter placeAdapter;
    private RvDropAdapter areaAdapter;
    private RvDropAdapter streetAdapter;
    private RvCityListAapter decorAdapter;
    private RvCityListAapter orientationAdapter;
    private RvCityListAapter floorAdapter;
    private RvCityListAapter layoutAdapter;
    /**
     * Starts out bound to spTypeChecks. The radio listener swaps it to xzlTypeChecks for type 3
     * and back again for type 2.
     */
    private RentCheckAdapter checkAdapter;

    /**
     * Each check list holds the type names from loadDetail with a selected flag. The sp list backs
     * house type 2 and the xzl list backs house type 3.
     */
    private List<CheckModel> spTypeChecks = new ArrayList<>();
    private List<CheckModel> xzlTypeChecks = new ArrayList<>();
    /**
     * Site entries. loadDetail assigns a new list here and gives it to placeAdapter. The click
     * handler reads this field, so item indexes match the newest list.
     */
    private List<PlaceModel> mData = new ArrayList<>();
    /**
     * areaItems and streetItems are replaced by loadAreas and loadStreets on each success. Their
     * click handlers index into the current field.
     */
    private List<PlaceModel> areaItems = new ArrayList<>();
    private List<PlaceModel> streetItems = new ArrayList<>();
    /**
     * These name lists are the same objects passed to the four option adapters in setupPopups.
     * loadDetail appends to them and does not clear them first.
     */
    private List<String> decorNames = new ArrayList<>();
    private List<String> orientationNames = new ArrayList<>();
    private List<String> floorNames = new ArrayList<>();
    private List<String> layoutNames = new ArrayList<>();

    /**
     * Set only when the activity is opened with extras. When it is non-null the form is in edit
     * mode and fillForm fills it in.
     */
    private QgReModel.DataBean editBean;
    /**
     * pid is the parent id for loadAreas and loadStreets; it holds a site value, then an area
     * value. id keeps "0" for a new post and becomes "-1" when the extras carry an empty id. types
     * is sent as "0".
     */
    private String pid = "", id = "0", types = "0", userId = "";
    /**
     * Holds "1", "2" or "3" to match the radio buttons and House_type_id. collectHouseTypes
     * switches on it.
     */
    private String houseType = "1";
    /**
     * These fields and those that follow mirror the publish request. publish puts each one into
     * the map under the key of the same name, or under the one shown in publish.
     */
    private String WebsiteID = "1", AreaID, AreaName, CommunityID = "", CommunityName, CommunityAddress = "";
    /**
     * Room keeps its default for types 2 and 3. For type 1 collectHouseTypes overwrites it with
     * the room field text.
     */
    private String area = "", Price = "", sp_dsjy = "", Room = "一居", parlor, toilet;
    private String zhuangxiu = "", chaoxiang = "", louceng = "", fangling = "";
    private String Latitude, Longitude, shuoming = "", peitao = "";
    private String zulinfangshi = "", zu_ruzutime = "", Title, Views;
    private String username = "", mobilePhone = "", CreateIP, CreateDate, UpdateDate, CurrentRefreshDate = "";
    private String sp_xzl_types = "";
    /**
     * areaId and streetId are later joined as "areaId,streetId" for AreaID. The two names are
     * joined the same way for AreaName.
     */
    private String selectedAreaName = "", selectedStreetName = "", areaId, streetId;
    /**
     * When true, the three community inputs replace the area and street dropdowns, both on screen
     * and in publish.
     */
    private boolean useCommunity;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_want_buy;
    }

    @Override
    protected void initView() {
        // The inflater is only used here to build the seven popup bodies.
        inflater = getLayoutInflater();
        dropPopup = new DropDownPopup(this);

        placeText = (SuperTextView) findById(R.id.tv_rent_zd);
        typeGroup = (RadioGroup) findById(R.id.rg_rent);
        roomContainer = (LinearLayout) findById(R.id.qw_hx_container);
        dsjyContainer = (RelativeLayout) findById(R.id.ds_jy_container);
        houseContainer = (LinearLayout) findById(R.id.house_xq);
        typeContainer = (LinearLayout) findById(R.id.buy_type);
        roomLine = findById(R.id.qwline_hx);

        // Each dropdown needs its own recycler, so the same one-list layout is inflated once per
        // dropdown rather than shared.
        popPlaceView = inflater.inflate(R.layout.pop_one_rv, null);
        popAreaView = inflater.inflate(R.layout.pop_one_rv, null);
        popStreetView = inflater.inflate(R.layout.pop_one_rv, null);
        popOrientationView = inflater.inflate(R.layout.pop_one_rv, null);
        popDecorView = inflater.inflate(R.layout.pop_one_rv, null);
        popFloorView = inflater.inflate(R.layout.pop_one_rv, null);
        popLayoutView = inflater.inflate(R.layout.pop_one_rv, null);

        placeRecycler = (RecyclerView) popPlaceView.findViewById(R.id.pop_rv);
        areaRecycler = (RecyclerView) popAreaView.findViewById(R.id.pop_rv);
        streetRecycler = (RecyclerView) popStreetView.findViewById(R.id.pop_rv);
        orientationRecycler = (RecyclerView) popOrientationView.findViewById(R.id.pop_rv);
        decorRecycler = (RecyclerView) popDecorView.findViewById(R.id.pop_rv);
        floorRecycler = (RecyclerView) popFloorView.findViewById(R.id.pop_rv);
        layoutRecycler = (RecyclerView) popLayoutView.findViewById(R.id.pop_rv);

        checkRecycler = (RecyclerView) findById(R.id.rv_rent_pt);
        typeLabel = (TextView) findById(R.id.tv_pt);
        submitButton = (SuperButton) findById(R.id.sbt_sure);
        dsjyEdit = (EditText) findById(R.id.et_dsjy);

        // The checklist starts on the type-2 list. Its item clicks are handled in initListener.
        checkAdapter = new RentCheckAdapter(R.layout.item_rent_pt_ck, spTypeChecks);
        checkRecycler.setLayoutManager(new LinearLayoutManager(this));
        checkRecycler.setHasFixedSize(true);
        // Nested scrolling is turned off so the list does not take part in the nested scroll of
        // its parent.
        checkRecycler.setNestedScrollingEnabled(false);
        checkRecycler.setAdapter(checkAdapter);

        typeRadio1 = (RadioButton) findViewById(R.id.tb_type1);
        typeRadio2 = (RadioButton) findViewById(R.id.tb_type2);
        typeRadio3 = (RadioButton) findViewById(R.id.tb_type3);

        areaText = (SuperTextView) findViewById(R.id.tv_rent_qy);
        streetText = (SuperTextView) findViewById(R.id.tv_rent_qy2);
        communityToggleText = (SuperTextView) findViewById(R.id.tv_rent_qy3);

        priceEdit = (EditText) findViewById(R.id.et_qw_zj);
        areaEdit = (EditText) findViewById(R.id.et_qw_mj);
        titleEdit = (EditText) findViewById(R.id.et_title);
        descriptionEdit = (EditText) findViewById(R.id.et_description);

        communityEdit1 = (EditText) findViewById(R.id.et_xq1);
        communityEdit2 = (EditText) findViewById(R.id.et_xq2);
        communityEdit3 = (EditText) findViewById(R.id.et_xq3);
        communityContainer = (LinearLayout) findViewById(R.id.et_input_xq);

        // Only the submit button routes through this activity's onClick. The other controls use
        // their own listeners.
        submitButton.setOnClickListener(this);

        usernameEdit = (EditText) findViewById(R.id.et_username);
        phoneEdit = (EditText) findViewById(R.id.et_user_phone);
        roomEdit = (EditText) findViewById(R.id.et_room);
        hallEdit = (EditText) findViewById(R.id.et_hall);
        toiletEdit = (EditText) findViewById(R.id.et_toilet);

        decorText = (SuperTextView) findViewById(R.id.tv_rent_xq1);
        orientationText = (SuperTextView) findViewById(R.id.tv_rent_xq2);
        floorText = (SuperTextView) findViewById(R.id.tv_rent_xq3);
        layoutText = (SuperTextView) findViewById(R.id.tv_rent_xq4);
    }

    @Override
    protected void initData() {
        // Prefills the phone from preferences under "Telephone". In edit mode fillForm later
        // replaces it with the stored post's number.
        mobilePhone = (String) SpUtils.get(this, "Telephone", "");
        phoneEdit.setText(mobilePhone);

        // With extras, the post in "data" and the id in "id" are loaded, and the owner id comes
        // from the post's UID. Without extras, the user id is read from preferences under "Uid".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            editBean = (QgReModel.DataBean) extras.getSerializable("data");
            id = extras.getString("id");
            userId = "" + editBean.getUID();
        } else {
            userId = (String) SpUtils.get(this, "Uid", "");
        }
        // An empty id is mapped to "-1". For example, extras with id "" submit "-1", while a
        // launch without extras keeps "0".
        if ("".equals(id)) {
            id = "-1";
        }

        // setupPopups and setupPlaceDrop create the adapters that loadDetail's success callback
        // fills. The callback runs after the network reply, once this method has finished.
        // initListener must come before the radio is checked so that checking it runs the
        // listener, which sets houseType and the visible sections.
        setupPopups();
        loadDetail();
        setupPlaceDrop();
        setupAreaDrop();
        setupStreetDrop();
        initListener();
        if (editBean != null) {
            fillForm(editBean);
        } else {
            // A new post defaults to type 1; the listener shows the room and house sections and
            // sets houseType to "1".
            typeRadio1.setChecked(true);
        }
    }

    /**
     * Copies a stored post into the fields and views. Checking a radio button here runs the
     * listener from initListener, so the sections switch as well.
     */
    private void fillForm(QgReModel.DataBean bean) {
        if (bean.getHouse_type_id() == 1) {
            // The room counts are turned into strings because publish sends every value as a
            // String.
            Room = "" + bean.getRoom();
            parlor = "" + bean.getParlor();
            toilet = "" + bean.getToilet();
            roomEdit.setText(Room);
            hallEdit.setText(parlor);
            toiletEdit.setText(toilet);
            zhuangxiu = bean.getZhuangxiu();
            chaoxiang = bean.getChaoxiang();
            louceng = bean.getLouceng();
            fangling = bean.getFangling();
            decorText.r(Color.BLACK);
            orientationText.r(Color.BLACK);
            floorText.r(Color.BLACK);
            layoutText.r(Color.BLACK);
            decorText.a(zhuangxiu);
            orientationText.a(chaoxiang);
            floorText.a(louceng);
            layoutText.a(fangling);
            typeRadio1.setChecked(true);
        } else if (bean.getHouse_type_id() == 2) {
            // The listener runs checkSpTypes at this point, but spTypeChecks may still be empty
            // until loadDetail returns. For that reason loadDetail's success repeats the marking
            // for types 2 and 3.
            typeRadio2.setChecked(true);
            sp_dsjy = bean.getSp_dsjy();
            dsjyEdit.setText(sp_dsjy);
        } else if (bean.getHouse_type_id() == 3) {
            typeRadio3.setChecked(true);
        }

        // AreaName and AreaID are stored as "area,street" pairs in the same order. For example,
        // "A,B" and "12,34" give areaId "12" and streetId "34". pid is set to the area so
        // loadStreets fetches that area's streets.
        if (!bean.getAreaName().equals("")) {
            String[] ss = bean.getAreaName().split(",");
            areaText.r(Color.BLACK);
            streetText.r(Color.BLACK);
            selectedAreaName = ss[0];
            selectedStreetName = ss[1];
            areaText.a(ss[0]);
            streetText.a(ss[1]);
            String[] ss1 = bean.getAreaID().split(",");
            areaId = "" + ss1[0];
            streetId = "" + ss1[1];
            pid = areaId;
            loadStreets();
        }

        // A non-empty community name switches to community mode. publish always writes three
        // comma-joined parts, and Java's split drops trailing empties: "X,," splits to ["X"] and
        // fills only the first field, while "A,B," gives two parts.
        if (!bean.getCommunityName().equals("")) {
            useCommunity = true;
            if (bean.getCommunityName().contains(",")) {
                String[] ss = bean.getCommunityName().split(",");
                if (ss.length == 2) {
                    communityEdit1.setText(ss[0]);
                    communityEdit2.setText(ss[1]);
                } else if (ss.length == 3) {
                    communityEdit1.setText(ss[0]);
                    communityEdit2.setText(ss[1]);
                    communityEdit3.setText(ss[2]);
                } else {
                    communityEdit1.setText(ss[0]);
                }
            }
            communityContainer.setVisibility(View.VISIBLE);
            areaText.setVisibility(View.GONE);
            streetText.setVisibility(View.GONE);
        }

        // The remaining text fields are copied into both the fields and the inputs. publish reads
        // the inputs again, so later edits win.
        Price = bean.getPrice();
        area = bean.getArea();
        Title = bean.getTitle();
        shuoming = bean.getShuoming();
        username = bean.getUsername();
        mobilePhone = bean.getMobilePhone();
        priceEdit.setText(Price);
        areaEdit.setText(area);
        titleEdit.setText(Title);
        descriptionEdit.setText(shuoming);
        usernameEdit.setText(username);
        phoneEdit.setText(mobilePhone);
        CommunityName = bean.getCommunityName();

        // pid is taken over by the site here, after loadStreets has already built its parameters
        // with the area id. loadAreas therefore asks for the areas of the stored site.
        WebsiteID = "" + bean.getWebsiteID();
        sp_xzl_types = bean.getSp_xzl_types();
        pid = WebsiteID;
        loadAreas();
    }

    /**
     * Fetches the site list and all option lists in one GET. The id parameter is empty, and an
     * X-Requested-With header is added in onStart. Nothing is retried on error, so a failure
     * leaves every dropdown empty.
     */
    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "");
        HttpUtils.get(this, params, "http://m.listings.example/UserCenter/ZG/GetZGInfo", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                request.headers("X-Requested-With", "XMLHttpRequest");
            }

            @Override
            public void onSuccess(String s) {
                QgReModel model = JsonUtils.fromJson(s, QgReModel.class);
                // mData is replaced rather than filled in place, so the new list is also handed to
                // placeAdapter. The place click handler reads mData, so it indexes this list.
                mData = model.getZds();
                placeAdapter.setNewData(mData);
                // In edit mode the site label is set to the entry whose value equals the stored
                // WebsiteID.
                if (editBean != null) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (editBean.getWebsiteID() == mData.get(i).getValue()) {
                            placeText.r(Color.BLACK);
                            placeText.a(mData.get(i).getText());
                        }
                    }
                }
                // The type names get a selected flag of false. In edit mode, checkSpTypes or
                // checkXzlTypes then turns on the stored ones.
                for (int i = 0; i < model.getAllType().getSpTypes().size(); i++) {
                    spTypeChecks.add(new CheckModel(model.getAllType().getSpTypes().get(i).getText(), false));
                }
                for (int i = 0; i < model.getAllType().getXzlTypes().size(); i++) {
                    xzlTypeChecks.add(new CheckModel(model.getAllType().getXzlTypes().get(i).getText(), false));
                }
                // In edit mode the adapter is switched to the stored type's list before marking,
                // because notifyItemChanged indexes into what the adapter shows.
                if (editBean != null) {
                    if (editBean.getHouse_type_id() == 2) {
                        checkAdapter.setNewData(spTypeChecks);
                        checkSpTypes();
                    } else if (editBean.getHouse_type_id() == 3) {
                        checkAdapter.setNewData(xzlTypeChecks);
                        checkXzlTypes();
                    }
                }
                // Floor, layout, decor and orientation names are appended to the lists the
                // adapters already hold, then set on each adapter again so the lists redraw.
                for (int i = 0; i < model.getAllType().getLcs().size(); i++) {
                    floorNames.add(model.getAllType().getLcs().get(i).getText());
                }
                floorAdapter.setNewData(floorNames);
                for (int i = 0; i < model.getAllType().getFls().size(); i++) {
                    layoutNames.add(model.getAllType().getFls().get(i).getText());
                }
                layoutAdapter.setNewData(layoutNames);
                for (int i = 0; i < model.getAllType().getZxs().size(); i++) {
                    decorNames.add(model.getAllType().getZxs().get(i).getText());
                }
                decorAdapter.setNewData(decorNames);
                for (int i = 0; i < model.getAllType().getCxs().size(); i++) {
                    orientationNames.add(model.getAllType().getCxs().get(i).getText());
                }
                orientationAdapter.setNewData(orientationNames);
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
     * Asks GetArea for the children of pid, which is a site value at this point. A Gson TypeToken
     * is needed to parse the generic ArrayList<PlaceModel>.
     */
    private void loadAreas() {
        Map<String, String> params = new HashMap<>(16);
        params.put("pid", pid + "");
        HttpUtils.get(this, params, "http://m.listings.example/ZG/GetArea", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
            }

            @Override
            public void onSuccess(String s) {
                Type type = new TypeToken<ArrayList<PlaceModel>>() {
                }.getType();
                // A new list is assigned rather than filled in place, so the adapter is given the
                // same new list the area click handler will index.
                areaItems = JsonUtils.fromJson(s, type);
                areaAdapter.setNewData(areaItems);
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
     * Asks GetPlace for the children of pid, which is an area value when called from the area pick
     * or from fillForm. The parameter map is built right away, so later changes to pid do not
     * affect this request.
     */
    private void loadStreets() {
        Map<String, String> params = new HashMap<>(16);
        params.put("pid", pid + "");
        HttpUtils.get(this, params, "http://m.listings.example/ZG/GetPlace", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
            }

            @Override
            public void onSuccess(String s) {
                Type type = new TypeToken<ArrayList<PlaceModel>>() {
                }.getType();
                streetItems = JsonUtils.fromJson(s, type);
                streetAdapter.setNewData(streetItems);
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
     * Marks each type-2 entry whose name occurs in the stored comma-joined string. The test is a
     * substring match on the whole string, not a match per item. Entries are only ever set to
     * true.
     */
    private void checkSpTypes() {
        LogUtils.info(editBean.getSp_xzl_types());
        for (int i = 0; i < spTypeChecks.size(); i++) {
            if (editBean.getSp_xzl_types().contains(spTypeChecks.get(i).getName())) {
                LogUtils.info("包含了" + spTypeChecks.get(i).getName());
                spTypeChecks.get(i).setChecker(true);
                checkAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Same marking for the type-3 list. Each changed row is refreshed by index because the adapter
     * shows this list in type 3.
     */
    private void checkXzlTypes() {
        for (int i = 0; i < xzlTypeChecks.size(); i++) {
            if (editBean.getSp_xzl_types().contains(xzlTypeChecks.get(i).getName())) {
                xzlTypeChecks.get(i).setChecker(true);
                checkAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Builds the four type-1 option dropdowns. Each adapter is bound to a name list that
     * loadDetail fills later. The divider value 1 is the vertical orientation.
     */
    private void setupPopups() {
        decorAdapter = new RvCityListAapter(R.layout.item_rv_citylist, decorNames);
        decorRecycler.setLayoutManager(new LinearLayoutManager(this));
        decorRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        decorRecycler.setAdapter(decorAdapter);

        orientationAdapter = new RvCityListAapter(R.layout.item_rv_citylist, orientationNames);
        orientationRecycler.setLayoutManager(new LinearLayoutManager(this));
        orientationRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        orientationRecycler.setAdapter(orientationAdapter);

        floorAdapter = new RvCityListAapter(R.layout.item_rv_citylist, floorNames);
        floorRecycler.setLayoutManager(new LinearLayoutManager(this));
        floorRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        floorRecycler.setAdapter(floorAdapter);

        layoutAdapter = new RvCityListAapter(R.layout.item_rv_citylist, layoutNames);
        layoutRecycler.setLayoutManager(new LinearLayoutManager(this));
        layoutRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        layoutRecycler.setAdapter(layoutAdapter);

        // Each of these four listeners puts its own body into the shared popup, sizes it to the
        // label's width with wrap_content height, and shows it below the view handed to the
        // callback.
        decorText.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                dropPopup.setContentView(popDecorView);
                dropPopup.setSize(decorText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                dropPopup.showAsDropDown(superTextView);
            }
        });
        orientationText.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                dropPopup.setContentView(popOrientationView);
                dropPopup.setSize(orientationText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                dropPopup.showAsDropDown(superTextView);
            }
        });
        floorText.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                dropPopup.setContentView(popFloorView);
                dropPopup.setSize(floorText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                dropPopup.showAsDropDown(superTextView);
            }
        });
        layoutText.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                dropPopup.setContentView(popLayoutView);
                dropPopup.setSize(layoutText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                dropPopup.showAsDropDown(superTextView);
            }
        });
    }

    private void initListener() {
        // Shows the sections for the chosen type and records houseType. Types 2 and 3 also switch
        // the checklist to their own list, and in edit mode they mark the stored types again.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.tb_type1:
                        roomContainer.setVisibility(View.VISIBLE);
                        dsjyContainer.setVisibility(View.GONE);
                        typeContainer.setVisibility(View.GONE);
                        houseContainer.setVisibility(View.VISIBLE);
                        houseType = "1";
                        roomLine.setVisibility(View.VISIBLE);
                        break;
                    case R.id.tb_type2:
                        roomContainer.setVisibility(View.GONE);
                        dsjyContainer.setVisibility(View.VISIBLE);
                        typeContainer.setVisibility(View.VISIBLE);
                        houseContainer.setVisibility(View.GONE);
                        checkAdapter.setNewData(spTypeChecks);
                        roomLine.setVisibility(View.GONE);
                        if (editBean != null) {
                            checkSpTypes();
                        }
                        typeLabel.setText("类型");
                        houseType = "2";
                        break;
                    case R.id.tb_type3:
                        roomContainer.setVisibility(View.GONE);
                        dsjyContainer.setVisibility(View.GONE);
                        typeContainer.setVisibility(View.VISIBLE);
                        houseContainer.setVisibility(View.GONE);
                        checkAdapter.setNewData(xzlTypeChecks);
                        roomLine.setVisibility(View.GONE);
                        typeLabel.setText("类型");
                        if (editBean != null) {
                            checkXzlTypes();
                        }
                        houseType = "3";
                        break;
                }
            }
        });
        // Flips between community input and area/street dropdowns. The same flag decides which
        // branch onClick validates and which values publish sends.
        communityToggleText.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                useCommunity = !useCommunity;
                if (useCommunity) {
                    communityContainer.setVisibility(View.VISIBLE);
                    areaText.setVisibility(View.GONE);
                    streetText.setVisibility(View.GONE);
                } else {
                    communityContainer.setVisibility(View.GONE);
                    areaText.setVisibility(View.VISIBLE);
                    streetText.setVisibility(View.VISIBLE);
                }
            }
        });
        // Toggles only the flag; no row refresh is called here. The index matches the list that
        // the radio listener last gave to the adapter.
        checkRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Toggles the type selection of the list currently shown
                if (!houseType.equals("1")) {
                    if (houseType.equals("2")) {
                        spTypeChecks.get(i).setChecker(!spTypeChecks.get(i).isChecker());
                    } else if (houseType.equals("3")) {
                        xzlTypeChecks.get(i).setChecker(!xzlTypeChecks.get(i).isChecker());
                    }
                }
            }
        });
        // The size check skips an empty list. Otherwise the picked name is stored in zhuangxiu and
        // set on the label.
        decorRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                dropPopup.dismiss();
                if (decorAdapter.getData().size() > 0) {
                    decorText.a(decorNames.get(i));
                    decorText.r(Color.BLACK);
                    zhuangxiu = decorNames.get(i);
                }
            }
        });
        // The orientation pick stores the chosen name in chaoxiang.
        orientationRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                dropPopup.dismiss();
                if (orientationAdapter.getData().size() > 0) {
                    orientationText.a(orientationNames.get(i));
                    orientationText.r(Color.BLACK);
                    chaoxiang = orientationNames.get(i);
                }
            }
        });
        // The floor and layout picks store into louceng and fangling. They dismiss the popup after
        // updating rather than before.
        floorRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                if (floorAdapter.getData().size() > 0) {
                    floorText.a(floorNames.get(i));
                    floorText.r(Color.BLACK);
                    louceng = floorNames.get(i);
                }
                dropPopup.dismiss();
            }
        });
        layoutRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                if (layoutAdapter.getData().size() > 0) {
                    layoutText.a(layoutNames.get(i));
                    layoutText.r(Color.BLACK);
                    fangling = layoutNames.get(i);
                }
                dropPopup.dismiss();
            }
        });
    }

    /**
     * Picking an area sets pid and areaId to its value and resets the street to its grey
     * placeholder with an empty id and name. It then reloads streets. For example, an area with
     * value 12 makes GetPlace request pid=12.
     */
    private void setupAreaDrop() {
        areaAdapter = new RvDropAdapter(R.layout.item_rv_citylist, areaItems);
        areaRecycler.setLayoutManager(new LinearLayoutManager(this));
        areaRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        areaRecycler.setAdapter(areaAdapter);
        areaRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                dropPopup.dismiss();
                if (areaItems.size() > 0) {
                    areaText.a(areaItems.get(i).getText());
                    areaText.r(Color.BLACK);
                    pid = "" + areaItems.get(i).getValue();
                    areaId = "" + areaItems.get(i).getValue();
                    selectedAreaName = areaItems.get(i).getText();
                    streetText.a("请选择街道");
                    streetText.r(Color.parseColor("#BBBBBB"));
                    streetId = "";
                    selectedStreetName = "";
                    loadStreets();
                }
            }
        });
        // Opens the shared popup with the area list, sized to the label's width.
        areaText.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                dropPopup.setContentView(popAreaView);
                dropPopup.setSize(areaText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                dropPopup.showAsDropDown(superTextView);
            }
        });
    }

    /**
     * Picking a street records its value and name. These are joined with the area's in publish.
     */
    private void setupStreetDrop() {
        streetAdapter = new RvDropAdapter(R.layout.item_rv_citylist, streetItems);
        streetRecycler.setLayoutManager(new LinearLayoutManager(this));
        streetRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        streetRecycler.setAdapter(streetAdapter);
        streetRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                dropPopup.dismiss();
                if (streetItems.size() > 0) {
                    streetText.a(streetItems.get(i).getText());
                    streetText.r(Color.BLACK);
                    streetId = "" + streetItems.get(i).getValue();
                    selectedStreetName = streetItems.get(i).getText();
                }
            }
        });
        streetText.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                dropPopup.setContentView(popStreetView);
                dropPopup.setSize(streetText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                dropPopup.showAsDropDown(superTextView);
            }
        });
    }

    /**
     * Picking a site sets both pid and WebsiteID to its value, puts the area and street labels
     * back to their placeholders and reloads areas. onClick compares those labels with the
     * placeholder text, so a new area and street must be picked before submit.
     */
    private void setupPlaceDrop() {
        placeAdapter = new RvDropAdapter(R.layout.item_rv_citylist, mData);
        placeRecycler.setLayoutManager(new LinearLayoutManager(this));
        placeRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        placeRecycler.setAdapter(placeAdapter);
        placeRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                dropPopup.dismiss();
                if (mData.size() > 0) {
                    pid = "" + mData.get(i).getValue();
                    placeText.a(mData.get(i).getText());
                    placeText.r(Color.BLACK);
                    areaText.a("请选择区域");
                    areaText.r(Color.parseColor("#BBBBBB"));
                    streetText.r(Color.parseColor("#BBBBBB"));
                    streetText.a("请选择街道");
                    WebsiteID = "" + mData.get(i).getValue();
                    loadAreas();
                }
            }
        });
        placeText.a(new SuperTextView.l() {
            @Override
            public void o(SuperTextView superTextView) {
                dropPopup.setContentView(popPlaceView);
                dropPopup.setSize(placeText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                dropPopup.showAsDropDown(superTextView);
            }
        });
    }

    /**
     * Sets the title bar's back icon, colors and centre title.
     */
    @Override
    protected void initTitle() {
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
        titleBar.setmBgColor(Color.WHITE);
        titleBar.setmCenterText("发布求购信息");
        titleBar.setmTvColor(Color.BLACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. The site, area
     * and street checks compare the label text with its placeholder. The phone must pass
     * CommonUtils.isMobileNumber. Community mode needs at least one of the three inputs; otherwise
     * both area and street must be picked. Both paths end in collectHouseTypes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sbt_sure:
                if (placeText.getLeftString().equals("请选择站点")) {
                    showToast("请选择站点");
                } else if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                    showToast("请输入心里价位");
                } else if (TextUtils.isEmpty(areaEdit.getText().toString())) {
                    showToast("请输入期望面积");
                } else if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                    showToast("请输入标题");
                } else if (TextUtils.isEmpty(descriptionEdit.getText().toString())) {
                    showToast("请输入说明");
                } else if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
                    showToast("请输入联系人姓名");
                } else if (!CommonUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    showToast("请输入手机号");
                } else if (useCommunity) {
                    if (TextUtils.isEmpty(communityEdit1.getText().toString())
                            && TextUtils.isEmpty(communityEdit2.getText().toString())
                            && TextUtils.isEmpty(communityEdit3.getText().toString())) {
                        showToast("请输入小区");
                    } else {
                        collectHouseTypes();
                    }
                } else if (areaText.getLeftString().equals("请选择区域")) {
                    showToast("请选择区域");
                } else if (streetText.getLeftString().equals("请选择街道")) {
                    showToast("请选择街道");
                } else {
                    collectHouseTypes();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gathers the type-specific values and calls publish only when they pass. Type 1 reads the
     * room, hall and toilet inputs with no further check. Type 2 needs the dsjy text and at least
     * one checked type. Type 3 needs at least one checked type.
     */
    private void collectHouseTypes() {
        switch (houseType) {
            case "1":
                Room = roomEdit.getText().toString();
                parlor = hallEdit.getText().toString();
                toilet = toiletEdit.getText().toString();
                publish();
                break;
            case "2":
                if (TextUtils.isEmpty(dsjyEdit.getText().toString())) {
                    showToast("请输入打算经营");
                    // This break leaves the whole switch, so publish is not reached.
                    break;
                }
                List<String> checkData = new ArrayList<>();
                for (int i = 0; i < spTypeChecks.size(); i++) {
                    if (spTypeChecks.get(i).isChecker()) {
                        checkData.add(spTypeChecks.get(i).getName());
                    }
                }
                // The checked names are joined with commas and no trailing comma. For example,
                // ["A","C"] gives "A,C", a single "A" gives "A", and none gives "" with a toast.
                String join = "";
                for (int i = 0; i < checkData.size(); i++) {
                    if (i == checkData.size() - 1) {
                        join += checkData.get(i);
                    } else {
                        join = join + checkData.get(i) + ",";
                    }
                }
                if (join.equals("")) {
                    showToast("请选择类型");
                } else {
                    sp_dsjy = dsjyEdit.getText().toString();
                    sp_xzl_types = join;
                    publish();
                }
                break;
            case "3":
                // checkData and join were declared in case "2". All cases share one switch block
                // scope, so here they are only assigned again.
                checkData = new ArrayList<>();
                for (int i = 0; i < xzlTypeChecks.size(); i++) {
                    if (xzlTypeChecks.get(i).isChecker()) {
                        checkData.add(xzlTypeChecks.get(i).getName());
                    }
                }
                join = "";
                for (int i = 0; i < checkData.size(); i++) {
                    if (i == checkData.size() - 1) {
                        join += checkData.get(i);
                    } else {
                        join = join + checkData.get(i) + ",";
                    }
                }
                if (join.equals("")) {
                    showToast("请选择类型");
                } else {
                    sp_xzl_types = join;
                    publish();
                }
                break;
        }
    }

    /**
     * Community mode clears the area values and always joins three parts, so "X", "", "" becomes
     * "X,,". Area mode clears CommunityName and builds "areaId,streetId" and
     * "areaName,streetName", for example "12,34". AreaID is only rebuilt when areaId is non-empty.
     */
    private void publish() {
        if (useCommunity) {
            AreaID = "";
            AreaName = "";
            CommunityName = "" + communityEdit1.getText().toString()
                    + "," + communityEdit2.getText().toString()
                    + "," + communityEdit3.getText().toString();
        } else {
            CommunityName = "";
            if (!TextUtils.isEmpty(areaId)) {
                AreaID = "" + areaId + "," + streetId;
            }
            AreaName = "" + selectedAreaName + "," + selectedStreetName;
        }

        // The text fields are read again here so the submitted values match the inputs at the
        // moment of sending, including fields filled in by fillForm.
        area = areaEdit.getText().toString();
        Price = priceEdit.getText().toString();
        Title = titleEdit.getText().toString();
        shuoming = descriptionEdit.getText().toString();
        username = usernameEdit.getText().toString();
        mobilePhone = phoneEdit.getText().toString();
        // Every value is sent under the exact key the PublishQG endpoint reads, with id deciding
        // between a new post and an edit.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("types", types);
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
        params.put("Parlor", parlor);
        params.put("Toilet", toilet);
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
        // onStart shows the loading dialog, and onFinish hides it after either success or error.
        // On success the server's msg is shown whatever msgstatus is.
        HttpUtils.post(this, params, "https://m.listings.example/UserCenter/ZG/PublishQG", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("正在发布...");
            }

            @Override
            public void onSuccess(String s) {
                DelStatusModel model = JsonUtils.fromJson(s, DelStatusModel.class);
                if (model.getMsgstatus() == 200) {
                    showToast(model.getMsg());
                } else {
                    showToast(model.getMsg());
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
}
