/*
 * Supplies navigation bar configuration as JSON text. It tries the file at path once and caches a
 * non-empty result in jsonData. When the read gives null or empty text, it returns the built-in
 * defaultNavData instead. The default is not cached, so the file is read again on later calls
 * until it yields content.
 */
package com.renrotix.app.util.resutil;

import android.content.Context;

public class ConfigNavUtil {
    private final String path = "navconfig/navconfig.txt";
    private String jsonData = "";

    /**
     * One page entry, "BaseNative", with a left widget holding a visible back item that has action
     * "back", and a center widget whose item fields are all empty. Consumers read the key
     * "backgroud" spelled exactly as written here.
     */
    private final String defaultNavData = "[\n" +
            "    {\n" +
            "        \"page\": \"BaseNative\",\n" +
            "        \"backgroud\": \"#DE3031\",\n" +
            "        \"widgets\": [\n" +
            "            {\n" +
            "                \"position\": \"left\",\n" +
            "                \"type\": \"text\",\n" +
            "                \"items\": [\n" +
            "                    {\n" +
            "                        \"event\": \"click\",\n" +
            "                        \"icon\": \"appBack\",\n" +
            "                        \"hidden\": \"false\",\n" +
            "                        \"text\": \"返回\",\n" +
            "                        \"action\": \"back\",\n" +
            "                        \"iconUrl\": \"\"\n" +
            "                    }\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"position\": \"center\",\n" +
            "                \"type\": \"text\",\n" +
            "                \"items\": [\n" +
            "                    {\n" +
            "                        \"event\": \"\",\n" +
            "                        \"icon\": \"\",\n" +
            "                        \"hidden\": \"false\",\n" +
            "                        \"text\": \"\",\n" +
            "                        \"action\": \"\",\n" +
            "                        \"iconUrl\": \"\"\n" +
            "                    }\n" +
            "                ]\n" +
            "            }\n" +
            "        ]\n" +
            "    }\n" +
            "]";

    private static volatile ConfigNavUtil configNavUtil;

    public static ConfigNavUtil getInstance() {
        if (configNavUtil == null) {
            synchronized (ConfigNavUtil.class) {
                if (configNavUtil == null) {
                    configNavUtil = new ConfigNavUtil();
                }
            }
        }
        return configNavUtil;
    }

    public String getNavConfigData(Context context) {
        // Both null and empty count as not loaded, so a null result from ResUtils also leads to
        // the default.
        if (null == jsonData || jsonData.length() == 0) {
            jsonData = ResUtils.getInstance().readJsonFromFile(context,path, "");
            if (null == jsonData || jsonData.length() == 0) {
                return  defaultNavData;
            }
        }
        // Returns the cached file text, and later calls never read the file again.
        return jsonData;
    }
}
