/*
 * Opens the comment popup for one item and posts what the user sends. displayWindow first sends
 * users with uid 0 to the login page; otherwise it builds a PW_Comment once, shows it at the
 * bottom over a dimmed background and opens the keyboard. A send from the popup goes to
 * doPostComment, which runs one request at a time through NetWorkUtils. It reports to the caller's
 * IPwCommentListener: onSuccess for any response and onPostSuccess only when error_code is 0.
 */
package com.renrotix.app.view.pw.comment;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.actioncollection.AppStatistics;
import com.renrotix.app.util.actioncollection.YoumengStatistics;
import com.renrotix.app.util.errorCode.ErrorCodeOperate;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.view.pw.BasePwMgr;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：评论窗口管理器
 */
public class PWCommentManager extends BasePwMgr {
    private PW_Comment commentWin;
    private String newsId;
    private int userId;
    private int commentId;
    /**
     * True while a post is in flight; doPostComment drops sends while it is set, and every network
     * callback clears it.
     */
    boolean submting = false;
    private TextView mTextView;

    public PWCommentManager(Activity mActivity, TextView mTextView, String newsId, int userId, int commentId) {
        this.mActivity = mActivity;
        this.mTextView = mTextView;
        this.newsId = newsId;
        this.userId = userId;
        this.commentId = commentId;
    }

    /**
     * 显示窗口
     *
     * @param listener
     */
    public void displayWindow(final IPwCommentListener listener) {
        // A uid of 0 counts as not logged in: LOGINED_TYPE is set to 0, the login page opens with
        // a slide transition, and no window is shown.
        if (AppTools.getCurrUser().getUid() == 0) {
            AppTools.LOGINED_TYPE = 0;
            BizRouteMain.getInstance().shortLinkJumpPage(mActivity, new Intent(), "userCenter_home_toLogin");
            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            return;
        }

        // The window and its send callback are built only on the first call, so the listener
        // captured then is the one notified for every later send, even if a later call passes a
        // different one.
        if (commentWin == null) {
            commentWin = new PW_Comment(mActivity);
            commentWin.setFocusable(true);
            commentWin.setOnCommentListener(new PW_Comment.onCommentListener() {
                @Override
                public void onSendClick(String content) {
                    doPostComment(content, new IPostCommentListener() {
                        @Override
                        public void onSuccess() {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }

                        @Override
                        public void onPostSuccess() {
                            if (listener != null) {
                                listener.onPostSuccess();
                            }
                        }
                    });
                }
            });
        }
        BaseApplication.getInstance().pwName = "写跟帖";
        // Anchored at the bottom center of the window that holds mTextView, then the background is
        // dimmed to half alpha.
        commentWin.showAtLocation(mTextView, Gravity.BOTTOM | Gravity.CENTER, 0, 0);
        setBackgroundAlpha(0.5f);
        // Focuses the field now and opens the keyboard 350 ms later, after the popup is on screen.
        commentWin.showSoftKeyboard();
        commentWin.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 发送评论
     *
     * @param content
     * @param postListener
     */
    private void doPostComment(String content, final IPostCommentListener postListener) {
        // Guards against double taps: if the user taps send twice before the first response
        // arrives, the second call returns here and its text is not posted.
        if (submting) {
            return;
        }
        submting = true;

        Map<String, String> params = new HashMap<>();
        // The ints go out as decimal strings through the "" concatenation, for example commentId 3
        // becomes "3". commentId is sent under objType, newsId under objId and userId under juid.
        params.put("objType", commentId + "");
        params.put("objId", newsId + "");
        params.put("juid", userId + "");
        params.put("content", content);

        NetWorkUtils.getInstance()
                .get(mActivity, AppConstants.COMMENT_POST, params, new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        submting = false;
                        try {
                            if (null != postListener) {
                                // onSuccess fires before the body is parsed, so the caller hears
                                // of every response, including ones with a nonzero error_code or a
                                // body that fails to parse.
                                postListener.onSuccess();
                            }
                            JSONObject json = new JSONObject(result);
                            int errorCode = JsonUtil.getInt(json, "error_code");
                            // An error_code of 0 means the post was accepted: the event is
                            // counted, a toast is shown and the popup is hidden, which also clears
                            // its text. Only after that is onPostSuccess called.
                            if (errorCode == 0) {
                                YoumengStatistics.actionStatistics(mActivity, "10000004");
                                AppStatistics.pageCollectStatistics("EventPostCommentSuccess");
                                BizTipsMain.getInstance().getControlApp().showToast("评论提交成功");
                                commentWin.hide();
                                if (null != postListener) {
                                    postListener.onPostSuccess();
                                }
                            } else {
                                // Any other code is shown as a prompt keyed by the endpoint and
                                // passed to ErrorCodeOperate; the popup stays open and keeps its
                                // text.
                                BaseApplication.errorPromptUtil.showPrompt(AppConstants.COMMENT_POST, errorCode);
                                ErrorCodeOperate.doErrorCode(mActivity, errorCode);
                            }
                        } catch (Exception e) {
                            // A parse failure or an exception thrown by a listener lands here, and
                            // onPostSuccess is then not called.
                            BizCollectMain.getInstance().getpControlApp().catchException(e, "PWCommentManager-doPostComment");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Clearing submting in every terminal callback lets the next send through;
                        // onError also tells the user the post failed.
                        submting = false;
                        BizTipsMain.getInstance().getControlApp().showToast("评论失败，请稍后再试");
                    }

                    @Override
                    public void onCancelled() {
                        submting = false;
                    }

                    @Override
                    public void onFinished() {
                        submting = false;
                    }
                });
    }

    /**
     * Package-private bridge between the popup's send callback and the public IPwCommentListener,
     * carrying the same two events.
     */
    interface IPostCommentListener {
        void onSuccess();

        void onPostSuccess();
    }

}
