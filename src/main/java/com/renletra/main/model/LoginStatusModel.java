/*
 * Adds only code; status and msg come from the inherited LoginYzmModel fields.
 */
package com.renletra.main.model;

/**
 * Reply of the SMS login and of registering: the SMS-code reply, plus the user id in code.
 */
public class LoginStatusModel extends LoginYzmModel {

    private String code;

    public String getCode() {
        return code;
    }
}
