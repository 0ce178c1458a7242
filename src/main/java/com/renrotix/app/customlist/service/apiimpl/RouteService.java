/*
 * Opens a page described by a link string carried in the request's params. A null request or empty
 * params does nothing; otherwise the router jumps and a slide transition is applied, with any
 * exception reported to the collection framework.
 */
package com.renrotix.app.customlist.service.apiimpl;

import android.app.Activity;
import android.content.Context;

import com.renrotix.app.R;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

public class RouteService {

    public static void doRoute(Context context, ApiRequestInfo message) {
        if (message == null) {
            return;
        }
        String param = message.getParams();
        if (param == null || param.length() == 0) {
            return;
        }
        try {
            BizRouteMain.getInstance().longLinkJumpPage(context, param, false);
            ((Activity)context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } catch (Exception e) {
            // Failures in routing or in the transition cast are logged rather than thrown, so the
            // caller gets no signal of them.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "doRoute");
        }
    }
}
