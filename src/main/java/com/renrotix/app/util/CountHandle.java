/*
 * Formats amounts and volumes into short display strings on the 亿/万 scales, with companion methods
 * that return the matching unit suffix. Each value method uses the same thresholds as its unit
 * method, so the pair must be called with the same number. Results pass through the static fields
 * moneyText and text, which each call overwrites.
 */
package com.renrotix.app.util;

import java.text.DecimalFormat;

public class CountHandle {


	private static String moneyText;
    private static String text;

    /**
     * 单位转换（元 万 亿）
     *
     * @param money
     * @return 转换后的金额数目（String 类型）
     * 0 <= money < 1  ->>  0.xx
     * money >= 1  ->>  x.xx
     */
    public static String unitConversion(Double money) {
        DecimalFormat df = new DecimalFormat("###.00");
        // Example: 250000000 gives "2.50", paired with 亿, and 12345 gives "1.23", paired with 万;
        // DecimalFormat rounds half-even.
        if (money / 100000000 >= 1) {
            moneyText = df.format(money / 100000000);
        } else if (money / 100000000 < 1 && money / 10000 >= 1) {
            moneyText = df.format(money / 10000.0);
        } else if (money < 1 && money >= 0) {
            // "###.00" prints 0.5 as ".50", so a leading "0" is added to give "0.50".
            moneyText = "0" + df.format(money);
        } else {
            moneyText = df.format(money);
        }
        return moneyText;
    }

    /**
     * 基于大盘数据的单位转换（元 万 亿）
     *
     * @param money
     * @return 转换后的金额数目（String 类型）
     */
    public static String unitConversionDapan(Double money) {
        DecimalFormat df = new DecimalFormat("###.00");
        // Round-tripping through the two-decimal string makes the range checks use the rounded
        // value. For example, 0.456 becomes ".46", parses to 0.46 and returns "0.46", while -0.456
        // returns "-0.46" through Double's own string form.
        String mynn = df.format(money);
        double d = Double.parseDouble(mynn);
        if (d < 1 && d >= 0) {
            moneyText = "0" + mynn;
        } else if (d < 0 && d > -1) {
            moneyText = d + "";
        } else {
            moneyText = mynn + "";
        }
        return moneyText;
    }

    /**
     * 单位转换（元 万 亿）
     *
     * @param money
     * @return 转换后的单位名称（String 类型）
     */
    public static String unitCompany(Double money) {
        if (money / 100000000 >= 1) {
            text = "亿";
        } else if (money / 100000000 < 1 && money / 10000 >= 1) {
            text = "万";
        } else {
            text = "";
        }
        return text;
    }

    /**
     * 成交量数值转换
     *
     * @param money
     * @return 转换后的数值
     */
    public static String unitCompanyCJL(Double money) {
        // 2500000 gives "2.50". Below 1e6 the value is divided by 100 and truncated to a whole
        // number, so 999999.9 gives "9999". The threshold matches unitCompanyCJLText.
        if (money / 1000000 >= 1) {
            DecimalFormat df = new DecimalFormat("###.00");
            moneyText = df.format(money.doubleValue() / 1000000);
        } else {
            moneyText = "" + new Double(money.doubleValue() / 100).intValue();
        }
        return moneyText;
    }

    /**
     * 成交量单位名称（手 万手）
     *
     * @param money
     * @return
     */
    public static String unitCompanyCJLText(Double money) {
        if (money / 1000000 >= 1) {
            text = "万手";
        } else {
            text = "手";
        }
        return text;
    }

    /**
     * 将黄金持仓的数据格式为黄金的格式
     * @param money
     * @return
     */
    public static String goldConversion(int money){
        // Integer division truncates each check, so this branch means |money| >= 100000000, and
        // money/10000 drops the last four digits before scaling. Example: 150000000 formats 1.5 as
        // "1.500", and the substring keeps two decimals, giving "1.50亿".
        if (Math.abs(money/100000000) >=1){
            DecimalFormat df = new DecimalFormat("###.000");
            moneyText = df.format(money/10000/10000.0);
            moneyText = moneyText.substring(0,moneyText.lastIndexOf(".") + 3)+"亿";
        }else if (Math.abs(money/10000000) < 1 && Math.abs(money/10000) >= 1){
            DecimalFormat df = new DecimalFormat("###.000");
            moneyText = df.format(money/100/100.0);
            moneyText = moneyText.substring(0,moneyText.lastIndexOf(".") + 3)+"万";
        }else if (Math.abs(money/100000000) < 1 && Math.abs(money/10000000) >= 1){
            DecimalFormat df = new DecimalFormat("###.0");
            moneyText = df.format(money/100/100.0);
            moneyText = moneyText.substring(0,moneyText.lastIndexOf(".")+0)+"万";
        }else {
            moneyText = String.valueOf(money);
        }
        return moneyText;
    }
}
