/*
 * Sends and checks phone verification codes with GET requests, picking the endpoint from a tag
 * string. requestVerifyingCode and checkVerifyingCode both route by tag: ForgetPassword,
 * ModifyPassword and ModifyUserInfo share one endpoint, LoginQuick and Register each have their
 * own, and any other tag sends nothing. Every request first checks that a network is available and
 * otherwise returns without calling the listener. Each response gets the same handling: error_code
 * 0 gives onSucess with the raw body, any other code gives onFail with that code, and unparsable
 * JSON or a transport error gives onFail(-1).
 */
package com.renrotix.app.view.userview;

import android.app.Activity;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VerifyingCodeDataUtils {
    /**
     * Created on the first getInstance call; the class keeps no other state, so the one instance
     * serves every caller.
     */
    private static VerifyingCodeDataUtils verifyingCodeDataUtils = null;

    public static VerifyingCodeDataUtils getInstance() {
        if (verifyingCodeDataUtils == null) {
            verifyingCodeDataUtils = new VerifyingCodeDataUtils();
        }
        return verifyingCodeDataUtils;
    }


    /**
     * Routes to one of three request methods by exact, case-sensitive tag match. The tag must not
     * be null, since equals is called on it; an unknown tag such as "Login" returns without a
     * request or callback.
     */
    public void requestVerifyingCode(Activity activity, String tag, String mobile, int type, OnVerifyingCode onGetVerifyingCodeListener) {
        if (tag.equals("ForgetPassword") || tag.equals("ModifyPassword")
                || tag.equals("ModifyUserInfo")) {
            requestPasswordVerifyingCode(activity, mobile, type, onGetVerifyingCodeListener);
        } else if (tag.equals("LoginQuick")) {
            requestLoginVerifyingCode(activity, mobile, type, onGetVerifyingCodeListener);
        } else if (tag.equals("Register")) {
            requestRegisterVerifyingCode(activity, mobile, type, onGetVerifyingCodeListener);
        }
    }

    /**
     * Asks ACCOUNT_USER_PHONEVERIFY for a code for the two password tags and ModifyUserInfo. type
     * is sent as its decimal string, so type 2 goes out as "2".
     */
    private void requestPasswordVerifyingCode(Activity activity, String mobile, int type, final OnVerifyingCode onVerifyingCode) {
        // When offline nothing is sent and the listener is never called, so a caller waiting on a
        // callback gets none.
        if (NetWorkUtils.getInstance().isNetworkAvailable(activity)) {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("type", String.valueOf(type));
            NetWorkUtils.getInstance().get(activity, AppConstants.ACCOUNT_USER_PHONEVERIFY, params, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int errorCode = JsonUtil.getInt(jsonObject, "error_code");
                        // A null listener is allowed: the request still runs, but its result is
                        // dropped.
                        if (onVerifyingCode != null) {
                            // Only an error_code of exactly 0 counts as success; for example,
                            // error_code 1001 reaches onFail as 1001.
                            if (errorCode != 0) {
                                onVerifyingCode.onFail(errorCode);
                            } else {
                                onVerifyingCode.onSucess(result);
                            }
                        }
                    } catch (Exception e) {
                        // A response that is not JSON is reported to the collector, and the
                        // listener gets onFail with -1.
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "VerifyingCodeDataUtils-requestPasswordVerifyingCode");
                        if (onVerifyingCode != null) {
                            onVerifyingCode.onFail(-1);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    if (onVerifyingCode != null) {
                        onVerifyingCode.onFail(-1);
                    }
                }

                // Neither cancellation nor completion reaches the listener, so it hears only from
                // onSuccess or onError, and a cancelled request gets no callback.
                @Override
                public void onCancelled() {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Used for LoginQuick; same flow as the password request but against LOGIN_VERIFYING_CODE, and
     * it also sends len=4, which neither of the other request methods sends.
     */
    private void requestLoginVerifyingCode(Activity activity, String mobile, int type, final OnVerifyingCode onVerifyingCode) {
        if (NetWorkUtils.getInstance().isNetworkAvailable(activity)) {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("type", String.valueOf(type));
            params.put("len", "4");
            NetWorkUtils.getInstance().get(activity, AppConstants.LOGIN_VERIFYING_CODE, params, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int errorCode = JsonUtil.getInt(jsonObject, "error_code");
                        if (onVerifyingCode != null) {
                            if (errorCode != 0) {
                                onVerifyingCode.onFail(errorCode);
                            } else {
                                onVerifyingCode.onSucess(result);
                            }
                        }
                    } catch (Exception e) {
                        // The label passed with the exception names this method, so reports from
                        // the four response handlers can be told apart.
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "VerifyingCodeDataUtils-requestLoginVerifyingCode");
                        if (onVerifyingCode != null) {
                            onVerifyingCode.onFail(-1);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    if (onVerifyingCode != null) {
                        onVerifyingCode.onFail(-1);
                    }
                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Used for Register; same parameters and handling as the password request, but against
     * ACCOUNT_USER_PHONEVERIFY_GET.
     */
    private void requestRegisterVerifyingCode(Activity activity, String mobile, int type, final OnVerifyingCode onVerifyingCode) {
        if (NetWorkUtils.getInstance().isNetworkAvailable(activity)) {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("type", String.valueOf(type));
            NetWorkUtils.getInstance().get(activity, AppConstants.ACCOUNT_USER_PHONEVERIFY_GET, params, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int errorCode = JsonUtil.getInt(jsonObject, "error_code");
                        if (onVerifyingCode != null) {
                            if (errorCode != 0) {
                                onVerifyingCode.onFail(errorCode);
                            } else {
                                onVerifyingCode.onSucess(result);
                            }
                        }
                    } catch (Exception e) {
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "VerifyingCodeDataUtils-requestRegisterVerifyingCode");
                        if (onVerifyingCode != null) {
                            onVerifyingCode.onFail(-1);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    if (onVerifyingCode != null) {
                        onVerifyingCode.onFail(-1);
                    }
                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Checks a code the user typed, with the same tag routing as requestVerifyingCode; here the
     * tag only selects the URL passed to checkVerifyingCodeRight. A null tag throws, and unknown
     * tags do nothing.
     */
    public void checkVerifyingCode(Activity activity, String tag, String mobile, String mobCode, OnVerifyingCode onVerifyingCode) {
        if (tag.equals("ForgetPassword") || tag.equals("ModifyPassword")
                || tag.equals("ModifyUserInfo")) {
            checkVerifyingCodeRight(activity, AppConstants.CHECK_RESET_PASSWORD_VERIFYING_CODE, mobile, mobCode, onVerifyingCode);
        } else if (tag.equals("LoginQuick")) {
            checkVerifyingCodeRight(activity, AppConstants.CHECK_LOGIN_VERIFYING_CODE, mobile, mobCode, onVerifyingCode);
        } else if (tag.equals("Register")) {
            checkVerifyingCodeRight(activity, AppConstants.CHECK_REGISTER_VERIFYING_CODE, mobile, mobCode, onVerifyingCode);
        }
    }

    /**
     * Shared by all three check paths: sends mobile and mobCode, with no type, to the given URL
     * and reports through the same error_code rule as the request methods.
     */
    private void checkVerifyingCodeRight(Activity activity, String url, String mobile, String mobCode, final OnVerifyingCode onVerifyingCode) {
        if (NetWorkUtils.getInstance().isNetworkAvailable(activity)) {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("mobCode", mobCode);
            NetWorkUtils.getInstance().get(activity, url, params, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int errorCode = JsonUtil.getInt(jsonObject, "error_code");
                        if (onVerifyingCode != null) {
                            if (errorCode != 0) {
                                onVerifyingCode.onFail(errorCode);
                            } else {
                                onVerifyingCode.onSucess(result);
                            }
                        }
                    } catch (Exception e) {
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "VerifyingCodeDataUtils-checkVerifyingCodeRight");
                        if (onVerifyingCode != null) {
                            onVerifyingCode.onFail(-1);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    if (onVerifyingCode != null) {
                        onVerifyingCode.onFail(-1);
                    }
                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Callback for both requesting and checking. Each request calls at most one of these, once:
     * onSucess with the full response text, or onFail with the server's nonzero error_code or -1.
     */
    public interface OnVerifyingCode {
        void onSucess(String data);

        void onFail(int errorCode);
    }
}
