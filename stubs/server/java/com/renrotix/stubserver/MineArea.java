// Stand-in backend (stubs/server): the endpoints of the mine tab (我的), its table screens and settings:
// counters, medals, cover, profile edits, logout, third-party bindings, privacy, help and feedback.
// State per user starts from stubserver/mine.json; profile fields live on the user of StubState.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MineArea implements Area {

    public static final String SEED = "stubserver/mine.json";

    /** The user name asked for belongs to another user (the code the app's 用户名 edit names). */
    static final int NAME_TAKEN = 10020;
    /** The user name asked for is against the rules (the code the app's 用户名 edit names). */
    static final int NAME_AGAINST_RULES = 10117;
    /** A photo id that was never uploaded (or not by this user). */
    static final int NO_PHOTO = 10302;
    /** The feedback text is empty. */
    static final int NO_CONTENT = 10303;
    /** Counters are being recounted: ask again later (BizMineControlApp retries on it). */
    static final int BUSY = 10127;

    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

    final StubState state;
    private final String defaultCover;
    private final String photoHost;
    /** uid -> the mine state of the user (see mine.json). */
    private final Map<Integer, JSONObject> mine = new LinkedHashMap<>();
    /** pid -> uploaded photo {pid, uid, objType, size, src}. */
    private final Map<Integer, JSONObject> photos = new LinkedHashMap<>();
    /** picture path (StubServer.picturePath of its src) -> the uploaded file. */
    private final Map<String, byte[]> photoFiles = new LinkedHashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    /** uid -> how many more times the counters answer BUSY. */
    private final Map<Integer, Integer> busy = new LinkedHashMap<>();
    /** The uids of the seeded users and of every user seen since (StubState lists none). */
    private final java.util.Set<Integer> knownUids = new java.util.LinkedHashSet<>();
    private int lastPid = 0;
    private int lastBindId = 900;

    MineArea(StubState state) {
        this.state = state;
        JSONObject seed = JSON.parseObject(StubState.readResource(SEED));
        defaultCover = seed.getString("defaultCover");
        photoHost = seed.getString("photoHost");
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            mine.put(u.getInteger("uid"), u);
        }
        for (Object o : JSON.parseObject(StubState.readResource(StubState.SEED)).getJSONArray("users")) {
            knownUids.add(((JSONObject) o).getInteger("uid"));
        }
    }

    @Override
    public synchronized JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        switch (path) {
            case "/photo/upload/":               // HELPINFO_UPLOAD_PHOTO (multipart)
                return uploadPhoto(q, false);
            case "/user/updateavatar/":          // ACCOUNT_USER_UPDATEAVATAR (multipart)
                return uploadPhoto(q, true);
            case "/feedback/submit/":            // HELPINFO_UPLOAD_DATA (no login needed)
                return feedback(q, uid);
            default:
                break;
        }
        if (!isMine(path)) {
            return null;
        }
        if (uid == 0 || state.user(uid) == null) {
            return StubServer.error(StubServer.NOT_LOGGED_IN);
        }
        knownUids.add(uid);
        JSONObject user = state.user(uid);
        JSONObject m = mineOf(uid);
        switch (path) {
            case "/discuz/userstats/":           // BBS_USERSTATS
                return userStats(uid, m);
            case "/medal/onlist/":               // USER_MEDAL_ONLIST
                return medals(m, true);
            case "/medal/list/":                 // USER_MEDAL_LIST
                return medals(m, false);
            case "/user/getsign/":               // ACCOUNT_USER_GETSIGN
                return sign(m, q);
            case "/user/aaa/more/":              // HELPINFO_AAA_MORE
                return more(uid, user, q);
            case "/user/updateinfo/":            // ACCOUNT_USER_UPDATEINFO
                return updateInfo(user, q);
            case "/user/updateusername/":        // ACCOUNT_USER_UPDATENAME
                return updateName(uid, user, q);
            case "/passport/logout/":            // ACCOUNT_LOGOUT
                state.closeSessions(uid);
                return StubServer.ok();
            case "/oauth/bindlist/":             // ACCOUNT_OAUTH_BIND_LIST
                return bindList(m);
            case "/oauth/unbind/":               // ACCOUNT_OAUTH_UNBIND
                return unbind(m, q);
            case "/friend/config/":              // FRIEND_CONIG
                return friendConfig(m);
            case "/friend/set/":                 // PRIVATY_FRIENDSET
                return friendSet(m, q);
            case "/user/power/dailystatus/":     // USER_POWER_DAILYSTATUS
                return daily(m);
            case "/user/realname/verifyresult/": // REAL_NAME_VERIFYRESULT
                JSONObject r = StubServer.ok();
                r.put("verifyResult", m.getIntValue("verifyResult"));
                return r;
            case "/lesson/certification/":       // PHONETIC_CERTIFICATION
                JSONObject l = StubServer.ok();
                l.put("status", m.getIntValue("lessonStatus"));
                return l;
            case "/lesson/hxcertification/": {   // HXPHONETIC_CERTIFICATION
                JSONObject h = StubServer.ok();
                JSONObject data = new JSONObject(true);
                data.put("status", m.getIntValue("hxLessonStatus"));
                h.put("data", data);
                return h;
            }
            default:
                return null;
        }
    }

    private static boolean isMine(String path) {
        switch (path) {
            case "/discuz/userstats/":
            case "/medal/onlist/":
            case "/medal/list/":
            case "/user/getsign/":
            case "/user/aaa/more/":
            case "/user/updateinfo/":
            case "/user/updateusername/":
            case "/passport/logout/":
            case "/oauth/bindlist/":
            case "/oauth/unbind/":
            case "/friend/config/":
            case "/friend/set/":
            case "/user/power/dailystatus/":
            case "/user/realname/verifyresult/":
            case "/lesson/certification/":
            case "/lesson/hxcertification/":
                return true;
            default:
                return false;
        }
    }

    /** The mine state of a user; a user without seed starts with nothing. */
    private JSONObject mineOf(int uid) {
        JSONObject m = mine.get(uid);
        if (m == null) {
            m = new JSONObject(true);
            m.put("uid", uid);
            JSONObject stats = new JSONObject(true);
            stats.put("extcredits2", 0);
            stats.put("extcredits4", 0);
            m.put("stats", stats);
            JSONObject power = new JSONObject(true);
            power.put("type", 0);
            power.put("realStage", -1);
            power.put("oldStage", -1);
            power.put("realExp", 0);
            m.put("userPowerInfo", power);
            m.put("medals", new JSONArray());
            m.put("signSeen", 0);
            m.put("needRequest", 2);
            m.put("binds", new JSONArray());
            JSONObject daily = new JSONObject(true);
            daily.put("exps", "");
            daily.put("get", "");
            daily.put("seed", 0);
            daily.put("seedGet", 0);
            m.put("daily", daily);
            mine.put(uid, m);
        }
        return m;
    }

    private JSONObject userStats(int uid, JSONObject m) {
        Integer left = busy.get(uid);
        if (left != null && left > 0) {
            busy.put(uid, left - 1);
            return StubServer.error(BUSY);
        }
        JSONObject res = StubServer.ok();
        res.put("stats", m.getJSONObject("stats").clone());
        res.put("userPowerInfo", m.getJSONObject("userPowerInfo").clone());
        return res;
    }

    private static JSONObject medals(JSONObject m, boolean wornOnly) {
        JSONArray list = new JSONArray();
        for (Object o : m.getJSONArray("medals")) {
            JSONObject medal = (JSONObject) o;
            if (!wornOnly || medal.getIntValue("worn") == 1) {
                list.add(medal.clone());
            }
        }
        JSONObject res = StubServer.ok();
        if (wornOnly) {
            res.put("list", list);
        } else {
            res.put("total", list.size());
        }
        return res;
    }

    /** set 0 asks whether the cover tip was seen (has), set 1 marks it seen. */
    private static JSONObject sign(JSONObject m, Map<String, String> q) {
        String set = q.get("set");
        if ("1".equals(set)) {
            m.put("signSeen", 1);
            return StubServer.ok();
        }
        if (!"0".equals(set)) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        JSONObject res = StubServer.ok();
        res.put("has", m.getIntValue("signSeen"));
        return res;
    }

    /** key=back_image: value 0 restores the default cover, else a photo of the user becomes it. */
    private JSONObject more(int uid, JSONObject user, Map<String, String> q) {
        if (!"back_image".equals(q.get("key")) || StubServer.empty(q.get("value"))) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        int pid = StubServer.toInt(q.get("value"));
        String src;
        if (pid == 0) {
            src = defaultCover;
        } else {
            JSONObject photo = photos.get(pid);
            if (photo == null || photo.getIntValue("uid") != uid) {
                return StubServer.error(NO_PHOTO);
            }
            src = photo.getString("src");
        }
        user.put("backImg", src);
        JSONObject res = StubServer.ok();
        res.put("data", src);
        return res;
    }

    /** One of nick, gender (0 secret, 1 male, 2 female) or birthday (yyyy-MM-dd, not after today). */
    private static JSONObject updateInfo(JSONObject user, Map<String, String> q) {
        if (q.containsKey("nick")) {
            String nick = q.get("nick").trim();
            int len = textLength(nick);
            if (len < 4 || len > 16) {
                return StubServer.error(StubServer.BAD_PARAMS);
            }
            user.put("nick", nick);
        } else if (q.containsKey("gender")) {
            String g = q.get("gender");
            if (!"0".equals(g) && !"1".equals(g) && !"2".equals(g)) {
                return StubServer.error(StubServer.BAD_PARAMS);
            }
            user.put("gender", Integer.parseInt(g));
        } else if (q.containsKey("birthday")) {
            String b = q.get("birthday");
            if (!DATE.matcher(b).matches() || b.compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) > 0) {
                return StubServer.error(StubServer.BAD_PARAMS);
            }
            user.put("birthday", b);
        } else {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        return StubServer.ok();
    }

    /** A user name of 5 to 10 (a Chinese character counts 2), not starting with "_" or "wz_", not taken. */
    private JSONObject updateName(int uid, JSONObject user, Map<String, String> q) {
        String name = q.get("username");
        if (name == null) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        int len = textLength(name);
        if (len < 5 || len > 10 || name.startsWith("_") || name.startsWith("wz_")) {
            return StubServer.error(NAME_AGAINST_RULES);
        }
        for (int other : knownUids) {
            JSONObject u = other == uid ? null : state.user(other);
            if (u != null && name.equals(u.getString("username"))) {
                return StubServer.error(NAME_TAKEN);
            }
        }
        user.put("username", name);
        return StubServer.ok();
    }

    private static JSONObject bindList(JSONObject m) {
        JSONObject res = StubServer.ok();
        res.put("bindList", m.getJSONArray("binds").clone());
        return res;
    }

    private static JSONObject unbind(JSONObject m, Map<String, String> q) {
        int bindId = StubServer.toInt(q.get("bindId"));
        JSONArray binds = m.getJSONArray("binds");
        for (int i = 0; i < binds.size(); i++) {
            if (binds.getJSONObject(i).getIntValue("bindId") == bindId) {
                binds.remove(i);
                return StubServer.ok();
            }
        }
        return StubServer.error(StubServer.NOT_FOUND);
    }

    private static JSONObject friendConfig(JSONObject m) {
        JSONObject config = new JSONObject(true);
        config.put("needRequest", m.getIntValue("needRequest"));
        JSONObject res = StubServer.ok();
        // the app reads config as a string holding JSON
        res.put("config", config.toJSONString());
        return res;
    }

    private static JSONObject friendSet(JSONObject m, Map<String, String> q) {
        String n = q.get("needRequest");
        if (!"1".equals(n) && !"2".equals(n)) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        m.put("needRequest", Integer.parseInt(n));
        return StubServer.ok();
    }

    private static JSONObject daily(JSONObject m) {
        JSONObject res = StubServer.ok();
        res.putAll(m.getJSONObject("daily"));
        return res;
    }

    /**
     * A multipart upload (fields arrive decoded in q; the file's bytes as q[uploadimg]), kept to be
     * served back as it came.
     * The user is the form's _uid, as the request is signed rather than sent with the token.
     */
    private JSONObject uploadPhoto(Map<String, String> q, boolean avatar) {
        int uid = StubServer.toInt(q.get("_uid"));
        if (uid == 0 || state.user(uid) == null) {
            return StubServer.error(StubServer.NOT_LOGGED_IN);
        }
        byte[] file = q.get("uploadimg") == null ? new byte[0] : q.get("uploadimg").getBytes(StandardCharsets.ISO_8859_1);
        int size = file.length;
        if (size <= 0) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        lastPid++;
        JSONObject photo = new JSONObject(true);
        photo.put("pid", lastPid);
        photo.put("uid", uid);
        photo.put("objType", q.get("objType"));
        photo.put("size", size);
        photo.put("src", photoHost + lastPid + ".png");
        photos.put(lastPid, photo);
        photoFiles.put(StubServer.picturePath(photo.getString("src")), file);
        JSONObject res = StubServer.ok();
        if (avatar) {
            state.user(uid).put("logo", photo.getString("src"));
            JSONObject detail = new JSONObject(true);
            detail.put("src", photo.getString("src"));
            res.put("detail", detail);
        } else {
            res.put("pid", lastPid);
        }
        return res;
    }

    /** Feedback: text required; photos pid1..pid4 must be uploads that exist. */
    private JSONObject feedback(Map<String, String> q, int uid) {
        if (StubServer.empty(q.get("fcontent")) || q.get("fcontent").trim().length() == 0) {
            return StubServer.error(NO_CONTENT);
        }
        for (int i = 1; i <= 4; i++) {
            String pid = q.get("pid" + i);
            if (!StubServer.empty(pid) && !"0".equals(pid) && !photos.containsKey(StubServer.toInt(pid))) {
                return StubServer.error(NO_PHOTO);
            }
        }
        Map<String, String> f = new LinkedHashMap<>(q);
        f.put("uid", String.valueOf(uid));
        feedbacks.add(f);
        return StubServer.ok();
    }

    /** Length as the app counts it: a Chinese character counts 2. */
    private static int textLength(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            n += s.charAt(i) > 0x7f ? 2 : 1;
        }
        return n;
    }

    /**
     * The text fields of a multipart/form-data body; a file part gives its bytes, as ISO-8859-1 text,
     * under its field name. Used by StubServer for multipart posts.
     */
    static Map<String, String> parseMultipart(byte[] body, String contentType) {
        Map<String, String> out = new LinkedHashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return out;
        }
        String boundary = "--" + contentType.substring(b + "boundary=".length()).trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(boundary);
        while (pos >= 0) {
            int start = pos + boundary.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int next = text.indexOf(boundary, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                String value = part.substring(headerEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                int n = headers.indexOf("name=\"");
                if (n >= 0) {
                    String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                    if (headers.contains("filename=\"")) {
                        out.put(name, value);
                    } else {
                        out.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
        return out;
    }

    /** The uploaded file at a picture path, as it was received; null when none was. */
    synchronized byte[] photoFile(String path) {
        return photoFiles.get(path);
    }

    // ------------------------------------------------------------------ for tests

    /** The next n counter requests of the user answer 10127 (being recounted). */
    public synchronized void setStatsBusy(int uid, int n) {
        busy.put(uid, n);
    }

    /** Whether the user has seen the cover tip (1) or not (0). */
    public synchronized void setSignSeen(int uid, int seen) {
        mineOf(uid).put("signSeen", seen);
    }

    public synchronized int signSeen(int uid) {
        return mineOf(uid).getIntValue("signSeen");
    }

    /** The member level: type (101/102 special), realStage (-1..4), oldStage. */
    public synchronized void setPower(int uid, int type, int realStage, int oldStage) {
        JSONObject power = mineOf(uid).getJSONObject("userPowerInfo");
        power.put("type", type);
        power.put("realStage", realStage);
        power.put("oldStage", oldStage);
    }

    /** Removes the user's binding of a platform (as another device would). */
    public synchronized void removeBind(int uid, int plat) {
        JSONArray binds = mineOf(uid).getJSONArray("binds");
        for (int i = binds.size() - 1; i >= 0; i--) {
            if (binds.getJSONObject(i).getIntValue("plat") == plat) {
                binds.remove(i);
            }
        }
    }

    /** The feedbacks taken, each its form fields plus uid. */
    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The friend-verification setting of a user (1 on, 2 off). */
    public synchronized int needRequest(int uid) {
        return mineOf(uid).getIntValue("needRequest");
    }

    /** The plat numbers the user has bound (1 weibo, 2 wechat, 3 qq). */
    public synchronized List<Integer> boundPlats(int uid) {
        List<Integer> out = new ArrayList<>();
        for (Object o : mineOf(uid).getJSONArray("binds")) {
            out.add(((JSONObject) o).getInteger("plat"));
        }
        return out;
    }

    /** Binds a platform to the user (as a finished third-party sign-in would); gives the bindId. */
    public synchronized int addBind(int uid, int plat) {
        JSONObject bind = new JSONObject(true);
        bind.put("plat", plat);
        bind.put("bindId", ++lastBindId);
        mineOf(uid).getJSONArray("binds").add(bind);
        return lastBindId;
    }

    /** Sets a profile field of a user as the server holds it (to put a test's changes back). */
    public synchronized void setUserField(int uid, String field, Object value) {
        state.user(uid).put(field, value);
    }

    /** A profile field of a user as the server holds it (nick, username, gender, birthday, logo, backImg). */
    public synchronized String userField(int uid, String field) {
        JSONObject u = state.user(uid);
        return u == null ? null : u.getString(field);
    }
}
