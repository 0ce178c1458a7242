/*
 * Builds a single-sheet .xls performance report with the JXL library, from lists the caller has
 * prepared. writeData creates the workbook, then calls six section writers in a fixed order: basic
 * app data, page load time, CPU, memory, FPS and network. Each section writes a styled title row,
 * then a header row from ExcelConstants, then one row per item. The shared static row counter
 * index places all of these rows. A section's rows start right below its header, and one blank row
 * separates sections.
 */
package com.renrotix.app.performance.excelsheet;

import android.content.Context;
import android.widget.Toast;

import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;

import java.io.File;
import java.util.List;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExcelUtil {

    /**
     * Next sheet row to use, shared by every section writer. Each writer leaves it two past its
     * last written row. Because it is static, writeData resets it, and any overlapping calls would
     * share this one counter.
     */
    private  static int index;
    /**
     * 往excel写入数据
     */
    public static void writeData(Context context,String dir, List<PageloadTimeInfo> pageloadTimeInfoList, List<CPUInfo> mCPUDataList, List<MemoryInfo> mMemoryDataList, List<FPSInfo> mFPSDataList , List<NetworkAnalysisInfo> mNetworkDataList ,List<String> mNoramalList,String sheetName) {
        // Start at row 0. Without this reset, a second report would begin below the row where the
        // previous one ended.
        index = 0;
        // The target is <SD file path>/<dir>.xls, so dir names the file without its extension, and
        // calling again with the same dir replaces that report.
        String fileLoadPath = ToolFileMain.getInstance().mControl
                .getFilePath(FilePathType.SD_FILE) + "/" + dir +".xls";
        WritableWorkbook wwb = null;
        try {
            File file = new File(fileLoadPath);
            // createNewFile only makes an empty file when none exists. Its parent directory must
            // already exist, or it throws and the catch below ends the run.
            if(!file.exists()){
                file.createNewFile();
            }
            // createWorkbook starts an empty workbook bound to the file. The existing contents are
            // not read and are replaced on write.
            wwb = Workbook.createWorkbook(file);//open in file  创建工作簿
            WritableSheet ws =  wwb.createSheet(sheetName,0);//创建工作表
            // This toast appears before any data is written, so it shows even when a section later
            // fails.
            Toast.makeText(context,"开始生成性能分析报告",Toast.LENGTH_SHORT).show();

            // Call order sets the vertical layout, because each writer starts at the current index
            // and advances it. Reordering these calls reorders the sections in the sheet.
            setNormalata(context,mNoramalList,ws);
            setPageloadTimeData(context, pageloadTimeInfoList, ws);
            setCPUData(context, mCPUDataList, ws);
            setMemoryData(context, mMemoryDataList, ws);
            setFPSData(context, mFPSDataList, ws);
            setNetworkData(context, mNetworkDataList, ws);

            // Nothing reaches the file until write(). An exception in any section skips write
            // and the success toast, and is only printed.
            wwb.write();//write data
            wwb.close();
            // Clearing the reference keeps the finally block from closing the workbook a second
            // time after a successful run.
            wwb = null;
            Toast.makeText(context,"性能分析报告生成成功",Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The workbook is non-null here only when an exception came before the normal close,
            // so the file handle is still released.
            if (wwb != null) {
                try {
                    wwb.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置网络数据
     * @param context
     * @param networkAnalysisInfoList
     * @param ws
     * @throws WriteException
     */
    private static void setNetworkData(Context context, List<NetworkAnalysisInfo> networkAnalysisInfoList, WritableSheet ws) throws WriteException {
        // The title goes in column 0 of the current row, then index moves to the header row.
        ws.addCell(new Label( 0,index,"网络分析",getHeaderTitle()));
        index ++;
        for (int i = 0;i < ExcelConstants.NetworkTitle.length;i++){
            ws.addCell(new Label( i,index,ExcelConstants.NetworkTitle[i],getHeader()));
        }
        // Item j lands on row index + 1 and index then advances. After the loop, index points at
        // the last data row, or at the header row when the list is empty.
        for (int j = 0; j < networkAnalysisInfoList.size();j ++ ){
            NetworkAnalysisInfo item = networkAnalysisInfoList.get(j);
            //  统计使用到的表格。
            Label cateName = new Label( 0,index + 1,item.pageName);
            Label cateCount = new Label( 1,index + 1,item.count);
            Label top = new Label( 2,index + 1,item.timeout);
            Label repeat = new Label( 3,index + 1,item.repeat);
            Label fail = new Label( 4,index + 1,item.fail);
            Label timeExpend_avg = new Label(5,index + 1,item.timeExpend_avg);
            ws.addCell(cateName);
            ws.addCell(cateCount);
            ws.addCell(top);
            ws.addCell(repeat);
            ws.addCell(fail);
            ws.addCell(timeExpend_avg);
            index++;
        }
        // Network is the last section writeData calls, so no later writer uses this final advance.
        index += 2;
    }

    /**
     * 设置 FPS 数据
     * @param context
     * @param mFPSDataList
     * @param ws
     * @throws WriteException
     */
    private static void setFPSData(Context context, List<FPSInfo> mFPSDataList, WritableSheet ws) throws WriteException {
        // The FPS section sits between memory and network, and its starting row depends on how
        // many rows the earlier sections wrote.
        ws.addCell(new Label( 0,index,"FPS分析",getHeaderTitle()));
        index ++;
        for (int i = 0;i < ExcelConstants.FPSTitle.length;i++){
            ws.addCell(new Label( i,index,ExcelConstants.FPSTitle[i],getHeader()));
        }

        // Columns 0 to 3 take pageName, count, top and avg, under the four FPSTitle headers.
        for (int j = 0;j < mFPSDataList.size();j ++ ){
            FPSInfo item = mFPSDataList.get(j);
            //  统计使用到的表格。
            Label cateName = new Label( 0,index + 1,item.pageName);
            Label cateCount = new Label( 1,index + 1,item.count);
            Label top = new Label( 2,index + 1,item.top);
            Label avg = new Label( 3,index + 1,item.avg);
            ws.addCell(cateName);
            ws.addCell(cateCount);
            ws.addCell(top);
            ws.addCell(avg);
            index++;
        }
        index+=2;
    }

    /**
     * 设置内存数据
     * @param context
     * @param mMemoryDataList
     * @param ws
     * @throws WriteException
     */
    private static void setMemoryData(Context context, List<MemoryInfo> mMemoryDataList, WritableSheet ws) throws WriteException {
        ws.addCell(new Label( 0,index,"内存分析",getHeaderTitle()));
        index ++;
        for (int i = 0;i < ExcelConstants.MemoryTitle.length;i++){
            ws.addCell(new Label( i,index,ExcelConstants.MemoryTitle[i],getHeader()));
        }

        // Each MemoryInfo fills columns 0 to 3. A null list throws NullPointerException here,
        // which writeData catches, so the whole report is skipped.
        for (int j = 0;j < mMemoryDataList.size();j ++ ){
            MemoryInfo item = mMemoryDataList.get(j);
            //  统计使用到的表格。
            Label cateName = new Label( 0,index + 1,item.pageName);
            Label cateCount = new Label( 1,index + 1,item.count);
            Label top = new Label( 2,index + 1,item.top);
            Label avg = new Label( 3,index + 1,item.avg);
            ws.addCell(cateName);
            ws.addCell(cateCount);
            ws.addCell(top);
            ws.addCell(avg);
            index++;
        }
        index+=2;
    }

    /**
     * 设置 页面加载时长的数据
     * @param context
     * @param mPageloadTimeInfoList
     * @param ws
     * @throws WriteException
     */
    private static void setPageloadTimeData(Context context, List<PageloadTimeInfo> mPageloadTimeInfoList, WritableSheet ws) throws WriteException {
        // Page load time is the second section and starts right after the basic-data block.
        ws.addCell(new Label( 0,index,"页面加载时长分析",getHeaderTitle()));
        index ++;
        for (int i = 0;i < ExcelConstants.PageloadTimeTitle.length;i++){
            ws.addCell(new Label( i,index,ExcelConstants.PageloadTimeTitle[i],getHeader()));
        }
        // Each item fills only two columns, matching the two PageloadTimeTitle headers.
        for (int j = 0;j < mPageloadTimeInfoList.size();j ++) {
            PageloadTimeInfo item = mPageloadTimeInfoList.get(j);
            Label cateName = new Label(0, index + 1, item.pageName);
            Label loadTime = new Label(1, index + 1, item.loadTime);
            ws.addCell(cateName);
            ws.addCell(loadTime);
            index++;
        }
        index+=2;
    }

    /**
     * 设置APP的相关基本数据。
     */
    private static void setNormalata(Context context,List<String> normalList ,WritableSheet ws) throws WriteException {
        // This is the first section, so it always starts at row 0.
        ws.addCell(new Label( 0,index,"APP性能分析",getHeaderTitle()));
        index ++;
        // The header row for this block uses the page-load header pair.
        for (int i = 0;i < ExcelConstants.PageloadTimeTitle.length;i++){
            ws.addCell(new Label( i,index,ExcelConstants.PageloadTimeTitle[i],getHeader()));
        }
        // normalList needs at least eight entries. With fewer, get throws
        // IndexOutOfBoundsException, writeData catches it and no report is written. Values go only
        // in column 1, on consecutive rows.
        Label normal0 = new Label( 1,index+1, normalList.get(0));
        index ++;
        Label normal1 = new Label( 1,index+1, normalList.get(1));
        index ++;
        Label normal2 = new Label( 1,index+1, normalList.get(2));
        index ++;
        Label normal3 = new Label( 1,index+1, normalList.get(3));
        index ++;
        Label normal4 = new Label( 1,index+1, normalList.get(4));
        index ++;
        Label normal5 = new Label( 1,index+1, normalList.get(5));
        index ++;
        Label normal6 = new Label( 1,index+1, normalList.get(6));
        index ++;
        Label normal7 = new Label( 1,index+1, normalList.get(7));
        index ++;
        // Cells are added only after all eight labels exist, so a short list fails before this
        // section adds anything.
        ws.addCell(normal0);
        ws.addCell(normal1);
        ws.addCell(normal2);
        ws.addCell(normal3);
        ws.addCell(normal4);
        ws.addCell(normal5);
        ws.addCell(normal6);
        ws.addCell(normal7);
        // Trace: title on row 0, header on row 1, values on rows 2 to 9, index ends at 9 and
        // becomes 11. Row 10 stays blank and the page-load title lands on row 11.
        index+=2;
    }


    /**
     * 设置CPU的相关数据
     */
    private static void setCPUData(Context context,List<CPUInfo> dataList, WritableSheet ws) throws WriteException {
        // The CPU section follows page load time and keeps the same pattern of title, header, item
        // rows, then a two-row advance.
        ws.addCell(new Label( 0,index,"CPU分析",getHeaderTitle()));
        index ++;
        for (int i = 0;i < ExcelConstants.CPUTitle.length;i++){
            ws.addCell(new Label( i,index,ExcelConstants.CPUTitle[i],getHeader()));
        }
        // Each CPUInfo fills columns 0 to 3 under the four CPUTitle headers, all as text cells
        // because the values are strings.
        for (int j = 0;j < dataList.size();j ++ ){
            CPUInfo item = dataList.get(j);
            //  统计使用到的表格。
            Label cateName = new Label( 0,index + 1,item.pageName);
            Label cateCount = new Label( 1,index + 1,item.count);
            Label top = new Label( 2,index + 1,item.top);
            Label avg = new Label( 3,index + 1,item.avg);
            ws.addCell(cateName);
            ws.addCell(cateCount);
            ws.addCell(top);
            ws.addCell(avg);
            index++;
        }
        index+=2;
    }

    /**
     * Builds a new bold, blue, 10-point Times, centred format on every call. A WriteException
     * while styling is printed, and the partly styled format is still returned.
     */
    public static WritableCellFormat getHeader() {
        WritableFont font = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD);// 定义字体
        try {
            font.setColour(Colour.BLUE);// 蓝色字体
        } catch (WriteException e1) {
            e1.printStackTrace();
        }
        WritableCellFormat format = new WritableCellFormat(font);
        try {
            format.setAlignment(jxl.format.Alignment.CENTRE);// 左右居中
            format.setVerticalAlignment(VerticalAlignment.CENTRE);// 上下居中
        } catch (WriteException e) {
            e.printStackTrace();
        }
        return format;
    }

    /**
     * Uses the same font and centring as getHeader, plus a thin black border on all sides and a
     * yellow background. Every section's title cell uses it.
     */
    public static WritableCellFormat getHeaderTitle() {
        WritableFont font = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD);// 定义字体
        try {
            font.setColour(Colour.BLUE);// 蓝色字体
        } catch (WriteException e1) {
            e1.printStackTrace();
        }
        WritableCellFormat format = new WritableCellFormat(font);
        try {
            format.setAlignment(jxl.format.Alignment.CENTRE);// 左右居中
            format.setVerticalAlignment(VerticalAlignment.CENTRE);// 上下居中
            format.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.BLACK);// 黑色边框
            format.setBackground(Colour.YELLOW);// 黄色背景
        } catch (WriteException e) {
            e.printStackTrace();
        }
        return format;
    }

}
