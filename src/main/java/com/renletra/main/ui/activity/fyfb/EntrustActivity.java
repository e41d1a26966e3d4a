/*
 * Runs the "委托" (entrust) form. A user picks an entrust type, a district, then a street, and a
 * layout, types a store name, and submits. The district and street wheels are filled from one area
 * endpoint: the first reply fills districts, and later replies fill streets for the chosen
 * district. Each edit of the name box posts a store search, and the results feed both the
 * drop-down and the `stores` list. On submit, the typed name must exactly match a store in the
 * latest search result to supply the UID. That UID is posted with the form fields.
 */
package com.renletra.main.ui.activity.fyfb;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.model.AreaModel;
import com.renletra.main.model.EntrustModel;
import com.renletra.main.ui.popup.PickerPopup;
import com.renletra.main.ui.popup.TypePopup;
import com.renletra.main.utils.CommonUtils;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.HttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on the three selectors, the layout selector, the submit button and the
 * example-name text. Its `onClick` switch routes each one to a popup, validation or an autofill.
 */
public class EntrustActivity extends BaseActivity implements View.OnClickListener {

    private TypePopup typePopup;
    private SuperTextView typeView;
    private SuperTextView districtView;
    private SuperTextView streetView;
    private SuperTextView houseTypeView;
    private SuperButton submitButton;
    private PickerPopup popup;
    private List<String> typeNames = new ArrayList<>();
    private WheelPicker districtPicker;
    private WheelPicker streetPicker;
    /**
     * Replaced wholesale by each successful store search. `submitEntrust` only finds a UID among
     * the stores returned by the most recent search.
     */
    private List<EntrustModel> stores = new ArrayList<>();
    private AutoCompleteTextView nameInput;
    /**
     * District models from the first area load. A wheel position indexes into this list, so it
     * must stay in the same order as the names given to `districtPicker`.
     */
    private List<AreaModel> mData = new ArrayList<>();
    /**
     * Street models for the last confirmed district. They are read by wheel position in the same
     * way as `mData`.
     */
    private List<AreaModel> streets = new ArrayList<>();
    private View districtPopView;
    private View streetPopView;
    /**
     * Chooses which list an area reply fills: true sends it to the districts, false sends it to
     * the streets. It is cleared after the first reply and again when a district is confirmed.
     */
    private boolean firstLoad = true;
    private String keyword = "";
    private int webid = 1;
    /**
     * Request code sent as `eType`: 买房 is 1, 寻租 is 2, 卖房 is 3, 出租 is 4. It starts at 1, and an
     * unknown label leaves the last value unchanged.
     */
    private int entrustType = 1;
    /**
     * Sent as `pareaid`. It starts as the website id, which yields districts, and then becomes the
     * confirmed district's `areaid`, which yields its streets.
     */
    private int parentAreaId;
    private View view;
    /**
     * Each layout part is the selected wheel position followed by its unit. Until a wheel moves,
     * the part reads 0.
     */
    private String roomCount = "0室";
    private String hallCount = "0厅";
    private String bathCount = "0卫";
    private String kitchenCount = "0厨";
    private String balconyCount = "0阳台";
    private String houseType;
    private EditText areaInput;
    private EditText priceInput;
    private EditText contentInput;
    private EditText decorationInput;
    private EditText titleInput;
    private EditText userNameInput;
    private EditText phoneInput;
    private String area;
    private String Price;
    private String Title;
    private String Contact;
    private String content;
    /**
     * Set only when a street is confirmed. Submit validation requires the street selector to
     * differ from its placeholder, and that text changes in the same handler.
     */
    private String AreaID;
    private String DecorationCircs;
    private String Name;
    private String uid;
    private TextView entrustText;
    /**
     * Lets a single search result close the drop-down. This covers the search triggered by the
     * text an item click writes back.
     */
    private boolean dropDownVisible = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_entrust;
    }

    @Override
    protected void initView() {
        typeView = (SuperTextView) findById(R.id.tv_choose_type);
        districtView = (SuperTextView) findById(R.id.tv_choose_qy);
        streetView = (SuperTextView) findById(R.id.tv_choose_street);
        houseTypeView = (SuperTextView) findById(R.id.tv_choose_hx);
        nameInput = (AutoCompleteTextView) findById(R.id.et_name);
        areaInput = (EditText) findById(R.id.et_mj);
        priceInput = (EditText) findById(R.id.et_price);
        contentInput = (EditText) findById(R.id.et_zxqk);
        titleInput = (EditText) findById(R.id.et_title);
        userNameInput = (EditText) findById(R.id.et_user_name);
        phoneInput = (EditText) findById(R.id.et_user_phone);
        decorationInput = (EditText) findById(R.id.et_wt_ny);
        submitButton = (SuperButton) findById(R.id.sbt_sure);
        entrustText = (TextView) findById(R.id.tv_wt);

        typeView.setOnClickListener(this);
        districtView.setOnClickListener(this);
        streetView.setOnClickListener(this);
        houseTypeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        entrustText.setOnClickListener(this);

        // The popup reports a label chosen from `typeNames`. The switch turns that label into the
        // numeric `entrustType` before the popup is closed.
        typePopup = new TypePopup(this);
        typePopup.setOnTypeSelectedListener(new TypePopup.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(String type) {
                typeView.c(type);
                typeView.s(Color.BLACK);
                switch (type) {
                    case "买房":
                        entrustType = 1;
                        break;
                    case "卖房":
                        entrustType = 3;
                        break;
                    case "出租":
                        entrustType = 4;
                        break;
                    case "寻租":
                        entrustType = 2;
                        break;
                    default:
                        break;
                }
                typePopup.dismiss();
            }
        });

        // One `PickerPopup` is shared by the district, street and layout choosers. Each selector
        // click swaps in its own inflated view, so only one chooser can be open at a time.
        popup = new PickerPopup(this);
        districtPopView = LayoutInflater.from(this).inflate(R.layout.pop_qy_choose, null);
        // The street view is inflated from the same layout as the district view, which gives two
        // independent `wp_qy` wheels and two sets of cancel and confirm buttons.
        streetPopView = LayoutInflater.from(this).inflate(R.layout.pop_qy_choose, null);
        streetPicker = streetPopView.findViewById(R.id.wp_qy);
        districtPicker = districtPopView.findViewById(R.id.wp_qy);
    }

    @Override
    protected void initData() {
        // This runs before any data is loaded. `loadDistricts` later replaces the wheel contents
        // with plain name strings.
        districtPicker.setData(mData);
        streetPicker.setData(streets);
        parentAreaId = application.websiteId;
        typeNames.add("买房");
        typeNames.add("寻租");
        typeNames.add("卖房");
        typeNames.add("出租");
        typePopup.setTypes(typeNames);
        // `firstLoad` is still true at this point, so the reply fills the district wheel using the
        // website id as parent.
        loadDistricts();
        setupHouseTypePicker();
        setupDistrictPicker();
        setupStreetPicker();
        initListener();
    }

    private void initListener() {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当edittext发生改变时搜索店铺
                keyword = s.toString();
                searchStores();
            }
        });
        nameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a suggestion writes its text into the box, which starts another search.
                // This flag makes that search close the list instead of reopening it.
                dropDownVisible = false;
            }
        });
    }

    /**
     * Posts `webid` and the current keyword. A usable reply replaces `stores` and rebuilds the
     * suggestion adapter from the store names, in list order.
     */
    private void searchStores() {
        Map<String, String> map = new HashMap<>();
        map.put("webid", webid + "");
        map.put("kw", keyword);
        HttpUtils.post(this, map, "http://api.example/Agent/getsearchforStore", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                // Replies that exactly match any of these four literal strings are ignored. In
                // that case `stores` and the current suggestions keep their previous contents.
                if (!s.equals("\"{}\"") && !s.equals("[]") && !s.equals("\"<dt style='color:#ccc;'>请输入您要查询的关键词！</dt>\"") && !s.equals("\"无数据\"")) {
                    List<String> names = new ArrayList<>();

                    Type type = new TypeToken<ArrayList<EntrustModel>>() {
                    }.getType();
                    stores.clear();
                    // Gson-style parsing with a `TypeToken` gives a typed
                    // `ArrayList<EntrustModel>`. Index i of `names` is the store at index i.
                    stores = JsonUtils.fromJson(s, type);
                    for (int i = 0; i < stores.size(); i++) {
                        names.add(stores.get(i).getStoreName());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(),
                            R.layout.item_drow_down, names);
                    nameInput.setAdapter(adapter);
                    // Normally the new list is shown at once. After an item click it is closed
                    // once, and the flag is reset so the next typed search shows results again.
                    if (dropDownVisible) {
                        nameInput.showDropDown();
                    } else {
                        nameInput.dismissDropDown();
                        dropDownVisible = true;
                    }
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

    private void setupStreetPicker() {
        TextView cancelTv = streetPopView.findViewById(R.id.tv_pop_cancel);
        TextView ensureTv = streetPopView.findViewById(R.id.tv_pop_sure);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        ensureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes on confirm even when nothing is selected. Fields change only
                // when the street list is non-empty.
                popup.dismiss();

                if (streets.size() > 0) {
                    if (streetPicker.getCurrentItemPosition() > -1) {
                        streetView.s(Color.BLACK);
                        streetView.c(streets.get(streetPicker.getCurrentItemPosition()).getAreaname());
                        // The street id is kept as text and sent as `AreaID` on submit. It is
                        // taken from the same wheel position as the displayed name.
                        AreaID=streets.get(streetPicker.getCurrentItemPosition()).getAreaid()+"";
                    }
                }
            }
        });
    }

    private void setupDistrictPicker() {
        TextView cancelTv = districtPopView.findViewById(R.id.tv_pop_cancel);
        TextView ensureTv = districtPopView.findViewById(R.id.tv_pop_sure);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        ensureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming a district resets the parent id to that district. It then reloads
                // with `firstLoad` false, so the reply fills the street wheel rather than the
                // districts.
                popup.dismiss();

                if (mData.size() > 0) {
                    if (districtPicker.getCurrentItemPosition() > -1) {
                        districtView.s(Color.BLACK);
                        districtView.c(mData.get(districtPicker.getCurrentItemPosition()).getAreaname());
                        firstLoad = false;
                        parentAreaId = mData.get(districtPicker.getCurrentItemPosition()).getAreaid();
                        loadDistricts();
                    }
                }
            }
        });
    }

    private void setupHouseTypePicker() {
        // Builds the layout chooser once. Five wheels each offer 0 to 9, and each wheel's listener
        // stores its position with a unit.
        view = LayoutInflater.from(this).inflate(R.layout.pop_huxing_choose, null);
        WheelPicker wheelPicker1 = view.findViewById(R.id.picker1);
        WheelPicker wheelPicker2 = view.findViewById(R.id.picker2);
        WheelPicker wheelPicker3 = view.findViewById(R.id.picker3);
        WheelPicker wheelPicker4 = view.findViewById(R.id.picker4);
        WheelPicker wheelPicker5 = view.findViewById(R.id.picker5);
        TextView cancelTv = view.findViewById(R.id.tv_pop_cancel);
        TextView ensureTv = view.findViewById(R.id.tv_pop_sure);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        ensureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // For example, wheels at 3, 2, 1, 1 and 1 give "3室2厅1卫1厨1阳台". The same
                // concatenation runs again in `submitEntrust`, so untouched wheels are sent as 0.
                houseType = roomCount + hallCount + bathCount + kitchenCount + balconyCount;
                houseTypeView.s(Color.BLACK);
                houseTypeView.c(houseType);
            }
        });
        //初始化轮盘数据
        List<Integer> wheelData1 = new ArrayList<>();
        // The wheels show the integers 0 to 9, so the selected position equals the displayed
        // number.
        for (int i = 0; i < 10; i++) {
            wheelData1.add(i);
        }
        wheelPicker1.setData(wheelData1);
        wheelPicker2.setData(wheelData1);
        wheelPicker3.setData(wheelData1);
        wheelPicker4.setData(wheelData1);
        wheelPicker5.setData(wheelData1);
        //添加监听
        wheelPicker1.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Uses the position rather than `data`. This works because item i of the wheel
                // data is the number i.
                roomCount = position + "" + "室";
            }
        });
        wheelPicker2.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                hallCount = position + "" + "厅";
            }
        });
        wheelPicker3.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                bathCount = position + "" + "卫";
            }
        });
        wheelPicker4.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                kitchenCount = position + "" + "厨";
            }
        });
        wheelPicker5.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                balconyCount = position + "" + "阳台";
            }
        });
    }


    /**
     * Sends the current `parentAreaId`. `firstLoad` decides whether the reply replaces the
     * district list or the street list, and the matching wheel gets the area names in the same
     * order as the models.
     */
    private void loadDistricts() {
        Map<String, String> map = new HashMap<>(16);
        map.put("pareaid", parentAreaId + "");
        HttpUtils.post(this, map, "http://api.example/Option/areabypareaid", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                Type type = new TypeToken<ArrayList<AreaModel>>() {
                }.getType();
                if (firstLoad) {
                    mData = JsonUtils.fromJson(s, type);
                    List<String> nameList = new ArrayList<>();
                    for (int i = 0; i < mData.size(); i++) {
                        nameList.add(mData.get(i).getAreaname());
                    }
                    districtPicker.setData(nameList);
                    firstLoad = false;
                } else {
                    // Each district confirmation replaces the street list. A street picked from an
                    // earlier district no longer lines up with this list, but `AreaID` keeps its
                    // earlier value.
                    streets = JsonUtils.fromJson(s, type);
                    List<String> streetNameList = new ArrayList<>();
                    for (int i = 0; i < streets.size(); i++) {
                        streetNameList.add(streets.get(i).getAreaname());
                    }
                    streetPicker.setData(streetNameList);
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

    @Override
    protected void initTitle() {
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
        titleBar.setmBgColor(Color.WHITE);
        titleBar.setmCenterText("委托");
        titleBar.setmTvColor(Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_type:
                // The type popup is made as wide as the selector's right text and shown 20 pixels
                // below it.
                typePopup.setSize(typeView.getRightTextView().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                typePopup.showAsDropDown(typeView.getRightTextView(), 0, 20);
                break;

            case R.id.tv_choose_qy:
                // Only the popup's content and container are set here. Confirming in this view
                // runs the district handler set up in `setupDistrictPicker`.
                popup.setContentView(districtPopView);
                popup.setContainer(districtPopView.findViewById(R.id.pop_container));
                break;

            case R.id.tv_choose_street:
                popup.setContentView(streetPopView);
                popup.setContainer(streetPopView.findViewById(R.id.pop_container));
                break;

            case R.id.tv_choose_hx:
                popup.setContentView(view);
                popup.setContainer(view.findViewById(R.id.pop_container));
                break;

            case R.id.sbt_sure:
                //提交委托
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    // The checks run in this order and stop at the first failure. Each selector is
                    // tested by comparing its right text with the placeholder string resource.
                    showToast("请输入委托人");
                } else {
                    //检查所选输入内容
                    if (districtView.getRightString().equals(getString(R.string.en_tv_choose_qy))) {
                        showToast("请选择区域");
                    } else if (streetView.getRightString().equals(getString((R.string.en_tv_choose_jd)))) {
                        showToast("请选择街道");
                    } else if (houseTypeView.getRightString().equals(getString((R.string.en_tv_choose_hx)))) {
                        showToast("请选择户型");
                    } else if (TextUtils.isEmpty(areaInput.getText().toString())) {
                        showToast("请输入面积");
                    } else if (TextUtils.isEmpty(priceInput.getText().toString())) {
                        showToast("请输入总价");
                    } else if (TextUtils.isEmpty(titleInput.getText().toString())) {
                        showToast("请输入标题");
                    } else if (TextUtils.isEmpty(decorationInput.getText().toString())) {
                        showToast("请输入委托内容");
                    } else if (TextUtils.isEmpty(priceInput.getText().toString())) {
                        showToast("请输入总价");
                    } else if (TextUtils.isEmpty(userNameInput.getText().toString())) {
                        showToast("请输入您的姓名");
                    } else if (!CommonUtils.isPhoneNumber(phoneInput.getText().toString())) {
                        // Only the phone field goes through `CommonUtils.isPhoneNumber`. The other
                        // text fields must merely be non-empty.
                        showToast("请输入正确的手机号");
                    } else {
                        // The name box is only known to be non-empty at this point.
                        // `submitEntrust` still has to match it against a store.
                        submitEntrust();
                    }
                }
                break;
            case R.id.tv_wt:
                // Fills the name box with a sample name. Like typing, this starts a store search
                // through the TextWatcher.
                nameInput.setText("示例房产");
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the typed name to a store UID, builds the form map from the current fields and
     * posts it. The activity finishes only when the reply equals the exact success string.
     */
    private void submitEntrust() {
        //找到委托人的UID
        uid = null;
        // The match is exact and case-sensitive against the latest search results. The first store
        // with that name supplies the UID.
        for (int i = 0; i < stores.size(); i++) {
            if (nameInput.getText().toString().equals(stores.get(i).getStoreName())) {
                uid = stores.get(i).getUid() + "";
                LogUtils.info("UID" + uid);
                break;
            }
        }
        // A name with no matching store shows the same message as an empty name, and nothing is
        // sent.
        if (uid == null) {
            showToast("请输入委托人");
            return;
        }
        // Rebuilt from the five wheel parts so the request matches the current wheel positions,
        // even if the layout was never confirmed.
        houseType = roomCount + hallCount + bathCount + kitchenCount + balconyCount;
        area = areaInput.getText().toString();
        Price = priceInput.getText().toString();
        Title = titleInput.getText().toString();
        Contact = phoneInput.getText().toString();
        content = decorationInput.getText().toString();
        // The `et_wt_ny` field is sent as `Content` and `et_zxqk` as `DecorationCircs`. The
        // empty-field check covered only `et_wt_ny`.
        DecorationCircs = contentInput.getText().toString();
        Name = userNameInput.getText().toString();

        Map<String, String> map = new HashMap<>(16);
        map.put("UID", uid + "");
        map.put("eType", entrustType + "");
        map.put("Req", houseType + "");
        map.put("Area", area + "");
        map.put("Price", Price + "");
        map.put("Title", Title + "");
        map.put("Content", content + "");
        map.put("AreaID", AreaID + "");
        map.put("DecorationCircs", DecorationCircs + "");
        map.put("Name", Name + "");
        map.put("Contact", Contact + "");
        // The loading dialog opens when the request starts and closes in `onFinish`, after both
        // success and error.
        HttpUtils.post(this, map, "http://api.example/Entrust/Edit", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("正在提交...");
            }

            @Override
            public void onSuccess(String s) {
                // The reply is compared to the success message including its quotes. Any other
                // text is shown to the user as a toast and the form stays open.
                if (s.equals("\"您的委托已成功提交！\"")) {
                    showToast(s);
                    finishActivity();
                } else {
                    showToast(s);
                }
            }

            @Override
            public void onError(Response<String> response) {
                showToast("网络错误，提交失败");
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened in `onStart` whatever the outcome, so a failed post
                // does not leave it on screen.
                hideProgressDialog();
            }
        });
    }
}
