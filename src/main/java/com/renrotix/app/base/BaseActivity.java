/*
 * Gives every screen of the app a common base: each lifecycle callback reports the page to the
 * Performance, collection, Youmeng and user-action trackers, and onStop closes the record that
 * onResume opened by passing back the recorded start time. It also applies the orientation
 * requested by the launching intent, asks for new medals, and turns EventBus messages into member
 * pop-ups, gated by static counters in MemberConstants and BaseApplication. QQ, Qzone and Weibo
 * share results arrive through onActivityResult, and a successful QQ share sets a flag that the
 * next onResume turns into a reward call. Subclasses also get loading dialogs, keyboard helpers,
 * toasts, a fixed font scale and slide transitions.
 */
package com.renrotix.app.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evlalio.performance.APPEvent.Performance;
import com.renrotix.app.R;
import com.renrotix.app.data.DbManager;
import com.renrotix.app.entity.GrassUpgradEventInfo;
import com.renrotix.app.entity.MessageEvent;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.entity.WbBornEvent;
import com.renrotix.app.enums.AccountEditEnum;
import com.renrotix.app.enums.PageStatisticsState;
import com.renrotix.app.mod.biz.home.BizHomeMain;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.mod.tool.view.MyLoadingDialog;
import com.renrotix.app.util.DateTimeUtils;
import com.renrotix.app.util.actioncollection.YoumengStatistics;
import com.renrotix.app.util.android7.systemprogram.SystemProgramUtils;
import com.renrotix.app.util.member.constants.MemberConstants;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.H5Tools;
import com.renrotix.app.util.tecent.QQShareUtils;
import com.renrotix.app.util.thirdparty.shareutil.CopyShare;
import com.renrotix.app.util.thirdparty.shareutil.IShareResult;
import com.renrotix.app.util.thirdparty.shareutil.ShareSuccess;
import com.renrotix.app.util.thirdparty.shareutil.SmsShare;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.util.userbehave.UserActionNamedMapping;
import com.renrotix.app.view.pw.medal.MedalData;
import com.renrotix.app.view.pw.member.MemberManager;
import com.renrotix.app.view.userview.falsehints.PWShowTips;
import com.renrotix.app.view.userview.falsehints.PWTipsManager;
import com.quaromex.WzFramwork.WzBaseActivity;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 *   OnCoverChange：  第三方授权回调接口，由页面通过setOnCoverChangeListener设置
 *   accountEditEnum: 用于统计的账户编辑状态
 *   pageStartTime:   记录页面开始的时间
 *   shareHandler：   新浪微博分享所需的实例
 *   iWbShareCalback：微博分享结果的回调
 *
 *  【类的作用】
 *     所有Activity的父类，抽出来以后易于把所有页面进行统一管理
 *
 */
public abstract class BaseActivity extends WzBaseActivity implements WbShareCallback {

    /**
     * Refreshed on every onResume and null before the first one, so showSoftInput and the delayed
     * showFocusSoftInput do nothing until then.
     */
    public InputMethodManager imm;
    /**
     * At most one dialog is kept. showLoadingDialog dismisses the previous one before replacing
     * it, and the update and dismiss helpers ignore a null or hidden dialog.
     */
    protected MyLoadingDialog mLoadingDialog;
    /**
     * Reset to Default in onCreate, then copied into the static UserActionNamedMapping field in
     * both onResume and onStop, so the page start and end records carry the same state.
     */
    public AccountEditEnum accountEditEnum = AccountEditEnum.Default;

    /**
     * Set in onResume and passed to collectPageEnd in onStop. It stays empty until the first
     * onResume.
     */
    private String pageStartTime = "";
    /**
     * Sent with both the page start and page end records. Subclasses fill it in; it stays empty
     * when they don't.
     */
    public String url = "";
    public String shareUrl = "";
    /**
     * Read by finish(). It is true by default, so closing plays the slide-out animation unless a
     * subclass switches it off.
     */
    private boolean isUseFinishAnimation = true;
    /**
     * Makes initWBShare run once per activity, even when both onCreate and a WbBornEvent call it.
     */
    private boolean mInitWBShare = false;
    /**
     * Null until initWBShare runs, which is why onActivityResult checks it before passing results
     * on.
     */
    public WbShareHandler shareHandler;
    private IWbShareCalback iWbShareCalback;
    /**
     * Public, and set here only through setOnCoverChangeListener.
     */
    public OnCoverChange clickListener;

    // Used by the old-version screens (activity/*, bound through xUtils @ContentView): the current
    // user and the local database, set in onCreate, and a flag they set before onCreate (this
    // base applies no full-screen mode).
    public UserInfo currUser;
    public DbManager mDbManager;
    public boolean isFullScreen;


    /**
     *            ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓【当前类----私有方法】↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     */
    private void initScreenOritentionParams() {
        // Both extras are optional, and a missing one leaves the orientation unchanged. The
        // supported value is applied second, so when both are present it decides the final
        // requested orientation.
        Intent intent = getIntent();
        setScreenOritention(intent.getStringExtra("setInterfaceOrientations"));
        setSuportedScreenOritention(intent.getStringExtra("supportedInterfaceOrientations"));
    }

    /**
     * Maps "1" to portrait, "2" to landscape, "3" to reverse landscape and "4" to reverse
     * portrait. Any other value, such as "5" or "", is ignored.
     */
    private void setScreenOritention(String orientation) {
        if (null == orientation) {
            return;
        }
        if (orientation.equals("1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else if (orientation.equals("2")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else if (orientation.equals("3")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

        } else if (orientation.equals("4")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        }
    }

    /**
     * Uses the same four values as setScreenOritention, plus one more case: a value containing
     * "|", such as "1|2", hands the choice to the sensor.
     */
    private void setSuportedScreenOritention(String orientation) {
        if (null == orientation) {
            return;
        }
        if (orientation.equals("1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else if (orientation.equals("2")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else if (orientation.equals("3")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

        } else if (orientation.equals("4")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);

        } else if (orientation.indexOf("|") > -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public String getPageName() {
        // The short class name serves as the page name for every tracker call in this class.
        return getActivityName();
    }

    /**
     * Strips the package, so "com.renrotix.app.mod.HomeActivity" becomes "HomeActivity". A nested
     * class keeps its "Outer$Inner" form. The fallback applies only to a name with no dot in it.
     */
    private String getActivityName() {
        String fullClassName = getClass().getName();
        if (fullClassName.contains(".")) {
            int index = fullClassName.lastIndexOf(".");
            if (index != -1) {
                return fullClassName.substring(index + 1);
            }
        }
        return "BaseActivity";
    }

    /**
     * Looks for a running process named exactly like this app's package and marked
     * IMPORTANCE_FOREGROUND. A null list or no match gives false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    /**
     * Null or empty messages are dropped. The four legacy toast helpers below route here, so they
     * show nothing for such messages either.
     */
    public void showToast(String msg) {
        if(!TextUtils.isEmpty(msg)){
            BizTipsMain.getInstance().getControlApp().showToast(msg);
        }
    }

    public void showPrompt(String msg, int duration){
        // Forwards to the application-wide prompt helper with the duration unchanged.
        BaseApplication.errorPromptUtil.showPrompt(msg, duration);
    }

    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓   【基类生命周期】  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Old-version screens name their layout, views and clicks by xUtils annotations.
        if (getClass().isAnnotationPresent(org.xutils.view.annotation.ContentView.class)) {
            // Loaded only for annotated screens, so other subclasses see currUser and mDbManager
            // as null.
            currUser = AppTools.getCurrUser();
            mDbManager = BaseApplication.getInstance().mDbManager;
            // Injection reads the class annotations to set the layout and bind views and clicks.
            // It relies on the activity having been created by super.onCreate above.
            org.xutils.x.view().inject(this);
        }
        // Overwrites any earlier value, so a subclass that needs another state must set it after
        // calling super.onCreate.
        accountEditEnum = AccountEditEnum.Default;

        //以下为添加的勋章
        MedalData.getMedalData().registerMedalData(this);

        // The medal registration just above is undone in onDestroy. Performance is told about the
        // page under its full class name; the collection tracker gets the short name.
        Performance.getInstance().onPageCreate(this.getClass().getName(), AppConstants.PerformancePageUrl);
        BizCollectMain.getInstance().getpControlApp().doPageEvent(getActivityName(), "PageOnCreate");

        // Reads the two orientation extras from the launching intent and applies them.
        initScreenOritentionParams();

        //隐私政策通过后，在 Activity 的onCreate生命周期中初始化微博分享
        if(BizHomeMain.getInstance().getControlApp().isShowPrivacyPolicy()){
            // Until the policy is accepted, shareHandler stays null. It is created later, when a
            // WbBornEvent arrives and onWbBornEvent calls initWBShare.
            initWBShare();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every lifecycle report to Performance uses the full class name together with the shared
        // AppConstants.PerformancePageUrl.
        Performance.getInstance().onPageStart(this.getClass().getName(), AppConstants.PerformancePageUrl);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Performance.getInstance().onPageRestart(this.getClass().getName(), AppConstants.PerformancePageUrl);
    }

    @Override
    protected void onResume() {
        // Fetched again on every resume, so the field is set for showSoftInput from then on.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 勋章还没有弹出时，除启动页外每个页面都尝试获取新勋章
        String name = this.getClass().getName();
        BaseApplication.getInstance();
        // While the static medalCount stays 0, each non-splash page asks for new medals on every
        // resume, including each return from another screen.
        if(BaseApplication.medalCount == 0 ){
            // The match uses contains, so any class whose name includes either splash name is
            // skipped.
            if(!name.contains("WZSplashActivity") && !name.contains("WZSplashAdActivity")){
                getNewMedal();
            }
        }


        //分享成功后进行加鹅处理
        if(MemberConstants.shareSuccessCount == 1){
            MemberConstants.shareSuccessCount = 0;
            ShareSuccess.getInstance().shareForcoin(this);
        }


        // The medal and reward checks above run before super.onResume; the trackers below run
        // after it.
        super.onResume();
        BizCollectMain.getInstance().getpControlApp().doPageEvent(getActivityName(), "PageOnResume");
        // Paired with the PageEnd call in onStop.
        YoumengStatistics.activityStatistics(this, getActivityName(), PageStatisticsState.PageStart);
        Log.i("PerformancePageUrl",
                "onResume " + AppConstants.PerformancePageUrl);
        Performance.getInstance().onPageResume(this.getClass().getName(), AppConstants.PerformancePageUrl);

        // A static field shared by all pages, set just before collecting so the start record
        // carries this page's state.
        UserActionNamedMapping.accountEditEnum = accountEditEnum;
        UserActionManager.getInstance().collectPageStart(getActivityName(), url);
        // Taken after the start record is sent. onStop hands it to collectPageEnd as the start
        // time.
        pageStartTime = DateTimeUtils.getCurrentDateCompareWZST();
    }


    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓   【公共方法】  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     */
    public void setScreenOritention(String supportedOrientation, String orientation) {
        // Note that the supported value comes first in the argument list but is applied last, so
        // it wins when both are set.
        setScreenOritention(orientation);
        setSuportedScreenOritention(supportedOrientation);
    }

    public void showLoadingDialog(String title) {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
        // The dialog window exists only after show(), which is why its attributes are read
        // afterwards.
        mLoadingDialog = new MyLoadingDialog(BaseActivity.this, title);
        mLoadingDialog.show();
        Window mWindow = mLoadingDialog.getWindow();
        // An empty BitmapDrawable replaces the window's default background.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
        p.alpha = 0.9f; // 设置本身透明度
        // On a display 1080 pixels wide the dialog is 432 by 432; it is square because the height
        // copies the width.
        p.width = (int) (d.getWidth() * 0.4);
        p.height = p.width;
        mWindow.setAttributes(p); // 设置生效
    }

    public void updateLoadingDialogText(String text) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            // Only a dialog that is currently showing is updated. Text sent while it is hidden is
            // lost.
            mLoadingDialog.setText(text);
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void hideKeyboard(){
        // Acts only when the window's soft input mode is unspecified. It uses a local manager, so
        // it also works before onResume sets imm.
        if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            // 未指定软键盘模式时，隐藏当前焦点的软键盘
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            // Without a focused view there is no window token to hide the keyboard from.
            if (this.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void showSoftInput(EditText editText) {
        // Does nothing before the first onResume (imm is null) or for a null EditText.
        if (imm != null && editText != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public void showFocusSoftInput(final EditText editText) {
        // The work runs 200 ms later on the view's message queue. editText must not be null, since
        // postDelayed is called on it directly.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设置可获得焦点
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);

                // 请求获得焦点
                editText.requestFocus();

                // Moves the cursor to the end of the existing text; after "abc" it sits at
                // position 3.
                editText.setSelection(editText.getText().length());
                showSoftInput(editText);
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed page no longer receives medal
        // data.
        MedalData.getMedalData().unregisterMedalData(this);
        BizCollectMain.getInstance().getpControlApp().doPageEvent(getActivityName(), "PageOnDestory");
        Log.i("PerformancePageUrl",
                "onDestroy " + AppConstants.PerformancePageUrl);
        Performance.getInstance().onPageDestory(this.getClass().getName(), AppConstants.PerformancePageUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Performance.getInstance().onPagePause(this.getClass().getName(), AppConstants.PerformancePageUrl);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the Youmeng PageStart opened in onResume. Performance gets the current time as
        // the end.
        YoumengStatistics.activityStatistics(this, getActivityName(), PageStatisticsState.PageEnd);
        Log.i("PerformancePageUrl",
                "onStop " + AppConstants.PerformancePageUrl);
        Performance.getInstance().onPageStop(this.getClass().getName(), AppConstants.PerformancePageUrl, DateTimeUtils.getCurrentDateCompareWZST());

        UserActionNamedMapping.accountEditEnum = accountEditEnum;
        // Uses the start time recorded at the last onResume; it is still "" if none has run.
        UserActionManager.getInstance().collectPageEnd(getActivityName(), url, pageStartTime);
    }



    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓   【设置加鹅】  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     */
    //收到查询勋章的事件时，在CommonH5Activity中拉取勋章数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        // Only "queryMedal" is acted on; other messages are ignored here.
        if(event.getMessage().equals("queryMedal")){
            UserInfo UserInfo = AppTools.getCurrUser();
            // Needs a network connection and a logged-in user, one whose uid is not 0.
            if(NetWorkUtils.getInstance().isNetworkAvailable(BaseActivity.this) && UserInfo.getUid() != 0){
                // The class-name check means only CommonH5Activity screens fetch medals on this
                // event, and only while medalCount is still 0.
                if(this.getClass().getName().contains("CommonH5Activity")){
                    BaseApplication.getInstance();
                    if(BaseApplication.medalCount == 0 ){
                        MedalData.getMedalData().medalDataProcess(BaseActivity.this);
                    }
                }
            }

        }
    }
    //收到微博初始化事件时，初始化微博分享
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWbBornEvent(WbBornEvent event) {
        // Safe to call more than once, because initWBShare returns early after the first success.
        initWBShare();
    }

    //接受加鹅事件，弹出加鹅弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeEvent(final GrassUpgradEventInfo result) {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // The class name of the top activity in the top task. This page counts itself as
        // foreground when that name contains its own short name.
        String packageName = mActivityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        String showName = getActivityName();
        //获取发来的消息
        String message = result.getMessage();
        //获取里面的数值
        final int img = result.getImg();
        final String start = result.getStart();
        final String end = result.getEnd();
        final String glod = result.getGlod();
        final String grass = result.getGrass();
        final String seed = result.getSeed();
        final String order = result.getOrder();
        final String privilege = result.getPrivilege();

        // memberSendCount greater than memberResponseCount means a member request is still
        // unanswered. Example: send 3 and response 2 are handled, and the pop-up then sets
        // response to 3, so duplicate events that other pages receive are skipped.
        if(packageName.contains(showName) &&  MemberConstants.memberSendCount > MemberConstants.memberResponseCount){
            //包含了这个名字说明此页面在前台，此时进行加鹅处理
            if (message.equals("member_kinggrade")) {
                // The pop-up is posted to the decor view and so runs later on the UI thread. The
                // activityName check happens when the runnable runs, not when the event arrives.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        // Matched with contains against the page name that BaseApplication holds.
                        if(getActivityName().contains(BaseApplication.getInstance().activityName)){
                            Log.e("SHARESS", "勋章等级升级");
                            MemberManager.getInstance().showUpgrade(BaseActivity.this,img,start,end,glod,grass,seed,order,privilege);
                            MemberConstants.memberResponseCount = MemberConstants.memberSendCount;
                        }
                    }
                });
            }
            //增加草根值
            else if (message.equals("member_increasegrass")) {
                // Unlike the other two cases, no check against BaseApplication's activityName is
                // made here.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("SHARESS", "增加草根值");
                        MemberManager.getInstance().showMemberToast(BaseActivity.this,result.getPrivilege(),result.getGrass(),seed, 0);
                        MemberConstants.memberResponseCount = MemberConstants.memberSendCount;
                    }
                });
            }
            //返回分享成功，增加草根值
            else if (message.equals("member_sharesuccess")) {

                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivityName().contains(BaseApplication.getInstance().activityName)){
                            Log.e("SHARESS", "成功");
                            MemberManager.getInstance().showShareSuccess(BaseActivity.this,result.getGrass(),seed);
                            MemberConstants.memberResponseCount = MemberConstants.memberSendCount;
                        }
                    }
                });
            }
        }

        // Separate from the foreground check above: a reward pop-up appears whenever
        // memberRewardSendCount is 1 and the message matches. It is reset to 0 once shown, so the
        // reward appears once.
        if(MemberConstants.memberRewardSendCount == 1){
            if (message.equals("member_reward")) {
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivityName().contains(BaseApplication.getInstance().activityName)){
                            Log.e("SHARESS", "奖励到账");
                            MemberManager.getInstance().showMemberReward(BaseActivity.this,start,end,glod,grass,order);
                            MemberConstants.memberRewardSendCount = 0;
                        }

                    }
                });
            }
        }
    }



    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓   【勋章添加】  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     */
    public void getNewMedal() {
        UserInfo UserInfo = AppTools.getCurrUser();
        // Uses the same gate as the queryMedal event: a network connection and a logged-in user
        // with a non-zero uid.
        if(NetWorkUtils.getInstance().isNetworkAvailable(BaseActivity.this) && UserInfo.getUid() != 0){
            MedalData.getMedalData().medalDataProcess(BaseActivity.this);
        }
    }



    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓   【虚假对错提示页面】  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     *  调用公共提示工具，传入文字信息即可
     */
    // dialog显示正确提示
    public void showRightTips(String msg, PWShowTips.OnShowFinish onShowFinish) {
        // All four tip helpers pass this activity to PWTipsManager, with or without a callback for
        // when the tip finishes.
        PWTipsManager.getIntances().showRightTips(this, msg, onShowFinish);
    }

    // dialog显示正确提示
    public void showRightTips(String msg) {
        PWTipsManager.getIntances().showRightTips(this, msg);
    }

    // dialog显示错误提示
    public void showErrorTips(String msg, PWShowTips.OnShowFinish onShowFinish) {
        PWTipsManager.getIntances().showErrorTips(this, msg, onShowFinish);
    }

    // dialog显示错误提示
    public void showErrorTips(String msg) {
        PWTipsManager.getIntances().showErrorTips(this, msg);
    }



    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓   【第三方授权】  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     */
    //activity调用这个方法设置监听
    public void setOnCoverChangeListener(OnCoverChange clickListener) {
        // Replaces any earlier listener; null clears it.
        this.clickListener = clickListener;
    }

//    QQ/QQ空间分享及微博分享的结果回调
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         //QQ或QQ空间分享返回的结果
         if ((requestCode == Constants.REQUEST_QQ_SHARE
                 || requestCode == Constants.REQUEST_QZONE_SHARE)
                 && resultCode == Constants.ACTIVITY_OK) {

             // The Tencent SDK parses the returned intent and reports through the listener. The
             // shareSuccessCount flag is set only on completion, never on error or cancel.
             Tencent.handleResultData(data, new IUiListener() {
                 @Override
                 public void onComplete(Object response) {
                     UserInfo userInfo = AppTools.getCurrUser();
                     if(null != userInfo && userInfo.getUid() != 0){
                         // Consumed by the next onResume, which triggers
                         // ShareSuccess.shareForcoin. Not set for a user with uid 0.
                         MemberConstants.shareSuccessCount = 1;
                     }

                     Map<Object, Object> map = new HashMap<>();
                     map.put("message", "onComplete");
                     map.put("data", response);
                     map.put("function", "onActivityResult");
                     // The label tells the two share targets apart: "QQ" for a friend share,
                     // "QONE" for Qzone.
                     BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, requestCode ==
                             Constants.REQUEST_QQ_SHARE ? "QQ" : "QONE", map);
                 }

                 @Override
                 public void onError(UiError error) {
                     Map<Object, Object> map = new HashMap<>();
                     map.put("message", "onError");
                     map.put("errorCode", error.errorCode);
                     map.put("errorDetail", error.errorDetail);
                     map.put("errorMessage", error.errorMessage);
                     map.put("function", "onActivityResult");
                     BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, requestCode ==
                             Constants.REQUEST_QQ_SHARE ? "QQ" : "QONE", map);
                 }

                 @Override
                 public void onCancel() {
                     Map<Object, Object> map = new HashMap<>();
                     map.put("message", "onCancel");
                     map.put("function", "onActivityResult");
                     BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, requestCode ==
                             Constants.REQUEST_QQ_SHARE ? "QQ" : "QONE", map);
                 }
             });
         }

         if (resultCode == Activity.RESULT_OK) {
             BaseApplication.getInstance();
             // AppInstall flips from 0 to 1 the first time the install screen returns RESULT_OK;
             // later results leave it at 1.
             if(BaseApplication.AppInstall ==0 && requestCode == SystemProgramUtils.REQUEST_CODE_INSTALL){
                 BaseApplication.getInstance();
                 BaseApplication.AppInstall = 1;
             }
         }
         // 微博分享未初始化时没有shareHandler
         if (shareHandler != null) {
             // The handler reports back through this activity's onWbShareSuccess, onWbShareFail or
             // onWbShareCancel, which forward to iWbShareCalback.
             shareHandler.doResultIntent(data, this);
         }
     }

    /**
     * 用于数据接收接口
     */
    public interface OnCoverChange {
        /**
         * Same signature as Activity.onActivityResult, so a page can pass its result arguments on
         * unchanged.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }



    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓   【新浪微博分享回调】  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     */
    public void setOnWbShareCalback(IWbShareCalback iWbShareCalback) {
        // A single listener: a new call replaces the previous one, and null stops the forwarding.
        this.iWbShareCalback = iWbShareCalback;
    }

    public interface IWbShareCalback {
        /**
         * The three Weibo share outcomes, matching the three WbShareCallback methods below.
         */
        void onSuccess();

        void onFail();

        void onCancel();
    }

    @Override
    public void onWbShareSuccess() {
        // When no listener is set, the result is dropped silently, here and in the two methods
        // below.
        if(iWbShareCalback != null){
            iWbShareCalback.onSuccess();
        }
    }

    @Override
    public void onWbShareFail() {
        if(iWbShareCalback != null){
            iWbShareCalback.onFail();
        }
    }

    @Override
    public void onWbShareCancel() {
        if(iWbShareCalback != null){
            iWbShareCalback.onCancel();
        }
    }

    public void initWBShare() {
        if (mInitWBShare) {
            return;
        }
        // The flag is set only after all three steps succeed, so if one throws, the next call
        // tries again.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        shareHandler.setProgressColor(0xff33b5e5);
        mInitWBShare = true;
    }


    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓   【H5页面之间跳转】  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     */
    public void H5Push(String action, JSONObject jsonObject, MyWebview mWebViewShow) {
        // The current time in milliseconds, as a decimal string, goes to H5Tools as the first
        // argument.
        String timeStr = "" + System.currentTimeMillis();
        H5Tools.H5Push(timeStr, jsonObject, action, mWebViewShow);
    }



    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓   【字体大小适配】  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calls getResources for its side effect of resetting the font scale before the superclass
        // handles the change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // When the font scale is not 1, the configuration is replaced by defaults. A user scale of
        // 1.3 thus becomes 1.0, and sp text sizes render at the default scale. Because the check
        // runs on every call, a later change is undone too.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }



    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓   【全面屏适配】  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     * 用户适配刘海屏、水滴屏手机简单判断
     * @return  屏幕高宽比是否更接近1.78而非2.17
     */
    public boolean isNormalWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bars, so the ratio uses the full physical screen.
        this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        DecimalFormat df = new DecimalFormat("0.00");
        // The height-to-width ratio is rounded to two decimals; 2340 over 1080 becomes 2.17.
        Float bl = Float.valueOf(df.format((float) height / (float) width));

        double a = Math.abs(bl - 1.78);
        double b = Math.abs(bl - 2.17);

        // Examples: 1920 by 1080 gives 1.78, so a is 0 and the result is true. 2160 by 1080 gives
        // 2.00, so a is 0.22, b is 0.17 and the result is false. A tie counts as normal.
        if (a <= b) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓   【设置页面跳转动画】  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     */
    public void setUseFinishAnimation(boolean isUseFinishAnimation) {
        // Affects only finish(). startActivity always plays its own slide-in transition.
        this.isUseFinishAnimation = isUseFinishAnimation;
    }

    @Override
    public void finish() {
        super.finish();
        if (isUseFinishAnimation) {
            // Must come after super.finish() so it replaces the default closing transition.
            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);//关闭当前页面执行，左页面从左边缓慢
            //进入缓慢退出，右页面从右边退出

        }
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // Failures such as a missing target activity are caught. The user sees a toast and the
            // exception goes to the collection tracker instead of crashing the app.
            super.startActivity(intent);
        } catch (Exception e) {
            BizTipsMain.getInstance().getControlApp().showToast("抱歉，跳转页面不存在！");
            BizCollectMain.getInstance().getpControlApp().catchException(e, "startActivity");
        }
        // Runs whether or not the start succeeded.
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);//开启下一页面执行，右页面缓慢进入，
        //左页面缓慢退出
    }





    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓   【设置前后台程序监听】  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     */
    /**
     * 转到前台
     */
    public void backStageToForeground() {

    }

    /**
     * 转到后台
     */
    public void foregroundToBackStage() {

    }


    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓   【旧版页面：提示与分享】  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     * The old-version screens' toasts (all shown as the common toast) and their QQ, SMS and
     * copy shares.
     */
    public void showSuccessToast(String msg) {
        // These four toast helpers all go through showToast, which skips null or empty messages.
        showToast(msg);
    }

    public void showSmileToast(String msg) {
        showToast(msg);
    }

    public void showWarningToast(String msg) {
        showToast(msg);
    }

    public void showErrorToast(String msg) {
        showToast(msg);
    }

    /** isshareToFrends 0 shares to a QQ friend, any other value to Qzone. */
    public void moveToQQShare(String title, String abstracts, String sharePicUrl, String shareUrl, String newsId, int isshareToFrends) {
        // Results that come back with the QQ or Qzone request codes are handled in
        // onActivityResult.
        QQShareUtils.sendToQQ(this, title, abstracts, sharePicUrl, shareUrl, isshareToFrends);
    }

    public void moveToSmsShare(String shareUrl, String title) {
        // The outcome comes back through shareResult and is shown as a toast.
        new SmsShare(this, shareUrl, title, null, shareResult).moveToSmsShare();
    }

    public void moveToCopy(String shareUrl) {
        new CopyShare(this, shareUrl, shareResult).moveToCopy();
    }

    /**
     * Created with the activity and shared by the SMS and copy shares. Success shows a success
     * toast, anything else an error toast.
     */
    private final IShareResult shareResult = new IShareResult() {
        @Override
        public void onShareResult(boolean success, String msg) {
            if (success) {
                showSuccessToast(msg);
            } else {
                showErrorToast(msg);
            }
        }
    };

}
