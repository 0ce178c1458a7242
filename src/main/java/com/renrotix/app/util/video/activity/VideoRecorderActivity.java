/*
 * Wires the recording screen's buttons to the MediaManager obtained in initView. onCreate hands
 * the SurfaceView to the manager before initEvent installs any listener, so every click acts on a
 * recorder that was already set up. The record button toggles on the manager's isRecording state
 * rather than on its own label. Each tap logs a user-action event first. onDestroy checks the same
 * state on the way out.
 */
package com.renrotix.app.util.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.renrotix.app.R;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.util.video.MediaManager;
import com.renrotix.app.util.video.widget.SendView;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;

/**
 * 录制视频: camera preview, record/stop, switch camera. The video goes to SD_FILE/test.mp4 (the
 * file VideoPlayActivity names); after a recording the send bar offers to drop it (返回) or keep
 * it (发送, which finishes with the path as "path").
 */
public class VideoRecorderActivity extends Activity {
    /**
     * Every recording uses this same name in the SD_FILE directory.
     */
    private static final String FILE_NAME = "test.mp4";

    private SurfaceView sv_recorder;
    private Button btn_record, btn_switch_camera;
    private SendView send_view;

    private MediaManager mediaManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recorder);
        initView();
        initEvent();
    }

    private void initView() {
        sv_recorder = (SurfaceView) findViewById(R.id.sv_recorder);
        btn_record = (Button) findViewById(R.id.btn_record);
        btn_switch_camera = (Button) findViewById(R.id.btn_switch_camera);
        send_view = (SendView) findViewById(R.id.send_view);

        // initRecorder must run here, before initEvent installs the clicks that call startRecord
        // and switchCamera.
        mediaManager = MediaManager.getInstance();
        mediaManager.initRecorder(this, sv_recorder);
    }

    private void initEvent() {
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch follows the manager's state, not the button text, so the label only
                // reflects that state.
                if (mediaManager.isRecording()) {
                    UserActionManager.getInstance().collectEvent("停止录制");
                    mediaManager.stopRecordSave();
                    btn_record.setText("录制");
                    // The send bar is started only after a stop from this button; the stop in
                    // onDestroy never shows it.
                    send_view.startAnim();
                } else {
                    UserActionManager.getInstance().collectEvent("录制");
                    String dir = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE);
                    mediaManager.startRecord(dir, FILE_NAME, 0);
                    // The label changes only if the manager reports recording after the call, so a
                    // start that did not take leaves it at 录制.
                    if (mediaManager.isRecording()) {
                        btn_record.setText("停止");
                    }
                }
            }
        });

        btn_switch_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("切换摄像头");
                mediaManager.switchCamera();
            }
        });

        send_view.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                // The activity stays open. stopAnim reverses the bar's startAnim so another
                // recording can be made.
                mediaManager.deleteTargetFile();
                send_view.stopAnim();
            }
        });

        send_view.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("发送");
                Intent data = new Intent();
                data.putExtra("path", mediaManager.getTargetFilePath());
                // setResult must come before finish so the caller receives RESULT_OK with the
                // path.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving while recording drops the unfinished file.
        if (mediaManager.isRecording()) {
            // Only a running recording is stopped; a finished one that was left unsent is not
            // deleted here.
            mediaManager.stopRecordUnSave();
        }
    }
}
