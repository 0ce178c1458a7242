/*
 * Wraps three network calls that check, add and remove a stock in the user's watch list, reporting
 * each result through a listener. Each call only sends the request when the network is available.
 * Otherwise it returns without calling the listener. The server's error_code decides the outcome.
 * A parse failure is passed to the app's error collector, and the listener is not called.
 */
package com.renrotix.app.view.kline;

import android.content.Context;
import android.text.TextUtils;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StockOptionalUtils {
	public interface IStockOptionalListener {
		void onIfAddOptional(boolean isAdd, int itemId);
	}

	public interface IAddOptionalListener {
		void onAddOptional(boolean success, int itemId);
	}

	public interface IDeleteOptionalListener {
		void onDeleteOptional(boolean success);
	}

	/**
	 * The reading of the check is inverted: error_code 0 reports "not added". Any other code reads
	 * detail.id and reports "added" with that id, and deleteOptional later needs that id. On error
	 * or cancel, the listener is not called.
	 */
	public void isAddOptional(final Context context, String stockCode, final IStockOptionalListener listener) {
		if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("stockCode", stockCode);
			NetWorkUtils.getInstance().get(context, AppConstants.STOCK_MY_CHECK, map, new INetWorkCallback() {

				@Override
				public void onSuccess(final String result) {
					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject obj = new JSONObject(result);
							int error = JsonUtil.getInt(obj, "error_code");
							if (error == 0) {
								listener.onIfAddOptional(false, 0);
							} else {
								JSONObject detailObj = JsonUtil.getJsonObject(obj, "detail");
								int id = JsonUtil.getInt(detailObj, "id");
								listener.onIfAddOptional(true, id);
							}
						} catch (Exception e) {
							BizCollectMain.getInstance().getpControlApp().catchException(e, "StockChartActivity-isAddOptional");
						}
					}
				}

				@Override
				public void onError(final Throwable ex, final boolean isOnCallback) {
				}

				@Override
				public void onCancelled() {
				}

				@Override
				public void onFinished() {

				}
			});
		}
	}

	/**
	 * Sends group 0 and stock type 0. Only error_code 0 reports success with the returned id, and
	 * any other code produces no callback. A network error or cancellation reports failure with id
	 * 0.
	 */
	public void addOptional(Context context, String stockCode, final IAddOptionalListener listener) {
		if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("groupid", "0");
			map.put("stockType", "0");
			map.put("stockCode", stockCode);
			NetWorkUtils.getInstance().get(context, AppConstants.OPTIONAL_STOCK_ADD_URL, map, new INetWorkCallback() {

				@Override
				public void onSuccess(final String result) {
					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject obj = new JSONObject(result);
							int error = JsonUtil.getInt(obj, "error_code");
							if (error == 0) {
								int id = JsonUtil.getInt(obj, "id");
								listener.onAddOptional(true, id);
							}
						} catch (Exception e) {
							BizCollectMain.getInstance().getpControlApp().catchException(e, "StockChartActivity-addOptional");
						}
					}
				}

				@Override
				public void onError(final Throwable ex, final boolean isOnCallback) {
					listener.onAddOptional(false, 0);
				}

				@Override
				public void onCancelled() {
					listener.onAddOptional(false, 0);
				}

				@Override
				public void onFinished() {

				}
			});
		}
	}

	/**
	 * Takes the watch-list item id from isAddOptional or addOptional, not the stock code. Success
	 * is reported only for error_code 0, and a network error or cancellation reports failure.
	 */
	public void deleteOptional(Context context, int itemId, final IDeleteOptionalListener listener) {
		if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", "" + itemId);

			NetWorkUtils.getInstance().get(context, AppConstants.OPTIONAL_STOCK_DELETE_URL, map, new INetWorkCallback() {

				@Override
				public void onSuccess(final String result) {
					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject obj = new JSONObject(result);
							int error = JsonUtil.getInt(obj, "error_code");
							if (error == 0) {
								listener.onDeleteOptional(true);
							}
						} catch (Exception e) {
							BizCollectMain.getInstance().getpControlApp().catchException(e, "StockChartActivity-deleteOptional");
						}
					}
				}

				@Override
				public void onError(final Throwable ex, final boolean isOnCallback) {
					listener.onDeleteOptional(false);
				}

				@Override
				public void onCancelled() {
					listener.onDeleteOptional(false);
				}

				@Override
				public void onFinished() {

				}
			});
		}
	}
}
