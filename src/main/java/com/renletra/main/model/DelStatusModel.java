/*
 * Getters only; an absent msgstatus stays 0, which is not the 200 success code.
 */
package com.renletra.main.model;

/**
 * Reply of the want-ad publish and delete calls: msgstatus 200 means done.
 */
public class DelStatusModel {

    private int msgstatus;
    private String msg;

    public int getMsgstatus() {
        return msgstatus;
    }

    public String getMsg() {
        return msg;
    }
}
