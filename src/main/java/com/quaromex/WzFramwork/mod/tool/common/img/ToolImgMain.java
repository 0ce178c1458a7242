/*
 * Singleton module for the image tool, built like the file module: construction obtains the image
 * service singleton, and born runs the base lifecycle first and then the service's.
 */
package com.quaromex.WzFramwork.mod.tool.common.img;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.tool.common.img.serv.ToolImgServApi;

/**
 * Desc: 主体逻辑 -- 图片工具
 */
public class ToolImgMain extends ModMain {
    private static ToolImgMain mToolImgMain;

    /**
     * Set once in the private constructor and public, so callers use the image helpers directly
     * through it.
     */
    public final ToolImgServApi mServ;

    private ToolImgMain() {
        mServ = ToolImgServApi.getInstance(this);
    }

    public static ToolImgMain getInstance() {
        synchronized (ToolImgMain.class) {
            if (mToolImgMain == null) {
                mToolImgMain = new ToolImgMain();
            }
        }
        return mToolImgMain;
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_TOOL;
    }

    @Override
    public String getModName() {
        return "ToolImgMain";
    }

    @Override
    public void born() {
        super.born();
        mServ.born();
    }
}
