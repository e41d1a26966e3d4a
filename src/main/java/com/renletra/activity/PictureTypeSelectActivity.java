/*
 * Picker dialog that asks where an image should come from and returns the choice to its caller
 * through setResult. With forType 0 it opens on the add menu (camera, photo book, my library, ZPW
 * library), and choosing the ZPW library switches to a category submenu. With any other forType it
 * opens straight on that submenu. currMenuType tracks which menu is visible so that Back on the
 * submenu, when it was reached from the add menu, returns to the add menu instead of closing.
 * Library choices return RESULT_LIB with a libType extra and, for ZPW categories, an imageType
 * extra.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renletra.main.R;

public class PictureTypeSelectActivity extends BaseActivity {
	/**
	 * Result codes read by the caller; RESULT_LIB comes with extras, the other two without.
	 */
	public static final int RESULT_CAMERA = 2;
	public static final int RESULT_PHOTOBOOK = 3;
	public static final int RESULT_LIB = 4;
	
	public static final int FOR_ADD = 0;
	public static final int FOR_MANAGE = 1;

	// 获取图片来源方式
	private TextView mTextView_title;
	// 菜单所在的线性布局
	private View mView_menu_all;
	private View mView_menu_zpw;
	/**
	 * Read from the "forType" extra, default 0 (FOR_ADD).
	 */
	private int forType; // 予以何种操作，添加或者管理
	/**
	 * Read from the "imageType" extra, default 0, and used only to enable or disable the category
	 * buttons.
	 */
	private int imageType;
	/**
	 * 0 while the add menu is shown, 1 while the ZPW submenu is shown.
	 */
	private int currMenuType;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.m_pic_type_select_layout);
		initData();
		initWidget();
	}

	private void initData() {
		Intent intent = getIntent();
		forType = intent.getIntExtra("forType", 0);
		imageType = intent.getIntExtra("imageType", 0);
		currMenuType = forType ;
	}

	private void initWidget() {

		mTextView_title = (TextView) findViewById(R.id.TextView_title);
		mView_menu_all = findViewById(R.id.LinearLayout_menu_all);
		mView_menu_zpw = findViewById(R.id.LinearLayout_menu_zpw);
		// Button states are set only on the add path; opened for managing, the submenu keeps its
		// layout defaults.
		if (currMenuType == 0) {
			// 显示添加菜单
			showMenuAdd();
			renderMenuManage();
		} else {
			// 显示管理菜单
			showMenuManage();
		}

	}

	public void onTakePhoto(View view) {
		setResult(RESULT_CAMERA);
		finish();
	}

	public void onPhotoBook(View view) {
		setResult(RESULT_PHOTOBOOK);
		finish();
	}

	public void onMyPictureLibrary(View view) {
		Intent result = new Intent();
		// libType 0 selects the user's own library.
		result.putExtra("libType", 0);
		setResult(RESULT_LIB, result);
		finish();
	}

	public void onZpwPictureLibrary(View view) {
		// Stays in the activity and only swaps menus; nothing is returned until a category is
		// chosen.
		showMenuManage();
		currMenuType = 1;
	}

	public void onImageHuxing(View view) {
		Intent result = new Intent();
		// libType 1 selects the ZPW library; the four category handlers differ only in imageType,
		// here 1.
		result.putExtra("libType", 1);
		result.putExtra("imageType", 1);
		setResult(RESULT_LIB, result);
		finish();
	}

	public void onImageResult(View view) {
		Intent result = new Intent();
		result.putExtra("libType", 1);
		result.putExtra("imageType", 5);
		setResult(RESULT_LIB, result);
		finish();
	}

	public void onImageReal(View view) {
		Intent result = new Intent();
		result.putExtra("libType", 1);
		result.putExtra("imageType", 4);
		setResult(RESULT_LIB, result);
		finish();
	}

	public void onImageTraffic(View view) {
		Intent result = new Intent();
		result.putExtra("libType", 1);
		result.putExtra("imageType", 2);
		setResult(RESULT_LIB, result);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true ;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: opened with forType 0, the user taps the ZPW library, so currMenuType is 1
			// and Back shows the add menu again. With forType 1 Back goes to the superclass.
			if (currMenuType == 1&& forType == 0) {
				// 当前展示的是族谱网图片库菜单，按下返回键需要返回到添加菜单
				showMenuAdd();
				currMenuType = 0;
				handled = true ;
			}else{
				handled = super.onKeyDown(keyCode, event);
			}
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}

	private void showMenuAdd() {
		mTextView_title.setText(getString(R.string.pic_lib_add));
		mView_menu_all.setVisibility(View.VISIBLE);
		mView_menu_zpw.setVisibility(View.GONE);
	}

	private void showMenuManage() {
		mTextView_title.setText(getString(R.string.pic_lib_type));
		mView_menu_zpw.setVisibility(View.VISIBLE);
		mView_menu_all.setVisibility(View.GONE);
	}

	private void renderMenuManage() {
		// 渲染按钮的可见性
		switch (imageType) {
		// imageType -1 disables only the Huxing button; 1 enables only it; any other value leaves
		// all four as laid out.
		case -1:
			// 不可点击
			setButtonClickable(R.id.Button_imageHuxing, false);
			// 可以操作
			setButtonClickable(R.id.Button_imageResult, true);
			setButtonClickable(R.id.Button_imageReal, true);
			setButtonClickable(R.id.Button_imageTraffic, true);
			break;
		case 1:
			// 可以操作
			setButtonClickable(R.id.Button_imageHuxing, true);
			// 不可点击
			setButtonClickable(R.id.Button_imageResult, false);
			setButtonClickable(R.id.Button_imageReal, false);
			setButtonClickable(R.id.Button_imageTraffic, false);
			break;
		default:
			break;
		}
	}

	// 设置按钮是否可用
	private void setButtonClickable(int buttonId, boolean bl) {
		Button button = (Button) findViewById(buttonId);
		// The background is swapped along with clickability, so a disabled button also looks
		// disabled.
		button.setClickable(bl);
		if (bl) {
			button.setBackgroundResource(R.drawable.pic_chose_btn_selector);
		} else {
			button.setBackgroundResource(R.drawable.pic_button_unclickable);
		}
	}
}
