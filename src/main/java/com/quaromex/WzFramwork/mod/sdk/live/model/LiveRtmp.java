/*
 * Stores five RTMP play address variants as strings, each defaulting to empty so an unset one
 * reads as blank, not null.
 */
package com.quaromex.WzFramwork.mod.sdk.live.model;

public class LiveRtmp {
    private String OD = "";     //原始文件
    private String FD = "";
    private String LD = "";
    private String SD = "";
    private String HD = "";

    public String getOD() {
        return OD;
    }

    /**
     * The lower-case parameter name keeps it distinct from the field, so the assignment needs no
     * this.
     */
    public void setOD(String oD) {
        OD = oD;
    }

    public String getFD() {
        return FD;
    }

    public void setFD(String fD) {
        FD = fD;
    }

    public String getLD() {
        return LD;
    }

    public void setLD(String lD) {
        LD = lD;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String sD) {
        SD = sD;
    }

    public String getHD() {
        return HD;
    }

    public void setHD(String hD) {
        HD = hD;
    }

}
