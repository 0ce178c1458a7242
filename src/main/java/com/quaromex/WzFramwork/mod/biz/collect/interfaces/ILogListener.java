package com.quaromex.WzFramwork.mod.biz.collect.interfaces;

/**
 * @Description: 日志实体类的监听接口
 */
public interface ILogListener {
    /**
     * 切入正式保存或上报流程前执行（主线程）
     */
    void onPreStore(String filePath, boolean isErrorFile);

    /**
     * 保存或上报成功（由具体的保存或上报方法执行之后触发执行）（主线程）
     */
    void onStoreSucess(String filePath, boolean isErrorFile, String logContent);
}
