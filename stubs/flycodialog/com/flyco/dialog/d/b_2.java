// Stand-in for FlycoDialog's obfuscated NormalDialog com.flyco.dialog.d.b_2 (not served by any
// registry): a centred dialog showing a message above a row of buttons; a click on the i-th button goes
// to the i-th b.a listener.
package com.flyco.dialog.d;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b_2 extends Dialog {

    private String content = "";
    /**
     * With no btnText call this stub shows no buttons, while the library's dialog starts with two.
     */
    private String[] buttonTexts = new String[0];
    private com.flyco.dialog.b.a[] listeners = new com.flyco.dialog.b.a[0];

    public b_2(Context context) {
        super(context);
    }

    /** The message. */
    public b_2 z(String content) {
        this.content = content;
        return this;
    }

    /** The button texts, left to right. */
    public b_2 b(String... texts) {
        buttonTexts = texts;
        return this;
    }

    /** The button listeners, in the order of the button texts. */
    public void a(com.flyco.dialog.b.a... listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // No title is drawn above the message here, while the library's dialog shows one by
        // default.
        TextView message = new TextView(context);
        message.setText(content);
        message.setTextColor(Color.BLACK);
        message.setTextSize(16);
        message.setGravity(Gravity.CENTER);
        message.setPadding(pad, 2 * pad, pad, 2 * pad);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        for (int i = 0; i < buttonTexts.length; i++) {
            final int index = i;
            TextView button = new TextView(context);
            button.setText(buttonTexts[i]);
            button.setTextColor(Color.BLUE);
            button.setTextSize(16);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, pad, 0, pad);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < listeners.length && listeners[index] != null) {
                        listeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
    }
}
