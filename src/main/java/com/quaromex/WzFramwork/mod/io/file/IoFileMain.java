/*
 * Singleton module of type MODE_IO that owns the file service. The constructor creates the
 * service, and born() starts it right after the module's own start.
 */
package com.quaromex.WzFramwork.mod.io.file;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.io.file.serv.IoFileServApi;

/**
 * 文件读写模块：文件编码、分段合并、保存。
 */
public class IoFileMain extends ModMain {
    private static IoFileMain mIoFileMain;
    /**
     * Callers use this handle for the encode, merge and save calls. It is the same instance
     * IoFileServApi.getInstance returns, since that service is a singleton.
     */
    public final IoFileServApi pServApi;

    public static IoFileMain getInstance() {
        synchronized (IoFileMain.class) {
            if (mIoFileMain == null) {
                mIoFileMain = new IoFileMain();
            }
        }
        return mIoFileMain;
    }

    private IoFileMain() {
        pServApi = IoFileServApi.getInstance(this);
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_IO;
    }

    @Override
    public String getModName() {
        return "IoFileMain";
    }

    @Override
    public void born() {
        super.born();
        pServApi.born();
    }
}
