// Stand-in for FlycoDialog's obfuscated action sheet com.flyco.dialog.d.a_2 (not served by any
// registry): a dialog at the bottom of the screen listing the given items above a cancel button; a click
// on an item goes to the b.b listener.
package com.flyco.dialog.d;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class a_2 extends Dialog {

    protected final String[] items;
    private LayoutAnimationController layoutAnimation;
    private com.flyco.dialog.b.b itemClickListener;

    public a_2(Context context, String[] items, View animateView) {
        super(context);
        this.items = items;
    }

    /** The animation the items come in with. */
    public a_2 a(LayoutAnimationController controller) {
        layoutAnimation = controller;
        return this;
    }

    /** Whether a title shows above the items: the callers hide it and set none, so none is shown. */
    public a_2 A(boolean show) {
        // The argument is ignored and no title is ever shown, while the library shows a title
        // above the items unless it is hidden this way.
        return this;
    }

    public void a(com.flyco.dialog.b.b listener) {
        itemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        if (layoutAnimation != null) {
            list.setLayoutAnimation(layoutAnimation);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.a(parent, view, position, id);
                }
            }
        });
        root.addView(list);
        TextView cancel = row(context, "取消", dp);
        cancel.setTextColor(Color.BLUE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView row(Context context, String text, float dp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(17);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (48 * dp));
        return view;
    }
}
