/*
 * Shows the custom share popup for a web page and turns its row clicks into shares.
 * showH5OperateCustom stores the activity, web view, page share data, style data and success
 * callback in fields, then opens the window; later clicks read those fields. A clicked row arrives
 * as a platform code plus a JSON action string. doCustomShare either shares the stored page data
 * through ShareManagerProxy or, when the JSON names its own platform, hands URL, image or Base64
 * content to H5ShareManager. A successful share is reported through IShareSuccess.
 */
package com.renrotix.app.view.pw.operate.pw_operate_custom;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.thirdparty.shareutil.IShareResult;
import com.renrotix.app.util.thirdparty.shareutil.ShareManagerProxy;
import com.renrotix.app.util.thirdparty.shareutil.h5share.H5ShareManager;
import com.renrotix.app.util.thirdparty.shareutil.h5share.IH5Share;
import com.renrotix.app.view.pw.BasePwMgr;
import com.renrotix.app.view.pw.operate.IShareSuccess;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5分享窗口
 */
public class PWOperateCustomManager extends BasePwMgr {

    /**
     * Created on the first show and reused afterwards, so it keeps the style data it was first
     * built with.
     */
    private PW_OperateCustom pw_operate;
    private MyAppX5WebView webView;
    /**
     * Read only when the popup is first constructed; a later call with different style data does
     * not rebuild the rows.
     */
    private String pwShareStyleData;//接口返回数据格式

    /**
     * Sent unchanged to ShareManagerProxy.shareH5 when the JSON action names no platform, and also
     * attached to the share log.
     */
    private Map<String, String> h5Data;
    private IShareSuccess iShareSuccess;

    /**
     * 页面H5分享(url分享)
     */
    public void showH5OperateCustom(Activity activity, MyAppX5WebView webView, Map<String, String> h5Data, String styleData, 
                                    IShareSuccess shareSuccess) {

            // Each assignment overwrites the previous call's values, so handlers on a reused popup
            // act on the latest page.
            mActivity = activity;
            this.webView = webView;
            this.pwShareStyleData = styleData;
            this.h5Data = h5Data;
            this.iShareSuccess = shareSuccess;

            // Any exception raised while building or showing the window is passed to the
            // framework's exception collector instead of reaching the caller.
            try {
                showOperateWindow();
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e,"PWOperateCustomManager-showH5OperateCustom");
            }
    }

    private void showOperateWindow() {
        // Lazy creation; focusable is set only once because the same window instance is reused.
        if (pw_operate == null) {
            pw_operate = new PW_OperateCustom(mActivity, pwShareStyleData);
            pw_operate.setFocusable(true);
        }
        // Anchored to the activity's decor view at the bottom, centered horizontally, with zero
        // offset.
        pw_operate.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        setBackgroundAlpha(0.5f);
        // Both listeners are set again on every show; they are fresh instances that read this
        // manager's current fields.
        pw_operate.setOnDismissListener(new poponDismissListener());
        pw_operate.setOnItemClick(new OperateItemClick());

        // The log payload carries the page share data and the calling method's name under fixed
        // keys.
        Map<Object,Object> map = new HashMap<>();
        map.put("h5Data",h5Data);
        map.put("function","showOperateWindow");
        BizCollectMain.getInstance().getpControlApp().doShareLog(1,1,"all",map);
    }

    /**
     * Receives the popup's callbacks and routes them to this manager's private helpers.
     */
    class OperateItemClick implements PW_OperateCustom.OnItemClick{

        @Override
        public void shareSetting() {
            // Opens the reward page and dismisses the popup.
            toAwards();
        }

        @Override
        public void shareContribution() {

        }

        @Override
        public void shareCustom(String from, String action) {
            // The popup is dismissed right after starting the share; success arrives later through
            // the callbacks inside doCustomShare.
            doCustomShare(from, iShareSuccess, action);

            pw_operate.dismiss();
        }
    }

    /**
     * Passes the reward URL as an intent extra to the short-link router under a fixed route key,
     * then dismisses the popup.
     */
    private void toAwards(){
        Intent intent  = new Intent();
        intent.putExtra("url", AppConstants.BBS_REWARD_URL);
        BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toAdvertisement");
        pw_operate.dismiss();
    }

    private void toContribution() {
        Toast.makeText(mActivity, "点击贡献值", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("url", "");
        BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toAdvertisement");
        pw_operate.dismiss();
    }

    /**
     * 自定义分享，plat为空时使用默认分享
     */
    private void doCustomShare(String defPlat, IShareSuccess iShareSuccess, String data) {
        // A malformed action string makes the JSONObject constructor throw; it is logged and no
        // share happens.
        try{
            JSONObject jsonObject = new JSONObject(data);
            String plat = JsonUtil.getString(jsonObject, "plat");
            // Example: for the action {"type":1} with no "plat", the row's own code, such as "wx",
            // is used and the page data is shared through doShare.
            if(TextUtils.isEmpty(plat)){
                plat = defPlat;
                doShare(plat, iShareSuccess);
            }else{
                // A type other than 0, 1 or 2 matches no branch, so nothing is shared.
                int type = JsonUtil.getInt(jsonObject, "type");
                String url = JsonUtil.getString(jsonObject, "url");
                String image = JsonUtil.getString(jsonObject, "image");
                String title = JsonUtil.getString(jsonObject, "title");
                String description = JsonUtil.getString(jsonObject, "description");
                String subType = JsonUtil.getString(jsonObject, "subType");
                String from = JsonUtil.getString(jsonObject, "from");

                // Type 0 passes the URL, image, title, description, subType and from fields and
                // the web view to a text share; the two empty strings are fixed arguments.
                if(type == 0){
                    H5ShareManager.getInstance().doH5TextShare(mActivity, webView, plat,"", "", url,image, title,description, subType, from, new IH5Share() {
                        @Override
                        public void onShareSuccess() {
                            iShareSuccess.onSuccess();
                        }

                        @Override
                        public void onShareCallback() {

                        }
                    });
                }else if(type == 1){
                    // Type 1 shares only the "image" value as an image.
                    H5ShareManager.getInstance().doH5ImgShare(mActivity, plat, image, new IH5Share() {

                        @Override
                        public void onShareSuccess() {
                            iShareSuccess.onSuccess();
                        }

                        @Override
                        public void onShareCallback() {

                        }
                    });
                }else if(type == 2){
                    // Type 2 passes the same "image" value to the Base64 share instead.
                    H5ShareManager.getInstance().doH5Base64Share(mActivity, plat, image, new IH5Share() {

                        @Override
                        public void onShareSuccess() {
                            iShareSuccess.onSuccess();
                        }

                        @Override
                        public void onShareCallback() {

                        }
                    });
                }

            }
        }catch (JSONException e){
            // Only JSON parsing errors are caught here; other exceptions thrown by the share calls
            // propagate to the click handler.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PWOperateCustomManager-doCustomShare");
        }

    }

    /**
     * 分享
     */
    private void doShare(String from, IShareSuccess shareSuccess) {
        // The from argument is used as the platform for ShareManagerProxy.
        ShareManagerProxy.getInstance().shareH5(mActivity, from, h5Data, new IShareResult() {
            @Override
            public void onShareResult(boolean isSuccess, String getData) {
                // A failed share is not reported, and the success callback runs only when it is
                // not null.
                if (isSuccess) {
                    if (shareSuccess != null) {
                        shareSuccess.onSuccess();
                    }
                }
            }
        });
    }

}
