/*
 * Supplies the module's fixed in-app page addresses for the H5 container and for each bottom tab,
 * and keeps a single instance bound to the module main.
 */
package com.renrotix.app.mod.biz.home.conf;

import com.renrotix.app.mod.biz.home.BizHomeMain;
import com.quaromex.WzFramwork.base.api.ConfApi;

/**
 * 这里可以做模块的所有的初始化工作
 */
public class BizHomeConfApi extends ConfApi {

    private static BizHomeConfApi mBizHomeConfApi;

    private BizHomeMain mMain;
    protected BizHomeConfApi(BizHomeMain main) {
        super(main);
        mMain = main;
    }

    /**
     * The main passed on the first call is the one kept; later calls return the existing instance
     * and ignore their argument.
     */
    public static BizHomeConfApi getInstance(BizHomeMain main) {
        synchronized (BizHomeConfApi.class) {
            if (mBizHomeConfApi == null) {
                mBizHomeConfApi = new BizHomeConfApi(main);
            }
        }
        return mBizHomeConfApi;
    }

    @Override
    public void born() {
        super.born();
    }

    /**
     * Returns only a prefix ending in url=, so a web address can be appended to it.
     */
    public String getH5Page() {
        return "renrotix.app://universal/h5?url=";
    }

    public String getQuotationPage() {
        return "renrotix.app://tabbar/tabbar_toQuotation";
    }

    public String getNewsPage() {
        return "renrotix.app://tabbar/tabbar_toNews";
    }

    public String getFindPage() {
        return "renrotix.app://tabbar/tabbar_toFind";
    }

    public String getBbsPage() {
        return "renrotix.app://tabbar/tabbar_toBBS";
    }

    public String getUserCenterPage() {
        return "renrotix.app://tabbar/tabbar_toUserCenter";
    }
}
