// Stand-in for FlycoDialog's OnOperItemClickL (not served by any registry): an item of an
// ActionSheetDialog was clicked.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
