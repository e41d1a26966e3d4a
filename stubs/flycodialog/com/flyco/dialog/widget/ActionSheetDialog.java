// Stand-in for FlycoDialog's ActionSheetDialog (not served by any registry): the action sheet of d.a_2
// under its named methods; a click on an item goes to the OnOperItemClickL listener.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;

import com.flyco.dialog.d.a_2;
import com.flyco.dialog.listener.OnOperItemClickL;

public class ActionSheetDialog extends a_2 {

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, items, animateView);
    }

    public ActionSheetDialog layoutAnimation(LayoutAnimationController controller) {
        a(controller);
        return this;
    }

    public ActionSheetDialog isTitleShow(boolean show) {
        A(show);
        return this;
    }

    public void setOnOperItemClickL(final OnOperItemClickL listener) {
        a(new com.flyco.dialog.b.b() {
            @Override
            public void a(AdapterView<?> parent, View view, int position, long id) {
                listener.onOperItemClick(parent, view, position, id);
            }
        });
    }
}
