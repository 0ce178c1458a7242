package com.quaromex.WzFramwork.mod.biz.collect.control.event;

import android.os.Looper;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.stubserver.BackgroundArea;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;
import com.renrotix.stubserver.StubState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class LogDealerTest {

    @After
    public void tearDown() throws Exception {
        StubServer.shared().area(BackgroundArea.class).setLogWanted(false);
    }

    private static boolean uploaded(StubState stub, String part) {
        List<String> logs = stub.logs();
        for (String l : logs) {
            if (l.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static boolean stored() {
        File[] files = new File(BizCollectMain.getInstance().pServApi.getLogRootPath()).listFiles();
        return files != null && files.length > 0;
    }

    @Test
    public void storedLogsAreUploadedGzippedOnceTheCollectSideAsksOnTheTwoMinuteCheck() throws Exception {
        StubServer server = StubServer.shared();
        StubState stub = server.state();
        String marker = "marker-" + System.nanoTime();
        BizCollectMain.getInstance().getpControlApp().catchException(new IllegalStateException(marker), "LogDealerTest");
        AppProcess.waitFor("the log to be stored", 5000, LogDealerTest::stored);

        // not asked yet: the check at the start wanted nothing
        Thread.sleep(300);
        AppProcess.idle();
        assertFalse(uploaded(stub, marker));

        server.area(BackgroundArea.class).setLogWanted(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        AppProcess.waitFor("the log upload", 8000, () -> uploaded(stub, marker));
    }
}
