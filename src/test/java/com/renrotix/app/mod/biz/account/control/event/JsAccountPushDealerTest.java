/*
 * Opens web pages through the H5Page helper and publishes account events over the page's bridge,
 * checking what the app does with them. The token comes from a session the stub server opened for
 * uid 1001, so the user the app stores matches one the server knows. Sign-in and registration must
 * leave that user as AppTools' current user, and sign-out must send a logout request to the
 * server.
 */
package com.renrotix.app.mod.biz.account.control.event;

import com.renrotix.app.activity.H5Page;
import com.renrotix.app.base.AppTools;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A page's sign-in news (JsAccountPushDealer), through the bridge of an opened CommonH5Activity. */
@RunWith(StandInTestRunner.class)
public class JsAccountPushDealerTest {

    @Test
    public void webLoginStoresTheUser() throws Exception {
        H5Page page = H5Page.open("https://app.example/webview/v2/login/");
        String token = StubServer.shared().state().openSession(1001);
        // The payload carries both the session token and the uid, and the test checks both fields
        // in the stored user.
        page.pub("webLogin.success", "{\"token\":\"" + token + "\",\"uid\":1001}");
        assertEquals(1001, AppTools.getCurrUser().getUid());
        assertEquals(token, AppTools.getCurrUser().getToken());
    }

    @Test
    public void webRegisterStoresTheUser() throws Exception {
        H5Page page = H5Page.open("https://app.example/webview/v2/register/");
        String token = StubServer.shared().state().openSession(1001);
        page.pub("webRegister.success", "{\"token\":\"" + token + "\",\"uid\":1001}");
        assertEquals(1001, AppTools.getCurrUser().getUid());
    }

    @Test
    public void webLogoutAsksTheServer() throws Exception {
        H5Page page = H5Page.open("https://app.example/webview/v2/mine/");
        String token = StubServer.shared().state().openSession(1001);
        // The user signs in first, so the logout event finds a signed-in user to log out.
        page.pub("webLogin.success", "{\"token\":\"" + token + "\",\"uid\":1001}");
        page.pub("webLogout.success", "{}");
        // waitRequest waits for the app's request to reach the stub server, since the request goes
        // out off the main thread.
        assertNotNull(H5Page.waitRequest("GET /passport/logout/"));
    }
}
