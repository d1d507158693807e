package com.amebame.android.sdk.common.exception;

/**
 * Stand-in for the sign-in SDK's error (com.amebame.android.sdk.common.exception): a login or
 * logout that failed.
 */
public class AmebameException extends Exception {

    public AmebameException(String message, Throwable cause) {
        super(message, cause);
    }
}
