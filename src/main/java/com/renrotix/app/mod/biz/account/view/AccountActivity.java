/*
 * Shows the account settings screen: a configurable table of profile cells plus back and logout
 * controls. onCreate builds the views and registers a receiver that closes the screen on an
 * ACTION_LOGINOUT broadcast, and onDestroy unregisters it. Every onResume checks again whether a
 * user is logged in and reloads the table, so changes made on other screens appear on return. Cell
 * init and click events are forwarded as UI request messages through EventProxy. A confirmed
 * logout runs the control app's doLogout on a new thread.
 */
package com.renrotix.app.mod.biz.account.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.account.BizAccountMain;
import com.renrotix.app.mod.bus.BusEventMain;
import com.renrotix.app.util.DialogUtil;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.actioncollection.AppStatistics;

public class AccountActivity extends BaseActivity {


    private TextView tv_back;
    private TextView tv_title;
    private Button btn_logout;
    private MyReceiver mReceiver;
    private TableView tbv;
    private TableEventController tbvc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // The receiver is paired with unregisterReceiver in onDestroy, so the screen closes on a
        // logout broadcast for as long as it exists.
        IntentFilter filter = new IntentFilter();
        mReceiver = new MyReceiver();
        filter.addAction("ACTION_LOGINOUT");
        registerReceiver(mReceiver,filter);
        initView();
        setTextType();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller is re-bound to this activity before initTableData, which reads the table
        // data through it.
        tbvc.resetContext(this);
        // A uid above 0 counts as logged in; 0 or a negative uid hides the logout button.
        if (AppTools.getCurrUser().getUid() > 0){
            btn_logout.setVisibility(View.VISIBLE);
        }else {
            btn_logout.setVisibility(View.GONE);
        }
        initTableData();
    }


    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_logout = (Button) findViewById(R.id.btn_logout);
        // The controller is created here, so onResume's use of tbvc relies on onCreate having run
        // initView first.
        tbvc = TableEventController.build().init(this);
        tbv = (TableView) findViewById(R.id.tbv);
        tbv.setCellFontType(BaseApplication.typefacePingFang);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private void setTextType() {
        FontUtils.setFontStyle(this, tv_title, FontEnum.PingFang);
        FontUtils.setFontStyle(this, btn_logout, FontEnum.PingFang, 16, Color.parseColor("#FFFFFF"));
    }

    private void initTableData() {
        // Table layout is looked up by this class's full name, so each screen gets its own
        // configuration.
        TableDataInfo tdi = tbvc.getTableData(getClass().getName());
        tbv.setCellOperaterListener(new TableView.CellOperaterListener() {
            @Override
            public void onCellInit(TableCellDataInfo cdi) {
                // Guards every level of the optional event data; a cell with no init events posts
                // nothing.
                if (cdi == null || cdi.getEvent()==null||cdi.getEvent().getInit()==null||cdi.getEvent().getInit().size() == 0)
                    return;
                for (String event : cdi.getEvent().getInit()) {
                    // Null or empty event names are skipped, so one bad entry does not stop the
                    // rest; each valid event is posted with an empty payload.
                    if (event == null || event.length() == 0)
                        continue;
                    EventProxy.getInstance().post(new UIRequestMessageInfo(event, ""));
                }
            }

            @Override
            public void onCellClick(TableCellDataInfo cdi) {
                if (cdi == null || cdi.getEvent()== null ||cdi.getEvent().getClick()==null||cdi.getEvent().getClick().length() == 0)
                    return;
                // The click event carries the cell's jump target as its payload, and statistics
                // are recorded after the post.
                EventProxy.getInstance().post(new UIRequestMessageInfo(cdi.getEvent().getClick(), cdi.getJumpTo()));
                String leftText = cdi.getLeftText();
                actionStatistics(leftText);
            }
        });

        // The observer is set before setData, so the table's event manager is already registered
        // when the new data is applied.
        EventProxy.getInstance().setObserver(tbv.getRegisterEventManager());
        tbv.setData(tdi);
    }

    private void actionStatistics(String leftText) {
        String actionKey = null;
        // Maps the cell's label to a statistics key; any other label, including the avatar cell,
        // leaves the key null, and it is still passed on.
        if(leftText.equals("用户名")){
            actionKey = "mine_userName";
        }else if(leftText.equals("昵称")){
            actionKey = "mine_nickName";
        }else if(leftText.equals("性别")){
            actionKey = "mine_sex";
        }else if(leftText.equals("生日")){
            actionKey = "mine_birthday";
        }else if(leftText.equals("个人实名认证")){
            actionKey = "mine_vrealNameAuthentication";
        }else if(leftText.equals("头像")){
            // no statistics key for the avatar cell
        }
        ActionStatisticsManager.actionStatistics(this, actionKey);
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the back tap before finishing; the slide animation is set right after
                // finish so that it applies to this exit.
                BusEventMain.getInstance().getControlApp().collect(AccountActivity.this.getClass().getName(), "返回");
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        //退出登录
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusEventMain.getInstance().getControlApp().collect(AccountActivity.this,"mine_logOff",AccountActivity.this.getClass().getName(), "退出登录");
                AppStatistics.pageCollectStatistics("EventLogout");
                DialogUtil.showDialog(AccountActivity.this, "温馨提示", "您确定要退出账号吗？", 2,
                        "确定", "取消", new Handler() {
                            @Override
                            public void dispatchMessage(Message msg) {
                                // Only a message with what == 1 triggers logout; any other value
                                // is ignored.
                                if (msg.what == 1) {
                                    // doLogout runs on a new thread, off the UI thread that
                                    // delivers this message.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BizAccountMain.getInstance().getControlApp().doLogout();
                                        }
                                    }).start();
                                }
                            }
                        });
            }
        });
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored; only ACTION_LOGINOUT closes the screen.
            if (!TextUtils.isEmpty(action)){
                if (action.equals("ACTION_LOGINOUT")){
                    finish();
                }
            }
        }
    }
}
