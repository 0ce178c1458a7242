package com.quaromex.WzFramwork.mod.biz.adv;

import android.app.Activity;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.biz.adv.control.BizAdvControlApp;
import com.quaromex.WzFramwork.mod.biz.adv.serv.BizAdvServApi;
import com.quaromex.WzFramwork.mod.biz.adv.serv.IAdvListener;
import com.quaromex.WzFramwork.mod.biz.adv.view.AdvView;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad module: ad plans by page key (e.g. "/biz/wz/www/wzapp-launch/") and place (e.g. "fullScreen",
 * "topSlider") from the app's server, shown as the start-page ad, focus sliders, ad lists and text links.
 * Config keys: isCacheToDb, indicatorType, indicatorLocation, indicatorLaoutBottom, isAutoPlay, isShowTitle.
 */
public class BizAdvMain extends ModMain {
    private static BizAdvMain mBizAdvMain;
    public final BizAdvServApi mServ;
    public final BizAdvControlApp mControl;

    public static BizAdvMain getInstance() {
        synchronized (BizAdvMain.class) {
            if (mBizAdvMain == null) {
                mBizAdvMain = new BizAdvMain();
            }
        }
        return mBizAdvMain;
    }

    private BizAdvMain() {
        mServ = BizAdvServApi.getInstance(this);
        mControl = BizAdvControlApp.getInstance(this);
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_BIZ;
    }

    @Override
    public String getModName() {
        return "BizAdvMain";
    }

    @Override
    public void born() {
        super.born();
        mServ.born();
        mControl.born();
    }

    /**
     * @param params defaults for the config keys of later calls
     */
    public void init(HashMap<String, Object> params) {
        mControl.init(params);
    }

    /**
     * True when an ad of this page and place is known (in memory or in the kv store).
     */
    public boolean isAdvExist(String bizKey, String posKey) {
        return mControl.isAdvExist(bizKey, posKey);
    }

    /**
     * Fetches the plan of this page and place for a later isAdvExist/createAdv.
     */
    public void preLoadAdv(String bizKey, String posKey, Map<Object, Object> config) {
        mControl.preLoadAdv(bizKey, posKey, config);
    }

    /**
     * Shows the ads of this page and place in container; call on the main thread.
     */
    public void createAdv(Activity activity, String bizKey, String posKey, AdvView container,
                          Map<Object, Object> config, IAdvListener listener) {
        mControl.createAdv(activity, bizKey, posKey, container, config, listener);
    }
}
