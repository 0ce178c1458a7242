/*
 * Opens from a deep link and shows the splash logo. It then URL-decodes the link's custom query
 * parameter, parses it as JSON and forwards it to the router's notifyJump, reading win only for
 * one payload type. A null intent, or any failure while reading the link, falls back to the
 * router's splash screen, and the activity finishes either way. onNewIntent applies the same
 * handling to a link delivered to an existing instance.
 */
package com.quaromex.WzFramwork.mod.sdk.push.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.WzFramwork.WzBaseActivity;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;
import com.quaromex.wzframwork.R;

import java.net.URLDecoder;

public class DeeplinkActivity extends WzBaseActivity {

    private ImageView iv_splash_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplink);

        iv_splash_logo = (ImageView) findViewById(R.id.iv_splash_logo);
        // splashLogo() is a string parsed into an integer resource id, so a non-numeric value
        // throws NumberFormatException here.
        GlideUtil.getInstance().loadImg(this, Integer.valueOf(WzFramworkApplication.getmAppStatus().splashLogo()), iv_splash_logo);

        getIntentData(getIntent());
    }
    /**
     * 接收 Push 传递的参数
     */
    private void getIntentData(Intent intent){
        if(intent != null) {
            // A missing data URI or custom parameter, invalid JSON or a missing type all throw
            // inside this block and end in the splash fallback.
            try {
                String deeplink = intent.getData().getQueryParameter("custom");
                deeplink = URLDecoder.decode(deeplink, "utf-8");

                JSONObject extraJson = JSONObject.parseObject(deeplink);
                String type = extraJson.getString("type");

                // win stays 0 for any other type, so a payload with type "x" reaches notifyJump
                // with win 0. The notification id passed is always 0.
                int win = 0;
                if(type.equals("award_updown2016_result")){
                    win = extraJson.getIntValue("win");
                }

                WzFramworkApplication.getmRouter().notifyJump(this, deeplink, "", win, 0);

            } catch (Exception e) {
                e.printStackTrace();
                WzFramworkApplication.getmRouter().startSplash(this, "");
            }
        }else {
            WzFramworkApplication.getmRouter().startSplash(this, "");
        }

        // Runs after every branch, so this activity only hands the link on and does not stay on
        // screen.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the same handling, so a new link also ends with finish().
        getIntentData(intent);
    }
    @Override
    protected String getPageName() {
        return "DeeplinkActivity";
    }
}
