/*
 * Fetches the popup entry for a page and posts it as a sticky EventBus event, and separately shows
 * a popup window over an activity. The request goes through the manager's service, and the
 * response is parsed here. Only a success code with a dialogItem object produces an event.
 * showUnifiedPop reuses one window and dims the activity while it is up. It restores the activity
 * on dismiss and reports a close or click through the service before closing.
 */
package com.renrotix.app.view.pw.unifiedpop.control;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.view.pw.unifiedpop.UnifiedPopManager;
import com.renrotix.app.view.pw.unifiedpop.modle.DialogItemInfo;
import com.renrotix.app.view.pw.unifiedpop.modle.UnifiedPopEnum;
import com.renrotix.app.view.pw.unifiedpop.modle.UnifiedPopInfo;
import com.renrotix.app.view.pw.unifiedpop.view.UnifiedPopupWindow;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UnifiedPopControl {

    private static UnifiedPopControl mUnifiedPopControl;

    private UnifiedPopManager mMain;

    public UnifiedPopControl(UnifiedPopManager mUnifiedPopManager){
        this.mMain = mUnifiedPopManager;
    }

    public static UnifiedPopControl getInstance(UnifiedPopManager mUnifiedPopManager) {
        if (mUnifiedPopControl == null) {
            synchronized (UnifiedPopControl.class) {
                if (mUnifiedPopControl == null) {
                    mUnifiedPopControl = new UnifiedPopControl(mUnifiedPopManager);
                }
            }
        }
        return mUnifiedPopControl;
    }

    /**
     * 获取弹窗消息
     * @param page  1发现页  2我的页面 5资讯页面
     */
    public void obtainDialogFetch(Context context, int page) {
        // Nothing is requested when the network is unavailable or AuditManager reports audit, so
        // no event is posted in either case.
        if (!NetWorkUtils.getInstance().isNetworkAvailable(context) || AuditManager.getInstance().isAudit()) {
            return;
        }
        // Platform is always sent as 1; page is passed through unchanged.
        mMain.pServ.obtainDialogFetch(context,1, page, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                // Any page other than 2 or 5 maps to FIND, so page 1 and an unexpected value such
                // as 3 both become FIND.
                UnifiedPopEnum unifiedPopEnum = UnifiedPopEnum.FIND;
                if (page == 2) {
                    unifiedPopEnum = UnifiedPopEnum.MINE;
                } else if (page == 5) {
                    unifiedPopEnum = UnifiedPopEnum.NEWS;
                }
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int errorCode = JsonUtil.getInt(jsonObject, "error_code");
                        // Only error_code 0 with a present dialogItem object leads to an event;
                        // other codes, a missing item or an empty body end silently.
                        if (errorCode == 0) {
                            JSONObject dialogItem = JsonUtil.getJsonObject(jsonObject, "dialogItem");
                            if (dialogItem != null) {
                                int id = JsonUtil.getInt(dialogItem, "id");
                                String name = JsonUtil.getString(dialogItem, "name");
                                int imgType = JsonUtil.getInt(dialogItem, "imgType");
                                String imgUrl = JsonUtil.getString(dialogItem, "imgUrl");
                                String jumpUrl = JsonUtil.getString(dialogItem, "jumpUrl");

                                // The constructor takes jumpUrl before imgUrl, the reverse of the
                                // order they are read above.
                                updateUi(unifiedPopEnum, new DialogItemInfo(id, name, imgType, jumpUrl, imgUrl));
                            }
                        }
                    } catch (Exception e) {
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "obtainDialogFetch");
                    }

                }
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

    private void updateUi (UnifiedPopEnum unifiedPopEnum, DialogItemInfo dialogItemInfo) {
        // Sticky posting keeps the latest UnifiedPopInfo in EventBus, so subscribers that register
        // after the fetch still receive it.
        EventBus.getDefault().postSticky(new UnifiedPopInfo(unifiedPopEnum, dialogItemInfo));
    }

    /**
     * Created on the first call and reused afterwards, so it stays built with the first activity
     * while mActivity tracks the latest caller.
     */
    private UnifiedPopupWindow unifiedPop;
    private Activity mActivity;
    public void showUnifiedPop (final Activity activity, final int id, final int type, String imgUrl, final String jumpUrl) {
        // A null or empty jumpUrl returns before anything is created or shown.
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        mActivity = activity;
        if (unifiedPop == null) {
            unifiedPop = new UnifiedPopupWindow(activity);
        }
        unifiedPop.setFocusable(true);
        if (activity != null) {
            try {
                // Activity.isDestroyed exists from API 17; this check runs only above 17, and a
                // destroyed activity returns before showing.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                    return;
                }
                unifiedPop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // Dimming happens only after a successful show; the dismiss listener set next
                // undoes it.
                setBackgroundAlpha(0.5f);
                unifiedPop.setOnDismissListener(new poponDismissListener());
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "showUnifiedPop");
            }
        }
        // Data is set even when activity is null or showing failed, so the reused window still
        // holds the latest image and handlers.
        unifiedPop.setData(imgUrl, new UnifiedPopupWindow.IUnifiedPopClickListener() {
            @Override
            public void onBodyClick() {
                // Body click reports action 2, opens jumpUrl, then closes; every call here uses
                // mActivity, the activity from the latest showUnifiedPop.
                mMain.pServ.dialogActiondo(mActivity, id, 2);
                BizRouteMain.getInstance().longLinkJumpPage(mActivity, jumpUrl, false);
                unifiedPop.close();
            }
            @Override
            public void onCloseClick() {
                // The close button reports action 1; onClose below closes without any report.
                mMain.pServ.dialogActiondo(mActivity, id, 1);
                unifiedPop.close();
            }
            @Override
            public void onClose() {
                unifiedPop.close();
            }
        });
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Runs on each dismiss and undoes the dimming applied when showing.
            setBackgroundAlpha(1f);
        }
    }

    private void setBackgroundAlpha(float bgAlpha) {
        try {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            // Exactly 1 means fully restored and clears FLAG_DIM_BEHIND; any other value, such as
            // 0.5, adds it.
            if (bgAlpha == 1) {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            mActivity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            // A null mActivity throws into here and is only reported, leaving the window
            // unchanged.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "UnifiedPopControl-setBackgroundAlpha");
        }
    }
}
