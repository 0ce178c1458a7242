/*
 * Fetches the current user's medal total and posts it to the request's update events as a count
 * label. getMedalCount runs only when the network is available and a user with a non-zero uid is
 * logged in; otherwise it returns without posting anything. The reply is parsed in the callback,
 * and each non-empty event name receives the same text: the total followed by the medal unit
 * suffix.
 */
package com.renrotix.app.customlist.service.apiimpl;

import android.content.Context;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.data.UIResposeMessageInfo;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;
import com.renrotix.app.customlist.service.data.ApiUpdateInfo;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MedalService {

    /**
     * 查看勋章数量
     */
    public static void getMedalCount(Context context, final ApiRequestInfo message) {
        // Both conditions are checked before the request; if either fails the UI gets no event, so
        // listeners keep whatever value they showed before.
        if (NetWorkUtils.getInstance().isNetworkAvailable(context) && AppTools.getCurrUser().getUid() != 0) {
            NetWorkUtils.getInstance().get(context, AppConstants.USER_MEDAL_LIST, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int errorCode = JsonUtil.getInt(json, "error_code");
                        if (errorCode == 0) {
                            // e.g. a total of 5 is posted as "5枚".
                            int total = JsonUtil.getInt(json, "total");
                            // The uid is checked again when the reply arrives, so a logout while
                            // the request was in flight suppresses the update.
                            int uid = AppTools.getCurrUser().getUid();
                            if (uid != 0) {
                                // 获取更新对象列表，并遍历更新
                                if (message != null) {
                                    List<ApiUpdateInfo> updateList = message.getUpdateEvents();
                                    for (int i = 0; i < updateList.size(); i++) {
                                        String eventName = updateList.get(i).getEventName();    // 获取更新对象
                                        if (eventName == null || eventName.length() == 0) {
                                            continue;
                                        }
                                        EventProxy.getInstance().post(new UIResposeMessageInfo(
                                                eventName, total + "枚"));
                                    }
                                }
                            }
                        } else {
                            // Non-zero error codes are routed to the shared prompt keyed by the
                            // endpoint constant, and no event is posted.
                            BaseApplication.errorPromptUtil.showPrompt(AppConstants.USER_MEDAL_LIST, errorCode);
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only printed; listeners receive nothing.
                        e.printStackTrace();
                    }

                }

                // Error, cancel and finish callbacks post nothing, leaving the previous count in
                // place.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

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
}
