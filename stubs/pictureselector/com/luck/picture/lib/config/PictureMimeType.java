// Stands in for PictureSelector's com.luck.picture.lib.config.PictureMimeType (plain stand-in of a
// device's gallery and camera): which media to offer.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }
}
