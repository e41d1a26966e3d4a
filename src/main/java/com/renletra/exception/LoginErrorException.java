/*
 * Checked exception type that adds only a fixed serial version.
 */
package com.renletra.exception;

public class LoginErrorException extends Exception{
    private static final long serialVersionUID = 1000L;
}
