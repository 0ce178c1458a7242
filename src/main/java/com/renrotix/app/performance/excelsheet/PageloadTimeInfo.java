/*
 * Holds a page name and its load time as strings, which ExcelUtil writes as one row in columns 0
 * and 1.
 */
package com.renrotix.app.performance.excelsheet;

import java.io.Serializable;

public class PageloadTimeInfo implements Serializable {
    public String pageName;
    public String loadTime;



    public PageloadTimeInfo(String pageName, String loadTime) {
        this.pageName = pageName;
        this.loadTime = loadTime;
    }
}
