package com.quaromex.WzFramwork.mod.bus.event.model;

import com.alibaba.fastjson.JSON;

/**
 * Desc: 网页函数调用 (call)：调用号 cid、函数名 method、参数 query (JSON 文本)
 */
public class JsCall {

    private final int cid;
    private final String method;
    private final String query;

    public JsCall(int cid, String method, String query) {
        this.cid = cid;
        this.method = method;
        this.query = query;
    }

    public int getCid() {
        return cid;
    }

    public String getMethod() {
        return method;
    }

    /**
     * @return 参数 (JSON 文本)；没有参数时为 "{}"
     */
    public String getQuery() {
        return query;
    }

    /**
     * 参数解析为 cls 类型的对象
     */
    public <T> T getParam(Class<T> cls) {
        return JSON.parseObject(query, cls);
    }
}
