/*
 * Shows a swipeable gallery with a caption and an "n/total" title, and opens a tapped image at
 * full size. init reads the property id, count, source type, start index and display mark from the
 * intent, then picks the layout by mark. A background thread loads the list and posts message 107.
 * Handling 107 builds the pager, and later page changes keep index, caption and title in step.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renletra.RichText.RichTextView;
import com.renletra.adapter.PurchaseDetailAdapter;
import com.renletra.bll.ImageBll;
import com.renletra.main.R;
import com.renletra.model.Image2;

import java.util.ArrayList;

// 图片库
public class PurshaseLibraryPicActivity extends BaseActivity{

    /**
     * Values of the "type" extra. Only 0 and 1 select a loader in initRunnable.
     */
    public static final int TYPE_PROPERTY_HUXING = 0;
    public static final int TYPE_PROPERTY_REAL = 1;
    public static final int TYPE_PROPERTY_RESULT = 2;
    public static final int TYPE_PROPERTY_TEMPLET = 3;

    public static final int TYPE_ESTATE_RESULT = 4;
    public static final int TYPE_ESTATE_REAL = 5;
    public static final int TYPE_ESTATE_FLAT = 6;
    public static final int TYPE_ESTATE_STRUCT = 7;
    public static final int TYPE_ESTATE_TRAFFIC = 8;
    /**
     * 9 and 10 are compared with the "mark" extra, not with type. 9 reveals purshase_qjkf_Layout,
     * and 10 shows the rich-text description instead of the plain caption.
     */
    public static final int TYPE_HUXING_QJKF = 9;
    public static final int TYPE_DIARY_IMAGE = 10;

    private int propertyId;
    private int imageCount;
    private int type;
    /**
     * Position of the visible page. It is set from the intent and updated on every page change,
     * and it picks both the caption and the image that onPagerItemClick opens.
     */
    private int index;
    private int mark;
    private ViewPager viewpager;
    private TextView mTextView;
    private LinearLayout qjkf_Layout;
    private ScrollView diarytxt_Layout;
    private RichTextView mRichTextView;
    private ArrayList<Image2> imageList;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void init() {
        setContentView(R.layout.g_houses_detail_img);

        setRightButtonText("原图");
        setRightButtonVisibility(false);

        Intent intent = getIntent();

        propertyId = intent.getIntExtra("propertyId", 0);
        imageCount = intent.getIntExtra("imageCount", 0);

        // A count of 0 or above 5000 becomes 5000, which also marks the count as unknown. For
        // example, 0 becomes 5000 here and then 12 in message 107 after a load of 12 images.
        if (imageCount == 0 || imageCount>5000) {
            imageCount = 5000;
        }
        type = intent.getIntExtra("type", 0);
        index = intent.getIntExtra("index", 0);
        mark = intent.getIntExtra("mark", 0);
        System.out.println(mark == TYPE_DIARY_IMAGE);
        Log.v("LOGCAT", "--propertyId"+propertyId+"--imageCount"+imageCount+"--type"+type);
        initView();
        // For mark 10 the list comes from the intent before the thread starts, so the thread keeps
        // it unless type is 0 or 1.
        if(mark == TYPE_DIARY_IMAGE)
            imageList = (ArrayList<Image2>) intent.getSerializableExtra("imageList");
        new Thread(initRunnable).start();
        showProgressDialog("数据加载中...");
    }

    private void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mTextView = (TextView) findViewById(R.id.TextView);
        if(mark == TYPE_HUXING_QJKF){
            qjkf_Layout = (LinearLayout) findViewById(R.id.purshase_qjkf_Layout);
            qjkf_Layout.setVisibility(View.VISIBLE);
        }else if(mark == TYPE_DIARY_IMAGE){
            diarytxt_Layout = (ScrollView) findViewById(R.id.layout_imagDescribe);
            mRichTextView = (RichTextView) findViewById(R.id.RichTextView);
            diarytxt_Layout.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.GONE);
        }
    }

    private Runnable initRunnable = new Runnable() {

        @Override
        public void run() {
            ImageBll imageBll = new ImageBll(getContext());

            // Only types 0 and 1 assign imageList. For any other type the list stays as init left
            // it.
            switch (type) {
                case TYPE_PROPERTY_HUXING:
                    imageList = imageBll.getHuXingPicList(propertyId, imageCount);
                    break;
                case TYPE_PROPERTY_REAL:
                    imageList = imageBll.getImageList(propertyId, 2, imageCount);
                    System.out.println("---TYPE_PROPERTY_REAL---imageList:"+imageList.size());
                    break;
            }

            // Message 107 is posted whatever the switch did.
            sendMessage(107);
        }

    };

    public void btnClickqjkf(View v){
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 107:
                hideProgressDialog();
                PurchaseDetailAdapter adpater = new PurchaseDetailAdapter(this, imageList);
                viewpager.setAdapter(adpater);
                // The start page is selected before the listener is attached, so onPageSelected
                // does not fire for it. That is why its caption and title are set just below.
                viewpager.setCurrentItem(index);
                viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
                if (!imageList.isEmpty()) {
                    if (imageCount == 5000)
                        imageCount = imageList.size();
                    if(mark == TYPE_DIARY_IMAGE)
                        mRichTextView.setText(imageList.get(index).getMessage1());
                    else
                        mTextView.setText(imageList.get(index).getMessage1());
                    // The title is one-based, so index 2 of 7 images reads "3/7".
                    setTitleText((index + 1) + "/" + imageList.size());
                }
                break;

            // 102 and 105 close the gallery and show a network error or an empty-data error.
            case 102:
                finish();
                showError_netError();
                break;

            case 105:
                finish();
                showError_dateNull();
                break;

        }

    }

    /**
     * viewPager滑动控制
     *
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) { }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        /**
         * Keeps index in step with the visible page so the caption, the title and the full-size
         * image all follow the swipe.
         */
        @Override
        public void onPageSelected(int postion) {
            index = postion;
            if(mark == TYPE_DIARY_IMAGE)
                mRichTextView.setText(imageList.get(index).getMessage1());
            else
                mTextView.setText(imageList.get(index).getMessage1());
            setTitleText((index+1)+"/"+imageList.size());
        }
    }

    public void onPagerItemClick(View v) {
        ViewGroup vg = (ViewGroup) v.getParent();
        View pb = vg
                .findViewById(R.id.ProgressBar);
        // Opens the full-size view only when the tapped page's sibling ProgressBar is GONE. The
        // path comes from index, the page now shown.
        if (pb.getVisibility() == View.GONE) {
            Intent intent = new Intent(this, PurshaseShowImagActivity.class);
            intent.putExtra("url", imageList.get(index).getPath());
            startActivity(intent);
        }
    }

}
