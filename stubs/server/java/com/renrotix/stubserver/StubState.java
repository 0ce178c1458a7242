// Stand-in backend (stubs/server): the app's own server cannot be had, so this small server answers
// the endpoints the app calls. This class is its state: in memory, started from the seed file
// stubserver/seed.json (stubs/server/data). Its public methods take and give plain java types only,
// so tests in Robolectric's sandbox can use them.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubState {

    public static final String SEED = "stubserver/seed.json";
    /** Passwords of the seeded users (hashed when read; the plain text is not kept). */
    public static final String ACCOUNTS = "stubserver/accounts.json";

    /** Purposes of a verification code: quick login, registration (and a new phone), reset (and the old phone). */
    public static final String CODE_LOGIN = "login";
    public static final String CODE_REGISTER = "register";
    public static final String CODE_RESET = "reset";

    /** corp|osType -> version released (reviewed) for that app. */
    private final Map<String, String> releases = new LinkedHashMap<>();
    private JSONObject tabbar;
    private JSONObject splashAd;
    /** page key|place -> ads of the plan. */
    private final Map<String, JSONArray> adPlans = new LinkedHashMap<>();
    /** rName -> newest resource package {rVersion, links, diffInfo}. */
    private final Map<String, JSONObject> resPackages = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    /** token -> uid. */
    private final Map<String, Integer> sessions = new LinkedHashMap<>();
    /** uid -> {salt, SHA-256 of salt + password}, both hex. */
    private final Map<Integer, String[]> passwords = new LinkedHashMap<>();
    /** purpose|mobile -> the code last sent (what the user reads in the SMS). */
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** deviceId -> launch record {did, pushType, pushId, scrW, scrH, model, launches}. */
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();
    private int lastDid = 0;
    private final List<JSONObject> messages = new ArrayList<>();
    private final Map<Integer, JSONObject> contributions = new LinkedHashMap<>();
    private final List<JSONObject> dialogs = new ArrayList<>();
    /** ids of the dialogs closed or clicked. */
    private final Set<Integer> dialogsDone = new HashSet<>();
    private final List<String> requests = new ArrayList<>();
    private final List<String> statistics = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private final List<Map<String, String>> ticks = new ArrayList<>();

    public StubState() {
        JSONObject seed = JSON.parseObject(readSeed());
        for (Object o : seed.getJSONArray("releases")) {
            JSONObject r = (JSONObject) o;
            releases.put(r.getString("corp") + "|" + r.getString("osType"), r.getString("version"));
        }
        tabbar = seed.getJSONObject("tabbar");
        splashAd = seed.getJSONObject("splashAd");
        for (Object o : seed.getJSONArray("adPlans")) {
            JSONObject p = (JSONObject) o;
            adPlans.put(p.getString("bizKey") + "|" + p.getString("posKey"), p.getJSONArray("advertplanList"));
        }
        for (Object o : seed.getJSONArray("resPackages")) {
            JSONObject p = (JSONObject) o;
            resPackages.put(p.getString("rName"), p);
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getInteger("uid"), u);
        }
        JSONObject accounts = JSON.parseObject(readResource(ACCOUNTS));
        for (Map.Entry<String, Object> e : accounts.getJSONObject("passwords").entrySet()) {
            setPassword(Integer.parseInt(e.getKey()), String.valueOf(e.getValue()));
        }
        for (Object o : seed.getJSONArray("messages")) {
            messages.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("contributions")) {
            JSONObject c = (JSONObject) o;
            contributions.put(c.getInteger("uid"), c);
        }
        for (Object o : seed.getJSONArray("dialogs")) {
            dialogs.add((JSONObject) o);
        }
    }

    private static String readSeed() {
        return readResource(SEED);
    }

    /** A seed file of stubs/server/data, read whole as UTF-8. */
    static String readResource(String name) {
        InputStream in = StubState.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("seed " + name + " is not on the class path (stubs/server/data)");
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
            throw new IllegalStateException("seed " + name + ": " + e);
        }
    }

    // ------------------------------------------------------------------ used by the server

    synchronized void logRequest(String line) {
        requests.add(line);
    }

    synchronized String releasedVersion(String corp, String osType) {
        return releases.get(corp + "|" + osType);
    }

    synchronized JSONObject tabbar() {
        return tabbar.clone();
    }

    synchronized JSONObject splashAd() {
        return splashAd == null ? null : splashAd.clone();
    }

    synchronized JSONArray adPlan(String bizKey, String posKey) {
        JSONArray ads = adPlans.get(bizKey + "|" + posKey);
        return ads == null ? new JSONArray() : (JSONArray) ads.clone();
    }

    synchronized JSONObject resPackage(String rName) {
        return resPackages.get(rName);
    }

    /** The newest resource package of rName from now on (BackgroundArea.publishResPackage). */
    synchronized void setResPackage(String rName, JSONObject pkg) {
        resPackages.put(rName, pkg);
    }

    /** The uid of a session token; 0 when the token is unknown. */
    synchronized int uidOf(String token) {
        if (token == null) {
            return 0;
        }
        Integer uid = sessions.get(token);
        return uid == null ? 0 : uid;
    }

    synchronized JSONObject user(int uid) {
        return users.get(uid);
    }

    /** The device's id: the one it was given before, else a new one. Keeps what the client says. */
    synchronized String launch(String deviceId, Map<String, String> q) {
        String key = deviceId == null || deviceId.length() == 0 ? "anonymous-" + (lastDid + 1) : deviceId;
        JSONObject d = devices.get(key);
        if (d == null) {
            d = new JSONObject();
            lastDid++;
            d.put("did", String.format("D%08d", lastDid));
            d.put("launches", 0);
            devices.put(key, d);
        }
        d.put("pushType", q.get("pushType"));
        d.put("pushId", q.get("pushId"));
        d.put("scrW", q.get("scrW"));
        d.put("scrH", q.get("scrH"));
        d.put("model", q.get("model"));
        d.put("launches", d.getIntValue("launches") + 1);
        return d.getString("did");
    }

    synchronized int unreadMessages(int uid) {
        int n = 0;
        for (JSONObject m : messages) {
            if (m.getIntValue("uid") == uid && !m.getBooleanValue("read")) {
                n++;
            }
        }
        return n;
    }

    synchronized JSONObject contribution(int uid) {
        return contributions.get(uid);
    }

    /** The first dialog for this platform and page not yet closed or clicked; null when none. */
    synchronized JSONObject dialogFor(String plat, String page) {
        for (JSONObject d : dialogs) {
            if (d.getString("plat").equals(plat) && d.getString("page").equals(page)
                    && !dialogsDone.contains(d.getInteger("id"))) {
                return d;
            }
        }
        return null;
    }

    /** Records a close (1) or click (2) of a dialog; false when there is no such dialog. */
    synchronized boolean dialogAction(int id, int action) {
        for (JSONObject d : dialogs) {
            if (d.getIntValue("id") == id) {
                if (action == 1 || action == 2) {
                    dialogsDone.add(id);
                }
                return true;
            }
        }
        return false;
    }

    synchronized void addStatistics(String text) {
        statistics.add(text);
    }

    synchronized void addLog(String text) {
        logs.add(text);
    }

    synchronized void addTick(Map<String, String> tick) {
        ticks.add(tick);
    }

    // ------------------------------------------------------------------ accounts (AccountArea)

    /** The uid of the user with this mobile; 0 when none. */
    synchronized int uidByMobile(String mobile) {
        for (JSONObject u : users.values()) {
            if (mobile != null && mobile.equals(u.getString("mobile"))) {
                return u.getIntValue("uid");
            }
        }
        return 0;
    }

    /** Adds a user with this mobile (and password, when not null); gives the new uid. */
    synchronized int addUser(String mobile, String password) {
        int uid = 1000;
        for (int k : users.keySet()) {
            uid = Math.max(uid, k);
        }
        uid++;
        JSONObject u = new JSONObject(true);
        u.put("uid", uid);
        u.put("username", "wz_" + uid);
        u.put("nick", "用户" + mobile.substring(mobile.length() - 4));
        u.put("gender", 0);
        u.put("mobile", mobile);
        u.put("tel", "");
        u.put("email", "");
        u.put("birthday", "");
        u.put("backImg", "");
        u.put("logo", "");
        users.put(uid, u);
        if (password != null) {
            setPassword(uid, password);
        }
        return uid;
    }

    synchronized void setUserField(int uid, String key, Object value) {
        JSONObject u = users.get(uid);
        if (u != null) {
            u.put(key, value);
        }
    }

    /** Keeps a new salt and the SHA-256 of salt + password. */
    synchronized void setPassword(int uid, String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        String s = hex(salt);
        passwords.put(uid, new String[]{s, sha256(s + password)});
    }

    synchronized boolean passwordMatches(int uid, String password) {
        String[] p = passwords.get(uid);
        return p != null && password != null && MessageDigest.isEqual(
                p[1].getBytes(StandardCharsets.UTF_8), sha256(p[0] + password).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends (keeps) a new 4-digit code for this purpose and mobile, replacing the one before. */
    synchronized String issueCode(String purpose, String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(purpose + "|" + mobile, code);
        return code;
    }

    synchronized boolean codeMatches(String purpose, String mobile, String code) {
        String sent = codes.get(purpose + "|" + mobile);
        return sent != null && sent.equals(code);
    }

    /** Checks the code and, when right, uses it up. */
    synchronized boolean useCode(String purpose, String mobile, String code) {
        if (!codeMatches(purpose, mobile, code)) {
            return false;
        }
        codes.remove(purpose + "|" + mobile);
        return true;
    }

    /** Ends every session of the user. */
    synchronized void closeSessions(int uid) {
        sessions.values().removeIf(v -> v == uid);
    }

    private static String sha256(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ for tests

    /** The code last sent to this mobile for this purpose (CODE_*), as the user reads it in the SMS; null when none. */
    public synchronized String sentCode(String purpose, String mobile) {
        return codes.get(purpose + "|" + mobile);
    }

    /** The uid of the user with this mobile; 0 when none. */
    public synchronized int userByMobile(String mobile) {
        return uidByMobile(mobile);
    }

    /** Registers a user with this mobile and password; gives the uid. */
    public synchronized int addAccount(String mobile, String password) {
        return addUser(mobile, password);
    }

    /** The server forgets the token (as when a session expires). */
    public synchronized void dropSession(String token) {
        sessions.remove(token);
    }

    /** The nickname of a user; null when there is no such user. */
    public synchronized String nickOf(int uid) {
        JSONObject u = users.get(uid);
        return u == null ? null : u.getString("nick");
    }

    /** Sets the version released for corp/osType (what the audit switch compares with). */
    public synchronized void setReleasedVersion(String corp, String osType, String version) {
        releases.put(corp + "|" + osType, version);
    }

    /**
     * Sets the ad plan of a page key and place; each ad has title, content, jumpUrl and pics (a JSON
     * object text of image urls by size). An empty list withdraws the plan.
     */
    public synchronized void putAdPlan(String bizKey, String posKey, List<Map<String, Object>> ads) {
        JSONArray list = new JSONArray();
        for (Map<String, Object> ad : ads) {
            list.add(new JSONObject(new LinkedHashMap<>(ad)));
        }
        adPlans.put(bizKey + "|" + posKey, list);
    }

    /** Sets the splash picture list (e.g. img_1080_1920); null removes it. */
    public synchronized void setSplashAd(Map<String, Object> list) {
        splashAd = list == null ? null : new JSONObject(new LinkedHashMap<>(list));
    }

    /** Opens a session for a seeded user and gives its token. */
    public synchronized String openSession(int uid) {
        if (!users.containsKey(uid)) {
            throw new IllegalArgumentException("no user " + uid);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, uid);
        return token;
    }

    /** Adds a campaign dialog for a platform (1 = Android) and page (1 find, 2 mine, 5 news). */
    public synchronized void addDialog(int id, String name, int imgType, String imgUrl, String jumpUrl, int plat, int page) {
        JSONObject d = new JSONObject(true);
        d.put("id", id);
        d.put("name", name);
        d.put("imgType", imgType);
        d.put("imgUrl", imgUrl);
        d.put("jumpUrl", jumpUrl);
        d.put("plat", String.valueOf(plat));
        d.put("page", String.valueOf(page));
        dialogs.add(d);
    }

    /**
     * Sets a user's forum contribution as DISCUZ_SELF_HAVE answers it: the people who declared, the
     * contribution bought and the contributions of the KFX, ZFX and DFX lines.
     */
    public synchronized void setContribution(int uid, int totalPerson, int money, int kfx, int zfx, int dfx) {
        JSONObject c = new JSONObject(true);
        c.put("uid", uid);
        c.put("totalPerson", totalPerson);
        c.put("money", money);
        c.put("KFX", JSONObject.parseObject("{\"person\":0,\"money\":" + kfx + "}"));
        c.put("ZFX", JSONObject.parseObject("{\"person\":0,\"money\":" + zfx + "}"));
        c.put("DFX", JSONObject.parseObject("{\"money\":" + dfx + "}"));
        contributions.put(uid, c);
    }

    /** Every request taken, as "METHOD /path?query", in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** deviceId -> the device id handed out to it. */
    public synchronized Map<String, String> devices() {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, JSONObject> e : devices.entrySet()) {
            out.put(e.getKey(), e.getValue().getString("did"));
        }
        return out;
    }

    /** The unpacked statistics posts (STATICS_URL), in order. */
    public synchronized List<String> statistics() {
        return new ArrayList<>(statistics);
    }

    /** The logs taken by the collect host (single logs and unpacked log posts), in order. */
    public synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    /** The ticks taken by the collect host, each its query parameters. */
    public synchronized List<Map<String, String>> ticks() {
        return new ArrayList<>(ticks);
    }
}
