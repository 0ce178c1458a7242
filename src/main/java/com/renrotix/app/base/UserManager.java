/*
 * Keeps the logged-in user in a lazily created singleton and copies its uid and token into
 * AppTools.USER_ID and AppTools.USER_TOKEN. getCurrUser reloads the user from the "sp_userInfo"
 * JSON preference whenever the cached user is missing or has uid 0. setCurrUser parses new JSON,
 * saves it under the same key and passes the user id and DID to Mgr.setLaunch.
 */
package com.renrotix.app.base;

import android.text.TextUtils;

import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.Mgr;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.SharedPreferencesUtils;

/**
 * @Description:UserManager
 */

public class UserManager {

    private static UserManager mUserManager;
    private UserInfo currUser = new UserInfo();

    public static UserManager getInstance() {
        if (mUserManager == null) {
            synchronized (UserManager.class) {
                if (mUserManager == null) {
                    mUserManager = new UserManager();
                }
            }
        }
        return mUserManager;
    }

    public UserInfo getCurrUser() {
        // A missing token makes this return a fresh empty UserInfo while currUser keeps the parsed
        // object, so with uid 0 the next call reloads again.
        if (currUser == null || currUser.getUid()==0){
            String json = (String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_userInfo", "");
            currUser = GsonUtils.getObject(json, UserInfo.class);
            if (!TextUtils.isEmpty(json)) {
                AppTools.USER_ID = currUser.getUid();
                AppTools.USER_TOKEN = currUser.getToken();
            } else {
                AppTools.USER_ID = 0;
                AppTools.USER_TOKEN = "";
            }
            if (AppTools.USER_TOKEN.length() == 0) {
                return new UserInfo();
            }
        }
        return currUser;
    }

    public void setCurrUser(String json) {
        // The JSON is saved exactly as given, so passing "" stores an empty user, and later
        // reloads then set USER_ID to 0 and USER_TOKEN to "".
        currUser = GsonUtils.getObject(json, UserInfo.class);
        if (!TextUtils.isEmpty(json)) {
            AppTools.USER_ID = currUser.getUid();
            AppTools.USER_TOKEN = currUser.getToken();
        } else {
            AppTools.USER_ID = 0;
            AppTools.USER_TOKEN = "";
        }
        if (AppTools.USER_TOKEN.length() == 0) {
            currUser = new UserInfo();
        }
        // Mgr is updated on every call, including a logout where the id is 0.
        Mgr.getInstance().setLaunch(AppTools.USER_ID, AppTools.DID);
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_userInfo", json);
    }
}
