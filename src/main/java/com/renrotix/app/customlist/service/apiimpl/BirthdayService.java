/*
 * Lets the user pick a birthday and saves it on the server and in the current user. setBirthday
 * presets a date picker, formats the chosen date as yyyy-MM-dd and hands it to updateBirthday.
 * updateBirthday shows a wait dialog and sends a GET request. On error_code 0 it updates the
 * UserInfo, posts the date to each named update event and saves the user as JSON.
 */
package com.renrotix.app.customlist.service.apiimpl;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.data.UIResposeMessageInfo;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;
import com.renrotix.app.customlist.service.data.ApiUpdateInfo;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.DialogUtil;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayService {

    /**
     * The message may be null. In that case the birthday is still saved, but no events are posted.
     */
    public static void setBirthday(final Context context, final ApiRequestInfo message) {
        Calendar nowCal = Calendar.getInstance();
        int nowYear = nowCal.get(Calendar.YEAR);
        // 1-based like the stored birthday month
        int nowMonth = nowCal.get(Calendar.MONTH) + 1;
        int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);
        UserInfo info = AppTools.getCurrUser();
        // Only a value with exactly three dash-separated parts replaces today's date; for example,
        // 1990-05-07 presets 1990, month 5, day 7. A non-numeric part makes Integer.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(info.getBirthday()) && info.getBirthday().split("-").length == 3) {
            String birthday = info.getBirthday();
            String[] birthdayStrs = birthday.split("-");
            nowYear = Integer.valueOf(birthdayStrs[0]);
            nowMonth = Integer.valueOf(birthdayStrs[1]);
            nowDay = Integer.valueOf(birthdayStrs[2]);
        }
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, so it is shifted by one, and month and day are
                // zero-padded. For example, 2001, monthOfYear 2 and day 5 give 2001-03-05.
                String selBirthday = year + "-" + (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
                updateBirthday(context, selBirthday, message);
            }
        };
        // DatePickerDialog takes a 0-based month, so nowMonth - 1 undoes the earlier +1.
        new DatePickerDialog(context, onDateSetListener, nowYear, nowMonth - 1, nowDay).show();
    }

    /**
     * 更新生日
     *
     * @param context
     * @param birthday
     */
    private static void updateBirthday(final Context context, final String birthday, final ApiRequestInfo message) {
        // The dialog is shown before the network check, so every branch below, including the
        // no-network one, must dismiss it.
        final Dialog dialog = new DialogUtil(context).showWhiteBgWaitDialog("数据更新中，请等待...");
        if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
            Map<String, String> map = new HashMap<>();
            map.put("birthday", birthday);
            NetWorkUtils.getInstance().get(context, AppConstants.ACCOUNT_USER_UPDATEINFO, map, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int error_code = JsonUtil.getInt(jsonObject, "error_code");
                        // Only error_code 0 counts as success.
                        if (error_code == 0) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // The birthday is set on the current UserInfo and the events are
                            // posted. Only after that is the user saved as JSON through
                            // setCurrUser.
                            UserInfo userInfo = AppTools.getCurrUser();
                            userInfo.setBirthday(birthday);
                            if (message!=null) {
                                List<ApiUpdateInfo> events= message.getUpdateEvents();
                                for(int i=0;i<events.size();i++){
                                    ApiUpdateInfo item= events.get(i);
                                    String eventName=item.getEventName();
                                    if(eventName!=null && eventName.length()!=0){
                                        EventProxy.getInstance().post(new UIResposeMessageInfo(eventName,birthday));
                                    }
                                }
                            }
                            AppTools.setCurrUser(GsonUtils.toJsonString(userInfo));
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // A non-zero code goes to the shared error prompt under the
                            // sp_userInfo key, and the user is left unchanged.
                            BaseApplication.errorPromptUtil.showPrompt("sp_userInfo", error_code);
                        }
                    } catch (JSONException e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A response that is not valid JSON is reported to the collector, tagged
                        // with the endpoint, and a retry toast is shown.
                        BizCollectMain.getInstance().getpControlApp().catchException(e, AppConstants.ACCOUNT_USER_UPDATEINFO);
                        BizTipsMain.getInstance().getControlApp().showToast("发生错误，请重试。");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    BizTipsMain.getInstance().getControlApp().showToast("发生错误，请重试。");
                }

                @Override
                public void onCancelled() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                // Every callback calls dismiss, so the dialog closes whichever callback the
                // request reaches.
                @Override
                public void onFinished() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            // Without network the dialog is closed and nothing is saved, posted or shown.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
