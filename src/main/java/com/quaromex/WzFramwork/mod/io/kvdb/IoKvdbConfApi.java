/*
 * Singleton config API for the kvdb module that loads a JIOCoreConf during born and exposes its
 * mmap id.
 */
package com.quaromex.WzFramwork.mod.io.kvdb;

import com.quaromex.WzFramwork.base.api.ConfApi;
import com.quaromex.WzFramwork.mod.core.config.CoreConfigMain;

public class IoKvdbConfApi extends ConfApi {
    private JIOCoreConf mConf;

    @Override
    public void born() {
        super.born();
        // mConf stays null until born runs, so getMmapId must only be called after it.
        mConf  =  CoreConfigMain.getInstance().getModConf("mod.io.core",JIOCoreConf.class);
    }

    private static IoKvdbConfApi mIoKvdbConfApi;
    private final IoKvdbMain mMain;
    protected IoKvdbConfApi(IoKvdbMain inMain) {
        super(inMain);
        mMain = inMain;
    }
    /**
     * The first caller's inMain is kept; later arguments are ignored once the instance exists.
     */
    public static IoKvdbConfApi getInstance(IoKvdbMain inMain){
        synchronized (IoKvdbConfApi.class){
            if (mIoKvdbConfApi == null) {
                mIoKvdbConfApi = new IoKvdbConfApi(inMain);
            }
        }
        return mIoKvdbConfApi;
    }

    public String getMmapId(){
        return mConf.getMmapId();
    }
}
