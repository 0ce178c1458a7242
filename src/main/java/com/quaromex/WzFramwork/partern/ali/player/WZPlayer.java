/*
 * Wraps Aliyun's AliPlayer behind IWZPlayer. initPlayer creates the player, then writes a
 * buffering and network config and registers placeholder listeners that ignore their events. After
 * that, setUrl sets the source, turns auto-play on and prepares, and the other control methods
 * forward to the player. Each listener setter wraps the caller's listener in an SDK adapter and
 * registers it directly on the player, replacing whatever adapter was there before. setUrl,
 * setDisplay, the listener setters and the size getters use the player without a null check, so
 * they need initPlayer to have run, and they must not follow release.
 */
package com.quaromex.WzFramwork.partern.ali.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.quaromex.WzFramwork.partern.ali.player.interfaces.IWZPlayer;

/**
 * @brief 播放器包装
 * 1.需要监听播放事件需要单独实现对应监听接口
 */
public class WZPlayer implements IWZPlayer {

    /**
     * Null before initPlayer and after release; only some methods guard against that.
     */
    private AliPlayer aliyunVodPlayer;


    public void initPlayer(Context context) {
        preparePlay(context);
        initListener();
    }

    @Override
    public void setUrl(String url) {
        // Each call builds a fresh source and prepares again, so calling it again switches to the
        // new URL.
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        aliyunVodPlayer.setDataSource(urlSource);
        // 设置自动播放
        aliyunVodPlayer.setAutoPlay(true);
        // Prepare runs after the source and auto-play are set, so playback can begin without a
        // separate start call.
        aliyunVodPlayer.prepare();
    }

    @Override
    public void start() {
        if(aliyunVodPlayer != null) {
            aliyunVodPlayer.start();
            aliyunVodPlayer.isAutoPlay();
        }
    }

    @Override
    public void reload() {
        if(aliyunVodPlayer != null) {
            aliyunVodPlayer.reload();
        }
    }

    @Override
    public void pause() {
        if(aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
        }
    }

    @Override
    public void reset() {
        if(aliyunVodPlayer != null) {
            aliyunVodPlayer.reset();
        }
    }

    @Override
    public void release() {
        if(aliyunVodPlayer != null) {
            aliyunVodPlayer.release();
            // Nulling makes the guarded methods no-ops; the unguarded ones need initPlayer to be
            // called again before they are used.
            aliyunVodPlayer = null;
        }
    }

    @Override
    public void stop() {
        if(aliyunVodPlayer != null) {
            aliyunVodPlayer.stop();
        }
    }

    @Override
    public void seekTo(long position) {
        if(aliyunVodPlayer != null) {
            aliyunVodPlayer.seekTo(position);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        // Only the holder is checked; the player itself must already exist.
        if(surfaceHolder != null)
            aliyunVodPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void redraw() {
        if(aliyunVodPlayer != null) {
            aliyunVodPlayer.redraw();
        }
    }

    @Override
    public void selectTrack(int index) {
        if(aliyunVodPlayer != null) {
            aliyunVodPlayer.selectTrack(index);
        }
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        // The captured listener is checked on each event, so passing null registers an adapter
        // that does nothing.
        aliyunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                if(listener != null) {
                    listener.onRenderingStart();
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        aliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Unlike the rendering-start adapter, this one has no null check, so the listener
                // passed in must not be null when preparation completes; the same holds for the
                // completion, state, error and snapshot setters.
                listener.onPrepared();
            }
        });
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                listener.onCompletion();
            }
        });
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        aliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                listener.onStateChanged(newState);
            }
        });
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        aliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                listener.onError(errorInfo);
            }
        });
    }


    @Override
    public void setOnSnapShotListener(OnSnapShotListener listener) {
        aliyunVodPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int width, int height) {
                listener.onSnapShot(bitmap,width,height);
            }
        });
    }

    public int getVideoHeight() {
        // Asks the player directly each time instead of caching the size from a callback.
        return aliyunVodPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return aliyunVodPlayer.getVideoWidth();
    }

    private void preparePlay(Context context) {
        //创建播放器对象
        aliyunVodPlayer= AliPlayerFactory.createAliPlayer(context);
    }

    private void initListener() {

        // The player's current config is read and modified in place, so any field not set here
        // keeps its existing value.
        PlayerConfig config = aliyunVodPlayer.getConfig();
        //最大延迟
        config.mMaxDelayTime = 1000;
        //最大缓冲区时长
        config.mMaxBufferDuration = 50000;
        //高缓冲时长
        config.mHighBufferDuration = 10;
        //首次缓冲时长
        config.mStartBufferDuration = 10;
        // The timeout and retry count are applied together with the buffer settings by the single
        // setConfig call.
        config.mNetworkTimeout = 2000;
        config.mNetworkRetryCount = 200;

        //通过config设置相关参数后,再调用set，给播放器重新赋值
        aliyunVodPlayer.setConfig(config);
        // These listeners, from info through track changes, do nothing, so those events have no
        // effect here; the video size is read through the getters instead.
        aliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
            }
        });
        aliyunVodPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });
        aliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {

            @Override
            public void onLoadingBegin() {
            }

            @Override
            public void onLoadingProgress(int i, float v) {
            }

            @Override
            public void onLoadingEnd() {
            }
        });
        aliyunVodPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
            }
        });

        aliyunVodPlayer.setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
            @Override
            public void onSubtitleExtAdded(int index, String url) {
            }

            @Override
            public void onSubtitleShow(int index, long l, String s) {
            }

            @Override
            public void onSubtitleHide(int index, long l) {
            }

            @Override
            public void onSubtitleHeader(int index, String holder) {
            }
        });

        aliyunVodPlayer.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {
            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
            }
        });

        // This no-op state listener stays in place unless setOnStateChangedListener is called
        // after initPlayer, which replaces it with the caller's adapter.
        aliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
            }
        });

    }

}
