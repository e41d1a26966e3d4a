// Stand-in for FlycoDialog's OnBtnClickL (not served by any registry): the named form of b.a, so either
// can be given to d.b_2 / NormalDialog.
package com.flyco.dialog.listener;

public interface OnBtnClickL extends com.flyco.dialog.b.a {
}
