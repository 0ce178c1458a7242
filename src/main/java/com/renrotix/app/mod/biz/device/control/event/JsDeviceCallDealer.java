/*
 * Registers native handlers for named calls that H5 pages make, and answers each call through the
 * IJsCallResponse it is given. born() runs the two registration methods, and each adds one
 * IJsCallDealer per method name to BusEventMain. A dealer reads the call's JSON query and does a
 * device, audio, window, file, database or broadcast action. It replies with onResponse, and some
 * dealers later add onPush messages for asynchronous events such as playback end, record break or
 * a chosen image. Most replies echo the parsed query back, callBack wraps a result string with
 * cid, method and errorCode, and h5OperationSql serves every db.* method. chooseFileDealer is the
 * one field the handlers reassign.
 */
package com.renrotix.app.mod.biz.device.control.event;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.data.file.FileAccess;
import com.renrotix.app.data.file.FileDownLoad;
import com.renrotix.app.data.file.IDownloadListener;
import com.renrotix.app.data.sqldb.db.SQLbaseHelper;
import com.renrotix.app.data.sqldb.db.SqlAnalysisManager;
import com.renrotix.app.entity.MessageEvent;
import com.renrotix.app.mod.biz.device.BizDeviceMain;
import com.renrotix.app.mod.biz.device.model.ChooseLocalfileInfo;
import com.renrotix.app.mod.biz.device.model.VoiceStartRecordInfo;
import com.renrotix.app.mod.biz.device.model.VoiceStopRecordInfo;
import com.renrotix.app.util.thirdparty.mini.MiniUtil;
import com.renrotix.app.util.thirdparty.shareutil.h5share.H5ShareManager;
import com.renrotix.app.util.thirdparty.shareutil.h5share.IH5Share;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.base.interfaces.IMyEvent;
import com.quaromex.WzFramwork.mod.biz.audio.BizAudioMain;
import com.quaromex.WzFramwork.mod.biz.audio.model.AudioStartInfo;
import com.quaromex.WzFramwork.mod.biz.audio.model.IRecordStopCallBack;
import com.quaromex.WzFramwork.mod.biz.audio.model.IStartRecordCallBack;
import com.quaromex.WzFramwork.mod.biz.audio.serv.IAudiioPlay;
import com.quaromex.WzFramwork.mod.biz.audio.serv.IAudioPlayStop;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsCallDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsCallResponse;
import com.quaromex.WzFramwork.mod.bus.event.model.IMyEventDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.JsCall;
import com.quaromex.WzFramwork.mod.constants.FMAppConstants;
import com.quaromex.WzFramwork.mod.io.file.IoFileMain;
import com.quaromex.WzFramwork.mod.io.file.serv.IMergeCallback;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.webview.MyWebviewMain;
import com.quaromex.WzFramwork.mod.tool.webview.model.EImageObtainOk;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * [JS回调业务管理类]
 */

public class JsDeviceCallDealer extends ControlApp {
    /**
     * The owning business module, kept with its concrete type so handlers can reach members such
     * as pControlApp, which serves do.getCacheInfo.
     */
    public BizDeviceMain mMain;
    /**
     * The image-event listener that fs.chooseLocalFile registered and that has not fired yet, or
     * null when none is pending. Only one such listener is kept: a new request removes the old one
     * before adding its own, and the listener clears this field when it finishes.
     */
    private IMyEventDealer chooseFileDealer;

    /**
     * Passes the module to ControlApp and also keeps it in mMain, so handlers can use
     * BizDeviceMain members without a cast.
     */
    public JsDeviceCallDealer(BizDeviceMain biz) {
        super(biz);
        mMain = biz;
    }

    /**
     * Runs the base lifecycle first, then registers every JS handler. Until born() has run, none
     * of these method names has a dealer on the bus.
     */
    @Override
    public void born() {
        super.born();
        hookJsCall();
        hookAppJsCall();
    }

    /**
     * Registers the handlers for clipboard, browser, keep-screen-on, vibration and navigation-bar
     * calls. Each one parses the query itself and reads only the keys it needs.
     */
    private void hookAppJsCall() {
        //H5调用App的回调
        //复制文本
        BusEventMain.getInstance().addJsCallDealer("do.copyText", new IJsCallDealer() {
            // Copies the query's "text" through H5ShareManager on the current activity. The echo
            // reply is sent from onShareCallback, so it arrives only if the share manager invokes
            // that callback; onShareSuccess sends nothing.
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                final String query = res.getQuery();
                String text = JSON.parseObject(query).getString("text");
                H5ShareManager.getInstance().moveToCopy(text, BaseApplication.getInstance().getmActivity(), new IH5Share() {
                    @Override
                    public void onShareCallback() {
                        response.onResponse(0, JSON.parse(query));
                    }

                    @Override
                    public void onShareSuccess() {

                    }
                });

            }
        });

        //在浏览器打开链接
        BusEventMain.getInstance().addJsCallDealer("do.openInBrowser", new IJsCallDealer() {
            // Same pattern as copyText, but hands the "url" key to doOpenBrowser. The page gets
            // its query echoed back once onShareCallback fires.
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                final String query = res.getQuery();
                String url = JSON.parseObject(query).getString("url");
                H5ShareManager.getInstance().doOpenBrowser(url, BaseApplication.getInstance().getmActivity(), new IH5Share() {
                    @Override
                    public void onShareCallback() {
                        response.onResponse(0, JSON.parse(query));
                    }

                    @Override
                    public void onShareSuccess() {

                    }
                });
            }
        });

        //屏幕常亮
        BusEventMain.getInstance().addJsCallDealer("do.setScreenBright", new IJsCallDealer() {
            // Toggles FLAG_KEEP_SCREEN_ON on the current activity's window. getInteger gives an
            // Integer that is unboxed into int, so the "on" key must be present. Only 0 and 1
            // change the window; any other number leaves the flags as they are but still gets the
            // echo reply.
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                final String query = res.getQuery();
                int on = JSON.parseObject(query).getInteger("on");
                if (on == 0) {
                    // 清除flag
                    BaseApplication.getInstance().getmActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (on == 1) {
                    // 设置flag
                    BaseApplication.getInstance().getmActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                response.onResponse(0, JSON.parse(query));
            }
        });

        //H5调用设备震动,show属性为0，不震动;为1，短震动;
        BusEventMain.getInstance().addJsCallDealer("do.vibration", new IJsCallDealer() {
            // Vibrates only when "show" is 1; every other value skips the vibration and still
            // echoes the query. Like setScreenBright, the int unboxing needs the key to be
            // present.
            @Override
            public void call(JsCall res, final IJsCallResponse response) {
                final String query = res.getQuery();
                int show = JSON.parseObject(query).getInteger("show");
                if (show == 1) {
                    Vibrator vibrator = (Vibrator) BaseApplication.getInstance().getSystemService(Service.VIBRATOR_SERVICE);
                    // Android reads this pattern as alternating off and on durations in
                    // milliseconds, starting with a wait: 200 ms pause, 400 ms buzz, 600 ms pause,
                    // 800 ms buzz. A repeat index of -1 plays it once.
                    long[] pattern = {200, 400, 600, 800};
                    vibrator.vibrate(pattern, -1);
                }
                response.onResponse(0, JSON.parse(query));
            }
        });

        //通知显示或隐藏导航栏
        BusEventMain.getInstance().addJsCallDealer("navigation.show", new IJsCallDealer() {
            // Does not touch the navigation bar directly. It broadcasts CALL_WZAPP_NAVIGATION_SHOW
            // with the page's "show" integer as an extra and leaves the work to whatever receiver
            // handles that action. The reply goes out right after the broadcast is sent, so it
            // does not mean the bar has changed yet.
            @Override
            public void call(JsCall res, final IJsCallResponse response) {
                final String query = res.getQuery();
                JSONObject object = JSON.parseObject(query);
                Intent intent = new Intent();
                intent.setAction(AppConstants.CALL_WZAPP_NAVIGATION_SHOW);
                intent.putExtra("show", object.getInteger("show"));
                BaseApplication.getAppContext().sendBroadcast(intent);
                response.onResponse(0, JSON.parse(query));
            }
        });

    }

    /**
     * Registers the handlers for recording, playback, app config, cache size, image picking,
     * screen mode and orientation, history, sign-in, mini programs, the db.* family and the fs.*
     * file family.
     */
    public void hookJsCall() {
        // h5添加录音的回调
        BusEventMain.getInstance().addJsCallDealer("voice.startRecord", new IJsCallDealer() {
            // Reads maxDuration and type from the call's parameters and initialises the recorder
            // before starting it. getCallDealer builds the callback, so the page gets an echo
            // reply when recording starts and a voice.breakRecord push when the recording ends on
            // its own.
            @Override
            public void call(JsCall res, final IJsCallResponse response) {
                final VoiceStartRecordInfo recordInfo = res.getParam(VoiceStartRecordInfo.class);
                BizAudioMain.getInstance().mControl.initAudioRecorder();
                BizAudioMain.getInstance().mControl.startRecord(BaseApplication.getInstance().getmActivity(), recordInfo.getMaxDuration(), recordInfo.getType(), getCallDealer(res, response));
            }
        });

        //暂停录音
        BusEventMain.getInstance().addJsCallDealer("voice.pauseRecord", new IJsCallDealer() {
            // Asks the audio control to pause with mode argument 2. On success the page gets its
            // query echoed back. On error, callBack replies with errorCode 4201 and the error text
            // as result.
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                BizAudioMain.getInstance().mControl.pauseRecord(new IRecordStopCallBack() {
                    @Override
                    public void onSuccess(String audioPath, List path, int duration) {
                        String query = res.getQuery();
                        response.onResponse(0, JSON.parse(query));
                    }

                    @Override
                    public void onError(Object o, String error) {
                        callBack(4201, res, error, response);
                    }
                }, 2);
            }
        });

        //继续录音
        BusEventMain.getInstance().addJsCallDealer("voice.resumeRecord", new IJsCallDealer() {
            // Resumes through the same getCallDealer callback that startRecord uses, so a resumed
            // recording reports start and break in the same way.
            @Override
            public void call(JsCall res, final IJsCallResponse response) {
                BizAudioMain.getInstance().mControl.resumeRecord(getCallDealer(res, response));
            }
        });


        //结束录音
        BusEventMain.getInstance().addJsCallDealer("voice.stopRecord", new IJsCallDealer() {
            // Stops the recording with the state the page sent. That state also decides below
            // whether the reply carries real data or blanks. The recorder returns a list of
            // segment paths, and the handler turns it into one file before replying.
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                final VoiceStopRecordInfo stopInfo = res.getParam(VoiceStopRecordInfo.class);
                BizAudioMain.getInstance().mControl.stopRecord(new IRecordStopCallBack() {
                    @Override
                    public void onSuccess(String audioPath, List paths, int duration) {
                        // With no segments the handler returns early, and no reply is sent for
                        // this call.
                        int size = paths.size();
                        if (size <= 0) {
                            return;
                        }
                        // A one-element array lets the anonymous merge callback below assign the
                        // final path. It starts out holding the first segment.
                        final String[] path = {(String) paths.get(0)};

                        if (size == 1) {
                            path[0] = (String) paths.get(0);
                        } else {
                            // With several segments, the merge target is built in the audio route
                            // directory and named after the current time in milliseconds, with the
                            // record type as extension; for example, 1700000000000 with type mp3
                            // gives "<route>/1700000000000.mp3". path[0] is switched to this file
                            // only inside the merge's onSuccess callback.
                            final String resPath = BizAudioMain.getInstance().getpControl().getRoutPath() + File.separator + String.valueOf(System.currentTimeMillis())
                                    + "." + BizAudioMain.getInstance().mConf.getRecordType();
                            IoFileMain.getInstance().pServApi.mergeFiles(resPath, paths, 6, new IMergeCallback() {
                                @Override
                                public void onSuccess() {
                                    path[0] = resPath;
                                }
                            });
                        }
                        //获取录音文件大小
                        String fileSize = ToolFileMain.getInstance().mControl.formatFileSize(ToolFileMain.getInstance().mControl.getFileSize(path[0]));
                        String audio = IoFileMain.getInstance().pServApi.encodeFileBase64(path[0]);
                        // State 0 means the recording was cancelled. The reply keeps its shape but
                        // has an empty size, empty audio and duration 0, so the page can tell it
                        // apart from a real recording without checking for missing keys.
                        if (stopInfo.getState() == 0) { //取消录音,size和audioUrl置为空
                            fileSize = "";
                            audio = "";
                            duration = 0;
                        }
                        // This reply is built fresh instead of echoing the query. ctime is the
                        // reply time in milliseconds, and type comes from the audio module's
                        // configured record type, not from the page.
                        JSONObject params = new JSONObject();
                        params.put("size", fileSize);
                        params.put("ctime", System.currentTimeMillis());
                        params.put("audio", audio); //加密后音频地址
                        params.put("type", BizAudioMain.getInstance().mConf.getRecordType());
                        params.put("duration", duration);
                        response.onResponse(0, params);
                    }

                    @Override
                    public void onError(Object context, String error) {
                        // Stop failures are reported with the same 4201 errorCode and error-text
                        // result as pause failures.
                        callBack(4201, res, error, response);
                    }
                }, stopInfo.getState());
            }
        });

        //播放录音
        BusEventMain.getInstance().addJsCallDealer("voice.playVoice", new IJsCallDealer() {
            // Parses the whole query into AudioStartInfo and starts playing its src with its play
            // type. The echo reply is sent when playback actually starts.
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                final String query = res.getQuery();
                final AudioStartInfo audioStartInfo = JSON.parseObject(query, AudioStartInfo.class);
                BizAudioMain.getInstance().mControl.startAudioPlay(audioStartInfo.getSrc(), audioStartInfo.getPalyType(), new IAudiioPlay() {
                    @Override
                    public void startAudioPlay() {
                        response.onResponse(0, JSON.parse(query));
                    }

                    // When playback is interrupted, the page gets a voice.playEnd push instead of
                    // a reply. It carries the original cid and method along with the msgId and
                    // place from the request, so the page can match it to the message that was
                    // playing.
                    @Override
                    public void breakAudioPlay() {
                        JSONObject object = new JSONObject();
                        object.put("cid", res.getCid());
                        object.put("msgId", audioStartInfo.getMsgId());
                        object.put("place", audioStartInfo.getPlace());
                        object.put("method", res.getMethod());
                        response.onPush(0, "voice.playEnd", object);
                    }
                });
            }
        });

        //暂停播放录音
        BusEventMain.getInstance().addJsCallDealer("voice.pauseVoice", new IJsCallDealer() {
            // Pauses the playback identified by this call's method and cid. Only the pause
            // callback answers, with the query echoed; the stop callback does nothing here.
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {

                BizAudioMain.getInstance().mControl.pauseAudioPlay(res.getMethod(), res.getCid(), new IAudioPlayStop() {
                    @Override
                    public void pauseAudioPlay(String method, int cid, int place) {
                        response.onResponse(0, JSON.parse(res.getQuery()));
                    }

                    @Override
                    public void stopAudioPlay(String method, int cid, int place) {

                    }
                });
            }
        });

        //停止播放录音
        BusEventMain.getInstance().addJsCallDealer("voice.stopVoice", new IJsCallDealer() {
            // Mirror of pauseVoice: stops playback for this method and cid, and only the stop
            // callback sends the echo reply.
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                BizAudioMain.getInstance().mControl.stopAudioPlay(res.getMethod(), res.getCid(), new IAudioPlayStop() {
                    @Override
                    public void stopAudioPlay(String method, int cid, int place) {
                        response.onResponse(0, JSON.parse(res.getQuery()));
                    }

                    @Override
                    public void pauseAudioPlay(String method, int cid, int place) {

                    }
                });
            }
        });

        //获取APP的配置
        BusEventMain.getInstance().addJsCallDealer("do.getConfig", new IJsCallDealer() {
            // Builds a fresh config object with the current user's uid, the app version name, a
            // font-size label and whether the calling webview is shown.
            @Override
            public void call(JsCall res, IJsCallResponse response) {
                JSONObject object = new JSONObject();
                object.put("uid", AppTools.getCurrUser().getUid());
                object.put("appVersion", AppTools.getVersionName());
                int fontSize = AppTools.getNewsFontSize(BaseApplication.getAppContext());

                // The stored font-size number maps to a label: 4 gives "XL", 3 gives "L", 1 gives
                // "S". Every other value, including 2, falls back to "M".
                String sFontSize = "M";
                if (fontSize == 4) {
                    sFontSize = "XL";
                } else if (fontSize == 3) {
                    sFontSize = "L";
                } else if (fontSize == 1) {
                    sFontSize = "S";
                }
                object.put("fontSize", sFontSize);
                // Visibility is taken from the webview that made this call, through
                // response.obtainWebview(), not from the app's overall foreground state.
                int visiblity = 1;
                if (response.obtainWebview().isWebviewHide()) {
                    visiblity = 0;
                }
                object.put("visiblity", visiblity);   //1--webview在前台显示，0--webview在后台隐藏
                response.onResponse(0, object);
            }
        });

        //获取缓存信息
        BusEventMain.getInstance().addJsCallDealer("do.getCacheInfo", new IJsCallDealer() {
            @Override
            public void call(JsCall res, IJsCallResponse response) {
                // Replies with cid, method and the total cache value reported by
                // mMain.pControlApp.getALLCache().
                JSONObject object = new JSONObject();
                object.put("cid", res.getCid());
                object.put("cacheSize", mMain.pControlApp.getALLCache());
                object.put("method", res.getMethod());
                response.onResponse(0, object);
            }
        });

        //本地选择图片
        BusEventMain.getInstance().addJsCallDealer("fs.chooseLocalFile", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Broadcasts FS_CHOOSE_LOCALFILE to open the picker and answers straight away with
                // the echoed query. The chosen image comes back later as a separate push.
                Intent intent = new Intent();
                intent.setAction(FMAppConstants.FS_CHOOSE_LOCALFILE);
                BaseApplication.getAppContext().sendBroadcast(intent);
                response.onResponse(0, JSON.parse(res.getQuery()));
                // Any listener left from an earlier, unanswered request is removed first, so a
                // picked image is pushed only once, to the newest request.
                if (chooseFileDealer != null) {
                    BusEventMain.getInstance().removeDealer(EImageObtainOk.getEventName(), chooseFileDealer);
                }
                chooseFileDealer = new IMyEventDealer() {
                    @Override
                    public void onOccur(IMyEvent event) {
                        // Turns the picked image's URL into a poster.imageUpload push with one
                        // file entry. Only "content" changes from call to call; fileName and
                        // fileSize are fixed values. maxNum is read again from this request's
                        // original query.
                        EImageObtainOk imageEvent = (EImageObtainOk) event;
                        String url = imageEvent.getUrl();
                        JSONObject paramObj = new JSONObject();
                        JSONObject fileInfo = new JSONObject();
                        JSONArray files = new JSONArray();
                        fileInfo.put("fileName", "");
                        fileInfo.put("fileSize", "20K");
                        fileInfo.put("content", url);
                        files.add(fileInfo);
                        paramObj.put("type", "img");
                        paramObj.put("cid", res.getCid());
                        ChooseLocalfileInfo localfile = JSON.parseObject(res.getQuery(), ChooseLocalfileInfo.class);
                        paramObj.put("maxNum", localfile.getMaxNum());
                        paramObj.put("files", files);
                        response.onPush(0, "poster.imageUpload", paramObj);
                        // After pushing, the event's URL is reset and the listener removes itself,
                        // so a later image event does not reach this request.
                        imageEvent.resetUrl();
                        BusEventMain.getInstance().removeDealer(EImageObtainOk.getEventName(), this);
                        // The field is cleared only if it still points to this listener. If a
                        // newer request has replaced it, the newer listener stays registered and
                        // tracked.
                        if (chooseFileDealer == this) {
                            chooseFileDealer = null;
                        }
                    }
                };
                // Registered after the immediate reply, so the listener is in place for the image
                // event that the broadcast leads to.
                BusEventMain.getInstance().addDealer(EImageObtainOk.getEventName(), chooseFileDealer);
            }
        });

        //设置屏幕模式
        BusEventMain.getInstance().addJsCallDealer("do.setScreenMode", new IJsCallDealer() {
            // Broadcasts DO_SETSCREENMODE with the page's mode and statusBarColor, and with
            // isReset fixed to false. The int unboxing of "mode" needs that key to be present,
            // while a missing statusBarColor is passed on as is.
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                Intent intent = new Intent();
                intent.setAction(FMAppConstants.DO_SETSCREENMODE);
                String query = res.getQuery();
                int mode = ((JSONObject) JSONObject.parse(query)).getInteger("mode");
                String statusBarColor = ((JSONObject) JSONObject.parse(query)).getString("statusBarColor");
                intent.putExtra("isReset", false);
                intent.putExtra("mode", mode);
                intent.putExtra("statusBarColor", statusBarColor);
                BaseApplication.getAppContext().sendBroadcast(intent);
                response.onResponse(0, JSON.parse(query));
            }
        });

        //当前app横屏(仅APP有效)
        BusEventMain.getInstance().addJsCallDealer("do.landscape", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Landscape changes are only broadcast to the receiver for DO_LANDSCAPE. The echo
                // reply is sent at once and does not wait for the rotation.
                Intent intent = new Intent();
                intent.setAction(FMAppConstants.DO_LANDSCAPE);
                BaseApplication.getAppContext().sendBroadcast(intent);
                response.onResponse(0, JSON.parse(res.getQuery()));
            }
        });

        //当前app取消横屏(仅APP有效)
        BusEventMain.getInstance().addJsCallDealer("do.unLandscape", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Counterpart of do.landscape, sent through the DO_UNLANDSCAPE action.
                Intent intent = new Intent();
                intent.setAction(FMAppConstants.DO_UNLANDSCAPE);
                BaseApplication.getAppContext().sendBroadcast(intent);
                response.onResponse(0, JSON.parse(res.getQuery()));
            }
        });

        //当前app全屏(仅APP有效)
        BusEventMain.getInstance().addJsCallDealer("do.fullLandscape", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {

                // Unlike the orientation calls, fullscreen is set directly on the webview module
                // with setHpForFullscreen(true) instead of by broadcast.
                MyWebviewMain.getInstance().setHpForFullscreen(true);
                response.onResponse(0, JSON.parse(res.getQuery()));
            }
        });

        //当前app解除全屏(仅APP有效)
        BusEventMain.getInstance().addJsCallDealer("do.fullUnLandscape", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Clears the same fullscreen setting that do.fullLandscape turned on.
                MyWebviewMain.getInstance().setHpForFullscreen(false);
                response.onResponse(0, JSON.parse(res.getQuery()));
            }
        });

        //历史跳转，返回前页或者前前页
        BusEventMain.getInstance().addJsCallDealer("history.go", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Forwards the page's "delta" integer in a HISTORY_GO broadcast, so the receiver
                // decides how many pages to go back.
                Intent intent = new Intent();
                intent.setAction(FMAppConstants.HISTORY_GO);
                String query = res.getQuery();
                int delta = ((JSONObject) JSONObject.parse(query)).getInteger("delta");
                intent.putExtra("delta", delta);
                BaseApplication.getAppContext().sendBroadcast(intent);
                response.onResponse(0, JSON.parse(query));
            }
        });

        //签到成功后调用
        BusEventMain.getInstance().addJsCallDealer("signSuccess", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Sets the application's medalCount to 0 and then posts a "queryMedal"
                // MessageEvent on the default EventBus, so subscribers can fetch fresh medal data
                // after a sign-in.
                BaseApplication.getInstance().medalCount = 0;
                EventBus.getDefault().post(new MessageEvent("queryMedal"));
                response.onResponse(0, JSON.parse(res.getQuery()));
            }
        });

        //官方限定K线
        BusEventMain.getInstance().addJsCallDealer("addKToDesktop", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {

            }
        });

        //打开小程序
        BusEventMain.getInstance().addJsCallDealer("rooter.openMiniProgram", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Passes miniAppId and path to MiniUtil.openMiniProgram. A null or empty path is
                // turned into an empty string first, so the opener always gets a non-null path.
                JSONObject object = JSON.parseObject(res.getQuery());
                String weixinId = object.getString("userName");
                String miniAppId = object.getString("miniAppId");
                String path = object.getString("path");
                if (TextUtils.isEmpty(path))
                    path = "";
                MiniUtil.getInstance().openMiniProgram(miniAppId, path);
                response.onResponse(0, JSON.parse(res.getQuery()));
            }
        });

        //创建数据库和表
        BusEventMain.getInstance().addJsCallDealer("db.create", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Every db.* handler is the same one-liner: the call's method name is passed to
                // h5OperationSql as the operation type, and its string result becomes the reply.
                response.onResponse(0, h5OperationSql(res.getMethod(), res.getQuery(), res.getCid()));
            }
        });

        //插入
        BusEventMain.getInstance().addJsCallDealer("db.insert", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                response.onResponse(0, h5OperationSql(res.getMethod(), res.getQuery(), res.getCid()));
            }
        });

        //删除
        BusEventMain.getInstance().addJsCallDealer("db.delete", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                response.onResponse(0, h5OperationSql(res.getMethod(), res.getQuery(), res.getCid()));
            }
        });

        //删除表
        BusEventMain.getInstance().addJsCallDealer("db.drop", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                response.onResponse(0, h5OperationSql(res.getMethod(), res.getQuery(), res.getCid()));
            }
        });

        //更新表结构
        BusEventMain.getInstance().addJsCallDealer("db.alter", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                response.onResponse(0, h5OperationSql(res.getMethod(), res.getQuery(), res.getCid()));
            }
        });


        //更新表
        BusEventMain.getInstance().addJsCallDealer("db.update", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                response.onResponse(0, h5OperationSql(res.getMethod(), res.getQuery(), res.getCid()));
            }
        });


        //查找
        BusEventMain.getInstance().addJsCallDealer("db.select", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                response.onResponse(0, h5OperationSql(res.getMethod(), res.getQuery(), res.getCid()));
            }
        });


        //下载
        BusEventMain.getInstance().addJsCallDealer("fs.download", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Downloads "url" to "filePath", passing the "autoMake" value through as a string.
                // On success the reply is the raw query string, not parsed JSON. On failure,
                // callBack sends errorCode 4201 with the query as its result.
                final String query = res.getQuery();
                JSONObject jsonObject = JSON.parseObject(query);
                String url = jsonObject.getString("url");
                String filePath = jsonObject.getString("filePath");
                String autoMake = jsonObject.getString("autoMake");
                FileDownLoad down = new FileDownLoad();
                down.downLoad(autoMake, url, BaseApplication.getAppContext(), filePath, new IDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        response.onResponse(0, query);
                    }

                    @Override
                    public void onDownloadFail() {
                        callBack(4201, res, query, response);
                    }
                });
            }
        });

        //清空文件夹
        BusEventMain.getInstance().addJsCallDealer("fs.cleanDir", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Clears the directory with the page's cleanMode. The boolean result picks between
                // echoing the raw query and a 4201 error reply that carries the query.
                final String query = res.getQuery();
                JSONObject jsonObject = JSON.parseObject(query);
                String dirPath = jsonObject.getString("dirPath");
                int cleanMode = jsonObject.getInteger("cleanMode");
                boolean isClean = FileAccess.getInstance().cleanDir(BaseApplication.getAppContext(), dirPath, cleanMode);
                if (isClean) {
                    response.onResponse(0, query);
                } else {
                    callBack(4201, res, query, response);
                }
            }
        });

        //删除文件夹
        BusEventMain.getInstance().addJsCallDealer("fs.removeDir", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Removes the whole directory at dirPath and reports the boolean result the same
                // way as fs.cleanDir.
                final String query = res.getQuery();
                JSONObject jsonObject = JSON.parseObject(query);
                String dirPath = jsonObject.getString("dirPath");
                boolean isDel = FileAccess.getInstance().removeDir(BaseApplication.getAppContext(), dirPath);
                if (isDel) {
                    response.onResponse(0, query);
                } else {
                    callBack(4201, res, query, response);
                }
            }
        });

        //删除文件
        BusEventMain.getInstance().addJsCallDealer("fs.removeFile", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Deletes a single file and reports success or a 4201 error with the same reply
                // pattern.
                final String query = res.getQuery();
                JSONObject jsonObject = JSON.parseObject(query);
                String filePath = jsonObject.getString("filePath");
                boolean isDel = FileAccess.getInstance().removeFile(BaseApplication.getAppContext(), filePath);
                if (isDel) {
                    response.onResponse(0, query);
                } else {
                    callBack(4201, res, query, response);
                }
            }
        });

        //写文件
        BusEventMain.getInstance().addJsCallDealer("fs.writeTextFile", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Writes "message" to filePath in the given encoding. autoMake and append are
                // passed on as integers, so both keys must be present for the unboxing.
                final String query = res.getQuery();
                JSONObject jsonObject = JSON.parseObject(query);
                String filePath = jsonObject.getString("filePath");
                String encoding = jsonObject.getString("encoding");
                String body = jsonObject.getString("message");
                int autoMake = jsonObject.getInteger("autoMake");
                int append = jsonObject.getInteger("append");
                boolean isWrite = FileAccess.getInstance().writeTextFile(BaseApplication.getAppContext(), filePath, encoding, autoMake, append, body);
                if (isWrite) {
                    response.onResponse(0, query);
                } else {
                    callBack(4201, res, query, response);
                }
            }
        });

        //读文件
        BusEventMain.getInstance().addJsCallDealer("fs.readTextFile", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Always replies with errorCode 0 and the read result as "result", whatever
                // readTextFile returns. There is no error branch here.
                final String query = res.getQuery();
                JSONObject jsonObject = JSON.parseObject(query);
                String filePath = jsonObject.getString("filePath");
                String encoding = jsonObject.getString("encoding");
                String readStr = FileAccess.getInstance().readTextFile(BaseApplication.getAppContext(), filePath, encoding);
                callBack(0, res, readStr, response);
            }
        });

        //获取文件信息
        BusEventMain.getInstance().addJsCallDealer("fs.getFileInfo", new IJsCallDealer() {
            @Override
            public void call(final JsCall res, final IJsCallResponse response) {
                // Returns the file information string from FileAccess for the given path and
                // digest algorithm, wrapped by callBack with errorCode 0.
                final String query = res.getQuery();
                JSONObject jsonObject = JSON.parseObject(query);
                String filePath = jsonObject.getString("filePath");
                String digestAlgorithm = jsonObject.getString("digestAlgorithm");
                String fileInfo = FileAccess.getInstance().getFileInfo(BaseApplication.getAppContext(), filePath, digestAlgorithm);
                callBack(0, res, fileInfo, response);
            }
        });
    }


    /**
     * 回调函数
     */
    private void callBack(int errorCode, JsCall js, String readStr, IJsCallResponse response) {
        // Builds the standard result envelope: cid and method identify the call, errorCode holds
        // success (0) or a failure code, and result holds the string payload. The outer onResponse
        // code is always 0, so failures show only in errorCode.
        JSONObject obj = new JSONObject();
        obj.put("cid", js.getCid());
        obj.put("errorCode", errorCode);
        obj.put("method", js.getMethod());
        obj.put("result", readStr);
        response.onResponse(0, obj);
    }

    /**
     * 执行sql操作
     */
    private String h5OperationSql(String type, String query, int cid) {
        // Takes only the "sql" key from the query. A new SQLbaseHelper is made for each call, and
        // SqlAnalysisManager runs the statement with the call's cid and method name as type and
        // returns the reply string.
        String sql = JSON.parseObject(query).getString("sql");
        SQLbaseHelper sqLbaseHelper = new SQLbaseHelper(BaseApplication.getAppContext());
        SQLiteDatabase sqLiteDatabase = sqLbaseHelper.getReadableDatabase();
        SqlAnalysisManager sqlAnalysisManager = SqlAnalysisManager.getIntences();
        return sqlAnalysisManager.execSQL(sqLiteDatabase, cid, type, sql);
    }

    /**
     * 录音分发器
     */
    private IStartRecordCallBack getCallDealer(final JsCall res, final IJsCallResponse response) {
        // Shared by voice.startRecord and voice.resumeRecord, so both calls answer the same way.
        // onStart echoes the original query. recordOver pushes voice.breakRecord with cid, method,
        // the duration it receives and the configured record type, and its "audio" field holds the
        // original query string. onPrepare and onError send nothing.
        return new IStartRecordCallBack() {
            @Override
            public void onStart() {
                String query = res.getQuery();
                response.onResponse(0, JSON.parse(query));
            }

            @Override
            public void onPrepare() {

            }

            @Override
            public void recordOver(int duration) {
                JSONObject object = new JSONObject();
                object.put("cid", res.getCid());
                object.put("audio", res.getQuery());
                object.put("duration", duration);
                object.put("type", BizAudioMain.getInstance().mConf.getRecordType());
                object.put("method", res.getMethod());
                response.onPush(0, "voice.breakRecord", object);
            }

            @Override
            public void onError(Object context, String error) {

            }
        };
    }
}
