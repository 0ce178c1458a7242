package com.quaromex.WzFramwork.base;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Base of the server and config models (fastjson POJOs, also kept in the kv store). Every server
 * reply carries an integer error_code (0 = ok).
 */
public class JBase implements Serializable {

    @JSONField(name = "error_code")
    private int errorCode;

    public JBase() {
    }

    @JSONField(name = "error_code")
    public int getErrorCode() {
        return errorCode;
    }

    @JSONField(name = "error_code")
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
