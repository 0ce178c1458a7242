/*
 * Exercises user-behaviour collection while MainActivity runs against the shared StubServer, whose
 * StubState logs periodic ticks and statistics uploads. One test cuts the network across a
 * thirty-second period and checks that ticks resume once it returns. The other records a
 * background event in the behaviour file, moves the main looper past a five-minute timer, and
 * checks both the upload and the trimming of the file. Main-looper time moves only through
 * idleFor, while server-side results are awaited with AppProcess.waitFor.
 */
package com.renrotix.app.util.userbehave;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;
import com.renrotix.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class UserActionManagerTest {

    /**
     * A missing file reads as empty, so later length comparisons work before the first write.
     */
    private static String read(File f) throws Exception {
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    /**
     * Only uploads logged at index from or later count. For example, with from 3 and five uploads,
     * only entries 3 and 4 are searched.
     */
    private static boolean uploaded(StubState stub, int from, String part) {
        List<String> all = stub.statistics();
        for (int i = from; i < all.size(); i++) {
            if (all.get(i).contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theThirtySecondTicksGoOnAfterACheckWhileOffline() throws Exception {
        StubState stub = StubServer.shared().state();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppProcess.idle();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so it can be restored. Setting null makes the app see no
        // active connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // 31 seconds covers one thirty-second tick while offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Ticks before this index belong to the offline period. Only later ones can satisfy the
        // wait below.
        int from = stub.ticks().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        AppProcess.waitFor("a tick once the network is back", 5000,
                () -> stub.ticks().subList(from, stub.ticks().size()).toString().contains("PageCollectActive"));
    }

    @Test
    public void goingToTheBackgroundIsRecordedAndUploadedGzippedOnTheFiveMinuteTimer() throws Exception {
        StubState stub = StubServer.shared().state();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        AppProcess.idle();
        // the behaviour file of this process (fixed when the app first wrote to it)
        File behave = new File(ActionConstants.PATH_BAHAVE);

        // the user leaves the app and comes back
        home.pause().stop();
        // The background event is already in the file when stop returns, since it is read without
        // idling.
        assertTrue(read(behave).contains("@WZBackStageEvent"));
        home.start().resume();
        // Uploads logged before this index were sent before the timer under test.
        int from = stub.statistics().size();

        // 290 seconds is short of five minutes, so no upload may appear yet. The short real sleep
        // gives any worker thread time to log an early upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(290));
        Thread.sleep(300);
        assertEquals(from, stub.statistics().size());
        // Ten more seconds reach 300 seconds and fire the upload timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // a record comes while the upload is on its way (the application's call when the app leaves
        // again; made here without idling, so the answer is not handled before it)
        UserActionManager.getInstance().collectEvent("App进入后台");
        // This snapshot is taken while the upload is in flight, so it includes the record just
        // added.
        String sending = read(behave);
        AppProcess.waitFor("the behaviour upload", 5000, () -> uploaded(stub, from, "@WZBackStageEvent"));
        // taken (204): what was sent leaves the file, the later record stays for the next upload
        AppProcess.waitFor("the sent records to be removed", 5000, () -> {
            String left = read(behave);
            // The file must shrink below the snapshot yet still hold a background event, which can
            // then only be the record added after sending began.
            return left.length() < sending.length() && left.contains("@WZBackStageEvent");
        });
    }
}
