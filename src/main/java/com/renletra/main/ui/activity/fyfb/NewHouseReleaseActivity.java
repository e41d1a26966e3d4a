/*
 * Collects a property listing through a form and posts it to the listing server, either as a new
 * record or, when an existing record arrives in the intent extras, as an edit of that record.
 * Option lists, cities, areas, streets and community names are fetched over HTTP and loaded into
 * wheel pickers shown in one shared popup, or into tag grids. Each picker's confirm handler copies
 * the choice into a string field. Choosing a city loads its areas and choosing an area loads its
 * streets, both through one loader steered by a shared flag. Images are uploaded one at a time as
 * they are picked, and submit validates the labels before sending every field in a single request.
 */
package com.renletra.main.ui.activity.fyfb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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
import com.renletra.main.adapter.EsfTagAdapter;
import com.renletra.main.adapter.GridImageAdapter;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.model.AreaModel;
import com.renletra.main.model.CommunityModel;
import com.renletra.main.model.ImageModel;
import com.renletra.main.model.MapModel;
import com.renletra.main.model.OptionModel;
import com.renletra.main.model.OptionTypeModel;
import com.renletra.main.model.RevampModel;
import com.renletra.main.model.UpLoadImgModel;
import com.renletra.main.model.UserInfoModel;
import com.renletra.main.model.home.CityModel;
import com.renletra.main.ui.popup.PickerPopup;
import com.renletra.main.ui.custom.ItemDragCallback;
import com.renletra.main.ui.custom.MapLayout;
import com.renletra.main.utils.CommonUtils;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.SpUtils;
import com.renletra.main.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that one onClick handles the submit, locate and expand
 * buttons registered in initView. Every other view gets an anonymous listener, either in
 * bindListeners or in the picker init methods.
 */
public class NewHouseReleaseActivity extends BaseActivity implements View.OnClickListener {
    private SuperTextView cityText,areaText,streetText;
    private SuperButton submitButton;
    private View cityPopupView,streetPopupView,areaPopupView;
    private WheelPicker cityPicker,areaPicker,streetPicker;
    private PickerPopup popupWindow;
    private LinearLayout moreLayout;
    /**
     * Flipped by each tv_more click in onClick. The optional section is shown when this is true
     * and hidden when it is false, so the first click sets it true and makes the section visible.
     */
    private boolean moreExpanded;
    private RecyclerView tagRecycler;
    private AutoCompleteTextView communityInput;
    private SuperTextView houseTypeText;//房源类型
    private AutoCompleteTextView addressInput;//详细地址
    private SuperTextView mapToggleText;//显示地图
    private SuperTextView roomText;//户型
    private EditText areaInput,priceInput,feesInput,yearInput,titleInput,descriptionInput;//面积、价格、物业费、建成年代、标题、描述
    private SuperTextView propertyRightText;//产权
    private SuperTextView decorationText;//装修
    private SuperTextView floorText;//楼层
    private SuperTextView towardText;//朝向
    private RecyclerView toDeployRecycler;
    private RecyclerView infrastructureRecycler;
    private EsfTagAdapter tagAdapter,toDeployAdapter,infrastructureAdapter;
    private GridImageAdapter imageAdapter;
    private SuperTextView moreButton;
    private SuperTextView addImageButton;
    private SuperTextView roomButton;
    private RecyclerView imageRecycler;
    private SuperTextView cityOptionText;
    private EditText locationInput;
    private MapLayout mapLayout;
    private TextureMapView mapView;
    /**
     * Flipped by the map label's callback in bindListeners. mapLayout is set VISIBLE when this is
     * true and GONE when it is false, so the first callback shows the map.
     */
    private boolean mapVisible;
    /**
     * Set from a chosen community's id or from the record being edited. If it is still empty at
     * submit time, submitHouse sends areaIdText in its place.
     */
    private String communityId;
    private CheckBox agreeCheckBox;
    private TextView locateButton;
    private BaiduMap baiduMap;
    private NestedScrollView scrollView;
    private RevampModel revampModel;//修改房源模型
    private LayoutInflater inflater;

    private List<OptionModel> toDeployOptions=new ArrayList<>();//配套执行标记
    private List<OptionModel> infrastructureOptions=new ArrayList<>();//基础设施标签
    private List<OptionModel> mData=new ArrayList<>();//设置标记
    private List<OptionModel> decorationOptions=new ArrayList<>();//装修
    private List<OptionModel> towardOptions=new ArrayList<>();//朝向
    private List<OptionTypeModel> houseTypes=new ArrayList<>();//房源类型
    private List<OptionModel> propertyRightOptions=new ArrayList<>();//产权
    private List<LocalMedia> selectedMedia = new ArrayList<>();//已选择的媒体文件
    /**
     * Backing lists for the cascading city, area and street pickers. The confirm handlers index
     * these lists by picker position, so each picker's rows must be built from the same list.
     * loadAreas replaces areas or streets as a whole rather than refilling them.
     */
    private List<CityModel> cities=new ArrayList<>();
    private List<AreaModel> areas=new ArrayList<>();
    private List<AreaModel> streets=new ArrayList<>();
    /**
     * Tells the loadAreas success handler where the response belongs: true puts it into areas and
     * the area picker, false into streets and the street picker. The flag is read when the
     * response arrives, not when the request is sent, so it must still describe the level of the
     * request in flight. The city handlers set it true and the area handlers set it false just
     * before calling loadAreas.
     */
    private boolean isAreaLevel=true;

    private String userId="";
    protected String source = "new";//房源来源
    /**
     * Inserted as the path segment of both the image upload URL and the savehouse URL.
     */
    protected String api = "New";//接口
    /**
     * "-1" marks a record that has not been saved yet. initData keeps that value whenever the
     * intent carries no saleid. The value is sent both with the unbound-image query and with the
     * saved listing.
     */
    private String saleId="-1";//房源ID
    private String webId="1";//城市
    private String img="";//房屋图片
    private String type="";//房源类型
    /**
     * Cleared when a city is confirmed and set to the area's id by restoreArea. It ends up holding
     * the chosen street's id and is sent as areaid. It is also the fallback communityid when no
     * community was chosen.
     */
    private String areaIdText="";//区域ID
    private String communityname;//小区
    private String communityaddress="";//房源地址
    private String roomCount="0",parlorCount="0",toiletCount="0";//房源户型
    /**
     * Both default to "1", which matches the first row of each floor wheel. A listing submitted
     * without ever confirming the floor popup therefore reports floor 1 of 1.
     */
    private String floor="1",floorCount="1";//楼层
    private String year="";//建成年代
    private String area="";//面积
    private String price="";//售价
    private String toward="";//朝向
    private String propertyright="";//产权
    private String decorationcircs="";//装修
    private String tag="";//标签
    private String infrastructureTags="";//基础设施服务
    private String toDeployIds="";//配套设施
    private String sourceState="交易中";//房源状态
    private String fttext="";
    private String mobilephone;//手机号
    private String username;//用户名
    private String exceedTime="";//使用期限
    private String title,description,propertyFees="",searchKeyword="";//标题、描述、物业费
    private List<CommunityModel> communities=new ArrayList<>();//小区名称检索
    /**
     * Cleared when a suggestion is chosen so that the search triggered by the new text does not
     * reopen the dropdown. searchCommunities sets it back to true after using it once.
     */
    private  boolean showDropDownOnResult =true;
    /**
     * Created once when the field is initialised and reused for every marker placed by initMap,
     * the map tap handler and locateAddress.
     */
    BitmapDescriptor locationMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_red);
    /**
     * Both stay 0.0 until one of these supplies coordinates: a community with a latitude is
     * chosen, the map is tapped, an address lookup succeeds, or an edited record provides them.
     * Submit sends whatever they hold, so a form where none of this happened sends "0.0" for both.
     */
    private double latitude,longitude;
    private String locationQuery="";//定位关键字
    /**
     * Images already on the server for this form. loadUnboundImages replaces the list, successful
     * uploads append to it, and deletes remove from it by adapter position. Its size lowers the
     * gallery limit in showImageSourceDialog.
     */
    private List<ImageModel> uploadedImages=new ArrayList<>();//已上传的图片
    /**
     * Set by the adapter's delete callback immediately before deleteImage runs. It holds the
     * ImageID of the item at that position, and only the server-side delete request reads it.
     */
    private String deleteImageId="";//删除指定图片的图片ID
    /**
     * Cap passed to the gallery's maxSelectNum. showImageSourceDialog recomputes it before each
     * launch.
     */
    private int maxImageCount=9;
    /**
     * Sent as strSource both when unbound images are listed and when an image is deleted on the
     * server.
     */
    protected String imageSource="new";//图片来源
    /**
     * Only defers to the superclass; all setup lives in the initView, initData and initTitle
     * overrides below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_esf_release;
    }

    /**
     * Finds the form views and builds the three tag grids, three columns wide with nested
     * scrolling off, so the enclosing NestedScrollView handles scrolling. It also inflates every
     * picker popup; all of them share one PickerPopup, and each label's callback swaps its own
     * inflated view in before showing it. initData and bindListeners dereference the fields
     * assigned here, so this method must run before them.
     */
    @Override
    protected void initView() {
        inflater = getLayoutInflater();
        moreLayout =findById(R.id.show_ll);
        scrollView=findById(R.id.nestScroll);
        tagRecycler=findById(R.id.rv_choose);
        toDeployRecycler=findById(R.id.rv_choose2);
        infrastructureRecycler=findById(R.id.rv_choose3);
        moreButton=findById(R.id.tv_more);
        addImageButton=findById(R.id.tv_add);
        roomButton=findById(R.id.tv_choose_hx);
        communityInput=findById(R.id.aclt_input);
        agreeCheckBox=findById(R.id.cb_check);
        // Each adapter starts with the field's current, still empty, list. loadOptions later swaps
        // in the downloaded list through setNewData.
        tagAdapter=new EsfTagAdapter(R.layout.item_esf_tag,mData);
        toDeployAdapter=new EsfTagAdapter(R.layout.item_esf_tag,toDeployOptions);
        infrastructureAdapter=new EsfTagAdapter(R.layout.item_esf_tag,infrastructureOptions);
        tagRecycler.setLayoutManager(new GridLayoutManager(this,3));
        toDeployRecycler.setLayoutManager(new GridLayoutManager(this,3));
        infrastructureRecycler.setLayoutManager(new GridLayoutManager(this,3));
        tagRecycler.setHasFixedSize(true);
        toDeployRecycler.setHasFixedSize(true);
        infrastructureRecycler.setHasFixedSize(true);
        tagRecycler.setAdapter(tagAdapter);
        toDeployRecycler.setAdapter(toDeployAdapter);
        infrastructureRecycler.setAdapter(infrastructureAdapter);
        tagRecycler.setNestedScrollingEnabled(false);
        toDeployRecycler.setNestedScrollingEnabled(false);
        infrastructureRecycler.setNestedScrollingEnabled(false);

        // cityText and cityOptionText are looked up by the same id, so both refer to one view. The
        // city confirm handler writes through cityOptionText, while onClick validation and
        // fillForm go through cityText.
        cityText=findViewById(R.id.tv_choose_city);
        houseTypeText=findViewById(R.id.tv_house_type);
        areaText=findViewById(R.id.tv_choose_qy);
        streetText=findViewById(R.id.tv_choose_jd);
        cityOptionText=findViewById(R.id.tv_choose_city);
        addressInput=findViewById(R.id.aclt_input_address);
        mapToggleText=findViewById(R.id.tv_set_map);
        roomText=findViewById(R.id.tv_choose_hx);
        areaInput=findViewById(R.id.et_mj);
        priceInput=findViewById(R.id.et_price);
        feesInput=findViewById(R.id.et_wyf);
        propertyRightText=findViewById(R.id.tv_choose_cq);
        decorationText=findViewById(R.id.tv_choose_zx);
        floorText=findViewById(R.id.tv_choose_floor);
        towardText=findViewById(R.id.tv_choose_cx);
        yearInput=findViewById(R.id.et_year);
        titleInput=findViewById(R.id.et_title);
        descriptionInput=findViewById(R.id.et_description);
        submitButton=findViewById(R.id.sbt_sure);
        // Each popup is inflated without a parent so PickerPopup can take it as its content. The
        // single-wheel popups all use pop_qy_choose, but each inflation is a separate instance
        // with its own wp_qy wheel and its own cancel and confirm buttons.
        roomPopupView = inflater.inflate(R.layout.pop_huxing_choose2, null);
        floorPopupView = inflater.inflate(R.layout.pop_lc_choose, null);
        houseTypePopupView =inflater.inflate(R.layout.pop_qy_choose,null);
        cityPopupView = inflater.inflate(R.layout.pop_qy_choose,null);
        areaPopupView=inflater.inflate(R.layout.pop_qy_choose,null);
        streetPopupView=inflater.inflate(R.layout.pop_qy_choose,null);


        decorationPopupView = inflater.inflate(R.layout.pop_qy_choose, null);//装修
        towardPopupView = inflater.inflate(R.layout.pop_qy_choose, null);//朝向
        propertyRightPopupView = inflater.inflate(R.layout.pop_qy_choose, null);//产权
        cityPicker=cityPopupView.findViewById(R.id.wp_qy);
        houseTypePicker=houseTypePopupView.findViewById(R.id.wp_qy);
        areaPicker=areaPopupView.findViewById(R.id.wp_qy);
        streetPicker=streetPopupView.findViewById(R.id.wp_qy);



        decorationPicker=decorationPopupView.findViewById(R.id.wp_qy);
        towardPicker=towardPopupView.findViewById(R.id.wp_qy);
        propertyRightPicker=propertyRightPopupView.findViewById(R.id.wp_qy);
        locateButton=findViewById(R.id.tv_dw);//定位按钮
        locationInput=findViewById(R.id.et_dw);//定位输入框
        mapView=findViewById(R.id.map);
        locateButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        popupWindow = new PickerPopup(this);
        moreButton.setOnClickListener(this);
        roomButton.setOnClickListener(this);
        mapLayout=findViewById(R.id.map_ll);
        mapLayout.setScrollView(scrollView);
        // The agreement box starts ticked, so submit is only blocked by it if the user clears it.
        agreeCheckBox.setChecked(true);
    }
    /**
     * Attaches the remaining listeners: the map label, tag toggling, the popup opener for each
     * selector label, and community search and selection. initData calls this after the views
     * exist and before the option lists load.
     */
    private void bindListeners(){
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.info("点击了"+isChecked);
                if(isChecked){
                    agreeCheckBox.setChecked(true);
                }else {
                    agreeCheckBox.setChecked(false);
                }
            }
        });
        //打开或者关闭自定义地图
        mapToggleText.a(new SuperTextView.k() {
            @Override
            public void aR() {
                mapVisible=!mapVisible;
                if(mapVisible){
                    mapLayout.setVisibility(View.VISIBLE);
                }else {
                    mapLayout.setVisibility(View.GONE);
                }
            }
        });
        // A tap flips the tapped option's checked flag and redraws only that cell; collectTags
        // reads the flag at submit time. mData is read when the tap happens, so the handler sees
        // whichever list loadOptions installed last.
        tagRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                mData.get(position).setChecked(!mData.get(position).isChecked());
                tagAdapter.notifyItemChanged(position);
            }
        });
        toDeployRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                toDeployOptions.get(position).setChecked(!toDeployOptions.get(position).isChecked());
                toDeployAdapter.notifyItemChanged(position);
            }
        });
        infrastructureRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                infrastructureOptions.get(position).setChecked(!infrastructureOptions.get(position).isChecked());
                infrastructureAdapter.notifyItemChanged(position);
            }
        });
        addImageButton.a(new SuperTextView.f() {
           @Override
           public void a(ImageView iv) {
               showImageSourceDialog();
           }
       });
       // Each selector label's callback loads its own inflated view into the shared PickerPopup
       // before showing it. Only one popup can be open at a time, and whichever view was loaded
       // last is the one shown.
       cityText.a(new SuperTextView.k() {
           @Override
           public void aR() {
               popupWindow.setContentView(cityPopupView);
               popupWindow.showPopup(cityPopupView.findViewById(R.id.pop_container));
           }
       });

       houseTypeText.a(new SuperTextView.k() {
           @Override
           public void aR() {
               popupWindow.setContentView(houseTypePopupView);
               popupWindow.showPopup(houseTypePopupView.findViewById(R.id.pop_container));
           }
       });

        areaText.a(new SuperTextView.k() {
            @Override
            public void aR() {
                popupWindow.setContentView(areaPopupView);
                popupWindow.showPopup(areaPopupView.findViewById(R.id.pop_container));
            }
        });
        streetText.a(new SuperTextView.k() {
            @Override
            public void aR() {
                popupWindow.setContentView(streetPopupView);
                popupWindow.showPopup(streetPopupView.findViewById(R.id.pop_container));
            }
        });
       roomText.a(new SuperTextView.k() {
           @Override
           public void aR() {
               popupWindow.setContentView(roomPopupView);
               popupWindow.showPopup(roomPopupView.findViewById(R.id.pop_container));
           }
       });
       propertyRightText.a(new SuperTextView.k() {
           @Override
           public void aR() {
               popupWindow.setContentView(propertyRightPopupView);
               popupWindow.showPopup(propertyRightPopupView.findViewById(R.id.pop_container));
           }
       });
       decorationText.a(new SuperTextView.k() {
           @Override
           public void aR() {
               popupWindow.setContentView(decorationPopupView);
               popupWindow.showPopup(decorationPopupView.findViewById(R.id.pop_container));
           }
       });
       floorText.a(new SuperTextView.k() {
           @Override
           public void aR() {
               popupWindow.setContentView(floorPopupView);
               popupWindow.showPopup(floorPopupView.findViewById(R.id.pop_container));
           }
       });
       towardText.a(new SuperTextView.k() {
           @Override
           public void aR() {
               popupWindow.setContentView(towardPopupView);
               popupWindow.showPopup(towardPopupView.findViewById(R.id.pop_container));
           }
       });
        // Every change to the text starts a fresh community search with the whole text as
        // searchKeyword. That includes setText from fillForm and the text placed when a suggestion
        // is chosen. Each keystroke sends its own request.
        communityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                searchKeyword=s.toString();
                LogUtils.info(searchKeyword);
                searchCommunities();
            }
        });
    //选中小区
        communityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i <communities.size() ; i++) {
                    if(communities.get(i).getCM_Name().equals(parent.getItemAtPosition(position))){
                        position=i;
                        break;
                    }
                }
                communityId=communities.get(position).getCommunityID()+"";
                LogUtils.info("选中小区ID"+communityId);
                showDropDownOnResult =false;
                addressInput.setText(communities.get(position).getCM_Address());
                // Coordinates are read only when the community has a latitude, and longitude is
                // then parsed as well. A value that is not a number makes Double.parseDouble throw
                // NumberFormatException.
                if(!TextUtils.isEmpty(communities.get(position).getCM_latitude())){
                    latitude=Double.parseDouble(communities.get(position).getCM_latitude());
                    longitude=Double.parseDouble(communities.get(position).getCM_longitude());
                }
            }
        });
    }
    /**
     * Queries the communities that match searchKeyword within the current webId city. A response
     * that is an empty array, or one of the two quoted message strings, is ignored and the
     * previous suggestions stay. Any other response replaces communities, and their names become
     * the dropdown adapter.
     */
    private void searchCommunities(){
        Map<String,Object> params=new HashMap<>();
        params.put("webid",webId);
        params.put("keyword",searchKeyword);
        HttpUtils.get(this,params,"http://api2.listing-service.example/Option/Getcommunity", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                if(!s.equals("[]") && !s.equals("\"请输入您要查询的关键词\"") && !s.equals("\"无数据\"")){
                    List<String> names=new ArrayList<>();
                    Type listType=new TypeToken<ArrayList<CommunityModel>>() { }.getType();
                    communities.clear();
                    communities=(List<CommunityModel>) JsonUtils.fromJson(s,listType);
                    for (int i = 0; i <communities.size() ; i++) {
                        names.add(communities.get(i).getCM_Name());
                    }
                    ArrayAdapter adapter=new ArrayAdapter(getApplicationContext(), R.layout.item_drow_down,names);
                    communityInput.setAdapter(adapter);
                    // The flag is used up here. A false value closes the list once and is set back
                    // to true, so later typing shows suggestions again.
                    if(showDropDownOnResult){
                        communityInput.showDropDown();
                    }else {
                        communityInput.dismissDropDown();
                        showDropDownOnResult =true;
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
    /**
     * Fills three wheels with 0 through 9, so each wheel's position equals its count. Confirming
     * copies the positions into roomCount, parlorCount and toiletCount and builds the label string
     * from them; positions 3, 2 and 1 give 3室2厅1卫. A cancel leaves the previous values untouched.
     */
    private void initRoomPicker() {

        WheelPicker picker1 = roomPopupView.findViewById(R.id.picker1);
        WheelPicker picker2 = roomPopupView.findViewById(R.id.picker2);
        WheelPicker picker3  = roomPopupView.findViewById(R.id.picker3);
        TextView cancel = roomPopupView.findViewById(R.id.tv_pop_cancel);
        TextView sure = roomPopupView.findViewById(R.id.tv_pop_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomCount=picker1.getCurrentItemPosition()+"";
                parlorCount=picker2.getCurrentItemPosition()+"";
                toiletCount=picker3.getCurrentItemPosition()+"";
                roomText.c(roomCount+"室"+parlorCount+"厅"+toiletCount+"卫");
                roomText.s(Color.BLACK);
                popupWindow.dismiss();
            }
        });
        List<Integer> rooms = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            rooms.add(i);
        }
        picker1.setData(rooms);
        picker2.setData(rooms);
        picker3.setData(rooms);
    }
    /**
     * Both wheels list 1 to 35 followed by one extra 35以上 row, 36 rows in total, and confirming
     * stores each position plus one. Row 0 stores "1", and the 35以上 row at position 35 stores
     * "36". The label string joins floor and total floors with a bar, for example 5|18.
     */
    private void initFloorPicker() {
        WheelPicker picker1 = floorPopupView.findViewById(R.id.picker1);
        WheelPicker picker2 = floorPopupView.findViewById(R.id.picker2);
        TextView cancel = floorPopupView.findViewById(R.id.tv_pop_cancel);
        TextView sure = floorPopupView.findViewById(R.id.tv_pop_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floor = "" + (picker1.getCurrentItemPosition() + 1);
                floorCount = "" + (picker2.getCurrentItemPosition() + 1);
                floorText.c(floor + "|" + floorCount);
                floorText.s(Color.BLACK);
                popupWindow.dismiss();
            }
        });
        List<String> floors = new ArrayList<>();
        for (int i = 1; i < 36; i++) {
            floors.add(i + "");
            if(i==35){
                floors.add("35以上");
            }
        }
        picker1.setData(floors);
        picker2.setData(floors);
    }
    //处理图片列表拖动排序
    private void initImageList(){
        // Sets up the four-column photo grid. ItemDragCallback, attached through ItemTouchHelper,
        // reorders items by drag, and submitHouse reads the adapter list in its current order. The
        // adapter's add cell opens the same camera-or-gallery chooser as the add button.
        imageRecycler=findViewById(R.id.rv_img);
        imageAdapter =new GridImageAdapter(getApplicationContext(), new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
              showImageSourceDialog();
            }
        });
        imageRecycler.setLayoutManager(new GridLayoutManager(this,4));
        imageRecycler.setAdapter(imageAdapter);
        ItemDragCallback itemDragCallback=new ItemDragCallback(imageAdapter);
        new ItemTouchHelper(itemDragCallback).attachToRecyclerView(imageRecycler);
        imageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

            }

            @Override
            public void onItemDelete(int position,int itemCount) {
                // Records the id of the image being removed before deleteImage runs; that method
                // needs it when the deletion must also happen on the server.
                deleteImageId=imageAdapter.getList().get(position).getImageID();
                deleteImage(position,itemCount);
            }
        });
    }
    /**
     * Reads the signed-in user's id, phone and name through SpUtils, then checks the extras for a
     * record to edit, falling back to saleId "-1". The order matters: saleId and userId must be
     * set before loadUnboundImages uses them. Form filling for an edit runs last, while the
     * option, city and area requests complete their parts of the restore when their responses
     * arrive.
     */
    @Override
    protected void initData() {
        // The pickers start with the still-empty model lists. Each loader later replaces this data
        // with a list of display strings.
        cityPicker.setData(cities);
        areaPicker.setData(areas);
        streetPicker.setData(streets);
        houseTypePicker.setData(houseTypes);
        towardPicker.setData(towardOptions);
        decorationPicker.setData(decorationOptions);
        propertyRightPicker.setData(propertyRightOptions);

        userId = (String) SpUtils.get(this, "Uid", "");
        mobilephone = (String) SpUtils.get(getApplicationContext(), "Telephone", "");
        username = (String) SpUtils.get(getApplicationContext(), "Name", "");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            revampModel = (RevampModel)bundle.getSerializable("RevampModel");
            saleId=bundle.getString("saleid");
        }
        // Covers both a bundle without a saleid and an empty one, leaving "-1" for a new record.
        if(TextUtils.isEmpty(saleId)){
            saleId="-1";
        }
        loadUnboundImages();//加载服务器获取的未绑定的图片
        bindListeners();
        loadOptions("Option/salets",0);
        loadOptions("Option/getToDeploy",1);
        loadOptions("Option/getSaleInfrastructure",2);
        initImageList();
        initRoomPicker();
        initCityPicker();
        initAreaPicker();
        initStreetPicker();
        initHouseTypePicker();
        initFloorPicker();
        initTowardPicker();
        initPropertyRightPicker();
        initDecorationPicker();
        initMap();
        if (revampModel != null) {
            fillForm(revampModel);
        }
    }
    /**
     * Copies the record into the backing fields and labels, so resubmitting without changes sends
     * the same values. Area, street, tags and facilities are not set here because they depend on
     * lists still loading. restoreArea, restoreStreet and the restore methods called by
     * loadOptions handle them. Coordinates are copied only when a longitude is present.
     */
    private void fillForm(RevampModel revampModel){
        if(!TextUtils.isEmpty(revampModel.getLongitude())){
            longitude=Double.parseDouble(revampModel.getLongitude());
            latitude=Double.parseDouble(revampModel.getLatitude());
        }
        propertyright=revampModel.getPropertyright();
        decorationcircs=revampModel.getDecorationcircs();
        floor=revampModel.getFloor()+"";
        floorCount=revampModel.getFloorcount()+"";
        toward=revampModel.getToward();
        year=revampModel.getYear();
        type=revampModel.getHouse_type_id()+"";
        roomCount=revampModel.getRoom()+"";
        parlorCount=revampModel.getParlor()+"";
        toiletCount=revampModel.getToilet()+"";
        communityId=revampModel.getCommunityid()+"";
        webId=revampModel.getWebsiteid()+"";
        cityText.s(Color.BLACK);
        cityText.c(revampModel.getWebsitename());
        houseTypeText.s(Color.BLACK);
        houseTypeText.c(revampModel.getHousetype());
        // Setting the community text fires the search watcher, so suggestions for the edited
        // community are fetched too.
        communityInput.setText(revampModel.getCommunityname());
        addressInput.setText((revampModel.getCommunityaddress()));
        roomText.s(Color.BLACK);
        roomText.c(revampModel.getRoom()+"室"+revampModel.getParlor()+"厅"+revampModel.getToilet()+"卫");
        areaInput.setText(revampModel.getArea()+"");
        priceInput.setText(revampModel.getPrice()+"");
        propertyFees=revampModel.getPropertyfees()+"";
        feesInput.setText(propertyFees);
        if(!TextUtils.isEmpty(revampModel.getPropertyright())){
            propertyRightText.c(revampModel.getPropertyright());
            propertyRightText.s(Color.BLACK);
        }
        if(!TextUtils.isEmpty(revampModel.getDecorationcircs())){
            decorationText.c(revampModel.getDecorationcircs());
            decorationText.s(Color.BLACK);
        }
        floorText.c(revampModel.getFloor()+"|"+revampModel.getFloorcount());
        floorText.s(Color.BLACK);
        if(!TextUtils.isEmpty(revampModel.getToward())){
            towardText.c(revampModel.getToward());
            towardText.s(Color.BLACK);
        }
        yearInput.setText(revampModel.getYear());
        titleInput.setText(revampModel.getTitle());
        // The description is stored as HTML and is parsed into styled text. API 24 and above use
        // the overload that takes a flag; older releases use the single-argument form.
        Spanned html;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            html = Html.fromHtml(revampModel.getDescription(), Html.FROM_HTML_MODE_COMPACT);
        } else {
            html = Html.fromHtml(revampModel.getDescription());
        }
        descriptionInput.setText(html);
    }

    /**
     * Runs after the areas of the edited record's city arrive. It picks the first area whose name
     * occurs in the record's area value and passes that name to the label. It stores the area's id
     * both as the parent for the next request and in areaIdText. It then sets isAreaLevel false
     * and calls loadAreas, so the streets load and restoreStreet runs. If no name matches, the
     * chain stops and both area and street stay unset.
     */
    public void restoreArea(){
        for (int i = 0; i <areas.size() ; i++) {
            if(revampModel.getAreaids().contains(areas.get(i).getAreaname())){
                areaText.s(Color.BLACK);
                areaText.c(areas.get(i).getAreaname());
                selectedAreaId=areas.get(i).getAreaid();
                areaIdText=areas.get(i).getAreaid()+"";
                isAreaLevel=false;
                loadAreas();
                break;
            }
        }
    }
    /**
     * Matches options by name against the record's infrastructure value, whereas tags and
     * supporting facilities below match by id. Each match is ticked and its cell redrawn.
     * loadOptions calls this only after the list has downloaded, because the adapter is empty
     * before that.
     */
    private void restoreInfrastructure(RevampModel revampModel){
        for (int i = 0; i <infrastructureAdapter.getData().size() ; i++) {
                if(revampModel.getInfrastructure().contains(infrastructureAdapter.getData().get(i).getName())){
                    infrastructureAdapter.getData().get(i).setChecked(true);
                    infrastructureAdapter.notifyItemChanged(i);
                }
        }
    }
    /**
     * Ticks every supporting-facility option whose id occurs in the record's todeploy value and
     * redraws that cell. loadOptions calls it once that list has arrived.
     */
    private void restoreToDeploy(RevampModel revampModel){
        for (int i = 0; i <toDeployAdapter.getData().size() ; i++) {
            if(revampModel.getTodeploy().contains(toDeployAdapter.getData().get(i).getId())){
                toDeployAdapter.getData().get(i).setChecked(true);
                toDeployAdapter.notifyItemChanged(i);
            }
        }
    }
    /**
     * Ticks every tag option whose id occurs in the record's tag value and redraws that cell.
     * loadOptions calls it once the tag list has arrived.
     */
    private void restoreTags(RevampModel revampModel){
        for (int i = 0; i <tagAdapter.getData().size() ; i++) {
            if(revampModel.getTag().contains(tagAdapter.getData().get(i).getId())){
                tagAdapter.getData().get(i).setChecked(true);
                tagAdapter.notifyItemChanged(i);
            }
        }
    }
    /**
     * Centres the map on a fixed default point at zoom 12 and places one marker there. A tap
     * stores the tapped coordinates, clears every overlay, then adds a marker at that point. The
     * map therefore holds only the marker for the current choice.
     */
    private void initMap(){
        baiduMap=mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        double lng=Double.parseDouble("108.31712749");
        double lat=Double.parseDouble("22.80403488");
        LatLng latLng=new LatLng(lat,lng);
        MapStatusUpdate statusUpdate=MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder()
                        .target(latLng)
                        .zoom(12).build());
        baiduMap.setMapStatus(statusUpdate);
        //添加地图覆盖点
        MarkerOptions options=new MarkerOptions().position(latLng).icon(locationMarkerIcon);
        baiduMap.addOverlay(options);
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
               latitude=latLng.latitude;
               longitude=latLng.longitude;
                LogUtils.info("单击"+latitude+"---"+longitude);
                baiduMap.clear();
                MarkerOptions options=new MarkerOptions().position(latLng).icon(locationMarkerIcon);
                baiduMap.addOverlay(options);
            }
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    /**
     * Fetches an option list and routes it by optionType: 0 tags, 1 supporting facilities, 2
     * infrastructure, 3 property right, 4 decoration, 5 orientation. Cases 0 to 2 replace the
     * backing list and hand it to the grid adapter, then re-tick the edited record's choices.
     * Cases 3 to 5 give the picker the options' ids, which are also the values stored on confirm.
     * Other numbers and request errors are ignored.
     */
    private void loadOptions(String path, final int optionType) {
        HttpUtils.get(this, null, "http://api2.listing-service.example/" + path, new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
            }

            @Override
            public void onSuccess(String s) {
                Type listType = new TypeToken<ArrayList<OptionModel>>() {
                }.getType();
                switch (optionType) {
                    case 0:
                        // The field itself is replaced rather than refilled. Tap handlers and the
                        // collect methods therefore need to read the field, not keep a reference
                        // to the old list.
                        mData = (List<OptionModel>) JsonUtils.fromJson(s, listType);
                        tagAdapter.setNewData(mData);
                        if(revampModel!=null){
                            restoreTags(revampModel);
                        }
                        break;
                    case 1:
                        toDeployOptions = (List<OptionModel>) JsonUtils.fromJson(s, listType);
                        toDeployAdapter.setNewData(toDeployOptions);
                        if(revampModel!=null){
                            restoreToDeploy(revampModel);
                        }
                        break;
                    case 2:
                        infrastructureOptions = (List<OptionModel>) JsonUtils.fromJson(s, listType);
                        infrastructureAdapter.setNewData(infrastructureOptions);
                        if(revampModel!=null){
                            restoreInfrastructure(revampModel);
                        }
                        break;
                    case 3:
                        propertyRightOptions = (List<OptionModel>) JsonUtils.fromJson(s, listType);
                        List<String> rights = new ArrayList<>();
                        for (int i = 0; i < propertyRightOptions.size(); i++) {
                            rights.add(propertyRightOptions.get(i).getId());
                        }
                        propertyRightPicker.setData(rights);
                        break;
                    case 4:
                        decorationOptions = (List<OptionModel>) JsonUtils.fromJson(s, listType);
                        List<String> decorations = new ArrayList<>();
                        for (int i = 0; i < decorationOptions.size(); i++) {
                            decorations.add(decorationOptions.get(i).getId());
                        }
                        decorationPicker.setData(decorations);
                        break;
                    case 5:
                        towardOptions = (List<OptionModel>) JsonUtils.fromJson(s, listType);
                        List<String> towards = new ArrayList<>();
                        for (int i = 0; i < towardOptions.size(); i++) {
                            towards.add(towardOptions.get(i).getId());
                        }
                        towardPicker.setData(towards);
                        break;
                        default:
                            break;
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
     * Declared here but inflated in initView. The house type, room and floor init methods read
     * them, so they must come after initView.
     */
    private View houseTypePopupView,roomPopupView,floorPopupView;
    private WheelPicker houseTypePicker;
    /**
     * Loads the house types and gives the picker their names. Confirming passes the chosen name to
     * the label and stores its house_type_id in type. The size check keeps a confirm made before
     * the list loads from indexing an empty list.
     */
    private void initHouseTypePicker() {
        HttpUtils.get(this, null, "http://api2.listing-service.example/Option/housetype", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
            }

            @Override
            public void onSuccess(String s) {
                Type listType = new TypeToken<ArrayList<OptionTypeModel>>() {
                }.getType();
                houseTypes = (List<OptionTypeModel>) JsonUtils.fromJson(s, listType);
                List<String> types = new ArrayList<>();
                for (int i = 0; i < houseTypes.size(); i++) {
                    types.add(houseTypes.get(i).getC_name());
                }
                houseTypePicker.setData(types);
            }

            @Override
            public void onError(Response<String> response) {
            }

            @Override
            public void onFinish() {
            }
        });
        TextView cancel = houseTypePopupView.findViewById(R.id.tv_pop_cancel);
        TextView sure = houseTypePopupView.findViewById(R.id.tv_pop_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 popupWindow.dismiss();
                if (houseTypes.size() > 0 && houseTypePicker.getCurrentItemPosition()> -1) {
                    houseTypeText.c(houseTypes.get(houseTypePicker.getCurrentItemPosition()).getC_name());
                    houseTypeText.s(Color.BLACK);
                    type = houseTypes.get(houseTypePicker.getCurrentItemPosition()).getHouse_type_id() + "";
                }
            }
        });
    }
    /**
     * Joins the ids of the ticked infrastructure options with commas into infrastructureTags. With
     * ids 2 and 5 ticked the result is "2,5"; with nothing ticked it is empty. collectToDeploy and
     * collectTags build toDeployIds and tag the same way.
     */
    private void collectInfrastructure(){
        List<String> tag = new ArrayList<String>();
        for (int i = 0; i < infrastructureOptions.size(); i++) {
            if (infrastructureOptions.get(i).isChecked()) {
                tag.add(infrastructureOptions.get(i).getId());
            }
        }
        String t = "";
        for (int i = 0; i < tag.size(); i++) {
            if (i == (tag.size() - 1)) {
                t += tag.get(i);
            } else {
                t += tag.get(i) + ",";
            }
        }
        infrastructureTags=t;
    }
    /**
     * Builds toDeployIds from the ticked supporting-facility options, using the same comma join as
     * collectInfrastructure.
     */
    private void collectToDeploy(){
        List<String> deploy = new ArrayList<String>();
        for (int i = 0; i < toDeployOptions.size(); i++) {
            if (toDeployOptions.get(i).isChecked()) {
                deploy.add(toDeployOptions.get(i).getId());
            }
        }
        String t = "";
        for (int i = 0; i < deploy.size(); i++) {
            if (i == (deploy.size() - 1)) {
                t += deploy.get(i);
            } else {
                t += deploy.get(i) + ",";
            }

        }
        toDeployIds=t;
    }
    /**
     * Builds tag from the ticked options in mData, using the same comma join as
     * collectInfrastructure.
     */
    private void collectTags(){
        List<String> tag = new ArrayList<String>();

        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isChecked()) {
                tag.add(mData.get(i).getId());
            }
        }

        String t = "";
        for (int i = 0; i < tag.size(); i++) {
            if (i == (tag.size() - 1)) {
                t += tag.get(i);
            } else {
                t += tag.get(i) + ",";
            }

        }

        this.tag=t;
    }

    /**
     * Loads the city list, with a loading dialog that onFinish closes whether or not the request
     * succeeds. In edit mode, each city whose siteid equals the record's websiteid sets that
     * city's areaid as parent and starts an area-level loadAreas. That call begins the area and
     * street restore chain.
     */
    private void initCityPicker() {
        HttpUtils.get(this, null, "http://api2.listing-service.example/Option/website", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
              showLoading("加载中...");
            }

            @Override
            public void onSuccess(String s) {
                Type listType = new TypeToken<ArrayList<CityModel>>() {
                }.getType();
              cities=(List<CityModel>)JsonUtils.fromJson(s, listType);
                List<String> names = new ArrayList<>();
                for (int i = 0; i < cities.size(); i++) {
                    names.add(cities.get(i).getSitename());
                }
                cityPicker.setData(names);
                if(revampModel!=null){
                    for (int i = 0; i <cities.size() ; i++) {
                        if(cities.get(i).getSiteid()==revampModel.getWebsiteid()){
                            selectedAreaId=cities.get(i).getAreaid();
                            isAreaLevel=true;
                            loadAreas();
                        }
                    }
                }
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
        TextView cancel = cityPopupView.findViewById(R.id.tv_pop_cancel);
        TextView sure = cityPopupView.findViewById(R.id.tv_pop_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Confirming a city stores its siteid as webId and its areaid as parent for the area list,
        // and clears areaIdText and streets. The area and street labels are given the same prompt
        // strings onClick tests their right text against, so a new city forces a fresh area and
        // street before submit.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (cities.size() > 0&&cityPicker.getCurrentItemPosition()>-1) {
                    cityOptionText.c(cities.get(cityPicker.getCurrentItemPosition()).getSitename());
                    cityOptionText.s(Color.BLACK);
                    selectedAreaId= cities.get(cityPicker.getCurrentItemPosition()).getAreaid();
                    webId=cities.get(cityPicker.getCurrentItemPosition()).getSiteid()+"";
                    areaText.c("请选择区域");
                    streetText.c("请选择街道");
                    areaIdText="";
                    streets.clear();
                    isAreaLevel=true;
                    loadAreas();
                }
            }
        });
    }
    /**
     * Confirming an area passes its name to the label, makes it the parent and sets isAreaLevel
     * false, so the loadAreas that follows fills the street picker. areaIdText keeps its old value
     * until a street is confirmed.
     */
    private void initAreaPicker() {
        TextView cancel = areaPopupView.findViewById(R.id.tv_pop_cancel);
        TextView sure = areaPopupView.findViewById(R.id.tv_pop_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (areas.size() > 0&&areaPicker.getCurrentItemPosition()>-1) {
                    areaText.c(areas.get(areaPicker.getCurrentItemPosition()).getAreaname());
                    areaText.s(Color.BLACK);
                    isAreaLevel=false;
                    selectedAreaId=areas.get(areaPicker.getCurrentItemPosition()).getAreaid();
                    LogUtils.info("区域pareaid"+selectedAreaId);
                    loadAreas();
                }
            }
        });
    }

    /**
     * Parent id that loadAreas sends as pareaid: a city's areaid when loading areas, or an area's
     * areaid when loading streets.
     */
    private int selectedAreaId;
    /**
     * Confirming a street passes its name to the label and stores its id in areaIdText, which is
     * submitted as areaid. The size check covers a confirm made before any streets have loaded.
     */
    private void initStreetPicker() {
        TextView cancel = streetPopupView.findViewById(R.id.tv_pop_cancel);
        TextView sure = streetPopupView.findViewById(R.id.tv_pop_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              popupWindow.dismiss();
                if (streets.size() > 0&&streetPicker.getCurrentItemPosition()>-1) {
                   streetText.s(Color.BLACK);
                   streetText.c(streets.get(streetPicker.getCurrentItemPosition()).getAreaname());
                    areaIdText= streets.get(streetPicker.getCurrentItemPosition()).getAreaid()+"";
                }
            }
        });
    }


    /**
     * Inflated in initView; initTowardPicker wires them and loadOptions case 5 fills the wheel.
     */
    private View towardPopupView;
    private WheelPicker towardPicker;

    /**
     * Starts loading the orientation list as option type 5, then wires the popup. Confirming
     * stores the selected option's id in toward and hands the same id to the label.
     */
    private void initTowardPicker() {
        loadOptions("Option/ward", 5);
        TextView cancel = towardPopupView.findViewById(R.id.tv_pop_cancel);
        TextView sure = towardPopupView.findViewById(R.id.tv_pop_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (towardOptions.size() > 0&&towardPicker.getCurrentItemPosition()>-1) {
                    towardText.c(towardOptions.get(towardPicker.getCurrentItemPosition()).getId());
                    towardText.s(Color.BLACK);
                   toward=towardOptions.get(towardPicker.getCurrentItemPosition()).getId();
                }
            }
        });
    }

    private View propertyRightPopupView;
    private WheelPicker propertyRightPicker;

    /**
     * Starts loading the property-right list as option type 3. Confirming stores the selected
     * option's id in propertyright and hands the same id to the label.
     */
    private void initPropertyRightPicker() {
        loadOptions("Option/propertyright", 3);
        TextView cancel = propertyRightPopupView.findViewById(R.id.tv_pop_cancel);
        TextView sure = propertyRightPopupView.findViewById(R.id.tv_pop_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (propertyRightOptions.size() > 0&&propertyRightPicker.getCurrentItemPosition()>-1) {
                    propertyRightText. c(propertyRightOptions.get(propertyRightPicker.getCurrentItemPosition()).getId());
                    propertyRightText.s(Color.BLACK);
                    propertyright=propertyRightOptions.get(propertyRightPicker.getCurrentItemPosition()).getId();
                }
            }
        });
    }
    private WheelPicker decorationPicker;
    private View decorationPopupView;
    /**
     * Starts loading the decoration list as option type 4. Confirming stores the selected option's
     * id in decorationcircs and hands the same id to the label.
     */
    private void initDecorationPicker() {
        loadOptions("Option/decorationcircs", 4);

        TextView cancel = decorationPopupView.findViewById(R.id.tv_pop_cancel);
        TextView sure = decorationPopupView.findViewById(R.id.tv_pop_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (decorationOptions.size() > 0&&decorationPicker.getCurrentItemPosition()>-1) {
                    decorationText.c(decorationOptions.get(decorationPicker.getCurrentItemPosition()).getId());
                    decorationText.s(Color.BLACK);
                    decorationcircs = decorationOptions.get(decorationPicker.getCurrentItemPosition()).getId();
                }
            }
        });
    }

    /**
     * Requests the children of selectedAreaId, and the response fills areas or streets depending
     * on isAreaLevel when it arrives. After a city is confirmed, this call returns that city's
     * areas into areaPicker. After one of those areas is confirmed, the next call returns its
     * streets into streetPicker. In edit mode each level then runs its restore step.
     */
    private void loadAreas() {
        Map<String, Object> params = new HashMap<>(16);
        params.put("pareaid", selectedAreaId + "");
        HttpUtils.get(this, params, "http://api2.listing-service.example/Option/areabypareaid", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
            }

            @Override
            public void onSuccess(String s) {
                Type listType = new TypeToken<ArrayList<AreaModel>>() {
                }.getType();
                if (isAreaLevel) {
                    areas = (List<AreaModel>) JsonUtils.fromJson(s, listType);
                    List<String> fineAreas = new ArrayList<>();
                    for (int i = 0; i < areas.size(); i++) {
                        fineAreas.add(areas.get(i).getAreaname());
                    }
                    areaPicker.setData(fineAreas);
                    if(null!=revampModel){
                        restoreArea();
                    }
                } else {
                    streets = (List<AreaModel>) JsonUtils.fromJson(s, listType);
                    List<String> fineStreets=new ArrayList<>();
                    for (int i = 0; i < streets.size(); i++) {
                        fineStreets.add(streets.get(i).getAreaname());
                    }
                    streetPicker.setData(fineStreets);
                    if(null!=revampModel){
                        restoreStreet();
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

    /**
     * Ends the restore chain. The first street whose name occurs in the record's area value
     * becomes areaIdText and is passed to the label; no further request follows.
     */
    private void restoreStreet(){
        for (int i = 0; i <streets.size() ; i++) {
            if(revampModel.getAreaids().contains(streets.get(i).getAreaname())){
                streetText.s(Color.BLACK);
                streetText.c(streets.get(i).getAreaname());
                areaIdText=streets.get(i).getAreaid()+"";
                break;
            }
        }
    }
    /**
     * Sets the title bar text, the back arrow icon, black text and a white background.
     */
    @Override
    protected void initTitle() {
        titleBar.setmCenterText("新房编辑");
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
        titleBar.setmTvColor(Color.BLACK);
        titleBar.setmBgColor(Color.WHITE);
    }

    /**
     * Shows a two-item chooser whose rows slide up from six times their own height, with each row
     * starting 0.12 of the animation later than the one before. Item 0 opens the camera for one
     * cropped, compressed photo. Item 1 opens the gallery for up to maxImageCount images. Both use
     * request code 909, which onActivityResult matches, and both start from an emptied
     * selectedMedia.
     */
    private void showImageSourceDialog(){
        final String[] items = new String[]{"相机", "相册"};
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 6.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        a.setInterpolator(new DecelerateInterpolator());
        LayoutAnimationController controller = new LayoutAnimationController(a, 0.12f);
        controller.setInterpolator(new DecelerateInterpolator());
        final a_2 dialog = new a_2(this, items, null);
        dialog.a(controller);
        dialog.A(false).show();
        dialog.a(new com.flyco.dialog.b.b() {
            @Override
            public void a(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                selectedMedia.clear();
                // The limit is nine images per listing including those already uploaded: with
                // seven uploaded, the gallery allows two more.
                maxImageCount=9-uploadedImages.size();
                switch (position) {
                    case 0:
                        PictureSelector.create(NewHouseReleaseActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .isCamera(true)
                                .isZoomAnim(true)
                                .minimumCompressSize(500)
                                .sizeMultiplier(0.5f)
                                .compress(true)
                                .enableCrop(true)
                                .hideBottomControls(true)
                                .showCropGrid(true)
                                .circleDimmedLayer(false)
                                .freeStyleCropEnabled(true)
                                .selectionMedia(selectedMedia)
                                .forResult(909);
                        break;
                    case 1:
        PictureSelector.create(NewHouseReleaseActivity.this).openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .maxSelectNum(maxImageCount)
                .minimumCompressSize(500)
                .isCamera(true)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .compress(true)
           .hideBottomControls(true)
                .circleDimmedLayer(false)
           .freeStyleCropEnabled(true)
                .selectionMedia(selectedMedia)
                .forResult(909);
                        break;
                }
                // The grid replaces the add button as soon as a source is chosen, before any photo
                // comes back.
                addImageButton.setVisibility(View.GONE);
                imageRecycler.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Only a successful result carrying request code 909 is handled. Each returned item is
     * uploaded by its index in selectedMedia, which uploadImage reads again inside its callbacks.
     * selectedMedia must therefore stay unchanged while those uploads run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            switch (resultCode) {
                case Activity.RESULT_OK:
                    switch (requestCode) {
                        case 909:
                            selectedMedia = PictureSelector.obtainMultipleResult(data);
                           for (int i=0;i<selectedMedia.size();i++){
                               uploadImage(i);
                           }
                            break;
                            default:
                                break;
                   }
            }

    }

    /**
     * Submit runs its checks in order and stops at the first failure with that check's toast.
     * Selector labels whose right text still equals their prompt count as unselected, text inputs
     * must be non-empty, and the agreement box must be ticked. tv_dw starts an address lookup with
     * the typed text, and tv_more toggles the optional section.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sbt_sure:
                if(cityText.getRightString().equals("请选择城市")){
                   showToast("请选择城市");
                }else if(houseTypeText.getRightString().equals("请选择房源类型")){
                   showToast("请选择房源类型");
                }else if(TextUtils.isEmpty(communityInput.getText().toString())){
                    showToast("请输入小区名称");
                }else if(areaText.getRightString().equals("请选择区域")){
                   showToast("请选择区域");
                }else if(streetText.getRightString().equals("请选择街道")){
                   showToast("请选择街道");
                }else if(houseTypeText.getRightString().equals("请选择房源类型")){
                    showToast("请选择房源类型");
                }else if(TextUtils.isEmpty(addressInput.getText().toString())){
                    showToast("请输入详细地址");
                }else if(roomText.getRightString().equals("请选择户型")){
                    showToast("请选择户型");
                }else if(TextUtils.isEmpty(areaInput.getText().toString())){
                    showToast("请输入面积");
                }else if(TextUtils.isEmpty(priceInput.getText().toString())){
                    showToast("请输入售价");
                }else if(!agreeCheckBox.isChecked()){
                    showToast("请勾选用户协议");
                }else{
                    submitHouse();
                }
                break;
            case R.id.tv_dw:
                locationQuery=locationInput.getText().toString();
                locateAddress();
                break;
            case R.id.tv_more:
                moreExpanded=!moreExpanded;
                if(moreExpanded){
                    moreLayout.setVisibility(View.VISIBLE);
                    moreButton.b("收起");
                }else{
                    moreLayout.setVisibility(View.GONE);
                    moreButton.b("填写更多(选填项)");
                }
                break;
                default:
                    break;
        }
    }
    /**
     * Reads the text inputs into fields and joins the adapter's image paths with commas in grid
     * order, so three images give "a.jpg,b.jpg,c.jpg". It then collects the ticked options and
     * sends everything in one POST to the savehouse path under the api segment. Only an exact
     * quoted success response posts a UserInfoModel event and closes the screen; any other
     * response text is shown as a toast.
     */
    private void submitHouse(){
       title=titleInput.getText().toString();
       communityname=communityInput.getText().toString();
       communityaddress=addressInput.getText().toString();
       year=yearInput.getText().toString();
       area=areaInput.getText().toString();
       price=priceInput.getText().toString();
       description=descriptionInput.getText().toString();
       propertyFees=feesInput.getText().toString();
        img="";
        for (int i = 0; i <imageAdapter.getList().size() ; i++) {
            if(i==imageAdapter.getList().size()-1){
                img+=imageAdapter.getList().get(i).getImgPath();
            }else {
                img+=imageAdapter.getList().get(i).getImgPath()+",";
            }
        }
        // If no community was chosen, the street id held in areaIdText is sent as communityid
        // instead.
        if(TextUtils.isEmpty(communityId)){
            communityId=areaIdText;
        }

            collectToDeploy();
            collectTags();
            collectInfrastructure();
        Map<String,Object> params=new HashMap<>();
        params.put("zpuid",userId);
        params.put("title",title);
        params.put("description",description);
        params.put("source",source);
        params.put("saleid",saleId);
        params.put("webid",webId);
        params.put("img",img);
        params.put("type",type);
        params.put("communityid",communityId);
        params.put("communityname",communityname);
        params.put("areaid",areaIdText);
        params.put("communityaddress",communityaddress);
        params.put("room",roomCount);
        params.put("parlor",parlorCount);
        params.put("toilet",toiletCount);
        params.put("floor",floor);
        params.put("floorcount",floorCount);
        params.put("year",year);
        params.put("area",area);
        params.put("price",price);
        params.put("toward",toward);
        params.put("propertyright",propertyright);
        params.put("decorationcircs",decorationcircs);
        params.put("tag",tag);
        params.put("propertyFees",propertyFees);
        params.put("tstag",infrastructureTags);
        params.put("toDeploy",toDeployIds);
        params.put("sourcestate",sourceState);
        params.put("fttext",fttext);
        params.put("mobilephone",mobilephone);
        params.put("username",username);
        params.put("exceedTime",exceedTime);
            // Coordinates are sent as decimal text, which is "0.0" when nothing has set them.
            params.put("latitude",latitude+"");
            params.put("longitude",longitude+"");
        HttpUtils.post(this, params, "http://api2.listing-service.example/" + api + "/savehouse", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
             showLoading("正在发布...");
            }

            @Override
            public void onSuccess(String s) {

                if (s.equals("\"成功\"")) {

                    showToast("发布成功");
                    img="";
                    UserInfoModel userInfoModel = new UserInfoModel();
                    EventBus.getDefault().post(userInfoModel);
                    finishActivity();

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

    /**
     * Asks the server to geocode locationQuery. The body arrives wrapped in quotes, so only the
     * text between the first character and the last quote is parsed as a MapModel. On a success
     * status the coordinates replace latitude and longitude, and the map recentres at zoom 12 with
     * a single marker. Otherwise a toast asks the user to set the point by hand, and the previous
     * coordinates stay.
     */
    private void locateAddress(){
        Map<String,Object> params=new HashMap<>();
        params.put("jwdname",locationQuery);
        HttpUtils.get(this, params, "http://api2.listing-service.example/Map/getPoint", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("定位中");
            }

            @Override
            public void onSuccess(String s) {
                String result=s.substring(1,s.lastIndexOf("\""));
                MapModel mapModel= JsonUtils.fromJson(result,MapModel.class);
                if(mapModel.getStatus().equals("success")){
                    latitude=mapModel.getLat();
                    longitude=mapModel.getLng();
                    baiduMap.clear();
                    LatLng latLng=new LatLng(latitude,longitude);
                    MapStatusUpdate statusUpdate=MapStatusUpdateFactory.newMapStatus(
                            new MapStatus.Builder()
                                    .target(latLng)
                                    .zoom(12).build());
                    baiduMap.setMapStatus(statusUpdate);
                    //添加地图覆盖点
                    MarkerOptions options=new MarkerOptions().position(latLng).icon(locationMarkerIcon);
                    baiduMap.addOverlay(options);
                }else{
                    ToastUtils.show(getApplicationContext(),"定位失败，请手动设置");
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
     * The map view is told about each destroy, pause and resume, so its rendering follows the
     * activity's lifecycle.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    /*
  删除指定图片
   */
    public void deleteImage(final int position,final int itemCount) {
        //修改房源加载的老图片需要接口删除
        if(null==revampModel&&(TextUtils.isEmpty(imageAdapter.getList().get(position).getImageID()))){
            // An image without an ImageID on a new listing exists only locally, so it is removed
            // from the adapter and from uploadedImages without a request. notifyItemRangeChanged
            // rebinds the items after it so their positions stay current. Images on an edited
            // listing, or any image with an ImageID, are deleted on the server first.
            imageAdapter.getList().remove(position);
            imageAdapter.notifyItemRemoved(position);
            imageAdapter.notifyItemRangeChanged(position,itemCount);
            uploadedImages.remove(position);
        }else {
            // The server reply is always shown as a toast. The image is removed only when the
            // reply is the exact quoted success message; otherwise it stays in the grid.
            Map<String, Object> params = new HashMap<>();
            params.put("imgid", deleteImageId);
            params.put("strSource", imageSource);
            HttpUtils.get(this, params, "http://api2.listing-service.example/Option/setdeletImg", new HttpCallback() {
                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    showLoading("删除中...");
                }

                @Override
                public void onSuccess(String s) {
                    showToast(s);
                    if (s.equals("\"删除成功！\"")) {
                        imageAdapter.getList().remove(position);
                        imageAdapter.notifyItemRemoved(position);
                        imageAdapter.notifyItemRangeChanged(position,itemCount);
                        uploadedImages.remove(position);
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
/** 加载未绑定的图片 */
    public void loadUnboundImages(){
        // Fetches images already uploaded for this user, source and saleId but not yet attached to
        // a saved listing. A non-empty result replaces uploadedImages, becomes the grid's list and
        // shows the grid in place of the add button. An empty array leaves both as they are. The
        // handler uses imageAdapter, which initImageList creates later in initData, so it relies
        // on the response arriving after that.
        Map<String, Object> params = new HashMap<>();
        params.put("zpuid", userId);
        params.put("strSource", imageSource);
        params.put("saleid", saleId);
        HttpUtils.get(this, params, "http://api2.listing-service.example/Option/getUnboundimg", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                if(!s.equals("[]")){
                    Type listType = new TypeToken<ArrayList<ImageModel>>() {}.getType();
                    uploadedImages = (List<ImageModel>) JsonUtils.fromJson(s, listType);
                    addImageButton.setVisibility(View.GONE);
                    imageRecycler.setVisibility(View.VISIBLE);
                    imageAdapter.setList(uploadedImages);
                    imageAdapter.notifyDataSetChanged();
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
    /*
  上传图片
   */
    public void uploadImage(final int index) {
        // Uploads one picked file, chosen by its index in selectedMedia, with hasnext always "0".
        // The first index opens the loading dialog, and the request for the last index closes it
        // when finished; an error also closes it. Ret "0" appends the returned file name as a new
        // ImageModel to both the grid and uploadedImages. Ret "3" tells the user which image to
        // upload again, counted from one, so a failure at index 2 names the third image.
        List<File> files = new ArrayList<>();
        String compressPath = CommonUtils.getMediaPath(selectedMedia.get(index));
        files.add(new File(compressPath));
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("hasnext", "0");

        HttpUtils.upload(this, params, "http://api.listing-service.example/api/PicUpLoad/" + api, files, new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                if (index == 0)
                    showLoading("上传中...");
            }

            @Override
            public void onSuccess(String s) {

                UpLoadImgModel upLoadImgModel = JsonUtils.fromJson(s, UpLoadImgModel.class);

                if (upLoadImgModel.getRoot().getRet().equals("0")) {
                    ImageModel imageModel=new ImageModel();
                    imageModel.setImgPath(upLoadImgModel.getRoot().getData().getFileName());
                    imageAdapter.setImageModel(imageModel);
                    uploadedImages.add(imageModel);

                } else if (upLoadImgModel.getRoot().getRet().equals("3")) {
                    showLongToast("上传第" + (index + 1) + "张图片出错，请重新上传出错图片");
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                showToast("上传第" + (index + 1) + "张图片出错，请重新上传出错图片");
            }

            @Override
            public void onFinish() {

                if (index == selectedMedia.size() - 1) {
                    hideProgressDialog();
                }
            }
        });

    }
}
