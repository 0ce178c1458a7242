/*
 * Shows two buttons: one opens the video recording screen once audio, camera and storage-read
 * permissions are held, the other opens the playback screen directly. Each click is first reported
 * to UserActionManager. When permissions are missing, PermissionChecker requests them, and
 * onRequestPermissionsResult goes on to recording if all were granted or shows the checker's
 * dialog otherwise.
 */
package com.renrotix.app.util.video.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renrotix.app.R;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.werb.permissionschecker.PermissionChecker;

public class VideoTestActivity extends Activity {

    private Button btn_video_record,btn_video_play;

    /**
     * Every entry must be granted before recording starts, and the whole array is checked again on
     * each record click.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private PermissionChecker permissionChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because findViewById looks up the buttons in this layout.
        setContentView(R.layout.activity_video_test);

        // initView has to run first: initEvent attaches listeners to the buttons it assigns, and
        // the record listener uses the checker it creates.
        initView();
        initEvent();
    }

    private void initEvent() {
        btn_video_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("录制");
                if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                    permissionChecker.requestPermissions();
                } else {
                    startRecord();
                }
            }
        });

        btn_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("开始播放");
                startPlay();
            }
        });


    }

    private void startPlay() {
        Intent intent = new Intent(this,VideoPlayActivity.class);
        startActivity(intent);
    }

    private void initView() {
        permissionChecker = new PermissionChecker(VideoTestActivity.this);
        btn_video_record = (Button)findViewById(R.id.btn_video_record);
        btn_video_play = (Button)findViewById(R.id.btn_video_play);
    }


    /**
     * 跳转到录制页面
     */
    private void startRecord(){
        Intent intent = new Intent();
        intent.setClass(VideoTestActivity.this, VideoRecorderActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            // Only request code 0 is handled; a result for any other code is ignored, so recording
            // does not start from it.
            case 0:
                if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                    startRecord();
                } else {
                    permissionChecker.showDialog();
                }
                break;
        }
    }
}
