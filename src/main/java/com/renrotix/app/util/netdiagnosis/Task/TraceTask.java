/*
 * Reports the device's connection, resolves the host, and stops if it gets no address. It then
 * opens a TCP connection to the first address and traces the route to it. The trace sends one ping
 * per hop with the TTL rising from 1. For each hop it takes the first output line that names a
 * sender.
 */
package com.renrotix.app.util.netdiagnosis.Task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.net.InetAddress;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网络诊断 / TRACE诊断: the device's connection, DNS of the host, a TCP connect to its port, and
 * the route to it (one ping per hop with a rising TTL, up to 30 hops; needs the system ping).
 */
public class TraceTask extends NetTask {
    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("(?i)from\\s+([^\\s:]+)");
    /**
     * Accepts "time=" or "time<": "time=12.3 ms" gives "12.3".
     */
    private static final Pattern TIME = Pattern.compile("time[=<]([\\d.]+)\\s*ms");

    private final Context context;

    public TraceTask(Context context, String url, TextView resultView) {
        super(url, resultView);
        // Holds the application context, not the given one, so the worker thread keeps no screen
        // alive.
        this.context = context.getApplicationContext();
    }

    @Override
    protected void runTask() {
        networkState();
        InetAddress[] addresses = dns();
        if (addresses == null || addresses.length == 0) {
            return;
        }
        // Only the first resolved address is connected to and traced.
        InetAddress address = addresses[0];
        connect(address);
        trace(address.getHostAddress());
    }

    private void networkState() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                String type = info.getTypeName();
                append("当前网络: " + (type == null ? "" : type + " ") + "已连接");
            } else {
                append("当前网络: 未连接");
            }
        } catch (SecurityException e) {
            append("当前网络: 无权限读取");
        }
    }

    private void trace(String ip) {
        append("路由跟踪 " + ip);
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            long start = System.currentTimeMillis();
            List<String> lines = execPing("-c", "1", "-W", "1", "-t", String.valueOf(ttl), ip);
            if (lines == null) {
                append("  (系统无 ping 命令, 无法跟踪路由)");
                return;
            }
            String hop = null;
            String time = null;
            boolean reached = false;
            for (String line : lines) {
                Matcher from = FROM.matcher(line);
                // Only the first line with a sender counts for a hop, and its time is read from
                // that same line.
                if (hop == null && from.find()) {
                    hop = from.group(1);
                    // Only the destination's echo reply says "bytes from". A router's "Time to
                    // live exceeded" line leaves reached false.
                    reached = line.contains("bytes from");
                    Matcher t = TIME.matcher(line);
                    if (t.find()) {
                        time = t.group(1);
                    }
                }
            }
            if (hop == null) {
                // No sender in the output: the hop shows as "*" and the next TTL is tried.
                append("  " + ttl + "  *");
                continue;
            }
            if (time == null) {
                // With no time in the output, the wall time of the whole ping run is shown
                // instead, process start included.
                time = String.valueOf(System.currentTimeMillis() - start);
            }
            append("  " + ttl + "  " + hop + "  " + time + "ms");
            // Ends at the destination; otherwise the loop runs on to 30 hops.
            if (reached || hop.equals(ip)) {
                return;
            }
        }
    }
}
