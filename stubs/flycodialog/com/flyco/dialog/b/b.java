// Stand-in for FlycoDialog's obfuscated item-click listener com.flyco.dialog.b.b (not served by any
// registry): an item of a d.a_2 / ActionSheetDialog was clicked.
package com.flyco.dialog.b;

import android.view.View;
import android.widget.AdapterView;

public interface b {
    void a(AdapterView<?> parent, View view, int position, long id);
}
