/*
 * Plays the video file whose path arrives in the launching intent on a SurfaceView, with one
 * play/pause button and a seek bar. initView registers player callbacks: once the player is
 * prepared, setProgress sizes the bar to the duration, starts a timer that polls the position, and
 * then playback starts. The start, pause and stop callbacks keep isPlay and the button label in
 * step. A button click pauses or starts playback depending on isPlay and then hides the button,
 * and tapping the video shows it again. When the surface is destroyed, the current position is
 * saved and playback is stopped.
 */
package com.renrotix.app.util.screcord;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.util.video.MediaManager;
import com.renrotix.app.util.video.play.IMediaPlay;
import com.renrotix.app.util.video.play.IMediaPlayerPrepared;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.Timer;
import java.util.TimerTask;

public class ScreenVideoPlayActivity extends BaseActivity {
    private SurfaceView sfv_video_play;
    private SurfaceHolder holder;
    private SeekBar sb_progress;
    private Button Play;
    private Timer timer;
    private TimerTask task;

    /**
     * Set in surfaceDestroyed and used by setProgress, which seeks to it and then resets it to 0.
     */
    private int position = 0;
    private String path = "";

    /**
     * Written only by player and surface callbacks; the button click reads it to choose between
     * pause and start.
     */
    private boolean isPlay = false;
    /**
     * Tracks the button's visibility and is changed only by show and hide.
     */
    private boolean isShow;

    private MediaManager mediaManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_video_play);
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            path = intent.getStringExtra("path");
            // getStringExtra gives null when the extra is absent, and isEmpty treats null and ""
            // alike; the activity still opens, with only a toast shown.
            if (TextUtils.isEmpty(path)) {
                showToast("找不到视频资源");
            }
        }
        isPlay = false;
        Play.setText("播放");
        // Nothing starts playback here; the visible button waits for the user's first click.
        show();
        initEvent();
    }

    private void initEvent() {
        //播放/暂停
        Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                    mediaManager.pause();
                    UserActionManager.getInstance().collectEvent("播放");
                    Play.setText("播放");
                }
                else {
                    // Passes the path and the surface; the prepared callback later calls
                    // setProgress and then the no-argument startPlay.
                    mediaManager.startPlay(path, holder);
                    UserActionManager.getInstance().collectEvent("暂停");
                    Play.setText("暂停");
                }
                // The button hides after every click and comes back only when the video surface is
                // tapped.
                hide();
            }
        });
    }

    private void setProgress() {
        // With the maximum equal to the duration, bar progress and player position share one
        // scale, so onStopTrackingTouch can pass the bar's progress straight to seekTo.
        sb_progress.setMax(mediaManager.getDuration());
        // A cancelled Timer cannot be scheduled again, so the old one is cancelled and a new one
        // is built; this stops a second prepare from leaving two timers updating the bar.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        try {
            task = new TimerTask() {
                @Override
                public void run() {
                    if (mediaManager != null) {
                        int currentPosition = mediaManager.getCurrentPosition();
                        sb_progress.setProgress(currentPosition);
                    }
                }
            };
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "ScreenVideoPlayActivity-setProgress");
        }
        // Ticks start at once and repeat every 500 ms. The stored position is then applied to the
        // bar and the player, so playback resumes where the surface was last destroyed, or at 0
        // otherwise; the stored position is cleared once used.
        timer.schedule(task, 0, 500);
        sb_progress.setProgress(position);
        mediaManager.seekTo(position);
        position = 0;
    }

    /**
     * 初始化视屏播放控件
     */
    private void initView() {
        sfv_video_play = (SurfaceView) findViewById(R.id.sfv_video_play);
        sb_progress = (SeekBar) findViewById(R.id.sb_progress);
        Play = (Button) findViewById(R.id.play);
        holder = sfv_video_play.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mediaManager = MediaManager.getInstance();
        mediaManager.initPlayer(this, new IMediaPlayerPrepared() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The bar and timer are set up, and the saved position is applied, before playback
                // starts.
                setProgress();
                mediaManager.startPlay();
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlay = true;
                Play.setText("暂停");
                mediaManager.stopPlay();
            }
        }, new IMediaPlay() {
            @Override
            public void startPaly() {
                isPlay = true;
                Play.setText("暂停");
            }

            @Override
            public void pausePlay() {
                isPlay = false;
                Play.setText("播放");
            }

            @Override
            public void stopPlay() {
                // Resets the bar to 0 and stops polling; the next prepare builds a fresh timer in
                // setProgress.
                isPlay = false;
                Play.setText("播放");
                if (mediaManager != null) {
                    sb_progress.setProgress(0);
                    if (timer != null)
                        timer.cancel();
                }
            }
        });

        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag is released, not on each step of the drag.
                mediaManager.seekTo(seekBar.getProgress());
            }
        });

        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                isPlay = false;
                Play.setText("播放");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaManager != null) {
                    // The position is read before stopPlay, so the next setProgress can seek back
                    // to it.
                    position = mediaManager.getCurrentPosition();
                    mediaManager.stopPlay();
                }
            }
        });
        sfv_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("全屏");
                // Taps on the video only show the button and never hide it.
                if (!isShow)
                    show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player when the activity is destroyed.
        mediaManager.stopPlay();
    }

    private void hide() {
        isShow = false;
        Play.setVisibility(View.GONE);
    }

    private void show() {
        isShow = true;
        Play.setVisibility(View.VISIBLE);
    }
}
