package com.quaromex.WzFramwork.mod.bus.event.model;

/**
 * Desc: 网页指令 (execute) 的处理者 -- 按指令名注册 (BusEventMain.addJsExecuteDealer)，不回复
 */
public interface IJsExecuteDealer {

    void execute(JsExecute execute);
}
