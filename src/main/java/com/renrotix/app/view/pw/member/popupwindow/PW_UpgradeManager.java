/*
 * Shows the member upgrade popup only when the server reports a pending badge for item 10, and
 * clears that badge once the popup is shown. showWindow sends a request with items=10. If the
 * reply has error_code 0 and a data entry with item 10 and a positive num, show() sends the clear
 * request, builds a PW_Upgrade from the caller's values, centres it and dims the screen. The 0.5
 * dim set in show() is undone only by poponDismissListener, so the two work as a pair.
 */
package com.renrotix.app.view.pw.member.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.view.CommenUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PW_UpgradeManager {
    public PW_UpgradeManager(Activity mContext) {
        this.mContext = mContext;
    }

    private Activity mContext;

    /**
     * The eight display values pass straight through to PW_Upgrade.setData. Nothing appears until
     * the request succeeds, and the error, cancel and finish callbacks are empty, so a failed
     * request shows no popup and logs nothing.
     */
    public void showWindow(final int img, final String start, final String end, final String gold, final String grass, final String seed, final String ranking, final String privilege) {

        Map<String, String> params = new HashMap<>();
        params.put("items", "10");
        NetWorkUtils.getInstance().get(mContext, AppConstants.MESSAGE_REDDOT, params, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject main = new JSONObject(result);
                    int status = JsonUtil.getInt(main,"error_code");
                    if (status == 0) {
                        JSONArray array = JsonUtil.getJSONArray(main,"data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            // 遍历数据 看看是否存在标识，存在标识显示会员升级弹窗
                            if (JsonUtil.getInt(item, "item") == 10 && JsonUtil.getInt(item, "num")> 0) {
                                show(img, start, end, gold, grass, seed, ranking, privilege);
                            }
                        }
                    }

                } catch (Exception e) {
                    // A malformed reply makes the JSON parsing throw; the exception is reported
                    // with this tag and goes no further.
                    BizCollectMain.getInstance().getpControlApp().catchException(e,"PW_UpgradeManager-showWindow");
                }
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }


        });
    }

    private void show(int img, final String start, final String end, final String gold, final String grass, final String seed, final String ranking, final String privilege) {
        // The clear request goes out before the popup is built and its reply is ignored, so the
        // badge is cleared even if the user closes the popup at once.
        clearReddot();
        mUpgrade = new PW_Upgrade(mContext);
        mUpgrade.setFocusable(true);
        mUpgrade.setData(img, start, end, gold, grass, seed, ranking, privilege);
        mUpgrade.setOnMemberUpgradeListener(new PW_Upgrade.OnMemberUpgradeListener() {
            @Override
            public void onPrivilegeClick() {
                Intent intent = new Intent();
                intent.putExtra("url", AppConstants.BBS_DOCLEVEL_URL);
                // The level-document URL travels in the "url" extra, and the route key picks the
                // page that opens it. Dismissing afterwards also runs poponDismissListener, which
                // restores the background.
                BizRouteMain.getInstance().shortLinkJumpPage(mContext, intent, "news_newsList_toAdvertisement");
                mUpgrade.dismiss();
            }
        });

        mUpgrade.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);  //显示在窗口中心
        // Any new way of hiding the popup must go through dismiss(), or this 0.5 alpha is never
        // reset to 1.
        CommenUtils.setBackgroundAlpha(0.5f, mContext);//  设置屏幕背景变灰
        mUpgrade.setOnDismissListener(new poponDismissListener());  //添加pop窗口关闭事件
    }

    private PW_Upgrade mUpgrade;

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override//pop关闭时所进行的操作
        public void onDismiss() {
            CommenUtils.setBackgroundAlpha(1f, mContext);// 设置屏幕背景颜色恢复
        }
    }


    private void clearReddot() {
        Map<String, String> params = new HashMap<>();
        // The clear call sends the key "item", while the query in showWindow sends "items"; both
        // carry 10.
        params.put("item", "10");
        NetWorkUtils.getInstance().get(mContext, AppConstants.MESSAGE_REDDOT_CLEAR, params, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {


            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }


        });
    }
}
