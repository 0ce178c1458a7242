/*
 * Sends WeChat-style answer intents to the app's two callback activities and checks how each is
 * handled. fromWeChat builds every intent the way WeChat would. For login, the Codes subscriber
 * collects whatever the entry activity posts on EventBus. For share, the activity only finishes.
 * For pay, the test starts a WeChat payment from a web view. It then delivers a cancelled pay
 * answer and reads the JavaScript call that answer produces on that page.
 */
package com.renrotix.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;
import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.mod.sdk.pay.SdkPayMain;
import com.renrotix.stubserver.StandInTestRunner;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's answers, delivered the way WeChat starts the app's callback screens. */
@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class WeChatCallbackTest {

    /** The intent WeChat sends back: the answer's bundle plus the opensdk's message envelope. */
    private static Intent fromWeChat(Class<? extends Activity> screen, int command, BaseResp resp) {
        Bundle bundle = new Bundle();
        // The answer's fields, such as errCode and code, are written into the bundle with the
        // opensdk's own key names, so the activity decodes them as it would a real answer.
        resp.toBundle(bundle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtras(bundle);
        String content = "weixin://sendresp";
        String pkg = "com.tencent.mm";
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", pkg);
        // Computed by the opensdk's checksum helper from the same content, SDK version and package
        // put in the three extras above. If any of those extras changes, this line must change
        // with it, or the checksum no longer matches.
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, pkg));
        // The command type decides which kind of answer the callback activity reads from the
        // bundle.
        intent.putExtra("_wxapi_command_type", command);
        return intent;
    }

    public static class Codes {
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onWxCode(WXEntryActivity.WXData data) {
            codes.add(data.getWxCode());
        }
    }

    @Test
    public void loginAnswersPostTheCodeOrNothingAndShareAnswersOnlyClose() throws Exception {
        Codes codes = new Codes();
        // Registered before any answer is delivered, and unregistered in finally so a failing
        // assertion does not leave it receiving events in other tests.
        EventBus.getDefault().register(codes);
        try {
            SendAuth.Resp ok = new SendAuth.Resp();
            ok.errCode = BaseResp.ErrCode.ERR_OK;
            ok.code = "wx-code-1";
            // setup() drives create, start and resume, so the intent is handled before the
            // finishing check.
            WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class,
                    fromWeChat(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, ok)).setup().get();
            assertTrue(screen.isFinishing());

            SendAuth.Resp cancelled = new SendAuth.Resp();
            cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            cancelled.code = "ignored";
            Robolectric.buildActivity(WXEntryActivity.class,
                    fromWeChat(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, cancelled)).setup();

            SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
            shared.errCode = BaseResp.ErrCode.ERR_OK;
            assertTrue(Robolectric.buildActivity(WXEntryActivity.class,
                    fromWeChat(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, shared)).setup().get().isFinishing());

            // The list is built like this. The successful login adds "wx-code-1". The cancelled
            // one adds an empty code instead of its "ignored". The share answer adds nothing. That
            // gives two entries: "[wx-code-1, ]".
            assertEquals("[wx-code-1, ]", codes.codes.toString());
        } finally {
            EventBus.getDefault().unregister(codes);
        }
    }

    @Test
    public void anUnpaidAnswerReachesThePageThatAskedToPay() throws Exception {
        // Lets pending main-thread work finish before the pay request is made.
        AppProcess.idle();
        MyWebview page = new MyWebview(RuntimeEnvironment.getApplication());
        // the page's order.pay with WeChat as the channel
        SdkPayMain.getInstance().mControl.pay("{\"query\":{\"payChannel\":\"2\",\"orderId\":\"o-1\"},"
                + "\"body\":{\"payPostData\":\"{}\"}}", page);
        AppProcess.idle();

        PayResp unpaid = new PayResp();
        // ERR_USER_CANCEL is -2 in the opensdk, which is the error_code the page is expected to
        // receive.
        unpaid.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class,
                fromWeChat(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, unpaid)).setup().get();
        AppProcess.idle();

        String loaded = shadowOf(page).getLastLoadedUrl();
        // The JSON arrives escaped inside a JavaScript string, so backslashes are removed before
        // matching.
        String js = loaded.replace("\\", "");
        assertTrue(js, js.startsWith("javascript:WZWeb.exec('action.end',"));
        assertTrue(js, js.contains("\"error_code\":-2"));
        assertTrue(js, js.contains("\"orderId\":\"o-1\""));
        assertTrue(screen.isFinishing());
    }
}
