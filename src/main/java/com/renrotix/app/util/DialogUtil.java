/*
 * Builds and shows the app's modal dialogs: wait spinners, a page-load and network error prompt,
 * two version-update prompts, an APK download dialog with live progress, generic one- or
 * two-button prompts, and a feedback image popup that closes itself. Instance methods use the
 * Context passed to the constructor, while static methods take a Context on each call. Each dialog
 * inflates a layout, applies the PingFang font, and wires click listeners that record a
 * user-action label before dismissing. Several of them report the choice to a caller's Handler as
 * Message.what 1 for accept or 0 for cancel. Updating runs showVersionUpdateDialog, then
 * showVersionDownloadDialog, then AsyncTaskDownload, which streams the APK to a file, publishes
 * percent progress and hands the finished file to the installer; the two update prompts and
 * showDialog set BaseApplication.pwName while shown and clear it on dismiss.
 */
package com.renrotix.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.android7.systemprogram.SystemProgramUtils;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.webview.CustomWebView;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Instance state is one Context plus the two fields below, and each field only holds the most
 * recently created wait dialog or download task, so calling a show method again replaces the
 * earlier reference.
 */
public class DialogUtil {

    /**
     * Overwritten by every showBlackBgWaitDialog and showWhiteBgWaitDialog call; an earlier wait
     * dialog can then only be closed through the value returned to its caller.
     */
    private Dialog progressDialog;
    private Context context;
    /**
     * The download task currently bound to the download dialog; the retry button replaces it, so
     * the cancel button always flags the newest task.
     */
    AsyncTaskDownload download;
    /**
     * The stored context is used to inflate layouts, apply fonts and start activities;
     * showSpecialVersionUpdateDialog uses its own context parameter instead.
     */
    public DialogUtil(Context context) {
        super();
        this.context = context;
    }

    /**
     * Shows a spinner dialog with a fixed layout; the back key can cancel it but touches outside
     * cannot, and the caller closes it through the returned Dialog.
     */
    public Dialog showBlackBgWaitDialog() {
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_dialog);
        // A transparent window background leaves only the inflated layout visible instead of the
        // default dialog frame.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * White variant of the wait dialog that shows a caption; a null or empty msg yields a blank
     * caption rather than any default text.
     */
    public Dialog showWhiteBgWaitDialog(String msg) {
        progressDialog = new Dialog(context, R.style.progress_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog_white, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_msg);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_progress);

        // findViewById returns null when the id is absent from the inflated layout, so each view
        // is checked before use.
        if (textView != null) {
            if (msg == null || msg.length() == 0) {
                textView.setText("");
            } else {
                textView.setText(msg);
            }
        }
        if (imageView != null) {
            // A freshly inflated view normally carries no animation, so the rotate animation
            // resource is loaded here, attached, and started right away.
            Animation mAnimation = imageView.getAnimation();
            if (mAnimation == null) {
                mAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.rotate);
            }
            imageView.setAnimation(mAnimation);
            imageView.startAnimation(mAnimation);
        }

        progressDialog.setContentView(view);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        return progressDialog;
    }
    /*
    网页加载出错时弹出提示
     */
    public Dialog showH5ErrorDialog(final CustomWebView webview) {
        // Prompt for a failed page load: confirm only dismisses, refresh reloads the given web
        // view and then dismisses, and back or an outside touch also closes it.
        View netWorkView = LayoutInflater.from(context).inflate(R.layout.dialog_webview_error, null);
        final TextView tv_confirm = (TextView) netWorkView.findViewById(R.id.tv_confirm);
        final TextView tv_flash = (TextView) netWorkView.findViewById(R.id.tv_flash);
        TextView tv_title = (TextView) netWorkView.findViewById(R.id.tv_title);
        TextView tv_title_desc = (TextView) netWorkView.findViewById(R.id.tv_title_desc);
        TextView tv_msg_title = (TextView) netWorkView.findViewById(R.id.tv_msg_title);
        TextView tv_msg_1 = (TextView) netWorkView.findViewById(R.id.tv_msg_1);
        TextView tv_msg_2 = (TextView) netWorkView.findViewById(R.id.tv_msg_2);
        TextView tv_msg_3 = (TextView) netWorkView.findViewById(R.id.tv_msg_3);
        TextView tv_msg_4 = (TextView) netWorkView.findViewById(R.id.tv_msg_4);

        FontUtils.setFontStyle(context, tv_confirm, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_flash, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_title, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_title_desc, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_msg_title, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_msg_1, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_msg_2, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_msg_3, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_msg_4, FontEnum.PingFang);

        // The content is added with MATCH_PARENT params so the inflated layout fills the window of
        // the custom-themed dialog.
        final Dialog netWorkDialog = new Dialog(context,
                R.style.Dialog_loading);//加载自定义Theme的Dialog
        netWorkDialog.addContentView(netWorkView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        netWorkDialog.setCancelable(true);
        netWorkDialog.setCanceledOnTouchOutside(true);
        // Each button listener is wrapped with the current screen class and a label, and the inner
        // body also records the same label through UserActionManager.
        tv_confirm.setOnClickListener(new MyOnClickListener(context.getClass(), "确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                netWorkDialog.dismiss();
                UserActionManager.getInstance().collectEvent("确定");
            }
        }));

        tv_flash.setOnClickListener(new MyOnClickListener(context.getClass(), "刷新", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web view was captured as a final parameter, so the refresh reloads the exact
                // page that failed before the prompt closes.
                webview.reload();
                netWorkDialog.dismiss();
                UserActionManager.getInstance().collectEvent("刷新");
            }
        }));
        netWorkDialog.show();
        return netWorkDialog;
    }

    // 网络连接不可用
    public Dialog showNetWorkErrorDialog() {
        // Reuses the page-error layout but hides the refresh button and its divider, leaving
        // confirm as the only visible action; the refresh listener below is still attached
        // although its button is gone.
        View netWorkView = LayoutInflater.from(context).inflate(R.layout.dialog_webview_error, null);
        final TextView tv_confirm = (TextView) netWorkView.findViewById(R.id.tv_confirm);
        final TextView tv_flash = (TextView) netWorkView.findViewById(R.id.tv_flash);
        View vl_bottom = netWorkView.findViewById(R.id.vl_bottom);
        TextView tv_title = (TextView) netWorkView.findViewById(R.id.tv_title);
        TextView tv_title_desc = (TextView) netWorkView.findViewById(R.id.tv_title_desc);
        TextView tv_msg_title = (TextView) netWorkView.findViewById(R.id.tv_msg_title);
        TextView tv_msg_1 = (TextView) netWorkView.findViewById(R.id.tv_msg_1);
        TextView tv_msg_2 = (TextView) netWorkView.findViewById(R.id.tv_msg_2);
        TextView tv_msg_3 = (TextView) netWorkView.findViewById(R.id.tv_msg_3);
        TextView tv_msg_4 = (TextView) netWorkView.findViewById(R.id.tv_msg_4);
        // GONE rather than INVISIBLE removes the refresh button from the layout, so the confirm
        // button can take its space.
        tv_flash.setVisibility(View.GONE);
        vl_bottom.setVisibility(View.GONE);

        FontUtils.setFontStyle(context, tv_confirm, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_flash, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_title, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_title_desc, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_msg_title, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_msg_1, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_msg_2, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_msg_3, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_msg_4, FontEnum.PingFang);

        final Dialog netWorkDialog = new Dialog(context,
                R.style.Dialog_loading);//加载自定义Theme的Dialog
        netWorkDialog.addContentView(netWorkView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        netWorkDialog.setCancelable(true);
        netWorkDialog.setCanceledOnTouchOutside(true);
        tv_confirm.setOnClickListener(new MyOnClickListener(context.getClass(), "确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("确定");
                netWorkDialog.dismiss();
            }
        }));

        tv_flash.setOnClickListener(new MyOnClickListener(context.getClass(), "刷新", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("刷新");
                netWorkDialog.dismiss();
            }
        }));
        netWorkDialog.show();
        return netWorkDialog;
    }

    // 版本更新
    public Dialog showSpecialVersionUpdateDialog(Context context, int appVersionCode, int showType, String title, String appVersionDesc, String appOperation, final String appVersionUrl) {
        // Marks the update prompt as showing through pwName, and the dismiss listener clears it.
        // The context parameter shadows the field, so every listener here uses the caller's
        // context. The dialog cannot be cancelled by back or by an outside touch, so only its
        // buttons close it.
        BaseApplication.getInstance().pwName = "新版本弹窗";
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_special_version_update, null);
        TextView tv_title = (TextView) mView.findViewById(R.id.tv_title); // 标题
        TextView tv_app_desc = (TextView) mView.findViewById(R.id.tv_app_desc); // 说明
        TextView tv_operation_instructions = (TextView) mView.findViewById(R.id.tv_operation_instructions);
        LinearLayout ll_market = (LinearLayout) mView.findViewById(R.id.ll_market); // 应用市场
        TextView tv_market = (TextView) mView.findViewById(R.id.tv_market);
        LinearLayout ll_browser = (LinearLayout) mView.findViewById(R.id.ll_browser); // 浏览器
        TextView tv_browser = (TextView) mView.findViewById(R.id.tv_browser);
        LinearLayout ll_nerver = (LinearLayout) mView.findViewById(R.id.ll_nerver); // 今日不再提醒
        TextView tv_never = (TextView) mView.findViewById(R.id.tv_nerver);
        View vl_bottom1 = mView.findViewById(R.id.vl_bottom); // 底部1
        TextView tv_confirm = (TextView) mView.findViewById(R.id.tv_confirm);

        FontUtils.setFontStyle(context, new TextView[]{tv_title, tv_app_desc, tv_operation_instructions, tv_market, tv_browser
                , tv_never, tv_confirm}, FontEnum.PingFang);
        tv_title.setText("发现新版本" + title);
        tv_app_desc.setText(appVersionDesc);
        tv_operation_instructions.setText(appOperation);
        // showType 1 hides the whole suppress-for-today row, 2 hides only its text view, and any
        // other value shows both; for example 3 leaves the row and text visible.
        if (showType == 1) {
            ll_nerver.setVisibility(View.GONE);
        } else if (showType == 2) {
            tv_never.setVisibility(View.GONE);
        }
        final Dialog versionUpdateDialog = new Dialog(context,
                R.style.Dialog_loading);//加载自定义Theme的Dialog
        versionUpdateDialog.addContentView(mView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        versionUpdateDialog.setCancelable(false);
        versionUpdateDialog.setCanceledOnTouchOutside(false);

        ll_market.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserActionManager.getInstance().collectEvent("应用市场");
                        try {
                            // The market URI is built from this app's package name. Any exception,
                            // including no activity to handle the market link or a context that is
                            // not an Activity at the cast, lands in the catch, which shows a toast
                            // and reports the error.
                            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);

                        } catch (Exception e) {
                            BizTipsMain.getInstance().getControlApp().showToast("未检测到先关应用市场，请打开浏览器进行下载！");
                            BizCollectMain.getInstance().getpControlApp().catchException(e, "DialogUtil-ll_market");
                        }
                    }
                });
        ll_browser.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserActionManager.getInstance().collectEvent("浏览器");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The update URL is opened as given in whatever handles ACTION_VIEW, and
                        // the prompt stays open behind it.
                        Uri content_url = Uri.parse(appVersionUrl);
                        intent.setData(content_url);
                        context.startActivity(intent);
                    }
                });

        tv_never.setOnClickListener(new MyOnClickListener(context.getClass(), "今日不再提醒", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("今日不再提醒");
                // The key joins the version code with a fixed suffix, e.g. version 105 gives
                // "105sp_is_version_update_time", and the stored value is today's date in
                // yyyy-MM-dd form, so the record is kept per version.
                String key = appVersionCode + "sp_is_version_update_time";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 格式化时间
                Date date = new Date();
                String updateTime = sdf.format(date);
                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), key, updateTime);
                versionUpdateDialog.dismiss();
                BizTipsMain.getInstance().getControlApp().showToast("手动升级，请到设置中操作！");
            }
        }));

        // Unlike the other buttons this listener is not wrapped, so only UserActionManager records
        // the click.
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("以后再说");
                versionUpdateDialog.dismiss();
            }
        });

        // Clearing pwName in the dismiss listener covers every way the dialog closes, including
        // dismiss calls made from the button listeners.
        versionUpdateDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseApplication.getInstance().pwName = "";
            }
        });
        versionUpdateDialog.show();
        return versionUpdateDialog;
    }

    // 版本更新
    public Dialog showVersionUpdateDialog(final String appPath, final int appVersionCode, String title, final int app_upload_type, String appDescription) {
        // Update prompt whose buttons depend on app_upload_type: 1 hides suppress, confirm and
        // both dividers so download is the only way out; 2 hides only suppress and the first
        // divider; any other value shows all three buttons. Back and outside touches are disabled.
        BaseApplication.getInstance().pwName = "新版本弹窗";
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null);
        TextView tv_confirm = (TextView) mView.findViewById(R.id.tv_confirm);
        TextView tv_update = (TextView) mView.findViewById(R.id.tv_download);
        TextView tv_close = (TextView) mView.findViewById(R.id.tv_nerver);
        TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
        TextView tv_version_title = (TextView) mView.findViewById(R.id.tv_version_title);
        TextView tv_app_description = (TextView) mView.findViewById(R.id.tv_app_desc);
        View vl_bottom1 = mView.findViewById(R.id.vl_bottom1);
        View vl_bottom2 = mView.findViewById(R.id.vl_bottom2);
        tv_title.setText("发现新版本" + title);
        tv_app_description.setText(appDescription);
        FontUtils.setFontStyle(context, tv_title, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_version_title, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_confirm, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_update, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_close, FontEnum.PingFang);
        // Type 1 leaves only the download button visible, and the download dialog later exits the
        // process if that download is cancelled.
        if (app_upload_type == 1) {
            tv_close.setVisibility(View.GONE);
            vl_bottom1.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.GONE);
            vl_bottom2.setVisibility(View.GONE);
        } else if (app_upload_type == 2) {
            tv_close.setVisibility(View.GONE);
            vl_bottom1.setVisibility(View.GONE);
        }
        final Dialog versionUpdateDialog = new Dialog(context,
                R.style.Dialog_loading);//加载自定义Theme的Dialog
        versionUpdateDialog.addContentView(mView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        versionUpdateDialog.setCancelable(false);
        versionUpdateDialog.setCanceledOnTouchOutside(false);
        tv_confirm.setOnClickListener(new MyOnClickListener(context.getClass(), "确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("确定");
                versionUpdateDialog.dismiss();

            }
        }));
        // Wrapped without a class and label, unlike the other buttons; the event is recorded
        // through UserActionManager and doButtonClickEvent instead.
        tv_update.setOnClickListener(new MyOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("下载");
                // With AppInstall 0 the install-permission check must return true before anything
                // happens; if it returns false the prompt stays open and no download starts. Any
                // other AppInstall value skips the check.
                if (BaseApplication.getInstance().AppInstall == 0) { // 需先判断是否有安装权限
                    if (SystemProgramUtils.checkIsAndroidO(context)) {
                        BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(context.getClass().getName(), "下载", "", "");
                        versionUpdateDialog.dismiss();
                        // The prompt is dismissed first, and the upload type is passed on so the
                        // download dialog's cancel button can apply the forced-update rule.
                        showVersionDownloadDialog(appPath, app_upload_type);
                    }
                } else { // 跳过安装权限判断
                    BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(context.getClass().getName(), "下载", "", "");
                    versionUpdateDialog.dismiss();
                    showVersionDownloadDialog(appPath, app_upload_type);
                }
            }
        }));

        tv_close.setOnClickListener(new MyOnClickListener(context.getClass(), "今日不再提醒", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("今日不再提醒");
                // Uses the same key scheme as showSpecialVersionUpdateDialog, so both prompts
                // write the same per-version record.
                String key = appVersionCode + "sp_is_version_update_time";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 格式化时间
                Date date = new Date();
                String updateTime = sdf.format(date);
                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), key, updateTime);
                versionUpdateDialog.dismiss();
                BizTipsMain.getInstance().getControlApp().showToast("手动升级，请到设置中操作！");
            }
        }));

        versionUpdateDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseApplication.getInstance().pwName = "";
            }
        });
        versionUpdateDialog.show();
        return versionUpdateDialog;
    }

    // 下载App
    public Dialog showVersionDownloadDialog(final String appPath, final int app_upload_type) {
        // Download dialog that starts the transfer as soon as it is built. Cancel flags the
        // running task and, for upload type 1, ends the process. Retry resets the text, hides
        // itself and its divider, and starts a new task. The browser button, shown once progress
        // reaches 100, opens appPath directly.
        View netWorkView = LayoutInflater.from(context).inflate(R.layout.dialog_version_download, null);
        TextView tv_cancel = (TextView) netWorkView.findViewById(R.id.tv_cancel);
        final TextView tv_retry = (TextView) netWorkView.findViewById(R.id.tv_retry);
        final View vl_bottom = netWorkView.findViewById(R.id.vl_bottom);
        final TextView tv_title_desc = (TextView) netWorkView.findViewById(R.id.tv_title_desc);
        TextView tv_title = (TextView) netWorkView.findViewById(R.id.tv_title);
        final TextView tv_progress = (TextView) netWorkView.findViewById(R.id.tv_progress);
        final View vl_bottom1 = netWorkView.findViewById(R.id.vl_bottom1); // 底部1
        final TextView tv_browser = (TextView) netWorkView.findViewById(R.id.tv_browser);
        final ProgressBar pb_download = (ProgressBar) netWorkView.findViewById(R.id.pb_download);

        FontUtils.setFontStyle(context, tv_cancel, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_retry, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_title_desc, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_title, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_progress, FontEnum.PingFang);

        final Dialog versionDownloadDialog = new Dialog(context,
                R.style.Dialog_loading);//加载自定义Theme的Dialog
        versionDownloadDialog.addContentView(netWorkView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        versionDownloadDialog.setCancelable(false);
        versionDownloadDialog.setCanceledOnTouchOutside(false);
        // 下载app
        download = new AsyncTaskDownload();
        // The task updates these views from onProgressUpdate and onPostExecute, so every field
        // must be assigned before execute.
        download.dialog = versionDownloadDialog;
        download.pb_download = pb_download;
        download.tv_title_desc = tv_title_desc;
        download.tv_progress = tv_progress;
        download.tv_retry = tv_retry;
        download.vl_bottom = vl_bottom;
        download.vl_bottom1 = vl_bottom1;
        download.tv_browser = tv_browser;
        // appPath becomes params[0] in doInBackground; the dialog is shown only after the task has
        // already started.
        download.execute(appPath); // 下载
        tv_cancel.setOnClickListener(new MyOnClickListener(context.getClass(), "取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("取消");
                versionDownloadDialog.dismiss();
                // The flag is read before each buffer is written in doInBackground, so the
                // transfer stops at the next chunk after the dialog is already gone.
                download.isCancel = true;
                if (app_upload_type == 1) { // 强制更新
                    // A cancelled forced update ends the whole process, so the old version cannot
                    // keep running.
                    System.exit(0);
                }
            }
        }));

        tv_retry.setOnClickListener(new MyOnClickListener(context.getClass(), "重试", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("重试");
                tv_title_desc.setText("升级过程中请勿关闭当前对话框");
                tv_retry.setVisibility(View.GONE);
                vl_bottom.setVisibility(View.GONE);
                // A finished AsyncTask cannot be executed again, so retry builds a new task and
                // binds the same dialog and views to it; the download field then points at the new
                // task for the cancel button.
                download = new AsyncTaskDownload();
                download.dialog = versionDownloadDialog;
                download.pb_download = pb_download;
                download.tv_title_desc = tv_title_desc;
                download.tv_progress = tv_progress;
                download.tv_retry = tv_retry;
                download.vl_bottom = vl_bottom;
                download.vl_bottom1 = vl_bottom1;
                download.tv_browser = tv_browser;
                download.execute(appPath);
            }
        }));
        tv_browser.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserActionManager.getInstance().collectEvent("浏览器");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Opens the raw download URL rather than the saved file, as a fallback to
                        // the in-app transfer.
                        Uri content_url = Uri.parse(appPath);
                        intent.setData(content_url);
                        context.startActivity(intent);
                    }
                });
        versionDownloadDialog.show();
        return versionDownloadDialog;
    }

    // 下载
    class AsyncTaskDownload extends AsyncTask<String, Integer, String> {
        /**
         * Views and the dialog this task updates, assigned by showVersionDownloadDialog before
         * execute.
         */
        public Dialog dialog;
        public ProgressBar pb_download;
        public TextView tv_title_desc;
        public TextView tv_progress;
        public TextView tv_retry;
        public View vl_bottom;
        public View vl_bottom1; // 底部1
        public TextView tv_browser;
        /**
         * Set to true by the cancel button on the UI thread and read by the background read loop.
         */
        public boolean isCancel = false;

        /**
         * 获取文件保存地址
         */
        public String getFileSavePath(String appPath) {
            // Returns "" when appPath is empty or lacks ".apk" or "/". Otherwise it keeps
            // everything from the last "/" onward: a path ending in /files/app.apk gives
            // "/app.apk", and the result is the base directory plus "/" plus "/app.apk".
            String appName = "";
            String subPath;
            if (appPath == null || appPath.length() == 0) {
                return "";
            } else {
                if (appPath.contains(".apk") && appPath.contains("/")) {
                    subPath = appPath.substring(appPath.lastIndexOf("/"));
                    appName = subPath;
                } else {
                    return "";
                }
            }
            // The base directory comes from the file tool for the SD_FILE path type, and it is
            // created below if missing.
            String filePath = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE);
            StringBuilder sb = new StringBuilder(filePath);
            sb = sb.append("/");
            File dir = new File(sb.toString());
            if (!dir.exists()) {
                // mkdirs also creates any missing parent directories, and its boolean result is
                // not used.
                dir.mkdirs(); //当前文件路径不存在则创建
            }
            return sb.append(appName).toString();
        }

        @Override
        protected String doInBackground(String... params) {
            // The return value is read by onPostExecute: "" for an empty URL or after an
            // exception, a fixed network message when offline, a fixed cancel message when
            // flagged, and the save path otherwise.
            String appPath = params[0];
            if (appPath == null || appPath.length() == 0) {
                return "";
            }
            String fileSavePath = getFileSavePath(appPath);
            int totalCount = 0;
            String result = null;
            URL url = null;
            FileOutputStream fos = null;
            InputStream in = null;
            HttpURLConnection conn = null;
            try {
                // Checking the network first returns a message without opening any connection.
                if (!NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                    return "请检查网络";
                }
                url = new URL(appPath);
                conn = (HttpURLConnection) url.openConnection();
                // The 30,000 ms limit applies to each blocking read on the stream, not to the
                // whole download.
                conn.setReadTimeout(30 * 1000);
                // For a status other than 200 nothing is written, but result is still set to the
                // save path; onPostExecute then treats a file that does not exist as a failure.
                if (conn.getResponseCode() == 200) {
                    // getContentLength returns -1 when the server sends no length, which turns off
                    // per-chunk progress below.
                    long maxFileSize = conn.getContentLength(); // 文件大小
                    in = conn.getInputStream();
                    fos = new FileOutputStream(new File(fileSavePath));
                    byte[] buffer = new byte[1024 * 4];
                    int len = 0;
                    while ((len = in.read(buffer)) != -1) { // 循环读取流
                        // The cancel check runs after a chunk is read but before it is written, so
                        // a cancelled download leaves a partial file on disk.
                        if (isCancel) {
                            fos.close();
                            return "已取消本次升级";
                        }
                        fos.write(buffer, 0, len);
                        totalCount += len;
                        if (maxFileSize > 0) {
                            // The percentage is truncated, not rounded: 2,048,000 of 4,096,000
                            // bytes gives 0.5 and 50, while 4,095 of 4,096 gives 99.97 and 99, so
                            // 100 appears only once every byte has arrived.
                            Float value = (float) totalCount / maxFileSize;
                            publishProgress((int) (value * 100)); // 更新进度
                        }
                    }
                    // With an unknown length no progress is shown during the transfer, and a
                    // single 100 at the end reveals the browser option.
                    if (maxFileSize <= 0) {
                        publishProgress(100);
                    }
                    fos.flush();
                    fos.close();
                }
                result = fileSavePath;
            } catch (Exception e) {
                // On any exception the error is reported, the URL is routed to the in-app browser,
                // the download dialog is dismissed, and "" is returned, which onPostExecute shows
                // as a missing resource.
                BizCollectMain.getInstance().getpControlApp().catchException(e, "DialotgUtil-doInBackground");
                // 下载失败时改用内置浏览器打开下载地址
                String browserUrl = "renrotix.app://universal/browser?url=" + appPath;
                BizRouteMain.getInstance().longLinkJumpPage(context, browserUrl, false);
                if (dialog != null) {
                    dialog.dismiss();
                }
                result = "";
            } finally {
                // Each close is guarded separately, and its errors are ignored, so a failure
                // closing one stream does not skip closing the other or disconnecting.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the UI thread; reaching exactly 100 reveals the browser button and its
            // divider as a fallback.
            pb_download.setProgress(progress[0]);
            tv_progress.setText(progress[0] + "%");
            if (progress[0] == 100) {
                vl_bottom1.setVisibility(View.VISIBLE);
                tv_browser.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(String appPath) {
            // apkPath receives the raw result on every outcome, including the fixed message
            // strings and "".
            BaseApplication.getInstance().apkPath = appPath;
            if (appPath == null || appPath.length() == 0) {
                tv_title_desc.setText("目标资源不存在，请取消升级！");
            } else {
                File file = new File(appPath);
                // The fixed messages are compared before the file check because they are not file
                // paths; a missing file, such as after a non-200 response, falls into the retry
                // branch.
                if ("已取消本次升级".equals(appPath)) {
                    tv_title_desc.setText("已取消本次升级！");
                } else if ("请检查网络".equals(appPath) || !file.exists()) {
                    tv_title_desc.setText("目标资源下载失败，请检查网络！");
                    tv_retry.setVisibility(View.VISIBLE);
                    vl_bottom.setVisibility(View.VISIBLE);
                } else {
                    tv_title_desc.setText("资源包更新成功，执行更新...");
                    // 安装
                    if (!BaseApplication.getInstance().isBackstage && !BaseApplication.getInstance().isInstallApk) {
                        BaseApplication.getInstance().isInstallApk = true;
                        SystemProgramUtils.InstallApk(context, file);
                    }
                }
            }
        }
    }


    /**
     * 弹窗
     *
     * @param title       标题
     * @param text        文本
     * @param onLoginFlag 按钮的个数
     * @param acceptTip   确定按钮的文案
     * @param cancelTip   取消按钮的文案
     * @param handler     Handler
     */
    public static void showDialog(Context context, String title, String text, int onLoginFlag, String acceptTip, String cancelTip, final Handler handler) {
        // Generic prompt that marks pwName while open. onLoginFlag 1 or 2 picks one or two
        // buttons. Accept sends what=1 and cancel sends what=0 before dismissing, while back or an
        // outside touch closes it with no message sent.
        BaseApplication.getInstance().pwName = "退出登录";
        View mView = LayoutInflater.from(context).inflate(R.layout.global_dialog_tpl, null);
        TextView tvAccept = (TextView) mView.findViewById(R.id.tv_confirm);
        TextView tvCancel = (TextView) mView.findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        TextView tvText = (TextView) mView.findViewById(R.id.tv_text);
        View vlBottom = mView.findViewById(R.id.vl_bottom);
        final Dialog dialog = new Dialog(context, R.style.Dialog_loading);//加载自定义Theme的Dialog
        dialog.addContentView(mView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Values other than 1 or 2 fall back to 1, so for example 0 or 3 gives a single accept
        // button.
        int flag = (onLoginFlag == 1 || onLoginFlag == 2) ? onLoginFlag : 1;
        if (flag == 1) {
            tvCancel.setVisibility(View.GONE);
            vlBottom.setVisibility(View.GONE);
        }
        tvTitle.setText(title);
        tvText.setText(text);
        tvAccept.setText(acceptTip);
        tvCancel.setText(cancelTip);

        tvAccept.setOnClickListener(new MyOnClickListener(context.getClass(), "确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("确定");
              // obtainMessage ties the message to this handler, and sendMessage delivers it on the
              // handler's own thread after the dialog has closed.
              if (handler != null) {
                    Message msg = handler.obtainMessage(); //从handler获取Message
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                dialog.dismiss();
            }
        }));
        tvCancel.setOnClickListener(new MyOnClickListener(context.getClass(), "取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("取消");
               if (handler != null) {
                    Message msg = handler.obtainMessage(); //从handler获取Message
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                dialog.dismiss();
            }
        }));
        // Clearing pwName on dismiss covers the buttons as well as back and outside touches.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseApplication.getInstance().pwName = "";
            }
        });
        dialog.show();
    }

    /**
     * 聊天室弹窗
     *
     * @param imgResId    图片资源
     * @param title       标题
     * @param onLoginFlag 按钮的个数
     * @param acceptTip   确定按钮的文案
     * @param cancelTip   取消按钮的文案
     * @param handler     Handler
     */
    public static void showChatRoomDialog(Context context, int onLoginFlag, int imgResId, String title, String acceptTip, String cancelTip, final Handler handler) {
        // Chat room prompt using the same one- or two-button rule and Handler messages as
        // showDialog, but it does not set pwName.
        View mView = LayoutInflater.from(context).inflate(R.layout.chat_room_dialog, null);
        TextView tvAccept = (TextView) mView.findViewById(R.id.tv_confirm); // 确定
        TextView tvCancel = (TextView) mView.findViewById(R.id.tv_cancel); // 取消
        TextView tvTitle = (TextView) mView.findViewById(R.id.tv_title); // 标题
        ImageView ivTitle = (ImageView) mView.findViewById(R.id.iv_title); // 标题图片
        View vlBottom = mView.findViewById(R.id.vl_bottom);
        final Dialog dialog = new Dialog(context, R.style.Dialog_loading);//加载自定义Theme的Dialog
        dialog.addContentView(mView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        int flag = (onLoginFlag == 1 || onLoginFlag == 2) ? onLoginFlag : 1;
        if (flag == 1) {
            tvCancel.setVisibility(View.GONE);
            vlBottom.setVisibility(View.GONE);
        }
        // An empty or null title leaves whatever text the layout defines.
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title); //标题
        }
        // Resource ids are positive, so 0 or a negative value is the way to hide the image.
        if(imgResId > 0){
            ivTitle.setVisibility(View.VISIBLE);
            ivTitle.setImageResource(imgResId);
        }else{
            ivTitle.setVisibility(View.GONE);
        }
        tvAccept.setText(acceptTip);
        tvCancel.setText(cancelTip);

        tvAccept.setOnClickListener(new MyOnClickListener(context.getClass(), "确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("确定");
                if (handler != null) {
                    Message msg = handler.obtainMessage(); //从handler获取Message
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                dialog.dismiss();
            }
        }));
        tvCancel.setOnClickListener(new MyOnClickListener(context.getClass(), "取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("取消");
                if (handler != null) {
                    Message msg = handler.obtainMessage(); //从handler获取Message
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                dialog.dismiss();
            }
        }));
        dialog.show();
    }


    /**
     * 搏K弹窗
     *
     * @param title       板块名
     * @param text        文本
     * @param onLoginFlag 按钮的个数
     * @param acceptTip   确定按钮的文案
     * @param cancelTip   取消按钮的文案
     * @param handler     Handler
     */
    public static void showFightKDialog(Context context, String title, String text, int onLoginFlag, String acceptTip, String cancelTip, final Handler handler) {
        // Same button rule, texts and Handler messages as showDialog without touching pwName; the
        // two title views are drawn with fake bold, and the prompt title keeps its layout text.
        View mView = LayoutInflater.from(context).inflate(R.layout.fight_k_dialog, null);
        TextView tvAccept = (TextView) mView.findViewById(R.id.tv_confirm); // 确定
        TextView tvCancel = (TextView) mView.findViewById(R.id.tv_cancel); // 取消
        TextView tvTitle = (TextView) mView.findViewById(R.id.tv_title); // 板块
        TextView tvTitlePrompt = (TextView) mView.findViewById(R.id.tv_title_prompt); // 标题
        TextView tvText = (TextView) mView.findViewById(R.id.tv_text); // 内容
        View vlBottom = mView.findViewById(R.id.vl_bottom);
        final Dialog dialog = new Dialog(context, R.style.Dialog_loading);//加载自定义Theme的Dialog
        dialog.addContentView(mView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Fake bold thickens the glyphs through the paint, without needing a bold font file.
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitlePrompt.getPaint().setFakeBoldText(true);

        int flag = (onLoginFlag == 1 || onLoginFlag == 2) ? onLoginFlag : 1;
        if (flag == 1) {
            tvCancel.setVisibility(View.GONE);
            vlBottom.setVisibility(View.GONE);
        }
        tvTitle.setText(title);
        tvText.setText(text);
        tvAccept.setText(acceptTip);
        tvCancel.setText(cancelTip);

        tvAccept.setOnClickListener(new MyOnClickListener(context.getClass(), "确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("确定");
                if (handler != null) {
                    Message msg = handler.obtainMessage(); //从handler获取Message
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                dialog.dismiss();
            }
        }));
        tvCancel.setOnClickListener(new MyOnClickListener(context.getClass(), "取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("取消");
                if (handler != null) {
                    Message msg = handler.obtainMessage(); //从handler获取Message
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                dialog.dismiss();
            }
        }));
        dialog.show();
    }

    /**
     * 帮助中心来源弹窗
     */
    public static void showHelpConfirmDialog(Context context, final Handler handler) {
        // One-button prompt: confirm sends what=1 to the handler if there is one, and back or an
        // outside touch closes it silently.
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_help_confirm, null);
        TextView tvConfirm = (TextView) mView.findViewById(R.id.tv_confirm); // 确定
        TextView tvTitle = (TextView) mView.findViewById(R.id.tv_title); // 标题
        TextView tvMsgTitle = (TextView) mView.findViewById(R.id.tv_msg_title); // 信息
        FontUtils.setFontStyle(context, tvConfirm, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tvTitle, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tvMsgTitle, FontEnum.PingFang);
        final Dialog dialog = new Dialog(context, R.style.Dialog_loading);//加载自定义Theme的Dialog
        dialog.addContentView(mView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        tvConfirm.setOnClickListener(new MyOnClickListener(context.getClass(), "确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("确定");
                if (handler != null) {
                    Message msg = handler.obtainMessage(); //从handler获取Message
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                dialog.dismiss();
            }
        }));

        dialog.show();
    }

    // 图片反馈弹窗
    public static Dialog showFeedBackDialog(final Context context, final String imgurl, final Bitmap bitmap, final Handler handler) {
        // Shows the given bitmap; tapping the center sends what=1 with imgurl as obj, while the
        // left, right and background areas cancel without a message. Each path recycles the bitmap
        // before dismissing, and a timer closes the dialog after 3 s if nothing else does.
        View feedbackView = LayoutInflater.from(context).inflate(R.layout.popupwindow_feedback, null);
        LinearLayout ll_feedback = (LinearLayout) feedbackView.findViewById(R.id.ll_feedback); // 正中间
        RelativeLayout rl_feedback_bg = (RelativeLayout) feedbackView.findViewById(R.id.rl_feedback_bg); // 最外层
        LinearLayout ll_feedback_left = (LinearLayout) feedbackView.findViewById(R.id.ll_feedback_left); // 最左边
        LinearLayout ll_feedback_right = (LinearLayout) feedbackView.findViewById(R.id.ll_feedback_right); // 最右边
        final ImageView iv_feedback = (ImageView) feedbackView.findViewById(R.id.iv_feedback);
        TextView tv_feedback = (TextView) feedbackView.findViewById(R.id.tv_feedback);
        Log.i("TAGTAGTAG", "创建一次Dialog");
        Log.i("TAGTAGTAG", "当前页面" + context.getClass().getName());
        FontUtils.setFontStyle(context, tv_feedback, FontEnum.PingFang);
        iv_feedback.setImageBitmap(bitmap);
        // Uses a different style from the other dialogs in this class.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.addContentView(feedbackView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ll_feedback.setOnClickListener(new MyOnClickListener(context.getClass(), "确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("确定");
                if (handler != null) {
                    Message msg = handler.obtainMessage(); //从handler获取Message
                    msg.what = 1;
                    // The image URL travels in obj so the handler knows which image was confirmed.
                    msg.obj = imgurl;
                    handler.sendMessage(msg);
                }
                // The bitmap is recycled after the message is sent, so the receiver gets only the
                // URL and the bitmap cannot be drawn again.
                if(bitmap != null){
                    bitmap.recycle();
                }
                dialog.dismiss();
            }
        }));
        ll_feedback_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("取消");
                if(bitmap != null){
                    bitmap.recycle();
                }
                dialog.dismiss();
            }
        });
        // The outer background also cancels, so a tap anywhere outside the three inner areas
        // closes the popup.
        rl_feedback_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("取消");
                if(bitmap != null){
                    bitmap.recycle();
                }
                dialog.dismiss();
            }
        });

        ll_feedback_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("取消");
                if(bitmap != null){
                    bitmap.recycle();
                }
                dialog.dismiss();
            }
        });

        dialog.show();

        //定时器对话框自动消失
        final Timer timer = new Timer();
        // TimerTask runs on the Timer's own thread, so the dismissal is posted to the UI thread,
        // and the context must be an Activity for the cast to succeed.
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(bitmap != null){
                            bitmap.recycle();
                        }
                        dialog.dismiss();
                        // Cancelling the timer inside the first run stops the repeating schedule,
                        // so the dismissal normally happens once.
                        timer.cancel();
                    }
                });
            }
        };
        // The first run comes 3000 ms after show, with a 3000 ms period after that. A dialog
        // already closed by a tap still gets this run, which recycles and dismisses again.
        timer.schedule(tt, 3000, 3000);//三秒后执行，之后每三秒执行一次
        return dialog;
    }

}
