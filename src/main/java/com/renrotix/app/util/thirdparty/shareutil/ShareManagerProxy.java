/*
 * Turns share requests into calls on ShareManager, taking them either from an H5 page's key/value
 * map (shareH5) or from in-app fields (share). Both paths store the activity, listener, map and
 * bitmap in this singleton's fields. They then resolve title, content, URL, copy URL, image and
 * sid with fixed defaults and report the values to the framework's share log. Finally they call
 * the private share(), which saves the title and sid into MemberConstants for ShareSuccess and
 * picks the ShareManager method by the type string. Because all state lives in fields of one
 * shared instance, each call overwrites what the previous call stored.
 */
package com.renrotix.app.util.thirdparty.shareutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.util.member.constants.MemberConstants;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.url.ToolUrlMain;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ShareManagerProxy implements IShareManagerProxy {

public static volatile ShareManagerProxy shareManagerProxy;
/**
 * Bitmap for the targets that accept one; only share() sets it, and shareH5 resets it to null.
 */
private Bitmap bitmap;
private IShareManager shareManager;
private IShareResult iShareResult;
/**
 * Map read by the resolving methods; it holds either the caller's H5 map or the flat keys written
 * by share().
 */
private Map<String, String> shareData;
private Activity mActivity;

public static ShareManagerProxy getInstance() {
	if (shareManagerProxy == null) {
		synchronized (ShareManagerProxy.class) {
			shareManagerProxy = new ShareManagerProxy();
		}
	}

	return shareManagerProxy;
}

@Override
public void shareH5(Activity mActivity, String type, Map<String, String> shareData, IShareResult listener) {
	this.mActivity = mActivity;
	this.shareData = shareData;
	this.iShareResult = listener;
	// Clears a bitmap left over from an earlier share() call, since H5 shares never supply one.
	bitmap = null;
	shareH5Data(type);
}

@Override
public void share(Activity mActivity, String type, String mTitle, String mContent, String mShareUrl, String mCopyUrl, String mPhotoUrl, Bitmap mBitmap, String subType, String from, IShareResult iShareResult) {
	this.mActivity = mActivity;
	// The map object is reused; if the previous call was shareH5, this is the caller's own map,
	// and clear() empties it.
	if (shareData == null) {
		shareData = new HashMap<>();
	} else {
		shareData.clear();
	}
	shareData.put("title", mTitle);
	shareData.put("description", mContent);
	shareData.put("subType", subType);
	shareData.put("from", from);
	shareData.put("url", mShareUrl);
	shareData.put("copyUrl", mCopyUrl);
	shareData.put("image", mPhotoUrl);
	bitmap = mBitmap;
	this.iShareResult = iShareResult;
	shareCommonData(type);
}

/**
 * h5页面数据分享
 *
 * @param type 分享类型，微博、微信、qq
 */
private void shareH5Data(String type) {
	// Each field is looked up at mode 1 first, then blanks are filled from mode 2 and then mode 3.
	// For type "wx", the title comes from "wx.share.title", else "share.title", else "title".
	String sharedTitle = getH5Data(type, "title", 1);
	String sharedContent = getH5Data(type, "description", 1);
	String sharedSubType = getH5Data(type, "subType", 1);
	String sharedFrom = getH5Data(type, "from", 1);
	String sharedH5Url = getH5Data(type, "url", 1);
	String sharedPhotoUrl = getH5Data(type, "image", 1);
	if (sharedTitle.length() == 0) {
		sharedTitle = getH5Data(type, "title", 2);
	}
	if (sharedContent.length() == 0) {
		sharedContent = getH5Data(type, "description", 2);
	}
	if (sharedSubType.length() == 0) {
		sharedSubType = getH5Data(type, "subType", 2);
	}
	if (sharedFrom.length() == 0) {
		sharedFrom = getH5Data(type, "from", 2);
	}
	if (sharedH5Url.length() == 0) {
		sharedH5Url = getH5Data(type, "url", 2);
	}
	if (sharedPhotoUrl.length() == 0) {
		sharedPhotoUrl = getH5Data(type, "image", 2);
	}
	if (sharedTitle.length() == 0) {
		sharedTitle = getH5Data(type, "title", 3);
	}
	if (sharedContent.length() == 0) {
		sharedContent = getH5Data(type, "description", 3);
	}
	if (sharedSubType.length() == 0) {
		sharedSubType = getH5Data(type, "subType", 3);
	}
	if (sharedFrom.length() == 0) {
		sharedFrom = getH5Data(type, "from", 3);
	}
	if (sharedH5Url.length() == 0) {
		sharedH5Url = getH5Data(type, "url", 3);
	}
	if (sharedPhotoUrl.length() == 0) {
		sharedPhotoUrl = getH5Data(type, "image", 3);
	}

	String shareToWxType = "";
	// If no image is found at any level, the flat "icon" key is the last fallback for the picture.
	if (sharedPhotoUrl.length() == 0) {
		sharedPhotoUrl = getH5Data(type, "icon", 3);
	}
	// The WeChat target and the mini-program cover are read only as flat "share.*" keys; when a
	// key is absent, the value stays empty.
	if (shareData.containsKey("share.toWxType")) {
		shareToWxType = getH5Data(type, "share.toWxType", 3);
	}
	String mShareCoverUrl = "";
	if (shareData.containsKey("share.mpImage")) {
		mShareCoverUrl = getH5Data(type, "share.mpImage", 3);
	}
	// A blank title falls back to the fixed brand title.
	if (sharedTitle.length() == 0) {
		sharedTitle = "王者财经";
	}
	// The default description is used only when the URL is also missing; a page that gives a URL
	// but no description keeps an empty description.
	if (sharedH5Url.length() == 0) {
		if (sharedContent.length() == 0) {
			sharedContent = "草根王致力于利用专业的投资理念和先进的互联网技术构建高度垂直的财经社群。深度关注投资者生态，帮助投资者提升决策效率，是我们的产品理念和创业初心。";
		}
		sharedH5Url = "http://www.share-site.example";
	}
	// copyUrl is read directly rather than through the mode fallbacks, and it defaults to the
	// fixed site URL when null or empty.
	String iosCopyUrl = shareData.get("copyUrl");
	if (TextUtils.isEmpty(iosCopyUrl)) {
		iosCopyUrl = "http://www.share-site.example";
	}
	String sid = "0";
	try {
		// The URL is lowercased before decoding, so a "_SID" parameter still matches, and the sid
		// value itself comes back in lower case. Any parse failure is reported and leaves sid at
		// "0".
		String decodeUrl = URLDecoder.decode(sharedH5Url.toLowerCase(), "utf-8");
		URL url = new URL(decodeUrl);
		String query = url.getQuery();
		Map<String, String> maps = ToolUrlMain.getInstance().URLRequest(query);
		if (maps.containsKey("_sid")) {
			sid = maps.get("_sid");
		} else {
			sid = "0";
		}
	} catch (Exception e) {
		BizCollectMain.getInstance().getpControlApp().catchException(e, "ShareManagerProxy-shareH5Data");
	}
	// The mini-program path opens the home page with the encoded share URL as _rid. It is built
	// for every share but passed on only in the WeChat mini-program calls.
	String miniPath = "/mod/biz/home/view/HomePage?_rf=minishare&_rc=webview&_rid=" + URLEncoder.encode(sharedH5Url);
	Map<Object, Object> result = new HashMap<>();
	result.put("miniPath", miniPath);
	result.put("shareToWx", shareToWxType);
	result.put("mShareCoverUrl", mShareCoverUrl);
	result.put("title", sharedTitle);
	result.put("desc", sharedContent);
	result.put("url", sharedH5Url);
	result.put("copyUrl", iosCopyUrl);
	result.put("image", sharedPhotoUrl);
	result.put("subType", sharedSubType);
	result.put("from", sharedFrom);
	result.put("sid", sid);
	// The H5 path logs with the share type as an argument, before dispatching.
	BizCollectMain.getInstance().getpControlApp().doShareLog(2, 0, type, result);
	share(miniPath, shareToWxType, mShareCoverUrl, type, sharedTitle, sharedContent, sharedH5Url, iosCopyUrl, sharedPhotoUrl, sharedSubType, sharedFrom, sid);
}

/**
 * 获取H5页面分享数据
 *
 * @param type 分享类型，微博、微信、qq
 * @param data 字段名称，包括title、description、url、image
 * @param mode 使用模式区分，type1多了一层share,如{test:{share:{title:'测试1',description:'...'}}}更换title,description,type2没有多的share，如{test:{title:'测试2',description:'...'}}更换title,description,type3没有{test:...},title:'测试3',description:'...'
 * @return 对应type和data的数据值
 */
private String getH5Data(String type, String data, int mode) {
	// A null map yields an empty string, so callers can chain fallbacks with plain length checks.
	if (shareData == null) {
		return "";
	}
	String key = "";
	if (mode == 1) {
		key = type + ".share." + data;
	} else if (mode == 2) {
		key = "share." + data;
	} else if (mode == 3) {
		key = data;
	}
	return shareData.containsKey(key) ? shareData.get(key) : "";
}

/**
 * 应用内分享
 *
 * @param type 分享类型，微博、微信、qq等
 */
private void shareCommonData(String type) {
	// Reads the flat keys written by share(); a missing key becomes empty so that the defaults
	// below apply.
	String sharedTitle = shareData.containsKey("title") ? shareData.get("title") : "";
	String sharedContent = shareData.containsKey("description") ? shareData.get("description") : "";
	String sharedSubType = shareData.containsKey("subType") ? shareData.get("subType") : "";
	String sharedFrom = shareData.containsKey("from") ? shareData.get("from") : "";
	String sharedH5Url = shareData.containsKey("url") ? shareData.get("url") : "";
	String iosCopyUrl = shareData.containsKey("copyUrl") ? shareData.get("copyUrl") : "";
	String sharePhotoUrl = shareData.containsKey("image") ? shareData.get("image") : "";
	String toWxType = shareData.containsKey("share.toWxType") ? shareData.get("share.toWxType") : "";
	String mShareCoverUrl = shareData.containsKey("share.mpImage") ? shareData.get("share.mpImage") : "";
	if (sharedTitle.length() == 0) {
		sharedTitle = "王者财经";
	}
	if (sharedH5Url.length() == 0) {
		sharedH5Url = "http://www.share-site.example";
	}
	if (iosCopyUrl.length() == 0) {
		iosCopyUrl = "http://www.share-site.example";
	}
	// For any non-default title, the supplied description is replaced by a template. For wx, pyq,
	// qq and qzone it is chat-style text naming the title; for wb it is the title plus the URL, so
	// a title "T" on wb gives "[T] " followed by the URL. Other types keep the description.
	if (!sharedTitle.equals("王者财经")) {
		if (type.equals("wx") || type.equals("pyq") || type.equals("qq") || type.equals("qzone")) {
			sharedContent = "我刚刚分享了王者财经[" + sharedTitle + "]，好东西当然要一起分享，你也来看看吧！";
		} else if (type.equals("wb")) {
			sharedContent = "分享王者财经：[" + sharedTitle + "] " + sharedH5Url + " @王者财经";
		}
	}
	// Mail wraps a custom title in a fixed prefix, and a default title becomes the prefix alone.
	if (type.equals("mail")) {
		if (!sharedTitle.equals("王者财经")) {
			sharedTitle = "分享王者财经[" + sharedTitle + "]";
		} else {
			sharedTitle = "分享王者财经";
		}
	}
	String sid = "0";
	try {
		String decodeUrl = URLDecoder.decode(sharedH5Url.toLowerCase(), "utf-8");
		URL url = new URL(decodeUrl);
		String query = url.getQuery();
		Map<String, String> maps = ToolUrlMain.getInstance().URLRequest(query);
		// Same outcome as in shareH5Data: sid stays "0" unless the parsed query has a "_sid"
		// entry; here a null or empty map is checked first.
		if (maps != null && maps.size() > 0 && maps.containsKey("_sid")) {
			for (String imap : maps.keySet()) {
				if (imap.equals("_sid")) {
					sid = maps.get(imap);
				}
			}
		}
	} catch (Exception e) {
		BizCollectMain.getInstance().getpControlApp().catchException(e, "ShareManagerProxy-shareCommonData");
	}
	String miniPath = "/mod/biz/home/view/HomePage?_rf=minishare&_rc=webview&_rid=" + URLEncoder.encode(sharedH5Url);
	Map<Object, Object> result = new HashMap<>();
	result.put("url", sharedH5Url);
	result.put("image", sharePhotoUrl);
	result.put("title", sharedTitle);
	result.put("subType", sharedSubType);
	result.put("from", sharedFrom);
	result.put("type", type);
	// This path passes an empty type argument and puts the type into the logged map instead.
	BizCollectMain.getInstance().getpControlApp().doShareLog(2, 0, "", result);
	share(miniPath, toWxType, mShareCoverUrl, type, sharedTitle, sharedContent, sharedH5Url, iosCopyUrl, sharePhotoUrl, sharedSubType, sharedFrom, sid);
}

private void share(String miniPath, String toWxType, String mShareCoverUrl, String type, String sharedTitle, String sharedContent, String sharedH5Url, String iosCopyUrl, String sharePhotoUrl, String sharedSubType, String sharedFrom, String sid) {
	// Title and sid go into static MemberConstants fields that ShareSuccess.shareForcoin reads
	// later, so they always describe only the latest share.
	MemberConstants.shareSuccessTitle = sharedTitle;
	// A null or empty sid is stored as "0", which ShareSuccess treats as having no sid.
	if (!TextUtils.isEmpty(sid)) {
		MemberConstants.shareSuccessSid = sid;
		if (sid.equals("0")) {
			MemberConstants.shareSuccessSid = "0";
		}
	} else {
		MemberConstants.shareSuccessSid = "0";
	}

	// Only image URLs starting with "http" are passed on; for example, "/img/a.png" or an empty
	// string becomes null.
	if (sharePhotoUrl == null || !sharePhotoUrl.startsWith("http")) {
		sharePhotoUrl = null;
	}

	// ShareManager is fetched lazily and then kept in this field.
	if (shareManager == null) {
		shareManager = ShareManager.getInstance();
	}

	// "wb" is tested in its own if, outside the chain below. No other branch matches it, so at
	// most one target runs per call, and an unknown type reaches none.
	if (type.equals("wb")) {
		shareManager.shareWB(mActivity, sharedTitle, sharedH5Url, sharedContent, sharePhotoUrl, bitmap, iShareResult);
	}

	if (type.equals("room")) {
		shareManager.shareChatRoom(mActivity, sharedTitle, sharedH5Url, sharedContent, sharePhotoUrl, sharedSubType, sharedFrom, bitmap, iShareResult);
	} else if (type.equals("qq")) {
		shareManager.shareQQ(mActivity, sharedTitle, sharedH5Url, sharedContent, sharePhotoUrl, bitmap, iShareResult);
	} else if (type.equals("qzone")) {
		shareManager.shareQzone(mActivity, sharedTitle, sharedH5Url, sharedContent, sharePhotoUrl, bitmap, iShareResult);
	} else if (type.equals("wx")) {
		// WeChat goes to a mini program when toWxType is "douk.mp" (fixed mini id) or ends with
		// "common.mp". Any other value, including empty, results in a normal WeChat chat share.
		if (toWxType.equals("douk.mp")) {
			boolean isDevelopment = AppConstants.IS_DEVELOPMENT;
			shareManager.shareMini(mActivity, sharedH5Url, "YOUR_WX_MINI_PROGRAM_ID", miniPath, sharedTitle, sharedContent, mShareCoverUrl, iShareResult);
		} else if (toWxType.endsWith("common.mp")) {
			// The mini id is the text before the one-character separator ahead of "common.mp". For
			// "abc.common.mp" the suffix starts at index 4, so substring(0, 3) gives "abc".
			String commomMiniId = toWxType.substring(0, toWxType.indexOf("common.mp") - 1);
			shareManager.shareMini(mActivity, sharedH5Url, commomMiniId, miniPath, sharedTitle, sharedContent, mShareCoverUrl, iShareResult);
		} else {
			shareManager.shareWX(mActivity, sharedTitle, sharedH5Url, sharedContent, sharePhotoUrl, bitmap, iShareResult);
		}
	} else if (type.equals("pyq")) {
		shareManager.sharePYQ(mActivity, sharedTitle, sharedH5Url, sharedContent, sharePhotoUrl, bitmap, iShareResult);
	} else if (type.equals("mail")) {
		shareManager.shareMail(mActivity, sharedTitle, sharedContent, iShareResult);
	} else if (type.equals("sms")) {
		shareManager.shareSMS(mActivity, sharedTitle, sharedH5Url, sharedContent, iShareResult);
	} else if (type.equals("copy")) {
		// Copy uses the copy URL, not the share URL.
		shareManager.shareCopy(mActivity, iosCopyUrl, iShareResult);
	}
}

}
