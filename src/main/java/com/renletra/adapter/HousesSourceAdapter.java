/*
 * Backs a grid of picked photo thumbnails that ends with an optional add tile. Image objects live
 * in data. showData copies data and adds one null entry while fewer than maxCount images are held,
 * and that null renders as the add tile. showData is rebuilt only in the constructor and in the
 * overridden notifyDataSetChanged, so setData, addData, remove and clear need a following
 * notifyDataSetChanged before the grid reflects them. Tapping a thumbnail's button reports its
 * position to the delete listener, tapping the add tile calls the add listener, and each image
 * loads from disc or the web according to its from field.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.listener.MarkOnClickListener;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.main.R;
import com.renletra.model.Image;
import com.renletra.widget.IdButton;

import java.util.ArrayList;

public class HousesSourceAdapter extends BaseAdapter {

	private ArrayList<Image> data = new ArrayList<Image>();
	// showData 等同 data ，数组长度如果小于最大值，会添加一个 null值 就显示 “add”按钮
	private ArrayList<Image> showData = new ArrayList<Image>();
	/**
	 * Image limit at which the add tile disappears. With maxCount 9, three images give four cells
	 * and nine images give nine.
	 */
	private int maxCount;
	private OnThumbDeleteListener mOnThumbDeleteListener;
	private OnThumbAddListener mOnThumbAddListener;
	private LayoutInflater inflater;
	private CustomImageLoader netImageLoader;
	private CustomImageLoader localImageLoader;


	public HousesSourceAdapter(Context context, int maxCount, OnThumbAddListener onThumbAddListener, OnThumbDeleteListener onThumbDeleteListener ) {
		inflater = LayoutInflater.from(context);
		this.maxCount = maxCount;
		this.mOnThumbDeleteListener = onThumbDeleteListener;
		this.mOnThumbAddListener = onThumbAddListener;
		
		netImageLoader = new CustomImageLoader();
		localImageLoader = new CustomImageLoader();

		// Builds the first showData so an empty adapter still shows the add tile.
		makeShowData();		
	}

	//重新設置
	public void setData(ArrayList<Image> data) {
		// Keeps the caller's list by reference. showData stays unchanged until
		// notifyDataSetChanged.
		this.data = data;
	}

	public ArrayList<Image> getData() {
		return data;
	}

	public void addData(Image object) {
		data.add(object);
	}

	public void addData(ArrayList<Image> object) {
		data.addAll(object);
	}

	//生成可视数据
	private void makeShowData() {
		showData.clear();
		showData.addAll(data);
		// The trailing null marks the add tile and is only appended below the limit.
		if (showData.size() < maxCount) {
			showData.add(null);
		}
	}

	public Image remove(int position) {
		return data.remove(position);
	}

	public void remove(Image object) {
		data.remove(object);
	}

	public void clear() {
		data.clear();
	}

	//获取已选数量
	public int getDataCount() {
		return data.size();
	}

	//获取网络图片id，以逗号分隔
	public String getWebImageIds() {
		// Collects the ids of web images (from == 1), each followed by a comma, then strips the
		// last comma. Web ids 5 and 8 plus a local 6 give "5,8", and no web images give an empty
		// string.
		String ids = "";
		for (int i = 0; i < data.size(); i++) {

			if (data.get(i).getFrom() == 1) {
				ids += data.get(i).getId() + ",";
			}
		}

		if (ids.length() > 0) {
			ids = ids.substring(0, ids.length() - 1);
		}

		return ids;
	}
	
	
	//获取本地图片
		public ArrayList<Image> getLocalData() {
			// Returns a new list of the images whose from is 0, in their order in data. An empty
			// data list yields an empty list.
			ArrayList<Image> list=new ArrayList<Image>(); 
			if(data.size()>0){
				for(Image item:data){
					if (item.getFrom() == 0) {
						list.add(item);
					}
				}
				return list;
			}else
				return list;
		}

	@Override
	public int getCount() {
		// Counts showData, so the add tile, when present, takes one extra cell.
		return showData.size();
	}

	@Override
	public Image getItem(int position) {
		// Reads data, not showData, so only positions below getDataCount have an item.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void notifyDataSetChanged() {
		makeShowData();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Image item = showData.get(position);		

		
		if (item != null) {// show images
			if (convertView == null) {// create normal convertview
				convertView = createNormalView(position, item);				
			} else {
				// reuse convertView
				IdButton btn = getButton(convertView, R.id.Button);
				// A recycled view without an IdButton under R.id.Button cannot hold a thumbnail
				// and is replaced by a fresh one.
				if (btn == null) {// incorrect view
					convertView = createNormalView(position, item);					
				} else {
					// The stored position is refreshed on reuse, so the button's delete reports
					// the row it now shows.
					btn.setMarkId(position);
					ImageView imageView = (ImageView) convertView.findViewById(R.id.ImageView);
					loadImage(item, imageView);
				}
			}
		} else {// end item, just on add
			// The add tile is inflated anew on every call and never reuses convertView.
			convertView = createAddView();
		}
		
		return convertView;
	}

	private View createAddView() {		
		View view = inflater.inflate(R.layout.i_thumbimage_add_item, null);
		view.findViewById(R.id.ImageView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				if (mOnThumbAddListener != null) {
					mOnThumbAddListener.onThumbAdd(v);
				}
			}
		});
		return view;
	}

	private View createNormalView(int position, Image object) {

		View view = inflater.inflate(R.layout.i_thumbimage_frame_item, null);
		IdButton btn = getButton(view, R.id.Button);
		btn.setOnClickListener(new MarkOnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnThumbDeleteListener != null) {
					// The mark stored through setMarkId is cast back to Integer and passed on as
					// the position to delete.
					mOnThumbDeleteListener.onThumbDelete((Integer) getMark());
				}
			}
		});
		btn.setMarkId(position);
		ImageView imageView = (ImageView) view.findViewById(R.id.ImageView);
		loadImage(object, imageView);
		return view;
	}

	private void loadImage(Image object, ImageView imageView) {

		// from == 0 marks a local file loaded from disc; any other value goes through the web
		// loader.
		if (object.getFrom() == 0) {
			localImageLoader.loadDiscImage(object.getUri(), imageView);
		} else {
			netImageLoader.loadWebImage(object.getUri(), imageView);
		}
	}

	/**
	 * Returns the view with the given id cast to IdButton, or null when the parent has no such
	 * view.
	 */
	private IdButton getButton(View parentView, int id) {
		View view = parentView.findViewById(id);

		if (view == null) {
			view = null;
		} else {
			view = ((IdButton) view);
		}

		return (IdButton) view;
	}

	public static interface OnThumbAddListener {
		void onThumbAdd(View v);
	}
}
