package com.renrotix.app.mod.biz.device.control.event;

import com.renrotix.app.R;
import com.renrotix.app.activity.H5Page;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.view.navbar.NavBar;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What a page publishes (JsDevicePushDealer), through the bridge of an opened CommonH5Activity. */
@RunWith(StandInTestRunner.class)
public class JsDevicePushDealerTest {

    @Test
    public void pageInfoChangedSetsTheTitle() {
        H5Page page = H5Page.open("https://app.example/webview/v2/pub/");
        page.pub("webPageInfo.changed", "{\"pageTitle\":\"行情中心\"}");
        assertEquals("行情中心", ((NavBar) page.activity.findViewById(R.id.nb)).getNavTitle().getText().toString());
    }

    @Test
    public void backstageObtainTurnsTheBackgroundPushOnAndOff() {
        H5Page page = H5Page.open("https://app.example/webview/v2/pub/");
        page.pub("backstage.obtain", "{\"show\":1}");
        assertTrue(BaseApplication.getInstance().obtainBackStage);
        page.exec("none", "{}");
        page.activity.foregroundToBackStage();
        String push = page.waitScript("notice.backStage");
        assertNotNull(push);
        assertTrue(push, push.contains("\"backStage\":1"));
        page.pub("backstage.obtain", "{\"show\":0}");
        assertFalse(BaseApplication.getInstance().obtainBackStage);
    }
}
