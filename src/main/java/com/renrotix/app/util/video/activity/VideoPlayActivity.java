/*
 * Plays a video through the shared MediaManager on a SurfaceView, with buttons for play, pause,
 * stop, replay and toggling automatic screen rotation. A SeekBar both shows and sets the playback
 * position. initView registers player callbacks: once the media is prepared, setProgress starts a
 * timer that copies the current position into the SeekBar every 500 ms, and then playback starts.
 * Stop cancels that timer, and stop and completion re-enable Play. The surface callbacks enable
 * Play once a surface exists and save the position when it is destroyed, so the next prepare
 * resumes there; orientation changes resize the surface through initSFView.
 */
package com.renrotix.app.util.video.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.renrotix.app.R;
import com.renrotix.app.util.gravity.ScreenRotateManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.util.video.MediaManager;
import com.renrotix.app.util.video.play.IMediaPlay;
import com.renrotix.app.util.video.play.IMediaPlayerPrepared;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayActivity extends Activity {
    private Button Play, pause, stop, replay, screen;
    private SurfaceView sfv_video_play;
    private SeekBar sb_progress;

    private MediaManager mediaManager;
    private SurfaceHolder holder;
    /**
     * Saved by surfaceDestroyed and consumed, then reset to 0, by setProgress on the next prepare.
     */
    private int position = 0;

    private String uri = "http://203.0.113.157/17/video/sample.example/sample.flv";
    private String path = "";

    private Timer timer;
    private TimerTask task;
    /**
     * 0 while this button leaves ScreenRotateManager rotation running, 1 after the button has
     * stopped it; each click flips it.
     */
    int screenState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        initView();

        path = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE) + "/test.mp4";
        initEvent();
    }

    private void initEvent() {
        Play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("播放视频");
                // Always plays from the fixed uri; onPrepared in initView then starts the progress
                // timer and playback.
                mediaManager.startPlay(uri, holder);
            }
        });

        pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("暂停播放");
                mediaManager.pause();
            }
        });

        stop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("停止播放");
                mediaManager.stopPlay();
            }
        });

        replay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("重新播放");
                mediaManager.replay(uri, holder);
            }
        });

        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("切换横竖屏");
                if (screenState == 0) {
                    ScreenRotateManager.getInstance().stopScreenRoutate();
                    screenState = 1;
                } else {
                    screenState = 0;
                    ScreenRotateManager.getInstance().startScreenRotate(VideoPlayActivity.this);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs on configuration changes such as rotation and re-applies fullscreen and surface
        // size for the new orientation.
        initSFView();
    }

    /**
     * Landscape gives a fullscreen window and a surface that fills both ways. Portrait clears
     * fullscreen and gives full width with a height that matches the screen's shape turned
     * sideways.
     */
    private void initSFView() {
        if (ScreenRotateManager.getInstance().isHScreen(this)) {
            screen.setText("横屏");
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Toast.makeText(this, "当前为横屏", Toast.LENGTH_SHORT).show();
            LayoutParams para = sfv_video_play.getLayoutParams();
            para.width = LayoutParams.MATCH_PARENT;
            para.height = LayoutParams.MATCH_PARENT;
            sfv_video_play.setLayoutParams(para);
        } else {//竖屏
            screen.setText("竖屏");
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Toast.makeText(this, "当前为竖屏", Toast.LENGTH_SHORT).show();
            LayoutParams para = sfv_video_play.getLayoutParams();
            para.width = LayoutParams.MATCH_PARENT;// 当前界面的宽度铺满
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            // Integer arithmetic: on a 1080 x 1920 portrait screen this is 1080 * 1080 / 1920 =
            // 607, so the surface becomes 1080 x 607, the screen's landscape shape.
            para.height = dm.widthPixels * dm.widthPixels / dm.heightPixels;
            sfv_video_play.setLayoutParams(para);
        }
    }

    /**
     * Called from onPrepared, so the SeekBar maximum is taken from the duration of the media just
     * prepared.
     */
    private void setProgress() {
        sb_progress.setMax(mediaManager.getDuration());

        // Cancelling the old timer first keeps a single polling task alive when media is prepared
        // again, for example after replay.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        try {
            task = new TimerTask() {
                @Override
                public void run() {
                    if (mediaManager != null) {
                        int position = mediaManager.getCurrentPosition();
                        sb_progress.setProgress(position);
                    }
                }
            };
        } catch (Exception tx) {
            BizCollectMain.getInstance().getpControlApp().catchException(tx, "VideoPlayActivity-setProgress");
        }
        // Polls every 500 ms starting at once, and keeps running until the stop callback or a
        // later setProgress cancels the timer.
        timer.schedule(task, 0, 500);
        // position is 0 unless a value was saved in surfaceDestroyed, and it is cleared once used.
        sb_progress.setProgress(position);
        mediaManager.seekTo(position);
        position = 0;
    }

    private void initView() {
        sfv_video_play = (SurfaceView) findViewById(R.id.sfv_video_play);
        sb_progress = (SeekBar) findViewById(R.id.sb_progress);
        Play = (Button) findViewById(R.id.play);
        pause = (Button) findViewById(R.id.pause);
        stop = (Button) findViewById(R.id.stop);
        replay = (Button) findViewById(R.id.replay);
        screen = (Button) findViewById(R.id.screen);

        // Play stays disabled until surfaceCreated enables it, so playback can't be requested
        // before the surface exists.
        Play.setEnabled(false);

        holder = sfv_video_play.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        mediaManager = MediaManager.getInstance();
        mediaManager.initPlayer(this, new IMediaPlayerPrepared() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The seek to any saved position happens inside setProgress before startPlay, so
                // playback resumes there instead of at the start.
                setProgress();
                mediaManager.startPlay();
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Re-enables Play so the finished video can be started again from the uri.
                Play.setEnabled(true);
                mediaManager.stopPlay();
            }
        }, new IMediaPlay() {
            @Override
            public void startPaly() {
                // Play is enabled only while nothing plays: it is disabled on start and enabled on
                // pause, stop and completion.
                Play.setEnabled(false);
            }

            @Override
            public void pausePlay() {
                Play.setEnabled(true);
            }

            @Override
            public void stopPlay() {
                Play.setEnabled(true);
                if (mediaManager != null) {
                    // Resets the bar and cancels the polling timer so it stops overwriting the
                    // bar; setProgress creates a fresh timer on the next prepare.
                    sb_progress.setProgress(0);
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
        });

        sb_progress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user releases the thumb, so timer-driven setProgress calls,
                // which reach onProgressChanged, never cause a seek.
                mediaManager.seekTo(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        holder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder arg0) {
                Log.d("videotest", "surfaceDestroyed");
                if (mediaManager != null) {
                    // The position is read before stopping, because after stopPlay it may no
                    // longer reflect where playback was.
                    position = mediaManager.getCurrentPosition();
                    mediaManager.stopPlay();
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder arg0) {
                Log.d("videotest", "surfaceCreated");
                Play.setEnabled(true);
            }

            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
                Log.d("videotest", "surfaceChanged");
            }
        });

        // Applied once at start so the surface fits the initial orientation before any
        // configuration change arrives.
        initSFView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player belongs to the process-wide MediaManager, so it is stopped explicitly when
        // this screen goes away.
        mediaManager.stopPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rotation tracking runs only while the activity is in the foreground: it starts here and
        // stops in onPause.
        ScreenRotateManager.getInstance().startScreenRotate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenRotateManager.getInstance().stopScreenRoutate();
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back first restores the orientation through ScreenRotateManager; only in
        // portrait does it leave the activity.
        if (ScreenRotateManager.getInstance().isHScreen(this)) {
            ScreenRotateManager.getInstance().screenRecovery(this);
        } else {
            super.onBackPressed();
        }
    }

}
