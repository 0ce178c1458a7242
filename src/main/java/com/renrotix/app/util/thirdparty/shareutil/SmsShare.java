/*
 * Opens the device's SMS composer with the share text and then reports success straight away. The
 * result is sent once the composer is launched, and nothing confirms that a message was actually
 * sent.
 */
package com.renrotix.app.util.thirdparty.shareutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

public class SmsShare {

private Activity mActivity;
private String mShareUrl;
private String mTitle;
private String mContent = null;
private IShareResult mIShareManagerResult;

public SmsShare(Activity activity, String shareUrl, String title,
								String content, IShareResult iShareManagerResult) {
	mActivity = activity;
	mShareUrl = shareUrl;
	mTitle = title;
	mContent = content;
	mIShareManagerResult = iShareManagerResult;
}

public void moveToSmsShare() {
	Uri smsToUri = Uri.parse("smsto:");
	Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
			smsToUri);
	// With a URL, the body is "[title]" followed by the URL; for example, title "A" gives "[A]"
	// then the link. The content is used only when the URL is null.
	if (mShareUrl != null) {
		intent.putExtra("sms_body", "[" + mTitle + "]" + mShareUrl);
	} else {
		intent.putExtra("sms_body", mContent);
	}
	mActivity.startActivity(intent);
	Map<Object, Object> result = new HashMap<>();
	result.put("title", mTitle);
	result.put("url", mShareUrl);
	BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, "sms", result);
	mIShareManagerResult.onShareResult(true, "分享到短信成功");
}

}
