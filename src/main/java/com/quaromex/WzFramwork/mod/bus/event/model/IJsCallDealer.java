package com.quaromex.WzFramwork.mod.bus.event.model;

/**
 * Desc: 网页函数调用 (call) 的处理者 -- 按 method 注册 (BusEventMain.addJsCallDealer)，
 * 处理后通过 response 回复网页
 */
public interface IJsCallDealer {

    void call(JsCall call, IJsCallResponse response);
}
