// Stand-in backend (stubs/server): the endpoints of background jobs: version check, badges, resource packages.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackgroundArea implements Area {

    static final String SEED = "stubserver/background.json";
    /** Where the package files are served: PACKAGES + file name. */
    static final String PACKAGES = "/respkg/";

    final StubState state;
    private final JSONArray stocks;
    /** Whether the collect side wants the devices' logs (answer of /user/wzlog). */
    private boolean logWanted = false;
    /** file name -> bytes of a published resource package. */
    private final Map<String, byte[]> packageFiles = new LinkedHashMap<>();

    BackgroundArea(StubState state) {
        this.state = state;
        stocks = JSON.parseObject(readSeed()).getJSONArray("stocks");
    }

    @Override
    public JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        if (path.equals("/quotation/stock/dictionary/")) {     // STOCK_DATE_UPDATE
            JSONObject res = StubServer.ok();
            res.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            res.put("list", stocks.clone());
            return res;
        }
        return null;
    }

    /**
     * Publishes a new resource package: RES_UPDATE_URL then offers rVersion with one link to the
     * file, served at baseUrl + PACKAGES + fileName, and the files of the diff to add.
     */
    public synchronized void publishResPackage(String rName, int rVersion, String baseUrl, String fileName,
                                               byte[] data, String md5, String... add) {
        packageFiles.put(fileName, data);
        JSONObject link = new JSONObject(true);
        link.put("url", baseUrl + PACKAGES + fileName);
        link.put("md5", md5);
        link.put("type", "7z");
        link.put("size", data.length);
        JSONObject diff = new JSONObject(true);
        diff.put("add", new JSONArray(Arrays.<Object>asList((Object[]) add)));
        diff.put("update", new JSONArray());
        diff.put("remove", new JSONArray());
        JSONObject pkg = new JSONObject(true);
        pkg.put("rName", rName);
        pkg.put("rVersion", rVersion);
        pkg.put("links", new JSONArray(Arrays.<Object>asList(link)));
        pkg.put("diffInfo", diff);
        state.setResPackage(rName, pkg);
    }

    /** Answer of /user/wzlog: a WZLog part asks the device to upload its logs. */
    synchronized JSONObject wzlog() {
        JSONObject res = StubServer.ok();
        if (logWanted) {
            JSONObject log = new JSONObject(true);
            log.put("logLevel", 0);
            res.put("WZLog", log);
        }
        return res;
    }

    /** Asks the devices for their logs (true) or stops asking. */
    public synchronized void setLogWanted(boolean wanted) {
        logWanted = wanted;
    }

    /** The bytes of a published package file (path PACKAGES + name); null when there is none. */
    synchronized byte[] packageFile(String path) {
        return packageFiles.get(path.substring(PACKAGES.length()));
    }

    /** The MD5 of the bytes, 32 hex digits. */
    public static String md5(byte[] data) {
        try {
            String hex = new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)).toString(16);
            StringBuilder sb = new StringBuilder(hex);
            while (sb.length() < 32) {
                sb.insert(0, '0');
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readSeed() {
        InputStream in = BackgroundArea.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            throw new IllegalStateException("seed " + SEED + " is not on the class path (stubs/server/data)");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed " + SEED + ": " + e);
        }
    }
}
