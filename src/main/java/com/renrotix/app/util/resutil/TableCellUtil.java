/*
 * Supplies the raw text of the table cell configuration files, each at a fixed path under
 * tablecell/. One getter per file delegates to getJson. In getJson the audit state from
 * AuditManager, rather than BaseApplication.isUseAssets, forces the bundled asset. Otherwise the
 * updated file is used when a resource version above zero exists and the file is on disk. An empty
 * string comes back both for an empty file and for any reported failure.
 */
package com.renrotix.app.util.resutil;

import android.content.Context;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.util.audit.AuditManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class TableCellUtil {
    private final String apiconfig_path = "tablecell/apiconfig.txt";
    private final String cellclass_path = "tablecell/cellclass.txt";
    private final String cellevent_path = "tablecell/cellevent.txt";
    private final String celltype_path = "tablecell/celltype.txt";
    private final String tabledata_path = "tablecell/tabledata.txt";
    private final String tablepagetype_path = "tablecell/tablepagetype.txt";
    private final String tablepagetypemapping_path = "tablecell/tablepagetypemapping.txt";
    private static TableCellUtil tableCellUtil = null;

    /**
     * Creates the shared instance on first call; the instance holds only constant paths, so calls
     * share no mutable state.
     */
    public static TableCellUtil getIntance() {
        if (tableCellUtil == null) {
            tableCellUtil = new TableCellUtil();
        }
        return tableCellUtil;
    }

    public String getApiconfig(Context context) {
        return getJson(context, apiconfig_path);
    }

    public String getCellclass(Context context) {
        return getJson(context, cellclass_path);
    }

    public String getCellevent(Context context) {
        return getJson(context, cellevent_path);
    }

    public String getCelltype(Context context) {
        return getJson(context, celltype_path);
    }

    public String getTabledata(Context context) {
        return getJson(context, tabledata_path);
    }

    /**
     * Takes a file name relative to tablecell/, e.g. "tabledata2.txt" reads
     * tablecell/tabledata2.txt. The parameter shadows the field of the same name.
     */
    public String getTabledata(Context context, String tabledata_path) {
        return getJson(context, "tablecell/" + tabledata_path);
    }

    public String getTablePageTypeMapping(Context context) {
        return getJson(context, tablepagetypemapping_path);
    }

    public String getTablepagetype(Context context) {
        return getJson(context, tablepagetype_path);
    }

    private String getJson(Context context, String path) {
        String str_return = "";
        InputStream in = null;
        try {
            String filePath = ToolFileMain.getInstance().mControl.getResUpdateFileDir(context) + "/" + path;
            File file = new File(filePath);
            // In audit state the bundled asset is read even when an updated copy exists.
            if (AuditManager.getInstance().isAudit()) {
                in = context.getAssets().open(path);
            } else {
                if (AppTools.getResVersion() > 0 && file.exists() == true) {

                    in = new FileInputStream(file);

                } else {
                    in = context.getAssets().open(path);
                }
            }
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            // str_return stays "" if opening or reading throws, and the finally block closes
            // whichever stream was opened.
            str_return = new String(buffer, "utf-8");
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "TableCellUtil-getJson");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return str_return;
    }
}
