/*
 * Shows a preview of a house being edited, built entirely from intent extras and not from a server
 * load. initData turns two parallel lists of image sources and uris into Image objects. initWidget
 * then sets up the pager and its index dots when there are images, and setDetail fills the text
 * fields from string extras. Project-level fields such as decoration, address and the available
 * house count come from app.newHouse.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletra.adapter.HouseEditPreviewAdapter;
import com.renletra.main.R;
import com.renletra.model.Image;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HouseEditPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private ArrayList<Image> imageList; // 大图数据列表
    // 图片索引
    private LinearLayout mLinearLayout_image_index;
    private ImageView[] imageViews_index; // 当前图片位置索引
    private int currImgIndex; // 当前图片位置
    
    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void init() {
        setContentView(R.layout.m_house_edit_preview_layout);
        // initData has to run first because initWidget reads imageList.
        initData();
        initWidget();
    }

    private void initData () {
        Intent intent = getIntent();
        // The two lists are parallel: entry i of each describes the same image.
        ArrayList<Integer> fromList = intent.getIntegerArrayListExtra("imageFromList");
        ArrayList<String> uriList = intent.getStringArrayListExtra("imageUriList");
        
        this.imageList = new ArrayList<Image>();
        
        // If either list is missing, imageList stays empty and no pager is set up.
        if (fromList == null || uriList == null) {
            return;
        }
        
        // The loop runs over fromList's size, so uriList needs at least that many entries.
        for (int i = 0; i < fromList.size(); i++) {
            Image image = new Image();
            image.setFrom(fromList.get(i));
            image.setUri(uriList.get(i));
            imageList.add(image);
        }
    }
    
    private void initWidget () {
        
        setTitleText("预览房源");
        
        mLinearLayout_image_index = (LinearLayout) findViewById(R.id.LinearLayout_image_index);
        
        // With no images, the pager gets no adapter and no dots are made.
        if (!imageList.isEmpty()) {
            ViewPager viewPager = (ViewPager) findViewById(R.id.ViewPager);

            // 设置适配器
            HouseEditPreviewAdapter adapter = new HouseEditPreviewAdapter(this, imageList);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(this);

            // 初始化索引
            initImageIndex();
        }
        
        // Runs whether or not there are images.
        setDetail();
    }
    
    // 初始化图片索引
    private void initImageIndex () {
        // 当前索引
        currImgIndex = 0;

        // 创建索引图片
        imageViews_index = new ImageView[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {

            ImageView imageView_index = createIndexImageView();

            // The first dot is highlighted to match page 0.
            if (i == currImgIndex) {
                imageView_index.setBackgroundResource(R.drawable.dot_chosee);
            } else {
                imageView_index.setBackgroundResource(R.drawable.dot_normal);
            }
            mLinearLayout_image_index.addView(imageView_index);
            imageViews_index[i] = imageView_index;
        }
    }
    
    // 创建图片索引视图
    private ImageView createIndexImageView () {
        ImageView imageView = new ImageView(this);

        // Makes a 15 by 15 pixel dot with 3 pixels of margin on each side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
        layoutParams.setMargins(3, 0, 3, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(15, 15, 15, 15);

        return imageView;
    }

    // 图片滚动
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Un-highlights the previous page's dot, highlights the newly selected one and stores the
        // new position.
        imageViews_index[currImgIndex].setBackgroundResource(R.drawable.dot_normal);
        imageViews_index[arg0].setBackgroundResource(R.drawable.dot_chosee);
        currImgIndex = arg0;
    }
    
    /**
     * Every extra here is a string from the edit form, where an empty string means the field was
     * left blank; numbers are parsed with Float.parseFloat only after a length check.
     */
    private void setDetail () {
        DecimalFormat df = new DecimalFormat("0.00");
        String str = "";
        Intent intent = getIntent();
        
        // 标题
        ((TextView)findViewById(R.id.TextView_title)).setText(intent.getStringExtra("title"));
        
        // 户型
        str = "";
        String roomsCount = intent.getStringExtra("roomsCount");
        String hallsCount = intent.getStringExtra("hallsCount");
        String bathroomsCount = intent.getStringExtra("bathroomsCount");
        String balconysCount = intent.getStringExtra("balconysCount");
        // For example "3", "2", "1" and "" give "3室2厅1卫".
        if (roomsCount.length() > 0) {
            str += roomsCount + "室";
        }
        if (hallsCount.length() > 0) {
            str += hallsCount + "厅";
        }
        if (bathroomsCount.length() > 0) {
            str += bathroomsCount + "卫";
        }
        if (balconysCount.length() > 0) {
            str += balconysCount + "阳台";
        }
        ((TextView)findViewById(R.id.TextView_huxing)).setText(str);
        
        boolean isShowDiscount = false;
        String buildingArea = intent.getStringExtra("buildingArea");
        String discountPrice = intent.getStringExtra("discountPrice");
        // A discount is shown only when the price parses as above zero; otherwise both discount
        // rows are hidden.
        if (discountPrice.length() > 0) {
            float price = Float.parseFloat(discountPrice);
            if (price > 0) {
                isShowDiscount = true;
                // 优惠总价
                if (buildingArea.length() > 0) {
                    // Area times price in yuan, divided by 10000 to give 万: 100 × 9800 = 980000,
                    // shown as "98.00万"; a total under 0.01 leaves the text unchanged.
                    float total_price = (Float.parseFloat(buildingArea) * price) / 10000f;
                    if (total_price >= 0.01f) {
                        ((TextView)findViewById(R.id.TextView_discount_total_price)).setText(df.format(total_price) + "万");
                    }
                }
                
                // 优惠价格
                ((TextView)findViewById(R.id.TextView_discount_price)).setText(discountPrice + "元/平");
            
                // 优惠时间
                ((TextView)findViewById(R.id.TextView_discount_date)).setText(intent.getStringExtra("discountStartDate") + "到" + intent.getStringExtra("discountEndDate"));
            } else {
                // 优惠价格
                findViewById(R.id.LinearLayout_discount_price).setVisibility(View.GONE);
                // 优惠时间
                findViewById(R.id.LinearLayout_discount_date).setVisibility(View.GONE);
            }
        } else {
            // 优惠价格
            findViewById(R.id.LinearLayout_discount_price).setVisibility(View.GONE);
            // 优惠时间
            findViewById(R.id.LinearLayout_discount_date).setVisibility(View.GONE);
        }
        
        String markPrice = intent.getStringExtra("markPrice");
        // With no marked price, "待定" is shown only when there is no discount either; with a
        // discount, the price text stays as laid out.
        if (markPrice.length() > 0) {
            // 正常总价
            if (buildingArea.length() > 0) {
                float total_price = (Float.parseFloat(markPrice) * Float.parseFloat(buildingArea)) / 10000;
                if (total_price >= 0.01f) {
                    ((TextView)findViewById(R.id.TextView_total_price)).setText(df.format(total_price) + "万");
                }
            }
            
            // 正常均价
            ((TextView)findViewById(R.id.TextView_price)).setText(markPrice + "元/平");
        } else if(isShowDiscount == false){
            // 待定
            ((TextView)findViewById(R.id.TextView_price)).setText("待定");
        }
        
        // 建筑面积
        if (buildingArea.length() > 0 && Float.parseFloat(buildingArea) >= 0.01f) {
            ((TextView)findViewById(R.id.TextView_building_area)).setText(buildingArea + "平");
        }
        
        // 套内面积
        String innerArea = intent.getStringExtra("innerArea");
        // An inner area below 0.01 counts as blank, just as the building area does above.
        if (innerArea.length() > 0 && Float.parseFloat(innerArea) >= 0.01f) {
            ((TextView)findViewById(R.id.TextView_inner_area)).setText(innerArea + "平");
        }
        
        // 物业类型
        ((TextView)findViewById(R.id.TextView_wuye_type)).setText(intent.getStringExtra("wuyeType"));
        
        // 所在楼层
        str = intent.getStringExtra("floors");
        // Shows the floor alone, or "floor/total" such as "5/18" when the building height was
        // filled in; with no floor the text is left unchanged.
        if (str.length() > 0) {
            String floorsCount = intent.getStringExtra("floorsCount");
            if (floorsCount.length() > 0) {
                str += "/" + floorsCount;
            }
            ((TextView)findViewById(R.id.TextView_floor)).setText(str);
        }
        
        // 朝向
        ((TextView)findViewById(R.id.TextView_face_direction)).setText(intent.getStringExtra("faceDirection"));
        
        // 装修标准
        ((TextView)findViewById(R.id.TextView_decoration)).setText(app.newHouse.getHouseDecoration());
        
        // 楼盘地址
        ((TextView)findViewById(R.id.TextView_address)).setText(app.newHouse.getHouseLoacation());
        
        // 楼盘小区
        ((TextView)findViewById(R.id.TextView_community)).setText(app.newHouse.getHouseXiaoqu());
        
        // 楼盘名称和更多
        ((TextView)findViewById(R.id.TextView_house_count_name)).setText("查看" + app.newHouse.getHouseName() + "更多房源");
        
        // 可用房源
        ((TextView)findViewById(R.id.TextView_house_count)).setText(String.valueOf(app.newHouse.getHouseCount()));
        
        // 户型描述
        ((TextView)findViewById(R.id.TextView_description)).setText(intent.getStringExtra("description"));
    }
}
