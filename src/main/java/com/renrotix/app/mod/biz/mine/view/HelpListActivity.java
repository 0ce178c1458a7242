/*
 * Shows a help menu as a TableView driven by table data that the controller looks up by this
 * class's name. onCreate looks up the views and builds the controller, hands it this activity as
 * context, then loads the data and attaches a cell listener. Cell init events and click events are
 * posted through the shared EventProxy, whose observer is set to this table's event manager.
 * Clicks on cells that need login go to the login route instead, and every handled click is
 * reported to action statistics under a key chosen from the cell's left text.
 */
package com.renrotix.app.mod.biz.mine.view;

import android.content.Intent;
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
 * 功能：帮助界面
 */

public class HelpListActivity extends BaseActivity {

    private TextView tv_back;
    private TextView tv_title;
    private TableView tbv_help_list;

    /**
     * Created in initView, so it must exist before resetContext and initTableData run in onCreate.
     */
    private TableEventController tbvc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_list);
        initView();
        initEvent();
        tbvc.resetContext(this);
        initTableData();
    }

    //加载数据
    private void initTableData() {
        // Table data is keyed by the fully qualified class name, so moving or renaming the class
        // changes which definition is found.
        TableDataInfo tableDataInfo = tbvc.getTableData(getClass().getName());
        tbv_help_list.setCellOperaterListener(new TableView.CellOperaterListener() {
            @Override
            public void onCellInit(TableCellDataInfo cell) {
                // A null cell or a cell without an event posts nothing. Each init event name is
                // posted with an empty payload, and null or empty names are skipped: ["a", "",
                // null] posts only "a".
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
                if (cell != null && null != cell.getEvent()) {
                    String eventName = cell.getEvent().getClick();
                    if(eventName == null || eventName.length() == 0){
                        return;
                    }
                    UserInfo u = AppTools.getCurrUser();

                    // Login is forced only when needLogin is exactly 1 and there is no user or the
                    // uid is 0; any other needLogin value posts the click event.
                    if (cell.getNeedLogin() == 1 && (u == null || u.getUid() == 0)){
                        toLogin();
                    }else {
                        EventProxy.getInstance().post(new UIRequestMessageInfo(eventName, cell.getJumpTo()));
                    }
                    // Statistics are recorded in both branches, including when the tap was
                    // redirected to login.
                    String operationName = cell.getLeftText();
                    actionStatistics(operationName);
                }
            }
        });

        // Registers this table's event manager with the shared EventProxy before setData applies
        // the data.
        EventProxy.getInstance().setObserver(tbv_help_list.getRegisterEventManager());
        tbv_help_list.setData(tableDataInfo);
    }

    private void actionStatistics(String operationName) {
        // Only three labels map to a key. For example "在线客服" gives "mine_onlineservice", and any
        // other label leaves null, which is passed on as it is.
        String buriedPoint = null;

        if (operationName.equals("社群求助")) {
            buriedPoint = "mine_communityHelp";
        } else if (operationName.equals("意见反馈")) {
            buriedPoint = "mine_feedback";
        } else if (operationName.equals("在线客服")) {
            buriedPoint = "mine_onlineservice";
        }

        ActionStatisticsManager.actionStatistics(this, buriedPoint);
    }

    private void toLogin() {
        // Opens login through the route key "userCenter_home_toLogin" with an empty Intent.
        BizRouteMain.getInstance().shortLinkJumpPage(this, new Intent(), "userCenter_home_toLogin");
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_back = (TextView) findViewById(R.id.tv_back);

        // The controller is created before the table is looked up; onCreate relies on it being set
        // when initView returns.
        tbvc = TableEventController.build().init(this);
        tbv_help_list = (TableView) findViewById(R.id.tbv_help_list);
        tbv_help_list.setCellFontType(BaseApplication.typefacePingFang);

        FontUtils.setFontStyle(this, new TextView[]{tv_title},FontEnum.PingFang);
    }

    private void initEvent() {
        tv_back.setOnClickListener(new MyOnClickListener(HelpListActivity.class, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        }));
    }

}
