/*
 * Shows the user's profile and per-category listing statistics, and routes the six-tile menu grid
 * and the header taps to other screens. initData relies on the views that initView binds; it fills
 * the grid and reads the saved login state. When the user is logged in, it fills the header and
 * calls loadShopInfo. loadShopInfo fetches the shop statistics and avatar, and it runs again on
 * pull-to-refresh, on a UserModel login event and on a UserInfoModel change event. Any String
 * event resets the screen to its logged-out state. The in-memory application.isLogin flag is kept
 * in step with the saved isLogin value and gates every action.
 */
package com.renletra.main.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.adapter.RvGridAdapter;
import com.renletra.main.base.BaseFragment;
import com.renletra.main.model.GridModel;
import com.renletra.main.model.InfoModel;
import com.renletra.main.model.UserInfoModel;
import com.renletra.main.model.UserModel;
import com.renletra.main.ui.activity.AgentSureActivity;
import com.renletra.main.ui.activity.LoginActivity;
import com.renletra.main.ui.activity.PersonActivity;
import com.renletra.main.ui.activity.SettingActivity;
import com.renletra.main.ui.activity.WebLoginActivity;
import com.renletra.main.ui.activity.fygl.FyglActivity;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.ImageLoader;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Grid entries in display order; the tile click switch maps positions 0 to 5 onto this order,
     * so reordering the adds in initData changes which screen each tile opens.
     */
    private List<GridModel> mData = new ArrayList<>();
    private RecyclerView recyclerView;
    private RvGridAdapter gridAdapter;
    private TextView viewShopLink, userName;
    //二手房
    private SuperTextView esfRemain, esfListingCount, esfStock, esfCompleted;
    //新房
    private SuperTextView newRemain, newListingCount, newStock, newCompleted;
    //租房
    private SuperTextView rentRemain, rentListingCount, rentStock, rentCompleted;
    //发放时间，浏览，注册时间
    private SuperTextView releaseTime, watchCount, registerTime;
    private ImageView userAvatar, settingButton;
    private SwipeRefreshLayout swipeRefresh;
    private TextView investText;
    //用于保存用户的Id
    private String userId;
    //用户头像链接
    private String avatarUrl;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    protected void initData() {
        mData.add(new GridModel(R.mipmap.ic_fygl, "房源管理"));
        mData.add(new GridModel(R.mipmap.ic_wtfy, "委托房源"));
        mData.add(new GridModel(R.mipmap.ic_qg, "经纪人认证"));
        mData.add(new GridModel(R.mipmap.ic_smrz, "个人资料"));
        mData.add(new GridModel(R.mipmap.ic_sxsz, "刷新设置"));
        mData.add(new GridModel(R.mipmap.ic_yykf, "预约看房"));
        // userId comes from the "Uid" key; loadShopInfo later writes the lowercase "uid" key,
        // which is a separate entry and is the one the shop link reads.
        userId = (String) SpUtils.get(getHoldingActivity(), "Uid", "");
        // Concatenating with an empty string turns whatever value is stored into text, so a
        // non-String value cannot fail a cast here.
        avatarUrl = ""+SpUtils.get(getHoldingActivity(),"Avatar","");
        // Defaults to false, so a first launch with nothing saved shows the logged-out header.
        boolean isLogin = (boolean) SpUtils.get(getHoldingActivity(),"isLogin",false);
        if(isLogin){
            String name = (String) SpUtils.get(getHoldingActivity(),"Name","");
            userName.setText(name);
            loadShopInfo();
            // Copies the saved flag into the in-memory one that the click and refresh handlers
            // check.
            getHoldingActivity().application.isLogin = true;
            String regisTime = (String) SpUtils.get(getHoldingActivity(), "CreateDate","");
            registerTime.b(regisTime);
            // The stored type is compared with the String "2". Any other value, including a number
            // 2 stored as an Integer, counts as not an agent and hides the shop link.
            Object userType = SpUtils.get(getHoldingActivity(),"UserTypeID","");
            if(!userType.equals("2")){
                viewShopLink.setVisibility(View.GONE);
            }else{
                viewShopLink.setVisibility(View.VISIBLE);
            }
        }else{
            userName.setText("注册/登录");
        }
    }

    /**
     * Picks the avatar source. An empty or null url shows the bundled placeholder, and a url
     * starting with http (which also covers https) is used as is. Anything else is treated as a
     * path and appended to the image host prefix, so "a/b.jpg" becomes that prefix followed by
     * a/b.jpg.
     */
    private void loadAvatar(String url) {
        if (TextUtils.isEmpty(url))
            ImageLoader.load(getHoldingActivity(), R.mipmap.bg_touxiang, userAvatar);
        else if (url.startsWith("http")) {
            ImageLoader.load(getHoldingActivity(), url, userAvatar);
        } else {
            ImageLoader.load(getHoldingActivity(), "http://image.house-img.example/"+url, userAvatar);
        }
    }

    @Override
    protected void initView() {
        // Subscribes this fragment to EventBus for the three handlers below; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) findById(R.id.rv_user_item);
        swipeRefresh = (SwipeRefreshLayout) findById(R.id.swipe_mine);
        gridAdapter = new RvGridAdapter(R.layout.item_home_grid, mData);
        // Four columns, so the six tiles form one row of four and one row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(gridAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every tile needs the in-memory login flag; logged-out users only get a toast.
                if (getHoldingActivity().application.isLogin) {
                    switch (position) {
                        case 0:
                            //房源管理
                            getHoldingActivity().startActivity(FyglActivity.class);
                            break;
                        case 1:
                            //委托房源
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "http://m.house-app.example/UserCenter/Entrust/EntrustList");
                            // The web screen receives the target page under the "url" key.
                            getHoldingActivity().startActivity(WebLoginActivity.class,bundle);
                            break;
                        case 2:
                            //经纪人认证
                            if (SpUtils.get(getHoldingActivity(), "UserTypeID", "").equals("2")) {
                                getHoldingActivity().showToast("您已经是经纪人了，无须在进行认证");
                            } else {
                                getHoldingActivity().startActivity(AgentSureActivity.class);
                            }
                            break;
                        case 3:
                            //个人信息
                            getHoldingActivity().startActivity(PersonActivity.class);
                            break;
                        case 4:
                            //刷新设置
                            if (SpUtils.get(getHoldingActivity(), "UserTypeID", "").equals("2")) {
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("url", "http://m.house-app.example/UserCenter/SetRefresh/index");
                                getHoldingActivity().startActivity(WebLoginActivity.class, bundle2);
                            } else {
                                getHoldingActivity().showToast("请先申请成为经纪人，才可使用此功能");
                            }
                            break;
                        case 5:
                            //预约看房
                            if (SpUtils.get(getHoldingActivity(), "UserTypeID", "").equals("2")) {
                                Bundle bundle3 = new Bundle();
                                bundle3.putString("url", "http://m.house-app.example/UserCenter/Entrust/BookList?v_f=74204");
                                getHoldingActivity().startActivity(WebLoginActivity.class, bundle3);
                            } else {
                                getHoldingActivity().showToast("请先申请成为经纪人，才可使用此功能");
                            }
                            break;
                    }
                } else {
                    getHoldingActivity().showToast("您还没有登录，请先登录");
                }
            }
        });

        viewShopLink = (TextView) findById(R.id.tv_user_look);
        userAvatar = (ImageView) findById(R.id.iv_user);
        userName = (TextView) findById(R.id.tv_user_name);
        settingButton = (ImageView) findById(R.id.iv_setting);
        registerTime = (SuperTextView) findById(R.id.tv_zc_time);
        releaseTime = (SuperTextView) findById(R.id.stv_ff_time);
        watchCount = (SuperTextView) findById(R.id.stv_watch_num);
        investText = (TextView) findById(R.id.tv_tz);
        esfRemain = (SuperTextView) findById(R.id.stv_esf_sy);
        esfListingCount = (SuperTextView) findById(R.id.stv_esf_fyzs);
        esfStock = (SuperTextView) findById(R.id.stv_esf_kc);
        esfCompleted = (SuperTextView) findById(R.id.stv_esf_cj);
        rentRemain = (SuperTextView) findById(R.id.stv_rent_sy);
        rentListingCount = (SuperTextView) findById(R.id.stv_rent_fyzs);
        rentStock = (SuperTextView) findById(R.id.stv_rent_kc);
        rentCompleted = (SuperTextView) findById(R.id.stv_rent_cj);
        newRemain = (SuperTextView) findById(R.id.stv_new_sy);
        newListingCount = (SuperTextView) findById(R.id.stv_new_fyzs);
        newStock = (SuperTextView) findById(R.id.stv_new_kc);
        newCompleted = (SuperTextView) findById(R.id.stv_new_cj);
        userAvatar.setOnClickListener(this);
        userName.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        viewShopLink.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a login no request is sent, so the spinner must be stopped here or it
                // would keep turning.
                if (getHoldingActivity().application.isLogin) {
                    loadShopInfo();
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

    }

    ////////////////EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataEvent(UserModel userInfo) {
        // Handles the login event. userId is replaced before loadShopInfo because the request
        // reads it; then the header is filled and the login state is saved both in preferences and
        // in memory.
        LogUtils.info("发送22");
        userId = userInfo.getUid();
        loadShopInfo();
        userName.setText(userInfo.getNetName());
        if(!SpUtils.get(getHoldingActivity(), "UserTypeID", "").equals("2")){
            viewShopLink.setVisibility(View.GONE);
        }else{
            viewShopLink.setVisibility(View.VISIBLE);
        }

        registerTime.b(userInfo.getCreateDate());
        //保存登录状态
        SpUtils.put(getHoldingActivity(),"isLogin",true);
        getHoldingActivity().application.isLogin = true;
    }
    //更改房源数量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataEvent2(UserInfoModel userInfo) {
        // Any posted UserInfoModel just triggers a reload of the statistics; its contents are not
        // read.
        LogUtils.info("发布删除");
        loadShopInfo();
    }
    //收到退出登录消息时
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String userInfo) {
        // Every String posted on EventBus lands here, whatever its text. It passes "-" to every
        // statistics view, restores the logged-out name and placeholder avatar, and sets both
        // login flags to false; userId is left unchanged.
        viewShopLink.setVisibility(View.GONE);
        esfRemain.b("-");
        esfListingCount.b("-");
        esfStock.b("-");
        esfCompleted.b("-");
        rentRemain.b("-");
        rentListingCount.b("-");
        rentStock.b("-");
        rentCompleted.b("-");
        newRemain.b("-");
        newListingCount.b("-");
        newStock.b("-");
        newCompleted.b("-");
        releaseTime.b("-");
        watchCount.b("-");
        registerTime.b("-");
        userName.setText("注册/登录");
        ImageLoader.load(getHoldingActivity(), R.mipmap.bg_touxiang, userAvatar);
        getHoldingActivity().application.isLogin = false;
        SpUtils.put(getHoldingActivity(), "isLogin", false);
    }

    //加载店铺信息
    private void loadShopInfo() {
        // Fetches the shop data with userId as zpuid; the reply is a JSON array, and only its
        // first element is used.
        Map<String, String> param = new HashMap<>();
        param.put("zpuid", userId);
        HttpUtils.get(getHoldingActivity(), param, "http://api2.house-app.example/Agent/NewAddShopinfo", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                ArrayList<InfoModel> infoModel = JsonUtils.fromJson(s, new TypeToken<ArrayList<InfoModel>>() {
                }.getType());
                if (infoModel.size() > 0) {
                    // The server uid and avatar are saved first, so the shop link and the avatar
                    // code below see the values from this reply.
                    InfoModel model = infoModel.get(0);

                    SpUtils.put(getHoldingActivity(), "uid", model.getUid()+"");
                    SpUtils.put(getHoldingActivity(), "Avatar", model.getAvatar()+"");
                    //房源剩余
                    esfRemain.b(model.getSaleCount() - model.getSaleSum() + "");
                    //房源总数
                    esfListingCount.b(model.getSaleSum() + "");
                    //房源库存
                    esfStock.b(model.getStockSaleCount() + "");
                    //成交数
                    esfCompleted.b(model.getSaleAccomplishCount() + "");
                    // Remaining is quota minus used. Left-to-right evaluation subtracts before the
                    // string concatenation, so RentCount 20 and RentSum 7 produce "13", not the
                    // two numbers joined.
                    rentRemain.b(model.getRentCount() - model.getRentSum() + "");
                    rentListingCount.b(model.getRentSum() + "");
                    rentStock.b(model.getStockRentCount() + "");
                    rentCompleted.b(model.getRentAccomplishCount() + "");
                    newRemain.b(model.getNewCount() - model.getNewSum() + "");
                    newListingCount.b(model.getNewSum() + "");
                    newStock.b(model.getStocknewCount() + "");
                    newCompleted.b(model.getNewAccomplishCount() + "");
                    releaseTime.b(model.getUserDate() + "");
                    watchCount.b(model.getViews() + "");
                    // Every outcome stops the refresh spinner: both branches here and onError;
                    // onFinish does nothing.
                    swipeRefresh.setRefreshing(false);
                    //加载头像
                    if (SpUtils.get(getHoldingActivity(), "UserTypeID", "").equals("2")) {
                        // Agents get the Avatar value just saved from this reply; other users get
                        // the saved Photo value, which is also kept in avatarUrl.
                        String photoUrl = ""+SpUtils.get(getHoldingActivity(),"Avatar","");
                        loadAvatar(photoUrl);
                    } else {
                        avatarUrl = ""+SpUtils.get(getHoldingActivity(),"Photo","");
                        loadAvatar(avatarUrl);
                    }


                } else {
                    swipeRefresh.setRefreshing(false);
                }

            }

            @Override
            public void onError(Response<String> response) {
                // A failed request leaves the previous statistics on screen.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it EventBus would keep a reference to,
        // and deliver events to, a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user:
                // The avatar and the name open login only while logged out; when logged in the tap
                // does nothing.
                if (!getHoldingActivity().application.isLogin) {
                    getHoldingActivity().startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_user_name:
                if (!getHoldingActivity().application.isLogin) {
                    getHoldingActivity().startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_user_look:
                Bundle bundle = new Bundle();
                // The shop id comes from the "uid" value that loadShopInfo saved, not from userId.
                bundle.putString("url", "http://m.house-app.example/Agent/AgentShop?sid=" + SpUtils.get(getHoldingActivity(), "uid", ""));
                getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
                break;
            case R.id.iv_setting:
                // Settings need a login, like the grid tiles.
                if (getHoldingActivity().application.isLogin) {
                    getHoldingActivity().startActivity(SettingActivity.class);
                } else {
                    getHoldingActivity().showToast("您还没有登录，请先登录");
                }
                break;
        }
    }
}
