/*
 * Fetches app configuration and user data from the server, then stores or forwards it: the tab bar
 * layout and its icons, the current user's profile, the splash advert, MQTT connection details and
 * member contribution figures, plus a push-topic subscription. Each fetch method first checks that
 * the network is available and does nothing when it is not. It then sends a GET through the shared
 * network utility with an anonymous callback, where only onSuccess does work, and for two methods
 * onFinished as well. Results go to shared preferences, the current-user store, the image cache,
 * the MQTT manager or an EventBus event. Exceptions are reported to a shared exception collector,
 * tagged with the method name or URL.
 */
package com.renrotix.app.util.uidata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.GrassUpgradEventInfo;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.imagecache.ImageCacheLoad;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.member.constants.MemberConstants;
import com.renrotix.app.util.mqtt.MqttManager;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置数据，用户数据等一些书刷
 *
 */
public class UIDataLoad {
    /**
     * Used for the network checks, the requests, the image cache and the push messaging instance.
     */
    private Context mContext;
    private IUserGetListener mIUserGetListener;

    public UIDataLoad(Context context) {
        this.mContext = context;
    }

    /**
     * Caches the tab bar configuration and downloads its icons ahead of time. The response must
     * have error_code 0 and a config whose isShow is 1; otherwise the previously cached value is
     * left untouched.
     */
    public void getTabbarData() {
        if (NetWorkUtils.getInstance().isNetworkAvailable(mContext)) {
            NetWorkUtils.getInstance().get(mContext, AppConstants.TABBAR_URL, new INetWorkCallback() {
                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        try{
                            JSONObject json = new JSONObject(data);
                            int error_code = JsonUtil.getInt(json,"error_code");
                            if (0 != error_code) {
                                return;
                            }
                            // config arrives as a JSON-encoded string inside the response, so it
                            // is parsed a second time to read isShow.
                            String config = JsonUtil.getString(json,"config");
                            if (!TextUtils.isEmpty(config)) {
                                JSONObject jsonObject = new JSONObject(config);
                                int isShow = JsonUtil.getInt(jsonObject,"isShow");
                                // isShow 0 returns here, and any value other than 0 or 1 also
                                // falls through with nothing stored.
                                if (0 == isShow) {
                                    return;
                                } else if (1 == isShow) {
                                    // The whole raw response is stored, not only config. It is
                                    // written before the icons are fetched, so an exception later
                                    // in the loop still leaves the cache updated.
                                    SharedPreferencesUtils.setParam(BaseApplication.getInstance(),
                                            "sp_tabbar_data", data);
                                    //下载图片
                                    ImageCacheLoad imageCacheLoad = new ImageCacheLoad(mContext, "TabBarImage");
                                    // Items are read from the top-level response rather than from
                                    // config, and a missing or empty array stops right after
                                    // caching.
                                    JSONArray tabbarInfoItem = JsonUtil.getJSONArray(json,"tabbarInfoItem");
                                    if (tabbarInfoItem == null || 0 == tabbarInfoItem.length()) return;
                                    // Each item contributes two images, normal and selected, and
                                    // both are saved under the TabBarImage cache folder.
                                    for (int n = 0; n < tabbarInfoItem.length(); n++) {
                                        String itemNormalImage = JsonUtil.getString(tabbarInfoItem.getJSONObject(n),"itemNormalImage");
                                        String itemSelectedImage = JsonUtil.getString(tabbarInfoItem.getJSONObject(n),"itemSelectedImage");
                                        imageCacheLoad.saveImageToLocal(itemNormalImage);
                                        imageCacheLoad.saveImageToLocal(itemSelectedImage);
                                    }
                                }
                            }
                        }catch (Exception e){
                            // Parse errors are reported with the tab bar URL as the tag instead of
                            // being thrown.
                            BizCollectMain.getInstance().getpControlApp().catchException(e,AppConstants.TABBAR_URL);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("TAG", "");
                }

                @Override
                public void onCancelled() {
                }
            });
        }
    }

    /**
     * 获取到数据成功回调
     */
    public interface IUserGetListener {
        public void onSuccess();
    }

    public void OnIUserGetListener(IUserGetListener listener) {
        mIUserGetListener = listener;
    }


    /**
     * 获取用户信息
     */
    public void getUserInfo(final IUserGetListener listener) {
        if (NetWorkUtils.getInstance().isNetworkAvailable(mContext)) {
            NetWorkUtils.getInstance().get(mContext, AppConstants.ACCOUNT_USER_GETINFO, new INetWorkCallback() {
                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String data) {
                    // Unlike the other fetches there is no empty check here, so an empty body
                    // fails in the JSONObject constructor and lands in the catch below.
                    try {
                        JSONObject json = new JSONObject(data);
                        int error_code = JsonUtil.getInt(json,"error_code");
                        Log.e("error_code",String.valueOf(error_code));
                        if (error_code == 0) {//成功
                            // The existing user object is updated in place, so fields the response
                            // does not carry, such as the uid used as a key in getDiscuzself, keep
                            // their stored values.
                            UserInfo userInfo = AppTools.getCurrUser();
                            JSONObject uinfo = JsonUtil.getJsonObject(json,"uinfo");
                            userInfo.setUserName(JsonUtil.getString(uinfo,"username"));
                            userInfo.setNickName(JsonUtil.getString(uinfo,"nick"));
                            userInfo.setGender(JsonUtil.getInt(uinfo,"gender"));
                            userInfo.setMobile(JsonUtil.getString(uinfo,"mobile"));
                            userInfo.setTel(JsonUtil.getString(uinfo,"tel"));
                            userInfo.setEmail(JsonUtil.getString(uinfo,"email"));
                            userInfo.setBirthday(JsonUtil.getString(uinfo,"birthday"));
                            userInfo.setCover(JsonUtil.getString(uinfo,"backImg"));
                            // The avatar URL sits one level deeper, under uinfo.logo.src.
                            JSONObject logo = JsonUtil.getJsonObject(uinfo,"logo");
                            userInfo.setAvatar(JsonUtil.getString(logo,"src"));
                            // The user is saved as JSON built by Gson, and a false return means
                            // the listener is not called.
                            boolean result = AppTools.setCurrUser(GsonUtils.toJsonString(userInfo));
                            if (result) {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }
                        } else if (error_code == 10018 || error_code == 10015) {
                            //用户没有登录
                            AppTools.setCurrUser("");
                        }
                    }catch (Exception e) {
                        BizCollectMain.getInstance().getpControlApp().catchException(e,"getUserInfo");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled() {
                }
            });
        }
    }


    /**
     * 开屏页广告
     */
    public void getSplashAdInfo() {
        if (NetWorkUtils.getInstance().isNetworkAvailable(mContext)) {
            // The cache is cleared before the request, so an error, a cancellation, a non-zero
            // error_code or a parse failure leaves no stale advert behind.
            SharedPreferencesUtils.setParam(BaseApplication.getInstance(), AppConstants.SP_SPLASH_AD, "");
            NetWorkUtils.getInstance().get(mContext, AppConstants.AD_SPLASH, new INetWorkCallback() {


                @Override
                public void onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject adObject = new JSONObject(data);
                            int result = JsonUtil.getInt(adObject,"error_code");
                            if (result == 0) {
                                JSONObject list = JsonUtil.getJsonObject(adObject,"list");
                                // isNull is true both for an absent key and for a JSON null, so
                                // either case stores the empty string.
                                if (!list.isNull("img_1080_1920")) {
                                    SharedPreferencesUtils.setParam(BaseApplication.getInstance(),
                                            AppConstants.SP_SPLASH_AD, data);
                                }else{
                                    SharedPreferencesUtils.setParam(BaseApplication.getInstance(),
                                            AppConstants.SP_SPLASH_AD, "");
                                }
                            }
                        }catch (Exception e) {
                            BizCollectMain.getInstance().getpControlApp().catchException(e,"getSplashAdInfo");
                        }
                    }
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled() {
                }
            });
        }
    }

    /**
     * 这样根据用户的uid和token，来获取跟用户关联的消息topic
     * 通过mqtt拿取
     */
    public void getMqttToken() {
        if (NetWorkUtils.getInstance().isNetworkAvailable(mContext)) {
            // The request is sent with an empty parameter map.
            HashMap<String, String> map = new HashMap<>();
            NetWorkUtils.getInstance().get(mContext, AppConstants.MESSAGE_TOKEN, map, new INetWorkCallback() {
                @Override
                public void onFinished() {
                    // Marks the application as launched when the request finishes; getDiscuzself
                    // sets the same flag.
                    BaseApplication.getInstance().isLaunch = true;
                }

                @Override
                public void onSuccess(final String data) {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject json = new JSONObject(data);
                            // All connection fields sit under data, and the two topic names sit
                            // under data.topic.
                            JSONObject jsonObject = JsonUtil.getJsonObject(json,"data");
                            JSONObject topicObject = JsonUtil.getJsonObject(jsonObject,"topic");
                            String token = JsonUtil.getString(jsonObject,"token");
                            String clientId = JsonUtil.getString(jsonObject,"clientId");
                            String host = JsonUtil.getString(jsonObject,"host");
                            String type = JsonUtil.getString(jsonObject,"type");
                            int tcpPort = JsonUtil.getInt(jsonObject,"tcpPort");
                            String viewTopic = JsonUtil.getString(topicObject,"view");
                            String secretTopic = JsonUtil.getString(topicObject,"secret");
                            MqttManager.getInstance().connectMqtt(mContext,host,clientId,viewTopic,secretTopic,token,type,tcpPort);
                        }catch (Exception e) {
                            BizCollectMain.getInstance().getpControlApp().catchException(e,"getMqttToken");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled() {
                }
            });
        }
    }

    /**
     * 会员已有获取数据
     * 会员申报获取数据
     */
    public void getDiscuzself() {
        if (NetWorkUtils.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String, String> map = new HashMap<>();
            NetWorkUtils.getInstance().get(mContext, AppConstants.DISCUZ_SELF_HAVE, map, new INetWorkCallback() {

                @Override
                public void onFinished() {
                    BaseApplication.getInstance().isLaunch = true;
                }

                @Override
                public void onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject json = new JSONObject(data);
                            //总申报人数
                            String totalPerson = JsonUtil.getString(json,"totalPerson");
                            // The per-category figures come from map.KFX, map.ZFX and map.DFX,
                            // while the purchase figure is map.money.
                            JSONObject jsonObject = JsonUtil.getJsonObject(json,"map");
                            JSONObject KFXObject = JsonUtil.getJsonObject(jsonObject,"KFX");
                            JSONObject ZFXObject = JsonUtil.getJsonObject(jsonObject,"ZFX");
                            JSONObject DFXObject = JsonUtil.getJsonObject(jsonObject,"DFX");
                            int buycontribution = JsonUtil.getInt(jsonObject,"money");
                            int KFX_Person = JsonUtil.getInt(KFXObject,"person");
                            int kfxcontribution = JsonUtil.getInt(KFXObject,"money");
                            int ZFX_Person = JsonUtil.getInt(ZFXObject,"person");
                            int zfxcontribution = JsonUtil.getInt(ZFXObject,"money");
                            int dfxcontribution = JsonUtil.getInt(DFXObject,"money");
                            //判断更新UI
                            String sharedPreferenceKey = AppConstants.SP_DISCUZ_BUYCONTRIBUTION + AppTools.getCurrUser().getUid();
                            // The default of 0 means no total has been recorded yet.
                            int shareBuycontribution = (Integer) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), sharedPreferenceKey, 0);
                            // The purchase amount is not part of this total.
                            int totalContribution = kfxcontribution + zfxcontribution + dfxcontribution;
                            // Once a total is recorded, only growth of at least 100 passes. With
                            // 500 stored, a new total of 550 gives 50 and returns, while 620 gives
                            // 120 and continues; a total below the stored one also returns.
                            if (shareBuycontribution != 0 && totalContribution - shareBuycontribution < 100) {//比较共享缓存和新值进行判断
                                return;
                            }
                            // Nothing is stored or posted when all four amounts are 0. If only the
                            // purchase amount is non-zero, a total of 0 is stored, which the check
                            // above treats as nothing recorded.
                            if (kfxcontribution != 0 || zfxcontribution != 0 || dfxcontribution != 0 || buycontribution != 0) {
                                MemberConstants.memberRewardSendCount = 1;
                                // The stored value is the three-category total. After the tag and
                                // 0, the event carries totalPerson, the three category amounts, a
                                // fixed "0", the purchase amount and null, in that order.
                                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), sharedPreferenceKey, totalContribution);
                                //通知更新缓存
                                EventBus.getDefault().post(new GrassUpgradEventInfo("member_reward", 0,
                                        String.valueOf(totalPerson), String.valueOf(kfxcontribution), String.valueOf(zfxcontribution),
                                        String.valueOf(dfxcontribution), "0", String.valueOf(buycontribution), null));
                            }
                        }catch (Exception e) {
                            BizCollectMain.getInstance().getpControlApp().catchException(e,"getDiscuzself");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled() {
                }
            });
        }
    }

    /**
     * 订阅华为推送消息
     * @param topic
     */
    public void subscribe(String topic) {
        try{
            HmsMessaging.getInstance(mContext).subscribe(topic).addOnCompleteListener(new OnCompleteListener<Void>()  {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.e("HW", "Complete");
                    } else {
                        Log.e("HW", "subscribe failed: ret=" + task.getException().getMessage());
                    }
                }
            });
        }catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"subscribe");
        }
    }
}
