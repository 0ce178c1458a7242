/*
 * Abstract table row view: each subclass inflates its own layout in initView, fills it from a
 * TableCellDataInfo in setData, wires a listener in setEvent and changes single widgets in
 * updateView. As a java.util.Observer it passes UIUpdateInfo notifications on to updateView only
 * when their type is a key of the event's update map. Subclasses assign event in setData, so until
 * then every notification is dropped.
 */
package com.renrotix.app.customlist.table.cells;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.renrotix.app.customlist.table.TableView;
import com.renrotix.app.customlist.table.cellinfo.TableCellDataInfo;
import com.renrotix.app.customlist.table.cellinfo.TableCellEventInfo;
import com.renrotix.app.customlist.table.event.data.UIUpdateInfo;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseCell extends RelativeLayout implements Observer {
    public TableCellDataInfo cellData;
    public TableCellEventInfo event;
    public Typeface mTypeface;

    public Context context;

    public BaseCell(Context context){
        super(context);
        this.context=context;
        // initView runs inside the super-constructor chain, before subclass field initializers, so
        // fields it assigns must have no initializer or they would be reset afterwards. context is
        // stored first because initView inflates with it.
        initView();
    }
    public BaseCell(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context=context;
        initView();
    }

    public abstract void initView();
    public abstract void initTypeface();

    public void setCellFontType(Typeface typeface){
        this.mTypeface = typeface;
        // mTypeface is stored before initTypeface reads it; the subclasses skip it while it is
        // null.
        initTypeface();
    }
    public abstract void setEvent(TableView.CellOperaterListener callback);
    public abstract void setData(TableCellDataInfo data);
    //update
    public abstract void updateView(final UIUpdateInfo data);

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }




    @Override
    public void update(Observable observable, Object data) {
        Log.i("TABLEVIEW", "TableView--------------------------添加Cell控件 " + observable.countObservers()+"   "+(event != null ? event.getClick() : null));
        Log.i("TABLEVIEW", "BaseCell--------------------------update ");
        // data must be a UIUpdateInfo or the cast throws. A null or empty type is ignored. For
        // example, type "x" reaches updateView only if event.getUpdate() has the key "x".
        if(data!=null&&event!=null&&event.getUpdate()!=null){
            UIUpdateInfo update= (UIUpdateInfo) data;
            if(update != null){
                // only react to update types this cell is registered for
                if(update.getType()!=null&&update.getType().length()!=0){
                    if(!event.getUpdate().containsKey(update.getType())){
                        Log.i("TABLEVIEW", "BaseCell--------------------------update 不是当前关注的事件:  " + update.getType());
                    }else {
                        Log.i("TABLEVIEW", "BaseCell--------------------------update 是当前关注的事件:  " + update.getType());
                        updateView(update);
                    }
                }
            }
        }

    }

}
