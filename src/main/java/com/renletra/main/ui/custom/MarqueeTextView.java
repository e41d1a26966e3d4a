/*
 * Shows a list of strings one at a time in a ViewFlipper that slides each entry in from the bottom
 * and out at the top. The flipper is built and started in the constructors;
 * setTextArraysAndClickListener then fills it with one TextView per string, all sharing one click
 * listener.
 */
package com.renletra.main.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renletra.main.R;
import com.renletra.main.listener.TextClickListener;

public class MarqueeTextView extends LinearLayout {

    private String[] texts;

    private Context mContext;

    private View rootView;

    private ViewFlipper viewFlipper;

    private TextClickListener clickListener;

    public MarqueeTextView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void setTextArraysAndClickListener(String[] data, TextClickListener listener) {
        texts = data;
        clickListener = listener;
        populateTexts(data, listener);
    }

    public void initView() {
        // Inflated without a parent, so the explicit full-width, wrap-content params below decide
        // its size inside this layout.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.marquee_textview_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(rootView, params);

        viewFlipper = (ViewFlipper) rootView
                .findViewById(R.id.viewFlipper);
        // 设置进入View的动画效果
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_in_bottom));
        // 设置出去View的动画效果
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_out_top));
        viewFlipper.startFlipping();
    }

    public void populateTexts(String[] data, TextClickListener listener) {
        // An empty array returns before clearing, so the entries shown before stay in place.
        if (data.length == 0) {
            return;
        }
        viewFlipper.removeAllViews();
        for (int i = 0; i < data.length; i++) {
            TextView textView = new TextView(mContext);
            textView.setText(data[i]);
            // The listener is used as each entry's View.OnClickListener, and the clicked TextView
            // is the view it receives.
            textView.setOnClickListener(listener);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            viewFlipper.addView(textView, textParams);
        }
    }

}
