/*
 * Checks that each of the three link views on MineActivity starts its own screen. Robolectric
 * builds and resumes the activity, then each click is followed straight away by a check of the
 * intent it queued, in click order.
 */
package com.renrotix.app.activity;

import android.content.Intent;

import com.renrotix.app.R;
import com.renrotix.app.mod.biz.account.view.AccountActivity;
import com.renrotix.app.mod.biz.user.view.login.LoginActivity;
import com.renrotix.app.mod.biz.user.view.register.RegisterActivity;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Old screen: the Mine screen's three links (bound by xUtils @Event). */
@RunWith(StandInTestRunner.class)
public class MineActivityTest {

    @Test
    public void eachLinkOpensItsScreen() {
        MineActivity a = Robolectric.buildActivity(MineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineActivity.class)).setup().get();
        // The shadow application keeps started intents in a queue and getNextStartedActivity
        // removes the oldest, so clicking and asserting in turn keeps each intent paired with the
        // link that queued it.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        a.findViewById(R.id.tv_toRegister).performClick();
        // Only the target class name is compared; the intent's extras and flags are not checked.
        assertEquals(RegisterActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tv_toLogin).performClick();
        assertEquals(LoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tv_toAccount).performClick();
        assertEquals(AccountActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
