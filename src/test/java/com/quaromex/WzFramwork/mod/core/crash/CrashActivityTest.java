package com.quaromex.WzFramwork.mod.core.crash;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaromex.wzframwork.R;
import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class CrashActivityTest {

    private static CrashActivity crash() {
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("java.lang.IllegalStateException: boom", next.getStringExtra("message"));
        return Robolectric.buildActivity(CrashActivity.class, next).setup().get();
    }

    @Test
    public void theThirdCrashOfTheDayOffersToResetTheData() throws Exception {
        AppProcess.idle();
        for (int i = 1; i <= 2; i++) {
            CrashActivity screen = crash();
            assertNotEquals(View.VISIBLE, screen.findViewById(R.id.bt_ensure).getVisibility());
        }
        CrashActivity third = crash();
        assertEquals("检测到您的应用多次崩溃，建议您恢复版本初始数据！", ((TextView) third.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, third.findViewById(R.id.bt_ensure).getVisibility());
        assertEquals("关闭应用", ((Button) third.findViewById(R.id.bt_close)).getText().toString());
    }
}
