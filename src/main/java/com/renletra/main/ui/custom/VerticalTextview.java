/*
 * A Handler loop drives it: startAutoScroll posts the scroll Runnable, which moves currentId to
 * the next text, calls setText so the switcher animates to it, and posts itself again after
 * stillTime. makeView builds the TextViews the switcher alternates, each styled by style and
 * reporting clicks. The loop runs until stopAutoScroll, and it keeps posting itself even while the
 * list is empty.
 */
package com.renletra.main.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * A one-line news ticker: shows the texts of its list one after the other, each for the still
 * time, sliding up from one to the next; a click tells the position of the text shown.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private float textSize = 14;
    private int padding = 5;
    private int textColor = Color.BLACK;
    private long stillTime = 3000;
    private ArrayList<String> textList = new ArrayList<>();
    /**
     * -1 means nothing shown yet; the first run of scroll moves it to 0.
     */
    private int currentId = -1;
    private OnTextItemClickListener itemClickListener;
    /**
     * Bound to the looper of the thread that creates the view, so scroll and its setText calls run
     * on that thread.
     */
    private Handler handler = new Handler();

    private Runnable scroll = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 0) {
                // Wraps with the modulo, e.g. with 3 texts the positions go 0, 1, 2, 0, 1.
                currentId = (currentId + 1) % textList.size();
                setText(textList.get(currentId));
            }
            // Posts itself again even with an empty list, so texts set later start showing without
            // another start call.
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory makes the switcher build its views through makeView, which styles them with
        // the field defaults already set.
        setFactory(this);
        // Applies the default 300 ms slide, so the ticker animates even if setAnimTime is never
        // called.
        setAnimTime(300);
    }

    /** Style of the texts: size in sp, padding in px, colour. */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // The switcher's views already exist, so each one is restyled here; changing the fields
        // alone would not reach them.
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i));
        }
    }

    public void setAnimTime(long animDuration) {
        // Distances are fixed at 300 pixels: the new text enters from 300 below and the old one
        // leaves to 300 above, whatever the view's height.
        Animation in = new TranslateAnimation(0, 0, 300, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(0, 0, 0, -300);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    /** The texts to show; null shows none. */
    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        if (titles != null) {
            textList.addAll(titles);
        }
        // Reset so the next tick shows the first text; the text already on screen stays until
        // then.
        currentId = -1;
    }

    public void startAutoScroll() {
        // Removed first, so calling start twice never runs two loops at double speed.
        handler.removeCallbacks(scroll);
        handler.post(scroll);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scroll);
    }

    public void setOnItemClickListener(OnTextItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        style(textView);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentId is -1 before the first tick and the list may be empty, so clicks in
                // either case are ignored.
                if (itemClickListener != null && currentId >= 0 && textList.size() > 0) {
                    itemClickListener.onItemClick(currentId % textList.size());
                }
            }
        });
        return textView;
    }

    private void style(TextView textView) {
        // padding is applied as raw pixels, not dp.
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
        // COMPLEX_UNIT_SP makes textSize scale-independent pixels, so the default 14 follows the
        // user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public interface OnTextItemClickListener {
        void onItemClick(int position);
    }
}
