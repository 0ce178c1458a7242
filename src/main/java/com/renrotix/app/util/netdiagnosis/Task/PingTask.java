/*
 * Runs the system ping four times at the host and shows its output as it is. When the ping returns
 * no lines at all, it resolves the host and times four reachability checks of up to two seconds
 * each, then adds a loss summary.
 */
package com.renrotix.app.util.netdiagnosis.Task;

import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

/**
 * PING诊断: four pings to the host with the system ping; where there is none, four reachability
 * checks (InetAddress.isReachable) with their times.
 */
public class PingTask extends NetTask {
    private static final int COUNT = 4;

    public PingTask(String url, TextView resultView) {
        super(url, resultView);
    }

    @Override
    protected void runTask() {
        append("PING " + host);
        // Error output is merged into these lines, so ping's own error messages are shown too.
        List<String> lines = execPing("-c", String.valueOf(COUNT), "-W", "2", host);
        // An empty list goes to the fallback, the same as null.
        if (lines != null && !lines.isEmpty()) {
            for (String line : lines) {
                append(line);
            }
            return;
        }
        append("(系统无 ping 命令, 改用可达性检测)");
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
        } catch (IOException e) {
            append("  解析失败: " + e.getMessage());
            return;
        }
        int received = 0;
        for (int i = 1; i <= COUNT; i++) {
            long start = System.currentTimeMillis();
            boolean reachable;
            try {
                reachable = address.isReachable(2000);
            } catch (IOException e) {
                reachable = false;
            }
            long time = System.currentTimeMillis() - start;
            if (reachable) {
                received++;
                append("  " + address.getHostAddress() + " seq=" + i + " time=" + time + "ms");
            } else {
                append("  " + address.getHostAddress() + " seq=" + i + " 超时");
            }
        }
        // Integer division: with 3 of 4 received, (4 - 3) * 100 / 4 gives 25%.
        append(COUNT + " 次发送, " + received + " 次收到, 丢失 " + ((COUNT - received) * 100 / COUNT) + "%");
    }
}
