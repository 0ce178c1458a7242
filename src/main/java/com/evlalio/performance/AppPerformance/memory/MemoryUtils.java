/*
 * Samples the app's Java heap use on a fixed schedule and stores each reading through
 * PageAnalysisStore. statMemory records the timer and starts the single Sampler. The Sampler's
 * one-thread scheduler runs run() at once and then timer milliseconds after each run ends.
 * getMemory reports used heap as total minus free, in MiB.
 */
package com.evlalio.performance.AppPerformance.memory;

import android.content.Context;
import android.util.Log;

import com.evlalio.performance.DataManager.store.PageAnalysisStore;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MemoryUtils {

    public static MemoryUtils memoryUtils;

    private String pageName;
    private String methodName;
    private Context context;
    private int timer; // 延时时间定义

    private Sampler sampler; // 内存数据采样器

    public static MemoryUtils getInstance() {
        if (null == memoryUtils) {
            synchronized (MemoryUtils.class) {
                if (null == memoryUtils) {
                    memoryUtils = new MemoryUtils();
                }
            }
        }
        return memoryUtils;
    }

    public void statMemory(Context context, int timer) {
        try {
            this.context = context;
            this.timer = timer;

            // The Sampler is created only once, but start runs on every call. Each later call
            // therefore adds another repeating task to the same scheduler, using the timer in
            // effect at that call.
            if (sampler == null) {
                sampler = new Sampler();
            }
            sampler.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setPageInfo(String pageName, String methodName) {
        this.pageName = pageName;
        this.methodName = methodName;
    }

    // 内存采样内部类
    class Sampler implements Runnable {

        private ScheduledExecutorService scheduler;

        private Sampler() {
            this.scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        public void start() {
            // A timer of zero or less makes scheduleWithFixedDelay throw IllegalArgumentException.
            // statMemory catches it, and no sampling starts.
            scheduler.scheduleWithFixedDelay(this, 0L, timer, TimeUnit.MILLISECONDS);
        }

        @Override
        public void run() {
            try {
                double mem = getMemory();
                Log.i("PerformanceStat", "@@ Sampler 记录内存");
                PageAnalysisStore.getInstance().storePageMemory(mem);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * For example, totalMemory of 64 MiB and freeMemory of 16 MiB give 48.0.
         */
        private double getMemory() {
            return (double) Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024)
                    - (double) Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024);
        }
    }

}
