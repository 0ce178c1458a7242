/*
 * Holds one stock or index quote as plain mutable fields, with a getter and setter for each and
 * nothing derived. Prices and ratios are doubles and counts are ints, so they start at Java's
 * zero. Text fields start as "". The chart points sit in a list of KLineInfo that is set and read
 * as a whole.
 */
package com.renrotix.app.entity;

import com.quaromex.WzFramwork.base.JBase;
import java.util.ArrayList;
import java.util.List;

/**
 * A stock or index quote with its chart points.
 */
public class StockInfo extends JBase {
    /**
     * innerCode and stockCode are separate fields, and no method here links or converts one to the
     * other.
     */
    private String innerCode = "";
    private String stockCode = "";
    private String stockName = "";
    /**
     * A quote field that was never set reads 0.0, which looks the same as a real zero price.
     */
    private double lastPx;
    /**
     * pxChange and pxChangeRate are stored as given and are not worked out from lastPx and
     * preclosePx. Setting a price does not update them, so the caller must keep them consistent.
     */
    private double pxChange;
    private double pxChangeRate;
    private double openPx;
    private double preclosePx;
    private double highPx;
    private double lowPx;
    private double ipoPrice;
    private double volRatio;
    /**
     * businessAmount and businessBalance are doubles like the prices; no rounding or unit
     * conversion is applied here.
     */
    private double businessAmount;
    private double businessBalance;
    private double turnoverRatio;
    /**
     * tradeStatus is kept as the raw text it was set to, and the class never checks it against any
     * set of values.
     */
    private String tradeStatus = "";
    /**
     * bidGrp and offerGrp hold the bid and offer groups as unparsed text, and this class offers no
     * accessor that splits them.
     */
    private String bidGrp = "";
    private String offerGrp = "";
    /**
     * riseCount and fallCount are ints defaulting to 0, so a quote with neither set reads as
     * having no risers and no fallers.
     */
    private int riseCount;
    private int fallCount;
    /**
     * Starts as an empty mutable list. setKlineData replaces the reference, and getKlineData
     * returns the held list, so callers that change it change this quote.
     */
    private List<KLineInfo> klineData = new ArrayList<>();

    public StockInfo() {
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public double getLastPx() {
        return lastPx;
    }

    public void setLastPx(double lastPx) {
        this.lastPx = lastPx;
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

    public double getOpenPx() {
        return openPx;
    }

    public void setOpenPx(double openPx) {
        this.openPx = openPx;
    }

    public double getPreclosePx() {
        return preclosePx;
    }

    public void setPreclosePx(double preclosePx) {
        this.preclosePx = preclosePx;
    }

    public double getHighPx() {
        return highPx;
    }

    public void setHighPx(double highPx) {
        this.highPx = highPx;
    }

    public double getLowPx() {
        return lowPx;
    }

    public void setLowPx(double lowPx) {
        this.lowPx = lowPx;
    }

    public double getIpoPrice() {
        return ipoPrice;
    }

    public void setIpoPrice(double ipoPrice) {
        this.ipoPrice = ipoPrice;
    }

    public double getVolRatio() {
        return volRatio;
    }

    public void setVolRatio(double volRatio) {
        this.volRatio = volRatio;
    }

    public double getBusinessAmount() {
        return businessAmount;
    }

    public void setBusinessAmount(double businessAmount) {
        this.businessAmount = businessAmount;
    }

    public double getBusinessBalance() {
        return businessBalance;
    }

    public void setBusinessBalance(double businessBalance) {
        this.businessBalance = businessBalance;
    }

    public double getTurnoverRatio() {
        return turnoverRatio;
    }

    public void setTurnoverRatio(double turnoverRatio) {
        this.turnoverRatio = turnoverRatio;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getBidGrp() {
        return bidGrp;
    }

    public void setBidGrp(String bidGrp) {
        this.bidGrp = bidGrp;
    }

    public String getOfferGrp() {
        return offerGrp;
    }

    public void setOfferGrp(String offerGrp) {
        this.offerGrp = offerGrp;
    }

    public int getRiseCount() {
        return riseCount;
    }

    public void setRiseCount(int riseCount) {
        this.riseCount = riseCount;
    }

    public int getFallCount() {
        return fallCount;
    }

    public void setFallCount(int fallCount) {
        this.fallCount = fallCount;
    }

    public List<KLineInfo> getKlineData() {
        return klineData;
    }

    /**
     * Passing null here makes getKlineData return null instead of the empty default.
     */
    public void setKlineData(List<KLineInfo> klineData) {
        this.klineData = klineData;
    }
}
