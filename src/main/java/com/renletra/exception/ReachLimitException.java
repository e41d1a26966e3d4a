/*
 * Checked exception type that adds only a fixed serial version.
 */
package com.renletra.exception;

public class ReachLimitException extends Exception{
    private static final long serialVersionUID = 1001L;
}
