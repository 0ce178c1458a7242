/*
 * Checks whether a string consists of digits only.
 */
package com.renrotix.app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {


    /**
     * 判断是否全为数字
     *
     * @param str
     * @return
     */
    public static boolean isNum(String str) {
        if (str == null || str.length() == 0) {    //字符串是否为空
            return false;
        }
        // matches() needs the whole string to fit, so "0123" passes and "12a" fails. Only ASCII 0
        // to 9 count as digits.
        Pattern pattern = Pattern.compile("[0-9]*"); //正则表达式
        Matcher isNum = pattern.matcher(str);     //matches是全匹配
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
