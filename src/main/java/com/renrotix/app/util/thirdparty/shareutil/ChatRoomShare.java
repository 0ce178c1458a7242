/*
 * Shares to a chat room by handing an intent to the app router. The extras carry the chat-room
 * URL, the title and link joined into "share", the photo URL, the sub-type and the source. After
 * navigating it logs the share with the title and URL, then reports success to the callback at
 * once, without waiting for anything to be sent.
 */
package com.renrotix.app.util.thirdparty.shareutil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享到聊天室: opens the chat-room page with what is shared (text "share" = title and link,
 * "imgUrl", "mSubType", "mFrom"); the room is chosen there.
 */
public class ChatRoomShare {
    private Activity mActivity;
    private String mTitle;
    private String mShareUrl;
    private Bitmap mBitmap;
    private String mPhotoUrl;
    private String mSubType;
    private String mFrom;
    private IShareResult mIShareManagerResult;

    public ChatRoomShare(Activity activity, String title, String shareUrl, Bitmap bitmap, String photoUrl,
                         String subType, String from, IShareResult iShareManagerResult) {
        mActivity = activity;
        mTitle = title;
        mShareUrl = shareUrl;
        mBitmap = bitmap;
        mPhotoUrl = photoUrl;
        mSubType = subType;
        mFrom = from;
        mIShareManagerResult = iShareManagerResult;
    }

    public void moveToChatRoomShare() {
        Intent intent = new Intent();
        intent.putExtra("url", AppConstants.CHAT_ROOM_URL);
        // Title and link are joined with no separator, and a null part counts as empty, so title
        // "News" with a null link gives "News".
        intent.putExtra("share", (mTitle == null ? "" : mTitle) + (mShareUrl == null ? "" : mShareUrl));
        intent.putExtra("imgUrl", mPhotoUrl);
        intent.putExtra("mSubType", mSubType);
        intent.putExtra("mFrom", mFrom);
        // The intent names no target class, so where it leads is decided by the router from the
        // route key.
        BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toAdvertisement");
        Map<Object, Object> result = new HashMap<>();
        result.put("title", mTitle);
        result.put("url", mShareUrl);
        BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, "room", result);
        // Success is reported once the chat-room page is opened.
        if (mIShareManagerResult != null) {
            mIShareManagerResult.onShareResult(true, "已打开聊天室");
        }
    }
}
