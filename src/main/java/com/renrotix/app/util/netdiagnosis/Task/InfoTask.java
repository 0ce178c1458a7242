package com.renrotix.app.util.netdiagnosis.Task;

import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;

/**
 * INFO诊断: this device's network interfaces and addresses, then one HTTP request to the address
 * with its status, main headers and time.
 */
public class InfoTask extends NetTask {

    public InfoTask(String url, TextView resultView) {
        super(url, resultView);
    }

    @Override
    protected void runTask() throws Exception {
        append("本机网络:");
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!nif.isUp()) {
                continue;
            }
            StringBuilder sb = new StringBuilder("  " + nif.getName() + ":");
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                sb.append(' ').append(address.getHostAddress());
            }
            append(sb.toString());
        }

        String target = fullUrl();
        append("HTTP 请求: " + target);
        HttpURLConnection connection = null;
        long start = System.currentTimeMillis();
        try {
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            long time = System.currentTimeMillis() - start;
            append("  状态: " + code + " " + connection.getResponseMessage());
            append("  Server: " + connection.getHeaderField("Server"));
            append("  Content-Type: " + connection.getContentType());
            append("  Content-Length: " + connection.getContentLength());
            append("  耗时 " + time + "ms");
        } catch (Exception e) {
            append("  失败: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
