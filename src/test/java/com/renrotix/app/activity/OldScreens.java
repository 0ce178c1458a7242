package com.renrotix.app.activity;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.AppProcess;
import com.renrotix.stubserver.StubServer;

import java.io.IOException;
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
        return AppProcess.signIn();
    }
}
