/*
 * Shows one rental listing, whose id and list thumbnail arrive in the launching intent. init
 * builds the views and starts a worker thread that fetches the detail and posts message 99 when it
 * gets one or 105 when it gets null. On 99 the handler fills the views, builds the image pager and
 * saves a browsing-history entry; on 105 it shows a toast and closes. The right title button
 * toggles a favorite through two AsyncTasks that share the field fid with the rest of the screen:
 * zero means not favorited, and any other value is the favorite id used to delete it. The call,
 * SMS and community actions read hotRentHouseDetail, so they only show real data once message 99
 * has been handled.
 */
package com.renletra.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.adapter.ImageViewPagerAdapter;
import com.renletra.bll.DeleteCollectHouseBll;
import com.renletra.bll.HotRentHousDetailBll;
import com.renletra.bll.SaveCollectHouseBll;
import com.renletra.db.RentHouseHistoryDB;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.AreaHouse;
import com.renletra.model.HotRentHouseDetail;
import com.renletra.model.Image;
import com.renletra.model.SecondRentHouses;

import java.util.ArrayList;

/**
 * Detail screen for a hot rental listing; BaseActivity calls init to set it up, and
 * onHandleMessage receives what the loader thread posts.
 */
public class HotRentDetailActivity extends BaseActivity {

    private CustomImageLoader imageLoader;

    private TextView tv_souceidname;//标题
    private TextView tv_consulttotalpric;//押金支付方式
    private TextView tv_favorableTotailprice;//租金
    private TextView tv_housetpye;//户型
    private TextView tv_buildarea;//面积
    private TextView tv_floorvalue;//楼层
    private TextView tv_truingvalue;//朝向
    private TextView house_detail_houseyear_id;//房龄
    private TextView tv_decorate;//装修

    private TextView sourceName;//楼盘名称
    private TextView source_detail_address_id;//详细地址
    private TextView source_detail_quyu_id;//区域地址
    private TextView tv_housdisc;//描述
    private TextView source_detail_time_id;//更新时间

    private TextView tv_prpertname;//机构名称
    private TextView tv_housename;//经纪人
    private TextView tv_yearnub;//从业时间
    private ImageView img_photo;//头像
    private LinearLayout layout_report_of_houses;//举报楼盘
    /**
     * Serves as the single pager image when the detail has no images, and as the history
     * thumbnail; it is null if the intent lacks the extra.
     */
    private String SourceModelImg;// 列表页的缩略图地址


    private LinearLayout layout_huxing2louceng;//户型、楼层
    private RelativeLayout layout_time;//更新时间整个区域

    private LinearLayout layout_totalpric;//总价
    private RelativeLayout layout_relatcount;//主叫和真实姓名
    private LinearLayout layout_favorable;//优惠活动

    private LinearLayout house_detail_describe;//房源描述

    /**
     * Holds the area names joined with "—"; it stays empty until message 99, is rebuilt by
     * savePropertyHistory, and goes into the SMS text.
     */
    private String addressString = "";
    private ViewPager mViewPager;
    private ImageViewPagerAdapter mPageradapter;

    private int sourceId; //房源ID;
    private int typeID;//租售类型
    private HotRentHouseDetail hotRentHouseDetail;
    private GetHotRentHouseDetailData mGetHotRentHouseDetailData;//请求服务器数据
    /**
     * Written by GetDeleteCollectResult on its background thread; the returned status is mapped to
     * 99 or 100 there.
     */
    private int ret;//收藏、取消的返回
    /**
     * Zero means not favorited; any other value is the favorite record id that
     * GetDeleteCollectResult sends to delete it.
     */
    private int fid = 0;
    /**
     * Appended to only by initImageList, which runs once for each message 99.
     */
    private ArrayList<Image> imageList;
    private String msg;//网络访问反回的msg

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void init() {
        setContentView(R.layout.m_hotrentdetail_mianlayout);
        setTitleTextNoShadow("房源详情");
        showProgressDialog("正在获取数据...");
        // Falls back to 0 when the extra is absent, and that value is still sent to the detail
        // request and the report screen.
        sourceId = getIntent().getIntExtra("sourceid", 0);
        SourceModelImg = getIntent().getStringExtra("SourceModelImg");
        initView();
        imageLoader = new CustomImageLoader();
        imageList = new ArrayList<Image>();
        mGetHotRentHouseDetailData = new GetHotRentHouseDetailData();
        // The progress dialog shown above is hidden in onHandleMessage, whether the thread posts
        // 99 or 105.
        mGetHotRentHouseDetailData.start();
        
    }

    @Override
    public void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        // An empty token is taken as logged out. Confirming the dialog opens the login screen.
        if (app.userInfo.getToken().equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您还没有登录，登录后才能收藏");
            builder.setMessage("         是否跳转到登陆界面？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        } else {
            toCollect();
        }
    }

    private void toCollect() {
        // For example, fid 0 adds a favorite through GetCollectResult, while fid 57 deletes
        // favorite 57 through GetDeleteCollectResult.
        if (fid == 0) {
            System.out.println("---fid==0----");
            // The "" argument is ignored by doInBackground; the task reads the detail's sale id
            // instead.
            new GetCollectResult().execute("");
        } else {
            System.out.println("---fid!=0----");
            new GetDeleteCollectResult().execute("");
        }
    }





    /**
     * Dispatches the call, SMS and community actions by view id; each branch reads
     * hotRentHouseDetail, so it shows loaded data only after message 99.
     */
    public void onActionClick(View view) {

        switch (view.getId()) {
            case R.id.sourcedetail_call_id: {
                this.showConfirmDialog();
                break;
            }
            case R.id.sourcesdetail_botrigimg_id: {
                this.shareWithMessage();
                break;
            }
            case R.id.source_detail_jubao_id: {
                // Opens the community listing with the community's name and id plus the tag value
                // 10003.
                Intent intent2 = new Intent();
                intent2.setClass(this, XiaoQuListActivity.class);
                intent2.putExtra("houseName", hotRentHouseDetail.getCommunityname());
                intent2.putExtra("housesId", hotRentHouseDetail.getCommunityid());
                intent2.putExtra("HouseTag", 10003);
                startActivity(intent2);
                break;
            }
        }
    }

    /**
     * 1：点击电话图标的时候弹出提示框，是否拨打电话
     */
    private void showConfirmDialog() {
        // Passes the number, the store name, a prompt built as "number,store" and the sale id
        // converted to a string.
        this.makePhoneCall(hotRentHouseDetail.getMobilephone(), hotRentHouseDetail.getStore(), "拨打电话联系:" + hotRentHouseDetail.getMobilephone() + "," + hotRentHouseDetail.getStore(), String.valueOf(hotRentHouseDetail.getSaleid()));
    }

    /**
     * 2：点击信息图标的时候跳转到系统自带的短信界面
     */
    private void shareWithMessage() {
        //调用系统短信界面
        String phone = hotRentHouseDetail.getMobilephone();
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the agent, and the
        // sms_body extra pre-fills the text.
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // addressString is empty here if the listing had no usable area names.
        String sms = "您好，我在住朋帮看到您发布" + addressString + "的房源：" + hotRentHouseDetail.getTitle() + "。请尽快与我联系。";
        mIntent.putExtra("sms_body", sms);
        startActivity(mIntent);
    }

    private void initView() {
        mViewPager = (ViewPager) this.findViewById(R.id.viewpager_houseimg);
        // Gives the fields an empty detail before the load; the worker thread replaces this object
        // with the server result.
        hotRentHouseDetail = new HotRentHouseDetail();
        tv_souceidname = (TextView) this.findViewById(R.id.source_detail_souce_id);
        tv_consulttotalpric = (TextView) this.findViewById(R.id.source_detail_rentway_id);
        tv_favorableTotailprice = (TextView) this.findViewById(R.id.house_source_detail_favorableTotailprice_id);
        tv_housetpye = (TextView) this.findViewById(R.id.source_housetpye_id);
        tv_buildarea = (TextView) this.findViewById(R.id.source_detail_buildarea_id);
        tv_floorvalue = (TextView) this.findViewById(R.id.house_detail_floorvalue_id);
        tv_truingvalue = (TextView) this.findViewById(R.id.source_detail_truingvalue_id);
        house_detail_houseyear_id = (TextView) this.findViewById(R.id.house_detail_houseyear_id);
        tv_decorate = (TextView) this.findViewById(R.id.source_detail_decorate_id);
        sourceName = (TextView) this.findViewById(R.id.sourceName);
        source_detail_address_id = (TextView) this.findViewById(R.id.source_detail_address_id);

        source_detail_quyu_id = (TextView) this.findViewById(R.id.source_detail_quyu_id);

        tv_housdisc = (TextView) this.findViewById(R.id.source_detail_housdisc_id);
        source_detail_time_id = (TextView) this.findViewById(R.id.source_detail_time_id);
        tv_prpertname = (TextView) this.findViewById(R.id.source_detail_propertyname_id);
        tv_housename = (TextView) this.findViewById(R.id.sourcedetail_housname_id);
        tv_yearnub = (TextView) this.findViewById(R.id.sourcesdetail_suffer_id);
        img_photo = (ImageView) this.findViewById(R.id.img_photo_id);
        house_detail_describe = (LinearLayout) findViewById(R.id.house_detail_describe);

        layout_report_of_houses = (LinearLayout) this.findViewById(R.id.layout_report_of_houses);
        setButtonFocusChanged(layout_report_of_houses);
        layout_report_of_houses.setOnClickListener(new View.OnClickListener() {  //举报房源
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(HotRentDetailActivity.this, ReportOfHousesActivity.class);
                // The report screen gets the listing id from the intent and the fixed typeid 2.
                i.putExtra("saleid", sourceId);
                i.putExtra("typeid", 2);
                startActivity(i);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }


    //设置页面style
    private void setDataToView() {
        // Joins the area names in order and skips entries whose name is the literal string "null";
        // for example, ["A","null","B"] gives "A—B".
        ArrayList<AreaHouse> AreaList = hotRentHouseDetail.getArealist();
        if (AreaList != null) {
            for (int i = 0; i < AreaList.size(); i++) {
                AreaHouse item = new AreaHouse();
                item = AreaList.get(i);
                if (!"null".equals(item.getAreaname())) {
                    if (i == 0) {
                        addressString = item.getAreaname();
                    } else {
                        addressString = addressString + "—" + item.getAreaname();
                    }
                }
            }
        }

        // Takes the favorite state from the server; a nonzero fid is kept so that the next button
        // press deletes that favorite.
        if (hotRentHouseDetail.getFid() == 0) {
            this.fid = 0;
            setRightButtonText("收藏");
        } else {
            this.fid = hotRentHouseDetail.getFid();
            setRightButtonText("已收藏");
        }
        tv_souceidname.setText(hotRentHouseDetail.getTitle());
        tv_consulttotalpric.setText(hotRentHouseDetail.getPay());

        // Shows the price with a per-month unit, e.g. 1500 becomes "1500元/月".
        tv_favorableTotailprice.setText(hotRentHouseDetail.getPrice() + "元/月");
        tv_housetpye.setText(hotRentHouseDetail.getHousetype());//-----户型
        tv_buildarea.setText(hotRentHouseDetail.getArea() + "m²");//----面积
        // Shows the floor over the total floors, e.g. 3 and 18 become "3/18层".
        tv_floorvalue.setText(hotRentHouseDetail.getFloor() + "/" + hotRentHouseDetail.getFloorcount() + "层");//-----楼层
        tv_truingvalue.setText(hotRentHouseDetail.getToward());//----朝向
        house_detail_houseyear_id.setText(hotRentHouseDetail.getYear() + "年");//-----房龄
        tv_decorate.setText(hotRentHouseDetail.getDecorationcircs());//---- 装修
        sourceName.setText(hotRentHouseDetail.getCommunityname());//楼盘：
        source_detail_address_id.setText(hotRentHouseDetail.getCommunityaddress());
        source_detail_quyu_id.setText(addressString);

        tv_housdisc.setText(hotRentHouseDetail.getDescription());
        source_detail_time_id.setText(hotRentHouseDetail.getRefreshtime());
        tv_prpertname.setText(hotRentHouseDetail.getStore());
        tv_housename.setText(hotRentHouseDetail.getCompany());
        tv_yearnub.setText(hotRentHouseDetail.getStoreorder() + "年");


        // Loads the agent avatar from its URL into the photo view.
        imageLoader.loadWebImage(hotRentHouseDetail.getAvatar(), img_photo);

        initImageList();//加载图片

        // The adapter is created here, after initImageList, so the pager starts with either the
        // server images or the single fallback.
        mPageradapter = new ImageViewPagerAdapter(getContext(), imageList);
        mViewPager.setAdapter(mPageradapter);
    }

    private void initImageList() {
        // Server images come first; when none are present, one Image pointing at the list
        // thumbnail is added, so the pager never ends up empty.
        if (hotRentHouseDetail.getImgurls() != null) {
            if (!hotRentHouseDetail.getImgurls().isEmpty()) {
                imageList.addAll(hotRentHouseDetail.getImgurls());
            }
        }
        if (imageList.isEmpty()) {
            Image item = new Image();
            item.setUri(SourceModelImg);
            imageList.add(item);
        }
    }


    public String saveAddress(String str) {
        String address;
        address = "";
        return address;
    }

    //保存房源浏览记录
    private void savePropertyHistory() {
        // Builds the history row from the loaded detail; the layout becomes "room房parlor厅", e.g. 2
        // and 1 give "2房1厅".
        SecondRentHouses item = new SecondRentHouses();
        item.setSaleid(hotRentHouseDetail.getSaleid());
        item.setImgurl(SourceModelImg);
        item.setTitle(hotRentHouseDetail.getTitle());
        item.setHuxing(hotRentHouseDetail.getRoom() + "房" + hotRentHouseDetail.getParlor() + "厅");
        item.setArea(hotRentHouseDetail.getArea() + "");
        item.setPrice(hotRentHouseDetail.getPrice() + "");
        // Each area name is stored before the current one is appended, so the saved name omits the
        // last area: ["A","B","C"] stores "A—B" while addressString ends as "A—B—C".
        ArrayList<AreaHouse> AreaList = hotRentHouseDetail.getArealist();
        if (AreaList != null) {
            for (int i = 0; i < AreaList.size(); i++) {
                AreaHouse areaItem = new AreaHouse();
                areaItem = AreaList.get(i);
                if (!"null".equals(areaItem.getAreaname())) {
                    if (i == 0) {
                        addressString = areaItem.getAreaname();
                        item.setAreaname(addressString);
                    } else {
                        item.setAreaname(addressString);
                        addressString = addressString + "—" + areaItem.getAreaname();
                    }
                }
            }
        }
        item.setCommunityname(hotRentHouseDetail.getCommunityname());
        item.setLouceng(hotRentHouseDetail.getFloor() + "/" + hotRentHouseDetail.getFloorcount());
        // Persists the entry in the local rental-history database each time a detail loads.
        RentHouseHistoryDB rentHouseHistoryDB = new RentHouseHistoryDB(getContext());
        rentHouseHistoryDB.addHistory(item);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Runs first so that both outcomes close the loading dialog.
        hideProgressDialog();
        super.onHandleMessage(msg);
        switch (msg.what) {
            case 99: {
                fid = hotRentHouseDetail.getFid();
                setDataToView();
                // Runs after setDataToView, because it rebuilds addressString from the same area
                // list.
                savePropertyHistory();
                break;
            }
            case 105: {
                // Message 105 means the detail request returned null; the screen closes after the
                // toast.
                toastCenterLongshow("该房源的经济人已经被锁定");
                finish();
                break;
            }
        }
    }

    /**
     * 添加收藏
     */
    class GetCollectResult extends AsyncTask<String, Integer, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            try {
                // The returned favorite id is written straight into fid on the background thread:
                // 0 maps to 100 ("failed") and any other value to 99.
                fid = new SaveCollectHouseBll(app).getRentCollect(hotRentHouseDetail.getSaleid());
                if (fid == 0) {
                    return 100;
                } else {
                    System.out.println("----fid-----:" + fid);
                    return 99;
                }

            } catch (Exception e) {
                // On an exception fid keeps its earlier value, and -106 matches no case in
                // onPostExecute, so no toast appears.
                return -106;
            }
        }

        @Override
        protected void onPostExecute(Integer param) {
            super.onPostExecute(param);
            // Skips all view updates when the activity is already closing.
            if (isFinishing()) {
                return;
            }
            switch (param) {
                case 99:
                    toastCenterShortshow("收藏成功");
                    setRightButtonText("已收藏");
                    break;
                case 100:
                    toastCenterShortshow("收藏失败");
                    break;
            }
        }
    }

    /**
     * 删除收藏
     */
    class GetDeleteCollectResult extends AsyncTask<String, Integer, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            try {
                // A server code of 0 maps to 99; codes 100 and 4 both map to 100; any other code,
                // or an exception, falls through to -106.
                ret = new DeleteCollectHouseBll(app).deleteRentCollect(fid);
                if (ret == 0) {
                    return 99;
                } else if (ret == 100) {
                    return 100;
                } else if (ret == 4) {
                    return 100;
                }
            } catch (Exception e) {
            }
            return -106;
        }

        @Override
        protected void onPostExecute(Integer param) {
            super.onPostExecute(param);
            if (isFinishing()) {
                return;
            }
            switch (param) {
                case 99:
                    toastCenterShortshow("删除成功");
                    // Resetting fid makes the next button press add a favorite again.
                    fid = 0;
                    setRightButtonText("收藏");
                    break;
                case 100:
                    toastCenterLongshow("删除失败");
                    break;
            }
        }
    }

    /**
     * 从服务器获取房源详情
     */
    private class GetHotRentHouseDetailData extends Thread {
        @Override
        public void run() {
            // Runs on the worker thread and replaces the placeholder object; a null result reaches
            // the handler as message 105.
            hotRentHouseDetail = new HotRentHousDetailBll(app).getHotRentHousDetail(sourceId);
            if (hotRentHouseDetail != null) {
                // Case 99 of onHandleMessage then reads this field on the UI thread.
                sendMessage(99);
            } else {
                sendMessage(105);
            }
        }
    }

}
