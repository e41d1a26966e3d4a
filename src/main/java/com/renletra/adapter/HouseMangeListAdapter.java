/*
 * Shows a list of houses in one of two modes. In normal mode each row's checkbox can be clicked
 * and the click is forwarded to a listener together with the row position. In delete mode the
 * checkbox cannot be clicked; instead a parallel list, chosedArray, holds one selected flag per
 * house, and selected rows show a delete mark. chosedArray exists only in delete mode: it is
 * created by deleteMode and set to null by normalMode. The methods that read it (setAllChosed,
 * setChosed, getChosedIds) therefore need delete mode first. The mutators try to keep it the same
 * length as data.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.listener.MarkOnClickListener;
import com.renletra.listener.OnCheckBoxClickListener;
import com.renletra.main.R;
import com.renletra.model.HouseSimple;
import com.renletra.widget.IdCheckBox;

import java.util.ArrayList;

import java.util.Iterator;

/**
 * <p>保存了HouseSimple的ArrayList</p>
 * <p>有删除模式和普通模式</p>
 * <p>删除模式下用chosedArray记录每个条目是否被选中</p>
 */
public class HouseMangeListAdapter extends BaseAdapter {

	private CustomImageLoader imageLoader;
	private LayoutInflater inflater;
	
	private ArrayList<HouseSimple> data;
	/**
	 * Either STATE_NORMAL or STATE_DELETE; it decides whether chosedArray is kept up to date and
	 * how getView draws each row.
	 */
	private int state;
	private static final int STATE_NORMAL = 0;
	private static final int STATE_DELETE = 1;
	//选择模式下，是否选中某个条目,-false未选中，true选中-
	private ArrayList<Boolean> chosedArray;
	
	private OnCheckBoxClickListener mOnCheckBoxClickListener;

	/**
	 * Shown whenever a house's price is empty or not above zero.
	 */
	private static final String DEFAULT_PRICE = "价格待定";

	public HouseMangeListAdapter(Context context) {
		super();
		
		inflater = LayoutInflater.from(context);
		imageLoader = new CustomImageLoader();

		data = new ArrayList<HouseSimple>();
		state = STATE_NORMAL;
	}
	
	public void setData(ArrayList<HouseSimple> data) {
		// In delete mode, chosedArray is rebuilt with one false for each item in the
		// new list.
		this.data = data;

		// 设置追加的房源的默认状态-只有delete模式下才需要记录条目选择情况
		if (state == STATE_DELETE) {
			// Requires deleteMode to have created chosedArray already, which is true whenever
			// state is STATE_DELETE.
			chosedArray.clear();
			if (!data.isEmpty()) {
				int count = data.size();
				for (int i = 0; i < count; i++) {
					chosedArray.add(false);
				}
			}
		}
	}

	/**
	 * <p>要规定chosedArray和data的同步</p>
	 * @param datas
	 */
	public void addData(ArrayList<HouseSimple> datas) {
		// Flags are appended only in delete mode; in normal mode chosedArray is null.
		data.addAll(datas);

		// 设置追加的房源的默认状态-只有delete模式下才需要记录条目选择情况
		if (state == STATE_DELETE) {
			if (!datas.isEmpty()) {
				int count = data.size();
				for (int i = 0; i < count; i++) {
					chosedArray.add(false);
				}
			}
		}
	}

	/**
	 * <p>要规定chosedArray和data的同步</p>
	 * @param position
	 */
	public void remove(int position) {
		data.remove(position);
		
		// 同步所有的标记
		if (this.state == STATE_DELETE) {
			// Removes the same index from chosedArray, so the flags after it shift along with the
			// houses.
			chosedArray.remove(position);
		}
	}

	/**
	 * <p>设置成删除模式</p>
	 * <p>调用这个方法，Adapter默认所有的house都是选择状态false,就是没有被选择</p>
	 * <p>要规定chosedArray和data的同步</p>
	 */
	public void deleteMode() {
		state = STATE_DELETE;
		
		// 同步所有的标记
		chosedArray = new ArrayList<Boolean>();
		int count = data.size();
		for (int i = 0; i < count; i++) {
			chosedArray.add(false);
		}
	
	}
	
	/**
	 * <p>设置成正常模式</p>
	 */
	public void normalMode() {
		state = STATE_NORMAL;
		// Dropping the flags means the next deleteMode starts with no selection.
		chosedArray = null;
	}
	
	/**
	 * <p>将所有条目设为选中</p>
	 */
	public void setAllChosed() {
		int count = data.size();
		for (int i = 0; i < count; i++) {
			chosedArray.set(i, true);
		}
	}

	/**
	 * <p>切换某个条目的选择状态</p>
	 * @param position
	 */
	public void setChosed(int position) {
		// Positions at or beyond the house count are ignored; a valid one flips its flag, so
		// clicking twice deselects.
		if (position < data.size()) {
			chosedArray.set(position, !chosedArray.get(position));
		}
	}
	
	/**
	 * <p>设置某个id的house为已刷新，不可再刷新</p>
	 * @param id
	 */
	public void setRefreshed(int id) {
		if (!data.isEmpty()) {
			Iterator<HouseSimple> i = data.iterator();
			HouseSimple object;
			while (i.hasNext()) {
				object = i.next();
				// Only the first house with a matching id is marked, and the loop stops there.
				if (object.getId() == id) {
					object.setCanRefresh(false);
					break;
				}
			}
		}
	}
	
	public String getChosedIds() {
		String ids = "";
		
		int count = data.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				// Joins the ids of selected houses with commas. For example, flags true,false,true
				// over ids 5,6,9 give "5,9"; with nothing selected the result is "".
				if (chosedArray.get(i)) {
					ids += data.get(i).getId() + ",";
				}
			}
			
			if (ids.length() > 0) {
				ids = ids.substring(0, ids.length() - 1);
			}
			
		}
		
		return ids;
	}
	
	public void clear() {
		data.clear();

		// 同步所有的标记
		if (this.state == STATE_DELETE) {
			chosedArray.clear();
		}
	}
	
	/**
	 * 点击条目中checkbox时的回调
	 * @param mOnCheckBoxClickListener
	 */
	public void setOnCheckBoxClickListener(OnCheckBoxClickListener mOnCheckBoxClickListener) {
		this.mOnCheckBoxClickListener = mOnCheckBoxClickListener;
	}

	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public HouseSimple getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Uses the house id rather than the row position.
		return data.get(position).getId();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HouseSimple object = data.get(position);

		Holder holder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.i_house_manage_list_item, null);
			holder = new Holder();

			holder.imageView = (ImageView) convertView.findViewById(R.id.ImageView);
			holder.textView_title = (TextView) convertView.findViewById(R.id.TextView_title);
			holder.textView_price = (TextView) convertView.findViewById(R.id.TextView_price);
			holder.view_price_unit = convertView.findViewById(R.id.TextView_price_unit);
			holder.view_discount_pirce = convertView.findViewById(R.id.LinearLayout_discount_price);
			holder.textView_discount_price = (TextView) convertView.findViewById(R.id.TextView_discount_price);
			holder.textView_area = (TextView) convertView.findViewById(R.id.TextView_area);

			holder.idCheckBox = (IdCheckBox) convertView.findViewById(R.id.CheckBox);
			// Listener is attached once, when the row is created; it reads the mark set on every
			// bind, so recycled rows report their current position.
			holder.idCheckBox.setOnClickListener(new MarkOnClickListener () {
				@Override
				public void onClick(View v) {
					if (mOnCheckBoxClickListener != null) {
						mOnCheckBoxClickListener.onClick(v, (Integer) getMark());
					}
				}
			});
			
			holder.view_delete_mark = convertView.findViewById(R.id.LinearLayout_delete_mark);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		//记录位置
		holder.idCheckBox.setMarkId(position);
		//根据是否已刷新设置checkbox的状态
		boolean checked = object.isCanRefresh() ? false : true;
		holder.idCheckBox.setChecked(checked);
		if(checked) {
			holder.idCheckBox.setVisibility(View.GONE);
		} else {
			holder.idCheckBox.setVisibility(View.VISIBLE);
		}
		
		if (state == STATE_DELETE) {
			
			holder.idCheckBox.setClickable(false);
			
			// position must be within chosedArray, so its length must not fall below the house
			// count.
			if (chosedArray.get(position)) {
				holder.view_delete_mark.setVisibility(View.VISIBLE);
			} else {
				holder.view_delete_mark.setVisibility(View.GONE);
			}
			
			
		} else {
			holder.idCheckBox.setClickable(true);
			holder.view_delete_mark.setVisibility(View.GONE);
		}
		
		//绑定数据-标题
		holder.textView_title.setText(object.getTitle());
		//绑定数据-价格
		if (object.getPrice().length() > 0) {
			// The price must be numeric, since Float.parseFloat throws on other text. Zero or a
			// negative price falls back to DEFAULT_PRICE and hides the unit.
			if (Float.parseFloat(object.getPrice()) > 0) {
				holder.textView_price.setText(object.getPrice());
				holder.view_price_unit.setVisibility(View.VISIBLE);
			} else {
				holder.textView_price.setText(DEFAULT_PRICE);
				holder.view_price_unit.setVisibility(View.GONE);
			}
		} else {
			holder.textView_price.setText(DEFAULT_PRICE);
			holder.view_price_unit.setVisibility(View.GONE);
		}
		//绑定数据-优惠价
		if (object.getDiscountPrice().length() > 0) {
			// Any nonzero discount, including a negative one, shows the discount area; empty text
			// or zero hides it.
			if (Float.parseFloat(object.getDiscountPrice()) != 0) {
				holder.view_discount_pirce.setVisibility(View.VISIBLE);
				holder.textView_discount_price.setText(object.getDiscountPrice());
			} else {
				holder.view_discount_pirce.setVisibility(View.GONE);
			}
		} else {
			holder.view_discount_pirce.setVisibility(View.GONE);
		}
		//绑定数据-面积
		holder.textView_area.setText(object.getArea());
		
		//绑定图片
		imageLoader.loadWebThumbImage(
				object.getLogoUrl(),
				holder.imageView,
				90,87);
		
		return convertView;
	}

	private class Holder {
		
		public IdCheckBox idCheckBox;
		public ImageView imageView;
		//删除模式下的选中标示
		public View view_delete_mark;
		//标题
		public TextView textView_title;
		//价格
		public TextView textView_price;
		//价格单位
		public View view_price_unit;
		//优惠价
		public View view_discount_pirce;
		//优惠价格数值区域
		public TextView textView_discount_price;
		//面积
		public TextView textView_area;
	}
	
}
