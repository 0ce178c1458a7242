/*
 * Turns operation-menu configuration JSON into lists of item models, each with an item type, a
 * label and a local drawable. getData reads the native menu config, which is loaded once from
 * ConfigOperateUtil and cached in data, and picks a page section and row. getCustomData reads the
 * buttons rows of a custom config and falls back to that cached string. The overload of
 * getOperateItemInfo that takes a JSON array builds H5 callback items. Exceptions while parsing
 * are reported to BizCollectMain, and these methods return a list instead of throwing.
 */
package com.renrotix.app.view.pw.operate;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.renrotix.app.R;
import com.renrotix.app.util.ImageResource;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.resutil.ConfigOperateUtil;
import com.renrotix.app.view.pw.operate.pw_operate.OperateItemInfo;
import com.renrotix.app.view.pw.operate.pw_operate_custom.OperateCustomInfo;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperateData {

	private static OperateData operateData;

	/**
	 * Key names and values are instance fields, not static constants, so reading them needs an
	 * instance such as getInstance().
	 */
	private final String type = "type";
	public final String pageNews = "pageNews";
	public final String pageH5 = "pageH5";
	public final String pageStock = "pageStock";

	public final String item1 = "items1";
	public final String item2 = "items2";

	/**
	 * responseType is the JSON key. getData copies whatever non-empty value it holds, while the
	 * JSON-array overload always sets h5.
	 */
	private final String responseType = "responseType";
	public final String responseType_native = "native";
	public final String responseType_h5 = "h5";
	
	/**
	 * itemType is the JSON key. Each value below selects a label and icon in the builders, except
	 * h5CallBack, which only the JSON-array overload assigns.
	 */
	public final String itemType = "itemType";
	public final String itemType_shareWeChatFriend = "shareWeChatFriend";
	public final String itemType_shareChatRoom = "shareChatRoom";
	public final String itemType_shareWeChatMoments = "shareWeChatMoments";
	public final String itemType_shareQQFriend = "shareQQFriend";
	public final String itemType_shareQQZone = "shareQQZone";
	public final String itemType_shareSinaMicroblog = "shareSinaMicroblog";
	public final String itemType_shareSms = "shareSms";
	public final String itemType_shareMail = "shareMail";
	public final String itemType_openBrowser = "openBrowser";
	public final String itemType_search = "search";
	public final String itemType_refresh = "refresh";
	public final String itemType_copyUrl = "copyUrl";
	public final String itemType_fontChange = "fontChange";
	public final String itemType_feedBack = "feedBack";
	public final String itemType_h5CallBack = "h5CallBack";

	/**
	 * Keys that getCustomData reads from the config root and from each custom button object.
	 */
	public final String key_h5Custom_buttons = "buttons";
	public final String key_h5Custom_text = "text";
	public final String key_h5Custom_iconName = "iconName";
	public final String key_h5Custom_iconUrl = "iconUrl";
	public final String key_h5Custom_actionName = "actionName";
	public final String key_h5Custom_actionQuery = "actionQuery";

	/**
	 * Cached native menu config. getData fills it from ConfigOperateUtil when empty and never
	 * refreshes a non-empty value. getCustomData falls back to it, so that fallback is empty until
	 * getData has run on the same instance.
	 */
	private String data = "";

	/**
	 * The constructor is public, so any instance other than the getInstance one has its own
	 * separately loaded cache.
	 */
	public OperateData() {
	}

	/**
	 * Creates the shared instance lazily under a lock on the class, so concurrent first calls get
	 * the same object.
	 */
	public static OperateData getInstance() {
		synchronized (OperateData.class) {
			if (operateData == null) {
				operateData = new OperateData();
			}
		}
		return operateData;
	}

	/**
	 * 获取参数data
	 *
	 * @param type pageNews  pageH5
	 * @param selectkey items1  items2
	 */
	public List<OperateItemInfo> getData(Context context, String type, String selectkey) {
		// Returns an empty list for a missing row key or when no config can be loaded.
		List<OperateItemInfo> list = new ArrayList<>();
		if (selectkey == null || selectkey.length() == 0) {
			return list;
		}
		if (data == null || data.length() == 0) {
			data = ConfigOperateUtil.getInstance().getOperateConfigData(context);
		}
		if (data == null || data.length() == 0) {
			return list;
		}
		try {
			// The parameter type shadows the field of the same name, so the section looked up is
			// the caller's value, such as pageNews. Example: config
			// {"pageNews":{"items1":[{"responseType":"native","itemType":"refresh"}]}} with
			// pageNews and items1 yields one item labelled 刷新 with the po_flush icon.
			JSONObject thisJsonObject = new JSONObject(this.data);
			JSONObject jsonObject = JsonUtil.getJsonObject(thisJsonObject, type);
			JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, selectkey);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject itemObject = jsonArray.getJSONObject(i);
				String kResponseType = JsonUtil.getString(itemObject, responseType);
				String kItemType = JsonUtil.getString(itemObject, itemType);
				// Items lacking either field are skipped. An unrecognised itemType is still added,
				// with neither text nor icon set.
				if (kResponseType.length() <= 0 || kItemType.length() <= 0) {
					continue;
				}
				OperateItemInfo operateItemInfo = getOperateItemInfo(context, kResponseType, kItemType);
				// getOperateItemInfo always returns a new object, so every item that passes the
				// check above is added.
				if (operateItemInfo != null) {
					list.add(operateItemInfo);
				}
			}
		} catch(Exception e){
			// A failure mid-array is reported with this tag, and the items built so far are still
			// returned; other Throwables are dropped silently.
			BizCollectMain.getInstance().getpControlApp().catchException(e,"OperateData-getData");
		} catch (Throwable e) {
		}

		return list;
	}

	/**
	 * Maps a known item type to a label, split over two lines by the newline, and to a local
	 * drawable. The response and item types are always copied, and an unknown type leaves text and
	 * icon unset. The feedback label here is 客服中心, unlike 意见反馈 in getOperateCustomItemInfo.
	 */
	private OperateItemInfo getOperateItemInfo(Context context, String kResponseType, String kItemType) {
		OperateItemInfo info = new OperateItemInfo();
		info.setResponseType(kResponseType);
		info.setItemType(kItemType);
		if (kItemType.equals(itemType_shareWeChatFriend)) {
			info.setText("分享到\n微信好友");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_wx));
		} else if (kItemType.equals(itemType_shareWeChatMoments)) {
			info.setText("分享到\n微信朋友圈");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_pyq));
		} else if (kItemType.equals(itemType_shareChatRoom)) {
			info.setText("分享到\n王者聊天室");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_room));
		} else if (kItemType.equals(itemType_shareQQFriend)) {
			info.setText("分享到\nQQ");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_qq));
		} else if (kItemType.equals(itemType_shareQQZone)) {
			info.setText("分享到\nQQ空间");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_qqkj));
		} else if (kItemType.equals(itemType_shareSinaMicroblog)) {
			info.setText("分享到\n新浪微博");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_wb));
		} else if (kItemType.equals(itemType_shareSms)) {
			info.setText("分享到\n短信");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_dx));
		}else if (kItemType.equals(itemType_shareMail)) {
			info.setText("分享到\n邮件");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_mail));
		} else if (kItemType.equals(itemType_openBrowser)) {
			info.setText("在浏览器中\n打开");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_open_browser));
		} else if (kItemType.equals(itemType_search)) {
			info.setText("在页面中搜索");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_search));
		} else if (kItemType.equals(itemType_refresh)) {
			info.setText("刷新");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_flush));
		} else if (kItemType.equals(itemType_copyUrl)) {
			info.setText("复制链接");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_copy_url));
		} else if (kItemType.equals(itemType_fontChange)) {
			info.setText("调整字体");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_font_size));
		} else if (kItemType.equals(itemType_feedBack)) {
			info.setText("客服中心");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_feedback));
		}
		return info;
	}

	/**
	 * Builds H5 callback items from a JSON array string. Every object becomes an item with
	 * responseType h5 and itemType h5CallBack; its text, iconUrl, action, actionType and
	 * actionQuery are copied, and its icon is resolved by name through ImageResource. Unlike
	 * getData, a parse failure discards any items already built and returns a new empty list after
	 * reporting.
	 */
	public List<OperateItemInfo> getOperateItemInfo(Context context, String jsonstr) {
		try {
			List<OperateItemInfo> list = new ArrayList<>();
			JSONArray jsonArray = new JSONArray(jsonstr);
			if (jsonArray.length() == 0) {
				return list;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject itemObject = jsonArray.getJSONObject(i);
				if (itemObject != null) {
					OperateItemInfo info = new OperateItemInfo();
					info.setResponseType(responseType_h5);
					info.setItemType(itemType_h5CallBack);
					info.setText(JsonUtil.getString(itemObject, "text"));
					info.setIconUrl(JsonUtil.getString(itemObject, "iconUrl"));
					info.setIcon(ImageResource.getDrawbleByImageName(context, JsonUtil.getString(itemObject, "icon")));
					info.setAction(JsonUtil.getString(itemObject, "action"));
					info.setActionType(JsonUtil.getString(itemObject, "actionType"));
					info.setActionQuery(JsonUtil.getString(itemObject, "actionQuery"));
					list.add(info);
				}
			}
			return list;
		}catch(Exception e){
			BizCollectMain.getInstance().getpControlApp().catchException(e,"OperateData-getOperateItemInfo");
		}

		return new ArrayList<>();
	}

	/**
	 * The data parameter shadows the field: a non-empty argument is parsed, otherwise the cached
	 * native config is used. The first row of buttons serves items1 and the second serves items2.
	 */
	public List<OperateCustomInfo> getCustomData(Context context, String selectkey, String data) {
		String nodedata = this.data;
		List<OperateCustomInfo> list = new ArrayList<>();
		if (selectkey == null || selectkey.length() == 0) {
			return list;
		}
		if (!TextUtils.isEmpty(data)) {
			nodedata = data;
		}
		if (nodedata == null || nodedata.length() == 0) {
			return list;
		}
		JSONArray items = null;
		try {
			JSONObject thisJsonObject = new JSONObject(nodedata);
			JSONArray mButtons = JsonUtil.getJSONArray(thisJsonObject, key_h5Custom_buttons);
			// A config without a buttons array, or with an empty one, gives an empty list.
			if (mButtons == null || mButtons.length() == 0) {
				return list;
			}
			// Any other selectkey, or items2 when buttons has a single row, leaves items null. The
			// loop then throws, the catch reports it, and the empty list is returned.
			if (selectkey.equals(item1)) {
				items = mButtons.getJSONArray(0);
			} else {
				if (selectkey.equals(item2) && mButtons.length() > 1) {
					items = mButtons.getJSONArray(1);
				}
			}
			// Example: {"buttons":[[{"iconName":"wx"}],[{"iconName":"copy","text":"复制"}]]} with
			// items2 yields one item of type copyUrl, with text 复制 and label 复制链接.
			for (int i = 0; i < items.length(); i++) {
				JSONObject itemObject = items.getJSONObject(i);
				String kItemType = getCustomitemTypeValue(JsonUtil.getString(itemObject, key_h5Custom_iconName));
				String kText = JsonUtil.getString(itemObject, key_h5Custom_text);
				String kIconUrl = JsonUtil.getString(itemObject, key_h5Custom_iconUrl);
				String kActionName = JsonUtil.getString(itemObject, key_h5Custom_actionName);
				String kActionQuery = JsonUtil.getString(itemObject, key_h5Custom_actionQuery);

				// An iconName outside the nine short names accepted by getCustomitemTypeValue maps
				// to an empty type and is skipped.
				if (kItemType.length() <= 0) {
					continue;
				}
				OperateCustomInfo operateCustomInfo = getOperateCustomItemInfo(context, kItemType, kText, kIconUrl, kActionName, kActionQuery, i);
				if (operateCustomInfo != null) {
					list.add(operateCustomInfo);
				}
			}
		}
		catch(Exception e){
			// Failures are reported under this tag, and items added before the failure are kept.
			BizCollectMain.getInstance().getpControlApp().catchException(e,"OperateData-getCustomData");
		}catch (Throwable e) {
		}

		return list;
	}

	/**
	 * Translates the short icon names used by custom configs into item type values. Any other name
	 * returns an empty string, which makes getCustomData skip the item.
	 */
	private String getCustomitemTypeValue(String iconname) {
		if (iconname.equals("wx")) {
			return itemType_shareWeChatFriend;
		} else if (iconname.equals("pyq")) {
			return itemType_shareWeChatMoments;
		} else if (iconname.equals("room")) {
			return itemType_shareChatRoom;
		} else if (iconname.equals("qq")) {
			return itemType_shareQQFriend;
		} else if (iconname.equals("qzone")) {
			return itemType_shareQQZone;
		} else if (iconname.equals("wb")) {
			return itemType_shareSinaMicroblog;
		} else if (iconname.equals("sms")) {
			return itemType_shareSms;
		} else if (iconname.equals("mail")) {
			return itemType_shareMail;
		} else if (iconname.equals("copy")) {
			return itemType_copyUrl;
		} else {
			return "";
		}
	}

	/**
	 * Copies the server-supplied text and action fields, and sets iconUrl only when non-empty, so
	 * the model otherwise keeps its own default. nameUsed and icon come from the built-in label
	 * and drawable for the item type; a type with no branch leaves both unset.
	 */
	private OperateCustomInfo getOperateCustomItemInfo(Context context, String kItemType, String kText, String kIconUrl, String kActionName, String kActionQuery, int position) {
		OperateCustomInfo info = new OperateCustomInfo();
		info.setItemType(kItemType);
		info.setText(kText);
		if (!TextUtils.isEmpty(kIconUrl)) {
			info.setIconUrl(kIconUrl);
		}
		info.setActionName(kActionName);
		info.setActionQuery(kActionQuery);

		if (kItemType.equals(itemType_shareWeChatFriend)) {
			info.setNameUsed("分享到\n微信好友");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_wx));
		} else if (kItemType.equals(itemType_shareWeChatMoments)) {
			info.setNameUsed("分享到\n微信朋友圈");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_pyq));
		} else if (kItemType.equals(itemType_shareChatRoom)) {
			info.setNameUsed("分享到\n王者聊天室");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_room));
		} else if (kItemType.equals(itemType_shareQQFriend)) {
			info.setNameUsed("分享到\nQQ");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_qq));
		} else if (kItemType.equals(itemType_shareQQZone)) {
			info.setNameUsed("分享到\nQQ空间");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_qqkj));
		} else if (kItemType.equals(itemType_shareSinaMicroblog)) {
			info.setNameUsed("分享到\n新浪微博");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_wb));
		} else if (kItemType.equals(itemType_shareSms)) {
			info.setNameUsed("分享到\n短信");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_dx));
		}else if (kItemType.equals(itemType_shareMail)) {
			info.setNameUsed("分享到\n邮件");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_share_mail));
		} else if (kItemType.equals(itemType_copyUrl)) {
			info.setNameUsed("复制链接");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_copy_url));
		} else if (kItemType.equals(itemType_openBrowser)) {
			info.setNameUsed("在浏览器中\n打开");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_open_browser));
		} else if (kItemType.equals(itemType_search)) {
			info.setNameUsed("在页面中搜索");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_search));
		} else if (kItemType.equals(itemType_refresh)) {
			info.setNameUsed("刷新");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_flush));
		} else if (kItemType.equals(itemType_fontChange)) {
			info.setNameUsed("调整字体");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_font_size));
		} else if (kItemType.equals(itemType_feedBack)) {
			info.setNameUsed("意见反馈");
			info.setIcon(ContextCompat.getDrawable(context, R.drawable.po_feedback));
		}
		return info;
	}
}
