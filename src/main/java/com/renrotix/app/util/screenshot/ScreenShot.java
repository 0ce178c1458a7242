/*
 * Offers screenshot feedback. registerScreenShotListener starts a ScreenShotListenManager for an
 * activity. Each time the manager reports a screenshot path, a dialog asks the user whether to
 * send it as feedback, and a yes opens HelpInfoActivity with the path under "imageurl". The
 * returned manager keeps listening until its stopListen is called, so the caller owns it and
 * should stop it when the page goes away.
 */
package com.renrotix.app.util.screenshot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.renrotix.app.mod.biz.mine.view.HelpInfoActivity;

/**
 * Screenshot feedback: while a page listens, a screenshot offers to open the feedback form with
 * it (HelpInfoActivity, extra "imageurl").
 */
public class ScreenShot {
    private static volatile ScreenShot mScreenShot;

    /**
     * Double-checked locking on the volatile field creates one shared instance even when called
     * from several threads.
     */
    public static ScreenShot getInstance() {
        if (mScreenShot == null) {
            synchronized (ScreenShot.class) {
                if (mScreenShot == null) {
                    mScreenShot = new ScreenShot();
                }
            }
        }
        return mScreenShot;
    }

    /**
     * Starts listening for screenshots on behalf of activity; stop it with stopListen.
     */
    public ScreenShotListenManager registerScreenShotListener(final Activity activity) {
        ScreenShotListenManager manager = ScreenShotListenManager.newInstance(activity);
        manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(final String imagePath) {
                // The observer can fire after the page has started finishing, and returning then
                // keeps a dialog from being shown on an activity that is going away.
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage("是否反馈截图中的问题？")
                        .setPositiveButton("去反馈", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(activity, HelpInfoActivity.class);
                                intent.putExtra("imageurl", imagePath);
                                activity.startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        manager.startListen();
        return manager;
    }
}
