/*
 * Checks that PipActivity makes its bt_pip button visible again when it is told it has entered
 * picture-in-picture mode.
 */
package com.quaromex.WzFramwork.mod.tool.pip.view;

import android.content.res.Configuration;
import android.view.View;

import com.quaromex.wzframwork.R;
import com.renrotix.app.FreshInstall;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * FreshInstall wipes stored preferences and kv data and resets the start-path statics before the
 * app's own onCreate runs.
 */
@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class PipActivityTest {

    @Test
    public void opensAndShowsItsButtonInPictureInPicture() throws Exception {
        PipActivity screen = Robolectric.buildActivity(PipActivity.class).setup().get();
        View button = screen.findViewById(R.id.bt_pip);
        // The button is hidden first so that only onPictureInPictureModeChanged can bring it back
        // to VISIBLE, not whatever state setup left it in.
        button.setVisibility(View.GONE);
        // what the system calls when the screen goes into picture-in-picture
        screen.onPictureInPictureModeChanged(true, new Configuration(screen.getResources().getConfiguration()));
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
