/*
 * Maps a fixed set of icon names for navigation and popup actions to drawables in the app's
 * resources.
 */
package com.renrotix.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.renrotix.app.R;

/**
 * 获取主题资源文件
 */
public class ImageResource {
    public static Drawable getDrawbleByImageName(Context context, String imageName) {
        Resources res = context.getResources();
        // Comparing from the literal lets a null imageName fall through. Null, like any unknown
        // name, gets the postnote drawable, the same one navPost returns.
        if("navBack".equals(imageName)) {
            return res.getDrawable(R.drawable.back);
        }
        if("navShare".equals(imageName)) {
            return res.getDrawable(R.drawable.more);
        }
        if("navPost".equals(imageName)) {
            return res.getDrawable(R.drawable.postnote);
        }
        if("navRefresh".equals(imageName)) {
            return res.getDrawable(R.drawable.sxx2);
        }
        if("navSearch".equals(imageName)) {
            return res.getDrawable(R.drawable.ssx2);
        }
        if("popupPost".equals(imageName)) {
            return res.getDrawable(R.drawable.po_post);
        }
        if("popupReply".equals(imageName)) {
            return res.getDrawable(R.drawable.po_reply);
        }
        return res.getDrawable(R.drawable.postnote);

    }
}
