/*
 * Developer screen that picks an audio recording format and then opens an H5 page at a fixed
 * development URL. Each button stores its format in the shared BizAudioMain configuration before
 * launching CommonH5Activity, so the last choice is what the audio module holds when the page
 * opens. init binds the views, shows a storage path hint, issues a GET request whose callbacks are
 * all empty, and asks for the RECORD_AUDIO permission. addListener has to run after init because
 * it uses the buttons that init looks up.
 */
package com.renrotix.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renrotix.app.R;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.WzBaseActivity;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.mod.biz.audio.BizAudioMain;
import com.quaromex.WzFramwork.mod.tool.permission.PermissionUtils;
import com.quaromex.WzFramwork.mod.tool.permission.request.RequestPermissions;

public class TestActivity extends WzBaseActivity implements View.OnClickListener {

    Button bt_old;
    Button bt_new;
    private TextView tv_dec;
    /**
     * Sent by both buttons to CommonH5Activity as the "url" extra.
     */
    String url = "https://dev.app.example/test/develop/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        init();
        addListener();

    }

    @Override
    public void onClick(View v) {
        // The two cases differ only in the record type string ("wzspx" or "amr"). Any other view
        // id does nothing.
        switch (v.getId()) {
            case R.id.bt_new:
                BizAudioMain.getInstance().mConf.setRecordType("wzspx");
                startH5Activity();
                break;
            case R.id.bt_old:
                BizAudioMain.getInstance().mConf.setRecordType("amr");
                startH5Activity();
                break;
        }
    }

    /**
     * Builds an explicit intent for CommonH5Activity that carries the url field as the "url"
     * extra.
     */
    private void startH5Activity() {
        Intent intent = new Intent(this, CommonH5Activity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void addListener() {
        bt_old.setOnClickListener(this);
        bt_new.setOnClickListener(this);
    }

    private void init() {
        bt_old = (Button) findViewById(R.id.bt_old);
        bt_new = (Button) findViewById(R.id.bt_new);

        tv_dec = ((TextView) findViewById(R.id.tv_dec));
        tv_dec.setText("文件存储位置:Android/data/com.caogenwang.wangzhecaijingtest/cache/audio/record");

        // The response is requested, but every callback body is empty, so nothing on this screen
        // depends on the result.
        NetWorkUtils.getInstance().get(this, "https://app.example/gutftest/myip-TOKEN_PLACEHOLDER", new INetWorkCallback() {
            @Override
            public void onCancelled() {

            }

            @Override
            public void onError(Throwable throwable, boolean remoteFromCache) {

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFinished() {

            }
        });


        // The check uses the application context, and the system prompt with request code 0
        // appears only while recording is not yet granted.
        if (ContextCompat.checkSelfPermission(WzFramworkApplication.getmContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    0);
        }

        // Requests the same permission again through the framework helper with
        // PermissionUtils.ResultCode1. This runs whatever the result of the check above.
        RequestPermissions.getInstance().requestPermissions(
                this,
                new String[]{
                        Manifest.permission.RECORD_AUDIO,
                },
                PermissionUtils.ResultCode1);
    }

    /**
     * Gives WzBaseActivity null as this screen's page name.
     */
    @Override
    protected String getPageName() {
        return null;
    }
}
