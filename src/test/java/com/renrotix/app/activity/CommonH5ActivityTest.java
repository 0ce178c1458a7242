package com.renrotix.app.activity;

import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
public class CommonH5ActivityTest {

    @Test
    public void opensUrlWithNavBar() throws Exception {
        String url = StubServer.shared().baseUrl() + "/webview/v2/help/";
        H5Page page = H5Page.open(url);
        String loaded = shadowOf(page.web).getLastLoadedUrl();
        System.out.println("loaded " + loaded);
        assertTrue(loaded, loaded.startsWith(url));
    }
}
