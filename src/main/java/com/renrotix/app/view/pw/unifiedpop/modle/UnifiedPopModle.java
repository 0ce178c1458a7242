/*
 * Singleton that only keeps a reference to the manager it was first created with.
 */
package com.renrotix.app.view.pw.unifiedpop.modle;

import com.renrotix.app.view.pw.unifiedpop.UnifiedPopManager;

public class UnifiedPopModle {

    private static UnifiedPopModle mInstance;

    private UnifiedPopManager mMain;

    /**
     * The manager argument is read only on the first call; later calls return the existing
     * instance whatever they pass.
     */
    public static UnifiedPopModle getInstance(UnifiedPopManager mMain) {
        if (mInstance == null) {
            synchronized (UnifiedPopModle.class) {
                if (mInstance == null) {
                    mInstance = new UnifiedPopModle(mMain);
                }
            }
        }
        return mInstance;
    }

    //私有化的构造方法， 不允许外部随意创建实例
    private UnifiedPopModle(UnifiedPopManager mMain){
        this.mMain = mMain;
    }

}
