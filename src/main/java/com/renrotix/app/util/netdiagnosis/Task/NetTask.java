package com.renrotix.app.util.netdiagnosis.Task;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared part of the diagnosis tasks: doTask runs the checks on a thread of its own and writes the
 * report, line by line, into the result view on the main thread. The host (and port) come from
 * the address typed on the screen: a host name, host:port or a URL.
 */
abstract class NetTask {
    protected final String url;
    private final TextView resultView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected String host = "";
    protected int port = 80;

    NetTask(String url, TextView resultView) {
        this.url = url == null ? "" : url.trim();
        this.resultView = resultView;
        parseAddress();
    }

    public void doTask() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resultView.setText("");
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (host.length() == 0) {
                    append("请输入要诊断的网址");
                    return;
                }
                try {
                    runTask();
                } catch (Exception e) {
                    append("诊断出错: " + e);
                }
            }
        }, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The checks; runs off the main thread.
     */
    protected abstract void runTask() throws Exception;

    protected void append(final String line) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resultView.append(line + "\n");
            }
        });
    }

    /**
     * The URL as typed, with http:// put in front when it has no scheme.
     */
    protected String fullUrl() {
        return url.contains("://") ? url : "http://" + url;
    }

    /**
     * Resolves the host and reports each address; null when it does not resolve.
     */
    protected InetAddress[] dns() {
        append("DNS 解析: " + host);
        long start = System.currentTimeMillis();
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            long time = System.currentTimeMillis() - start;
            for (InetAddress address : addresses) {
                append("  " + address.getHostAddress());
            }
            append("  耗时 " + time + "ms");
            return addresses;
        } catch (IOException e) {
            append("  解析失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * Opens a TCP connection to the host's port and reports the time it took.
     */
    protected boolean connect(InetAddress address) {
        append("TCP 连接 " + address.getHostAddress() + ":" + port);
        Socket socket = new Socket();
        long start = System.currentTimeMillis();
        try {
            socket.connect(new InetSocketAddress(address, port), 5000);
            append("  成功, 耗时 " + (System.currentTimeMillis() - start) + "ms");
            return true;
        } catch (IOException e) {
            append("  失败: " + e.getMessage());
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Runs the system ping with these arguments and returns its output lines; null when there is
     * no ping command on this system.
     */
    protected static List<String> execPing(String... args) {
        List<String> command = new ArrayList<>();
        command.add("ping");
        for (String arg : args) {
            command.add(arg);
        }
        Process process = null;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            List<String> lines = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
            process.waitFor();
            return lines;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private void parseAddress() {
        if (url.length() == 0) {
            return;
        }
        try {
            URL u = new URL(fullUrl());
            host = u.getHost() == null ? "" : u.getHost();
            port = u.getPort() > 0 ? u.getPort() : u.getDefaultPort();
        } catch (IOException e) {
            host = url;
        }
        if (port <= 0) {
            port = 80;
        }
    }
}
