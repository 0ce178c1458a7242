/*
 * Singleton MODE_NET module around the HTTP service. The constructor obtains NetHttpServApi's
 * singleton, born() starts it after the module's own start, and getServApi hands it to callers
 * that make requests.
 */
package com.quaromex.WzFramwork.mod.net.http;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.net.http.serv.NetHttpServApi;

/**
 * HTTP module; the requests are made by its serv api.
 */
public class NetHttpMain extends ModMain {

    private static NetHttpMain mNetHttpMain;

    /**
     * Created in the constructor, so getServApi returns it even before born() has run.
     */
    private final NetHttpServApi mServApi;

    public static NetHttpMain getInstance() {
        synchronized (NetHttpMain.class) {
            if (mNetHttpMain == null) {
                mNetHttpMain = new NetHttpMain();
            }
        }
        return mNetHttpMain;
    }

    private NetHttpMain() {
        mServApi = NetHttpServApi.getInstance(this);
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_NET;
    }

    @Override
    public String getModName() {
        return "NetHttpMain";
    }

    @Override
    public void born() {
        super.born();
        mServApi.born();
    }

    public NetHttpServApi getServApi() {
        return mServApi;
    }
}
