/*
 * Registers a tool-type module named ToolPipMain and lets a page switch itself into
 * picture-in-picture mode.
 */
package com.quaromex.WzFramwork.mod.tool.pip;

import android.app.PictureInPictureParams;
import android.os.Build;
import android.util.Rational;

import com.quaromex.WzFramwork.WzBaseActivity;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

/**
 * Desc: 主体逻辑 -- 画中画
 */
public class ToolPipMain extends ModMain {
    @Override
    public String getModName() {
        return "ToolPipMain";
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_TOOL;
    }

    @Override
    public void born() {
        super.born();


    }

    public void openPip(WzBaseActivity activity){
        // PictureInPictureParams and this overload of enterPictureInPictureMode need API 26 (O);
        // on older devices the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PictureInPictureParams.Builder params = new PictureInPictureParams.Builder();
            // A ratio of 3:5 is width over height, which gives a portrait window.
            params.setAspectRatio(new Rational(3,5));
            activity.enterPictureInPictureMode(params.build());

        }
    }

}
