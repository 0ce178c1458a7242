package com.quaromex.WzFramwork.mod.bus.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.WzFramwork.base.interfaces.IMyEvent;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsCallDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsCallResponse;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsExecuteDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsPubDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsPushCallBack;
import com.quaromex.WzFramwork.mod.bus.event.model.IMyEventDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.JsCall;
import com.quaromex.WzFramwork.mod.bus.event.model.JsExecute;
import com.quaromex.WzFramwork.mod.bus.event.model.JsPub;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The event bus as the modules use it: dealers register in their born() (before the bus is born),
 * events reach them by name, and page calls through the JS bridge reach the call, execute and pub
 * dealers and are answered in the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusEventMainTest {

    private static class NamedEvent implements IMyEvent {
        private final String name;

        NamedEvent(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private MyWebview webview() {
        return new MyWebview(RuntimeEnvironment.getApplication());
    }

    /** The last script the page was given, after the posted loads ran. */
    private String lastScript(MyWebview web) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The JSON object inside a script such as javascript:WZWeb.exec('call',{...}). */
    private JSONObject scriptJson(String script, String prefix, String suffix) {
        assertTrue(script, script.startsWith(prefix));
        assertTrue(script, script.endsWith(suffix));
        return JSON.parseObject(script.substring(prefix.length(), script.length() - suffix.length()));
    }

    @Test
    public void dealerRegisteredBeforeBornGetsEventsAndMayRemoveItself() {
        final List<String> got = new ArrayList<>();
        final BusEventMain bus = BusEventMain.getInstance();
        // As JsDeviceCallDealer does for fs.chooseLocalFile: the dealer removes itself when called.
        IMyEventDealer once = new IMyEventDealer() {
            @Override
            public void onOccur(IMyEvent event) {
                got.add("once:" + event.getName());
                bus.removeDealer("test.once", this);
            }
        };
        bus.addDealer("test.once", once);
        bus.addDealer("test.once", new IMyEventDealer() {
            @Override
            public void onOccur(IMyEvent event) {
                got.add("always");
            }
        });
        bus.born();

        bus.publish(new NamedEvent("test.once"));
        bus.publish(new NamedEvent("test.once"));
        bus.publish(new NamedEvent("test.other"));

        assertEquals("[once:test.once, always, always]", got.toString());
    }

    @Test
    public void pageCallReachesItsDealerAndTheReplyGoesBackToThePage() {
        final JsCall[] received = new JsCall[1];
        final IJsCallResponse[] responses = new IJsCallResponse[1];
        BusEventMain.getInstance().addJsCallDealer("test.copyText", new IJsCallDealer() {
            @Override
            public void call(JsCall call, IJsCallResponse response) {
                received[0] = call;
                responses[0] = response;
                response.onResponse(0, JSON.parse(call.getQuery()));
            }
        });
        MyWebview web = webview();

        BusEventMain.getInstance().mServ.exec(web, "call",
                "{\"cid\":7,\"method\":\"test.copyText\",\"query\":{\"text\":\"hi\"}}");

        assertNotNull(received[0]);
        assertEquals(7, received[0].getCid());
        assertEquals("test.copyText", received[0].getMethod());
        assertEquals("hi", JSON.parseObject(received[0].getQuery()).getString("text"));
        assertEquals("hi", received[0].getParam(JSONObject.class).getString("text"));
        assertSame(web, responses[0].obtainWebview());

        JSONObject reply = scriptJson(lastScript(web), "javascript:WZWeb.exec('call',", ")");
        assertEquals(7, reply.getIntValue("cid"));
        assertEquals(0, reply.getIntValue("errorCode"));
        assertEquals("test.copyText", reply.getString("method"));
        assertEquals("hi", reply.getJSONObject("result").getString("text"));

        // A later push from the same call, as voice.playEnd is sent.
        JSONObject data = new JSONObject();
        data.put("cid", 7);
        responses[0].onPush(0, "voice.playEnd", data);
        String script = lastScript(web);
        JSONObject push = scriptJson(script, "javascript:try {WZAppMQ.push(",
                ")} catch(e) {throw e + ' WZAppMQ.push: voice.playEnd'}");
        assertEquals("voice.playEnd", push.getString("name"));
        assertEquals(7, push.getJSONObject("data").getIntValue("cid"));
    }

    @Test
    public void callWithoutDealerIsAnsweredWithAnError() {
        MyWebview web = webview();
        BusEventMain.getInstance().mServ.exec(web, "call", "{\"cid\":3,\"method\":\"test.none\"}");
        JSONObject reply = scriptJson(lastScript(web), "javascript:WZWeb.exec('call',", ")");
        assertEquals(3, reply.getIntValue("cid"));
        assertTrue(reply.getIntValue("errorCode") != 0);
    }

    @Test
    public void pageCommandsAndPublishesReachTheirDealers() {
        final List<String> got = new ArrayList<>();
        final MyWebview web = webview();
        BusEventMain.getInstance().addJsExecuteDealer("test.setTitle", new IJsExecuteDealer() {
            @Override
            public void execute(JsExecute e) {
                assertSame(web, e.getWebView());
                got.add("execute " + JSON.parseObject(e.getContent()).getString("title"));
            }
        });
        BusEventMain.getInstance().addJsPubDealer("test.login", new IJsPubDealer() {
            @Override
            public void pub(JsPub pub, IJsPushCallBack cb) {
                if (cb != null) {
                    cb.onStart(0, pub.getData());
                }
                got.add("pub " + JSON.parseObject(pub.getData()).getIntValue("uid"));
                if (cb != null) {
                    cb.onEnd(0, pub.getData());
                }
            }
        });

        BusEventMain.getInstance().mServ.exec(web, "test.setTitle", "{\"title\":\"News\"}");
        BusEventMain.getInstance().mServ.exec(web, "pub", "{\"name\":\"test.login\",\"data\":{\"uid\":42}}");
        BusEventMain.getInstance().mServ.exec(web, "test.unknown", "{}");

        assertEquals("[execute News, pub 42]", got.toString());
    }

    @Test
    public void pageCallFromTheBridgeThreadIsHandledOnTheMainThread() throws Exception {
        final Thread[] handledOn = new Thread[1];
        BusEventMain.getInstance().addJsCallDealer("test.thread", new IJsCallDealer() {
            @Override
            public void call(JsCall call, IJsCallResponse response) {
                handledOn[0] = Thread.currentThread();
            }
        });
        final MyWebview web = webview();
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                BusEventMain.getInstance().mServ.exec(web, "call", "{\"cid\":1,\"method\":\"test.thread\"}");
            }
        });
        bridge.start();
        bridge.join();
        assertEquals(null, handledOn[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), handledOn[0]);
    }

    @Test
    public void appPushesToThePage() {
        MyWebview web = webview();
        JSONObject data = new JSONObject();
        data.put("lsId", 9);
        BusEventMain.getInstance().getpControlApp().appToWebpush(web, "live.room.playing", "live.room.playing", data);
        JSONObject push = scriptJson(lastScript(web), "javascript:try {WZAppMQ.push(",
                ")} catch(e) {throw e + ' WZAppMQ.push: live.room.playing'}");
        assertEquals("live.room.playing", push.getString("id"));
        assertEquals("live.room.playing", push.getString("name"));
        assertFalse(push.getString("ctime").isEmpty());
        assertEquals(9, push.getJSONObject("data").getIntValue("lsId"));

        BusEventMain.getInstance().mServ.jsExecute(web, "javascript:WZWeb.exec('action.end','{}')");
        assertEquals("javascript:WZWeb.exec('action.end','{}')", lastScript(web));
    }
}
