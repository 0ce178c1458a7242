package com.renrotix.app.activity;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static View row(RecyclerView rows, int i) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        return rows.getLayoutManager().findViewByPosition(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static long requests(String part) {
        try {
            return StubServer.shared().state().requests().stream().filter(r -> r.contains(part)).count();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
