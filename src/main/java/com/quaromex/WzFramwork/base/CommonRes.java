/*
 * Generic result carrier. Each constructor sets only the fields it takes, so an errorCode that is
 * not given stays 0, and a resObj or result that is not given stays null.
 */
package com.quaromex.WzFramwork.base;

/**
 * Result envelope: ok flag, server error_code, parsed object and the raw response text.
 */
public class CommonRes<T> {
    private boolean ok;
    private int errorCode;
    private T resObj;
    private String result;

    public CommonRes(boolean ok) {
        this.ok = ok;
    }

    public CommonRes(boolean ok, int errorCode) {
        this.ok = ok;
        this.errorCode = errorCode;
    }

    public CommonRes(boolean ok, int errorCode, T resObj) {
        this.ok = ok;
        this.errorCode = errorCode;
        this.resObj = resObj;
    }

    /**
     * Chains to the three-argument constructor, then adds the raw response text.
     */
    public CommonRes(boolean ok, int errorCode, T resObj, String result) {
        this(ok, errorCode, resObj);
        this.result = result;
    }

    public boolean isOk() {
        return ok;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public T getResObj() {
        return resObj;
    }

    /**
     * @return the raw response text
     */
    public String getResult() {
        return result;
    }
}
