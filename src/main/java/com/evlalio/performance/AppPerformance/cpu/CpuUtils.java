/*
 * Samples this process's share of total CPU time on a fixed-delay schedule and hands each reading
 * to PageAnalysisStore. statCpu stores the period and lazily creates one Sampler, whose
 * single-thread scheduler runs it repeatedly. Each run reads the first line of /proc/stat and the
 * process's own stat file and compares their tick counts with the previous run's.
 */
package com.evlalio.performance.AppPerformance.cpu;

import android.content.Context;
import android.util.Log;

import com.evlalio.performance.DataManager.store.PageAnalysisStore;

import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CpuUtils {
    public static CpuUtils cpuUtils;
    private Sampler sampler;
    private Context context;
    private int timer;
    private String pageName;
    private String methodName;

    public static CpuUtils getInstance() {
        if (cpuUtils == null) {
            synchronized (CpuUtils.class) {
                if (cpuUtils == null) {
                    cpuUtils = new CpuUtils();
                }
            }
        }
        return cpuUtils;
    }

    /**
     * The Sampler is created only once, but each call schedules another repeating task on its
     * scheduler. The period must be stored before start runs, because start reads timer.
     */
    public void statCpu(Context context, int timer) {
        try {
            this.context = context;
            this.timer = timer;
            if (sampler == null) {
                sampler = new Sampler();
            }
            sampler.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class Sampler implements Runnable {
        private Long lastCpuTime;
        private Long lastAppCpuTime;

        private RandomAccessFile procStatFile;
        private RandomAccessFile appStatFile;

        private DecimalFormat df2 = new DecimalFormat("0.00");
        private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

        private Sampler() {
        }

        public void start() {
            // A zero initial delay takes the first sample at once; after that, the fixed delay
            // waits timer milliseconds after each run finishes.
            scheduler.scheduleWithFixedDelay(this, 0, timer, TimeUnit.MILLISECONDS);
        }


        @Override
        public void run() {
            // Catching here keeps sampling alive, because an exception escaping run would cancel
            // every later run of a task scheduled with scheduleWithFixedDelay.
            try {
                double sampleCPU = sampleCPU();
                Log.i("PerformanceStat", "@@ Sampler 记录CPU");

                PageAnalysisStore.getInstance().storePageCpu(sampleCPU
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private double sampleCPU() {
            double cpuRate = 0;

            try {
                // 构造随机文件读取器
                if (procStatFile == null || appStatFile == null) {
                    procStatFile = new RandomAccessFile("/proc/stat", "r");
                    appStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
                } else {
                    procStatFile.seek(0L);
                    appStatFile.seek(0L);
                }

                String procStatString = procStatFile.readLine();
                String appStatString = appStatFile.readLine();

                // 系统总CPU时间各字段，以及本进程的 utime + stime
                String[] cpuInfos = procStatString.split(" ");
                String[] pidCpuInfos = appStatString.split(" ");


                // The aggregate cpu line has two spaces after its label, so splitting on a single
                // space leaves an empty token at index 1. Indices 2 to 8 are then the user, nice,
                // system, idle, iowait, irq and softirq ticks.
                long cpuTime = Long.parseLong(cpuInfos[2]) + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                        + Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[7])
                        + Long.parseLong(cpuInfos[8]);

                // Both sums are cumulative counters, so only their differences between runs carry
                // meaning.
                long appCpuTime = Long.parseLong(pidCpuInfos[13]) + Long.parseLong(pidCpuInfos[14]);

                // The first reading only sets the baseline and reports 0.0.
                if (lastCpuTime == null && lastAppCpuTime == null) {
                    lastCpuTime = cpuTime;
                    lastAppCpuTime = appCpuTime;
                    return 0.0;
                }
                // The rate is the process's tick increase as a percentage of the total tick
                // increase; for example, 5 app ticks over 200 total ticks gives 2.5.
                cpuRate = 100.0 * ((double) (appCpuTime - lastAppCpuTime) / (cpuTime - lastCpuTime));

                lastCpuTime = cpuTime;
                lastAppCpuTime = appCpuTime;
            } catch (Exception e) {
                // Any read or parse failure is rethrown unchecked and caught in run, so no value
                // is stored for that tick.
                throw new IllegalStateException(e);
            }
            return cpuRate;
        }
    }
}
