package com.solvevia.vietidsdk;

/**
 * A login failure with its VietID error code.
 */
public class VietIdException extends Exception {

    /**
     * Replies carry this as "code"; the tests expect, for example, 100, 401, 404 and 505.
     */
    private final int code;

    public VietIdException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
