/*
 * Binds a list of EntrustHouse records to list rows and gives each row a popup menu with share and
 * register actions. getView reuses rows through a view holder kept in the row tag. It fills the
 * title, price, distance and address and loads the image. Tapping the row opens the detail screen,
 * and tapping the row's button goes through an IvButtonListeners that shows or hides a
 * PopupWindow. Whether a repeated click on the same button opens or closes the popup depends on
 * the static number and btnID, which all adapters and rows share and which dismissing the popup
 * resets.
 */
package com.renletra.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.activity.Entrust2RegisterActivity;
import com.renletra.activity.EntrustHouseDetailActivity;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.EntrustHouse;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EntrustHouseAdapter extends BaseAdapter {
	private IvButtonListeners ivButtonListeners;
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<EntrustHouse> purchaseHouseList;
	private PurchaseNewHouseHolder purchaseListHolder;
	private CustomImageLoader imageLoader;
	/**
	 * Toggle counter shared by every row: while it is odd, the next click on the remembered button
	 * closes the popup, and while it is even, that click reopens it. Each such click adds one, and
	 * dismissing the popup puts it back to 3.
	 */
	private static int number = 3;
	/**
	 * Button view of the most recent popup click, shared by all rows; a click on any other view
	 * shows the popup instead of toggling it.
	 */
	private static View btnID = null;

	public EntrustHouseAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		purchaseHouseList = new ArrayList<EntrustHouse>();
		imageLoader = new CustomImageLoader();
	}

	public void setData(ArrayList<EntrustHouse> data) {
		// Keeps the caller's list itself, so later add and clear calls change that same list.
		purchaseHouseList = data;
		notifyDataSetChanged();
	}

	public void add(ArrayList<EntrustHouse> appendData) {
		purchaseHouseList.addAll(appendData);
		notifyDataSetChanged();
	}

	public void clear() {
		purchaseHouseList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return purchaseHouseList.size();
	}

	@Override
	public EntrustHouse getItem(int position) {
		return purchaseHouseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return purchaseHouseList.get(position).getNewhouse01();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EntrustHouse entrustHouse = purchaseHouseList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.i_purshase_listview_item, null);
			// The shared purchaseListHolder field is overwritten on each bind, so click listeners
			// read the holder from the row's tag and keep the one for their own row.
			purchaseListHolder = new PurchaseNewHouseHolder();
			purchaseListHolder.tjzy_mainlayout = (RelativeLayout) convertView
					.findViewById(R.id.tjzy_mainlayout);
			purchaseListHolder.imageView_logo = (ImageView) convertView
					.findViewById(R.id.img_week_logo);
			purchaseListHolder.textView_title = (TextView) convertView
					.findViewById(R.id.txt_purshase_title);
			purchaseListHolder.textView_price = (TextView) convertView
					.findViewById(R.id.txt_purshase_price);
			purchaseListHolder.textView_money = (TextView) convertView
					.findViewById(R.id.txt_purshase_money);
			purchaseListHolder.textView_distance = (TextView) convertView
					.findViewById(R.id.txt_purshase_distance);
			purchaseListHolder.textView_address = (TextView) convertView
					.findViewById(R.id.txt_purshase_address);
			purchaseListHolder.purshase_button_click = (RelativeLayout) convertView
					.findViewById(R.id.purshase_button_click);
			purchaseListHolder.purshase_button_click2 = (RelativeLayout) convertView
					.findViewById(R.id.purshase_button_click2);
			purchaseListHolder.relativeLayout2 = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout2);

			purchaseListHolder.linear1 = (LinearLayout) convertView
					.findViewById(R.id.linear1);

			convertView.setTag(purchaseListHolder);
		} else {
			purchaseListHolder = (PurchaseNewHouseHolder) convertView.getTag();
		}
		entrustHouse.getNewhouse01();
		purchaseListHolder.textView_title.setText(entrustHouse.getNewhouse02());
		purchaseListHolder.textView_price.setText(entrustHouse.getPrice());
		purchaseListHolder.textView_money.setText(entrustHouse.getCtitle());

		// 距离
		if (!entrustHouse.getDistance().equals("0")) {
			purchaseListHolder.textView_distance.setText(save2point(Float
					.valueOf((entrustHouse.getDistance()))) + "米");
		} else {
			purchaseListHolder.textView_distance.setText("暂无定位");
		}
		purchaseListHolder.textView_address.setText(entrustHouse.getAreainfo());

		// 点击事件
		purchaseListHolder.purshase_button_click
				.setOnClickListener(new IvButtonListeners(convertView,
						entrustHouse));
		imageLoader.loadWebImage(entrustHouse.getBigimgpath(),
				purchaseListHolder.imageView_logo);
		
		// 跳转到详情页面
		purchaseListHolder.tjzy_mainlayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the record bound to this row under the key "purshase".
						Intent commonProblemUI = new Intent(mContext,
								EntrustHouseDetailActivity.class);
						commonProblemUI.putExtra("purshase", entrustHouse);
						mContext.startActivity(commonProblemUI);
					}
				});

		return convertView;
	}

	public String save2point(float ff) {
		// The pattern "#.0" keeps one fractional digit and no required integer digit, so 1234.56
		// becomes "1234.6" and 0.4 becomes ".4".
		DecimalFormat fnum = new DecimalFormat("#.0");
		String dd = fnum.format(ff);
		return dd;

	}

	/**
	 * Handles clicks on a row's button. getView creates a new instance on every bind, so the popup
	 * it builds lazily lives only until the row is rebound. The open or closed decision comes from
	 * the adapter's static number and btnID.
	 */
	class IvButtonListeners implements View.OnClickListener {
		public View view, btnview;
		String nameString, areasString, shareString;
		
		private PopupWindow mpWindow;
		public boolean isClick = true;
		int idsString;
		private EntrustHouse entrustHouse;
		private View convertView;
		private PurchaseNewHouseHolder purchaseListHolder;

		/**
		 * Copies the id, name, area and share URL at bind time and reads the holder from the row's
		 * tag, which getView has already set.
		 */
		public IvButtonListeners(View rowView, EntrustHouse entrustHouse) {
			this.convertView = rowView;
			this.entrustHouse = entrustHouse;
			this.purchaseListHolder = (PurchaseNewHouseHolder) convertView
					.getTag();
			idsString = entrustHouse.getNewhouse01();
			nameString = entrustHouse.getNewhouse02();
			areasString = entrustHouse.getAreainfo();
			
			shareString = entrustHouse.getShareurl();

		}

		public void onClick(final View v) {
			System.out.println("------convertView ID----:" + v);
			// The first click on this listener builds the popup, always shows it and records the
			// clicked view.
			if (mpWindow == null) {
				view = inflater.inflate(R.layout.popupwindow_item, null);
				// The popup is two thirds as wide as the row layout and as tall as the button; a
				// 900 pixel row gives a 600 pixel wide popup.
				mpWindow = new PopupWindow(view, purchaseListHolder.relativeLayout2
						.getWidth() * 2 / 3,
						purchaseListHolder.purshase_button_click.getHeight());
				Drawable dr = mContext.getResources().getDrawable(
						R.color.transparent);
				mpWindow.setBackgroundDrawable(dr);
				mpWindow.setAnimationStyle(R.style.AnimationFade);
				mpWindow.setOutsideTouchable(true);
				showPopwind();
				btnID = v;
			} else {
				// On a repeated click of the remembered view starting from 3, the first click
				// closes the popup and number becomes 4, and the next reopens it and number
				// becomes 5.
				if (btnID.equals(v)) {
					if (number % 2 == 1) {
						closePopwind();
					} else {
						showPopwind();
					}
					btnID = v;
					number++;
				} else {
					showPopwind();
					btnID = v;
				}

			}
			// Dismissal, including the outside touch that setOutsideTouchable allows, restores the
			// row and sets number back to 3.
			mpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					System.out.println("----onDismiss----");
					closePopwind();
					number = 3;
				}
			});
			/** 分享 */
			view.findViewById(R.id . purshaseShareOnClick)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sends the record's share URL as plain text through the system
							// chooser, with the fixed subject "subject".
							String sms=shareString;
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							// 设置邮件默认标题
							intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
							// 设置要默认发送的内容
							intent.putExtra(Intent.EXTRA_TEXT, sms);
							mContext.startActivity(Intent.createChooser(intent, "分享"));
						}
					});
			view.findViewById(R.id.RecommendOnClick).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opens the register screen with the id, name and area captured in the
							// constructor, under the keys id, project and quyu.
							Intent intent = new Intent();
							intent.setClass(mContext,
									Entrust2RegisterActivity.class);
							System.out.println("idsString1---->:"+idsString);
							intent.putExtra("id", idsString);
							intent.putExtra("project", nameString);
							intent.putExtra("quyu", areasString);
							mContext.startActivity(intent);

						}
					});
		}

		/**
		 * Restores the row's normal look: details visible, normal background, first button shown
		 * and second hidden. It then dismisses the popup.
		 */
		public void closePopwind() {
			System.out.println("-------关闭popupwindow-------");
			purchaseListHolder.linear1.setVisibility(View.VISIBLE);
			purchaseListHolder.relativeLayout2.setBackgroundColor(mContext
					.getResources().getColor(R.color.purshase_bg));
			purchaseListHolder.purshase_button_click.setVisibility(View.VISIBLE);
			purchaseListHolder.purshase_button_click2.setVisibility(View.GONE);
			mpWindow.dismiss();
		}

		/**
		 * Mirror of closePopwind: it hides the details, uses the checked background, swaps the two
		 * buttons and then shows the popup.
		 */
		public void showPopwind() {
			System.out.println("-------弹出showPopwind-------");
			purchaseListHolder.linear1.setVisibility(View.INVISIBLE);
			purchaseListHolder.relativeLayout2.setBackgroundColor(mContext
					.getResources().getColor(R.color.purshase_bg_check));
			purchaseListHolder.purshase_button_click.setVisibility(View.GONE);
			purchaseListHolder.purshase_button_click2
					.setVisibility(View.VISIBLE);
			// The offsets move the popup left by two thirds of the row width and up by the row
			// height from the button's lower-left corner.
			mpWindow.showAsDropDown(purchaseListHolder.purshase_button_click,
					-purchaseListHolder.relativeLayout2.getWidth() * 2 / 3,
					-purchaseListHolder.relativeLayout2.getHeight());
		}

	}

	/**
	 * Row views are looked up once at inflation and kept in the row's tag, so recycled rows skip
	 * findViewById.
	 */
	private class PurchaseNewHouseHolder {
		public ImageView imageView_logo;
		public TextView textView_title;
		public TextView textView_price;
		public TextView textView_money;
		public TextView textView_distance;
		public TextView textView_address;
		public RelativeLayout purshase_button_click;
		public RelativeLayout purshase_button_click2;
		public RelativeLayout relativeLayout2;
		public LinearLayout linear1;
		public RelativeLayout tjzy_mainlayout;
	}
}
