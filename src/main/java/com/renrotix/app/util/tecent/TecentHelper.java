package com.renrotix.app.util.tecent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Toast;

/**
 * Dialogs and toasts of the QQ sign-in: a result dialog, closing it, and a toast.
 */
public class TecentHelper {
    private static Dialog mDialog;

    /** Shows message under title in a dialog with an OK button (on the UI thread). */
    public static void showResultDialog(final Activity activity, final String message, final String title) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                mDialog = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setNegativeButton("确定", null)
                        .create();
                mDialog.show();
            }
        });
    }

    /** Closes the dialog shown last, if any. */
    public static void dismissDialog() {
        if (mDialog != null) {
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDialog = null;
        }
    }

    /** Shows message as a toast (on the UI thread). */
    public static void toastMessage(final Activity activity, final String message) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
