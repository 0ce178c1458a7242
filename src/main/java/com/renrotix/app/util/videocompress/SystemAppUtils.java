package com.renrotix.app.util.videocompress;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.renrotix.app.util.android7.urifit.FileProviderUtils;

import java.io.File;

/**
 * Hands a local file to the system app that opens its type.
 */
public class SystemAppUtils {

    public static void openFile(String path, Activity activity) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        String type = null;
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        if (ext != null && ext.length() > 0) {
            // The extension is lowercased before lookup, so clip.MP4 is looked up as mp4.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        }
        if (type == null) {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the viewer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            FileProviderUtils.setIntentDataAndType(activity, intent, type, file, false);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Toast.makeText(activity, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
