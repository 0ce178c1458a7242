package com.renrotix.app.util.video.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.renrotix.app.base.AppConstants;

import java.util.regex.Pattern;

/**
 * One shared MediaPlayer wrapper: plays a file path or a URL on a SurfaceHolder and reports to the
 * IMediaPlayerPrepared / IMediaPlay callbacks given in initPlayer.
 *
 * A URL on a fixed IP address is never opened as written: with the system property
 * {@code renrotix.hosts} (AppConstants.HOSTS_PROPERTY) set, the scheme and host of every http(s)
 * URL are replaced by that base URL (a server on this machine); without it such a URL is not played.
 */
public class VideoPlayerUtil {
    private static final String TAG = "VideoPlayerUtil";
    private static final Pattern IP_HOST = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");

    private static VideoPlayerUtil mVideoPlayerUtil;

    private Context mContext;
    private IMediaPlayerPrepared mPrepared;
    private IMediaPlay mMediaPlay;

    private MediaPlayer mPlayer;
    private String mUri;
    private volatile boolean isPrepared = false;

    public static VideoPlayerUtil getInstance() {
        if (mVideoPlayerUtil == null) {
            synchronized (VideoPlayerUtil.class) {
                if (mVideoPlayerUtil == null) {
                    mVideoPlayerUtil = new VideoPlayerUtil();
                }
            }
        }
        return mVideoPlayerUtil;
    }

    public void initVideoPlayerUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public void initPlayer(IMediaPlayerPrepared prepared, IMediaPlay mediaPlay) {
        mPrepared = prepared;
        mMediaPlay = mediaPlay;
    }

    /**
     * Resumes when the same source is already prepared; otherwise opens the source on the holder
     * and prepares it, and onPrepared follows once it is ready.
     */
    public void startPlay(String uri, SurfaceHolder holder) {
        if (mPlayer != null && isPrepared && TextUtils.equals(uri, mUri)) {
            startPlay();
            return;
        }
        release();
        String source = resolve(uri);
        if (source == null) {
            Log.w(TAG, "not played, no source or a fixed IP without the " + AppConstants.HOSTS_PROPERTY + " setting: " + uri);
            if (mMediaPlay != null) {
                mMediaPlay.stopPlay();
            }
            return;
        }
        mUri = uri;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mPlayer) {
                    return;
                }
                isPrepared = true;
                if (mPrepared != null) {
                    mPrepared.onPrepared(mp);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mPlayer && mPrepared != null) {
                    mPrepared.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error " + what + "/" + extra + ": " + mUri);
                if (mp == mPlayer) {
                    stopPlay();
                }
                return true;
            }
        });
        try {
            if (holder != null) {
                player.setDisplay(holder);
            }
            if (mContext != null && Uri.parse(source).getScheme() != null) {
                // content:, file:, http(s): ...
                player.setDataSource(mContext, Uri.parse(source));
            } else {
                // a plain file path
                player.setDataSource(source);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + source, e);
            stopPlay();
        }
    }

    /**
     * Starts the prepared source.
     */
    public void startPlay() {
        if (mPlayer != null && isPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
            if (mMediaPlay != null) {
                mMediaPlay.startPaly();
            }
        }
    }

    public void pause() {
        if (mPlayer != null && isPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mMediaPlay != null) {
                mMediaPlay.pausePlay();
            }
        }
    }

    public void seekTo(int progress) {
        if (mPlayer != null && isPrepared) {
            mPlayer.seekTo(progress);
        }
    }

    /**
     * Stops and releases the player; the next startPlay opens the source again.
     */
    public void stopPlay() {
        release();
        if (mMediaPlay != null) {
            mMediaPlay.stopPlay();
        }
    }

    public void replay(String uri, SurfaceHolder holder) {
        stopPlay();
        startPlay(uri, holder);
    }

    /**
     * Milliseconds; 0 while nothing is prepared.
     */
    public int getCurrentPosition() {
        MediaPlayer player = mPlayer;
        if (player != null && isPrepared) {
            try {
                return player.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Milliseconds; 0 while nothing is prepared.
     */
    public int getDuration() {
        MediaPlayer player = mPlayer;
        if (player != null && isPrepared) {
            try {
                return player.getDuration();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    private void release() {
        MediaPlayer player = mPlayer;
        mPlayer = null;
        isPrepared = false;
        mUri = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started or not prepared yet
            }
            player.release();
        }
    }

    /**
     * The source to open, or null when there is none or it names a fixed IP with no host setting.
     */
    private static String resolve(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return uri;
        }
        String hosts = System.getProperty(AppConstants.HOSTS_PROPERTY, "").trim();
        if (hosts.length() > 0) {
            if (hosts.endsWith("/")) {
                hosts = hosts.substring(0, hosts.length() - 1);
            }
            String path = parsed.getEncodedPath() == null ? "" : parsed.getEncodedPath();
            String query = parsed.getEncodedQuery() == null ? "" : "?" + parsed.getEncodedQuery();
            return hosts + path + query;
        }
        String host = parsed.getHost();
        if (host == null || IP_HOST.matcher(host).matches()) {
            return null;
        }
        return uri;
    }
}
