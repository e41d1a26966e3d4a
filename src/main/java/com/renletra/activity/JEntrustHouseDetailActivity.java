/*
 * Shows the details of one entrusted listing, identified by the "cid" intent extra, and lets the
 * user mark it handled or delete it. init reads the extras and starts LoadEntrustInfoTask, which
 * fills the shared Commission in the background and then copies it into the text views. The right
 * button opens a bottom popup menu whose items start StateTask or DeleteTask. Each task builds a
 * JEntrustHouseBll with this activity's context and treats a result of 99 as success; on success
 * the two change tasks return the cid to the caller and finish.
 */
package com.renletra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.bll.JEntrustHouseBll;
import com.renletra.main.R;
import com.renletra.model.Commission;

/**
 * 委托房源详情页面
 */
public class JEntrustHouseDetailActivity extends BaseActivity {
	/**
	 * DELETE and STATE are passed to setResult as result codes, so the calling screen can tell a
	 * deletion (9) from a state change (10).
	 */
	public static  final int DELETE=0x09;//删除标识
	public static  final int STATE=10;//修改状态标识
	public static final String STATE_UNDEAL="0";//待处理状态
	/**
	 * StateTask sends this value to the server to mark the listing as handled.
	 */
	public static final String STATE_DEAL="2";//已处理状态
	private RelativeLayout main_layout;
	private TextView name,phone,title,type,model,price,address,area,fitment,content;
	private String cid;//委托cid--业务序列号
	/**
	 * getEntrustDetail fills this object on the background thread, and onPostExecute reads it
	 * afterwards.
	 */
	private Commission entrust;//委托实体
	private boolean isUndeal;//是否是未处理状态
	private PopupWindow popupMore;//选项菜单窗口
	@Override
	protected void init() {
		setContentView(R.layout.m_jentrusedetail_layout);
		setTitleTextNoShadow("受委托房源详情");
		setRightButtonImage(R.drawable.btn_more);
		initView();//初始化控件
		// getExtras() must not be null, so the caller has to pass extras. A missing "isUndeal"
		// reads as false, which hides the mark-handled item.
		cid=getIntent().getExtras().getString("cid");
		isUndeal=getIntent().getExtras().getBoolean("isUndeal");
		// The object must exist before the task starts, because the task writes into it rather
		// than returning a new one.
		entrust=new Commission();
		showProgressDialog("正在加载详情。。。");
		LoadEntrustInfoTask leit=new LoadEntrustInfoTask();
		leit.execute("");
	}
	/**
	 * 初始化控件
	 */
	private void initView(){
		main_layout=(RelativeLayout)findViewById(R.id.layout_main);
		title=(TextView)findViewById(R.id.txt_entrust_title);
		type=(TextView)findViewById(R.id.txt_entrust_type);
		model=(TextView)findViewById(R.id.txt_entrust_model);
		address=(TextView)findViewById(R.id.txt_entrust_address);
		area=(TextView)findViewById(R.id.txt_entrust_area);
		price=(TextView)findViewById(R.id.txt_entrust_price);
		fitment=(TextView)findViewById(R.id.txt_entrust_fitment);
		content=(TextView)findViewById(R.id.txt_entrust_content);
		name=(TextView)findViewById(R.id.txt_entrust_name);
		phone=(TextView)findViewById(R.id.txt_entrust_phone);
	}
	
	/**
	 * 右键点击事件
	 */
	@Override
	public void onRightButtonClick(View v) {
		// showMore builds popupMore on its first call, so it is never null when the dismiss
		// listener is set below.
		showMore();

		/*监听popwindow关闭事件*/
		popupMore.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				bgdismiss();
			}

		});
	}
	
	/**
	 * 显示更多选项
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void showMore() {
		// The popup is built once and reused, so the isUndeal choice is fixed when it is first
		// built.
		if (popupMore == null) {
			LinearLayout panl_layout;
			popupMore = new PopupWindow(this);
			popupMore.setBackgroundDrawable(new BitmapDrawable());
			popupMore.setTouchable(true);
			popupMore.setOutsideTouchable(false);// 设置点击外不消失
			popupMore.setFocusable(true);
			View view = LayoutInflater.from(this).inflate(
					R.layout.i_popwin_entrust_menu_layout, null);
			if(isUndeal){//未处理
				view.findViewById(R.id.btn_item_deal).setOnClickListener(getOnMoreMenuItemClick());
			}else{//已处理的受委托房源，不显示"标为已处理"选项
				view.findViewById(R.id.btn_item_deal).setVisibility(View.GONE);
			}
			view.findViewById(R.id.btn_item_delete).setOnClickListener(getOnMoreMenuItemClick());
			view.findViewById(R.id.btn_item_cancel).setOnClickListener(getOnMoreMenuItemClick());

			panl_layout = (LinearLayout) view.findViewById(R.id.panl);
			// An alpha of 67 out of 255 leaves the panel background about one quarter opaque.
			panl_layout.getBackground().setAlpha(67);

			
			popupMore.setContentView(view);
			popupMore.setWidth(LayoutParams.FILL_PARENT);
			popupMore.setHeight(LayoutParams.WRAP_CONTENT);
			popupMore.setAnimationStyle(R.style.more_popup_style);
		}
		// bgshow is paired with the bgdismiss call in the dismiss listener set in
		// onRightButtonClick.
		bgshow();
		popupMore.showAtLocation(main_layout, Gravity.BOTTOM, 0, 0);
		popupMore.update();
	}

	// 弹出菜单点击事件监听

	private OnClickListener getOnMoreMenuItemClick() {
		// One listener serves all three menu buttons and tells them apart by view id.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_item_deal://标为已处理
					StateTask st=new StateTask();
					st.execute("");
					popupMore.dismiss();
					break;
				case R.id.btn_item_delete://删除
					showProgressDialog("正在删除。。。");
					DeleteTask dt=new DeleteTask();
					dt.execute("");
					popupMore.dismiss();
					break;
				case R.id.btn_item_cancel://取消
					popupMore.dismiss();
					break;
				default:
					break;
				}
			}
		};
		return listener;
	}

	/**
	 * 加载委托详情的实体
	 */
	private class LoadEntrustInfoTask extends AsyncTask<String, Integer, Integer>{
		@Override
		protected Integer doInBackground(String... params) {
			return new JEntrustHouseBll(getContext()).getEntrustDetail(cid,entrust);
		}
		@Override
		protected void onPostExecute(Integer result) {
			// Hides the dialog that init showed before starting this task.
			hideProgressDialog();
			super.onPostExecute(result);
			// Any result other than 99 only shows a toast, and the views keep their layout
			// defaults.
			if(result==99){
				title.setText(entrust.getTitle());
				type.setText(entrust.getTypeName());
				model.setText(entrust.getModel());
				// A literal "null" string from the server is shown as "---".
				address.setText("null".equals(entrust.getAddress())?"---":entrust.getAddress());
				// A value of 85 becomes "85㎡" here, and a price of 85 becomes "85万" on the next
				// line.
				area.setText(entrust.getArea()+"㎡");
				price.setText(entrust.getPrice()+"万");
				fitment.setText("null".equals(entrust.getFitment())?"---":entrust.getFitment());
				content.setText(entrust.getContent());
				name.setText(entrust.getName());
				phone.setText(entrust.getPhone());
			}else{
				simpleShowToast("加载委托房源详情失败");
			}
			
		}
	}
	
	/**
	 * 修改委托房源状态
	 */
	private class StateTask extends AsyncTask<String, Integer, Integer>{
		@Override
		protected Integer doInBackground(String... params) {
			return new JEntrustHouseBll(getContext()).modifEntrustState(cid,STATE_DEAL);
		}
		@Override
		protected void onPostExecute(Integer result) {
			hideProgressDialog();
			super.onPostExecute(result);
			if(result==99){
				simpleShowToast("修改状态成功");
				Intent intent=new Intent();
				intent.putExtra("cid", cid);
				// The cid goes back with the result code so the caller can find the changed entry.
				setResult(STATE,intent);
				finish();
			}else{
				simpleShowToast("修改状态失败");
			}
		}
	}
	/**
	 * 删除委托
	 */
	private class DeleteTask extends AsyncTask<String, Integer, Integer>{
		@Override
		protected Integer doInBackground(String... params) {
			return new JEntrustHouseBll(getContext()).deleteEntrust(cid);
		}
		@Override
		protected void onPostExecute(Integer result) {
			hideProgressDialog();
			super.onPostExecute(result);
			if(result==99){
				simpleShowToast("删除委托成功");
				Intent intent=new Intent();
				intent.putExtra("cid", cid);
				setResult(DELETE,intent);
				finish();
			}else{
				simpleShowToast("删除委托失败");
			}
		}
	}

	@Override
	protected Context getContext() {
		// The JEntrustHouseBll instances in the three tasks get this activity as their context.
		return JEntrustHouseDetailActivity.this;
	}

}
