/*
 * Drives a mall pay page through H5Page by exec'ing action.begin with a pay channel and post data,
 * then waiting for the action.end script the app pushes back. For channels 1, 2, 9 and 10 that
 * script must hold a negative error_code and mention order.pay. For channel 11 no action.end
 * arrives at all.
 */
package com.renrotix.app.mod.sdk.pay.control.event;

import com.renrotix.app.activity.H5Page;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** action.begin from a page: every pay channel ends unpaid, as the billing stand-ins never pay. */
@RunWith(StandInTestRunner.class)
public class JsPayCallDealerTest {

    private static void assertUnpaid(String channel, String postData) {
        H5Page page = H5Page.open("https://app.example/webview/v2/mall/pay/");
        // postData is spliced in raw, so each caller passes a JSON value that is already quoted; a
        // JSON payload comes as an escaped string.
        page.exec("action.begin", "{\"query\":{\"payChannel\":\"" + channel + "\",\"orderId\":\"o1\"},\"body\":{\"payPostData\":" + postData + "}}");
        String end = page.waitScript("action.end");
        assertNotNull("channel " + channel + ": " + page.scripts, end);
        // The reply sits inside the script as an escaped JSON string, so the check looks for
        // escaped quotes and then a minus sign, which matches any negative code.
        assertTrue(end, end.contains("\\\"error_code\\\":-"));
        assertTrue(end, end.contains("order.pay"));
    }

    @Test
    public void alipay() {
        assertUnpaid("1", "\"app_id=1&biz_content=x\"");
    }

    @Test
    public void wechat() {
        assertUnpaid("2", "\"{\\\"appid\\\":\\\"wx1\\\",\\\"prepayid\\\":\\\"p1\\\"}\"");
    }

    @Test
    public void unionPayWechat() {
        assertUnpaid("9", "\"{\\\"appPayRequest\\\":{}}\"");
    }

    @Test
    public void unionPayAlipay() {
        assertUnpaid("10", "\"{\\\"appPayRequest\\\":{}}\"");
    }

    @Test
    public void unionPayCloudQuickPayNeverEnds() {
        // the app passes no answer to Cloud QuickPay: its stand-in pays nothing and the page hears nothing
        H5Page page = H5Page.open("https://app.example/webview/v2/mall/pay/");
        page.exec("action.begin", "{\"query\":{\"payChannel\":\"11\"},\"body\":{\"payPostData\":\"{\\\"tn\\\":\\\"t1\\\"}\"}}");
        assertNull(page.waitScript("action.end"));
    }
}
