package com.renrotix.app.mod.biz.bbs.view.holder;

import com.renrotix.app.mod.biz.bbs.model.PortalInfo;

/**
 * <dl>
 * <dt>
 * IPortalItemListener(IPortalItemListener)
 * </dt>
 * <dd>
 * 描述：PortalInfo点击监听器-接口
 * 使用方法：在外面实现
 * </dd>
 * </dl>
 */
public interface IPortalItemListener {

    /**
     * 条目被点击
     *
     * @param position position
     * @param data     数据
     */
    void onItemClick(int position, PortalInfo data);
}
