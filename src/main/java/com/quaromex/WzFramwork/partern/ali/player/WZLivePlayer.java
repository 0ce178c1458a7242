/*
 * Wraps an Aliyun live-stream player behind IWZLivePlayer. initPlayer creates the player, binds it
 * to a SurfaceView, applies a default config and installs one observer; start, pause, resume and
 * stop then forward to that player while it exists. The listener setters only store listeners in
 * fields, and the observer reads those fields when each event arrives, so listeners may be set
 * before or after initPlayer. The observer also caches the video size that the getters return.
 * setUrl only stores the URL, which is handed over when start is called.
 */
package com.quaromex.WzFramwork.partern.ali.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aliyun.liveplayer.AliLivePlayer;
import com.aliyun.liveplayer.AliLivePlayerFactory;
import com.aliyun.liveplayer.AliLivePlayerObserver;
import com.aliyun.liveplayer.define.AliLivePlayerConfig;
import com.aliyun.liveplayer.define.ErrorCode;
import com.aliyun.liveplayer.define.ErrorInfo;
import com.aliyun.liveplayer.define.FrameInfo;
import com.aliyun.liveplayer.define.InfoBean;
import com.quaromex.WzFramwork.partern.ali.player.interfaces.IWZLivePlayer;

public class WZLivePlayer implements IWZLivePlayer {

    private static final String TAG = "WZLivePlayer";
    /**
     * Null before initPlayer and after release; every control method checks it, so calls made in
     * those states are ignored.
     */
    private AliLivePlayer mLivePlayer;

    /**
     * Read on each start call, so a new URL takes effect only when start is next called; it stays
     * null if setUrl was never called.
     */
    protected String mUrl;
    protected OnPreparedListener mPreparedListener;
    protected OnCompletionListener mCompletionListener;
    protected OnStateChangedListener mStateChangedListnener;
    protected OnErrorListener mErrorListener;
    protected OnSnapShotListener mSnapShotListener;
    protected OnRenderingStartListener mRenderingStartListener;
    /**
     * Written only by the size-change callback, so both getters return 0 until the first such
     * event.
     */
    protected int mHeight;
    protected int mWidth;


    /**
     * The order matters: preparePlay must assign mLivePlayer first, because initListener uses it
     * without a null check.
     */
    public void initPlayer(Context context, SurfaceView surfaceView) {
        preparePlay(context, surfaceView);
        initListener();
    }

    @Override
    public void setUrl(String url) {
        mUrl = url;
    }


    @Override
    public void start() {
        if (mLivePlayer != null) {
            // The URL is supplied here rather than in setUrl, so storing a URL alone never begins
            // playback.
            mLivePlayer.start(mUrl);
        }
    }

    @Override
    public void pause() {
        if(mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    @Override
    public void resume() {
        if(mLivePlayer != null) {
            mLivePlayer.resume();
        }
    }


    @Override
    public void reload() {

    }

    @Override
    public void release() {
        if(mLivePlayer != null) {
            // The factory frees the player; nulling the field turns later control calls and a
            // second release into no-ops until initPlayer runs again.
            AliLivePlayerFactory.releaseAliLivePlayer(mLivePlayer);
            mLivePlayer = null;
        }
    }

    @Override
    public void stop() {
        if(mLivePlayer != null) {
            mLivePlayer.stop();
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void seekTo(long position) {

    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void redraw() {

    }

    @Override
    public void selectTrack(int index) {

    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        mRenderingStartListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mStateChangedListnener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnSnapShotListener(OnSnapShotListener listener) {
        mSnapShotListener = listener;
    }

    public int getVideoHeight() {
        return mHeight;
    }

    public int getVideoWidth() {
        return mWidth;
    }

    private void preparePlay(Context context, SurfaceView surfaceView) {
        // Binding the view right after creation means the player has a render target before the
        // observer and config are attached.
        mLivePlayer = AliLivePlayerFactory.createAliLivePlayer(context, true);
        mLivePlayer.setRenderView(surfaceView);
    }

    private void initListener() {

        // A default-constructed config is applied unchanged.
        AliLivePlayerConfig config = new AliLivePlayerConfig();
        mLivePlayer.setConfig(config);
        mLivePlayer.setObserver(new AliLivePlayerObserver() {
            @Override
            public void onError(AliLivePlayer player, ErrorInfo errorInfo) {
                // The code is printed in hex, for example a code of 255 logs as "0xff", followed
                // by the extra text and the message.
                Log.e(TAG,"LivePlayer onError:" + "0x"+ Integer.toHexString(errorInfo.getCode()) +" " + errorInfo.getExtra() + " " + errorInfo.getMsg());
                // an I/O error restarts playback of the current url
                if(errorInfo.getCode() == ErrorCode.ERROR_GENERAL_EIO.getValue()) start();
                // The caller's listener is told after the restart attempt, so it still receives
                // I/O errors that have already triggered a new start.
                if (mErrorListener != null) {
                    mErrorListener.onError(errorInfo);
                }
            }

            @Override
            public void onRenderingStart(AliLivePlayer aliLivePlayer) {
                Log.e(TAG,"LivePlayer onRenderingStart...");
                if (mRenderingStartListener!=null) {
                    mRenderingStartListener.onRenderingStart();
                }
            }

            @Override
            public void onInfo(AliLivePlayer aliLivePlayer, InfoBean infoBean) {

            }

            @Override
            public void onVideoSizeChanged(AliLivePlayer arg0, int width, int height) {
                Log.e(TAG,"LivePlayer onVideoSizeChanged:" + width + " " + height);
                // Overwritten on every change, so the getters always report the most recent size.
                mWidth=width;
                mHeight=height;
            }

            @Override
            public void onSnapShot(AliLivePlayer player, Bitmap bm, int with, int height){
                super.onSnapShot(player,bm,with,height);
                if (mSnapShotListener != null) {
                    // Forwards the bitmap and its dimensions unchanged, after the base observer
                    // has handled the event.
                    mSnapShotListener.onSnapShot(bm,with,height);
                }
            }

            @Override
            public boolean onRenderFrame(AliLivePlayer player, FrameInfo frameInfo) {
                // Logs every rendered frame at error level.
                Log.e(TAG,"LivePlayer onRenderFrame:" + frameInfo.toString());

                return false;
            }

            @Override
            public void onSeiData(AliLivePlayer player, int timeMs, byte[] data) {
                super.onSeiData(player, timeMs, data);
            }
        });
    }

}
