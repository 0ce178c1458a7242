/*
 * Reports the most recent share to the server. When the network is available, it sends a GET to
 * AppConstants.SHARE_FORCOIN with scene "thread", the stored title as des and, unless it is "0",
 * the stored sid. Title and sid are read from MemberConstants, where ShareManagerProxy.share()
 * sets them. The response is only logged; errors, cancellation and finishing are ignored.
 */
package com.renrotix.app.util.thirdparty.shareutil;

import android.content.Context;
import android.util.Log;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.util.member.constants.MemberConstants;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;

import java.util.HashMap;
import java.util.Map;

public class ShareSuccess {

private static ShareSuccess mShareSuccess;

public static ShareSuccess getInstance(){
	if (mShareSuccess == null) {
		synchronized (ShareSuccess.class) {
			if (mShareSuccess == null) {
				mShareSuccess = new ShareSuccess();
			}
		}
	}

	return mShareSuccess;
}

public void shareForcoin(final Context context){
	if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
		Map<String, String> maps = new HashMap<>();
		maps.put("scene", "thread");
		maps.put("des", MemberConstants.shareSuccessTitle);
		if (!MemberConstants.shareSuccessSid.equals("0")) {
			maps.put("sid", MemberConstants.shareSuccessSid);
		}
		NetWorkUtils.getInstance().get(context, AppConstants.SHARE_FORCOIN, maps, new INetWorkCallback() {
			@Override
			public void onSuccess(String result) {
				// Any non-null reply counts as success; its content is not checked.
				if (result != null) {
					Log.e("TAG", "分享成功");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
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

}
