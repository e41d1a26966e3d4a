/*
 * Collects an agent's certification details and posts them to an apply endpoint: real name, phone,
 * agency, city, area, street and three photos. Setup first downloads the city list, and only after
 * that succeeds does it fetch any saved agent record, so the saved city id can be matched against
 * loaded cities when the form is prefilled. City, area and street are picked in three wheel popups
 * that share one PickerPopup, and loadAreas fills either the area or the street wheel depending on
 * parentIsCity and parentAreaId when it is called. Tapping a photo records its slot in flag, and
 * the uploaded file name lands in avatar, IDCardPath or CredentialsPath for submitApply to send.
 */
package com.renletra.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.flyco.dialog.d.a_2;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.model.AgentRzModel;
import com.renletra.main.model.AreaModel;
import com.renletra.main.model.CompanyAgentModel;
import com.renletra.main.model.UpLoadImgModel;
import com.renletra.main.model.home.CityModel;
import com.renletra.main.ui.widget.PickerPopup;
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

public class AgentSureActivity extends BaseActivity implements View.OnClickListener{

    //经纪人头像、身份认证照片、名片或者资格证明

    private TextView tvUserName;
    private TextView tvUserPhone;
    private ImageView ivAgent;
    private AutoCompleteTextView acInput;
    private SuperTextView stCity,stArea,stDistrict;
    private ImageView ivIdCard,ivCredentials;
    private SuperButton sbSure;
    private EditText etUserName,etUserPhone;
    private PickerPopup popup;
    private LayoutInflater inflater;

    private View cityPopView,areaPopView,districtPopView;
    private WheelPicker cityWheel,areaWheel,districtWheel;
    /**
     * Holds the parsed city records, while the wheel shows only their names, so a wheel position
     * indexes this list to recover the id. The same index alignment holds between areas and
     * areaWheel and between districts and districtWheel.
     */
    private List<CityModel> cities = new ArrayList<>();
    private List<com.renletra.main.model.AreaModel> areas = new ArrayList<>();
    private List<com.renletra.main.model.AreaModel> districts = new ArrayList<>();

    /**
     * Suggestions from the last successful search. The item click listener looks up the tapped
     * name here to get intermediaryid, and when two agencies share a name the first one in the
     * list wins.
     */
    private List<CompanyAgentModel> agents = new ArrayList<>();

    private String keyword = "";
    private boolean dropDownOnSearch = true;

    /**
     * Read by loadAreas together with parentAreaId: true fetches the areas under a city into
     * areas, false fetches the streets under an area into districts.
     */
    private boolean parentIsCity = true;
    private int parentAreaId;
    private int intermediaryid;//公司ID
    /**
     * Set from the chosen city's areaid, so the submitted city id and the city's area id are the
     * same value.
     */
    private int webid;//城市ID
    /**
     * Zero means no street is chosen. Confirming a new city resets it to 0, and onClick uses that
     * to block submission.
     */
    private int areaid;//区域ID

    private String uid = "";//经纪人UID
    private String avatar = "";//经纪人头像
    private String storename = "";//经纪人真实姓名
    private String MobilePhone = "";//手机号
    private String IDCardPath = "";//身份证图片地址
    private String CredentialsPath = "";//名牌或者资格证

    //0.头像  1.身份证  2.名牌
    private int flag = 0;

    /**
     * Handed to PictureSelector as the current selection and replaced by its result. Each photo
     * tap clears it first, so one image is in play at a time.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_agent_sure;
    }

    @Override
    protected void initView() {
        inflater = getLayoutInflater();
        popup = new PickerPopup(this);
        tvUserName = findViewById(R.id.user_name);
        tvUserPhone = findViewById(R.id.user_phone);
        ivAgent = findViewById(R.id.iv_agent);
        acInput = findViewById(R.id.aclt_input);
        stCity = findViewById(R.id.tv_choose_city);
        stArea = findViewById(R.id.tv_choose_qy);
        stDistrict = findViewById(R.id.tv_choose_jd);
        ivIdCard = findViewById(R.id.iv_agent_sf);
        ivCredentials = findViewById(R.id.iv_agent_mp);
        sbSure = findViewById(R.id.sbt_sure);
        sbSure.setOnClickListener(this);
        etUserName = findViewById(R.id.et_user_name);
        etUserPhone = findViewById(R.id.et_user_phone);

        // Each of the three popups inflates the same layout separately, so each gets its own wheel
        // and its own cancel and confirm buttons under identical ids.
        cityPopView = inflater.inflate(R.layout.pop_qy_choose,null);
        areaPopView = inflater.inflate(R.layout.pop_qy_choose,null);
        districtPopView = inflater.inflate(R.layout.pop_qy_choose,null);
        cityWheel = cityPopView.findViewById(R.id.wp_qy);
        areaWheel = areaPopView.findViewById(R.id.wp_qy);
        districtWheel = districtPopView.findViewById(R.id.wp_qy);
        // The wheels start bound to the still-empty lists. The loaders replace their data with
        // name lists once responses arrive.
        areaWheel.setData(areas);
        districtWheel.setData(districts);
        cityWheel.setData(cities);

    }

    /**
     * Sends the current keyword with the app's website id and rebuilds the suggestion adapter from
     * the reply. It runs on every text change, including text set by fillForm and text inserted
     * when a suggestion is picked.
     */
    private void searchIntermediary(){
        Map<String,String> params = new HashMap<>();
        params.put("webid",""+application.websiteId);
        params.put("kw",keyword);
        HttpUtils.request(this, params, "http://api2.agentapp.example/Agent/getsearchforintermediary", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
            }

            @Override
            public void onSuccess(String s) {
                // Only these two literal replies count as no result: the quoted empty object and
                // the quoted keyword prompt. Anything else is parsed as a list of agencies.
                if(!s.equals("\"{}\"") && !s.equals("\"<dt style='color:#ccc;'>请输入您要查询的关键词！</dt>\"")){
                    List<String> names = new ArrayList<>();
                    Type type = new TypeToken<ArrayList<CompanyAgentModel>>(){}.getType();
                    agents.clear();
                    // agents is replaced as a whole, so an item click always resolves against the
                    // latest reply. names is built in the same order, so adapter positions line up
                    // with agents.
                    agents = JsonUtils.fromJson(s,type);
                    for(int i= 0;i<agents.size();i++){
                        names.add(agents.get(i).getName());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.item_drow_down,names);
                    acInput.setAdapter(adapter);
                    // after picking a suggestion the text change triggers one more search; keep its drop-down closed
                    if(dropDownOnSearch){
                        acInput.showDropDown();
                    }else {
                        acInput.dismissDropDown();
                        dropDownOnSearch = true;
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
     * The SuperTextView.k callback given to stCity only shows the city popup. The chosen city
     * takes effect only when the popup's confirm button is pressed.
     */
    private void initCityPicker(){
        stCity.a(new SuperTextView.k() {
            @Override
            public void aR() {
                popup.setContentView(cityPopView);
                popup.showPopup(cityPopView.findViewById(R.id.pop_container));
            }
        });
        // Sent with no params, so it requests the whole city list. Success chains into
        // loadAgentInfo, so prefill runs after cities is set and fillForm can find the saved city.
        HttpUtils.request(this, null, "http://api2.agentapp.example/Option/website", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("加载中...");
            }

            @Override
            public void onSuccess(String s) {
                Type type = new TypeToken<ArrayList<CityModel>>(){}.getType();
                cities = JsonUtils.fromJson(s,type);
                List<String> cityNames = new ArrayList<>();
                for(int i =0;i<cities.size();i++){
                    cityNames.add(cities.get(i).getSitename());
                }
                cityWheel.setData(cityNames);
                loadAgentInfo();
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
        TextView btnCancel = cityPopView.findViewById(R.id.tv_pop_cancel);
        TextView btnSure = cityPopView.findViewById(R.id.tv_pop_sure);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // Confirming with no cities loaded, or with no wheel position, just closes the
                // popup and keeps the previous choice.
                if(cities.size()<=0 || cityWheel.getCurrentItemPosition()<=-1){
                    return;
                }
                stCity.c(cities.get(cityWheel.getCurrentItemPosition()).getSitename());
                stCity.s(Color.BLACK);
                // The chosen city's id becomes both the parent for the area request and webid.
                parentAreaId = cities.get(cityWheel.getCurrentItemPosition()).getAreaid();
                webid = cities.get(cityWheel.getCurrentItemPosition()).getAreaid();
                parentIsCity = true;
                // Changing city invalidates the area and street: areaid goes back to 0, both
                // labels go back to placeholders, the street list and wheel are emptied, and areas
                // reload for the new city. Example: with city, area and street chosen (areaid 5),
                // picking another city gives areaid 0 and the area placeholder, so submit stops at
                // the area check until both are chosen again.
                areaid = 0;
                stArea.c("请选择区域");
                stDistrict.c("请选择街道");
                districts = new ArrayList<>();
                districtWheel.setData(new ArrayList<String>());
                loadAreas();
            }
        });
    }

    /**
     * Fetches the child areas of parentAreaId. The id is copied into params and the mode into
     * isCity before the asynchronous request, so callers may change both fields right after the
     * call. fillForm depends on this to issue a city-level and an area-level request back to back.
     */
    private void loadAreas(){
        Map<String,String> params = new HashMap<>(16);
        params.put("pareaid",""+parentAreaId);
        final boolean isCity = parentIsCity;
        HttpUtils.request(this, params, "http://api2.agentapp.example/Option/areabypareaid", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                Type type = new TypeToken<ArrayList<AreaModel>>(){}.getType();
                // Replies may arrive in either order. Each one writes only its own list and wheel,
                // so fillForm's two requests don't overwrite each other.
                if(isCity){
                    areas = JsonUtils.fromJson(s,type);
                    List<String> areaNames = new ArrayList<>();
                    for(int i=0;i<areas.size();i++){
                        areaNames.add(areas.get(i).getAreaname());
                    }
                    areaWheel.setData(areaNames);
                }else {
                    districts = JsonUtils.fromJson(s,type);
                    List<String> districtsNames = new ArrayList<>();
                    for(int i=0;i<districts.size();i++){
                        districtsNames.add(districts.get(i).getAreaname());
                    }
                    districtWheel.setData(districtsNames);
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
     * Area popup: confirming switches loadAreas to street mode and loads the streets under the
     * chosen area.
     */
    private void initAreaPicker(){
        stArea.a(new SuperTextView.k() {
            @Override
            public void aR() {
                popup.setContentView(areaPopView);
                popup.showPopup(areaPopView.findViewById(R.id.pop_container));
            }
        });
        TextView btnCancel = areaPopView.findViewById(R.id.tv_pop_cancel);
        TextView btnSure = areaPopView.findViewById(R.id.tv_pop_sure);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // Same guard as the city popup: with no areas loaded or no position, the confirm
                // only closes the popup.
                if(areas.size()<=0 || areaWheel.getCurrentItemPosition()<=-1){
                    return;
                }
                stArea.c(areas.get(areaWheel.getCurrentItemPosition()).getAreaname());
                stArea.s(Color.BLACK);
                // parentIsCity must be false before loadAreas so that the reply fills districts
                // rather than areas. areaid is not touched here.
                parentIsCity = false;
                parentAreaId = areas.get(areaWheel.getCurrentItemPosition()).getAreaid();
                LogUtils.info("区域pareaid"+parentAreaId);
                loadAreas();
            }
        });
    }

    /**
     * Street popup: confirming stores the chosen street's id in areaid, which submitApply sends as
     * the location alongside webid.
     */
    private void initDistrictPicker(){
        stDistrict.a(new SuperTextView.k() {
            @Override
            public void aR() {
                popup.setContentView(districtPopView);
                popup.showPopup(districtPopView.findViewById(R.id.pop_container));
            }
        });
        TextView btnCancel = districtPopView.findViewById(R.id.tv_pop_cancel);
        TextView btnSure = districtPopView.findViewById(R.id.tv_pop_sure);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // With no streets loaded or no wheel position, areaid keeps its previous value and
                // the label stays unchanged.
                if(districts.size()<=0 || districtWheel.getCurrentItemPosition()<=-1){
                    return;
                }
                stDistrict.s(Color.BLACK);
                stDistrict.c(districts.get(districtWheel.getCurrentItemPosition()).getAreaname());
                areaid = districts.get(districtWheel.getCurrentItemPosition()).getAreaid();
            }
        });
    }

    @Override
    protected void initData() {
        // Reads the stored Uid, defaulting to an empty string, before any request, because
        // loadAgentInfo sends it as zpuid. The listeners and pickers attached next rely on the
        // views and popups from initView already existing.
        uid = (String) SpUtils.get(this,"Uid","");
        initListener();
        initCityPicker();
        initAreaPicker();
        initDistrictPicker();
        initSearchListeners();
    }

    /**
     * Fetches the agent's saved record by uid. A literal "[]" reply or an empty parsed list leaves
     * the form blank; otherwise the first record prefills it.
     */
    private void loadAgentInfo(){
        Map<String,String> params = new HashMap<>();
        params.put("zpuid",uid);
        HttpUtils.request(this, params, "http://api2.agentapp.example/Agent/agentinfo", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("加载中...");
            }

            @Override
            public void onSuccess(String s) {
                // Loading is shown in onStart and hidden in onFinish whatever the outcome, because
                // onFinish runs after both success and error.
                if(!s.equals("[]")){
                    Type type = new TypeToken<ArrayList<AgentRzModel>>(){}.getType();
                    List<AgentRzModel> models = JsonUtils.fromJson(s,type);
                    if(models.size()>0){
                        AgentRzModel model = models.get(0);
                        fillForm(model);
                    }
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
     * Prefills the form from a saved record. It searches cities for one whose areaid equals the
     * record's webid. On a match it sets the city label and reloads the area wheel (children of
     * the city) and the street wheel (children of the record's parentid), so the pickers offer
     * matching choices. Without a match no lists load, but labels and ids are still taken from the
     * record.
     */
    private void fillForm(AgentRzModel model){
        etUserName.setText(model.getStorename());
        etUserPhone.setText(model.getMobilephone());
        // Setting the agency text fires the text watcher, which starts a search for this name.
        // dropDownOnSearch is normally true at this point, so the suggestion list may open.
        acInput.setText(model.getIntermediaryname());
        for(int i=0;i<cities.size();i++){
            if(cities.get(i).getAreaid() == model.getWebid()){
                stCity.c(cities.get(i).getSitename());
                stCity.s(Color.BLACK);
                parentAreaId = cities.get(i).getAreaid();
                parentIsCity = true;
                loadAreas();
                parentAreaId = model.getParentid();
                parentIsCity = false;
                loadAreas();
                break;
            }
        }
        stArea.c(model.getParentname());
        stArea.s(Color.BLACK);

        stDistrict.c(model.getAreaname());
        stDistrict.s(Color.BLACK);

        // Copying areaid and webid lets submit pass without re-picking. The three image names are
        // kept, so a photo that isn't replaced is resubmitted under its stored name.
        areaid = model.getAreaid();
        webid = model.getWebid();
        IDCardPath = model.getIDCardPath();
        CredentialsPath = model.getCredentialsPath();
        avatar = model.getAvatar();
        intermediaryid = model.getIntermediaryid();
        ImageLoader.load(getApplicationContext(),model.getAvatar(),ivAgent);
        ImageLoader.load(getApplicationContext(),model.getIDCardPath(),ivIdCard);
        ImageLoader.load(getApplicationContext(),model.getCredentialsPath(),ivCredentials);
    }

    /**
     * Each photo tap sets flag before opening the chooser. flag is read again only when the upload
     * reply arrives, so it must still name the tapped slot at that point.
     */
    private void initListener(){
        ivAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = 0;
                selectedMedia.clear();
                showImageSourceDialog();
            }
        });

        ivIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = 1;
                selectedMedia.clear();
                showImageSourceDialog();
            }
        });

        ivCredentials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = 2;
                selectedMedia.clear();
                showImageSourceDialog();
            }
        });
    }

    /**
     * Shows a two-item chooser with camera at position 0 and album at position 1, matching the
     * titles array.
     */
    private void showImageSourceDialog(){
        String[] titles = new String[2];
        titles[0] = "相机";
        titles[1] = "相册";
        // Each item slides up from six times its own height below its place, decelerating. The
        // controller starts successive items 0.12 of the animation's duration apart.
        TranslateAnimation showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,  6, Animation.RELATIVE_TO_SELF, 0);
        showAnim.setInterpolator(new DecelerateInterpolator());
        LayoutAnimationController controller = new LayoutAnimationController(showAnim, 0.12f);
        controller.setInterpolator(new DecelerateInterpolator());
        final a_2 dialog = new a_2(this, titles,null);
        dialog.a(controller);
        dialog.A(false)
                .show();
        dialog.a(new com.flyco.dialog.b.b() {
            @Override
            public void a(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses the chooser before launching the picker, then branches on the tapped
                // position.
                dialog.dismiss();
                switch (position){
                    case 0:
                        // Both branches use the same options, with cropping and compression on,
                        // and request code 909. onActivityResult therefore handles camera and
                        // album results the same way.
                        PictureSelector.create(AgentSureActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .selectionMode(1)
                                .previewImage(true)
                                .isCamera(true)
                                .isZoomAnim(true)
                                .sizeMultiplier(0.5f)
                                .compress(true)
                                .minimumCompressSize(500)
                                .hideBottomControls(true)
                                .showCropGrid(true)
                                .circleDimmedLayer(false)
                                .enableCrop(true)
                                .freeStyleCropEnabled(true)
                                .selectionMedia(selectedMedia)
                                .forResult(909);
                        break;
                    case 1:
                        PictureSelector.create(AgentSureActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(1)
                                .previewImage(true)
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 909 is handled. A cancelled or empty pick uploads
        // nothing, and only the first returned item is uploaded.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 909:
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    if(selectedMedia.size()>0){
                        uploadImage(0);
                    }
                    break;
            }
        }
    }

    private void initSearchListeners(){
        acInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit triggers a search, including one that empties the field, in which
                // case an empty keyword is sent.
                keyword = editable.toString();
                searchIntermediary();
            }
        });
        acInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Resolves the tapped suggestion name back to an agency id. If no agent matches,
                // intermediaryid keeps its previous value, which is 0 when nothing was ever chosen
                // or prefilled.
                String name = (String) adapterView.getItemAtPosition(position);
                for(CompanyAgentModel agent : agents){
                    if(agent.getName().equals(name)){
                        intermediaryid = agent.getIntermediaryID();
                        break;
                    }
                }
                // The flag is cleared only by the next search reply that passes the filter in
                // onSuccess. If that search fails or returns one of the filtered strings, the flag
                // stays false and the next accepted reply also keeps the list closed.
                dropDownOnSearch = false;
            }
        });
    }

    @Override
    protected void initTitle() {
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
        titleBar.setmCenterText("经纪人认证");
        titleBar.setmTvColor(Color.BLACK);
        titleBar.setmBgColor(Color.WHITE);
    }

    @Override
    public void onClick(View view) {
        // Checks run in order: name, phone, city label, area label, then areaid. The first failure
        // shows its toast and stops. The city and area checks compare the right-hand text with
        // placeholder strings, so they depend on those exact texts.
        switch (view.getId()){
            case R.id.sbt_sure:
                if(TextUtils.isEmpty(etUserName.getText().toString())){
                    showToast("请输入真实姓名");
                    return;
                }
                if(TextUtils.isEmpty(etUserPhone.getText().toString())){
                    showToast("请输入手机号");
                    return;
                }
                if(stCity.getRightString().equals("请选择城市")){
                    showToast("请选择城市");
                    return;
                }
                if(stArea.getRightString().equals("请选择区域")){
                    showToast("请选择区域");
                    return;
                }
                if(areaid == 0){
                    showToast("请选择街道");
                    return;
                }
                submitApply();
                break;
        }
    }

    /**
     * Reads name and phone fresh from the fields, then sends them with the collected ids and image
     * names. The server's reply text is shown as a toast unchanged, and loading is hidden in
     * onFinish.
     */
    private void submitApply(){
        storename = etUserName.getText().toString();
        MobilePhone = etUserPhone.getText().toString();
        Map<String,String> params = new HashMap<>();
        params.put("zpuid",uid);
        params.put("intermediaryid",""+intermediaryid);
        params.put("avatar",avatar);
        params.put("storename",storename);
        params.put("MobilePhone",MobilePhone);
        params.put("webid",""+webid);
        params.put("areaid",""+areaid);
        params.put("IDCardPath",IDCardPath);
        params.put("CredentialsPath",CredentialsPath);
        HttpUtils.submit(this, params, "https://api2.agentapp.example/Agent/apply", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("提交认证中...");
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

    /**
     * Uploads the media item at position as a single file, with hasnext "0", to the same endpoint
     * for all three slots. Both callers pass 0. On success, a ret of "0" counts as accepted, and
     * the returned file name is stored in the field chosen by flag and the matching image view
     * reloads from it. Any other ret changes nothing.
     */
    public void uploadImage(int position) {
        List<File> fileList = new ArrayList<>();
        String path = CommonUtils.getPath(selectedMedia.get(position));
        fileList.add(new File(path));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("hasnext", "0");
        HttpUtils.upload(this,params, "https://api.agentapp.example/api/PicUpLoad/AgentAvatar",fileList, new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("上传中...");
            }

            @Override
            public void onSuccess(String s) {
                // The reply is parsed into UpLoadImgModel, and only its root's ret and data file
                // name are used. Example: with flag 1 and ret "0", the returned name replaces
                // IDCardPath and is shown in ivIdCard.
                UpLoadImgModel model = JsonUtils.fromJson(s,UpLoadImgModel.class);
                if(model.getRoot().getRet().equals("0")){
                    if(flag == 0){
                        avatar = model.getRoot().getData().getFileName();
                        ImageLoader.load(getApplicationContext(),avatar,ivAgent);
                    }else if(flag == 1){
                        IDCardPath = model.getRoot().getData().getFileName();
                        ImageLoader.load(getApplicationContext(),IDCardPath,ivIdCard);
                    }else if(flag == 2){
                        CredentialsPath = model.getRoot().getData().getFileName();
                        ImageLoader.load(getApplicationContext(),CredentialsPath,ivCredentials);
                    }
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
