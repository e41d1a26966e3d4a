/*
 * Loads emoticon drawables by resource id and keeps them in a cache shared by every instance, so
 * each id is loaded once unless loading fails.
 */
package com.renletra.RichText;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

public class PhizCache {

	private Resources resources;
	private Drawable drawable;
	/**
	 * Static, so all PhizCache instances, and the matchers that use them, get back the same
	 * Drawable objects.
	 */
	private static SparseArray<Drawable> cache;

	public PhizCache(Context context) {
		resources = context.getResources();
	}

	/**
	 * Returns null if loading runs out of memory; nothing is cached in that case.
	 */
	public Drawable getDrawable(int resId) {
		if (cache == null) {
			cache = new SparseArray<Drawable>();
			drawable = null;
		} else {
			drawable = cache.get(resId);
		}
		if (drawable == null) {
			 try {
				 drawable = resources.getDrawable(resId);
			 } catch (OutOfMemoryError e) {
				 e.printStackTrace();
				 return null;
			 }
			 
			cache.put(resId, drawable);
		}
		// Bounds are reset on every fetch because ImageSpan draws the drawable at its bounds.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

}
