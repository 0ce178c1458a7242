/*
 * Fetches the medal list from the server, turns each JSON entry into a MedalInfo, and, when at
 * least one arrives, shows the medals one after another through a new PWMedalManager. A successful
 * wear request posts a MineMessageEvent tagged mineQueryMedal. medalDataProcess rebuilds the
 * shared list on each call. The register, unregister and post helpers wrap the default EventBus
 * for Activities that subscribe to MessageEvent.
 */
package com.renrotix.app.view.pw.medal;

import android.app.Activity;
import android.text.TextUtils;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.MedalInfo;
import com.renrotix.app.entity.MessageEvent;
import com.renrotix.app.entity.MineMessageEvent;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 勋章数据请求及处理
 */
public class MedalData {

    /**
     * Lazily created single instance returned by getMedalData; checking before and after the lock
     * avoids taking the lock once the instance exists.
     */
    private static MedalData medalData;

    public static MedalData getMedalData() {
        if (medalData == null) {
            synchronized (MedalData.class) {
                if (medalData == null) {
                    medalData = new MedalData();
                }
            }
        }
        return medalData;
    }

    private List<MedalInfo> medalInfoList;

    public MedalData() {
    }

    /**
     * 处理勋章数据
     *
     * @param mActivity activity
     */

    public void medalDataProcess(final Activity mActivity) {
        // Replaced before the request starts, so medals from an earlier call are dropped and the
        // popup only gets this response's entries.
        medalInfoList = new ArrayList<>();
        NetWorkUtils.getInstance().get(mActivity, AppConstants.MEDAL_NEW_LIST, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty response skips parsing and shows no popup, but medalCount is still set
                // below.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int errorCode = JsonUtil.getInt(jsonObject, "error_code");
                        // Only error_code 0 reads medalList. Any other code goes to the app-wide
                        // error prompt keyed by this endpoint and leaves the list empty, so no
                        // popup follows.
                        if (errorCode == 0) {
                            JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "medalList");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MedalInfo medalInfo = new MedalInfo();
                                    // Each field is read from entry i, and the picture comes from
                                    // the picture4 key. A malformed entry throws JSONException,
                                    // which ends the loop and skips the popup even if earlier
                                    // entries were already added.
                                    int mid = JsonUtil.getInt(jsonArray.getJSONObject(i), "mid");
                                    String picture = JsonUtil.getString(jsonArray.getJSONObject(i), "picture4");
                                    String mainTitle = JsonUtil.getString(jsonArray.getJSONObject(i), "mainTitle");
                                    String subTitle = JsonUtil.getString(jsonArray.getJSONObject(i), "subTitle");
                                    String condition = JsonUtil.getString(jsonArray.getJSONObject(i), "condition");
                                    int wearStatus = JsonUtil.getInt(jsonArray.getJSONObject(i), "wearStatus");
                                    medalInfo.setMid(mid);
                                    medalInfo.setPicture(picture);
                                    medalInfo.setMainTitle(mainTitle);
                                    medalInfo.setSubTitle(subTitle);
                                    medalInfo.setCondition(condition);
                                    medalInfo.setWearStatus(wearStatus);
                                    medalInfoList.add(medalInfo);
                                }
                            }
                        } else {
                            BaseApplication.errorPromptUtil.showPrompt(AppConstants.MEDAL_NEW_LIST, errorCode);
                        }
                        // The popup is shown only when there is at least one medal, which PW_Medal
                        // needs because it reads index 0 while being constructed.
                        if (medalInfoList != null && medalInfoList.size() > 0) {
                            new PWMedalManager(mActivity).displayWindow(medalInfoList, new IPWMedalSubmitListener() {
                                @Override
                                public void onSuccess() {
                                    EventBus.getDefault().post(new MineMessageEvent("mineQueryMedal"));
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Set to 1 whenever a response arrives, whether or not it parsed; onError,
                // onCancelled and onFinished leave it untouched.
                BaseApplication.getInstance().medalCount = 1;

            }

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

    /**
     * event 传递消息
     *
     * @param message 消息
     */
    public void postMedalData(String message) {
        // Delivered to every subscriber of MessageEvent on the default bus, such as an Activity
        // registered through registerMedalData.
        EventBus.getDefault().post(new MessageEvent(message));
    }

    /**
     * 解除event
     *
     * @param activity activity
     */
    public void unregisterMedalData(Activity activity) {
        // Pairs with registerMedalData for the same Activity.
        EventBus.getDefault().unregister(activity);
    }

    /**
     * 注册event
     *
     * @param activity activity
     */
    public void registerMedalData(Activity activity) {
        EventBus.getDefault().register(activity);
    }
}
