package com.quaromex.WzFramwork.mod.bus.event.model;

import com.quaromex.WzFramwork.base.interfaces.IMyEvent;

/**
 * Desc: 事件处理者 -- 用 BusEventMain.addDealer(事件名, 处理者) 注册，事件发布时回调
 */
public interface IMyEventDealer {

    void onOccur(IMyEvent event);
}
