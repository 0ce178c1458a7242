package com.quaromex.WzFramwork.mod;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.base.WzThread;
import com.quaromex.WzFramwork.base.interfaces.IAppStatus;
import com.quaromex.WzFramwork.base.interfaces.IImageRecognit;
import com.quaromex.WzFramwork.base.interfaces.IRouter;
import com.quaromex.WzFramwork.base.interfaces.IShare;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.userbehave.interfaces.IUserBeHave;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.core.crash.CrashHandler;
import com.quaromex.WzFramwork.mod.io.file.IoFileMain;
import com.quaromex.WzFramwork.mod.io.kvdb.IIoKvdb;
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;
import com.quaromex.WzFramwork.mod.net.core.NetCoreMain;
import com.quaromex.WzFramwork.mod.net.http.interfaces.INetHttp;
import com.quaromex.WzFramwork.mod.sdk.push.SdkPushMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.img.ToolImgMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.time.ToolTimeMain;
import com.quaromex.WzFramwork.mod.tool.url.ToolUrlMain;
import com.quaromex.WzFramwork.mod.tool.webview.MyWebviewMain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Module manager. It keeps the modules in ModType order (core, bus, tool, IO, net, SDK, biz; the
 * order of adding within a group) and drives their lifecycle and the app phases.
 */
public abstract class BaseMgr extends MyObject {

    /**
     * Read from any thread (phase comes from push callbacks), so writes copy the list.
     */
    private final CopyOnWriteArrayList<ModMain> mMods = new CopyOnWriteArrayList<>();

    private boolean mAllModsAdded = false;

    protected BaseMgr() {
    }

    /**
     * The app adds its own modules here with addMod.
     */
    protected abstract void initMoreMods();

    /**
     * Adds a module once; the list stays sorted by ModType, stable within a type.
     */
    protected void addMod(ModMain mod) {
        if (mod == null) {
            return;
        }
        synchronized (mMods) {
            if (mMods.contains(mod)) {
                return;
            }
            List<ModMain> list = new ArrayList<>(mMods);
            list.add(mod);
            // Collections.sort is a stable merge sort, so the adding order holds within a type.
            Collections.sort(list, new Comparator<ModMain>() {
                @Override
                public int compare(ModMain o1, ModMain o2) {
                    return o1.getModType().compareTo(o2.getModType());
                }
            });
            mMods.clear();
            mMods.addAll(list);
        }
    }

    /**
     * Start of the framework: context, mode ("dev" or "product") and channel; debug logging in
     * dev mode, the worker thread, the crash handler and the foreground/background phases.
     */
    public void loop(Context ctx, String mode, String channel) {
        Context appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        setDebug("dev".equals(mode));
        WzFramworkApplication.setStart(appContext, mode, channel, new WzThread("WzFramworkThread"));
        // Logs and exceptions may be collected from here on, before the modules are born.
        BizCollectMain.getInstance().born();
        CrashHandler.getInstance().init(appContext);
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new AppStateCallbacks());
        }
        d("BaseMgr", "loop mode=" + mode + " channel=" + channel);
    }

    /**
     * Registers the framework's own modules, then the app's (initMoreMods). Later calls only
     * return the list.
     */
    public List<ModMain> getAllMods() {
        synchronized (mMods) {
            if (!mAllModsAdded) {
                mAllModsAdded = true;
                // 总线
                addMod(BusEventMain.getInstance());
                // 工具
                addMod(ToolSystemMain.getInstance());
                addMod(ToolFileMain.getInstance());
                addMod(ToolTimeMain.getInstance());
                addMod(ToolImgMain.getInstance());
                addMod(ToolUrlMain.getInstance());
                addMod(MyWebviewMain.getInstance());
                // IO
                addMod(IoKvdbMain.getInstance());
                addMod(IoFileMain.getInstance());
                // 网络
                addMod(NetCoreMain.getInstance());
                // SDK
                addMod(SdkPushMain.getInstance());
                // 业务：日志收集
                addMod(BizCollectMain.getInstance());
                initMoreMods();
            }
        }
        return new ArrayList<>(mMods);
    }

    /**
     * The agencies the app supplies; share and image recognition may be null.
     */
    public void setAgency(IRouter router, IShare share, IAppStatus appStatus, IImageRecognit imageRecognit,
                          INetHttp netHttp, IIoKvdb ioKvdb, IUserBeHave userBeHave) {
        WzFramworkApplication.setAgency(router, share, appStatus, imageRecognit, netHttp, ioKvdb, userBeHave);
    }

    public void setLaunch(int uid, String did) {
        WzFramworkApplication.setLaunch(uid, did);
    }

    @Override
    public void born() {
        super.born();
        for (ModMain mod : getAllMods()) {
            mod.born();
        }
    }

    @Override
    public void create() {
        super.create();
        for (ModMain mod : mMods) {
            mod.create();
        }
    }

    @Override
    public void active() {
        super.active();
        for (ModMain mod : mMods) {
            mod.active();
        }
    }

    @Override
    public void deactive() {
        super.deactive();
        for (ModMain mod : reversed()) {
            mod.deactive();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        for (ModMain mod : reversed()) {
            mod.destroy();
        }
    }

    @Override
    public void terminate() {
        super.terminate();
        for (ModMain mod : reversed()) {
            mod.terminate();
        }
        WzThread thread = WzFramworkApplication.getmThread();
        if (thread != null) {
            thread.quit();
        }
    }

    /**
     * Tells every module of a new app phase, on the caller's thread.
     */
    public void phase(EAppPhase phase) {
        d("BaseMgr", "phase " + phase);
        for (ModMain mod : mMods) {
            mod.phase(phase);
        }
    }

    private List<ModMain> reversed() {
        List<ModMain> list = new ArrayList<>(mMods);
        Collections.reverse(list);
        return list;
    }

    /**
     * Counts started activities: the first start is APP_FOREGROUND, the last stop
     * APP_FOREGROUND_BACKGROUND and a later first start APP_BACKGROUND_FOREGROUND.
     */
    private class AppStateCallbacks implements Application.ActivityLifecycleCallbacks {
        private int mStarted = 0;
        private boolean mWasForeground = false;

        @Override
        public void onActivityStarted(Activity activity) {
            mStarted++;
            if (mStarted == 1) {
                phase(mWasForeground ? EAppPhase.APP_BACKGROUND_FOREGROUND : EAppPhase.APP_FOREGROUND);
                mWasForeground = true;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (mStarted > 0) {
                mStarted--;
                if (mStarted == 0) {
                    phase(EAppPhase.APP_FOREGROUND_BACKGROUND);
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
