/*
 * Wraps a user click listener so that each accepted click first records a button-click event with
 * page, name and url, then passes the click on to the user's listener. Shorter constructors fill
 * the missing fields with "". Repeat clicks that isFastClick reports are dropped before both the
 * event and the user callback.
 */
package com.quaromex.WzFramwork.mod.biz.collect.serv;

import android.view.View;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

public class MyOnClickListener implements View.OnClickListener {

    private View.OnClickListener mUserOnClick;
    private String mPage;
    private String mName;
    private String mUrl;

    public MyOnClickListener(Class clsClass, String clickName, String url, View.OnClickListener userClick) {
        // The page is stored as the class's simple name, for example "MainActivity" for
        // MainActivity.class.
        this.mPage = clsClass.getSimpleName();
        this.mName = clickName;
        this.mUrl = url;
        this.mUserOnClick = userClick;
    }

    public MyOnClickListener(Class pageClass, String clickName, View.OnClickListener userClick) {
        this.mPage = pageClass.getSimpleName();
        this.mName = clickName;
        this.mUrl = "";
        this.mUserOnClick = userClick;
    }

    public MyOnClickListener(View.OnClickListener userClick) {
        this.mPage = "";
        this.mName = "";
        this.mUrl = "";
        this.mUserOnClick = userClick;
    }

    @Override
    public void onClick(View v) {
        //防止连续点击发生数据重复提交
        if (ToolSystemMain.getInstance().getControlApp().isFastClick()){
            //短时间内连续点击控件多次只处理一次点击事件
            return;
        }
        // The event is recorded before the user handler runs, so it is logged even if that handler
        // throws; the fourth argument is always "".
        BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(mPage, mName, mUrl, "");
        this.mUserOnClick.onClick(v);
    }
}
