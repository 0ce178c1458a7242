/*
 * Builds GET requests for the popup endpoints through NetWorkUtils. One fetches a page's entry and
 * hands the raw response to the caller's callback. The other reports a user action and ignores the
 * result.
 */
package com.renrotix.app.view.pw.unifiedpop.serv;

import android.content.Context;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.view.pw.unifiedpop.UnifiedPopManager;

import java.util.HashMap;
import java.util.Map;

public class UnifiedPopServ {

    private static UnifiedPopServ mUnifiedPopServ;

    private UnifiedPopManager mMain;

    public UnifiedPopServ(UnifiedPopManager mUnifiedPopManager){
        this.mMain = mUnifiedPopManager;
    }

    /**
     * Only the first call's manager is kept; later arguments are ignored.
     */
    public static UnifiedPopServ getInstance(UnifiedPopManager mUnifiedPopManager) {
        if (mUnifiedPopServ == null) {
            synchronized (UnifiedPopServ.class) {
                if (mUnifiedPopServ == null) {
                    mUnifiedPopServ = new UnifiedPopServ(mUnifiedPopManager);
                }
            }
        }
        return mUnifiedPopServ;
    }


    /**
     * 获取弹窗消息
     * @param plat    平台
     * @param page     1发现页  2我的页面 5资讯页面
     */
    public void obtainDialogFetch (Context context, int plat, int page, INetWorkCallback iNetWorkCallback) {
        // Values are sent as decimal strings, so plat 1 and page 5 go out as the strings 1 and 5.
        Map<String, String> params = new HashMap<String, String>();
        params.put("plat", String.valueOf(plat));
        params.put("page", String.valueOf(page));
        // No parsing happens here; the control decodes error_code and dialogItem from the string
        // the callback receives.
        NetWorkUtils.getInstance().get(context, AppConstants.MESSAGE_DIALOG_FETCH, params, iNetWorkCallback);
    }

    /**
     * 上报弹窗操作
     * @param id     消息id
     * @param action 1关闭 2点击
     */
    public void dialogActiondo(Context context, int id, int action) {
        Map<String, String> params = new HashMap<String, String>();
        // The control sends 2 for a body click and 1 for the close button.
        params.put("id", String.valueOf(id));
        params.put("action", String.valueOf(action));
        // All callback methods are empty, so the report is fire-and-forget, and a failed request
        // is neither retried nor surfaced.
        NetWorkUtils.getInstance().get(context, AppConstants.MESSAGE_DIALOG_ACTIONDO, params, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onCancelled() {
            }
            @Override
            public void onFinished() {
            }
        });
    }
}
