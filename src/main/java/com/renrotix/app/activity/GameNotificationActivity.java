/*
 * Shows the outcome of a guessing-game round and offers three actions: close, view the record
 * page, or play again. The headline is picked from the launch intent's "win" extra, and opening
 * the screen also sets `BaseApplication.isOpenMain` to true and clears
 * `AppConstants.GAMENOTIFICATION`. Both navigation buttons go through `jumpToGame`, which opens
 * the given URL and then finishes this screen.
 */
package com.renrotix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

public class GameNotificationActivity extends Activity {

    //查看记录
    private ImageView iv_check_record;
    //继续玩
    private ImageView iv_next_play;
    //关闭
    private TextView iv_close;

    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_game_notification);

        initView();
        initEvent();
    }

    public void initView() {
        iv_check_record = (ImageView) this.findViewById(R.id.iv_check_record);
        iv_next_play = (ImageView) this.findViewById(R.id.iv_next_play);
        iv_close = (TextView) this.findViewById(R.id.iv_close);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        if (getIntent() != null) {
            // A missing extra reads as 0, so a launch without "win" shows the loss text.
            int win = getIntent().getIntExtra("win", 0);
            //0未中奖 1  中奖
            if (win == 0) {
                // Only 0 counts as a loss; any other value, including 2 or -1, shows the win text.
                tv_title.setText("很遗憾,您本次没能押对！");
            } else {
                tv_title.setText("恭喜您本次压中涨跌停！");
            }
        }
        BaseApplication.getInstance().isOpenMain = true;
        // `SplashActivity` copies this value from its launch intent, and it is reset to 0 here as
        // soon as the result is shown.
        AppConstants.GAMENOTIFICATION = 0;

    }

    public void initEvent() {
        // The real handler is wrapped in `MyOnClickListener` with this class and a label, and it
        // also logs the same label through `UserActionManager` before acting.
        iv_close.setOnClickListener(new MyOnClickListener(GameNotificationActivity.class, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("关闭");
            finish();

            }
        }));

        iv_check_record.setOnClickListener(new MyOnClickListener(GameNotificationActivity.class, "查看记录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("查看记录");
                String url = AppConstants.H5_GAME_NOTE_URL;
                jumpToGame(url);

            }
        }));

        iv_next_play.setOnClickListener(new MyOnClickListener(GameNotificationActivity.class, "继续玩", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("继续玩");
                String url = AppConstants.H5_GAME_INDEX_URL;
                jumpToGame(url);

            }
        }));
    }

    /**
     * The URL reaches the game in one of two ways, chosen by the static
     * `AppTools.isShowUpDownGame`: a local broadcast carrying "url", or a route through
     * `BizRouteMain`.
     */
    public void jumpToGame(String url) {
        if (AppTools.isShowUpDownGame) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.setAction("renrotix.UpDownGame");
            // LocalBroadcastManager only reaches receivers in this process registered for
            // "renrotix.UpDownGame". If none is registered, nothing opens, but the screen still
            // finishes.
            localBroadcastManager.sendBroadcast(intent);

        } else {
            // `FLAG_ACTIVITY_NEW_TASK` is added before routing, and "title" is passed empty along
            // with the URL.
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            intent.putExtra("title", "");
            BizRouteMain.getInstance().shortLinkJumpPage(this, intent, "news_newsList_toTopics");
        }
        // Runs on both branches, so the result screen closes whether or not anything opened.
        finish();
    }
}
