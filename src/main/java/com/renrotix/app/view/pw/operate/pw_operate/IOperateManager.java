package com.renrotix.app.view.pw.operate.pw_operate;

import android.app.Activity;
import android.graphics.Bitmap;

import com.renrotix.app.view.pw.operate.IShareSuccess;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import java.util.Map;

public interface IOperateManager {

    /**
     * 显示新闻页面的分享
     *
     * @param activity
     * @param webView          分享网页的webView
     * @param url              分享的url
     * @param title            分享的标题
     * @param content          分享的正文
     * @param iconUrl          分享的图片URL
     * @param iShareSuccess    分享成功回调
     */
    void showNewsOperate(Activity activity, MyAppX5WebView webView, String url, String title, String content, String iconUrl, IShareSuccess iShareSuccess);

    /**
     * 显示股票页面的分享
     *
     * @param activity
     * @param webView          分享网页的webView
     * @param url              分享的url
     * @param title            分享的标题
     * @param content          分享的正文
     * @param logo             分享的icon
     * @param iShareSuccess    分享成功回调
     */
    void showStockOperate(Activity activity, MyAppX5WebView webView, String url, String title, String content, Bitmap logo, IShareSuccess iShareSuccess);

    /**
     * 运营H5分享
     *
     * @param activity
     * @param webView
     * @param h5Data        H5的数据，其中读取"url"、"copyUrl"、"title"
     * @param iShareSuccess 分享成功回调
     */
    void showH5Operate(Activity activity, MyAppX5WebView webView, Map<String, String> h5Data, IShareSuccess iShareSuccess);

    /**
     * 向操作菜单追加H5设置的数据
     *
     * @param data
     */
    void h5SetOperate(String data);

    void setOperateListener(PWOperateManager.IOperateListener operateListener);
}
