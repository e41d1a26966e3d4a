/*
 * Chooses how to load one banner page from the runtime type of path; both routes end in
 * ImageLoader.load.
 */
package com.renletra.main.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows a banner page: an ad's picture URL or a picture of the app (resource id).
 */
public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // An Integer is taken as a resource id; anything else goes through String.valueOf, so a
        // null path arrives as the text "null".
        if (path instanceof Integer) {
            ImageLoader.load(context, (Integer) path, imageView);
        } else {
            ImageLoader.load(context, String.valueOf(path), imageView);
        }
    }
}
