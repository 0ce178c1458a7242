/*
 * Registers publish handlers on the event bus for page events: updating the page title, opening a
 * mini program, switching background fetching on or off, and taking or releasing audio focus. Each
 * handler calls the optional callback's onStart before its work and onEnd after it, both with code
 * 0 and the unmodified data. The AudioManager fetched by voice.playVoice is kept in a field, so
 * voice.stopVoice can abandon focus with the same listener object.
 */
package com.renrotix.app.mod.biz.device.control.event;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.device.BizDeviceMain;
import com.renrotix.app.util.thirdparty.mini.MiniUtil;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsPubDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsPushCallBack;
import com.quaromex.WzFramwork.mod.bus.event.model.JsPub;
import com.quaromex.WzFramwork.mod.constants.FMAppConstants;

/**
 * Singleton whose handlers are registered in born(). The only state it keeps is the shared
 * AudioManager and the focus listener.
 */
public class JsDevicePushDealer extends ControlApp {
    private static JsDevicePushDealer mJsDevicePushDealer = null;
    /**
     * Shared by the play and stop handlers. Each play replaces it with a fresh system service
     * lookup.
     */
    AudioManager am;

    protected JsDevicePushDealer(BizDeviceMain pBizMain) {
        super(pBizMain);

    }

    /**
     * The first call creates the instance under the class lock. Later calls ignore pBizMain and
     * return that same instance.
     */
    public static JsDevicePushDealer getInstance(BizDeviceMain pBizMain) {
        synchronized (JsDevicePushDealer.class) {
            if (mJsDevicePushDealer == null) {
                mJsDevicePushDealer = new JsDevicePushDealer(pBizMain);
            }
        }

        return mJsDevicePushDealer;
    }

    /**
     * Base setup runs first, then hookPush() registers the handlers. hookPush() has no other
     * caller.
     */
    @Override
    public void born() {
        super.born();

        // 钩子发布者
        this.hookPush();
    }

    private void hookPush() {

        /**
         * 注册JsPub消息响应事件，页面信息变化时更新标题
         **/
        BusEventMain.getInstance().addJsPubDealer("webPageInfo.changed",
                new IJsPubDealer() {
                    @Override
                    public void pub(JsPub pJsPub, IJsPushCallBack pJsPushCallBack) {
                        // The callback is optional. Every handler here null-checks it before both
                        // onStart and onEnd.
                        if (pJsPushCallBack != null) {
                            pJsPushCallBack.onStart(0, pJsPub.getData());  //开始时返回
                        }

                        String data = pJsPub.getData();

                        // The substring test skips JSON parsing when pageTitle is not mentioned.
                        // An empty title sends no broadcast.
                        if (!TextUtils.isEmpty(data) && data.contains("pageTitle")) {
                            JSONObject jsonObject = JSON.parseObject(data);
                            String pageTitle = jsonObject.getString("pageTitle");
                            if (!TextUtils.isEmpty(pageTitle)) {
                                Intent intent = new Intent();
                                intent.putExtra("pageTitle", pageTitle);
                                // Uses the framework constant PAGEINFO_UPDATE, not a WZAPP_*
                                // action. Receivers must listen for that constant.
                                intent.setAction(FMAppConstants.PAGEINFO_UPDATE);
                                BaseApplication.getAppContext().sendBroadcast(intent);
                            }
                        }

                        if (pJsPushCallBack != null) {
                            pJsPushCallBack.onEnd(0, pJsPub.getData());  //结束时返回
                        }


                    }
                });


        /**
         * 注册JsPub消息响应事件，打开小程序
         **/
        BusEventMain.getInstance().addJsPubDealer("rooter.openMiniProgram",
                new IJsPubDealer() {
                    @Override
                    public void pub(JsPub pJsPub, IJsPushCallBack pJsPushCallBack) {
                        if (pJsPushCallBack != null) {
                            pJsPushCallBack.onStart(0, pJsPub.getData());
                        }
                        JSONObject jsonObject = JSON.parseObject(pJsPub.getData());
                        // Only miniAppId and path are passed to openMiniProgram. A missing or
                        // empty path is sent as "".
                        String wxapp_id = jsonObject.getString("userName");

                        String miniAppId = jsonObject.getString("miniAppId");

                        String path = jsonObject.getString("path");
                        if (TextUtils.isEmpty(path)) {
                            path = "";
                        }

                        MiniUtil.getInstance().openMiniProgram(miniAppId, path);
                        if (pJsPushCallBack != null) {
                            pJsPushCallBack.onEnd(0, pJsPub.getData());
                        }
                    }
                });


        /**
         * 注册JsPub消息响应事件，设置是否后台获取数据
         **/
        BusEventMain.getInstance().addJsPubDealer("backstage.obtain",
                new IJsPubDealer() {
                    @Override
                    public void pub(JsPub pJsPub, IJsPushCallBack pJsPushCallBack) {
                        if (pJsPushCallBack != null) {
                            pJsPushCallBack.onStart(0, pJsPub.getData());
                        }
                        JSONObject jsonObject = JSON.parseObject(pJsPub.getData());
                        Integer show = jsonObject.getInteger("show");
                        // show is unboxed for this comparison: 0 turns background fetching off,
                        // and any other number turns it on.
                        if (show == 0) {
                            BaseApplication.getInstance().obtainBackStage = false;
                        } else {
                            BaseApplication.getInstance().obtainBackStage = true;
                        }
                        if (pJsPushCallBack != null) {
                            pJsPushCallBack.onEnd(0, pJsPub.getData());
                        }
                    }
                });



        /**
         * 注册JsPub消息响应事件，播放语音
         **/
        BusEventMain.getInstance().addJsPubDealer("voice.playVoice",
                new IJsPubDealer() {
                    @Override
                    public void pub(JsPub pJsPub, IJsPushCallBack pJsPushCallBack) {
                        if (pJsPushCallBack != null) {
                            pJsPushCallBack.onStart(0, pJsPub.getData());
                        }
                        // This handler only requests transient audio focus for the system stream.
                        // The listener passed here is the one that voice.stopVoice later abandons.
                        am = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                        am.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_SYSTEM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                        if (pJsPushCallBack != null) {
                            pJsPushCallBack.onEnd(0, pJsPub.getData());
                        }
                    }
                });


        /**
         * 注册JsPub消息响应事件，停止播放语音
         **/
        BusEventMain.getInstance().addJsPubDealer("voice.stopVoice",
                new IJsPubDealer() {
                    @Override
                    public void pub(JsPub pJsPub, IJsPushCallBack pJsPushCallBack) {
                        if (pJsPushCallBack != null) {
                            pJsPushCallBack.onStart(0, pJsPub.getData());
                        }

                        // 未播放过语音时没有AudioManager
                        if (am != null) {
                            // Abandoning focus uses the same listener object that was passed to
                            // requestAudioFocus, which is how AudioManager matches the request.
                            am.abandonAudioFocus(mAudioFocusListener);
                        }

                        if (pJsPushCallBack != null) {
                            pJsPushCallBack.onEnd(0, pJsPub.getData());
                        }
                    }
                });

    }

    /**
     * Only logs each focus-change code. Gaining or losing focus triggers no other action.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {

            Log.e("TAG", "focusChange" + focusChange);

        }
    };

}
