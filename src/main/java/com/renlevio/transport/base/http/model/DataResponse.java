/*
 * Holds the code, message and data fields that Gson fills from a server reply. Subclasses narrow
 * the type of data, and isSuccess compares code with BaseLogic.SUCCESS_CODE.
 */
package com.renlevio.transport.base.http.model;

import com.renlevio.transport.base.logic.BaseLogic;

/**
 * Response envelope {"code": 200, "message": "...", "data": ...}, parsed with Gson.
 */
public class DataResponse<T> {

    protected int code;
    protected String message;
    /**
     * The fields are protected so that DataListResponse and DataPagerListResponse can read data
     * directly in their overrides.
     */
    protected T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The server's "message".
     */
    public String getMsg() {
        return message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == BaseLogic.SUCCESS_CODE;
    }
}
