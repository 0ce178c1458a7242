/*
 * Copies the share URL to the clipboard as plain text labelled "url", logs the copy, and tells the
 * callback whether it worked.
 */
package com.renrotix.app.util.thirdparty.shareutil;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

/**
 * 复制链接: puts the share URL on the clipboard.
 */
public class CopyShare {
    private Activity mActivity;
    private String mShareUrl;
    private IShareResult mIShareManagerResult;

    public CopyShare(Activity activity, String shareUrl, IShareResult iShareManagerResult) {
        mActivity = activity;
        mShareUrl = shareUrl;
        mIShareManagerResult = iShareManagerResult;
    }

    public void moveToCopy() {
        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and the callback gets a failure, but the
        // log entry is written either way.
        boolean ok = cm != null;
        if (ok) {
            // A null URL is copied as an empty string instead of failing.
            cm.setPrimaryClip(ClipData.newPlainText("url", mShareUrl == null ? "" : mShareUrl));
        }
        Map<Object, Object> result = new HashMap<>();
        result.put("url", mShareUrl);
        BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, "copy", result);
        if (mIShareManagerResult != null) {
            mIShareManagerResult.onShareResult(ok, ok ? "复制成功" : "复制失败");
        }
    }
}
