/*
 * Appends key-value records to a login.txt file in the framework's SD file directory. initFile
 * must run first: it resolves and stores the path and creates the file if absent; writeStrToFile
 * then wraps each key and content in a one-key JSON object and appends it followed by a comma.
 * Failures are reported through BizCollectMain and are not rethrown.
 */
package com.renrotix.app.util.loginlog;

import android.content.Context;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
    private static LoginUtil mInstance;
    private String path;
    /** 是否打开开关 */
    private boolean isOpen = true;

    /**
     * Lazily creates the shared instance on first call, checking for null again under the class
     * lock.
     */
    public static LoginUtil getInstance() {
        if (mInstance == null) {
            synchronized (LoginUtil.class) {
                if (mInstance == null) {
                    mInstance = new LoginUtil();
                }
            }
        }
        return mInstance;
    }

    public void initFile(Context context) {
        // isOpen starts true and nothing in this class changes it, so both public methods normally
        // proceed.
        if (!isOpen) {
            return;
        }
        path = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE) + "login.txt";
        File file = new File(path);
        if (!file.exists()) {
            try {
                // createNewFile makes only the file itself; an IOException, for example from a
                // missing directory, is reported while path stays set.
                file.createNewFile();
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "LoginUtil-initFile");
            }
        }

    }

    public void writeStrToFile(String key, String content) {
        if (!isOpen) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, content);
            writeAppend(path, jsonObject.toString());
        } catch (JSONException e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "LoginUtil-writeStrToFile");
        }
    }

    private void writeAppend(String fileName, String content) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(fileName, true);
            // The trailing comma separates records, so two writes leave {"a":"1"},{"b":"2"}, in
            // the file.
            content += ",";
            writer.write(content);
        } catch (IOException e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "LoginUtil-writeAppend");
        } finally {
            // close runs in finally so the writer is released even when write fails; a failed open
            // leaves writer null and nothing to close.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "LoginUtil-writeAppend");
                }
            }
        }
    }

}
