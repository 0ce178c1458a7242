/*
 * Vertical LinearLayout that builds a table from a TableDataInfo. setData clears old rows and
 * observers, paints the background, then for each group creates cells by reflection, adds them as
 * child views in order and registers each with the view's observable. notifyDataChange hands an
 * update to that observable, which holds the cells from the last setData. The font and the
 * CellOperaterListener are read only while cells are built, so set them before setData.
 */
package com.renrotix.app.customlist.table;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.renrotix.app.customlist.table.cellinfo.TableCellDataInfo;
import com.renrotix.app.customlist.table.cellinfo.TableDataInfo;
import com.renrotix.app.customlist.table.cellinfo.TableGroupInfo;
import com.renrotix.app.customlist.table.cells.BaseCell;
import com.renrotix.app.customlist.table.common.TableViewUtils;
import com.renrotix.app.customlist.table.event.data.UIUpdateInfo;
import com.renrotix.app.customlist.table.observable.TableViewChangedObservable;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于绘制表格的类
 */
public class TableView extends LinearLayout {
    Context context;   //上下文
    /**
     * Handed to each cell while setData builds the table; when null, cells get no listener.
     */
    CellOperaterListener cellOperaterListener; //cell的加载和点击事件
    Typeface mTypeface;  //控件中使用的字体ttf文件
    /**
     * Created in both constructors, so it exists for every call made after construction; it holds
     * only the cells from the latest setData.
     */
    TableViewChangedObservable tableViewChangedObservable;  //事件处理

    public TableView(Context context) {
        super(context);
        this.context = context;
        initView();
        registerEventManager();
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        registerEventManager();
    }

    private void initView(){
        setOrientation(LinearLayout.VERTICAL);
    }

    private TableViewChangedObservable registerEventManager(){
        tableViewChangedObservable = new TableViewChangedObservable();
        return tableViewChangedObservable;
    }

    public TableViewChangedObservable getRegisterEventManager(){
        return tableViewChangedObservable;
    }

    /**
     * Reaches only cells that loaded without error in the latest setData; before any setData no
     * cell is registered.
     */
    public void notifyDataChange(UIUpdateInfo uiUpdateInfo){
        tableViewChangedObservable.notifyDataChanged(uiUpdateInfo);
    }

    /**
     * Applied only to cells built later, so calling it after setData leaves existing cells
     * unchanged.
     */
    public void setCellFontType(Typeface mTypeface){
        this.mTypeface = mTypeface;
    }

    public void setData(TableDataInfo tableDataInfo){
        if(tableDataInfo == null){
            return;
        }
        // Clearing views and observers first keeps a repeated setData from stacking old rows or
        // sending updates to cells no longer shown.
        removeAllViews();
        tableViewChangedObservable.deleteObservers();
        setSelfUI(tableDataInfo);   //设置表格的外观
        loadGroupCells(tableDataInfo);  //加载Cell
    }

    //设置表格自身的外观
    private void setSelfUI(TableDataInfo tableDataInfo){
        TableViewUtils.setBackGround(this,tableDataInfo.getBackgroundColor());
    }

    //加载组数据
    private void loadGroupCells(TableDataInfo tableDataInfo){
        List<TableGroupInfo> groupInfos = tableDataInfo.getGroups();
        if(groupInfos == null || groupInfos.size() == 0){
            return;
        }
        List<BaseCell> cells = new ArrayList<>();
        for(int i = 0;i < groupInfos.size();i++){
            // The first group takes heightSectionHeaderForZore and later groups
            // heightSectionHeader; e.g. values 10 and 20 give the first group's top cell a 10
            // margin and every other group's top cell 20.
            double headerHeight = i == 0 ? tableDataInfo.getHeightSectionHeaderForZore() : tableDataInfo.getHeightSectionHeader();
            loadCells(cells,groupInfos.get(i).getCells(),headerHeight);
        }

        // Listeners are attached only after every group is built, so a cell has none yet while its
        // own setData runs.
        for(BaseCell cell : cells){
            if(cellOperaterListener != null){
                cell.setEvent(cellOperaterListener);        //设置cell的点击和加载事件
            }
            Log.i("TABLEVIEW","TableView--------------------------注册cell的事件 ");
        }
    }
    //加载反射cell数据
    private void loadCells(List<BaseCell> cells,List<TableCellDataInfo> cellDataInfos, double headerHeight){
        //这里加载cell数据
        for(int i = 0;i < cellDataInfos.size();i++){
            TableCellDataInfo tableCellDataInfo = cellDataInfos.get(i);
            //通过反射创建控件
            try {

                String path = tableCellDataInfo.getTypeAndroidClass();  //读取控件路径
                if(path == null || path.length() == 0){
                    continue;
                }

                // The path is appended to the prefix com.renrotix.app.customlist., so config gives
                // it relative to that package. The class needs a public constructor taking only a
                // Context and must extend BaseCell.
                Class clazz = Class.forName("com.renrotix.app.customlist." + path); //得到cell的类
                Constructor constructor = clazz.getConstructor(new Class[]{Context.class});
                BaseCell cell = (BaseCell) constructor.newInstance(new Object[]{context});  //通过构造方法创建cell
                if(cell != null){
                    cell.setData(tableCellDataInfo);
                    cell.setCellFontType(mTypeface);
                    addView(cell);
                    Log.i("TABLEVIEW","TableView--------------------------添加Cell控件 " + i);
                    // The check uses the config index, so if the first entry of a group is skipped
                    // or fails, that group gets no header margin.
                    if(i == 0  && headerHeight > 0){
                        TableViewUtils.setTopMargin(context,cell,headerHeight);
                    }
                    cells.add(cell);
                    tableViewChangedObservable.addObserver(cell);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置cel的点击事件和初始化事件
     * @param cellOperaterListener 事件类
     */
    public void setCellOperaterListener(CellOperaterListener cellOperaterListener){
        this.cellOperaterListener = cellOperaterListener;
    }

    public interface CellOperaterListener{
        void onCellInit(TableCellDataInfo tableCellDataInfo);  //cell初始化事件
        void onCellClick(TableCellDataInfo tableCellDataInfo);  //cell的点击事件
    }

}
