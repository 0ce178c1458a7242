/*
 * Loads table layout and API configuration and serves two paths. getTableData resolves a name
 * through two JSON mappings, reads that table's JSON and has the shared TableDataParse turn it
 * into a TableDataInfo using the cached cell type, event and class data. onEvent receives
 * UIRequestMessageInfo from the default EventBus, looks up which ApiManager method the API config
 * assigns to the event name, and calls it by reflection. init(Context) must run before either
 * path, since it registers for events and fills the cached data.
 */
package com.renrotix.app.customlist.controller;

import android.content.Context;
import android.util.Log;

import com.renrotix.app.customlist.controller.data.UIRequestMessageInfo;
import com.renrotix.app.customlist.controller.tableDataparse.TableDataParse;
import com.renrotix.app.customlist.model.ApiManagerData;
import com.renrotix.app.customlist.model.ApiManagerDataResImpl;
import com.renrotix.app.customlist.model.TableCellData;
import com.renrotix.app.customlist.model.TableCellDataResImpl;
import com.renrotix.app.customlist.service.ApiManager;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;
import com.renrotix.app.customlist.service.data.ApiUpdateInfo;
import com.renrotix.app.customlist.service.dataparse.ApiConfigDataParse;
import com.renrotix.app.customlist.table.cellinfo.TableDataInfo;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class TableEventController {
    public static TableEventController tableViewController = null;
    private Context context;
    private TableCellData tableCellData ;
    private ApiManagerData apiManagerData ;
    private String tableCellTypeData;
    private String tableCellEventData;
    private String tableCellClassData;
    private String apiConfigData;
    public static TableEventController build() {
        if (tableViewController == null) {
            tableViewController = new TableEventController();
        }
        return tableViewController;
    }

    /**
     * Sets the context before initData because every data getter reads it. Existing data sources
     * and cached strings are kept on later calls.
     */
    public TableEventController init(Context context) {
        this.context = context;
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if(tableCellData==null){
            tableCellData = new TableCellDataResImpl();
        }
        if(apiManagerData==null){
            apiManagerData = new ApiManagerDataResImpl();
        }
        initData();
        return tableViewController;
    }
    public void resetContext(Context context) {
        this.context= context;
    }
    private void initData(){
        if(this.tableCellTypeData==null){
            this.tableCellTypeData = tableCellData.getCellTypeData(context);
        }
        if(this.tableCellEventData==null){
            this.tableCellEventData = tableCellData.getCellEventData(context);
        }
        if(this.tableCellClassData==null){
            this.tableCellClassData = tableCellData.getCellClassData(context);
        }
        // The three cell strings load only once, while they are null. The API config is also
        // reloaded when it came back empty.
        if(this.apiConfigData==null||this.apiConfigData.length()==0){
            this.apiConfigData = apiManagerData.getApiManagerData(context);
        }
    }


    public void onRecycle() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns null when the name cannot be resolved; otherwise returns whatever the parser yields.
     */
    public TableDataInfo getTableData(String tableName) {
        tableName = getTableName(tableName);
        if(tableName==null||tableName.length()==0){
            return null;
        }
        String tableData = tableCellData.getTableData(context, tableName);
        return parseTableData(tableData);
    }

    /**
     * Maps a caller's name in two steps: first to a page type through the mapping JSON, then that
     * type to a table name through the page-table JSON. For example, mapping {"home":"typeA"} and
     * page types {"typeA":"homeTable"} turn "home" into "homeTable". Any missing key or invalid
     * JSON throws and yields an empty string.
     */
    private String getTableName(String tableName) {
        if(tableName==null||tableName.length()==0){
            return "";
        }
        String tablePageTypeMappingData = tableCellData.getTablePageTypeMappingData(context);
        if(tablePageTypeMappingData==null||tablePageTypeMappingData.length()==0){
            return "";
        }
        String pageTableType = tableCellData.getPageTableType(context);
        if(pageTableType==null||pageTableType.length()==0){
            return "";
        }
        try {
            JSONObject datas = new JSONObject(tablePageTypeMappingData);
            JSONObject jsonObject = new JSONObject(pageTableType);

            tableName=jsonObject.getString(datas.getString(tableName));
        } catch (Exception e) {
            tableName="";
            e.printStackTrace();
        }
        return tableName;
    }

    /**
     * Configures and parses in one chain because the parser is a shared instance, and each
     * setDatas call overwrites its fields.
     */
    private TableDataInfo parseTableData(String tableData) {
        return TableDataParse.getInstance()
                .setDatas(tableData,
                        this.tableCellTypeData,
                        this.tableCellEventData,
                        this.tableCellClassData)
                .parseTableData();
    }


    /**
     * Counts received requests only for the log line below.
     */
    int i = 0;
    @Subscribe
    public void onEvent(UIRequestMessageInfo uiRequestMessageInfo) {
        i++;
        Log.i("TableViewController", "-----------------"+i);
        if(this.apiConfigData == null||this.apiConfigData.length()==0){return;}
        if(uiRequestMessageInfo.getEventName()==null||uiRequestMessageInfo.getEventName().length()==0){
            return;
        }
        // Events with no method in the API config are ignored.
        String methodName = ApiConfigDataParse.getInstance()
                .setDatas(this.apiConfigData)
                .getMethodName(uiRequestMessageInfo.getEventName());
        if(methodName==null||methodName.length()==0){
            return;
        }
        try {
            // getEventName is passed no config, so it reads from the data held by the instance
            // that getInstance() returns.
            List<ApiUpdateInfo> eventName = ApiConfigDataParse.getInstance()
                    .getEventName(methodName);
            ApiRequestInfo apiRequestInfo = new ApiRequestInfo(uiRequestMessageInfo.getParams(),eventName);

            // call the ApiManager method named by the API config
            ApiManager apiManager = ApiManager.getInstance().setContext(context);
            // getMethod finds only public methods taking exactly one ApiRequestInfo. A missing
            // method, or an exception thrown inside it, ends up in the catch below and is only
            // printed.
            Method method = apiManager.getClass().getMethod(methodName, ApiRequestInfo.class);
            method.invoke(apiManager,apiRequestInfo);
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
