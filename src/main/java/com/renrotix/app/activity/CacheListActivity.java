/*
 * Shows a vertical list of cache entries through CacheListAdapter, with a back button that
 * finishes the screen and logs an event. initView must run before initData, because initData
 * configures the RecyclerView that initView looks up. The adapter receives a new empty list, so
 * the screen opens with no rows.
 */
package com.renrotix.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.adapter.CacheListAdapter;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.entity.CacheListInfo;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class CacheListActivity extends BaseActivity {


    private RecyclerView rl;
    private TextView tv_back;
    private CacheListAdapter cacheListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_list);
        initView();
        initData();
        initListener();
    }


    private void initListener() {
        tv_back.setOnClickListener(new MyOnClickListener(CacheListActivity.class, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                UserActionManager.getInstance().collectEvent("返回");
            }
        }));
    }

    private void initData() {
        // A RecyclerView with no LayoutManager lays out no rows, so a vertical, non-reversed
        // LinearLayoutManager is attached here.
        rl.setLayoutManager(new LinearLayoutManager(CacheListActivity.this, LinearLayoutManager.VERTICAL, false));
        List<CacheListInfo> list = new ArrayList<>();
        cacheListAdapter = new CacheListAdapter(CacheListActivity.this, list);
        rl.setAdapter(cacheListAdapter);

    }

    private void initView() {
        rl = findViewById(R.id.rl);
        tv_back = findViewById(R.id.tv_back);
    }
}
