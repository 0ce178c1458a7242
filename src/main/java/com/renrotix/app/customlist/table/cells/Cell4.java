/*
 * Row with two stacked left texts and a SwitchView, inflated from item_4. It follows the same
 * sequence as the single-text switch row: setData binds content, then style, then keeps the event.
 * setEvent reports onCellInit and listens to the switch. updateView sets the switch from a
 * boolean-like text. Either toggle direction sends the same onCellClick and BizCollectMain report,
 * without the new state.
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

public class Cell4 extends BaseCell {
    private View view;
    private RelativeLayout rl_cell;
    //控件
    private TextView tv_left,tv_left_bottom;

    private SwitchView btn_push ;

    //line
    private View line_bottom;

    TableView.CellOperaterListener callback;

    public Cell4(Context context){
        super(context);
    }
    public Cell4(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public void initView() {

        view = LayoutInflater.from(context).inflate(R.layout.item_4, this);
        rl_cell= (RelativeLayout) view.findViewById(R.id.rl_column_item);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_left_bottom = (TextView) view.findViewById(R.id.tv_left_bottom);
        // Calling findViewById on the cell finds the same widget as calling it on view, because
        // inflate attached item_4 to this.
        btn_push = (SwitchView)findViewById(R.id.btn_push);

        //line
        line_bottom= view.findViewById(R.id.line_bottom);

    }

    @Override
    public void initTypeface() {
        if(mTypeface != null){
            tv_left.setTypeface(mTypeface);
            // Both left texts share the one typeface; the switch has no text to style.
            tv_left_bottom.setTypeface(mTypeface);
        }
    }


    @Override
    public void setEvent(TableView.CellOperaterListener c) {
        this.callback = c;
        // onCellInit receives the current cellData, so it gets the bound row only when setData has
        // run first.
        callback.onCellInit(cellData);
        initClickEvent();
    }

    private void initClickEvent(){
        // On and off run identical code, so the listener cannot tell the direction from the call
        // alone; cellData is read when the toggle happens.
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
            // Only "true", in any letter case, turns the switch on. For example, "True" gives on,
            // while "yes" or "0" give off.
            btn_push.toggleSwitch(Boolean.valueOf(data.getText()));
        }
    }

    @Override
    public void setData(TableCellDataInfo data) {
        cellData = data;
        // On null data, cellData becomes null while event and the widgets keep their earlier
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
        // The bottom line is bound through the same helper as the top line, from
        // getLeftBottomText.
        TableViewUtils.setText(tv_left_bottom,data.getLeftBottomText());
    }

    private void loadCellStyle(TableCellStyleInfo style){
        // Without a style, both texts and the switch keep the layout's own sizes, margins and
        // colors.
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
        // The bottom text has its own margin, color and size fields, so it can be styled apart
        // from the top line.
        TableViewUtils.setLeftMargin(context,tv_left_bottom,style.getLeftBottomText_left());
        TableViewUtils.setTextColor(tv_left_bottom,style.getLeftBottomText_fontColor());
        TableViewUtils.setTextSize(tv_left_bottom,style.getLeftBottomText_fontSize());


        //right icon :switchbtn
        TableViewUtils.setViewSize(context,btn_push,style.getRightIcon_height(),style.getRightIcon_width());
        TableViewUtils.setRightMargin(context,btn_push,style.getRightIcon_right());
        TableViewUtils.setRightColor(btn_push,style.getRightIcon_switchColor());
    }

}
