/*
 * Runs the picture flow for an Activity. A new empty JPEG cache file is created first, and then
 * either the camera writes into it or, after a gallery pick, onRequestReduce writes a reduced copy
 * into it. onRequestReduce reads a source Uri, downsamples and scales the image, rotates it by
 * EXIF when asked, and writes a JPEG. deleteFileByUri removes a cache file afterwards. Each intent
 * step uses startActivityForResult, so its result arrives in the Activity's onActivityResult under
 * the given requestCode.
 */
package com.renletra.localPicProcess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.renletra.util.AppInfo;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地图片处理：拍照、相册选取、裁剪、压缩和删除缓存文件。Context须为Activity。
 */
public class LocalPicture {

	/**
	 * 拍照，照片存入新建的缓存文件；无法创建缓存时返回null
	 */
	public static Uri takePhoto(Context context, int requestCode) {
		// The file exists before the camera starts, and the same Uri is returned so the caller can
		// read or delete it once the result arrives.
		Uri uri = createCacheUri(context);
		if (uri != null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			((Activity) context).startActivityForResult(intent, requestCode);
		}
		return uri;
	}

	/**
	 * 打开相册选取图片，返回之后onRequestReduce写入的缓存文件；无法创建缓存时返回null
	 */
	public static Uri photoBook(Context context, int requestCode) {
		// The pick intent does not carry this Uri. It is returned so the caller can pass it as
		// dest to onRequestReduce.
		Uri uri = createCacheUri(context);
		if (uri != null) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			((Activity) context).startActivityForResult(intent, requestCode);
		}
		return uri;
	}

	/**
	 * 系统裁剪，结果写入dest
	 */
	public static void onRequestToCrop(Activity activity, Uri src, Uri dest, int requestCode, int aspectX, int aspectY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("scale", true);
		// return-data false makes the crop activity write to the EXTRA_OUTPUT Uri instead of
		// returning the bitmap in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, dest);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}

	public static boolean onRequestReduce(Context context, Uri src, Uri dest, int maxSide) {
		// Same as the full form, with quality 100 and no EXIF rotation.
		return onRequestReduce(context, src, dest, maxSide, 100, false);
	}

	/**
	 * 把src缩小到长边不超过maxSide像素，按quality压缩成JPEG写入dest；fromCamera时按EXIF方向摆正
	 */
	public static boolean onRequestReduce(Context context, Uri src, Uri dest, int maxSide, int quality, boolean fromCamera) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size, without allocating pixels. If the image can't be
			// read, outWidth and outHeight are -1, the loop below does not run, the second decode
			// yields null, and the method returns false.
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(src);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int side = Math.max(options.outWidth, options.outHeight);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			// Keeps doubling the sample size while the halved long side still reaches maxSide, so
			// the decoded long side never drops below maxSide; maxSide must be above 0. For
			// example, a long side of 3000 with maxSide 1000 stops at inSampleSize 2 and decodes
			// about 1500.
			while (side / (options.inSampleSize * 2) >= maxSide) {
				options.inSampleSize *= 2;
			}
			in = context.getContentResolver().openInputStream(src);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null) {
				return false;
			}
			Matrix matrix = new Matrix();
			side = Math.max(bitmap.getWidth(), bitmap.getHeight());
			// Finishes with an exact scale: in the example above, 1500 times 1000/1500 gives 1000.
			if (side > maxSide) {
				float scale = (float) maxSide / side;
				matrix.postScale(scale, scale);
			}
			// ExifInterface reads from a file path here, so only file: Uris are rotated. Only the
			// three plain rotations are applied, and any other orientation value leaves the image
			// as it is.
			if (fromCamera && "file".equals(src.getScheme())) {
				int orientation = new ExifInterface(src.getPath()).getAttributeInt(
						ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					matrix.postRotate(90);
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					matrix.postRotate(180);
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					matrix.postRotate(270);
				}
			}
			// An identity matrix means no scaling or rotation is needed, so the decoded bitmap is
			// written without making a copy.
			if (!matrix.isIdentity()) {
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			OutputStream out = context.getContentResolver().openOutputStream(dest);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 删除uri所指的本地文件
	 */
	public static void deleteFileByUri(Uri uri) {
		// Only the Uri's path is used as a file path, so this suits file: Uris. A missing file is
		// skipped, and the result of delete is ignored.
		if (uri != null && uri.getPath() != null) {
			File file = new File(uri.getPath());
			if (file.exists()) {
				file.delete();
			}
		}
	}

	private static Uri createCacheUri(Context context) {
		try {
			File dir = new File(AppInfo.getDiscFile(context), "photo");
			if (!dir.exists() && !dir.mkdirs()) {
				return null;
			}
			// The name uses the current millisecond. If that file already exists, createNewFile
			// returns false and no Uri is given.
			File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
			if (!file.createNewFile()) {
				return null;
			}
			return Uri.fromFile(file);
		} catch (Exception e) {
			return null;
		}
	}
}
