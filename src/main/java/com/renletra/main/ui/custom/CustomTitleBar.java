/*
 * Builds a title bar from an inflated layout holding a background container and left, right and
 * centre text views, then styles it from XML attributes. The constructors read the attributes once
 * in init and push each value through the public setters, which both store the value and apply it
 * to the views, so the same setters later change the bar at run time. Clicks on the left and right
 * text are forwarded to listeners that may be registered at any time after construction.
 */
package com.renletra.main.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.main.R;

public class CustomTitleBar extends RelativeLayout {

    private RelativeLayout titleHead;

    private TextView leftTextView;

    private TextView rightTextView;

    private TextView centerTextView;

    private int leftDrawable;

    private int rightDrawable;

    private int textColor;

    private int bgColor;

    private int textSize;

    private String leftText;

    private String rightText;

    private String centerText;

    private OnLeftTextClickListener leftClickListener;

    private OnRightTextClickListener rightClickListener;

    public CustomTitleBar(Context context){
        // Passes null attributes, so every value read in init falls back to its default: red
        // background, white text, 18sp size, no drawables and no text.
        this(context,null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs){
        super(context,attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // Attaches the layout's root as a child of this view; the four lookups below depend on it
        // and must run before the setters, which all write to those views.
        LayoutInflater.from(context).inflate(R.layout.base_title_view,this,true);
        titleHead = (RelativeLayout)findViewById(R.id.title_head);
        leftTextView = (TextView)findViewById(R.id.title_left);
        rightTextView = (TextView)findViewById(R.id.title_right);
        centerTextView = (TextView)findViewById(R.id.title_center);

        // attribute indices within R.styleable.CustomTitleBar
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.CustomTitleBar);
        // A resource id of 0 means no drawable; the drawable setters skip that value.
        leftDrawable = array.getResourceId(1,0);
        rightDrawable = array.getResourceId(2,0);
        textColor = array.getColor(4, Color.WHITE);
        bgColor = array.getColor(0,Color.RED);
        // The default of 18sp is turned into pixels, the unit getDimensionPixelSize returns.
        textSize = array.getDimensionPixelSize(3,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,18,context.getResources().getDisplayMetrics()));
        leftText = array.getString(5);
        rightText = array.getString(6);
        centerText = array.getString(7);
        array.recycle();

        // Applies the attribute values through the public setters, so XML styling and run-time
        // changes take the same path.
        setmBgColor(bgColor);
        setmTvSize(textSize);
        setmTvColor(textColor);
        setmLeftDrawable(leftDrawable);
        setmRightDrawable(rightDrawable);
        setmLeftText(leftText);
        setmRightText(rightText);
        setmCenterText(centerText);

        // The click handler is installed once and reads the listener field at click time, so a
        // listener set later still receives clicks; with none set, a click does nothing.
        leftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(leftClickListener != null){
                    leftClickListener.OnLeftTextClick(v);
                }
            }
        });

        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightClickListener != null){
                    rightClickListener.OnRightTextClick(v);
                }
            }
        });
    }

    public int getmLeftDrawable() {
        return leftDrawable;
    }

    /**
     * A value of 0 is stored but leaves any drawable already shown in place. Bounds are set by
     * hand to the drawable's minimum size because setCompoundDrawables draws with whatever bounds
     * the drawable already has.
     */
    public void setmLeftDrawable(int leftDrawable) {
        this.leftDrawable = leftDrawable;
        if(leftDrawable != 0){
            Drawable drawable = ContextCompat.getDrawable(getContext(),leftDrawable);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            leftTextView.setCompoundDrawables(drawable,null,null,null);
        }
    }

    public int getmRightDrawable() {
        return rightDrawable;
    }

    /**
     * Works like the left setter, but puts the drawable on the right side of the right text and
     * sets the other three sides to none.
     */
    public void setmRightDrawable(int rightDrawable) {
        this.rightDrawable = rightDrawable;
        if(rightDrawable != 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), rightDrawable);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rightTextView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public int getmTvColor() {
        return textColor;
    }

    public void setmTvColor(int textColor) {
        leftTextView.setTextColor(textColor);
        rightTextView.setTextColor(textColor);
        centerTextView.setTextColor(textColor);
    }

    public TextView getmTvLeft() {
        return leftTextView;
    }

    public void setmTvLeft(TextView mTvLeft) {
        this.leftTextView = mTvLeft;
    }

    public TextView getmTvRight() {
        return rightTextView;
    }

    public void setmTvRight(TextView mTvRight) {
        this.rightTextView = mTvRight;
    }

    public TextView getmTvCenter() {
        return centerTextView;
    }

    public void setmTvCenter(TextView mTvCenter) {
        this.centerTextView = mTvCenter;
    }

    public int getmTvSize() {
        return textSize;
    }

    /**
     * The value is applied to the TextViews as raw pixels.
     */
    public void setmTvSize(int mTvSize) {
        // Pass a pixel count, such as one from getDimensionPixelSize; passing a plain sp number
        // like 18 gives 18 raw pixels, which is smaller text on dense screens.
        this.textSize = mTvSize;
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
    }

    public int getmBgColor(){
        return bgColor;
    }

    /**
     * Colours the inner container found in init rather than this view itself.
     */
    public void setmBgColor(int bgColor){
        this.bgColor = bgColor;
        titleHead.setBackgroundColor(bgColor);
    }

    public String getmLeftText() {
        return leftText;
    }

    public void setmLeftText(String leftText) {
        this.leftText = leftText;
        leftTextView.setText(leftText);
    }

    public String getmRightText() {
        return rightText;
    }

    public void setmRightText(String rightText) {
        this.rightText = rightText;
        rightTextView.setText(rightText);
    }

    public String getmCenterText() {
        return centerText;
    }

    public void setmCenterText(String centerText) {
        this.centerText = centerText;
        centerTextView.setText(centerText);
    }

    /**
     * Passing null turns left clicks back into no-ops.
     */
    public void setOnOnLeftTextClickListener(OnLeftTextClickListener leftTextClickListener){
        this.leftClickListener = leftTextClickListener;
    }

    public void setOnRightTextClickListener(OnRightTextClickListener rightTextClickListener){
        this.rightClickListener = rightTextClickListener;
    }

    public interface OnRightTextClickListener {
        void OnRightTextClick(View view);
    }

    public interface OnLeftTextClickListener {
        void OnLeftTextClick(View view);
    }
}
