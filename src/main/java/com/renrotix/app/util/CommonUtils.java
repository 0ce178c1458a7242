package com.renrotix.app.util;

import android.content.Context;

import com.renrotix.app.util.network.NetWorkUtils;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

/**
 * Checks used by the old-version screens: network, phone number and empty text.
 */
public class CommonUtils {

    /** Whether a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.getInstance().isNetworkAvailable(context);
    }

    /** Whether the text is a mobile phone number (spaces ignored). */
    public static boolean isPhoneNumber(String phone) {
        return ToolSystemMain.getInstance().getControlApp().isPhoneNumber(phone);
    }

    /** null, "" or only blanks. */
    public static boolean isEmpty(String text) {
        return ToolSystemMain.getInstance().getControlApp().isEmpty(text);
    }
}
