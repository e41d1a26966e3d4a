// Stand-in for Banner 1.x's BannerConfig (not served by any registry): the banner style with a row of
// dots, one a page, the current one marked.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
}
