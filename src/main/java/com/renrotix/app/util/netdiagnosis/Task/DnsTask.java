package com.renrotix.app.util.netdiagnosis.Task;

import android.widget.TextView;

/**
 * DNS诊断: resolves the host and lists its addresses with the lookup time.
 */
public class DnsTask extends NetTask {

    public DnsTask(String url, TextView resultView) {
        super(url, resultView);
    }

    @Override
    protected void runTask() {
        dns();
    }
}
