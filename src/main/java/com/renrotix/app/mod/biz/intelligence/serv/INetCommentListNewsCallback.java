/*
 * Receives loaded news data as CommentListNewsInfo. Only success is reported.
 */
package com.renrotix.app.mod.biz.intelligence.serv;

import com.renrotix.app.mod.biz.intelligence.model.CommentListNewsInfo;

public interface INetCommentListNewsCallback {
    /**
     * 获取资讯信息成功
     */
    void onSuccess(CommentListNewsInfo commentListInfo);

}
