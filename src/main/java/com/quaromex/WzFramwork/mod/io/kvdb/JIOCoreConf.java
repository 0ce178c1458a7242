/*
 * Config bean holding the mmap id that IoKvdbConfApi reads through getMmapId.
 */
package com.quaromex.WzFramwork.mod.io.kvdb;

import com.quaromex.WzFramwork.base.JBase;

public class JIOCoreConf extends JBase {
    private String mmapId = "";

    public String getMmapId() {
        return mmapId;
    }

    public void setMmapId(String mmapId) {
        this.mmapId = mmapId;
    }
}
