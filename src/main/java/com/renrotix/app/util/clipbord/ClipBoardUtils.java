/*
 * Copies share messages to the system clipboard and reads them back to resolve short codes through
 * the server. makeShortCode asks AppConstants.SHORTCODE_MAKE for a code for a target string; on
 * success it formats the code into the ￥-marked template and copies it with a toast.
 * parseShortCode reads the clipboard, takes the segments between ￥ marks and queries
 * AppConstants.SHORTCODE_GET for each one, and the first successful reply shows its route as a
 * toast. The ClipboardManager is fetched once and reused, and all lookups of one parse share the
 * isToRoute flag.
 */
package com.renrotix.app.util.clipbord;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClipBoardUtils {
    private static ClipBoardUtils clipBord = null;

    private ClipboardManager myClipboard;
    private ClipData myClip;

    /**
     * Creates the shared instance lazily on first call, with no locking.
     */
    public static ClipBoardUtils getInstance() {
        if (clipBord == null) {
            clipBord = new ClipBoardUtils();
        }
        return clipBord;
    }

    /**
     * model is used as a String.format pattern with text as its only argument, so a second
     * specifier in it would throw; null or empty text copies nothing and shows no toast.
     */
    public void setClipboard(Context context, String model, String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        // The manager comes from the first context ever passed and is kept for later calls.
        initClipboardManager(context);
        String tagetStr = String.format(model, text);
        myClip = ClipData.newPlainText("text", tagetStr);
        myClipboard.setPrimaryClip(myClip);
        BizTipsMain.getInstance().getControlApp().showToast("王者口令已生成，去粘贴吧:\n" + tagetStr);
    }

    public String getClipboard(Context context) {
        initClipboardManager(context);
        myClip = myClipboard.getPrimaryClip();
        // Returns null when there is no clip, no item, or the first item has no text; only the
        // first item is read.
        if (myClip != null && myClip.getItemCount() > 0) {
            CharSequence text = myClip.getItemAt(0).getText();
            if (text == null) {
                return null;
            }
            return text.toString();
        }
        return null;
    }

    private void initClipboardManager(Context context) {
        if (myClipboard == null) {
            myClipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
    }


    public void makeShortCode(final Context context, String targetStr) {
        if (targetStr == null || targetStr.length() == 0) {
            return;
        }
        // Without a network connection the request is skipped silently.
        if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("targetStr", targetStr);
            NetWorkUtils.getInstance().get(context, AppConstants.SHORTCODE_MAKE, params, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonRoot = new JSONObject(result);
                            int errorCode = JsonUtil.getInt(jsonRoot, "error_code");
                            // Any non-zero error_code ends the callback without touching the
                            // clipboard.
                            if (errorCode != 0) {
                                return;
                            }
                            String shortCode = JsonUtil.getString(jsonRoot, "shortCode");

                            if (shortCode != null && shortCode.length() > 0) {
                                setClipboard(context, ClipBoardModel.StockModel, shortCode);
                            }

                        } catch (Exception e) {
                            // Malformed JSON is reported through catchException instead of
                            // propagating to the network layer.
                            BizCollectMain.getInstance().getpControlApp().catchException(e, "makeShortCode");
                        }
                    }
                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled() {

                }
            });
        }
    }

    public void parseShortCode(Context context) {
        String content = getClipboard(context);
        if (content == null || content.length() == 0) {
            return;
        }
        if (content.contains("￥")) {
            // Example: a￥K1￥b splits into a, K1 and b, and only K1 is looked up. String.split
            // drops trailing empty pieces, so text ending in ￥, such as ￥K1￥, gives two pieces and
            // returns.
            String[] dataArray = content.split("￥");
            if (dataArray.length <= 2) {
                return;
            }
            // Reset before the lookups start so one reply from this batch can show its route;
            // replies arrive asynchronously, so the first success wins.
            isToRoute = false;
            for (int i = 1; i < dataArray.length - 1; i++) {
                String codeStr = dataArray[i];
                getRouteByShortCode(context, codeStr);
            }
        }
    }

    /**
     * Set only after a reply parses with error_code 0; while it is true, later replies return
     * without showing anything.
     */
    private boolean isToRoute = false;

    private void getRouteByShortCode(final Context context, String shortCode) {
        if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("shortCode", shortCode);
            NetWorkUtils.getInstance().get(context, AppConstants.SHORTCODE_GET, params, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    if (isToRoute) {
                        return;
                    }
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonRoot = new JSONObject(result);
                            int errorCode = JsonUtil.getInt(jsonRoot, "error_code");
                            if (errorCode != 0) {
                                return;
                            }
                            String targetStr = JsonUtil.getString(jsonRoot, "targetStr");
                            BizTipsMain.getInstance().getControlApp().showToast("短码对应的路由：" + targetStr);
                            isToRoute = true;
                        } catch (Exception e) {
                            BizCollectMain.getInstance().getpControlApp().catchException(e, "getRouteByShortCode");
                        }
                    }
                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled() {

                }
            });
        }
    }
}
