/*
 * Answers lookups against one JSON text kept in a shared instance. getInstance creates that
 * instance on first use and setDatas stores the text. getMethodName and getEventName parse the
 * text afresh on every call, so they must come after setDatas; with null or empty text they return
 * an empty string or an empty list. Exceptions during parsing are printed and swallowed rather
 * than passed to the caller.
 */
package com.renrotix.app.customlist.service.dataparse;

import com.renrotix.app.customlist.service.data.ApiUpdateInfo;
import com.renrotix.app.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiConfigDataParse {
    /**
     * Raw JSON text; null until setDatas is called, and replaced whole by each call.
     */
    private String apiConfigData;  //远端配置文件中的api数据
    public static ApiConfigDataParse apiConfigDataParse;

    public static ApiConfigDataParse getInstance(){
        if(apiConfigDataParse == null){
            apiConfigDataParse = new ApiConfigDataParse();
        }
        return apiConfigDataParse;
    }

    /**
     * Returns the static shared instance rather than this, so
     * getInstance().setDatas(text).getMethodName(key) chains on one object.
     */
    public ApiConfigDataParse setDatas(String apiConfigData){
        this.apiConfigData = apiConfigData;
        return apiConfigDataParse;
    }

    /**
     * Tries register/init/<key>/method first and falls back to register/click/<key>/method only
     * when the first gives an empty name; e.g. if both sections map "a" to methods m1 and m2, key
     * "a" gives m1.
     */
    public String getMethodName(String wdaURI){
        if(apiConfigData == null || apiConfigData.length() == 0){
            return "";
        }
        String methodName = "";
        try {
            JSONObject jsonObject = new JSONObject(apiConfigData);
            JSONObject register = JsonUtil.getJsonObject(jsonObject,"register");   //注册的结构
            if(register != null) {
                JSONObject init = JsonUtil.getJsonObject(register,"init");  //获取register/init的值
                JSONObject click = JsonUtil.getJsonObject(register,"click");  //获取register/click的值
                if(init != null){
                    JSONObject methodObject = JsonUtil.getJsonObject(init,wdaURI);  //获取register/init的值的method值
                    methodName = JsonUtil.getString(methodObject,"method");
                    if(methodName.length() > 0){
                        return methodName;
                    }
                }

                if(click != null){
                    JSONObject methodObject = JsonUtil.getJsonObject(click,wdaURI);  //获取register/click的值的method值
                    methodName = JsonUtil.getString(methodObject,"method");
                    if(methodName.length() > 0){
                        return methodName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return methodName;
    }

    /**
     * Reads the array at notify/update/<key>; string items become entries holding only an event
     * name, object items need eventName and may add fileld, and any other item is skipped.
     * Example: ["a", {"eventName":"b","fileld":"c"}, 7] gives two entries, a, and b with field c.
     */
    public List<ApiUpdateInfo> getEventName(String wdaURI){
        if(apiConfigData == null || apiConfigData.length() == 0 || wdaURI == null || wdaURI.length() == 0){
            return new ArrayList<>();
        }
        List<ApiUpdateInfo> apiUpdateInfos = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(apiConfigData);
            // With org.json, getJSONObject throws when the key is missing, so a config without
            // notify or update ends in the catch below with an empty list.
            JSONObject notify = jsonObject.getJSONObject("notify");
            if(notify != null){
                JSONObject updateNotify = notify.getJSONObject("update");  //获取notify/update的值
                if(updateNotify == null || updateNotify.isNull(wdaURI)){
                    return apiUpdateInfos;
                }else{
                    JSONArray wdaUriUpdateNotify = updateNotify.getJSONArray(wdaURI);
                    if(wdaUriUpdateNotify == null || wdaUriUpdateNotify.length() == 0){
                        return apiUpdateInfos;
                    }else{
                        int i = 0;
                        while (i < wdaUriUpdateNotify.length()){
                            Object obj = wdaUriUpdateNotify.get(i);
                            if(obj instanceof JSONObject) {
                                JSONObject eventNameObject = (JSONObject) obj;
                                if(eventNameObject != null && !eventNameObject.isNull("eventName")){
                                    ApiUpdateInfo apiUpdateInfo = new ApiUpdateInfo();
                                    apiUpdateInfo.setEventName(eventNameObject.getString("eventName"));
                                    if(!eventNameObject.isNull("fileld")){  //存在需要更新的的字段名
                                        apiUpdateInfo.setFileld(eventNameObject.getString("fileld"));
                                    }
                                    apiUpdateInfos.add(apiUpdateInfo);
                                }
                            } else if (obj instanceof String) {
                                String eventName = obj.toString();
                                apiUpdateInfos.add(new ApiUpdateInfo(eventName));
                            }
                            i++;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiUpdateInfos;
    }
}
