/*
 * Shows the detail screen for one entrusted property, starting from an EntrustHouse passed in the
 * launching Intent under "purshase". init sets the layout, reads that extra, wires the share and
 * recommend buttons, and starts a background thread. The thread fetches an EntrustHouseDetail by
 * the house's getNewhouse01 value and reports back through sendMessage with code 99 on success or
 * 105 when the result is null. On 99, onHandleMessage fills in the price, group-viewing,
 * commission, address and floor-plan sections, then loads the logo. The click handlers read the
 * fetched detail to build Intents for sharing, registering, news, address and floor-plan pictures.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.bll.EntrustDetailBll;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.EntrustHouse;
import com.renletra.model.EntrustHouseDetail;
import com.renletra.model.Item;
import com.renletra.model.SelectItem;
import com.renletra.widget.CountDownTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 委托看盘详情界面
 */
public class EntrustHouseDetailActivity extends BaseActivity {

    private TextView tvAddress;
    private TextView tvTjpepole;
    private TextView tvKFT;
    private TextView tvTj_AVGPrice;
    private RelativeLayout layout_fenxiang;
    /**
     * Comes from the launching Intent; supplies the id used for the fetch, the title, the logo
     * path and the text for the txt_houses_yj view.
     */
    private EntrustHouse entrustHouse;
    CustomImageLoader imageLoader;
    /**
     * Written by LoadDetilRunnable on its worker thread; stays null until the fetch returns, and
     * setDetail, the image loaders and every click handler read it.
     */
    private EntrustHouseDetail entrustHouseDetail;
    private TextView tvDongtai;
    private LoadDetilRunnable mLoadDetilRunnable;
    private Thread mThread;
    private static final int LOADING_DETAIL = 0;
    private static final int LOADING_IMAGE_LOGO = 1;
    private static final int LOADING_MAP = 3;
    private static final int LOADING_DIARY = 4;
    private TextView tvTiam;
    private RelativeLayout layout_tuijian;
    private TextView tvPriceinfo;
    private TextView tvLoad;
    private TextView tvDynamic;
    private LinearLayout linearlayout_tj;
    private TextView tvyj;

    private ImageView linelayout_tj;
    private TextView tvjion;
    private TextView pricerate;
    private ImageView priceup;
    private ImageView pricedown;

    private TextView tvhx;
    private LinearLayout LinearLayout_huxing_pic;
    private LinearLayout LinearLayout_huxing_1;
    private LinearLayout LinearLayout_huxing_2;
    private LinearLayout LinearLayout_huxing_3;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void init() {
        // initData must run before initview, because initview reads entrustHouse for the title;
        // the fetch starts last, once the views exist.
        setContentView(R.layout.g_houses_detail);
        initData();
        initview();
        loaderDetil();
    }

    private void loaderDetil() {
        // The dialog stays up until case 99 in onHandleMessage hides it; the 105 path calls only
        // showError_dateNull.
        showProgressDialog("数据加载...");

        mLoadDetilRunnable = new LoadDetilRunnable();
        mThread = new Thread(mLoadDetilRunnable);
        mThread.start();
    }

    private void initData() {
        entrustHouse = (EntrustHouse) getIntent().getSerializableExtra(
                "purshase");
        imageLoader = new CustomImageLoader();
    }

    private void initview() {

        setTitleTextNoShadow(entrustHouse.getNewhouse02());

        setRightButtonVisibility(false);
        layout_fenxiang = (RelativeLayout) findViewById(R.id.layout_fenxiang);
        layout_tuijian = (RelativeLayout) findViewById(R.id.layout_tuijian);

        setButtonFocusChanged(layout_fenxiang);
        setButtonFocusChanged(layout_tuijian);
        layout_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purshaseShareOnClick();
            }
        });
        layout_tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendOnClick();
            }
        });

    }

    private void setDetail() {
        tvPriceinfo = (TextView) findViewById(R.id.txt_houses_priceinfo);
        tvPriceinfo.setText(entrustHouseDetail.getPriceinfo());
        priceup = (ImageView) findViewById(R.id.img_houses_priceup);
        pricedown = (ImageView) findViewById(R.id.img_houses_pricedown);
        pricerate = (TextView) findViewById(R.id.txt_houses_pricerate);
        LinearLayout_huxing_pic=(LinearLayout) findViewById(R.id.LinearLayout_huxing_pic);
        LinearLayout_huxing_1=(LinearLayout) findViewById(R.id.LinearLayout_huxing_1);
        LinearLayout_huxing_2=(LinearLayout) findViewById(R.id.LinearLayout_huxing_2);
        LinearLayout_huxing_3=(LinearLayout) findViewById(R.id.LinearLayout_huxing_3);

        System.out.println("-----跌涨-----"+entrustHouseDetail.getPricerate());
        // A rate of exactly "0" hides both arrows and shows a dash. Otherwise the string is parsed
        // as a double, and its sign picks the up or down arrow; for example "-2.5" shows the down
        // arrow and "下跌-2.5%". A value that parses to zero but is not the literal "0", such as
        // "0.0", matches no branch and leaves the views as the layout set them.
        if (entrustHouseDetail.getPricerate().equals("0")) {
            pricedown.setVisibility(View.GONE);
            priceup.setVisibility(View.GONE);
            pricerate.setText("涨幅  --");
        } else if (Double.parseDouble(entrustHouseDetail.getPricerate()) > 0) {
            priceup.setVisibility(View.VISIBLE);
            pricedown.setVisibility(View.GONE);
            pricerate.setText("上涨" + entrustHouseDetail.getPricerate() + "%");
        } else if (Double.parseDouble(entrustHouseDetail.getPricerate()) < 0) {
            priceup.setVisibility(View.GONE);
            pricedown.setVisibility(View.VISIBLE);
            pricerate.setText("下跌" + entrustHouseDetail.getPricerate() + "%");
        }

        tvyj = (TextView) findViewById(R.id.txt_houses_yj);
        tvyj.setText(entrustHouse.getCtitle());
        // KFlist is read by position: index 0 is the end date passed to calculateTime, index 1 is
        // the joined count and index 2 goes to txt_houses_kft, so the array needs at least three
        // entries. When the list is null, the whole group-viewing block is hidden instead.
        if (entrustHouseDetail.getKFlist() != null) {
            String ss[] = new String[entrustHouseDetail.getKFlist().length];
            String str[] = entrustHouseDetail.getKFlist();
            tvKFT = (TextView) findViewById(R.id.txt_houses_kft);
            tvKFT.setText(str[2]);
            tvjion = (TextView) findViewById(R.id.txt_houses_jion);
            tvjion.setText("已参团：" + str[1] + " 人");

            CountDownTimer countDownTimer = (CountDownTimer) findViewById(R.id.countdown_teamlook_counter);
            // This sets the default flags before calculateTime, which may switch to a shorter
            // format once it knows how much time is left.
            countDownTimer.setFormat(false, false, true, true, true, true);
            calculateTime(countDownTimer, str[0]);
            countDownTimer.start();
        } else {
            System.out.println("----getKFlist().length == 0-----");
            LinearLayout kft = new LinearLayout(this);
            kft = (LinearLayout) findViewById(R.id.layout_purshaseDetil_kft);
            kft.setVisibility(View.GONE);
        }

        // The recommendation block is hidden when either value matches the exact string "0" or
        // "0.000000"; any other text, including "0.0", is shown as is.
        if (entrustHouseDetail.getTj_UserCount().equals("0")
                || entrustHouseDetail.getTj_AVGPrice().equals("0.000000")) {
            System.err.println("---平均佣金为0---");
            linearlayout_tj = (LinearLayout) findViewById(R.id.linearlayout_tj);
            linelayout_tj = (ImageView) findViewById(R.id.linelayout_tj);
            linelayout_tj.setVisibility(View.GONE);
            linearlayout_tj.setVisibility(View.GONE);
        } else {
            System.err.println("---平均佣金不为为0---");
            tvTjpepole = (TextView) findViewById(R.id.txt_houses_tjpepole);
            tvTjpepole.setText(entrustHouseDetail.getTj_UserCount());
            tvTj_AVGPrice = (TextView) findViewById(R.id.txt_houses_avgprice);
            tvTj_AVGPrice.setText(entrustHouseDetail.getTj_AVGPrice());
        }
        tvLoad = (TextView) findViewById(R.id.txt_houses_address);
        tvLoad.setText(entrustHouseDetail.getNewHouse04());
        tvDynamic = (TextView) findViewById(R.id.txt_houses_dt);
        tvDynamic.setText(entrustHouseDetail.getDYNAMIC());

    }

    /**
     * 计算距截止时间的剩余时间，并设置倒计时
     */
    public void calculateTime(CountDownTimer countDownTimer, String enddate) {

        try {
            // Skips all timer setup once the activity is finishing. Any exception inside,
            // including a NullPointerException when no date format matched and date2 stayed null,
            // is swallowed by the outer catch, and the timer keeps its earlier settings.
            if (this.isFinishing() == false) {

                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy/MM/dd HH:mm:ss");
                // Three patterns are tried from most to least precise: seconds, then minutes, then
                // date only. Each one runs only when the previous parse threw.
                Date date2 = null;
                try {
                    date2 = sdf.parse(enddate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    try {
                        date2 = sdf.parse(enddate);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        sdf = new SimpleDateFormat("yyyy/MM/dd");
                        try {
                            date2 = sdf.parse(enddate);
                        } catch (Exception ep) {
                            ep.printStackTrace();
                        }

                    }

                }

                // The remaining milliseconds are reduced to whole seconds and broken down by
                // repeated remainder and division. A month here is a block of 30 days, not a
                // calendar month. For example, 90,061,000 ms gives 90,061 s, then 1 second, 1501 →
                // 1 minute, 25 → 1 hour, and 1 → 1 day with 0 months.
                long diff = date2.getTime() - date.getTime();
                long time = diff / 1000;
                long seconds_ = time;
                int seconds = (int) (seconds_ % 60L);

                seconds_ = seconds_ / 60L;
                int minutes = (int) seconds_ % 60;

                seconds_ = seconds_ / 60L;
                int hours = (int) (seconds_ % 24L);

                seconds_ = seconds_ / 24L;
                int days = (int) (seconds_ % 30L);

                int month = (int) seconds_ / 30;
                countDownTimer.setTime(0, month, days, hours, minutes, seconds);
                // With no whole month left, the third flag is kept on while at least a day
                // remains, as in the 1-day example. It is turned off when days are zero too. A
                // past end date also lands here, because Java remainders keep the sign, so every
                // field comes out zero or negative.
                if (month <= 0) {
                    if (days <= 0) {
                        countDownTimer.setFormat(false, false, false, true,
                                true, true);

                    } else {
                        countDownTimer.setFormat(false, false, true, true,
                                true, true);

                    }

                }

            }
        } catch (Exception e) {

        }

    }

    private void loadLogo() {


        // The logo comes from the EntrustHouse passed in, not from the fetched detail.
        imageLoader
                .loadWebImage(entrustHouse.getBigimgpath() , (ImageView) findViewById(R.id.ImageView_logo));
    }
    /**
     * 动态信息
     * @param view
     */
    public void gotoNews(View view) {
        // The target screen expects a list of SelectItem; this sends a single entry with an empty
        // first argument and the dynamic text as the content.
        Intent intent = new Intent(this, PropertyDetailBasicActivity.class);
        intent.putExtra("propertyName", entrustHouseDetail.getNewHouse02());
        intent.putExtra("title", "楼盘动态");

        ArrayList<SelectItem> infoList = new ArrayList<SelectItem>();
        infoList.add(new SelectItem("", entrustHouseDetail.getDYNAMIC()));
        intent.putExtra("infoList", infoList);

        startActivity(intent);
    }

    public void purshaseShareOnClick() {

        // Only the share URL is sent as the message body, through the system chooser, so the user
        // can pick any app that accepts text/plain.
        String sms = entrustHouseDetail.getShareurl();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        intent.putExtra(Intent.EXTRA_TEXT, sms);

        startActivity(Intent.createChooser(intent, "分享"));


    }


    public void RecommendOnClick() {

        Intent intent = new Intent();
        intent.setClass(this, Entrust2RegisterActivity.class);
        // Passes the id, project name and area code from the fetched detail, so this must not run
        // before case 99 has filled entrustHouseDetail.
        intent.putExtra("id", entrustHouseDetail.getNewHouse01());
        intent.putExtra("project", entrustHouseDetail.getNewHouse02());
        intent.putExtra("quyu", entrustHouseDetail.getNewHouse31());
        startActivity(intent);
    }

    /**
     * 客服
     * @param view
     */
    public void purshaseTelOnClick(View view) {
        makePhoneCall("00000", "", "现在就拨打00000报名参加看房团！", "0");


    }

    /**
     * Follows the same pattern as gotoNews, but its single entry carries the address from
     * getNewHouse04.
     */
    public void gotoArddress(View view) {
        Intent intent = new Intent(this, PropertyDetailBasicActivity.class);
        intent.putExtra("propertyName", entrustHouseDetail.getNewHouse02());
        intent.putExtra("title", "楼盘地址");

        ArrayList<SelectItem> infoList = new ArrayList<SelectItem>();
        infoList.add(new SelectItem("", entrustHouseDetail.getNewHouse04()));
        intent.putExtra("infoList", infoList);

        startActivity(intent);
    }


    private void loadAllImage() {
        // A null list hides the whole floor-plan section. Otherwise the slots are shown one by
        // one, up to three: a list of size 2 reveals and fills slots 1 and 2 and leaves slot 3 as
        // laid out. An empty list changes nothing.
        if( entrustHouseDetail.getItemlist()!=null)
        {

            if( entrustHouseDetail.getItemlist().size()>0)
            {
                LinearLayout_huxing_1.setVisibility(View.VISIBLE);
                loadHuxing1();

                if( entrustHouseDetail.getItemlist().size()>1)
                {
                    LinearLayout_huxing_2.setVisibility(View.VISIBLE);
                    loadHuxing2();
                    if( entrustHouseDetail.getItemlist().size()>2)
                    {
                        LinearLayout_huxing_3.setVisibility(View.VISIBLE);
                        loadHuxing3();
                    }
                }
            }
        }
        else
        {
            LinearLayout_huxing_pic.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the name, model and area (with a ㎡ suffix) for list entry 0 and loads its image.
     * loadHuxing2 and loadHuxing3 repeat this for entries 1 and 2, and loadAllImage calls each one
     * only after checking the list size.
     */
    private void loadHuxing1() {
        Item item = entrustHouseDetail.getItemlist().get(0);
        ((TextView) findViewById(R.id.TextView_huxing_1_name)).setText(item.getModelName());
        ((TextView) findViewById(R.id.TextView_huxing_1_huxing)).setText(item.getModel());
        ((TextView) findViewById(R.id.TextView_huxing_1_area)).setText(item.getArea()+"㎡");
        imageLoader.loadWebImage(item.getModelImg(), (ImageView) findViewById(R.id.ImageView_huxing_1));
    }

    private void loadHuxing2() {
        Item item = entrustHouseDetail.getItemlist().get(1);
        ((TextView) findViewById(R.id.TextView_huxing_2_name)).setText(item.getModelName());
        ((TextView) findViewById(R.id.TextView_huxing_2_huxing)).setText(item.getModel());
        ((TextView) findViewById(R.id.TextView_huxing_2_area)).setText(item.getArea()+"㎡");
        imageLoader.loadWebImage(item.getModelImg(), (ImageView) findViewById(R.id.ImageView_huxing_2));
    }

    private void loadHuxing3() {
        Item item = entrustHouseDetail.getItemlist().get(2);
        ((TextView) findViewById(R.id.TextView_huxing_3_name)).setText(item.getModelName());
        ((TextView) findViewById(R.id.TextView_huxing_3_huxing)).setText(item.getModel());
        ((TextView) findViewById(R.id.TextView_huxing_3_area)).setText(item.getArea()+"㎡");
        imageLoader.loadWebImage(item.getModelImg(), (ImageView) findViewById(R.id.ImageView_huxing_3));
    }

    public void openHuXing(View view) {
        Intent intent = new Intent(this,
                PurshaseLibraryPicActivity.class);
        intent.putExtra("propertyId", entrustHouseDetail.getNewHouse01());
        intent.putExtra("imageCount", entrustHouseDetail.getHuCount());
        intent.putExtra("type", 0);
        intent.putExtra("mark", 9);


        // The clicked slot picks the starting index in the picture viewer; any other view falls
        // back to the first picture.
        switch (view.getId()) {
            case R.id.LinearLayout_huxing_1:
                intent.putExtra("index", 0);
                break;

            case R.id.LinearLayout_huxing_2:
                intent.putExtra("index", 1);
                break;

            case R.id.LinearLayout_huxing_3:
                intent.putExtra("index", 2);
                break;

            default:
                intent.putExtra("index", 0);
                break;

        }
        startActivity(intent);
    }





    /**
     * Runs off the UI thread. It assigns the shared entrustHouseDetail field before posting the
     * result code, so the 99 handler can read the field it set.
     */
    private class LoadDetilRunnable implements Runnable {

        @Override
        public void run() {

            // app is the application object handed to the business layer for the request.
            EntrustDetailBll entrustDetailBll = new EntrustDetailBll(app);

            entrustHouseDetail = entrustDetailBll.getEntrustDetail(entrustHouse.getNewhouse01());
            if (entrustHouseDetail != null) {
                sendMessage(99);
            } else {
                sendMessage(105);
            }

        }

    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case 99:
                System.out.println("----ActionResult.SUCCESS, LOADING_DETAIL----");
                // The order matters: setDetail finds the floor-plan layout views that loadAllImage
                // then uses, and the progress dialog closes only after all content is bound.
                setDetail();
                loadLogo();
                loadAllImage();
                hideProgressDialog();
                break;

            case 105:
                showError_dateNull();
                break;

            default:
                break;
        }


    }

}
