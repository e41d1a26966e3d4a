package com.renletra.util;

import android.graphics.Bitmap;

/**
 * 图片缩放工具
 */
public class BitmapUtil {

	/**
	 * 按比例缩放src，使其刚好放进maxWidth×maxHeight
	 */
	public static Bitmap getBitmap(Bitmap src, int maxWidth, int maxHeight) {
		if (src == null || src.getWidth() == 0 || src.getHeight() == 0) {
			return src;
		}
		float scale = Math.min((float) maxWidth / src.getWidth(), (float) maxHeight / src.getHeight());
		int width = Math.max(1, Math.round(src.getWidth() * scale));
		int height = Math.max(1, Math.round(src.getHeight() * scale));
		return Bitmap.createScaledBitmap(src, width, height, true);
	}
}
