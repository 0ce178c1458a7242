/*
 * Builds the profile tab: it inflates the layout, binds its widgets, and fills them from the
 * current user and the mine module's cached user info. A signed-in user sees stats, avatar, cover
 * and medals; anyone else sees zeroed values and login and register buttons. Each resume, or
 * return from hidden, runs refreshData, which asks the mine controller for user status and medal
 * state, refetches the profile, re-renders through initData once it arrives, and rebuilds a
 * configurable table of menu cells. Header clicks go through pageJump, which logs an analytics
 * event, redirects to login when the target needs a signed-in user, and otherwise routes by a
 * short-link key. A global broadcast triggers initData, a local broadcast updates the unread badge
 * and an EventBus event re-checks medals; onDestroy releases all three.
 */
package com.renrotix.app.mod.biz.mine.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.base.BaseFragment;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.TableEventController;
import com.renrotix.app.customlist.controller.data.UIRequestMessageInfo;
import com.renrotix.app.customlist.table.TableView;
import com.renrotix.app.customlist.table.cellinfo.TableCellDataInfo;
import com.renrotix.app.customlist.table.cellinfo.TableDataInfo;
import com.renrotix.app.entity.MineMessageEvent;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.mine.BizMineMain;
import com.renrotix.app.mod.biz.mine.model.ModalPicture;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.bus.BusEventMain;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.bitmap.SaveBitmap;
import com.renrotix.app.util.messages.MessageTip;
import com.renrotix.app.util.uidata.UIDataLoad;
import com.renrotix.app.view.HeadZoomScrollView;
import com.renrotix.app.view.pw.unifiedpop.UnifiedPopManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人界面
 */
public class MineFragment extends BaseFragment {

    private View mineView;
    /**
     * Singleton of the mine module: its controlApp issues requests and opens windows, and its
     * modelApi holds the cached stats that initData reads.
     */
    private BizMineMain main;
    private TextView tv_uname;
    private TextView tv_toLogin;
    private TextView tv_toRegister;
    private LinearLayout ll_post;
    private LinearLayout ll_gold;
    private LinearLayout ll_good_friend;
    private TextView tv_post_num;
    private LinearLayout ll_medal;
    private LinearLayout ll_medal_rv;
    private TextView tv_post;
    private TextView tv_good_friend;
    private TextView tv_good_friend_num;
    private MessageTip messageTip;
    /**
     * The manager and the receiver below are both kept so onDestroy can unregister the receiver;
     * onDestroy null-checks them in case registration never ran.
     */
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    /**
     * The table view renders the configurable menu cells, and the controller on the next line
     * supplies their data, looked up by this class's name.
     */
    private TableView tbv;
    private TableEventController tbvc;
    private TextView tv_gold;
    private TextView tv_gold_num;
    private TextView tv_tabbar_tip;
    private RelativeLayout rl_tabbar_tip;
    /**
     * Zooming scroll view; initData wires the cover views into it on every call.
     */
    private HeadZoomScrollView zoomView;
    private RelativeLayout rl_title_cover;
    private RelativeLayout rl_title;
    private RelativeLayout rl_avatar;
    private LinearLayout ll_change_cover;
    private ImageView iv_supremacy, iv_title_cover;
    private ImageView iv_avatar;
    private ImageView iv_avatar_bg;
    private ImageView tv_avatar_right;
    private TextView tv_change_cover;
    /**
     * Looked up by the id llll; initData scrolls it down by one header height.
     */
    private LinearLayout scrollContainer;
    /**
     * Held so onDestroy can unregister it from the same activity it was registered on.
     */
    private MineBroadcastReceiver mineBroadcastReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than with the view, so onMonEvent receives events for the
        // whole fragment lifetime until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent; mActivity comes from BaseFragment. The module singleton is
        // fetched here, before onResume first calls refreshData, which dereferences it.
        mineView = View.inflate(mActivity, R.layout.fragment_mine, null);
        main = BizMineMain.getInstance();
        return mineView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both receivers are registered once per view creation and released only in onDestroy.
        registerLocalBroadcast();
        registerBroadcast();

        //保存程序默认封面
        SaveBitmap.saveDrawableById(mActivity, R.drawable.icon_cover, "tupian_out.jpg", Bitmap.CompressFormat.JPEG);
        messageTip = MessageTip.getInstance();
        // Asks for the unread message count; the badge itself changes only when LocalReceiver gets
        // an ACTION.MESSAGE_TIP broadcast.
        messageTip.getMessageTipNum(mActivity);

        // The controller is bound to the hosting activity, and the table view is given the
        // app-wide PingFang typeface for its cells.
        tbvc = TableEventController.build().init(mActivity);
        tbv = view.findViewById(R.id.tbv);
        tbv.setCellFontType(BaseApplication.typefacePingFang);

        // Order matters: initView must bind the fields first, because setTextType and initEvent
        // dereference them and would hit null otherwise.
        initView();
        setTextType();
        initEvent();

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 注册全局广播
     */
    private void registerBroadcast() {
        IntentFilter updateIntentFilter = new IntentFilter();
        updateIntentFilter.addAction("ACTION_UPDATE_MINE");
        mineBroadcastReceiver = new MineBroadcastReceiver();
        getActivity().registerReceiver(mineBroadcastReceiver, updateIntentFilter);
    }

    /**
     * Redraws the header from already cached data through initData, without fetching anything.
     */
    private class MineBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_UPDATE_MINE is in the filter, so this check passes for every delivered
            // intent.
            if (intent.getAction().equals("ACTION_UPDATE_MINE")) {
                initData();
            }
        }
    }


    @Override
    public void onPause() {
        // The inherited isPause and isResume flags are set only while MainActivity's current tab
        // index is 4.
        if (MainActivity.FragmentTabbarIndex == 4) {
            isPause = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (MainActivity.FragmentTabbarIndex == 4) {
            isResume = true;
        }
        super.onResume();
        // The nickname check runs first on every resume and may open the nickname editor; the
        // refresh then runs regardless.
        isRegisteredAccount();
        refreshData();
    }

    /**
     * 刷新数据
     **/
    private void refreshData() {
        // The two controller requests come first. The profile fetch is asynchronous, and only its
        // success callback re-renders the header.
        main.controlApp.reqUserstatus(mActivity);
        main.controlApp.checkModelIsWear(mActivity);
        new UIDataLoad(mActivity).getUserInfo(new UIDataLoad.IUserGetListener() {
            @Override
            public void onSuccess() {
                try {
                    initData();
                } catch (Exception e) {
                    // Exceptions thrown while rendering are reported to the collect module under
                    // this tag instead of escaping the callback.
                    BizCollectMain.getInstance().getpControlApp()
                            .catchException(e, "MineFragment-refreshData");
                }
            }
        });

        // The table controller is re-pointed at the current activity before the table is rebuilt,
        // so events posted by cells use a live context.
        tbvc.resetContext(mActivity);
        initTableData();

        // Assumes the host is MainActivity; the cast fails with any other activity. The pop-up
        // fetch runs only while that activity reports focus.
        if (((MainActivity) mActivity).isFocus) {
            UnifiedPopManager.getInstance().getControl().obtainDialogFetch(mActivity, 2);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When tabs are switched with show and hide, onResume does not fire, so becoming visible
        // again triggers the same refresh here.
        if (!hidden) {
            refreshData();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the EventBus registration from onCreate and both receivers from onViewCreated;
        // the global receiver is unregistered through getActivity(), which must still be attached.
        EventBus.getDefault().unregister(this);
        if (null != localBroadcastManager && null != localReceiver) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
        getActivity().unregisterReceiver(mineBroadcastReceiver);
    }

    /**
     * 注册用户进行校验
     */
    private void isRegisteredAccount() {
        // While the flag is false, each resume routes to the nickname editor with type 2 and a
        // title, so the editor reopens until the flag changes.
        if (!AppConstants.IS_REGISTERED_ACCOUNT) {
            Intent intent = new Intent();
            intent.putExtra("type", 2);
            intent.putExtra("title", "修改用户昵称");
            //指定跳转的页面
            BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "userCenter_accountManage_toNickNameEdit");
            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * 刷新表格数据
     */
    private void initTableData() {
        // The table configuration is keyed by this class's fully qualified name, so moving or
        // renaming the class changes which data is found.
        TableDataInfo tableDataInfo = tbvc.getTableData(getClass().getName());
        tbv.setCellOperaterListener(new TableView.CellOperaterListener() {
            @Override
            public void onCellInit(TableCellDataInfo tableCellDataInfo) {
                // Each non-empty init event string of a cell is posted to EventProxy with an empty
                // payload; a null cell, missing event or empty list posts nothing.
                if (null != tableCellDataInfo && null != tableCellDataInfo.getEvent()) {
                    List<String> initEvents = tableCellDataInfo.getEvent().getInit();
                    if (null != initEvents && 0 != initEvents.size()) {
                        for (String s : initEvents) {
                            if (null != s && 0 != s.length()) {
                                //事件处理中心统一处理
                                EventProxy.getInstance().post(new UIRequestMessageInfo(s, ""));
                            }
                        }
                    }
                }
            }

            @Override
            public void onCellClick(TableCellDataInfo tableCellDataInfo) {
                // A cell without event data is ignored, and nothing is logged for it.
                if (null == tableCellDataInfo
                        || null == tableCellDataInfo.getEvent()) {
                    //控件数据错误情况,异常处理
                    return;
                }
                String tabClickStr = tableCellDataInfo.getEvent().getClick();
                if (null != tabClickStr && 0 != tabClickStr.length()) {
                    //事件处理中心统一处理
                    UserInfo currUser = AppTools.getCurrUser();
                    // A cell marked needLogin == 1 sends a user with no account, or uid 0, to
                    // login instead of posting the click event with its jumpTo target.
                    if (tableCellDataInfo.getNeedLogin() == 1 && (currUser == null || currUser.getUid() == 0)) {
                        toLogin();
                    } else {
                        EventProxy.getInstance().post(new UIRequestMessageInfo(tabClickStr, tableCellDataInfo.getJumpTo()));
                    }

                    // The cell's left text is logged whether the click was routed or redirected to
                    // login, but only when the click string was non-empty.
                    String label = tableCellDataInfo.getLeftText();
                    actionStatistics(label);
                }
            }
        });

        //注册到事件处理中心
        EventProxy.getInstance().setObserver(tbv.getRegisterEventManager());
        tbv.setData(tableDataInfo);
    }

    /**
     * Maps a menu label to an analytics page name. Unmatched labels, and the address label, become
     * mine_listitem with the label under pos. The initial pageName is always overwritten by some
     * branch.
     */
    private void actionStatistics(String label) {
        String pageName = "mine_medalWall";
        Map<String, String> values = new HashMap<>();
        switch (label) {
            case "勋章墙":
                pageName = "mine_medalWall";
                break;
            case "王者商城":
                pageName = "mine_wangzheShop";
                break;
            case "我的收藏":
                pageName = "mine_mycollections";
                break;
            case "我的评论":
                pageName = "mine_mycomment";
                break;
            case "设置":
                pageName = "mine_seting";
                break;
            case "求助反馈":
                pageName = "mine_helpFeedback";
                break;
            case "收货地址":
                pageName = "mine_listitem";
                values.put("pos", label);
                break;
            case "语音课信息认证":
                pageName = "mine_voiceCourseAuthentication";
                break;
            default:
                pageName = "mine_listitem";
                values.put("pos", label);
                break;

        }
        // An empty map selects the two-argument overload. For example, the settings label gives
        // mine_seting with no values, while an unlisted label such as "X" gives mine_listitem with
        // {pos: "X"} and the three-argument call.
        if (values.size() == 0) {
            ActionStatisticsManager.actionStatistics(mActivity, pageName);
        } else {
            ActionStatisticsManager.actionStatistics(mActivity, pageName, values);
        }
    }

    /**
     * Opens the login page through the short-link router with an empty intent, using getContext()
     * rather than mActivity.
     */
    private void toLogin() {
        BizRouteMain.getInstance().shortLinkJumpPage(getContext(), new Intent(), "userCenter_home_toLogin");
    }

    private void initEvent() {
        tv_toLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sp_userto_login preference, which defaults to true, picks the phone-login
                // route; otherwise the regular login route is used. Both log the same "login"
                // event and neither requires being signed in.
                Boolean isPhone = (Boolean) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_userto_login", true);
                if (isPhone){
                    pageJump("login", "登录","", "userCenter_home_toPhoneLogin", false);
                } else {
                    pageJump("login", "登录","", "userCenter_home_toLogin", false);
                }

            }
        });
        tv_toRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJump("register", "注册","", "userCenter_home_toRegister", false);
            }
        });
        rl_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJump("mine_head", "头像","", "userCenter_home_toAccountManage", true);
            }
        });
        // A null page name makes pageJump use the two-argument collect call, logging only the
        // class name and the value.
        ll_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJump(null, "草根值",AppConstants.BBS_LOGLIST_URL, "userCenter_home_toPost", true);
            }
        });
        ll_good_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJump("mine_friends", "贡献值",AppConstants.BBS_CONTRIBUTION_URL, "userCenter_home_toFriend", true);
            }
        });
        ll_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJump("mine_gold_coin", "金币", AppConstants.BBS_MYGOLD_URL, "userCenter_home_toGoldNum", true);
            }
        });

        rl_tabbar_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJump("mine_message", "消息",AppConstants.MESSAGE, "userCenter_home_toMessage", true);
            }
        });
        // The medal row and its container open the same medal-wall URL, so a tap anywhere in the
        // area behaves the same.
        ll_medal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJump("mine_medalWall", "勋章墙",AppConstants.USER_MEDAL, "advertisementScreenOpen_toAdDetail", false);
            }
        });
        ll_medal_rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJump("mine_medalWall", "勋章墙",AppConstants.USER_MEDAL, "advertisementScreenOpen_toAdDetail", false);
            }
        });

        // Every tap logs the event and opens the cover window. Only the first tap, while
        // sp_isshow_cover is still true (its default), also calls getUserSign with 1, hides the
        // tip and stores false, so later taps skip that block.
        ll_change_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusEventMain.getInstance().getControlApp().collect(MineFragment.this.getClass().getName(),"封面");
                main.controlApp.showChangeCoverWindow(mActivity);
                Boolean isShowCover = (Boolean) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_isshow_cover", true);
                if (isShowCover) {
                    main.controlApp.getUserSign(mActivity, 1);
                    ll_change_cover.setVisibility(View.GONE);
                    SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_isshow_cover", false);
                }
            }
        });

        // Identical to the change-cover tip handler, so tapping the cover image or the tip has the
        // same effect and shares the same one-time preference.
        iv_title_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusEventMain.getInstance().getControlApp().collect(MineFragment.this.getClass().getName(),"封面");
                main.controlApp.showChangeCoverWindow(mActivity);
                Boolean isShowCover = (Boolean) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_isshow_cover", true);
                if (isShowCover) {
                    main.controlApp.getUserSign(mActivity, 1);
                    ll_change_cover.setVisibility(View.GONE);
                    SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_isshow_cover", false);
                }
            }
        });

        // Forwards activity results delivered through this listener to the mine controller's
        // onResult.
        mActivity.setOnCoverChangeListener(new BaseActivity.OnCoverChange() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                main.controlApp.onResult(mActivity, requestCode, resultCode, data);
            }
        });

        iv_supremacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJump("mine_levelIcon", "会员等级",AppConstants.USER_LEVEL_MY, "advertisementScreenOpen_toAdDetail", false);
            }
        });

        tv_uname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a signed-in user, uid > 0, opens the level page from the name; for others
                // the tap does nothing.
                if (AppTools.getCurrUser().getUid() > 0) {
                    pageJump("mine_levelIcon", "会员等级", AppConstants.USER_LEVEL_MY, "advertisementScreenOpen_toAdDetail", false);
                }
            }
        });

    }

    /**
     * Logs the click, then enforces login, then routes. For example, a gold tap with uid 0 logs
     * mine_gold_coin, opens login with the slide animation and returns; a signed-in user gets an
     * intent carrying BBS_MYGOLD_URL routed by userCenter_home_toGoldNum.
     */
    private void pageJump(String pageName, String pageValue, String url, String key, boolean isLogin) {
        if (!TextUtils.isEmpty(pageName)) {
            BusEventMain.getInstance().getControlApp().collect(mActivity, pageName, this.getClass().getName(), pageValue);
        }else {
            BusEventMain.getInstance().getControlApp().collect(this.getClass().getName(), pageValue);
        }

        if(isLogin){
            UserInfo currUser = AppTools.getCurrUser();
            // A null user or uid 0 counts as signed out. The early return means the target page
            // and its URL are never opened.
            if (currUser == null || currUser.getUid() == 0) {
                toLogin();
                mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            }
        }

        Intent intent = new Intent();
        // The url extra is added only when non-empty, so jumps such as register pass a bare
        // intent.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, key);

        // Applied after the route call so the page just started slides in from the right.
        mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * 注册本地广播
     */
    private void registerLocalBroadcast() {
        // Process-local broadcast; only senders inside the app can reach LocalReceiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION.MESSAGE_TIP");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    /**
     * 接收消息提醒的信息
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The count defaults to 0 and the show flag to false when extras are missing. Counts
            // above 99 show "99+"; for example, 150 gives "99+", 7 gives "7", and 0 hides the
            // badge.
            if (intent.getAction().equals("ACTION.MESSAGE_TIP")) {
                int totalCount = intent.getIntExtra("MAINMESSAGETIP", 0);
                boolean isShowTip = intent.getBooleanExtra("ISSHOWTIPNUM", false);
                if (isShowTip) {
                    String unReadText = totalCount > 99 ? "99+" : totalCount + "";
                    if (unReadText.equals("0")) {
                        tv_tabbar_tip.setVisibility(View.GONE);
                    } else {
                        tv_tabbar_tip.setVisibility(View.VISIBLE);
                    }
                    // The text is set even when the badge was just hidden, so it is already
                    // current if a later broadcast shows it.
                    tv_tabbar_tip.setText(unReadText);
                } else {
                    tv_tabbar_tip.setVisibility(View.GONE);
                }
            }
        }
    }

    //设置字体类型
    private void setTextType() {
        TextView[] tvs = {tv_toLogin, tv_toRegister, tv_post, tv_post_num,
                tv_good_friend, tv_good_friend_num, tv_gold, tv_gold_num, tv_change_cover};
        FontUtils.setFontStyle(mActivity, tvs, FontEnum.PingFang);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonEvent(MineMessageEvent event) {
        // Delivered on the main thread because of ThreadMode.MAIN. Only the "mineQueryMedal"
        // message triggers the medal re-check; other messages are ignored.
        if (event.getMessage().equals("mineQueryMedal")) {
            main.controlApp.checkModelIsWear(mActivity);
        }
    }

    /**
     * Re-renders the whole header from the current user and cached stats. It can run many times,
     * from the fetch callback and from ACTION_UPDATE_MINE, so every step overwrites state rather
     * than appending to it.
     */
    private void initData() {
        UserInfo currUser = AppTools.getCurrUser();
        zoomView.setZoomView(rl_title_cover);
        zoomView.setZoomGroupView(rl_title);
        zoomView.setZoomImageView(iv_title_cover);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Sizes scale from a 360-unit design width, multiplying before dividing to limit integer
        // truncation. With a 1080 px screen the header is 40 * 1080 / 360 = 120 px, and the
        // container is scrolled down by that amount.
        int headerHeight = 40 * screenWidth / 360;
        scrollContainer.scrollTo(0, headerHeight);
        ViewGroup.LayoutParams coverLayoutParams = iv_title_cover.getLayoutParams();
        // The cover is made a square as wide as the screen, 1080 x 1080 on that example, with all
        // margins cleared.
        coverLayoutParams.width = screenWidth;
        coverLayoutParams.height = screenWidth;
        ((ViewGroup.MarginLayoutParams) coverLayoutParams).setMargins(0, 0, 0, 0);
        iv_title_cover.setLayoutParams(coverLayoutParams);

        ViewGroup.LayoutParams tabbarTipLayoutParams = rl_tabbar_tip.getLayoutParams();
        tabbarTipLayoutParams.width = 50 * screenWidth / 360;
        tabbarTipLayoutParams.height = headerHeight;
        ((ViewGroup.MarginLayoutParams) tabbarTipLayoutParams).setMargins(screenWidth - 62 * screenWidth / 360, 74 * screenWidth / 360, 12 * screenWidth / 360, 0);
        rl_tabbar_tip.setLayoutParams(tabbarTipLayoutParams);

        // A uid above 0 selects the signed-in layout; otherwise every stat is reset to "0" and the
        // login and register buttons are shown.
        if (currUser.getUid() > 0) {
            iv_supremacy.setVisibility(View.VISIBLE);
            iv_avatar_bg.setVisibility(View.VISIBLE);
            tv_toLogin.setVisibility(View.GONE);
            tv_toRegister.setVisibility(View.GONE);
            tv_uname.setText(currUser.getNickName());
            GlideUtil.getInstance().loadImg(mActivity, currUser.getAvatar(), R.drawable.people, iv_avatar);
            GlideUtil.getInstance().loadImg(mActivity, currUser.getCover(), R.drawable.icon_cover, iv_title_cover);

            tv_good_friend_num.setText(main.modelApi.getMineUserInfo().getContribution());
            tv_gold_num.setText(main.modelApi.getMineUserInfo().getGold());
            tv_post_num.setText(main.modelApi.getMineUserInfo().getExp());
            // Mark and frame are applied as image resource ids, and cover clickability and the
            // tip's visibility both come from the cached info.
            iv_supremacy.setImageResource(main.modelApi.getMineUserInfo().getMark());
            iv_avatar_bg.setImageResource(main.modelApi.getMineUserInfo().getFrame());
            iv_title_cover.setClickable(main.modelApi.getMineUserInfo().isCoverClicked());
            ll_change_cover.setVisibility(main.modelApi.getMineUserInfo().isShowCoverTips() ? View.VISIBLE : View.GONE);

            ArrayList<ModalPicture> medalPictures = main.modelApi.getMineUserInfo().getModalPictures();
            // The medal row is cleared before inflating one item per picture, so repeated calls do
            // not stack duplicate medals; with no pictures the whole medal area is hidden.
            ll_medal.removeAllViews();
            if (medalPictures != null && medalPictures.size() > 0) {
                ll_medal_rv.setVisibility(View.VISIBLE);
                for (int i = 0; i < medalPictures.size(); i++) {
                    View medalItem = LayoutInflater.from(mActivity).inflate(R.layout.medal_item_view, null);
                    ImageView iv = medalItem.findViewById(R.id.iv_medal);
                    GlideUtil.getInstance().loadImg(mActivity, medalPictures.get(i).getPicture3(), R.drawable.mine_medal, iv);
                    ll_medal.addView(medalItem);
                }
            } else {
                ll_medal_rv.setVisibility(View.GONE);
            }
        } else {
            ll_medal_rv.setVisibility(View.GONE);
            tv_good_friend_num.setText("0");
            tv_post_num.setText("0");
            tv_gold_num.setText("0");
            // Signing out also clears sp_isshow_cover, so the first-tap cover block will not run
            // until something sets it true again.
            SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_isshow_cover", false);
            iv_title_cover.setClickable(false);
            ll_change_cover.setVisibility(View.GONE);
            iv_supremacy.setVisibility(View.INVISIBLE);
            iv_avatar_bg.setVisibility(View.GONE);
            tv_toLogin.setVisibility(View.VISIBLE);
            tv_toRegister.setVisibility(View.VISIBLE);
            tv_uname.setText("|");
            iv_avatar.setImageResource(R.drawable.people);
            iv_title_cover.setImageResource(R.drawable.icon_cover);
        }
    }


    /**
     * Binds every widget field from mineView; it must run after onCreateView has inflated the
     * layout.
     */
    private void initView() {
        tv_uname = mineView.findViewById(R.id.tv_uname);
        iv_avatar = mineView.findViewById(R.id.iv_avatar);
        tv_toLogin = mineView.findViewById(R.id.tv_toLogin);
        tv_toRegister = mineView.findViewById(R.id.tv_toRegister);
        ll_post = mineView.findViewById(R.id.ll_post);
        tv_post_num = mineView.findViewById(R.id.tv_post_num);
        ll_gold = mineView.findViewById(R.id.ll_gold);
        tv_gold_num = mineView.findViewById(R.id.tv_gold_num);
        ll_good_friend = mineView.findViewById(R.id.ll_good_friend);
        ll_medal_rv = mineView.findViewById(R.id.ll_medal_rv);
        ll_medal = mineView.findViewById(R.id.ll_medal);
        tv_post = mineView.findViewById(R.id.tv_post);
        tv_good_friend = mineView.findViewById(R.id.tv_good_friend);
        tv_good_friend_num = mineView.findViewById(R.id.tv_good_friend_num);
        tv_gold = mineView.findViewById(R.id.tv_gold);
        rl_tabbar_tip = mineView.findViewById(R.id.rl_tabbar_tip);
        tv_tabbar_tip = mineView.findViewById(R.id.tv_tabbar_tip);
        ll_change_cover = mineView.findViewById(R.id.ll_change_cover);
        tv_change_cover = mineView.findViewById(R.id.tv_change_cover);
        iv_supremacy = mineView.findViewById(R.id.iv_supremacy);
        tv_avatar_right = mineView.findViewById(R.id.tv_avatar_right);
        rl_avatar = mineView.findViewById(R.id.rl_avatar);
        iv_avatar_bg = mineView.findViewById(R.id.iv_avatar_bg);
        iv_title_cover = mineView.findViewById(R.id.iv_title_cover);
        zoomView = mineView.findViewById(R.id.zoomView);
        rl_title_cover = mineView.findViewById(R.id.rl_title_cover);
        rl_title = mineView.findViewById(R.id.rl_title);
        scrollContainer = mineView.findViewById(R.id.llll);
    }
}
