// Stand-in backend (stubs/server): the endpoints of sign-in, registration, verification codes, passwords and phone.
// Users, password hashes, codes and sessions live in StubState; the third-party sign-in codes here.
// Third-party sign-in: no provider checks a token here, so an access token is taken as it comes; a
// third-party account (app + openId) not yet bound to a user gets a bindCode to bind a phone with.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import static com.renrotix.stubserver.StubServer.BAD_PARAMS;
import static com.renrotix.stubserver.StubServer.NOT_LOGGED_IN;
import static com.renrotix.stubserver.StubServer.empty;
import static com.renrotix.stubserver.StubServer.error;
import static com.renrotix.stubserver.StubServer.ok;

public class AccountArea implements Area {

    /**
     * Error codes of this area (their texts: assets errorprompt/wzmessage.txt): those the app's account
     * screens name for a mistake, and codes of the stand-in's own for mistakes that no screen names.
     */
    public static final int BAD_MOBILE = 10201;
    public static final int NOT_REGISTERED = 10202;
    /** A code asked for a phone already registered. */
    public static final int CODE_FOR_REGISTERED = 10006;
    /** Registering, or moving to, a phone already registered. */
    public static final int ALREADY_REGISTERED = 10021;
    /** A phone with no user, or a wrong password, at login. */
    public static final int WRONG_MOBILE_OR_PASSWORD = 10013;
    public static final int WRONG_CODE = 10008;
    /** Changing the phone: the old phone's code, the new phone's code. */
    public static final int WRONG_OLD_CODE = 10086;
    public static final int WRONG_NEW_CODE = 10087;
    public static final int BAD_PASSWORD = 10206;
    public static final int BAD_OAUTH = 10207;

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    final StubState state;
    /** wzcodes handed out by ACCOUNT_OAUTH_ADDRESS. */
    private final Set<String> wzcodes = new HashSet<>();
    private String lastWzcode;
    /** bindCode -> third-party account (app|openId) waiting for a phone. */
    private final Map<String, String> bindCodes = new LinkedHashMap<>();
    /** third-party account (app|openId) -> uid. */
    private final Map<String, Integer> bound = new LinkedHashMap<>();

    AccountArea(StubState state) {
        this.state = state;
    }

    @Override
    public synchronized JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        switch (path) {
            case "/passport/login/":                  // ACCOUNT_LOGIN
                return login(q);
            case "/passport/logincode/":              // LOGIN_VERIFYING_CODE
                return sendCode(StubState.CODE_LOGIN, q);
            case "/passport/mobcode/":                // ACCOUNT_USER_PHONEVERIFY_GET
                return sendCode(StubState.CODE_REGISTER, q);
            case "/passport/mobcodeex/":              // ACCOUNT_USER_PHONEVERIFY
                return sendCode(StubState.CODE_RESET, q);
            case "/passport/checkcode/login/":        // CHECK_LOGIN_VERIFYING_CODE
                return checkCode(StubState.CODE_LOGIN, q);
            case "/passport/checkcode/register/":     // CHECK_REGISTER_VERIFYING_CODE
                return checkCode(StubState.CODE_REGISTER, q);
            case "/passport/checkcode/reset/":        // CHECK_RESET_PASSWORD_VERIFYING_CODE
                return checkCode(StubState.CODE_RESET, q);
            case "/passport/register/":               // ACCOUNT_REGISTER
                return register(q);
            case "/passport/pswdreset/":              // ACCOUNT_USER_PASSWORD_UPDATE
                return resetPassword(q, uid);
            case "/passport/changemobile/":           // ACCOUNT_USER_MOBILE_UPDATE
                return changeMobile(q, uid);
            case "/oauth/address/":                   // ACCOUNT_OAUTH_ADDRESS
                return oauthAddress();
            case "/oauth/codecallback/":              // ACCOUNT_OAUTH_CODECALLBACK
                return oauthCallback(q);
            case "/oauth/bind/":                      // ACCOUNT_OAUTH_BIND
                return oauthBind(q, uid);
            default:
                return null;
        }
    }

    private static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    private static boolean goodPassword(String s) {
        return s != null && s.length() >= 6 && s.length() <= 14;
    }

    private JSONObject session(int uid, int isNew) {
        JSONObject res = ok();
        String token = state.openSession(uid);
        res.put("token", token);
        // the old screens keep the session as verify and send it back as _verify
        res.put("verify", token);
        res.put("uid", uid);
        res.put("isNew", isNew);
        return res;
    }

    /** Password login, or code login (mobCode): a phone not yet known becomes a new user (isNew 1). */
    private JSONObject login(Map<String, String> q) {
        String mobile = q.get("mobile");
        if (!isMobile(mobile)) {
            return error(BAD_MOBILE);
        }
        int uid = state.uidByMobile(mobile);
        if (!empty(q.get("mobCode"))) {
            if (!state.useCode(StubState.CODE_LOGIN, mobile, q.get("mobCode"))) {
                return error(WRONG_CODE);
            }
            if (uid == 0) {
                return session(state.addUser(mobile, null), 1);
            }
            return session(uid, 0);
        }
        if (empty(q.get("password"))) {
            return error(BAD_PARAMS);
        }
        if (uid == 0) {
            return error(WRONG_MOBILE_OR_PASSWORD);
        }
        if (!state.passwordMatches(uid, q.get("password"))) {
            return error(WRONG_MOBILE_OR_PASSWORD);
        }
        return session(uid, 0);
    }

    /** type 1 SMS, 2 voice: the same code either way. Login: isNew tells whether the phone is unknown. */
    private JSONObject sendCode(String purpose, Map<String, String> q) {
        String mobile = q.get("mobile");
        if (!isMobile(mobile)) {
            return error(BAD_MOBILE);
        }
        boolean known = state.uidByMobile(mobile) != 0;
        if (purpose.equals(StubState.CODE_REGISTER) && known) {
            return error(CODE_FOR_REGISTERED);
        }
        if (purpose.equals(StubState.CODE_RESET) && !known) {
            return error(NOT_REGISTERED);
        }
        state.issueCode(purpose, mobile);
        JSONObject res = ok();
        if (purpose.equals(StubState.CODE_LOGIN)) {
            res.put("isNew", known ? 0 : 1);
        }
        return res;
    }

    private JSONObject checkCode(String purpose, Map<String, String> q) {
        return state.codeMatches(purpose, q.get("mobile"), q.get("mobCode")) ? ok() : error(WRONG_CODE);
    }

    private JSONObject register(Map<String, String> q) {
        String mobile = q.get("mobile");
        if (!isMobile(mobile)) {
            return error(BAD_MOBILE);
        }
        if (state.uidByMobile(mobile) != 0) {
            return error(ALREADY_REGISTERED);
        }
        if (!goodPassword(q.get("password"))) {
            return error(BAD_PASSWORD);
        }
        if (!state.useCode(StubState.CODE_REGISTER, mobile, q.get("mobCode"))) {
            return error(WRONG_CODE);
        }
        int uid = state.addUser(mobile, q.get("password"));
        if (!"1".equals(q.get("syncLogin"))) {
            return ok();
        }
        return session(uid, 1);
    }

    /**
     * Sets the new password and ends the user's sessions. Asked by the user signed in with this phone
     * (changing the password), it hands that user a new token; else (forgotten password) none.
     */
    private JSONObject resetPassword(Map<String, String> q, int uid) {
        String mobile = q.get("mobile");
        int owner = state.uidByMobile(mobile);
        if (owner == 0) {
            return error(NOT_REGISTERED);
        }
        if (!goodPassword(q.get("newpassword"))) {
            return error(BAD_PASSWORD);
        }
        if (!state.useCode(StubState.CODE_RESET, mobile, q.get("mobCode"))) {
            return error(WRONG_CODE);
        }
        state.setPassword(owner, q.get("newpassword"));
        state.closeSessions(owner);
        JSONObject res = ok();
        if (uid == owner) {
            res.put("token", state.openSession(owner));
            res.put("uid", owner);
        }
        return res;
    }

    /** mobCode: the code sent to the current phone (reset codes); mobCodeEx: the new phone's (register codes). */
    private JSONObject changeMobile(Map<String, String> q, int uid) {
        if (uid == 0) {
            return error(NOT_LOGGED_IN);
        }
        String mobile = q.get("newmobile");
        if (!isMobile(mobile)) {
            return error(BAD_MOBILE);
        }
        if (state.uidByMobile(mobile) != 0) {
            return error(ALREADY_REGISTERED);
        }
        String old = state.user(uid).getString("mobile");
        if (!state.codeMatches(StubState.CODE_RESET, old, q.get("mobCode"))) {
            return error(WRONG_OLD_CODE);
        }
        if (!state.codeMatches(StubState.CODE_REGISTER, mobile, q.get("mobCodeEx"))) {
            return error(WRONG_NEW_CODE);
        }
        state.useCode(StubState.CODE_RESET, old, q.get("mobCode"));
        state.useCode(StubState.CODE_REGISTER, mobile, q.get("mobCodeEx"));
        state.setUserField(uid, "mobile", mobile);
        return ok();
    }

    /** A new wzcode for a third-party sign-in to send back with its token, and an empty address. */
    private JSONObject oauthAddress() {
        String wzcode = UUID.randomUUID().toString().replace("-", "");
        wzcodes.add(wzcode);
        lastWzcode = wzcode;
        JSONObject res = ok();
        res.put("wzcode", wzcode);
        res.put("address", new JSONObject(true));
        return res;
    }

    /** A bound third-party account signs in; another gets a bindCode. Weibo sends no openId: its token stands for it. */
    private JSONObject oauthCallback(Map<String, String> q) {
        String app = q.get("app");
        if (!wzcodes.contains(q.get("wzcode")) || empty(q.get("accessToken"))
                || !("weixin".equals(app) || "qq".equals(app) || "weibo".equals(app))) {
            return error(BAD_OAUTH);
        }
        String account = app + "|" + (empty(q.get("openId")) ? q.get("accessToken") : q.get("openId"));
        Integer uid = bound.get(account);
        if (uid != null) {
            return session(uid, 0);
        }
        String bindCode = UUID.randomUUID().toString().replace("-", "");
        bindCodes.put(bindCode, account);
        JSONObject res = ok();
        res.put("bindCode", bindCode);
        return res;
    }

    /** Binds the waiting third-party account to the signed-in user (bindUid must be that user). */
    private JSONObject oauthBind(Map<String, String> q, int uid) {
        if (uid == 0) {
            return error(NOT_LOGGED_IN);
        }
        String account = bindCodes.get(q.get("bindCode"));
        if (account == null || StubServer.toInt(q.get("bindUid")) != uid) {
            return error(BAD_OAUTH);
        }
        bindCodes.remove(q.get("bindCode"));
        bound.put(account, uid);
        return ok();
    }

    // ------------------------------------------------------------------ for tests

    /** The wzcode handed out last (what the sign-in screen holds for a third-party sign-in). */
    public synchronized String lastWzcode() {
        return lastWzcode;
    }

    /** Binds a third-party account (app weixin/qq/weibo, openId) to a user, as a bind before would. */
    public synchronized void bind(String app, String openId, int uid) {
        bound.put(app + "|" + openId, uid);
    }

    /** A bindCode for a third-party account not yet bound, as the sign-in callback hands it out. */
    public synchronized String waitingBind(String app, String openId) {
        String bindCode = UUID.randomUUID().toString().replace("-", "");
        bindCodes.put(bindCode, app + "|" + openId);
        return bindCode;
    }

    /** The uid a third-party account (app weixin/qq/weibo, openId) is bound to; 0 when none. */
    public synchronized int boundUid(String app, String openId) {
        Integer uid = bound.get(app + "|" + openId);
        return uid == null ? 0 : uid;
    }
}
