/*
 * Follows the audit switch across pauses of home. With the StubServer's released version set below
 * this build, a new install starts with AuditManager in audit mode, and each pause of MainActivity
 * sends another GET /appsystem/info/. Once the server reports this build's version, the next pause
 * turns audit off and rebuilds the tab bar, and later pauses send no more requests. tearDown
 * restores the seeded version in the server state.
 */
package com.renrotix.app.util.audit.control;

import android.view.View;
import android.view.ViewGroup;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;
import com.renrotix.stubserver.StubState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class AuditControlTest {

    /** The seed's released version. */
    private static final String SEEDED = "2.6.752";

    @After
    public void tearDown() throws Exception {
        StubServer.shared().state().setReleasedVersion("renrotix", "1", SEEDED);
    }

    private static int asked(StubState stub) {
        // Counts APPSYSTEM requests in the request log; callers compare counts taken before and
        // after an action, so earlier requests do not matter.
        int n = 0;
        for (String r : stub.requests()) {
            if (r.startsWith("GET /appsystem/info/")) {
                n++;
            }
        }
        return n;
    }

    private static View firstTab(MainActivity home) {
        return ((ViewGroup) home.findViewById(R.id.ll_tabbar_item)).getChildAt(0);
    }

    @Test
    public void eachHomePauseAsksAgainUntilThisVersionIsReleasedThenTheTabsAreRebuilt() throws Exception {
        StubState stub = StubServer.shared().state();
        // The first start's answer must have been handled before the version changes, so it cannot
        // arrive later and undo the change.
        AppProcess.waitFor("the first start's APPSYSTEM answer", 5000, () -> !AuditManager.getInstance().isAudit());
        // a new install while this version is not released yet
        stub.setReleasedVersion("renrotix", "1", "0.0.1");
        // Wiping the app data and restarting acts as a new install, which asks again at start.
        AppProcess.wipe(BaseApplication.getInstance());
        int before = asked(stub);
        AppProcess.restart();
        AppProcess.waitFor("APPSYSTEM at the start", 5000, () -> asked(stub) > before);
        // The pause and the idle let the handling of the answer reach the main thread before home
        // is built.
        Thread.sleep(300);
        AppProcess.idle();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = c.get();
        assertTrue(AuditManager.getInstance().isAudit());
        View tab = firstTab(home);

        // still not released: the pause asks, audit stays on, the bar stays
        int atPause = asked(stub);
        c.pause().resume();
        AppProcess.waitFor("APPSYSTEM on the pause", 5000, () -> asked(stub) > atPause);
        Thread.sleep(300);
        AppProcess.idle();
        assertTrue(AuditManager.getInstance().isAudit());
        // The same view object shows the bar was not rebuilt.
        assertSame(tab, firstTab(home));

        // released: the next pause turns audit off and the bar is built again
        stub.setReleasedVersion("renrotix", "1", AppTools.getVersionName());
        c.pause().resume();
        AppProcess.waitFor("audit off", 5000, () -> !AuditManager.getInstance().isAudit());
        AppProcess.idle();
        // A different first-tab view shows the bar was built again.
        assertNotSame(tab, firstTab(home));

        // off for good: no more asking
        int after = asked(stub);
        c.pause().resume();
        Thread.sleep(300);
        AppProcess.idle();
        // An unchanged count after the pause shows the asking stopped once audit turned off.
        assertTrue(asked(stub) == after);
    }
}
