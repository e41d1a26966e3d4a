// Stand-in for FlycoDialog's NormalDialog (not served by any registry): the message dialog of d.b_2
// under its named methods; a click on the i-th button goes to the i-th OnBtnClickL listener.
package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.d.b_2;
import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends b_2 {

    public NormalDialog(Context context) {
        super(context);
    }

    @Override
    public NormalDialog z(String content) {
        super.z(content);
        return this;
    }

    public NormalDialog btnText(String... texts) {
        b(texts);
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        a(listeners);
    }
}
