package com.renrotix.app.mod.biz.system.control.event;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.system.BizSystemMain;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.net.http.NetHttpMain;
import com.quaromex.WzFramwork.mod.net.http.serv.NetHttpServApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Network part of the system module's control layer; born with BizSystemControlApp. It gives every
 * request of the framework's HTTP the session of the current user, under the header names the app
 * uses for its own pages (NetWorkUtils.getH5Head).
 */
public class NetDealer extends ControlApp {
    private static NetDealer mNetDealer;
    private BizSystemMain mMain;

    private NetDealer(BizSystemMain pMain) {
        super(pMain);
        mMain = pMain;
    }

    /**
     * Only the first call's pMain is used.
     */
    public static NetDealer getInstance(BizSystemMain pMain) {
        synchronized (NetDealer.class) {
            if (mNetDealer == null) {
                mNetDealer = new NetDealer(pMain);
            }
        }
        return mNetDealer;
    }

    @Override
    public void born() {
        super.born();
        NetHttpMain.getInstance().getServApi().setHeaderSource(new NetHttpServApi.IHeaderSource() {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                if (AppTools.USER_TOKEN != null && AppTools.USER_TOKEN.length() > 0) {
                    headers.put("x-renrotix-auth", AppTools.USER_TOKEN);
                    headers.put("x-renrotix-uid", AppTools.USER_ID + "");
                }
                if (AppTools.DID != null) {
                    headers.put("x-renrotix-did", AppTools.DID);
                }
                return headers;
            }
        });
    }
}
