/*
 * Shows cache-size labels for the week, month and all rows, and lets the user tap a row to refresh
 * those labels. onCreate binds the views and fills the labels through setCacheSize before it wires
 * the listeners, so the labels have text before any tap. Each row tap goes through
 * deleteCacheSize, which hops to a worker thread and back to the UI thread through a Handler that
 * calls setCacheSize again. Every tap, including the back button, also records an event with
 * UserActionManager.
 */
package com.renrotix.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.util.cache.utils.CommonUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

public class CacheCleanActivity extends BaseActivity {


    private RelativeLayout rl_clear_week;
    private RelativeLayout rl_clear_month;
    private RelativeLayout rl_clear_all;
    private TextView tv_back;
    private TextView weekcachesize;
    private TextView monthcacheSize;
    private TextView allcachesize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache);
        initView();
        setCacheSize();
        initListener();
    }


    private void initView() {
        rl_clear_week = findViewById(R.id.rl_clear_week);
        rl_clear_month = findViewById(R.id.rl_clear_month);
        rl_clear_all = findViewById(R.id.rl_clear_all);
        weekcachesize = findViewById(R.id.weekcachesize);
        monthcacheSize = findViewById(R.id.monthcacheSize);
        allcachesize = findViewById(R.id.allcachesize);
        tv_back = findViewById(R.id.tv_back);
    }


    private void initListener() {
        // Each listener is wrapped in MyOnClickListener with this class and a label string; the
        // inner listener does the work and then logs the same label as an event.
        rl_clear_week.setOnClickListener(new MyOnClickListener(CacheCleanActivity.class, "清除一周前的缓存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCacheSize(weekcachesize, "week");
                UserActionManager.getInstance().collectEvent("清除一周前的缓存");
            }
        }));

        rl_clear_month.setOnClickListener(new MyOnClickListener(CacheCleanActivity.class, "清除一月前的缓存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCacheSize(monthcacheSize, "month");
                UserActionManager.getInstance().collectEvent("清除一月前的缓存");
            }
        }));

        rl_clear_all.setOnClickListener(new MyOnClickListener(CacheCleanActivity.class, "清除所有的缓存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCacheSize(allcachesize, "all");
                UserActionManager.getInstance().collectEvent("清除所有的缓存");
            }
        }));
        tv_back.setOnClickListener(new MyOnClickListener(CacheCleanActivity.class, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                UserActionManager.getInstance().collectEvent("返回");
            }
        }));
    }

    /**
     * The week and month labels are always reset to "0B"; only the all label comes from
     * getALLCache, which formats a size of 0.0.
     */
    private void setCacheSize() {
        weekcachesize.setText("0B");
        monthcacheSize.setText("0B");
        allcachesize.setText(getALLCache());
    }

    /**
     * 全部缓存大小
     */
    public String getALLCache() {
        return CommonUtils.FormetFileSize(0.0);
    }

    public void deleteCacheSize(TextView textView, String cacheType) {
        textView.setText("正在删除缓存");
        // The Handler is bound to the thread that calls deleteCacheSize, which is the UI thread
        // for a click, so handleMessage and the view updates in setCacheSize run there rather than
        // on the worker thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                setCacheSize();
            }
        };
        // The worker only posts message 0 with no payload; the "正在删除缓存" text stays until the UI
        // thread handles that message and setCacheSize overwrites the label.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message m = handler.obtainMessage(0, null);
                handler.sendMessage(m);
            }
        }).start();

    }

}
