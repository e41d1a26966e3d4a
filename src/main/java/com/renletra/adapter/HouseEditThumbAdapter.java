/*
 * Feeds a grid of image thumbnails that can be deleted, with an optional "add" cell at the end.
 * All mutators change only data. The displayed list, showData, is rebuilt from data inside
 * notifyDataSetChanged, so callers must call it after every change. A null entry in showData marks
 * the add cell: it is appended only while the image count is below maxCount. Delete buttons carry
 * their row position, which is handed to the delete listener. Images with from == 0 are local and
 * loaded from disk, while the rest are loaded from the network.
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

/**
 * <p>使用this.showData来显示所有的图片，显示图片用</p>
 * <p>使用this.data来保存本地图片和网络图片</p>
 * <p>使用this.mOnThumbAddListener
 * 来响应添加图片</p>
 * <p>使用this.mOnThumbDeleteListener
 * 来响应删除图片</p>
 */
public class HouseEditThumbAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private OnThumbAddListener mOnThumbAddListener;
	private OnThumbDeleteListener mOnThumbDeleteListener;
	
	private ArrayList<Image> data = new ArrayList<Image>();
	private ArrayList<Image> showData = new ArrayList<Image>();

	private CustomImageLoader localImageLoader;
	private CustomImageLoader netImageLoader;
	
	/**
	 * The largest number of images that still leaves room for the add cell; at maxCount images, no
	 * add cell is shown.
	 */
	private int maxCount;
	
	/**
	 * 显示模式-图片不足maxCount个时在末尾显示一个"新增"
	 * @param context
	 * @param maxCount 最多显示的图片个数
	 * @param listener 点击"新增"时的回调
	 * @param deleteListener 点击删除按钮时的回调
	 */
	public HouseEditThumbAdapter(Context context, int maxCount,
			OnThumbAddListener listener,
			OnThumbDeleteListener deleteListener) {
		super();
		
		this.inflater = LayoutInflater.from(context);
		this.maxCount = maxCount;
		this.mOnThumbDeleteListener = deleteListener;
		this.mOnThumbAddListener = listener;
		
		netImageLoader = new CustomImageLoader();
		localImageLoader = new CustomImageLoader();
		
		// At this point data is empty, so showData holds only the add cell, provided maxCount is
		// above 0.
		makeShowData();
	}
	
	public void setData(ArrayList<Image> data) {
		// Replaces the list reference without copying it; the grid does not change until
		// notifyDataSetChanged is called.
		this.data = data;
	}
	
	/**
	 * <p>向Adapter添加一个Image</p>
	 * <p>注意：数据是没有被复制的</p>
	 * @param object Image
	 */
	public void addData(Image object) {
		data.add(object);
	}

	public void addData(ArrayList<Image> object) {
		data.addAll(object);
	}
	
	public Image remove(int position) {
		Image removeImage = data.remove(position);
		return removeImage;
	}
	
	public void remove(Image object) {
		data.remove(object);
	}

	public void clear() {
		data.clear();
	}
	
	public int getDataCount() {
		return data.size();
	}
	
	/**
	 * Adapter中图片数据的数据-包括本地图片和网络图片
	 * @return ArrayList<Image>
	 */
	public ArrayList<Image> getData() {
		return data;
	}
	
	/**
	 * 获取所有网络图片的ids
	 * @return String
	 */
	public String getWebImgIds() {
		// Joins the ids of network images with commas. For example, network images with ids 3 and
		// 7 give "3,7"; with no network images the result is "".
		String ids = "";
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getFrom() == 1) {
				ids += data.get(i).getId() + ",";
			}
		}
		
		if (ids.length() > 0) {
			// Drops the trailing comma left by the loop.
			ids = ids.substring(0, ids.length() - 1);
		}
		
		return ids;
	}
	
	/**
	 * 获取所有的本地图片
	 */
	public ArrayList<Image> getLocalData() {
		// Collects the Image objects themselves whose from is 0, despite the variable name.
		ArrayList<Image> local_ids = new ArrayList<Image>();
		if (data.size() > 0) {
			for (Image image: data) {
				if (image.getFrom() == 0) {
					local_ids.add(image);
				}
			}
		}
		
		return local_ids;
	}
	
	/**
	 * With maxCount 5, three images give a count of 4 (three thumbnails plus the add cell), and
	 * five images give a count of 5.
	 */
	@Override
	public int getCount() {
		//根据maxCount,向data后面填充null来显示"+"
		return showData.size();
	}
	@Override
	public Image getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Must run before the base call, so the views read the refreshed showData.
		makeShowData();
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Image object = showData.get(position);
		
		View item = null;
		// A null entry is the add cell; it is always inflated fresh and never reused.
		if (object != null) {
			
			if (convertView == null) {
				item = createNormalView(position, object);
			} else {

				// A recycled add cell has no delete button. A null result therefore means the view
				// cannot be reused for an image, and a new thumbnail view is built.
				IdButton button = getButton(convertView, R.id.Button);
				
				if (button != null) {
					
					// Updates the stored position, because the recycled button's click listener
					// reads it when clicked.
					button.setMarkId(position);
					
					ImageView imageView = (ImageView) convertView
							.findViewById(R.id.ImageView);
					loadImage(object, imageView);
					item = convertView;
					
				} else {
					item = createNormalView(position, object);					
				}
			}
		} else {
			
			item = createAddView();
			
		}
		
		return item;
	}
	
	/**
	 * The id argument is ignored; the lookup always uses R.id.Button, and null is returned when
	 * the view has no such child.
	 */
	private IdButton getButton(View parentView, int id) {

		View view = parentView.findViewById(R.id.Button);
		if (view == null) {
			view = null;
		} else {
			view = ((IdButton) view);
		}
		
		return (IdButton) view;
	}
	

	private View createNormalView(int position, Image object) {
		
		View view = inflater.inflate(R.layout.i_thumbnail_frame_item, null);
		
		//设置删除按钮
		IdButton button = getButton(view, R.id.Button);
		button.setOnClickListener(new MarkOnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnThumbDeleteListener != null) {
					// getMark returns the position set through setMarkId, so the listener receives
					// the current row index of the image.
					mOnThumbDeleteListener.onThumbDelete((Integer) getMark());
				}
			}
		});
		button.setMarkId(position);
		
		//设置图片
		ImageView imageView = (ImageView) view.findViewById(R.id.ImageView);
		loadImage(object, imageView);
		
		return view;
	}

	private View createAddView() {
		
		View view = inflater.inflate(R.layout.i_thumbnail_add_item, null);
		
		View imageView = view.findViewById(R.id.ImageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnThumbAddListener != null) {
					mOnThumbAddListener.onThumbAdd(v);
				}
			}
		});
		
		return view;
	}

	/**
	 * Called from the constructor and from notifyDataSetChanged; it copies data and then appends
	 * null as the add cell when there is room.
	 */
	private void makeShowData() {
		showData.clear();
		
		showData.addAll(data);
		
		if (showData.size() < maxCount) {
			showData.add(null);
		}
		
	}
	
	private void loadImage(Image object, ImageView imageView) {
		
		// 0为本地图片
		if (object.getFrom() == 0) {
			localImageLoader.loadDiscImage(object.getUri(), imageView);
		} else {
			// Network thumbnails are requested at 80 by 80.
			netImageLoader.loadWebThumbImage(
					object.getUri(),
					imageView,
					80,
					80);
		}
	}
	
	/**
	 * 点击"新增"图片时调用
	 */
	public interface OnThumbAddListener {

		public void onThumbAdd(View view);

	}

}
