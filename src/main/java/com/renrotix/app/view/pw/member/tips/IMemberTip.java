package com.renrotix.app.view.pw.member.tips;

import android.app.Activity;

/**
 * 右侧新手引导
 */
public interface IMemberTip {
    /**
     * 添加提示框
     * @param activity  上下文
     */
    void show(Activity activity);
}
