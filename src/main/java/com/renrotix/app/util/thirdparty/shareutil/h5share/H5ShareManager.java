/*
 * Routes share requests coming from web pages: a text or link, an image URL, a base64 image,
 * opening a link in a browser, and copying text. Each share method tests the platform key for one
 * of the substrings wx, pyq, room, wb, qq or qzone. A match goes straight to ShareManagerProxy,
 * with image URLs going through H5ImgLoad. Any other key opens an operation panel, or
 * SharePicManager with a wait dialog. The text, browser and copy methods call onShareCallback
 * first and onShareSuccess after a completed action. Contexts are cast to Activity, so callers
 * must pass one.
 */
package com.renrotix.app.util.thirdparty.shareutil.h5share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.DialogUtil;
import com.renrotix.app.util.thirdparty.shareutil.IShareResult;
import com.renrotix.app.util.thirdparty.shareutil.ShareManagerProxy;
import com.renrotix.app.view.pw.operate.IShareSuccess;
import com.renrotix.app.view.pw.operate.pw_operate.IOperateManager;
import com.renrotix.app.view.pw.operate.pw_operate.PWOperateManager;
import com.renrotix.app.view.pw.pw_scan.SharePicManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.img.ToolImgMain;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import java.util.HashMap;
import java.util.Map;

public class H5ShareManager {

    private static H5ShareManager mH5ShareManager;
    /**
     * Created lazily on the first call. The second null check inside the lock stops a thread that
     * waited on the lock from creating another instance.
     */
    public static H5ShareManager getInstance() {
        if(mH5ShareManager==null){
            synchronized (H5ShareManager.class){
                if(mH5ShareManager==null){
                    mH5ShareManager=new H5ShareManager();
                }
            }
        }
        return mH5ShareManager;
    }
    public void doH5TextShare(final Context context, MyAppX5WebView mWebview, final String plat, String wxType, String mpImage, String url, String image, String title, String description, String subType, String from,final  IH5Share ih5TextShare){
        if(ih5TextShare!=null){
            ih5TextShare.onShareCallback();
        }
        // Each null field becomes an empty string, so the map's readers get no null values from
        // these keys.
        Map<String,String> shareH5Map=new HashMap<>();
        shareH5Map.put("share.toWxType",(wxType==null)?"":wxType);
        shareH5Map.put("share.mpImage",(mpImage==null)?"":mpImage);
        shareH5Map.put("title",(title==null)?"":title);
        shareH5Map.put("description",(description==null)?"":description);
        shareH5Map.put("subType",(subType==null)?"":subType);
        shareH5Map.put("from",(from==null)?"":from);
        shareH5Map.put("image",(image==null)?"":image);
        shareH5Map.put("url",(url==null)?"":url);
        // copyUrl prefers the web view's current address over the passed url. For example, with
        // url "a" and a web view showing "b", "url" stays "a" but copyUrl becomes "b". If the web
        // view is null or getUrl throws, the passed url is kept, and it can be null.
        try{
            if(mWebview!=null){
                url=mWebview.getUrl();
            }
        }catch (Exception e){
            BizCollectMain.getInstance().getpControlApp().catchException(e,"H5ShareManager-doH5TextShare");
        }
        shareH5Map.put("copyUrl",url);
        // The test is a substring match, so a key such as "qqfriend" also goes to the direct path.
        // A null or empty plat falls through to the panel branch.
        if(!TextUtils.isEmpty(plat) && (plat.contains("wx")||plat.contains("pyq")||plat.contains("room")||plat.contains("wb")||plat.contains("qq")||plat.contains("qzone")) ){

            ShareManagerProxy.getInstance().shareH5((Activity) context, plat, shareH5Map, new IShareResult() {
                @Override
                public void onShareResult(boolean success, String msg) {
                    // Called for any result; success is only reported when the share succeeded.
                    if(success && ih5TextShare!=null){
                        ih5TextShare.onShareSuccess();
                    }
                }
            });
        }else{
            // Keys that do not match open the operation panel with the web view and the map, and
            // the panel's success is forwarded to the listener.
            IOperateManager ioManager =new PWOperateManager();
            ioManager.showH5Operate((Activity) context, mWebview,shareH5Map, new IShareSuccess() {
                @Override
                public void onSuccess() {
                    if(ih5TextShare!=null){
                        ih5TextShare.onShareSuccess();
                    }
                }
            });
        }
    }
    public void doH5ImgShare(final Context context, final String plat, final String imgUrl, final IH5Share ih5Share){

        if(!TextUtils.isEmpty(plat) && (plat.contains("wx")||plat.contains("pyq")||plat.contains("room")||plat.contains("wb")||plat.contains("qq")||plat.contains("qzone")) ) {
            // H5ImgLoad does the download and the share, and it also fires both listener
            // callbacks.
            H5ImgLoad imgLoad = new H5ImgLoad((Activity) context, plat, imgUrl, ih5Share);
            imgLoad.SharePic();

        }else{
            // The wait dialog is shown before SharePicManager starts and is handed to it.
            Dialog dialog = new DialogUtil( context).showBlackBgWaitDialog();
            SharePicManager sharePicManager = new SharePicManager((Activity) context, imgUrl,ih5Share);
            sharePicManager.SharePic(dialog);

        }
    }
    public void doH5Base64Share(final Context context, final String plat, final String base64Img, final IH5Share ih5Share){

        if(!TextUtils.isEmpty(plat) && (plat.contains("wx")||plat.contains("pyq")||plat.contains("room")||plat.contains("wb")||plat.contains("qq")||plat.contains("qzone")) ) {
            // A base64 string that does not decode ends the call here, and no callback fires.
            Bitmap bitmap = ToolImgMain.getInstance().mServ.base64ToBitmap(base64Img);
            if (bitmap == null) {
                return;
            }
            // This H5ImgLoad has no listener, so ih5Share gets neither callback on this branch.
            new H5ImgLoad().doShare((Activity) context,  plat, bitmap);

        }else{
            Dialog dialog = new DialogUtil( context).showBlackBgWaitDialog();
            Bitmap bitmap = ToolImgMain.getInstance().mServ.base64ToBitmap(base64Img);
            SharePicManager sharePicManager = new SharePicManager((Activity) context, ih5Share);
            sharePicManager.SharePic(bitmap,dialog);

        }
    }
    public void doOpenBrowser(String url, Activity activity,IH5Share ih5Share) {
        if(ih5Share!=null){
            ih5Share.onShareCallback();
        }
        // Only addresses that start with "http" (which covers https) are opened. Any other address
        // shows a toast with that address and returns, after onShareCallback has already fired.
        if (url == null || url.length() == 0 || !url.startsWith("http")) {
            Toast.makeText(activity,"错误的跳转地址："+url,Toast.LENGTH_SHORT).show();
            return;
        }
        // startActivity throws when no app handles the VIEW intent. The catch then shows a
        // no-browser toast and onShareSuccess is skipped.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            activity.startActivity(intent);
            if(ih5Share!=null){
                ih5Share.onShareSuccess();
            }
        }catch (Exception e){
            BizTipsMain.getInstance().getControlApp().showToast("未识别到浏览器");
        }
    }
    public void moveToCopy(String info, Activity activity,IH5Share ih5Share) {
        if(ih5Share!=null){
            ih5Share.onShareCallback();
        }
        // Copies info as text to the system clipboard, shows a toast and reports success; there is
        // no failure branch.
        ClipboardManager cmb = (ClipboardManager) activity.getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(info);
        BizTipsMain.getInstance().getControlApp().showToast("文本已复制");
        if(ih5Share!=null){
            ih5Share.onShareSuccess();
        }
    }
}
