// Stand-in for FlycoDialog's obfuscated button-click listener com.flyco.dialog.b.a (not served by any
// registry): one button of a d.b_2 / NormalDialog was clicked.
package com.flyco.dialog.b;

public interface a {
    void onBtnClick();
}
