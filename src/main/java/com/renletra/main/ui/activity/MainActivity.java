/*
 * MainActivity shows a four-column grid of picked images that can be dragged to reorder, and it
 * loads a set of source images from a remote endpoint. On creation it registers with EventBus and
 * asks for camera and storage permissions. Only when request 200 is granted does it build the grid
 * and start the image load, and the status view's retry listener repeats that load. Tapping the
 * grid's add cell opens an action sheet, whose gallery entry opens the picker with the current
 * selection. The result, delivered under code 909, replaces the grid's contents.
 */
package com.renletra.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.renletra.main.R;
import com.renletra.main.adapter.GridImageAdapter;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.model.ImageModel;
import com.renletra.main.model.TestModel;
import com.renletra.main.ui.custom.ItemDragCallback;
import com.renletra.main.ui.custom.StatusView;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Set during field initialisation, so it is this activity; the action sheet dialog is built
     * with it.
     */
    private Context mContext = this;

    //图片列表
    private RecyclerView imageList;
    //动态添加图片Adapter
    private GridImageAdapter imageAdapter;

    //已选择的图片
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * Until onSucceed runs for code 200, imageList and imageAdapter stay null. That makes the
     * grid, and with it the picker, reachable only after permissions are granted.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> permissions) {
            // 申请权限成功。
            if (requestCode == 200) {
                // initView must come first because it creates imageAdapter, which the picker flow
                // and onActivityResult depend on.
                initView();
                loadSourceImages();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> permissions) {
            // 申请权限失败。
            if (requestCode == 200) {
                // On denial the grid is never built and no source images are requested.
                showToast("您拒绝了权限，会导致某些功能无法使用");
            }
        }
    };


    /**
     * The request code 200 set below is the one permissionCallback checks. The rationale
     * listener's body is empty, so it never calls rationale.resume().
     */
    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);

        //动态申请权限
        AndPermission.with(this)
                .requestCode(200)
                .permission(Permission.CAMERA, Permission.STORAGE)
                .callback(permissionCallback)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 此对话框可以自定义，调用rationale.resume()就可以继续申请。
                    }
                })
                .start();

        //标题样式
        titleBar.setmBgColor(Color.BLUE);
        // Title bar setup: left icon and text plus a centred title.
        titleBar.setmLeftDrawable(R.mipmap.ic_launcher);
        titleBar.setmLeftText("返回");
        titleBar.setmCenterText("看电影");

        //多种状态控制
        mStatusView.setOnRetryListener(new StatusView.OnRetryListener() {
            @Override
            public void onRetry() {
                // The loading indicator shown here is dismissed by hideProgressDialog in
                // loadSourceImages' onFinish.
                showLoading("加载中...");
                loadSourceImages();
            }
        });
    }

    //弹出图片选择器
    private void showPickerDialog() {
        //进入图片选择界面
        final String[] pop_menu = {"相机", "相册"};
        // Only Y moves. Each row starts six times its own height below its resting place and
        // slides up to offset zero.
        final TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 6, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        // A delay of 0.12 makes each following row start 12% of the animation duration after the
        // previous one, giving a staggered slide-in.
        final LayoutAnimationController layoutAnimationController = new LayoutAnimationController(translateAnimation,
                0.12f);
        layoutAnimationController.setInterpolator(new DecelerateInterpolator());
        // Entries map to positions 0 (camera) and 1 (gallery) in the click handler below.
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, pop_menu, null);
        dialog.layoutAnimation(layoutAnimationController);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed before acting on the choice, so it is not left behind the
                // picker screen.
                dialog.dismiss();
                switch (position) {
                    case 1: //相册
                        // Passing selectedMedia preselects the earlier picks, so the returned list
                        // is the whole selection, capped at 9 by maxSelectNum. Code 909 must match
                        // the case in onActivityResult.
                        PictureSelector.create(MainActivity.this)
                                .openGallery(PictureMimeType.ofAll())//全部相片 PictureMimeType.ofAll()、图片 ofImage()、视频 ofVideo()、音频 ofAudio()
                                .maxSelectNum(9)// 最大图片选择数量 int
                                .selectionMode(2)// 单选或多选
                                .previewImage(true)// 是否可预览图片
                                .isCamera(true)// 是否显示拍照按钮
                                .isZoomAnim(true)// 图片列表点击 缩放效果
                                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 越小越模糊
                                .compress(true)// 是否压缩
                                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                                .showCropGrid(true)// 是否显示裁剪矩形网格
                                .circleDimmedLayer(false)// 是否圆形裁剪
                                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                                .selectionMedia(selectedMedia)
                                .forResult(909);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK and leaves selectedMedia and
        // the grid untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 909:
                    // 选择图片回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    LogUtils.info("图片数量" + selectedMedia.size());
                    // The grid shows the whole selection, which includes the earlier picks.
                    imageAdapter.getList().clear();
                    // With 2 earlier picks and 3 new ones, the result holds 5 items. The list is
                    // cleared and setImageModel is called 5 times in selection order.
                    for (LocalMedia media : selectedMedia) {
                        ImageModel image = new ImageModel();
                        image.setImgPath(media.getPath());
                        imageAdapter.setImageModel(image);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getContentViewId() {
        // The layout must contain rv_img, which initView looks up.
        return R.layout.activity_main;
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initView() {
        //图片列表
        imageList = (RecyclerView) findViewById(R.id.rv_img);
        //图片list列表
        imageAdapter =
                new GridImageAdapter(
                        this.getApplicationContext(),
                        new GridImageAdapter.onAddPicClickListener() {
                            @Override
                            public void onAddPicClick() {
                                showPickerDialog();
                            }
                        }
                );

        // Four columns, so a fifth image starts a second row.
        imageList.setLayoutManager(
                new GridLayoutManager(this, 4)
        );

        //动态添加
        imageList.setAdapter(imageAdapter);
        // The callback wraps the adapter so drag gestures caught by ItemTouchHelper are passed to
        // it.
        ItemDragCallback itemDragCallback = new ItemDragCallback(imageAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(itemDragCallback);
        helper.attachToRecyclerView(imageList);
    }

    @Override
    protected void initData() {
        // Sends the test login request; nothing in this class reads its reply.
        postTestLogin();
    }

    @Override
    protected void initTitle() {

    }

    //测试登录
    private void postTestLogin(){
        // Sent as form parameters of the POST.
        Map<String, String> map = new HashMap<>();
        map.put("Phone","13800000000");
        map.put("PassWord", "PASSWORD");
        map.put("UserType","1");
        map.put("LoginName","");
        // Adds the keys aaa[0], aaa[1] and aaa[2] with the values "0", "1" and "2".
        for (int i = 0; i < 3; i++) {
            map.put("aaa[" + i + "]", "" + i);
        }

        // Every callback body here is empty, so the request's outcome has no effect on the screen.
        OkGo.<String>post("http://192.168.1.20:30668/api/UserInfo/UserLogin")
                .params(map)
                .execute(new Callback<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }

                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        // Returning null here means any Response handed to onSuccess carries a
                        // null body.
                        return null;
                    }
                });
    }

    //加载图片源
    public void loadSourceImages() {
        Map<String, String> params = new HashMap<>();
        // The source ID is fixed, so every load and retry asks for the same image set.
        params.put("SourceID", "2811");
        HttpUtils.get(this, params, "http://api.homes.example/api/zygw/Operation/GetSourceImg/json", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String json) {
                LogUtils.info("测试数据" + json);
                // The reply is parsed into TestModel.RootBean, and its nested data is logged
                // through getRoot().getData().
                TestModel.RootBean testModel = JsonUtils.parse(json, TestModel.RootBean.class);
                LogUtils.info("total" + testModel.getRoot().getData().toString());
                // The status view switches to done only after parsing and logging have finished.
                mStatusView.setState(StatusView.State.done);
            }

            @Override
            public void onError(Response<String> response) {
                // Errors are only logged, and the status view's state is left as it was.
                LogUtils.info("onError" + response.getException());
            }

            @Override
            public void onFinish() {
                // The progress dialog is hidden in onFinish rather than in onSuccess or onError.
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // This balances the register call in onCreate, so EventBus no longer holds a reference to
        // the destroyed activity.
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }
}
