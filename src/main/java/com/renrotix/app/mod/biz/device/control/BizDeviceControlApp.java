/*
 * Drives the device module. On born it starts the event dealers, sets the default font size and
 * loads the stored launch record into the model. At the launch phase it sends a client-launch
 * request. A successful reply is saved to the database, the model, static AppTools fields, shared
 * preferences and the current user, and the LAUNCH_OK phase is then posted to the main thread. The
 * rest wraps system-tool helpers for platform checks and for sizing and deleting the GlideCache
 * folder.
 */
package com.renrotix.app.mod.biz.device.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.Mgr;
import com.renrotix.app.mod.biz.device.BizDeviceMain;
import com.renrotix.app.mod.biz.device.control.event.DeviceDealer;
import com.renrotix.app.mod.biz.device.control.event.JsDeviceCallDealer;
import com.renrotix.app.mod.biz.device.control.event.JsDeviceExecuteDealer;
import com.renrotix.app.mod.biz.device.control.event.JsDevicePushDealer;
import com.renrotix.app.mod.biz.device.model.JLaunch;
import com.renrotix.app.mod.biz.device.model.JWZLog;
import com.renrotix.app.mod.biz.device.serv.ICacheDelListener;
import com.renrotix.app.mod.sdk.push.MySdkPushMain;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.base.interfaces.IResCallback;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.io.File;
import java.io.IOException;

public class BizDeviceControlApp extends ControlApp {
    private BizDeviceMain mMain;
    private JsDeviceCallDealer jsDeviceCallDealer;
    private JsDevicePushDealer jsDevicePushDealer;
    private JsDeviceExecuteDealer jsDeviceExecuteDealer;
    private DeviceDealer deviceDealer;

    private static BizDeviceControlApp instance;

    protected BizDeviceControlApp(BizDeviceMain biz) {
        super ( biz );
        mMain = biz;
    }

    /**
     * This lazy singleton has no locking, and the module argument only matters on the first call.
     */
    public static BizDeviceControlApp getInstance(BizDeviceMain biz){
        if (instance == null){
            instance = new BizDeviceControlApp ( biz );
        }
        return instance;
    }

    @Override
    public void born() {
        // The call dealer is created anew on each born, while the other dealers come from their
        // shared getInstance objects.
        jsDeviceCallDealer = new JsDeviceCallDealer ( mMain );
        jsDeviceCallDealer.born ();

        jsDevicePushDealer = JsDevicePushDealer.getInstance ( mMain );
        jsDevicePushDealer.born ();

        jsDeviceExecuteDealer = JsDeviceExecuteDealer.getInstance ( mMain );
        jsDeviceExecuteDealer.born ();
        deviceDealer = DeviceDealer.getInstance (mMain);
        deviceDealer.born ();
        ToolSystemMain.getInstance().getControlApp().setDefaultFontSize(BaseApplication.getInstance().getResources());
        // Loads the launch record that a previous successful launch request stored with
        // setCurLaunchToDb, if one exists.
        initModelData ();
    }

    public void initModelData() {
        CommonRes<JLaunch> res = mMain.pServApi.getCurLaunchFromDb ();
        // On a failed read the model keeps whatever launch it already had.
        if (res.isOk ()){
            mMain.pModelApi.setLaunch ( res.getResObj () );
        }
    }

    public void phase(EAppPhase phase) {
        // Only the launch phase triggers work here; every other phase is ignored.
        if (phase.equals ( EAppPhase.APP_PHASE_LAUNCH )){

            // 获取客户端信息
            doClientLaunch ();
        }
    }

    public String getApiVersion(){
        return ToolSystemMain.getInstance().getControlApp().getVersion ().getVersionApi ();
    }
    public String getVersionName(){
        return ToolSystemMain.getInstance().getControlApp().getVersion ().getVersionName ();
    }

    /**
     * 在app启动时，发送一个客户端信息接口
     */
    public void doClientLaunch(){

        String JGpushId = MySdkPushMain.getInstance().getmControl().getJgId();
        String miPushId = MySdkPushMain.getInstance().getmControl().getMiId();
        String HwPushId = MySdkPushMain.getInstance().getmControl().getHwId();
        // Defaults to the JG id. For example, on MIUI with a non-empty Mi id the pair becomes miId
        // and that id. On MIUI with an empty Mi id the EMUI branch is still checked, and failing
        // that the JG id stays.
        String PushId = JGpushId ;
        String PushType = "jgId";
        if(isMIUI() && !TextUtils.isEmpty(miPushId)){
            PushId = miPushId;
            PushType = "miId";
        }
        else if(isEMUI() && !TextUtils.isEmpty(HwPushId)){
            PushId = HwPushId;
            PushType = "hwId";
        }
        String deviceId = ToolSystemMain.getInstance().getControlApp().getDeviceId(BaseApplication.getInstance());
        String Model = ToolSystemMain.getInstance().getControlApp().getPhonePlat();
        // Both sizes are raw pixel counts from the default display metrics of the application
        // context.
        int scrW = getScreenWidth(BaseApplication.getInstance());
        int scrH = getScreenHeight(BaseApplication.getInstance());
        mMain.pServApi.reqClientLaunch(PushType, PushId, scrW, scrH, deviceId, Model, new IResCallback<JLaunch>() {
            @Override
            public void onFinish(CommonRes<JLaunch> jLaunchCommonRes) {

                // Non-ok responses are dropped, and onFailure is empty, so a failed launch leaves
                // all stored state unchanged.
                if (jLaunchCommonRes.isOk ()){
                    JLaunch launch = jLaunchCommonRes.getResObj ();
                    // The diff comes from the server sec value via getDateInterval. It is stored
                    // with the launch and later copied into WZST_INTERVAL.
                    launch.setDiff(ToolSystemMain.getInstance().getControlApp().getDateInterval(launch.getSec()));
                    mMain.pServApi.setCurLaunchToDb ( launch );
                    mMain.pModelApi.setLaunch ( launch );
                    // Posting to the main looper runs the LAUNCH_OK phase dispatch on the main
                    // thread. If this callback is itself on the main thread, the dispatch runs
                    // only after the callback finishes.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Mgr.getInstance().phase(EAppPhase.APP_PHASE_LAUNCH_OK);
                        }
                    });
                    // DID must be assigned before the following lines, because setLaunch, the
                    // preference and the user record all read AppTools.DID.
                    AppTools.DID = launch.getDid ();
                    // 记录登录信息
                    Mgr.getInstance ().setLaunch ( AppTools.USER_ID,
                            AppTools.DID);
                    // 保存同时后台推送需要的数据
                    SharedPreferencesUtils.setParam ( BaseApplication.getInstance (), "sp_userDID", AppTools.DID );
                    // 更新当前用户信息中的DID，使下次从新启动不丢失
                    UserInfo userInfo = AppTools.getCurrUser ();
                    userInfo.setDid ( AppTools.DID );
                    String currUser = GsonUtils.toJsonString ( userInfo );
                    AppTools.setCurrUser ( currUser);
                    AppTools.IP=launch.getIp();
                    AppTools.WZST_INTERVAL = launch.getDiff();
                    JWZLog wzLog = launch.getWZLog();
                    if(wzLog!=null){
                        int logLevel = wzLog.getLogLevel();
                        // Log levels 1 to 4 turn log_ispush on. Any other level, or a missing log
                        // object, leaves the stored value as it was rather than clearing it.
                        if(logLevel==1||logLevel==2||logLevel==3||logLevel==4){
                            SharedPreferencesUtils.setParam(BaseApplication.getInstance(),"log_ispush",true);
                        }
                    }

                }
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }
    //屏幕宽度
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // getMetrics fills dm with the default display size, and only its width is returned here.
        return dm.widthPixels;
    }
    //屏幕高度
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    // 获取运行的手机平台
    public boolean isEMUI(){
        return ToolSystemMain.getInstance().getControlApp().isEMUI();
    }
    public boolean isMIUI(){
        return ToolSystemMain.getInstance().getControlApp().isMIUI();
    }
    public boolean isOppo(){
        return ToolSystemMain.getInstance().getControlApp().isOppo();
    }
    public boolean isVivo(){
        return ToolSystemMain.getInstance().getControlApp().isVivo();
    }

    //获取应用外部存储目录
    public String getExternalFileDir(){
        return ToolSystemMain.getInstance().getControlApp().getExternalFileDir(BaseApplication.getInstance());
    }

    /**
     * 获取缓存大小
     */
    public String getALLCache(){
        // The size counts only the GlideCache folder under the external files directory, formatted
        // as text by formetFileSize.
        File file = new File(getExternalFileDir()+"/GlideCache");
        double folderSize = ToolSystemMain.getInstance().getControlApp().getFolderSize(file);
        return ToolSystemMain.getInstance().getControlApp().formetFileSize(folderSize);
    }


    @SuppressLint("HandlerLeak")
    public void deleteCacheSize(final  ICacheDelListener listener) {

        if(listener!=null){
            // The listener first receives this progress text, then receives "0B" once the worker
            // thread finishes.
            listener.onDelBack("正在删除缓存");
        }


        // A Handler built with no arguments binds to the calling thread's Looper, so this method
        // must be called from a thread that has one, such as the main thread.
        Handler mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(listener!=null){
                    listener.onDelBack("0B");
                }
            }
        };


        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(getExternalFileDir()+"/GlideCache");
                boolean deleteDirWihtFile = ToolSystemMain.getInstance().getControlApp().deleteDirWihtFile(file);

                // A failed delete is retried once, and the result of the retry is ignored.
                if(!deleteDirWihtFile){
                    ToolSystemMain.getInstance().getControlApp().deleteDirWihtFile(file);
                }
                // The message carries no data. Its arrival alone makes the handler report "0B",
                // whether or not deletion succeeded.
                Message message = mHandler.obtainMessage(0,null);
                mHandler.sendMessage(message);
            }
        }).start();


    }
}
