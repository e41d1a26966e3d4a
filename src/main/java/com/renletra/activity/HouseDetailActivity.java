/*
 * Shows one house's full details, fetched in the background by the id in the "houseId" extra, and
 * lets the user edit or delete that house. init starts the load. LoadDetailRunnable and
 * DeleteHouseRunnable each run on their own executor and report back through sendMessage, and
 * onHandleMessage reads the status code in what and the load type in arg1. A successful load fills
 * the screen through setDetail, which also builds the image pager and its row of index dots. Edits
 * come back through onActivityResult, and finish hands a changed or deleted house back to the
 * caller.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.adapter.HouseEditPreviewAdapter;
import com.renletra.bll.HouseBll;
import com.renletra.exception.LoginErrorException;
import com.renletra.main.R;
import com.renletra.model.House;
import com.renletra.model.Image;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParserException;

public class HouseDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    
    // 加载类型
    private final static int LOAD_DETAIL = 0;
    private final static int LOAD_DELETE = 1;
    /**
     * Names the background task the progress dialog belongs to, so onProgressDialogDismiss knows
     * which one to cancel; loadDetail sets it to LOAD_DETAIL.
     */
    private int loadType;
    
    /**
     * Set after a successful edit or delete; finish returns a result to the caller only when this
     * is true.
     */
    private boolean hasMotify; // 是否已修改楼盘信息
    /**
     * Starts as a stub holding just the id from the intent, is replaced in setDetail by the loaded
     * or edited House, and becomes null after a successful delete.
     */
    private House house; // 楼盘数据
    
    // 大图数据列表
    private ArrayList<Image> imageList;
    // 图片索引
    private LinearLayout mLinearLayout_image_index;
    /**
     * Holds one dot per entry in imageList, in the same order, so onPageSelected can index it by
     * pager position.
     */
    private ImageView[] imageViews_index; // 当前图片位置索引
    private int currImgIndex; // 当前图片位置

    // 加载线程
    private LoadDetailRunnable loadDetailRunnable;
    // 加载线程池
    private ExecutorService mExecutorService_getDetail;

    // 删除楼盘线程
    private DeleteHouseRunnable mDeleteHouseRunnable;
    // 删除楼盘线程池
    private ExecutorService mExecutorService_deleteHouse;
    
    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void init() {
        setContentView(R.layout.m_house_detail_layout);
        
        // 初始化数据
        house = new House();
        
        // getIntExtra falls back to 0 when the extra is absent, so 0 counts as no valid id: the
        // error is shown and the screen closes before any view is set up or any load starts.
        house.setId(getIntent().getIntExtra("houseId", 0));
        if (house.getId() == 0) {
            showError_dataError();
            finish();
        } else {
            // 初始化控件
            setTitleText(getString(R.string.house_detail));
            // The left foot button deletes and the second right button edits; see
            // onFootLeftButtonClick and onFootRightButton2Click.
            setFootButtonState(true, false, true, "删除", null, "编辑");
            mLinearLayout_image_index = (LinearLayout) findViewById(R.id.LinearLayout_image_index);
            loadDetail();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, with the edited House read from the "data" extra;
        // requestCode is not checked because the edit screen is the only one started for a result
        // here.
        if (resultCode == RESULT_OK) {
            setDetail((House) data.getSerializableExtra("data"));
            hasMotify = true;
        }
    }
    
    @Override
    public void finish() {
        // The caller gets the current house back only when something changed and
        // app.isHouseManageRunning is set; after a delete, house is null, so the "data" extra is
        // null then.
        if (hasMotify && app.isHouseManageRunning) {
            Intent intent = new Intent();
            intent.putExtra("data", house);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
    
    @Override
    /** 删除楼盘 **/
    public void onFootLeftButtonClick(View v) {
        // Deletion starts only after the user confirms in the dialog; choosing no leaves
        // everything as it is.
        OnDialogButtonClickListener listener = new OnDialogButtonClickListener() {
            
            @Override
            public void onYes() {
                showProgressDialog("正在删除中", false);
                startDeleteHouse(house.getId());
            }
            
            @Override
            public void onNo() {}
        };
        
        showNoticeDialog("确定要删除该房源吗？", "删除后将无法恢复", listener);
    }
    
    @Override
    /** 编辑楼盘信息 **/
    public void onFootRightButton2Click(View v) {
        Intent intent = new Intent(this, HouseEditActivity.class);
        // The edit screen receives the whole current House and is expected to return the edited
        // one, which onActivityResult then shows.
        intent.putExtra("house", house);
        startActivityForResult(intent, 0);
    }
    
    @Override
    protected void onProgressDialogDismiss() {
        super.onProgressDialogDismiss();
        // Dismissing the progress dialog cancels the task named by loadType, so its late result is
        // dropped and does not update the screen.
        switch (loadType) {
        case LOAD_DETAIL:
            stopLoadDetail();
            break;
        case LOAD_DELETE:
            stopDeleteHouse();
            break;
        }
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
        // Moves the highlight: the old page's dot goes back to normal and the new page's dot is
        // highlighted, e.g. swiping from page 0 to 1 resets dot 0 and highlights dot 1.
        imageViews_index[currImgIndex].setBackgroundResource(R.drawable.dot_normal);
        imageViews_index[arg0].setBackgroundResource(R.drawable.dot_chosee);
        currImgIndex = arg0;
    }
    
    /** 加载楼盘详情 **/
    private void loadDetail () {
        // loadType is set before the dialog is shown so that a dismiss cancels this load.
        loadType = LOAD_DETAIL;
        showProgressDialog(getString(R.string.commom_loading));
        startLoadDetail(house.getId());
    }
    
    /** 显示楼盘信息 **/
    private void setDetail (House h) {
        // Replaces the stored house so later edits and finish use the newest data; decoration,
        // address, community, project name and available count come from app.newHouse, not from h.
        this.house = h;
        DecimalFormat df = new DecimalFormat("0.00");
        String str = "";
        
        // 标题
        str = "";
        // Builds a title such as "3栋2单元501室" from the building number, unit and room number.
        str += house.getBuildingNumber() + "栋" + house.getUnits() + "单元"  + house.getNumber() + "室";
        ((TextView)findViewById(R.id.TextView_title)).setText(str);
        
        // 户型
        str = "";
        // Each part of the layout is added only when its count is above zero, e.g. rooms 3, halls
        // 2, bathrooms 1, balconies 0 gives "3室2厅1卫"; if every count is zero the text is empty.
        if (house.getRooms() > 0) {
            str += house.getRooms() + "室";
        }
        if (house.getHalls() > 0) {
            str += house.getHalls() + "厅";
        }
        if (house.getBathrooms() > 0) {
            str += house.getBathrooms() + "卫";
        }
        if (house.getBalconys() > 0) {
            str += house.getBalconys() + "阳台";
        }
        ((TextView)findViewById(R.id.TextView_huxing)).setText(str);
        
        // The discount rows are hidden when there is no positive discount price.
        if (house.getDiscountPrice() > 0) {
            // 优惠均价
            if (house.getDiscountPrice() > 0) {
                // 优惠总价
                if (house.getBuildingArea() > 0) {
                    // Price per square metre times area gives yuan, and dividing by 10000 gives
                    // units of 万: 12000 × 89.5 = 1074000, shown as "107.40万". A total under 0.01万,
                    // that is under 100 yuan, leaves the text unchanged.
                    float total_price = (house.getDiscountPrice() * house.getBuildingArea()) / 10000;
                    if (total_price >= 0.01f) {
                        ((TextView)findViewById(R.id.TextView_discount_total_price)).setText(df.format(total_price) + "万");
                    }
                }
                
                // 优惠价格
                ((TextView)findViewById(R.id.TextView_discount_price)).setText(house.getDiscountPrice() + "元/平");
            
                // 优惠时间
                ((TextView)findViewById(R.id.TextView_discount_date)).setText(house.getDiscountStartDate() + "到" + house.getDiscountEndDate());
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
        
        // With no positive marked price, both the price and the total read "待定".
        if (house.getMarkPrice() > 0) {
            // 正常总价
            if (house.getBuildingArea() > 0) {
                float total_price = (house.getMarkPrice() * house.getBuildingArea()) / 10000;
                if (total_price >= 0.01f) {
                    ((TextView)findViewById(R.id.TextView_total_price)).setText(df.format(total_price) + "万");
                }
            }
            
            // 正常均价
            ((TextView)findViewById(R.id.TextView_price)).setText(house.getMarkPrice() + "元/平");
        } else {
            // 待定
            ((TextView)findViewById(R.id.TextView_price)).setText("待定");
            ((TextView)findViewById(R.id.TextView_total_price)).setText("待定");
        }
        
        // 建筑面积
        if (house.getBuildingArea() > 0) {
            ((TextView)findViewById(R.id.TextView_building_area)).setText(house.getBuildingArea() + "平");
        }
        
        // 套内面积
        if (house.getInnerArea() > 0) {
            ((TextView)findViewById(R.id.TextView_inner_area)).setText(house.getInnerArea() + "平");
        }
        
        // 物业类型
        ((TextView)findViewById(R.id.TextView_wuye_type)).setText(house.getWuyeType());
        
        // 所在楼层
        if (house.getFloors() > 0) {
            // The floor shows as "floor/total" when the building height is known, e.g. "5/18", and
            // otherwise as just "5"; nothing is set when the floor is zero or less.
            if (house.getFloorsCount() > 0) {
                str = house.getFloors() + "/" + house.getFloorsCount();
                ((TextView)findViewById(R.id.TextView_floor)).setText(house.getFloors() + "/" + house.getFloorsCount());
            } else {
                str = String.valueOf(house.getFloors());
                ((TextView)findViewById(R.id.TextView_floor)).setText(String.valueOf(house.getFloors()));
            }
            ((TextView)findViewById(R.id.TextView_floor)).setText(str);
        }
        
        // 朝向
        ((TextView)findViewById(R.id.TextView_face_direction)).setText(house.getFaceDirection());
        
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
        ((TextView)findViewById(R.id.TextView_description)).setText(house.getDescription());
        
        // 大图数据
        imageList = new ArrayList<Image>();
        // 户型图
        if (!house.getHuxingImages().isEmpty()) {
            // Floor-plan images are added first and the other images after them, so pager position
            // 0 is the first floor plan when there is one.
            for (Image image : house.getHuxingImages()) {
                imageList.add(image);
            }
        }
        // 主图
        if (!house.getOtherImages().isEmpty()) {
            for (Image image : house.getOtherImages()) {
                imageList.add(image);
            }
        }
        
        // Without any image, no adapter, page listener or dots are set up.
        if (!imageList.isEmpty()) {
            ViewPager viewPager = (ViewPager) findViewById(R.id.ViewPager);

            // 设置适配器
            HouseEditPreviewAdapter adapter = new HouseEditPreviewAdapter(this, imageList);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(this);

            // 初始化索引
            initImageIndex();
        }
    }
    
    // 初始化图片索引
    private void initImageIndex () {
        // 当前索引
        currImgIndex = 0;

        // 创建索引图片
        imageViews_index = new ImageView[imageList.size()];
        // Clears the dots from an earlier setDetail call, e.g. after an edit, so the row keeps
        // exactly one dot per image.
        mLinearLayout_image_index.removeAllViews();
        for (int i = 0; i < imageList.size(); i++) {

            ImageView imageView_index = createIndexImageView();

            // Page 0 starts highlighted, to match the pager's first page.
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

        // Makes a 15 by 15 dot with 3 on each side; LayoutParams sizes are in raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
        layoutParams.setMargins(3, 0, 3, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(15, 15, 15, 15);

        return imageView;
    }

    // 消息处理，arg1 为加载类型
    @Override
    protected void onHandleMessage(Message msg) {

        // Every message closes the progress dialog first, and then it is handled by its status
        // code.
        hideProgressDialog();
        switch (msg.what) {
        // No house came back: the error is shown and the screen closes, whatever the load type.
        case -108: // 数据为空
            showError_dateNull();
            finish();
            break;

        // A network error closes the screen only for the detail load; a failed delete keeps the
        // details visible so the user can try again.
        case -106: // 网络错误
            showError_netError();
            if (msg.arg1 == LOAD_DETAIL)
                finish();
            break;
        case -107: // 数据解析错误
            // A parse error closes the screen for the detail load but only shows a toast for a
            // delete.
            switch (msg.arg1) {
            case LOAD_DETAIL:
                showError_dataError();
                finish();
                break;
            case LOAD_DELETE:
                Toast.makeText(this, "服务器错误", Toast.LENGTH_SHORT).show();
                break;
            }
            break;

        case 100: // 成功
            switch (msg.arg1) {
            case LOAD_DETAIL:
                // msg.obj carries the House that LoadDetailRunnable loaded.
                setDetail((House)msg.obj);
                break;
            case LOAD_DELETE:
                // Records the change and clears house so that finish reports the deletion to the
                // caller.
                hasMotify = true;
                house = null;
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            }
            break;
            
        // The server refused the delete, and the screen stays open.
        case -101: // 删除失败
            Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
            break;
            
        default:
            break;
        }
    }
    
    /** 开启加载楼盘详情 **/
    private void startLoadDetail (int houseId) {
        // Any running load is cancelled first, so at most one load and one executor exist at a
        // time; each load gets a fresh cached pool.
        stopLoadDetail();
        loadDetailRunnable = new LoadDetailRunnable(houseId);
        mExecutorService_getDetail = Executors.newCachedThreadPool();
        mExecutorService_getDetail.execute(loadDetailRunnable);
    }
    /** 结束加载楼盘详情 **/
    private void stopLoadDetail () {
        if (loadDetailRunnable != null) {
            // drop stops the runnable from posting its result; shutdownNow then interrupts the
            // worker, and the pool is released.
            loadDetailRunnable.drop();
            loadDetailRunnable = null;
        }
        if (mExecutorService_getDetail != null) {
            mExecutorService_getDetail.shutdownNow();
            mExecutorService_getDetail = null;
        }
    }
    
    /** 开启删除楼盘 **/
    private void startDeleteHouse (int id) {
        // Follows the same pattern as startLoadDetail: cancel any earlier delete, then run this
        // one on a new pool. The id is sent as a string.
        stopDeleteHouse();
        mDeleteHouseRunnable = new DeleteHouseRunnable(String.valueOf(id));
        mExecutorService_deleteHouse = Executors.newCachedThreadPool();
        mExecutorService_deleteHouse.execute(mDeleteHouseRunnable);
    }
    /** 结束删除楼盘 **/
    private void stopDeleteHouse () {
        if (mDeleteHouseRunnable != null) {
            mDeleteHouseRunnable.drop();
            mDeleteHouseRunnable = null;
        }
        if (mExecutorService_deleteHouse != null) {
            mExecutorService_deleteHouse.shutdownNow();
            mExecutorService_deleteHouse = null;
        }
    }
    
    /**
     * Fetches one house through HouseBll.getHouseDeteil on a worker thread and posts 100 with the
     * House, -108 when nothing came back, -106 on IOException or -107 on XmlPullParserException,
     * each tagged LOAD_DETAIL.
     */
    private class LoadDetailRunnable implements Runnable {

        /**
         * Set by drop on the UI thread, and read when the result is posted.
         */
        private boolean isDrop; // 线程停止标志

        private int houseId; // 楼盘ID

        public LoadDetailRunnable(int houseId) {
            super();
            isDrop = false;
            this.houseId = houseId;
        }

        private void drop() {
            isDrop = true;
        }

        @Override
        public void run() {
            try {
                House h = HouseBll.getHouseDeteil(app, houseId);
                if (h != null) {
                    sendMessage(100, LOAD_DETAIL, h, isDrop);
                } else {
                    sendMessage(-108, LOAD_DETAIL, isDrop);
                }
            } catch (IOException e) {
                e.printStackTrace();
                sendMessage(-106, LOAD_DETAIL, isDrop);
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
                sendMessage(-107, LOAD_DETAIL, isDrop);
            } catch (LoginErrorException e) {
                e.printStackTrace();
                // A login error posts no message and asks for a fresh login instead.
                needReLogin();
            }
        }
    }
    
    /**
     * Sends the id string to HouseBll.delete and posts 100 on success, -101 when the server
     * refuses, and -106 or -107 for network or parse errors, each tagged LOAD_DELETE.
     */
    private class DeleteHouseRunnable implements Runnable {

        private boolean isDrop; // 线程停止标志
        
        private String ids;
        
        public DeleteHouseRunnable(String ids) {
            super();
            isDrop = false;
            this.ids = ids;
        }

        private void drop() {
            isDrop = true;
        }

        @Override
        public void run() {
            try {
                // A drop that comes before the task starts skips the server call entirely.
                if (!isDrop) {
                    if (HouseBll.delete(app, ids)) {
                        sendMessage(100, LOAD_DELETE, isDrop);
                    } else {
                        sendMessage(-101, LOAD_DELETE, isDrop);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                sendMessage(-106, LOAD_DELETE, isDrop);
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
                sendMessage(-107, LOAD_DELETE, isDrop);
            } catch (LoginErrorException e) {
                e.printStackTrace();
                needReLogin();
            }
        }
    }
    
    /**
     * Posts the message only if the task was not dropped; isDrop is passed by value, so the flag
     * as read at the call is what counts.
     */
    private void sendMessage(int what, int arg1, boolean isDrop) {
        if (!isDrop) {
            sendMessage(what, arg1);
        }
    }
    
    /**
     * Works like the overload above but also carries obj, which is how the loaded House reaches
     * onHandleMessage.
     */
    private void sendMessage(int what, int arg1, Object obj, boolean isDrop) {
        if (!isDrop) {
            sendMessage(what, arg1, obj);
        }
    }
}
