/*
 * Applies WebSettings calls that are described in JSON config, choosing which calls to make from
 * the page URL. On the first initProperties call, parseConfig fills two in-memory lists: host
 * types, each a type name with a list of host fragments, and property groups, each a type name
 * with a list of method calls. A URL is matched to a host type, the host type to its group, and
 * each call in that group runs by reflection on the web view's WebSettings, subject to user and
 * SDK filters. The lazily created singleton keeps the parsed lists, so later config data is
 * ignored while the two list sizes match.
 */
package com.renrotix.app.view.webview.property;

import android.os.Build;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.util.json.JsonUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebSettingsManager {
    /**
     * The order matters: the first host type whose hosts match a URL wins, and the last entry is
     * the fallback.
     */
    private List<HostType> hostTypes;
    private List<Properties> properties;

    /**
     * One entry of the "hosttype" array.
     */
    class HostType{
        String type;
        String desc;
        List<String> hosts;
    }

    /**
     * One entry of the "properties" array: settings holds the raw JSON string, and
     * propertySettings holds the same string parsed.
     */
    class Properties{
        String type;
        String desc;
        String settings;
        List<PropertySetting> propertySettings;
    }

    /**
     * One reflective call. argsClass and args are parallel arrays and stay null when there are no
     * params; a value of -1 or an empty uid turns that filter off.
     */
    class PropertySetting{
        String methodName;
        Class<?>[] argsClass;
        Object[] args;
        int minSdk = -1;
        int maxSdk = -1;
        int targetSdk = -1;
        String uid = "";
    }

    private static volatile WebSettingsManager webSettingsManager;

    /**
     * Uses double-checked locking; because the field is volatile, other threads see a fully
     * constructed instance.
     */
    public static WebSettingsManager getWebSettingsManager() {
        if (webSettingsManager == null) {
            synchronized (WebSettingsManager.class) {
                if (webSettingsManager == null) {
                    webSettingsManager = new WebSettingsManager();
                }
            }
        }
        return webSettingsManager;
    }

    /**
     * 初始化WeSettings属性
     * @param webView
     * @param url
     * @param configData
     */
    public void initProperties(WebView webView, String url, String configData){
        // Any missing input makes the call a no-op, so a page with no URL or no config keeps its
        // default settings.
        if(webView == null || url == null || url.length() == 0 || configData == null || configData.length() == 0){
            return;
        }

        /***********************解析configData数据****************/
        if(hostTypes == null || properties == null || hostTypes.size() != properties.size()){// 第一次初始化
            // Parses only when the lists are absent or their sizes differ. Once a parse has left
            // equal counts, any new configData passed here is not read.
            parseConfig(configData);
        }
        /***********************对url进行判断****************/
        String hostType = getHostType(url);
        /***********************根据hostType获取设置****************/
        List<PropertySetting> propertySettings = getPropertySetting(hostType);
        if(propertySettings == null || propertySettings.size() == 0)
            return;
        /***********************进行统一设置****************/
        WebSettings webSettings = webView.getSettings();
        // Runs the calls in config order; invokeMethod catches its own failures, so one bad call
        // does not stop the ones after it.
        for(PropertySetting p : propertySettings){
            invokeMethod(webSettings, p);
        }
    }

    /**
     * 解析JS传过来的setting数据
     * @param myAppX5WebView
     * @param settingData
     */
    public void setProperties(MyAppX5WebView myAppX5WebView, String settingData){
        // Reads settingData in the same array format as a property group's setting string.
        if(myAppX5WebView == null || settingData == null || settingData.length() == 0)
            return;
        /***********************判断JS传过来的数据****************/
        List<PropertySetting> setting = parseSettingData(settingData);
    }


    /**
     * 解析初始化的List数据 保存在内存里
     */
    private void parseConfig(String configData){
        if(configData == null || configData.length() == 0)
            return;
        // 初始化容器
        hostTypes = new ArrayList<>();
        properties = new ArrayList<>();

        try {
            // Expects an object with a "hosttype" array of {type, desc, hosts[]} and a
            // "properties" array of {type, desc, setting}, where setting is itself a JSON array
            // encoded as a string.
            JSONObject jsonData = new JSONObject(configData);
            // 解析hosttypes
            JSONArray hostsTypesArr = JsonUtil.getJSONArray(jsonData, "hosttype");
            for(int i = 0 ; i < hostsTypesArr.length(); i ++){
                HostType hostType = new HostType();
                hostType.type = JsonUtil.getString(hostsTypesArr.getJSONObject(i),"type");
                hostType.desc = JsonUtil.getString(hostsTypesArr.getJSONObject(i),"desc");
                JSONArray hostsInArr = JsonUtil.getJSONArray(hostsTypesArr.getJSONObject(i),"hosts");
                List<String> hosts = new ArrayList<>();
                for(int j = 0 ; j <  hostsInArr.length(); j ++){
                    hosts.add(hostsInArr.getString(j));
                }
                hostType.hosts = hosts;
                hostTypes.add(hostType);
            }

            // 解析properties
            JSONArray propertiesArr = JsonUtil.getJSONArray(jsonData, "properties");
            for(int i = 0 ; i < propertiesArr.length(); i ++){
                Properties p = new Properties();
                p.type = JsonUtil.getString(propertiesArr.getJSONObject(i),"type");
                p.desc = JsonUtil.getString(propertiesArr.getJSONObject(i),"desc");
                p.settings = JsonUtil.getString(propertiesArr.getJSONObject(i),"setting");
                // Each group's setting string is parsed once here, so each page load only has to
                // look the group up.
                p.propertySettings = parseSettingData(p.settings);
                this.properties.add(p);
            }
        }catch (Exception e){
            // An exception stops the parse, and entries added so far remain. If the two counts
            // then differ, the next initProperties call parses again.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "WebSettingsManager-parseConfig");
        }
    }

    /**
     * 获取hostType类型，无匹配时返回最后一个类型
     * @param url
     * @return
     */
    private String getHostType(String url){
        if(hostTypes == null || hostTypes.size() == 0 || url == null || url.length() == 0){
            return "";
        }
        for(int i = 0 ; i < hostTypes.size(); i ++){
            List<String> hosts = hostTypes.get(i).hosts;


            for(int j = 0 ; j < hosts.size(); j ++){
                // Matches a substring in either direction, first match in list order: a host entry
                // "shop" matches any URL containing "shop", and a URL that is itself part of a
                // longer host entry also matches.
                if(hosts.get(j).contains(url) || url.contains(hosts.get(j))){
                    return hostTypes.get(i).type;
                }
            }
        }

        // When no host matches, the last host type is used.
        return hostTypes.get(hostTypes.size() - 1).type;
    }

    /**
     * 根据type值从properties容器里面获取PropertySetting设置的list
     * 没有匹配时返回空list
     * @param type
     */
    private List<PropertySetting> getPropertySetting(String type){
        if(properties == null || properties.size() == 0 || type == null || type.length() == 0){
            return new ArrayList<>();
        }
        for(int i = 0 ; i < properties.size(); i ++){
            // Returns the first group whose type is equal. That group's list is null if its
            // setting failed to parse, which initProperties treats the same as an empty list.
            if(type.equals(properties.get(i).type)){
                return properties.get(i).propertySettings;
            }
        }
        return new ArrayList<>();
    }

    /**
     * 将json数据转换成PropertySetting数据
     * @param propertySettingData
     */
    private List<PropertySetting> parseSettingData(String propertySettingData){
        if(propertySettingData == null || propertySettingData.length() == 0){
            return null;
        }
        try {
            List<PropertySetting> propertySettings = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(propertySettingData);
            for(int i = 0 ; i < jsonArray.length(); i ++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Entries with no "method" key are skipped instead of failing the whole array.
                if(jsonObject != null && !jsonObject.isNull("method")) {
                    PropertySetting p = new PropertySetting();
                    p.methodName = JsonUtil.getString(jsonObject, "method");

                    // minsdk, maxsdk, targetsdk and uid are optional; when absent they keep the
                    // defaults that turn their filter off.
                    if (!jsonObject.isNull("minsdk")) {
                        p.minSdk = JsonUtil.getInt(jsonObject, "minsdk");
                    }
                    if (!jsonObject.isNull("maxsdk")) {
                        p.maxSdk = JsonUtil.getInt(jsonObject, "maxsdk");
                    }
                    if (!jsonObject.isNull("targetsdk")) {
                        p.targetSdk = JsonUtil.getInt(jsonObject, "targetsdk");
                    }
                    if (!jsonObject.isNull("uid")) {
                        p.uid = JsonUtil.getString(jsonObject, "uid");
                    }

                    if (!jsonObject.isNull("params")) {
                        JSONArray params = JsonUtil.getJSONArray(jsonObject, "params");
                        // An empty or missing params array leaves args and argsClass null, which
                        // selects a method with no parameters.
                        if (params.length() > 0) {// 有参数
                            Class[] paramsClass = new Class[params.length()];
                            Object[] paramsObj = new Object[params.length()];
                            for (int j = 0; j < params.length(); j++) {
                                String type = JsonUtil.getString(params.getJSONObject(j), "type");
                                String value = JsonUtil.getString(params.getJSONObject(j), "value");

                                // Fills slot j of both arrays so that the parameter types line up
                                // with the values.
                                parseTypeValue(j, type, value, paramsClass, paramsObj);
                            }
                            p.args = paramsObj;
                            p.argsClass = paramsClass;
                        }
                    }
                    propertySettings.add(p);
                }
            }
            return propertySettings;
        } catch (Exception e) {
            // Any parse error throws away the whole list and the method returns null.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "WebSettingsManager-parseSettingData");
        }
        return null;
    }

    private void parseTypeValue(int j,String type, String value, Class<?>[] clazz, Object[] obj){
        // An empty type or value leaves slot j of both arrays null.
        if(type == null || type.length() == 0 || value == null || value.length() == 0)
            return;
        try{
            // Type names match case-insensitively; for example {"type":"int","value":"12"} gives
            // int.class and the boxed value 12.
            if ("String".equalsIgnoreCase(type)) {
                clazz[j] = String.class;
                obj[j] = value;
            } else if ("int".equalsIgnoreCase(type)) {
                clazz[j] = int.class;
                obj[j] = Integer.parseInt(value);
            } else if ("boolean".equalsIgnoreCase(type)) {
                clazz[j] = boolean.class;
                // Only the exact lowercase "true" gives true; "TRUE" or "1" give false.
                if ("true".equals(value)) {
                    obj[j] = true;
                } else {
                    obj[j] = false;
                }
            } else if ("long".equalsIgnoreCase(type)) {
                clazz[j] = long.class;
                obj[j] = Long.parseLong(value);
            } else if ("float".equalsIgnoreCase(type)) {
                clazz[j] = float.class;
                obj[j] = Float.parseFloat(value);
            } else if ("double".equalsIgnoreCase(type)) {
                clazz[j] = double.class;
                obj[j] = Double.parseDouble(value);
            } else if ("short".equalsIgnoreCase(type)) {
                clazz[j] = short.class;
                obj[j] = Short.parseShort(value);
            } else if ("byte".equalsIgnoreCase(type)) {
                clazz[j] = byte.class;
                obj[j] = Byte.parseByte(value);
            }else{
                // Any unrecognised type name falls back to String with the raw value.
                clazz[j] = String.class;
                obj[j] = value;
            }
        }catch (Exception e){
            BizCollectMain.getInstance().getpControlApp().catchException(e, "WebSettingsManager-parseTypeValue");
            // If the number fails to parse, the slot also falls back to String: type "int" with
            // value "abc" becomes String "abc".
            clazz[j] = String.class;
            obj[j] = value;
        }

    }

    /**
     * Maps the same type names as parseTypeValue plus char, and returns null for empty or unknown
     * names.
     */
    private Class typeToClass(String type) {
        if (type == null || type.length() == 0)
            return null;
        if ("String".equalsIgnoreCase(type)) {
            return String.class;
        } else if ("int".equalsIgnoreCase(type)) {
            return int.class;
        } else if ("boolean".equalsIgnoreCase(type)) {
            return boolean.class;
        } else if ("long".equalsIgnoreCase(type)) {
            return long.class;
        } else if ("float".equalsIgnoreCase(type)) {
            return float.class;
        } else if ("double".equalsIgnoreCase(type)) {
            return double.class;
        } else if ("short".equalsIgnoreCase(type)) {
            return short.class;
        } else if ("byte".equalsIgnoreCase(type)) {
            return byte.class;
        } else if ("char".equalsIgnoreCase(type)) {
            return char.class;
        } else {
            return null;
        }
    }

    private void invokeMethod(Object myAppX5WebView, PropertySetting p){
        try{
            // When a uid is set, only the user check applies and the SDK bounds are skipped.
            if(p.uid.length() > 0){
                if(!p.uid.equals(AppTools.getCurrUser().getUid()))
                    return;
            }else{
                // The minimum is exclusive and the maximum inclusive: with minsdk 21 and maxsdk
                // 28, the call runs on SDK 22 through 28. targetsdk requires an exact match.
                if(p.minSdk > 0 && Build.VERSION.SDK_INT <= p.minSdk){
                    return;
                }
                if(p.maxSdk > 0 && Build.VERSION.SDK_INT > p.maxSdk){
                    return;
                }
                if(p.targetSdk > 0 && Build.VERSION.SDK_INT != p.targetSdk){
                    return;
                }
            }

            // getMethod finds only public methods, including inherited ones; a null argsClass is
            // treated as no parameters.
            Method method = myAppX5WebView.getClass().getMethod(p.methodName, p.argsClass);

            method.invoke(myAppX5WebView, p.args);
        }catch (Exception e){
            // A failed lookup or invocation is reported and swallowed, so initProperties goes on
            // with the next setting.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "WebSettingsManager-invokeMethod");
        }
    }
}
