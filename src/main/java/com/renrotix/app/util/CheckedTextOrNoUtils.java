/*
 * Switches a TextView between a grey, non-clickable save-button look and a red, clickable one.
 * Both states use 16-size white PingFang text; only the background and the clickability differ.
 */
package com.renrotix.app.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;

public class CheckedTextOrNoUtils {
	public static void setNormalState(Context context, TextView tv) {
		tv.setBackgroundResource(R.drawable.gry_save_bg);
		FontUtils.setFontStyle(context,tv,FontEnum.PingFang,16,Color.parseColor("#FFFFFF"));
		// Calling setOnClickListener afterwards makes the view clickable again, so apply this
		// state after attaching a listener.
		tv.setClickable(false);
	}

	public static void setSelectedState(Context context, TextView tv) {
		tv.setBackgroundResource(R.drawable.red_save_bg);
		FontUtils.setFontStyle(context,tv,FontEnum.PingFang,16,Color.parseColor("#FFFFFF"));
		tv.setClickable(true);
	}
}
