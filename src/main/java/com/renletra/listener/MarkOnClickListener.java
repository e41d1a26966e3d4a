/*
 * Click listener that carries one arbitrary tag object, set in the constructor or through setMark
 * and read back with getMark. Its own onClick body is empty, so any click behaviour comes from
 * overriding it.
 */
package com.renletra.listener;

import android.view.View;

public class MarkOnClickListener implements View.OnClickListener {

    public Object mark;

    public MarkOnClickListener() {
    }

    public MarkOnClickListener(Object mark) {
        this.mark = mark;
    }

    /**
     * The int is autoboxed to an Integer, so getMark then returns an Integer and not an int.
     */
    public void setMark(int mark) {
        this.mark = mark;
    }

    public Object getMark() {
        return this.mark;
    }

    @Override
    public void onClick(View v) {

    }

}
