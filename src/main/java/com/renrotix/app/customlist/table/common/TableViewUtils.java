/*
 * Static helpers that apply optional style values, given as strings and doubles, to Android views.
 * Each setter skips an empty string, and the size and margin setters also skip a negative number,
 * so the view keeps its current value. Sizes and margins are converted from dp to pixels through
 * dip2px. The size and side-margin helpers cast the view's layout params to
 * RelativeLayout.LayoutParams, and setTopMargin casts them to LinearLayout.LayoutParams, so the
 * view must sit in that kind of parent.
 */
package com.renrotix.app.customlist.table.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.view.SwitchView;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

public class TableViewUtils {

    /**
     * 设置背景颜色 ：十六进制 #FFFFFF
     * @param v 视图控件 view
     * @param s
     */
    public static void setBackGround(View v, String s)
    {
        // Color.parseColor throws IllegalArgumentException for an unrecognised string such as
        // "red1", and this method does not catch it.
        if (!TextUtils.isEmpty(s)) {
            v.setBackgroundColor(Color.parseColor(s));
        }
    }

    /**
     * 设置控件尺寸大小
     * @param v
     * @param height （选填）0-视图控件 height 传-1表示不修改该属性
     * @param width
     */
    public static void setViewSize(Context c, View v, double height, double width)
    {
        // A negative value for either dimension leaves both unchanged, so -1 for height also skips
        // the width.
        if (height < 0 || width < 0) {
            return;
        }
        RelativeLayout.LayoutParams p  = (RelativeLayout.LayoutParams) v.getLayoutParams();
        p.height  = dip2px(c,height);
        p.width = dip2px(c,width);

        v.setLayoutParams(p);
    }


    /**
     * 设置cell尺寸大小
     * @param height （选填）0-视图控件 height 传-1表示不修改该属性
     */
    public static void setCellSize(Context c, View v, double height)
    {
        if (height < 0) {
            return;
        }
        RelativeLayout.LayoutParams p  = (RelativeLayout.LayoutParams) v.getLayoutParams();
        p.height  = dip2px(c,height);
        // The width is always forced to MATCH_PARENT, so only the height comes from the caller.
        p.width = RelativeLayout.LayoutParams.MATCH_PARENT;

        v.setLayoutParams(p);
    }

    /**
     * 设置图片
     * @param imgv
     * @param url 图片路径地址
     */
    public static void setImgView (final Context context, final ImageView imgv, String url)
    {
        if (!TextUtils.isEmpty(url)) {
            // The three-argument form passes R.drawable.normal to the loader, and the
            // four-argument form below passes no drawable.
            GlideUtil.getInstance().loadImg(context,url,R.drawable.normal,imgv);
        }
    }
    /**
     * 设置图片
     * @param imgv
     * @param url
     */
    public static void setImgView (final Context context, final ImageView imgv, String url,int res)
    {
        if (!TextUtils.isEmpty(url)) {
            GlideUtil.getInstance().loadImg(context,url,imgv);
        }
    }

    /**
     * 设置文本颜色 #ff000000
     * @param t
     * @param s
     */
    public static void setTextColor(TextView t, String s)
    {
        if (!TextUtils.isEmpty(s)) {
            t.setTextColor(Color.parseColor(s));
        }
    }
    /**
     * 设置字体大小
     * @param t
     * @param s
     */
    public static void setTextSize(TextView t, double s)
    {
        // Zero or negative sizes are ignored, and the value is applied in sp units, so it scales
        // with the user's font setting.
        if (s > 0) {
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)s);
        }
    }
    /**
     * 设置字体样式
     * @param t
     * @param tp
     */
    public static void setFontStyle(TextView t, Typeface tp)
    {
        t.setTypeface(tp);
    }
    /**
     * 设置字体文字
     * @param t
     * @param s
     */
    public static void setText(TextView t, String s)
    {
        if (!TextUtils.isEmpty(s)) {
            t.setText(s);
        }
    }

    /**
     * 设置子View距离左边的间距
     * @param v
     * @param s
     */
    public static void setLeftMargin(Context c, View v, double s)
    {
        // Zero is applied and only negative values are skipped, so 0 clears an existing margin.
        if (s < 0) {
            return;
        }
        RelativeLayout.LayoutParams p  = (RelativeLayout.LayoutParams) v.getLayoutParams();
        p.leftMargin = dip2px(c,s);
        v.setLayoutParams(p);
    }

    /**
     * 设置子View距离右边的间距
     * @param v
     * @param s
     */
    public static void setRightMargin(Context c,View v, double s)
    {
        if (s < 0) {
            return;
        }
        RelativeLayout.LayoutParams p  = (RelativeLayout.LayoutParams) v.getLayoutParams();
        p.rightMargin = dip2px(c,s);
        v.setLayoutParams(p);
    }
    /**
     * 设置子View距离顶部的间距
     * @param v
     * @param s
     */
    public static void setTopMargin(Context c, View v, double s)
    {
        // There is no negative check here, so -1 gives a negative pixel margin through dip2px.
        LinearLayout.LayoutParams p  = (LinearLayout.LayoutParams) v.getLayoutParams();
        p.topMargin = dip2px(c,s);
        v.setLayoutParams(p);
    }
    public static void setRightColor(SwitchView v, String s)
    {
        try {
            if (!TextUtils.isEmpty(s)) {
                // The colour goes into a static field of SwitchView, which is shared across the
                // class rather than stored on v, and a malformed string is silently ignored.
                SwitchView.backColor = Color.parseColor(s);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 根据手机分辨率从dp的单位 转成为px
     */
    public static int dip2px(Context c, double dip) {
        float scale = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: at density
        // 2.0, 10.3dp gives 20.6+0.5=21.1, which becomes 21, and at density 3.0, 16dp gives 48.5,
        // which becomes 48.
        return (int) (dip * scale + 0.5f);
    }
}
