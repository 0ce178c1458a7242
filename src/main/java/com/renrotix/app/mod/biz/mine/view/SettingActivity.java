/*
 * Settings screen built from a configurable TableView in the same way as the help list, plus a
 * label showing the app API version. onCreate looks up the views, builds the table controller and
 * wires the back button. Table data and the cell listener are applied in onResume rather than
 * onCreate, so the table is reloaded from the controller each time the screen returns to the
 * foreground. Cell clicks post events through the shared EventProxy, or go to login when the cell
 * needs it, and each click is reported to action statistics under a key chosen from the cell's
 * label.
 */
package com.renrotix.app.mod.biz.mine.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.TableEventController;
import com.renrotix.app.customlist.controller.data.UIRequestMessageInfo;
import com.renrotix.app.customlist.table.TableView;
import com.renrotix.app.customlist.table.cellinfo.TableCellDataInfo;
import com.renrotix.app.customlist.table.cellinfo.TableDataInfo;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

import java.util.List;

/**
 * 功能：设置界面
 */

public class SettingActivity extends BaseActivity {

    private TextView tv_back;
    private TextView tv_title;
    private TableView tbv;
    private TextView tv_version_api;

    private TableEventController tbvc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        intView();
        initListener();
        // Context is set here and set again in onResume. The first table load happens in the
        // onResume that follows onCreate in the activity lifecycle.
        tbvc.resetContext(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tbvc.resetContext(this);
        // Runs on every resume, so the listener is reinstalled, the EventProxy observer is set
        // again and the data is fetched again each time.
        initTableData();
    }

    private void intView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_version_api =  (TextView) findViewById(R.id.tv_version_api);

        tbvc = TableEventController.build().init(this);
        tbv = (TableView) findViewById(R.id.tbv);
        tbv.setCellFontType(BaseApplication.typefacePingFang);

        FontUtils.setFontStyle(SettingActivity.this, tv_back,FontEnum.PingFang, 15, Color.parseColor("#FFFFFF"));
        FontUtils.setFontStyle(SettingActivity.this, tv_title,FontEnum.PingFang, 21, Color.parseColor("#FFFFFF"));
        FontUtils.setFontStyle(SettingActivity.this, tv_version_api,FontEnum.PingFang);
        // The version text is set once at creation and is not refreshed in onResume.
        tv_version_api.setText(AppTools.getAppApiVersion());
    }

    private void initListener() {
        tv_back.setOnClickListener(new MyOnClickListener(SettingActivity.class, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        }));
    }

    //加载数据
    private void initTableData() {
        // Looked up by the fully qualified class name, like the help list, on each call from
        // onResume.
        TableDataInfo tableDataInfo = tbvc.getTableData(getClass().getName());
        tbv.setCellOperaterListener(new TableView.CellOperaterListener() {
            @Override
            public void onCellInit(TableCellDataInfo cell) {
                // Null or empty init event names are skipped; each remaining name is posted with
                // an empty payload.
                if (cell != null && null != cell.getEvent()) {
                    List<String> names = cell.getEvent().getInit();
                    if(names == null || names.size() == 0){
                        return;
                    }
                    for (String eventName : names) {
                        if(eventName == null || eventName.length() == 0){
                            continue;
                        }
                        EventProxy.getInstance().post(new UIRequestMessageInfo(eventName, ""));
                    }
                }
            }

            @Override
            public void onCellClick(TableCellDataInfo cell) {
                // The current user is read on every click, so a login finished in another screen
                // counts on the next tap.
                UserInfo u = AppTools.getCurrUser();
                if (null != cell && null != cell.getEvent()) {
                    String eventName = cell.getEvent().getClick();
                    if(eventName == null || eventName.length() == 0){
                        return;
                    }
                    // Only needLogin == 1 combined with a missing user or uid 0 redirects to
                    // login; otherwise the click event is posted with the cell's jump target.
                    if (cell.getNeedLogin() == 1 && (u == null || u.getUid() == 0)){
                        toLogin();
                    }else {
                        EventProxy.getInstance().post(new UIRequestMessageInfo(eventName, cell.getJumpTo()));
                    }
                    // Statistics are recorded whether the tap posted its event or went to login.
                    String operationName = cell.getLeftText();
                    actionStatistics(operationName);
                }
            }
        });

        EventProxy.getInstance().setObserver(tbv.getRegisterEventManager());
        tbv.setData(tableDataInfo);
    }


    private void actionStatistics(String operationName) {
        // Labels map one to one to tracking keys, which are passed on exactly as written. For
        // example "清理缓存" gives "seting_clearCatche".
        String buriedPoint = null;

        if (operationName.equals("账号与安全")) {
            buriedPoint = "seting_acountSecurity";
        } else if (operationName.equals("隐私")) {
            buriedPoint = "seting_privacy";
        } else if (operationName.equals("推送设置") || operationName.equals("快速导航悬浮窗设置")) {
            buriedPoint = null;
        } else if (operationName.equals("清理缓存")) {
            buriedPoint = "seting_clearCatche";
        } else if (operationName.equals("关于我们")) {
            buriedPoint = "seting_aboutUs";
        } else if (operationName.equals("用户协议")) {
            buriedPoint = "seting_registrationAgreement";
        }  else if (operationName.equals("给我们评分吧")) {
            buriedPoint = "seting_giveusComment";
        } else if (operationName.equals("当前版本")) {
            buriedPoint = "seting_currentVersion";
        } else if (operationName.equals("隐私政策")) {
            buriedPoint = "seting_privacypolicy";
        }

        ActionStatisticsManager.actionStatistics(this, buriedPoint);
    }


    private void toLogin() {
        // Login is reached through the route key "userCenter_home_toLogin" with an empty Intent.
        BizRouteMain.getInstance().shortLinkJumpPage(this, new Intent(), "userCenter_home_toLogin");
    }


}
