/*
 * Row with a left icon, left text, secondary icon, right text and right arrow, inflated from
 * item_1. setData binds content, then style, then keeps the data's event for BaseCell.update.
 * setEvent reports onCellInit and makes the whole row clickable. updateView replaces only the
 * right text. A click notifies the listener, then records the left text with UserActionManager and
 * BizCollectMain.
 */
package com.renrotix.app.customlist.table.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.customlist.table.TableView;
import com.renrotix.app.customlist.table.cellinfo.TableCellDataInfo;
import com.renrotix.app.customlist.table.cellinfo.TableCellStyleInfo;
import com.renrotix.app.customlist.table.common.TableViewUtils;
import com.renrotix.app.customlist.table.event.data.UIUpdateInfo;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

public class Cell1 extends BaseCell {
    private View view;
    private RelativeLayout rl_cell;
    //控件
    private ImageView iv_left;

    private TextView tv_left,tv_right;

    private ImageView iv_secondary;
    private ImageView iv_arrow;

    //line
    private View line_bottom;

    /**
     * Assigned in setEvent before the click listener is installed, so it is set whenever a click
     * arrives.
     */
    TableView.CellOperaterListener callback;

    public Cell1(Context context){
        super(context);
    }
    public Cell1(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public void initView() {

        // inflate with this as root attaches item_1 to the cell and returns this, so view and the
        // cell are the same object.
        view = LayoutInflater.from(context).inflate(R.layout.item_1, this);
        rl_cell= (RelativeLayout) view.findViewById(R.id.rl_column_item);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        iv_secondary = (ImageView)view.findViewById(R.id.iv_secondary) ;
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        iv_arrow= (ImageView) view.findViewById(R.id.iv_arrow);
        //line
        line_bottom= view.findViewById(R.id.line_bottom);

    }

    @Override
    public void initTypeface() {
        if(mTypeface != null){
            tv_left.setTypeface(mTypeface);
            tv_right.setTypeface(mTypeface);
        }
    }


    @Override
    public void setEvent(TableView.CellOperaterListener c) {
        this.callback = c;
        // onCellInit receives whatever cellData holds at this moment: the bound row if setData ran
        // first, otherwise null.
        callback.onCellInit(cellData);
        initClickEvent();
    }

    private void initClickEvent(){
        rl_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cellData is read at click time, so a later setData changes what the listener and
                // both trackers receive.
                callback.onCellClick(cellData);
                UserActionManager.getInstance().collectEvent(cellData.getLeftText());
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(BaseApplication.getInstance().activityName,
                        cellData.getLeftText(),cellData.getJumpTo(),"");
            }
        });
    }

    @Override
    public void setData(TableCellDataInfo data) {
        cellData = data;
        // On null data, cellData becomes null but the widgets and event keep their previous
        // values.
        if(cellData == null){
            return;
        }
        loadCellDataStyle(cellData);
        // event is taken only after binding; BaseCell.update filters notifications on it.
        event = data.getEvent();
    }

    @Override
    public void updateView(UIUpdateInfo data) {
        // Only the right text reacts to updates; a null text leaves the current value in place.
        if (data.getText() != null&&tv_right != null) {
            Log.i("TABLEVIEW", "Cell1--------------------------修改view " + data.getText());
            tv_right.setText(data.getText());
        }
    }

    private void loadCellDataStyle(TableCellDataInfo data){
        loadCellData(data);
        loadCellStyle(data.getStyle());
    }

    private void loadCellData(TableCellDataInfo data){
        //left img
        TableViewUtils.setImgView(context,iv_left,data.getLeftUrl());
        //left text
        TableViewUtils.setText(tv_left,data.getLeftText());

        // The secondary icon uses the overload with an extra 0 argument, unlike the other two
        // images.
        TableViewUtils.setImgView(context,iv_secondary,data.getSecondaryUrl(),0);

        //right arrow
        TableViewUtils.setImgView(context,iv_arrow,data.getRightArrowUrl());
        //right text
        TableViewUtils.setText(tv_right,data.getRightText());
    }

    private void loadCellStyle(TableCellStyleInfo style){
        // Without a style the content stays bound, but sizes, margins and colors keep the layout's
        // own values.
        if(style == null){
            return;
        }
        //item
        TableViewUtils.setBackGround(rl_cell,style.getBackgroundColor());
        TableViewUtils.setCellSize(context, rl_cell, style.getHeight());
        TableViewUtils.setCellSize(context, line_bottom, style.getLineHeight());
        //left icon
        TableViewUtils.setViewSize(context,iv_left,style.getLeftIcon_height(),style.getLeftIcon_width());
        TableViewUtils.setLeftMargin(context,iv_left,style.getLeftIcon_left());
        //left text
        TableViewUtils.setLeftMargin(context,tv_left,style.getLeftText_left());
        TableViewUtils.setTextColor(tv_left,style.getLeftText_fontColor());
        TableViewUtils.setTextSize(tv_left,style.getLeftText_fontSize());

        //secondary
        TableViewUtils.setLeftMargin(context,iv_secondary,style.getSecondaryIcon_left());
        //right arrow
        if(style.isRightArrow_isHide()){
            iv_arrow.setVisibility(View.GONE);
        }else {
            TableViewUtils.setViewSize(context,iv_arrow,style.getRightArrow_height(),style.getRightArrow_width());
            TableViewUtils.setRightMargin(context,iv_arrow,style.getRightArrow_right());
        }
        //right text
        TableViewUtils.setRightMargin(context,tv_right,style.getRightText_right());
        TableViewUtils.setTextColor(tv_right,style.getRightText_fontColor());
        TableViewUtils.setTextSize(tv_right,style.getRightText_fontSize());
    }

}
