/*
 * A single read-only field; imgpath is null when the reply lacks it.
 */
package com.renletra.main.model.home;

/**
 * One banner ad of the home page; only its picture is shown.
 */
public class AdModel {

    private String imgpath;

    public String getImgpath() {
        return imgpath;
    }
}
