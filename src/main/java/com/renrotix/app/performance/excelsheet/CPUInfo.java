/*
 * Holds one page's CPU statistics as display strings, which ExcelUtil.setCPUData writes as one
 * four-column row.
 */
package com.renrotix.app.performance.excelsheet;

import java.io.Serializable;

public class CPUInfo implements Serializable {
    public String pageName;
    public String count;
    public String top;
    public String avg;



    public CPUInfo(String pageName, String count, String top, String avg) {
        this.pageName = pageName;
        this.count = count;
        this.top = top;
        this.avg = avg;
    }
}
