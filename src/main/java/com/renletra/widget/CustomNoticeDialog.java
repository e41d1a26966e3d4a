/*
 * Shows a dialog in a custom theme holding a title, an icon chosen by type, a message and up to
 * two text buttons. Each setter stores its value; once onCreate has built the views and set
 * hasInit, it also redraws the affected view at once. Before that point, init applies the stored
 * values. Each button cancels the dialog before calling the caller's listener, if one is set.
 */
package com.renletra.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.main.R;

/**
 * 
 * 
 * 自定义Notice风格Dialog
 * 
 */
public class CustomNoticeDialog extends Dialog {
	
	// 类型
	public static final int TYPE_WARN = 0;
	public static final int TYPE_SUCCESS = 1;
	/**
	 * Defaults to 0, TYPE_WARN, when the one-argument constructor is used.
	 */
	private int type;

	private View mView_content;
	private TextView mTextView_title;
	private TextView mButton_left, mButton_right;
	private ImageView mImageView_content;
	private TextView mTextView_content;
	/**
	 * False until init has found the views; the setters check it so they never touch views that do
	 * not exist yet.
	 */
	private boolean hasInit;
	
	private String title, content, leftBtn, rightBtn;
	private View.OnClickListener mOnClickListener_leftBtn, mOnClickListener_rightBtn;
	
	
	public CustomNoticeDialog(Context context) {
		super(context, R.style.theme_custom_dialog);
		this.hasInit = false;
	}
	
	public CustomNoticeDialog(Context context, int type, String title, String content, String leftBtn, String rightBtn) {
		super(context, R.style.theme_custom_dialog);
		this.type = type;
		this.title = title;
		this.content = content;
		this.leftBtn = leftBtn;
		this.rightBtn = rightBtn;
		this.hasInit = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared dialog layout is set first so that init can add the notice content into its
		// container.
		setContentView(R.layout.m_custom_dialog_layout);
		this.init();
	}
	
	// 公共方法
	
	public void setTitle(String title) {
		this.title = title;
		if(this.hasInit) {
			renderTitle();
		}
	}
	
	public void setNoticeText(String text) {
		this.content = text;
		if(this.hasInit) {
			// The message has no render helper, so its TextView is set directly.
			this.mTextView_content.setText(this.content);
		}
	}
	
	public void setLeftBtn(String leftBtn) {
		this.leftBtn = leftBtn;
		if(this.hasInit) {
			renderBtn();
		}
	}
	
	public void setRightBtn(String rightBtn) {
		this.rightBtn = rightBtn;
		if(this.hasInit) {
			renderBtn();
		}
	}
	
	public void setType(int type) {
		// The icon is redrawn only when the type actually changes.
		if(this.type != type) {
			this.type = type;
			if(this.hasInit) {
				renderImage();
			}
		}
	}
	
	public void setOnLeftBtnClickListener(View.OnClickListener onClickListener) {
		this.mOnClickListener_leftBtn = onClickListener;
	}
	
	public void setOnRightBtnClickListener(View.OnClickListener onClickListener) {
		this.mOnClickListener_rightBtn = onClickListener;
	}
	
	/**
	 * 类型，内容显示
	 * 
	 * @param type
	 * @param content
	 */
	public void show(int type, String content) {
		// Unlike the setters, this does not check hasInit, so onCreate must already have run.
		if(this.type != type) {
			this.type = type;
			renderImage();
		}
		this.content = content;
		this.mTextView_content.setText(this.content);
	}
	
	// 内部方法
	
	private void init() {
		// 容器
		RelativeLayout containner = (RelativeLayout)findViewById(R.id.RelativeLayout_container);
		
		// 主内容
		mView_content = LayoutInflater.from(this.getContext()).inflate(R.layout.m_custom_dialog_notice_layout, null);
		// The notice content is inflated without a parent and then added to the container, so the
		// title and buttons come from the dialog layout while the icon and message come from this
		// inflated view.
		containner.addView(mView_content);
		
		// 元素初始化
	    mTextView_title = (TextView)findViewById(R.id.TitleView_title);
	    mButton_left = (TextView)findViewById(R.id.Button_left);
	    mButton_right = (TextView)findViewById(R.id.Button_right);
	    mImageView_content = (ImageView)mView_content.findViewById(R.id.ImageView);
	    mTextView_content = (TextView)mView_content.findViewById(R.id.TextView);
	    
	    // 元素状态/事件初始化
	    this.renderTitle();
    	this.renderImage();
    	mTextView_content.setText(this.content);
	    this.renderBtn();
	    mButton_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is cancelled before the caller's listener runs, so the listener sees
				// it already closing.
				CustomNoticeDialog.this.cancel();
				if(mOnClickListener_leftBtn != null) {
					mOnClickListener_leftBtn.onClick(v);
				}
			}
		});
	    mButton_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomNoticeDialog.this.cancel();
				if(mOnClickListener_rightBtn != null) {
					mOnClickListener_rightBtn.onClick(v);
				}
			}
		});
	    
	    // Set last, so the setters switch to immediate redraws only after every view has been
	    // found.
	    this.hasInit = true;
	}
	
	private void renderTitle() {
		if(this.title == null) {
			// A null title is replaced by the default text and stored, so later renders keep that
			// text.
			this.title = "提示";
		}
		mTextView_title.setText(this.title);
	}
	
	private void renderImage() {
		switch(this.type) {
			// Any other type leaves the icon as it was.
			case TYPE_WARN:
				mImageView_content.setImageResource(R.drawable.icon_tjzy_cue);
				break;
			case TYPE_SUCCESS:
				mImageView_content.setImageResource(R.drawable.icon_tjzy_success);
				break;
		}
	}
	
	private void renderBtn() {
		mButton_left.setText(this.leftBtn);
		mButton_right.setText(this.rightBtn);
		// A null text hides that button, and the spacer between the buttons is hidden whenever
		// either text is missing.
		if(this.leftBtn == null || this.rightBtn == null) {
			findViewById(R.id.View_space).setVisibility(View.GONE);
			if(this.leftBtn == null) {
				mButton_left.setVisibility(View.GONE);
			} else {
				mButton_left.setVisibility(View.VISIBLE);
			}
			if(this.rightBtn == null) {
				mButton_right.setVisibility(View.GONE);
			} else {
				mButton_right.setVisibility(View.VISIBLE);
			}
		} else {
			mButton_left.setVisibility(View.VISIBLE);
			mButton_right.setVisibility(View.VISIBLE);
			findViewById(R.id.View_space).setVisibility(View.VISIBLE);
		}
	}
	
}
