/*
 * Row with left text, right text, a right icon and a right arrow, inflated from item_2. Binding,
 * listener wiring and click tracking follow the same sequence as the other cells, but updateView
 * can change both the right text and the right icon. The image loader is chosen by cornerRadius,
 * which loadCellStyle copies from the style. The style must therefore be bound before an image
 * update for its radius to count.
 */
package com.renrotix.app.customlist.table.cells;

import android.content.Context;
import android.util.AttributeSet;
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
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

public class Cell2 extends BaseCell {
    private View view;
    private RelativeLayout rl_cell;
    //控件
    private TextView tv_left,tv_right;

    private ImageView iv_right;

    private ImageView iv_arrow;

    //line
    private View line_bottom;
    /**
     * Corner radius of the right icon from the last non-null style. It stays 0.0 until one is
     * bound and is only compared with zero.
     */
    private double cornerRadius ;

    TableView.CellOperaterListener callback;

    public Cell2(Context context){
        super(context);
    }
    public Cell2(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public void initView() {

        view = LayoutInflater.from(context).inflate(R.layout.item_2, this);
        rl_cell= (RelativeLayout) view.findViewById(R.id.rl_column_item);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);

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
        // onCellInit receives whatever cellData holds now, so it gets the bound row only if
        // setData ran first.
        callback.onCellInit(cellData);
        initClickEvent();
    }

    private void initClickEvent(){
        // cellData is dereferenced immediately here, so setData must have bound non-null data
        // before setEvent. The tag is fixed at wiring time; a later setData does not change it.
        rl_cell.setTag(cellData.getLeftText());
        rl_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cellData is read at click time, so the listener and trackers see the most
                // recently bound row.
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
        // On null data, cellData becomes null while the widgets, event and cornerRadius keep their
        // previous values.
        if(cellData == null){
            return;
        }
        loadCellDataStyle(cellData);
        event = data.getEvent();
    }

    @Override
    public void updateView(UIUpdateInfo data) {
        // Text and uri are handled independently, so one update can change either or both.
        if (data.getText() != null&&tv_right != null) {
            tv_right.setText(data.getText());
        }
        if(data.getUri()!=null&&iv_right!=null){
            // Example: a style radius of 8 selects loadImg; 0, or no style bound yet, selects
            // loadImgCenterCrop. Both pass R.drawable.p5people along with the uri.
            if(cornerRadius>0){
                GlideUtil.getInstance().loadImg(context,data.getUri(),R.drawable.p5people,iv_right);
            }else {
                GlideUtil.getInstance().loadImgCenterCrop(context,data.getUri(),iv_right,R.drawable.p5people);
            }
        }
    }

    private void loadCellDataStyle(TableCellDataInfo data){
        loadCellData(data);
        loadCellStyle(data.getStyle());
    }

    private void loadCellData(TableCellDataInfo data){
        //left text
        TableViewUtils.setText(tv_left,data.getLeftText());
        //right arrow
        TableViewUtils.setImgView(context,iv_arrow,data.getRightArrowUrl());
        //right text
        TableViewUtils.setText(tv_right,data.getRightText());
        //right icon
        TableViewUtils.setImgView(context,iv_right,data.getRightIconUrl());

    }

    private void loadCellStyle(TableCellStyleInfo style){
        // Returning here also leaves cornerRadius at its previous value.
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
        //right arrow
        TableViewUtils.setViewSize(context,iv_arrow,style.getRightArrow_height(),style.getRightArrow_width());
        TableViewUtils.setRightMargin(context,iv_arrow,style.getRightArrow_right());
        //right text
        TableViewUtils.setRightMargin(context,tv_right,style.getRightText_right());
        TableViewUtils.setTextColor(tv_right,style.getRightText_fontColor());
        TableViewUtils.setTextSize(tv_right,style.getRightText_fontSize());
        //right icon
        TableViewUtils.setViewSize(context,iv_right,style.getRightIcon_height(),style.getRightIcon_width());
        TableViewUtils.setRightMargin(context,iv_right,style.getRightIcon_right());
        // Stored last, only for updateView; the initial icon above was already loaded without it.
        this.cornerRadius = style.getRightIcon_cornerRadius();

    }

}
