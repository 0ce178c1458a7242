package com.quaromex.WzFramwork.mod.biz.collect.interfaces;

import java.util.List;

/**
 * 异步读取器接口
 */
public interface Reader {
    /**
     * 读取文件。该方法应当异步进行，每读取到指定行时调用UpdateHandle#update方法
     * @param handle 用于通知事件
     */
    void read(UpdateHandler handle);

    /**
     * update may be called many times per read; readers should check isCancelled between batches
     * and stop once it returns true.
     */
    interface UpdateHandler{
        /**
         * 更新数据
         * @param centerIndex 参考位置，之前和之后获取的数据的总数相同（可能不够）
         * @param buffer 新增的行数据
         */
        void update(int centerIndex, List<String> buffer);

        /**
         * 查询任务是否已取消。如果任务已取消，则应当停止。
         * @return 是否已取消任务。
         */
        boolean isCancelled();
    }
}
