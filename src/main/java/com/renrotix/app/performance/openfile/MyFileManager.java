/*
 * Starts browsing at the performance folder under the SD_FILE path, or at that path itself when no
 * performance folder exists. showDir refills two parallel lists, files and names. names backs the
 * list view's adapter, and a tap looks up files at the same position. curDir always holds the
 * folder on screen, and the select button returns it. No way up is offered from the root.
 */
package com.renrotix.app.performance.openfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotix.app.R;
import com.renrotix.app.util.android7.urifit.FileProviderUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * File browser inside the app's SD_FILE folder, where the performance data (performance/<session>/)
 * and the generated .xls reports live. Tapping a folder enters it, tapping a file opens it with an
 * ACTION_VIEW intent, and the select button hands the shown folder back to PerformanceActivity as
 * the "file" extra with result code 100.
 */
public class MyFileManager extends Activity {

    // PerformanceActivity compares the result code (not the request code) with its RESULT_CODE 100.
    public static final int RESULT_CODE = 100;

    /**
     * Label of the first row in any folder below the root; its entry in files is the parent
     * folder.
     */
    private static final String PARENT = "../";

    private TextView tv_back;
    private TextView tv_path;
    private Button bt_confirm;
    private ListView lv_file;

    /**
     * Upper bound of browsing: showDir adds no up row when the shown path equals this string.
     */
    private String rootPath;
    private File curDir;
    /**
     * Parallel with names: names.get(i) is the label shown for files.get(i). Both must be filled
     * in the same order, or a tap would act on the wrong file.
     */
    private List<File> files = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    /**
     * Wraps the names list itself, so refilling names and then notifying the adapter updates the
     * rows.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_file_manager);
        // Must run before showDir, because showDir writes tv_path and notifies the adapter.
        initView();
        initEvent();

        rootPath = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE);
        File performance = new File(rootPath + "/performance");
        // For example, with rootPath /sd/app the first folder shown is /sd/app/performance if it
        // is a directory, and /sd/app if it is not.
        showDir(performance.isDirectory() ? performance : new File(rootPath));
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        tv_path = findViewById(R.id.tv_path);
        bt_confirm = findViewById(R.id.bt_confirm);
        lv_file = findViewById(R.id.lv_file);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lv_file.setAdapter(adapter);
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("选择当前文件夹");
                Intent data = new Intent();
                // curDir is set by the showDir call in onCreate, so the button always has a folder
                // to return.
                data.putExtra("file", curDir.getPath());
                setResult(RESULT_CODE, data);
                finish();
            }
        });

        lv_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes files directly because showDir fills files and names
                // together.
                File file = files.get(position);
                if (file.isDirectory()) {
                    showDir(file);
                } else {
                    openFile(file);
                }
            }
        });
    }

    /**
     * Lists dir: the way up first (not above the SD_FILE folder), then folders, then files, each by
     * name.
     */
    private void showDir(File dir) {
        curDir = dir;
        tv_path.setText(dir.getPath());
        files.clear();
        names.clear();

        // For example, in /sd/app/performance the up row points to /sd/app, and in /sd/app itself
        // no up row appears.
        if (!dir.getPath().equals(rootPath) && dir.getParentFile() != null) {
            files.add(dir.getParentFile());
            names.add(PARENT);
        }
        // listFiles gives null when dir cannot be listed; then only the up row, if any, is shown.
        File[] list = dir.listFiles();
        if (list != null) {
            Arrays.sort(list, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    // Folders sort before files. Within each group the names compare
                    // case-sensitively, so "B" sorts before "a".
                    if (f1.isDirectory() != f2.isDirectory()) {
                        return f1.isDirectory() ? -1 : 1;
                    }
                    return f1.getName().compareTo(f2.getName());
                }
            });
            for (File file : list) {
                files.add(file);
                // A trailing slash marks folders in the list.
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        // Runs only after both lists are complete, so the rows never show a half-filled folder.
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the file in another app, typed by its extension, through the app's FileProvider.
     */
    private void openFile(File file) {
        UserActionManager.getInstance().collectEvent("打开文件");
        String type = null;
        String name = file.getName();
        int dot = name.lastIndexOf(".");
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        }
        if (type == null) {
            type = "*/*";
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            FileProviderUtils.setIntentDataAndType(this, intent, type, file, false);
            startActivity(intent);
        } catch (Exception e) {
            // Any failure to start the viewer, such as no app taking ACTION_VIEW for this type,
            // shows a toast and leaves the browser open.
            Toast.makeText(this, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
