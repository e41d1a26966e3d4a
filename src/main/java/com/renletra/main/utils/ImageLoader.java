/*
 * Keeps two lazily made CustomImageLoader instances. One plain loader is shared by every URL and
 * resource call, and a separate one has a rounding displayer, so setting that displayer never
 * changes other loads. Every public name forwards to one of the two.
 */
package com.renletra.main.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renletra.imageloader.CustomImageLoader;

/**
 * The new app's pictures, through the app's CustomImageLoader (Universal Image Loader, set up by
 * the Application): the load, display, loadImage and loadUrl names all show a picture from its
 * URL, loadResource and load(int) a picture of the app, loadCircleImage a round one.
 */
public class ImageLoader {

    private static CustomImageLoader loader;
    private static CustomImageLoader circleLoader;

    /**
     * Created on the first call and reused by every later one.
     */
    private static CustomImageLoader loader() {
        if (loader == null) {
            loader = new CustomImageLoader();
        }
        return loader;
    }

    public static void load(Context context, String url, ImageView imageView) {
        loader().loadImage(url, imageView);
    }

    public static void load(Context context, int resId, ImageView imageView) {
        loader().loadResImage(resId, imageView);
    }

    public static void display(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void loadUrl(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        load(context, resId, imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        if (circleLoader == null) {
            circleLoader = new CustomImageLoader();
            // A corner radius of 1000 far exceeds half the side of a usual thumbnail, so the
            // corners meet and a square picture is drawn as a circle.
            circleLoader.setDisplayer(new RoundedBitmapDisplayer(1000));
        }
        circleLoader.loadImage(url, imageView);
    }
}
