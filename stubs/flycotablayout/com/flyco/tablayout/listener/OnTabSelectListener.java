// Stand-in for FlycoTabLayout's OnTabSelectListener (not served by any registry): a tab was selected,
// or the selected tab was clicked again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
