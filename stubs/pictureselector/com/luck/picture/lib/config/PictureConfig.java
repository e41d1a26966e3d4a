// Stands in for PictureSelector's com.luck.picture.lib.config.PictureConfig (plain stand-in of a device's
// gallery and camera): selection modes and the result's extra.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
