/*
 * Bitmap helpers that resize, crop and round images, and combine these into avatar shapes.
 * getResizeBitmap scales to dp sizes turned into pixels by AppInfo.dip2px. getCutBitmap copies a
 * sub-rectangle, and getRoundBitmap masks an image with a rounded rectangle. The avatar methods
 * first crop toward the target ratio, then resize, then may round, recycling intermediate bitmaps
 * along the way. Which inputs they recycle differs per method, so callers must check before
 * reusing a source bitmap.
 */
package com.renletra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageProcess
{
	/**
	 * Each axis is scaled on its own to the pixel size dip2px gives, so aspect ratio is not kept.
	 * For example, a 300x200 bitmap with 150x150 px targets scales by 0.5 and 0.75. The final true
	 * asks for filtering while scaling.
	 */
	public static Bitmap getResizeBitmap(Context context, int width_dp, int height_dp, Bitmap bitmap)
	{
		Matrix matrix = new Matrix();
		float real_width = AppInfo.dip2px(context, width_dp);
		float real_height = AppInfo.dip2px(context, height_dp);
		matrix.postScale(real_width / bitmap.getWidth(), real_height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * 
	 * @param context
	 * @param radius_dp corner radius in dp
	 * @param bitmap
	 * @return
	 */
	public static Bitmap getRoundBitmap(Context context, int radius_dp, Bitmap bitmap)
	{
		int real_width = bitmap.getWidth();
		int real_height = bitmap.getHeight();
		// ARGB_8888 gives the output an alpha channel, so the corners outside the rounded
		// rectangle stay transparent.
		Bitmap round_bitmap = Bitmap.createBitmap(real_width, real_height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(round_bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xFFFFFFFF);
		Rect rect = new Rect(0, 0, real_width, real_height);
		RectF rectf = new RectF(rect);
		
		canvas.drawRoundRect(rectf, AppInfo.dip2px(context, radius_dp), AppInfo.dip2px(context, radius_dp), paint);
		// SRC_IN keeps source pixels only where the opaque white mask was drawn. Setting it after
		// the mask is drawn makes that mask the destination that clips the bitmap.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return round_bitmap;
	}
	
	/**
	 * Copies the rect region, given in source pixel coordinates, into a new bitmap of exactly that
	 * size. A zero-width or zero-height rect makes createBitmap throw IllegalArgumentException.
	 */
	public static Bitmap getCutBitmap(Rect rect, Bitmap bitmap)
	{
		int new_width = rect.right - rect.left;
		int new_height = rect.bottom - rect.top;
		Bitmap cut_bitmap = Bitmap.createBitmap(new_width, new_height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cut_bitmap);
		Paint paint = new Paint();
		canvas.drawBitmap(bitmap, rect, new Rect(0, 0, new_width, new_height), paint);
		return cut_bitmap;
	}
	
	public static Bitmap getResizeAndRoundBitmap(Context context, int width_dp, int height_dp, int radius_dp, Bitmap bitmap)
	{
		Bitmap resize_bitmap = getResizeBitmap(context, width_dp, height_dp, bitmap);
		Bitmap resize_round_bitmap = getRoundBitmap(context, radius_dp, resize_bitmap);
		// Only the intermediate resized bitmap is recycled; the caller's input is left alive.
		resize_bitmap.recycle();
		return resize_round_bitmap;
	}
	
	public static Bitmap getAvatarRectBitmap(Context context, int width_dp, int height_dp, Bitmap bitmap)
	{
		int bitmap_width = bitmap.getWidth();
		int bitmap_height = bitmap.getHeight();
		int target_width = AppInfo.dip2px(context, width_dp);
		int target_height = AppInfo.dip2px(context, height_dp);
		boolean needRelease = false;
		float src_scale = (float)bitmap_width / (float)bitmap_height;
		float target_scale = (float)target_width / (float)target_height;
		Bitmap square_bitmap;
		// The crop width keeps the target ratio. A 400x200 source with a square target gives
		// src_width 200 and temp 100, cutting rect (100,0,300,200).
		if (src_scale > target_scale)// wider than the target: cut left and right
		{
			int src_width = (int)(bitmap_height * target_scale);
			int temp = (bitmap_width - src_width) / 2;
			square_bitmap = getCutBitmap(new Rect(temp, 0, bitmap_width - temp, bitmap_height), bitmap);
			needRelease = true;
		}
		else if (src_scale < target_scale) // taller than the target: cut top and bottom
		{
			// For a 200x400 source and a square target, src_height is 200 and temp is 100, giving
			// rect (0,100,200,300).
			int src_height = (int)(bitmap_width / target_scale);
			int temp = (bitmap_height - src_height) / 2;
			square_bitmap = getCutBitmap(new Rect(0, temp, bitmap_width, bitmap_height - temp), bitmap);
			needRelease = true;
		}
		else
		{
			square_bitmap = bitmap;
		}
		if (needRelease)
			bitmap.recycle();
		
		Bitmap avatarRectBitmap = getResizeBitmap(context, width_dp, height_dp, square_bitmap);
		// In the equal-ratio branch square_bitmap is the input itself, so on every path the
		// caller's bitmap ends up recycled and must not be used afterwards.
		square_bitmap.recycle();
		return avatarRectBitmap;
	}
	
	public static Bitmap getAvatarSquareBitmap(Context context, int side_dp, Bitmap bitmap)
	{
		int bitmap_width = bitmap.getWidth();
		int bitmap_height = bitmap.getHeight();
		boolean needRelease = false;
		Bitmap square_bitmap;
		// Tall images keep the top square rather than a centred one. Wide images are centred: a
		// 300x200 source gives temp 50 and rect (50,0,250,200).
		if (bitmap_width < bitmap_height)
		{
			square_bitmap = getCutBitmap(new Rect(0, 0, bitmap_width, bitmap_width), bitmap);
			needRelease = true;
		}
		else if (bitmap_height < bitmap_width)
		{
			int temp = Math.round((bitmap_width - bitmap_height) / 2.0F);
			square_bitmap = getCutBitmap(new Rect(temp, 0, bitmap_width - temp, bitmap_height), bitmap);
			needRelease = true;
		}
		else
		{
			square_bitmap = bitmap;
		}
		
		
		Bitmap square_resize_bitmap = getResizeBitmap(context, side_dp, side_dp, square_bitmap);
		// Only a cropped copy is recycled; the caller's bitmap is never recycled here.
		if (needRelease)
			square_bitmap.recycle();
		
		return square_resize_bitmap;
		
	}
	
	/**
	 * 
	 * @param context
	 * @param radius_dp  circle radius in dp
	 * @param bitmap      source image
	 * @return
	 */
	public static Bitmap getAvatarCircleBitmap(Context context, int radius_dp, Bitmap bitmap)
	{
		int bitmap_width = bitmap.getWidth();
		int bitmap_height = bitmap.getHeight();
		boolean needRelease = false;
		Bitmap square_bitmap;
		if (bitmap_width < bitmap_height)
		{
			square_bitmap = getCutBitmap(new Rect(0, 0, bitmap_width, bitmap_width), bitmap);
			needRelease = true;
		}
		else if (bitmap_height < bitmap_width)
		{
			int temp = Math.round((bitmap_width - bitmap_height) / 2.0F);
			square_bitmap = getCutBitmap(new Rect(temp, 0, bitmap_width - temp, bitmap_height), bitmap);
			needRelease = true;
		}
		else
		{
			square_bitmap = bitmap;
		}
		
		
		// The side is twice the dp radius, so rounding below with that same radius turns the
		// square into a circle.
		Bitmap square_resize_bitmap = getResizeBitmap(context, radius_dp * 2, radius_dp * 2, square_bitmap);
		if (needRelease)
			square_bitmap.recycle();
		
		Bitmap circle_bitmap = getRoundBitmap(context, radius_dp, square_resize_bitmap);
		square_resize_bitmap.recycle();
		return circle_bitmap;
	}
}
