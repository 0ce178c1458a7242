/*
 * Holds one point of a stock chart with indicator values for it: trading date, prices, volume,
 * amount and change, then the avg array, the MACD dif, dea and macd values and the KDJ k, d and j
 * values. frontKLineInfo links a point to the one before it, so a list of points forms a chain
 * that indicator code can walk back through. There is no math here; every field is a plain value
 * set and read through its getter and setter, and a new point holds 0 in every number.
 */
package com.renrotix.app.entity;

import com.quaromex.WzFramwork.base.JBase;

/**
 * One point of a stock chart (time-share minute or K-line period) and the indicators worked out for it.
 */
public class KLineInfo extends JBase {
    /**
     * Kept as text and never parsed here, so its format is whatever the data supplies.
     */
    private String tradingDate = "";
    private double openPrice;
    private double closePrice;
    private double highPrice;
    private double lowPrice;
    private double newPrice;
    private double avgPx;
    private double turnoverVol;
    private double amount;
    /**
     * Stored as given, not derived here from the open or close price.
     */
    private double pxChange;
    private double pxChangeRate;
    /**
     * A float, while the other prices are double, so a value stored here keeps only float
     * precision, about seven significant digits.
     */
    private float before5DaysPreclosePx;
    /**
     * null until set; getAvg returns this same array, so a change made through the returned array
     * changes this point too.
     */
    private double[] avg;
    /**
     * The MACD and KDJ fields start at 0, which looks the same as a computed value of 0.
     */
    private double macdDif;
    private double macdDea;
    private double macdMacd;
    private double kdjK;
    private double kdjD;
    private double kdjJ;
    /**
     * null for the first point of a chain or when never set, so code walking back must stop at
     * null.
     */
    private KLineInfo frontKLineInfo;

    public KLineInfo() {
    }

    public String getTradingDate() {
        return tradingDate;
    }

    public void setTradingDate(String tradingDate) {
        this.tradingDate = tradingDate;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public double getAvgPx() {
        return avgPx;
    }

    public void setAvgPx(double avgPx) {
        this.avgPx = avgPx;
    }

    public double getTurnoverVol() {
        return turnoverVol;
    }

    public void setTurnoverVol(double turnoverVol) {
        this.turnoverVol = turnoverVol;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getPxChange() {
        return pxChange;
    }

    public void setPxChange(double pxChange) {
        this.pxChange = pxChange;
    }

    public double getPxChangeRate() {
        return pxChangeRate;
    }

    public void setPxChangeRate(double pxChangeRate) {
        this.pxChangeRate = pxChangeRate;
    }

    public float getBefore5DaysPreclosePx() {
        return before5DaysPreclosePx;
    }

    public void setBefore5DaysPreclosePx(float before5DaysPreclosePx) {
        this.before5DaysPreclosePx = before5DaysPreclosePx;
    }

    public double[] getAvg() {
        return avg;
    }

    public void setAvg(double[] avg) {
        this.avg = avg;
    }

    public double getMacdDif() {
        return macdDif;
    }

    public void setMacdDif(double macdDif) {
        this.macdDif = macdDif;
    }

    public double getMacdDea() {
        return macdDea;
    }

    public void setMacdDea(double macdDea) {
        this.macdDea = macdDea;
    }

    public double getMacdMacd() {
        return macdMacd;
    }

    public void setMacdMacd(double macdMacd) {
        this.macdMacd = macdMacd;
    }

    public double getKdjK() {
        return kdjK;
    }

    public void setKdjK(double kdjK) {
        this.kdjK = kdjK;
    }

    public double getKdjD() {
        return kdjD;
    }

    public void setKdjD(double kdjD) {
        this.kdjD = kdjD;
    }

    public double getKdjJ() {
        return kdjJ;
    }

    public void setKdjJ(double kdjJ) {
        this.kdjJ = kdjJ;
    }

    public KLineInfo getFrontKLineInfo() {
        return frontKLineInfo;
    }

    /**
     * Stores the reference, so neighbouring points share the same earlier object rather than
     * copies.
     */
    public void setFrontKLineInfo(KLineInfo frontKLineInfo) {
        this.frontKLineInfo = frontKLineInfo;
    }
}
