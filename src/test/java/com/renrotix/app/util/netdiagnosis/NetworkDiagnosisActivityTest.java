/*
 * Opens the network diagnosis screen, types an address into its field, taps one of its buttons and
 * polls the result text until a marker appears, for the stub server's own address and for an empty
 * one.
 */
package com.renrotix.app.util.netdiagnosis;

import android.widget.EditText;
import android.widget.TextView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.R;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class NetworkDiagnosisActivityTest {

    /**
     * Polls for up to ten seconds until the report contains until, then returns the whole report
     * text.
     */
    private static String run(NetworkDiagnosisActivity screen, String address, int button, String until) throws Exception {
        ((EditText) screen.findViewById(R.id.et_url)).setText(address);
        screen.findViewById(button).performClick();
        // Runs main-thread work posted by the click before polling starts.
        AppProcess.idle();
        TextView result = screen.findViewById(R.id.tv_result);
        AppProcess.waitFor("the report to show " + until, 10000, () -> result.getText().toString().contains(until));
        return result.getText().toString();
    }

    @Test
    public void checksTheStandInHostAndShowsTheReport() throws Exception {
        NetworkDiagnosisActivity screen = Robolectric.buildActivity(NetworkDiagnosisActivity.class).setup().get();
        String base = StubServer.shared().baseUrl();

        String info = run(screen, base, R.id.bt_info, "耗时");
        assertTrue(info, info.contains("HTTP 请求: " + base));
        assertTrue(info, info.contains("状态: "));

        String host = base.substring(base.indexOf("://") + 3);
        String dns = run(screen, host, R.id.bt_dns, "耗时");
        assertTrue(dns, dns.startsWith("DNS 解析: " + host.substring(0, host.indexOf(':'))));
    }

    @Test
    public void anEmptyAddressAsksForOne() throws Exception {
        NetworkDiagnosisActivity screen = Robolectric.buildActivity(NetworkDiagnosisActivity.class).setup().get();
        String report = run(screen, "", R.id.bt_ping, "请输入要诊断的网址");
        assertTrue(report, report.startsWith("请输入要诊断的网址"));
    }
}
