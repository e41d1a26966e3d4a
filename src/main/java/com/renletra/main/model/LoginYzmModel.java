/*
 * Holds status as a String, so success is tested by comparing text, not a number.
 */
package com.renletra.main.model;

/**
 * Reply of the SMS-code request: status "success" or an error, and its message.
 */
public class LoginYzmModel {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
