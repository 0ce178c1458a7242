/*
 * Turns one table's JSON into a TableDataInfo: the table-level style comes from the "style"
 * object, and groups of cells come from "cells", an array of arrays. Each cell is filtered by app
 * version and copied field by field. It is then enriched from three shared JSON strings: a default
 * style per cell type, events keyed by the cell name, and a class name keyed by the cell type. The
 * inputs live in fields of a shared instance, so setDatas must come right before parseTableData,
 * and a later setDatas replaces them for every caller. Errors are printed and parsing stops at the
 * failing step, keeping what was set so far.
 */
package com.renrotix.app.customlist.controller.tableDataparse;

import android.text.TextUtils;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.customlist.table.cellinfo.TableCellDataInfo;
import com.renrotix.app.customlist.table.cellinfo.TableCellEventInfo;
import com.renrotix.app.customlist.table.cellinfo.TableCellStyleInfo;
import com.renrotix.app.customlist.table.cellinfo.TableDataInfo;
import com.renrotix.app.customlist.table.cellinfo.TableGroupInfo;
import com.renrotix.app.util.json.JsonUtil;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableDataParse {
    public static TableDataParse tableDataParse = null;
    private String tableData;

    private String tableCellTypeData;
    private String tableCellEventData;
    private String tableCellClassData;
    /**
     * Lazily creates the single parser that all callers share.
     */
    public static TableDataParse getInstance() {
        if (tableDataParse == null) {
            tableDataParse = new TableDataParse();
        }
        return tableDataParse;
    }
    /**
     * Returns the shared static instance rather than this. The two are the same object only when
     * the parser was obtained through getInstance().
     */
    public TableDataParse setDatas(String tableData,String tableCellTypeData,String tableCellEventData,String tableCellClassData) {
        this.tableData = tableData;
        this.tableCellTypeData=tableCellTypeData;
        this.tableCellEventData=tableCellEventData;
        this.tableCellClassData=tableCellClassData;
        return tableDataParse;
    }

    /**
     * Returns null only for null or empty input. Invalid JSON, or a missing "style" or "cells"
     * key, still returns a TableDataInfo, either empty or partly filled.
     */
    public TableDataInfo parseTableData() {
        if(tableData==null||tableData.length()==0){
            return null;
        }
        TableDataInfo dataInfo = new TableDataInfo();
        try {
            JSONObject jsonObject = new JSONObject(tableData);
            // getJSONObject throws when "style" is absent, and since both reads sit in one try,
            // the cells are skipped as well.
            JSONObject style =jsonObject.getJSONObject("style");
            JSONArray cells = jsonObject.getJSONArray("cells");
            getTableData(dataInfo,style);
            getCellsData(dataInfo,cells);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataInfo;
    }

    private void getTableData(TableDataInfo dataInfo, JSONObject style) {
        if(style==null||style.length()==0){
            return;
        }
        try {
            dataInfo.setBackgroundColor(JsonUtil.getString(style,"backgroundColor"  ));
            dataInfo.setHeightSectionHeader(JsonUtil.getDouble(style,"heightSectionHeader"));
            dataInfo.setHeightSectionHeaderForZore(JsonUtil.getDouble(style,"heightSectionHeaderForZore"));
            dataInfo.setHeightcell(JsonUtil.getDouble(style,"heightcell"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each inner array becomes one group. Empty inner arrays are skipped, but a group whose cells
     * are all filtered out is still added with an empty list. Groups are stored only after the
     * loop, so any exception leaves dataInfo with no groups at all.
     */
    private void getCellsData(TableDataInfo dataInfo, JSONArray cells) {
        if(cells==null||cells.length()==0){
            return;
        }
        try {
            List<TableGroupInfo> groups = new ArrayList<>();
            for (int i = 0; i < cells.length(); i++) {

                JSONArray jsonArray = cells.getJSONArray(i);
                if(jsonArray==null||jsonArray.length()==0){
                    continue;
                }
                TableGroupInfo groupInfo = new TableGroupInfo();
                List<TableCellDataInfo> groupCells = new ArrayList<>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    // getJSONObject throws on a non-object entry, which ends the parse of all
                    // cells.
                    JSONObject cellData = jsonArray.getJSONObject(j);
                    if(cellData==null){
                        continue;
                    }
                    // skip cells not meant for the current app version
                    String blackList = JsonUtil.getString(cellData,"blackList");
                    String whiteList = JsonUtil.getString(cellData,"whiteList");
                    String startVersion = JsonUtil.getString(cellData,"startVersion");
                    // Both lists match the version name only as a whole entry, so a blacklist of
                    // "5.10.0" does not drop version "5.1". An empty whitelist lets every version
                    // through.
                    if(!TextUtils.isEmpty(blackList)&&listContainsVersion(blackList,AppTools.getVersionName())){
                        continue;
                    }
                    if(!TextUtils.isEmpty(whiteList)&&!(listContainsVersion(whiteList,AppTools.getVersionName()))){
                        continue;
                    }
                    // A cell with a start version is dropped when compareVersion returns -1 for
                    // the running version against it; any other result keeps the cell.
                    if(!TextUtils.isEmpty(startVersion)){
                        if(ToolSystemMain.getInstance().getControlApp().compareVersion(AppTools.getVersionName(),startVersion)==-1){
                            continue;
                        }
                    }

                    // Only cells that pass all three version checks reach this point, and the
                    // checks run in the order blacklist, whitelist, start version.
                    TableCellDataInfo cellDataInfo = new TableCellDataInfo();
                    cellDataInfo.setCell(JsonUtil.getString(cellData, "cell"));
                    cellDataInfo.setType(JsonUtil.getString(cellData, "type"));

                    cellDataInfo.setJumpTo(JsonUtil.getString(cellData, "jumpTo"));

                    // In development builds a non-empty jumpToDev replaces the jumpTo set just
                    // above; otherwise jumpTo stays.
                    String jumpToDev = JsonUtil.getString(cellData,"jumpToDev");
                    if(jumpToDev!=null&&jumpToDev.length()>0){
                        if(AppConstants.IS_DEVELOPMENT){
                            cellDataInfo.setJumpTo(jumpToDev);
                        }
                    }


                    cellDataInfo.setNeedLogin(JsonUtil.getInt(cellData,"needLogin"));
                    cellDataInfo.setLeftText(JsonUtil.getString(cellData,"leftText"));
                    cellDataInfo.setLeftBottomText(JsonUtil.getString(cellData,"leftBottomText"));
                    cellDataInfo.setLeftUrl(JsonUtil.getString(cellData,"leftUrl"));
                    cellDataInfo.setSecondaryUrl(JsonUtil.getString(cellData,"secondaryUrl"));

                    cellDataInfo.setRightText(JsonUtil.getString(cellData,"rightText"));
                    cellDataInfo.setRightIconUrl(JsonUtil.getString(cellData,"rightIconUrl"));
                    cellDataInfo.setRightArrowUrl(JsonUtil.getString(cellData,"rightArrowUrl"));

                    // When the cell has its own style, that style is passed on and replaces the
                    // type default entirely. The three enrichers run after the basic fields
                    // because they read the cell's type and cell name.
                    JSONObject style = JsonUtil.getRealJsonObject(cellData,"style");
                    getCellsTypeData(cellDataInfo,style);
                    getCellsEventData(cellDataInfo);
                    getCellsClassData(cellDataInfo);
                    groupCells.add(cellDataInfo);
                }
                groupInfo.setCells(groupCells);
                groups.add(groupInfo);
            }
            dataInfo.setGroups(groups);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when there is no type data or the cell has no type, even if the cell carries
     * its own style. Such cells get no style info.
     */
    private void getCellsTypeData(TableCellDataInfo cellDataInfo, JSONObject style) {
        if(tableCellTypeData==null||tableCellTypeData.length()==0){
            return;
        }
        if(cellDataInfo.getType()==null||cellDataInfo.getType().length()==0){
            return;
        }

        try {
            // fall back to the default style of the cell type
            if(style==null||style.length()==0){
                JSONObject typeJson = new JSONObject(tableCellTypeData);
                if(typeJson.length()==0){
                    return;
                }
                // The default style is looked up by the cell's type in the type JSON, and a type
                // with no entry leaves the cell unstyled.
                style = JsonUtil.getRealJsonObject(typeJson,cellDataInfo.getType());
                if(style==null||style.length()==0){
                    return;
                }
            }
            TableCellStyleInfo styleInfo = new TableCellStyleInfo();
            styleInfo.setBackgroundColor(JsonUtil.getString(style,"backgroundColor" ));
            styleInfo.setHeight(JsonUtil.getDouble(style,"height"));
            styleInfo.setLineColor(JsonUtil.getString(style,"lineColor"));
            styleInfo.setLineHeight(JsonUtil.getDouble(style,"lineHeight"));

            JSONObject leftIcon = JsonUtil.getRealJsonObject(style,"leftIcon");
            if(leftIcon!=null){
                styleInfo.setLeftIcon_height(JsonUtil.getDouble(leftIcon,"height" ));
                styleInfo.setLeftIcon_width(JsonUtil.getDouble(leftIcon,"width" ));
                styleInfo.setLeftIcon_left(JsonUtil.getDouble(leftIcon,"left" ));
            }

            JSONObject leftText = JsonUtil.getRealJsonObject(style,"leftText");
            if(leftText!=null){
                styleInfo.setLeftText_fontColor(JsonUtil.getString(leftText,"fontColor" ));
                // The leftText colour is copied to the bottom text as well. The leftBottomText
                // block below runs later and overrides that colour when it is present.
                styleInfo.setLeftBottomText_fontColor(JsonUtil.getString(leftText,"fontColor" ));

                styleInfo.setLeftText_fontSize(JsonUtil.getDouble(leftText,"fontSize" ));
                styleInfo.setLeftText_left(JsonUtil.getDouble(leftText,"left" ));
                styleInfo.setLeftText_textAlignment(JsonUtil.getDouble(leftText,"textAlignment" ));
            }

            JSONObject leftBottomText = JsonUtil.getRealJsonObject(style,"leftBottomText");
            if(leftBottomText!=null){
                styleInfo.setLeftBottomText_fontColor(JsonUtil.getString(leftBottomText,"fontColor" ));
                styleInfo.setLeftBottomText_fontSize(JsonUtil.getDouble(leftBottomText,"fontSize" ));
                styleInfo.setLeftBottomText_left(JsonUtil.getDouble(leftBottomText,"left" ));
                styleInfo.setLeftBottomText_textAlignment(JsonUtil.getDouble(leftBottomText,"textAlignment" ));
            }


            JSONObject secondaryIcon = JsonUtil.getRealJsonObject(style,"secondaryIcon");
            if(secondaryIcon!=null){
                styleInfo.setSecondaryIcon_left(JsonUtil.getDouble(secondaryIcon,"left" ));
            }

            JSONObject rightText = JsonUtil.getRealJsonObject(style,"rightText");
            if(rightText!=null){
                styleInfo.setRightText_fontColor(JsonUtil.getString(rightText,"fontColor" ));
                styleInfo.setRightText_fontSize(JsonUtil.getDouble(rightText,"fontSize" ));
                styleInfo.setRightText_right(JsonUtil.getDouble(rightText,"right" ));
                styleInfo.setRightText_textAlignment(JsonUtil.getDouble(rightText,"textAlignment" ));
            }




            JSONObject rightIcon = JsonUtil.getRealJsonObject(style,"rightIcon");
            if(rightIcon!=null){

                styleInfo.setRightIcon_height(JsonUtil.getDouble(rightIcon,"height" ));
                styleInfo.setRightIcon_width(JsonUtil.getDouble(rightIcon,"width" ));
                styleInfo.setRightIcon_right(JsonUtil.getDouble(rightIcon,"right" ));

                styleInfo.setRightIcon_cornerRadius(JsonUtil.getDouble(rightIcon,"cornerRadius" ));

                styleInfo.setRightIcon_switchColor(JsonUtil.getString(rightIcon,"switchColor" ));

            }
            JSONObject rightArrow = JsonUtil.getRealJsonObject(style,"rightArrow");
            if(rightArrow!=null){
                styleInfo.setRightArrow_isHide(JsonUtil.getBoolean(rightArrow,"isHide" ));
                styleInfo.setRightArrow_height(JsonUtil.getDouble(rightArrow,"height" ));
                styleInfo.setRightArrow_width(JsonUtil.getDouble(rightArrow,"width" ));
                styleInfo.setRightArrow_right(JsonUtil.getDouble(rightArrow,"right" ));
            }
            // The style is attached only after all blocks parse, so an exception in any of them
            // leaves the cell without a style.
            cellDataInfo.setStyle(styleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Looks up the cell's events by its cell name, not its type, in the event JSON.
     */
    private void getCellsEventData(TableCellDataInfo cellDataInfo) {
        if(tableCellEventData==null||tableCellEventData.length()==0){
            return;
        }
        if(cellDataInfo.getCell()==null||cellDataInfo.getCell().length()==0){
            return;
        }

        try {
            JSONObject cellJson = new JSONObject(tableCellEventData);
            if(cellJson.length()==0){
                return;
            }
            JSONObject event = JsonUtil.getRealJsonObject(cellJson,cellDataInfo.getCell());
            if(event==null||event.length()==0){
                return;
            }
            TableCellEventInfo eventInfo = new TableCellEventInfo();
            // The event info is attached before its fields are filled, so a failure later in this
            // method still leaves whatever was set before it.
            cellDataInfo.setEvent(eventInfo);
            eventInfo.setCell(cellDataInfo.getCell());
            eventInfo.setClick(JsonUtil.getString(event,"click" ));
            // Empty strings in init are dropped, and the rest keep their order.
            JSONArray init = JsonUtil.getJSONArray(event,"init" );
            if(init!=null&&init.length()>0){
                List<String> events = new ArrayList<>();
                for (int i = 0; i < init.length(); i++) {
                    String event1 = init.getString(i);
                    if(event1!=null&&event1.length()>0){
                        events.add(event1);
                    }
                }
                eventInfo.setInit(events);
            }



            // With no updates the method returns here, and this call sets no update map.
            JSONArray update = JsonUtil.getJSONArray(event,"update" );
            if(update==null||update.length()==0){
                return;
            }
            HashMap<String,String> updates = new HashMap<>();
            for (int i = 0; i < update.length(); i++) {
                // A non-object entry throws, and the update map is then never set.
                JSONObject up = update.getJSONObject(i);
                String eventName = JsonUtil.getString(up,"eventName" );
                String updateViewType = JsonUtil.getString(up,"updateViewType" );
                // An entry is dropped only when a value is missing or both values are empty. An
                // entry with one empty side is kept, and a repeated eventName keeps the later
                // updateViewType.
                if(eventName==null
                        ||updateViewType==null
                        ||(eventName.length()==0&&updateViewType.length()==0)){
                    continue;
                }
                updates.put(eventName,updateViewType);
            }
            eventInfo.setUpdate(updates);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Finds a whole-entry match by scanning every occurrence and checking that its neighbours are
     * not version characters. For list "5.10.0,5.1" and version "5.1", the hit at 0 is followed by
     * '0' and rejected. The next search, from 1, finds 7, which is preceded by ',' and ends at the
     * end of the list, so the method returns true.
     */
    private static boolean listContainsVersion(String list, String version) {
        int from = 0;
        int idx;
        while ((idx = list.indexOf(version, from)) >= 0) {
            int end = idx + version.length();
            if ((idx == 0 || !isVersionChar(list.charAt(idx - 1)))
                    && (end == list.length() || !isVersionChar(list.charAt(end)))) {
                return true;
            }
            from = idx + 1;
        }
        return false;
    }

    /**
     * Letters, digits, dots, hyphens and underscores count as part of a version, so any other
     * character, such as a comma or a space, separates entries.
     */
    private static boolean isVersionChar(char c) {
        return Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_';
    }

    /**
     * Class names are keyed by cell type, like the default styles. Whatever JsonUtil returns for
     * the type is stored, including when the type has no entry.
     */
    private void getCellsClassData(TableCellDataInfo cellDataInfo) {
        if(tableCellClassData==null||tableCellClassData.length()==0){
            return;
        }

        try {
            JSONObject classJsonObject = new JSONObject(tableCellClassData);
            if(classJsonObject.length()==0){
                return;
            }
            String classStr = JsonUtil.getString(classJsonObject,cellDataInfo.getType());
            cellDataInfo.setTypeAndroidClass(classStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
