/*
 * Holds the chart's indicator settings in static state: four selection index fields and the
 * parameter arrays of MA, BOLL, MACD, KDJ, RSI, BIAS and CCI, keyed by the TARGET_* constants.
 * initTargetData fills the default, current, min/max and label maps. It must run before
 * readTargetData, because restoring overwrites elements of the arrays already held in
 * target_value. saveTargetData writes each current array as a comma-joined string under its
 * constant's number, plus the four index fields, to the private "target_save" preferences, and
 * readTargetData reverses this. VOL has no parameters and no entry in any map.
 */
package com.renrotix.app.view.kline;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

public class TargetManager {
    /**
     * Mutable selection indices shared by all callers; saveTargetData stores them and
     * readTargetData restores them.
     */
    public static int TARGET_FOOTER_INDEX = 0;
    public static int TARGET_HEADER_INDEX = 0;
    public static int KL_INDEX = 4;
    public static int TARGET_SET_INDEX = 0;
    public static int CFQ_INDEX = 2;

    /**
     * Keys for the maps below and positions in TARGET_STR and NEW_TARGET_STR, which list the
     * indicators in this same order.
     */
    public static final int TARGET_MA = 0;
    public static final int TARGET_BOLL = 1;
    public static final int TARGET_VOL = 2;
    public static final int TARGET_MACD = 3;
    public static final int TARGET_KDJ = 4;
    public static final int TARGET_RSI = 5;
    public static final int TARGET_BIAS = 6;
    public static final int TARGET_CCI = 7;

    public static final String[] TARGET_STR = new String[]{
            "MA(均线)",
            "BOLL(布林通道)",
            "VOL(成交量)",
            "MACD(移动平均线)",
            "KDJ(随机指标)",
            "RSI(相对强弱指标)",
            "BIAS(乖离率)",
            "CCI(顺势指标)"
    };
    public static final String[] NEW_TARGET_STR = new String[]{
            "MA",
            "BOLL",
            "VOL",
            "MACD",
            "KDJ",
            "RSI",
            "BIAS",
            "CCI"
    };
    /**
     * Every map is keyed by a TARGET_* constant. target_maxmin holds one {min, max} string pair
     * per parameter, and target_info holds labels only for BOLL, MACD and CCI.
     */
    public static Map<Integer,String[][]> target_maxmin = new HashMap<>();
    public static Map<Integer,String[]> target_default = new HashMap<>();
    public static Map<Integer,String[]> target_value = new HashMap<>();
    public static Map<Integer,String[]> target_info = new HashMap<>();

    public static void initTargetData(){
        if(target_default==null){
            target_default = new HashMap<>();
        }
        // getDefaultValue builds new arrays on each call, so target_default and target_value get
        // separate array objects. Editing the current values therefore never changes the defaults.
        target_default.clear();
        getDefaultValue(target_default);

        if(target_value==null){
            target_value = new HashMap<>();
        }
        target_value.clear();
        getDefaultValue(target_value);

        if(target_maxmin==null){
            target_maxmin = new HashMap<>();
        }
        target_maxmin.clear();
        // For each indicator, the row count matches its number of default parameters: three for
        // MA, two for BOLL, one for CCI, and so on. Several strings keep their spaces as written,
        // such as " 10".
        String[][] maxMinMa = new String[][]{{"1","240"},{"1","240"},{"1","240"}};
        String[][] maxMinBoll = new String[][]{{"5","100"},{"1"," 10"}};
        String[][] maxMinMacd = new String[][]{{"5 ","40"},{"10","100"},{"2 ","40"}};
        String[][] maxMinKdj = new String[][]{{"1","100"},{"2"," 40"},{"2"," 40"}};
        String[][] maxMinRsi = new String[][]{{"2","100"},{"2","100"},{"2","100"}};
        String[][] maxMinBias = new String[][]{{"2","100"},{"2","100"},{"2","100"}};
        String[][] maxMinCci = new String[][]{{"2","100"}};
        target_maxmin.put(TARGET_MA,maxMinMa);
        target_maxmin.put(TARGET_BOLL,maxMinBoll);
        target_maxmin.put(TARGET_MACD,maxMinMacd);
        target_maxmin.put(TARGET_KDJ,maxMinKdj);
        target_maxmin.put(TARGET_RSI,maxMinRsi);
        target_maxmin.put(TARGET_BIAS,maxMinBias);
        target_maxmin.put(TARGET_CCI,maxMinCci);

        if(target_info==null){
            target_info = new HashMap<>();
        }
        target_info.clear();
        // Only the three indicators for which isShowInfo returns true get labels.
        String[] valueInfoBoll = new String[]{"标准差","宽度    "};
        String[] valueInfoMacd = new String[]{"短期","长期","  M   "};
        String[] valueInfoCci = new String[]{"N "};

        target_info.put(TargetManager.TARGET_BOLL,valueInfoBoll);
        target_info.put(TargetManager.TARGET_MACD,valueInfoMacd);
        target_info.put(TargetManager.TARGET_CCI,valueInfoCci);

    }

    /**
     * Fills the given map with new default arrays, for example {"12","26","9"} for MACD;
     * TARGET_VOL (2) gets no entry.
     */
    private static void getDefaultValue(Map<Integer,String[]> map){
        String[] target_0 = new String[]{"5","10","30"};
        String[] target_1 = new String[]{"26","2"};
        String[] target_3 = new String[]{"12","26","9"};
        String[] target_4 = new String[]{"9","3","3"};
        String[] target_5 = new String[]{"6","12","24"};
        String[] target_6 = new String[]{"6","12","24"};
        String[] target_7 = new String[]{"14"};
        map.put(TARGET_MA,target_0);
        map.put(TARGET_BOLL,target_1);
        map.put(TARGET_MACD,target_3);
        map.put(TARGET_KDJ,target_4);
        map.put(TARGET_RSI,target_5);
        map.put(TARGET_BIAS,target_6);
        map.put(TARGET_CCI,target_7);
    }
    /**
     * Joins the values with commas, so {"12","26","9"} becomes "12,26,9"; a null array returns
     * null.
     */
    private static String getTargetStr(String[] values){
        if(values==null) return null;
        StringBuffer sb = new StringBuffer();
        try{
            int length = values.length;
            for(int i=0;i<length;i++){
                sb.append(values[i]);
                if(i<length - 1) sb.append(",");
            }
        }
        catch(Exception ec){
            BizCollectMain.getInstance().getpControlApp().catchException(ec,"TargetManager-getTargetStr");
        }
        return sb.toString();
    }

    /**
     * Overwrites the current array for the target element by element, so "5,10" for MA leaves
     * {"5","10","30"} with the third value kept. More pieces than the array holds throws
     * ArrayIndexOutOfBoundsException after the leading elements are written. A target with no
     * array throws NullPointerException. Both are caught and logged, and a null or empty value
     * changes nothing.
     */
    public static void splitTargetStr(String value,int target){
        if(value==null || "".equals(value)) return;
        try{
            String[] valueinspt = value.split(",");
            String[] values = target_value.get(target);
            for(int i=0;i<valueinspt.length;i++){
                values[i] = valueinspt[i];
            }
        }
        catch(Exception ec){
            BizCollectMain.getInstance().getpControlApp().catchException(ec,"TargetManager-splitTargetStr");
        }
    }

    private static final String TARGET_SAVE = "target_save";
    /**
     * commit writes synchronously, and its boolean result is not checked.
     */
    public static void saveTargetData(Context context){
        SharedPreferences sp = context.getSharedPreferences(TARGET_SAVE,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TargetManager.TARGET_MA+"",getTargetStr(target_value.get(TargetManager.TARGET_MA)));
        editor.putString(TargetManager.TARGET_BOLL+"",getTargetStr(target_value.get(TargetManager.TARGET_BOLL)));
        editor.putString(TargetManager.TARGET_MACD+"",getTargetStr(target_value.get(TargetManager.TARGET_MACD)));
        editor.putString(TargetManager.TARGET_KDJ+"",getTargetStr(target_value.get(TargetManager.TARGET_KDJ)));
        editor.putString(TargetManager.TARGET_RSI+"",getTargetStr(target_value.get(TargetManager.TARGET_RSI)));
        editor.putString(TargetManager.TARGET_BIAS+"",getTargetStr(target_value.get(TargetManager.TARGET_BIAS)));
        editor.putString(TargetManager.TARGET_CCI+"",getTargetStr(target_value.get(TargetManager.TARGET_CCI)));

        // These key names must match the ones readTargetData reads back.
        editor.putInt("targetKL",KL_INDEX);
        editor.putInt("targetFooter",TARGET_FOOTER_INDEX);
        editor.putInt("targetHeader",TARGET_HEADER_INDEX);
        editor.putInt("targetCFQ",CFQ_INDEX);

        editor.commit();
    }

    /**
     * Missing strings come back as "", which splitTargetStr ignores. Missing ints come back as -1,
     * so the current fields are kept and only non-negative stored indices replace them.
     */
    public static void readTargetData(Context context){
        SharedPreferences sp = context.getSharedPreferences(TARGET_SAVE,Context.MODE_PRIVATE);
        String ma = sp.getString(TargetManager.TARGET_MA+"","");
        String boll = sp.getString(TargetManager.TARGET_BOLL+"","");
        String macd = sp.getString(TargetManager.TARGET_MACD+"","");
        String kdj = sp.getString(TargetManager.TARGET_KDJ+"","");
        String rsi = sp.getString(TargetManager.TARGET_RSI+"","");
        String bias = sp.getString(TargetManager.TARGET_BIAS+"","");
        String cci = sp.getString(TargetManager.TARGET_CCI+"","");

        int lKL = sp.getInt("targetKL",-1);
        int lFooter = sp.getInt("targetFooter",-1);
        int lHeader = sp.getInt("targetHeader",-1);
        int lCFQ = sp.getInt("targetCFQ",-1);

        if(lKL>=0) KL_INDEX = lKL;
        if(lFooter>=0) TARGET_FOOTER_INDEX = lFooter;
        if(lHeader>=0) TARGET_HEADER_INDEX = lHeader;
        if(lCFQ>=0) CFQ_INDEX = lCFQ;

        // These calls write into target_value's arrays, so initTargetData must have filled it
        // first; otherwise each call logs an exception and changes nothing.
        splitTargetStr(ma,TargetManager.TARGET_MA);
        splitTargetStr(boll,TargetManager.TARGET_BOLL);
        splitTargetStr(macd,TargetManager.TARGET_MACD);
        splitTargetStr(kdj,TargetManager.TARGET_KDJ);
        splitTargetStr(rsi,TargetManager.TARGET_RSI);
        splitTargetStr(bias,TargetManager.TARGET_BIAS);
        splitTargetStr(cci,TargetManager.TARGET_CCI);
    }
    /**
     * True for exactly the indicators that have labels in target_info.
     */
    public static boolean isShowInfo(int target){
        if(target == TARGET_BOLL || target == TARGET_MACD || target == TARGET_CCI){
            return true;
        }
        return false;
    }
}
