/*
 * Static helpers for the K-line chart views. They turn volumes, amounts and price changes into
 * short display strings with 万/亿 suffixes, and pick rise, fall or flat colours from the app's
 * stock_chart colour resources. They also clamp candle widths between a minimum and a maximum,
 * convert dp to pixels, draw text, and check or shift yyyy-MM-dd dates. The only shared state is
 * the two DecimalFormat instances. Date-parsing failures are passed to BizCollectMain's exception
 * handler instead of being thrown.
 */
package com.renrotix.app.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.renrotix.app.R;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StockUtils {

    /**
     * Shared by the formatting methods below; "0" prints no decimals and "0.00" always prints two,
     * both rounding with DecimalFormat's default half-even mode.
     */
    public static DecimalFormat df0 = new DecimalFormat ("0");
    public static DecimalFormat df2 = new DecimalFormat ("0.00");

    /**
     * Divides the raw volume by 100 to get hands, then picks a scale: below 10000 hands a whole
     * number, above 100000000 hands a value in 亿, otherwise a value in 万. For example, volume
     * 2500000 gives 25000 hands and "2.50万". Zero returns "0" directly, and negative input falls
     * into the first branch.
     */
    public static String showTurnoverVol(double volume){
        double vol = volume/100;
        if (volume==0) return "0";
        if(vol<10000){
            //手
            return df0.format(vol);
        }
        else if(vol>100000000){
            return df2.format(vol/100000000)+"亿";
        }
        else{
            return df2.format(vol/10000)+"万";
        }
    }

    /**
     * Uses the same scaling as showTurnoverVol but appends 手 and strips ".00". Volume 3000000
     * becomes 30000 hands, then "3.00万手", then "3万手", while "2.50万手" keeps its decimals. Zero or
     * negative volume returns "0".
     */
    public static String showTurnoverVolBoardLot(double volume){
        if (volume<=0) return "0";
        double vol = volume/100;
        String result = "";
        if(vol<10000){
            //手
            result =  df0.format(vol)+"手";
        }
        else if(vol>100000000){
            result =  df2.format(vol/100000000)+"亿手";
        }
        else{
            result =  df2.format(vol/10000)+"万手";
        }
        if (result.contains(".00")){
            result = result.replace(".00", "");
        }
        return result;
    }

    /**
     * The bounds are exclusive, so exactly 10000 prints as "10000.00" and exactly 100000000 as
     * "10000.00万"; zero or negative amounts show "--".
     */
    public static String showOfferAmount(double amount){
        if(amount>100000000){
            return df2.format(amount/100000000)+"亿";
        }
        else if(amount>10000){
            return df2.format(amount/10000)+"万";
        }
        else if(amount>0){
            return df2.format(amount);
        }
        return "--";
    }

    /**
     * Percentage change from priceold to pricenew; for example, 11 against 10 gives "+10.00%".
     * Only a positive result gets the plus sign, so no change prints "0.00%". If either price is
     * zero or below, the result is "--", which also keeps priceold from being used as a zero
     * divisor.
     */
    public static String showPXChangeRate(double pricenew,double priceold){
        if(pricenew>0&&priceold>0){
            double dataf = (pricenew-priceold)/priceold*100;
            if(dataf>0) return "+"+df2.format(dataf)+"%";
            return df2.format(dataf)+"%";
        }
        return "--";
    }

    /**
     * Red for a rise and green for a fall against prePrice; anything else, including comparisons
     * involving NaN, gets white.
     */
    public static int showPriceColor(Context ctx,double price,double prePrice){
        if(price>prePrice) return ctx.getResources().getColor(R.color.stock_chart_red);
        if(price<prePrice) return ctx.getResources().getColor(R.color.stock_chart_green);
        return ctx.getResources().getColor(R.color.stock_chart_white);
    }

    /**
     * Differs from showPriceColor only when neither comparison holds: equal prices give white, but
     * a NaN price falls through to green.
     */
    public static int showColor(Context ctx,double price,double prePrice){
        if(price>prePrice) return ctx.getResources().getColor(R.color.stock_chart_red);
        if(price==prePrice) return ctx.getResources().getColor(R.color.stock_chart_white);
        return ctx.getResources().getColor(R.color.stock_chart_green);
    }

    /**
     * 1720 / dataSize is integer division, so the width is truncated before it becomes a float:
     * 300 points give 5, not 5.73. The result is clamped to maxWidth first and then raised to at
     * least minWidth; traslate is only tested for zero.
     */
    public static float getHKlineWidth(float maxWidth, int dataSize, float traslate, float minWidth){
        if(maxWidth == 0 || traslate == 0 || dataSize<=0) return minWidth;
        float theWidth = 1720 / dataSize;
        if(theWidth>=maxWidth) return maxWidth;
        if(theWidth>=minWidth) return theWidth;
        return minWidth;
    }

    /**
     * Only positive amounts print, with two decimals; zero and negative amounts show "--".
     */
    public static String showMinusNum(double amount){
        if(amount>0){
            return df2.format(amount);
        }
        return "--";
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest integer for non-negative values; for
     * example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Scales by the same display density as dip2px, so both return identical values for the same
     * input.
     */
    public static int sp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds a new anti-aliased Paint on each call and draws the text anchored at x,y according to
     * align. It returns the measured text width so a caller can place the next item.
     */
    protected static float setText(Context context, String text, float x, float y, Canvas canvas,
                                   Paint.Align align, int color, int textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(sp2px(context, textSize));
        paint.setColor(color);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
        return paint.measureText(text);
    }
    /**
     * The colour mapping is the reverse of showPriceColor: a value above baseValue is green and a
     * value below is red.
     */
    protected static int getStockPropertyColor(Context context, double value, double baseValue) {
        if (value > baseValue) {
            return ContextCompat.getColor(context, R.color.stock_chart_green);
        } else if (value < baseValue) {
            return ContextCompat.getColor(context, R.color.stock_chart_red);
        } else {
            return ContextCompat.getColor(context, R.color.stock_chart_white);
        }
    }

    /**
     * The test is d <= start and d >= end, so it returns true only when startDate is the later
     * bound and endDate the earlier one, both inclusive. Empty or null arguments and unparsable
     * dates return false; unparsable dates are logged first.
     */
    public static boolean isBetweenDate(String tdateStr,String startDate,String endDate) {
        if(tdateStr==null||tdateStr.length()==0) return false;
        if(startDate==null||startDate.length()==0||endDate==null||endDate.length()==0) return false;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long d = sdf.parse(tdateStr).getTime();
            long ds = sdf.parse(startDate).getTime();
            long de = sdf.parse(endDate).getTime();
            if(d<=ds&&d>=de) return true;
        }
        catch(Exception eer){
            BizCollectMain.getInstance().getpControlApp().catchException(eer,"StockUtils-isBetweenDate");
        }
        return false;
    }
    /**
     * Shifts the date by the given number of days, where a negative count goes back. A result
     * later than the current moment is replaced by now, so the formatted answer is never after
     * today. Null, empty or unparsable input comes back unchanged.
     */
    public static String addDay(String tdateStr,int days) {
        if(tdateStr==null||tdateStr.length()==0) return tdateStr;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(tdateStr));
            c.add(Calendar.DATE, days);
            Date d = c.getTime();
            if(d.getTime()>System.currentTimeMillis()){
                d = new Date(System.currentTimeMillis());
            }
            return sdf.format(d);
        }
        catch(Exception eer){
            BizCollectMain.getInstance().getpControlApp().catchException(eer,"StockUtils-addDay");
        }
        return tdateStr;
    }
    /**
     * Width grows linearly with traslate: maxWidth 20 and traslate 86 give 86 * 20 / 1720 = 1.0.
     * The same max/min clamp as the other overload then applies.
     */
    public static float getHKlineWidth(float maxWidth, float traslate, float minWidth){
        if(maxWidth == 0 || traslate == 0 ) return minWidth;
        float theWidth = traslate * maxWidth / 1720;
        if(theWidth>=maxWidth) return maxWidth;
        if(theWidth>=minWidth) return theWidth;
        return minWidth;
    }
    /**
     * Works like the three-argument getHKlineWidth but divides by 1020 instead of 1720.
     */
    public static float getVKlineWidth(float maxWidth, float traslate, float minWidth){
        if(maxWidth == 0 || traslate == 0 ) return minWidth;
        float theWidth = traslate * maxWidth / 1020;
        if(theWidth>=maxWidth) return maxWidth;
        if(theWidth>=minWidth) return theWidth;
        return minWidth;
    }
    /**
     * Returns 1 when x1 exceeds x2 by at least defValue, 2 when x2 exceeds x1 by at least
     * defValue, and -1 otherwise. Equal x1 and x2 take the else branch, so with defValue 0 they
     * return 2.
     */
    public static int moveKlineOrientation(float x1, float x2, float defValue){
        if(x1>x2){
            if(((x1-x2)/1.0f)>=(defValue/1.0f)) {return 1;}
        }
        else{
            if(((x2-x1)/1.0f)>=(defValue/1.0f)) {return 2;}
        }
        return -1;
    }
}
