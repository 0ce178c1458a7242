/*
 * Holds one lazily created model instance for the collect module; getInstance builds it on the
 * first call and returns that same object afterwards.
 */
package com.quaromex.WzFramwork.mod.biz.collect.model;

import com.quaromex.WzFramwork.base.api.ModelApi;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

/**
 * @Description: 【处理日志数据的实体类】
 */
public class BizCollectSModelApi extends ModelApi {

    private static BizCollectSModelApi instance;

    public static BizCollectSModelApi getInstance(BizCollectMain mMain) {
        if (instance == null) {
            instance = new BizCollectSModelApi(mMain);
        }
        return instance;
    }

    protected BizCollectSModelApi(BizCollectMain mMain) {
        super(mMain);
    }

}
