/*
 * Applies one of two shared typefaces to text widgets, and in some overloads also a text size in
 * scaled pixels and a text color. The typefaces are held in static fields of BaseApplication.
 * Every overload picks the typeface the same way: QingYuan and PingFang map to their
 * BaseApplication field, and any other FontEnum leaves it null, which is passed to setTypeface as
 * is. The EditText and Button overloads do the same steps as the TextView ones. Both are TextView
 * subclasses, so the overload is chosen at compile time by the argument's declared type.
 */
package com.renrotix.app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.enums.FontEnum;

public class FontUtils {

    /**
     * Sets only the typeface, so the widget keeps the size and color it already has.
     */
    public static void setFontStyle(Context ac, TextView tv, FontEnum fe) {
        Typeface fontface = null;
        if (fe == FontEnum.QingYuan) {
            fontface = BaseApplication.typefaceQingYuan;
        } else if (fe == FontEnum.PingFang) {
            fontface = BaseApplication.typefacePingFang;
        }
        tv.setTypeface(fontface);
    }

    /**
     * Resolves the typeface once, then applies it to each element in array order. An empty array
     * changes nothing, and every element must be non-null.
     */
    public static void setFontStyle(Context ac, TextView[] tvs, FontEnum fe) {
        Typeface fontface = null;
        if (fe == FontEnum.QingYuan) {
            fontface = BaseApplication.typefaceQingYuan;
        } else if (fe == FontEnum.PingFang) {
            fontface = BaseApplication.typefacePingFang;
        }
        for (int i = 0; i < tvs.length; ++i) {
            tvs[i].setTypeface(fontface);
        }
    }

    /**
     * Size is read as sp, so 14 gives 14 scaled pixels that grow with the user's font scale
     * setting. The typeface is set first, then the size.
     */
    public static void setFontStyle(Context ac, TextView tv, FontEnum fe, int size) {
        Typeface fontface = null;
        if (fe == FontEnum.QingYuan) {
            fontface = BaseApplication.typefaceQingYuan;
        } else if (fe == FontEnum.PingFang) {
            fontface = BaseApplication.typefacePingFang;
        }
        tv.setTypeface(fontface);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Color is a packed ARGB int such as 0xFF333333, not a resource id, so passing an R.color id
     * here would be read as a color value.
     */
    public static void setFontStyle(Context ac, TextView tv, FontEnum fe, int size, int color) {
        Typeface fontface = null;
        if (fe == FontEnum.QingYuan) {
            fontface = BaseApplication.typefaceQingYuan;
        } else if (fe == FontEnum.PingFang) {
            fontface = BaseApplication.typefacePingFang;
        }
        tv.setTypeface(fontface);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setTextColor(color);
    }

    /**
     * Same steps as the typeface-only TextView form, reached when the argument's declared type is
     * EditText.
     */
    public static void setFontStyle(Context ac, EditText tv, FontEnum fe) {
        Typeface fontface = null;
        if (fe == FontEnum.QingYuan) {
            fontface = BaseApplication.typefaceQingYuan;
        } else if (fe == FontEnum.PingFang) {
            fontface = BaseApplication.typefacePingFang;
        }
        tv.setTypeface(fontface);
    }

    public static void setFontStyle(Context ac, EditText tv, FontEnum fe, int size) {
        Typeface fontface = null;
        if (fe == FontEnum.QingYuan) {
            fontface = BaseApplication.typefaceQingYuan;
        } else if (fe == FontEnum.PingFang) {
            fontface = BaseApplication.typefacePingFang;
        }
        tv.setTypeface(fontface);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public static void setFontStyle(Context ac, EditText tv, FontEnum fe, int size, int color) {
        Typeface fontface = null;
        if (fe == FontEnum.QingYuan) {
            fontface = BaseApplication.typefaceQingYuan;
        } else if (fe == FontEnum.PingFang) {
            fontface = BaseApplication.typefacePingFang;
        }
        tv.setTypeface(fontface);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setTextColor(color);
    }

    /**
     * Button form of the typeface-only setter: a Button's label takes the typeface like any other
     * TextView text.
     */
    public static void setFontStyle(Context ac, Button tv, FontEnum fe) {
        Typeface fontface = null;
        if (fe == FontEnum.QingYuan) {
            fontface = BaseApplication.typefaceQingYuan;
        } else if (fe == FontEnum.PingFang) {
            fontface = BaseApplication.typefacePingFang;
        }
        tv.setTypeface(fontface);
    }

    public static void setFontStyle(Context ac, Button tv, FontEnum fe, int size) {
        Typeface fontface = null;
        if (fe == FontEnum.QingYuan) {
            fontface = BaseApplication.typefaceQingYuan;
        } else if (fe == FontEnum.PingFang) {
            fontface = BaseApplication.typefacePingFang;
        }
        tv.setTypeface(fontface);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public static void setFontStyle(Context ac, Button tv, FontEnum fe, int size, int color) {
        Typeface fontface = null;
        if (fe == FontEnum.QingYuan) {
            fontface = BaseApplication.typefaceQingYuan;
        } else if (fe == FontEnum.PingFang) {
            fontface = BaseApplication.typefacePingFang;
        }
        tv.setTypeface(fontface);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setTextColor(color);
    }

}
