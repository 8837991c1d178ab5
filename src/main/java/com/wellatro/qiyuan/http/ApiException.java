/*
 * Unchecked exception that carries an int code and an error text in public, mutable fields. The
 * text is not handed to the superclass, so getMessage() stays null and callers read
 * getErrorMessage().
 */
package com.wellatro.qiyuan.http;

public class ApiException extends RuntimeException {

    public int code;
    public String errorMessage;

    public ApiException(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public ApiException() {
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
