/*
 * Starts AliVerifyActivity under a freshly wiped FreshInstall application, clicks bt_certifyId and
 * checks the text of the latest toast.
 */
package com.quaromex.WzFramwork.partern.ali.verify;

import com.quaromex.wzframwork.R;
import com.renrotix.app.FreshInstall;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class AliVerifyActivityTest {

    @Test
    public void withoutAlipayTheVerificationEndsCancelled() throws Exception {
        AliVerifyActivity screen = Robolectric.buildActivity(AliVerifyActivity.class).setup().get();
        screen.findViewById(R.id.bt_certifyId).performClick();
        // Nothing idles the looper between the click and this check, so the toast has to be shown
        // during performClick itself.
        assertEquals("支付宝授权不可用", ShadowToast.getTextOfLatestToast());
    }
}
