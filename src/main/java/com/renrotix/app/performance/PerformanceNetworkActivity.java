package com.renrotix.app.performance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.performance.adapter.NetworkAdapter;
import com.renrotix.app.performance.utils.FileUtils;
import com.renrotix.app.util.userbehave.UserActionManager;

import java.util.List;

/**
 * Lists the request statistics ("network") of each line of page.txt in the directory passed as the
 * "file" extra, one row per page, through NetworkAdapter.
 */
public class PerformanceNetworkActivity extends Activity {

    private RecyclerView rv_data;
    private TextView tv_back;

    private NetworkAdapter adapter;
    private List<String> data;
    private String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_network);

        filePath = getIntent().getStringExtra("file");
        // initView must run first, because loadData attaches the adapter to rv_data.
        initView();
        loadData();
        initEvent();
    }

    private void initEvent(){
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        });
    }

    private void initView(){
        tv_back = findViewById(R.id.tv_back);
        rv_data = findViewById(R.id.rv_data);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_data.setLayoutManager(linearLayoutManager);
    }

    private void loadData(){
        // A null or empty directory, or a file that is missing or empty, shows a toast. The list
        // then never gets an adapter and stays blank.
        if(filePath == null || filePath.length() == 0){
            Toast.makeText(PerformanceNetworkActivity.this, "文件目录为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        data = FileUtils.ReadFile(filePath + "/page.txt");
        if(data == null || data.size() == 0){
            Toast.makeText(PerformanceNetworkActivity.this, "数据文件不存在或内容为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        adapter = new NetworkAdapter(this, data);
        rv_data.setAdapter(adapter);
    }
}
