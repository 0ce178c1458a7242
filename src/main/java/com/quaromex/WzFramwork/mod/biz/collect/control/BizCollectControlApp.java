/*
 * Singleton controller that turns app, H5, page, button, exception, push, network, payment, login,
 * share and router events into JSON or text payloads, and hands each one to mMain.pServApi.doLog
 * on a bounded thread pool. Each call also echoes to MyObject on the caller's thread. born() must
 * run before any logging call, because it creates both the pool and the throttle map. The
 * listeners passed to doLog check the target file before storing: a file over 2 MB is trimmed if
 * it is an ordinary log and uploaded if it is an error log, with each action throttled per path by
 * isFastClick. A crash flag kept in the key-value store ties onCrash to a later upload in
 * checkIsCrash.
 */
package com.quaromex.WzFramwork.mod.biz.collect.control;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.WzFramwork.WzBaseActivity;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.base.interfaces.IResCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.constants.LogConstance;
import com.quaromex.WzFramwork.mod.biz.collect.control.event.LogDealer;
import com.quaromex.WzFramwork.mod.biz.collect.interfaces.ILogListener;
import com.quaromex.WzFramwork.mod.biz.collect.serv.LogStore;
import com.quaromex.WzFramwork.mod.biz.collect.serv.LogUpload;
import com.quaromex.WzFramwork.mod.biz.collect.view.FloatLogWindow;
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.permission.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BizCollectControlApp extends ControlApp {
    /**
     * This is the owning module; its pServApi does the actual storing, uploading and tick
     * reporting.
     */
    private BizCollectMain mMain;

    private static BizCollectControlApp instance;

    /**
     * Gates doNetLog only. While this is false, network events reach MyObject.i but are never
     * handed to doLog.
     */
    public boolean isMark = false;
    /**
     * The limit is 2 * 1024 * 1024 = 2,097,152 bytes. A log file must be strictly larger than this
     * before onPreStore trims or uploads it.
     */
    public final long MAXSIZE = 2 * 1024 * 1024;

    protected BizCollectControlApp(BizCollectMain p) {
        super(p);
        mMain = p;
    }

    /**
     * Only the first call's argument is used. Later calls ignore p and return the same object,
     * even when a different module is passed.
     */
    public static BizCollectControlApp getInstance(BizCollectMain p) {
        if (instance == null) {
            instance = new BizCollectControlApp(p);
        }
        return instance;
    }

    @Override
    public void born() {
        super.born();
        // isFastClick reads this map, and every listener calls isFastClick, so logging before
        // born() would fail here.
        time = new HashMap<>();
        // 4 core threads, at most 5, 1 s keep-alive and a queue of 100. A fifth thread starts only
        // once the queue is full. With 5 running and 100 queued, further tasks are dropped.
        threadPoolExecutor = new ThreadPoolExecutor(4,5,1, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(100),
                new ThreadPoolExecutor.DiscardPolicy());
        // Lets LogDealer set itself up for the same module once the pool exists.
        LogDealer.getInstance(mMain).born();
    }

    @Override
    public void create() {
        super.create();
    }


    /**
     *  记录H5日志
     * @param type
     * @param data
     */
    public void doH5Data(String type,String data){
        // The payload is built and stored on a pool thread, while MyObject.d runs immediately on
        // the caller's thread. If the pool is full, DiscardPolicy drops the runnable without any
        // signal, but the console line is still written.
        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put("H5日志类型",type);
                object.put("H5数据",data);
                mMain.pServApi.doLog(LogConstance.DEBUG,object.toString(),getListener());
            }
        };
        threadPoolExecutor.execute(runnable);
        MyObject.d(type,data);
    }

    /**
     *  记录H5错误日志
     * @param type
     * @param data
     */
    public void doH5ErrorData(String type,String data){
        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                StringBuilder builder=new StringBuilder();
                builder.append("H5错误日志类型：");
                builder.append(type);
                builder.append("  ");
                builder.append("H5数据：");
                builder.append(data);
                // The constant is the receiver of equals, so a null type does not throw; it simply
                // falls through to ERROR. H5TypeLogError and any other type are also logged as
                // ERROR.
                if (LogConstance.H5TypeLogWarning.equals(type)){
                    mMain.pServApi.doLog(LogConstance.WARNING,builder.toString(),getListener());
                }else {
                    mMain.pServApi.doLog(LogConstance.ERROR,builder.toString(),getListener());
                }
            }
        };
        threadPoolExecutor.execute(runnable);
        MyObject.e(type,data);
    }


    /**
     *  记录普通日志
     * @param data
     */
    public void catchWarningLog(final String warningName, final String data){
        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put("warningName",warningName);
                object.put("data",data);
                // Despite the method's comment, the entry is stored at WARNING level, with the
                // caller's name under "warningName".
                mMain.pServApi.doLog(LogConstance.WARNING,object.toString(),getListener());
            }
        };
        threadPoolExecutor.execute(runnable);
        MyObject.w(warningName,data);
    }

    /**
     *  记录通知类日志
     * @param data
     */
    public void catchNoticeLog(final String pageName,final String data){
        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put("eventPage",pageName);
                object.put("data",data);
                mMain.pServApi.doLog(LogConstance.NOTICE,object.toString(),getListener());
            }
        };
        threadPoolExecutor.execute(runnable);
        MyObject.i(pageName,data);
    }

    /**
     *  记录页面事件
     * @param pageName 页面名称
     * @param eventType 页面事件类型
     */
    public void doPageEvent(final String pageName,final String eventType){
        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put("pageName",pageName);
                object.put("eventType",eventType);
                // Page events share the NOTICE level and the getListener size check with notice
                // logs. Only the JSON keys tell them apart.
                mMain.pServApi.doLog(LogConstance.NOTICE,object.toString(),getListener());
            }
        };
        threadPoolExecutor.execute(runnable);
        MyObject.i(pageName,eventType);
    }

    /**
     *  记录按钮事件
     * @param pageName 事件按钮所在页面
     * @param buttonName 事件按钮标签
     * @param buttonUrl 事件按钮被点击后转跳的网页地址（方法名）
     * @param buttonId 事件按钮主观定义的按钮唯一id
     */
    public void doButtonClickEvent(final String pageName,final String buttonName,final String buttonUrl,final String buttonId){
        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                // Every field is prefixed for filtering. For example, pageName "home" becomes
                // "wzClick:home", and a null buttonId becomes "wzClick:null" through string
                // concatenation.
                object.put("eventPage","wzClick:"+pageName);
                object.put("eventName","wzClick:"+buttonName);
                object.put("eventUrl","wzClick:"+buttonUrl);
                object.put("eventId","wzClick:"+buttonId);
                mMain.pServApi.doLog(LogConstance.NOTICE,object.toString(),getListener());
            }
        };
        threadPoolExecutor.execute(runnable);
        MyObject.i(pageName,buttonUrl);
    }


    /**
     * 传入Throwable捕获异常log
     * @param e 捕获到的throwable
     * @param function 发生异常的方法或函数、执行代码的唯一id
     */
    public void catchException(final Throwable e, final String function){

        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put("function", function);
                object.put("name", "Exception");
                object.put("message", e.getMessage());
                JSONArray stackTracesArray = new JSONArray();
                // getStackTrace returns the innermost frame first, so index 0 of the array is
                // where the throwable was created.
                StackTraceElement[] elements = e.getStackTrace();
                for (int i = 0; i < elements.length; i++) {
                    stackTracesArray.set(i, elements[i].toString());
                }
                object.put("stackTraces", stackTracesArray);
                mMain.pServApi.doLog(LogConstance.ERROR, object.toString(), getListener());
            }
        };
        threadPoolExecutor.execute(runnable);
        // e.getMessage() is evaluated here on the caller's thread as well as inside the runnable.
        MyObject.e(function,e.getMessage());


    }

    /**
     * 捕获异常log
     * @param e 异常的描述
     * @param function 发生异常的方法或函数、执行代码的唯一id
     */
    public void catchException(final String e, final ArrayList<String> stackTracesArray,
        final String function){


        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put("function", function);
                object.put("name", "Exception");
                object.put("message", e);
                JSONArray stackTracesJson = new JSONArray();
                for (int i = 0; i < stackTracesArray.size(); i++) {
                    stackTracesJson.set(i, stackTracesArray.get(i));
                }
                object.put("stackTraces", stackTracesJson);
                // This overload builds its own listener instead of using getListener. Its
                // onPreStore is the same size check, but a successful store also triggers an
                // upload.
                mMain.pServApi.doLog(LogConstance.ERROR, object.toString(), new ILogListener() {
                    @Override
                    public void onPreStore(String filePath, boolean isErrorFile) {
                        //导入日志前，去判断是否超过2MB，是的话，判断当前文件是否写满，未写满的日志做清除，写满的日志上传
                        File file=new File(filePath);
                        if (file.exists()){
                            long filesize=file.length();
                            if (filesize >MAXSIZE){
                                // An ordinary log over the limit is halved through removeHalfLog,
                                // while an error log over the limit is uploaded instead. A second
                                // call for the same path within 3 s does neither.
                                if (!isErrorFile){
                                    if (!isFastClick(filePath)){
                                        LogStore.getInstance().removeHalfLog(file);
                                    }
                                }else {
                                    if (!isFastClick(filePath)){
                                        upLoadLog(false,false);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onStoreSucess(String filePath, boolean isErrorFile,String filestr) {
                        // This throttle is keyed by the function name in the same map as file
                        // paths. For example, two exceptions from "login" 1 s apart store twice
                        // but upload once.
                        if (!isFastClick(function)){
                            //记录成功去上传服务器
                            MyObject.i("QQQQQ","崩溃数据上传");
                            // The first argument true is passed as LogUpload's time flag. The
                            // second, false, is its isClear flag.
                            upLoadLog(true,false);
                        }
                    }
                });
            }
        };
        threadPoolExecutor.execute(runnable);
        MyObject.e(function,e);


    }

    /**
     *  记录推送日志
     * @param pushState 推送状态
     * @param pushPlat 推送平台
     * @param registerId 推送id
     * @param obj 自定义数据
     */
    public void doPushLog(final int pushState,final String pushPlat,final String registerId, final Map<Object, Object>...obj){
        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put("pushState",pushState);
                object.put("pushPlat",pushPlat);
                // registerId is written only on success. For example, pushState 1 yields just
                // pushState, pushPlat and obj.
                if (pushState == 0){//0为成功，反之为失败
                    object.put("registerId",registerId);
                }
                // obj is the varargs array, so it is stored as a whole array, and it is empty when
                // the caller passes no maps.
                object.put("obj",obj);
                mMain.pServApi.doLog(LogConstance.NOTICE,object.toString(),getListener());
            }
        };
        threadPoolExecutor.execute(runnable);
    }

    private static final int MIN_CLICK_DELAY_TIME = 3000;
    private Map<String,Long> time;
    /**
     * Returns true when the same key was seen less than 3000 ms earlier, and false on a key's
     * first sighting. The stored time is refreshed on every call, even when the result is true.
     * For example, calls at 0, 2000, 4500 and 8000 ms return false, true, true and false: the gaps
     * are 2000 and 2500 ms, both under 3000, and then 3500 ms.
     */
    public boolean isFastClick(String key) {
        if (!time.containsKey(key)){
            long curClickTime = System.currentTimeMillis();
            time.put(key,curClickTime);
            return false;
        }
        long lastClickTime = time.get(key);

        long curClickTime = System.currentTimeMillis();
        time.put(key,curClickTime);
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        return false;
    }

    /**
     * A fresh listener is built for every log call. It does the 2 MB check before storing, and its
     * success callback does nothing, so stores made through it never trigger an upload.
     */
    private ILogListener getListener(){

        return new ILogListener(){
            @Override
            public void onPreStore(String filePath,boolean isErrorFile) {
                //导入日志前，去判断是否超过2MB，是的话，判断当前文件是否写满，未写满的日志做清除，写满的日志上传
                File file=new File(filePath);
                if (file.exists()){
                    long filesize=file.length();
                    if (filesize >MAXSIZE){
                        if (!isErrorFile){
                            if (!isFastClick(filePath)){
                                LogStore.getInstance().removeHalfLog(file);
                            }
                        }else {
                            if (!isFastClick(filePath)){
                                upLoadLog(false,false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onStoreSucess(String filePath, boolean isErrorFile,String filestr) {
            }
        };

    }

    /**
     *  记录网络请求日志s
     * @param netState 网络请求最终状态
     * @param url 网络请求地址
     * @param result 从失败到成功中间的说明，成功后的结果，失败后的原因
     * @param obj 自定义数据
     */
    public void doNetLog(final int netState,final String url,final String result,final Map<Object,Object>...obj){
        if (isMark){
            Runnable runnable= new Runnable() {
                @Override
                public void run() {
                    JSONObject object = new JSONObject();
                    object.put("netState",netState);
                    object.put("url",url);
                    object.put("result",result);
                    // netState 0 maps to NOTICE and any other value maps to ERROR. For example, a
                    // 1 stores the request as an error entry.
                    mMain.pServApi.doLog(netState==0?LogConstance.NOTICE:LogConstance.ERROR,object.toString(),getListener());
                }
            };
            threadPoolExecutor.execute(runnable);
        }
        MyObject.i(url,result);
    }


    /**
     *  记录支付日志s
     * @param payState 支付状态 0：成功  1：失败 2取消支付
     * @param refrence 支付的商品
     * @param channel 支付方式，如支付宝，微信，银联钱包等
     * @param result 支付结果描述，提示是什么使支付失败
     * @param obj 其他支付相关的数据，如支付号码id等
     */
    public void doPayLog(final int payState,final int refrence,final String channel,final String result,final Map<Object, Object>...obj){
        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                // Stored under "refer", "plat" and "payData". The payState value is passed through
                // as given.
                object.put("payState", payState);//0为成功，反之为失败
                object.put("refer", refrence);
                object.put("plat", channel);
                object.put("payData", result);
                mMain.pServApi.doLog(LogConstance.NOTICE, object.toString(), getListener());
            }
        };
        threadPoolExecutor.execute(runnable);
        MyObject.i(channel,result);
    }

    /**
     * 登陆相关日志
     * @param authState 登陆状态 0：成功  1：失败 2取消登陆
     * @param channel 登陆方式，如支付宝，微信，银联钱包等
     * @param result 登陆结果描述，提示是什么使登陆失败
     * @param obj 其他登陆相关的数据，如用户名等
     */
    public void doAuthLog(final int authState,final String channel,final String result,final Map<Object, Object>...obj){
        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                // Login results are stored at NOTICE whatever authState holds; the state value
                // itself records the outcome.
                object.put("authState", authState);//0为成功，反之为失败
                object.put("plat", channel);
                object.put("authData", result);
                mMain.pServApi.doLog(LogConstance.NOTICE, object.toString(), getListener());
            }
        };
        threadPoolExecutor.execute(runnable);
        MyObject.i(channel,result);
    }

    /**
     * 记录分享日志
     * @param shareState 分享状态
     * @param refrence 分享的商品
     * @param channel 分享方式，qq，微信等
     * @param obj 其他分享相关的数据，如分享人id，群id等
     */
    public void doShareLog(final int shareState,final int refrence,final String channel,final Map<Object, Object> obj){
        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put("shareState", shareState);//0为成功，反之为失败
                object.put("refer", refrence);
                object.put("plat", channel);
                // Unlike the other event methods, obj here is a single map rather than varargs. It
                // is stored whole under "shareData".
                object.put("shareData", obj);
                mMain.pServApi.doLog(LogConstance.NOTICE, object.toString(), getListener());
            }
        };
        threadPoolExecutor.execute(runnable);
        // obj.toString() runs on the caller's thread before the runnable does.
        MyObject.i(channel,obj.toString());
    }

    /**
     * 记录跳转log
     * @param eventName 在跳转出（你所关注的页面）
     * @param obj 携带的其他信息
     */
    public void doRouterLog(final String eventName, final Map<Object, Object>... obj){
        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put("routerName",eventName);
                // When the caller passes no maps, Java supplies an empty array rather than null,
                // so routerData is still written as an empty array.
                if (obj != null) {
                    object.put("routerData",obj);
                }
                mMain.pServApi.doLog(LogConstance.NOTICE,object.toString(),getListener());
            }
        };
        threadPoolExecutor.execute(runnable);
        MyObject.i(eventName,obj.toString());

    }

    /**
     *  上传日志
     * @param time 判断是否按时间上传
     */
    public void upLoadLog(boolean time,boolean isClear) {
        // Both flags are forwarded unchanged to LogUpload.upLoad.
        LogUpload.getInstance().upLoad(time,isClear);
    }

    /**
     * 上传定时器
     * @param id 日志唯一标志
     * @param uuid 设备唯一标志
     * @param type 定时器标志
     * @param num 周期
     */
    public void uploadTick(final int id, final String uuid, final String type, final int num) {
        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                // Runs on the log pool, so tick reports share the 100-slot queue with log writes
                // and can be dropped with them.
                mMain.pServApi.uploadTick(id,uuid,type,num);
            }
        };
        threadPoolExecutor.execute(runnable);
    }

    /**
     * This boolean key in IoKvdbMain is set by onCrash and read and reset by checkIsCrash.
     */
    private static final String keyCrash="LOG_KEY_CRASH";
    public void onCrash() {
        i(LogConstance.TAG, "onCrash APP闪退时标记");
        IoKvdbMain.getInstance().setParam(keyCrash,true);
    }
    public void checkIsCrash() {
        i(LogConstance.TAG, "checkIsCrash 检查APP是否有闪退标记");
        // The upload happens only when the flag is set and the network is available. With no
        // network the flag stays true, so a later check tries again.
        if ((boolean)IoKvdbMain.getInstance().getParam(keyCrash,false) &&
                ToolSystemMain.getInstance().servApi.isNetworkAvalible(WzFramworkApplication.getmContext())){
            i(LogConstance.TAG, "检查APP是否有闪退标记，结果是，提交日志");
            LogUpload.getInstance().upLoad(true,false);
            // The flag is cleared once upLoad has been called, whether or not that upload later
            // succeeds.
            IoKvdbMain.getInstance().setParam(keyCrash,false);
        }

    }

    /**
     * log线程，上传与存储
     */
    private ThreadPoolExecutor threadPoolExecutor;

    private FloatLogWindow floatedLogWindow;

    private void createFloatedLogWindow(){
        if (floatedLogWindow==null){
            // The window is built once with the application context and sizes 324 and 576, then
            // reused by later show calls.
            floatedLogWindow = new FloatLogWindow(WzFramworkApplication.getmContext(), 324, 576);
        }
    }

    public void showFloatedLogWindow(WzBaseActivity parentActivity){
        if (floatedLogWindow==null){
            createFloatedLogWindow();
        }
        // Without overlay permission the window is not shown and permission is requested instead.
        // The caller must invoke this method again after the user grants it.
        if (PermissionUtils.canDrawOverlays(WzFramworkApplication.getmContext())){
            floatedLogWindow.show();
        }else{
            PermissionUtils.reqFloatingWindowPermission(parentActivity);
        }
    }

    /**
     * 上传logcat
     */
    public void uploadLogcatLog(File file){
        // The upload name comes from pServApi rather than from the passed file's own name.
        String fullFileName = mMain.pServApi.getMyLogcatName();

        mMain.pServApi.upladLog("uploadfile", file, fullFileName, new IResCallback() {
            @Override
            public void onFinish(CommonRes commonRes) {
                // The callback evaluates isOk but keeps the result, and the failure path is empty,
                // so callers get no signal of how the upload went.
                commonRes.isOk();
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }
}
