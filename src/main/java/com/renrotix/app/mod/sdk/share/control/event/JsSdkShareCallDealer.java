/*
 * Wires three JavaScript bridge calls into the share module, registering their handlers on the
 * shared event bus once born. The two sheet handlers wrap the raw query string in a
 * JSharePopupData, hand it to the module's control app and echo the parsed query back with code 0.
 * They differ in the show-once flag, and only the show handler checks mode. The share handler
 * stores the query, publishes EDoShareTo and writes a share log.
 */
package com.renrotix.app.mod.sdk.share.control.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.mod.sdk.share.SdkShareMain;
import com.renrotix.app.mod.sdk.share.model.EDoShareTo;
import com.renrotix.app.mod.sdk.share.model.JSharePopupData;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsCallDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsCallResponse;
import com.quaromex.WzFramwork.mod.bus.event.model.JsCall;

import java.util.HashMap;
import java.util.Map;

public class JsSdkShareCallDealer extends ControlApp {
	private SdkShareMain mMain;
	protected JsSdkShareCallDealer(SdkShareMain pMain) {
		super(pMain);
		mMain = pMain;
	}
	
	/**
	 * Single instance: the SdkShareMain given on the first getInstance call is kept, and arguments
	 * to later calls are ignored.
	 */
	private static JsSdkShareCallDealer mJsSdkShareCallDealer = null;
	public static JsSdkShareCallDealer getInstance(SdkShareMain pMain) {
		synchronized (JsSdkShareCallDealer.class) {
			if (mJsSdkShareCallDealer == null) {
				mJsSdkShareCallDealer = new JsSdkShareCallDealer(pMain);
			}
		}
		return mJsSdkShareCallDealer;
	}
	
	@Override
	public void born() {
		super.born();

		// Handlers are registered only here, so a dealer that was never born answers no calls.
		hookCall();
	}
	
	private void hookCall() {
		BusEventMain.getInstance().addJsCallDealer("webview.bottomSheets.show", new IJsCallDealer() {
			@Override
			public void call(JsCall pCall, IJsCallResponse pRsps) {
				String querystr = pCall.getQuery();
				// The query should carry an integer "mode". An empty query or a missing key gives
				// null, which matches no mode.
				JSONObject queryObj = JSON.parseObject(querystr);
				Integer mode = queryObj == null ? null : queryObj.getInteger("mode");
				// The null check must come first, because comparing a null Integer with 1 would
				// unbox it and throw.
				if(mode != null && mode == 1) {
					JSharePopupData jsPopupData = new JSharePopupData();
					jsPopupData.setShowOnce(false);
					jsPopupData.setSharePopupData(querystr);
					mMain.controlApp.setSharePopupData(jsPopupData);

				}
				pRsps.onResponse(0, JSON.parse(querystr));
			}
		});
		
		BusEventMain.getInstance().addJsCallDealer("webview.bottomSheets.set", new IJsCallDealer() {
			@Override
			public void call(JsCall pCall, IJsCallResponse pRsps) {
				String querystr = pCall.getQuery();

				JSharePopupData jsPopupData = new JSharePopupData();
				jsPopupData.setSharePopupData(querystr);
				// Unlike the show handler, which forces false, this one marks the data as
				// show-once and stores it without looking at mode.
				jsPopupData.setShowOnce(true);
				mMain.controlApp.setSharePopupData(jsPopupData);
				pRsps.onResponse(0, JSON.parse(querystr));
			}
		});

		//分享
		BusEventMain.getInstance().addJsCallDealer("do.shareTo", new IJsCallDealer() {
			@Override
			public void call(JsCall pCall, IJsCallResponse pRsps) {
				mMain.controlApp.setmJsDoShareToInfo(pCall.getQuery());
				// The event carries no data, so the query is stored on the control app before the
				// event is published.
				BusEventMain.getInstance().publish(new EDoShareTo());

				Map<Object, Object> extras = new HashMap<Object, Object>();
				extras.put("sharePopupData", pCall.getQuery());
				extras.put("function", "hookCall");
				BizCollectMain.getInstance().getpControlApp().doShareLog(0, 1, "", extras);
			}
		});
	}
}
