/*
 * Holds one page's memory row as strings. ExcelUtil.setMemoryData writes pageName, count, top and
 * avg into columns 0 to 3.
 */
package com.renrotix.app.performance.excelsheet;

public class MemoryInfo {
    public String pageName;
    public String count;
    public String top;
    public String avg;



    public MemoryInfo(String pageName, String count, String top, String avg) {
        this.pageName = pageName;
        this.count = count;
        this.top = top;
        this.avg = avg;
    }
}
