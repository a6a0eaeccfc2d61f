package com.melratec.game.base.net.model;

/**
 * The server's envelope, and the wrapper JsonUtils puts around a parsed object. Gson fills it
 * through the no-arg constructor and the plain fields.
 */
public class ApiResponse<T> {

    /**
     * The status a successful server answer carries; JsonUtils gives it to every response it
     * builds.
     */
    public static final int STATUS_SUCCESS = 1;

    public int status;
    public String message;
    public T data;

    public ApiResponse() {
    }

    public ApiResponse(T data) {
        this.status = STATUS_SUCCESS;
        this.data = data;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }
}
