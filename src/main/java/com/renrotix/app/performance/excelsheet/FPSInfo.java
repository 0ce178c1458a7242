/*
 * Holds one page's FPS row as strings. ExcelUtil.setFPSData writes pageName, count, top and avg
 * into columns 0 to 3.
 */
package com.renrotix.app.performance.excelsheet;

public class FPSInfo {
    public String pageName;
    public String count;
    public String top;
    public String avg;



    public FPSInfo(String pageName, String count, String top, String avg) {
        this.pageName = pageName;
        this.count = count;
        this.top = top;
        this.avg = avg;
    }
}
