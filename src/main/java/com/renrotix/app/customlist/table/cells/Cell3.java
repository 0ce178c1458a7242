/*
 * Row with a left text and a SwitchView, inflated from item_3. Turning the switch either way calls
 * onCellClick with the same cellData and reports the left text and jump target to BizCollectMain;
 * neither call carries the new state. updateView sets the switch from the update's text, read as a
 * boolean.
 */
package com.renrotix.app.customlist.table.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.customlist.table.TableView;
import com.renrotix.app.customlist.table.cellinfo.TableCellDataInfo;
import com.renrotix.app.customlist.table.cellinfo.TableCellStyleInfo;
import com.renrotix.app.customlist.table.common.TableViewUtils;
import com.renrotix.app.customlist.table.event.data.UIUpdateInfo;
import com.renrotix.app.view.SwitchView;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

public class Cell3 extends BaseCell {
    private View view;
    private RelativeLayout rl_cell;
    //控件
    private TextView tv_left;

    private SwitchView btn_push ;

    //line
    private View line_bottom;

    TableView.CellOperaterListener callback;

    public Cell3(Context context){
        super(context);
    }
    public Cell3(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public void initView() {

        view = LayoutInflater.from(context).inflate(R.layout.item_3, this);
        rl_cell= (RelativeLayout) view.findViewById(R.id.rl_column_item);
        tv_left = (TextView) view.findViewById(R.id.tv_left);

        // Calling findViewById on the cell finds the same widget as calling it on view, because
        // inflate attached item_3 to this.
        btn_push = (SwitchView)findViewById(R.id.btn_push);

        //line
        line_bottom= view.findViewById(R.id.line_bottom);

    }

    @Override
    public void initTypeface() {
        if(mTypeface != null){
            tv_left.setTypeface(mTypeface);
        }
    }


    @Override
    public void setEvent(TableView.CellOperaterListener c) {
        this.callback = c;
        // onCellInit gets the current cellData, which is null unless setData ran first.
        callback.onCellInit(cellData);
        initClickEvent();
    }

    private void initClickEvent(){
        // Only switch state changes are reported; no listener is set on rl_cell here, and, unlike
        // Cell1, UserActionManager is not called.
        btn_push.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                callback.onCellClick(cellData);
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(BaseApplication.getInstance().activityName,
                        cellData.getLeftText(),cellData.getJumpTo(),"");
            }

            @Override
            public void toggleToOff() {
                callback.onCellClick(cellData);
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(BaseApplication.getInstance().activityName,
                        cellData.getLeftText(),cellData.getJumpTo(),"");
            }
        });
    }


    @Override
    public void updateView(UIUpdateInfo data) {
        String text = data.getText();
        if (text != null) {
            // Boolean.valueOf treats only "true", in any letter case, as true. So "TRUE" turns the
            // switch on, while "1", "on" or "" turn it off.
            btn_push.toggleSwitch(Boolean.valueOf(data.getText()));
        }
    }


    @Override
    public void setData(TableCellDataInfo data) {
        cellData = data;
        // On null data, cellData becomes null but event and the widgets keep their previous
        // values.
        if(cellData == null){
            return;
        }
        loadCellDataStyle(cellData);
        event = data.getEvent();
    }

    private void loadCellDataStyle(TableCellDataInfo data){
        loadCellData(data);
        loadCellStyle(data.getStyle());
    }

    private void loadCellData(TableCellDataInfo data){
        //left text
        TableViewUtils.setText(tv_left,data.getLeftText());
    }

    private void loadCellStyle(TableCellStyleInfo style){
        // Without a style, the text and switch keep the layout's sizes, margins and colors.
        if(style == null){
            return;
        }
        //item
        TableViewUtils.setBackGround(rl_cell,style.getBackgroundColor());
        TableViewUtils.setCellSize(context, rl_cell, style.getHeight());
        TableViewUtils.setCellSize(context, line_bottom, style.getLineHeight());

        //left text
        TableViewUtils.setLeftMargin(context,tv_left,style.getLeftText_left());
        TableViewUtils.setTextColor(tv_left,style.getLeftText_fontColor());
        TableViewUtils.setTextSize(tv_left,style.getLeftText_fontSize());


        //right icon :switchbtn
        TableViewUtils.setViewSize(context,btn_push,style.getRightIcon_height(),style.getRightIcon_width());
        TableViewUtils.setRightMargin(context,btn_push,style.getRightIcon_right());
        // The switch's size, margin and color all come from the style's right icon fields.
        TableViewUtils.setRightColor(btn_push,style.getRightIcon_switchColor());
    }

}
