// Stand-in for Banner 1.x's ImageLoaderInterface (not served by any registry): makes the view of one
// banner page and shows an image (whatever the app put in the list: a URL, a resource id) in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
