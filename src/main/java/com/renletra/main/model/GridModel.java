/*
 * Immutable pair set once in the constructor; @DrawableRes lets lint flag a value passed as img
 * that is not a drawable id.
 */
package com.renletra.main.model;

import android.support.annotation.DrawableRes;

/**
 * One shortcut of a grid: its icon and its label.
 */
public class GridModel {

    private int img;
    private String name;

    public GridModel(@DrawableRes int img, String name) {
        this.img = img;
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
