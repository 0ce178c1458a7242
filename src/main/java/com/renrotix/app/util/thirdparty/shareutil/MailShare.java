package com.renrotix.app.util.thirdparty.shareutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

/**
 * 邮件分享: opens the mail app with the title as subject and the content as text.
 */
public class MailShare {
    private Activity mActivity;
    private String mTitle;
    private String mContent;
    private IShareResult mIShareManagerResult;

    public MailShare(Activity activity, String title, String content, IShareResult iShareManagerResult) {
        mActivity = activity;
        mTitle = title;
        mContent = content;
        mIShareManagerResult = iShareManagerResult;
    }

    public void moveToMailShare() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        intent.putExtra(Intent.EXTRA_TEXT, mContent);
        Map<Object, Object> result = new HashMap<>();
        result.put("title", mTitle);
        result.put("content", mContent);
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            // No mail app.
            BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, "mail", result);
            if (mIShareManagerResult != null) {
                mIShareManagerResult.onShareResult(false, "未找到邮件应用");
            }
            return;
        }
        BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, "mail", result);
        // Success is reported once the mail app is launched, not when a mail is sent.
        if (mIShareManagerResult != null) {
            mIShareManagerResult.onShareResult(true, "分享到邮件成功");
        }
    }
}
