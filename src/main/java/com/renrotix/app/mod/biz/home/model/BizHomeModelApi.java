/*
 * Owns the home screen's tab bar model. born() takes the stored tab bar JSON, or a fixed built-in
 * layout when the audit manager reports audit mode, and parses it with fastjson into a HomeInfo.
 * The result is cached in one field, which the control part reads through getHomeInfo() and which
 * setHomeInfo() can replace. Until born() runs, that field is null.
 */
package com.renrotix.app.mod.biz.home.model;

import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.home.BizHomeMain;
import com.renrotix.app.util.audit.AuditManager;
import com.quaromex.WzFramwork.base.api.ModelApi;

/**
 * 接口实现层
 * 管理模块内部涉及到的所有数据
 */
public class BizHomeModelApi extends ModelApi {
    private static BizHomeModelApi mBizHomeModelApi;
    /**
     * Null until born() or setHomeInfo() fills it. The object is shared by reference, so a caller
     * that changes the returned object changes the module's copy.
     */
    private HomeInfo homeInfo;

    private BizHomeMain mMain;
    protected BizHomeModelApi(BizHomeMain main) {
        super(main);
        mMain = main;
    }

    /**
     * Follows the same single-instance rule as the other module parts: the first main passed is
     * kept.
     */
    public static BizHomeModelApi getInstance(BizHomeMain main) {
        synchronized (BizHomeModelApi.class) {
            if (mBizHomeModelApi == null) {
                mBizHomeModelApi = new BizHomeModelApi(main);
            }
        }
        return mBizHomeModelApi;
    }

    @Override
    public void born() {
        super.born();

        // The stored data is read before the audit check, and in audit mode this value is
        // discarded.
        String data = AppTools.getTabbarData();
        // In audit mode the stored data is replaced by a fixed layout. It has five tab items with
        // sort values 1 to 5, each with normal and selected images, title colours and a target
        // page. Its config block matches the HomeConfig defaults: background #EBEBEB, height 49,
        // selected index 3, and large-image and show flags both 1.
        if (AuditManager.getInstance().isAudit()) {
            // The first, third, fourth and fifth items open the same tab pages that BizHomeConfApi
            // returns. The second item goes through the H5 prefix with a web address.
            data =
                    "{\n" +
                            "    \"tabbarInfoItem\":[\n" +
                            "        {\n" +
                            "            \"itemTitle\":\"情报\",\n" +
                            "            \"itemNormalImage\":\"https://img-dev.example/mcms/productCategory/20180208/e0ebefb40aeb4916bc2edcbd3d7dec3a.png\",\n" +
                            "            \"itemNormalTitleColor\":\"#505050\",\n" +
                            "            \"itemSelectedImage\":\"https://img-dev.example/mcms/productCategory/20180208/2d8d9d650838905b65572c459452be90.png\",\n" +
                            "            \"itemSelectedTitleColor\":\"#d40000\",\n" +
                            "            \"itemPage\":\"renrotix.app://tabbar/tabbar_toNews\",\n" +
                            "            \"sort\":1\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"itemTitle\":\"王者商城\",\n" +
                            "            \"itemNormalImage\":\"https://img-dev.example/file/0/1/100195/20200114/42226cc5fa911e7134ce0e9b20ae64d8.icon_quotation.png\",\n" +
                            "            \"itemNormalTitleColor\":\"#505050\",\n" +
                            "            \"itemSelectedImage\":\"https://img-prd.example/mcms/20170309/20170309174149_585.png\",\n" +
                            "            \"itemSelectedTitleColor\":\"#d40000\",\n" +
                            "            \"itemPage\":\"renrotix.app://universal/h5?url=https://forum.example/plugin.php?id=wei_shop:wei_shop\",\n" +
                            "            \"sort\":2\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"itemTitle\":\"发现\",\n" +
                            "            \"itemNormalImage\":\"https://img-prd.example/mcms/20170405/20170405153245_453.png\",\n" +
                            "            \"itemNormalTitleColor\":\"#505050\",\n" +
                            "            \"itemSelectedImage\":\"https://img-prd.example/mcms/20170405/20170405153247_348.png\",\n" +
                            "            \"itemSelectedTitleColor\":\"#d40000\",\n" +
                            "            \"itemPage\":\"renrotix.app://tabbar/tabbar_toFind\",\n" +
                            "            \"sort\":3\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"itemTitle\":\"社群\",\n" +
                            "            \"itemNormalImage\":\"https://img-prd.example/mcms/20170309/20170309174401_113.png\",\n" +
                            "            \"itemNormalTitleColor\":\"#505050\",\n" +
                            "            \"itemSelectedImage\":\"https://img-prd.example/mcms/20170309/20170309174408_766.png\",\n" +
                            "            \"itemSelectedTitleColor\":\"#d40000\",\n" +
                            "            \"itemPage\":\"renrotix.app://tabbar/tabbar_toBBS\",\n" +
                            "            \"sort\":4\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"itemTitle\":\"我的\",\n" +
                            "            \"itemNormalImage\":\"https://img-prd.example/mcms/20170309/20170309174436_610.png\",\n" +
                            "            \"itemNormalTitleColor\":\"#505050\",\n" +
                            "            \"itemSelectedImage\":\"https://img-prd.example/mcms/20170309/20170309174447_682.png\",\n" +
                            "            \"itemSelectedTitleColor\":\"#d40000\",\n" +
                            "            \"itemPage\":\"renrotix.app://tabbar/tabbar_toUserCenter\",\n" +
                            "            \"sort\":5\n" +
                            "        }\n" +
                            "    ],\n" +
                            "    \"config\":{\n" +
                            "        \"backgroundColor\":\"#EBEBEB\",\n" +
                            "        \"type\":0,\n" +
                            "        \"backgroundImg\":\"\",\n" +
                            "        \"configHight\":49,\n" +
                            "        \"selectedIndex\":3,\n" +
                            "        \"isHaveLargeImg\":1,\n" +
                            "        \"isShow\":1\n" +
                            "    },\n" +
                            "    \"error_code\":0,\n" +
                            "    \"WZST\":1578971525.004065\n" +
                            "}";
        }

        // fastjson maps the top-level keys onto HomeInfo fields by name, and config becomes a
        // HomeConfig. Keys missing from the data keep the constructor defaults. If the data is
        // null or empty, parseObject returns null and homeInfo stays null.
        homeInfo = JSONObject.parseObject(data, HomeInfo.class);
    }

    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    /**
     * Replaces the cached model wholesale; passing null makes getHomeInfo() return null.
     */
    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }
}
