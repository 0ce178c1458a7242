/*
 * Collects user-behaviour records and keeps a periodic upload and a heartbeat tick running.
 * register() loads the name mappings, builds a Handler on the calling thread, and schedules two
 * runnables that re-post themselves: a full upload every 5 minutes through WriteUploadUtils and a
 * tick for the current page every 30 seconds. Each collect method maps a class or event name to a
 * page or event name and drops unmapped names. It hands the record to CollectUtils, and for
 * whitelisted names it sends an immediate tick that restarts the 30-second timer. curPageName and
 * refer_last_theme carry state between calls, so each page start supplies the page and referrer
 * used by later records.
 */
package com.renrotix.app.util.userbehave;

import android.os.Handler;
import android.text.TextUtils;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.util.resutil.BehavioralEventsUtil;
import com.renrotix.app.util.userbehave.collect.CollectUtils;
import com.renrotix.app.util.userbehave.collect.ICollect;
import com.renrotix.app.util.userbehave.collect.WriteUploadUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.userbehave.interfaces.IUserBeHave;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为统计管理器
 */

public class UserActionManager implements IUserBeHave {

    private static UserActionManager userActionManager;
    private Handler handler;//用于执行上传以及上传tick
    private Runnable runnableTime;//定时上传行为数据
    private Runnable tickRunnable;
    /**
     * Both intervals are in milliseconds: 300 000 ms (5 minutes) here and 30 000 ms for the tick
     * below.
     */
    private int refreshTime = 5 * 60 * 1000;//上传的时间间隔
    private int tickRefreshTime = 30 * 1000;
    /**
     * Mapped name of the last started page. It stays null until collectPageStart succeeds, and a
     * null page adds no page segment to tick or record keys.
     */
    private  String curPageName;
    public String refer_last_theme = "";
    private ICollect collect;
    private boolean isCollect = true;
    public Map<String, String> eventSets = new HashMap<>();

    public static UserActionManager getInstance() {
        if (userActionManager == null) {
            synchronized (UserActionManager.class) {
                if (userActionManager == null) {
                    userActionManager = new UserActionManager();
                }
            }
        }
        return userActionManager;
    }

    public void initEvents(){
        eventSets = BehavioralEventsUtil.getInstance().getEvents();
    }
    /**
     * 注册用户行为采集线程
     */
    public void register() {
        UserActionNameMapping.getInstance().init();
        // Handler() binds to the Looper of the calling thread, so register must run on a thread
        // that has one. postTick also uses this handler and tickRunnable, so register must run
        // before any whitelisted collect call.
        handler = new Handler();
        runnableTime = new Runnable() {
            @Override
            public void run() {
                if (ToolSystemMain.getInstance().servApi.isNetworkAvalible(BaseApplication.getAppContext())) {
                    if (AppConstants.isOnForeground == true) {
                        //上传数据
                        new WriteUploadUtils().uploadData();
                    }
                }
                // Re-posting at the end keeps the upload cycle going while offline or in the
                // background; those cycles only skip the upload.
                handler.postDelayed(this, refreshTime);
            }
        };
        handler.postDelayed(runnableTime,refreshTime);
        tickRunnable = tickRunnable();
        handler.postDelayed(tickRunnable,tickRefreshTime);
    }

    private Runnable tickRunnable(){

        return new Runnable() {
            @Override
            public void run() {
                if (ToolSystemMain.getInstance().servApi.isNetworkAvalible(BaseApplication.getAppContext())) {
                    if (AppConstants.isOnForeground == true) {
                        //30s 上传一次tick
                        tick(curPageName,"","PageCollectActive");
                    }
                }
                // Rescheduled offline too, so the ticks go on once the network is back.
                handler.postDelayed(this, tickRefreshTime);
            }
        };
    }
    /**
     * 1、按钮点击事件采集
     * @param className
     */
    @Override
    public void collectEvent(String className,String ... data) {
        // An unmapped name gives an empty or null event, and the click is dropped with no record
        // and no tick.
        String event = UserActionNameMapping.getInstance().getEventByName(className);
        if (!TextUtils.isEmpty(event)) {
            initCollect();
            // true gives the record a B@ key. Of the extra values, only data[0] reaches the
            // record.
            collect.collect(true, curPageName, event,"","", "", "EventCollect",data);
            if (UserActionNameMapping.getInstance().isWhiteListEvent(event)) {
                postTick(curPageName, event,"EventCollect");
            }
        }
    }

    /**
     * 2、API请求结束事件采集
     * @param className
     */
    @Override
    public void collectCallback(String className) {
        String event = UserActionNameMapping.getInstance().getEventByName(className);
        if (!TextUtils.isEmpty(event)) {
            initCollect();
            // false gives the key a C@ prefix, which separates API completions from click records.
            collect.collect(false, curPageName, event,"","", "", "ApiCollect");
            if (UserActionNameMapping.getInstance().isWhiteListEvent(event)) {
                postTick(curPageName, event,"ApiCollect");
            }
        }
    }

    /**
     * 3、启动页面
     * @param id   额外的数值数据
     * @param className
     */
    @Override
    public void collectPageStart(String className, String id) {
        String activeStr = UserActionNameMapping.getInstance().getActionByClassName(className);
        if (activeStr == null || activeStr.length() == 0) {
            return;
        }
        initCollect();
        if (isCollect) {
            curPageName = activeStr;
            // refer_last_theme still holds the previous page here. For example, opening home and
            // then detail records "home" as the referrer on detail's begin record.
            collect.collect(true, activeStr, "", id, "",refer_last_theme, "PageCollectBegin");
            if (UserActionNameMapping.getInstance().isWhiteListPage(activeStr)) {
                postTick(activeStr,"","PageCollectBegin");
            }
        }
        // Updated after the record so that the next page start sees this page as its referrer.
        refer_last_theme = activeStr;
    }

    /**
     * 4、关闭页面
     * @param className
     * @param id        额外的数值数据
     * @param ctime     开始采集时间
     */
    @Override
    public void collectPageEnd(String className, String id, String ctime) {
        String activeStr = UserActionNameMapping.getInstance().getActionByClassName(className);
        if (activeStr == null || activeStr.length() == 0) {
            return;
        }
        initCollect();
        if (isCollect) {
            // ctime is the page's start time, and CollectUtils turns it into effect1, the elapsed
            // time until now. curPageName is not changed on page end.
            collect.collect(true, activeStr, "", id, ctime,  "", "PageCollectEnd");
        }
    }


    /**
     * 创建采集工具
     */
    private void initCollect() {
        collect = CollectUtils.getInstance();
    }

    //执行页面、事件行为tick上传
    private void postTick(String page,String event,String operate){
        tick(page, event,operate);
        // Cancelling and re-posting restarts the 30-second countdown, so the next periodic tick
        // comes 30 s after this immediate one rather than possibly right after it.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable,tickRefreshTime);
    }
    //执行tick
    private void tick(String page,String event,String operate){
        // The key is "A@" + APP, then "@page" if a page is set, then "@event", or "@operate" when
        // event is empty. For example, page home with operate PageCollectBegin gives
        // A@APP@home@PageCollectBegin.
        StringBuilder sb = new StringBuilder(ActionConstants.APP);
        if (!TextUtils.isEmpty(page)){
            sb.append("@").append(page);
        }
        if (!TextUtils.isEmpty(event)) {
            sb.append("@").append(event);
        }else {
            sb.append("@").append(operate);
        }
        UserInfo info = AppTools.getCurrUser();
        BizCollectMain.getInstance().getpControlApp().uploadTick(info.getUid(),info.getDid(),"A@"+sb.toString(),getNum());
    }

    int tickNum = 0;
    private int getNum() {
        // Counts up from 1. If the increment wraps past Integer.MAX_VALUE to a negative value,
        // that value is returned once and the next call restarts at 0.
        if (tickNum >= 0) {
            tickNum = tickNum + 1;
        } else {
            tickNum = 0;
        }
        return tickNum;
    }
}
