/*
 * Shows a strip of network thumbnails at 60 by 60, using a fallback drawable for images that
 * cannot be shown. Each call to getView inflates a fresh row, so recycled views are never reused.
 * When the last image is bound, a message with what set to 2001 is sent to the handler supplied by
 * the caller, which lets the owner react once the end of the strip is drawn.
 */
package com.renletra.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.Image;

import java.util.ArrayList;

public class ImageLibraryGalleryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Image> images;
	private Handler handler = null;
	private CustomImageLoader imageLoader;

	public ImageLibraryGalleryAdapter(Context c, ArrayList<Image> al, Handler h) {
		context = c;
		inflater = LayoutInflater.from(context);
		images = al;
		
		imageLoader = new CustomImageLoader();
		// The same fallback drawable is set for all three arguments.
		imageLoader.setImageResForUnimage(
				R.drawable.nologo,
				R.drawable.nologo,
				R.drawable.nologo);
		
		handler=h;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Image.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取items_image的布局view
		View item_view = inflater.inflate(R.layout.i_imagelibrary_item,
				null);

		// 通过item_view找到items_image中的imageview
		ImageView image = (ImageView) item_view
				.findViewById(R.id.img_image_item);

		// 设置imageview图片
		imageLoader.loadWebThumbImage(
				images.get(position).getUri(), image, 60, 60);
		
		// 显示到最后一张图片时通知handler
		if (position == images.size()-1) {
			Message message=handler.obtainMessage();
			message.what=2001;
			handler.sendMessage(message);
		}
		
		return item_view;
	}

}
