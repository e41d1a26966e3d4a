// Stand-in for com.allen.library.SuperTextView (not served by any registry), under the obfuscated names
// the callers use: a row with a left text (a, r; app:sLeftTextString in a layout), a centre text (b;
// app:sCenterTextString), a right text (c, s; app:sRightTextString) and a right image (android:src). Listeners: l for a click on the
// row, k for a click on the right text, f for a click on the right image.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperTextView extends LinearLayout {

    /** A click on the right text. */
    public interface k {
        void aR();
    }

    /** A click on the whole row. */
    public interface l {
        void o(SuperTextView superTextView);
    }

    /** A click on the right image. */
    public interface f {
        void a(ImageView imageView);
    }

    private final TextView leftView;
    private final TextView centerView;
    private final TextView rightView;
    private final ImageView rightImage;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * dp));
        setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
        leftView = text(context, 0xFF333333);
        centerView = text(context, 0xFF333333);
        centerView.setGravity(Gravity.CENTER);
        rightView = text(context, 0xFF999999);
        rightImage = new ImageView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.src});
        rightImage.setImageDrawable(a.getDrawable(0));
        a.recycle();
        // Only the three text attributes and android:src are read here; this stub ignores the
        // library's other SuperTextView attributes, such as its icons, text sizes and divider
        // lines.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int res = attrs.getAttributeResourceValue(i, 0);
            CharSequence text = res != 0 ? context.getText(res) : attrs.getAttributeValue(i);
            if ("sLeftTextString".equals(name)) {
                leftView.setText(text);
            } else if ("sCenterTextString".equals(name)) {
                centerView.setText(text);
            } else if ("sRightTextString".equals(name)) {
                rightView.setText(text);
            }
        }
        addView(leftView);
        addView(centerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView);
        addView(rightImage);
    }

    private static TextView text(Context context, int color) {
        TextView view = new TextView(context);
        view.setTextSize(15);
        view.setTextColor(color);
        return view;
    }

    /** Sets the left text. */
    public SuperTextView a(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    /** Sets the centre text. */
    public SuperTextView b(CharSequence text) {
        centerView.setText(text);
        return this;
    }

    /** Sets the right text. */
    public SuperTextView c(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    /** Sets the left text's colour. */
    public SuperTextView r(int color) {
        leftView.setTextColor(color);
        return this;
    }

    /** Sets the right text's colour. */
    public SuperTextView s(int color) {
        rightView.setTextColor(color);
        return this;
    }

    public String getLeftString() {
        return leftView.getText().toString();
    }

    public String getRightString() {
        return rightView.getText().toString();
    }

    public TextView getRightTextView() {
        return rightView;
    }

    public SuperTextView a(final k listener) {
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.aR();
            }
        });
        return this;
    }

    public SuperTextView a(final l listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.o(SuperTextView.this);
            }
        });
        return this;
    }

    public SuperTextView a(final f listener) {
        rightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.a(rightImage);
            }
        });
        return this;
    }
}
