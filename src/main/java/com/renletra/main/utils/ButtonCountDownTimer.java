/*
 * Counts a Button down: each tick disables it and shows the whole seconds left, and onFinish
 * re-enables it with its earlier label.
 */
package com.renletra.main.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Count-down of the SMS-code button: disabled and showing the seconds left, then back to its text.
 */
public class ButtonCountDownTimer extends CountDownTimer {

    private Button button;
    private CharSequence text;

    public ButtonCountDownTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // The label is read once here, so onFinish restores the label the button had at
        // construction.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division floors the milliseconds, so 59,998 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
