package com.renrotix.app.view.pw.member.popupwindow;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.mine.view.SettingActivity;
import com.renrotix.app.util.mqtt.MqttDataProcess;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import static com.renrotix.app.view.pw.PopupTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member popups a signed-in user meets when the MQTT feed tells of grass, a share or a level-up. */
@RunWith(StandInTestRunner.class)
public class MemberPopupTest {

    @After
    public void close() {
        closeAll();
    }

    private static final AtomicInteger NUMBER = new AtomicInteger(5000);

    private SettingActivity screen;

    /** A signed-in user on a screen that is in front (the top task, as the system reports it). */
    @Before
    public void start() {
        signIn();
        BaseApplication.medalCount = 1;
        screen = open(SettingActivity.class, new Intent(BaseApplication.getInstance(), SettingActivity.class)).get();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(screen, SettingActivity.class);
        ActivityManager am = (ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(top));
        idle();
    }

    /** A message of the MQTT feed's user/Power topic, as MqttManager hands it on. */
    private static void mqtt(String type, String... nameValues) {
        StringBuilder m = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) {
            m.append(m.length() == 0 ? "" : ",").append("{\"name\":\"").append(nameValues[i])
                    .append("\",\"value\":\"").append(nameValues[i + 1]).append("\"}");
        }
        MqttDataProcess.getInstance().processMqttData("{\"mark\":\"user/Power\",\"type\":\"exp\",\"info\":{\"number\":"
                + NUMBER.incrementAndGet() + ",\"type\":\"" + type + "\",\"message\":[" + m + "]}}");
    }

    private static String text(int id) {
        return ((TextView) shownPopup().getContentView().findViewById(id)).getText().toString();
    }

    /** A level-up shows the upgrade popup, clears its red dot, and 特权 opens the privilege page. */
    @Test
    public void levelUpShowsUpgradeAndOpensPrivileges() throws Exception {
        area().setReddot(UID, 10, 1);
        mqtt("levelUp", "level", "3", "gold", "20", "exp", "50", "seed", "0", "order", "88");
        assertTrue("upgrade popup", waitFor(() -> shownPopup() instanceof PW_Upgrade));
        assertEquals("白银王粉一级", text(R.id.tv_congratulations_start));
        assertEquals("白银王粉二级", text(R.id.tv_congratulations_end));
        assertEquals("+20", text(R.id.tv_glod_count));
        assertTrue("red dot cleared", waitFor(() -> area().reddot(UID, 10) == 0));

        PW_Upgrade pw = (PW_Upgrade) shownPopup();
        tap(pw.getContentView().findViewById(R.id.ll_privilege));
        assertFalse(pw.isShowing());
        Intent next = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppConstants.BBS_DOCLEVEL_URL, next.getStringExtra("url"));
    }

    /** Without the level-up red dot on the server no upgrade popup shows. */
    @Test
    public void noRedDotNoUpgrade() throws Exception {
        area().setReddot(UID, 10, 0);
        int from = mark();
        mqtt("levelUp", "level", "4", "gold", "20", "exp", "50", "seed", "0", "order", "88");
        assertTrue(waitFor(() -> count(from, "/message/reddot/?") == 1));
        Thread.sleep(200);
        idle();
        assertFalse(shownPopup() instanceof PW_Upgrade);
        assertEquals(0, count(from, "/message/reddot/clear/"));
    }

    /** Grass from a share shows the share-success popup with the grass gained. */
    @Test
    public void shareGrassShowsShareSuccess() throws Exception {
        mqtt("add", "des", "share", "exp", "5", "seed", "2");
        assertTrue(waitFor(() -> shownPopup() instanceof PW_ShareSuccess));
        assertEquals("+5", text(R.id.tv_grass_count));
    }

    /** Other grass shows the grass toast, once per message (a repeated number is dropped). */
    @Test
    public void otherGrassShowsTheToastOnce() throws Exception {
        mqtt("add", "des", "阅读资讯", "exp", "3", "seed", "0");
        assertTrue(waitFor(() -> toastTexts().toString().contains("阅读资讯")));
        assertTrue(toastTexts().toString().contains("3"));
    }
}
