/*
 * Control layer for the BBS list that chooses between the network and a local cache. Online, it
 * asks the service API for a page of ten items and caches the response for the first
 * "all"/"dateline" page. Offline, it serves that cached page or reports an error. It reaches the
 * service API through the BizBBSMain it was created with, whose constructor sets pServApi before
 * it creates this control.
 */
package com.renrotix.app.mod.biz.bbs.control;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.bbs.BizBBSMain;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.base.app.ControlApp;

public class BizBBSControlApp extends ControlApp {
    private static BizBBSControlApp mBBSControl;
    private BizBBSMain mMain;

    protected BizBBSControlApp(BizBBSMain main) {
        super(main);
        mMain = main;
    }

    /**
     * The main argument is used only on the first call; later calls return the existing instance
     * whatever is passed.
     */
    public static BizBBSControlApp getInstance(BizBBSMain main) {
        synchronized (BizBBSControlApp.class) {
            if (mBBSControl == null) {
                mBBSControl = new BizBBSControlApp(main);
            }
        }

        return mBBSControl;
    }

    public void born() {
        super.born();
    }

    /**
     * col and sort must not be null, since equals is called on both in either branch.
     */
    public void reqLisData(final String col, final String sort, final int start, final INetWorkCallback netWorkCallback) {
        // When offline, only the first page of "all" sorted by "dateline" gets an answer, read
        // from the cache. It is "" if nothing was ever stored. Any other offline request gets
        // onError with a null Throwable.
        if (!NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())) {
            if(col.equals("all") && sort.equals("dateline") && start == 0){
                String jsonStr = mMain.pServApi.getListDataFromDb();
                netWorkCallback.onSuccess(jsonStr);
            } else {
                netWorkCallback.onError(null, false);
            }

            return;
        }

        // The page size passed on is fixed at 10; every callback is forwarded unchanged to the
        // caller's callback.
        mMain.pServApi.reqListData(col, sort, start, 10, new INetWorkCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                // Only a successful response for col "all", sort "dateline" and start 0 overwrites
                // the cache, so a request with start 10 or another sort leaves the cached page as
                // it was.
                if(col.equals("all") && sort.equals("dateline") && start == 0){
                    mMain.pServApi.setListDataToDb(jsonStr);
                }

                netWorkCallback.onSuccess(jsonStr);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                netWorkCallback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled() {
                netWorkCallback.onCancelled();
            }

            @Override
            public void onFinished() {
                netWorkCallback.onFinished();
            }

        });
    }

    /**
     * Passes straight through to the service API with no offline check.
     */
    public void reqDisSignTime(INetWorkCallback callback) {
        mMain.pServApi.reqDisSignTime(callback);
    }
}
