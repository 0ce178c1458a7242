/*
 * Callbacks a caller of PWCommentManager.displayWindow receives when a comment post returns.
 */
package com.renrotix.app.view.pw.comment;

public interface IPwCommentListener {
    void onSuccess();
    void onPostSuccess();
}
