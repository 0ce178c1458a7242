/*
 * Holds the router's two route tables, which born() loads from text files: a list of JRoute
 * entries read from route/route_key_ui.txt and a JSON object read from route/route.txt.
 * BizRouteMain creates it through getInstance and calls born() before its control part starts.
 * Both getters return null until born() has run.
 */
package com.renrotix.app.mod.biz.route.conf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.route.model.JRoute;
import com.renrotix.app.util.resutil.ResUtils;
import com.quaromex.WzFramwork.base.api.ConfApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由模块API
 */
public class BizRouteConfApi extends ConfApi {
    private static BizRouteConfApi mBizRouteConfApi;

    public static BizRouteConfApi getInstance(BizRouteMain main) {
        synchronized (BizRouteConfApi.class) {
            // Only the first call's main is used; later calls return the existing instance and
            // ignore their argument.
            if (mBizRouteConfApi == null) {
                mBizRouteConfApi = new BizRouteConfApi(main);
            }
        }
        return mBizRouteConfApi;
    }

    private final BizRouteMain mMain;

    protected BizRouteConfApi(BizRouteMain main) {
        super(main);
        mMain = main;
    }

    /************************************************
     * 生命周期函数
     ************************************************/
    //启动
    @Override
    public void born() {
        super.born();
        //加载资源
        routes_key_ui = JSON.parseArray(ResUtils.getInstance().readJsonFromFile(BaseApplication.getAppContext(), "route/route_key_ui.txt", ""), JRoute.class);
        // A parse that yields null, such as for empty text, becomes an empty list, so after born()
        // getDataKeyToUi never returns null.
        if (routes_key_ui == null) {
            routes_key_ui = new ArrayList<>();
        }

        joRoute = JSON.parseObject(ResUtils.getInstance().readJsonFromFile(BaseApplication.getAppContext(), "route/route.txt", ""));
        // The same guard for the object table: after born(), callers of getJoRoute get at least an
        // empty JSONObject.
        if (joRoute == null) {
            joRoute = new JSONObject();
        }
    }

    //路由数据列表
    private List<JRoute> routes_key_ui;

    //路由数据
    private JSONObject joRoute;

    //路由资源数据
    public List<JRoute> getDataKeyToUi() {
        // The field itself is returned, so a caller's changes alter the table for every other
        // user.
        return routes_key_ui;
    }

    //路由表的内部数据
    public JSONObject getJoRoute() {
        return joRoute;
    }
}
