/*
 * Parses the result map returned by an authorization call. It reads resultStatus, result and memo,
 * then splits result on "&" into key=value segments. Recognised keys are copied, optionally with
 * their surrounding quotes removed, into a JSONObject. Only alipay_open_id, auth_code and
 * result_code also get their own fields. With a null map everything stays null and the JSON object
 * stays empty.
 */
package com.quaromex.WzFramwork.partern.ali.verify;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 授权返回的异步结果
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;

    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    private JSONObject jsonObject = new JSONObject();

    /**
     * removeBrackets decides whether one leading and one trailing double quote are stripped from
     * each value.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        String[] resultValue = result.split("&");
        // Each segment is matched by key prefix, and the first match wins through continue.
        // Unknown keys are skipped, and a repeated key overwrites the earlier value. Example:
        // auth_code="xyz"&result_code="200" with stripping on gives authCode xyz and resultCode
        // 200.
        for (String value : resultValue) {
            if (value.startsWith("alipay_open_id")) {
                alipayOpenId = removeBrackets(getValue("alipay_open_id=", value), removeBrackets);
                jsonObject.put("alipay_open_id", alipayOpenId);
                continue;
            }

            if (value.startsWith("auth_code")) {
                authCode = removeBrackets(getValue("auth_code=", value), removeBrackets);
                jsonObject.put("auth_code", authCode);
                continue;
            }
            if (value.startsWith("result_code")) {
                resultCode = removeBrackets(getValue("result_code=", value), removeBrackets);
                jsonObject.put("result_code", resultCode);
                continue;
            }
            if (value.startsWith("success")) {
                jsonObject.put("success", removeBrackets(getValue("success=", value), removeBrackets));
                continue;
            }
            if (value.startsWith("app_id")) {
                jsonObject.put("app_id", removeBrackets(getValue("app_id=", value), removeBrackets));
                continue;
            }
            if (value.startsWith("user_id")) {
                jsonObject.put("user_id", removeBrackets(getValue("user_id=", value), removeBrackets));
                continue;
            }
            if (value.startsWith("scope")) {
                jsonObject.put("scope", removeBrackets(getValue("scope=", value), removeBrackets));
                continue;
            }
            if (value.startsWith("target_id")) {
                jsonObject.put("target_id", removeBrackets(getValue("target_id=", value), removeBrackets));
                continue;
            }
        }
    }

    /**
     * Strips at most one quote from each end, so "x" becomes x. Null or empty values, or a false
     * flag, return the value unchanged.
     */
    private String removeBrackets(String value, boolean removeBrackets) {
        if (removeBrackets && !TextUtils.isEmpty(value)) {
            if (value.startsWith("\"")) {
                value = value.replaceFirst("\"", "");
            }
            if (value.endsWith("\"")) {
                value = value.substring(0,value.length()-1);
            }
        }
        return value;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={"
                + memo + "}; result={" + result + "}";
    }

    /**
     * Returns the text after the header's length. For example, header auth_code= (10 chars) and
     * data auth_code=xyz give xyz. The caller has already checked the key prefix.
     */
    private String getValue(String header, String data) {
        return data.substring(header.length(), data.length());
    }

    /**
     * Returns the object this result holds, so changes by the caller are seen here.
     */
    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

}
