/*
 * Routes each api operation to a static method of a service class. It passes along the
 * ApiRequestInfo and, for most operations, the Context held by the shared instance. Callers take
 * the instance from getInstance() and call setContext() before any operation that uses the
 * Context. No operation returns a value; in the services shown, results come back as events posted
 * through EventProxy to the request's update event names.
 */
package com.renrotix.app.customlist.service;

import android.content.Context;

import com.renrotix.app.customlist.service.apiimpl.AppScoreService;
import com.renrotix.app.customlist.service.apiimpl.AppversionService;
import com.renrotix.app.customlist.service.apiimpl.BirthdayService;
import com.renrotix.app.customlist.service.apiimpl.CleanCacheService;
import com.renrotix.app.customlist.service.apiimpl.FastNavigationSettingService;
import com.renrotix.app.customlist.service.apiimpl.HxlessonCertificationService;
import com.renrotix.app.customlist.service.apiimpl.HxlessonService;
import com.renrotix.app.customlist.service.apiimpl.MedalService;
import com.renrotix.app.customlist.service.apiimpl.PushSettingServer;
import com.renrotix.app.customlist.service.apiimpl.PushSwitchService;
import com.renrotix.app.customlist.service.apiimpl.RouteService;
import com.renrotix.app.customlist.service.apiimpl.TaskService;
import com.renrotix.app.customlist.service.apiimpl.ThirdBindService;
import com.renrotix.app.customlist.service.apiimpl.UserService;
import com.renrotix.app.customlist.service.apiimpl.VetifitionService;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;

/**
 * Facade for clients; forwards each api operation to its service implementation.
 */
public class ApiManager {
    /**
     * Every forwarding call that needs a Context shares this field. It stays null until setContext
     * runs, and each call uses whatever was set last.
     */
    private Context context;
    /**
     * getInstance fills this lazily. Because it is public, outside code can also read or replace
     * it.
     */
    public static ApiManager apiManager;

    /**
     * Creates the instance on the first call and returns that same object afterwards, as long as
     * nothing reassigns the public field.
     */
    public static ApiManager getInstance() {
        if (apiManager == null) {
            apiManager = new ApiManager();
        }
        return apiManager;
    }

    /**
     * Returns the static instance rather than this, so
     * getInstance().setContext(ctx).getMedal(info) chains onto the shared object.
     */
    public ApiManager setContext(Context context) {
        this.context = context;
        return apiManager;
    }
    
    /**
     * 获取小徽章
     * @param apiRequestInfo
     */
    public  void getMedal(ApiRequestInfo apiRequestInfo) {
        MedalService.getMedalCount(context,apiRequestInfo);
    }
    public  void getTask( ApiRequestInfo apiRequestInfo) {
        TaskService.getTaskData(context,apiRequestInfo);
    }
    public  void getHxlesson( ApiRequestInfo apiRequestInfo) {
        HxlessonService.getPhoneticCertificationData(context, apiRequestInfo);
    }
    public  void getHxlessonCertification( ApiRequestInfo apiRequestInfo) {
        HxlessonCertificationService.getPhoneticCertificationData(context, apiRequestInfo);
    }
    /**
     * Does not pass the Context. getCacheInfo and getAppVersionInfo do not pass it either.
     */
    public  void getUserInfo( ApiRequestInfo apiRequestInfo) {
        UserService.getUserInfo(apiRequestInfo);
    }
    public  void getRealName( ApiRequestInfo apiRequestInfo) {
        UserService.getRealName(context,apiRequestInfo);
    }
    public  void getPushSettingInfo( ApiRequestInfo apiRequestInfo) {
         PushSettingServer.getPushSetting(context,apiRequestInfo);
    }
    public  void getPushSwitchSettingInfo( ApiRequestInfo apiRequestInfo) {
        PushSwitchService.getPushSwitchSetting(context,apiRequestInfo);
    }
    public  void getFastNavigationSettingInfo( ApiRequestInfo apiRequestInfo) {
        FastNavigationSettingService.getFastNavigationSetting(context,apiRequestInfo);
    }
    /**
     * CleanCacheService.getALLCache measures the disk cache directory on the calling thread before
     * posting the formatted size.
     */
    public  void getCacheInfo( ApiRequestInfo apiRequestInfo) {
        CleanCacheService.getALLCache(apiRequestInfo);
    }
    /**
     * Posts the app's version name to each named update event.
     */
    public  void getAppVersionInfo( ApiRequestInfo apiRequestInfo) {
        AppversionService.getAppversion(apiRequestInfo);
    }
    public  void getThirdBindInfo( ApiRequestInfo apiRequestInfo) {
        ThirdBindService.getBindData(context,apiRequestInfo);
    }
    public  void getVetifitionInfo( ApiRequestInfo apiRequestInfo) {
        VetifitionService.getOpenvetifition(context,apiRequestInfo);
    }
    
    public  void routeJump( ApiRequestInfo apiRequestInfo) {
        RouteService.doRoute(context,apiRequestInfo);
    }
    public  void modifyUserName( ApiRequestInfo apiRequestInfo) {
        UserService.modifyUserName(context,apiRequestInfo);
    }
    public  void modifyNick( ApiRequestInfo apiRequestInfo) {
        UserService.modifyNick(context,apiRequestInfo);
    }
    /**
     * Shows a DatePickerDialog on the stored Context, so that Context must be able to host a
     * dialog, such as an Activity.
     */
    public  void setBirthday( ApiRequestInfo apiRequestInfo) {
        BirthdayService.setBirthday(context,apiRequestInfo);
    }
    public  void openPushSetting( ApiRequestInfo apiRequestInfo) {
        PushSettingServer.toggleToOnOrOff(context,apiRequestInfo);
    }
    public  void openPushSwitchSetting( ApiRequestInfo apiRequestInfo) {
        PushSwitchService.toggleToOnOrOff(context,apiRequestInfo);
    }
    /**
     * Flips the stored fast navigation flag, then posts the new value through
     * getFastNavigationSetting.
     */
    public  void openFastNavigationSetting( ApiRequestInfo apiRequestInfo) {
        FastNavigationSettingService.toggleToOnOrOff(context,apiRequestInfo);
    }
    /**
     * Logs a click event, then starts VersionUpdateUtil.checkAppUpload with the stored Context.
     */
    public  void checkAppversion( ApiRequestInfo apiRequestInfo) {
        AppversionService.checkAppversion(context,apiRequestInfo);
    }
    public  void bindQQ( ApiRequestInfo apiRequestInfo) {
        ThirdBindService.bindQQ(context,apiRequestInfo);
    }
    public  void bindWb( ApiRequestInfo apiRequestInfo) {
        ThirdBindService.bindWb(context,apiRequestInfo);
    }
    public  void bindWx( ApiRequestInfo apiRequestInfo) {
        ThirdBindService.bindWx(context,apiRequestInfo);
    }
    /**
     * Posts an in-progress text at once and deletes the cache on a background thread. It then
     * posts 0B through a Handler bound to the calling thread.
     */
    public  void setCacheInfo( ApiRequestInfo apiRequestInfo) {
        CleanCacheService.deleteCacheSize(context,apiRequestInfo);
    }
    public  void setVetifitionInfo( ApiRequestInfo apiRequestInfo) {
        VetifitionService.setOpenvetifition(context,apiRequestInfo);
    }
    
    public  void openAppScore( ApiRequestInfo apiRequestInfo) {
        AppScoreService.openAppScore(context,apiRequestInfo);
    }
}
