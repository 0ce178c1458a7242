package com.renrotix.app.activity;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.AppProcess;
import com.renrotix.app.base.AppTools;
import com.renrotix.stubserver.StubServer;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the old-screen tests: bounded waits, laid-out rows, the stand-in's request log. */
final class OldScreens {

    private OldScreens() {
    }

    /** Idles the main looper (and lets posted delays pass) until the condition holds (up to 30 s). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        if (!AppProcess.until(30000, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)), condition)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    static View row(RecyclerView rows, int i) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        return rows.getLayoutManager().findViewByPosition(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static StubServer server() {
        try {
            return StubServer.shared();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static long requests(String part) {
        return server().state().requests().stream().filter(r -> r.contains(part)).count();
    }

    /** Signs user 1001 in: a session on the stand-in, the app's current user and its token cookie. */
    static int signIn() {
        int uid = 1001;
        String token = server().state().openSession(uid);
        JSONObject user = new JSONObject();
        user.put("uid", uid);
        user.put("token", token);
        user.put("nick", "演示用户");
        AppTools.setCurrUser(user.toJSONString());
        CookieManager cookies = new CookieManager();
        HttpCookie cookie = new HttpCookie("_token", token);
        cookie.setPath("/");
        cookie.setVersion(0);
        cookies.getCookieStore().add(URI.create(server().baseUrl()), cookie);
        CookieHandler.setDefault(cookies);
        return uid;
    }
}
