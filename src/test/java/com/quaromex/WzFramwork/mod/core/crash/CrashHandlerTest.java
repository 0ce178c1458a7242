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
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class CrashHandlerTest {

    /** An exception nothing catches, on a thread of the app; the screen the app opens for it. */
    private static Intent crash(String message) throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        worker.start();
        worker.join();
        return AppProcess.nextStarted(3000);
    }

    @Test
    public void anUncaughtExceptionOpensTheCrashScreenWithItsReport() throws Exception {
        Intent intent = crash("boom in worker");
        assertEquals(CrashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("java.lang.IllegalStateException: boom in worker", intent.getStringExtra("message"));
        assertTrue(intent.getStringArrayListExtra("stackTraces").get(0).contains("CrashHandlerTest"));

        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
        assertEquals("很抱歉，应用出现异常，需要关闭。", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.bt_ensure).getVisibility());
    }

    @Test
    public void theThirdCrashOfADayOffersToResetTheData() throws Exception {
        for (int i = 1; i <= 2; i++) {
            Robolectric.buildActivity(CrashActivity.class, crash("crash " + i)).setup();
        }
        CrashActivity third = Robolectric.buildActivity(CrashActivity.class, crash("crash 3")).setup().get();
        assertEquals("检测到您的应用多次崩溃，建议您恢复版本初始数据！",
                ((TextView) third.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, third.findViewById(R.id.bt_ensure).getVisibility());
        assertEquals("关闭应用", ((Button) third.findViewById(R.id.bt_close)).getText().toString());
    }
}
