/*
 * Shows one image full screen in a DragImageView and reveals a title-bar popup on tap. init reads
 * the screen size, builds the popup, loads the image for the "url" extra from the image loader's
 * disc cache or a placeholder, and scales it to the screen. It then waits for a layout pass to
 * learn the status-bar height. Touches on the image go to a GestureDetector, whose single-tap
 * callback shows the popup just below the status bar.
 */
package com.renletra.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.util.BitmapUtil;
import com.renletra.view.DragImageView;

public class PurshaseShowImagActivity extends BaseActivity implements View.OnTouchListener, GestureDetector.OnGestureListener{
    private RelativeLayout mRelativeLayout;
    private PopupWindow mPopupWindow;
    private DragImageView dragImageView;
    private String url;
    private Bitmap bitmap;
    private String cacheuri;
    private GestureDetector mGestureDetector;
    /**
     * Read from the default display before layout. The bitmap is scaled to this size, and the
     * width is passed to the view.
     */
    private int window_width, window_height;// 屏幕宽高
    /**
     * Stays 0 until a layout pass measures the visible frame. It sets the popup's top offset and
     * is subtracted from the view's height.
     */
    private int state_height;// 状态栏的高度
    private ViewTreeObserver viewTreeObserver;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.g_purchase_showimg);

        setRightButtonVisibility(false);
        isClearMemorryCachOnDestory(true);

        mGestureDetector = new GestureDetector(this);
        WindowManager manager = getWindowManager();
        window_width = manager.getDefaultDisplay().getWidth();
        window_height = manager.getDefaultDisplay().getHeight();
        initViews();
        initParameter();
        url = getIntent().getStringExtra("url");
        showImage();

        viewTreeObserver = dragImageView.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // The 0 check limits the measurement to the first layout that yields a
                        // non-zero top. For example, a 1920-pixel display with a 75-pixel top
                        // gives the view a height of 1845.
                        if (state_height == 0) {
                            Rect frame = new Rect();
                            getWindow().getDecorView()
                                    .getWindowVisibleDisplayFrame(frame);
                            state_height = frame.top;
                            dragImageView.setScreen_H(window_height
                                    - state_height);
                            dragImageView.setScreen_W(window_width);
                        }

                    }
                });
        dragImageView.setOnTouchListener(this);
        mGestureDetector.setIsLongpressEnabled(true);
    }
    private void initParameter() {
        LayoutInflater inflater=getLayoutInflater();
        View popupView =inflater.inflate(R.layout.c_title_layout, null,false);
        // Reuses the title layout as popup content, with its right-hand bar and right button
        // hidden.
        RelativeLayout mRelativeLayout = (RelativeLayout) popupView.findViewById(R.id.Relative_bar_right);
        mRelativeLayout.setVisibility(View.GONE);
        View mracg = popupView.findViewById(R.id.Button_rightbutton);
        mracg.setVisibility(View.GONE);
        // The popup spans the width, wraps its height and is focusable, which is what the last
        // argument true sets.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);// 设置PopupWindow可触摸
        mPopupWindow.setOutsideTouchable(true);
        // A background is set, even an empty one, so that with outside touch enabled a touch
        // outside the popup can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
    }
    private void showImage() {
        cacheuri = CustomImageLoader.getDiscCacheUriFromHttpUrl(getContext(), url);
        // Uses the cached file when the loader returns a URI for this URL, dropping its first 8
        // characters to form a file path. Otherwise the nologo drawable is used.
        if(cacheuri!=null)
            bitmap = BitmapFactory.decodeFile(cacheuri.substring(8));
        else
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nologo);
        bitmap = BitmapUtil.getBitmap(bitmap, window_width, window_height);
        dragImageView.setImageBitmap(bitmap);
        dragImageView.setmActivity(this);
    }

    private void initViews() {
        dragImageView = (DragImageView) findViewById(R.id.dragImageView);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.layout_showimag);
    }
    public void showBack(View v){
        controlView();
    }
    private void controlView() {
        // Anchored at the top of the root layout and pushed down by the status-bar height. Before
        // that height is measured the offset is 0.
        mPopupWindow.showAtLocation(mRelativeLayout, Gravity.TOP,
                0, state_height);
    }
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    @Override
    public void onShowPress(MotionEvent e) {
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap and the showBack click handler are the two ways to show the popup.
        // Returning true marks the tap as used.
        controlView();
        return true;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {

    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the image goes to the GestureDetector, and its return value tells the
        // view whether the event was used.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup along with the activity so it is not left showing over a destroyed
        // window.
        mPopupWindow.dismiss();
    }
}
