package com.renrotix.app.util.tecent;

import android.app.Activity;
import android.graphics.Bitmap;

import com.renrotix.app.partern.wxapi.WeiXinManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat through the app's WeChat API (WeiXinManager): a picture, a link card or a
 * mini-program card; scene 0 = a chat, 1 = Moments.
 */
public class WeiXinUtils {
    private static final int THUMB_SIZE = 150;

    /** Registers the app with WeChat. */
    public static IWXAPI regToWeiXin(Activity activity) {
        return WeiXinManager.getInstance().getWXApi();
    }

    /** Shares the picture bitmap. */
    public static boolean sendBitmapToWeiXin(Activity activity, Bitmap bitmap, int scene) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.thumbData = thumb(bitmap);
        return send(msg, "img", scene);
    }

    /** Shares a link card: title, description, thumbnail and the page url. */
    public static boolean sendToWeiXin2(Activity activity, String title, String description, Bitmap bitmap,
                                        String url, String transaction, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumb(bitmap);
        return send(msg, transaction == null || transaction.length() == 0 ? "webpage" : transaction, scene);
    }

    /**
     * Shares a mini-program card (to a chat) that opens path in the mini program userName;
     * webpageUrl is its fallback page for old WeChat versions.
     */
    public static boolean shareToMini(String webpageUrl, int miniprogramType, String userName, String path,
                                      String title, String description, Bitmap bitmap) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.miniprogramType = miniprogramType;
        miniProgram.userName = userName;
        miniProgram.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumb(bitmap);
        return send(msg, "miniProgram", 0);
    }

    private static boolean send(WXMediaMessage msg, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return WeiXinManager.getInstance().getWXApi().sendReq(req);
    }

    private static byte[] thumb(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
