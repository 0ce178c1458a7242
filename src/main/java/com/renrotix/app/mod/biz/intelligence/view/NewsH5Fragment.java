/*
 * Shows one category's web page inside a CustomWebView. The category comes from the constructor
 * and is also stored in the arguments, and onCreateView reads it back from there.
 * onActivityCreated finds the views, sets a chrome client for load progress and full-screen video,
 * loads the category URL, and sets a listener for picture scans, activity launches, the browser
 * and routed web views. For the three voice-type category names, becoming visible sends a setState
 * script call to the page, and becoming hidden reloads it. isShowRecord, together with
 * AppConstants.isGuide, decides whether member guidance appears when a load completes.
 */
package com.renrotix.app.mod.biz.intelligence.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseFragment;
import com.renrotix.app.enums.WebViewPageEnum;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.intelligence.model.CategoryInfo;
import com.renrotix.app.util.network.h5.IH5Listener;
import com.renrotix.app.util.network.h5.NetWorkH5Utils;
import com.renrotix.app.util.network.h5.WZwebLoadJs;
import com.renrotix.app.view.pw.member.MemberManager;
import com.renrotix.app.view.webview.CustomWebView;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IEventListener;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IWebChromeClient;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import org.json.JSONObject;

public class NewsH5Fragment extends BaseFragment {

    private CategoryInfo categoryInfo;

    private View mView;
    private CustomWebView cwv_webview;
    private FrameLayout video_fullView;
    /**
     * Passes load errors and load completion to the CustomWebView wrapper. It relies on
     * cwv_webview being set before loadURL starts, which onActivityCreated ensures.
     */
    private IH5Listener h5Listener = new IH5Listener() {
        @Override
        public void onPageStarted(MyAppX5WebView webView, String url, Bitmap bitmap) {

        }

        @Override
        public void onH5ReceivedError(int errorCode, String description, String failingUrl) {
            cwv_webview.onWebViewReceivedError(errorCode, description, failingUrl);
        }

        @Override
        public void onH5Finish() {
            cwv_webview.onWebViewReceivedFinish();
        }
    };
    /**
     * True at start. It goes false when a voice-type page is hidden and true again when that page
     * is shown.
     */
    private boolean isShowRecord = true;

    /**
     * Android uses the no-argument constructor when it recreates a fragment, and categoryInfo then
     * comes only from the arguments.
     */
    public NewsH5Fragment() {

    }

    public NewsH5Fragment(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
        // Also kept in the arguments, which a fragment rebuilt with its activity gets back.
        Bundle args = new Bundle();
        args.putSerializable("categoryInfo", categoryInfo);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When arguments exist, their value replaces what the constructor set.
        if (getArguments() != null) {
            categoryInfo = (CategoryInfo) getArguments().getSerializable("categoryInfo");
        }
        mView = inflater.inflate(R.layout.fragment_news_h5,null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cwv_webview = mView.findViewById(R.id.cwv_webview);
        video_fullView = mView.findViewById(R.id.video_fullView);
        if (categoryInfo != null) {
            cwv_webview.webview.setWebChromeClient(mActivity, this, ToolSystemMain.getInstance().getControlApp().getExternalFileDir(), new IWebChromeClient() {
                @Override
                public void onProgressChanged(String url, int progress) {
                    // Guidance appears only after a full load, while the first bottom tab is
                    // active, for flag-3 categories, with isShowRecord true and the guide flag set
                    // by NewsFragment's morning-guide tab click.
                    if (progress == 100) {
                        if (MainActivity.FragmentTabbarIndex==0) {
                            if (categoryInfo.getFlag() == 3 && isShowRecord && AppConstants.isGuide) {
                                MemberManager.getInstance().showMemberGuidance(mActivity);
                            }
                        }
                    }
                }

                @Override
                public void onShowCustomView(View view) {

                    ((MainActivity)mActivity).setTitleHide(true);

                    cwv_webview.setVisibility(View.INVISIBLE);

                    video_fullView.addView(view);

                    video_fullView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onHideCustomView(View customView) {

                    // Undoes onShowCustomView in reverse order: the video view is removed before
                    // the web view and title are shown again.
                    video_fullView.removeView(customView);

                    video_fullView.setVisibility(View.GONE);

                    cwv_webview.setVisibility(View.VISIBLE);

                    ((MainActivity)mActivity).setTitleHide(false);

                }


                @Override
                public void onReceivedTitle(String str) {

                }
            });
            // Loads the category's URL in fragment mode, and load callbacks arrive through
            // h5Listener.
            new NetWorkH5Utils(h5Listener).loadURL(mActivity, cwv_webview.webview, categoryInfo.gethUrl(), WebViewPageEnum.InFragment);

        }
        // Set whether or not a category is present, so web events are handled even when no URL was
        // loaded.
        cwv_webview.webview.setEventListener(new IEventListener() {
            @Override
            public void identifyPic(String filePath) {
                WzFramworkApplication.getmImageRecognit().showPicScan(filePath);
            }

            @Override
            public void openActivity(Intent intent) {
                startActivity(intent);
            }

            @Override
            public void openBrowser(String str) {
                cwv_webview.webview.openBrowser(str,mActivity);

            }

            @Override
            public boolean showCommonWebview(String url) {
                // Returning true reports that the URL was handled by opening it through the app
                // router.
                WzFramworkApplication.getmRouter().startWebview(url, "",false,false);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Acts only for the three voice-type names and only after onActivityCreated has set the web
     * view. Earlier calls go straight to super.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 语音类H5栏目在可见性变化时通知网页或重新加载
        if (categoryInfo != null && categoryInfo.getCategoryName() != null
                && cwv_webview != null && cwv_webview.webview != null
                && (categoryInfo.getCategoryName().equals("王者语音") || categoryInfo.getCategoryName().equals("一分钟语音") || categoryInfo.getCategoryName().equals("早盘指导"))) {
            if (isVisibleToUser) {
                try {
                    final JSONObject json = new JSONObject();
                    json.put("visible", 1);
                    // The script runs later, on the web view's message queue, and isShowRecord
                    // becomes true at that moment rather than right away.
                    cwv_webview.webview.post(new Runnable() {
                        @Override
                        public void run() {
                            isShowRecord = true;
                            WZwebLoadJs.loadJs(cwv_webview.webview,"javascript:WZWeb.exec('webview.setState',"+ json.toString()+ ")");
                            json.toString();
                        }
                    });
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e,"NewsH5Fragment-setUserVisibleHint");
                }
            }else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("visible", 0);
                    // When hidden, guidance is blocked and the page is reloaded, with no script
                    // sent to it.
                    isShowRecord = false;
                    cwv_webview.webview.reload();
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e,"NewsH5Fragment-setUserVisibleHint");

                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Sends setState with the given value, for example {"visible":0} or {"visible":1}. Nothing
     * happens before the web view exists.
     */
    public void sendVisibleState(int isVisible) {
        // NewsFragment.onHiddenChanged calls this. Unlike setUserVisibleHint, it never reloads the
        // page or changes isShowRecord.
        if (cwv_webview != null && cwv_webview.webview != null) {
            try {
                final JSONObject json = new JSONObject();
                json.put("visible", isVisible);
                cwv_webview.webview.post(new Runnable() {
                    @Override
                    public void run() {
                        WZwebLoadJs.loadJs(cwv_webview.webview,"javascript:WZWeb.exec('webview.setState',"+ json.toString()+ ")");
                    }
                });
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e,"NewsH5Fragment-webViewReload");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Whenever the web view has back history, the key moves back one page and is reported as
        // handled, so NewsFragment does not pass it on.
        if (cwv_webview.webview.canGoBack()){
            cwv_webview.webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
