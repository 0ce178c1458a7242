/*
 * Holds one page's network row for the report. The constructor turns empty count fields into "0",
 * so those cells never come out blank.
 */
package com.renrotix.app.performance.excelsheet;

public class NetworkAnalysisInfo {
   public String  pageName = "";
   public String  count = "0";
   public String  timeout = "0";
   public String  repeat = "0";
   public String  fail = "0";
   public String  timeExpend_avg = "0";//平均请求时长
    /**
     * Every argument except pageName must be non-null, because length() is called on it. pageName
     * is stored as given. Example: count "" with fail "2" gives count "0" and fail "2".
     */
    public NetworkAnalysisInfo(String pageName, String count, String timeout, String repeat, String fail , String timeExpend_avg) {
        this.pageName = pageName;
        this.count = (count.length() == 0 ? "0" : count );
        this.timeout = (timeout.length() == 0 ? "0" : timeout);
        this.repeat = (repeat.length() == 0 ? "0" : repeat);
        this.fail = (fail.length() == 0 ? "0" : fail);
        this.timeExpend_avg = (timeExpend_avg.length() == 0 ? "0" : timeExpend_avg);
    }
}
