/*
 * Read-only holder with getters only; status is 0, not 200, until the fields are filled, so an
 * unfilled reply never reads as a success.
 */
package com.renletra.main.model;

/**
 * Reply of the change-password call: status 200 means the password was changed.
 */
public class ChangePwdModel {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
