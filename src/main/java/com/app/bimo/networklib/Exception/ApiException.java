package com.app.bimo.networklib.Exception;

/**
 * A failed request: the server's or CustomException's code, and the message to show.
 */
public class ApiException extends RuntimeException {

    private int code;
    private final String displayMessage;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.displayMessage = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
