/*
 * Measures the lowest frame rate seen in each fixed time window and stores it. doFrame runs on
 * every Choreographer frame, turns the gap since the previous frame into a rate, keeps the lowest
 * one in minFps, and then re-posts itself so it keeps running. A Handler runnable fires every
 * timer milliseconds. It hands that window's minimum to PageAnalysisStore on a pool thread and
 * resets minFps to 60 for the next window.
 */
package com.evlalio.performance.AppPerformance.fps;

import android.os.Handler;
import android.util.Log;
import android.view.Choreographer;

import com.evlalio.performance.DataManager.store.PageAnalysisStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FPSFrameCallback implements Choreographer.FrameCallback {

    private static final String TAG = "FPS_TEST";

    //上次回调时间
    private long lastTime = 0;

    // 计时器 默认1秒
    private int timer = 1000;

    /**
     * Lowest rate in the current window. 60 is both the start and the reset value, so a window
     * with no frame slower than 60 fps stores 60.
     */
    private float minFps = 60;

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so the
     * runnable and its re-posts run on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable(){
        @Override
        public void run() {
            try {
                //存本地线程
                final float windowMinFps = minFps;
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "存储FPS: " + windowMinFps);
                        PageAnalysisStore.getInstance().storePageFps(windowMinFps);
                    }
                });

                //通过handler.postDelayed去执行
                handler.postDelayed(this, timer);
                minFps = 60;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    private ExecutorService executorService;

    public FPSFrameCallback(int timer) {
        this.timer = timer;
        lastTime = System.nanoTime();

        //线程池
        executorService = Executors.newCachedThreadPool();

        //计时器
        handler.postDelayed(runnable, timer);

    }

    @Override
    public void doFrame(long frameTimeNanos) {
        try {
            if (lastTime > 0) {
                // The rate comes from the gap to the previous frame: a 20 ms gap (20,000,000 ns)
                // gives 1e9 / 2e7 = 50 fps.
                float fps = 1000000000f / (frameTimeNanos - lastTime);
                if (fps < minFps) {
                    minFps = fps;
                }

                lastTime = frameTimeNanos;
            }

            // Choreographer callbacks fire once, so re-posting here is what keeps sampling every
            // frame.
            Choreographer.getInstance().postFrameCallback(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
