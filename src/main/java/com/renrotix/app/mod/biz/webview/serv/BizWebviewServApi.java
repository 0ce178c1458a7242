/*
 * Service-layer singleton for the web view module. It holds the module instance plus a share-image
 * load listener and an image URL field. Apart from construction, no methods are defined.
 */
package com.renrotix.app.mod.biz.webview.serv;

import com.renrotix.app.mod.biz.webview.BizWebviewMain;
import com.quaromex.WzFramwork.base.api.ServApi;

public class BizWebviewServApi extends ServApi{
    private static BizWebviewServApi mBizWebviewServApi;
    private BizWebviewMain mMain;
    private IShareImgLoadListener mLoadListener;
    private String mImgUrl;
    /**
     * Double-checked lazy creation. The first `pMain` passed becomes the owning module for good.
     */
    public static BizWebviewServApi getInstance(BizWebviewMain pMain) {
        if (mBizWebviewServApi == null) {
            synchronized (BizWebviewServApi.class) {
                if (mBizWebviewServApi == null) {
                    mBizWebviewServApi = new BizWebviewServApi(pMain);
                }
            }
        }
        return mBizWebviewServApi;
    }
    public BizWebviewServApi(BizWebviewMain pMain) {
        super(pMain);
        mMain = pMain;
    }
}
