/*
 * Shows the medal popup centered on an Activity and sends the wear request when the user chooses
 * to wear the displayed medal. displayWindow creates a fresh PW_Medal for the given list, links
 * its submit click to doSubmitMedal, and forwards a successful wear result to the caller's
 * IPWMedalSubmitListener. Unlike the cover manager, each instance is created directly with its
 * Activity, and a new popup is built on every display.
 */
package com.renrotix.app.view.pw.medal;

import android.app.Activity;
import android.view.Gravity;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.MedalInfo;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.view.pw.BasePwMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 勋章选择弹窗——勋章更新
 */
public class PWMedalManager extends BasePwMgr {
    private PW_Medal pwMedal;

    public PWMedalManager(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 显示弹窗
     *
     * @param medalInfoList         勋章信息
     * @param iPWManagerListener    监听
     */
    public void displayWindow(List<MedalInfo> medalInfoList, final IPWMedalSubmitListener iPWManagerListener) {
        // Records in the application object which popup is open before showing it.
        BaseApplication.getInstance().pwName="勋章选择";
        pwMedal = new PW_Medal(mActivity,medalInfoList);
        pwMedal.setFocusable(true);
        pwMedal.setOnMedalListener(new PW_Medal.onMedalListener() {
            @Override
            public void onSubmitClick(final int mid, final String title) {
                doSubmitMedal(mid, title, new ISubmitMedalListener() {
                    @Override
                    public void onSuccess() {
                        if (iPWManagerListener != null) {
                            iPWManagerListener.onSuccess();
                        }
                    }
                });
            }
        });
        // Anchored to the decor view, so the popup is centered in the whole window.
        pwMedal.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        setBackgroundAlpha(0.5f);
        pwMedal.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 提交佩戴勋章
     *
     * @param mid                  勋章Id
     * @param mainTitle            勋章标题
     * @param iSubmitMedalListener 是否提交成功监听
     */

    private void doSubmitMedal(final int mid, final String mainTitle, final ISubmitMedalListener iSubmitMedalListener) {
        // Without a network connection, the method returns without sending anything and without
        // any toast or callback.
        if (NetWorkUtils.getInstance().isNetworkAvailable(mActivity)) {
            Map<String, String> map = new HashMap<>();
            // Parameters are sent as strings; for example, mid 12 gives {mid=12, wearStatus=1},
            // and 1 is the only state this request sends.
            map.put("mid", String.valueOf(mid));
            map.put("wearStatus", String.valueOf(1));
            NetWorkUtils.getInstance().get(mActivity, AppConstants.MEDAL_ONOFF_SUBMIT, map, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int errorCode = JsonUtil.getInt(jsonObject, "error_code");
                        if (errorCode == 0) {
                            // The success toast appears only when a listener exists, because both
                            // sit inside the same null check; a non-zero code shows the shared
                            // error prompt instead.
                            if (iSubmitMedalListener != null) {
                                BizTipsMain.getInstance().getControlApp().showToast("【"+mainTitle+"】勋章佩戴成功");
                                iSubmitMedalListener.onSuccess();
                            }
                        } else {
                            BaseApplication.errorPromptUtil.showPrompt(AppConstants.MEDAL_ONOFF_SUBMIT, errorCode);
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON is only logged, and neither toast
                        // appears.
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A transport failure shows a failure toast naming the medal, and the caller's
                    // listener is not called.
                    BizTipsMain.getInstance().getControlApp().showToast("【"+mainTitle+"】勋章佩戴失败");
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
     * Internal callback between displayWindow and doSubmitMedal, visible only within this package.
     */
    interface ISubmitMedalListener {
        void onSuccess();
    }
}
