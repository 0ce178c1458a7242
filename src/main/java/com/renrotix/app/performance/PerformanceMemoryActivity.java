/*
 * Lists the lines of page.txt from a session directory with MemoryAdapter. Unlike the other
 * screens, initView only resolves the path, and the file is read in onResume, so the list is
 * rebuilt each time the activity returns to the foreground. No message is shown when the path is
 * missing; the list then uses whatever MemoryData already holds.
 */
package com.renrotix.app.performance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.performance.adapter.MemoryAdapter;
import com.renrotix.app.performance.utils.FileUtils;
import com.renrotix.app.util.userbehave.UserActionManager;

import java.util.ArrayList;
import java.util.List;

public class PerformanceMemoryActivity extends Activity {

    private RecyclerView rl_memory;
    private LinearLayout ll_title;
    private View line;
    private TextView tv_back;

    /**
     * Starts as an empty list, so an adapter can be built even when no file path was supplied.
     */
    private List<String> MemoryData = new ArrayList<String>();
    private MemoryAdapter memoryAdapter;
    /**
     * Full path to page.txt, or null when there is no intent or no "file" extra.
     */
    private String file = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_memory);

        initView();
        initEvent();
    }

    private void initView(){
        tv_back = findViewById(R.id.tv_back);
        rl_memory = findViewById(R.id.rl_memory);
        ll_title = findViewById(R.id.ll_title);
        line = findViewById(R.id.line);

        Intent intent = getIntent();
        if(intent != null){
            file = intent.getStringExtra("file");
            if(file != null){
                // Appended only for a non-null extra, so file stays null instead of becoming
                // "null/page.txt".
                file += "/page.txt";
            }
        }
    }

    /**
     * Re-reads the file and replaces the layout manager and adapter on every call; when file is
     * null, the list held from earlier is reused.
     */
    private void initData(){
        if(file != null){
            MemoryData = FileUtils.ReadFile(file);
        }
        rl_memory.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        memoryAdapter = new MemoryAdapter(this, MemoryData);
        rl_memory.setAdapter(memoryAdapter);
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

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and again on each later resume.
        initData();
    }
}
