/*
 * Receives a loaded comment list as CommentListInfo. It has no failure method.
 */
package com.renrotix.app.mod.biz.intelligence.serv;

import com.renrotix.app.mod.biz.intelligence.model.CommentListInfo;

public interface INetCommentListCallback {
    /**
     * 获取评论列表成功
     */
    void onSuccess(CommentListInfo commentListInfo);

}
