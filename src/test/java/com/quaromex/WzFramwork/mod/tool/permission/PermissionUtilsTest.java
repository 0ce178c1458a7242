package com.quaromex.WzFramwork.mod.tool.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.quaromex.WzFramwork.WzBaseActivity;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.IFloatingWindowPermissionListener;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.IGetRequestPermissionsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/** Permission flows of the framework pages (WzBaseActivity) as the log window and the photo pages use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilsTest {

    public static class Page extends WzBaseActivity {
        @Override
        protected String getPageName() {
            return "Page";
        }
    }

    @Test
    public void overlayPermissionIsAskedOnTheSettingsPageAndReportedBack() {
        ShadowSettings.setCanDrawOverlays(false);
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        final int[] granted = new int[1];
        PermissionUtils.setOnActivityResultListener(new IFloatingWindowPermissionListener() {
            @Override
            public void onSucess() {
                granted[0]++;
            }
        });

        PermissionUtils.reqFloatingWindowPermission(page);
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());

        // The user grants it and comes back: WzBaseActivity passes the result on.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, granted[0]);

        // Already granted: nothing is asked.
        PermissionUtils.reqFloatingWindowPermission(page);
        assertNull(shadowOf(page).getNextStartedActivityForResult());
    }

    @Test
    public void runtimePermissionResultGoesToThePageCallbackUntilCleared() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        final List<String> denied = new ArrayList<>();
        page.requestPermissionsResult.getRequestPermissionsResult(new IGetRequestPermissionsResult() {
            @Override
            public void callBack(Activity activity, String[] permissions, int[] grantResults) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        denied.add(permissions[i]);
                    }
                }
            }
        });

        page.onRequestPermissionsResult(PermissionUtils.ResultCode1,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[" + Manifest.permission.CAMERA + "]", denied.toString());

        page.requestPermissionsResult.getRequestPermissionsResult(null);
        page.onRequestPermissionsResult(PermissionUtils.ResultCode1,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, denied.size());
    }
}
