/*
 * Checks when a token given to MyHmsMessageService.onNewToken becomes the Huawei push id held by
 * MySdkPushMain's control. The manifest must route the messaging-event action to that service.
 * Before APP_PHASE_BORN a token is ignored, and after it a token is still ignored while the
 * manufacturer is not HUAWEI. Once the manufacturer reads HUAWEI again, the token is stored.
 * ShadowBuild values stay set for the rest of the test, so the order of the setter calls picks the
 * branch that each onNewToken call sees.
 */
package com.renrotix.app.mod.sdk.push.control;

import android.content.Intent;

import com.quaromex.WzFramwork.base.EAppPhase;
import com.renrotix.app.mod.Mgr;
import com.quaromex.WzFramwork.mod.sdk.push.SdkPushMain;
import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.mod.sdk.push.MySdkPushMain;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class MyHmsMessageServiceTest {

    @Test
    public void newTokenOnAHuaweiDeviceBecomesTheHuaweiPushId() throws Exception {
        // Lets the app's start-up work settle before the package manager and the service are
        // queried.
        AppProcess.idle();
        // the push kit finds the app's service by its action
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertEquals(MyHmsMessageService.class.getName(), app.getPackageManager().resolveService(
                new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name);
        MyHmsMessageService service = Robolectric.buildService(MyHmsMessageService.class).create().get();

        ShadowBuild.setManufacturer("HUAWEI");
        // before the privacy policy is agreed to, a token is not used
        service.onNewToken("hw-token-early");
        assertNotEquals("hw-token-early", MySdkPushMain.getInstance().getmControl().getHwId());

        // what the policy dialog's agree button does
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
        Mgr.getInstance().phase(EAppPhase.APP_PHASE_BORN);
        // off Huawei devices JPush is started and its id comes first
        AppProcess.waitFor("the JPush id", 5000, () -> SdkPushMain.getInstance().getmControl().getmPushIdInfo().getJgId() != null);
        service.onNewToken("hw-token-other");
        assertNotEquals("hw-token-other", MySdkPushMain.getInstance().getmControl().getHwId());

        ShadowBuild.setManufacturer("HUAWEI");
        service.onNewToken("hw-token-1");
        assertEquals("hw-token-1", MySdkPushMain.getInstance().getmControl().getHwId());
    }
}
