/*
 * Screen that shows a table chosen by this activity's class name, whose cells post event messages
 * through the shared EventProxy when they are set up and when tapped. onCreate binds the views and
 * the back button, points the TableEventController at this activity, then fills the table.
 * onResume points the controller at this instance again each time the activity comes back to the
 * foreground. The table's register-event manager is made the EventProxy observer just before the
 * table data is set.
 */
package com.renrotix.app.mod.biz.account.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.TableEventController;
import com.renrotix.app.customlist.controller.data.UIRequestMessageInfo;
import com.renrotix.app.customlist.table.TableView;
import com.renrotix.app.customlist.table.cellinfo.TableCellDataInfo;
import com.renrotix.app.customlist.table.cellinfo.TableDataInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

import java.util.List;

public class PrivatyActivity extends BaseActivity {

	private TextView tv_title;
	private TextView tv_back;
	private TableView tbv_privaty;
	private TableEventController tbvc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privaty);
		
		initView();
		initEvent();
		
		// resetContext must come after initView, because tbvc is only built there.
		tbvc.resetContext(this);
		initTableData();
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		tbvc.resetContext(this);
		
	}
	
	private void initEvent() {
		
		tv_back.setOnClickListener(new MyOnClickListener(PrivatyActivity.class, "返回", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				UserActionManager.getInstance().collectEvent("返回");
				PrivatyActivity.this.finish();
				
			}
		}));
		
	}
	
	private void initView() {
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_back = (TextView) findViewById(R.id.tv_back);
		// The controller is created here, so it exists before onCreate calls resetContext and
		// initTableData.
		tbvc = TableEventController.build().init(this);
		tbv_privaty = (TableView) findViewById(R.id.tbv_privaty);
		tbv_privaty.setCellFontType(BaseApplication.typefacePingFang);
		FontUtils.setFontStyle(this, tv_back, FontEnum.PingFang, 15, Color.parseColor("#FFFFFF"));
		FontUtils.setFontStyle(this, tv_title, FontEnum.PingFang, 21, Color.parseColor("#FFFFFF"));
		
	}
	
	private void initTableData() {
		
		// The table layout is looked up by the fully qualified class name, so renaming or moving
		// this class changes which table data is fetched.
		TableDataInfo table = tbvc.getTableData(getClass().getName());
		tbv_privaty.setCellOperaterListener(new TableView.CellOperaterListener() {
			
			@Override
			public void onCellInit(TableCellDataInfo cell) {
				
				if (cell != null) {
					
					if (cell.getEvent() != null) {

						List<String> inits = cell.getEvent().getInit();
						
						if (inits != null && inits.size() != 0) {
							
							// 将单元格加载的所有事件推送
							for (String str : inits) {
								
								if (str != null && str.length() != 0) {
									
									// 发送注册信息
									EventProxy.getInstance().post(new UIRequestMessageInfo(str, ""));
									
								}
								
							}
							
						}
						
					}
					
				}
				
			}
			
			@Override
			public void onCellClick(TableCellDataInfo cell) {
				
				if (cell != null) {
					
					if (cell.getEvent() != null) {

						String str = cell.getEvent().getClick();
						
						if (str != null && str.length() != 0) {
							
							// 发送注册信息
							EventProxy.getInstance().post(new UIRequestMessageInfo(str, cell.getJumpTo()));
							String statisticsName = cell.getLeftText();
							actionStatistics(statisticsName);
							
						}
						
					}
					
				}
				
			}
		});
		// The observer is registered before setData hands the table its data.
		EventProxy.getInstance().setObserver(tbv_privaty.getRegisterEventManager());
		tbv_privaty.setData(table);
		
	}
	
	/**
	 * Only a cell whose left text is exactly "黑名单" maps to the key "seting_blacklist"; every other
	 * label passes null. statisticsName must not be null, since equals is called on it.
	 */
	private void actionStatistics(String statisticsName) {
		
		ActionStatisticsManager.actionStatistics(this, statisticsName.equals("黑名单") ? "seting_blacklist" : null);
		
	}

}
